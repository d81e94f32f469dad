/*
 * Stand-in for ImmersionBar (com.gyf.immersionbar), which the registry does not serve: status and
 * navigation bar styling. The calls the app makes are kept, and init() applies the bar colours to
 * the window and pads a title bar below the status bar.
 */
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public final class ImmersionBar {
    private final Activity activity;
    private Integer statusBarColor;
    private Integer navigationBarColorRes;
    private View titleBar;
    private boolean keyboardEnable;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.requireActivity());
    }

    /**
     * Only the status bar turns transparent here; ImmersionBar's transparentBar also makes the
     * navigation bar transparent.
     */
    public ImmersionBar transparentBar() {
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar titleBar(View view, boolean statusBarColorTransform) {
        titleBar = view;
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        navigationBarColorRes = colorRes;
        return this;
    }

    /**
     * Stored, but init never reads it, so nothing adjusts the window for the soft keyboard as
     * ImmersionBar does.
     */
    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (statusBarColor != null) {
            window.setStatusBarColor(statusBarColor);
        }
        if (navigationBarColorRes != null) {
            window.setNavigationBarColor(ContextCompat.getColor(activity, navigationBarColorRes));
        }
        if (titleBar != null) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            titleBar.setPadding(titleBar.getPaddingLeft(), height, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }
}
