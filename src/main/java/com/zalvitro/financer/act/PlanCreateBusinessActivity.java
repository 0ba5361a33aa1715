/*
 * Lets the user split a plan's three targets (orders, returns, archives) across business
 * departments fetched from the server, then submits that split. onCreate reads the plan id, car
 * type, month, title and targets from the Intent extras. It builds a header with a pie chart of
 * the targets and loads the department list into the adapter. Tapping a row works out how much
 * that row may still take and opens an editor (request 2234), whose result is written back into
 * that row in place. Confirm requires every department to have all three numbers and each
 * category's sum to equal its target exactly; only then does it show a dialog and send the save
 * request.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.BusinessDepartmentInfo;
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

/**
 * 创建业务部门计划
 */
public class PlanCreateBusinessActivity extends BaseActivity implements View.OnClickListener {

    // view
    @BindView(R.id.loading_view)
    protected RelativeLayout loadingView;
    @BindView(R.id.empty_view)
    protected RelativeLayout emptyView;
    @BindView(R.id.empty_message)
    protected TextView emptyMessage;
    @BindView(R.id.rv_list)
    protected RecyclerView mRecyclerView;
    /**
     * Both views live in the list header, not the activity layout, so createHeaderView assigns
     * them; setupChart and setupPieData dereference them and must run after it.
     */
    private PieChart pieChart;
    private TextView carTypeText;
    private DepartmentAdapter adapter;
    /**
     * Keeps the last department response that passed the error check; the adapter's list is the
     * working copy that later edits change in place.
     */
    private BusinessDepartmentInfo departmentInfo;

    // data
    private int planId;
    /**
     * Expected in "yyyy-MM" form: setupToolbar splits it on "-" and reads index 1, so the value
     * must contain a dash.
     */
    private String time = "";
    private String title = "";
    /**
     * The value 1 selects the old-car strings; any other value, including the default 0, selects
     * the new-car strings.
     */
    private int carType;
    /**
     * Each department's numbers in a category must add up to exactly the matching target before
     * the plan can be submitted.
     */
    private int orderTarget;
    private int returnTarget;
    private int archiveTarget;

