// Stand-in neighbour of the Getui push SDK fragment src/main/java/com/igexin/push/e/g.java
// (the SDK is not served; obfuscated names as that file uses them): the push core's shared flags; n is whether the
// network is connected.
package com.igexin.push.core;

public class g {
    public static boolean n = false;
}
