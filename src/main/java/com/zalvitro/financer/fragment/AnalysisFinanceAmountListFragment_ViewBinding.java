/*
 * Binds the list, empty view, empty message and loading view of the list fragment's layout to its
 * fields, and clears them again on unbind.
 */
package com.zalvitro.financer.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;
import com.zalvitro.financer.custom.LoadListView;

public class AnalysisFinanceAmountListFragment_ViewBinding<T extends AnalysisFinanceAmountListFragment> implements Unbinder {
  protected T target;

  public AnalysisFinanceAmountListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if any of these views is missing or has the wrong type, naming the field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", LoadListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'emptyMessage'", TextView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.emptyView = null;
    target.emptyMessage = null;
    target.loadingView = null;

    this.target = null;
  }
}
