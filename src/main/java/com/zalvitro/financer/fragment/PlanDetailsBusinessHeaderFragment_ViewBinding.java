/*
 * Connects a PlanDetailsBusinessHeaderFragment to its layout: the constructor finds the pie chart
 * and the count text by id in the root view and stores them in the fragment. unbind sets both
 * fields back to null.
 */
package com.zalvitro.financer.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.zalvitro.financer.R;

public class PlanDetailsBusinessHeaderFragment_ViewBinding<T extends PlanDetailsBusinessHeaderFragment> implements Unbinder {
  protected T target;

  public PlanDetailsBusinessHeaderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or if the view is not of the requested type.
    target.mChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'mChart'", PieChart.class);
    target.textCount = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'textCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChart = null;
    target.textCount = null;

    this.target = null;
  }
}
