/*
 * Shows whether a newer app build exists and drives its download and installation. UpdateManager
 * answers the version and download questions, and the system DownloadManager does the transfer.
 * When the screen opens with the int extra type equal to FIRST_ENTER (300), the update dialog pops
 * up on its own if a newer version exists, no valid APK is downloaded yet and no download is
 * running. Confirming the dialog starts the download either at once or, for a non-forced update
 * off Wi-Fi, through a delayed what 2010 message that leads to a no-Wi-Fi confirmation. A
 * DownloadObserver then watches the downloads provider and reports progress, success or failure
 * through listener. listener is set to this activity in onCreate and onResume and cleared in
 * onPause, so the views change only while the screen is in the foreground.
 */
package com.zalvitro.financer.act;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.dialogplus.OnClickListener;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.model.UpdateInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.dialog.CustomDialog;
import com.zalvitro.financer.download.UpdateManager;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.NetworkUtil;

public class UpdateActivity extends BaseActivity implements UpdateManager.UpdateListener {
    @BindView(R.id.update_btn)
    protected TextView updateBtn;
    @BindView(R.id.update_info)
    protected TextView updateText;
    @BindView(R.id.update_progress)
    protected ProgressBar updateProgress;
    @BindView(R.id.update_stat)
    protected TextView updateStat;
    @BindView(R.id.update_progress_num)
    protected TextView updateProNum;

    /**
     * Value of the type extra meaning the screen was opened on first entry; only then do the
     * automatic prompt and the back-press interception apply.
     */
    private static final int FIRST_ENTER = 300;

    /**
     * Entry mode read from the type extra; it stays 0 when the intent carries no extras.
     */
    private int type;
    /**
     * Observer of the current download; set to null once it unregisters itself on success or
     * failure.
     */
    private DownloadObserver observer;

    /**
     * Carries the delayed no-Wi-Fi message; set to null in onPause and rebuilt in onResume.
     */
    private ActivityHandler<UpdateActivity> handler;
    /**
     * Receives progress callbacks from DownloadObserver; it is null while the activity is paused.
     */
    private UpdateManager.UpdateListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        unbinder = ButterKnife.bind(this);

