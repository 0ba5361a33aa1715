/*
 * Shows one city's operating figures for a chosen day or month. It fetches a list of status items
 * and renders them as a cover flow of status cards, a row of status labels, and a two-line chart
 * of the current period against the previous one, plus new and used counts for the selected item.
 * onCreate reads cityId, cityName and deadline from the extras, derives monthTime, dayTime and the
 * query time, prepares the toolbar and chart, then calls loadData. A successful response flows
 * through showCities into drawChart and showStatus. The pickers, the city menu, the day/month tabs
 * and cover-flow selection change the shared fields queryType, time, cityId and selectedIndex and
 * then reload or re-highlight.
 */
package com.zalvitro.financer.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.zalvitro.financer.R;
import com.zalvitro.financer.adapter.CityDateAdapter;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.OperationCity;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.custom.CityChartLabelView;
import com.zalvitro.financer.custom.MyMarkerView;
import com.zalvitro.financer.custom.fancycoverflow.CoverFlowBaseAdapter;
import com.zalvitro.financer.custom.fancycoverflow.FancyCoverFlow;
import com.zalvitro.financer.realm.model.CityItem;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Serves as the click listener for the toolbar buttons wired in setupToolbar and as the
 * item-selected listener of the cover flow, which showCities registers.
 */
public class CityManagerDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    @BindView(R.id.loading_view)
    protected View loadingView;

    /**
     * 日菜单
     */
    @BindView(R.id.menu_day)
    protected TextView menuDay;

    /**
     * 月菜单
     */
    @BindView(R.id.menu_month)
    protected TextView menuMonth;

    /**
     * CoverFlow列表
     */
    @BindView(R.id.fancy_cover_flow)
    protected FancyCoverFlow fancyCoverFlow;

    /**
     * 表格底部显示状态名称的label
     */
    @BindView(R.id.city_chart_label)
    protected CityChartLabelView cityChartLabel;

    /**
     * 折线图
     */
    @BindView(R.id.line_chart)
    protected LineChart mChart;

    /**
     * 状态
     */
    @BindView(R.id.text_status)
    protected TextView textStatus;

    /**
     * 进度条
     */
    @BindView(R.id.progress_new_car)
    protected ProgressBar progressNewCar;

    /**
     * 新车
     */
    @BindView(R.id.text_new_car_count)
    protected TextView textNewCount;

    /**
     * 进度条
     */
    @BindView(R.id.progress_old_car)
    protected ProgressBar progressOldCar;

    /**
     * 二手车
     */
    @BindView(R.id.text_old_car_count)
    protected TextView textOldCount;

    /**
     * Created on the first list shown by showCities and reused afterwards, so it stays null until
     * a non-empty response arrives.
     */
    private CityAdapter cityAdapter;
    private int cityId;
    private String cityName;
    /**
     * Expected as a "yyyy-MM-dd" string; it feeds resolveQueryTime, caps the day picker and is
     * handed to the month list adapter.
     */
    private String deadline;
    /**
     * Value sent with each request and formatted into the title; it is set to dayTime when
     * queryType is 1 and to monthTime when it is 2.
     */
    private String time;
    private String monthTime;
    private String dayTime;
    /**
     * Kept across reloads, so a new list is shown with the same position selected; if the new list
     * is shorter, getCityItem returns null and showStatus leaves the panel as it was.
     */
    private int selectedIndex = 0;
    // 查询类型：1-日、2-月
    private int queryType = 2;

    /**
     * Only the latest request is held. An earlier one still in flight is cancelled when a new one
     * starts.
     */
    private Call<OperationCity> request;
    /**
     * Status of the item last shown in the panel, passed on to the analysis screen; it stays 0
     * until an item is shown.
     */
    private int status;

    /**
     * 差额随机计算
     */
    private float randomizeValue(float baseValue, float fromValue) {
        // Shifts fromValue by a random amount below a tenth of baseValue, up or down with equal
        // odds, and clamps at 0. For example, base 50 and from 20 give an offset below 5 and a
        // result between 15 and 25, while base 50 and from 2 can fall to -3 and is returned as 0.
        float val = baseValue / 10f;
        float min = (float) (Math.random() * val);
        min = Math.random() >= 0.5 ? -min : min;
        float value = fromValue + min;
        if (value < 0) {
            value = 0;
        }
        return value;
    }

    /**
     * chart初始化
     */
    private void initChart() {
        // Fixed offsets replace the chart's automatic ones, so the plot fills the view with a
        // small bottom margin only.
        mChart.setViewPortOffsets(0, 0, 0, 6);
        mChart.setDrawGridBackground(false);
        mChart.getDescription().setEnabled(false);
        // 禁用表格手势操作
        mChart.setTouchEnabled(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);

        // 设置提示框
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv);

        // 底部轴折线
        XAxis xAxis = mChart.getXAxis();
        // These x limits are placeholders; drawChart replaces them with 0 to the item count once
        // data arrives.
        xAxis.setAxisMaximum(9f);
        xAxis.setAxisMinimum(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(false);
        xAxis.setDrawAxisLine(false);

        // 左侧轴折线
        YAxis leftAxis = mChart.getAxisLeft();
        // Placeholder y limit until drawChart sets a range scaled to the data.
        leftAxis.setAxisMaximum(10f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        // The legend shows the two dataset labels that drawChart chooses from queryType.
        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setWordWrapEnabled(true);
        l.setTextSize(10f);
        l.setTextColor(getResources().getColor(R.color.white_8cffffff));
    }

    /**
     * Builds the title as "cityName—date" from buildTitle, or only cityName when buildTitle
     * returns empty. It registers this activity for the back, time and city buttons, whose clicks
     * are dispatched in onClick.
     */
    private void setupToolbar(View actionBarView, String time) {
        titleView = actionBarView.findViewById(R.id.toolbar_title);
        ImageView toolbarBack = actionBarView.findViewById(R.id.toolbar_back);
        ImageView toolbarTime = actionBarView.findViewById(R.id.toolbar_time);
        ImageView toolbarCity = actionBarView.findViewById(R.id.toolbar_city);
        String title = buildTitle(time);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(cityName + "—" + title);
        } else {
            titleView.setText(cityName);
        }
        toolbarBack.setOnClickListener(this);
        toolbarTime.setOnClickListener(this);
        toolbarCity.setOnClickListener(this);
        setCustomActionBarView(actionBarView);
    }

    /**
     * A null item, as getCityItem returns for an out-of-range position, leaves every view
     * unchanged.
     */
    private void showStatus(OperationCity.OperationCityItem item) {
        if (item != null) {
            status = item.getStatus();
            int newCount = item.getNewCount();
            int oldCount = item.getOldCount();

            // Both counts at zero are handled on their own; in the other branches the divisor is
            // the larger count and therefore non-zero.
            if (newCount == oldCount && newCount == 0) {
                progressNewCar.setProgress(0);
                progressOldCar.setProgress(0);
            } else if (newCount > oldCount) {
                int progress = 100 * oldCount / newCount;
                progressNewCar.setProgress(100);
                progressOldCar.setProgress(progress);
            } else {
                int progress = 100 * newCount / oldCount;
                progressOldCar.setProgress(100);
                progressNewCar.setProgress(progress);
            }
            textStatus.setText(item.getStatusName());
            textNewCount.setText(getString(R.string.text_city_manage_amount_count, newCount));
            textOldCount.setText(getString(R.string.text_city_manage_amount_count, oldCount));
        }
    }

    /**
     * Cancels any request still running before starting a new one, so only the latest query can
     * update the screen.
     */
    private void loadData(String time, int cityId) {
        if (request != null) {
            request.cancel();
        }
        request = FinanceApi.getOperationCities(this, queryType, time, cityId, new Callback<OperationCity>() {
            @Override
            public void onResponse(Call<OperationCity> call, Response<OperationCity> response) {
                // A null body is reported with a generic error toast.
                OperationCity body = response.body();
                if (body != null) {
                    LogUtil.logKeyValue("getOperationCity onResponse", body.toString());

                    // The list is shown only when AppUtils.handleApiError returns true for the
                    // error code in the body.
                    if (AppUtils.handleApiError(CityManagerDetailsActivity.this, "getOperationCity", body.getErrorCode(),
                            body.getErrorMsg(), body.getRequestId())) {
                        List<OperationCity.OperationCityItem> list = body.getList();
                        // An empty list leaves the previous cards and chart in place; showCities
                        // and drawChart also rely on at least one item being present.
                        if (list.size() > 0) {
                            showCities(list, time);
                        }
                    }
                } else {
                    Toast.makeText(CityManagerDetailsActivity.this,
                            getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
                // Hides the loading view after any response, whether it succeeded or not.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<OperationCity> call, Throwable t) {
                // When call.isCanceled() is true, no toast is shown and loadingView keeps its current
                // visibility.
                if (!call.isCanceled()) {
                    Toast.makeText(CityManagerDetailsActivity.this,
                            getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Places item i at x = i + 0.5 on an axis from 0 to the item count, so each point sits in the
     * middle of its slot in line with the labels below. With three items the points are at 0.5,
     * 1.5 and 2.5 on an axis from 0 to 3.
     */
    private void drawChart(List<OperationCity.OperationCityItem> list) {
        XAxis xAxis = mChart.getXAxis();
        xAxis.setAxisMaximum(list.size());
        xAxis.setAxisMinimum(0f);

        ArrayList<Entry> amounts = new ArrayList<>();
        float maxAmount = 0;
        for (int i = 0; i < list.size(); i++) {
            OperationCity.OperationCityItem item = list.get(i);
            amounts.add(new Entry(0.5f + i, item.getAmountCount()));
            if (item.getAmountCount() > maxAmount) {
                maxAmount = item.getAmountCount();
            }
        }
        // Adds padding points at -0.5 and count + 0.5, outside the visible range, so the curves
        // run off both edges instead of stopping at the first and last slots. Their values vary
        // randomly around the end values, scaled by the series maximum. The list must not be empty
        // because of get(0).
        amounts.add(0, new Entry(-0.5f, randomizeValue(maxAmount, list.get(0).getAmountCount())));
        amounts.add(new Entry(list.size() + 0.5f, randomizeValue(maxAmount, list.get(list.size() - 1).getAmountCount())));

        // Builds the previous-period series the same way, with its own maximum and its own padding
        // points.
        ArrayList<Entry> lasts = new ArrayList<>();
        float maxLast = 0;
        for (int i = 0; i < list.size(); i++) {
            OperationCity.OperationCityItem item = list.get(i);
            lasts.add(new Entry(0.5f + i, item.getLastCount()));
            if (item.getLastCount() > maxLast) {
                maxLast = item.getLastCount();
            }
        }
        lasts.add(0, new Entry(-0.5f, randomizeValue(maxLast, list.get(0).getLastCount())));
        lasts.add(new Entry(list.size() + 0.5f, randomizeValue(maxLast, list.get(list.size() - 1).getLastCount())));

        // Adds a third of the larger maximum above it and below zero. For example, a maximum of 30
        // gives a range of -10 to 40. When all values are zero, a fixed range of -2 to 10 is used
        // instead.
        float max = Math.max(maxAmount, maxLast);
        YAxis leftAxis = mChart.getAxisLeft();
        if (max != 0) {
            leftAxis.setAxisMaximum(max + max / 3);
            leftAxis.setAxisMinimum(0 - max / 3);
        } else {
            leftAxis.setAxisMaximum(10f);
            leftAxis.setAxisMinimum(-2f);
        }


        LineDataSet amountSet, lastSet;
        String setLabel1, setLabel2;

        // Any queryType other than 1 or 2 gives both series empty labels.
        switch (queryType) {
            case 1:
                setLabel1 = getString(R.string.text_today);
                setLabel2 = getString(R.string.text_yesterday);
                break;
            case 2:
                setLabel1 = getString(R.string.text_month);
                setLabel2 = getString(R.string.text_last_month);
                break;
            default:
                setLabel1 = "";
                setLabel2 = "";
        }
        // 已有数据时直接更新，否则新建数据集
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            amountSet = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            amountSet.setLabel(setLabel1);
            amountSet.setValues(amounts);

            lastSet = (LineDataSet) mChart.getData().getDataSetByIndex(1);
            lastSet.setLabel(setLabel2);
            lastSet.setValues(lasts);

            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            amountSet = new LineDataSet(amounts, setLabel1);
            initDataSet(amountSet);
            amountSet.setColor(getResources().getColor(R.color.yellow_FFF958));

            lastSet = new LineDataSet(lasts, setLabel2);
            initDataSet(lastSet);
            // The dashed, thinner gray line marks the previous period against the solid yellow
            // current line.
            lastSet.enableDashedLine(10f, 5f, 0f);
            lastSet.setColor(getResources().getColor(R.color.gray_D8D8D8));
            lastSet.setLineWidth(1f);

            // create a data object with the datasets
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(amountSet);
            dataSets.add(lastSet);
            LineData data = new LineData(dataSets);
            data.setHighlightEnabled(true);

            // set data
            mChart.setData(data);
        }
        // Redraws the chart after the data or the axes change.
        mChart.invalidate();
    }

    /**
     * Styling shared by both series: smooth horizontal bezier lines with no point circles, value
     * text or fill, and no horizontal highlight line, so only the vertical line shows the selected
     * item.
     */
    private void initDataSet(LineDataSet dataSet) {
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setLineWidth(1.5f);
        dataSet.setDrawFilled(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
    }

    private void showCities(List<OperationCity.OperationCityItem> list, String time) {
        // Refreshes the title so it follows any change of city, period or query type once the data
        // is in.
        String title = buildTitle(time);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(cityName + "—" + title);
        } else {
            titleView.setText(cityName);
        }
        // 标牌
        if (cityAdapter == null) {
            cityAdapter = new CityAdapter(this);
            fancyCoverFlow.setAdapter(cityAdapter);
        }
        // The adapter keeps a reference to the given list; the notify call rebuilds the cards.
        cityAdapter.setItems(list);
        cityAdapter.notifyDataSetChanged();
        fancyCoverFlow.setSpacing(10);

        // One label per item, in list order, so label i, card i and the chart point at i + 0.5 all
        // describe the same item.
        List<String> stringList = new ArrayList<>();
        for (OperationCity.OperationCityItem item : list) {
            stringList.add(item.getStatusName());
        }
        cityChartLabel.setStringList(stringList);

        // 表格
        drawChart(list);

        // 选中项
        showStatus(cityAdapter.getCityItem(selectedIndex));
        // The x value matches the i + 0.5 positions from drawChart, and dataset 0 is the
        // current-period line.
        mChart.highlightValue(selectedIndex + 0.5f, 0);
        cityChartLabel.setSelectItem(selectedIndex);
        // Registered only after the adapter exists, so onItemSelected always finds cityAdapter
        // set.
        fancyCoverFlow.setOnItemSelectedListener(this);
    }

    /**
     * From a "yyyy-MM-dd" deadline it stores "yyyy-MM" as monthTime and the full date as dayTime,
     * so either tab can switch without parsing again. It returns the value that matches queryType.
     * An empty deadline or one without three parts returns "" and leaves both fields unset.
     */
    private String resolveQueryTime(String deadline) {
        if (!TextUtils.isEmpty(deadline)) {
            String[] split = deadline.split("-");
            if (split.length == 3) {
                monthTime = split[0] + "-" + split[1];
                dayTime = split[0] + "-" + split[1] + "-" + split[2];
                switch (queryType) {
                    case 1:
                        return dayTime;
                    case 2:
                        return monthTime;
                }
            }
        }
        return "";
    }

    /**
     * 按查询类型生成标题中的日期部分
     */
    private String buildTitle(String time) {
        // Returns "" when time is empty or has the wrong number of parts, and callers then show
        // only the city name.
        String title = "";
        if (!TextUtils.isEmpty(time)) {
            switch (queryType) {
                case 1:
                    String[] daySplit = time.split("-");
                    if (daySplit.length == 3) {
                        String origMonth = daySplit[1];
                        String origDay = daySplit[2];
                        // A month or day that starts with "0" has its zeros removed, so "03"
                        // becomes "3"; values such as "10" or "20" do not start with "0" and are
                        // kept as they are.
                        String month = origMonth.startsWith("0") ? origMonth.replace("0", "") : origMonth;
                        String day = origDay.startsWith("0") ? origDay.replace("0", "") : origDay;
                        title = getString(R.string.text_city_title_day, month, day);
                    }
                    break;
                case 2:
                    // The month title expects "yyyy-MM", as resolveQueryTime and the month list
                    // produce.
                    String[] monthSplit = time.split("-");
                    if (monthSplit.length == 2) {
                        String year = monthSplit[0];
                        String origMonth = monthSplit[1];
                        String month = origMonth.startsWith("0") ? origMonth.replace("0", "") : origMonth;
                        title = getString(R.string.text_city_title_month, year, month);
                    }
                    break;
            }
        }
        return title;
    }

    private void showMonthPicker(View anchorView) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_city_manage_detail_time_month, null);
        int width = getResources().getDimensionPixelSize(R.dimen.city_detail_month_popup_width);
        int height = getResources().getDimensionPixelSize(R.dimen.city_detail_month_popup_height);
        // A focusable popup with a background drawable, which lets a touch outside the popup or
        // the back key dismiss it.
        final PopupWindow popup = new PopupWindow(popupView, width, height, true);
        popup.setContentView(popupView);
        popup.setBackgroundDrawable(new BitmapDrawable());

        StickyListHeadersListView listView = popupView.findViewById(R.id.list);
        listView.setDrawingListUnderStickyHeader(true);
        listView.setAreHeadersSticky(true);
        // The adapter receives the deadline and the current time to build and mark its list. A
        // pick dismisses the popup, stores the month in monthTime and the activity's time field,
        // and reloads.
        CityDateAdapter cityDateAdapter = new CityDateAdapter(this, deadline, time, new CityDateAdapter.OnDateSelectListener() {
            @Override
            public void onDateSelected(int position, String date) {
                popup.dismiss();
                monthTime = date;
                time = monthTime;
                loadData(time, cityId);
            }
        });
        listView.setAdapter(cityDateAdapter);
        // Scrolls the list to the entry the adapter reports as selected.
        listView.setSelection(cityDateAdapter.getSelectedIndex());
        popup.showAsDropDown(anchorView, 0, -10);
    }

    private void showDayPicker(View anchorView) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // If deadline or dayTime is empty, missing or unparsable, the exception is caught and the
        // current date is used instead.
        Date max = new Date();
        try {
            max = sdf.parse(deadline);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Date selected = new Date();
        try {
            selected = sdf.parse(dayTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_city_manage_detail_time_day, null);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = getResources().getDimensionPixelSize(R.dimen.city_detail_day_popup_height);
        final PopupWindow popup = new PopupWindow(popupView, width, height, true);
        popup.setContentView(popupView);
        popup.setBackgroundDrawable(new BitmapDrawable());

        MaterialCalendarView calendarView = popupView.findViewById(R.id.calendarView);
        calendarView.setShowOtherDates(2);
        // Limits the calendar so no date after the deadline can be chosen.
        calendarView.state().edit().setMaximumDate(CalendarDay.from(max)).commit();
        calendarView.setCurrentDate(selected);
        calendarView.setSelectedDate(selected);
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                popup.dismiss();
                // Formats the picked date back to "yyyy-MM-dd", the same format resolveQueryTime
                // gives dayTime, so the request and buildTitle accept it.
                dayTime = sdf.format(date.getDate());
                time = dayTime;
                loadData(time, cityId);
            }
        });
        popup.showAsDropDown(anchorView, 0, -10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_time:
                // The time button opens the day calendar or the month list, depending on the
                // active tab.
                switch (queryType) {
                    case 1:
                        showDayPicker(v);
                        break;
                    case 2:
                        showMonthPicker(v);
                        break;
                }
                break;
            case R.id.toolbar_city:
                // Lists all stored cities, using each city's id as the menu item id and its name
                // as the title. The values are copied into the menu before the realm is closed,
                // because the results cannot be read after close.
                Realm realm = Realm.getDefaultInstance();
                RealmResults<CityItem> cities = realm.where(CityItem.class).findAll();
                PopupMenu popup = new PopupMenu(this, v);
                for (CityItem city : cities) {
                    popup.getMenu().add(Menu.NONE, city.getId(), Menu.NONE, city.getName());
                }
                realm.close();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // A new city keeps the current query type and time; the title changes when
                        // showCities receives the new data.
                        cityId = item.getItemId();
                        cityName = item.getTitle().toString();
                        loadData(time, cityId);
                        return true;
                    }
                });
                popup.show();
                break;
        }
    }

    @OnClick(R.id.btn_city_detail)
    protected void onClickCityDetail() {
        // Passes the current city, query type, time and the status of the item last shown to the
        // analysis screen.
        Intent toCityAnalysisDetails = new Intent(this, CityAnalysisDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("cityId", cityId);
        bundle.putString("cityName", cityName);
        bundle.putInt("queryType", queryType);
        bundle.putString("time", time);
        bundle.putInt("status", status);
        toCityAnalysisDetails.putExtras(bundle);
        startActivity(toCityAnalysisDetails);
    }

    @OnClick(R.id.menu_day)
    protected void onClickMenuDay(View v) {
        // Switches to daily queries using the stored dayTime; selectedIndex is kept, so the same
        // position is selected after the reload.
        queryType = 1;
        time = dayTime;
        menuDay.setSelected(true);
        menuMonth.setSelected(false);
        loadData(time, cityId);
    }

    @OnClick(R.id.menu_month)
    protected void onClickMenuMonth(View v) {
        // Switches to monthly queries using the stored monthTime, mirroring onClickMenuDay.
        queryType = 2;
        time = monthTime;
        menuMonth.setSelected(true);
        menuDay.setSelected(false);
        loadData(time, cityId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_manage_details);
        // Views must be bound before the extras block below, which already sets the tab views'
        // selected state.
        unbinder = ButterKnife.bind(this);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                cityId = bundle.getInt("cityId", 0);
                cityName = bundle.getString("cityName", "");
                deadline = bundle.getString("deadline", "");
                time = resolveQueryTime(deadline);
                // queryType starts at 2, so the month tab is selected at launch.
                menuDay.setSelected(queryType == 1);
                menuMonth.setSelected(queryType == 2);
            }
        }

        // initToolbar runs before setupToolbar fills the custom bar, and initChart runs before
        // loadData, so drawChart always works on a configured chart.
        initToolbar(this);
        setupToolbar(getLayoutInflater().inflate(R.layout.toolbar_city_manage_details, null), time);
        initChart();
        loadData(time, cityId);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the last request stops its callback from touching views after destroy;
        // onFailure sees the cancelled call and shows nothing.
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        showStatus(cityAdapter.getCityItem(position));
        mChart.highlightValue(position + 0.5f, 0);
        selectedIndex = position;
        cityChartLabel.setSelectItem(selectedIndex);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Cover-flow adapter over the current item list, in which the position is both the index and
     * the id. Each card shows an item's status name and amount.
     */
    public class CityAdapter extends CoverFlowBaseAdapter {
        private List<OperationCity.OperationCityItem> items;
        private Context context;
        private int itemWidth;
        private int itemHeight;

        public CityAdapter(Context context) {
            this.context = context;
            itemWidth = context.getResources().getDimensionPixelOffset(R.dimen.item_city_detail_gallery_width);
            itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.item_city_detail_gallery_height);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup container) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_city_detail_gallery_item, null);
                convertView.setLayoutParams(new FancyCoverFlow.LayoutParams(itemWidth, itemHeight));
                holder.statusView = convertView.findViewById(R.id.text_status);
                holder.amountView = convertView.findViewById(R.id.text_amount);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            OperationCity.OperationCityItem item = getCityItem(position);
            if (item != null) {
                holder.statusView.setText(item.getStatusName());
                holder.amountView.setText(getString(R.string.text_city_manage_amount_count, item.getAmountCount()));
            }
            return convertView;
        }

        /**
         * Returns null when there are no items or when position is past the end, instead of
         * throwing.
         */
        public OperationCity.OperationCityItem getCityItem(int position) {
            if (items != null) {
                if (position < items.size()) {
                    return items.get(position);
                }
            }
            return null;
        }

        public void setItems(List<OperationCity.OperationCityItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return getCityItem(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        class ViewHolder {
            private TextView statusView;
            private TextView amountView;
        }
    }
}
