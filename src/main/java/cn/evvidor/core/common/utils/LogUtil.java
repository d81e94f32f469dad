package cn.evvidor.core.common.utils;

import android.util.Log;

import cn.evvidor.core.common.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Log helper of the core: tagged and untagged forms, and a dump of a text to a file in the app's
 * cache folder (used to look at page data while debugging).
 */
public final class LogUtil {
    public static final String TAG = "EpgCore";

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * Writes the content to cacheDir/logs/fileName, replacing an earlier file of that name.
     * Returns the file, or null when the content is null or the write failed.
     */
    public static File logToFile(String content, String fileName) {
        if (content == null || fileName == null) {
            return null;
        }
        try {
            File dir = new File(Globals.getAppContext().getCacheDir(), "logs");
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            File file = new File(dir, fileName);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(content.getBytes(StandardCharsets.UTF_8));
            }
            return file;
        } catch (Throwable t) {
            e(TAG, "logToFile failed: " + t);
            return null;
        }
    }
}
