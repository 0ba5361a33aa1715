// Stand-in neighbour of the Getui push SDK fragment src/main/java/com/igexin/push/e/g.java
// (the SDK is not served; obfuscated names as that file uses them): the push core and its store of pending
// messages by key.
package com.igexin.push.core;

import com.igexin.push.d.c.n;

import java.util.HashMap;
import java.util.Map;

public class f {
    private static final f instance = new f();
    private final Messages messages = new Messages();

    public static f a() {
        return instance;
    }

    public Messages g() {
        return messages;
    }

    public static class Messages {
        private final Map<String, n> byKey = new HashMap<>();

        /** Puts a message under its key; replace says whether an existing one is overwritten. */
        public synchronized void a(String key, n message, boolean replace) {
            if (replace || !byKey.containsKey(key)) {
                byKey.put(key, message);
            }
        }
    }
}
