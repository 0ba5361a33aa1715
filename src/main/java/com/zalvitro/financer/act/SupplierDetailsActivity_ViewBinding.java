/*
 * Binds a SupplierDetailsActivity's view fields and two click handlers to views found under a
 * source view, and undoes that on unbind. The constructor assigns six fields, then attaches
 * debounced click listeners that forward to addFollow and supplierInfo. unbind nulls the fields,
 * detaches both listeners and clears target. It may run only once, because a second call finds
 * target null and throws.
 */
package com.zalvitro.financer.act;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class SupplierDetailsActivity_ViewBinding<T extends SupplierDetailsActivity> implements Unbinder {
  /**
   * Set to null at the end of unbind, and that null is the "already cleared" marker checked there.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View addFollowView;

  private View supplierInfoView;

  public SupplierDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not found, and the description text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_add_follow, "field 'btnAddFollow' and method 'addFollow'");
    target.btnAddFollow = Utils.castView(view, R.id.btn_add_follow, "field 'btnAddFollow'", RelativeLayout.class);
    addFollowView = view;
    // A debouncing listener drops quick repeat clicks before forwarding to addFollow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addFollow();
      }
    });
    target.linkCount = Utils.findRequiredViewAsType(source, R.id.text_link_count, "field 'linkCount'", TextView.class);
    target.statusValue = Utils.findRequiredViewAsType(source, R.id.text_status_value, "field 'statusValue'", TextView.class);
    target.levelValue = Utils.findRequiredViewAsType(source, R.id.text_level_value, "field 'levelValue'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // This view gets a click handler only, with no target field, so the reference is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_supplier_info, "method 'supplierInfo'");
    supplierInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.supplierInfo();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.btnAddFollow = null;
    target.linkCount = null;
    target.statusValue = null;
    target.levelValue = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    // Removing the listeners drops the anonymous classes' references to target.
    addFollowView.setOnClickListener(null);
    addFollowView = null;
    supplierInfoView.setOnClickListener(null);
    supplierInfoView = null;

    this.target = null;
  }
}
