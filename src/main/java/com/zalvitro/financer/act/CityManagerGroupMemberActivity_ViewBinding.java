/*
 * Holds the ButterKnife binding for CityManagerGroupMemberActivity. The constructor finds rv_list
 * under the given root and assigns it to mRecyclerView, and unbind clears that field and the
 * target.
 */
package com.zalvitro.financer.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class CityManagerGroupMemberActivity_ViewBinding<T extends CityManagerGroupMemberActivity> implements Unbinder {

    protected T target;

    public CityManagerGroupMemberActivity_ViewBinding(T target, View view) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        this.target = null;
    }

}
