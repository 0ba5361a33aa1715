/*
 * Assigns the fragment's loading view and RecyclerView from the inflated layout by id, failing if
 * either view is missing or the list is not a RecyclerView. unbind sets both fields to null and
 * drops the reference to the fragment.
 */
package com.zalvitro.financer.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class CityAnalysisDetailsListFragment_ViewBinding<T extends CityAnalysisDetailsListFragment> implements Unbinder {
  protected T target;

  public CityAnalysisDetailsListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingView = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
