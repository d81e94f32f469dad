package cn.evvidor.mob.util.swipeback;

import android.view.MotionEvent;

import cn.evvidor.mob.ui.BaseMobComponentActivity;

/**
 * A component page that closes when the user swipes right from its left edge: a touch that starts
 * within the edge and ends more than a third of the screen width to the right finishes the
 * activity. Other touches go to the page as usual.
 */
public abstract class SwipeBackActivity extends BaseMobComponentActivity {

    /** Width of the left edge in dp where a swipe back may start. */
    public static final int EDGE_DP = 24;

    public boolean swipeBackEnable = true;
    private float downX = -1;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    float edge = EDGE_DP * getResources().getDisplayMetrics().density;
                    downX = ev.getX() <= edge ? ev.getX() : -1;
                    break;
                case MotionEvent.ACTION_UP:
                    if (downX >= 0) {
                        int width = getResources().getDisplayMetrics().widthPixels;
                        boolean swiped = ev.getX() - downX > width / 3f;
                        downX = -1;
                        if (swiped) {
                            finish();
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    downX = -1;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
