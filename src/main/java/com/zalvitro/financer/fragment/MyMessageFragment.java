/*
 * Shows the user's message list in a pull-to-refresh RecyclerView with paged loading, and opens
 * the screen a message points to when it is tapped. onRefresh fetches page 1 and replaces the
 * list, while onLoadMoreRequested appends the next page; both share currentPage and totalPage,
 * which are set from each server reply. A tap reports the message as read, marks it read locally
 * and dispatches on its type: finance, salary and supplier messages first fetch details from
 * FinanceApi under a loading dialog, and some results are written into Realm before the detail
 * activity starts. Views must be bound in onCreateView before onActivityCreated wires the adapter
 * and runs the first refresh.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.act.LoanDetailsActivity;
import com.zalvitro.financer.act.LoanStatusActivity;
import com.zalvitro.financer.act.ProductNoticeActivity;
import com.zalvitro.financer.act.SalaryDetailsActivity;
import com.zalvitro.financer.act.SupplierDetailsActivity;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.AttachmentInfo;
import com.zalvitro.financer.api.model.FinanceInfo;
import com.zalvitro.financer.api.model.MaterialInfo;
import com.zalvitro.financer.api.model.MessageInfo;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.api.model.SalaryInfo;
import com.zalvitro.financer.api.model.SupplierDetailsInfo;
import com.zalvitro.financer.base.BaseFragment;
import com.zalvitro.financer.dialog.ToastDialog;
import com.zalvitro.financer.realm.model.Attachment;
import com.zalvitro.financer.realm.model.LinkItem;
import com.zalvitro.financer.realm.model.SupplierCardItem;
import com.zalvitro.financer.realm.model.SupplierItem;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own refresh listener and load-more listener, so swipe gestures and reaching the list
 * end both call back into this fragment.
 */
