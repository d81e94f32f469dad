/*
 * Stand-in for librestreaming's LogTools, which can't be had here: debug logging.
 */
package me.lake.librestreaming.tools;

import android.util.Log;

public class LogTools {
    private static final String TAG = "RESLog";

    public static void d(String content) {
        Log.d(TAG, content);
    }

    public static void e(String content) {
        Log.e(TAG, content);
    }
}
