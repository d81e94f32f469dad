/*
 * Stand-in for AndroidAutoSize (me.jessyan.autosize), a screen-density adaptation library that no
 * reachable registry serves. Written from the app's calls; it leaves the screen density as Android
 * sets it.
 */
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {
    /** Would fit the resources to a design of sizeInDp; the density stays as it is. */
    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
    }
}
