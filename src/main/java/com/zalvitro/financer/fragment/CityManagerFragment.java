/*
 * Shows per-city operation figures from one request without paging; a swipe reloads the whole
 * list. A successful response attaches a header holding the deadline text and a footer, sets the
 * rows and stores the response time as the adapter's deadline. Every failure path instead removes
 * the header and footer and clears the rows, so an empty or error state shows neither. Tapping a
 * row opens CityManagerDetailsActivity with the city's id, its name and the current deadline. Each
 * callback first checks isAdded, because the response can arrive after the fragment is detached.
 */
package com.zalvitro.financer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvitro.financer.R;
import com.zalvitro.financer.act.CityManagerDetailsActivity;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.OperationInfo;
import com.zalvitro.financer.base.BaseFragment;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CityManagerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.loading_view)
    protected View loadingView;
    @BindView(R.id.swipeLayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_list)
    protected RecyclerView mRecyclerView;

    /**
     * Both are inflated once and reattached after each successful refresh, and deadlineText points
     * into the header.
     */
    private View headerView, footerView;
    private CityAdapter adapter;
    /**
     * Assigned by createHeaderView, so it is set before any response can use it.
     */
    private TextView deadlineText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city_manager, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Header and footer are inflated from mRecyclerView's parent, so they are created only
        // after binding.
        headerView = createHeaderView();
        footerView = createFooterView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CityAdapter();
        adapter.setEmptyView(createEmptyView());
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        if (isAdded()) {
            // The full-screen loading view shows only while adapter.getData() is null or empty. With
            // rows present, the swipe spinner alone shows progress.
            if (adapter.getData() == null || adapter.getData().size() == 0) {
                loadingView.setVisibility(View.VISIBLE);
            }

            FinanceApi.getOperations(getActivity(), new Callback<OperationInfo>() {
                @Override
                public void onResponse(Call<OperationInfo> call, Response<OperationInfo> response) {
                    if (CityManagerFragment.this.isAdded()) {
                        // Both are removed first on every response, so a repeated refresh never
                        // stacks a second header or footer.
                        adapter.removeAllHeaderView();
                        adapter.removeAllFooterView();

                        OperationInfo info = response.body();
                        if (info != null) {
                            LogUtil.logKeyValue("getOperationList onResponse", info.toString());
                            if (AppUtils.handleApiError(getActivity(), "getOperationList", info.getErrorCode(),
                                    info.getErrorMsg(), info.getRequestId())) {
                                adapter.addHeaderView(headerView);
                                adapter.addFooterView(footerView);
                                adapter.setNewData(info.getList());
                                // setDeadline ignores an empty time, so the last value, or today's
                                // date, stays.
                                adapter.setDeadline(info.getTime());
                                if (!TextUtils.isEmpty(info.getTime())) {
                                    // A value in the "yyyy-MM-dd" shape splits into exactly three
                                    // parts that fill the deadline text; any other shape leaves
                                    // the header text as it was.
                                    String date[] = info.getTime().split("-");
                                    if (date.length == 3) {
                                        deadlineText.setText(getString(R.string.text_city_deadline, date[0], date[1], date[2]));
                                    }
                                }
                                loadingView.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                                return;
                            }
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                        }
                        // Reached on a null body or an API error; rows from an earlier load are
                        // cleared rather than left under the error.
                        adapter.setNewData((List<OperationInfo.OperationItem>) null);
                        loadingView.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(Call<OperationInfo> call, Throwable t) {
                    if (CityManagerFragment.this.isAdded()) {
                        Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        adapter.removeAllHeaderView();
                        adapter.removeAllFooterView();
                        adapter.setNewData((List<OperationInfo.OperationItem>) null);
                        loadingView.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    private View createHeaderView() {
        View deadlineView = getActivity().getLayoutInflater().inflate(R.layout.fragment_city_manager_header,
                (ViewGroup) mRecyclerView.getParent(), false);
        deadlineText = (TextView) deadlineView.findViewById(R.id.text_deadline);
        return deadlineView;
    }

    private View createFooterView() {
        return getActivity().getLayoutInflater().inflate(R.layout.view_footer,
                (ViewGroup) mRecyclerView.getParent(), false);
    }

    private View createEmptyView() {
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.manager_empty_view,
                (ViewGroup) mRecyclerView.getParent(), false);
        TextView emptyMessage = (TextView) emptyView.findViewById(R.id.empty_message);
        emptyMessage.setText(R.string.empty_city_manager);
        return emptyView;
    }

    public class CityAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<OperationInfo.OperationItem> {

        /**
         * Sent to the details screen on each click, so a tap uses whatever deadline the last
         * response set.
         */
        private String deadline;

        public CityAdapter() {
            super(R.layout.item_city_manager_item, null);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Until a response supplies a time, the deadline is today's date as "yyyy-MM-dd".
            deadline = format.format(new Date());
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final OperationInfo.OperationItem item) {
            String rate = "";
            // A null rate shows "—" in grey; otherwise it is cut to an integer and shown in red,
            // so 87.9 becomes "87%".
            if (item.getFinishRate() != null) {
                rate = (int) item.getFinishRate().doubleValue() + "%";
            }
            helper.setText(R.id.text_city, item.getCityName())
                    .setText(R.id.text_employee_count, getString(R.string.text_employee_count,
                            item.getEmpCount())).setText(R.id.text_order_count, String.valueOf(item.getOrderCount()))
                    .setText(R.id.text_pass_count, String.valueOf(item.getPassCount()))
                    .setText(R.id.text_return_count, String.valueOf(item.getReturnCount()))
                    .setText(R.id.text_finishRate, TextUtils.isEmpty(rate) ? "—" : rate)
                    .setTextColor(R.id.text_finishRate, TextUtils.isEmpty(rate) ? getResources().getColor(R.color.gray_A0A0A0) :
                            getResources().getColor(R.color.red_FB2741))
                    .setOnClickListener(R.id.click_view, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (CityManagerFragment.this.isAdded()) {
                                Intent intent = new Intent(getActivity(), CityManagerDetailsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("cityId", item.getCityId());
                                bundle.putString("cityName", item.getCityName());
                                bundle.putString("deadline", deadline);
                                intent.putExtras(bundle);
                                getActivity().startActivity(intent);
                            }
                        }
                    });
            SimpleDraweeView cityImage = (SimpleDraweeView) helper.getView(R.id.city_img);
            cityImage.setImageURI(item.getImageUrl());
        }

        public void setDeadline(String deadline) {
            // An empty or null value keeps the previous deadline.
            if (!TextUtils.isEmpty(deadline)) {
                this.deadline = deadline;
            }
        }
    }
}
