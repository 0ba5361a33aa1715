/*
 * Lets the user set a new password, either as a forced change in init mode or as a voluntary
 * reset. onCreate reads the uid, the init flag and the stored login JSON from the extras. onResume
 * attaches a ClearableWatcher to each field, which trims spaces, shows or hides the clear icons
 * and enables the reset button; onPause removes them. getReset checks both entries locally and
 * then sends them with the uid through FinanceApi.changePassword. On success it either saves
 * updated login info and opens HomeActivity, or opens LoginActivity. Outside init mode, a back
 * press goes through a confirmation dialog.
 */
package com.zalvitro.financer.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.LoginInfo;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.dialog.CustomDialog;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordActivity extends BaseActivity {

    @BindView(R.id.edit_new_password_1)
    protected EditText editPassword_1;
    @BindView(R.id.edit_new_password_2)
    protected EditText editPassword_2;
    @BindView(R.id.edit_new_password_clear_1)
    protected ImageView editPasswordClear_1;
    @BindView(R.id.edit_new_password_clear_2)
    protected ImageView editPasswordClear_2;
    @OnClick(R.id.edit_new_password_clear_1)
    protected void editPasswordClear1() {
        // Setting null empties the field, and the watcher then hides this clear icon.
        editPassword_1.setText(null);
    }
    @OnClick(R.id.edit_new_password_clear_2)
    protected void editPasswordClear2() {
        editPassword_2.setText(null);
    }

    @BindView(R.id.btn_reset)
    protected TextView btnReset;
    @OnClick(R.id.btn_reset)
    protected void getReset() {
        // Disabled at once so a second tap cannot send a duplicate request while one is running.
        // Every branch below turns it back on, including both network callbacks.
        btnReset.setEnabled(false);
        String password_1 = editPassword_1.getText().toString();
        String password_2 = editPassword_2.getText().toString();
        // Both entries must be 6 to 16 characters long: a 5-character entry fails length() > 5 and
        // a 17-character one fails < 17. The watcher checks only the lower bound, so a long entry
        // enables the button but is rejected here.
        if (password_1.length() > 5 && password_1.length() < 17 && password_2.length() > 5 && password_2.length() < 17) {
            if (password_1.equals(password_2)) {
                // 发送密码修改请求
                FinanceApi.changePassword(PasswordActivity.this, password_1, password_2, uid,
                        new Callback<ResponseInfo>() {
                            @Override
                            public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                                // With Retrofit, body() is null for a non-2xx response, which
                                // leads to the generic request error toast below.
                                ResponseInfo res = response.body();
                                if (res != null) {
                                    LogUtil.logKeyValue("resetPassword onResponse", res.toString());
                                    // A true return is treated as success; on false, this callback
                                    // only re-enables the button.
                                    if (AppUtils.handleApiError(PasswordActivity.this, "resetPassword",
                                            res.getErrorCode(), res.getErrorMsg(), res.getRequestId())) {
                                        Toast.makeText(PasswordActivity.this,
                                                getString(R.string.reset_password_success), Toast.LENGTH_SHORT).show();
                                        if (isInitMode) {
                                            // 解析登录信息
                                            if (!TextUtils.isEmpty(loginInfo)) {
                                                // The local LoginInfo shadows the String field, so
                                                // the field is reached as
                                                // PasswordActivity.this.loginInfo. Its init-password
                                                // flag is set to 0, then it is saved as the stored
                                                // login info and reloaded through
                                                // loadDecryptedLogin.
                                                LoginInfo loginInfo = new Gson().fromJson(PasswordActivity.this.loginInfo,
                                                        LoginInfo.class);
                                                loginInfo.setIsInitPassword(0);
                                                // 保存登录信息
                                                AppPreferences.getInstance().setLoginInfo(loginInfo.toString());
                                                AppUtils.loadDecryptedLogin((Context) PasswordActivity.this);
                                            }
                                            // 启动主页
                                            Intent intent = new Intent(PasswordActivity.this, HomeActivity.class);
                                            Bundle bundle = new Bundle();
                                            // HomeActivity receives type 200, and the caller gets
                                            // result code 1234 before this screen finishes.
                                            bundle.putInt("type", 200);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            setResult(1234);
                                        } else {
                                            // 启动登录页面
                                            Intent intent = new Intent(PasswordActivity.this, LoginActivity.class);
                                            // Outside init mode, a successful change leads to
                                            // LoginActivity instead of the home screen.
                                            startActivity(intent);
                                        }
                                        finish();
                                    }
                                } else {
                                    Toast.makeText(PasswordActivity.this, getString(R.string.request_error),
                                            Toast.LENGTH_SHORT).show();
                                }
                                // Also runs after finish() on success, because finish only
                                // schedules the close.
                                btnReset.setEnabled(true);
                            }

                            @Override
                            public void onFailure(Call<ResponseInfo> call, Throwable t) {
                                Toast.makeText(PasswordActivity.this, getString(R.string.network_error),
                                        Toast.LENGTH_SHORT).show();
                                btnReset.setEnabled(true);
                            }
                        });
            } else {
                Toast.makeText(this, getString(R.string.password_error_different), Toast.LENGTH_SHORT).show();
                btnReset.setEnabled(true);
            }
        } else {
            Toast.makeText(this, getString(R.string.password_error), Toast.LENGTH_SHORT).show();
            btnReset.setEnabled(true);
        }
    }

    /**
     * Set from the "init" extra; it selects the title, the back-press behaviour and where a
     * successful change leads.
     */
    private boolean isInitMode = false;
    /**
     * Stays 0 when the extra is missing, and onCreate then finishes the screen.
     */
    private int uid = 0;
    /**
     * Login JSON from the "loginInfo" extra. When it is null or empty, a successful init change
     * skips the save step but still opens HomeActivity.
     */
    private String loginInfo;

    @Override
    public void onBackPressed() {
        // In init mode back leaves at once; otherwise the dialog's action must be taken first.
        if (isInitMode) {
            super.onBackPressed();
        } else {
            // 询问是否取消重置
            CustomDialog.getInstance().show(this, getString(R.string.cancel_reset_password),
                    new CustomDialog.CustomDialogCallback() {
                        @Override
                        public void onAction(CustomDialog customDialog) {
                            // The qualified super call reaches BaseActivity's back handling from
                            // inside the anonymous callback; calling this override instead would
                            // open the dialog again.
                            PasswordActivity.super.onBackPressed();
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 显示布局
        setContentView(R.layout.activity_password);
        // 绑定注解
        this.unbinder = ButterKnife.bind(this);
        // 初始化Toolbar
        initToolbar(this);
        // 读取参数
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            uid = bundle.getInt("uid", 0);
            isInitMode = bundle.getBoolean("init", false);
            loginInfo = bundle.getString("loginInfo");
            if (uid == 0) {
                // finish() does not stop onCreate, so the title below is still set before the
                // screen closes.
                finish();
            }
        } else {
            finish();
        }
        // 设置标题
        if (isInitMode) {
            showToolbarTitle(getString(R.string.title_init_password));
        } else {
            showToolbarTitle(getString(R.string.title_reset_password));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 移除TextWatcher
        editPassword_1.removeTextChangedListener(watcher1);
        editPassword_2.removeTextChangedListener(watcher2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 添加TextWatcher
        if (watcher1 == null) {
            watcher1 = new ClearableWatcher(editPassword_1, editPasswordClear_1);
        }
        editPassword_1.addTextChangedListener(watcher1);
        if (watcher2 == null) {
            watcher2 = new ClearableWatcher(editPassword_2, editPasswordClear_2);
        }
        editPassword_2.addTextChangedListener(watcher2);
    }

    private ClearableWatcher watcher1, watcher2;

    /**
     * Each instance owns one field and its clear icon, but it reads both fields when deciding the
     * button state.
     */
    private class ClearableWatcher implements TextWatcher {

        private EditText editText;
        private ImageView clearButton;

        public ClearableWatcher(EditText editText, ImageView clearButton) {
            this.editText = editText;
            this.clearButton = clearButton;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // 过滤空格
            if (editText != null) {
                // setText calls afterTextChanged again, but the trimmed text has no edge spaces,
                // so the nested call skips this block and the recursion stops after one level. For
                // example, " abc " becomes "abc" and the cursor moves to the end.
                if (editText.getText().toString().endsWith(" ") || editText.getText().toString().startsWith(" ")) {
                    editText.setText(editText.getText().toString().trim());
                    editText.setSelection(editText.getText().length());
                }
            }
            // 设置清零按钮的状态
            if (editText != null && clearButton != null) {
                if (TextUtils.isEmpty(editText.getText())) {
                    // INVISIBLE rather than GONE, so the icon keeps its space in the layout.
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
            // 设置按钮状态
            if (!TextUtils.isEmpty(editPassword_1.getText()) && !TextUtils.isEmpty(editPassword_2.getText()) &&
                    editPassword_1.getText().length() > 5 && editPassword_2.getText().length() > 5) {
                // Enabled once both fields hold at least 6 characters: lengths 6 and 8 enable the
                // button, while 6 and 5 do not. Matching and the 16-character limit are left to
                // getReset.
                btnReset.setEnabled(true);
            } else {
                btnReset.setEnabled(false);
            }
        }
    }

}
