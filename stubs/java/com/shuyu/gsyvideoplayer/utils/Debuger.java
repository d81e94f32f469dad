// Stand-in for GSYVideoPlayer's Debuger: logs while enabled.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    private static boolean enabled;

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static void printfLog(String message) {
        if (enabled) Log.i("GSYVideoPlayer", message);
    }
}
