/*
 * Wires a FinanceManagerActivity to its layout. The constructor finds each required view by ID,
 * casts it to the field's type and stores it on the activity. It also attaches debouncing click
 * listeners that forward to the activity's onClick methods. Views that carry listeners are also
 * kept in private fields so unbind can detach them. unbind reverses the constructor by nulling
 * each field it set and each listener, and it may run only once per binding, since a second call
 * throws.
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

public class FinanceManagerActivity_ViewBinding<T extends FinanceManagerActivity> implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each private View field holds a view that was given a click listener, so unbind can clear that
   * listener after the activity's own fields are nulled.
   */
  private View menuDateView;

  private View menuStatusView;

  private View menuCityView;

  private View menuTypeView;

  private View fabShadowView;

  private View textResetDateView;

  /**
   * All lookups run against the given root view. findRequiredView throws if an ID is absent, and
   * its message includes the description string naming the field and method, so the layout must
   * contain every ID used here.
   */
  public FinanceManagerActivity_ViewBinding(final T target, View view) {
    this.target = target;

    target.loadingView = Utils.findRequiredView(view, R.id.loading_view, "field 'loadingView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The date menu serves both as a LinearLayout field and as a click target. castView checks the
    // type of the view already found rather than looking it up again.
    View menuDateBtn = Utils.findRequiredView(view, R.id.menu_date, "field 'menuDate' and method 'onClickMenuDate'");
    target.menuDate = Utils.castView(menuDateBtn, R.id.menu_date, "field 'menuDate'", LinearLayout.class);

    menuDateView = menuDateBtn;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
    // finished dispatching, so a fast double tap calls onClickMenuDate once. The other three menus
    // below follow the same pattern.
    menuDateBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenuDate();
      }
    });

    View menuStatusBtn = Utils.findRequiredView(view, R.id.menu_status, "field 'menuStatus' and method 'onClickMenuStatus'");
    target.menuStatus = Utils.castView(menuStatusBtn, R.id.menu_status, "field 'menuStatus'", LinearLayout.class);

    menuStatusView = menuStatusBtn;
    menuStatusBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenuStatus();
      }
    });

    View menuCityBtn = Utils.findRequiredView(view, R.id.menu_city, "field 'menuCity' and method 'onClickMenuCity'");
    target.menuCity = Utils.castView(menuCityBtn, R.id.menu_city, "field 'menuCity'", LinearLayout.class);

    menuCityView = menuCityBtn;
    menuCityBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenuCity();
      }
    });

    View menuTypeBtn = Utils.findRequiredView(view, R.id.menu_car_type, "field 'menuType' and method 'onClickMenuType'");
    target.menuType = Utils.castView(menuTypeBtn, R.id.menu_car_type, "field 'menuType'", LinearLayout.class);

    menuTypeView = menuTypeBtn;
    menuTypeBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenuType();
      }
    });

    target.textDate = Utils.findRequiredViewAsType(view, R.id.text_date, "field 'textDate'", TextView.class);
    target.textStatus = Utils.findRequiredViewAsType(view, R.id.text_status, "field 'textStatus'", TextView.class);
    target.textCity = Utils.findRequiredViewAsType(view, R.id.text_city, "field 'textCity'", TextView.class);
    target.textType = Utils.findRequiredViewAsType(view, R.id.text_car_type, "field 'textType'", TextView.class);
    // fabShadow is stored as a plain View, so no cast is needed, yet it still gets a click
    // listener that calls onClickFabShadow.
    View fabShadowBtn = Utils.findRequiredView(view, R.id.fab_shadow, "field 'fabShadow' and method 'onClickFabShadow'");
    target.fabShadow = fabShadowBtn;

    fabShadowView = fabShadowBtn;
    fabShadowBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFabShadow();
      }
    });

    target.viewDate = Utils.findRequiredView(view, R.id.view_date, "field 'viewDate'");
    target.calendarView = Utils.findRequiredViewAsType(view, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    // The reset label is a TextView that also acts as a button calling onClickDateReset.
    View resetDateBtn = Utils.findRequiredView(view, R.id.text_reset_date, "field 'textResetDate' and method 'onClickDateReset'");
    target.textResetDate = Utils.castView(resetDateBtn, R.id.text_reset_date, "field 'textResetDate'", TextView.class);

    textResetDateView = resetDateBtn;
    resetDateBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDateReset();
      }
    });

    // The remaining views, the three filter lists and their containers, are bound without
    // listeners and so need no private reference.
    target.textDateYear = Utils.findRequiredViewAsType(view, R.id.text_date_year, "field 'textDateYear'", TextView.class);
    target.textDateDay = Utils.findRequiredViewAsType(view, R.id.text_date_day, "field 'textDateDay'", TextView.class);
    target.viewStatus = Utils.findRequiredView(view, R.id.view_status, "field 'viewStatus'");
    target.statusRecycler = Utils.findRequiredViewAsType(view, R.id.status_list, "field 'statusRecycler'", RecyclerView.class);
    target.viewCity = Utils.findRequiredView(view, R.id.view_city, "field 'viewCity'");
    target.cityRecycler = Utils.findRequiredViewAsType(view, R.id.city_list, "field 'cityRecycler'", RecyclerView.class);
    target.viewType = Utils.findRequiredView(view, R.id.view_car_type, "field 'viewType'");
    target.typeRecycler = Utils.findRequiredViewAsType(view, R.id.car_type_list, "field 'typeRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on the already
    // nulled listener views.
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

    // Listeners are removed so these views no longer hold the anonymous listeners, which capture
    // the activity. The private references are then dropped.
    menuDateView.setOnClickListener(null);
    menuDateView = null;
    menuStatusView.setOnClickListener(null);
    menuStatusView = null;
    menuCityView.setOnClickListener(null);
    menuCityView = null;
    menuTypeView.setOnClickListener(null);
    menuTypeView = null;
    fabShadowView.setOnClickListener(null);
    fabShadowView = null;
    textResetDateView.setOnClickListener(null);
    textResetDateView = null;

    // Clearing target last marks this binding as spent for the check at the top of unbind.
    this.target = null;
  }
}
