/*
 * Cleans up a downloaded update apk after this app's own package has been replaced. onReceive
 * reacts only to a package-replaced broadcast that names this package, then calls
 * clearDownloadedApk. That method deletes the apk from external storage when isDownloadedApkNewer
 * confirms the file is not above the installed build. It then clears the exists flag in the stored
 * update info, and the delete and the preferences update run on a background thread.
 */
package com.zalvitro.financer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.google.gson.Gson;
import com.zalvitro.financer.api.model.UpdateInfo;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.LogUtil;

import java.io.File;

public class UpdateInstallReceiver extends BroadcastReceiver {

    private void clearDownloadedApk(Context context) {
        final File apkFile = new File(Environment.getExternalStorageDirectory() + File.separator + "example_app.apk");
        if (apkFile.exists() && isDownloadedApkNewer(context)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    apkFile.delete();
                    UpdateInfo updateInfo = new Gson().fromJson(AppPreferences.getInstance().getUpdateInfo(), UpdateInfo.class);
                    updateInfo.setExist(false);
                    AppPreferences.getInstance().setUpdateInfo(updateInfo.toString());
                }
            }).start();
        }
    }

    // True when the downloaded apk belongs to this package and its version is not above the installed one.
    private boolean isDownloadedApkNewer(Context context) {
        // These defaults make an unreadable archive fail the check: the name stays "null", which
        // does not match this package's name, so the result is false.
        int newPackageVersionCode = Integer.MAX_VALUE;
        String newPackageName = "null";
        PackageInfo newPackageInfo = context.getPackageManager().getPackageArchiveInfo(Environment.getExternalStorageDirectory() + File.separator + "example_app.apk", PackageManager.GET_ACTIVITIES);
        if (newPackageInfo != null) {
            newPackageName = newPackageInfo.applicationInfo.packageName;
            newPackageVersionCode = newPackageInfo.versionCode;
        }
        // If this package's own info can't be found, the installed version stays at
        // Integer.MIN_VALUE. A downloaded versionCode of 5 then gives 5 <= MIN_VALUE, which is
        // false, so nothing is deleted.
        int oldPackageVersionCode = Integer.MIN_VALUE;
        String oldPackageName = context.getPackageName();
        try {
            oldPackageVersionCode = context.getPackageManager().getPackageInfo(oldPackageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return oldPackageName.equals(newPackageName) && newPackageVersionCode <= oldPackageVersionCode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
            // The data URI has the form package:<name>, so its scheme-specific part is the bare
            // package name compared below.
            String packageName = intent.getData().getSchemeSpecificPart();
            if (context.getPackageName().equals(packageName)) {
                clearDownloadedApk(context);
                LogUtil.logMessage("Update and delete .apk :" + packageName);
            }
        }
    }

}
