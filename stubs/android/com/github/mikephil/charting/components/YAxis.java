// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, not served): a y axis, left or right of the data.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
