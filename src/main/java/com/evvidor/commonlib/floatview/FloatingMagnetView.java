/*
 * Tracks a drag by recording, on ACTION_DOWN, the view's position and the finger's raw screen
 * position. Each move then places the view at that start position plus the finger's displacement,
 * with Y clamped to the screen. On ACTION_UP the inner MoveAnimator, posted to the main looper,
 * eases the view toward the chosen edge frame by frame, and a new touch stops it. updateSize must
 * run before the edge is chosen, because mScreenWidth already has the view's width subtracted.
 */
package com.evvidor.commonlib.floatview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A view that floats over a screen: it follows the finger while dragged and, when let go, slides
 * to the nearer side edge. A release close to where the touch began is a click, reported to the
 * MagnetViewListener.
 */
public class FloatingMagnetView extends FrameLayout {

    /**
     * The gap in pixels kept from the side edge once the view settles; FloatingView also uses it
     * as the left margin of its default placement.
     */
    public static final int MARGIN_EDGE = 13;
    /**
     * The longest press, in milliseconds, that still counts as a click.
     */
    private static final int TOUCH_TIME_THRESHOLD = 150;

    private float mOriginalRawX;
    private float mOriginalRawY;
    private float mOriginalX;
    private float mOriginalY;
    private long mLastTouchDownTime;
    protected MagnetViewListener mMagnetViewListener;
    protected OnEnFloatingListener mOnEnFloatingListener;
    protected MoveAnimator mMoveAnimator;
    /**
     * Display width minus the view's width, which is the largest X at which the view lies wholly
     * on screen.
     */
    protected int mScreenWidth;
    /**
     * Full display height in pixels; the bottom clamp in updateViewPosition is skipped while this
     * is 0.
     */
    private int mScreenHeight;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMoveAnimator = new MoveAnimator();
        setClickable(true);
        // getWidth is still 0 here, so mScreenWidth equals the full display width until the next
        // ACTION_DOWN measures again.
        updateSize();
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.mMagnetViewListener = magnetViewListener;
    }

    public void setOnEnFloatingListener(OnEnFloatingListener listener) {
        this.mOnEnFloatingListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                changeOriginalTouchParams(event);
                // Sizes are read again on every press, so a rotation or a size change since the
                // last drag is seen before moveToEdge uses mScreenWidth.
                updateSize();
                // Stops any slide still running; otherwise the animator would keep moving the view
                // against the finger.
                mMoveAnimator.stop();
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition(event);
                break;
            case MotionEvent.ACTION_UP:
                // The slide is only posted here, so getX and getY still hold the release position
                // when isOnClickEvent reads them.
                moveToEdge();
                if (isOnClickEvent()) {
                    dealClickEvent();
                }
                break;
        }
        // Returning true for every action keeps this view the target of the later events of the
        // gesture.
        return true;
    }

    protected void dealClickEvent() {
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onClick(this);
        }
    }

    protected boolean isOnClickEvent() {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Both the time and the distance must be small. With a slop of 8 px, a release after 100
        // ms with the view moved 3 px is a click, but a release after 200 ms, or after moving 10
        // px, is not.
        return System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD
                && Math.abs(getX() - mOriginalX) < slop && Math.abs(getY() - mOriginalY) < slop;
    }

    protected void updateViewPosition(MotionEvent event) {
        // X is not clamped, so the view can be dragged partly off either side until moveToEdge
        // brings it back.
        setX(mOriginalX + event.getRawX() - mOriginalRawX);
        float desY = mOriginalY + event.getRawY() - mOriginalRawY;
        if (desY < 0) desY = 0;
        // Keeps the whole view above the bottom edge: on a 1920 px display a 150 px tall view
        // stops at Y 1770.
        if (mScreenHeight > 0 && desY > mScreenHeight - getHeight()) desY = mScreenHeight - getHeight();
        setY(desY);
    }

    protected void changeOriginalTouchParams(MotionEvent event) {
        mOriginalX = getX();
        mOriginalY = getY();
        mOriginalRawX = event.getRawX();
        mOriginalRawY = event.getRawY();
        mLastTouchDownTime = System.currentTimeMillis();
    }

    protected void updateSize() {
        // Subtracting the width makes the right-hand target put the view's right side, not its
        // left, near the screen edge.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels - getWidth();
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    public void moveToEdge() {
        // The right-hand target is mScreenWidth - 13, which leaves the view's right side 13 px
        // from the edge. Y stays where it is, so the slide is horizontal only.
        float moveDistance = isNearestLeft() ? MARGIN_EDGE : mScreenWidth - MARGIN_EDGE;
        mMoveAnimator.start(moveDistance, getY());
    }

    protected boolean isNearestLeft() {
        // Compares the view's left X with half of the reduced width. On a 1080 px display a 200 px
        // view has its midpoint at 440, so X 439 goes left and X 440 goes right.
        int middle = mScreenWidth / 2;
        return getX() < middle;
    }

    public void onRemove() {
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onRemove(this);
        }
    }

    /** Slides the view to a point in about 400 ms. */
    protected class MoveAnimator implements Runnable {

        /**
         * Bound to the main looper, so every position change runs on the UI thread whichever
         * thread calls start.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private float destinationX;
        private float destinationY;
        private long startingTime;

        void start(float x, float y) {
            this.destinationX = x;
            this.destinationY = y;
            startingTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Stops once the view's root has no parent, so a detached view is not moved.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            // progress is the share of 400 ms that has passed, capped at 1. Each step moves that
            // share of the gap still remaining, so the motion slows near the end, and the step at
            // progress 1 lands exactly on the target. For example, 100 ms in, progress is 0.25 and
            // a 400 px gap shrinks by 100 px.
            float progress = Math.min(1, (System.currentTimeMillis() - startingTime) / 400f);
            float deltaX = (destinationX - getX()) * progress;
            float deltaY = (destinationY - getY()) * progress;
            setX(getX() + deltaX);
            setY(getY() + deltaY);
            // Reposts itself on each turn of the message loop until 400 ms have passed; stop
            // removes any post still pending.
            if (progress < 1) {
                handler.post(this);
            }
        }

        public void stop() {
            handler.removeCallbacks(this);
        }
    }
}
