/*
 * Builds one tag label in code: a rounded outline and its text share a colour picked by position,
 * and sizes given in dp are scaled by the screen density.
 */
package com.evvidor.commonlib.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tag of a live room's tag row: a small rounded label, coloured by its position.
 */
public class TagsView extends TextView {

    private static final int[] COLORS = {0xFF356EE7, 0xFFF73E79, 0xFF58CE6E, 0xFFFF9800};

    public TagsView(Context context, int position, String tag) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Positions cycle through the four colours, so position 5 takes index 5 % 4 = 1, the same
        // colour as position 1.
        int color = COLORS[Math.abs(position) % COLORS.length];
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(4 * density);
        bg.setStroke((int) density, color);
        setBackground(bg);
        setTextColor(color);
        setTextSize(12);
        setGravity(Gravity.CENTER);
        int h = (int) (8 * density), v = (int) (2 * density);
        setPadding(h, v, h, v);
        setText(tag);
    }
}
