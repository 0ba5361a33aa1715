// Stand-in neighbour of the Amap SDK fragments in src/main/java/com/amap/api/internal (the
// SDK's private classes are in no served jar): the location engine; only its listener, the
// Handler that takes the GPS provider's messages, is used (by the client's stand-in in
// stubs/android/com/amap/api/location).
package com.amap.api.internal;

import android.os.Handler;

public class LocationEngine {

    public static class EngineListener extends Handler {
    }
}
