// Stand-in neighbour of the Getui push SDK fragment src/main/java/com/igexin/push/e/g.java
// (the SDK is not served; obfuscated names as that file uses them): the manager of connections to
// plug-in services: its state, the bindings by key, and which message keys a binding owns.
package com.igexin.push.e;

import com.igexin.push.core.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class c_2 {
    d_2 b = d_2.active;
    final Map<String, b_2> g_2 = new HashMap<>();
    final Map<String, Object> h_2 = new HashMap<>();

    /** The message keys in h_2 that belong to the given owner. */
    static List<String> access$1100(c_2 manager, Object owner) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, Object> entry : manager.h_2.entrySet()) {
            if (entry.getValue() != null && entry.getValue().equals(owner)) {
                keys.add(entry.getKey());
            }
        }
        return keys;
    }
}
