/*
 * Stand-in for XPush's XiaoMiPushClient (com.github.xuexiangjys XPush), which Maven Central doesn't serve.
 * The vendor's push service can't be reached here: the client only reports its platform.
 */
package com.xuexiang.xpush.xiaomi;

import android.content.Context;

import com.xuexiang.xpush.core.IPushClient;

public class XiaoMiPushClient implements IPushClient {
    @Override
    public void init(Context context) {
    }

    @Override
    public void register() {
    }

    @Override
    public void unRegister() {
    }

    @Override
    public int getPlatformCode() {
        return 1003;
    }

    @Override
    public String getPlatformName() {
        return "MIPush";
    }
}
