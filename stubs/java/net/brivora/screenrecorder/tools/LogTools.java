/*
 * Stand-in for the screen recorder library's LogTools, which can't be had here: debug logging.
 */
package net.brivora.screenrecorder.tools;

import android.util.Log;

public class LogTools {
    private static final String TAG = "ScreenRecorder";

    public static void d(String content) {
        Log.d(TAG, content);
    }

    public static void e(String content) {
        Log.e(TAG, content);
    }
}
