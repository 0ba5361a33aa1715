/*
 * Binds the activity's four @BindView fields by view id and clears them again on unbind. Each
 * lookup throws if its view is missing or has the wrong type, naming the field in the message.
 * unbind nulls every field and then the target, so a second unbind throws IllegalStateException.
 */
package com.zalvitro.financer.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class PlanCreateBusinessActivity_ViewBinding<T extends PlanCreateBusinessActivity> implements Unbinder {
  protected T target;

  public PlanCreateBusinessActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    target.emptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'emptyMessage'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingView = null;
    target.emptyView = null;
    target.emptyMessage = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
