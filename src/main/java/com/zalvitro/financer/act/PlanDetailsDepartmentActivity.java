/*
 * Shows one plan's per-department breakdown: a header pie chart of the plan's order, return and
 * archive totals above a pull-to-refresh list of departments, where each row has three
 * proportionally sized progress bars. onCreate reads the plan id, time and title from the
 * launching intent, builds the list with the chart header, configures the chart and then calls
 * onRefresh. onRefresh fetches the data through FinanceApi. A successful response feeds fillChart
 * and the adapter, and any response or non-cancelled failure hides the loading view and the
 * refresh spinner. Tapping a department with a non-zero count either opens its personal details or
 * shows a toast, depending on its isUnweave flag.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.PlanDepartmentInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.custom.NumberTopProgressBar;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * 部门明细界面
 */
public class PlanDetailsDepartmentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /** 加载动画视图 */
    @BindView(R.id.loading_view)
    protected RelativeLayout loadingView;

    /** 列表 */
    @BindView(R.id.rv_list)
    protected RecyclerView mRecyclerView;

    /** 刷新布局 */
    @BindView(R.id.swipeLayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /** 计划ID */
    private int planId = 0;

    /** 时间 */
    private String time = "";

    /** 标题 */
    private String title = "";

    /**
     * The most recent request started by onRefresh; each refresh overwrites it, so only the latest
     * one can be cancelled in onDestroy.
     */
    private retrofit2.Call call;
    /** 适配器 */
    private PlanDetailsDepartmentAdapter adapter;

    /**
     * Last response accepted by AppUtils.handleApiError; it is set only in onResponse, just before
     * the chart and the list are refilled from it.
     */
    private PlanDepartmentInfo departmentInfo;
    /**
     * Binds each department item to a row holding three NumberTopProgressBar bars (order, return,
     * archive), their counts, a name, an avatar and a click target. Bar widths come from updateBar
     * and bar fill from the item's rates.
     */
    public class PlanDetailsDepartmentAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<PlanDepartmentInfo.PlanDepartmentItem> {

        /**
         * Gets the largest value by sorting the given array in place and reading its last element.
         * Callers always pass a freshly built array of two or three values, so the item's own
         * values are untouched.
         */
        private int maxOf(int... data) {
            Arrays.sort(data);
            return data[data.length - 1];
        }

        /**
         * Sets each bar's layout weight; the width is 0, so the weight alone decides its share of
         * the row. Every bar holding the largest count gets 10, and every other bar gets 5 plus
         * five times its count over the largest, so weights run from 5 to 10. Example: order 8,
         * return 4, archive 2 gives max 8, bar1 10, bar2 5 + 4/8/2*10 = 7.5, bar3 5 + 2/8/2*10 =
         * 6.25. When all three are equal, including all zero, every bar gets 10 and no division
         * happens.
         */
        private void updateBar(final PlanDepartmentInfo.PlanDepartmentItem item,
                                            NumberTopProgressBar bar1,
                                            NumberTopProgressBar bar2,
                                            NumberTopProgressBar bar3) {
            int max = maxOf(new int[] { item.getOrderNum(), item.getReturnNum(), item.getArchiveNum() });
            if (max == item.getOrderNum() && max == item.getReturnNum() && max == item.getArchiveNum()) {
                // 所有都是相等的
                bar1.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                bar2.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                bar3.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
            } else if (max == item.getOrderNum() && max == item.getReturnNum()) {
                // 第一和第二相等
                float width = (float) item.getArchiveNum() / max / 2 * 10;
                // With order and return tied at the maximum, only archive is scaled. For example,
                // archive 3 against max 6 gives 3/6/2*10 = 2.5, so bar3 gets weight 7.5.
                bar1.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                bar2.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                bar3.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + width));
            } else if (max == item.getOrderNum() && max == item.getArchiveNum()){
                // 第一和第三相等
                float width = (float) item.getReturnNum() / max / 2 * 10;
                // Order and archive tied at the maximum, so only the return bar is scaled against
                // max.
                bar1.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                bar2.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + width));
                bar3.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
            } else if (max == item.getReturnNum() && max == item.getArchiveNum()){
                // 第二和第三相等
                float width = (float) item.getOrderNum() / max / 2 * 10;
                // Return and archive tied at the maximum, so only the order bar is scaled against
                // max.
                bar1.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + width));
                bar2.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                bar3.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
            } else {
                // A single maximum: that bar is fixed at 10, and temp, the larger of the other two
                // counts, decides which of them uses width and which uses width1, its own scaled
                // value.
                if (max == item.getOrderNum()) {
                    bar1.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                    int temp = maxOf(new int[]{item.getReturnNum(), item.getArchiveNum()});
                    float width = (float) temp / max / 2 * 10;
                    // When the two smaller counts are equal, both bars get the same weight, 5 +
                    // width.
                    if (temp == item.getReturnNum() && temp == item.getArchiveNum()) {
                        bar2.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + width));
                        bar3.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + width));
                    } else if (temp == item.getReturnNum()) {
                        float width1 = (float) item.getArchiveNum() / max / 2 * 10;
                        bar2.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + width));
                        bar3.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + width1));
                    }else if (temp == item.getArchiveNum()) {
                        float width1 = (float) item.getReturnNum() / max / 2 * 10;
                        bar2.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + width1));
                        bar3.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + width));
                    }
                }else if (max == item.getReturnNum()) {
                    bar2.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                    // Same scheme with return as the sole maximum, scaling order and archive
                    // against it.
                    int temp = maxOf(new int[]{item.getOrderNum(), item.getArchiveNum()});
                    float width = (float) temp / max / 2 * 10;
                    if (temp == item.getOrderNum() && temp == item.getArchiveNum()) {
                        bar1.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + width));
                        bar3.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + width));
                    } else if (temp == item.getOrderNum()) {
                        float width1 = (float) item.getArchiveNum() / max / 2 * 10;
                        bar1.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + width));
                        bar3.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + width1));
                    }else if (temp == item.getArchiveNum()) {
                        float width1 = (float) item.getOrderNum() / max / 2 * 10;
                        bar1.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + width1));
                        bar3.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + width));
                    }
                }else if (max == item.getArchiveNum()) {
                    bar3.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                    // Same scheme with archive as the sole maximum, scaling order and return
                    // against it.
                    int temp = maxOf(new int[]{item.getOrderNum(), item.getReturnNum()});
                    float width = (float) temp / max / 2 * 10;
                    if (temp == item.getOrderNum() && temp == item.getReturnNum()) {
                        bar1.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + width));
                        bar2.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + width));
                    } else if (temp == item.getOrderNum()) {
                        float width1 = (float) item.getReturnNum() / max / 2 * 10;
                        bar1.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + width));
                        bar2.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + width1));
                    }else if (temp == item.getReturnNum()) {
                        float width1 = (float) item.getOrderNum() / max / 2 * 10;
                        bar1.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + width1));
                        bar2.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + width));
                    }
                }
            }
        }

        /**
         * Fills one row: the bar weights first, then progress and text, then the click handling
         * and the avatar.
         */
        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final PlanDepartmentInfo.PlanDepartmentItem item) {
            // The bars are looked up by view id and passed to updateBar in the order order,
            // return, archive, which matches bar1, bar2 and bar3 there.
            NumberTopProgressBar mNumberTopProgressBar1 = (NumberTopProgressBar) helper.getView(R.id.progress_order);
            NumberTopProgressBar mNumberTopProgressBar2 = (NumberTopProgressBar) helper.getView(R.id.progress_return);
            NumberTopProgressBar mNumberTopProgressBar3 = (NumberTopProgressBar) helper.getView(R.id.progress_archive);

            updateBar(item, mNumberTopProgressBar1, mNumberTopProgressBar2, mNumberTopProgressBar3);

            // A row reacts to taps, and can show the confirm tag, only when at least one of its
            // three counts is non-zero. The value is final so the click listener can capture it.
            final boolean showClick = item.getOrderNum() != 0 || item.getReturnNum() != 0 || item.getArchiveNum() != 0;
            // With isUnweave equal to 1, the bars show their rate as text and as a progress
            // rounded to the nearest whole number; for example, a rate of 42.6 gives 43. Any other
            // value hides the text and empties the bars, whatever the rates are.
            if (item.getIsUnweave() == 1) {
                mNumberTopProgressBar1.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Visible);
                mNumberTopProgressBar2.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Visible);
                mNumberTopProgressBar3.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Visible);

                mNumberTopProgressBar1.setProgress((int) Math.round(item.getOrderRate()));
                mNumberTopProgressBar2.setProgress((int) Math.round(item.getReturnRate()));
                mNumberTopProgressBar3.setProgress( (int) Math.round(item.getArchiveRate()));
            } else {
                mNumberTopProgressBar1.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
                mNumberTopProgressBar2.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
                mNumberTopProgressBar3.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);

                mNumberTopProgressBar1.setProgress(0);
                mNumberTopProgressBar2.setProgress(0);
                mNumberTopProgressBar3.setProgress(0);
            }
            // The confirm tag image shows only for a row with isUnweave 0 and some non-zero count.
            // All three count texts reuse one format string, text_analysis_order_num.
            helper.setText(R.id.text_name, item.getName())
                    .setVisible(R.id.img_plan_confirm_tag, item.getIsUnweave() == 0 && showClick)
                    .setText(R.id.text_order_count, getString(R.string.text_analysis_order_num, item.getOrderNum()))
                    .setText(R.id.text_return_count, getString(R.string.text_analysis_order_num, item.getReturnNum()))
                    .setText(R.id.text_archive_count, getString(R.string.text_analysis_order_num, item.getArchiveNum()))
                    .setOnClickListener(R.id.click_view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rows with every count at zero ignore taps. Of the rest, isUnweave 0
                            // shows a toast, and any other value opens
                            // PlanDetailsPersonalActivity.
                            if (showClick) {
                                if (item.getIsUnweave() == 0) {
                                    Toast.makeText(PlanDetailsDepartmentActivity.this,
                                            getString(R.string.error_personal_plan_not_unweave),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // The personal screen gets the item's id, this screen's time
                                    // (already filled in by onCreate when it was empty) and the
                                    // item's name as its title. It is started for a result with
                                    // request code 1234.
                                    Intent intent = new Intent(PlanDetailsDepartmentActivity.this, PlanDetailsPersonalActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("id", item.getId());
                                    bundle.putString("time", time);
                                    bundle.putString("title", item.getName());
                                    intent.putExtras(bundle);
                                    PlanDetailsDepartmentActivity.this.startActivityForResult(intent, 1234);
                                }
                            }
                        }
                    });
            // The avatar is loaded by Fresco's SimpleDraweeView from the item's image URL.
            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.header_img);
            draweeView.setImageURI(item.getImageUrl());
        }

        /**
         * Rows use the item_plan_details_personal_item layout. The list starts with no data and is
         * filled by setNewData in onRefresh.
         */
        public PlanDetailsDepartmentAdapter() {
            super(R.layout.item_plan_details_personal_item, null);
        }

    }

    /** 图表信息 */
    private PieChart pieChart;

    /**
     * Configures the pie chart as a ring showing raw counts; pieChart must already be set by
     * createHeaderView. The overridden renderer draws a slice's value label only when the value is
     * non-zero, so an empty category leaves no 0 on the chart.
     */
    private void setupChart() {
        pieChart.setRenderer(new PieChartRenderer(pieChart, pieChart.getAnimator(), pieChart.getViewPortHandler()) {
            @Override
            public void drawValue(Canvas c, IValueFormatter formatter, float value, Entry entry, int dataSetIndex, float x, float y, int index) {
                // 数值为 0 时不绘制
                if (value != 0) {
                    super.drawValue(c, formatter, value, entry, dataSetIndex, x, y, index);
                }
            }
        });
        // Values stay as raw counts rather than percentages, and the DefaultValueFormatter(0) in
        // fillChart prints them with no decimals.
        pieChart.setUsePercentValues(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(2, 2, 2, 8);
        // A 56 percent hole inside a 60 percent translucent black circle leaves a thin shaded band
        // around the hole, and the transparent hole color lets the background show through.
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(getResources().getColor(R.color.transparent));
        pieChart.setHoleRadius(56);
        pieChart.setTransparentCircleColor(Color.BLACK);
        pieChart.setTransparentCircleAlpha(25);
        pieChart.setTransparentCircleRadius(60f);
        pieChart.setDrawEntryLabels(false);
        pieChart.setDrawCenterText(false);

        // The first slice starts at 180 degrees. Touch rotation stays on while tap highlighting is
        // off, so a tap never selects a slice.
        pieChart.setRotationAngle(180);
        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(false);

        // With entry labels off, the legend names the slices: small circles centred along the
        // bottom, wrapping when the labels do not fit on one line. setFormSize is called twice,
        // and the later call, 6f, is the size in effect.
        Legend l = pieChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setWordWrapEnabled(true);
        l.setFormSize(10f);
        l.setTextSize(10f);
        l.setTextColor(getResources().getColor(R.color.black_6B6B6B));
        l.setXOffset(20f);
        l.setFormToTextSpace(6f);
        l.setFormSize(6f);
        l.setYEntrySpace(10f);
    }

    /**
     * 填充数据
     * @param info 信息
     */
    private void fillChart(PlanDepartmentInfo info) {
        // Three entries in fixed order (order, return, archive), each labelled for the legend. The
        // colors list below follows the same order, so its first color goes to orders.
        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(info.getOrderNum(), getString(R.string.text_order_count)));
        entries.add(new PieEntry(info.getReturnNum(), getString(R.string.text_return_count)));
        entries.add(new PieEntry(info.getArchiveNum(), getString(R.string.text_archive_count)));

        PieDataSet dataSet = new PieDataSet(entries, "");

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.orange_FD6636));
        colors.add(getResources().getColor(R.color.green_6BB62E));
        colors.add(getResources().getColor(R.color.brown_CB8A50));

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new DefaultValueFormatter(0));
        data.setValueTextSize(14f);
        data.setValueTextColor(Color.WHITE);
        // New data replaces the previous chart contents on each refresh, and clearing highlights
        // then invalidating redraws with the new values.
        pieChart.setData(data);
        // undo all highlights
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * Inflates the list header without a parent and keeps its PieChart in pieChart, which
     * setupChart and fillChart use, so this must run before either of them.
     */
    private View createHeaderView() {
        // 创建头部视图
        View view = getLayoutInflater().inflate(R.layout.header_plan_details_department, null);
        pieChart = (PieChart) view.findViewById(R.id.pie_chart);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_plan_details_department);
        // The binding fills loadingView, mRecyclerView and mSwipeRefreshLayout, which are used
        // below.
        unbinder = ButterKnife.bind(this);

        // Missing extras leave the defaults: id 0, and an empty time and title.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                planId = bundle.getInt("id", 0);
                time = bundle.getString("time", "");
                title = bundle.getString("title", "");
            }
        }

        // A plan id of 0, whether from missing extras or a zero value, closes the screen before
        // any list setup or request.
        if (planId == 0) {
            finish();
            return;
        }

        // time is read as yyyy-MM; when it is empty, it becomes the current month in that form and
        // is later passed on to the personal screen.
        if (TextUtils.isEmpty(time)) {
            SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM");
            time = dataFormat.format(new Date());
        }
        // The month part after the dash is shown without its leading zero, so 07 becomes 7.
        // replace removes every 0, but this branch only runs when the month starts with 0.
        String[] times = time.split("-");
        String timeValue = times[1];
        if (timeValue.startsWith("0")) {
            timeValue = timeValue.replace("0", "");
        }

        // The toolbar title combines the plan title with that month number through
        // title_plan_details_department.
        initToolbar(this);
        // 设置标题
        showToolbarTitle(getString(R.string.title_plan_details_department, title, timeValue));

        // The header is added before the adapter is attached, and creating it assigns pieChart,
        // which setupChart below needs.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlanDetailsDepartmentAdapter();
        adapter.addHeaderView(createHeaderView());
        mRecyclerView.setAdapter(adapter);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        // 设置图表
        setupChart();

        // The first load runs after the chart is configured, so fillChart draws into a set-up
        // chart. The loading view stays visible until a callback hides it.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // Only the latest request is held, so only that one is cancelled here.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    /**
     * Starts a request for the plan's departments and stores it in call; this serves both the
     * first load and every swipe refresh.
     */
    @Override
    public void onRefresh() {
        call = FinanceApi.getPlanDepartments(this, planId, new Callback<PlanDepartmentInfo>() {
            @Override
            public void onResponse(retrofit2.Call<PlanDepartmentInfo> call, Response<PlanDepartmentInfo> response) {
                // A null body counts as a request error. A non-null body updates the chart and the
                // list only when AppUtils.handleApiError returns true for its error code, message
                // and request id.
                PlanDepartmentInfo info = response.body();
                if (info != null) {
                    LogUtil.logKeyValue("getPlanDepartmentInfo onResponse", info.toString());
                    if (AppUtils.handleApiError(PlanDetailsDepartmentActivity.this, "getPlanDepartmentInfo",
                            info.getErrorCode(), info.getErrorMsg(), info.getRequestId())) {

                        departmentInfo = info;
                        // 填充数据
                        fillChart(departmentInfo);
                        adapter.setNewData(departmentInfo.getList());
                    }
                } else {
                    Toast.makeText(PlanDetailsDepartmentActivity.this,
                            getString(R.string.request_error),
                            Toast.LENGTH_SHORT).show();
                }
                // Both the null and non-null paths reach this point, so a response always clears
                // the loading view and the spinner.
                loadingView.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(retrofit2.Call<PlanDepartmentInfo> call, Throwable t) {
                // When call.isCanceled() is true, the failure is silent and the loading view and spinner
                // are left as they are.
                if (!call.isCanceled()) {
                    // A failure that was not cancelled shows a network error toast and clears the
                    // loading state, the same way onResponse does.
                    Toast.makeText(PlanDetailsDepartmentActivity.this,
                            getString(R.string.network_error),
                            Toast.LENGTH_SHORT).show();
                    loadingView.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
