/*
 * Lists check items for the type passed in the arguments, and opens a loan-details screen when a
 * row is tapped. The page counters and checkType are shared: each list response overwrites the
 * counters, and checkType selects the request, the row badge and the type handed to the next
 * screen. A tap first fetches that item's attachments, writes them to Realm in one transaction,
 * then starts LoanDetailsActivity with the item and its materials as string extras. Views must be
 * bound in onCreateView before onActivityCreated builds the adapter and triggers the first load,
 * because setup reads the bound RecyclerView.
 */
package com.zalvitro.financer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvitro.financer.R;
import com.zalvitro.financer.act.LoanDetailsActivity;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.AttachmentInfo;
import com.zalvitro.financer.api.model.FinanceInfo;
import com.zalvitro.financer.api.model.MaterialInfo;
import com.zalvitro.financer.base.BaseFragment;
import com.zalvitro.financer.custom.CornerTextView;
import com.zalvitro.financer.dialog.ToastDialog;
import com.zalvitro.financer.realm.model.Attachment;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;

import java.util.List;

/**
 * Shows one page-by-page list of check items for the "type" argument. Swipe restarts at page 1,
 * and onLoadMoreRequested() appends the next page until the last one.
 */
public class CityManagerCheckListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.loading_view)
    protected View loadingView;
    @BindView(R.id.swipeLayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_list)
    protected RecyclerView mRecyclerView;

    /**
     * Created only when arguments are present; onRefresh and onLoadMoreRequested use it without a
     * null check, so they rely on that setup having run.
     */
    private CheckListAdapter adapter;
    /**
     * Both pages start at 1, so onLoadMoreRequested() before any response sees currentPage >= totalPage and takes
     * the last-page branch.
     */
    private int currentPage = 1, totalPage = 1, checkType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city_manager_check_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments none of the setup runs, so no adapter, refresh listener or first load
        // exists. If the bundle lacks "type", Bundle.getInt returns 0, which hides every badge and
        // passes type 1 on to the details screen.
        if (getArguments() != null) {
            checkType = getArguments().getInt("type");
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new CheckListAdapter();
            adapter.setEmptyView(createEmptyView());
            // currentPage is still 1 here; each successful refresh opens load-more again with the
            // page number from the response.
            adapter.openLoadMore(currentPage);
            mRecyclerView.setAdapter(adapter);
            adapter.setOnLoadMoreListener(this);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            // The refresh listener only fires on a user swipe, so the first page is requested
            // directly.
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        if (isAdded()) {
            // A refresh always restarts at page 1, however far load-more has advanced.
            currentPage = 1;
            FinanceApi.getOperationCheckList(getActivity(), checkType, currentPage, new Callback<FinanceInfo>() {
                @Override
                public void onResponse(retrofit2.Call<FinanceInfo> call, Response<FinanceInfo> response) {
                    // The response can arrive after the fragment is detached, when getActivity()
                    // is null and getString throws, so detached callbacks do nothing.
                    if (CityManagerCheckListFragment.this.isAdded()) {
                        FinanceInfo info = response.body();
                        if (info != null) {
                            LogUtil.logKeyValue("getOperationCheckList onResponse", info.toString());
                            // Continues only when handleApiError returns true; on false the
                            // existing rows and page counters stay as they were.
                            if (AppUtils.handleApiError(getActivity(), "getOperationCheckList", info.getErrorCode(),
                                    info.getErrorMsg(), info.getRequestId())) {
                                totalPage = info.getTotalPage();
                                // The page comes from the response, not the request, so the next
                                // load-more computes its page from what the server reported.
                                currentPage = info.getCurrentPage();
                                adapter.setNewData(info.getList());
                                adapter.openLoadMore(currentPage);
                                // Drops any end-of-list footer added by onLoadMoreRequested, since
                                // a fresh first page may again have pages after it.
                                adapter.removeAllFooterView();
                            }
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                        }
                        // Reached after both a successful load and an error response, so the
                        // spinner never stays on when the fragment is still attached.
                        loadingView.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<FinanceInfo> call, Throwable t) {
                    if (CityManagerCheckListFragment.this.isAdded()) {
                        Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        loadingView.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (isAdded()) {
            // Posting defers the check to the view's message queue, so currentPage and totalPage
            // are read when the runnable runs, not when the adapter asked.
            mRecyclerView.post(new Runnable() {

                @Override
                public void run() {
                    // With totalPage 3: at currentPage 3 the list ends and the footer is added; at
                    // currentPage 2 the request below asks for page 3.
                    if (currentPage >= totalPage) {
                        adapter.loadComplete();
                        View footerView = getActivity().getLayoutInflater().inflate(R.layout.not_loading,
                                (ViewGroup) mRecyclerView.getParent(), false);
                        adapter.addFooterView(footerView);
                    } else {
                        // currentPage advances only when a successful response arrives, so after a
                        // failure the next attempt asks for the same page again.
                        int page = currentPage + 1;
                        FinanceApi.getOperationCheckList(getActivity(), checkType, page, new Callback<FinanceInfo>() {
                            @Override
                            public void onResponse(retrofit2.Call<FinanceInfo> call, Response<FinanceInfo> response) {
                                if (CityManagerCheckListFragment.this.isAdded()) {
                                    FinanceInfo info = response.body();
                                    if (info != null) {
                                        LogUtil.logKeyValue("getOperationCheckList onResponse", info.toString());
                                        if (AppUtils.handleApiError(getActivity(), "getOperationCheckList",
                                                info.getErrorCode(), info.getErrorMsg(), info.getRequestId())) {
                                            totalPage = info.getTotalPage();
                                            currentPage = info.getCurrentPage();
                                            // Appends to the rows already shown, whereas onRefresh
                                            // replaces them with setNewData.
                                            adapter.addData(info.getList());
                                            mSwipeRefreshLayout.setRefreshing(false);
                                            // The early return keeps adapter.showLoadMoreFailedView() below for the
                                            // null-body, API-error and network-failure paths only.
                                            return;
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), getString(R.string.request_error),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    // Marks the load-more as failed; the page counters are left
                                    // unchanged.
                                    adapter.showLoadMoreFailedView();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }

                            @Override
                            public void onFailure(retrofit2.Call<FinanceInfo> call, Throwable t) {
                                if (CityManagerCheckListFragment.this.isAdded()) {
                                    Toast.makeText(getActivity(), getString(R.string.network_error),
                                            Toast.LENGTH_SHORT).show();
                                    adapter.showLoadMoreFailedView();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Inflated with the RecyclerView's parent for layout parameters but not attached to it; the
     * adapter takes the view. Reads mRecyclerView, so it must run after binding.
     */
    private View createEmptyView() {
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.manager_empty_view,
                (ViewGroup) mRecyclerView.getParent(), false);
        TextView emptyMessage = (TextView) emptyView.findViewById(R.id.empty_message);
        emptyMessage.setText(R.string.empty_city_analysis);
        return emptyView;
    }

    /**
     * An inner class, so convert can read checkType and call the fragment's getString and
     * getActivity.
     */
    public class CheckListAdapter extends BaseQuickAdapter<FinanceInfo.FinanceItem> {
        public CheckListAdapter() {
            // Starts with no data; rows come only from setNewData and addData.
            super(R.layout.item_city_manager_check_item, null);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final FinanceInfo.FinanceItem item) {
            if (item != null) {
                CornerTextView isAgreeText = (CornerTextView) helper.getView(R.id.text_pass);
                // Visibility is set on every branch because rows are recycled, and a badge left
                // from an earlier item would otherwise show. Only checkType 1 shows badges:
                // isAgree 0 gives the orange disagree badge, 1 the green agree badge, and any
                // other value hides it.
                if (checkType == 1) {
                    switch (item.getIsAgree()) {
                        case 0:
                            isAgreeText.setVisibility(View.VISIBLE);
                            isAgreeText.setText(getString(R.string.text_disagree));
                            isAgreeText.setBgColor(ContextCompat.getColor(getActivity(), R.color.orange_FD794E));
                            break;
                        case 1:
                            isAgreeText.setVisibility(View.VISIBLE);
                            isAgreeText.setText(getString(R.string.text_agree));
                            isAgreeText.setBgColor(ContextCompat.getColor(getActivity(), R.color.green_88C146));
                            break;
                        case 2:
                            isAgreeText.setVisibility(View.GONE);
                            break;
                        default:
                            isAgreeText.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    isAgreeText.setVisibility(View.GONE);
                }
                // carType 1 selects the "old" request text and any other value the "new" one; both
                // are formatted with the creator's name.
                String prodTypeText = item.getCarType() == 1 ? getString(R.string.text_city_check_request_old,
                        item.getCreateName()) : getString(R.string.text_city_check_request_new,
                        item.getCreateName());
                helper.setText(R.id.text_info, prodTypeText).setText(R.id.text_time, item.getCreateTime())
                        .setOnClickListener(R.id.click_view, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The click can come after the fragment is detached, when
                                // getActivity() would be null.
                                if (CityManagerCheckListFragment.this.isAdded()) {
                                    openLoanDetails(item);
                                }
                            }
                        });
                SimpleDraweeView headerImage = (SimpleDraweeView) helper.getView(R.id.header_img);
                headerImage.setImageURI(item.getImageUrl());
            }
        }
    }

    /**
     * Fetches the item's attachments and, on success, saves them, copies the materials and starts
     * the details screen. Each path ends by dismissing the loading dialog shown at the start.
     */
    private void openLoanDetails(final FinanceInfo.FinanceItem item) {
        ToastDialog.getInstance().show(getActivity(), getString(R.string.loading), true);
        FinanceApi.getAttachments(getActivity(), item.getFinanceId(), (Integer) null, 1, new Callback<AttachmentInfo>() {
            @Override
            public void onResponse(retrofit2.Call<AttachmentInfo> call, Response<AttachmentInfo> response) {
                if (isAdded()) {
                    AttachmentInfo info = response.body();

                    if (info != null) {
                        LogUtil.logKeyValue("getAttachmentList onResponse", info.toString());
                        if (AppUtils.handleApiError(getActivity(), "getAttachmentList", info.getErrorCode(),
                                info.getErrorMsg(), info.getRequestId())) {
                            // The broadcast goes out before the new details screen is started.
                            getActivity().sendBroadcast(new Intent("android.intent.action.LOAN_DETAILS_FINISH"));
                            // Runs before the activity starts, so the attachments are already in
                            // Realm when it opens.
                            saveAttachments(item.getFinanceId(), info.getList());
                            ToastDialog.getInstance().dismiss();
                            Intent intent = new Intent(getActivity(), LoanDetailsActivity.class);
                            MaterialInfo materialInfo = new MaterialInfo();
                            materialInfo.setErrorCode(info.getErrorCode());
                            materialInfo.setErrorMsg(info.getErrorMsg());
                            materialInfo.setRequestId(info.getRequestId());
                            // Only the id and name of each material are copied into the
                            // MaterialInfo sent as the "model" extra.
                            for (AttachmentInfo.MaterialItem sourceItem : info.getMaterialList()) {
                                MaterialInfo.MaterialItem materialItem = new MaterialInfo.MaterialItem();
                                materialItem.setId(sourceItem.getId());
                                materialItem.setName(sourceItem.getName());
                                materialInfo.getList().add(materialItem);
                            }
                            Bundle bundle = new Bundle();
                            // The flag is set on the item before it is turned into the "info"
                            // string.
                            item.setMessage(true);
                            // Reverses the type: checkType 1 sends 2, and any other value sends 1.
                            bundle.putInt("type", checkType == 1 ? 2 : 1);
                            bundle.putString("info", item.toString());
                            bundle.putString("model", materialInfo.toString());
                            intent.putExtras(bundle);
                            // Called on the activity, so the result goes to the activity's
                            // onActivityResult, not this fragment's.
                            getActivity().startActivityForResult(intent, 0x0CA2);
                            return;
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                    }
                    // Reached on a null body or an API error, after which no screen is opened.
                    ToastDialog.getInstance().dismiss();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<AttachmentInfo> call, Throwable t) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    ToastDialog.getInstance().dismiss();
                }
            }
        });
    }

    /**
     * Replaces the stored attachments in a single Realm transaction. Runs on the thread of the
     * response callback.
     */
    private void saveAttachments(long financeId, List<AttachmentInfo.AttachmentItem> items) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Clears every row with an id below 1000 first, so only this fetch's attachments hold that
        // range.
        realm.where(Attachment.class).lessThan("id", 1000).findAll().deleteAllFromRealm();
        // Ids restart at 1 on each call: three items are stored as 1, 2 and 3.
        long id = 1;
        for (AttachmentInfo.AttachmentItem item : items) {
            Attachment attachment = new Attachment();
            attachment.setId(id);
            attachment.setThumbnail(item.getThumbnail());
            attachment.setUrl(item.getUrl());
            attachment.setTitle(item.getFileName());
            attachment.setObjectType(item.getFileType());
            attachment.setObjectId(item.getFileId());
            attachment.setFinanceId(financeId);
            attachment.setLocal(false);
            attachment.setStatus(200);
            attachment.setMaterialType(1);
            realm.copyToRealmOrUpdate(attachment);
            id++;
            // After each item, no row with an id of 1000 or more keeps the same file id as that
            // item.
            realm.where(Attachment.class).greaterThanOrEqualTo("id", 1000).equalTo("objectId", item.getFileId()).findAll().deleteAllFromRealm();
        }
        // The instance from getDefaultInstance must be closed after the commit, or it stays open.
        realm.commitTransaction();
        realm.close();
    }
}
