/*
 * Builds a horizontal row of two TextViews in code, with no layout file, and lets callers set each
 * text; the title takes the spare width and the value keeps its own width at the right end.
 */
package com.evvidor.chatmodule.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: a title on the left and a value on the right.
 */
public class OptionItemView extends LinearLayout {
    private final TextView titleTextView;
    private final TextView descTextView;

    public OptionItemView(Context context) {
        this(context, null);
    }

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        titleTextView = new TextView(context);
        descTextView = new TextView(context);
        // Width 0 with weight 1 gives the title only the width the value leaves, so a long title
        // is squeezed rather than pushing the value out of the row.
        addView(titleTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(descTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setDesc(String desc) {
        descTextView.setText(desc);
    }
}
