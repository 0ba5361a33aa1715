/*
 * Reacts to system DownloadManager broadcasts. A notification click is only logged. A finished
 * download is looked up through DownloadHelper.queryDownload and routed by its file path. Paths
 * ending in .jpg are image downloads, which are published to the gallery on success or reported
 * with a toast on failure. The fixed APK name, together with a recorded id in UpdateManager, marks
 * the self-update download. On success it flags the stored update info as present on disk, clears
 * the id and broadcasts an install request. On failure it shows a toast and clears the id.
 */
package com.zalvitro.financer.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.model.MyBundle;
import com.zalvitro.financer.api.model.UpdateInfo;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

public class DownloadManagerReceiver extends BroadcastReceiver {
    /**
     * The success toast is shown before the media-store insert, so it appears even if the insert
     * then throws. The scan broadcast also asks the media scanner to index the original file path.
     */
    private void saveImage(Context context, String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                Toast.makeText(context, context.getString(R.string
                        .attachment_save_successful), Toast.LENGTH_SHORT).show();

                try {
                    MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            file.getAbsolutePath(), file.getName(), null);
                    // update intent
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + file.getAbsolutePath()));
                    context.sendBroadcast(intent);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // 用户点击了通知
        if(DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            LogUtil.logMessage("用户点击了通知");
            LogUtil.logMessage("ids: " + Arrays.toString(intent.getLongArrayExtra(DownloadManager
                    .EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS)));
        }
        else if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            LogUtil.logMessage("下载完成");

            // 通过ID获得任务状态
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            LogUtil.logMessage("id: " + id);
            MyBundle myBundle = DownloadHelper.queryDownload(context, new long[] { id });
            if (myBundle != null) {
                int status = myBundle.getId();
                String path = myBundle.getName();
                LogUtil.logMessage("status = " + status
                        + " | path = " + path);
                // A finished download without a local file path is ignored, whatever its status.
                if (!TextUtils.isEmpty(path)) {
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            // The APK branches check only that some update download id is
                            // recorded, not that it equals this broadcast's id.
                            if (path.endsWith(".jpg")) {
                                saveImage(context, path);
                            } else if (path.endsWith("example_app.apk") && UpdateManager
                                    .isDownloading()) {
                                // set update information exist
                                UpdateInfo updateInfo = new Gson().fromJson(AppPreferences
                                        .getInstance().getUpdateInfo(), UpdateInfo.class);
                                // Flagging the stored info as existing tells later readers of
                                // AppPreferences that the package is on disk. The id is reset
                                // before the install broadcast, so isDownloading is already false
                                // when that broadcast goes out.
                                updateInfo.setExist(true);
                                AppPreferences.getInstance().setUpdateInfo(updateInfo.toString());
                                // set download updateId to -1
                                UpdateManager.resetDownloadId();

                                context.sendBroadcast(new Intent("android.intent.action.INSTALL_UPDATE"));
                            }
                            break;
                        // Any status other than STATUS_SUCCESSFUL lands here and is reported as a
                        // failure.
                        default:
                            if (path.endsWith(".jpg")) {
                                Toast.makeText(context, context.getString(R.string
                                        .attachment_save_failed), Toast.LENGTH_SHORT).show();
                            } else if (path.endsWith("example_app.apk") && UpdateManager
                                    .isDownloading()) {
                                Toast.makeText(context, context.getString(R.string
                                        .self_update_stat_failure), Toast.LENGTH_SHORT).show();
                                // set download updateId to -1
                                UpdateManager.resetDownloadId();
                            }
                            break;
                    }
                }
            }
        }
    }
}
