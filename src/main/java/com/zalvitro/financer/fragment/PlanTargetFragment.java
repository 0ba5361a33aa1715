/*
 * Shows the monthly performance-target list for the user's work city. On start it reads the city
 * name from Realm, sets up the RecyclerView adapter and requests the plan through FinanceApi;
 * every pull-to-refresh and every returned create or details screen repeats that request. A
 * successful response becomes planInfo, may move planMonthMillis to the server's time, and then
 * drives the header, the list rows and the add button, in that order. Which header, add button and
 * row-click target appear depends on AppUtils.isAllowed permission checks, so different roles
 * reach different screens from the same data.
 */
package com.zalvitro.financer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.zalvitro.financer.R;
import com.zalvitro.financer.act.PlanCreateAllActivity;
import com.zalvitro.financer.act.PlanCreateCityActivity;
import com.zalvitro.financer.act.PlanCreateDepartmentActivity;
import com.zalvitro.financer.act.PlanCreatePersonalActivity;
import com.zalvitro.financer.act.PlanDetailsAllActivity;
import com.zalvitro.financer.act.PlanDetailsCityActivity;
import com.zalvitro.financer.act.PlanDetailsDepartmentActivity;
import com.zalvitro.financer.act.PlanDetailsPersonalActivity;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.PlanInfo;
import com.zalvitro.financer.base.BaseFragment;
import com.zalvitro.financer.custom.CornerTextView;
import com.zalvitro.financer.custom.GradeProgressView;
import com.zalvitro.financer.realm.model.CityItem;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 业绩目标模块
 */
