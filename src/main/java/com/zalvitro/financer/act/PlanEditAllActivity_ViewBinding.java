/*
 * Connects the three target EditText views in PlanEditAllActivity's layout to the activity's
 * fields and clears them again. The constructor looks up each view by id in source as a required
 * view of the EditText type, and unbind sets those fields and the stored target to null. A second
 * call to unbind throws IllegalStateException.
 */
package com.zalvitro.financer.act;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class PlanEditAllActivity_ViewBinding<T extends PlanEditAllActivity> implements Unbinder {
  protected T target;

  public PlanEditAllActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.editOrderTarget = Utils.findRequiredViewAsType(source, R.id.edit_plan_order_target, "field 'editOrderTarget'", EditText.class);
    target.editReturnTarget = Utils.findRequiredViewAsType(source, R.id.edit_plan_return_target, "field 'editReturnTarget'", EditText.class);
    target.editArchiveTarget = Utils.findRequiredViewAsType(source, R.id.edit_plan_archive_target, "field 'editArchiveTarget'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editOrderTarget = null;
    target.editReturnTarget = null;
    target.editArchiveTarget = null;

    this.target = null;
  }
}
