// Stand-in neighbour of the Amap SDK fragments in src/main/java/com/amap/api/internal (the
// SDK's private classes are in no served jar): the SDK's clock.
package com.amap.api.internal;

class TimeUtil {

    static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
