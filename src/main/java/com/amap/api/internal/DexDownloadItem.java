/*
 * Holds a download URL and save path, and parses SDK metadata from the URL's last path segment by
 * splitting it on underscores.
 */
package com.amap.api.internal;

public class DexDownloadItem {
    private String url;
    private String savePath;
    int versionCode;
    int buildNumber;
    String platform;
    String name;
    String sdkVersion;
    String fileName;
    String cachePath;

    public DexDownloadItem(String url, String savePath, String cachePath) {
        this.url = url;
        this.savePath = savePath;
        // Example: a last segment a_b_c_4_5.jar gives name a, platform b, sdkVersion c,
        // versionCode 4 and buildNumber 5, taken from the text before the first dot. A URL without
        // a slash leaves every field unset. Too few parts or non-numeric codes throw; the error is
        // logged and the remaining fields stay unset.
        try {
            String[] strs = url.split("/");
            int urlLength = strs.length;
            if (urlLength > 1) {
                fileName = strs[urlLength - 1];
                String[] fileNameStrs = fileName.split("_");
                name = fileNameStrs[0];
                sdkVersion = fileNameStrs[2];
                platform =fileNameStrs[1];
                versionCode = Integer.parseInt(fileNameStrs[3]);
                buildNumber = Integer.parseInt((fileNameStrs[4].split("\\."))[0]);
            }
        }catch (Throwable e){
            ErrorLogger.logError(e, "DexDownloadItem", "DexDownloadItem");
        }
    }

    String getUrl() {
        return url;
    }

    String getSavePath() {
        return savePath;
    }

    String getSdkVersion() {
        return sdkVersion;
    }
}
