/*
 * Stand-in for loper7's DateTimePicker view (date-time-picker), which Maven Central doesn't serve.
 * Keeps the chosen time in milliseconds, starting at the current time.
 */
package com.loper7.date_time_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DateTimePicker extends FrameLayout {
    private long millisecond = System.currentTimeMillis();
    private int[] displayType;
    private int global;

    public DateTimePicker(Context context) {
        super(context);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Which of year, month, day, hour, minute, second the picker shows. */
    public void setDisplayType(int[] types) {
        displayType = types;
    }

    public void setGlobal(int global) {
        this.global = global;
    }

    public void setDefaultMillisecond(long time) {
        millisecond = time;
    }

    public long getMillisecond() {
        return millisecond;
    }
}
