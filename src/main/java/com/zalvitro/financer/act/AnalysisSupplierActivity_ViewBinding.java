/*
 * Generated ButterKnife binding that assigns the `viewpager` view from `source` to the activity's
 * `viewPager` field and clears it again in `unbind`.
 */
package com.zalvitro.financer.act;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;
import com.zalvitro.financer.custom.headerScroll.HeaderScrollViewPager;

public class AnalysisSupplierActivity_ViewBinding<T extends AnalysisSupplierActivity> implements Unbinder {
  protected T target;

  public AnalysisSupplierActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the view is missing or is of another type, naming the field in the message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", HeaderScrollViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling `unbind` twice throws; the target is dropped before the field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
