/*
 * Binds two views of PlanCreateDepartmentActivity during ButterKnife.bind: the loading_view
 * RelativeLayout into loadingView and the rv_list RecyclerView into mRecyclerView. Each lookup
 * fails if its view is absent or has another type. unbind nulls both fields and then the target,
 * which makes any later unbind call throw.
 */
package com.zalvitro.financer.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class PlanCreateDepartmentActivity_ViewBinding<T extends PlanCreateDepartmentActivity> implements Unbinder {

    protected T target;

    public PlanCreateDepartmentActivity_ViewBinding(T target, View view) {
        this.target = target;

        target.loadingView = Utils.findRequiredViewAsType(view,
                R.id.loading_view , "field 'loadingView'" , RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(view,
                R.id.rv_list , "field 'mRecyclerView'" , RecyclerView.class);
    }

    @Override
    public void unbind() {

        T target = this.target;
        // A cleared target shows that the bindings were already released, so unbind is allowed
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.loadingView = null;
        target.mRecyclerView = null;
        this.target = null;
    }
}
