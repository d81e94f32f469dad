/*
 * Stand-in for AndroidAutoSize (me.jessyan.autosize), a screen-density adaptation library that no
 * reachable registry serves. Written from the app's calls; it leaves the screen density as Android
 * sets it.
 */
package me.jessyan.autosize;

import android.app.Activity;

public final class AutoSize {
    /** Would fit the activity to a design of sizeInDp; the density stays as it is. */
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
    }
}
