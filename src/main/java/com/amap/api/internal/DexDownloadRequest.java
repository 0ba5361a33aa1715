/*
 * Network request for a dex download: it takes its URL from a DexDownloadItem and returns null for
 * both params and headers.
 */
package com.amap.api.internal;

import java.util.Map;

class DexDownloadRequest extends NetworkRequest {
    private DexDownloadItem downloadItem;
    DexDownloadRequest(DexDownloadItem dexDownloadItem) {
        downloadItem = dexDownloadItem;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getUrl() {
        return downloadItem.getUrl();
    }
}
