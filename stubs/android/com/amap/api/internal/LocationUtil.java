// Stand-in neighbour of the Amap SDK fragments in src/main/java/com/amap/api/internal (the
// SDK's private classes are in no served jar): location helpers.
package com.amap.api.internal;

import android.util.Log;

class LocationUtil {
    static boolean collectorLogged = false;

    /** A rough box around China: latitude 3.86 to 53.55, longitude 73.66 to 135.05. */
    static boolean isInChina(double latitude, double longitude) {
        return latitude >= 3.86 && latitude <= 53.55 && longitude >= 73.66 && longitude <= 135.05;
    }

    static void logError(Throwable e, String className, String method) {
        Log.e("AmapSdk", className + "." + method, e);
    }
}
