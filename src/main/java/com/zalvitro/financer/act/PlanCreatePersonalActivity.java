/*
 * Shows a personal plan for one month before it is submitted. onCreate reads a plan id, month,
 * title and three counts from the extras, and closes at once when the id is 0. Otherwise it sets
 * the toolbar title and task text and draws the counts as a pie chart; setupChart must precede
 * loadChartData, and both need mChart bound first. The confirm button asks for confirmation, then
 * calls FinanceApi.submitPlan. On success it opens PlanDetailsPersonalActivity, reports 1234 to
 * the caller and finishes; otherwise it shows an error toast.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.dialog.CustomDialog;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlanCreatePersonalActivity extends BaseActivity {

    @BindView(R.id.text_plan_task) protected TextView textTask;     // 计划任务
    /**
     * Bound directly from the activity layout by ButterKnife.bind, so it is usable as soon as
     * onCreate has bound the views.
     */
    @BindView(R.id.pie_chart) protected PieChart mChart;                        // 饼形图

    /**
     * Stays 0 when the extras are missing, which makes onCreate finish immediately.
     */
    private int planId;
    private String time = "";
    private String title = "";
    private int orderNum;
    private int returnNum;
    private int archiveNum;

    private void setupChart() {

        // Zero-valued slices get no number label; with counts 0, 4, 0 only "4" is drawn.
        mChart.setRenderer(new PieChartRenderer(mChart, mChart.getAnimator(), mChart.getViewPortHandler()){

            // 数值为 0 时不绘制
            @Override
            public void drawValue(Canvas canvas, IValueFormatter formatter, float value,
                                         Entry entry, int dataSetIndex, float x, float y, int valueTextColor) {
                if (value != 0) super.drawValue(canvas, formatter, value, entry, dataSetIndex, x, y, valueTextColor);
            }
        });
        // Raw counts are shown with a 56% hole, a 60% translucent ring, no slice labels, and taps
        // that do not highlight.
        mChart.setUsePercentValues(false);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(2, 2, 2, 8);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(getResources().getColor(R.color.transparent));
        mChart.setHoleRadius(56f);
        mChart.setTransparentCircleColor(Color.BLACK);
        mChart.setTransparentCircleAlpha(25);
        mChart.setTransparentCircleRadius(60f);
        mChart.setDrawEntryLabels(false);
        mChart.setDrawCenterText(false);
        mChart.setRotationAngle(180);
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(false);

        // The legend sits centred below the chart, in a horizontal row that wraps and uses small
        // circle markers.
        Legend l = mChart.getLegend();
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
     * Builds the order, return and archive slices from the count fields, in that fixed order, with
     * one colour per index.
     */
    private void loadChartData() {

        List<PieEntry> entries = new ArrayList<PieEntry>();
        entries.add(new PieEntry(orderNum, getString(R.string.text_order_count)));
        entries.add(new PieEntry(returnNum, getString(R.string.text_return_count)));
        entries.add(new PieEntry(archiveNum, getString(R.string.text_archive_count)));

        PieDataSet dataSet = new PieDataSet(entries , "");
        List<Integer> colors = new ArrayList<Integer>();
        colors.add(getResources().getColor(R.color.orange_FD6636));
        colors.add(getResources().getColor(R.color.green_6BB62E));
        colors.add(getResources().getColor(R.color.brown_CB8A50));
        dataSet.setColors(colors);

        PieData pieData = new PieData(dataSet);
        // Values are printed with no decimal places, so 3.0 appears as "3".
        pieData.setValueFormatter(new DefaultValueFormatter(0));
        pieData.setValueTextSize(14);
        pieData.setValueTextColor(Color.WHITE);
        mChart.setData(pieData);
        mChart.highlightValues(null);                   //撤销上次点击的突出显示
        mChart.invalidate();                         //刷新图表
    }

    /**
     * Only delegates, so back behaves as the default and sets no result.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.text_confirm)
    protected void onClickConfirm() {

        // onAction runs only when the user confirms; choosing text_cancel sends no request.
        CustomDialog.getInstance().show(this, getString(R.string.confirm_plan), getString(R.string.text_confirm_2), getString(R.string.text_cancel), new CustomDialog.CustomDialogCallback() {
            @Override
            public void onAction(CustomDialog dialog) {

                FinanceApi.submitPlan(PlanCreatePersonalActivity.this, planId, new Callback<ResponseInfo>() {
                    @Override
                    public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {

                        // Retrofit returns a null body for unsuccessful HTTP responses, and that
                        // case falls through to the request_error toast.
                        ResponseInfo result = response.body();
                        if (result != null) {
                            LogUtil.logKeyValue("commitPersonalPlan onResponse", result.toString());
                            // handleApiError checks the returned error code, and only a true
                            // result leads to the details screen.
                            boolean succ = AppUtils.handleApiError(PlanCreatePersonalActivity.this,
                                    "commitPersonalPlan", result.getErrorCode(), result.getErrorMsg(), result.getRequestId());
                            if (succ) {

                                // Passes only the id, month and title; the details screen does not
                                // receive the counts.
                                Intent intent = new Intent(PlanCreatePersonalActivity.this, PlanDetailsPersonalActivity.class);
                                Bundle extras = new Bundle();
                                extras.putInt("id", planId);
                                extras.putString("time", time);
                                extras.putString("title", title);
                                intent.putExtras(extras);
                                startActivityForResult(intent, 1234);

                                // Reports 1234 to the caller, the same code PlanCreateCityActivity
                                // forwards on, and then closes this screen.
                                setResult(1234);
                                finish();
                            }
                        } else {
                            Toast.makeText(PlanCreatePersonalActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseInfo> call, Throwable t) {
                        // Transport-level failures, where no response arrived, show the
                        // network_error toast and leave the screen open.
                        Toast.makeText(PlanCreatePersonalActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_create_personal);
        unbinder = ButterKnife.bind(this);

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

        // finish() does not return from onCreate; the else branch is what skips the view setup.
        if (planId == 0) {
            finish();
        } else {

            if (TextUtils.isEmpty(time)) {
                // Defaults to the current month in yyyy-MM form, so the split below always finds a
                // month part.
                time = new SimpleDateFormat("yyyy-MM").format(new Date());
            }
            // The month part is taken after the first dash, and a leading zero is dropped, so "07"
            // becomes "7" in the title.
            String[] strArray = time.split("-");
            String month = strArray[1];
            if (month.startsWith("0")) {
                month = month.replace("0", "");
            }

            // initToolbar runs before showToolbarTitle sets the formatted title.
            initToolbar(PlanCreatePersonalActivity.this);
            showToolbarTitle(getString(R.string.title_plan_create_personal, title, month));

            textTask.setText(getString(R.string.text_plan_task, title));

            setupChart();
            loadChartData();
        }
    }
}
