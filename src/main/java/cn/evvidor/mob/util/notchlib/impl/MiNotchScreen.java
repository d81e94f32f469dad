/*
 * Reports a notch from a system property read by reflection, and builds one top-centred rectangle
 * from the system notch dimens; setDisplayInNotch does nothing.
 */
package cn.evvidor.mob.util.notchlib.impl;

import android.app.Activity;
import android.graphics.Rect;

import cn.evvidor.mob.util.notchlib.INotchScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Xiaomi's notch: the system property ro.miui.notch, and the notch size from the system's
 * notch_width / notch_height dimens.
 */
public class MiNotchScreen implements INotchScreen {

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            // SystemProperties is reached by reflection. Any failure, a missing class included,
            // counts as no notch, and only the value 1 means a notch.
            return (Integer) props.getMethod("getInt", String.class, int.class).invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Throwable e) {
            return false;
        }
    }

    private static int dimen(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, which then gives a size of 0.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback callback) {
        List<Rect> rects = new ArrayList<>();
        int width = dimen(activity, "notch_width");
        int height = dimen(activity, "notch_height");
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Centres the notch: a screen width of 1080 and a notch of 560 give left 260, so the rect
        // spans 260 to 820, from the top down to the notch height.
        int left = (screenWidth - width) / 2;
        rects.add(new Rect(left, 0, left + width, height));
        callback.onResult(rects);
    }

    @Override
    public void setDisplayInNotch(Activity activity) {
    }
}
