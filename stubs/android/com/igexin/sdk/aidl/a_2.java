// Stand-in neighbour of the Getui push SDK fragment src/main/java/com/igexin/push/e/g.java
// (the SDK is not served; obfuscated names as that file uses them): the plug-in service's interface over a binder.
// A plain stand-in: it answers from whether the binder is alive and makes no remote call.
package com.igexin.sdk.aidl;

import android.os.IBinder;

public class a_2 {
    private final IBinder binder;

    private a_2(IBinder binder) {
        this.binder = binder;
    }

    /** asInterface */
    public static a_2 a(IBinder binder) {
        return binder != null ? new a_2(binder) : null;
    }

    /** Returns -1 when the service is gone, 0 otherwise. */
    public int onASNLConnected(String packageName, String className, String key, long time) {
        return binder.isBinderAlive() ? 0 : -1;
    }

    /** The stand-in service has nothing to do when the network comes up. */
    public void onASNLNetworkConnected() {
    }
}
