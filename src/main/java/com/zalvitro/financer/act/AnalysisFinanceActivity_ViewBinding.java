/*
 * Generated ButterKnife binding: the constructor finds the `viewpager` view in `source` and
 * assigns it to the activity's `viewPager` field; `unbind` clears that field and the stored
 * target.
 */
package com.zalvitro.financer.act;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;
import com.zalvitro.financer.custom.headerScroll.HeaderScrollViewPager;

public class AnalysisFinanceActivity_ViewBinding<T extends AnalysisFinanceActivity> implements Unbinder {
  protected T target;

  public AnalysisFinanceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a `HeaderScrollViewPager`; the message names the
    // field.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", HeaderScrollViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second `unbind` call throws; the target is cleared before the field so the binding holds
    // no reference afterward.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
