/*
 * Connects a MyMessageFragment to its layout: the constructor finds the loading view, the list and
 * the pull-to-refresh container by id in the root view and stores them in the fragment. unbind
 * later sets those fields back to null.
 */
package com.zalvitro.financer.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class MyMessageFragment_ViewBinding<T extends MyMessageFragment> implements Unbinder {
  protected T target;

  public MyMessageFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if its id is absent, so the layout must hold all three views.
    // loadingView is kept as a plain View, with no type check.
    target.loadingView = Utils.findRequiredView(source, R.id.message_manager_loading_view, "field 'loadingView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here, because the first call cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingView = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    this.target = null;
  }
}
