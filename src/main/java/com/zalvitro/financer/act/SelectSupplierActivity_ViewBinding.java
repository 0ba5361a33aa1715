/*
 * Finds the rv_list and start_list views under the given root and assigns them to the two list
 * fields of SelectSupplierActivity; findRequiredViewAsType throws if a view is missing or has
 * another type. unbind nulls both fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.zalvitro.financer.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class SelectSupplierActivity_ViewBinding<T extends SelectSupplierActivity> implements Unbinder {
  protected T target;

  public SelectSupplierActivity_ViewBinding(T target, View source) {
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
