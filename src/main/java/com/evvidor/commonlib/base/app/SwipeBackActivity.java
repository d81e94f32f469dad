package com.evvidor.commonlib.base.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's screens. Swiping a screen away to go back is a setting of each screen
 * (setSwipeBackEnable); when it is on, a back gesture finishes the screen as the back key does.
 */
public class SwipeBackActivity extends AppCompatActivity {

    private boolean swipeBackEnable = true;
    /** Whether a swipe towards the right goes back; a screen clears it before onCreate. */
    protected boolean rightBack = true;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    public boolean isSwipeBackEnable() {
        return swipeBackEnable && rightBack;
    }

    /** Finishes the screen as a completed swipe does. */
    public void scrollToFinishActivity() {
        if (isSwipeBackEnable()) {
            finish();
        }
    }
}
