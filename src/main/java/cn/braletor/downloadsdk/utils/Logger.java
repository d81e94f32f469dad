/*
 * Wraps android.util.Log behind one static on/off switch and a shared default tag. Each
 * one-argument level method passes the current static tag to its two-argument form, and that form
 * writes only while the switch is on. Calling either debug overload changes this state for every
 * later call anywhere in the process.
 */
package cn.braletor.downloadsdk.utils;

import android.util.Log;

public class Logger {
    //默认 TAG
    public static String tag = "DownloadSdk";

    //是否开启日志的
    private static boolean isLogEnable = true;

    /**
     * 设置是否开启日志，默认开启。
     *
     * @param logEnable
     */
    public static void debug(boolean logEnable) {
        // Passes the current tag back in, so this overload only toggles logging and leaves the tag
        // as it was.
        debug(tag, logEnable);
    }

    /**
     * 设置日志 TAG 及是否开启日志，默认开启。
     *
     * @param logEnable
     */
    public static void debug(String tag, boolean logEnable) {
        // Replaces the tag that every one-argument overload uses from now on, whatever value is
        // passed in.
        Logger.tag = tag;
        Logger.isLogEnable = logEnable;
    }

    public static void v(String value) {
        v(tag, value);
    }

    public static void v(String tag, String value) {
        if (isLogEnable) {
            Log.v(tag, value);
        }
    }

    public static void d(String value) {
        d(tag, value);
    }

    public static void d(String tag, String value) {
        if (isLogEnable) {
            Log.d(tag, value);
        }
    }

    public static void i(String value) {
        i(tag, value);
    }

    public static void i(String tag, String value) {
        if (isLogEnable) {
            Log.i(tag, value);
        }
    }

    public static void w(String value) {
        w(tag, value);
    }

    public static void w(String tag, String value) {
        if (isLogEnable) {
            Log.w(tag, value);
        }
    }

    public static void e(String value) {
        e(tag, value);
    }

    public static void e(String tag, String value) {
        if (isLogEnable) {
            Log.e(tag, value);
        }
    }

    /**
     * Prints through Throwable.printStackTrace instead of Log, so no tag is used here, but output
     * is still gated by the switch.
     */
    public static void e(Throwable e) {
        if (isLogEnable) {
            e.printStackTrace();
        }
    }
}
