// Stand-in for the analytics SDK's per-app settings (com.analytics.sdk, not served): whether
// statistics are switched off, kept in SharedPreferences.
package com.analytics.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkSettings {
    private static SdkSettings instance;
    private final SharedPreferences prefs;

    private SdkSettings(Context context) {
        prefs = context.getSharedPreferences("analytics_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized SdkSettings getInstance(Context context) {
        if (instance == null) {
            instance = new SdkSettings(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isDisabled() {
        return prefs.getBoolean("disabled", false);
    }
}
