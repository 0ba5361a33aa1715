// Stand-in neighbour of the Amap SDK fragments in src/main/java/com/amap/api/internal (the
// SDK's private classes are in no served jar): reports an error with where it happened
// (to the log; nothing is sent).
package com.amap.api.internal;

import android.util.Log;

class ErrorReporter {

    static void report(Throwable e, String className, String method) {
        Log.w("AmapSdk", className + "." + method, e);
    }
}
