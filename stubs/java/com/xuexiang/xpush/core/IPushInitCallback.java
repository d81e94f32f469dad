/*
 * Stand-in for XPush's IPushInitCallback (com.github.xuexiangjys XPush), which Maven Central doesn't serve.
 */
package com.xuexiang.xpush.core;

public interface IPushInitCallback {
    /** Whether the platform with this code and name is the one to use. */
    boolean onInitPush(int platformCode, String platformName);
}
