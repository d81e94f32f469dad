/*
 * Reports a notch from a package-manager feature flag, and always gives one fixed-size rectangle
 * centred at the top; setDisplayInNotch does nothing.
 */
package cn.evvidor.mob.util.notchlib.impl;

import android.app.Activity;
import android.graphics.Rect;

import cn.evvidor.mob.util.notchlib.INotchScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Oppo's notch: a system feature flag, and a fixed 324 x 80 px notch at the top centre.
 */
public class OppoNotchScreen implements INotchScreen {

    @Override
    public boolean hasNotch(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback callback) {
        List<Rect> rects = new ArrayList<>();
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // A width of 1080 gives left (1080 - 324) / 2 = 378, so the rect spans 378 to 702 and
        // reaches 80 px down; it is built even when hasNotch is false.
        int left = (screenWidth - 324) / 2;
        rects.add(new Rect(left, 0, left + 324, 80));
        callback.onResult(rects);
    }

    @Override
    public void setDisplayInNotch(Activity activity) {
    }
}
