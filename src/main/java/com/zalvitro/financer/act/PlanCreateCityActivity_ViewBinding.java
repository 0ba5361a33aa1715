/*
 * Binds the rv_list RecyclerView into PlanCreateCityActivity.mRecyclerView when ButterKnife.bind
 * runs. findRequiredViewAsType fails if that view is missing or is not a RecyclerView. unbind
 * clears the field and the target, so a second unbind throws IllegalStateException.
 */
package com.zalvitro.financer.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class PlanCreateCityActivity_ViewBinding<T extends PlanCreateCityActivity> implements Unbinder {

    protected T target;

    public PlanCreateCityActivity_ViewBinding(T target, View view) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(view,
                R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {

        T target = this.target;
        // A null target means unbind has already run once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        this.target = null;
    }
}
