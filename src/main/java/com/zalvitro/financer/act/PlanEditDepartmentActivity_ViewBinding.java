/*
 * Assigns the three target EditText fields of a PlanEditDepartmentActivity from a source view in
 * the constructor and clears them in unbind, which throws if it is called again after the target
 * reference has been dropped.
 */
package com.zalvitro.financer.act;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class PlanEditDepartmentActivity_ViewBinding<T extends PlanEditDepartmentActivity> implements Unbinder {
  protected T target;

  public PlanEditDepartmentActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from source or the
    // view found is not an EditText.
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
