/*
 * Stand-in for XPush's entry class (com.github.xuexiangjys XPush), which Maven Central doesn't serve.
 * Keeps the chosen push client; the vendors' push services can't be reached, so no token arrives.
 */
package com.xuexiang.xpush;

import android.app.Application;
import android.content.Context;

import com.xuexiang.xpush.core.IPushClient;
import com.xuexiang.xpush.core.IPushInitCallback;
import com.xuexiang.xpush.huawei.HuaweiPushClient;
import com.xuexiang.xpush.xiaomi.XiaoMiPushClient;

public final class XPush {
    private static Context context;
    private static IPushClient client;
    private static String pushToken;

    private XPush() {
    }

    /** Picks the first known client that the callback accepts. */
    public static void init(Application application, IPushInitCallback callback) {
        IPushClient[] known = {new HuaweiPushClient(), new XiaoMiPushClient()};
        for (IPushClient c : known) {
            if (callback.onInitPush(c.getPlatformCode(), c.getPlatformName())) {
                init(application, c);
                return;
            }
        }
    }

    public static void init(Application application, IPushClient pushClient) {
        context = application.getApplicationContext();
        setIPushClient(pushClient);
    }

    public static void setIPushClient(IPushClient pushClient) {
        client = pushClient;
        if (client != null && context != null) {
            client.init(context);
        }
    }

    public static void register() {
        if (client != null) {
            client.register();
        }
    }

    public static void unRegister() {
        if (client != null) {
            client.unRegister();
        }
        pushToken = null;
    }

    /** The chosen platform's code, 0 when none. */
    public static int getPlatformCode() {
        return client == null ? 0 : client.getPlatformCode();
    }

    public static String getPushToken() {
        return pushToken;
    }
}
