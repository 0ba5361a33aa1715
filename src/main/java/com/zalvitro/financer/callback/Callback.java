/*
 * Single-method callback contract taking no arguments and returning nothing.
 */
package com.zalvitro.financer.callback;

public interface Callback {
    public void call();
}