public class PlanTargetFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.loading_view)
    protected RelativeLayout loadingView;
    @BindView(R.id.empty_view)
    protected RelativeLayout emptyView;
    @BindView(R.id.fab)
    protected AddFloatingActionButton fab;
    @BindView(R.id.rv_list)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    private LinearLayoutManager layoutManager;
    private int cityId;
    private String cityName = "";
    /**
     * Stays null unless the user passes the personal-plan create check together with the
     * responsible flag; it is passed as it is to FinanceApi.getPlan.
     */
    private Integer planType = null;
    /**
     * Month shown in the header and sent to the create screens. It starts as the device time and
     * is replaced by the server's currentTime whenever that is non-zero.
     */
    private long planMonthMillis;
    /**
     * Last response accepted as successful; a failed refresh keeps the previous one.
     */
    private PlanInfo planInfo;

    @BindView(R.id.header_view)
    protected RelativeLayout headerView;

    @BindView(R.id.text_plan_empty_current)
    protected TextView textEmptyPlan;
    @BindView(R.id.text_plan_month)
    protected TextView textPlanMonth;
    @BindView(R.id.grade_progress_view)
    protected GradeProgressView gradeProgress;

    private PlanTargetAdapter adapter;

    /**
     * Treats null the same as 0, so a missing target never counts as set.
     */
    private static boolean isNonZero(Integer value) {
        return value != null && value != 0;
    }

    /**
     * Leaves the key out of the bundle when the target is null, so an unset target is absent
     * rather than stored as 0.
     */
    private static void putTarget(Bundle bundle, String key, Integer value) {
        if (value != null) {
            bundle.putInt(key, value);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plan_target, container, false);
        // Views must be bound here, before onActivityCreated touches the RecyclerView, header and
        // fab fields.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The second argument passes whether the user is responsible; only when this check passes
        // does the plan request carry type 1.
        if (AppUtils.isAllowed(getString(R.string.api_plan_createPersonalPlain), AppUtils.isResponsible())) {
            planType = 1;
        }
        planMonthMillis = System.currentTimeMillis();
        cityId = AppUtils.getWorkCity2();
        // The city name is copied out before realm.close(), because objects read from a closed
        // Realm can no longer be accessed. An unknown city id leaves the name empty.
        Realm realm = Realm.getDefaultInstance();
        CityItem cityItem = realm.where(CityItem.class).equalTo("id", cityId).findFirst();
        if (cityItem != null) {
            cityName = cityItem.getName();
        }
        realm.close();

        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter must exist before refreshFabVisibility runs, since that method reads the
        // adapter's data size. While there are no rows yet, the adapter shows the empty view.
        adapter = new PlanTargetAdapter();
        adapter.setEmptyView(createEmptyView());
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        refreshFabVisibility();
        // Starts the first load; the loading view stays visible until the request answers.
        onRefresh();
    }

    private void refreshHeader() {
        // Users who pass the personal-plan commit check never see the header, except user id 1;
        // the list gets 10dp of top padding instead.
        if (AppUtils.isAllowed(getString(R.string.api_plan_commitPersonalPlain)) && (AppUtils.getUserId() != 1)) {
            mRecyclerView.setPadding(0, AppUtils.dpToPx(getActivity(), 10), 0, 0);
            headerView.setVisibility(View.GONE);
            return;
        }

        if (planInfo == null) {
            planInfo = new PlanInfo();
        }
        // A user who passes the city-plan create check and has no plans also gets the hidden
        // header and the padded list.
        if (AppUtils.isAllowed(getString(R.string.api_plan_createCityPlain)) && planInfo.getList().size() == 0) {
            mRecyclerView.setPadding(0, AppUtils.dpToPx(getActivity(), 10), 0, 0);
            headerView.setVisibility(View.GONE);
            return;
        }

        mRecyclerView.setPadding(0, 0, 0, 0);
        headerView.setVisibility(View.VISIBLE);

        // A null finish rate means there is no current plan, so the month and progress views give
        // way to the empty-plan text.
        if (planInfo.getCurrentFinishRate() != null) {
            String time = new SimpleDateFormat("yyyy-MM").format(new Date(planMonthMillis));
            textPlanMonth.setText(getString(R.string.text_plan_month, time));
            // The rate is rounded to the nearest whole number; for example, 66.5 becomes 67 and
            // 66.4 becomes 66.
            gradeProgress.setProgress((int) Math.round(planInfo.getCurrentFinishRate().doubleValue()));

            textEmptyPlan.setVisibility(View.GONE);
            textPlanMonth.setVisibility(View.VISIBLE);
            gradeProgress.setVisibility(View.VISIBLE);
        } else {
            textPlanMonth.setVisibility(View.GONE);
            gradeProgress.setVisibility(View.GONE);

            textEmptyPlan.setVisibility(View.VISIBLE);
        }
    }

    private void refreshFabVisibility() {
        // Visibility is recomputed after every load, because the check is given whether the
        // adapter currently holds rows.
        if (AppUtils.isAllowed(getString(R.string.api_plan_createCityPlain), adapter.getData().size() > 0)) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }
    }

    private View createEmptyView() {
        // Inflated against the list's parent so it gets layout parameters, but not attached; the
        // adapter shows it whenever it has no rows.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.manager_empty_view, (ViewGroup)mRecyclerView.getParent(), false);
        emptyView.findViewById(R.id.manager_empty_view).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_F1F1F1));
        TextView emptyAdd = (TextView) emptyView.findViewById(R.id.empty_add);
        TextView empthTextView = (TextView) emptyView.findViewById(R.id.empty_message);
        empthTextView.setText(R.string.empty_plan_target);
        // Only users who pass the city-plan create check get the add button on the empty view.
        if (AppUtils.isAllowed(getString(R.string.api_plan_createCityPlain))) {
            emptyAdd.setVisibility(View.VISIBLE);
            emptyAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores clicks once the fragment is detached, when getActivity() returns
                    // null and getString() would throw.
                    if (isAdded()) {
                        String time = new SimpleDateFormat("yyyy-MM").format(new Date(planMonthMillis));
                        Intent intent = new Intent(getActivity(), PlanCreateAllActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("time", time);
                        bundle.putString("title", getString(R.string.text_plan_all));
                        if (planInfo != null) {
                            // Passes the server's date list once a plan has been loaded; before
                            // the first success the key is left out.
                            bundle.putStringArrayList("date", planInfo.getDate());
                        }
                        intent.putExtras(bundle);
                        // Started from the host activity, so the result arrives there rather than
                        // in this fragment. The fab and the row clicks use the same request code,
                        // 1234.
                        getActivity().startActivityForResult(intent, 1234);
                    }

                }
            });

        } else {
            emptyAdd.setVisibility(View.GONE);
        }
        return emptyView;
    }

    /**
     * Ignores the request and result codes: any returned screen scrolls the list back to the top
     * and reloads the plan.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (isAdded()) {
            layoutManager.scrollToPositionWithOffset(0, 0);
            onRefresh();
        }
    }


    /**
     * Builds the same create-all request as the add button on the empty view.
     */
    @OnClick(R.id.fab)
    protected void onClickFloatButton() {
        if (isAdded()) {
            String time = new SimpleDateFormat("yyyy-MM").format(new Date(planMonthMillis));
            Intent intent = new Intent(getActivity(), PlanCreateAllActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("time", time);
            bundle.putString("title", getString(R.string.text_plan_all));
            if (planInfo != null) {
                bundle.putStringArrayList("date", planInfo.getDate());
            }
            intent.putExtras(bundle);
            getActivity().startActivityForResult(intent, 1234);
        }
    }

    @Override
    public void onRefresh() {
        // Skipped while the fragment is detached, because the request is given getActivity().
        if (isAdded()) {
            FinanceApi.getPlan(getActivity(), cityId, planType, new Callback<PlanInfo>() {
                @Override
                public void onResponse(Call<PlanInfo> call, Response<PlanInfo> response) {
                    // Checked again because the fragment can be detached while the request is in
                    // flight.
                    if (isAdded()) {
                        PlanInfo responsePlanInfo = response.body();
                        if (responsePlanInfo != null) {
                            LogUtil.logKeyValue("getPlanList onResponse", responsePlanInfo.toString());
                            // A true result is treated as success. On false, the code falls
                            // through to clear the list without showing a toast of its own.
                            if (AppUtils.handleApiError(getActivity(), "getPlanList", responsePlanInfo.getErrorCode(), responsePlanInfo.getErrorMsg(),
                                    responsePlanInfo.getRequestId())) {
                                planInfo = responsePlanInfo;
                                // A current time of zero keeps the month already shown.
                                if (planInfo.getCurrentTime() != 0) {
                                    planMonthMillis = planInfo.getCurrentTime();
                                }

                                // 处理列表头显示
                                refreshHeader();

                                // Rows are replaced before refreshFabVisibility runs, since that
                                // check reads the new row count.
                                adapter.setNewData(planInfo.getList());
                                refreshFabVisibility();

                                loadingView.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                                // Returns here so that the clearing steps below run only for error
                                // responses and empty bodies.
                                return;
                            }
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                        }

                        refreshFabVisibility();
                        // The cast selects the List overload for null. Clearing the rows brings up
                        // the empty view, while planInfo and the header keep their last values.
                        adapter.setNewData((List) null);
                        loadingView.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(Call<PlanInfo> call, Throwable t) {
                    // A network failure gets its own toast but otherwise clears the screen exactly
                    // like an error response.
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        refreshFabVisibility();
                        adapter.setNewData((List) null);
                        loadingView.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }


    /**
     * Binds each PlanInfo.PlanItem to a row showing its status badge, month and three targets, and
     * routes a row click to a screen chosen by the user's permissions.
     */
    public class PlanTargetAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<PlanInfo.PlanItem> {

        public PlanTargetAdapter() {
            // Starts with no data; rows arrive through setNewData after each load.
            super(R.layout.item_plan_target_item, null);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final PlanInfo.PlanItem item) {
            if (item != null) {
                CornerTextView statusView = helper.getView(R.id.text_status);
                // Only statuses 1, 2 and 3 set the badge text and colour; any other value leaves
                // the badge unchanged.
                switch (item.getStatus()) {
                    case 1:
                        statusView.setText(R.string.text_plan_status_wait);
                        statusView.setBgColor(getResources().getColor(R.color.gray_A0A0A0));
                        break;
                    case 2:
                        statusView.setText(R.string.text_plan_status_run);
                        statusView.setBgColor(getResources().getColor(R.color.green_71B91D));
                        break;
                    case 3:
                        statusView.setText(R.string.text_plan_status_over);
                        statusView.setBgColor(getResources().getColor(R.color.red_EA4B5F));
                        break;
                }

                // Each null target is shown as a dash rather than 0.
                helper.setText(R.id.text_plan_month, getString(R.string.text_plan_month, item.getTime()))
                        .setText(R.id.text_plan_order_target, item.getOrderNum() != null ? String.valueOf(item.getOrderNum()) : "—")
                        .setText(R.id.text_plan_return_target, item.getReturnNum() != null ? String.valueOf(item.getReturnNum()) : "—")
                        .setText(R.id.text_plan_archive_target, item.getArchiveNum() != null ? String.valueOf(item.getArchiveNum()) : "—")
                        .setOnClickListener(R.id.click_view, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isAdded()) {
                                    Intent intent = null;
                                    // A row opens nothing unless at least one target is set and
                                    // non-zero. For example, order 0, return null and archive 5
                                    // passes because of the archive target.
                                    boolean isIntentable = isNonZero(item.getOrderNum()) || isNonZero(item.getReturnNum()) || isNonZero(item.getArchiveNum());
                                    if (isIntentable) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("id", item.getId());
                                        bundle.putString("time", item.getTime());
                                        // The permission checks run in this order and the first
                                        // match wins, so a user who passes several checks gets the
                                        // earliest screen. This branch always opens the details
                                        // view, whatever isUnweave is.
                                        if (AppUtils.isAllowed(getString(R.string.api_plan_createCityPlain))) { // 贷前主管
                                            Log.e("dedpp", "贷前主管");
                                            bundle.putString("title", getString(R.string.text_plan_all));
                                            intent = new Intent(getActivity(), PlanDetailsAllActivity.class);

                                        } else if (AppUtils.isAllowed(getString(R.string.api_plan_createBusinessPlain))) { // 城市经理
                                            Log.e("dedpp", "城市经理");
                                            bundle.putString("title", cityName);
                                            // An isUnweave of 0 opens the create screen, prefilled
                                            // with the non-null targets; any other value opens the
                                            // details screen.
                                            if (item.getIsUnweave() == 0) {
                                                intent = new Intent(getActivity(), PlanCreateCityActivity.class);
                                                putTarget(bundle, "orderNum", item.getOrderNum());
                                                putTarget(bundle, "returnNum", item.getReturnNum());
                                                putTarget(bundle, "archiveNum", item.getArchiveNum());
                                            } else {
                                                intent = new Intent(getActivity(), PlanDetailsCityActivity.class);
                                            }

                                        } else if (AppUtils.isAllowed(getString(R.string.api_plan_createPersonalPlain), AppUtils.isResponsible())) { // BDM
                                            Log.e("dedpp", "BDM");

                                            bundle.putString("title", item.getDepartmentName());
                                            if (item.getIsUnweave() == 0) {
                                                intent = new Intent(getActivity(), PlanCreateDepartmentActivity.class);
                                                // The department screen also receives the row's
                                                // department id.
                                                bundle.putInt("departmentId", item.getDepartmentId());
                                                putTarget(bundle, "orderNum", item.getOrderNum());
                                                putTarget(bundle, "returnNum", item.getReturnNum());
                                                putTarget(bundle, "archiveNum", item.getArchiveNum());
                                            } else {
                                                intent = new Intent(getActivity(), PlanDetailsDepartmentActivity.class);
                                            }


                                        } else if (AppUtils.isAllowed(getString(R.string.api_plan_commitPersonalPlain))) { // BD
                                            Log.e("dedpp", "BD");

                                            bundle.putString("title", getString(R.string.text_plan_me));
                                            if (item.getIsUnweave() == 0) {
                                                intent = new Intent(getActivity(), PlanCreatePersonalActivity.class);
                                                putTarget(bundle, "orderNum", item.getOrderNum());
                                                putTarget(bundle, "returnNum", item.getReturnNum());
                                                putTarget(bundle, "archiveNum", item.getArchiveNum());
                                            } else {
                                                intent = new Intent(getActivity(), PlanDetailsPersonalActivity.class);
                                            }

                                        }

                                        // The intent stays null when the user passes none of the
                                        // four checks, and then the click does nothing.
                                        if (intent != null) {
                                            intent.putExtras(bundle);
                                            getActivity().startActivityForResult(intent, 1234);
                                        }
                                    }
                                }

                            }
                        });
            }
        }
    }
}
