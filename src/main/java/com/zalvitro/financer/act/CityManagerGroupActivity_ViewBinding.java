/*
 * Fills CityManagerGroupActivity's four view fields from the inflated layout and sends fab clicks
 * to onClickFloat; unbind clears these fields and the listener.
 */
package com.zalvitro.financer.act;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.zalvitro.financer.R;

public class CityManagerGroupActivity_ViewBinding<T extends CityManagerGroupActivity> implements Unbinder {
  protected T target;

  private View fabView;

  public CityManagerGroupActivity_ViewBinding(final T target, View view) {
    this.target = target;

    target.loadingView = Utils.findRequiredView(view, R.id.loading_view, "field 'loadingView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The view parameter is reused for the fab; findRequiredView throws if the id is missing from
    // the layout.
    view = Utils.findRequiredView(view, R.id.fab, "field 'fab' and method 'onClickFloat'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", AddFloatingActionButton.class);
    fabView = view;
    // The debouncing listener drops a quick repeat click, so a double tap does not open two
    // editors.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFloat();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.loadingView = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.fab = null;

    fabView.setOnClickListener(null);
    fabView = null;

    this.target = null;
  }
}
