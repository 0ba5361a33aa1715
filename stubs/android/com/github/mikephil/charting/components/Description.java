// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, not served): the chart's description. The callers give it
// no text, so it draws nothing; they only switch it off.
package com.github.mikephil.charting.components;

/**
 * Never drawn, unlike the library's description.
 */
public class Description extends ComponentBase {
}
