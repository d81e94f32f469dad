/*
 * A TvRecyclerView that scales its layout params, margins and padding once, on first attach,
 * through Displays.getAdaptValue, and adds focus and position helpers. The constructors turn the
 * focusable state into touch-mode focus and clickability, and setFocusable keeps those three flags
 * in step afterwards. When the pointer hovers over the list, focus goes back to its focused child
 * or to the list itself. A child under the pointer is refused the usual scroll-into-view request.
 * The remaining methods report positions of attached children.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.TvRecyclerView;

import cn.evvidor.core.common.display.Displays;

public class CTvRecyclerView extends TvRecyclerView {


    /**
     * Guards the one-time adaptation in onAttachedToWindow. Each step rescales the current values,
     * so a second run would scale them again.
     */
    private boolean firstMeasure = true;


    public CTvRecyclerView(Context context) {
        super(context);
        // Runs after super so that isFocusable already reflects the attributes; the no-argument
        // setChildDrawingOrderCallback comes from a superclass and follows in every constructor.
        initPro();
        setChildDrawingOrderCallback();
    }


    public CTvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPro();
        setChildDrawingOrderCallback();
    }

    public CTvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPro();
        setChildDrawingOrderCallback();
    }




    /**
     * 首次附加到窗口时按屏幕适配尺寸、边距和内边距
     */
    @Override
    protected void onAttachedToWindow() {
        if (firstMeasure) {
            // Unlike the text view, no text size or line spacing is touched here. Null params, or
            // a params class no branch tests for, leave the size and padding unchanged.
            ViewGroup.LayoutParams lp = getLayoutParams();
            int marginStart = 0;
            int marginEnd = 0;
            // Saved before any branch runs. Example: with a start margin of 30, the step after the
            // branches stores Displays.getAdaptValue(30) instead of adapting a value that a branch
            // may already have adapted.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                marginStart = ((ViewGroup.MarginLayoutParams) lp).getMarginStart();
                marginEnd = ((ViewGroup.MarginLayoutParams) lp).getMarginEnd();
            }
            if ((lp != null) && ((lp instanceof FrameLayout.LayoutParams))) {
                FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams) lp;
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
            // Applied last, to the same params object that setLayoutParams already received.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
                marginLayoutParams.setMarginStart(Displays.getAdaptValue(marginStart));
                marginLayoutParams.setMarginEnd(Displays.getAdaptValue(marginEnd));
            }

            this.firstMeasure = false;
        }
        // The base attach runs every time, after the adaptation on the first attach.
        super.onAttachedToWindow();
    }


    /**
     * Returns the focused child's adapter position minus that of child 0, giving its offset among
     * the attached children. Example: with child 0 at adapter position 10 and focus in the child
     * at 13, the result is 3. getFocusedChild gives the direct child holding focus even when a
     * descendant has it. The result is -1 when there are no children or focus is not inside the
     * list.
     */
    public int getSelectedChildPosition() {
        View focusedChild = getFocusedChild();
        return getChildCount() > 0 && focusedChild != null ? getChildAdapterPosition(focusedChild) - getChildAdapterPosition(getChildAt(0)) : -1;
    }


    /**
     * For a hovered child the method returns false before super runs, so that child's request does
     * not scroll the list; requests from other children scroll as RecyclerView normally does.
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        if (child.isHovered()) {
            return false;
        }
        return super.requestChildRectangleOnScreen(child, rect, immediate);
    }


    /**
     * Classifies where targetView sits in recyclerView, using geometry read before
     * scrollToPosition. childCount comes from the caller, and curChildBottom holds the child's
     * height, not its bottom. Example: height 100, childCount 5 and list height 450 give
     * pixelsUnselectedDown 50 and pixelsUnselectedUp 350. A top of 0..350 then returns 2, -99..-1
     * (cut off at the top) returns 1, 351..449 returns 3, and anything else, such as 450 or -100,
     * returns 0.
     */
    public int setParame(int childCount, View targetView, int positionSelected, RecyclerView recyclerView) {
        final int curChildTop = targetView.getTop();
        final int curChildBottom = targetView.getHeight();
        final int recyclerHeight = recyclerView.getHeight();
        final int pixelsUnselectedDown = targetView.getHeight() * childCount - recyclerView.getHeight();
        final int pixelsUnselectedUp = targetView.getHeight() * (childCount - 1) - pixelsUnselectedDown;
        // Only requests the scroll; the three values used below were captured beforehand, so the
        // result describes the position before scrolling.
        recyclerView.scrollToPosition(positionSelected);
        if (curChildTop >= 0 && curChildTop <= pixelsUnselectedUp) {
            return 2;
        } else if (curChildTop > -curChildBottom && curChildTop < 0) {
            return 1;
        } else if (curChildTop > pixelsUnselectedUp && curChildTop < recyclerHeight) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * 返回当前视图展示出来的第一个item的位置
     */
    @Override
    public int getFirstVisiblePosition() {
        // With no children this returns 0, which a caller cannot tell apart from a first item at
        // position 0. The value is a layout position, not an adapter position, so the two can
        // differ while an adapter update is pending.
        if (getChildCount() == 0) {
            return 0;
        }
        return this.getChildLayoutPosition(getChildAt(0));
    }

    /**
     * 返回当前视图展示出来的最后一个item的位置
     */
    @Override
    public int getLastVisiblePosition() {
        // The child at index childCount - 1 is taken as the last visible one; with no children the
        // result is 0, as above.
        int childCount = getChildCount();
        if (childCount == 0) {
            return 0;
        }
        return this.getChildLayoutPosition(getChildAt(childCount - 1));
    }

    /**
     * 返回给定位置是否为最后的item
     *
     * @return 如果为最后的节点的时候返回true，否则返回false
     */
    public boolean isLastPosition(int position) {
        // A null adapter, a negative position or an empty adapter all give false: with 0 items the
        // last index is -1, which the position >= 0 test excludes. With 8 items only position 7
        // returns true.
        Adapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        } else {
            return getAdapter().getItemCount() - 1 == position && position >= 0;
        }
    }

    /**
     * Only ever turns the two flags on; if the view is not focusable after construction, they keep
     * their defaults.
     */
    private void initPro() {
        if (isFocusable()) {
            setFocusableInTouchMode(true);
            setClickable(true);
        }
    }


    /**
     * Keeps touch-mode focus and clickability equal to focusability, so turning focus off also
     * turns off touch focus and clicks.
     */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        setFocusableInTouchMode(focusable);
        setClickable(focusable);
    }

    /**
     * Acts only when the pointer enters (hovered true) and the list is focusable. A child that
     * already holds focus is asked to take it again, first via requestFocusFromTouch and then
     * requestFocus, so focus comes back to the same item. With no focused child, the list requests
     * focus itself.
     */
    @Override
    public void onHoverChanged(boolean hovered) {
        super.onHoverChanged(hovered);
        if (hovered && isFocusable()) {
            View focuseChild = getFocusedChild();
            if (focuseChild != null) {
                focuseChild.requestFocusFromTouch();
                focuseChild.requestFocus();
            } else {
                requestFocus();
            }

        }

    }



}
