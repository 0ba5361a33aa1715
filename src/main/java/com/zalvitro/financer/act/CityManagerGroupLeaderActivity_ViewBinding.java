/*
 * Finds the required list view by id and stores it in CityManagerGroupLeaderActivity's
 * mRecyclerView. unbind() clears that field and throws if the bindings were already cleared.
 */
package com.zalvitro.financer.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class CityManagerGroupLeaderActivity_ViewBinding<T extends CityManagerGroupLeaderActivity> implements Unbinder {
  protected T target;

  public CityManagerGroupLeaderActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
