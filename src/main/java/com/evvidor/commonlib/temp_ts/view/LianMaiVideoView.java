/*
 * A FrameLayout with a transparent background that keeps a reference to its first child once it
 * has been inflated from XML. Each constructor calls init, so the background is set however the
 * view is built.
 */
package com.evvidor.commonlib.temp_ts.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LianMaiVideoView extends FrameLayout {

    private View mLiveVideoView;

    public LianMaiVideoView(@NonNull Context context) {
        super(context);
        init();
    }

    public LianMaiVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LianMaiVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // getChildAt(0) returns null when the XML declares no children. This callback runs only
        // after XML inflation, so a view built in code leaves mLiveVideoView null.
        mLiveVideoView = getChildAt(0);
    }
}
