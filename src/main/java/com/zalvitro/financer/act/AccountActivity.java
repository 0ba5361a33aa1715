/*
 * Account screen that shows the signed-in user's saved profile. From here the user can replace the
 * avatar, open the password, change-log and update screens, and log out. Logout runs in two steps:
 * the confirm dialog posts a delayed handler message, and handleMessage2 turns that message into
 * the logout request. An avatar change starts a photo pick with request code 1002, and the list
 * callback then uploads each returned path. On success the new image URL is written into
 * loginInfo, saved to preferences and broadcast, and every callback path of both network calls
 * dismisses the loading dialog they open.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.LoginInfo;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.dialog.CustomDialog;
import com.zalvitro.financer.dialog.ToastDialog;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.List;

public class AccountActivity extends BaseActivity implements cn.finalteam.galleryfinal.c_2.a_2 {

    @BindView(R.id.account_header_img)
    protected SimpleDraweeView accountHeader;
    @BindView(R.id.account_job_title)
    protected TextView accountTitle;
    @BindView(R.id.account_phone)
    protected TextView accountPhone;
    @BindView(R.id.account_email)
    protected TextView accountEmail;

    /**
     * Profile read once in onCreate; uploadHeader later changes its image URL in place and saves
     * its toString() form, so it must be set before any upload starts.
     */
    private LoginInfo loginInfo;

    /**
     * Message code shared by btnLogout, which posts it, handleMessage2, which acts on it, and
     * onDestroy, which removes it.
     */
    private static final int actionId = 1;
    private ActivityHandler<AccountActivity> handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        unbinder = ButterKnife.bind(this);
        handler = new ActivityHandler<>(this);
        initToolbar(this);
        showToolbarTitle(getString(R.string.title_account));
        // Fills the header and text fields straight from the stored login info; the calls below
        // dereference it, so getLoginInfo must return an object here.
        loginInfo = AppUtils.getLoginInfo();
        accountHeader.setImageURI(loginInfo.getImageUrl());
        accountTitle.setText(loginInfo.getPositionDesc());
        accountPhone.setText(loginInfo.getPhone());
        accountEmail.setText(loginInfo.getAccount());
    }

    @Override
    protected void handleMessage2(Message msg) {
        // Only messages whose what equals actionId are acted on; any other code falls through and
        // is ignored.
        switch (msg.what) {
            case actionId:
                logout();
                break;
        }
    }

    @OnClick(R.id.account_logout)
    protected void btnLogout() {
        // Logout is not run inside the dialog callback; confirming queues actionId with a 500 ms
        // delay, and the request itself starts when handleMessage2 receives that message.
        CustomDialog.getInstance().show(AccountActivity.this,
                getString(R.string.dialog_logout_account_title), new CustomDialog.CustomDialogCallback() {
                    @Override
                    public void onAction(CustomDialog dialog) {
                        Message message = handler.obtainMessage(actionId, null);
                        handler.sendMessageDelayed(message, 500);
                    }
                });
    }

    @OnClick(R.id.account_header_img)
    protected void changeHeader() {
        cn.finalteam.galleryfinal.b_2.a_2 config = new cn.finalteam.galleryfinal.b_2.a_2();
        config.a(true);
        config.b(true);
        config.d(true);
        config.e(true);
        config.c(true);
        // The request code 1002 passed here is the value the list callback a(int, List) checks
        // before uploading; any other code there ends in the photo_select_error toast.
        cn.finalteam.galleryfinal.c_2.a(1002, config.a(), this);
    }

    @OnClick(R.id.account_change_password)
    protected void changePassword() {
        startActivity(new Intent(this, CaptchaActivity.class));
    }

    @OnClick(R.id.account_change_log)
    protected void checkChangeLog() {
        startActivity(new Intent(this, ChangeLogActivity.class));
    }

    @OnClick(R.id.account_update)
    protected void checkUpdate() {
        startActivity(new Intent(this, UpdateActivity.class));
    }

    private void logout() {
        // The loading dialog opened here is dismissed on every outcome of the call: success, error
        // response, empty body or network failure.
        ToastDialog.getInstance().show(this, getString(R.string.loading), true);
        FinanceApi.logout(AccountActivity.this, new Callback<ResponseInfo>() {
            @Override
            public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                ResponseInfo responseInfo = response.body();
                if (responseInfo != null) {
                    LogUtil.logKeyValue("logout onResponse", responseInfo.toString());
                    // A true result from handleApiError counts as a successful logout: the session
                    // is redirected, the login screen opened and this screen finished so it leaves
                    // the back stack.
                    if (AppUtils.handleApiError(AccountActivity.this, "logout",
                            responseInfo.getErrorCode(), responseInfo.getErrorMsg(), responseInfo.getRequestId())) {
                        AppUtils.redirectToLogin(AccountActivity.this);
                        startActivity(new Intent(AccountActivity.this, LoginActivity.class));
                        finish();
                    }
                } else {
                    // Retrofit gives a null body for non-success HTTP responses; that case only
                    // shows request_error and leaves this screen open.
                    Toast.makeText(AccountActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
                ToastDialog.getInstance().dismiss();
            }

            @Override
            public void onFailure(Call<ResponseInfo> call, Throwable t) {
                Toast.makeText(AccountActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                ToastDialog.getInstance().dismiss();
            }
        });
    }

    /* ---------- GalleryFinal callback ---------- */

    @Override
    public void a(int reqeustCode, List<cn.finalteam.galleryfinal.b.b_2> resultList) {
        // Each returned photo is uploaded in turn, so a list of two paths starts two uploads; an
        // empty or null list, or any request code other than 1002, shows photo_select_error.
        if (reqeustCode == 1002) {
            if (resultList != null && resultList.size() > 0) {
                for (cn.finalteam.galleryfinal.b.b_2 photo : resultList) {
                    uploadHeader(photo.a());
                }
            } else {
                Toast.makeText(this, R.string.photo_select_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.photo_select_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void a(int reqeustCode, String errorMsg) {
        // Shows the supplied errorMsg as-is, whatever the request code.
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a(int requestCode) {

    }

    private void uploadHeader(String filePath) {
        // The avatar is disabled for the length of the upload so a tap cannot start another pick;
        // each outcome below re-enables it while the view is still bound.
        accountHeader.setEnabled(false);
        ToastDialog.getInstance().show(AccountActivity.this, getString(R.string.loading), true);
        FinanceApi.uploadAvatar(AccountActivity.this, loginInfo.getUid(),
                new File(filePath), new Callback<ResponseInfo>() {
                    @Override
                    public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                        ResponseInfo responseInfo = response.body();
                        if (responseInfo != null) {
                            LogUtil.logKeyValue("uploadHeader onResponse", responseInfo.toString());
                            if (AppUtils.handleApiError(AccountActivity.this, "uploadHeader",
                                    responseInfo.getErrorCode(), responseInfo.getErrorMsg(), responseInfo.getRequestId())) {
                                // Success needs both a true handleApiError result and a non-empty
                                // image URL; with an empty URL the code falls through to the
                                // shared re-enable and dismiss below, with no toast.
                                if (!TextUtils.isEmpty(responseInfo.getImageUrl())) {
                                    loginInfo.setImageUrl(responseInfo.getImageUrl());
                                    // Saves the updated profile in its toString() form so the
                                    // stored copy matches the field just changed.
                                    AppPreferences.getInstance().setLoginInfo(loginInfo.toString());
                                    // The binding's unbind() sets accountHeader to null, so a
                                    // response arriving after the bindings are cleared skips the
                                    // view update.
                                    if (accountHeader != null) {
                                        accountHeader.setImageURI(responseInfo.getImageUrl());
                                        accountHeader.setEnabled(true);
                                    }
                                    // Broadcasts the HOME_HEADER_REFRESH action so any receiver
                                    // registered for it can reload the avatar; the early return
                                    // then skips the fallback cleanup below.
                                    sendBroadcast(new Intent("android.intent.action.HOME_HEADER_REFRESH"));
                                    ToastDialog.getInstance().dismiss();
                                    return;
                                }
                            }
                        } else {
                            Toast.makeText(AccountActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                        }
                        if (accountHeader != null) {
                            accountHeader.setEnabled(true);
                        }
                        ToastDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onFailure(Call<ResponseInfo> call, Throwable t) {
                        Toast.makeText(AccountActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        if (accountHeader != null) {
                            accountHeader.setEnabled(true);
                        }
                        ToastDialog.getInstance().dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Dropping pending actionId messages stops a logout confirmed less than 500 ms before
        // destroy from running on a finished activity.
        if (handler != null) {
            handler.removeMessages(actionId);
            handler = null;
        }
        super.onDestroy();
    }
}