        if (handler == null) {
            handler = new ActivityHandler<>(this);
        }

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                type = bundle.getInt("type", 0);
            }
        }

        setListener(this);
        initToolbar(this);
        // The flag passed with the title is true only for a forced update on first entry, the same
        // case in which back presses are intercepted.
        showToolbarTitle(getString(R.string.act_title_update), type == FIRST_ENTER && UpdateManager.hasNewerVersion(this) && UpdateManager.isForceUpdate());
        // The dialog is skipped when a valid APK already exists or a download is in progress, so
        // reopening the screen during or after a transfer does not prompt again.
        if (UpdateManager.hasNewerVersion(this) && type == FIRST_ENTER && !UpdateManager.isDownloadedApkValid(this) && !UpdateManager.isDownloading()) {
            showUpdateDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onPause nulls handler, so it is rebuilt here before the dialog can post messages through
        // it.
        if (handler == null) {
            handler = new ActivityHandler<>(this);
        }

        setListener(this);

        // The views end in one of four states. No newer version hides the button. While
        // downloading, the button is disabled and progress is shown. With a valid downloaded APK,
        // progress reads 100% and the button reads install. With a newer version and nothing
        // downloaded, progress is hidden.
        if (UpdateManager.hasNewerVersion(this)) {
            updateText.setText(getString(R.string.self_update_available, String.valueOf(UpdateManager.getInstalledVersionName(this))));
            updateBtn.setVisibility(View.VISIBLE);

            if (UpdateManager.isDownloading()) {
                updateBtn.setEnabled(false);
                updateProgress.setVisibility(View.VISIBLE);
                updateProNum.setVisibility(View.VISIBLE);
                updateStat.setVisibility(View.VISIBLE);
            } else {
                updateBtn.setEnabled(true);
                if (UpdateManager.isDownloadedApkValid(this)) {
                    updateProgress.setVisibility(View.VISIBLE);
                    updateProgress.setProgress(100);
                    updateProNum.setVisibility(View.VISIBLE);
                    updateProNum.setText("100%");
                    updateStat.setVisibility(View.VISIBLE);
                    updateStat.setText(getString(R.string.self_update_stat_finish));
                    updateBtn.setText(getString(R.string.self_update_btn_install));
                } else {
                    updateProgress.setVisibility(View.INVISIBLE);
                    updateProNum.setVisibility(View.INVISIBLE);
                    updateStat.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            updateText.setText(getString(R.string.self_update_unavailable, String.valueOf(UpdateManager.getInstalledVersionName(this))));
            updateBtn.setVisibility(View.INVISIBLE);
            updateProgress.setVisibility(View.INVISIBLE);
            updateProNum.setVisibility(View.INVISIBLE);
            updateStat.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            case 2010:
                showNoWifiDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            // Pending 2010 messages are dropped, so the no-Wi-Fi dialog cannot appear after the
            // screen has left the foreground.
            handler.removeMessages(2010);
            handler = null;
        }
        // With listener cleared, DownloadObserver skips UI callbacks while the screen is paused;
        // onResume rebuilds the views from UpdateManager state instead.
        clearListener();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // During a forced update on first entry, back goes to confirmExit rather than closing the
        // screen.
        if (type == FIRST_ENTER && UpdateManager.hasNewerVersion(this) && UpdateManager.isForceUpdate()) {
            confirmExit();
        } else {
            super.onBackPressed();
        }
    }

    public void setListener(UpdateManager.UpdateListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    @Override
    public void onProgress(int progress) {
        if (updateProgress.getVisibility() != View.VISIBLE) updateProgress.setVisibility(View.VISIBLE);
        if (updateProNum.getVisibility() != View.VISIBLE) updateProNum.setVisibility(View.VISIBLE);
        if (updateStat.getVisibility() != View.VISIBLE) updateStat.setVisibility(View.VISIBLE);
        if (!updateStat.getText().toString().equals(getString(R.string.self_update_stat_running)))
            updateStat.setText(getString(R.string.self_update_stat_running));
        if (!updateBtn.isEnabled()) updateBtn.setEnabled(false);
        updateProgress.setProgress(progress);


        // For example, progress 42 is shown as 42%.
        updateProNum.setText(progress + "%");
    }

    @Override
    public void onFailure() {
        updateStat.setText(getString(R.string.self_update_stat_failure));
        updateBtn.setEnabled(true);
        updateBtn.setText(getString(R.string.dialog_self_update_retry));
    }

    @Override
    public void onSuccess() {
        updateStat.setText(getString(R.string.self_update_stat_finish));
        updateBtn.setEnabled(true);
        updateBtn.setText(getString(R.string.self_update_btn_install));
    }

    @OnClick
    protected void btnUpdate() {
        if (UpdateManager.isDownloadedApkValid(this)) {
            // Install apk if it's been download
            UpdateManager.installApk(this);
        } else if (!UpdateManager.isDownloading()) {
            showUpdateDialog();
        } else {
            Toast.makeText(this, getString(R.string.self_update_stat_running), Toast.LENGTH_SHORT).show();
        }
    }

    private void showUpdateDialog() {
        // The update details come from JSON stored in AppPreferences; when that parses to no
        // object, no dialog is shown.
        final UpdateInfo updateInfo = new Gson().fromJson(AppPreferences.getInstance().getUpdateInfo(), UpdateInfo.class);
        if (updateInfo != null) {
            // The dialog is not cancelable, so it closes only through its two buttons.
            final DialogPlus dialog = DialogPlus.newDialog(this).setContentHolder(new ViewHolder(R.layout.dialog_layout_update)).setGravity(Gravity.CENTER).setCancelable(false).setOnClickListener((OnClickListener) null).create();
            dialog.show();

            View mView = dialog.getHolderView();
            TextView updateMessage = (TextView) mView.findViewById(R.id.dialog_update_message);
            TextView updateTitle = (TextView) mView.findViewById(R.id.dialog_self_update_title);
            TextView updateCancel = (TextView) mView.findViewById(R.id.dialog_update_cancel);
            View updateOk = mView.findViewById(R.id.dialog_update_ok);
            updateOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // A forced update (getForceUpdate equal to 1) downloads on any network. For
                    // any other update off Wi-Fi, the download waits until the user confirms the
                    // no-Wi-Fi dialog, which is posted through handler 500 ms later.
                    if (updateInfo.getForceUpdate() == 1) {
                        startDownload(UpdateActivity.this);
                    } else {
                        if (NetworkUtil.isWifiConnected(UpdateActivity.this)) {
                            startDownload(UpdateActivity.this);
                        } else {
                            Message msg = handler.obtainMessage(2010, null);
                            handler.sendMessageDelayed(msg, 500L);
                        }
                    }
                }
            });

            updateCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Declining a forced update calls sendExitBroadcast; declining an optional one
                    // only closes the dialog.
                    if (updateInfo.getForceUpdate() == 1) {
                        sendExitBroadcast();
                    }
                }
            });

            // Lets long detail text scroll inside the dialog.
            updateMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
            updateMessage.setText(getString(R.string.dialog_self_update_msg, updateInfo.getVersionName(), updateInfo.getDetail()));
            // A forced update gets its own message text and an exit label on the cancel button.
            if (updateInfo.getForceUpdate() == 1) {
                updateMessage.setText(getString(R.string.dialog_self_update_msg_force, updateInfo.getVersionName(), updateInfo.getDetail()));
                updateCancel.setText(getString(R.string.exit_force_update));
            } else {
                updateMessage.setText(getString(R.string.dialog_self_update_msg, updateInfo.getVersionName(), updateInfo.getDetail()));
                updateCancel.setText(getString(R.string.dialog_self_update_cancel));
            }
            updateTitle.setText(getString(R.string.dialog_self_update_title));
        }
    }

    private void showNoWifiDialog() {
        // Confirming this dialog starts the download on the current network.
        CustomDialog.getInstance().show(this, getString(R.string.dialog_no_wifi_title), new CustomDialog.CustomDialogCallback() {
            @Override
            public void onAction(CustomDialog dialog) {
                startDownload(UpdateActivity.this);
            }
        });
    }

    private void startDownload(Context context) {
        // Each call registers a new observer on the downloads provider. notifyForDescendants is
        // true, so changes to individual download rows also reach onChange.
        UpdateManager.startApkDownload(context);
        observer = new DownloadObserver();
        getContentResolver().registerContentObserver(Uri.parse(
                "content://downloads/my_downloads"), true, observer);
    }

    private class DownloadObserver extends ContentObserver {
        /**
         * Resolved from the outer activity when the observer is created.
         */
        private DownloadManager downloadManager = (DownloadManager) getSystemService(
                Context.DOWNLOAD_SERVICE);

        public DownloadObserver() {
            // The Handler binds to the creating thread's looper. startDownload is reached from
            // click callbacks, so onChange runs on the thread that owns the views.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            long[] values = queryProgress(UpdateManager.getDownloadId());
            long currentSize = values[0];
            long totalSize = values[1];
            long status = values[2];
            int progress = 0;
            if (totalSize > 0) {
                progress = (int) (currentSize * 100 / totalSize);
            }

            Log.d("dedpp", "#########################################");
            Log.e("dedpp", "currentSize = " + currentSize);
            Log.e("dedpp", "totalSize = " + totalSize);
            Log.e("dedpp", "status = " + status);
            if (listener != null) {
                listener.onProgress(progress);
            }

            // Success needs a non-empty, fully received file and the STATUS_SUCCESSFUL status. The
            // observer then unregisters, so later provider changes are ignored.
            if (currentSize > 0 && totalSize > 0 && currentSize == totalSize && status == DownloadManager.STATUS_SUCCESSFUL) {
                if (listener != null) {
                    listener.onSuccess();
                }
                if (observer != null) {
                    getContentResolver().unregisterContentObserver(observer);
                    observer = null;
                    Log.d("dedpp", "######################################### getContentResolver().unregisterContentObserver(observer)");
                }
            } else if (status == DownloadManager.STATUS_FAILED) {
                if (listener != null) {
                    listener.onFailure();
                }
                if (observer != null) {
                    getContentResolver().unregisterContentObserver(observer);
                    observer = null;
                    Log.d("dedpp", "######################################### getContentResolver().unregisterContentObserver(observer)");
                }
            }
        }

        /**
         * Returns bytes received so far, total bytes and status, in that order.
         */
        private long[] queryProgress(long downloadId) {
            // These defaults remain when no row matches: sizes of -1 and status 0, which onChange
            // treats as neither success nor failure.
            long[] values = {-1, -1, 0};
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(
                    downloadId);
            Cursor cursor = null;
            try {
                cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    values[0] = cursor.getLong(
                            cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    values[1] = cursor.getLong(
                            cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    values[2] = (long) cursor.getInt(
                            cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                // The cursor is closed even when a column lookup throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return values;
        }
    }
}
