/*
 * Stand-in for AndroidAutoSize (me.jessyan.autosize), a screen-density adaptation library that no
 * reachable registry serves. Written from the app's calls; it leaves the screen density as Android
 * sets it.
 */
package me.jessyan.autosize;

import android.content.res.Resources;

/** The settings: the screen size and whether fragments adapt on their own. */
public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private boolean customFragment;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    public boolean isCustomFragment() {
        return customFragment;
    }

    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
