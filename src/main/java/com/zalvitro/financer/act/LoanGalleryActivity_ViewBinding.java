/*
 * Attaches the gallery screen's title view and pager to the activity's fields and routes taps on
 * the toolbar back view to btnBack. Each lookup throws if the layout lacks the id. Unbind clears
 * both fields and the back listener, and a second unbind call throws.
 */
package com.zalvitro.financer.act;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.zalvitro.financer.R;

public class LoanGalleryActivity_ViewBinding<T extends LoanGalleryActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the back-tap listener; the activity has no field for this view.
   */
  private View viewToolbarBack;

  public LoanGalleryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'btnBack'");
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBack();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.mRecyclerView = null;

    // Removing the listener drops the anonymous listener object, which holds a reference to the
    // target activity.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;

    this.target = null;
  }
}
