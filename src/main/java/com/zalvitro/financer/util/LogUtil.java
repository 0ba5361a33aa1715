/*
 * Writes debug messages to Logcat under one fixed tag and skips empty or null ones.
 */
package com.zalvitro.financer.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil
{
    public static void logMessage(String message)
    {
        if (!TextUtils.isEmpty(message))
        {
            Log.d("Zalvitro_Financer", message);
        }
    }

    public static void logKeyValue(String key, String value)
    {
        // The joined text always contains " = ", so this always logs, and a null value prints as
        // null.
        logMessage(key + " = " + value);
    }
}
