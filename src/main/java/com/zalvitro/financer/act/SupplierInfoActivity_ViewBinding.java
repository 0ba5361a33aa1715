/*
 * Connects SupplierInfoActivity's view fields to the views under a given layout root, and later
 * disconnects them. The constructor looks up each view by resource id and stores it on the target
 * activity. unbind clears every one of those fields and drops the target, and it may run only
 * once.
 */
package com.zalvitro.financer.act;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class SupplierInfoActivity_ViewBinding<T extends SupplierInfoActivity> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required. If an id is absent under source, or its view has another class,
     * Butter Knife throws IllegalStateException naming the field from the quoted description. So
     * the layout must hold all fifteen ids with matching view types.
     */
    public SupplierInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.textSupplier = Utils.findRequiredViewAsType(source, R.id.text_supplier, "field 'textSupplier'", TextView.class);
        target.viewNumber = Utils.findRequiredViewAsType(source, R.id.view_number, "field 'viewNumber'", LinearLayout.class);
        target.textNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'textNumber'", TextView.class);
        target.viewSupplierType = Utils.findRequiredViewAsType(source, R.id.view_supplier_type, "field 'viewSupplierType'", LinearLayout.class);
        target.textSupplierType = Utils.findRequiredViewAsType(source, R.id.text_supplier_type, "field 'textSupplierType'", TextView.class);
        target.textLevel = Utils.findRequiredViewAsType(source, R.id.text_level, "field 'textLevel'", TextView.class);
        target.textStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'textStatus'", TextView.class);
        target.viewCarport = Utils.findRequiredViewAsType(source, R.id.view_carport, "field 'viewCarport'", LinearLayout.class);
        target.textCarport = Utils.findRequiredViewAsType(source, R.id.text_carport, "field 'textCarport'", TextView.class);
        target.viewBrand = Utils.findRequiredViewAsType(source, R.id.view_brand, "field 'viewBrand'", LinearLayout.class);
        target.textBrand = Utils.findRequiredViewAsType(source, R.id.text_brand, "field 'textBrand'", TextView.class);
        // Field names and ids differ from here on: textPrice reads text_car_price, and the next
        // two read the text_mouth_* ids. A rename must change both sides together.
        target.textPrice = Utils.findRequiredViewAsType(source, R.id.text_car_price, "field 'textPrice'", TextView.class);
        target.textSales = Utils.findRequiredViewAsType(source, R.id.text_mouth_sales, "field 'textSales'", TextView.class);
        target.textFinance = Utils.findRequiredViewAsType(source, R.id.text_mouth_finance, "field 'textFinance'", TextView.class);
        target.textDistribution = Utils.findRequiredViewAsType(source, R.id.text_distribution, "field 'textDistribution'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textSupplier = null;
        target.viewNumber = null;
        target.textNumber = null;
        target.viewSupplierType = null;
        target.textSupplierType = null;
        target.textLevel = null;
        target.textStatus = null;
        target.viewCarport = null;
        target.textCarport = null;
        target.viewBrand = null;
        target.textBrand = null;
        target.textPrice = null;
        target.textSales = null;
        target.textFinance = null;
        target.textDistribution = null;

        // Dropping target last lets the null check above catch a repeated call, and stops the
        // binding from holding the activity.
        this.target = null;
    }
}
