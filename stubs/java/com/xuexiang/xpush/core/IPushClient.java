/*
 * Stand-in for XPush's IPushClient (com.github.xuexiangjys XPush), which Maven Central doesn't serve.
 * A push platform's client; the vendors' push services can't be reached here.
 */
package com.xuexiang.xpush.core;

import android.content.Context;

public interface IPushClient {
    void init(Context context);

    void register();

    void unRegister();

    int getPlatformCode();

    String getPlatformName();
}
