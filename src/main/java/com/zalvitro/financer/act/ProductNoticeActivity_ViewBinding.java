/*
 * Binds the loading view and the list of ProductNoticeActivity by id, failing when either is
 * absent, and clears them again. unbind nulls both fields and the target; showHistory relies on
 * those nulls to skip late responses, and a second unbind throws IllegalStateException.
 */
package com.zalvitro.financer.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class ProductNoticeActivity_ViewBinding<T extends ProductNoticeActivity> implements Unbinder
{
    protected T target;

    public ProductNoticeActivity_ViewBinding(T target, View source)
    {
        this.target = target;

        target.loadingView = Utils.findRequiredViewAsType(source, R.id.message_manager_loading_view, "field 'loadingView'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.loadingView = null;
        target.mRecyclerView = null;

        this.target = null;
    }
}
