// Stand-in neighbour of the Getui push SDK fragment src/main/java/com/igexin/push/e/g.java
// (the SDK is not served; obfuscated names as that file uses them): one service binding: the package and
// class it binds to, its owner id, and the service once connected.
package com.igexin.push.e;

import com.igexin.sdk.aidl.a_2;

class b_2 {
    private final String packageName;
    private final String className;
    private final Object owner;
    private a_2 service;

    b_2(String packageName, String className, Object owner) {
        this.packageName = packageName;
        this.className = className;
        this.owner = owner;
    }

    void a(a_2 service) {
        this.service = service;
    }

    String a() {
        return packageName;
    }

    String b() {
        return className;
    }

    a_2 c() {
        return service;
    }

    Object e() {
        return owner;
    }
}
