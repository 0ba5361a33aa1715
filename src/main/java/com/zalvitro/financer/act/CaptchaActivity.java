/*
 * Drives a phone-verification step. The user enters an 11-character phone number and requests a
 * code through FinanceApi.sendCode, then enters a 4- or 6-character code that
 * FinanceApi.verifyCode checks. On success it opens PasswordActivity with the returned user id and
 * finishes. After a successful send, a two-minute CountDownTimer locks the code button, and the
 * countingDown flag is shared by the timer, the send callback and the text watchers so that a
 * watcher cannot re-enable the button mid-countdown. Watchers are attached in onResume and
 * detached in onPause, and a back press needs confirmation in a dialog.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.dialog.CustomDialog;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CaptchaActivity extends BaseActivity {

    @BindView(R.id.edit_phone)
    protected EditText editPhone;

    @BindView(R.id.edit_captcha)
    protected EditText editCaptcha;

    @BindView(R.id.edit_phone_clear)
    protected ImageView clearPhone;

    @BindView(R.id.btn_captcha)
    protected TextView btnCaptcha;

    @BindView(R.id.btn_next)
    protected TextView btnNext;

    /**
     * Kept in a field so that onPause removes the same instance that onResume added.
     */
    private FormTextWatcher phoneWatcher;

    private FormTextWatcher captchaWatcher;

    /**
     * True from a successful send until the timer finishes; the watcher reads it to keep the code
     * button disabled meanwhile.
     */
    private boolean countingDown = false;

    /**
     * Runs for 120000 ms and ticks every 1000 ms; the label shows whole seconds by integer
     * division, so a tick with 45300 ms left shows 45.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(120000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnCaptcha.setText(getString(R.string.reget_captcha, String.valueOf(millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            // After two minutes, the flag is cleared and the button gets back its orange
            // background, original label and enabled state.
            countingDown = false;
            btnCaptcha.setBackgroundResource(R.drawable.btn_orange_gray);
            btnCaptcha.setText(R.string.get_captcha);
            btnCaptcha.setEnabled(true);
        }
    };

    @OnClick
    protected void editPhoneClear() {
        editPhone.setText(null);
    }

    @OnClick
    protected void getCaptcha() {
        String phone = editPhone.getText().toString();

        // Only the length is checked, so any 11 characters pass, digits or not.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            Toast.makeText(this, getString(R.string.phone_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // Disabled before the request so repeated taps cannot send a second one while the first is
        // pending. Every path that does not start the countdown enables it again.
        btnCaptcha.setEnabled(false);

        FinanceApi.sendCode(this, phone, new Callback<ResponseInfo>() {
            @Override
            public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                ResponseInfo info = response.body();
                if (info != null) {
                    LogUtil.logKeyValue("getCaptcha onResponse", info.toString());
                    if (AppUtils.handleApiError(CaptchaActivity.this, "getCaptcha", info.getErrorCode(),
                            info.getErrorMsg(), info.getRequestId())) {
                        Toast.makeText(CaptchaActivity.this, getString(R.string.get_captcha_success), Toast.LENGTH_SHORT)
                                .show();
                        // The countdown starts only when handleApiError returns true, so the
                        // button stays disabled until onFinish.
                        countDownTimer.start();
                        countingDown = true;
                        btnCaptcha.setBackgroundResource(R.drawable.btn_gray_pressed);
                    } else {
                        btnCaptcha.setEnabled(true);
                    }
                } else {
                    Toast.makeText(CaptchaActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                    btnCaptcha.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<ResponseInfo> call, Throwable t) {
                Toast.makeText(CaptchaActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                btnCaptcha.setEnabled(true);
            }
        });
    }

    @OnClick
    protected void getNext() {
        String phone = editPhone.getText().toString();

        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            Toast.makeText(this, getString(R.string.phone_error), Toast.LENGTH_SHORT).show();
            return;
        }

        String captcha = editCaptcha.getText().toString();

        // A code of exactly 4 or 6 characters passes; for example, 5 characters or an empty field
        // shows captcha_error.
        if (TextUtils.isEmpty(captcha) || (captcha.length() != 4 && captcha.length() !=6)) {
            Toast.makeText(this, getString(R.string.captcha_error), Toast.LENGTH_SHORT).show();
            return;
        }

        btnNext.setEnabled(false);

        FinanceApi.verifyCode(this, editPhone.getText().toString(), editCaptcha.getText().toString(),
                new Callback<ResponseInfo>() {
            @Override
            public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                ResponseInfo info = response.body();
                if (info != null) {
                    LogUtil.logKeyValue("validateCode onResponse", info.toString());
                    if (AppUtils.handleApiError(CaptchaActivity.this, "validateCode", info.getErrorCode(),
                            info.getErrorMsg(), info.getRequestId())) {
                        Intent intent = new Intent(CaptchaActivity.this, PasswordActivity.class);
                        Bundle bundle = new Bundle();
                        // The user id from the response travels to the next screen as the "uid"
                        // extra.
                        bundle.putInt("uid", info.getUserId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Finishing removes this screen, so going back from the password screen
                        // does not land here.
                        finish();
                    }
                } else {
                    Toast.makeText(CaptchaActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }

                // Reached on every response that has a body, whether or not the API reported an
                // error, so the button is enabled again.
                btnNext.setEnabled(true);
            }

            @Override
            public void onFailure(Call<ResponseInfo> call, Throwable t) {
                Toast.makeText(CaptchaActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                btnNext.setEnabled(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back only leaves the screen after the user confirms. The callback calls the superclass
        // so this override is not entered again.
        CustomDialog.getInstance().show(this, getString(R.string.cancel_reset_password), new CustomDialog.CustomDialogCallback() {
            @Override
            public void onAction(CustomDialog dialog) {
                CaptchaActivity.super.onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captcha);
        // The binder goes into the inherited unbinder field.
        unbinder = ButterKnife.bind(this);
        initToolbar(this);
        showToolbarTitle(getString(R.string.title_reset_password));
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the buttons once the activity is
        // gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        editPhone.removeTextChangedListener(phoneWatcher);
        editCaptcha.removeTextChangedListener(captchaWatcher);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Created on the first resume only; later resumes attach the same instances that onPause
        // removed.
        if (phoneWatcher == null) {
            phoneWatcher = new FormTextWatcher(editPhone, clearPhone);
        }

        editPhone.addTextChangedListener(phoneWatcher);

        if (captchaWatcher == null) {
            // This watcher has no field or clear icon, so it skips trimming and icon handling and
            // only updates the buttons.
            captchaWatcher = new FormTextWatcher();
        }

        editCaptcha.addTextChangedListener(captchaWatcher);
    }

    /**
     * 监听表单数据变化
     */
    private class FormTextWatcher implements TextWatcher {
        private EditText editText;
        private ImageView clearView;

        public FormTextWatcher() {
        }

        public FormTextWatcher(EditText editText, ImageView clearView) {
            this.editText = editText;
            this.clearView = clearView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Strips leading or trailing spaces. The setText call runs this method again with
            // trimmed text, which no longer matches, so it does not loop; the cursor is then moved
            // to the end.
            if (editText != null &&
                    (editText.getText().toString().endsWith(" ") ||
                            editText.getText().toString().startsWith(" "))) {
                editText.setText(editText.getText().toString().trim());
                editText.setSelection(editText.getText().length());
            }

            if (editText != null && clearView != null) {
                // The clear icon is shown only while the field has text.
                if (TextUtils.isEmpty(editText.getText())) {
                    clearView.setVisibility(View.INVISIBLE);
                } else {
                    clearView.setVisibility(View.VISIBLE);
                }
            }

            // Both buttons are recomputed from both fields, whichever field changed. For example,
            // an 11-character phone and a 6-character code with no countdown enables both buttons.
            if (!TextUtils.isEmpty(editPhone.getText()) && editPhone.getText().length() == 11) {
                // 验证手机号码是否正确
                if (!countingDown) {
                    btnCaptcha.setEnabled(true);
                } else {
                    btnCaptcha.setEnabled(false);
                }

                // Here Next is enabled for a 4- or 6-character code.
                if (TextUtils.isEmpty(editCaptcha.getText()) || (editCaptcha.getText().length() != 4
                        && editCaptcha.getText().length() != 6)) {
                    btnNext.setEnabled(false);
                } else {
                    btnNext.setEnabled(true);
                }
            } else {
                // With a bad phone number, the code button is disabled unless a countdown is
                // running, which already keeps it disabled.
                if (!countingDown) {
                    btnCaptcha.setEnabled(false);
                }
                btnNext.setEnabled(false);
            }
        }
    }
}
