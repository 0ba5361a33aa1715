// Stand-in neighbour of the Getui push SDK fragment src/main/java/com/igexin/push/e/g.java
// (the SDK is not served; obfuscated names as that file uses them): the push core's run state.
package com.igexin.push.core;

public enum d_2 {
    active
}
