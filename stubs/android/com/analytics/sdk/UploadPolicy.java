// Stand-in for the analytics SDK's upload policy (com.analytics.sdk, not served): how long to wait
// before an overdue upload, by network type.
package com.analytics.sdk;

public class UploadPolicy {

    /** On Wi-Fi at once; on any other network after one send interval. */
    public static long computeDelay(int sendInterval, String networkType) {
        return "WIFI".equalsIgnoreCase(networkType) ? 0L : sendInterval;
    }
}
