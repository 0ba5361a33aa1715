/*
 * Shows one plan's totals for a month: a pie chart of order, return and archive counts in the list
 * header, then one row per city with three bars sized relative to each other. onCreate reads the
 * plan id, month and title from the launching Intent and builds the header, which sets the chart
 * field. It then configures the chart and calls onRefresh for the first load. onRefresh sends the
 * FinanceApi request; an accepted response feeds the totals to showPlanData and the city list to
 * the adapter, and pull-to-refresh calls the same method. The request handle is kept so onDestroy
 * can cancel it. Tapping a row whose getIsUnweave() is 1 opens PlanDetailsCityActivity with the
 * same extra keys this activity reads.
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
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.PlanAllInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.custom.NumberTopProgressBar;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Implementing OnRefreshListener lets the swipe gesture and the first load in onCreate share one
 * path, onRefresh.
 */
public class PlanDetailsAllActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.loading_view)
    protected RelativeLayout loadingView;
    @BindView(R.id.rv_list)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * A value of 0 means no id was passed, and onCreate then finishes the activity.
     */
    private int planId = 0;
    /**
     * time holds a yyyy-MM month string and is defaulted to the current month when absent; it is
     * also forwarded unchanged to the city screen. title is shown in the toolbar.
     */
    private String time = "", title = "";
    /**
     * Holds the most recent response accepted by handleApiError; a failed or rejected refresh
     * leaves it unchanged.
     */
    private PlanAllInfo planInfo;
    private PlanCityAdapter adapter;
    /**
     * Handle of the latest request; each refresh overwrites it, and onDestroy cancels whichever
     * one is stored.
     */
    private Call request;
    /**
     * Assigned by createHeaderView, so it is null until the header has been built.
     */
    private PieChart chart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_details_all);
        // Binding must follow setContentView so the annotated ids exist in the inflated layout.
        unbinder = ButterKnife.bind(this);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                planId = bundle.getInt("id", 0);
                time = bundle.getString("time", "");
                title = bundle.getString("title", "");
            }
        }
        // Without a plan id there is nothing to load, so the screen closes before any view setup
        // or request.
        if (planId == 0) {
            finish();
            return;
        }
        // A missing month falls back to the current one, in the same yyyy-MM form that the split
        // below expects.
        if (TextUtils.isEmpty(time)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
            time = simpleDateFormat.format(new Date());
        }
        // Takes the month part for the title: a time ending in "-03" gives "03", which the check
        // below turns into "3"; "-10" does not start with "0" and stays "10".
        String[] array = time.split("-");
        String month = array[1];
        if (month.startsWith("0")) {
            month = month.replace("0", "");
        }
        initToolbar(this);
        showToolbarTitle(getString(R.string.title_plan_details_all, title, month));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlanCityAdapter();
        // The header has to be created before initChart runs, because createHeaderView is what
        // assigns chart.
        adapter.addHeaderView(createHeaderView());
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        initChart();
        // The first load is a direct call to the refresh handler, so it shows the same loading and
        // error behaviour as a pull-to-refresh.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes Retrofit report the call to onFailure with isCanceled() true, which
        // that callback ignores, so no toast or view update runs on a destroyed activity.
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
    }

    /**
     * Configures the chart once, before any data exists; showPlanData attaches data later on each
     * refresh.
     */
    private void initChart() {
        // 数值为0时不绘制数值文字
        chart.setRenderer(new PieChartRenderer(chart,
                chart.getAnimator(), chart.getViewPortHandler()) {
            @Override
            public void drawValue(Canvas c, IValueFormatter formatter,
                                  float value, Entry entry, int dataSetIndex, float x,
                                  float y, int color) {
                if (value != 0.0F) {
                    super.drawValue(c, formatter, value, entry, dataSetIndex, x, y, color);
                }
            }
        });
        // 不使用百分比数值
        chart.setUsePercentValues(false);
        // 隐藏描述 Label
        Description description = chart.getDescription();
        description.setEnabled(false);
        // 饼状图距离上下左右的偏移量
        chart.setExtraOffsets(2.f, 2.f, 2.f, 8.f);
        // 孔（半径）
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(getResources().getColor(R.color.transparent));
        // The radii are percentages of the pie radius: a 56% hole inside a 60% circle leaves a
        // thin dark ring around the hole, drawn in black at alpha 25 out of 255.
        chart.setHoleRadius(56f);
        // 圆环（半径）
        chart.setTransparentCircleColor(Color.BLACK);
        chart.setTransparentCircleAlpha(25);
        chart.setTransparentCircleRadius(60f);
        // 设置描述文字开关
        chart.setDrawEntryLabels(false);
        //饼图中间文字开关
        chart.setDrawCenterText(false);
        // 旋转角度
        chart.setRotationAngle(180f);
        // 允许手动滑动转动饼状图
        chart.setRotationEnabled(true);
        // 禁止点击选择图形
        chart.setHighlightPerTapEnabled(false);
        // 自定义标注
        Legend legend = chart.getLegend();
        //设置标注为圆点
        legend.setForm(Legend.LegendForm.CIRCLE);
        // 标签显示在底部
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        // 标签水平居中
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        // 设置标签水平排列
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setWordWrapEnabled(true);
        legend.setFormSize(10f);
        legend.setTextSize(10f);
        // 标签文字颜色
        legend.setTextColor(getResources().getColor(R.color.black_6B6B6B));
        legend.setXOffset(20f);
        legend.setFormToTextSpace(6f);
        // This later call replaces the 10f form size set above, so the legend dots are drawn at
        // size 6.
        legend.setFormSize(6f);
        legend.setYEntrySpace(10f);

    }

    /**
     * Rebuilds the pie from the response totals on every refresh. Entries and colors pair up by
     * index: order uses the first color, return the second and archive the third.
     */
    private void showPlanData(PlanAllInfo planInfo) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        entries.add(new PieEntry(planInfo.getOrderNum(), getString(R.string.text_order_count)));
        entries.add(new PieEntry(planInfo.getReturnNum(), getString(R.string.text_return_count)));
        entries.add(new PieEntry(planInfo.getArchiveNum(), getString(R.string.text_archive_count)));

        PieDataSet dataSet = new PieDataSet(entries, "");
        // 饼图的颜色
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(getResources().getColor(R.color.orange_FD6636));
        colors.add(getResources().getColor(R.color.green_6BB62E));
        colors.add(getResources().getColor(R.color.brown_CB8A50));
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // Zero decimal places, so the counts print as whole numbers.
        data.setValueFormatter(new DefaultValueFormatter(0));
        data.setValueTextSize(14f);
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);

        // Clears any highlighted slice left from earlier data; invalidate then redraws with the
        // new data.
        chart.highlightValues(null);
        chart.invalidate();
    }

    /**
     * Inflated with a null parent, so any layout params on the header's root are not applied at
     * inflation; the adapter adds the view as its header.
     */
    private View createHeaderView() {
        View headerView = getLayoutInflater().inflate(
                R.layout.header_plan_details_all, null);
        chart = (PieChart) headerView.findViewById(R.id.pie_chart);
        return headerView;
    }

    @Override
    public void onRefresh() {
        // Each call stores the new Call in request, replacing the previous handle. Both callbacks
        // write to this activity's views.
        request = FinanceApi.getPlanAll(this, planId, new Callback<PlanAllInfo>() {
            @Override
            public void onResponse(Call<PlanAllInfo> call, Response<PlanAllInfo> response) {
                PlanAllInfo body = response.body();
                if (body != null) {
                    LogUtil.logKeyValue("getPlanAllInfo onResponse", body.toString());
                    // Data is applied only when handleApiError returns true for the response's
                    // error code, message and request id; otherwise the screen keeps its previous
                    // data.
                    if (AppUtils.handleApiError(PlanDetailsAllActivity.this,
                            "getPlanAllInfo", body.getErrorCode(), body.getErrorMsg(),
                            body.getRequestId())) {
                        planInfo = body;
                        showPlanData(planInfo);
                        adapter.setNewData(planInfo.getList());
                    }
                } else {
                    // Retrofit leaves body null for a non-2xx status or an empty body, and that
                    // case shows a generic request error.
                    Toast.makeText(PlanDetailsAllActivity.this,
                            getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
                // Runs after every response, accepted or not, so both the first-load overlay and
                // the refresh spinner are always cleared.
                loadingView.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<PlanAllInfo> call, Throwable t) {
                // When call.isCanceled() is true, no toast is shown and the loading state is left
                // unchanged.
                if (!call.isCanceled()) {
                    Toast.makeText(PlanDetailsAllActivity.this,
                            getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    loadingView.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Lists one PlanAllItem per row. It starts with no data, and onRefresh replaces its whole list
     * through setNewData.
     */
    public class PlanCityAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<PlanAllInfo.PlanAllItem> {

        public PlanCityAdapter() {
            super(R.layout.item_plan_details_city_item, null);
        }

        /**
         * Sorts the varargs array in place and returns its last element. Every call passes two or
         * three ints, so the array is never empty, and because the array is built for the call,
         * sorting leaves the item's values untouched.
         */
        private int findMax(int... array) {
            Arrays.sort(array);
            return array[array.length - 1];
        }

        /**
         * Sizes the bars by layout weight relative to the largest count. The largest bar, or all
         * bars tied for largest, gets 10, and each other bar gets value/max/2*10 + 5, so weights
         * stay between 5 and 10. Example: order 40, return 20, archive 10 gives order 10, return
         * 7.5 and archive 6.25. Every path assigns all three bars, which matters because recycled
         * rows would otherwise keep the previous item's weights.
         */
        private void setBarWeights(final PlanAllInfo.PlanAllItem item,
                                   NumberTopProgressBar progressOrder,
                                   NumberTopProgressBar progressReturn,
                                   NumberTopProgressBar progressArchive) {

            int max = findMax(item.getOrderNum(), item.getReturnNum(), item.getArchiveNum());
            // Three equal counts, including all zero, take this branch. When the counts are
            // non-negative, max is therefore never 0 in the divisions that follow.
            if (max == item.getOrderNum() && max == item.getReturnNum()
                    && max == item.getArchiveNum()) {
                // A width of 0 in a horizontal LinearLayout lets the weight alone decide each
                // bar's share of the row.
                progressOrder.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 10f));
                progressReturn.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 10f));
                progressArchive.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 10f));
            } else if (max == item.getOrderNum() && max == item.getReturnNum()) {
                // Two counts tie for the maximum, so only the third bar is scaled: archive 15 with
                // a max of 30 gives 2.5 + 5 = 7.5.
                float o = (float) item.getArchiveNum() / max / 2 * 10;
                progressOrder.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 10f));
                progressReturn.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 10f));
                progressArchive.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, o + 5f));
            } else if (max == item.getOrderNum() && max == item.getArchiveNum()) {
                float o = (float) item.getReturnNum() / max / 2 * 10;
                progressOrder.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 10f));
                progressReturn.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, o + 5f));
                progressArchive.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 10f));
            } else if (max == item.getReturnNum() && max == item.getArchiveNum()) {
                float o = (float) item.getOrderNum() / max / 2 * 10;
                progressOrder.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, o + 5f));
                progressReturn.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 10f));
                progressArchive.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 10f));
            } else if (max == item.getOrderNum()) {
                // Order alone is largest. findMax ranks the other two so the larger one uses
                // firstO, but both weights come from the same value/max formula.
                progressOrder.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 10f));
                int firsNum = findMax(item.getReturnNum(), item.getArchiveNum());
                float firstO = (float) firsNum / max / 2 * 10;
                // Equal remaining counts share one weight; for example, both at half of max get
                // 7.5.
                if (firsNum == item.getReturnNum() && firsNum == item.getArchiveNum()) {
                    progressReturn.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, firstO + 5f));
                    progressArchive.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, firstO + 5f));
                } else if (firsNum == item.getReturnNum()) {
                    float o = (float) item.getArchiveNum() / max / 2 * 10;
                    progressReturn.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, firstO + 5f));
                    progressArchive.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, o + 5f));
                } else if (firsNum == item.getArchiveNum()) {
                    float o = (float) item.getReturnNum() / max / 2 * 10;
                    progressReturn.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, o + 5f));
                    progressArchive.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, firstO + 5f));
                }
            } else if (max == item.getReturnNum()) {
                // Same scheme as the order branch, with return as the largest bar.
                progressReturn.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 10f));
                int firsNum = findMax(item.getOrderNum(), item.getArchiveNum());
                float firstO = (float) firsNum / max / 2 * 10;
                if (firsNum == item.getOrderNum() && firsNum == item.getArchiveNum()) {
                    progressOrder.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, firstO + 5f));
                    progressArchive.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, firstO + 5f));
                } else if (firsNum == item.getOrderNum()) {
                    float o = (float) item.getArchiveNum() / max / 2 * 10;
                    progressOrder.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, firstO + 5f));
                    progressArchive.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, o + 5f));
                } else if (firsNum == item.getArchiveNum()) {
                    float o = (float) item.getOrderNum() / max / 2 * 10;
                    progressOrder.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, o + 5f));
                    progressArchive.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, firstO + 5f));
                }
            } else if (max == item.getArchiveNum()) {
                // Same scheme with archive as the largest bar: archive 8, order 4 and return 2
                // give order 4/8/2*10 + 5 = 7.5 and return 2/8/2*10 + 5 = 6.25.
                progressArchive.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 10f));
                int firsNum = findMax(item.getOrderNum(), item.getReturnNum());
                float firstO = (float) firsNum / max / 2 * 10;
                if (firsNum == item.getOrderNum() && firsNum == item.getReturnNum()) {
                    progressOrder.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, firstO + 5f));
                    progressReturn.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, firstO + 5f));
                } else if (firsNum == item.getOrderNum()) {
                    float o = (float) item.getReturnNum() / max / 2 * 10;
                    progressOrder.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, firstO + 5f));
                    progressReturn.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, o + 5f));
                } else if (firsNum == item.getReturnNum()) {
                    float o = (float) item.getOrderNum() / max / 2 * 10;
                    progressOrder.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, o + 5f));
                    progressReturn.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, firstO + 5f));
                }
            }
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final PlanAllInfo.PlanAllItem item) {
            NumberTopProgressBar progressOrder = (NumberTopProgressBar) helper.getView(R.id.progress_order),
                    progressReturn = (NumberTopProgressBar) helper.getView(R.id.progress_return),
                    progressArchive = (NumberTopProgressBar) helper.getView(R.id.progress_archive);

            setBarWeights(item, progressOrder, progressReturn, progressArchive);

            // Rate labels and progress appear only when getIsUnweave() is 1; every other row shows
            // empty bars with hidden labels.
            if (item.getIsUnweave() == 1) {
                progressOrder.setProgressTextVisibility(
                        NumberProgressBar.ProgressTextVisibility.Visible);
                progressReturn.setProgressTextVisibility(
                        NumberProgressBar.ProgressTextVisibility.Visible);
                progressArchive.setProgressTextVisibility(
                        NumberProgressBar.ProgressTextVisibility.Visible);
                // Rates are rounded to the nearest whole percent before being set, e.g. 66.5
                // becomes 67.
                progressOrder.setProgress((int) Math.round(item.getOrderRate()));
                progressReturn.setProgress((int) Math.round(item.getReturnRate()));
                progressArchive.setProgress((int) Math.round(item.getArchiveRate()));
            } else {
                progressOrder.setProgressTextVisibility(
                        NumberProgressBar.ProgressTextVisibility.Invisible);
                progressReturn.setProgressTextVisibility(
                        NumberProgressBar.ProgressTextVisibility.Invisible);
                progressArchive.setProgressTextVisibility(
                        NumberProgressBar.ProgressTextVisibility.Invisible);
                progressOrder.setProgress(0);
                progressReturn.setProgress(0);
                progressArchive.setProgress(0);
            }
            // 是否点击 （如果没有计划数据则不能点击）
            final boolean canClick = !(item.getOrderNum() == 0 && item.getReturnNum() == 0 && item.getArchiveNum() == 0);
            // The tag image appears only on rows that have some counts but a getIsUnweave() of 0,
            // which are the same rows whose tap shows the toast below. All three counts share one
            // format string.
            helper.setText(R.id.text_city, item.getCityName())
                    .setVisible(R.id.img_unweave_tag, (item.getIsUnweave() == 0) && canClick)
                    .setText(R.id.text_order_count, getString(R.string.text_analysis_order_num, item.getOrderNum()))
                    .setText(R.id.text_return_count, getString(R.string.text_analysis_order_num, item.getReturnNum()))
                    .setText(R.id.text_archive_count, getString(R.string.text_analysis_order_num, item.getArchiveNum()))
                    .setOnClickListener(R.id.click_view, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Rows whose three counts are all zero ignore taps entirely.
                            if (canClick) {
                                // 如果时非融合数据，弹出提示
                                if (item.getIsUnweave() == 0) {
                                    Toast.makeText(PlanDetailsAllActivity.this,
                                            getString(R.string.error_city_plan_not_unweave)
                                            , Toast.LENGTH_SHORT).show();
                                } else {
                                    // Passes the same extra keys this activity reads in onCreate.
                                    // The city's id and name take the place of the plan's, and
                                    // time carries the already resolved month.
                                    Intent intent = new Intent(PlanDetailsAllActivity.this,
                                            PlanDetailsCityActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("id", item.getId());
                                    bundle.putString("time", time);
                                    bundle.putString("title", item.getCityName());
                                    intent.putExtras(bundle);
                                    // The city screen is started for a result under request code
                                    // 1234.
                                    startActivityForResult(intent, 1234);
                                }
                            }
                        }
                    });
        }
    }
}
