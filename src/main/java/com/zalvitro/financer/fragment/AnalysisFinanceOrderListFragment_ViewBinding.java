/*
 * Copies the list, empty view, empty message and loading view from the inflated layout into the
 * list fragment's fields, failing through Butter Knife's required-view lookup if any is absent.
 * unbind nulls those fields and drops the target, so the fragment keeps no views after unbinding.
 * A second unbind throws.
 */
package com.zalvitro.financer.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;
import com.zalvitro.financer.custom.LoadListView;

public class AnalysisFinanceOrderListFragment_ViewBinding<T extends AnalysisFinanceOrderListFragment> implements Unbinder {
  protected T target;

  public AnalysisFinanceOrderListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", LoadListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'emptyMessage'", TextView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Stops a second unbind from running after the target has been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.emptyView = null;
    target.emptyMessage = null;
    target.loadingView = null;

    this.target = null;
  }
}
