/*
 * Answers the notch queries from the display cutout in the decor view's root insets, and lets the
 * window draw into the cutout on the short edges.
 */
package cn.evvidor.mob.util.notchlib.impl;

import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import cn.evvidor.mob.util.notchlib.INotchScreen;

import java.util.List;

/**
 * The platform cutout API of Android P and later.
 */
public class AndroidPNotchScreen implements INotchScreen {

    private static DisplayCutout cutout(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Root insets are null while the decor view is not attached, so both queries then see no
        // cutout.
        WindowInsets insets = decorView.getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    @Override
    public boolean hasNotch(Activity activity) {
        DisplayCutout cutout = cutout(activity);
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback callback) {
        DisplayCutout cutout = cutout(activity);
        List<Rect> rects = cutout == null ? null : cutout.getBoundingRects();
        // With no cutout the callback receives null, not an empty list.
        callback.onResult(rects);
    }

    @Override
    public void setDisplayInNotch(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Short-edges mode lets the window lay out into the cutout area; the changed attributes
        // take effect only once they are set back on the window.
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(params);
    }
}
