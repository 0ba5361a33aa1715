/*
 * Connects the activity's view fields and click handlers to views in its layout, and undoes this
 * later. The constructor looks up each required view by id, casts it where a type is needed, and
 * attaches debounced click listeners for the day tab, the month tab and the detail button. unbind
 * sets the fields to null, removes those listeners and clears the target. It can run once per
 * binding, and a second call throws.
 */
package com.zalvitro.financer.act;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.zalvitro.financer.R;
import com.zalvitro.financer.custom.CityChartLabelView;
import com.zalvitro.financer.custom.fancycoverflow.FancyCoverFlow;

public class CityManagerDetailsActivity_ViewBinding<T extends CityManagerDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listeners from these views.
   */
  private View menuDayView;
  private View menuMonthView;
  private View detailButton;

  public CityManagerDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing id fails immediately, and the description string names the field or method in the
    // error.
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    View menuDay = Utils.findRequiredView(source, R.id.menu_day, "field 'menuDay' and method 'onClickMenuDay'");
    target.menuDay = Utils.castView(menuDay, R.id.menu_day, "field 'menuDay'", TextView.class);
    menuDayView = menuDay;
    // The debounced listener ignores a rapid repeat tap, so a double tap does not start two loads.
    menuDay.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickMenuDay(view);
      }
    });
    View menuMonth = Utils.findRequiredView(source, R.id.menu_month, "field 'menuMonth' and method 'onClickMenuMonth'");
    target.menuMonth = Utils.castView(menuMonth, R.id.menu_month, "field 'menuMonth'", TextView.class);
    menuMonthView = menuMonth;
    menuMonth.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickMenuMonth(view);
      }
    });
    target.fancyCoverFlow = Utils.findRequiredViewAsType(source, R.id.fancy_cover_flow, "field 'fancyCoverFlow'", FancyCoverFlow.class);
    target.cityChartLabel = Utils.findRequiredViewAsType(source, R.id.city_chart_label, "field 'cityChartLabel'", CityChartLabelView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mChart'", LineChart.class);
    target.textStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'textStatus'", TextView.class);
    target.progressNewCar = Utils.findRequiredViewAsType(source, R.id.progress_new_car, "field 'progressNewCar'", ProgressBar.class);
    target.textNewCount = Utils.findRequiredViewAsType(source, R.id.text_new_car_count, "field 'textNewCount'", TextView.class);
    target.progressOldCar = Utils.findRequiredViewAsType(source, R.id.progress_old_car, "field 'progressOldCar'", ProgressBar.class);
    target.textOldCount = Utils.findRequiredViewAsType(source, R.id.text_old_car_count, "field 'textOldCount'", TextView.class);
    // The detail button is looked up only to attach its click handler; no field holds it.
    detailButton = Utils.findRequiredView(source, R.id.btn_city_detail, "method 'onClickCityDetail'");
    detailButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickCityDetail();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingView = null;
    target.menuDay = null;
    target.menuMonth = null;
    target.fancyCoverFlow = null;
    target.cityChartLabel = null;
    target.mChart = null;
    target.textStatus = null;
    target.progressNewCar = null;
    target.textNewCount = null;
    target.progressOldCar = null;
    target.textOldCount = null;

    // Removing the listeners drops the views' references back to the activity.
    menuDayView.setOnClickListener(null);
    menuDayView = null;
    menuMonthView.setOnClickListener(null);
    menuMonthView = null;
    detailButton.setOnClickListener(null);
    detailButton = null;

    this.target = null;
  }
}
