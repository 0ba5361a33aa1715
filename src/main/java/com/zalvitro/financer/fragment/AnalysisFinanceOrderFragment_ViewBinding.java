/*
 * Finds the header, time and count texts, tabs and pager in the inflated layout and stores them in
 * the fragment's fields; Butter Knife's required-view lookup fails if any of them is missing. Taps
 * on the right button go to the fragment's btnRight through a debounced listener. unbind reverses
 * all of this, nulling the fields, detaching the listener and dropping the target, so it can run
 * only once per binding.
 */
package com.zalvitro.financer.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class AnalysisFinanceOrderFragment_ViewBinding<T extends AnalysisFinanceOrderFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener, which captures the fragment and would otherwise
   * keep a reference to it.
   */
  private View rightButton;

  public AnalysisFinanceOrderFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.headerView = Utils.findRequiredView(source, R.id.header, "field 'headerView'");
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'textNum'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'btnRight'");
    rightButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnRight();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerView = null;
    target.textTime = null;
    target.textNum = null;
    target.tabLayout = null;
    target.viewPager = null;

    rightButton.setOnClickListener(null);
    rightButton = null;

    this.target = null;
  }
}
