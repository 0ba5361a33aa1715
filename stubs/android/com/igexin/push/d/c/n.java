// Stand-in neighbour of the Getui push SDK fragment src/main/java/com/igexin/push/e/g.java
// (the SDK is not served; obfuscated names as that file uses them): a push message; a is its id.
package com.igexin.push.d.c;

public class n {
    public Long a;
}
