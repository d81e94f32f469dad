package cn.evvidor.core.common.display;

import android.content.Context;
import android.util.DisplayMetrics;

import cn.evvidor.core.common.Globals;

/**
 * Screen adaptation of the core widgets: the layouts are drawn for a 1920 px wide (landscape TV)
 * design, and each design value is scaled by the ratio of the screen's long side to 1920.
 * Values of 0 and below (0, MATCH_PARENT, WRAP_CONTENT) pass through unchanged.
 */
public final class Displays {
    public static final int DESIGN_WIDTH = 1920;

    private static float sScale = -1f;

    private Displays() {
    }

    /**
     * Sets the scale from a context's screen; done once from the app context on first use.
     */
    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        sScale = longSide > 0 ? longSide / (float) DESIGN_WIDTH : 1f;
    }

    public static float getScale() {
        if (sScale < 0) {
            init(Globals.getAppContext());
        }
        return sScale;
    }

    public static int getAdaptValue(int designValue) {
        if (designValue <= 0) {
            return designValue;
        }
        // Rounded, and never below 1 px for a positive design value.
        return Math.max(1, Math.round(designValue * getScale()));
    }

    public static int getAdaptValue(float designValue) {
        if (designValue <= 0) {
            return (int) designValue;
        }
        return Math.max(1, Math.round(designValue * getScale()));
    }

    /**
     * Same as getAdaptValue, for values written in code.
     */
    public static int px(int designValue) {
        return getAdaptValue(designValue);
    }

    public static int px(float designValue) {
        return getAdaptValue(designValue);
    }
}
