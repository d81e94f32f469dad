// Stand-in for VirtualView's (com.alibaba.android:virtualview, built on the old support library)
// com.libra.Utils: the design ("UED") screen width and the conversion of its units (rp) to pixels.
package com.libra;

import android.content.Context;
import android.content.res.Resources;

public final class Utils {
    private static int sUedScreenWidth = 750;
    private static int sScreenWidth;

    private Utils() {
    }

    public static void setUedScreenWidth(int width) {
        if (width > 0) {
            sUedScreenWidth = width;
        }
    }

    /** Keeps the screen's width at the engine's set-up (TangramBuilder.init); a later turn of the window does not change it. */
    public static void init(Context context) {
        sScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getUedScreenWidth() {
        return sUedScreenWidth;
    }

    /** A design value (rp, on a sUedScreenWidth wide design) in pixels of the screen's width kept by init. */
    public static int rp2px(double rp) {
        return (int) (rp * sScreenWidth / sUedScreenWidth + 0.5);
    }

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }
}
