/*
 * Copies the header, time and count texts, tabs and pager from the inflated layout into the
 * supplier fragment's fields, failing through Butter Knife's required-view lookup if any is
 * missing. This binding sets no click listeners. unbind nulls the five fields and drops the
 * target, so a second call finds no target and throws.
 */
package com.zalvitro.financer.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class AnalysisSupplierAmountFragment_ViewBinding<T extends AnalysisSupplierAmountFragment> implements Unbinder {
  protected T target;

  public AnalysisSupplierAmountFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.headerView = Utils.findRequiredView(source, R.id.header, "field 'headerView'");
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'textNum'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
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

    this.target = null;
  }
}
