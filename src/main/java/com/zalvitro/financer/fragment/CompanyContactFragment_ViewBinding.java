/*
 * Butter Knife binding that fills the fragment's two RecyclerView fields from the inflated layout
 * and sets them back to null on unbind.
 */
package com.zalvitro.financer.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class CompanyContactFragment_ViewBinding<T extends CompanyContactFragment> implements Unbinder {
  protected T target;

  public CompanyContactFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a RecyclerView, and the quoted text names the
    // field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.startRecyclerView = Utils.findRequiredViewAsType(source, R.id.start_list, "field 'startRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.startRecyclerView = null;

    this.target = null;
  }
}
