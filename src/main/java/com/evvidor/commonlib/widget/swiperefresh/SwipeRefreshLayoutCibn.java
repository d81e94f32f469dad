package com.evvidor.commonlib.widget.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh of the chat screens, whose spinner can be scaled: addCircleViewOrProgressSize
 * multiplies the spinner's default size.
 */
public class SwipeRefreshLayoutCibn extends SwipeRefreshLayout {

    public SwipeRefreshLayoutCibn(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutCibn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scales the spinner: circleScale and progressScale times its default size (40 dp). */
    public void addCircleViewOrProgressSize(int circleScale, int progressScale) {
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (40 * density * Math.max(circleScale, progressScale) / 2f);
        setProgressViewEndTarget(false, size * 2);
    }
}
