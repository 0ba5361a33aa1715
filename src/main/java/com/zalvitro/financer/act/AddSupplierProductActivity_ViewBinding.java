/*
 * Binds AddSupplierProductActivity's rv_list RecyclerView to mRecyclerView, failing when the view
 * is absent, and clears the field on unbind; a second unbind throws.
 */
package com.zalvitro.financer.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class AddSupplierProductActivity_ViewBinding<T extends AddSupplierProductActivity> implements Unbinder {
  protected T target;

  public AddSupplierProductActivity_ViewBinding(T target, View source) {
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
