/*
 * Shows a splash screen that opens HomeActivity when a login session exists and LoginActivity
 * otherwise, three seconds after it last came to the foreground, then closes itself. onCreate sets
 * up the push SDK, builds the message handler and, for a signed-in user, starts a refresh of the
 * cached profile. onResume posts one delayed message, onPause removes it, and handleMessage2 turns
 * that message into navigation. The profile refresh and the countdown do not wait for each other,
 * so navigation can happen before the refresh answers.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.LoginInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeActivity extends BaseActivity {

    /**
     * Delay in milliseconds passed to sendMessageDelayed: 3000 means three seconds counted from
     * the latest onResume.
     */
    private final int splashDelay = 3000;
    /**
     * Message code that ties together the post in onResume, the removals in onPause and onDestroy,
     * and the case in handleMessage2.
     */
    private final int welcomeWhat = 1;
    private ActivityHandler<WelcomeActivity> handler;

    /**
     * Does nothing without a session; otherwise fetches the user's details and merges them into
     * the stored login record.
     */
    private void loadUserDetail() {
        if (AppUtils.hasLoginSession(this)) {
            FinanceApi.getUserInfo(WelcomeActivity.this, new Callback<LoginInfo>() {
                @Override
                public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                    LoginInfo loginInfo = response.body();
                    // Retrofit gives a null body for unsuccessful HTTP responses, which ends in
                    // the error toast below.
                    if (loginInfo != null) {
                        LogUtil.logKeyValue("getUserDetail onResponse", loginInfo.toString());
                        if (AppUtils.handleApiError(WelcomeActivity.this, "getUserDetail", loginInfo.getErrorCode(), loginInfo.getErrorMsg(), loginInfo.getRequestId())) {
                            if (AppUtils.checkLoginValid(WelcomeActivity.this, loginInfo)) {
                                // Copies nine profile fields onto the cached login object instead
                                // of replacing it, so its other fields survive the refresh; the
                                // merged object is written to preferences before
                                // loadDecryptedLogin runs.
                                LoginInfo old = AppUtils.getLoginInfo();
                                old.setAccount(loginInfo.getAccount());
                                old.setImageUrl(loginInfo.getImageUrl());
                                old.setName(loginInfo.getName());
                                old.setPhone(loginInfo.getPhone());
                                old.setPositionDesc(loginInfo.getPositionDesc());
                                old.setUid(loginInfo.getUid());
                                old.setWorkCity(loginInfo.getWorkCity());
                                old.setRoleId(loginInfo.getRoleId());
                                old.setIsResponsible(loginInfo.getIsResponsible());

                                AppPreferences.getInstance().setLoginInfo(old.toString());
                                AppUtils.loadDecryptedLogin(WelcomeActivity.this);
                            }
                        }
                    } else Toast.makeText(WelcomeActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<LoginInfo> call, Throwable t) {
                    // A transport failure only shows a toast; the splash timer still navigates on
                    // its own.
                    Toast.makeText(WelcomeActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The session is checked again here, not reused from onCreate; finish removes the splash so
     * Back from the next screen does not return to it.
     */
    private void enterNextScreen() {
        Intent intent;
        if (AppUtils.hasLoginSession(this)) intent = new Intent(this, HomeActivity.class);
        else intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            case welcomeWhat:
                enterNextScreen();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        PushManager.getInstance().initialize(this.getApplicationContext());

        handler = new ActivityHandler<>(this);
        AppUtils.getScreenSize(this);
        loadUserDetail();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeMessages(welcomeWhat);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Cancelling on pause restarts the wait: leaving after two seconds and coming back waits a
        // full three seconds again.
        handler.removeMessages(welcomeWhat);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Leave the splash screen after a short delay
        final Message message = handler.obtainMessage(welcomeWhat, null);
        handler.sendMessageDelayed(message, splashDelay);
    }
}
