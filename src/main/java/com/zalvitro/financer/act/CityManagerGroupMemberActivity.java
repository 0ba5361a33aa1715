/*
 * Lets the user pick group members from the contacts stored locally for the current work city, and
 * hands the choice back to the calling screen. onCreate reads a comma-separated id list and a
 * department id from the extras. It queries Realm for contacts in the work city that have isSelect
 * 1, leaving out the logged-in user, and pre-fills an id-to-name map with the listed ids found
 * among them. MemberAdapter draws each contact with a check icon and adds or removes map entries
 * on tap; some rows are disabled by a department rule. The save button joins the map into id and
 * name strings and returns them with result code 1234.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import java.util.HashMap;
import java.util.Map;

public class CityManagerGroupMemberActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rv_list)
    protected RecyclerView mRecyclerView;

    private MemberAdapter memberAdapter;
    /**
     * Stays 0 when the extra is absent; convert compares each contact's department with it to
     * decide whether the row can be toggled.
     */
    private int departmentId = 0;

    /**
     * Read once from AppUtils.getWorkCity2; it filters the contact query and also counts as an
     * allowed department id in convert.
     */
    private int cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_city_manager_group_member_leader);
        unbinder = ButterKnife.bind(this);

        // Both the contact query below and the adapter's data come from this Realm instance.
        realm = Realm.getDefaultInstance();

        String idList = "";
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Expected as integer ids joined by commas, such as "12,34"; an empty string
                // leaves nothing pre-selected.
                idList = bundle.getString("idList", "");
                departmentId = bundle.getInt("departmentId", 0);
            }
        }

        cityId = AppUtils.getWorkCity2();

        initToolbar(this);
        setupToolbarView(getLayoutInflater().inflate(R.layout.toolbar_city_group_member_leader, null));

        // Only contacts whose cityId equals the work city and whose isSelect is 1 are listed, and
        // the current user never appears.
        RealmResults<ContactItem> contacts = realm.where(ContactItem.class)
                .notEqualTo("id", AppUtils.getUserId())
                .equalTo("cityId", cityId)
                .equalTo("isSelect", 1)
                .findAll();

        // Keys are user ids and values are display names. Duplicate ids in the input collapse to a
        // single entry.
        Map<Integer, String> selectedMap = new HashMap<>();
        if (!TextUtils.isEmpty(idList)) {
            String[] idArray = idList.split(",");
            for (String id: idArray) {
                try {
                    // A token that is not a number throws NumberFormatException, which is caught
                    // and logged, and the loop moves on. For example, "12,x,99" with only 12
                    // present among the contacts yields {12=name}.
                    int userId = Integer.parseInt(id);
                    // The lookup runs on the filtered results, so an id outside the work city, or
                    // the user's own id, is silently dropped.
                    ContactItem contactItem = contacts.where().equalTo("id", userId).findFirst();
                    if (contactItem != null) {
                        selectedMap.put(userId, contactItem.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this same map instance and edits it as rows are tapped, so the save
        // handler reads the live selection.
        memberAdapter = new MemberAdapter(contacts, selectedMap);
        mRecyclerView.setAdapter(memberAdapter);
    }

    private void setupToolbarView(View view) {
        titleView = (TextView) view.findViewById(R.id.toolbar_title);
        ImageView backView = (ImageView) view.findViewById(R.id.toolbar_back);
        TextView saveView = (TextView) view.findViewById(R.id.toolbar_save);

        titleView.setText(R.string.title_city_manager_group_member_edit);

        backView.setOnClickListener(this);
        saveView.setOnClickListener(this);

        setCustomActionBarView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.toolbar_back:
                onBackPressed();
                break;

            case R.id.toolbar_save: {
                if (memberAdapter != null) {
                    String idList = "", nameList = "";

                    Map<Integer, String> selectedMap = memberAdapter.getSelectedMap();
                    // Keys and values of one unmodified HashMap iterate in matching order, so the
                    // nth id lines up with the nth name. The order itself is not the order of
                    // selection.
                    for (int id: selectedMap.keySet()) {
                        idList += id + ",";
                    }
                    for (String name: selectedMap.values()) {
                        nameList += name + ",";
                    }

                    // Drops the trailing comma. For example, {12=A, 34=B} becomes "12,34" and
                    // "A,B". An empty map leaves both strings "" and size 0.
                    if (idList.endsWith(",")) {
                        idList = idList.substring(0, idList.length() - 1);
                    }
                    if (nameList.endsWith(",")) {
                        nameList = nameList.substring(0, nameList.length() - 1);
                    }

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("idList", idList);
                    bundle.putString("nameList", nameList);
                    bundle.putInt("size", selectedMap.size());
                    intent.putExtras(bundle);

                    // The caller checks for result code 1234 and reads the idList, nameList and
                    // size extras.
                    setResult(1234, intent);
                    finish();
                }
            }
                break;
        }
    }

    /**
     * RecyclerView adapter over the Realm results. Tapping a row's click_view toggles its
     * membership in selectedMap.
     */
    public class MemberAdapter extends BaseQuickAdapter<ContactItem> {

        private Map<Integer, String> selectedMap;

        public MemberAdapter(RealmResults<ContactItem> contacts, Map<Integer, String> selectedMap) {
            super(R.layout.item_group_member_leader_item, contacts);
            this.selectedMap = selectedMap;
            // A null map is replaced with an empty one, so convert and getSelectedMap never see
            // null.
            if (this.selectedMap == null) {
                this.selectedMap = new HashMap<>();
            }
        }

        @Override
        protected void convert(BaseViewHolder holder, final ContactItem item) {
            final ImageView check = (ImageView) holder.getView(R.id.check_group);

            // A row can be toggled when its department is 0, equals departmentId, or equals
            // cityId. For example, with departmentId 5 and cityId 3, contacts in departments 0, 5
            // or 3 are enabled and one in department 7 is disabled.
            if (item.getDepartmentId() != 0
                    && item.getDepartmentId() != departmentId
                    && item.getDepartmentId() != cityId) {
                check.setEnabled(false);
            } else {
                check.setEnabled(true);
            }

            // Rows are recycled, so the check state is rebuilt from the map on every bind instead
            // of being kept in the view.
            check.setSelected(selectedMap.containsKey(item.getId()));
            holder.setText(R.id.text_name, item.getName())
                    .setOnClickListener(R.id.click_view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps on disabled rows do nothing, but a disabled contact that was
                            // pre-selected stays in the map and is returned on save.
                            if (check.isEnabled()) {
                                if (check.isSelected()) {
                                    check.setSelected(false);
                                    selectedMap.remove(item.getId());
                                } else {
                                    check.setSelected(true);
                                    selectedMap.put(item.getId(), item.getName());
                                }
                            }
                        }
                    });
            ((SimpleDraweeView) holder.getView(R.id.header_img)).setImageURI(item.getImageUrl());
        }

        /**
         * Returns the live map, not a copy.
         */
        public Map<Integer, String> getSelectedMap() {
            return selectedMap;
        }

    }

}
