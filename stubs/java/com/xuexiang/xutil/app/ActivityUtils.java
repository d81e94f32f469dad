/*
 * Stand-in for XUtil's ActivityUtils (com.github.xuexiangjys XUtil), which Maven Central doesn't serve.
 */
package com.xuexiang.xutil.app;

import android.content.Intent;

import com.xuexiang.xutil.XUtil;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** Starts the intent from the application context; true when it could be started. */
    public static boolean startActivity(Intent intent) {
        if (intent.resolveActivity(XUtil.getContext().getPackageManager()) == null) {
            return false;
        }
        XUtil.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }
}
