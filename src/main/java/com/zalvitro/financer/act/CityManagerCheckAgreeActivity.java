/*
 * Submits an agree or disagree decision on one finance record, together with a text reason and
 * attached photos. onCreate reads financeId and agree from the intent, then builds a custom
 * toolbar and a two-column photo grid whose header holds the reason field. Photos are added
 * through onActivityResult and removed through the adapter's select mode and the toolbar delete
 * button. The confirm button goes through a dialog and a delayed handler message before
 * submitCheck uploads the decision. On success the screen closes with result 3234, the code that
 * the check list screen watches for to refresh its pages.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.adapter.RecordPhotoAdapter2;
import com.zalvitro.financer.adapter.RecordPhotoEntity;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.RecordPhoto;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.dialog.CustomDialog;
import com.zalvitro.financer.dialog.ToastDialog;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CityManagerCheckAgreeActivity extends BaseActivity implements View.OnClickListener, RecordPhotoAdapter2.OnSelectModeChangeListener {
    @BindView(R.id.edit_reason) protected EditText editReason;
    @BindView(R.id.text_text_count) protected TextView textTextCount;

    private final int type = 1;
    /**
     * Zero means no record was passed in; onCreate finishes the screen in that case.
     */
    private long financeId = 0;
    /**
     * Decides whether the confirm button starts enabled and whether submitCheck accepts an empty
     * reason: agreeing needs no reason, disagreeing does.
     */
    private boolean agree = false;

    private RecordPhotoAdapter2 adapter;
    private ActivityHandler<CityManagerCheckAgreeActivity> handler;
    private TextView toolbarFinish;
    private TextView toolbarDelete;

    private View createHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.header_city_manager_check_agree, null);
        // The reason field and the counter live in this inflated header, not in the content view,
        // so they are bound from it.
        unbinder = ButterKnife.bind(this, headerView);
        editReason.setHint(getString(R.string.hint_city_check_reason, agree? getString(R.string.text_agree) : getString(R.string.text_disagree)));
        return headerView;
    }

    /**
     * Builds the initial item list
     * @return  list holding only the add item
     */
    private List<RecordPhotoEntity> createItems() {
        List<RecordPhotoEntity> items = new ArrayList<>();
        // Item type 2 is the trailing add tile; type 1 items carry a photo, which submitCheck and
        // onActivityResult rely on.
        items.add(new RecordPhotoEntity(2));  // add
        return items;
    }

    private void setupToolbar(View view) {
        titleView = (TextView) view.findViewById(R.id.toolbar_title);
        TextView toolbarCancel = (TextView) view.findViewById(R.id.toolbar_cancel);
        toolbarFinish = (TextView) view.findViewById(R.id.toolbar_finish);
        toolbarDelete = (TextView) view.findViewById(R.id.toolbar_delete);

        // When agreeing, confirm is possible at once. When disagreeing, the button stays disabled
        // until afterTextChanged sees a non-empty reason.
        toolbarFinish.setEnabled(agree);
        titleView.setText(agree? getString(R.string.text_agree):getString(R.string.text_disagree));
        toolbarFinish.setText(R.string.text_confirm);

        toolbarCancel.setOnClickListener(this);
        toolbarFinish.setOnClickListener(this);
        toolbarDelete.setOnClickListener(this);
        setCustomActionBarView(view);
    }

    /**
     * Select mode shows the delete button instead of the confirm button, so confirm is hidden
     * while photos are being chosen for removal.
     */
    private void setDeleteMode(boolean isDeleteMode) {
        adapter.setSelectMode(isDeleteMode);
        if (isDeleteMode) {
            toolbarFinish.setVisibility(View.INVISIBLE);
            toolbarDelete.setVisibility(View.VISIBLE);
        } else {
            toolbarFinish.setVisibility(View.VISIBLE);
            toolbarDelete.setVisibility(View.INVISIBLE);
        }
    }

    private void submitCheck() {
        String reason = editReason.getText().toString();

        // The upload runs only when AppUtils.showFormError returns true for the condition
        // "agreeing or reason given"; a disagree with an empty reason stops here.
        if (AppUtils.showFormError(this, agree|| !TextUtils.isEmpty(reason),
                AppUtils.FormError.EMPTY_RECORD_CONTENT)) {
            List<File> files = new ArrayList<>();
            for (RecordPhotoEntity entity : adapter.getData()) {
                // Only photo items become files; the add tile is skipped.
                if (entity.getItemType() == 1) {
                    RecordPhoto photo = entity.getPhoto();
                    files.add(new File(photo.getFilePath()));
                }
            }

            // The progress dialog is dismissed on every path of the callback: success, null body,
            // API error and network failure.
            ToastDialog.getInstance().show(this, getString(R.string.attachment_uploading), true);
            FinanceApi.uploadFinanceFiles(this, agree, financeId, reason, files, new Callback<ResponseInfo>() {
                @Override
                public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                    ResponseInfo responseInfo = response.body();
                    if (responseInfo != null) {
                        LogUtil.logKeyValue("operationCheckAgree onResponse", responseInfo.toString());
                        if (AppUtils.handleApiError(CityManagerCheckAgreeActivity.this, "operationCheckAgree",
                                responseInfo.getErrorCode(), responseInfo.getErrorMsg(), responseInfo.getRequestId())) {
                            ToastDialog.getInstance().dismiss();
                            // Result 3234 tells the list screen to refresh. super.onBackPressed is
                            // called directly so this class's unsaved-reason confirmation is not
                            // shown after a successful submit.
                            setResult(3234);
                            CityManagerCheckAgreeActivity.super.onBackPressed();
                            return;
                        }
                    } else Toast.makeText(CityManagerCheckAgreeActivity.this,
                            getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                    ToastDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(Call<ResponseInfo> call, Throwable t) {
                    Toast.makeText(CityManagerCheckAgreeActivity.this,
                            getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    ToastDialog.getInstance().dismiss();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_manager_check_agree);

        // If the extras are missing, financeId stays 0 and agree stays false, which ends the
        // screen below.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                financeId = bundle.getLong("financeId", 0);
                agree = bundle.getBoolean("agree", false);
            }
        }

        if (financeId == 0) {
            finish();
            return;
        }

        handler = new ActivityHandler<>(this);
        realm = Realm.getDefaultInstance();

        initToolbar(this);
        // The toolbar is set up before the header is bound, so toolbarFinish already exists when
        // afterTextChanged first runs.
        View toolbarDelete = getLayoutInflater().inflate(R.layout.toolbar_add, null);
        setupToolbar(toolbarDelete);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        adapter = new RecordPhotoAdapter2(this, createItems(), this);
        adapter.addHeaderView(createHeaderView());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            // Posted 500 ms after the confirm dialog's action in onClick; onDestroy removes any
            // pending message 1, so no upload starts once the screen is gone.
            case 1: // submit
                submitCheck();
                break;
        }
    }

    @OnTextChanged(value = R.id.edit_reason, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    protected void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editReason.getText().toString())) {
            // The counter shows the current length over 1000; for example, a 12-character reason
            // gives "12/1000". When disagreeing, the confirm button follows whether the text is
            // empty.
            textTextCount.setText("0/1000");
            if (!agree) toolbarFinish.setEnabled(false);
        } else {
            textTextCount.setText(editReason.getText().toString().length()+"/1000");
            if (!agree) toolbarFinish.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // photos picked
        if (requestCode == 1234 &&
                resultCode == 1234) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    ArrayList<String> photos = bundle.getStringArrayList("list");
                    // Each picked photo arrives as a JSON string of a RecordPhoto. The add tile is
                    // taken off the end, the new photos are appended, and the tile is put back
                    // only while fewer than five items remain. For example, 1 existing photo plus
                    // 3 new ones gives 4 photos and the tile; 2 plus 3 gives 5 photos and no tile.
                    if (photos != null && photos.size() > 0) {
                        List<RecordPhotoEntity> items = adapter.getData();
                        items.remove(items.size()-1);  // remove the trailing add item
                        List<RecordPhotoEntity> newItems = new ArrayList<>();
                        for (String photo : photos) {
                            RecordPhoto recordPhoto = new Gson().fromJson(photo, RecordPhoto.class);
                            newItems.add(new RecordPhotoEntity(
                                    1, recordPhoto));
                        }
                        items.addAll(newItems);
                        if (items.size() < 5)
                            items.add(new RecordPhotoEntity(2));
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSelectModeChanged(boolean isSelectMode) {
        setDeleteMode(isSelectMode);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves select mode. Outside select mode, a non-empty reason asks for
        // confirmation, and the dialog action calls super directly so the user is not asked again.
        if (adapter.isSelectMode()) {
            setDeleteMode(false);
        } else {
            if (!TextUtils.isEmpty(editReason.getText().toString())) {
                CustomDialog.getInstance().show(this, getString(R.string.cancel_city_check),
                        new CustomDialog.CustomDialogCallback() {
                            @Override
                            public void onAction(CustomDialog dialog) {
                                CityManagerCheckAgreeActivity.super.onBackPressed();
                            }
                        });
            } else super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_cancel:
                // Cancel goes through onBackPressed so it gets the same select-mode and
                // unsaved-reason handling.
                onBackPressed();
                break;
            case R.id.toolbar_finish:
                hideKeyboard();
                CustomDialog.getInstance().show(this, getString(R.string.dialog_check_title),
                        new CustomDialog.CustomDialogCallback() {
                    @Override
                    public void onAction(CustomDialog dialog) {
                        // submitCheck is not called here; message 1 is posted with a 500 ms delay
                        // and handled in handleMessage2.
                        Message message = handler.obtainMessage(1, null);
                        handler.sendMessageDelayed(message, 500L);
                    }
                });
                break;
            case R.id.toolbar_delete: {
                // For each selected id, the first entity whose photo has that id is removed. An
                // add tile is then appended if the list is empty or no longer ends with one; for
                // example, deleting 1 of 5 photos leaves 4 photos plus a new add tile.
                List<Long> selectedIds = adapter.getSelectedIds();
                List<RecordPhotoEntity> old = adapter.getData();
                for (Long id : selectedIds)
                    for (RecordPhotoEntity entity : old)
                        if (entity.getPhoto().getId() == id.longValue()) {
                            old.remove(entity);
                            break;
                        }
                if (old.isEmpty() || old.get(old.size()-1).getItemType() != 2) {
                    old.add(new RecordPhotoEntity(2));
                }
                setDeleteMode(false);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending delayed submit so that submitCheck cannot run after the activity is
        // destroyed.
        if (handler != null) {
            handler.removeMessages(1);
            handler = null;
        }
        super.onDestroy();
    }
}
