/*
 * Wires the fragment's four bound fields to views found by id in the inflated layout. The
 * constructor looks up each required view and fails when one is missing or of the wrong type.
 * unbind clears the fields so the fragment no longer holds the views.
 */
package com.zalvitro.financer.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;
import com.zalvitro.financer.custom.LoadListView;

public class AnalysisSupplierAmountListFragment_ViewBinding<T extends AnalysisSupplierAmountListFragment> implements Unbinder {
  protected T target;

  public AnalysisSupplierAmountListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", LoadListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'emptyMessage'", TextView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.emptyView = null;
    target.emptyMessage = null;
    target.loadingView = null;

    this.target = null;
  }
}
