/*
 * Connects the activity's layout to its fields and click handler: the constructor looks up the two
 * views and the month button by id and routes button taps to btnPlanTime through a debouncing
 * listener. unbind undoes this and may run only once.
 */
package com.zalvitro.financer.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class PlanCreateAllActivity_ViewBinding<T extends PlanCreateAllActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View planTimeView;

  public PlanCreateAllActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, with the field name in the
    // message.
    target.textPlanTime = Utils.findRequiredViewAsType(source, R.id.text_plan_time, "field 'textPlanTime'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.btn_plan_time, "method 'btnPlanTime'");
    planTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPlanTime();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textPlanTime = null;
    target.mRecyclerView = null;

    planTimeView.setOnClickListener(null);
    planTimeView = null;

    this.target = null;
  }
}
