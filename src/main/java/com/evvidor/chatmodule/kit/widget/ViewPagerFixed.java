/*
 * Wraps ViewPager's two touch entry points so that an IllegalArgumentException raised inside them
 * ends that one event instead of propagating out of the view.
 */
package com.evvidor.chatmodule.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that ignores the "pointerIndex out of range" errors of multi-touch.
 */
public class ViewPagerFixed extends ViewPager {
    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ignored) {
            // Returning false tells the framework this view did not consume the event.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ignored) {
            // Returning false leaves the event to the children, as if the pager had not started a
            // drag.
            return false;
        }
    }
}
