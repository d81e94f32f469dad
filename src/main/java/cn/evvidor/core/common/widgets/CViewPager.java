/*
 * A ViewPager that scales its width, height, margins and padding once, on its first attach to a
 * window, through Displays.getAdaptValue. The fields it scales depend on the class of layout
 * params its parent gave it. Start and end margins are saved before those per-type branches and
 * adapted after them, on the same params object. Focusability also drives touch-mode focus and
 * clickability, both at construction and in setFocusable. When the pointer hovers over the pager,
 * it asks for focus if it is focusable and Utils.isVisible accepts it.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import cn.evvidor.core.common.display.Displays;
import cn.evvidor.core.common.utils.Utils;

public class CViewPager extends ViewPager {
    /**
     * Cleared after the first adaptation, so a later reattach does not rescale values that were
     * already scaled.
     */
    private boolean firstMeasure = true;

    public CViewPager(Context context) {
        super(context);
        // Runs after super so that isFocusable already includes any value from the attributes;
        // both constructors call it.
        initPro();
    }

    public CViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPro();
    }

    /**
     * 首次附加到窗口时按屏幕适配尺寸、边距和内边距
     */
    @Override
    protected void onAttachedToWindow() {
        if (firstMeasure) {
            // Null params, or a params class no branch tests for, leave the sizes and padding
            // unchanged; text size and line spacing are not touched here at all.
            ViewGroup.LayoutParams lp = getLayoutParams();
            int marginStart = 0;
            int marginEnd = 0;
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                marginStart = ((ViewGroup.MarginLayoutParams) lp).getMarginStart();
                marginEnd = ((ViewGroup.MarginLayoutParams) lp).getMarginEnd();
            }
            // Each branch changes the params object in place and then passes it to
            // setLayoutParams, which requests a new layout with the adapted values.
            if ((lp != null) && ((lp instanceof FrameLayout.LayoutParams))) {
                FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams) lp;
                // Width and height may hold the negative MATCH_PARENT or WRAP_CONTENT constants;
                // they pass through the same call, so the result depends on how
                // Displays.getAdaptValue treats negative input.
                linearLayoutParams.width = Displays.getAdaptValue(linearLayoutParams.width);
                linearLayoutParams.height = Displays.getAdaptValue(linearLayoutParams.height);
                linearLayoutParams.leftMargin = Displays.getAdaptValue(linearLayoutParams.leftMargin);

                linearLayoutParams.topMargin = Displays.getAdaptValue(linearLayoutParams.topMargin);
                linearLayoutParams.bottomMargin = Displays.getAdaptValue(linearLayoutParams.bottomMargin);
                linearLayoutParams.rightMargin = Displays.getAdaptValue(linearLayoutParams.rightMargin);

                setPadding(Displays.getAdaptValue(getPaddingLeft()), Displays.getAdaptValue(getPaddingTop()), Displays.getAdaptValue(getPaddingRight()), Displays.getAdaptValue(getPaddingBottom()));
                setLayoutParams(linearLayoutParams);

            } else if ((lp != null) && ((lp instanceof LinearLayout.LayoutParams))) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) lp;

                linearLayoutParams.width = Displays.getAdaptValue(linearLayoutParams.width);
                linearLayoutParams.height = Displays.getAdaptValue(linearLayoutParams.height);
                linearLayoutParams.leftMargin = Displays.getAdaptValue(linearLayoutParams.leftMargin);

                linearLayoutParams.topMargin = Displays.getAdaptValue(linearLayoutParams.topMargin);
                linearLayoutParams.bottomMargin = Displays.getAdaptValue(linearLayoutParams.bottomMargin);
                linearLayoutParams.rightMargin = Displays.getAdaptValue(linearLayoutParams.rightMargin);

                setPadding(Displays.getAdaptValue(getPaddingLeft()), Displays.getAdaptValue(getPaddingTop()), Displays.getAdaptValue(getPaddingRight()), Displays.getAdaptValue(getPaddingBottom()));
                setLayoutParams(linearLayoutParams);


            } else if ((lp != null) && ((lp instanceof RelativeLayout.LayoutParams))) {
                RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) lp;
                linearLayoutParams.width = Displays.getAdaptValue(linearLayoutParams.width);
                linearLayoutParams.height = Displays.getAdaptValue(linearLayoutParams.height);
                linearLayoutParams.leftMargin = Displays.getAdaptValue(linearLayoutParams.leftMargin);

                linearLayoutParams.topMargin = Displays.getAdaptValue(linearLayoutParams.topMargin);
                linearLayoutParams.bottomMargin = Displays.getAdaptValue(linearLayoutParams.bottomMargin);
                linearLayoutParams.rightMargin = Displays.getAdaptValue(linearLayoutParams.rightMargin);

                setPadding(Displays.getAdaptValue(getPaddingLeft()), Displays.getAdaptValue(getPaddingTop()), Displays.getAdaptValue(getPaddingRight()), Displays.getAdaptValue(getPaddingBottom()));
                setLayoutParams(linearLayoutParams);
            } else if ((lp != null) && ((lp instanceof AbsoluteLayout.LayoutParams))) {
                AbsoluteLayout.LayoutParams linearLayoutParams = (AbsoluteLayout.LayoutParams) lp;
                linearLayoutParams.width = Displays.getAdaptValue(linearLayoutParams.width);
                linearLayoutParams.height = Displays.getAdaptValue(linearLayoutParams.height);
                setPadding(Displays.getAdaptValue(getPaddingLeft()), Displays.getAdaptValue(getPaddingTop()), Displays.getAdaptValue(getPaddingRight()), Displays.getAdaptValue(getPaddingBottom()));
                setLayoutParams(linearLayoutParams);
            } else if ((lp != null) && ((lp instanceof TableLayout.LayoutParams))) {
                TableLayout.LayoutParams linearLayoutParams = (TableLayout.LayoutParams) lp;

                linearLayoutParams.width = Displays.getAdaptValue(linearLayoutParams.width);
                linearLayoutParams.height = Displays.getAdaptValue(linearLayoutParams.height);
                linearLayoutParams.leftMargin = Displays.getAdaptValue(linearLayoutParams.leftMargin);

                linearLayoutParams.topMargin = Displays.getAdaptValue(linearLayoutParams.topMargin);
                linearLayoutParams.bottomMargin = Displays.getAdaptValue(linearLayoutParams.bottomMargin);
                linearLayoutParams.rightMargin = Displays.getAdaptValue(linearLayoutParams.rightMargin);

                setPadding(Displays.getAdaptValue(getPaddingLeft()), Displays.getAdaptValue(getPaddingTop()), Displays.getAdaptValue(getPaddingRight()), Displays.getAdaptValue(getPaddingBottom()));
                setLayoutParams(linearLayoutParams);

            }
            else if ((lp != null) && ((lp instanceof ConstraintLayout.LayoutParams))) {
                ConstraintLayout.LayoutParams linearLayoutParams = (ConstraintLayout.LayoutParams) lp;

                linearLayoutParams.width = Displays.getAdaptValue(linearLayoutParams.width);
                linearLayoutParams.height = Displays.getAdaptValue(linearLayoutParams.height);
                linearLayoutParams.leftMargin = Displays.getAdaptValue(linearLayoutParams.leftMargin);

                linearLayoutParams.topMargin = Displays.getAdaptValue(linearLayoutParams.topMargin);
                linearLayoutParams.bottomMargin = Displays.getAdaptValue(linearLayoutParams.bottomMargin);
                linearLayoutParams.rightMargin = Displays.getAdaptValue(linearLayoutParams.rightMargin);

                setPadding(Displays.getAdaptValue(getPaddingLeft()), Displays.getAdaptValue(getPaddingTop()), Displays.getAdaptValue(getPaddingRight()), Displays.getAdaptValue(getPaddingBottom()));
                setLayoutParams(linearLayoutParams);

            }
            // Uses the start and end values read before the branches. Example: a saved end of 16
            // becomes Displays.getAdaptValue(16), adapted exactly once.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
                marginLayoutParams.setMarginStart(Displays.getAdaptValue(marginStart));
                marginLayoutParams.setMarginEnd(Displays.getAdaptValue(marginEnd));
            }
            // Set after all steps, so only the first attach of this instance adapts.
            this.firstMeasure = false;
        }
        super.onAttachedToWindow();
    }

    /**
     * Only forwards to ViewPager; no other code here reacts to scroll changes.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }


    /**
     * Returns ViewPager's own key handling result unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only turns touch-mode focus and clickability on; a pager that is not focusable after
     * construction keeps their defaults.
     */
    private void initPro() {
        if (isFocusable()) {
            setFocusableInTouchMode(true);
            setClickable(true);
        }
    }


    /**
     * Keeps touch-mode focus and clickability equal to focusability after every later change.
     */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        setFocusableInTouchMode(focusable);
        setClickable(focusable);
    }

    /**
     * Reacts only when the pointer enters the pager. It calls requestFocus on the pager itself,
     * never on a child, and only if the pager is focusable and Utils.isVisible(this) returns true.
     */
    @Override
    public void onHoverChanged(boolean hovered) {
        super.onHoverChanged(hovered);
        if (hovered && isFocusable() && Utils.isVisible(this)) {
            requestFocus();
        }

    }

}
