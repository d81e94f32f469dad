/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview): a bottom dialog with the caller's layout
 * above a NumberPicker for each field that setType shows (year, month, day, hour, minute, second).
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /**
     * The day wheel always runs from 1 to 31, while the library fits the days to the chosen year
     * and month; returnData then lets a lenient Calendar carry a day past the month's end into the
     * next month.
     */
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};

    private final OnTimeSelectListener listener;
    private final Calendar date;
    private final Dialog dialog;
    private final View root;
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, int layoutRes,
                          CustomListener customListener, boolean[] type) {
        this.listener = listener;
        this.date = (Calendar) date.clone();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, content, false);
            content.addView(custom);
            if (customListener != null) {
                customListener.customLayout(custom);
            }
        }
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (type[i]) {
                NumberPicker picker = new NumberPicker(context);
                picker.setMinValue(RANGES[i][0]);
                picker.setMaxValue(RANGES[i][1]);
                picker.setValue(this.date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
                pickers[i] = picker;
                wheels.addView(picker);
            }
        }
        content.addView(wheels);
        root = content;
        dialog = new Dialog(context);
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** The picker of a Calendar field, null when setType hid it. */
    public NumberPicker getPicker(int calendarField) {
        for (int i = 0; i < 6; i++) {
            if (FIELDS[i] == calendarField) {
                return pickers[i];
            }
        }
        return null;
    }

    /** Hands the time chosen on the wheels to the listener. */
    public void returnData() {
        Calendar chosen = (Calendar) date.clone();
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null) {
                chosen.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        // The library hands over the view the picker was shown for, but here it is always the
        // dialog's root.
        listener.onTimeSelect(chosen.getTime(), root);
    }
}
