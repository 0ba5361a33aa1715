/*
 * Binds the drawer, the four RecyclerViews and the type-list container of SelectBrandActivity to
 * the views with the same ids. It throws at bind time if any of them is missing or has a different
 * type. unbind sets these six fields and the stored target to null, so a second call fails the
 * target check and throws IllegalStateException.
 */
package com.zalvitro.financer.act;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class SelectBrandActivity_ViewBinding<T extends SelectBrandActivity> implements Unbinder {
  protected T target;

  public SelectBrandActivity_ViewBinding(T target, View view) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(view, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.startRecyclerView = Utils.findRequiredViewAsType(view, R.id.start_list, "field 'startRecyclerView'", RecyclerView.class);
    target.brandRecyclerView = Utils.findRequiredViewAsType(view, R.id.brand_list, "field 'brandRecyclerView'", RecyclerView.class);
    target.seriesRecyclerView = Utils.findRequiredViewAsType(view, R.id.series_list, "field 'seriesRecyclerView'", RecyclerView.class);
    target.typeRecyclerView = Utils.findRequiredViewAsType(view, R.id.type_list, "field 'typeRecyclerView'", RecyclerView.class);
    target.typeListLayout = Utils.findRequiredViewAsType(view, R.id.type_list_layout, "field 'typeListLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.drawerLayout = null;
    target.startRecyclerView = null;
    target.brandRecyclerView = null;
    target.seriesRecyclerView = null;
    target.typeRecyclerView = null;
    target.typeListLayout = null;
    // The target is cleared last so that the guard above rejects any repeated unbind.
    this.target = null;
  }
}
