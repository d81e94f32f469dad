package com.evvidor.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The content of the live chat screens, which keeps its input above the soft keyboard
 * (setFitsSystemWindows).
 */
public class SendLinearLayout extends LinearLayout {

    public SendLinearLayout(Context context) {
        super(context);
    }

    public SendLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
