/*
 * Helpers for the chat screens, built on the application's context. They cover pixel conversions
 * from the display metrics, string lookup, toasts, and running work on the main thread. Work goes
 * through one shared Handler on the main looper, so the helpers can be called from any thread.
 */
package com.evvidor.chatmodule.kit.third.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evvidor.commonlib.base.module.BaseApplication;

/**
 * Unit conversion, strings, toasts and main-thread tasks for the chat screens, on the
 * application's context.
 */
public class UIUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static int dip2Px(int dip) {
        return dip2Px((float) dip);
    }

    public static int dip2Px(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dip at density 2.75 is 27.5, plus
        // 0.5 gives 28 px, not 27.
        return (int) (dip * density + 0.5f);
    }

    public static int px2dip(int px) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public static int sp2px(float sp) {
        float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /** The corner radius of portraits, in pixels. */
    public static int getHeaderCorner() {
        return dip2Px(4);
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static void showToast(String msg) {
        // Posted rather than shown directly so background threads can toast; even on the main
        // thread the toast appears on a later turn of the loop.
        MAIN.post(() -> Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show());
    }

    public static void postTaskDelay(Runnable task, int delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void postTaskSafely(Runnable task) {
        // On the main thread the task runs and finishes before this returns; from any other thread
        // it is queued and this returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