    // request
    private Call call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_create_business);
        unbinder = ButterKnife.bind(this);

        // 获取传入参数
        if (getIntent() != null && getIntent().getExtras() != null) {
            // When extras are missing, planId stays 0 and the check below closes the screen.
            planId = getIntent().getExtras().getInt("id", 0);
            carType = getIntent().getExtras().getInt("carType", 0);
            time = getIntent().getExtras().getString("time", "");
            title = getIntent().getExtras().getString("title", "");
            orderTarget = getIntent().getExtras().getInt("orderNum", 0);
            returnTarget = getIntent().getExtras().getInt("returnNum", 0);
            archiveTarget = getIntent().getExtras().getInt("archiveNum", 0);
        }

        // 参数非法，计划id不存在
        if (planId == 0) {
            // A missing plan id means there is nothing to edit; returning right after finish skips
            // all view and network setup.
            finish();
            return;
        }

        if (TextUtils.isEmpty(time)) {
            // This fallback keeps the "yyyy-MM" form that setupToolbar relies on when it splits
            // out the month.
            time = new SimpleDateFormat("yyyy-MM").format(new Date());
        }

        initToolbar(this);
        setupToolbar(getLayoutInflater().inflate(R.layout.toolbar_plan_create_business, null));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DepartmentAdapter();
        // The header must be added here, before setupChart runs, because inflating it is what
        // assigns pieChart and carTypeText.
        adapter.addHeaderView(createHeaderView());
        mRecyclerView.setAdapter(adapter);

        setupChart();
        setupPieData();
        loadDepartments();
    }

    @Override
    protected void onDestroy() {
        if (call != null) {
            // Retrofit reports a cancelled call through onFailure with isCanceled() true; that
            // branch does nothing, so no view is touched after the activity is destroyed.
            call.cancel();
        }
        super.onDestroy();
    }

    /**
     * 加载科室列表
     */
    private void loadDepartments() {
        // Also called from onActivityResult after the group editor returns 1234, so the list can
        // be fetched more than once; each call replaces the stored call.
        call = FinanceApi.getBusinessDepartments(this, carType, new Callback<BusinessDepartmentInfo>() {
            @Override
            public void onResponse(Call<BusinessDepartmentInfo> call, Response<BusinessDepartmentInfo> response) {
                // Retrofit gives a null body for a non-successful HTTP response, which leads to
                // the generic request-error toast below.
                BusinessDepartmentInfo responseInfo = response.body();
                if (responseInfo != null) {
                    LogUtil.logKeyValue("getPlanDepartmentList onResponse", responseInfo.toString());
                    // The department list is applied only when handleApiError returns true;
                    // otherwise nothing on screen changes except that the loading view is hidden.
                    if (AppUtils.handleApiError(PlanCreateBusinessActivity.this, "getPlanDepartmentList",
                            responseInfo.getErrorCode(), responseInfo.getErrorMsg(), responseInfo.getRequestId())) {
                        departmentInfo = responseInfo;
                        // setNewData swaps in the server's list, so numbers entered earlier remain
                        // only if the server returns them again.
                        adapter.setNewData(departmentInfo.getList());

                        // 列表无数据
                        if (departmentInfo.getList().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                }
                else {
                    Toast.makeText(PlanCreateBusinessActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
                // The loading view is hidden on every response path, whether the data was applied,
                // rejected or the body was null.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<BusinessDepartmentInfo> call, Throwable t) {
                // A cancelled call comes only from onDestroy, so it is ignored silently and the
                // loading view is left as it is.
                if (call.isCanceled()) {
                    // 请求被取消
                }
                else {
                    // 网络请求异常
                    Toast.makeText(PlanCreateBusinessActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 配置饼图
     */
    private void setupChart() {
        // 空数据提示和车型文字
        emptyMessage.setText(getString(R.string.text_plan_empty_group));
        // This local String shadows the int field, which is why the field is read through
        // this.carType.
        String carType = this.carType == 1 ? getString(R.string.text_plan_car_type_old) : getString(R.string.text_plan_car_type_new);
        carTypeText.setText(carType);

        // 数值为0时不绘制
        pieChart.setRenderer(new PieChartRenderer(pieChart, pieChart.getAnimator(), pieChart.getViewPortHandler()) {
            @Override
            public void drawValue(Canvas c, IValueFormatter formatter, float value, Entry entry, int dataSetIndex, float x, float y, int color) {
                if (value != 0) {
                    super.drawValue(c, formatter, value, entry, dataSetIndex, x, y, color);
                }
            }
        });

        // 设置属性
        pieChart.setUsePercentValues(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(2, 2, 2, 8);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(getResources().getColor(R.color.transparent));

        // The transparent circle radius (60) is larger than the hole (56), which leaves a thin
        // shaded ring around the hole.
        pieChart.setHoleRadius(56f);
        pieChart.setTransparentCircleColor(Color.BLACK);
        pieChart.setTransparentCircleAlpha(25);
        pieChart.setTransparentCircleRadius(60f);

        pieChart.setDrawEntryLabels(false);
        pieChart.setDrawCenterText(false);

        // The first slice starts at 180 degrees, the left side of the chart.
        pieChart.setRotationAngle(180);
        pieChart.setRotationEnabled(true);
        // Tapping a slice does not highlight it; together with highlightValues(null) in
        // setupPieData, no slice is ever shown selected.
        pieChart.setHighlightPerTapEnabled(false);

        // 图例设置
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
        // setFormSize is called twice in this method; this later value, 6, is the one that stays
        // in effect.
        l.setFormSize(6f);
        l.setYEntrySpace(10f);
    }

    /**
     * 设置toolbar
     */
    private void setupToolbar(View contentView) {
        titleView = contentView.findViewById(R.id.toolbar_title);
        ImageView backView = contentView.findViewById(R.id.toolbar_back);
        TextView confirmView = contentView.findViewById(R.id.toolbar_confirm);
        backView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        // 获取月份
        String month = time.split("-")[1];
        if (month.startsWith("0")) {
            // Only "01" to "09" start with "0", and each has a single zero, so replace removes
            // just the leading one ("07" becomes "7"); "10" skips this branch and keeps its zero.
            month = month.replace("0", "");
        }

        titleView.setText(getString(R.string.title_plan_create_business, title, month));
        setCustomActionBarView(contentView);
    }

    /**
     * 设置数据源
     */
    private void setupPieData() {
        ArrayList<PieEntry> entries = new ArrayList<>();
        // Slice order is orders, returns, archives, and the color list below pairs with it by
        // index.
        entries.add(new PieEntry(orderTarget, getString(R.string.text_order_count)));
        entries.add(new PieEntry(returnTarget, getString(R.string.text_return_count)));
        entries.add(new PieEntry(archiveTarget, getString(R.string.text_archive_count)));

        // The empty label keeps a data-set title out of the legend; the legend shows the three
        // entry labels instead.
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
        pieChart.setData(data);

        // Clears any highlight and forces a redraw so the new data is shown at once.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * 创建头部视图
     */
    private View createHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.header_plan_create_business, null);
        pieChart = headerView.findViewById(R.id.pie_chart);
        carTypeText = headerView.findViewById(R.id.text_car_type);
        TextView editGroup = headerView.findViewById(R.id.text_edit_group);
        editGroup.setOnClickListener(this);
        return headerView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The group editor returned 1234, so the departments may have changed and the list is
        // fetched again.
        if (requestCode == 1234 && resultCode == 1234) {
            loadDepartments();
        }
        else if (requestCode == 2234 && resultCode == 2234) {
            if (data != null && data.getExtras() != null) {
                // 获取数据和位置
                int pos = data.getExtras().getInt("pos", -1);

                if (pos != -1) {
                    // -1 in the extras means "not set"; it is turned back into null below, so the
                    // row shows blank and confirm rejects it.
                    int orderNum = data.getExtras().getInt("orderNum", -1);
                    int returnNum = data.getExtras().getInt("returnNum", -1);
                    int archiveNum = data.getExtras().getInt("archiveNum", -1);

                    // The bounds check guards against the list having been replaced by a reload
                    // while the editor was open.
                    if (adapter != null && pos < adapter.getData().size()) {
                        BusinessDepartmentInfo.BusinessDepartmentItem item = adapter.getData().get(pos);
                        item.setOrderNum(orderNum != -1 ? orderNum : null);
                        item.setReturnNum(returnNum != -1 ? returnNum : null);
                        item.setArchiveNum(archiveNum != -1 ? archiveNum : null);
                        adapter.notifyDataSetChanged();
                    }
                    // A handled result returns here, so super is reached only when the extras or
                    // the position are missing.
                    return;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation: only the dialog's action calls the real super.onBackPressed,
        // and the toolbar back button goes through this same path.
        CustomDialog.getInstance().show(this, getString(R.string.cancel_create_plan),
            new CustomDialog.CustomDialogCallback() {
                @Override
                public void onAction(CustomDialog customDialog) {
                PlanCreateBusinessActivity.super.onBackPressed();
                }
            });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回事件
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.text_edit_group:
                Intent intent = new Intent(this, CityManagerGroupActivity.class);
                Bundle bundle = new Bundle();
                // fromType 1 is passed to the group manager; when it returns result 1234,
                // onActivityResult reloads the list.
                bundle.putInt("fromType", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1234);
                break;
            // The checks run in a fixed order (non-empty list, every row complete, then each sum
            // equal to its target), and the first failing check shows a toast and stops.
            case R.id.toolbar_confirm:
                // 校验数据
                if (adapter != null) {
                    // 检查空数据
                    if (adapter.getData().size() == 0) {
                        Toast.makeText(this, getString(carType == 1 ? R.string.empty_create_plan_car_old : R.string.empty_create_plan_car_new), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // 获取总数
                    int orderSum = 0;
                    int returnSum = 0;
                    int archiveSum = 0;

                    for (BusinessDepartmentInfo.BusinessDepartmentItem item : adapter.getData()) {
                        // 检查是否为空
                        if (item.getOrderNum() == null) {
                            // Each message names the first department with a missing number and
                            // which target is missing.
                            Toast.makeText(this, getString(R.string.empty_create_plan, item.getName(), getString(R.string.text_plan_order_target)), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (item.getReturnNum() == null) {
                            Toast.makeText(this, getString(R.string.empty_create_plan, item.getName(), getString(R.string.text_plan_return_target)), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (item.getArchiveNum() == null) {
                            Toast.makeText(this, getString(R.string.empty_create_plan, item.getName(), getString(R.string.text_plan_archive_target)), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // 计算总数
                        orderSum += item.getOrderNum();
                        returnSum += item.getReturnNum();
                        archiveSum += item.getArchiveNum();
                    }

                    // 检查计数是否合格
                    if (orderSum != orderTarget) {
                        Toast.makeText(this, getString(R.string.hint_plan_num_total_warning,
                                getString(R.string.text_plan_order_target), orderTarget), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (returnSum != returnTarget) {
                        Toast.makeText(this, getString(R.string.hint_plan_num_total_warning,
                                getString(R.string.text_plan_return_target), returnTarget), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (archiveSum != archiveTarget) {
                        Toast.makeText(this, getString(R.string.hint_plan_num_total_warning,
                                getString(R.string.text_plan_archive_target), archiveTarget), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // 数据合法，提示用户确认提交
                    CustomDialog.getInstance().show(this, getString(R.string.confirm_plan), getString(R.string.text_confirm_2), getString(R.string.text_cancel),
                            new CustomDialog.CustomDialogCallback() {
                                @Override
                                public void onAction(CustomDialog customDialog) {
                                    // Sends the adapter's current list, including numbers edited
                                    // in place, under this planId.
                                    FinanceApi.savePlanDepartments(PlanCreateBusinessActivity.this, planId, adapter.getData(), new Callback<ResponseInfo>() {
                                        @Override
                                        public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                                            ResponseInfo responseInfo = response.body();
                                            if (responseInfo != null) {
                                                LogUtil.logKeyValue("createDepartmentPlan onResponse", responseInfo.toString());
                                                if (AppUtils.handleApiError(PlanCreateBusinessActivity.this, "createDepartmentPlan",
                                                        responseInfo.getErrorCode(), responseInfo.getErrorMsg(), responseInfo.getRequestId())) {
                                                    // 成功
                                                    Intent detailIntent = new Intent(PlanCreateBusinessActivity.this, PlanDetailsBusinessActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putInt("id", planId);
                                                    bundle.putString("time", time);
                                                    bundle.putString("title", title);
                                                    detailIntent.putExtras(bundle);
                                                    startActivityForResult(detailIntent, 1234);
                                                    setResult(1234);
                                                    finish();
                                                }
                                            }
                                            else {
                                                Toast.makeText(PlanCreateBusinessActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ResponseInfo> call, Throwable t) {
                                            // Every failure, including a cancelled call, shows the
                                            // network-error toast.
                                            Toast.makeText(PlanCreateBusinessActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });
                }
                break;
        }
    }

    /**
     * 适配器
     */
    public class DepartmentAdapter extends BaseQuickAdapter<BusinessDepartmentInfo.BusinessDepartmentItem> {

        public DepartmentAdapter() {
            // Starts with no data; setNewData fills the list once loadDepartments succeeds.
            super(R.layout.item_plan_create_department_item, null);
        }

        @Override
        protected void convert(final BaseViewHolder viewHolder, final BusinessDepartmentInfo.BusinessDepartmentItem item) {
            // Adapter positions count the header, so it is subtracted: with one header, the first
            // department sits at adapter position 1 and gets pos 0; this index is what comes back
            // as "pos" in onActivityResult.
            final int pos = viewHolder.getAdapterPosition() - getHeaderLayoutCount();
            viewHolder.setText(R.id.text_group_name, item.getName())
                      .setText(R.id.text_leader_name, !TextUtils.isEmpty(item.getLeaderName()) ?
                              getString(R.string.text_plan_leader_name, item.getLeaderName()) : getString(R.string.text_plan_leader_name_empty))
                      .setText(R.id.text_plan_order_target, item.getOrderNum() != null ? String.valueOf(item.getOrderNum()) : null)
                      .setText(R.id.text_plan_return_target, item.getReturnNum() != null ? String.valueOf(item.getReturnNum()) : null)
                      .setText(R.id.text_plan_archive_target, item.getArchiveNum() != null ? String.valueOf(item.getArchiveNum()) : null)
                      .setOnClickListener(R.id.click_view, new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              // Sums every row's current numbers, counting unset (null) values as
                              // 0.
                              int orderSum = 0;
                              int returnSum = 0;
                              int archiveSum = 0;

                              for (BusinessDepartmentInfo.BusinessDepartmentItem item : getData()) {
                                  orderSum += item.getOrderNum() != null ? item.getOrderNum() : 0;
                                  returnSum += item.getReturnNum() != null ? item.getReturnNum() : 0;
                                  archiveSum += item.getArchiveNum() != null ? item.getArchiveNum() : 0;
                              }

                              // 剩余可分配数 = 目标 - 已分配总数 + 当前项已分配数
                              int orderTotal = orderTarget - orderSum + (item.getOrderNum() != null ? item.getOrderNum() : 0);
                              int returnTotal = returnTarget - returnSum + (item.getReturnNum() != null ? item.getReturnNum() : 0);
                              int archiveTotal = archiveTarget - archiveSum + (item.getArchiveNum() != null ? item.getArchiveNum() : 0);

                              // If the other rows already exceed the target, the result would be
                              // negative, so the editor receives 0 instead.
                              if (orderTotal < 0) {
                                  orderTotal = 0;
                              }

                              if (returnTotal < 0) {
                                  returnTotal = 0;
                              }

                              if (archiveTotal < 0) {
                                  archiveTotal = 0;
                              }

                              // 打开编辑页面
                              Intent intent = new Intent(PlanCreateBusinessActivity.this, PlanEditBusinessActivity.class);
                              Bundle bundle = new Bundle();
                              bundle.putInt("pos", pos);
                              bundle.putString("time", time);
                              // Here "title" carries the department name, not the plan title used
                              // elsewhere in this class.
                              bundle.putString("title", item.getName());
                              bundle.putInt("orderTotal", orderTotal);
                              bundle.putInt("returnTotal", returnTotal);
                              bundle.putInt("archiveTotal", archiveTotal);
                              // An unset number is sent as -1, the same marker onActivityResult
                              // turns back into null.
                              bundle.putInt("orderNum", item.getOrderNum() != null ? item.getOrderNum() : -1);
                              bundle.putInt("returnNum", item.getReturnNum() != null ? item.getReturnNum() : -1);
                              bundle.putInt("archiveNum", item.getArchiveNum() != null ? item.getArchiveNum() : -1);
                              intent.putExtras(bundle);
                              startActivityForResult(intent, 2234);
                          }
                      });
        }
    }
}
