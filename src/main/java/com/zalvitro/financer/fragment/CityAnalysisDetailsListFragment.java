/*
 * Shows a ranked list of business items for one city, fetched with
 * FinanceApi.fetchOperationBusinessesByCarType using the arguments read in onActivityCreated and
 * the static carType on CityAnalysisDetailsActivity. onCreateView binds the views, and
 * onActivityCreated builds the adapter before calling the optional Callback. reload, which needs
 * that adapter, fetches page 1 and replaces the data. onLoadMoreRequested appends the next page
 * until currentPage reaches totalPage. Both paths take currentPage and totalPage from each
 * successful response and pass its amount count, with the content argument, to the optional
 * AmountListener.
 */
package com.zalvitro.financer.fragment;

import android.content.Intent;
import android.os.Bundle;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvitro.financer.R;
import com.zalvitro.financer.act.CityAnalysisDetailsActivity;
import com.zalvitro.financer.act.CityAnalysisEmployeeActivity;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.OperationBusiness;
import com.zalvitro.financer.base.BaseFragment;
import com.zalvitro.financer.callback.Callback;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Response;

public class CityAnalysisDetailsListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.loading_view) protected View loadingView;
    @BindView(R.id.rv_list) protected RecyclerView mRecyclerView;

    private BusinessAdapter adapter;
    private Callback listener;
    private AmountListener amountListener;

    /**
     * Defaults to 2, and onActivityCreated overwrites it with the "queryType" argument, which also
     * falls back to 2.
     */
    private int queryType = 2;
    private int cityId;
    private String content;
    private String time;
    private int status;
    /**
     * Both counters start at 1, so a load-more before any successful response finds no further
     * page and ends the list.
     */
    private int currentPage = 1;
    private int totalPage = 1;

    /**
     * Receives the content argument together with the amount count from every successful response,
     * on both reload and load-more.
     */
    public interface AmountListener {

        void onAmountChanged(String content, int amountCount);
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public void setAmountListener(AmountListener amountListener) {
        this.amountListener = amountListener;
    }

    /**
     * Binds one ranked row per item. The rank comes from the row's position, so it stays correct
     * as appended pages extend the list.
     */
    public class BusinessAdapter extends BaseQuickAdapter<OperationBusiness.OperationBusinessItem> {

        public BusinessAdapter() {
            super(R.layout.item_city_analysis_details_item, null);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final OperationBusiness.OperationBusinessItem item) {
            if (item != null) {
                // Adapter positions count header rows, so those are subtracted. For example, with
                // one header, adapter position 3 becomes position 2, which shows rank 3 with the
                // third badge.
                int position = baseViewHolder.getAdapterPosition() - getHeaderLayoutCount();
                // The top three ranks get their own badge background and colour
                if (position == 0) {
                    baseViewHolder.setBackgroundRes(R.id.bg_city_analysis_no, R.drawable.bg_city_analysis_no_1)
                    .setVisible(R.id.bg_city_analysis_no, true)
                    .setTextColor(R.id.text_city_analysis_no, getResources().getColor(R.color.yellow_F8E71C));
                } else if (position ==1) {
                    baseViewHolder.setBackgroundRes(R.id.bg_city_analysis_no, R.drawable.bg_city_analysis_no_2)
                    .setVisible(R.id.bg_city_analysis_no, true)
                    .setTextColor(R.id.text_city_analysis_no, getResources().getColor(R.color.gray_BDC0AE));
                } else if (position == 2) {
                    baseViewHolder.setBackgroundRes(R.id.bg_city_analysis_no, R.drawable.bg_city_analysis_no_3)
                    .setVisible(R.id.bg_city_analysis_no, true)
                    .setTextColor(R.id.text_city_analysis_no, getResources().getColor(R.color.brown_CF9761));
                } else {
                    // Rows from the fourth on hide the badge and reset the text colour, which a
                    // holder recycled from the top three would otherwise keep.
                    baseViewHolder.setVisible(R.id.bg_city_analysis_no, false)
                    .setTextColor(R.id.text_city_analysis_no, getResources().getColor(R.color.black_6B6B6B));
                }

                // Statuses 0, 1 and 2 map to text. Any other value leaves the string empty, and
                // the setVisible call below then hides the label.
                String empStatus = "";
                if (item.getEmpStatus() == 0) {
                    empStatus = getString(R.string.text_emp_leave);
                } else if (item.getEmpStatus() == 1) {
                    empStatus = getString(R.string.text_emp_normal);
                } else if (item.getEmpStatus() == 2) {
                    empStatus = getString(R.string.text_emp_enter);
                }

                baseViewHolder
                .setText(R.id.text_city_analysis_no, String.valueOf(position + 1))
                .setText(R.id.text_name, item.getName())
                .setText(R.id.text_emp_status, empStatus)
                .setVisible(R.id.text_emp_status, !TextUtils.isEmpty(empStatus))
                .setText(R.id.text_count, getString(R.string.text_city_manage_amount_count, item.getCount()))
                .setOnClickListener(R.id.click_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getActivity() is used only while the fragment is attached.
                        if (isAdded()) {
                            Intent intent = new Intent(getActivity(), CityAnalysisEmployeeActivity.class);
                            Bundle b = new Bundle();
                            b.putInt("empId", item.getEmpId());
                            b.putString("empName", item.getName());
                            intent.putExtras(b);
                            getActivity().startActivity(intent);
                        }
                    }
                });

                SimpleDraweeView imageView = baseViewHolder.getView(R.id.header_img);
                imageView.setImageURI(item.getImageUrl());
            }
        }
    }

    private View createEmptyView() {
        // Inflated against the RecyclerView's parent to get layout params, but not attached to it;
        // the adapter shows it when it has no data.
        View view = getActivity().getLayoutInflater().inflate(R.layout.manager_empty_view, (ViewGroup)mRecyclerView.getParent(), false);
        TextView msgView = ((TextView) view.findViewById(R.id.empty_message));
        msgView.setText(R.string.empty_city_analysis);
        return view;
    }

    @Override
    public void onLoadMoreRequested() {
        if (isAdded()) {
            // Posting to the RecyclerView runs the paging work after the current callback returns,
            // instead of changing the adapter inside it.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // All pages are in, so load-more is finished and the not_loading footer marks
                    // the end of the list; reload later removes that footer.
                    if (currentPage >= totalPage) {
                        adapter.loadComplete();
                        View notRequestMoreView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup)mRecyclerView.getParent(), false);
                        adapter.addFooterView(notRequestMoreView);
                    } else {
                        // For example, with currentPage 2 and totalPage 5 this asks for page 3,
                        // and the response's own page numbers then replace both counters.
                        int requestPage = currentPage + 1;
                        FinanceApi.fetchOperationBusinessesByCarType(getActivity(), queryType, time, cityId, CityAnalysisDetailsActivity.carType, status, requestPage, new retrofit2.Callback<OperationBusiness>() {
                            @Override
                            public void onResponse(Call<OperationBusiness> call, Response<OperationBusiness> response) {
                                if (isAdded()) {
                                    OperationBusiness operationBusiness = response.body();
                                    if (operationBusiness != null) {
                                        LogUtil.logKeyValue("getOperationBusiness onResponse", operationBusiness.toString());
                                        if (AppUtils.handleApiError(getActivity(), "getOperationBusiness", operationBusiness.getErrorCode(), operationBusiness.getErrorMsg(), operationBusiness.getRequestId())) {
                                            totalPage = operationBusiness.getTotalPage();
                                            currentPage = operationBusiness.getCurrentPage();
                                            // Appends to the rows already shown, so earlier pages
                                            // are kept.
                                            adapter.addData(operationBusiness.getList());
                                            if (amountListener != null) {
                                                amountListener.onAmountChanged(content, operationBusiness.getAmountCount());
                                            }
                                            // Success returns here. An API error or an empty body
                                            // falls through to adapter.showLoadMoreFailedView().
                                            return;
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                                    }
                                    adapter.showLoadMoreFailedView();
                                }
                            }

                            @Override
                            public void onFailure(Call<OperationBusiness> call, Throwable t) {
                                // A network failure also shows the load-more failed view.
                                if (isAdded()) {
                                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                    adapter.showLoadMoreFailedView();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    public void reload() {
        // Reset before the request, so the counter stays at page 1 even if the request fails.
        currentPage = 1;
        FinanceApi.fetchOperationBusinessesByCarType(getActivity(), queryType, time, cityId, CityAnalysisDetailsActivity.carType, status, currentPage, new retrofit2.Callback<OperationBusiness>() {
            @Override
            public void onResponse(Call<OperationBusiness> call, Response<OperationBusiness> response) {
                if (isAdded()) {
                    OperationBusiness operationBusiness = response.body();
                    if (operationBusiness != null) {
                        LogUtil.logKeyValue("getOperationBusiness onResponse", operationBusiness.toString());
                        if (AppUtils.handleApiError(getActivity(), "getOperationBusiness", operationBusiness.getErrorCode(), operationBusiness.getErrorMsg(), operationBusiness.getRequestId())) {
                            totalPage = operationBusiness.getTotalPage();
                            currentPage = operationBusiness.getCurrentPage();
                            // Replaces all rows and re-arms load-more with
                            // openLoadMore(currentPage). It then removes every footer, including
                            // the end-of-list footer that onLoadMoreRequested may have added.
                            adapter.setNewData(operationBusiness.getList());
                            adapter.openLoadMore(currentPage);
                            adapter.removeAllFooterView();
                            if (amountListener != null) {
                                amountListener.onAmountChanged(content, operationBusiness.getAmountCount());
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                    }
                    // Hidden after any response received while attached, whether it succeeded,
                    // carried an API error or had no body.
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<OperationBusiness> call, Throwable t) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments nothing is set up, including the adapter that reload and
        // onLoadMoreRequested use.
        if (getArguments() != null) {
            Bundle bundle =getArguments();
            cityId = bundle.getInt("cityId");
            status = bundle.getInt("status");
            // Missing int keys read as 0 except queryType, which falls back to 2; missing strings
            // read as null.
            queryType = bundle.getInt("queryType", 2);
            time = bundle.getString("time");
            content = bundle.getString("content");
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new BusinessAdapter();
            adapter.setEmptyView(createEmptyView());
            adapter.openLoadMore(currentPage);
            mRecyclerView.setAdapter(adapter);
            adapter.setOnLoadMoreListener(this);
            // The listener runs last, once the arguments are read and the adapter and load-more
            // listener are in place.
            if (listener != null) {
                listener.call();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_city_analysis_details_list, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }
}
