/*
 * Shows a city's operation figures for one day or one month, with two car modes (new and old) and
 * a staff mode. onCreate reads the city, period and status from the intent and sets the toolbar
 * title. It then starts the staff request and, if a status list is cached in preferences, builds
 * one tab page per status. In car mode the pager is visible; its current page is reloaded on every
 * tab or car-type change and reports a status and count back through onAmountChanged. Staff mode
 * shows a pie of three staff counts and a grouped staff list, both built only after the request
 * succeeds.
 */
package com.zalvitro.financer.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.OperationEmployee;
import com.zalvitro.financer.api.model.OperationStatus;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.custom.CornerTextView;
import com.zalvitro.financer.callback.Callback;
import com.zalvitro.financer.fragment.CityAnalysisDetailsListFragment;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class CityAnalysisDetailsActivity extends BaseActivity
        implements View.OnClickListener, ViewPager.OnPageChangeListener, Callback,
        CityAnalysisDetailsListFragment.AmountListener {

    /**
     * Static, so the chosen car type (0 new, 1 old) is shared by every instance and readable from
     * outside; the menu handlers set it and onAmountChanged reads it to label the status.
     */
    public static int carType = 0;

    @BindView(R.id.loading_view) protected View loadingView;
    @BindView(R.id.menu_new_car) protected TextView menuNewCar;
    @BindView(R.id.menu_old_car) protected TextView menuOldCar;
    @BindView(R.id.menu_hr) protected TextView menuHr;
    @BindView(R.id.view_car) protected RelativeLayout viewCar;
    @BindView(R.id.view_hr) protected RelativeLayout viewHr;
    @BindView(R.id.text_count) protected TextView textCount;
    @BindView(R.id.text_status) protected TextView textStatus;
    @BindView(R.id.tabs) protected TabLayout tabLayout;
    @BindView(R.id.pie_chart) protected PieChart mChart;
    @BindView(R.id.viewpager) protected ViewPager viewPager;
    @BindView(R.id.rv_list) protected RecyclerView mRecyclerView;

    private LinearLayoutManager layoutManager;
    private StatusPagerAdapter pagerAdapter;
    private EmployeeListAdapter employeeAdapter;
    /**
     * Pending staff request, kept so onDestroy can cancel it.
     */
    private Call request;

    private String date;
    /**
     * queryType 1 means a single day and any other value a month; 2 is used when the intent gives
     * none. status is the id of the status tab to open first.
     */
    private int cityId, queryType = 2, status;
    /**
     * Index of the tab opened in onCreate. It is not updated when the user changes tabs, so in
     * getItem it always marks the initial page.
     */
    private int selectedTabIndex;
    private String cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_city_analysis_details);
        unbinder = ButterKnife.bind(this);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                cityId = bundle.getInt("cityId", 0);
                cityName = bundle.getString("cityName", "");
                queryType = bundle.getInt("queryType", 2);
                date = bundle.getString("time", "");
                status = bundle.getInt("status", 0);
            }
        }
        initToolbar(this);
        // Day mode expects time as year-month-day joined by dashes. A month or day starting with 0
        // loses its zeros, so "05" becomes "5"; any other number of parts leaves both empty in the
        // title.
        if (queryType == 1) {
            String month = "", day = "";
            String[] dates = date.split("-");
            if (dates.length == 3) {
                month = dates[1];
                if (month.startsWith("0")) {
                    month = month.replaceAll("0", "");
                }
                day = dates[2];
                if (day.startsWith("0")) {
                    day = day.replaceAll("0", "");
                }
            }
            showToolbarTitle(getString(R.string.title_city_analysis_day, cityName, month, day));
        } else {
            // Month mode expects year-month; an empty or differently shaped time leaves the month
            // blank.
            String month = "";
            String[] dates = date.split("-");
            if (dates.length == 2) {
                month = dates[1];
                if (month.startsWith("0")) {
                    month = month.replaceAll("0", "");
                }
            }
            showToolbarTitle(getString(R.string.title_city_analysis_month, cityName, month));
        }

        // The request is asynchronous, so the tabs below are built before any staff data arrives.
        requestEmployeeData();

        String json = AppPreferences.getInstance().getCityOperationStatus();

        if (!TextUtils.isEmpty(json)) {
            // This local shadows the status field, hence the explicit this.status in the
            // comparison below.
            OperationStatus status = new Gson().fromJson(json, OperationStatus.class);
            // If no cached item's id matches the requested status, selectedTabIndex stays 0 and
            // the first tab opens.
            for (int i = 0; i < status.getList().size(); i++) {
                OperationStatus.OperationStatusItem item = status.getList().get(i);
                if (this.status == item.getId()) {
                    selectedTabIndex = i;
                    break;
                }
            }
            pagerAdapter = new StatusPagerAdapter(this, getSupportFragmentManager(), status.getList());
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            // The page listener is added only after the initial page is set, so this jump does not
            // pass through onPageSelected.
            viewPager.setCurrentItem(selectedTabIndex);
            viewPager.addOnPageChangeListener(this);
        }

        // Starts in new-car mode. This also reloads the current page if its fragment already
        // exists; otherwise nothing reloads.
        onClickMenuNewCar(null);
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes Retrofit report the call to onFailure as cancelled, and that branch
        // skips the toast and the view update.
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
    }

    private void setupEmployeeView(OperationEmployee employee) {
        // A value label is drawn only when the float passed third is non-zero. The chart library
        // fills that argument with the entry's value, so a zero count shows no "0" on the ring.
        mChart.setRenderer(new PieChartRenderer(mChart, mChart.getAnimator(), mChart.getViewPortHandler()) {
            @Override
            public void drawValue(Canvas c, IValueFormatter renderer, float radius, Entry entry,
                                         int entryIndex, float x, float y, int dataSetIndex) {
                if (radius != 0) {
                    super.drawValue(c, renderer, radius, entry, entryIndex, x, y,
                            dataSetIndex);
                }
            }
        });

        // Slices show raw counts rather than percentages; the 0-decimal formatter in loadPieData
        // prints them as whole numbers.
        mChart.setUsePercentValues(false);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 5, 5, 5);
        mChart.setDrawHoleEnabled(true);

        mChart.setHoleColor(getResources().getColor(R.color.transparent));

        // The hole takes 56% of the radius and the translucent black ring reaches 60%, leaving a
        // 4% shadow band around the hole.
        mChart.setHoleRadius(56);
        mChart.setTransparentCircleColor(Color.BLACK);
        mChart.setTransparentCircleAlpha(25);
        mChart.setTransparentCircleRadius(60);

        mChart.setDrawEntryLabels(false);
        mChart.setDrawCenterText(false);

        mChart.setRotationAngle(180);
        // enable rotation of the mChart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(false);

        loadPieData(employee);

        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setWordWrapEnabled(true);
        l.setFormSize(10);
        l.setTextSize(10);
        l.setTextColor(getResources().getColor(R.color.white_ccffffff));
        l.setXEntrySpace(5f);
        l.setYEntrySpace(20f);
        l.setYOffset(-10f);

        // Each successful response replaces the layout manager and adapter with ones built from
        // that response.
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // Employee rows use the item layout and group headers use the title layout.
        employeeAdapter = new EmployeeListAdapter(R.layout.item_city_analysis_employee_item, R.layout.item_city_analysis_employee_title, buildEmployeeItems(employee));
        mRecyclerView.setAdapter(employeeAdapter);
    }

    private void reloadCurrentFragment() {
        // FragmentPagerAdapter tags each fragment it adds as "android:switcher:" plus the pager id
        // and the item id, which here is the position, so this finds the visible page's fragment.
        // The lookup returns null before the pager has created that page. The cast holds because
        // getItem only produces CityAnalysisDetailsListFragment.
        CityAnalysisDetailsListFragment fragment = (CityAnalysisDetailsListFragment) this.getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem());
        if (fragment != null) {
            fragment.reload();
        }
    }

    private void loadPieData(OperationEmployee employee) {
        // Three slices in fixed order, from getEmpCount, getEmpEnterCount and getEmpLeaveCount.
        // They are coloured by the three oranges below in the same order.
        ArrayList<PieEntry> entries = new ArrayList<>();

        entries.add(new PieEntry(employee.getEmpCount(), getString(R.string.text_emp_amount_count)));
        entries.add(new PieEntry(employee.getEmpEnterCount(), getString(R.string.text_emp_enter_count)));
        entries.add(new PieEntry(employee.getEmpLeaveCount(), getString(R.string.text_emp_leave_count)));

        PieDataSet dataSet = new PieDataSet(entries, "");

        ArrayList<Integer> colors = new ArrayList<>();

        colors.add(getResources().getColor(R.color.orange_FE7E55));
        colors.add(getResources().getColor(R.color.orange_CB3C0E));
        colors.add(getResources().getColor(R.color.orange_922906));
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new com.github.mikephil.charting.formatter.DefaultValueFormatter(0));
        data.setValueTextSize(14f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);
        // Drops any highlight left over from earlier data before the redraw.
        mChart.highlightValues(null);

        mChart.invalidate();
    }

    private List<EmployeeListItem> buildEmployeeItems(OperationEmployee employee) {
        // Flattens the grouped response into one list: each group adds a header row with its start
        // text, then one row per employee. For example, groups of 2 and 1 employees give 5 rows:
        // header, 2 employees, header, 1 employee. A group with no employees still adds its
        // header.
        List<EmployeeListItem> items = new ArrayList<>();

        for (OperationEmployee.OperationStart start : employee.getList()) {
            items.add(new EmployeeListItem(true, start.getStartStr()));
            for (OperationEmployee.OperationStart.OperationEmployeeItem emp : start.getList()) {
                items.add(new EmployeeListItem(emp));
            }
        }
        return items;
    }

    // 网络请求部分
    private void requestEmployeeData() {
        // The returned call is kept in request so it can be cancelled. Retrofit runs these
        // callbacks on the main thread, so views are updated directly.
        request = FinanceApi.getOperationEmployees(this, queryType, date, cityId, new retrofit2.Callback<OperationEmployee>() {
            @Override
            public void onResponse(Call<OperationEmployee> call, Response<OperationEmployee> response) {
                OperationEmployee employee = response.body();
                if (employee != null) {
                    LogUtil.logKeyValue("getOperationEmployee onResponse", employee.toString());
                    // The staff view is built only when handleApiError returns true; otherwise it
                    // stays empty.
                    if (AppUtils.handleApiError(CityAnalysisDetailsActivity.this, "getOperationEmployee", employee.getErrorCode(),
                            employee.getErrorMsg(), employee.getRequestId())) {
                        setupEmployeeView(employee);
                    }
                } else {
                    // A missing body, as Retrofit gives for a non-success HTTP response, gets a
                    // generic error toast.
                    Toast.makeText(CityAnalysisDetailsActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
                // The loading overlay is hidden after every response, whether or not it succeeded.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<OperationEmployee> call, Throwable t) {
                // The only cancel is in onDestroy, so for a cancelled call the toast and the view
                // update are skipped.
                if (!call.isCanceled()) {
                    Toast.makeText(CityAnalysisDetailsActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }
    // 网络请求部分结束

    @Override
    public void onClick(View v) {
    }

    /**
     * Staff mode shows the chart panel and list and hides the car panel and pager. carType is left
     * unchanged, so the status label keeps the last car type.
     */
    @OnClick(R.id.menu_hr) protected void onClickMenuHr(View view) {
        menuNewCar.setSelected(false);
        menuOldCar.setSelected(false);
        menuHr.setSelected(true);

        viewHr.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);

        viewCar.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        // the list is only set up once the employee data has arrived
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }

        // Replays the slice animation over 1400 ms each time staff mode is opened.
        mChart.animateY(1400, com.github.mikephil.charting.animation.Easing.EasingOption.EaseInOutQuad);
    }

    @OnClick(R.id.menu_new_car)
    protected void onClickMenuNewCar(View view) {
        // Set before the reload, so anything that reads it during or after the reload, including
        // onAmountChanged, sees new-car mode.
        carType = 0;

        menuNewCar.setSelected(true);
        menuOldCar.setSelected(false);
        menuHr.setSelected(false);

        viewCar.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);

        viewHr.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);

        reloadCurrentFragment();
    }

    @OnClick(R.id.menu_old_car)
    protected void onClickMenuOldCar(View view) {
        // Same as new-car mode except for carType 1, which onAmountChanged labels as old car.
        carType = 1;

        menuNewCar.setSelected(false);
        menuOldCar.setSelected(true);
        menuHr.setSelected(false);

        viewCar.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);

        viewHr.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);

        reloadCurrentFragment();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reloads the fragment of the newly selected page each time the user moves to another tab.
        reloadCurrentFragment();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAmountChanged(String status, int count) {
        // Called by the page fragments. An empty status leaves the status label as it was, but the
        // count always updates. For example, status "X" with carType 1 shows "X(" plus the old-car
        // text plus ")".
        if (!TextUtils.isEmpty(status)) {
            String car = getString(carType == 0 ? R.string.text_new_car : R.string.text_old_car);
            textStatus.setText(status + "(" + car + ")");
        }

        textCount.setText(getString(R.string.text_city_manage_amount_count, count));
    }

    @Override
    public void call() {
        // Reloads whichever page is shown now, which need not be the page that registered this
        // callback.
        this.reloadCurrentFragment();
    }

    /**
     * One page per cached status item, in list order, each titled with the item's status text.
     */
    private class StatusPagerAdapter extends FragmentPagerAdapter {

        private List<OperationStatus.OperationStatusItem> statusItems;
        private Context context;

        public StatusPagerAdapter(Context context, FragmentManager fm, List<OperationStatus.OperationStatusItem> items) {
            super(fm);
            this.context = context;
            this.statusItems = items;
        }

        @Override
        public int getCount() {
            return statusItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The arguments are fixed when the pager first creates a page, since
            // FragmentPagerAdapter reuses a fragment it already holds. carType is not among them,
            // so mode changes reach pages only through a reload.
            Bundle bundle = new Bundle();
            bundle.putInt("cityId", cityId);
            bundle.putInt("status", statusItems.get(position).getId());
            bundle.putInt("queryType", queryType);
            bundle.putString("time", date);
            bundle.putString("content", statusItems.get(position).getContent());
            CityAnalysisDetailsListFragment fragment = (CityAnalysisDetailsListFragment) Fragment.instantiate(context, CityAnalysisDetailsListFragment.class.getName(), bundle);
            // Every page reports its status and count here; only the page at the initially
            // selected tab also gets this activity as its Callback.
            fragment.setAmountListener(CityAnalysisDetailsActivity.this);

            if (position == selectedTabIndex) {
                fragment.setListener(CityAnalysisDetailsActivity.this);
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return statusItems.get(position).getStatus();
        }
    }

    /**
     * A row is either a header carrying group text or an employee item; the section adapter uses
     * this to pick the layout and the convert method that runs.
     */
    private class EmployeeListItem extends com.chad.library.adapter.base.entity.SectionEntity<OperationEmployee.OperationStart.OperationEmployeeItem> {

        public EmployeeListItem(OperationEmployee.OperationStart.OperationEmployeeItem object) {
            super(object);
        }

        public EmployeeListItem(boolean isHeader, String header) {
            super(isHeader, header);
        }
    }

    private class EmployeeListAdapter extends com.chad.library.adapter.base.BaseSectionQuickAdapter<EmployeeListItem> {

        public EmployeeListAdapter(int layoutResId, int headerResId, List<EmployeeListItem> data) {
            super(layoutResId, headerResId, data);
        }

        @Override
        protected void convertHead(com.chad.library.adapter.base.BaseViewHolder helper, EmployeeListItem item) {
            helper.setText(R.id.text_title, item.header);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, EmployeeListItem item) {
            // For employee rows item.t holds the employee; the null check skips any row without
            // one.
            final OperationEmployee.OperationStart.OperationEmployeeItem emp = item.t;

            if (emp != null) {
                CornerTextView textView = (CornerTextView) helper.getView(R.id.text_status);
                // Status codes 0, 1 and 2 each set a label and a colour. Any other code sets
                // neither, so a reused row keeps whatever it showed before.
                if (emp.getEmpStatus() == 0) {
                    textView.setText(getString(R.string.text_emp_leave));
                    textView.setBgColor(getResources().getColor(R.color.gray_CCCCCC));
                } else if (emp.getEmpStatus() == 1) {
                    textView.setText(getString(R.string.text_emp_normal));
                    textView.setBgColor(getResources().getColor(R.color.green_8DC5C2));
                } else if (emp.getEmpStatus() == 2) {
                    textView.setText(getString(R.string.text_emp_enter));
                    textView.setBgColor(getResources().getColor(R.color.brown_C4AB94));
                }

                helper.setText(R.id.text_name, emp.getName())
                        .setText(R.id.text_position, emp.getPositionDesc())
                        .setOnClickListener(R.id.click_view, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the employee screen with the id and name; that screen
                                // needs a non-zero id and a non-empty name.
                                Intent intent = new Intent(CityAnalysisDetailsActivity.this, CityAnalysisEmployeeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("empId", emp.getId());
                                bundle.putString("empName", emp.getName());
                                intent.putExtras(bundle);
                                CityAnalysisDetailsActivity.this.startActivity(intent);
                            }
                        });

                SimpleDraweeView headerView = (SimpleDraweeView) helper.getView(R.id.header_img);
                headerView.setImageURI(emp.getImageUrl());
            }
        }
    }
}
