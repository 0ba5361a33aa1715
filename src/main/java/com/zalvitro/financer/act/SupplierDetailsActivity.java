/*
 * Shows one supplier's stored record and its paged follow-up list, and refreshes both from the
 * server. onCreate finds the SupplierItem in Realm by the intent's "id", fills the header, sets up
 * the adapter and then calls onRefresh to load page 1. onLoadMoreRequested fetches later pages;
 * refresh and load-more share currentPage and totalPages, save each page through saveFollows, and
 * only then let buildFollowRows read the rows back from Realm. Tapping the card or the toolbar
 * button runs loadSupplierDetails and then loadAttachments, which write the supplier, contacts,
 * bank cards and attachments into Realm before opening SupplierInfoActivity. A change listener on
 * the supplier redraws the header and list after each commit that touches it.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.adapter.FollowEntry;
import com.zalvitro.financer.adapter.FollowRecordAdapter;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.AttachmentInfo;
import com.zalvitro.financer.api.model.FollowInfo;
import com.zalvitro.financer.api.model.MaterialInfo;
import com.zalvitro.financer.api.model.SupplierDetailsInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.dialog.ToastDialog;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;
import com.zalvitro.financer.realm.model.Attachment;
import com.zalvitro.financer.realm.model.FollowItem;
import com.zalvitro.financer.realm.model.LinkItem;
import com.zalvitro.financer.realm.model.SupplierCardItem;
import com.zalvitro.financer.realm.model.SupplierItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 供应商信息详情页面
 */
public class SupplierDetailsActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener, RealmChangeListener<SupplierItem> {
    /**
     * 供应商
     */
    private SupplierItem supplier;
    /**
     * Role id of the current user, read in onCreate and passed to the adapter and to
     * createHeaderView.
     */
    private int userType;
    /**
     * 当前页和总页数
     */
    private int currentPage = 1;
    /**
     * Both start at 1 and are overwritten from each successful page response; onLoadMoreRequested
     * stops asking for pages once currentPage reaches totalPages.
     */
    private int totalPages = 1;
    /**
     * 列表类型
     */
    private int listType = 0;
    /**
     * 供应商跟进列表加载请求
     */
    private Call followRequest;
    /**
     * RecyclerView 布局管理器和适配器
     */
    private LinearLayoutManager layoutManager;
    /**
     * Built once in onCreate with the supplier and role; refresh replaces its data with
     * setNewData, and load-more appends to it with addData.
     */
    private FollowRecordAdapter adapter;
    /**
     * 供应商基本信息控件
     */
    @BindView(R.id.tv_link_count)
    protected TextView linkCount;
    @BindView(R.id.tv_status_value)
    protected TextView statusValue;
    @BindView(R.id.tv_level_value)
    protected TextView levelValue;
    /**
     * 创建页面头部的供应商基本信息View
     *
     * @return View
     */
    private View createHeaderView(int userType) {
        // 加载页面头部View
        View headerView = getLayoutInflater().inflate(R.layout.details_supplier_list_header, null);
        // 没有权限查看跟进记录列表
        if (!AppUtils.isAllowed(getString(R.string.api_supplier_getFollowList))) {
            // Without the follow-list permission the header hides the follow-record title and
            // shows the empty view instead, because onRefresh will never load any rows.
            headerView.findViewById(R.id.text_follow_record).setVisibility(View.GONE);
            headerView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        }
        return headerView;
    }

    /**
     * 转换联系人数据模型
     */
    private LinkItem fillLinkItem(LinkItem item, SupplierDetailsInfo.Person person, int supplierId) {
        // Copies every contact field onto a fresh LinkItem and stamps it with the supplier id, so
        // that refreshHeaderViews and the delete step in loadSupplierDetails can find the contacts
        // by supplierId.
        item.setId(person.getId());
        item.setSupplierId(supplierId);
        item.setBirthday(person.getBirthday());
        item.setCreateId(person.getCreateId());
        item.setCtime(person.getCtime());
        item.setGender(person.getGender());
        item.setModifyId(person.getModifyId());
        item.setMtime(person.getMtime());
        item.setName(person.getName());
        item.setPhone(person.getPhone());
        item.setPositionId(person.getPositionId());
        item.setRemark(person.getRemark());
        item.setStatus(person.getStatus());
        item.setWechat(person.getWechat());
        return item;
    }

