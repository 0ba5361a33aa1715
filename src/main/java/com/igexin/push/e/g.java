/*
 * Handles a bound Android service connecting and disconnecting, and does nothing unless this.c.b
 * equals d_2.active. On connect it wraps the binder with a_2.a, stores this.a in this.c.g_2 under
 * key b, and reports the connection through this.a.c(); a -1 result or any exception takes the
 * entry back out. On disconnect it removes that entry, then clears each related key from
 * this.c.h_2, first passing an n message on for keys that begin with "S-".
 */
package com.igexin.push.e;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.igexin.push.d.c.n;

import java.util.List;

class g implements ServiceConnection {
    final String b;
    final c_2 c;
    final b_2 a;

    g(c_2 manager, b_2 serviceBinding, String str) {
        this.c = manager;
        this.a = serviceBinding;
        this.b = str;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        if (this.c.b == com.igexin.push.core.d_2.active) {
            try {
                this.a.a(com.igexin.sdk.aidl.a_2.a(iBinder));
                // The put comes before the callback, so the entry is already in g_2 while
                // onASNLConnected runs.
                this.c.g_2.put(this.b, this.a);
                if (this.a.c().onASNLConnected(this.a.a(), this.a.b(), this.b, 0L) == -1) {
                    this.c.g_2.remove(this.b);
                } else if (com.igexin.push.core.g.n) {
                    this.a.c().onASNLNetworkConnected();
                }
            } catch (Exception e) {
                this.c.g_2.remove(this.b);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        if (this.c.b == com.igexin.push.core.d_2.active) {
            b_2 binding = (b_2) this.c.g_2.get(this.b);
            this.c.g_2.remove(this.b);
            if (binding == null) {
                return;
            }
            List keys = c_2.access$1100(this.c, binding.e());
            if (keys.size() == 0) {
                return;
            }
            for (int i = 0; i < keys.size(); i++) {
                String str = (String) keys.get(i);
                // For key "S-42" this parses 42 and passes the message on under the same "S-42"
                // key.
                if (str.startsWith("S-")) {
                    n message = new n();
                    message.a = Long.valueOf(Long.parseLong(str.substring(2)));
                    com.igexin.push.core.f.a().g().a("S-" + message.a, message, true);
                }
                // Every listed key leaves h_2, whether or not it had the "S-" prefix.
                this.c.h_2.remove(str);
            }
        }
    }
}
