/*
 * Helpers that take their context from BaseApplication.getContext, so they work only after that is
 * set. A Handler on the main looper is kept for posting work.
 */
package com.evvidor.commonlib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.Toast;

import com.evvidor.commonlib.base.module.BaseApplication;

/**
 * Sizes and main-thread helpers that need no context from the caller.
 */
public class UIUtils {

    /**
     * Built on the main looper, so posted tasks run on the UI thread whichever thread posts them.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static int dip2Px(int dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 5 dp at density 2.75 is
        // 13.75, plus 0.5 gives 14.25, which becomes 14 px.
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        // The cast truncates here, with no rounding.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getContext().getResources().getDisplayMetrics());
    }

    /** Corner radius, in px, of the round-cornered head images. */
    public static int getHeaderCorner() {
        return dip2Px(4);
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void postTaskDelay(Runnable task, int delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }
}
