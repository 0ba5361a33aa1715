/*
 * Binds and clears EditSupplierRecordsActivity's loading view and list fields for ButterKnife: the
 * constructor looks up both required views by id and assigns them, and unbind nulls them and the
 * target.
 */
package com.zalvitro.financer.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class EditSupplierRecordsActivity_ViewBinding<T extends EditSupplierRecordsActivity> implements Unbinder {
  protected T target;

  public EditSupplierRecordsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loan_manager_loading_view, "field 'loadingView'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingView = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
