/*
 * Base for home fragments whose layout may hold a floating view. It implements HomeBaseFragment's
 * onCreateView hook to find suspension_root, suspension_img and suspension_name. When the first
 * two exist, a tap calls the subclass's suspensionImgOnClick, and a drag moves the view inside
 * suspension_root and, on release, slides it to the nearer side edge. The int and boolean fields
 * keep the positions and the tap-or-drag decision of the current gesture.
 */
package com.evvidor.commonlib.base.module;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvidor.commonlib.R;

/**
 * 自定义浮窗控件fragment，所有含有浮动布局加此
 */
public abstract class HomeLiveBaseFragment extends HomeBaseFragment {
    /**
     * Public, so code outside this class can read the container.
     */
    public RelativeLayout suspension_root;  //父控件
    private View suspension_img;  //浮动布局
    private TextView suspension_name;  //浮动布局名称
    private int lastMoveX;
    private int lastMoveY;
    private boolean isIntercept = false; //是否拦截TouchEvent事件
    private int startDownX;
    private int startDownY;

    @Override
    protected void onCreateView(View rootView) {
        initSuspension(rootView);
    }

    /**
     * 初始化悬浮布局
     */
    private void initSuspension(View rootView) {
        suspension_root = rootView.findViewById(R.id.suspension_root);
        suspension_img = rootView.findViewById(R.id.suspension_img);
        suspension_name = rootView.findViewById(R.id.suspension_name);
        if (suspension_root != null && suspension_img != null) {
            // 给悬浮窗的布局设置点击事件
            suspension_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    suspensionImgOnClick();
                }
            });

            suspension_img.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Starts a gesture: both the last and the starting positions take the
                            // raw screen point, and isIntercept goes back to false.
                            lastMoveX = (int) event.getRawX();
                            lastMoveY = (int) event.getRawY();
                            startDownX = lastMoveX;
                            startDownY = lastMoveY;
                            isIntercept = false;
                            break;
                        case MotionEvent.ACTION_MOVE: {
                            // Moves by the change since the previous move event, not since the
                            // down, so lastMoveX and lastMoveY are updated after each layout.
                            int distanceX = (int) event.getRawX() - lastMoveX;
                            int distanceY = (int) event.getRawY() - lastMoveY;
                            int left = v.getLeft() + distanceX;
                            int top = v.getTop() + distanceY;
                            int right = v.getRight() + distanceX;
                            int bottom = v.getBottom() + distanceY;
                            // Each edge is clamped and the opposite edge is recomputed from the
                            // view size; e.g. with root height 1800 and view height 200, a bottom
                            // of 1850 becomes 1800 and top becomes 1600.
                            if (left < 0) {
                                left = 0;
                                right = left + v.getWidth();
                            }
                            if (right > suspension_root.getWidth()) {
                                right = suspension_root.getWidth();
                                left = right - v.getWidth();
                            }
                            if (top < 0) {
                                top = 0;
                                bottom = top + v.getHeight();
                            }
                            if (bottom > suspension_root.getHeight()) {
                                bottom = suspension_root.getHeight();
                                top = bottom - v.getHeight();
                            }
                            v.layout(left, top, right, bottom);
                            lastMoveX = (int) event.getRawX();
                            lastMoveY = (int) event.getRawY();
                            break;
                        }
                        case MotionEvent.ACTION_UP:
                            //设置左右滑动事件
                            int endLeft;
                            int right = v.getRight();
                            // The nearer edge is picked by comparing the view's centre with half
                            // the root width, and a centre exactly in the middle goes right.
                            // Example: root 720, view 160 and left 250 give centre 330, below 360,
                            // so the view slides to 0.
                            if (v.getLeft() + v.getWidth() / 2 >= suspension_root.getWidth() / 2) {
                                endLeft = suspension_root.getWidth() - v.getWidth();
                            } else if (v.getLeft() + v.getWidth() / 2 < suspension_root.getWidth() / 2) {
                                endLeft = 0;
                                right = right - v.getLeft();
                            } else {
                                endLeft = v.getLeft();
                            }
                            int absMoveX = Math.abs((int) event.getRawX() - startDownX);
                            int absMoveY = Math.abs((int) event.getRawY() - startDownY);
                            // Only a gesture that ends where it began counts as a tap: returning
                            // false lets the view perform the click, while returning true after
                            // any drag swallows the up event so no click fires.
                            if (absMoveX == 0 && absMoveY == 0) {
                                isIntercept = false;
                            } else {
                                isIntercept = true;
                            }
                            startFloatAnim(v, endLeft);
                            break;
                    }
                    // For down and move this is false, so the view's normal handling keeps running
                    // and can still turn the gesture into a click.
                    return isIntercept;
                }
            });

        }
    }


    /**
     * 播放贴边移动动画
     *
     * @param v       当前的View
     * @param endLeft 终点X轴位置
     */
    private void startFloatAnim(final View v, int endLeft) {
        // Moves only horizontally for 200 ms; each frame lays the view out again at the animated
        // left with unchanged top and bottom.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(v.getLeft(), endLeft);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (int) animation.getAnimatedValue();
                v.layout(x, v.getTop(), x + v.getWidth(), v.getBottom());
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Stores the end position as margins in fresh RelativeLayout params so later
                // layout passes keep it; any rules the view had in the layout file are dropped.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(v
                        .getWidth(), v.getHeight());
                layoutParams.leftMargin = v.getLeft();
                layoutParams.topMargin = v.getTop();
                v.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.start();
    }

    /**
     * 设置浮动窗页面的名称
     *
     * @param name   页面名称
     */
    public void setSuspensionName( String name) {
        // Null is ignored; so is a missing name view.
        if (name==null){
            return;
        }
        if (suspension_name != null)
            suspension_name.setText(name);
    }


    /**
     * 点击浮动窗后的执行函数
     */
    protected abstract void suspensionImgOnClick();
}
