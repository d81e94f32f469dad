package cn.evvidor.mob.util.notchlib.impl;

import android.app.Activity;
import android.graphics.Rect;

import cn.evvidor.mob.util.notchlib.INotchScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Huawei's notch API (com.huawei.android.util.HwNotchSizeUtil, reached by reflection; absent on
 * other phones, which then report no notch).
 */
public class HuaweiNotchScreen implements INotchScreen {

    private static final String UTIL = "com.huawei.android.util.HwNotchSizeUtil";

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            Class<?> util = activity.getClassLoader().loadClass(UTIL);
            return (Boolean) util.getMethod("hasNotchInScreen").invoke(null);
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback callback) {
        List<Rect> rects = new ArrayList<>();
        try {
            Class<?> util = activity.getClassLoader().loadClass(UTIL);
            int[] size = (int[]) util.getMethod("getNotchSize").invoke(null);
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int left = (screenWidth - size[0]) / 2;
            rects.add(new Rect(left, 0, left + size[0], size[1]));
        } catch (Throwable e) {
            // no notch size known
        }
        callback.onResult(rects);
    }

    @Override
    public void setDisplayInNotch(Activity activity) {
        // Huawei lets apps into the notch through a window flag of its own; without it the window
        // stays below the notch.
    }
}
