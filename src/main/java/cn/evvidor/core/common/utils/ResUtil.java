/*
 * Reads strings, colours, drawables and pixel sizes from the application context held by Globals,
 * so results follow that context's configuration and theme, not an activity's.
 */
package cn.evvidor.core.common.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import cn.evvidor.core.common.Globals;

/**
 * Resources read through the application context.
 */
public final class ResUtil {
    private ResUtil() {
    }

    public static String getString(int resId) {
        return Globals.getAppContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(Globals.getAppContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(Globals.getAppContext(), resId);
    }

    /**
     * The dimension is converted to whole pixels for the current display density.
     */
    public static int getDimen(int resId) {
        return Globals.getAppContext().getResources().getDimensionPixelSize(resId);
    }
}
