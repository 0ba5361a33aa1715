/*
 * Signs a user in. Two text fields with clear buttons decide whether the login button is enabled,
 * and that button sends the account and password through FinanceApi.login. On success it starts
 * the sync service and then either routes to PasswordActivity for a forced password change or
 * stores the login and opens HomeActivity; on every failure path the button is enabled again. Text
 * watchers are attached in onResume and detached in onPause, and the last account is saved to
 * AppPreferences and prefilled on the next start.
 */
package com.zalvitro.financer.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.LoginInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.base.MyApplication;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.edit_account)
    protected EditText editAccount;

    @BindView(R.id.edit_password)
    protected EditText editPassword;

    @BindView(R.id.edit_account_clear)
    protected ImageView clearAccount;

    @BindView(R.id.edit_password_clear)
    protected ImageView clearPassword;

    @BindView(R.id.btn_login)
    protected TextView btnLogin;

    @BindView(R.id.login_error)
    protected LinearLayout loginError;

    /**
     * Created once in onResume and reused, so that onPause removes the same instance that was
     * added.
     */
    private InputTextWatcher accountWatcher;

    private InputTextWatcher passwordWatcher;

    /**
     * Saves the account first, so it is prefilled even when the password still has to be changed.
     */
    private void handleLoginResult(LoginInfo loginInfo) {
        AppPreferences.getInstance().setLoginAccount(loginInfo.getAccount());
        // An initial password has to be changed before entering the app
        if (loginInfo.getIsInitPassword() == 1) {
            Intent intent = new Intent(this, PasswordActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("uid", loginInfo.getUid());
            bundle.putBoolean("init", true);
            bundle.putString("loginInfo", loginInfo.toString());
            intent.putExtras(bundle);
            // 1234 is also the result code onActivityResult waits for before finishing this
            // screen.
            startActivityForResult(intent, 1234);
        } else {
            // Stores the login before leaving for HomeActivity with type 200; finish removes the
            // login screen from the back stack.
            AppPreferences.getInstance().setLoginInfo(loginInfo.toString());
            AppUtils.loadDecryptedLogin((Context) this);
            Toast.makeText(this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, HomeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 200);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    @OnClick(R.id.edit_account_clear)
    protected void editAccountClear() {
        editAccount.setText(null);
    }

    @OnClick(R.id.edit_password_clear)
    protected void editPasswordClear() {
        editPassword.setText(null);
    }

    @OnClick(R.id.forget_password)
    protected void forgetPassword() {
        startActivity(new Intent(this, CaptchaActivity.class));
    }

    /**
     * Disables the button for the length of the request, so repeated taps or GO actions cannot
     * send a second login. On success the method returns without enabling it again, since the
     * screen is being left.
     */
    @OnClick(R.id.btn_login)
    protected void loginAccount() {
        if (btnLogin != null) {
            btnLogin.setEnabled(false);
        }
        FinanceApi.login(this, editAccount.getText().toString(), editPassword.getText().toString(), new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                LoginInfo loginInfo = response.body();
                if (loginInfo != null) {
                    LogUtil.logKeyValue("login onResponse", loginInfo.toString());
                    if (AppUtils.handleApiError(LoginActivity.this,
                            "login",
                            loginInfo.getErrorCode(),
                            loginInfo.getErrorMsg(),
                            loginInfo.getRequestId())) {
                        MyApplication.startSyncService(LoginActivity.this, 1);
                        handleLoginResult(loginInfo);
                        return;
                    } else {
                        // Error code 900 reveals the login error view; any other API error hides
                        // it again.
                        loginError.setVisibility(loginInfo.getErrorCode() == 900 ? View.VISIBLE : View.INVISIBLE);
                    }
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
                if (btnLogin != null) {
                    btnLogin.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                Toast.makeText(LoginActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                if (btnLogin != null) {
                    btnLogin.setEnabled(true);
                }
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only PasswordActivity's reply with the matching code 1234 closes the login screen.
        if (requestCode == 1234 && resultCode == 1234) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the base class's exit confirmation instead of closing straight away.
        confirmExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        unbinder = ButterKnife.bind(this);
        // Restores the account saved by handleLoginResult and places the cursor after it.
        String account = AppPreferences.getInstance().getLoginAccount();
        if (!TextUtils.isEmpty(account)) {
            editAccount.setText(account);
            editAccount.setSelection(editAccount.getText().length());
        }
        // The keyboard's GO key logs in only under the same condition as tapping the button.
        // Returning false leaves the key event to default handling.
        editPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (btnLogin != null && btnLogin.isEnabled()) {
                        loginAccount();
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Watchers are removed here and added back in onResume. Without the removal, each resume
        // would attach another copy, because a TextView keeps every listener added to it.
        editAccount.removeTextChangedListener(accountWatcher);
        editPassword.removeTextChangedListener(passwordWatcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (accountWatcher == null) {
            accountWatcher = new InputTextWatcher(editAccount, clearAccount);
        }
        editAccount.addTextChangedListener(accountWatcher);
        if (passwordWatcher == null) {
            passwordWatcher = new InputTextWatcher(editPassword, clearPassword);
        }
        editPassword.addTextChangedListener(passwordWatcher);
    }

    /**
     * Trims one field, toggles that field's clear button and then re-evaluates the login button
     * from both fields, whichever field changed.
     */
    private class InputTextWatcher implements TextWatcher {

        private ImageView clearButton;
        private EditText editText;

        public InputTextWatcher(EditText view, ImageView button) {
            editText = view;
            clearButton = button;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Leading and trailing spaces are not allowed
            if (editText != null && (editText.getText().toString().endsWith(" ") || editText.getText().toString().startsWith(" "))) {
                editText.setText(editText.getText().toString().trim());
                editText.setSelection(editText.getText().length());
            }
            if (editText != null && clearButton != null) {
                if (TextUtils.isEmpty(editText.getText())) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
            // The button is enabled only with a non-empty account and a password of at least six
            // characters: "12345" keeps it disabled, "123456" enables it.
            if (TextUtils.isEmpty(editAccount.getText()) || TextUtils.isEmpty(editPassword.getText())) {
                btnLogin.setEnabled(false);
            } else {
                if (editPassword.getText().length() > 5) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }
}
