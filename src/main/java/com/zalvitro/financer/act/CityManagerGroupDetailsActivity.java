/*
 * Shows one operation group received as JSON in the "info" extra and lets the user edit it or list
 * its members. onCreate parses the group and closes the screen when it cannot be used, then fills
 * four text views. Edit opens the editor with the same JSON under code 1234. A 1234 result is
 * passed back and this screen closes, so the list screen refreshes. The member button collects the
 * ids of Realm contacts in the group's department and opens the leader screen with them.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.model.OperationGroup;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.realm.model.ContactItem;

import io.realm.Realm;

public class CityManagerGroupDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.text_name)
    protected TextView textName;
    @BindView(R.id.text_car_type)
    protected TextView textCarType;
    @BindView(R.id.text_member)
    protected TextView textMember;
    @BindView(R.id.text_leader)
    protected TextView textLeader;

    /**
     * Non-null with a nonzero departmentId once onCreate gets past its check; onClick and
     * onClickMember rely on this.
     */
    private OperationGroup.GroupItem group;

    /**
     * Back and edit both go to onClick; titleView is a field inherited from BaseActivity.
     */
    private void initCustomToolbar(View customView) {
        titleView = (TextView) customView.findViewById(R.id.toolbar_title);
        ImageView back = (ImageView) customView.findViewById(R.id.toolbar_back);
        TextView edit = (TextView) customView.findViewById(R.id.toolbar_edit);
        back.setOnClickListener(this);
        edit.setOnClickListener(this);
        titleView.setText(R.string.title_city_manager_group_details);
        setCustomActionBarView(customView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the 1234 result and closes, since the shown group may be out of date after an
        // edit.
        if (requestCode == 1234 && resultCode == 1234) {
            setResult(1234);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_edit:
                Intent intent = new Intent(this, CityManagerGroupEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("info", group.toString());
                intent.putExtras(bundle);
                startActivityForResult(intent, 1234);
                break;
        }
    }

    @OnClick(R.id.btn_member)
    protected void onClickMember() {
        // The Realm instance is opened and closed inside this method, so the ids are copied into a
        // string before close.
        Realm realm = Realm.getDefaultInstance();
        String idList = "";
        for (ContactItem item : realm.where(ContactItem.class)
                .equalTo("departmentId", group.getDepartmentId()).findAll()) {
            // Contacts with ids 5, 9 and 12 give "5,9,12," which the next line trims to "5,9,12";
            // with no contacts, idList stays "".
            idList += item.getId() + ",";
        }
        if (idList.endsWith(",")) idList = idList.substring(0, idList.length() - 1);
        realm.close();

        // Reads back the leader id stored as the content description in onCreate, as the decimal
        // form of leaderId.
        String id = textLeader.getContentDescription().toString();
        String name = textLeader.getText().toString();

        Intent intent = new Intent(this, CityManagerGroupLeaderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("showType", 200);
        bundle.putString("id", id);
        bundle.putString("name", name);
        bundle.putString("idList", idList);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_manager_group_details);
        unbinder = ButterKnife.bind(this);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String info = bundle.getString("info", null);
                if (!TextUtils.isEmpty(info)) {
                    try {
                        // A parse failure leaves group null, and the check below then closes the
                        // screen.
                        group = new Gson().fromJson(info, OperationGroup.GroupItem.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Returns right after finish so that no toolbar or view setup runs for an unusable group.
        if (group == null || group.getDepartmentId() == 0) {
            finish();
            return;
        }

        initToolbar(this);

        View customView = getLayoutInflater().inflate(R.layout.toolbar_city_group_details, null);
        initCustomToolbar(customView);

        textName.setText(group.getDepartmentName());
        textCarType.setText(group.getCarType() == 1 ? getString(R.string.text_old_car) : getString(R.string.text_new_car));
        textMember.setText(String.valueOf(group.getEmpCount()));
        textLeader.setText(group.getLeaderName());
        // The leader id is kept on the view so that onClickMember can send it with the leader's
        // name.
        textLeader.setContentDescription(String.valueOf(group.getLeaderId()));
    }

}
