// Stand-in for the analytics SDK's static configuration (com.analytics.sdk, not served), read by
// the SDK fragments in app/stats.
package com.analytics.sdk;

public class SdkConfig {
    public static String sdkVersion = "1.0";
    public static String protocolVersion = "1.0";
    /** Milliseconds between uploads; 0 leaves the scheduler's default. */
    public static int sendInterval = 0;
}
