/*
 * Floating view that inflates a layout and routes touches on its icon, play-pause and close
 * children into one handler. Each child's touch listener records which child was hit in viewId,
 * then forwards the event to onTouchEvent. On press the handler stops the move animator, on move
 * it repositions the view, and on release it moves to the edge; when isOnClickEvent reports a tap,
 * it passes viewId to the registered listener. That handler relies on members of
 * FloatingMagnetView, the parent class.
 */
package com.evvidor.commonlib.floatview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvidor.commonlib.R;

public class EnFloatingView extends FloatingMagnetView {

    private final ImageView mIcon;

    private int viewId;

    private LinearLayout ll_play_pause, ll_close;

    public EnFloatingView(Context context) {
        this(context, R.layout.suspension_layout);
    }

    public EnFloatingView(Context context, int layoutId) {
        super(context, null);
        inflate(context, layoutId, this);
        mIcon = findViewById(R.id.icon);
        ll_play_pause = findViewById(R.id.ll_play_pause);
        ll_close = findViewById(R.id.ll_close);

        mIcon.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // viewId is set before forwarding, so the id reported on ACTION_UP belongs to the
                // child that last received a touch. Returning true keeps the whole gesture with
                // this listener.
                viewId = R.id.icon;
                onTouchEvent(event);
                return true;
            }
        });
        ll_play_pause.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewId = R.id.ll_play_pause;
                onTouchEvent(event);
                return true;
            }
        });
        ll_close.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewId = R.id.ll_close;
                onTouchEvent(event);
                return true;
            }
        });
    }

    public void setIconImage(int resId) {
        mIcon.setImageResource(resId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                changeOriginalTouchParams(event);
                updateSize();
                mMoveAnimator.stop();
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition(event);
                break;
            case MotionEvent.ACTION_UP:
                moveToEdge();
                if (isOnClickEvent()) {
                    dealClickEvent();
                    if (null != mOnEnFloatingListener) {
                        mOnEnFloatingListener.onEnFloatingListener(viewId);
                    }
                }
                break;
        }
        return true;
    }
}
