/*
 * Shows a fixed column of play speeds as a full-height side panel. A tap on a row passes its speed
 * to the listener, if one is set, and then dismisses the panel. The panel keeps no record of the
 * chosen speed, so no row is marked.
 */
package com.evvidor.materialmodule.activity.jiaozi.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** The side panel of play speeds; a tap hands the speed to the screen and closes the panel. */
public class VideoSpeedPopup extends PopupWindow {

    public interface SpeedChangeListener {
        void speedChange(float speed);
    }

    /**
     * Rows are built in this order, so getSpeedList's children follow the same indexes.
     */
    public static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    private SpeedChangeListener speedChangeListener;
    private final LinearLayout list;

    public VideoSpeedPopup(Context context) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setGravity(Gravity.CENTER);
        list.setBackgroundColor(0xCC000000);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (float speed : SPEEDS) {
            TextView tv = new TextView(context);
            // A float concatenates in its decimal form, so 1.0f shows as "1.0X" and 0.5f as
            // "0.5X".
            tv.setText(speed + "X");
            tv.setTextColor(0xFFFFFFFF);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad * 2, pad, pad * 2, pad);
            tv.setOnClickListener(v -> {
                if (speedChangeListener != null) {
                    // speed is this pass's loop variable, so each row sends its own value.
                    speedChangeListener.speedChange(speed);
                }
                dismiss();
            });
            list.addView(tv);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Transparent window background, so the list's own dark colour shows instead.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setSpeedChangeListener(SpeedChangeListener speedChangeListener) {
        this.speedChangeListener = speedChangeListener;
    }

    /** The speed rows, in SPEEDS order. */
    public LinearLayout getSpeedList() {
        return list;
    }
}
