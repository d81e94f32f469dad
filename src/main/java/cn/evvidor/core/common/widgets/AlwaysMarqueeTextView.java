/*
 * Keeps a text view's marquee scrolling whether or not the view really has focus, and lets callers
 * change its scroll speed. On construction, reflection finds TextView's private marquee field, its
 * private start and stop methods and its nested Marquee class. It then builds a fresh Marquee,
 * records that object's speed as the base, and installs it in place of TextView's own.
 * startMarquee posts a delayed runnable that switches to marquee ellipsizing, sets alwaysRun and
 * calls TextView's private start. stopMarquee cancels that runnable and reverts to end
 * ellipsizing.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AlwaysMarqueeTextView extends CTextView {

    /**
     * Set by marqueeStart and cleared by stopMarquee; while true, isFocused reports true whatever
     * the real focus is.
     */
    public boolean alwaysRun = false;

    /**
     * Holds the speed field of the nested Marquee class, whose name depends on the API level; null
     * if reflection failed.
     */
    private Field speedField;
    private Method startMarquee, stopMarquee;
    /**
     * The Marquee instance built in ini and installed into TextView, so speed writes reach the
     * object TextView drives.
     */
    private Object marqueeObj;
    private Context context;
    private boolean focused = true;
    /**
     * Used by isFocused when alwaysRun is false: this view then reports that view's focus, or
     * false when it is null.
     */
    public View parentFocusView;
    /**
     * Speed read from the new Marquee before any change; every factor multiplies this value.
     */
    private float initSpeed;
    /**
     * Milliseconds between a startMarquee call and the real start; 1000 unless setMarqueeDelay
     * changes it.
     */
    private long marqueeDelay = 1000;

    public AlwaysMarqueeTextView(Context context) {
        super(context);
        // A repeat limit of -1 repeats forever. Only this constructor sets it here.
        setMarqueeRepeatLimit(-1);
        this.context  = context;
        ini();
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context  = context;
        ini();
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        ini();
    }

    /**
     * Replaces TextView's private Marquee instance via reflection so its scroll speed can be changed.
     */
    private void ini() {
        // getDeclaredField and getDeclaredMethod see only a class's own members, so the loop
        // climbs to TextView itself before the lookups.
        Class textViewClass = getClass();
        while (!textViewClass.equals(TextView.class))
            textViewClass = textViewClass.getSuperclass();


        Class[] cArray = textViewClass.getDeclaredClasses();

        Field mMarquee = null;

        // If a lookup fails, the error is printed and the remaining handles stay null. The null
        // checks in marqueeStart and stopMarquee rely on this, and a null mMarquee makes the set
        // below throw inside the inner catch.
        try {
            mMarquee = textViewClass.getDeclaredField("mMarquee");
            mMarquee.setAccessible(true);

            startMarquee = textViewClass.getDeclaredMethod("startMarquee");
            startMarquee.setAccessible(true);

            stopMarquee = textViewClass.getDeclaredMethod("stopMarquee");
            stopMarquee.setAccessible(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the first nested class whose simple name matches "Marquee" (ignoring case) is used;
        // its constructor takes the owning TextView.
        for (Class arrayEntry : cArray) {
            if (arrayEntry.getSimpleName().equalsIgnoreCase("Marquee")) {
                try {
                    Constructor c = arrayEntry.getDeclaredConstructor(textViewClass);
                    c.setAccessible(true);
                    marqueeObj = c.newInstance(this);

                    // Below API 21 the speed lives in mScrollUnit; from 21 on it lives in
                    // mPixelsPerSecond.
                    if (android.os.Build.VERSION.SDK_INT < 21) {
                        speedField = arrayEntry.getDeclaredField("mScrollUnit");
                    } else {
                        speedField = arrayEntry.getDeclaredField("mPixelsPerSecond");
                    }


                    speedField.setAccessible(true);

                    // The base speed is read before the object is installed. A field that does not
                    // hold a float fails the cast and lands in the catch.
                    initSpeed  =(float) speedField.get(marqueeObj);
                    mMarquee.set(this, marqueeObj);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }

    }

    /**
     * The factor is clamped to at least 0.1 and always multiplies initSpeed, so factors do not
     * compound: 1.5 twice still gives 1.5×, and 0.05 becomes 0.1×. Does nothing if reflection
     * failed.
     */
    public void setMarqueeSpeedFactor(float factor) {
        if (factor < 0.1f)
            factor = 0.1F ;
        if (marqueeObj != null && speedField != null) {
            try {
                speedField.set(marqueeObj, initSpeed * factor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setFastMarqueeSpeed() {
        setMarqueeSpeedFactor(1.5f);
    }
    public void setSlowMarqueeSpeed() {
        setMarqueeSpeedFactor(0.5f);
    }
    public void setNormalMarqueeSpeed() {
        setMarqueeSpeedFactor(1f);
    }

    /**
     * Ellipsizing is switched to marquee before TextView's private start is invoked.
     */
    private void marqueeStart() {
        try {
            setMarquee(true);
            alwaysRun = true;
            if(startMarquee != null){
                startMarquee.invoke(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMarqueeDelay(long marqueeDelay) {
        this.marqueeDelay = marqueeDelay;
    }

    /**
     * One shared instance, so that startMarquee, stopMarquee and onDetachedFromWindow can all
     * cancel a pending start.
     */
    private Runnable marqueeRunnable = new Runnable() {
        @Override
        public void run() {
            marqueeStart();
        }
    };

    @Override
    public void startMarquee() {
        // Removing before posting restarts the delay on repeated calls, so starts never queue up.
        removeCallbacks(marqueeRunnable);
        postDelayed(marqueeRunnable, marqueeDelay);
    }

    @Override
    public void stopMarquee(){
        try {
            // Cancelling first stops a queued start from restarting the marquee after this stop.
            removeCallbacks(marqueeRunnable);

            setMarquee(false);
            alwaysRun = false;
            if(stopMarquee != null) {
                stopMarquee.invoke(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isFocused() {
        if(alwaysRun )
            return true;

        if(parentFocusView != null)
            return parentFocusView.isFocused();
        else
            return false;
    }

    /**
     * true means marquee ellipsizing with endless repeats; false means an end ellipsis with repeat
     * limit 0.
     */
    public void setMarquee(boolean run) {
        if (run) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setMarqueeRepeatLimit(-1);

        } else {
            setEllipsize(TextUtils.TruncateAt.END);
            setMarqueeRepeatLimit(0);

        }
    }

    /**
     * Stores the flag and applies the same ellipsize settings as setMarquee, but leaves alwaysRun
     * alone and calls neither start nor stop.
     */
    public void setFocused(boolean focused) {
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
        // Drops any pending start so it cannot fire after the view leaves the window.
        removeCallbacks(marqueeRunnable);
    }
}
