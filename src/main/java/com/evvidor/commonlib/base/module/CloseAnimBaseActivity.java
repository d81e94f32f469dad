/*
 * Reads the theme's close-activity animations once at creation and requests them as the pending
 * transition on every pause, not only when the activity finishes.
 */
package com.evvidor.commonlib.base.module;

import android.content.res.TypedArray;
import android.os.Bundle;

public class CloseAnimBaseActivity extends BaseActivity {
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeAnim();

    }

    private void closeAnim() {
        TypedArray ta = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        // Two-step lookup: first the theme's window animation style, then the close enter and exit
        // animations inside it; a missing value reads as 0, which means no animation.
        int windowAnimationStyleResId = ta.getResourceId(0, 0);
        ta.recycle();
        ta = getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        activityCloseEnterAnimation = ta.getResourceId(0, 0);
        activityCloseExitAnimation = ta.getResourceId(1, 0);
        ta.recycle();
    }

    @Override
    protected void onPause() {
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
        super.onPause();
    }
}
