package cn.evvidor.core.common.utils;

import android.view.View;

/**
 * View helpers of the core widgets.
 */
public final class Utils {
    private Utils() {
    }

    /**
     * True when the view is attached, shown (it and each of its parents VISIBLE) and has a size.
     */
    public static boolean isVisible(View view) {
        if (view == null || !view.isAttachedToWindow() || !view.isShown()) {
            return false;
        }
        return view.getWidth() > 0 && view.getHeight() > 0;
    }
}
