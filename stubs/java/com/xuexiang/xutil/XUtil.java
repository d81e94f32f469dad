/*
 * Stand-in for XUtil's entry class (com.github.xuexiangjys XUtil), which Maven Central doesn't serve.
 * Holds the application context that the other stand-in utilities use.
 */
package com.xuexiang.xutil;

import android.app.Application;
import android.content.Context;

public final class XUtil {
    private static Context context;

    private XUtil() {
    }

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    /** The context given to init, else the running application's. */
    public static Context getContext() {
        if (context != null) {
            return context;
        }
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return ((Context) app).getApplicationContext();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("XUtil.init was not called", e);
        }
    }
}
