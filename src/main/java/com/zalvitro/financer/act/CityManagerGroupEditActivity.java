/*
 * Edits or creates an operation group made of a name, a car type, a set of member ids and an
 * optional leader id. When the intent carries a JSON "info" extra, an existing group is loaded;
 * otherwise a blank group is made, possibly with a fixed car type. The chosen values live in the
 * content descriptions of the three text views. The member and leader pickers update them through
 * onActivityResult, and save() reads them back, works out which members were removed and submits
 * the group through FinanceApi. A successful save starts a sync and returns result code 1234 to
 * the caller.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.OperationGroup;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.base.MyApplication;
import com.zalvitro.financer.dialog.ToastDialog;
import com.zalvitro.financer.realm.model.ContactItem;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CityManagerGroupEditActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.edit_city_group_name)
    protected EditText editName;
    @BindView(R.id.btn_car_type)
    protected LinearLayout btnCarType;
    @BindView(R.id.text_city_group_car_type)
    protected TextView textCarType;
    @BindView(R.id.text_city_group_member)
    protected TextView textMember;
    @BindView(R.id.text_city_group_leader)
    protected TextView textLeader;
    /**
     * Car type passed in by the caller, or -1 when none is given. For a new group a given value is
     * shown and the car-type button is disabled. save() reads the car type from textCarType, not
     * from this field.
     */
    private int carType = -1;
    /**
     * Group being edited, or a fresh instance for a new group. Its empIds hold the members the
     * group had on entry, so save() can work out who was removed. Its departmentId picks the add
     * or edit title and is sent to the member picker and the server.
     */
    private OperationGroup.GroupItem groupItem;
    /**
     * Work city, read once at creation and passed with every save request.
     */
    private int cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_manager_group_edit);
        unbinder = ButterKnife.bind(this);

        cityId = AppUtils.getWorkCity2();

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A malformed JSON string is logged and ignored. This leaves groupItem null, so
                // the screen behaves as a new group.
                String strInfo = bundle.getString("info", null);
                carType = bundle.getInt("carType", -1);
                if (!TextUtils.isEmpty(strInfo)) {
                    try {
                        groupItem = new Gson().fromJson(strInfo, OperationGroup.GroupItem.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (groupItem != null) {
            // Collect the ids of the contacts currently in this group
            final Realm realm = Realm.getDefaultInstance();
            RealmResults<ContactItem> results = realm.where(ContactItem.class).equalTo("departmentId", groupItem.getDepartmentId()).findAll();
            // Ids are joined with a trailing comma that is cut afterwards. For example, contacts
            // 5, 7 and 9 give "5,7,9", and no contacts leave an empty string.
            String uid = "";
            for (ContactItem item : results) {
                uid += item.getId() + ",";
            }
            if (uid.endsWith(",")) {
                uid = uid.substring(0, uid.length() - 1);
            }
            // The Realm instance is closed here; only the plain id string is used after this
            // point.
            realm.close();

            // Stored as the baseline for the removed-member calculation in save().
            groupItem.setEmpIds(uid);

            editName.setText(groupItem.getDepartmentName());

            // Car type 1 shows the old-car label and any other value shows the new-car label. The
            // raw number goes into the content description, which save() parses.
            textCarType.setText(
                    groupItem.getCarType() == 1 ? getString(R.string.text_old_car) : getString(R.string.text_new_car)
            );
            textCarType.setContentDescription(String.valueOf(groupItem.getCarType()));

            textMember.setText(String.valueOf(groupItem.getEmpCount()));
            // The content description of textMember holds the comma-separated ids, while its text
            // only shows the count.
            textMember.setContentDescription(uid);

            textLeader.setText(groupItem.getLeaderName());
            // The leader id is kept in the content description. save() parses it and falls back to
            // 0.
            textLeader.setContentDescription(String.valueOf(groupItem.getLeaderId()));
        } else {
            groupItem = new OperationGroup.GroupItem();
            if (carType != -1) {
                textCarType.setContentDescription(String.valueOf(carType));
                textCarType.setText(
                        carType == 1 ? getString(R.string.text_old_car) : getString(R.string.text_new_car)
                );
                // A car type fixed by the caller cannot be changed on this screen.
                btnCarType.setEnabled(false);
            }
        }

        initToolbar(this);

        // The inflated toolbar layout supplies the title, back and save views and is then
        // installed as the action bar view.
        View toolbarView = getLayoutInflater().inflate(R.layout.toolbar_city_group_edit, null);
        initToolbar(toolbarView);
    }

    /**
     * Binds back and save to onClick. It picks the add title when the department id is 0 and the
     * edit title otherwise.
     */
    private void initToolbar(View toolbar) {
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        View back = toolbar.findViewById(R.id.toolbar_back);
        View save = toolbar.findViewById(R.id.toolbar_save);
        back.setOnClickListener(this);
        save.setOnClickListener(this);

        titleView.setText(groupItem.getDepartmentId() == 0 ? R.string.title_city_manager_group_add : R.string.title_city_manager_group_edit);
        setCustomActionBarView(toolbar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result from the member picker started in onClickMember, which uses 1234 as both request
        // code and result code.
        if (requestCode == 1234 && resultCode == 1234) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String ids = bundle.getString("idList", "");
                    bundle.getString("nameList", "");
                    int size = bundle.getInt("size", 0);
                    // An empty selection clears both the members and the leader, since the leader
                    // is chosen from the members.
                    if (size == 0) {
                        textMember.setText("");
                        textMember.setContentDescription("");

                        textLeader.setText("");
                        textLeader.setContentDescription("");
                        return;
                    }

                    textMember.setText(String.valueOf(size));
                    textMember.setContentDescription(ids);

                    String leaderId = textLeader.getContentDescription().toString();
                    if (TextUtils.isEmpty(leaderId)) {
                        return;
                    }

                    // Clear the leader if they are no longer among the members
                    boolean flag = false;
                    // Each id is compared as an exact string. With leader "7" and ids "5,8"
                    // nothing matches and the leader is cleared; with ids "5,7" the leader is
                    // kept.
                    String idArr[] = ids.split(",");
                    for (String id : idArr) {
                        if (id.equals(leaderId)) {
                            flag = true;
                            break;
                        }
                    }

                    if (!flag) {
                        textLeader.setText("");
                        textLeader.setContentDescription("");
                    }
                    return;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
        else if (requestCode == 2234 && resultCode == 2234) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // Result from the leader picker, which uses code 2234. An id of 0 or a blank
                    // name clears the leader, which is what the picker returns when it is saved
                    // with no row chosen.
                    int id = bundle.getInt("id", 0);
                    String name = bundle.getString("name", "");
                    if (id == 0 || TextUtils.isEmpty(name)) {
                        textLeader.setText("");
                        textLeader.setContentDescription("");
                        return;
                    }

                    textLeader.setText(name);
                    textLeader.setContentDescription(String.valueOf(id));
                    return;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_save:
                save();
                break;
        }
    }

    /**
     * Reads the form state from the view content descriptions and validates the name, car type and
     * members in that order. It then submits the group together with the ids of members removed
     * since the screen opened.
     */
    private void save() {
        String strName = editName.getText().toString();
        String strCarType = textCarType.getContentDescription().toString();
        // This local car type shadows the field. An empty or non-numeric description leaves it at
        // -1, which fails validation below.
        int carType = -1;
        try {
            carType = !TextUtils.isEmpty(strCarType) ? Integer.parseInt(strCarType) : -1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String strMembers = textMember.getContentDescription().toString();

        String strLeader = textLeader.getContentDescription().toString();
        // A missing or unparseable leader is sent as 0.
        int leaderId = 0;
        try {
            leaderId = !TextUtils.isEmpty(strLeader) ? Integer.parseInt(strLeader) : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The || chain stops evaluating once a showFormError call returns false, and save() then
        // returns without sending anything.
        if (!AppUtils.showFormError(this, !TextUtils.isEmpty(strName), AppUtils.FormError.G_ERROR_NAME)
                || !AppUtils.showFormError(this, carType != -1, AppUtils.FormError.G_ERROR_CAR_TYPE)
                || !AppUtils.showFormError(this, !TextUtils.isEmpty(strMembers), AppUtils.FormError.G_ERROR_MEMBER)) {
            return;
        }

        // Ids that were in the group before but are no longer selected
        String newIds = "";
        // For a new group there are no old ids, so newIds stays empty. For example, old "3,5,7"
        // and selected "5,8" give "3,7".
        String oldIds = groupItem.getEmpIds();
        if (!TextUtils.isEmpty(oldIds)) {
            String[] oldArray = oldIds.split(",");
            String[] newArray = strMembers.split(",");
            String result = "";
            for (String id : oldArray) {
                boolean isFind = true;
                for (String newId: newArray) {
                    if (id.equals(newId)) {
                        isFind = false;
                        break;
                    }
                }
                if (isFind) {
                    result += id + ",";
                }

            }
            newIds = result.endsWith(",") ? result.substring(0, result.length() - 1) : result;
        }

        // The loading dialog is dismissed in both callbacks, after any result handling.
        ToastDialog.getInstance().show(CityManagerGroupEditActivity.this, getString(R.string.loading), true);
        FinanceApi.submitApplication(
                this, strName, carType, strMembers, leaderId, newIds, groupItem.getDepartmentId(), cityId,
                new Callback<ResponseInfo>() {
                    @Override
                    public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                        ResponseInfo responseInfo = response.body();
                        if (responseInfo != null) {
                            LogUtil.logKeyValue("createOrUpdateOperationGroup onResponse", responseInfo.toString());
                            // The screen closes only when handleApiError returns true. It then
                            // starts the sync service with argument 2, reports 1234 to its caller
                            // and finishes; otherwise it stays open with the form intact.
                            if (AppUtils.handleApiError(CityManagerGroupEditActivity.this, "createOrUpdateOperationGroup",
                                    responseInfo.getErrorCode(), responseInfo.getErrorMsg(), responseInfo.getRequestId())) {
                                MyApplication.startSyncService(CityManagerGroupEditActivity.this, 2);
                                CityManagerGroupEditActivity.this.setResult(1234);
                                finish();
                            }
                        } else {
                            // A response without a body shows a generic request error.
                            Toast.makeText(CityManagerGroupEditActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                        }

                        ToastDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onFailure(Call<ResponseInfo> call, Throwable t) {
                        Toast.makeText(CityManagerGroupEditActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        ToastDialog.getInstance().dismiss();
                    }
                }
        );
    }

    /**
     * Shows a bottom dialog with old and new car options. Choosing old writes "1" and choosing new
     * writes "0" into textCarType's content description, matching the values onCreate displays.
     * The dialog is created non-cancelable, and the close view and both options each dismiss it.
     */
    @OnClick(R.id.btn_car_type)
    protected void onClickCarType() {
        hideKeyboard();
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_layout_car_type))
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus builder) {
                        builder.dismiss();
                    }
                })
                .setOnClickListener((OnClickListener) null)
                .setCancelable(false)
                .create();
        View root = dialog.getHolderView();
        root.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.layout_old_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textCarType.setContentDescription("1");
                textCarType.setText(R.string.text_old_car);
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.layout_new_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textCarType.setContentDescription("0");
                textCarType.setText(R.string.text_new_car);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the member picker with the department id and the current comma-separated ids. Its
     * answer arrives in onActivityResult under code 1234.
     */
    @OnClick(R.id.btn_member)
    protected void onClickMember() {
        String strMembers = textMember.getContentDescription().toString();
        Intent intent = new Intent(this, CityManagerGroupMemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("departmentId", groupItem.getDepartmentId());
        bundle.putString("idList", strMembers);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1234);
    }

    @OnClick(R.id.btn_leader)
    protected void onClickLeader() {
        String strMembers = textMember.getContentDescription().toString();
        // The leader is picked from the members, so the member list must be non-empty first.
        if (TextUtils.isEmpty(strMembers)) {
            Toast.makeText(this, getString(R.string.first_group_after_leader), Toast.LENGTH_SHORT).show();
            return;
        }

        String leaderId = textLeader.getContentDescription().toString();
        String leaderName = textLeader.getText().toString();

        Intent intent = new Intent(this, CityManagerGroupLeaderActivity.class);
        Bundle bundle = new Bundle();
        // Edit mode turns on the save action in the leader picker. The current leader id and name
        // preselect a row, and the picker replies with code 2234.
        bundle.putInt("showType", CityManagerGroupLeaderActivity.GROUP_LEADER_EDIT);
        bundle.putString("id", leaderId);
        bundle.putString("name", leaderName);
        bundle.putString("idList", strMembers);
        intent.putExtras(bundle);
        startActivityForResult(intent, 2234);
    }
}
