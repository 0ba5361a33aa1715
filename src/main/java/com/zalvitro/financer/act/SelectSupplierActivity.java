/*
 * Shows the locally stored suppliers as a list grouped under start-key headers, with a side index
 * that jumps to each group, and returns the tapped supplier's id and name to the caller. onCreate
 * reads every SupplierItem sorted by startStr. buildRows turns those rows into header and item
 * rows, fills startPositions and trims startKeys down to keys that have suppliers. A Realm change
 * listener on the same results reruns buildRows whenever the stored suppliers change. When nothing
 * is stored, the empty view offers two add screens; their result 2234 triggers loadSuppliers,
 * which writes the server's changes into Realm and so refreshes the list through that listener.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvitro.financer.R;
import com.zalvitro.financer.adapter.StartItemAdapter;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.SupplierInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.realm.model.LinkItem;
import com.zalvitro.financer.realm.model.SupplierCardItem;
import com.zalvitro.financer.realm.model.SupplierItem;
import com.zalvitro.financer.service.SyncService;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectSupplierActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.start_list)
    protected RecyclerView startRecyclerView;
    private int userType;
    /**
     * Keys shown in the side index. buildRows removes keys that have no suppliers, so the same
     * list object handed to StartItemAdapter ends up holding only non-empty groups.
     */
    private List<String> startKeys;
    /**
     * Live query of all suppliers; the adapter's change listener is attached to it, so the field
     * keeps the results referenced while the listener should fire.
     */
    private RealmResults<SupplierItem> supplierResults;
    private SupplierAdapter adapter;
    private StartItemAdapter startAdapter;
    /**
     * Maps each start key to the adapter position of its header row, for the index to scroll to.
     * It is filled by buildRows and cleared only by the change listener before a rebuild.
     */
    private HashMap<String, Integer> startPositions = new HashMap<>();
    private retrofit2.Call supplierCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_supplier);
        unbinder = ButterKnife.bind(this);
        initToolbar(this);
        showToolbarTitle(getString(R.string.title_my_supplier));

        userType = AppUtils.getCurrentRoleId();
        realm = Realm.getDefaultInstance();

        supplierResults = realm.where(SupplierItem.class)
                .findAllSorted("startStr");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // Group order follows the order of this key list, not the order of the data.
        startKeys = AppUtils.getDefaultNames();
        // buildRows runs before the index adapter is created, so startAdapter receives startKeys
        // already trimmed to the non-empty groups.
        adapter = new SupplierAdapter(R.layout.item_select_supplier_item, R.layout.item_select_supplier_title,
                buildRows(startKeys, supplierResults)
        );
        // 没有数据时显示空提示
        adapter.setEmptyView(createEmptyView(userType));
        mRecyclerView.setAdapter(adapter);

        startRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        startAdapter = new StartItemAdapter(startKeys);
        startRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int position) {
                String item = (String) startAdapter.getItem(position);
                // A key with no recorded header position is ignored. Offset 0 puts the group
                // header at the top of the list, e.g. key C at position 3 in the buildRows
                // example.
                if (startPositions.containsKey(item)) {
                    int pos = startPositions.get(item);
                    layoutManager.scrollToPositionWithOffset(pos, 0);
                }

            }
        });
        startRecyclerView.setAdapter(startAdapter);
    }

    /**
     * For each key in order, adds a header row and then that key's suppliers, skipping keys with
     * none. pos counts the rows added so far, so a header's position is recorded before it is
     * counted. Example: keys [A, B, C] with two suppliers under A, none under B and one under C
     * give rows [A, a1, a2, C, c1], startPositions A=0 and C=3, and startKeys trimmed to [A, C].
     * Suppliers whose startStr matches no key never appear.
     */
    private List<SupplierRow> buildRows(List<String> startKeys, RealmResults<SupplierItem> data) {
        List<SupplierRow> rows = new ArrayList<>();
        List<String> removeList = new ArrayList<>();
        int pos = 0;
        for (String name : startKeys) {
            RealmResults<SupplierItem> list = data.where().equalTo("startStr", name).findAll();
            if (list.size() > 0) {
                rows.add(new SupplierRow(true, name));
                startPositions.put(name, pos);
                pos++;
                for (SupplierItem item : list) {
                    rows.add(new SupplierRow(item));
                    pos++;
                }
            } else {
                removeList.add(name);
            }
        }
        // Removal waits until the loop is over, because removing from startKeys while the for-each
        // walks it would throw ConcurrentModificationException.
        for (String name : removeList) {
            startKeys.remove(name);
        }
        return rows;
    }

    /**
     * Builds the view the adapter shows when it has no rows. Both add buttons open an edit screen
     * with request code 2234, which onActivityResult answers by reloading.
     */
    private View createEmptyView(int userType) {
        View emptyView = getLayoutInflater().inflate(R.layout.manager_empty_view
                , (ViewGroup) mRecyclerView.getParent(), false);
        TextView addNewButton = (TextView) emptyView.findViewById(R.id.empty_add);
        TextView addOldButton = (TextView) emptyView.findViewById(R.id.empty_add_2);
        TextView message = (TextView) emptyView.findViewById(R.id.empty_message);
        message.setText(R.string.empty_supplier_manager);
        addNewButton.setText(getString(R.string.empty_supplier_add_new));
        addOldButton.setText(getString(R.string.empty_supplier_add_old));
        // The add buttons appear only when AppUtils.isAllowed grants the supplier-create
        // permission string; otherwise the message stands alone.
        if (AppUtils.isAllowed(getString(R.string.api_supplier_create))) {
            addNewButton.setVisibility(View.VISIBLE);
            addOldButton.setVisibility(View.VISIBLE);
        } else {
            addNewButton.setVisibility(View.GONE);
            addOldButton.setVisibility(View.GONE);
        }
        addNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SelectSupplierActivity.this, EditSupplierNewActivity.class), 2234);
            }
        });
        addOldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SelectSupplierActivity.this, EditSupplierOldActivity.class), 2234);
            }
        });
        return emptyView;
    }

    @Override
    protected void onDestroy() {
        // A cancelled call makes onFailure see isCanceled and skip its toast. Unregistering stops
        // the Realm listener from rebuilding rows after the activity is destroyed.
        if (supplierCall != null) {
            supplierCall.cancel();
            supplierCall = null;
        }
        if (adapter != null) {
            adapter.unregister();
        }
        super.onDestroy();
    }

    /**
     * Fetches the suppliers changed since the stored timestamp and applies them to Realm in one
     * transaction. Nothing is written, and the timestamp is not advanced, unless the body is
     * present, handleApiError returns true, the reply carries a timestamp and its list is
     * non-empty.
     */
    private void loadSuppliers() {
        // 上次请求的时间戳
        String timeStamp = AppPreferences.getInstance().getSupplierTimestamp();
        FinanceApi.searchSuppliers(this, timeStamp, new Callback<SupplierInfo>() {
            @Override
            public void onResponse(retrofit2.Call<SupplierInfo> call, Response<SupplierInfo> response) {
                SupplierInfo info = response.body();
                if (info != null) {
                    LogUtil.logKeyValue("getSupplierList onResponse", info.toString());
                    if (AppUtils.handleApiError(SelectSupplierActivity.this, "getSupplierList"
                            , info.getErrorCode(), info.getErrorMsg(), info.getRequestId())) {
                        if (!TextUtils.isEmpty(info.getTimeStamp()) && info.getList().size() > 0) {
                            List<SupplierInfo.SupplierItem> list = info.getList();
                            // The write uses its own Realm reference, which is closed right after
                            // the commit; the activity's realm field is not used here.
                            Realm realm = Realm.getDefaultInstance();
                            realm.beginTransaction();
                            for (SupplierInfo.SupplierItem item : list) {
                                // An isDelete of 0 removes the supplier together with its phone
                                // and card rows. Any other value inserts or updates it.
                                switch (item.getIsDelete()) {
                                    case 0: {
                                        // 删除电话信息
                                        realm.where(LinkItem.class)
                                                .equalTo("supplierId", Integer.valueOf(item.getId()))
                                                .findAll()
                                                .deleteAllFromRealm();
                                        // 删除卡号信息
                                        realm.where(SupplierCardItem.class)
                                                .equalTo("supplierId", Integer.valueOf(item.getId()))
                                                .findAll()
                                                .deleteAllFromRealm();
                                        // 删除供应商信息
                                        SupplierItem supplierItem = realm.where(SupplierItem.class)
                                                .equalTo("id", Integer.valueOf(item.getId()))
                                                .findFirst();
                                        // The supplier may already be missing locally, so a null
                                        // lookup is simply skipped.
                                        if (supplierItem != null)
                                            supplierItem.deleteFromRealm();
                                        break;
                                    }
                                    default: {
                                        // 保存供应商信息
                                        SupplierItem supplierItem = new SupplierItem();
                                        supplierItem.setId(item.getId());
                                        supplierItem.setLevel(item.getLevel());
                                        supplierItem.setLevelName(item.getLevelName());
                                        supplierItem.setName(item.getName());
                                        supplierItem.setStatus(item.getStatus());
                                        supplierItem.setStatusName(item.getStatusName());
                                        supplierItem.setCreateTime(item.getCreateTime());
                                        supplierItem.setCreateDate(item.getCreateDate());
                                        supplierItem.setFollowPeople(item.getFollowPeople());
                                        supplierItem.setStartStr(item.getStartStr());
                                        supplierItem.setAccountName(item.getAccountName());
                                        supplierItem.setOpenBank(item.getOpenBank());
                                        supplierItem.setBankCard(item.getBankCard());
                                        supplierItem.setCarType(item.getCarType());
                                        supplierItem.setCityId(item.getCityId());
                                        supplierItem.setCityName(item.getCityName());
                                        supplierItem.setCreateName(item.getCreateName());
                                        supplierItem.setImageUrl(item.getImageUrl());
                                        supplierItem.setPositionDesc(item.getPositionDesc());

                                        // copyToRealmOrUpdate upserts by the model's primary key,
                                        // so a supplier that is already stored is overwritten
                                        // instead of duplicated.
                                        realm.copyToRealmOrUpdate(supplierItem);
                                        // 删除旧的电话信息
                                        realm.where(LinkItem.class)
                                                .equalTo("supplierId", Integer.valueOf(item.getId()))
                                                .findAll()
                                                .deleteAllFromRealm();
                                        // 保存电话信息
                                        List<SupplierInfo.SupplierItem.PhoneItem> phones = item.getList();
                                        for (SupplierInfo.SupplierItem.PhoneItem phoneItem : phones) {
                                            realm.copyToRealmOrUpdate(SyncService.fillLinkItem(new LinkItem(), phoneItem, item.getId()));
                                        }
                                        // 保存卡号信息
                                        realm.where(SupplierCardItem.class)
                                                .equalTo("supplierId", Integer.valueOf(item.getId()))
                                                .findAll()
                                                .deleteAllFromRealm();
                                        List<SupplierInfo.SupplierItem.CardItem> cards = item.getCardList();
                                        for (SupplierInfo.SupplierItem.CardItem cardItem : cards) {
                                            realm.copyToRealmOrUpdate(SyncService.fillCardItem(new SupplierCardItem(), cardItem, item.getId()));
                                        }
                                        break;
                                    }
                                }
                            }
                            // Once committed, the change reaches the listener on supplierResults,
                            // which rebuilds the list and the index.
                            realm.commitTransaction();
                            realm.close();
                            // 更新时间戳
                            AppPreferences.getInstance().setSupplierTimestamp(info.getTimeStamp());
                        }
                    }
                } else {
                    // A missing body, as Retrofit gives for a non-2xx reply, is reported as a
                    // network error.
                    Toast.makeText(SelectSupplierActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<SupplierInfo> call, Throwable t) {
                // A cancelled call fails silently.
                if (!call.isCanceled()) {
                    Toast.makeText(SelectSupplierActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2234 on request 2234, from the add screens, triggers a reload;
        // everything else goes to the base class.
        if (requestCode == 2234 && resultCode == 2234)
            loadSuppliers();
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    private class SupplierAdapter extends com.chad.library.adapter.base.BaseSectionQuickAdapter<SupplierRow> {
        /**
         * Rebuilds both lists when the stored suppliers change. startKeys is reloaded from
         * getDefaultNames because buildRows trimmed the previous list. startPositions is cleared
         * so that keys whose group has vanished do not keep stale positions.
         */
        private RealmChangeListener<RealmResults<SupplierItem>> listener = new RealmChangeListener<RealmResults<SupplierItem>>() {
            @Override
            public void onChange(RealmResults<SupplierItem> element) {
                startPositions.clear();
                startKeys = AppUtils.getDefaultNames();
                SupplierAdapter.this.setNewData(buildRows(startKeys, supplierResults));
                startAdapter.setNewData(startKeys);
            }
        };

        /**
         * The listener is attached here at construction, so unregister must be called from
         * onDestroy to detach it.
         */
        public SupplierAdapter(int layoutId, int headerLayoutId, List<SupplierRow> data) {
            super(layoutId, headerLayoutId, data);
            if (supplierResults != null) {
                supplierResults.addChangeListener(listener);
            }
        }

        @Override
        protected void convertHead(com.chad.library.adapter.base.BaseViewHolder holder, SupplierRow helper) {
            holder.setText(R.id.text_title, helper.header);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, SupplierRow helper) {
            // Header rows carry no supplier, so t is null for them and nothing is bound.
            final SupplierItem item = helper.t;
            if (item != null) {
                holder.setText(R.id.text_name, item.getName())
                        .setOnClickListener(R.id.text_name, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                Bundle extras = new Bundle();
                                extras.putInt("supplier_id", item.getId());
                                extras.putString("supplier_name", item.getName());
                                intent.putExtras(extras);
                                // Returns supplier_id and supplier_name with result code 4234 and
                                // closes the picker.
                                setResult(4234, intent);
                                finish();
                            }
                        });
            }
        }

        public void unregister() {
            if (supplierResults != null && listener != null) {
                supplierResults.removeChangeListener(listener);
            }
        }
    }

    /**
     * Holds either a section header string or a single SupplierItem for the section adapter.
     */
    private class SupplierRow extends com.chad.library.adapter.base.entity.SectionEntity<SupplierItem> {

        public SupplierRow(SupplierItem item) {
            super(item);
        }

        public SupplierRow(boolean isHeader, String header) {
            super(isHeader, header);
        }
    }
}
