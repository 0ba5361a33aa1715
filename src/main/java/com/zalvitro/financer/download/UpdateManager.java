/*
 * Drives the app's self-update. checkUpdate asks the server for the latest version, works out
 * whether a valid newer package is already on disk, and saves the result as text in
 * AppPreferences. startApkDownload later reads that saved info, enqueues the package through
 * DownloadHelper and keeps the returned id in the static downloadId. DownloadManagerReceiver reads
 * isDownloading and calls resetDownloadId when the download ends. The remaining helpers compare
 * stored or downloaded version codes with the installed one, and -1 marks failure or absence for
 * both the id and the installed version.
 */
package com.zalvitro.financer.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.UpdateInfo;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;

public class UpdateManager {
    /**
     * A value of -1 means no update download is in progress. The value is shared process-wide
     * through static access by this class and DownloadManagerReceiver.
     */
    private static long downloadId = -1;

    public static long getDownloadId() {
        return downloadId;
    }

    public static void installApk(Activity activity) {
        File file = new File(Environment.getExternalStorageDirectory()+File.separator+("example_app.apk"));
        // Nothing happens when the file is absent. Otherwise the file URI is handed to the
        // activity registered for the package-archive MIME type.
        if(file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                            +File.separator+("example_app.apk"))),
                    "application/vnd.android.package-archive");
            activity.startActivity(intent);
        }
    }

    public static void checkUpdate(final Context context) {
        FinanceApi.checkUpdate(context, new Callback<UpdateInfo>() {
            @Override
            public void onResponse(Call<UpdateInfo> call, Response<UpdateInfo> response) {
                final UpdateInfo updateInfo = response.body();
                // A null body is treated as a failed request and only shows a toast, leaving the
                // stored info unchanged.
                if (updateInfo != null) {
                    LogUtil.logKeyValue("getUpdate onResponse", updateInfo.toString());
                    // Further work runs only when handleApiError returns true. Otherwise nothing
                    // is stored.
                    if (AppUtils.handleApiError(context, "getUpdate", updateInfo.getErrorCode()
                            , updateInfo.getErrorMsg(), updateInfo.getRequestId())) {
                        final int versionCode = updateInfo.getVersionCode();
                        if (UpdateManager.isNewerVersion(context, versionCode)) {
                            File file = new File(Environment.getExternalStorageDirectory()+File.separator
                                    +"example_app.apk");
                            // The exist flag records whether a usable package is already on disk.
                            // isDownloadedApkValid compares against the info saved by the previous
                            // check, because this response is stored only after this block. An
                            // invalid file is deleted so a fresh download is needed.
                            if(!file.exists()) {
                                updateInfo.setExist(false);
                            } else {
                                // 已下载的更新包有效
                                if(UpdateManager.isDownloadedApkValid(context)) {
                                    updateInfo.setExist(true);
                                } else {
                                    // 删除本地无效的更新包
                                    file.delete();
                                    updateInfo.setExist(false);
                                }
                            }
                            // The has-update broadcast goes out only when the server's version is
                            // newer than the installed one.
                            context.sendBroadcast(new Intent("com.zalvitro.financer.ACTION_HAS_UPDATE"));
                        }
                        // 更新版本信息到全局变量
                        AppPreferences.getInstance().setUpdateInfo(updateInfo.toString());
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.request_error)
                            , Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UpdateInfo> call, Throwable t) {
                Toast.makeText(context, context.getString(R.string.network_error)
                        , Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static boolean isNewerVersion(Context context, int apkVersion) {
        int installedVC = getInstalledVersionCode(context);
        // 返回-1说明获取版本号失败
        return installedVC != -1 && apkVersion > installedVC;
    }

    public static void resetDownloadId() {
        downloadId = -1;
    }

    public static void startApkDownload(Context context) {
        String info = AppPreferences.getInstance().getUpdateInfo();
        if(!TextUtils.isEmpty(info)) {
            UpdateInfo updateInfo = new Gson().fromJson(info, UpdateInfo.class);
            if(UpdateManager.isNewerVersion(context, updateInfo.getVersionCode())) {
                File file = new File(Environment.getExternalStorageDirectory()+File.separator+("example_app.apk"));
                // Any earlier package at the fixed path is removed before a new download is
                // enqueued there. Nothing is enqueued when no info is stored or the stored version
                // is not newer.
                if(file.exists()) file.delete();
                // Storing the id makes isDownloading true until the receiver resets it.
                downloadId = DownloadHelper.downloadApk(context, updateInfo.getUrl());
            }
        }

    }

    public static boolean isDownloading() {
        return downloadId != -1;
    }

    public static boolean isDownloadedApkValid(Context context) {
        String filePath = Environment.getExternalStorageDirectory()+File.separator+"example_app.apk";
        // These values stay in place when the archive cannot be parsed, so the package-name check
        // below fails.
        String apkPackName = "null";
        int apkVersion = -1;
        File file = new File(filePath);
        if(file.exists()) {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if(packageInfo != null) {
                apkPackName = packageInfo.applicationInfo.packageName;
                apkVersion = packageInfo.versionCode;
            }
        } else {
            return false;
        }
        int currentVersion = -1;
        String currentPackName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(currentPackName, 0);
            currentVersion = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // With -2, any parsed archive passes the version comparison when the running package
            // cannot be found.
            currentVersion = -2;
        }

        // The file is valid only when it belongs to this app, is newer than the installed build
        // and matches the stored update's version code. For example, installed 14, archive 15 and
        // stored 15 is valid, but archive 15 with stored 16 is not.
        boolean result = currentPackName.equals(apkPackName)
                && apkVersion > currentVersion;

        String info = AppPreferences.getInstance().getUpdateInfo();
        // Without stored update info there is nothing to match against, so the file counts as
        // invalid.
        if (!TextUtils.isEmpty(info)) {
            UpdateInfo updateInfo = new Gson().fromJson(info, UpdateInfo.class);
            result = result && updateInfo.getVersionCode() == apkVersion;
        } else {
            return false;
        }
        return result;
    }

    public static int getInstalledVersionCode(Context context) {
        // A value of -1 signals failure and makes isNewerVersion return false.
        int versionCode = -1;
        try {
            String packName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packName, 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            versionCode = -1;
        }
        return versionCode;
    }

    public static boolean isForceUpdate() {
        String info = AppPreferences.getInstance().getUpdateInfo();
        // Gson returns null for null or empty text, so with no stored info this gives false. Only
        // a forceUpdate value of 1 counts as forced.
        UpdateInfo updateInfo = new Gson().fromJson(info, UpdateInfo.class);
        return updateInfo != null && updateInfo.getForceUpdate() == 1;
    }

    public static String getInstalledVersionName(Context context) {
        // The fallback when the package info cannot be read is "1.0.0".
        String versionName = "1.0.0";
        try {
            String packName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "1.0.0";
        }
        return versionName;
    }

    public static boolean hasNewerVersion(Context context) {
        String info = AppPreferences.getInstance().getUpdateInfo();
        // The empty check short-circuits, so Gson only parses non-empty stored text.
        return !TextUtils.isEmpty(info) && isNewerVersion(context, new Gson().fromJson(info
                , UpdateInfo.class).getVersionCode());
    }

    /**
     * Listener contract for reporting an operation's success, its progress as a percentage, or its
     * failure.
     */
    public interface UpdateListener {
        public void onSuccess();
        public void onProgress(int percent);
        public void onFailure();
    }
}
