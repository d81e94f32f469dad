/*
 * Stand-in for LQREmotionKit's EmotionLayout (com.lqr.emoji): the emoji picker under the chat input.
 * Here a plain frame that holds the edit text it inserts into; no emoji sets are shipped.
 */
package com.lqr.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

public class EmotionLayout extends FrameLayout {
    private EditText editText;

    public EmotionLayout(Context context) {
        super(context);
    }

    public EmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachEditText(EditText editText) {
        this.editText = editText;
    }
}
