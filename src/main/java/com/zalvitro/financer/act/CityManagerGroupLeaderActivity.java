/*
 * Lets the user choose one leader from a group's members, or just view the members with the leader
 * marked. onCreate reads the mode, the current leader and the comma-separated member ids from the
 * intent. It resolves each id to a contact of the work city in Realm and hands the list to
 * LeaderAdapter. The adapter keeps the single current selection, and the save action returns its
 * id and name under result code 2234, which CityManagerGroupEditActivity handles.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvitro.financer.R;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.realm.model.ContactItem;
import com.zalvitro.financer.util.AppUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.RealmList;

public class CityManagerGroupLeaderActivity extends BaseActivity implements View.OnClickListener {

    private int cityId;
    /**
     * Modes passed as "showType": edit allows picking and saving a leader, while show only marks
     * the leader.
     */
    public static final int GROUP_LEADER_EDIT = 100;
    public static final int GROUP_LEADER_SHOW = 200;
    private int showType = GROUP_LEADER_EDIT;

    @BindView(R.id.rv_list)
    protected RecyclerView mRecyclerView;

    private LeaderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_manager_group_member_leader);
        unbinder = ButterKnife.bind(this);
        // Stored in the inherited realm field rather than a local, because the contacts shown in
        // the list are read through it after onCreate.
        realm = Realm.getDefaultInstance();

        int leaderId = 0;
        String leaderName = "";
        String memberIds = "";
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                showType = bundle.getInt("showType", GROUP_LEADER_EDIT);
                String id = bundle.getString("id", "");
                leaderName = bundle.getString("name", "");
                memberIds = bundle.getString("idList", "");

                // The leader id arrives as a string. An empty or non-numeric value leaves it at 0.
                if (!TextUtils.isEmpty(id)) {
                    try {
                        leaderId = Integer.parseInt(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        Log.e("dedpp", "leaderId = " + leaderId);

        cityId = AppUtils.getWorkCity2();

        initToolbar(this);

        View toolbarView = getLayoutInflater().inflate(R.layout.toolbar_city_group_member_leader, null);
        initToolbar(toolbarView);

        // Only contacts of the work city are searched.
        RealmResults<ContactItem> contactItems = realm.where(ContactItem.class)
                .equalTo("cityId", cityId).findAll();

        // Look up each selected member among the city's contacts
        RealmList<ContactItem> itemList = new RealmList<>();
        if (!TextUtils.isEmpty(memberIds)) {
            // The list follows the order of the given ids, and a non-numeric id is logged and
            // skipped. For example, "4,abc,9" looks up contacts 4 and 9.
            for (String id : memberIds.split(",")) {
                try {
                    int empId = Integer.parseInt(id);
                    ContactItem item = contactItems.where().equalTo("id", empId).findFirst();
                    itemList.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LeaderAdapter(itemList, leaderId, leaderName);
        mRecyclerView.setAdapter(adapter);
    }

    private void initToolbar(View toolbar) {
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        View back = toolbar.findViewById(R.id.toolbar_back);
        View save = toolbar.findViewById(R.id.toolbar_save);

        // Any other showType leaves the save view and the title as the layout defines them.
        switch (showType) {
            case GROUP_LEADER_EDIT:
                save.setVisibility(View.VISIBLE);
                titleView.setText(R.string.title_city_manager_group_leader_edit);
                break;
            case GROUP_LEADER_SHOW:
                save.setVisibility(View.INVISIBLE);
                titleView.setText(R.string.title_city_manager_group_member_show);
                break;
        }

        back.setOnClickListener(this);
        save.setOnClickListener(this);
        setCustomActionBarView(toolbar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_save:

                // The adapter's current choice is returned even if no row was tapped. In that case
                // the incoming leader goes back, or 0 with an empty name.
                if (adapter != null) {
                    int id = adapter.getLeaderId();
                    String name = adapter.getLeaderName();

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", id);
                    bundle.putString("name", name);
                    intent.putExtras(bundle);
                    setResult(2234, intent);
                    finish();
                }

                break;
        }
    }

    /**
     * Holds the selected leader id and name, starting from the values passed in. Only one row can
     * appear selected, because each row compares itself against this single id.
     */
    public class LeaderAdapter extends BaseQuickAdapter<ContactItem> {

        private int leaderId = 0;
        private String leaderName = "";

        public LeaderAdapter(RealmList<ContactItem> data, int leaderId, String leaderName) {
            super(R.layout.item_group_member_leader_item, data);
            this.leaderId = leaderId;
            this.leaderName = leaderName;
        }

        @Override
        protected void convert(BaseViewHolder helper, final ContactItem item) {
            ImageView imgCheck = (ImageView) helper.getView(R.id.check_group);
            TextView textLeader = (TextView) helper.getView(R.id.text_leader);
            if (showType == GROUP_LEADER_SHOW) {
                // Show mode marks the leader's row with a label and hides each row's check box.
                // Edit mode hides the label and selects the check box of the matching row.
                textLeader.setVisibility(leaderId == item.getId() ? View.VISIBLE : View.INVISIBLE);
                imgCheck.setVisibility(View.GONE);
            } else {
                textLeader.setVisibility(View.GONE);
                imgCheck.setVisibility(View.VISIBLE);
                imgCheck.setSelected(leaderId == item.getId());
            }

            helper.setText(R.id.text_name, item.getName())
                    .setOnClickListener(R.id.click_view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a row in edit mode moves the selection and redraws every
                            // row, so the previous check is cleared.
                            if (showType != GROUP_LEADER_SHOW) {
                                leaderId = item.getId();
                                leaderName = item.getName();
                                notifyDataSetChanged();
                            }
                        }
                    });

            SimpleDraweeView imageView = (SimpleDraweeView) helper.getView(R.id.header_img);
            imageView.setImageURI(item.getImageUrl());
        }

        public int getLeaderId() {
            return leaderId;
        }

        public String getLeaderName() {
            return leaderName;
        }
    }
}
