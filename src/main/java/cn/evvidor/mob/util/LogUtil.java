/*
 * Thin wrappers over android.util.Log: e and i use the fixed tag LogUtil, d and dLong take a tag,
 * and logToFile writes a string into the app cache directory through Okio.
 */
package cn.evvidor.mob.util;

import app.SdkHolder;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

/**
 * <pre>
 *  Describe : Log 辅助类
 * </pre>
 */
public class LogUtil {

    public static final String TAG = "LogUtil";

    public static final void e(String msg) {
        Log.e("LogUtil", msg);
    }

    public static void i(String msg){
        Log.i("LogUtil", msg);
    }

    public static final void d(String TAG, String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Splits long messages into chunks of 2001 minus the tag length. With tag Net, a
     * 5000-character message logs 1998 and 1998 characters at info, then the last 1004 at debug.
     * The chunk length stays positive only for tags shorter than 2001 characters.
     */
    public static void dLong(String TAG, String msg){
        int maxLenth = 2001;
        int restLenth = maxLenth - TAG.length();
        while (msg.length() > restLenth){
            String leftLogStr = msg.substring(0,restLenth);
            Log.i(TAG,leftLogStr);
            msg = msg.substring(restLenth);
        }
        Log.d(TAG, msg);
    }

    public static final void logToFile(String info, String fileName) {
        File file = new File(SdkHolder.getInstance().getContext().getCacheDir(), fileName);
        // Deleting first makes each call replace the file rather than append to it.
        if (file.exists())
            file.delete();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Sink sink = null;
        try {
            sink = Okio.sink(file);
            BufferedSink bufferedSink = Okio.buffer(sink);
            bufferedSink.writeUtf8(info).flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
