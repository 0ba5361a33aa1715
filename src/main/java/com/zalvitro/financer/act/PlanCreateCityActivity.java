/*
 * Shows a city plan for one month. onCreate reads a plan id, month, title and three counts from
 * the intent extras, and closes the screen at once when the id is 0. Otherwise it builds a toolbar
 * title from the month and fills a list with two fixed car-type rows. That list sits under a
 * header whose pie chart shows the three counts. The header must be inflated first, because it
 * assigns pieChart, which setupChart and loadChartData then use. Tapping the toolbar's unweave
 * view opens PlanEditCityActivity for result, and a 1234/1234 result is passed back to this
 * screen's caller.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.model.PlanCityInfo;
import com.zalvitro.financer.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 城市计划，车型业务
 */
public class PlanCreateCityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by PlanCreateCityActivity_ViewBinding during ButterKnife.bind in onCreate, so it is
     * usable only after that call.
     */
    @BindView(R.id.rv_list)
    protected RecyclerView mRecyclerView;     // 车型业务
    /**
     * Not bound by ButterKnife, because the chart lives in the list header layout;
     * createHeaderView assigns it and it stays null until then.
     */
    protected PieChart pieChart;                // 饼形图

    /**
     * A value of 0 means no plan was passed, and onCreate then finishes without building any
     * views.
     */
    private int planId = 0;
    /**
     * Expected in yyyy-MM form; onCreate fills in the current month when it arrives empty.
     */
    private String time = "";
    private String title = "";
    /**
     * These three counts are the pie slice values and are passed unchanged to the edit screen.
     */
    private int orderNum = 0;
    private int returnNum = 0;
    private int archiveNum = 0;

    /**
     * Its list backs the adapter and holds exactly two placeholder rows, added in onCreate.
     */
    private PlanCityInfo planInfo;
    private PlanItemAdapter adapter;

    private void setupChart() {

        // The renderer is replaced so that drawValue skips zero values; with counts 5, 0, 3 only
        // the labels 5 and 3 are painted, and no "0" appears on an empty slice.
        pieChart.setRenderer(new PieChartRenderer(pieChart, pieChart.getAnimator(), pieChart.getViewPortHandler()) {

            // 数值为 0 时不绘制
            @Override
            public void drawValue(Canvas canvas, IValueFormatter formatter, float value, Entry entry, int dataSetIndex, float x, float y, int valueTextColor) {
                if (value != 0) super.drawValue(canvas, formatter, value, entry, dataSetIndex, x, y, valueTextColor);
            }
        });
        // Slices show raw counts rather than percentages; together with DefaultValueFormatter(0) a
        // count of 12 is labelled "12".
        pieChart.setUsePercentValues(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(2, 2, 2, 8);

        // The hole spans 56% of the radius, and the translucent black ring extends to 60%, leaving
        // a thin shaded band around the hole.
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(getResources().getColor(R.color.transparent));
        pieChart.setHoleRadius(56f);
        pieChart.setTransparentCircleColor(Color.BLACK);
        pieChart.setTransparentCircleAlpha(25);
        pieChart.setTransparentCircleRadius(60f);

        // Slice names are not drawn on the chart; the legend below carries the labels instead.
        pieChart.setDrawEntryLabels(false);
        pieChart.setDrawCenterText(false);

        // The first slice (the order count) starts at 180 degrees; dragging can still rotate the
        // chart, but taps do not highlight slices.
        pieChart.setRotationAngle(180);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(false);

        // The legend is a centred horizontal row under the chart with small circular markers, and
        // it wraps when the three labels do not fit.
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
     * Builds three slices in a fixed order (order, return, archive) from the count fields and
     * replaces whatever data the chart held.
     */
    private void loadChartData(PlanCityInfo data) {

        List<PieEntry> entries = new ArrayList<PieEntry>();
        entries.add(new PieEntry(orderNum, getString(R.string.text_order_count)));
        entries.add(new PieEntry(returnNum, getString(R.string.text_return_count)));
        entries.add(new PieEntry(archiveNum, getString(R.string.text_archive_count)));

        PieDataSet dataSet = new PieDataSet(entries, "");
        List<Integer> colors = new ArrayList<Integer>();
        colors.add(getResources().getColor(R.color.orange_FD6636));
        colors.add(getResources().getColor(R.color.green_6BB62E));
        colors.add(getResources().getColor(R.color.brown_CB8A50));
        // Colours are matched to entries by index: orange for the order count, green for the
        // return count, brown for the archive count.
        dataSet.setColors(colors);

        PieData pieData = new PieData(dataSet);
        // Zero decimal places, so a value of 7.0 is drawn as "7".
        pieData.setValueFormatter(new DefaultValueFormatter(0));
        pieData.setValueTextSize(14);
        pieData.setValueTextColor(Color.WHITE);
        pieChart.setData(pieData);
        pieChart.highlightValues(null);             // 撤销上次点击的突出显示
        pieChart.invalidate();     // 刷新图表
    }

    /**
     * Inflates the list header with no parent and captures its PieChart; this must run before
     * setupChart, or pieChart is null.
     */
    private View createHeaderView() {
        View header = getLayoutInflater().inflate(
                R.layout.header_plan_create_city, null);

        pieChart = (PieChart) header.findViewById(R.id.pie_chart);

        return header;
    }

    /**
     * Wires the back and unweave clicks to onClick and sets a title made from the plan title and
     * the month number.
     */
    private void setupToolbar(View parentView) {

        titleView = (TextView) parentView.findViewById(R.id.toolbar_title);

        ImageView backView = (ImageView) parentView.findViewById(R.id.toolbar_back);
        TextView unweaveView = (TextView) parentView.findViewById(R.id.toolbar_unweave);

        backView.setOnClickListener(this);
        unweaveView.setOnClickListener(this);

        // Requires time to contain a dash, so that index 1 exists; the default set in onCreate
        // always has one.
        String[] strArray = time.split("-");
        String month = strArray[1];
        // Drops the leading zero so that a month part of "03" shows as "3" in the title.
        if (month.startsWith("0")) {
            month = month.replace("0", "");
        }
        titleView.setText(getString(R.string.title_plan_create_city, title, month));
        setCustomActionBarView(parentView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The edit screen is started with request 1234; when it answers with 1234, this screen
        // reports the same code to its own caller and closes, so the whole chain returns together.
        if (requestCode == 1234 && resultCode == 1234) {
            setResult(1234);
            finish();
        } else {
            // Any other request or result code goes to the base handling unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_unweave: {

                // Passes on every extra this screen received, under the same keys, so the edit
                // screen sees the same plan, month and counts.
                Intent intent = new Intent(PlanCreateCityActivity.this, PlanEditCityActivity.class);
                Bundle extras = new Bundle();
                extras.putInt("id", planId);
                extras.putString("time", time);
                extras.putString("title", title);
                extras.putInt("orderNum", orderNum);
                extras.putInt("returnNum", returnNum);
                extras.putInt("archiveNum", archiveNum);
                intent.putExtras(extras);
                // The request code must stay 1234 to match the check in onActivityResult.
                startActivityForResult(intent, 1234);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_create_city);
        // Creates the view binding, which fills mRecyclerView; the returned Unbinder is kept in
        // the inherited unbinder field.
        unbinder = ButterKnife.bind(this);

        // Created before the id check, but only used on the non-zero id path.
        planInfo = new PlanCityInfo();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                planId = extras.getInt("id", 0);
                time = extras.getString("time", "");
                title = extras.getString("title", "");
                orderNum = extras.getInt("orderNum", 0);
                returnNum = extras.getInt("returnNum", 0);
                archiveNum = extras.getInt("archiveNum", 0);
            }
        }

        // finish() does not stop onCreate, so the else branch is what keeps the rest of the setup
        // from running.
        if (planId == 0) {
            finish();
        } else {

            if (TextUtils.isEmpty(time)) {
                // Falls back to the current month, producing yyyy-MM text that the split in
                // setupToolbar can parse.
                time = new SimpleDateFormat("yyyy-MM").format(new Date());
            }

            // Adds one row with carType 0 and one with carType 1; the adapter turns these into the
            // two car-type labels.
            PlanCityInfo.PlanCityItem newItem = new PlanCityInfo.PlanCityItem();
            newItem.setCarType(0);
            planInfo.getList().add(newItem);
            PlanCityInfo.PlanCityItem oldItem = new PlanCityInfo.PlanCityItem();
            oldItem.setCarType(1);
            planInfo.getList().add(oldItem);

            // initToolbar runs before the custom toolbar view is inflated and handed over in
            // setupToolbar.
            initToolbar(PlanCreateCityActivity.this);
            View toolbar = getLayoutInflater().inflate(R.layout.toolbar_plan_create_city, null);
            setupToolbar(toolbar);

            // The header is added before setAdapter, and creating it assigns pieChart ahead of the
            // chart setup below.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new PlanItemAdapter(planInfo.getList());
            adapter.addHeaderView(createHeaderView());
            mRecyclerView.setAdapter(adapter);

            // Styling is applied before data is set, so that loadChartData renders with the custom
            // renderer and formatter.
            setupChart();
            loadChartData(planInfo);
        }
    }

    /**
     * Renders one item_plan_create_business_item row per PlanCityItem and sets only its car-type
     * text.
     */
    public class PlanItemAdapter extends BaseQuickAdapter<PlanCityInfo.PlanCityItem> {

        public PlanItemAdapter(List<PlanCityInfo.PlanCityItem> data) {
            super(R.layout.item_plan_create_business_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PlanCityInfo.PlanCityItem item) {
            // carType 0 shows text_plan_car_type_new; any other value, including 1, shows
            // text_plan_car_type_old.
            helper.setText(R.id.text_car_type_plan, item.getCarType() == 0 ? getString(R.string.text_plan_car_type_new) : getString(R.string.text_plan_car_type_old));
        }
    }
}
