// Stand-in neighbour of the Amap SDK fragments in src/main/java/com/amap/api/internal (the
// SDK's private classes are in no served jar): the class loader of an SDK module. No module
// dex is downloaded here, so it loads through the app's own class loader.
package com.amap.api.internal;

import android.content.Context;

class DexModuleLoader extends BaseClassLoader {

    DexModuleLoader(Context context, SdkInfo info, boolean needLocalDex) {
        super(context, info, needLocalDex);
    }
}
