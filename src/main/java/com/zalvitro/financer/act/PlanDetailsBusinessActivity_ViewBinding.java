/*
 * Wires the three annotated view fields of PlanDetailsBusinessActivity to views found by id in the
 * given source view, and clears them again on unbind.
 */
package com.zalvitro.financer.act;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class PlanDetailsBusinessActivity_ViewBinding<T extends PlanDetailsBusinessActivity> implements Unbinder
{
    protected T target;

    /**
     * findRequiredViewAsType fails, naming the quoted field, when a view is missing or has another
     * type, so the layout must contain all three ids.
     */
    public PlanDetailsBusinessActivity_ViewBinding(T target, View source)
    {
        this.target = target;

        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.loadingView = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;

        this.target = null;
    }
}
