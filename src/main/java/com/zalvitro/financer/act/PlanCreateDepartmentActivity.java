/*
 * Lets the user split a team plan's three targets (order, return and archive counts) across the
 * department's employees. onCreate reads the plan keys and targets from intent extras, builds a
 * list header holding a pie chart of the targets, and fetches the employee list into the adapter.
 * Tapping an employee row opens PlanEditDepartmentActivity with the amounts still unassigned. Its
 * result is written back into that row through the position it was sent. The confirm button checks
 * that every employee has all three numbers and that each column adds up exactly to its target,
 * then uploads the list after a dialog and moves on to the plan details screen. The adapter also
 * sizes each row's three progress bars by layout weight, relative to the row's largest value.
 */
package com.zalvitro.financer.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.BusinessEmployeeInfo;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.custom.NumberTopProgressBar;
import com.zalvitro.financer.dialog.CustomDialog;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * 创建计划-团队 页面
 */

public class PlanCreateDepartmentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both views are bound by ButterKnife.bind in onCreate, so they are null before that call.
     * loadingView is hidden once the employee request gets any response or a failure that was not
     * cancelled.
     */
    @BindView(R.id.loading_view) protected RelativeLayout loadingView;
    @BindView(R.id.rv_recycler_view) protected RecyclerView mRecyclerView;

    /**
     * Filled from intent extras in onCreate. A planId of 0, which is also the default when the
     * extra is missing, closes the screen at once.
     */
    private int planId;
    private int departmentId;
    /**
     * These are team totals. The chart shows them, the edit screen receives what is left of them,
     * and confirm requires the employee values in each column to add up to exactly the matching
     * target.
     */
    private int orderTarget;
    private int returnTarget;
    private int archiveTarget;
    /**
     * Must contain a "-" with text after it, because setupToolbar takes the part after the first
     * dash as the month. When empty it falls back to the current date in "yyyy-MM" form.
     */
    private String planTime = "";
    private String planTitle = "";

    /**
     * Holds the last employee response that passed handleApiError; nothing here reads it back.
     */
    private BusinessEmployeeInfo employeeInfo;
    private EmployeeProgressAdapter adapter;
    /**
     * Assigned in createHeaderView, so setupChart and loadChartData only work after the header has
     * been created.
     */
    private PieChart pieChart;

    /**
     * Only the employee-list call is kept here, so onDestroy can cancel it. The save call started
     * on confirm is not stored.
     */
    private retrofit2.Call request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_create_department);
        unbinder = ButterKnife.bind(this);

        // Missing extras leave every field at its default, which makes planId 0 and finishes the
        // activity below.
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                planId = extras.getInt("id", 0);
                departmentId = extras.getInt("departmentId", 0);
                planTime = extras.getString("time", "");
                planTitle = extras.getString("title", "");
                orderTarget = extras.getInt("orderNum", 0);
                returnTarget = extras.getInt("returnNum", 0);
                archiveTarget = extras.getInt("archiveNum", 0);
            }
        }

        if (planId == 0) {
            finish();
        } else {
            // The yyyy-MM pattern gives a two-digit month, and setupToolbar later strips a leading
            // zero from it.
            if (TextUtils.isEmpty(planTime)) {
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                planTime = format.format(new Date());
            }
            initToolbar(this);
            setupToolbar(getLayoutInflater().inflate(R.layout.toolbar_plan_create_department, null));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Order matters here: createHeaderView assigns pieChart, so the header must be added
            // before setupChart and loadChartData touch the chart. The rows themselves appear only
            // later, when loadEmployees gets its answer.
            adapter = new EmployeeProgressAdapter();
            adapter.addHeaderView(createHeaderView());
            mRecyclerView.setAdapter(adapter);
            setupChart();
            loadChartData();
            loadEmployees();
        }
    }

    /**
     * Fetches the department's employees and replaces the adapter data. It runs once from onCreate
     * and again when a child screen returns 1234. Each call overwrites request.
     */
    private void loadEmployees() {
        request = FinanceApi.getBusinessEmployees(this, departmentId, new Callback<BusinessEmployeeInfo>() {
            @Override
            public void onResponse(retrofit2.Call<BusinessEmployeeInfo> call, Response<BusinessEmployeeInfo> response) {
                BusinessEmployeeInfo body = response.body();
                // A null body, as Retrofit gives for a non-2xx response, shows the generic request
                // error. The list is replaced only when handleApiError treats the body as a
                // success.
                if (body != null) {
                    LogUtil.logKeyValue("getPlanEmployeeList onResponse", body.toString());
                    if (AppUtils.handleApiError(PlanCreateDepartmentActivity.this, "getPlanEmployeeList", body.getErrorCode(), body.getErrorMsg(), body.getRequestId())) {
                        employeeInfo = body;
                        adapter.setNewData(employeeInfo.getList());
                    }
                } else {
                    Toast.makeText(PlanCreateDepartmentActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
                // Runs for every response, successful or not, so the loading view never stays up
                // after the server answers.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(retrofit2.Call<BusinessEmployeeInfo> call, Throwable t) {
                // When call.isCanceled() is true, no toast is shown and the loading view is left as it is.
                if (!call.isCanceled()) {
                    Toast.makeText(PlanCreateDepartmentActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupChart() {
        // Swaps in a renderer that draws a value label only when the float passed as angle is
        // non-zero. Every other case goes to PieChartRenderer unchanged.
        pieChart.setRenderer(new PieChartRenderer(pieChart, pieChart.getAnimator(), pieChart.getViewPortHandler()) {
            @Override
            public void drawValue(Canvas c, IValueFormatter angleLabelList, float angle, Entry e, int dataSetIndex, float sliceAngle, float x, int j) {
                if (angle != 0)
                    super.drawValue(c, angleLabelList, angle, e, dataSetIndex, sliceAngle, x, j);
            }
        });

        // The chart shows raw counts rather than percentages. Its hole radius of 56 sits inside a
        // translucent black ring of radius 60. With entry labels and centre text off, slices are
        // told apart through the legend and their value labels. Taps do not highlight a slice, but
        // the chart can still be rotated from its 180 degree start.
        pieChart.setUsePercentValues(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(2.f, 2.f, 2.f, 8.f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(getResources().getColor(R.color.transparent));
        pieChart.setHoleRadius(56.f);
        pieChart.setTransparentCircleColor(Color.BLACK);
        pieChart.setTransparentCircleAlpha(25);
        pieChart.setTransparentCircleRadius(60.f);
        pieChart.setDrawEntryLabels(false);
        pieChart.setDrawCenterText(false);
        pieChart.setRotationAngle(180.f);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(false);

        // Places the legend centred under the chart in a wrapping horizontal row with circle
        // markers, one for each entry added in loadChartData.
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
     * Builds the title from planTitle and the month part of planTime. For example, "03" starts
     * with "0" and becomes "3", while "10" does not and is kept as is.
     */
    private void setupToolbar(View toolbar) {
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);

        ImageView back = (ImageView) toolbar.findViewById(R.id.toolbar_back);
        TextView confirm = (TextView) toolbar.findViewById(R.id.toolbar_confirm);
        // Both buttons go to onClick. Back is routed through onBackPressed, so it gets the same
        // confirmation dialog as the system back key.
        back.setOnClickListener(this);
        confirm.setOnClickListener(this);

        String title = planTime.split("-")[1];
        if (title.startsWith("0")) title = title.replace("0", "");
        titleView.setText(getString(R.string.title_plan_create_department, planTitle, title));
        setCustomActionBarView(toolbar);
    }

    /**
     * Builds the pie from the three targets in a fixed order (order, return, archive). The colour
     * list below is matched to the entries by that same index.
     */
    private void loadChartData() {
        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(orderTarget, getString(R.string.text_order_count)));
        entries.add(new PieEntry(returnTarget, getString(R.string.text_return_count)));
        entries.add(new PieEntry(archiveTarget, getString(R.string.text_archive_count)));
        PieDataSet dataSet = new PieDataSet(entries, "");

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.orange_FD6636));
        colors.add(getResources().getColor(R.color.green_6BB62E));
        colors.add(getResources().getColor(R.color.brown_CB8A50));
        dataSet.setColors(colors);

        PieData pieData = new PieData(dataSet);
        // Zero decimal digits, so a target of 12 is drawn as "12".
        pieData.setValueFormatter(new DefaultValueFormatter(0));
        pieData.setValueTextSize(14.f);
        pieData.setValueTextColor(Color.WHITE);

        pieChart.setData(pieData);
        // Clears any highlight and forces a redraw so the new data shows at once.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * Inflates the list header without a parent and keeps its chart in pieChart. As an adapter
     * header, it scrolls with the employee rows and shifts their adapter positions by one header.
     */
    private View createHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.header_plan_create_department, null);
        pieChart = (PieChart) headerView.findViewById(R.id.pie_chart);
        return headerView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1234 reloads the employee list. Code 2234 is the result of the edit screen opened
        // from a row's click listener in convert.
        if (requestCode == 1234 && resultCode == 1234) {
            loadEmployees();
        } else if (requestCode == 2234 && resultCode == 2234) {
            /* Activity  PlanEditDepartmentActivity SUCCESS -> Save Result */
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // A pos of -1 means none was returned. A returned value of -1 becomes null, so
                    // that target counts as unset again. pos is used only while it still falls
                    // inside adapter.getData().
                    int pos = extras.getInt("pos", -1);
                    if (pos != -1) {
                        int orderNum = extras.getInt("orderNum", -1);
                        int returnNum = extras.getInt("returnNum", -1);
                        int archiveNum = extras.getInt("archiveNum", -1);
                        if (adapter != null && pos < adapter.getData().size()) {
                            BusinessEmployeeInfo.BusinessEmployeeItem item = adapter.getData().get(pos);
                            item.setOrderNum(orderNum != -1 ? orderNum : null);
                            item.setReturnNum(returnNum != -1 ? returnNum : null);
                            item.setArchiveNum(archiveNum != -1 ? archiveNum : null);
                            adapter.notifyDataSetChanged();
                        }
                        // A handled edit result returns without calling super. This includes an
                        // out-of-range pos, which is ignored without any message. Results with no
                        // extras fall through to super below.
                        return;
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is guarded by a confirmation dialog. Only the dialog's action runs the framework
        // back handling, which finishes the screen.
        CustomDialog.getInstance().show(PlanCreateDepartmentActivity.this, getString(R.string.cancel_create_plan),
                new CustomDialog.CustomDialogCallback() {
                    @Override
                    public void onAction(CustomDialog dialog) {
                        PlanCreateDepartmentActivity.super.onBackPressed();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_confirm:
                /* 上传计划 */
                if (adapter != null) {
                    int orderSum = 0;
                    int returnSum = 0;
                    int archiveSum = 0;
                    // The labelled block lets any failed check leave the whole validation at once.
                    // Only the first problem is reported, and nothing is uploaded.
                    com_block: {
                        // Items are checked in list order, each for order, then return, then
                        // archive, and the toast names the first employee with a missing value. An
                        // empty list skips the loop and leaves every sum at 0.
                        for (BusinessEmployeeInfo.BusinessEmployeeItem item : adapter.getData()) {
                            if (item.getOrderNum() == null) {
                                Toast.makeText(this, getString(R.string.empty_create_plan, item.getName(), getString(R.string.text_plan_order_target)), Toast.LENGTH_SHORT).show();
                                break com_block;
                            }
                            if (item.getReturnNum() == null) {
                                Toast.makeText(this, getString(R.string.empty_create_plan, item.getName(), getString(R.string.text_plan_return_target)), Toast.LENGTH_SHORT).show();
                                break com_block;
                            }
                            if (item.getArchiveNum() == null) {
                                Toast.makeText(this, getString(R.string.empty_create_plan, item.getName(), getString(R.string.text_plan_archive_target)), Toast.LENGTH_SHORT).show();
                                break com_block;
                            }
                            orderSum += item.getOrderNum();
                            returnSum += item.getReturnNum();
                            archiveSum += item.getArchiveNum();
                        }
                        // Each sum must equal its target exactly, whether it falls short or goes
                        // over. For example, with orderTarget 10, employees at 6 and 3 give 9 and
                        // show the order warning, while 6 and 4 pass. With an empty list this
                        // passes only when all three targets are 0.
                        if (orderSum != orderTarget) {
                            Toast.makeText(this, getString(R.string.hint_plan_num_total_warning, getString(R.string.text_plan_order_target), orderTarget), Toast.LENGTH_SHORT).show();
                            break com_block;
                        }
                        if (returnSum != returnTarget) {
                            Toast.makeText(this, getString(R.string.hint_plan_num_total_warning, getString(R.string.text_plan_return_target), returnTarget), Toast.LENGTH_SHORT).show();
                            break com_block;
                        }
                        if (archiveSum != archiveTarget) {
                            Toast.makeText(this, getString(R.string.hint_plan_num_total_warning, getString(R.string.text_plan_archive_target), archiveTarget), Toast.LENGTH_SHORT).show();
                            break com_block;
                        }
                        // The upload waits for the user to confirm a second dialog.
                        CustomDialog.getInstance().show(PlanCreateDepartmentActivity.this, getString(R.string.confirm_plan), getString(R.string.text_confirm_2), getString(R.string.text_cancel), new CustomDialog.CustomDialogCallback() {
                            @Override
                            public void onAction(CustomDialog dialog) {
                                // This sends the current adapter.getData() items as they stand when the
                                // dialog action runs, after all checks have passed.
                                FinanceApi.savePlanEmployees(PlanCreateDepartmentActivity.this, planId, adapter.getData(), new Callback<ResponseInfo>() {
                                    @Override
                                    public void onResponse(retrofit2.Call<ResponseInfo> call, Response<ResponseInfo> response) {
                                        ResponseInfo body = response.body();
                                        // On success, the details screen opens with the same id,
                                        // time and title, this screen sets result 1234 for its
                                        // caller, and it finishes. A null body or a network
                                        // failure only shows a toast and keeps the screen open, so
                                        // confirm can be pressed again.
                                        if (body != null) {
                                            LogUtil.logKeyValue("createPersonalPlan onResponse", body.toString());
                                            if (AppUtils.handleApiError(PlanCreateDepartmentActivity.this, "createPersonalPlan", body.getErrorCode(), body.getErrorMsg(), body.getRequestId())) {
                                                Intent intent = new Intent(PlanCreateDepartmentActivity.this, PlanDetailsDepartmentActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("id", planId);
                                                bundle.putString("time", planTime);
                                                bundle.putString("title", planTitle);
                                                intent.putExtras(bundle);
                                                /* 从创建计划页面导航到计划详情页面 */
                                                startActivityForResult(intent, 1234);
                                                PlanCreateDepartmentActivity.this.setResult(1234);
                                                PlanCreateDepartmentActivity.this.finish();
                                            }
                                        } else {
                                            Toast.makeText(PlanCreateDepartmentActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(retrofit2.Call<ResponseInfo> call, Throwable t) {
                                        Toast.makeText(PlanCreateDepartmentActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Shows one row per employee. It starts with no data and is filled by setNewData in
     * loadEmployees. The header added in onCreate counts as an adapter position, which convert
     * subtracts.
     */
    public class EmployeeProgressAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<BusinessEmployeeInfo.BusinessEmployeeItem> {

        public EmployeeProgressAdapter() {
            super(R.layout.item_plan_create_personal_item, null);
        }

        /**
         * Returns the largest argument by sorting the varargs array in place and taking its last
         * slot. It needs at least one argument, or the index becomes -1 and throws.
         */
        private int maxOf(int ... nums) {
            Arrays.sort(nums);
            return nums[nums.length - 1];
        }

        /**
         * Sizes the three bars with zero-width LinearLayout params, so each bar's width follows
         * its weight. The largest value gets weight 10, and any other value gets 5 plus
         * value/max/2*10, which gives a weight from 5 to 10 for non-negative values. Example:
         * order 8, return 4, archive 2 gives max 8, so order 10, return 5+2.5=7.5 and archive
         * 5+1.25=6.25.
         */
        private void setProgressWeights(BusinessEmployeeInfo.BusinessEmployeeItem item, NumberTopProgressBar order, NumberTopProgressBar ret, NumberTopProgressBar ach) {
            // Unboxes all three Integers, so none may be null. convert calls this only when all
            // three are set.
            int max = maxOf(item.getOrderNum(), item.getReturnNum(), item.getArchiveNum());
            // When all three values are equal, including all zero, every bar gets 10 and no
            // division by max happens. An all-zero row therefore never reaches the divisions
            // below.
            if (max == item.getOrderNum() && max == item.getReturnNum() && max == item.getArchiveNum()) {
                order.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                ret.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                ach.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
            } else {
                // Two values share the maximum: both get 10, and only the third is scaled against
                // max.
                if (max == item.getOrderNum() && max == item.getReturnNum()) {
                    float x = (float) item.getArchiveNum() / max / 2 * 10f;
                    order.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                    ret.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                    ach.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + x));
                } else if (max == item.getOrderNum() && max == item.getArchiveNum()) {
                    float x = (float) item.getReturnNum() / max / 2 * 10f;
                    order.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                    ret.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + x));
                    ach.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                } else if (max == item.getReturnNum() && max == item.getArchiveNum()) {
                    float x = (float) item.getOrderNum() / max / 2 * 10f;
                    order.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + x));
                    ret.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                    ach.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                } else {
                    // A single largest value: y is the larger of the other two and x its scaled
                    // weight, while k is the weight of the smallest. If the two lower values are
                    // equal, both get 5 + x.
                    if (max == item.getOrderNum()) {
                        order.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));

                        int y = maxOf(item.getReturnNum(), item.getArchiveNum());
                        float x = (float) y / max / 2 * 10f;
                        if (y == item.getReturnNum() && y == item.getArchiveNum()) {
                            ret.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + x));
                            ach.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + x));
                        } else if (y == item.getReturnNum()) {
                            float k = (float) item.getArchiveNum() / max / 2 * 10f;
                            ret.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + x));
                            ach.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + k));
                        } else if (y == item.getArchiveNum()) {
                            float k = (float) item.getReturnNum() / max / 2 * 10f;
                            ret.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + k));
                            ach.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + x));
                        }
                    } else if (max == item.getReturnNum()) {
                        ret.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                        int y = maxOf(item.getOrderNum(), item.getArchiveNum());
                        float x = (float) y / max / 2 * 10f;
                        if (y == item.getOrderNum() && y == item.getArchiveNum()) {
                            order.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + x));
                            ach.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + x));
                        } else if (y == item.getOrderNum()) {
                            float k = (float) item.getArchiveNum() / max / 2 * 10f;
                            order.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + x));
                            ach.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + k));
                        } else if (y == item.getArchiveNum()) {
                            float k = (float) item.getOrderNum() / max / 2 * 10f;
                            order.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + k));
                            ach.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + x));
                        }
                    } else if (max == item.getArchiveNum()) {
                        ach.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                        int y = maxOf(item.getOrderNum(), item.getReturnNum());
                        float x = (float) y / max / 2 * 10f;
                        if (y == item.getOrderNum() && y == item.getReturnNum()) {
                            order.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + x));
                            ret.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + x));
                        } else if (y == item.getOrderNum()) {
                            float k = (float) item.getReturnNum() / max / 2 * 10f;
                            order.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + x));
                            ret.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + k));
                        } else if (y == item.getReturnNum()) {
                            float k = (float) item.getOrderNum() / max / 2 * 10f;
                            order.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + k));
                            ret.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + x));
                        }
                    }
                }
            }
        }

        @Override
        @SuppressWarnings("ConstantConditions")
        protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, final BusinessEmployeeInfo.BusinessEmployeeItem item) {
            // This position is sent as "pos" and comes back in onActivityResult to index
            // adapter.getData(). That is why it is offset by getHeaderLayoutCount() rather than passed as the raw adapter
            // position.
            final int position = holder.getAdapterPosition() - getHeaderLayoutCount();
            // A row with any of its three numbers unset skips the weight sizing and shows
            // text_unweave instead of the unweave_view block.
            final boolean unweaved = item.getOrderNum() == null || item.getReturnNum() == null || item.getArchiveNum() == null;
            NumberTopProgressBar progressOrder = (NumberTopProgressBar) holder.getView(R.id.progress_order);
            NumberTopProgressBar progressReturn = (NumberTopProgressBar) holder.getView(R.id.progress_return);
            NumberTopProgressBar progressArchive = (NumberTopProgressBar) holder.getView(R.id.progress_archive);
            if (!unweaved) {
                setProgressWeights(item, progressOrder, progressReturn, progressArchive);
                // Progress is reset to 0 on each bind, so these bars show their widths from the
                // weights with no fill.
                progressOrder.setProgress(0);
                progressReturn.setProgress(0);
                progressArchive.setProgress(0);
            }
            holder.setText(R.id.text_name, item.getName())
                    .setVisible(R.id.text_unweave, unweaved)
                    .setVisible(R.id.unweave_view, !unweaved)
                    .setText(R.id.text_order_count, PlanCreateDepartmentActivity.this.getString(R.string.text_analysis_order_num, item.getOrderNum()))
                    .setText(R.id.text_return_count, PlanCreateDepartmentActivity.this.getString(R.string.text_analysis_order_num, item.getReturnNum()))
                    .setText(R.id.text_archive_count, PlanCreateDepartmentActivity.this.getString(R.string.text_analysis_order_num, item.getArchiveNum()))
                    .setOnClickListener(R.id.click_view, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Works out how much of each target this employee may still take: the
                            // target, minus what all rows hold, plus this row's own value back,
                            // floored at 0. Example: orderTarget 10 with rows at 3, 4 (this one)
                            // and unset gives 10-7+4=7. If the other rows already hold 12, the
                            // result 10-16+4=-2 is clamped to 0.
                            int orderTotal = 0;
                            int returnTotal = 0;
                            int archiveTotal = 0;
                            for (BusinessEmployeeInfo.BusinessEmployeeItem businessEmployeeItem : getData()) {
                                orderTotal += businessEmployeeItem.getOrderNum() != null ? businessEmployeeItem.getOrderNum() : 0;
                                returnTotal += businessEmployeeItem.getReturnNum() != null ? businessEmployeeItem.getReturnNum() : 0;
                                archiveTotal += businessEmployeeItem.getArchiveNum() != null ? businessEmployeeItem.getArchiveNum() : 0;
                            }
                            orderTotal = orderTarget - orderTotal + (item.getOrderNum() != null ? item.getOrderNum() : 0);
                            returnTotal = returnTarget - returnTotal + (item.getReturnNum() != null ? item.getReturnNum() : 0);
                            archiveTotal = archiveTarget - archiveTotal + (item.getArchiveNum() != null ? item.getArchiveNum() : 0);
                            orderTotal = orderTotal < 0 ? 0 : orderTotal;
                            returnTotal = returnTotal < 0 ? 0 : returnTotal;
                            archiveTotal = archiveTotal < 0 ? 0 : archiveTotal;

                            Intent intent = new Intent(PlanCreateDepartmentActivity.this, PlanEditDepartmentActivity.class);
                            Bundle bundle = new Bundle();
                            // The header-adjusted position comes back as "pos". Unset values
                            // travel as -1, the same value that onActivityResult turns back into
                            // null.
                            bundle.putInt("pos", position);
                            bundle.putString("time", planTime);
                            bundle.putString("title", item.getName());
                            bundle.putInt("orderTotal", orderTotal);
                            bundle.putInt("returnTotal", returnTotal);
                            bundle.putInt("archiveTotal", archiveTotal);
                            bundle.putInt("orderNum", item.getOrderNum() != null ? item.getOrderNum() : -1);
                            bundle.putInt("returnNum", item.getReturnNum() != null ? item.getReturnNum() : -1);
                            bundle.putInt("archiveNum", item.getArchiveNum() != null ? item.getArchiveNum() : -1);
                            intent.putExtras(bundle);
                            /* 跳转至编辑计划页面 */
                            startActivityForResult(intent, 2234);
                        }
                    });
            /* Load Head Image */
            ((SimpleDraweeView) holder.getView(R.id.header_img)).setImageURI(item.getImageUrl());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes a pending employee call end in onFailure with isCanceled true, so no
        // toast appears after the screen is gone.
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
    }
}
