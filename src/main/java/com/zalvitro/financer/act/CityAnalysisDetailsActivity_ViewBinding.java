/*
 * Connects CityAnalysisDetailsActivity to its layout. The constructor looks up each annotated view
 * under source, stores it in the activity's fields and routes clicks on the three menu views to
 * the matching handlers. A missing id or a view of the wrong type throws, with a message naming
 * the field and method. unbind undoes both steps and may run only once.
 */
package com.zalvitro.financer.act;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.zalvitro.financer.R;

public class CityAnalysisDetailsActivity_ViewBinding<T extends CityAnalysisDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * The menu views are kept here so unbind can still remove their listeners after the activity's
   * fields have been cleared.
   */
  private View menuNewCarView;
  private View menuOldCarView;
  private View menuHrView;

  public CityAnalysisDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    View view;
    view = Utils.findRequiredView(source, R.id.menu_new_car, "field 'menuNewCar' and method 'onClickMenuNewCar'");
    target.menuNewCar = Utils.castView(view, R.id.menu_new_car, "field 'menuNewCar'", TextView.class);
    menuNewCarView = view;

    // The debouncing listener drops further clicks until the main thread's next pass, so a double
    // tap runs onClickMenuNewCar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMenuNewCar(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_old_car, "field 'menuOldCar' and method 'onClickMenuOldCar'");
    target.menuOldCar = Utils.castView(view, R.id.menu_old_car, "field 'menuOldCar'", TextView.class);
    menuOldCarView = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMenuOldCar(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_hr, "field 'menuHr' and method 'onClickMenuHr'");
    target.menuHr = Utils.castView(view, R.id.menu_hr, "field 'menuHr'", TextView.class);
    menuHrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMenuHr(clickedView);
      }
    });
    // Views without click handlers are looked up and cast in one step.
    target.viewCar = Utils.findRequiredViewAsType(source, R.id.view_car, "field 'viewCar'", RelativeLayout.class);
    target.viewHr = Utils.findRequiredViewAsType(source, R.id.view_hr, "field 'viewHr'", RelativeLayout.class);
    target.textCount = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'textCount'", TextView.class);
    target.textStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'textStatus'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'mChart'", PieChart.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // After these assignments the activity no longer holds any bound view.
    target.loadingView = null;
    target.menuNewCar = null;
    target.menuOldCar = null;
    target.menuHr = null;
    target.viewCar = null;
    target.viewHr = null;
    target.textCount = null;
    target.textStatus = null;
    target.tabLayout = null;
    target.mChart = null;
    target.viewPager = null;
    target.mRecyclerView = null;

    // Removing the listeners frees the views from the anonymous listeners, which hold a reference
    // to the target.
    menuNewCarView.setOnClickListener(null);
    menuNewCarView = null;
    menuOldCarView.setOnClickListener(null);
    menuOldCarView = null;
    menuHrView.setOnClickListener(null);
    menuHrView = null;

    this.target = null;
  }
}
