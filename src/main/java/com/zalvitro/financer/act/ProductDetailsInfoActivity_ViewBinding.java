/*
 * Binds the product image of ProductDetailsInfoActivity from the given view, which there is the
 * list header, and clears it again. unbind nulls the field and the target reference; calling it a
 * second time throws IllegalStateException.
 */
package com.zalvitro.financer.act;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvitro.financer.R;

public class ProductDetailsInfoActivity_ViewBinding<T extends ProductDetailsInfoActivity> implements Unbinder {
    protected T target;

    public ProductDetailsInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.productImg = Utils.findRequiredViewAsType(source, R.id.img_product, "field 'productImg'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.productImg = null;

        this.target = null;
    }
}
