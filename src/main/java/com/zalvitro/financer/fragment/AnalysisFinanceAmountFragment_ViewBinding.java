/*
 * Binds the fragment's header, texts, tabs and pager to views in its layout and routes btn_left
 * clicks to btnLeft; unbind undoes all of it.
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

public class AnalysisFinanceAmountFragment_ViewBinding<T extends AnalysisFinanceAmountFragment> implements Unbinder {
  protected T target;

  private View viewBtnLeft;

  /**
   * Each lookup throws if the view is missing or has the wrong type, naming the field or method in
   * the message.
   */
  public AnalysisFinanceAmountFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.headerView = Utils.findRequiredView(source, R.id.header, "field 'headerView'");
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'textNum'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'btnLeft'");
    viewBtnLeft = view;
    // DebouncingOnClickListener drops clicks that arrive right after another, so rapid taps call
    // btnLeft once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnLeft();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerView = null;
    target.textTime = null;
    target.textNum = null;
    target.tabLayout = null;
    target.viewPager = null;

    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;

    this.target = null;
  }
}
