/*
 * Records a free-text phone follow-up for one supplier and posts it through two chained API calls.
 * onCreate loads the supplier from Realm using the integer id extra and finishes if none is found.
 * As the user types, the length counter and the finish button's enabled state follow the text.
 * Finish calls confirmFinance; only on success does commitFollow pass the returned follow id to
 * setStatusById, whose success sets result 1234 and closes the screen. The finish button stays
 * disabled while the chain runs, and leaving with unsent text asks for confirmation first.
 */
package com.zalvitro.financer.act;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.dialog.CustomDialog;
import com.zalvitro.financer.realm.model.SupplierItem;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;

/**
 * 添加电话跟进记录
 */
public class AddRecordPhoneActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.edit_record)
    protected EditText editRecord;
    @BindView(R.id.text_record_count)
    protected TextView textRecordCount;

    /**
     * Assigned only in onCreate; if it stays null, the activity finishes there.
     */
    private SupplierItem supplier; //供应商数据

    private TextView finishButton;

    private void submitRecord() {
        String content = editRecord.getText().toString();
        // The request is sent only when showFormError returns true for the non-empty check; the
        // button is disabled first so the note cannot be sent again while the request runs.
        if (AppUtils.showFormError(this, !TextUtils.isEmpty(content), AppUtils.FormError.EMPTY_RECORD_CONTENT)) {
            finishButton.setEnabled(false);

            FinanceApi.confirmFinance(this, supplier.getId(), content, new Callback<ResponseInfo>() {
                @Override
                public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                    ResponseInfo responseInfo = response.body(); // 得到响应数据
                    if (responseInfo != null) {
                        LogUtil.logKeyValue("createRecordCall onResponse", responseInfo.toString());
                        // 处理错误
                        if (AppUtils.handleApiError(AddRecordPhoneActivity.this, "createRecordCall", responseInfo.getErrorCode(), responseInfo.getErrorMsg(), responseInfo.getRequestId())) {
                            commitFollow(responseInfo.getFollowId());
                            return;
                        }
                    } else {
                        Toast.makeText(AddRecordPhoneActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                    }
                    // Reached on a null body or an API error, so the user can retry.
                    finishButton.setEnabled(true);
                }

                @Override
                public void onFailure(Call<ResponseInfo> call, Throwable t) {
                    Toast.makeText(AddRecordPhoneActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    finishButton.setEnabled(true);
                }
            });
        }
    }

    /** 完成并提交跟进记录 */
    private void commitFollow(long id) {
        // Second call of the chain, tying the follow id returned by confirmFinance to the
        // supplier.
        FinanceApi.setStatusById(this, supplier.getId(), id, new Callback<ResponseInfo>() {
            @Override
            public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                ResponseInfo responseInfo = response.body(); // 得到响应数据
                if (responseInfo != null) {
                    LogUtil.logKeyValue("commitFollow onResponse", responseInfo.toString());
                    // 处理错误
                    if (AppUtils.handleApiError(AddRecordPhoneActivity.this, "commitFollow", responseInfo.getErrorCode(), responseInfo.getErrorMsg(), responseInfo.getRequestId())) {
                        // Calls the base back handling directly, which skips this class's
                        // unsent-text dialog even though the text is still there.
                        setResult(1234);
                        AddRecordPhoneActivity.super.onBackPressed();
                    }
                } else {
                    Toast.makeText(AddRecordPhoneActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
                // Runs after success as well as after an error response.
                finishButton.setEnabled(true);
            }

            @Override
            public void onFailure(Call<ResponseInfo> call, Throwable t) {
                Toast.makeText(AddRecordPhoneActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                finishButton.setEnabled(true);
            }
        });
    }

    /** 初始化工具栏 */
    private void initToolbar(View toolbar) {
        // The layout must supply toolbar_title, toolbar_cancel and toolbar_finish; finish starts
        // disabled until text is typed.
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        TextView cancelButton = (TextView) toolbar.findViewById(R.id.toolbar_cancel);
        finishButton = (TextView) toolbar.findViewById(R.id.toolbar_finish);
        finishButton.setEnabled(false);

        titleView.setText(R.string.title_follow_record_call);
        finishButton.setText(R.string.text_release);
        cancelButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        this.setCustomActionBarView(toolbar);
    }

    /**
     * 记录内容已改变
     * @param s
     */
    @OnTextChanged(R.id.edit_record)
    protected void afterTextChanged(Editable s) {
        // The counter shows the current length over 1000, so "hello" gives 5/1000; empty text
        // shows 0/1000 and disables finish.
        if (TextUtils.isEmpty(editRecord.getText().toString())) {
            textRecordCount.setText("0/1000");
            finishButton.setEnabled(false);
        } else {
            textRecordCount.setText(editRecord.getText().toString().length() + "/1000");
            finishButton.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Non-empty text asks before discarding; the confirm action calls the base back handling
        // so the dialog does not open again.
        if (!TextUtils.isEmpty(editRecord.getText().toString())) {
            CustomDialog.getInstance().show(this, getString(R.string.cancel_add_record), new CustomDialog.CustomDialogCallback() {
                @Override
                public void onAction(CustomDialog customDialog) {
                    AddRecordPhoneActivity.super.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_cancel:   //取消键
                // Cancel goes through the same back logic, including the discard prompt.
                onBackPressed();
                break;
            case R.id.toolbar_finish:   //完成键
                submitRecord();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_record_phone);
        unbinder = ButterKnife.bind(this);

        // The Realm instance is stored in the inherited realm field and used for the supplier
        // lookup below.
        realm = Realm.getDefaultInstance();

        initToolbar(this);
        // 初始化工具栏
        initToolbar(this.getLayoutInflater().inflate(R.layout.toolbar_add, null));

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // -1 is the default passed to getInt, so it marks a missing extra; any other value
                // is matched against the id field.
                int id = bundle.getInt("id", -1);
                // id 存在
                if (id != -1) {
                    supplier = realm.where(SupplierItem.class).equalTo("id", Integer.valueOf(id)).findFirst();
                }
            }
        }

        // A missing intent, missing extras, missing id or no matching row all end the activity
        // here.
        if (supplier == null) {
            finish();
        }
    }
}
