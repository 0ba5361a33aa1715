/*
 * Abstract class loader whose parent is the context's own class loader. It holds a per-loader map
 * of resolved classes and an optional dex file, which stays null until set elsewhere.
 * releaseDexFile2 empties that map and closes the dex file, logging any failure instead of
 * throwing.
 */
package com.amap.api.internal;

import android.content.Context;

import dalvik.system.DexFile;

import java.util.HashMap;
import java.util.Map;

abstract class BaseClassLoader extends ClassLoader{
    protected final Context context;
    protected final Map<String, Class<?>> classCache = new HashMap();
    protected SdkInfo sdkInfo;
    protected DexFile dexFile = null;
    protected String sdkName;
    volatile boolean open = true;

    public BaseClassLoader(final Context pContext, SdkInfo pInfo, final boolean pNeedLocalDex) {
        super(pContext.getClassLoader());

        context = pContext;
        sdkInfo = pInfo;
    }

    public boolean hasDexFile() {
        return this.dexFile != null;
    }

    protected void releaseDexFile2() {
        try {
            // The clear runs under the map's own monitor because HashMap is not thread-safe.
            synchronized (this.classCache) {
                this.classCache.clear();
            }

            if (this.dexFile != null) {
                this.dexFile.close();
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e, "BaseClassLoader", "releaseDexFile()");
        }
    }
}
