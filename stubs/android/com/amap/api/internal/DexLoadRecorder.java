// Stand-in neighbour of the Amap SDK fragments in src/main/java/com/amap/api/internal (the
// SDK's private classes are in no served jar): notes in SharedPreferences which version of
// each SDK module was loaded.
package com.amap.api.internal;

import android.content.Context;

class DexLoadRecorder {

    static void record(Context context, SdkInfo info) {
        context.getSharedPreferences("amap_dex_loads", Context.MODE_PRIVATE).edit()
                .putString(info.getSdkName(), info.getSdkVersion()).apply();
    }
}
