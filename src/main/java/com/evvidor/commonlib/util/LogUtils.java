/*
 * Sends messages to Android's log, each turned into text with String.valueOf, so a null message
 * prints as "null". The Tag variants take several parts and join them.
 */
package com.evvidor.commonlib.util;

import android.util.Log;

/**
 * Log helpers; the methods without a tag log under "LogUtils".
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void dTag(String tag, Object... msg) {
        Log.d(tag, join(msg));
    }

    public static void iTag(String tag, Object... msg) {
        Log.i(tag, join(msg));
    }

    public static void eTag(String tag, Object... msg) {
        Log.e(tag, join(msg));
    }

    /**
     * Puts one space between parts: join("a", 1) gives "a 1", a null part appends "null", and no
     * parts give "".
     */
    private static String join(Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(o);
        }
        return sb.toString();
    }
}
