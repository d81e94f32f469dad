// Stand-in for VirtualView's (com.alibaba.android:virtualview, built on the old support library)
// com.libra.Utils: the design ("UED") screen width and the conversion of its units (rp) to pixels.
package com.libra;

import android.content.res.Resources;

public final class Utils {
    private static int sUedScreenWidth = 750;

    private Utils() {
    }

    public static void setUedScreenWidth(int width) {
        if (width > 0) {
            sUedScreenWidth = width;
        }
    }

    public static int getUedScreenWidth() {
        return sUedScreenWidth;
    }

    /** A design value (rp, on a sUedScreenWidth wide design) in pixels of this screen's width. */
    public static int rp2px(double rp) {
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        return (int) (rp * screenWidth / sUedScreenWidth + 0.5);
    }

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }
}
