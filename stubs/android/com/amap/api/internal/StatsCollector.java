// Stand-in neighbour of the Amap SDK fragments in src/main/java/com/amap/api/internal (the
// SDK's private classes are in no served jar): the SDK's usage statistics; events and GPS
// timings go to the log, nothing is sent.
package com.amap.api.internal;

import android.content.Context;
import android.util.Log;

class StatsCollector {

    static void recordEvent(Context context, String event) {
        Log.i("AmapSdk", "event " + event);
    }

    static void startRecording(Context context, GpsTracker tracker) {
        Log.i("AmapSdk", "gps first fix after " + (tracker.firstFixTime - tracker.requestTime) + " ms");
    }
}
