/*
 * Process-wide singleton that hands out one BaseClassLoader per SDK name. On the first request for
 * a name it builds a DexModuleLoader from the application context, caches it and records the load.
 * Later calls with the same name return the cached loader, whatever SDK version they pass.
 */
package com.amap.api.internal;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ClassLoaderManager {
    private static final ClassLoaderManager instance = new ClassLoaderManager();
    private final Map<String, BaseClassLoader> loaderCache = new HashMap();

    private ClassLoaderManager() {
    }

    public static ClassLoaderManager getInstance() {
        return instance;
    }

    private boolean isValidSdkInfo(SdkInfo info) {
        return info != null && !TextUtils.isEmpty(info.getSdkVersion())
                && !TextUtils.isEmpty(info.getSdkName());
    }

    /**
     * Synchronized, so two callers asking for the same name can't both build a loader. Throws when
     * info has no name or version or when context is null. Returns null, caching nothing, if
     * DexModuleLoader construction fails.
     */
    synchronized BaseClassLoader getLoader(final Context context, final SdkInfo info) throws Exception {
        if (isValidSdkInfo(info) && context != null) {
            BaseClassLoader loader = null;
            String name = info.getSdkName();
            if ((loader = loaderCache.get(name)) == null) {
                BaseClassLoader load2 = null;
                try {
                    load2 = new DexModuleLoader(context.getApplicationContext(),
                            info, true);
                } catch (Throwable e) {
                    return loader;
                }
                // The loader is cached before the load is recorded, so if DexLoadRecorder.record
                // fails the new loader is still returned and stays cached.
                try {
                    loaderCache.put(name, load2);
                    DexLoadRecorder.record(context, info);
                    loader = load2;
                } catch (Throwable e) {
                    loader = load2;
                }
            }

            return loader;
        } else {
            throw new Exception("sdkInfo or context referance is null");
        }
    }
}
