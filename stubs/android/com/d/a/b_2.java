// Stand-in for the app's usage-statistics agent (the unnamed obfuscated com.d.a SDK, not served):
// it times pages and sessions in memory and, in debug mode, logs each finished one. Nothing is
// sent anywhere.
package com.d.a;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class b_2 {
    private static final String TAG = "UsageAgent";
    private static final Map<String, Long> pageStarts = new HashMap<>();
    private static final Map<String, Long> sessionStarts = new HashMap<>();
    private static boolean debug;
    private static boolean activityDurationTrack = true;

    /** setDebugMode */
    public static synchronized void b(boolean enabled) {
        debug = enabled;
    }

    /** openActivityDurationTrack */
    public static synchronized void a(boolean enabled) {
        activityDurationTrack = enabled;
    }

    /** onPageStart */
    public static synchronized void a(String page) {
        pageStarts.put(page, SystemClock.elapsedRealtime());
    }

    /** onPageEnd */
    public static synchronized void b(String page) {
        end(pageStarts, "page", page);
    }

    /** onResume */
    public static synchronized void b(Context context) {
        sessionStarts.put(context.getClass().getName(), SystemClock.elapsedRealtime());
    }

    /** onPause */
    public static synchronized void a(Context context) {
        if (activityDurationTrack) {
            end(sessionStarts, "activity", context.getClass().getName());
        } else {
            sessionStarts.remove(context.getClass().getName());
        }
    }

    /** onKillProcess: drops whatever is still being timed. */
    public static synchronized void c(Context context) {
        pageStarts.clear();
        sessionStarts.clear();
    }

    private static void end(Map<String, Long> starts, String kind, String name) {
        Long start = starts.remove(name);
        if (start != null && debug) {
            Log.d(TAG, kind + " " + name + ": " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
