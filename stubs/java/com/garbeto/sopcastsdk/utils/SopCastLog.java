/*
 * Stand-in for SopCast's SopCastLog, which can't be had here: logging that can be switched on.
 */
package com.garbeto.sopcastsdk.utils;

import android.util.Log;

public class SopCastLog {
    private static boolean open;

    public static void isOpen(boolean isOpen) {
        open = isOpen;
    }

    public static void d(String tag, String msg) {
        if (open) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (open) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (open) {
            Log.e(tag, msg);
        }
    }
}
