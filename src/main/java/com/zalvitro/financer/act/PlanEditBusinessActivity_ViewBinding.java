/*
 * Binds the views of PlanEditBusinessActivity. The constructor looks up the three target EditTexts
 * in the given view and stores them in the activity's protected fields, using
 * findRequiredViewAsType, which fails when a view is absent or of another type. unbind clears
 * those fields and the target reference.
 */
package com.zalvitro.financer.act;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class PlanEditBusinessActivity_ViewBinding<T extends PlanEditBusinessActivity> implements Unbinder {
    protected T target;

    public PlanEditBusinessActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.editOrderTarget = Utils.findRequiredViewAsType(source, R.id.edit_plan_order_target, "field 'editOrderTarget'", EditText.class);
        target.editReturnTarget = Utils.findRequiredViewAsType(source, R.id.edit_plan_return_target, "field 'editReturnTarget'", EditText.class);
        target.editArchiveTarget = Utils.findRequiredViewAsType(source, R.id.edit_plan_archive_target, "field 'editArchiveTarget'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws here because the target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.editOrderTarget = null;
        target.editReturnTarget = null;
        target.editArchiveTarget = null;

        this.target = null;
    }
}
