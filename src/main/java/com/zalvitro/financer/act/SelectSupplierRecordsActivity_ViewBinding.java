/*
 * Finds the empty_view, empty_message and rv_list views under the given root and assigns them to
 * the three fields of SelectSupplierRecordsActivity, throwing if any view is missing or has the
 * wrong type. unbind clears the three fields and the target, so a second call throws
 * IllegalStateException because target is already null.
 */
package com.zalvitro.financer.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class SelectSupplierRecordsActivity_ViewBinding<T extends SelectSupplierRecordsActivity> implements Unbinder {
  protected T target;

  public SelectSupplierRecordsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    target.emptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'emptyMessage'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyView = null;
    target.emptyMessage = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
