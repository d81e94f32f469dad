/*
 * A ViewPager whose swipe paging can be switched off. isScroll starts false, so swiping is
 * disabled until setScroll(true) is called. With it off, the pager never intercepts touches and
 * consumes its own touches without dragging. Page changes then have to come from code.
 */
package com.evvidor.materialmodule.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 禁止左右滑动的viewPager
 */

public class NoScrollViewPager extends ViewPager {


    private boolean isScroll;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 将事件交给基类处理
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture with the child pages, so taps and scrolls inside a
        // page still work.
        if (isScroll)
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScroll) {
            // With scrolling on, ViewPager's own handling does the dragging and flinging between
            // pages.
            return super.onTouchEvent(ev);
        } else {
            /* 当isScroll为false时,禁用ViewPager的触摸事件 */
            return true;
        }
    }

    /**
     * Takes effect on the next touch event; nothing is re-laid out.
     */
    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }
}