    /**
     * 转换供应商银行卡数据模型
     */
    private SupplierCardItem fillCardItem(SupplierCardItem item, SupplierDetailsInfo.CardItem cardItem, int supplierId) {
        // Copies the bank-card fields onto a fresh SupplierCardItem and tags it with the supplier
        // id, which loadSupplierDetails uses to delete the old cards before inserting the new
        // ones.
        item.setId(cardItem.getId());
        item.setSupplierId(supplierId);
        item.setAccountName(cardItem.getAccountName());
        item.setOpenBank(cardItem.getOpenBank());
        item.setBankCard(cardItem.getBankCard());
        return item;
    }

    /**
     * 保存供应商附件到数据库
     *
     * @param supplierId 供应商ID
     * @param list       附件列表
     */
    private void saveAttachments(int supplierId, List<AttachmentInfo.AttachmentItem> list) {
        // Opens its own Realm instance and closes it at the end, so the write does not depend on
        // the activity's realm field.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // 删除原有附件纪录
        RealmResults<Attachment> attachments = realm.where(Attachment.class)
                .lessThan("id", 1000)
                .findAll();
        // Attachment ids below 1000 hold server-listed rows; every such row is removed whatever
        // its supplier, and the loop below renumbers the new list from 1.
        attachments.deleteAllFromRealm();
        // 准备附件ID
        long attachmentId = 1;
        // 遍历接口返回的附件列表
        for (AttachmentInfo.AttachmentItem item : list) {
            // 转换模型
            Attachment attachment = new Attachment();
            // Ids are given out in list order: three server items get ids 1, 2 and 3, so
            // copyToRealmOrUpdate overwrites by position and not by file id.
            attachment.setId(attachmentId);
            attachment.setThumbnail(item.getThumbnail());
            attachment.setUrl(item.getUrl());
            attachment.setTitle(item.getFileName());
            attachment.setObjectType(item.getFileType());
            attachment.setObjectId(item.getFileId());
            attachment.setSupplierId(supplierId);
            attachment.setLocal(false);
            // Rows written here are marked as remote with status 200, which sets them apart from
            // local rows kept at id 1000 and above.
            attachment.setStatus(200);
            // 添加到数据库
            realm.copyToRealmOrUpdate(attachment);
            // 叠加附件ID
            attachmentId += 1;
            // 删除相同objectId的附件纪录
            realm.where(Attachment.class)
                    .greaterThanOrEqualTo("id", 1000)
                    .equalTo("objectId", item.getFileId())
                    .findAll()
                    .deleteAllFromRealm();
        }
        // All deletes and inserts commit together; an exception before this line leaves the
        // transaction open on this instance.
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 保存跟进列表到数据库
     *
     * @param list 跟进列表
     */
    private void saveFollows(List<FollowInfo.FollowItem> list) {
        // Must run before buildFollowRows, which only makes rows for follow ids it can already
        // find in Realm.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // 遍历接口返回的跟进列表
        for (FollowInfo.FollowItem item : list) {
            // 转换模型
            FollowItem followItem = new FollowItem();
            // Each server item becomes a new FollowItem whose id is the server id and whose
            // supplierId is that of the supplier shown on screen.
            followItem.setId(item.getId());
            followItem.setSupplierId(supplier.getId());
            followItem.setAddress(item.getAddress());
            followItem.setContent(item.getContent());
            followItem.setCreateTime(item.getCreateTime());
            followItem.setCtime(item.getCtime());
            followItem.setLatitude(item.getLatitude());
            followItem.setLongitude(item.getLongitude());
            followItem.setChatCount(item.getChatCount());
            followItem.setTitle(item.getTitle());
            followItem.setCreateName(item.getCreateName());
            followItem.setImageUrl(item.getImageUrl());
            followItem.setType(item.getType());
            // The photo list is stored as a JSON string, since the Realm model keeps it in a
            // single text field.
            followItem.setPhotoListStr(new Gson().toJson(item.getPhotoList()));
            // 添加到供应商
            supplier.getFollowList().add(followItem);
        }
        // supplier is the managed object read in onCreate, so its follow list can only change
        // inside this transaction; the commit then fires onChange on this activity.
        realm.copyToRealmOrUpdate(supplier);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 根据接口返回的数据列表构建RecyclerView的数据列表
     *
     * @param list 接口返回的数据列表
     */
    private List<FollowEntry> buildFollowRows(List<FollowInfo.FollowItem> list) {
        // Turns one page of server items into adapter rows and keeps the server's order.
        List<FollowEntry> rows = new ArrayList<>();
        for (FollowInfo.FollowItem item : list) {
            // Uses the managed row written by saveFollows, so the adapter holds live Realm
            // objects; items that are not found are left out.
            FollowItem realmFollow = realm.where(FollowItem.class).equalTo("id", item.getId()).findFirst();
            if (realmFollow != null) {
                // Follow type picks the row kind: 0 gives 3, 1 gives 2, 2 gives 1, and any other
                // value also gives 2.
                switch (item.getType()) {
                    case 0:
                        rows.add(new FollowEntry(3, supplier, realmFollow));
                        break;
                    case 1:
                        rows.add(new FollowEntry(2, supplier, realmFollow));
                        break;
                    case 2:
                        rows.add(new FollowEntry(1, supplier, realmFollow));
                        break;
                    default:
                        rows.add(new FollowEntry(2, supplier, realmFollow));
                }
            }
        }
        // 只有一条类型为0的跟进时, 在前面插入一条不带跟进的同类型行
        if (rows.size() == 1
                && rows.get(0).getFollowItem() != null
                && rows.get(0).getFollowItem().getType() == 0) {
            // Example: a page with a single type-0 follow yields two rows, a type-3 row with a
            // null follow first and then the follow's own type-3 row; with two or more rows
            // nothing is inserted.
            rows.add(0, new FollowEntry(3, supplier, null));
        }
        return rows;
    }

    /**
     * 获取供应商附件列表，完成后打开供应商信息页面
     */
    private void loadAttachments(int supplierId) {
        // Second step after loadSupplierDetails; the loading dialog that step showed stays up
        // until one of the branches here dismisses it.
        FinanceApi.getAttachmentTypes(this, supplierId, new Callback<AttachmentInfo>() {
            @Override
            public void onResponse(Call<AttachmentInfo> call, Response<AttachmentInfo> response) {
                AttachmentInfo result = response.body();
                if (result != null) {
                    LogUtil.logKeyValue("getSupplierAttachmentList onResponse", result.toString());
                    if (AppUtils.handleApiError(SupplierDetailsActivity.this, "getSupplierAttachmentList",
                            result.getErrorCode(), result.getErrorMsg(), result.getRequestId())) {
                        // 更新附件列表到Realm
                        saveAttachments(supplier.getId(), result.getList());
                        // 缓存接口返回的供应商资料提示信息
                        MaterialInfo materialInfo = new MaterialInfo();
                        // The material list from the response is copied into a MaterialInfo and
                        // stored in preferences as its string form, where other screens can read
                        // it without a request.
                        for (AttachmentInfo.MaterialItem item : result.getMaterialList()) {
                            MaterialInfo.MaterialItem itemEntry = new MaterialInfo.MaterialItem();
                            itemEntry.setId(item.getId());
                            itemEntry.setName(item.getName());
                            materialInfo.getList().add(itemEntry);
                        }
                        // Runs only after saveAttachments has committed, so the next screen finds
                        // the attachments already in Realm.
                        AppPreferences.getInstance().setSupplierRecordsMaterial(materialInfo.toString());
                        ToastDialog.getInstance().dismiss();
                        // Passes the list type and supplier id; request code 2234 is matched in
                        // onActivityResult to close this screen when the info screen returns 2234.
                        Intent intent = new Intent(SupplierDetailsActivity.this, SupplierInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", listType);
                        bundle.putInt("id", supplier.getId());
                        intent.putExtras(bundle);
                        // Returning here skips the shared dismiss below, which serves the error
                        // and empty-body paths.
                        startActivityForResult(intent, 2234);
                        return;
                    }
                } else {
                    // 返回数据错误
                    Toast.makeText(SupplierDetailsActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
                // 关闭提示框
                ToastDialog.getInstance().dismiss();

            }

            @Override
            public void onFailure(Call<AttachmentInfo> call, Throwable t) {
                // 网络访问错误
                Toast.makeText(SupplierDetailsActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                // 关闭提示框
                ToastDialog.getInstance().dismiss();
            }
        });
    }

    // 自动加载更多数据
    @Override
    public void onLoadMoreRequested() {
        // Posted to the RecyclerView so that the adapter is changed outside the callback that
        // asked for more data.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Example: with totalPages 3 and currentPage 3 nothing is requested; loading is
                // marked complete and the not-loading footer is added once.
                if (currentPage >= totalPages) {
                    adapter.loadComplete();
                    // 末尾显示未加载更多界面
                    View endOfSupplier = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                    adapter.addFooterView(endOfSupplier);
                    // 关闭刷新提示
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // currentPage is not advanced here; it takes the page number the server reports,
                // so a failed request leaves it unchanged and a retry asks for the same page.
                int nextPage = currentPage + 1;
                // 跟进列表请求
                FinanceApi.getSupplierFollowList(SupplierDetailsActivity.this, supplier.getId(), nextPage, new Callback<FollowInfo>() {
                    @Override
                    public void onResponse(Call<FollowInfo> call, Response<FollowInfo> response) {
                        FollowInfo result = response.body();
                        if (result != null) {
                            LogUtil.logKeyValue("getSupplierFollowList onResponse", result.toString());
                            if (AppUtils.handleApiError(SupplierDetailsActivity.this, "getSupplierFollowList",
                                    result.getErrorCode(), result.getErrorMsg(), result.getRequestId())) {
                                // Both counters come from the response, so the total can change
                                // from page to page.
                                totalPages = result.getTotalPage();
                                currentPage = result.getCurrentPage();
                                // 保存跟进列表到Realm对象
                                saveFollows(result.getList());
                                // 转换跟进列表模型，刷新列表
                                List<FollowEntry> rows = buildFollowRows(result.getList());
                                // Appends after the rows already shown, whereas onRefresh swaps
                                // the whole list.
                                adapter.addData(rows);
                                return;
                            }
                        } else {
                            // 返回数据错误
                            Toast.makeText(SupplierDetailsActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                        }
                        // 关闭刷新提示
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Reached on an API error or an empty body; the adapter shows its retry
                        // view instead of loading forever.
                        adapter.showLoadMoreFailedView();
                    }

                    @Override
                    public void onFailure(Call<FollowInfo> call, Throwable t) {
                        // 网络访问错误
                        Toast.makeText(SupplierDetailsActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        // 关闭刷新提示
                        mSwipeRefreshLayout.setRefreshing(false);
                        adapter.showLoadMoreFailedView();
                    }
                });
            }
        });
    }

    @Override
    public void onChange(SupplierItem element) {
        // Runs after any commit that changes the managed supplier, including the saves in
        // saveFollows and loadSupplierDetails, so the header and the rows show the stored values.
        refreshHeaderViews();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // 没有列表查看权限
        if (!AppUtils.isAllowed(getString(R.string.api_supplier_getFollowList))) return;
        // 重置页码
        currentPage = 1;
        // 加载服务器跟进列表
        followRequest = FinanceApi.getSupplierFollowList(SupplierDetailsActivity.this, supplier.getId(), currentPage, new Callback<FollowInfo>() {
            @Override
            public void onResponse(Call<FollowInfo> call, Response<FollowInfo> response) {
                // The call is kept in followRequest so that onDestroy can cancel it; onFailure
                // stays silent for a cancelled call.
                FollowInfo result = response.body();
                if (result != null) {
                    LogUtil.logKeyValue("getSupplierFollowList onResponse", result.toString());
                    if (AppUtils.handleApiError(SupplierDetailsActivity.this, "getSupplierFollowList",
                            result.getErrorCode(), result.getErrorMsg(), result.getRequestId())) {
                        // A good response resets paging to the server's values, so a later
                        // load-more continues from that page.
                        totalPages = result.getTotalPage();
                        currentPage = result.getCurrentPage();
                        // 保存跟进列表到Realm对象
                        saveFollows(result.getList());
                        // 转换跟进列表模型，刷新列表
                        List<FollowEntry> rows = buildFollowRows(result.getList());
                        // Replaces all rows, re-enables load-more for the new page and drops any
                        // end-of-list footer left by onLoadMoreRequested.
                        adapter.setNewData(rows);
                        adapter.openLoadMore(currentPage);
                        adapter.removeAllFooterView();
                    }
                } else {
                    // 返回数据错误
                    Toast.makeText(SupplierDetailsActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
                // 关闭刷新提示
                mSwipeRefreshLayout.setRefreshing(false);
            }

            // Cancelling happens in onDestroy, where a toast or refresh-indicator change would
            // come too late to matter.
            @Override
            public void onFailure(Call<FollowInfo> call, Throwable t) {
                // 取消请求则不提示
                if (call.isCanceled()) return;
                // 网络访问错误
                Toast.makeText(SupplierDetailsActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                // 关闭刷新提示
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initToolbar(View mCustomeView) {
        // Binds the back and details buttons to onClick and shows the supplier name as the title
        // before installing the custom bar.
        titleView = mCustomeView.findViewById(R.id.toolbar_title);
        ImageView back = mCustomeView.findViewById(R.id.toolbar_back);
        ImageView supplierDetails = mCustomeView.findViewById(R.id.toolbar_supplier_details);
        // 事件监听
        back.setOnClickListener(this);
        supplierDetails.setOnClickListener(this);
        // 显示供应商名称
        titleView.setText(supplier.getName());
        setCustomActionBarView(mCustomeView);
    }

    /**
     * Fills the header from the managed supplier and from Realm; it is called once in onCreate and
     * again on every supplier change.
     */
    private void refreshHeaderViews() {
        titleView.setText(supplier.getName());
        // 供应商联系人数量
        RealmResults<LinkItem> linkList = realm.where(LinkItem.class)
                .equalTo("supplierId", supplier.getId()).findAll();
        // The contact count is the number of LinkItem rows with this supplierId, the rows
        // loadSupplierDetails replaces.
        linkCount.setText(getString(R.string.text_count, linkList.size()));
        // Empty status or level names are shown as a dash so that the field is never blank.
        statusValue.setText(!TextUtils.isEmpty(supplier.getStatusName()) ? supplier.getStatusName() : "—");
        levelValue.setText(!TextUtils.isEmpty(supplier.getLevelName()) ? supplier.getLevelName() : "—");
    }

    /**
     * 获取供应商最新信息
     */
    private void loadSupplierDetails() {
        // 显示提示框
        ToastDialog.getInstance().show(this, getString(R.string.loading), true);
        // 请求供应商信息详情
        FinanceApi.getSupplierDetails(this, supplier.getId(), new Callback<SupplierDetailsInfo>() {
            @Override
            public void onResponse(Call<SupplierDetailsInfo> call, Response<SupplierDetailsInfo> response) {
                // The result is written into Realm, and loadAttachments is started only after a
                // successful API check; every other path dismisses the dialog here.
                final SupplierDetailsInfo result = response.body();
                if (result != null) {
                    LogUtil.logKeyValue("getSupplierDetails onResponse", result.toString());
                    if (AppUtils.handleApiError(SupplierDetailsActivity.this, "getSupplierDetails",
                            result.getErrorCode(), result.getErrorMsg(), result.getRequestId())) {
                        // 转换接口返回的模型到Realm
                        realm.beginTransaction();
                        // These setters act on the managed supplier, so they have to stay between
                        // beginTransaction and commitTransaction.
                        supplier.setCreateId(result.getCreateId());
                        supplier.setDistribution(result.getDistribution());
                        supplier.setFollowPeople(result.getFollowPeople());
                        supplier.setLevel(result.getLevel());
                        supplier.setLevelName(result.getLevelName());
                        supplier.setName(result.getName());
                        supplier.setNumber(result.getNumber());
                        // A missing parking number is stored as -1, since the field cannot hold
                        // null.
                        supplier.setParkingNum(result.getParkingNum() != null ? result.getParkingNum() : -1);
                        supplier.setPriceRange(result.getPriceRange());
                        supplier.setRemark(result.getRemark());
                        supplier.setSalesFinance(result.getSalesFinance());
                        supplier.setSalesFinanceName(result.getSalesFinanceName());
                        supplier.setSalesMonth(result.getSalesMonth());
                        supplier.setSalesMonthName(result.getSalesMonthName());
                        supplier.setStatus(result.getStatus());
                        supplier.setStatusName(result.getStatusName());
                        supplier.setAccountName(result.getAccountName());
                        supplier.setOpenBank(result.getOpenBank());
                        supplier.setBankCard(result.getBankCard());
                        supplier.setSupplierType(result.getSupplierType());
                        supplier.setBrand(result.getBrand());
                        supplier.setBrandIds(result.getBrandIds());
                        // The server's follow list is kept as one JSON string on the supplier.
                        supplier.setPersonListStr(new Gson().toJson(result.getFollowList()));
                        // Contacts for this supplier are deleted before the new ones are inserted,
                        // so a contact the server no longer returns disappears from Realm.
                        RealmResults<LinkItem> linkList = realm.where(LinkItem.class)
                                .equalTo("supplierId", supplier.getId())
                                .findAll();
                        // Bank cards below follow the same delete-then-insert pattern, keyed by
                        // supplierId.
                        linkList.deleteAllFromRealm();
                        for (SupplierDetailsInfo.Person person : result.getList()) {
                            realm.copyToRealmOrUpdate(fillLinkItem(new LinkItem(), person, supplier.getId()));
                        }
                        RealmResults<SupplierCardItem> cardList = realm.where(SupplierCardItem.class)
                                .equalTo("supplierId", supplier.getId())
                                .findAll();
                        cardList.deleteAllFromRealm();
                        for (SupplierDetailsInfo.CardItem item : result.getCardList()) {
                            realm.copyToRealmOrUpdate(fillCardItem(new SupplierCardItem(), item, supplier.getId()));
                        }
                        realm.copyToRealmOrUpdate(supplier);
                        // Committing fires onChange, which updates the header before the
                        // attachment request finishes.
                        realm.commitTransaction();
                        // 获取供应商附件列表
                        loadAttachments(supplier.getId());
                        return;
                    }
                } else {
                    // 返回数据错误
                    Toast.makeText(SupplierDetailsActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
                // 关闭提示框
                ToastDialog.getInstance().dismiss();

            }

            @Override
            public void onFailure(Call<SupplierDetailsInfo> call, Throwable t) {
                // 网络访问错误
                Toast.makeText(SupplierDetailsActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                // 关闭提示框
                ToastDialog.getInstance().dismiss();
            }
        });
    }

    /**
     * 添加跟进
     */
    @OnClick
    protected void addFollow() {
        // Opens the add-follow screen with request code 1234; a 1234 result reloads the list from
        // the top.
        Intent intent = new Intent(this, AddFollowRecordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", supplier.getId());
        intent.putExtras(bundle);
        startActivityForResult(intent, 1234);
    }

    /**
     * 刷新列表并定位到顶部
     */
    public void refreshAndScrollToTop() {
        // 定位到顶部
        if (layoutManager != null && adapter.getData() != null && adapter.getData().size() > 0) {
            // Scrolls only when the adapter holds rows, which avoids positioning an empty list.
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        // 显示刷新
        if (mSwipeRefreshLayout != null) {
            // Posting makes the spinner show even if the layout has not finished being measured.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        // 刷新
        onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result code must both match: 1234 means a follow was added, and 2234 means
        // the info screen asked to close this one as well.
        if (requestCode == 1234 &&
                resultCode == 1234) {
            refreshAndScrollToTop();
        } else if (requestCode == 2234 &&
                resultCode == 2234) {
            // Passes 2234 on to the screen that opened this one, so the close goes back one more
            // level.
            setResult(2234);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @BindView(R.id.btn_add_follow)
    protected RelativeLayout btnAddFollow;
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @Override
    public void onClick(View v) {
        // The ids are those of the custom toolbar views that initToolbar binds to this listener.
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();// 返回
                break;
            case R.id.toolbar_supplier_details:
                loadSupplierDetails();// 查看供应商详情
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_details);
        unbinder = ButterKnife.bind(this);
        // The realm instance opened here is the one refreshHeaderViews, buildFollowRows and
        // loadSupplierDetails use.
        realm = Realm.getDefaultInstance();
        // 读取参数
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                listType = bundle.getInt("type", 0);
                int id = bundle.getInt("id", -1);
                if (id != -1) {
                    // Without a valid id, or when no row matches, supplier stays null and the
                    // screen closes below.
                    supplier = realm.where(SupplierItem.class).equalTo("id", id).findFirst();
                }
            }
        }
        // 没有参数关闭当前页面
        if (supplier == null) {
            // Returning right after finish keeps the rest of onCreate from using the null
            // supplier.
            finish();
            return;
        }
        // 加载标题栏
        initToolbar(this);
        initToolbar(getLayoutInflater().inflate(R.layout.toolbar_supplier_details, null));
        // Read before the adapter and header are built, since both receive it.
        userType = AppUtils.getCurrentRoleId();
        // 跟进按钮状态
        if (listType == 3) {
            btnAddFollow.setVisibility(View.GONE);
        } else {
            // The add-follow button becomes visible only if the user may create follows and the
            // current user id is one of the comma-separated follow people; list type 3 always
            // hides it.
            if (AppUtils.isAllowed(getString(R.string.api_supplier_createFollow))
                    && !TextUtils.isEmpty(supplier.getFollowPeople())) {
                // Entries are compared as exact strings: with follow people "12,34" a user with id
                // 34 matches, but an entry written " 34" would not.
                String[] follow = supplier.getFollowPeople().split(",");
                if (follow.length > 0) {
                    int currentUserId = AppUtils.getUserId();
                    List<String> list = new ArrayList<>();
                    Collections.addAll(list, follow);
                    if (list.contains(String.valueOf(currentUserId))) {
                        btnAddFollow.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // The header is filled before the listener is attached, so the first render does not wait
        // for a Realm change.
        refreshHeaderViews();
        // Removed again in onDestroy; the supplier is non-null by this point.
        supplier.addChangeListener(this);
        // RecyclerView 初始化
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // 设置跟进列表适配器
        adapter = new FollowRecordAdapter(this, supplier, userType, null);
        // 添加头部View
        adapter.addHeaderView(createHeaderView(userType));
        // Load-more is enabled for page 1 before any data has arrived; onRefresh re-enables it
        // with the page the server returns.
        adapter.openLoadMore(currentPage);
        adapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(adapter);
        // 跟进详情列表查看权限
        if (!AppUtils.isAllowed(getString(R.string.api_supplier_getFollowList))) {
            // Without list permission pull-to-refresh and item taps are never set up, and
            // onRefresh returns at once.
            mSwipeRefreshLayout.setEnabled(false);
        } else {
            // 刷新列事件
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter listAdapter, View view, int position) {
                    // Rows with a null follow, such as the one buildFollowRows inserts, are
                    // ignored.
                    FollowEntry row = (FollowEntry) adapter.getItem(position);
                    if (row != null && row.getFollowItem() != null) {
                        FollowItem itemTemp = row.getFollowItem();
                        // Only follow types 1 and 2 open the details screen; a type-0 follow is
                        // not clickable.
                        switch (itemTemp.getType()) {
                            case 1:
                            case 2:
                                Intent intent = new Intent(SupplierDetailsActivity.this, FollowDetailsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", itemTemp.getId());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                break;
                        }
                    }
                }
            });
        }
        // 刷新列表
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the refresh request keeps its callbacks from touching views after the screen
        // is gone.
        if (followRequest != null) followRequest.cancel();
        // supplier is null when onCreate finished early, so the listener is removed only when one
        // was added.
        if (supplier != null) supplier.removeChangeListener(this);
        super.onDestroy();
    }

    @OnClick(R.id.card_info)
    protected void supplierInfo() {
        // Starts the same details and attachments chain as the toolbar details button.
        loadSupplierDetails();// 查看供应商详情
    }
}
