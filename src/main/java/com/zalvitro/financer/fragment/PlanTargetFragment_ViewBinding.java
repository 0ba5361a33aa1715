/*
 * Connects PlanTargetFragment's annotated view fields to the inflated layout and wires the fab to
 * onClickFloatButton, then undoes both in unbind. The constructor fills every field from source by
 * id. Each lookup is required, so a layout missing one of these ids fails at bind time rather than
 * later. unbind clears the fields and the fab's listener, and it may be called only once.
 */
package com.zalvitro.financer.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.zalvitro.financer.R;
import com.zalvitro.financer.custom.GradeProgressView;

public class PlanTargetFragment_ViewBinding<T extends PlanTargetFragment> implements Unbinder {
  protected T target;

  /**
   * Kept here so unbind can detach the click listener after target.fab has been cleared.
   */
  private View fabView;

  public PlanTargetFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClickFloatButton'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", AddFloatingActionButton.class);
    fabView = view;
    // DebouncingOnClickListener swallows rapid repeat clicks, so a quick double tap calls
    // onClickFloatButton once and starts one create screen.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFloatButton();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", RelativeLayout.class);
    target.textEmptyPlan = Utils.findRequiredViewAsType(source, R.id.text_plan_empty_current, "field 'textEmptyPlan'", TextView.class);
    target.textPlanMonth = Utils.findRequiredViewAsType(source, R.id.text_plan_month, "field 'textPlanMonth'", TextView.class);
    target.gradeProgress = Utils.findRequiredViewAsType(source, R.id.grade_progress_view, "field 'gradeProgress'", GradeProgressView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target reference is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingView = null;
    target.emptyView = null;
    target.fab = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.headerView = null;
    target.textEmptyPlan = null;
    target.textPlanMonth = null;
    target.gradeProgress = null;

    // The listener is removed through the binding's own reference, since the fragment's field was
    // already nulled above.
    fabView.setOnClickListener(null);
    fabView = null;

    this.target = null;
  }
}