public class MyMessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /******************************************************************************************
     ****** Member Variables
     *******************************************************************************************/

    private MessageAdapter adapter;
    /**
     * Kept as a field so scrollToTopAndRefresh can jump to the first row; it is created in
     * onActivityCreated, so scrolling before that would fail.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Full-screen loading indicator, shown by onRefresh only while the list is still empty.
     */
    @BindView(R.id.loadingView)
    protected View loadingView;
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Last page the server reported as loaded; onRefresh resets it to 1 before requesting, and it
     * only moves forward when a page reply succeeds.
     */
    private int currentPage = 1;
    /**
     * Page count from the latest reply; once currentPage reaches it, load-more stops requesting
     * and shows the no-more footer instead.
     */
    private int totalPage = 1;


    /******************************************************************************************
     ****** Private Methods
     *******************************************************************************************/

    /**
     * 跳转到贷款详情
     *
     * @param item
     * @param loanDetails
     */
    private void openLoanDetails(final FinanceInfo.FinanceItem item, final boolean loanDetails) {
        // Requests the attachment list for this finance record; the loading dialog opened by
        // loadFinanceDetail is dismissed on every path of this callback.
        FinanceApi.getAttachments(getActivity(), item.getFinanceId(), null, 1,
                new Callback<AttachmentInfo>() {
                    @Override
                    public void onResponse(retrofit2.Call<AttachmentInfo> call, Response<AttachmentInfo> response) {
                        // Callbacks can arrive after the fragment is detached, when getActivity()
                        // and getString() are unusable, so all work is skipped unless the fragment
                        // is still added.
                        if (isAdded()) {
                            AttachmentInfo listInfo = response.body();
                            if (listInfo != null) {
                                LogUtil.logKeyValue("getAttachmentList onResponse", listInfo.toString());
                                // handleApiError returning false ends the flow here after closing
                                // the dialog, so no broadcast, Realm write or navigation happens
                                // for an error reply.
                                if (!AppUtils.handleApiError(getActivity(), "getAttachmentList", listInfo.getErrorCode(),
                                        listInfo.getErrorMsg(), listInfo.getRequestId())) {
                                    ToastDialog.getInstance().dismiss();
                                    return;
                                }
                                // The broadcast goes out before the new detail screen starts, so
                                // any receiver listening for this action finishes first.
                                getActivity().sendBroadcast(new Intent("android.intent.action.LOAN_DETAILS_FINISH"));
                                // Replaces the locally cached attachments with the server list
                                // before the detail screen opens and reads them.
                                saveAttachments(item.getFinanceId(), listInfo.getList());
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.request_error),
                                        Toast.LENGTH_SHORT).show();
                                ToastDialog.getInstance().dismiss();
                                return;
                            }
                            ToastDialog.getInstance().dismiss();
                            Intent intent = new Intent(getActivity(),
                                    loanDetails ? LoanDetailsActivity.class : LoanStatusActivity.class);
                            Bundle bundle = new Bundle();

                            if (loanDetails)
                                bundle.putInt("type", 1);
                            // Builds a MaterialInfo carrying the reply's error fields plus the id
                            // and name of each material, then passes it as a string extra under
                            // "model".
                            MaterialInfo materialInfo = new MaterialInfo();
                            materialInfo.setErrorCode(listInfo.getErrorCode());
                            materialInfo.setErrorMsg(listInfo.getErrorMsg());
                            materialInfo.setRequestId(listInfo.getRequestId());
                            // This loop variable shadows the outer item only inside the loop;
                            // after it, item again refers to the FinanceItem passed in.
                            for (AttachmentInfo.MaterialItem item : listInfo.getMaterialList()) {
                                MaterialInfo.MaterialItem _item = new MaterialInfo.MaterialItem();
                                _item.setId(item.getId());
                                _item.setName(item.getName());
                                materialInfo.getList().add(_item);
                            }
                            // Flags the finance record as opened from a message before it is
                            // serialized with toString into the "info" extra.
                            item.setMessage(true);
                            bundle.putString("info", item.toString());
                            bundle.putString("model", materialInfo.toString());

                            intent.putExtras(bundle);

                            // Started through the activity rather than the fragment, so the result
                            // is delivered to the activity, which can pass it on to
                            // handleActivityResult.
                            getActivity().startActivityForResult(intent, 3234);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<AttachmentInfo> call, Throwable t) {
                        if (isAdded()) {
                            Toast.makeText(getActivity(), getString(R.string.network_error),
                                    Toast.LENGTH_SHORT).show();
                            ToastDialog.getInstance().dismiss();
                        }
                    }
                });
    }

    /**
     * 保存资料
     *
     * @param financeId
     */
    private void saveAttachments(long financeId, List<AttachmentInfo.AttachmentItem> list) {
        // Runs every delete and insert in one Realm transaction, so readers see either the old
        // attachment set or the complete new one.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Removes every row with id below 1000, whatever its financeId, because the new list is
        // numbered from 1 again below.
        realm.where(Attachment.class)
                .lessThan("id", 1000)
                .findAll()
                .deleteAllFromRealm();

        // Ids are assigned in list order: three attachments become rows 1, 2 and 3, each
        // overwritten by copyToRealmOrUpdate if already present.
        long id = 1;
        for (AttachmentInfo.AttachmentItem _item : list) {
            Attachment item = new Attachment();
            item.setId(id);
            item.setThumbnail(_item.getThumbnail());
            item.setUrl(_item.getUrl());
            item.setTitle(_item.getFileName());
            item.setObjectType(_item.getFileType());
            item.setObjectId(_item.getFileId());
            item.setFinanceId(financeId);
            item.setLocal(false);
            // Each saved row is marked remote (local false) with status 200 and material type 1.
            item.setStatus(200);
            item.setMaterialType(1);
            realm.copyToRealmOrUpdate(item);
            id++;
            // For each saved file, rows with id 1000 or more that share its objectId are deleted,
            // so a file is kept only once, under its new low id.
            realm.where(Attachment.class)
                    .greaterThanOrEqualTo("id", 1000)
                    .equalTo("objectId", _item.getFileId())
                    .findAll()
                    .deleteAllFromRealm();
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 处理message消息跳转
     *
     * @param item
     */
    private void handleMessage5(MessageInfo.MessageItem item) {
        // Only runs while attached, since each branch starts requests or activities that need
        // getActivity().
        if (isAdded()) {
            // A type whose id field is 0 is skipped silently; unknown types do nothing. Types 1
            // and 5 both load finance details and differ only in the loanDetails flag.
            switch (item.getType()) {
                case 1:                              // 融资详情
                    if (item.getFinanceId() != 0)
                        loadFinanceDetail(item, false);
                    break;
                case 2:                               // 工资详情
                    if (item.getSalaryId() != 0)
                        loadSalaryDetail(item);
                    break;
                case 3:                             // 供应商消息
                    if (item.getSupplierId() != 0)
                        loadSupplierDetail(item);
                    break;
                case 4:                              // 产品公告
                    if (item.getProductId() != 0)
                        openProductNotice(item);
                    break;
                case 5:                           // 放款详情
                    if (item.getFinanceId() != 0)
                        loadFinanceDetail(item, true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取融资详情
     *
     * @param item
     * @param loanDetails
     */
    private void loadFinanceDetail(final MessageInfo.MessageItem item, final boolean loanDetails) {
        // The loading dialog is shown before the request; every branch of the callback dismisses
        // it.
        ToastDialog.getInstance().show(getActivity(), getString(R.string.loading), true);
        FinanceApi.getFinanceDetails(getActivity(), item.getFinanceId(), new Callback<FinanceInfo.FinanceItem>() {
            @Override
            public void onResponse(retrofit2.Call<FinanceInfo.FinanceItem> call, Response<FinanceInfo.FinanceItem> response) {
                if (isAdded()) {
                    FinanceInfo.FinanceItem financeItem = response.body();
                    if (financeItem != null) {
                        LogUtil.logKeyValue("getFinanceDetail onResponse", financeItem.toString());
                        // Only an error-free reply continues to the attachment request;
                        // handleApiError deals with error replies itself.
                        if (AppUtils.handleApiError(getActivity(), "getFinanceDetail", financeItem.getErrorCode(),
                                financeItem.getErrorMsg(), financeItem.getRequestId())) {
                            // 获取资料列表后跳转
                            openLoanDetails(financeItem, loanDetails);
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.request_error),
                                Toast.LENGTH_SHORT).show();
                    }
                    // Reached on every attached path, including right after openLoanDetails starts
                    // its own request, which dismisses the dialog again when it finishes.
                    ToastDialog.getInstance().dismiss();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<FinanceInfo.FinanceItem> call, Throwable t) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.network_error),
                            Toast.LENGTH_SHORT).show();
                    ToastDialog.getInstance().dismiss();
                }
            }
        });
    }

    /**
     * 保存供应商详情
     *
     * @param info
     */
    private void saveSupplierDetails(SupplierDetailsInfo info) {
        // Closes the loading dialog left open by loadSupplierDetail before any check, so an early
        // return still leaves no dialog showing.
        ToastDialog.getInstance().dismiss();
        // When isDelete is 0 nothing is saved and no screen opens.
        if (info.getIsDelete() == 0) return;

        Realm realm = Realm.getDefaultInstance();
        SupplierItem item = realm.where(SupplierItem.class)
                .equalTo("id", info.getId()).findFirst();

        // Only a supplier already stored locally is updated; an unknown id closes Realm and
        // returns without navigation.
        if (item == null) {
            realm.close();
            return;
        }

        realm.beginTransaction();
        item.setCreateId(info.getCreateId());
        item.setDistribution(info.getDistribution());
        item.setFollowPeople(info.getFollowPeople());
        item.setLevel(info.getLevel());
        item.setLevelName(info.getLevelName());
        item.setName(info.getName());
        item.setNumber(info.getNumber());
        // A null parking number from the server is stored as -1, since the stored field cannot
        // hold null.
        item.setParkingNum(info.getParkingNum() != null ? info.getParkingNum() : -1);
        item.setPriceRange(info.getPriceRange());
        item.setRemark(info.getRemark());
        item.setSalesFinance(info.getSalesFinance());
        item.setSalesFinanceName(info.getSalesFinanceName());
        item.setSalesMonth(info.getSalesMonth());
        item.setSalesMonthName(info.getSalesMonthName());
        item.setStatus(info.getStatus());
        item.setStatusName(info.getStatusName());
        item.setAccountName(info.getAccountName());
        item.setOpenBank(info.getOpenBank());
        item.setBankCard(info.getBankCard());
        item.setSupplierType(info.getSupplierType());
        item.setBrand(info.getBrand());
        item.setBrandIds(info.getBrandIds());
        // The follow list is stored as a JSON string produced by Gson rather than as related
        // objects.
        item.setPersonListStr(new Gson().toJson(info.getFollowList()));
        realm.copyToRealmOrUpdate(item);

        // 联系人
        realm.where(LinkItem.class)
                .equalTo("supplierId", info.getId())
                .findAll()
                .deleteAllFromRealm();
        // Contacts for this supplier are replaced wholesale: old rows were deleted above and each
        // person from the reply is inserted with its server id.
        for (SupplierDetailsInfo.Person _item : info.getList()) {
            LinkItem linkItem = new LinkItem();
            fillLinkItem(linkItem, _item, item.getId());
            realm.copyToRealmOrUpdate(linkItem);
        }

        // 银行卡
        realm.where(SupplierCardItem.class)
                .equalTo("supplierId", item.getId())
                .findAll()
                .deleteAllFromRealm();

        // Bank cards follow the same delete-then-insert pattern, so cards dropped on the server
        // disappear locally.
        for (SupplierDetailsInfo.CardItem _item : info.getCardList()) {
            SupplierCardItem cardItem = new SupplierCardItem();
            fillCardItem(cardItem, _item, item.getId());
            realm.copyToRealmOrUpdate(cardItem);
        }
        // The commit comes before starting SupplierDetailsActivity, so the new screen reads the
        // updated rows by the id passed in the extras.
        realm.commitTransaction();
        realm.close();

        // 跳转
        Intent intent = new Intent(getActivity(), SupplierDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", info.getId());
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Copies one contact from the reply onto the given LinkItem, keeping its server id and linking
     * it to supplierId; returns the same object.
     */
    private LinkItem fillLinkItem(LinkItem item, SupplierDetailsInfo.Person _item, int supplierId) {
        item.setId(_item.getId());
        item.setSupplierId(supplierId);
        item.setBirthday(_item.getBirthday());
        item.setCreateId(_item.getCreateId());
        item.setCtime(_item.getCtime());
        item.setGender(_item.getGender());
        item.setModifyId(_item.getModifyId());
        item.setMtime(_item.getMtime());
        item.setName(_item.getName());
        item.setPhone(_item.getPhone());
        item.setPositionId(_item.getPositionId());
        item.setRemark(_item.getRemark());
        item.setStatus(_item.getStatus());
        item.setWechat(_item.getWechat());

        return item;
    }

    /**
     * Copies one bank card onto the given SupplierCardItem with its server id and owning
     * supplierId; returns the same object.
     */
    private SupplierCardItem fillCardItem(SupplierCardItem item, SupplierDetailsInfo.CardItem cardItem, int supplierId) {
        item.setId(cardItem.getId());
        item.setSupplierId(supplierId);
        item.setAccountName(cardItem.getAccountName());
        item.setOpenBank(cardItem.getOpenBank());
        item.setBankCard(cardItem.getBankCard());
        return item;
    }

    /**
     * 更新消息状态
     *
     * @param item
     */
    private void markMessageRead(MessageInfo.MessageItem item) {
        // Sends the read receipt without waiting for it; a successful reply is only logged, and
        // failures show a toast while the item stays read locally.
        if (isAdded()) {
            FinanceApi.callBackMsg(getActivity(), item.getMsgId(), new Callback<ResponseInfo>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseInfo> call, Response<ResponseInfo> response) {
                    if (isAdded()) {
                        ResponseInfo info = response.body();
                        if (info != null) {
                            LogUtil.logKeyValue("callBackMsg onResponse", info.toString());

                        } else {
                            Toast.makeText(getActivity(), getString(R.string.request_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseInfo> call, Throwable t) {
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getString(R.string.network_error),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 创建空view
     *
     * @return
     */
    private View createEmptyView() {
        // Inflated against the RecyclerView's parent so layout params resolve, but not attached,
        // since the adapter places it.
        View emptyView = getActivity().getLayoutInflater()
                .inflate(R.layout.manager_empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        TextView msg = (TextView) emptyView.findViewById(R.id.empty_message);
        msg.setText(R.string.empty_message_msg);
        return emptyView;
    }

    /**
     * 跳转到公告详情
     *
     * @param item
     */
    private void openProductNotice(MessageInfo.MessageItem item) {
        // Opens the notice screen directly from the message data with no network call; fromMessage
        // tells the screen where it came from and the message travels as its toString form.
        Intent intent = new Intent(getActivity(), ProductNoticeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromMessage", true);
        bundle.putString("model", item.toString());
        intent.putExtras(bundle);
        // Started through the activity, so its result returns to the activity rather than this
        // fragment.
        getActivity().startActivityForResult(intent, 4234);
    }

    /**
     * 获取供应商详情
     *
     * @param item
     */
    private void loadSupplierDetail(final MessageInfo.MessageItem item) {
        ToastDialog.getInstance().show(getActivity(), getString(R.string.loading), true);
        FinanceApi.getSupplierDetails(getActivity(), item.getSupplierId(), new Callback<SupplierDetailsInfo>() {
            @Override
            public void onResponse(retrofit2.Call<SupplierDetailsInfo> call, Response<SupplierDetailsInfo> response) {
                if (isAdded()) {
                    SupplierDetailsInfo info = response.body();
                    if (info != null) {
                        LogUtil.logKeyValue("getSupplierDetails onResponse", info.toString());
                        if (!AppUtils.handleApiError(getActivity(), "getSupplierDetails", info.getErrorCode(),
                                info.getErrorMsg(), info.getRequestId())) {
                            ToastDialog.getInstance().dismiss();
                            return;
                        }

                        // Access is granted only when the current user id appears exactly among
                        // the comma-separated follower ids: for "12,35" user 35 passes, but for
                        // "12, 35" the entry " 35" does not match.
                        if (!TextUtils.isEmpty(info.getFollowPeople())) {
                            String follows[] = info.getFollowPeople().split(",");
                            // split drops trailing empty strings, so an input such as "," yields
                            // an empty array and falls through to the no-authority toast.
                            if (follows.length > 0) {
                                int userId = AppUtils.getUserId();
                                List<String> list = new ArrayList<>();
                                Collections.addAll(list, follows);
                                if (list.contains(String.valueOf(userId))) {
                                    // saveSupplierDetails dismisses the dialog itself, so this
                                    // path returns without the shared dismiss below.
                                    saveSupplierDetails(info);
                                    return;
                                }
                            }
                        }

                        // Reached for an empty follower list or when the user is not listed.
                        Toast.makeText(getActivity(), getString(R.string.not_supplier_authority),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.request_error),
                                Toast.LENGTH_SHORT).show();
                    }

                    ToastDialog.getInstance().dismiss();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<SupplierDetailsInfo> call, Throwable t) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.network_error),
                            Toast.LENGTH_SHORT).show();
                    ToastDialog.getInstance().dismiss();
                }
            }
        });
    }

    /**
     * 获取工资详情
     *
     * @param item
     */
    private void loadSalaryDetail(MessageInfo.MessageItem item) {
        ToastDialog.getInstance().show(getActivity(), getString(R.string.loading), true);
        FinanceApi.getSalary(getActivity(), item.getSalaryId(), new Callback<SalaryInfo>() {
            @Override
            public void onResponse(retrofit2.Call<SalaryInfo> call, Response<SalaryInfo> response) {
                if (isAdded()) {
                    SalaryInfo salaryInfo = response.body();
                    if (salaryInfo != null) {
                        LogUtil.logKeyValue("getSalaryDetail onResponse", salaryInfo.toString());
                        // On an error-free reply the dialog is closed and the serialized salary
                        // info goes to SalaryDetailsActivity; every other path falls through to
                        // the dismiss below.
                        if (AppUtils.handleApiError(getActivity(), "getSalaryDetail", salaryInfo.getErrorCode(),
                                salaryInfo.getErrorMsg(), salaryInfo.getRequestId())) {
                            ToastDialog.getInstance().dismiss();
                            Intent intent = new Intent(getActivity(), SalaryDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("info", salaryInfo.toString());
                            intent.putExtras(bundle);
                            startActivity(intent);

                            return;
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.request_error),
                                Toast.LENGTH_SHORT).show();
                    }

                    ToastDialog.getInstance().dismiss();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<SalaryInfo> call, Throwable t) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.network_error),
                            Toast.LENGTH_SHORT).show();
                    ToastDialog.getInstance().dismiss();
                }
            }
        });
    }


    /******************************************************************************************
     ****** Public Methods
     *******************************************************************************************/

    @Override
    public void onLoadMoreRequested() {
        if (isAdded()) {
            // Posted to the RecyclerView so the adapter is changed after the current layout pass
            // rather than during the scroll callback that asked for more.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // At or past the last page the load-more state is finished and a "no more"
                    // footer is added; onRefresh removes that footer later.
                    if (currentPage >= totalPage) {
                        adapter.loadComplete();

                        // 显示没有更多的view
                        View footer = getActivity().getLayoutInflater().
                                inflate(R.layout.not_loading, (ViewGroup) mRecyclerView.
                                getParent(), false);
                        adapter.addFooterView(footer);
                        mSwipeRefreshLayout.setRefreshing(false);
                    } else {
                        // Only a local copy is advanced: currentPage changes only from the reply,
                        // so after a failure the next attempt asks for the same page again.
                        int current = currentPage + 1;
                        FinanceApi.getMessageList(getActivity(), current, new Callback<MessageInfo>() {
                            @Override
                            public void onResponse(retrofit2.Call<MessageInfo> call, Response<MessageInfo> response) {
                                if (isAdded()) {
                                    MessageInfo info = response.body();
                                    if (info != null) {
                                        LogUtil.logKeyValue("getMessageList onResponse", info.toString());
                                        if (AppUtils.handleApiError(getActivity(), "getMessageList", info.getErrorCode(),
                                                info.getErrorMsg(), info.getRequestId())) {

                                            // Both counters come from the server; for a reply with
                                            // currentPage 2 and totalPage 2 the next load-more
                                            // shows the footer instead of requesting.
                                            totalPage = info.getTotalPage();
                                            currentPage = info.getCurrentPage();

                                            // Appends the page; returning here skips the failure
                                            // handling below.
                                            adapter.addData(info.getList());
                                            return;
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), getString(R.string.request_error),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    // Reached for a null body or an API error; the adapter shows
                                    // its retry view so the user can ask for the page again.
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    adapter.showLoadMoreFailedView();
                                }
                            }

                            @Override
                            public void onFailure(retrofit2.Call<MessageInfo> call, Throwable t) {
                                if (isAdded()) {
                                    Toast.makeText(getActivity(), getString(R.string.network_error),
                                            Toast.LENGTH_SHORT).show();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    adapter.showLoadMoreFailedView();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Refreshes from page 1 for any request or result code, so returning from any launched detail
     * screen reloads the list.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        // 刷新当前界面
        scrollToTopAndRefresh();
    }

    public void scrollToTopAndRefresh() {
        // Needs layoutManager from onActivityCreated, so it must not be called before the view is
        // set up.
        layoutManager.scrollToPositionWithOffset(0, 0);
        // Posting lets the spinner start after the layout is ready; onRefresh is called right away
        // and stops the spinner when its reply arrives.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        onRefresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: the adapter must exist before onRefresh reads its data, and the
        // listeners are set before the first request.
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new MessageAdapter();
        adapter.setEmptyView(createEmptyView());
        mRecyclerView.setAdapter(adapter);
        // Load-more is opened with the current page value, 1 at this point; onRefresh opens it
        // again with the page the server returns.
        adapter.openLoadMore(currentPage);
        adapter.setOnLoadMoreListener(this);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_message, container, false);
        // Binds the @BindView fields; onActivityCreated uses them, so this binding must come
        // first.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onRefresh() {
        if (isAdded()) {
            // The full-screen loading view appears only when nothing is listed yet; a pull over
            // existing rows shows just the swipe spinner.
            if (adapter.getData() == null || adapter.getData().size() == 0){
                loadingView.setVisibility(View.VISIBLE);
            }
            // Reset before the request, so a failed refresh still leaves currentPage at 1 while
            // the old rows stay displayed.
            currentPage = 1;
            FinanceApi.getMessageList(getActivity(), currentPage, new Callback<MessageInfo>() {
                @Override
                public void onResponse(retrofit2.Call<MessageInfo> call, Response<MessageInfo> response) {
                    if (isAdded()) {
                        MessageInfo info = response.body();
                        if (info != null) {
                            LogUtil.logKeyValue("getMessageList onResponse", info.toString());
                            if (AppUtils.handleApiError(getActivity(), "getMessageList", info.getErrorCode(),
                                    info.getErrorMsg(), info.getRequestId())) {

                                totalPage = info.getTotalPage();
                                currentPage = info.getCurrentPage();

                                // Replaces the whole list, re-enables load-more and drops any "no
                                // more" footer, so paging can restart from this page.
                                adapter.setNewData(info.getList());
                                adapter.openLoadMore(currentPage);
                                adapter.removeAllFooterView();
                            }
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.request_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Loading view and spinner are cleared on every attached path, success or
                        // error.
                        loadingView.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<MessageInfo> call, Throwable t) {
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getString(R.string.network_error),
                                Toast.LENGTH_SHORT).show();
                        loadingView.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    /******************************************************************************************
     *****
     *****-----------------------------------     Adapter     -------------------------------------------
     *****
     *******************************************************************************************/
    public class MessageAdapter extends BaseQuickAdapter<MessageInfo.MessageItem> {
        /**
         * Starts with no data; rows come from setNewData and addData.
         */
        public MessageAdapter() {
            super(R.layout.item_message_item, null);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, final MessageInfo.MessageItem item) {
            holder.setText(R.id.message_title, item.getTitle())
                    .setText(R.id.message_body, item.getDescription())
                    .setOnClickListener(R.id.item_message_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the read to the server, opens the message's target, then
                            // sets status 1 locally and redraws so the row turns gray at once
                            // without waiting for a refresh.
                            markMessageRead(item);
                            handleMessage5(item);
                            item.setStatus(1);
                            notifyDataSetChanged();
                        }
                    });

            ImageView messageTag = (ImageView) holder.getView(R.id.message_tag);
            TextView textOpenDetails = (TextView) holder.getView(R.id.text_open_details);

            // Status 0 is drawn as unread with the tag visible, dark text and an orange arrow; any
            // other status gets gray text, gray arrow and a hidden but space-keeping tag.
            if (item.getStatus() == 0) {
                messageTag.setVisibility(View.VISIBLE);
                holder
                        .setTextColor(R.id.message_title, getResources().
                                getColor(R.color.black_4C4C4C))
                        .setTextColor(R.id.message_body, getResources().
                                getColor(R.color.black_6B6B6B));
                textOpenDetails.setTextColor(getResources().getColor(R.color.orange_FD5722));
                textOpenDetails.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.img_message_open_orange), null);
            } else {
                messageTag.setVisibility(View.INVISIBLE);
                holder
                        .setTextColor(R.id.message_title, getResources()
                                .getColor(R.color.gray_A0A0A0))
                        .setTextColor(R.id.message_body, getResources().
                                getColor(R.color.gray_A0A0A0));
                textOpenDetails.setTextColor(getResources().getColor(R.color.gray_A0A0A0));
                textOpenDetails.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.img_message_open_gray), null);
            }

            SimpleDraweeView messageHeader = (SimpleDraweeView) holder.getView(R.id.message_header);
            messageHeader.setImageURI(item.getImageUrl());


            try {
                // Removes the first five characters of the time from wherever they occur, e.g.
                // "2017-05-03 10:00" becomes "05-03 10:00"; a null or shorter string throws and
                // the catch shows the value unchanged.
                String year = item.getCreateTime().substring(0, 5);
                holder
                        .setText(R.id.message_date, item.getCreateTime().replace(year, ""));
            } catch (Exception e) {
                e.printStackTrace();
                holder
                        .setText(R.id.message_date, item.getCreateTime());
            }
        }
    }
}
