// Stand-in neighbour of the Amap SDK fragments in src/main/java/com/amap/api/internal (the
// SDK's private classes are in no served jar): times GPS: when updates were asked for, when
// the first fix came, and how many fixes followed.
package com.amap.api.internal;

class GpsTracker {
    long requestTime;
    long firstFixTime;
    int fixCount;

    void start(long time) {
        requestTime = time;
        firstFixTime = 0;
        fixCount = 0;
    }

    void onFix(long time) {
        if (fixCount++ == 0) {
            firstFixTime = time;
        }
    }
}
