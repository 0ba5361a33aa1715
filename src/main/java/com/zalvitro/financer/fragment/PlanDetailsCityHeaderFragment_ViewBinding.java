/*
 * Connects a PlanDetailsCityHeaderFragment to its pie chart by id, and unbind clears that field
 * again.
 */
package com.zalvitro.financer.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.zalvitro.financer.R;

public class PlanDetailsCityHeaderFragment_ViewBinding<T extends PlanDetailsCityHeaderFragment> implements Unbinder {
  protected T target;

  public PlanDetailsCityHeaderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a PieChart.
    target.mChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'mChart'", PieChart.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChart = null;

    this.target = null;
  }
}
