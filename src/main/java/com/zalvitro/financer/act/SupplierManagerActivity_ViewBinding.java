/*
 * Binds SupplierManagerActivity's loading view, list, swipe-refresh layout, filter menus and
 * filter panels from a layout root, and routes clicks on six of those views to the activity's
 * handlers. Each clickable view is kept in a private field of the binding as well as on the
 * activity. unbind first nulls the activity's fields and still needs those views afterwards to
 * detach their click listeners. The constructor must run before any handler can fire, and unbind
 * may run only once.
 */
package com.zalvitro.financer.act;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.zalvitro.financer.R;

public class SupplierManagerActivity_ViewBinding<T extends SupplierManagerActivity> implements Unbinder {
  protected T target;

  /**
   * Raw date menu view, held only so unbind can remove its listener; the five View fields below
   * serve the same purpose for their views.
   */
  private View dateMenuView;

  private View statusMenuView;

  private View cityMenuView;

  private View typeMenuView;

  private View fabShadowView;

  private View resetDateView;

  /**
   * target is final so the anonymous listeners can capture it. Each listener calls straight into
   * the activity, so the views keep the activity reachable until unbind removes the listeners. A
   * missing id or a wrong view class makes a lookup throw IllegalStateException with the quoted
   * field description.
   */
  public SupplierManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredView(source, R.id.supplier_manager_loading_view, "field 'loadingView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // A view that is both a field and a click target is found once as a plain View and then cast.
    // The same instance therefore serves the typed field and the listener.
    View dateMenuRaw =  Utils.findRequiredView(source, R.id.menu_date, "field 'menuDate' and method 'onClickMenuDate'");
    target.menuDate = Utils.castView(dateMenuRaw, R.id.menu_date, "field 'menuDate'", LinearLayout.class);
    dateMenuView = dateMenuRaw;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls onClickMenuDate
    // only once.
    dateMenuRaw.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMenuDate();
      }
    });
    View statusMenuRaw = Utils.findRequiredView(source, R.id.menu_status, "field 'menuStatus' and method 'onClickMenuStatus'");
    target.menuStatus = Utils.castView(statusMenuRaw, R.id.menu_status, "field 'menuStatus'", LinearLayout.class);
    statusMenuView = statusMenuRaw;
    statusMenuRaw.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMenuStatus();
      }
    });
    View cityMenuRaw = Utils.findRequiredView(source, R.id.menu_city, "field 'menuCity' and method 'onClickMenuCity'");
    target.menuCity = Utils.castView(cityMenuRaw, R.id.menu_city, "field 'menuCity'", LinearLayout.class);
    cityMenuView= cityMenuRaw;
    cityMenuRaw.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMenuCity();
      }
    });
    View typeMenuRaw = Utils.findRequiredView(source, R.id.menu_car_type, "field 'menuType' and method 'onClickMenuType'");
    target.menuType = Utils.castView(typeMenuRaw, R.id.menu_car_type, "field 'menuType'", LinearLayout.class);
    typeMenuView= typeMenuRaw;
    typeMenuRaw.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMenuType();
      }
    });
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.textStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'textStatus'", TextView.class);
    target.textCity = Utils.findRequiredViewAsType(source, R.id.text_city, "field 'textCity'", TextView.class);
    target.textType = Utils.findRequiredViewAsType(source, R.id.text_car_type, "field 'textType'", TextView.class);
    // fabShadow is stored on the activity as a plain View, so no cast is needed before its click
    // is wired.
    View fabShadowRaw = Utils.findRequiredView(source, R.id.fab_shadow, "field 'fabShadow' and method 'onClickFabShadow'");
    target.fabShadow = fabShadowRaw;
    fabShadowView = fabShadowRaw;
    fabShadowRaw.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFabShadow();
      }
    });
    target.viewDate = Utils.findRequiredView(source, R.id.view_date, "field 'viewDate'");
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    // The date reset text is both a TextView field and the trigger for onClickDateReset.
    View resetDataRaw = Utils.findRequiredView(source, R.id.text_reset_date, "field 'textResetDate' and method 'onClickDateReset'");
    target.textResetDate = Utils.castView(resetDataRaw, R.id.text_reset_date, "field 'textResetDate'", TextView.class);
    resetDateView = resetDataRaw;
    resetDataRaw.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDateReset();
      }
    });
    target.textDateYear = Utils.findRequiredViewAsType(source, R.id.text_date_year, "field 'textDateYear'", TextView.class);
    target.textDateDay = Utils.findRequiredViewAsType(source, R.id.text_date_day, "field 'textDateDay'", TextView.class);
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.statusRecycler = Utils.findRequiredViewAsType(source, R.id.status_list, "field 'statusRecycler'", RecyclerView.class);
    target.viewCity = Utils.findRequiredView(source, R.id.view_city, "field 'viewCity'");
    target.cityRecycler = Utils.findRequiredViewAsType(source, R.id.city_list, "field 'cityRecycler'", RecyclerView.class);
    target.viewType = Utils.findRequiredView(source, R.id.view_car_type, "field 'viewType'");
    target.typeRecycler = Utils.findRequiredViewAsType(source, R.id.car_type_list, "field 'typeRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T  target = this.target;
    // A second unbind throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingView = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.menuDate = null;
    target.menuStatus = null;
    target.menuCity = null;
    target.menuType = null;
    target.textDate = null;
    target.textStatus = null;
    target.textCity = null;
    target.textType = null;
    target.fabShadow = null;
    target.viewDate = null;
    target.calendarView = null;
    target.textResetDate = null;
    target.textDateYear = null;
    target.textDateDay = null;
    target.viewStatus = null;
    target.statusRecycler = null;
    target.viewCity = null;
    target.cityRecycler = null;
    target.viewType = null;
    target.typeRecycler = null;

    // Listeners are removed through the binding's own fields, because the activity's fields for
    // these views were nulled above. Each removal also frees that listener's reference to the
    // activity.
    dateMenuView.setOnClickListener(null);
    dateMenuView = null;
    statusMenuView.setOnClickListener(null);
    statusMenuView = null;
    cityMenuView.setOnClickListener(null);
    cityMenuView = null;
    typeMenuView.setOnClickListener(null);
    typeMenuView = null;
    fabShadowView.setOnClickListener(null);
    fabShadowView = null;
    resetDateView.setOnClickListener(null);
    resetDateView = null;
    // Clearing target last is what makes a repeated unbind throw.
    this.target = null;
  }
}
