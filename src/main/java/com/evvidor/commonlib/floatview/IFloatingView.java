/*
 * Contract for managing a floating view. The configuration, add and remove, and attach or detach
 * calls all return FloatingView, so they can be chained, while getView returns the
 * FloatingMagnetView itself.
 */
package com.evvidor.commonlib.floatview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public interface IFloatingView {
    FloatingView icon(final int resId);

    FloatingView layoutParams(final ViewGroup.LayoutParams params);

    FloatingView customView(final int layoutId);

    FloatingView customView(final FloatingMagnetView view);

    FloatingView listener(final MagnetViewListener listener);

    FloatingView listener2(final OnEnFloatingListener listener);

    FloatingView add();

    FloatingView remove();

    FloatingView attach(FrameLayout container);

    FloatingView detach(FrameLayout container);

    FloatingView attach(Activity activity);

    FloatingView detach(Activity activity);

    FloatingMagnetView getView();
}
