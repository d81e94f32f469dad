/*
 * Text view that scrolls its text as a marquee without needing real focus. At construction it
 * reaches TextView's hidden marquee machinery by reflection. It installs its own marquee object
 * and records that object's starting speed, so the speed can later be scaled. startMarquee
 * schedules marqueeStart after marqueeDelay; marqueeStart switches to marquee ellipsizing, sets
 * alwaysRun and calls TextView's private start method. While alwaysRun holds, isFocused reports
 * true, and stopMarquee cancels the pending start, restores end ellipsizing and calls the private
 * stop method.
 */
package com.evvidor.classroommodule.ui.room;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AlwaysMarqueeTextView extends AppCompatTextView {

    private boolean focused = true;

    //Marquee中的控制滚动的方法
    private Method startMarquee;
    private Method stopMarquee;

    private Object marqueeObj;  // marquee对象，方法的宿体
    private Field speedField;   // 速度属性

    /**
     * Speed read from the freshly built marquee object; every speed factor scales this value, not
     * the current speed.
     */
    private float initSpeed;
    /**
     * While true, isFocused returns true so the text keeps scrolling; marqueeStart sets it and
     * stopMarquee clears it.
     */
    public boolean alwaysRun = false;
    /**
     * isFocused consults this view when alwaysRun is false, so the text then counts as focused
     * only while this view is; null means not focused.
     */
    public View parentFocusView;

    /**
     * Milliseconds between a startMarquee call and the actual start.
     */
    private long marqueeDelay = 1000;

    private Runnable marqueeRunnable = new Runnable() {
        @Override
        public void run() {
            marqueeStart();
        }
    };

    private Context context;

    public AlwaysMarqueeTextView(Context context) {
        super(context);

        // A repeat limit of -1 makes the marquee repeat indefinitely.
        setMarqueeRepeatLimit(-1);  // 设置无限循环滚动

        this.context = context;
        ini();
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        ini();
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        ini();
    }

    /**
     * Any reflection failure is caught and printed, leaving the members it would have set null,
     * and the later null checks tolerate that.
     */
    private void ini() {
        Class<?> mClass = getClass();
        while (!mClass.equals(TextView.class)) mClass = mClass.getSuperclass();
        // The lookups run on the TextView class itself because the getDeclared methods only see
        // members declared on that exact class, not inherited ones.
        Class<?>[] clses = mClass.getDeclaredClasses();
        Field mMarqueeField = null;
        try {
            mMarqueeField = mClass.getDeclaredField("mMarquee");
            mMarqueeField.setAccessible(true);

            startMarquee = mClass.getDeclaredMethod("startMarquee");
            startMarquee.setAccessible(true);
            stopMarquee = mClass.getDeclaredMethod("stopMarquee");
            stopMarquee.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (Class<?> cls : clses) {
            if (cls.getSimpleName().equalsIgnoreCase("Marquee")) {
                try {

                    // The nested Marquee class takes its enclosing TextView as its constructor
                    // argument, so this view is passed in.
                    Constructor<?> marqueeConstructor = cls.getDeclaredConstructor(mClass);
                    marqueeConstructor.setAccessible(true);
                    marqueeObj = marqueeConstructor.newInstance(this);

                    // The speed field's name depends on the API level: mScrollUnit below 21,
                    // mPixelsPerSecond from 21 on.
                    if (Build.VERSION.SDK_INT < 21)
                        speedField = cls.getDeclaredField("mScrollUnit");
                    else
                        speedField = cls.getDeclaredField("mPixelsPerSecond");

                    speedField.setAccessible(true);

                    initSpeed = (Float) speedField.get(marqueeObj);

                    // Installing the object in mMarquee makes TextView scroll with the instance
                    // whose speed field this view controls.
                    mMarqueeField.set(this, marqueeObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only the first nested class whose name matches Marquee, ignoring case, is used.
                break;
            }
        }
    }

    /**
     * 设置滚动速度因子
     *
     * @param factor 相对初始速度的倍数，最小0.1
     */
    public void setMarqueeSpeedFactor(float factor) {
        // Factors below 0.1 are raised to 0.1. For example, with an initial speed of 30, a factor
        // of 0.05 gives 3 and a factor of 1.5 gives 45.
        if (factor < 0.1f)
            factor = 0.1f;

        // Nothing changes if the reflection setup failed.
        if (marqueeObj != null && speedField != null) {
            try {
                speedField.set(marqueeObj, initSpeed * factor);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 快速滚动
     */
    public void setFastMarqueeSpeed() {
        setMarqueeSpeedFactor(1.5f);
    }

    /**
     * 慢速滚动
     */
    public void setSlowMarqueeSpeed() {
        setMarqueeSpeedFactor(0.5f);
    }

    /**
     * 常速滚动
     */
    public void setNormalMarqueeSpeed() {
        setMarqueeSpeedFactor(1.0f);
    }

    /**
     * 开始滚动
     */
    private void marqueeStart() {
        try {
            setMarquee(true);
            alwaysRun = true;

            if (startMarquee != null)
                startMarquee.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMarqueeDelay(long marqueeDelay) {
        this.marqueeDelay = marqueeDelay;
    }

    public void startMarquee() {
        // Removing the pending runnable first means repeated calls restart the delay rather than
        // queuing several starts.
        removeCallbacks(marqueeRunnable);
        postDelayed(marqueeRunnable, marqueeDelay);
    }

    public void stopMarquee() {
        try {
            // Cancelling the pending start means a stop within the delay keeps the marquee from
            // starting at all.
            removeCallbacks(marqueeRunnable);
            setMarquee(false);
            alwaysRun = false;
            if (stopMarquee != null)
                stopMarquee.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isFocused() {
        // TextView checks focus before running its marquee, so returning true here keeps the text
        // scrolling without real focus.
        if (alwaysRun)
            return true;

        return parentFocusView != null && parentFocusView.isFocused();
    }

    public void setMarquee(boolean flag) {
        // A limit of -1 repeats forever; 0 with end ellipsizing shows the text cut off with an
        // ellipsis.
        if (flag) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setMarqueeRepeatLimit(-1);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
            setMarqueeRepeatLimit(0);
        }
    }

    public void setFocused(boolean focused) {
        // The flag is only stored; the ellipsize switch below matches setMarquee.
        this.focused = focused;

        if (this.focused) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setMarqueeRepeatLimit(-1);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
            setMarqueeRepeatLimit(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops a pending start so that it cannot run after the view has left the window.
        removeCallbacks(marqueeRunnable);
    }
}
