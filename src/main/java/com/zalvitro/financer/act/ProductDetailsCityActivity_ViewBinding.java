/*
 * Binds the two list views of ProductDetailsCityActivity by id from a view hierarchy and clears
 * them again. The constructor assigns each required view to the target's fields; unbind nulls
 * those fields and the target reference, so a second unbind throws IllegalStateException.
 */
package com.zalvitro.financer.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class ProductDetailsCityActivity_ViewBinding<T extends ProductDetailsCityActivity> implements Unbinder {
    protected T target;

    public ProductDetailsCityActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
        target.startRecyclerView = Utils.findRequiredViewAsType(source, R.id.start_list, "field 'startRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.startRecyclerView = null;

        this.target = null;
    }
}
