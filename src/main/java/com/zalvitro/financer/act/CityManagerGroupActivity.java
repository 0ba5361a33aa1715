/*
 * Lists the operation groups of the user's work city in a pull-to-refresh list and opens an editor
 * or a details screen for them. onCreate reads the optional "fromType" extra, sets up the adapter
 * with an empty view and a footer, then calls onRefresh. onRefresh fetches the groups through
 * FinanceApi and hands them to the adapter only when AppUtils.handleApiError returns true. Child
 * screens are started with request code 1234, and a 1234 result from any of them triggers another
 * onRefresh. When fromType is 1, going back reports 1234 to the calling screen in the same way.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.OperationGroup;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.custom.CornerTextView;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CityManagerGroupActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.fab)
    protected AddFloatingActionButton fab;

    @BindView(R.id.rv_list)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.loading_view)
    protected View loadingView;

    private LinearLayoutManager layoutManager;

    private GroupAdapter adapter;

    /**
     * Set once in onCreate from the work city; every refresh fetches groups for this same id.
     */
    private int cityId;

    /**
     * Holds the latest fetch so onDestroy can pass it to request.cancel(); each refresh overwrites it.
     */
    private Call<OperationGroup> request;

    /**
     * Stays 0 when the extra is absent; only the value 1 changes behaviour, in onBackPressed.
     */
    private int fromType = 0;

    /**
     * Inflated against the RecyclerView's parent with attachToRoot false, so it gets that parent's
     * layout params but is placed by the adapter. The add link is shown only when the create
     * permission is granted.
     */
    private View createEmptyView() {
        View empty = getLayoutInflater().inflate(R.layout.manager_empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        TextView add = (TextView) empty.findViewById(R.id.empty_add);
        TextView message = (TextView) empty.findViewById(R.id.empty_message);
        message.setText(R.string.empty_city_manager_group);
        if (AppUtils.isAllowed(getString(R.string.api_operation_group_create)))
            add.setVisibility(View.VISIBLE);
        else
            add.setVisibility(View.GONE);
        // Uses the same request code 1234 as the fab, so a group created from the empty state also
        // triggers a refresh.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(CityManagerGroupActivity.this, CityManagerGroupEditActivity.class), 1234);
            }
        });
        return empty;
    }

    /**
     * The second argument tells AppUtils.isAllowed whether the adapter currently holds any rows,
     * so fab visibility depends on the list contents as well as the permission. It runs after
     * every response and every non-cancelled failure.
     */
    private void updateFabVisibility() {
        if (AppUtils.isAllowed(getString(R.string.api_operation_group_create), adapter.getData().size() > 0))
            fab.setVisibility(View.VISIBLE);
        else
            fab.setVisibility(View.GONE);
    }

    private View createFooterView() {
        return getLayoutInflater().inflate(R.layout.view_footer,
                (ViewGroup) mRecyclerView.getParent(), false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the result code must be 1234; any other result goes to the
        // base class.
        if (requestCode == 1234 && resultCode == 1234) {
            onRefresh();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Ask the caller to refresh when opened from another screen
        if (fromType == 1)
            setResult(1234);
        super.onBackPressed();
    }

    @OnClick(R.id.fab)
    protected void onClickFloat() {
        startActivityForResult(new Intent(this, CityManagerGroupEditActivity.class), 1234);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_manager_group);
        // Must follow setContentView so the bound views exist; the returned unbinder is kept in
        // the BaseActivity field.
        unbinder = ButterKnife.bind(this);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                fromType = bundle.getInt("fromType", 0);
            }
        }
        initToolbar(this);
        showToolbarTitle(getString(R.string.title_city_manager_group));
        cityId = AppUtils.getWorkCity2();

        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new GroupAdapter();
        adapter.setEmptyView(createEmptyView());
        adapter.addFooterView(createFooterView());
        mRecyclerView.setAdapter(adapter);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Starts the first fetch only after the adapter and swipe listener are in place, because
        // the callbacks use both.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes Retrofit report onFailure with isCanceled() true, which the callback
        // ignores, so no views are touched after destroy. Only the most recent call is cancelled.
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The full-screen loading view appears only while nothing is listed; once rows exist, only
        // the swipe spinner shows progress.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // Each refresh overwrites request without cancelling a call still in flight, so an older
        // call can still finish and replace the list.
        request = FinanceApi.getOperationGroups(this, cityId,
                new Callback<OperationGroup>() {
                    @Override
                    public void onResponse(Call<OperationGroup> call, Response<OperationGroup>
                            response) {
                        // body() is null for non-2xx responses or a missing body, which leads to
                        // the request_error toast.
                        OperationGroup result = response.body();
                        if (result != null) {
                            LogUtil.logKeyValue("getOperationGroup onResponse", result.toString());
                            // The list is replaced only when handleApiError returns true;
                            // otherwise the rows already shown stay.
                            if (AppUtils.handleApiError(CityManagerGroupActivity.this,
                                    "getOperationGroup",
                                    result.getErrorCode(), result.getErrorMsg(),
                                    result.getRequestId())) adapter.setNewData(result.getList());
                        } else {
                            Toast.makeText(CityManagerGroupActivity.this, getString(R.string.request_error), Toast
                                    .LENGTH_SHORT).show();
                        }
                        // Runs on both body branches, so every response clears the loading view
                        // and the spinner.
                        CityManagerGroupActivity.this.updateFabVisibility();
                        loadingView.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<OperationGroup> call, Throwable t) {
                        // When call.isCanceled() is true, no toast is shown and the loading view and
                        // spinner are left unchanged.
                        if (!call.isCanceled()) {
                            Toast.makeText(CityManagerGroupActivity.this, getString
                                    (R.string.network_error), Toast
                                    .LENGTH_SHORT).show();
                            CityManagerGroupActivity.this.updateFabVisibility();
                            loadingView.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Binds GroupItem rows; it starts with null data and is filled only through setNewData in
     * onRefresh.
     */
    public class GroupAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<OperationGroup.GroupItem> {

        public GroupAdapter() {
            super(R.layout.item_city_manager_group_item, null);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final OperationGroup.GroupItem item) {
            if (item != null) {
                // Falls back to the empty-leader text when the leader name is null or empty.
                String leader = getString(R.string.text_item_group_leader_empty);
                if (!TextUtils.isEmpty(item.getLeaderName()))
                    leader = getString(R.string.text_item_group_leader, item.getLeaderName());
                CornerTextView carType = (CornerTextView) helper.getView(R.id.text_car_type);
                // Only carType 1 is shown as an old car in green; any other value, including 0, is
                // shown as a new car in orange.
                if (item.getCarType() == 1) {
                    carType.setBgColor(getResources().getColor(R.color.green_88C146));
                    carType.setText(getString(R.string.text_old_car));
                } else {
                    carType.setBgColor(getResources().getColor(R.color.orange_FD794E));
                    carType.setText(getString(R.string.text_new_car));
                }
                helper.setText(R.id.text_name, item.getDepartmentName())
                        .setText(R.id.text_leader, leader)
                        .setOnClickListener(R.id.click_view, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CityManagerGroupActivity.this, CityManagerGroupDetailsActivity.class);
                                Bundle bundle = new Bundle();
                                // The details screen parses this string with Gson and closes
                                // itself if parsing fails or departmentId is 0, so toString must
                                // produce GroupItem JSON.
                                bundle.putString("info", item.toString());
                                intent.putExtras(bundle);
                                // Request code 1234, because the details screen passes a finished
                                // edit back as result 1234, which refreshes this list.
                                startActivityForResult(intent, 1234);
                            }
                        });
            }
        }
    }
}
