// Stand-in neighbour of the Amap SDK fragments in src/main/java/com/amap/api/internal (the
// SDK's private classes are in no served jar): logs an error with where it happened.
package com.amap.api.internal;

import android.util.Log;

class ErrorLogger {

    static void logError(Throwable e, String className, String method) {
        Log.e("AmapSdk", className + "." + method, e);
    }
}
