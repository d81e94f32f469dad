/*
 * Extends RecyclerView with the same one-time scaling of size, margins and padding on first
 * attach, plus focus and hover handling for its items. Every constructor installs a drawing-order
 * callback that asks getSelectedChildPosition for the focused child's index among attached
 * children and swaps it with the last index, so that child is drawn after the rest. Hovering over
 * a focusable list moves focus to its focused child or to the list itself, and scroll-into-view
 * requests for hovered children are refused. The remaining methods keep focus-related flags in
 * step and report attached positions or how much of a child is shown.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.display.Displays;

public class CRecyclerView extends RecyclerView {
    /**
     * Guards the scaling in onAttachedToWindow so it runs on the first attach only; it is never
     * reset.
     */
    private boolean firstMeasure = true;

    /**
     * Superclass setup runs first so focusability read from attributes is known to initPro, then
     * the drawing-order callback is installed.
     */
    public CRecyclerView(@NonNull Context context) {
        super(context);
        initPro();
        setChildDrawingOrderCallback();

    }

    public CRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPro();
        setChildDrawingOrderCallback();
    }

    public CRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPro();
        setChildDrawingOrderCallback();
    }

    /**
     * Same one-time pass as the other widgets: a listed params type gets width, height and margins
     * rewritten and padding scaled, and the flag is cleared even when no branch matched.
     */
    @Override
    protected void onAttachedToWindow() {
        if (firstMeasure) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null && lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                params.width = Displays.getAdaptValue(params.width);
                params.height = Displays.getAdaptValue(params.height);
                params.leftMargin = Displays.getAdaptValue(params.leftMargin);
                params.topMargin = Displays.getAdaptValue(params.topMargin);
                params.bottomMargin = Displays.getAdaptValue(params.bottomMargin);
                params.rightMargin = Displays.getAdaptValue(params.rightMargin);
                setPadding(Displays.getAdaptValue(getPaddingLeft()),
                        Displays.getAdaptValue(getPaddingTop()),
                        Displays.getAdaptValue(getPaddingRight()),
                        Displays.getAdaptValue(getPaddingBottom())
                );
                setLayoutParams(params);
            } else if (lp != null && lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
                params.width = Displays.getAdaptValue(params.width);
                params.height = Displays.getAdaptValue(params.height);
                params.leftMargin = Displays.getAdaptValue(params.leftMargin);
                params.topMargin = Displays.getAdaptValue(params.topMargin);
                params.bottomMargin = Displays.getAdaptValue(params.bottomMargin);
                params.rightMargin = Displays.getAdaptValue(params.rightMargin);
                setPadding(Displays.getAdaptValue(getPaddingLeft()),
                        Displays.getAdaptValue(getPaddingTop()),
                        Displays.getAdaptValue(getPaddingRight()),
                        Displays.getAdaptValue(getPaddingBottom())
                );
                setLayoutParams(params);
            } else if (lp != null && lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                params.width = Displays.getAdaptValue(params.width);
                params.height = Displays.getAdaptValue(params.height);
                params.leftMargin = Displays.getAdaptValue(params.leftMargin);
                params.topMargin = Displays.getAdaptValue(params.topMargin);
                params.bottomMargin = Displays.getAdaptValue(params.bottomMargin);
                params.rightMargin = Displays.getAdaptValue(params.rightMargin);
                setPadding(Displays.getAdaptValue(getPaddingLeft()),
                        Displays.getAdaptValue(getPaddingTop()),
                        Displays.getAdaptValue(getPaddingRight()),
                        Displays.getAdaptValue(getPaddingBottom())
                );
                setLayoutParams(params);
            } else if (lp != null && lp instanceof AbsoluteLayout.LayoutParams) {
                AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) getLayoutParams();
                params.width = Displays.getAdaptValue(params.width);
                params.height = Displays.getAdaptValue(params.height);
                setPadding(Displays.getAdaptValue(getPaddingLeft()),
                        Displays.getAdaptValue(getPaddingTop()),
                        Displays.getAdaptValue(getPaddingRight()),
                        Displays.getAdaptValue(getPaddingBottom())
                );
                setLayoutParams(params);
            } else if (lp != null && lp instanceof TableLayout.LayoutParams) {
                TableLayout.LayoutParams params = (TableLayout.LayoutParams) getLayoutParams();
                params.width = Displays.getAdaptValue(params.width);
                params.height = Displays.getAdaptValue(params.height);
                params.leftMargin = Displays.getAdaptValue(params.leftMargin);
                params.topMargin = Displays.getAdaptValue(params.topMargin);
                params.bottomMargin = Displays.getAdaptValue(params.bottomMargin);
                params.rightMargin = Displays.getAdaptValue(params.rightMargin);
                setPadding(Displays.getAdaptValue(getPaddingLeft()),
                        Displays.getAdaptValue(getPaddingTop()),
                        Displays.getAdaptValue(getPaddingRight()),
                        Displays.getAdaptValue(getPaddingBottom())
                );
                setLayoutParams(params);
            } else if (lp != null && lp instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
                params.width = Displays.getAdaptValue(params.width);
                params.height = Displays.getAdaptValue(params.height);
                params.leftMargin = Displays.getAdaptValue(params.leftMargin);
                params.topMargin = Displays.getAdaptValue(params.topMargin);
                params.bottomMargin = Displays.getAdaptValue(params.bottomMargin);
                params.rightMargin = Displays.getAdaptValue(params.rightMargin);
                setPadding(Displays.getAdaptValue(getPaddingLeft()),
                        Displays.getAdaptValue(getPaddingTop()),
                        Displays.getAdaptValue(getPaddingRight()),
                        Displays.getAdaptValue(getPaddingBottom())
                );
                setLayoutParams(params);
            }
            // Start and end margins are separate from left and right, so when set they are scaled
            // here for every margin params type.
            if (lp instanceof ViewGroup.MarginLayoutParams
                    && ((ViewGroup.MarginLayoutParams) lp).isMarginRelative()) {
                MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
                params.setMarginStart(Displays.getAdaptValue(params.getMarginStart()));
                params.setMarginEnd(Displays.getAdaptValue(params.getMarginEnd()));
            }
            firstMeasure = false;
        }
        super.onAttachedToWindow();
    }

    /**
     * Turns the focused child's adapter position into an index among attached children by
     * subtracting the first child's adapter position: first child at 10 and focus at 13 gives 3.
     * Returns -1 when no child is attached or none holds focus; the result equals the child index
     * only when attached children are in consecutive adapter order.
     */
    public int getSelectedChildPosition() {
        final int count = getChildCount();
        View child = getFocusedChild();
        return count > 0 && child != null ?
                getChildAdapterPosition(child) - getChildAdapterPosition(getChildAt(0)) : -1;
    }
    /**
     * Private no-argument method that installs the callback through RecyclerView's public setter,
     * which switches on custom child drawing order when a callback is given.
     */
    private void setChildDrawingOrderCallback() {
        setChildDrawingOrderCallback(new ChildDrawingOrderCallback() {
            @Override
            public int onGetChildDrawingOrder(int childCount, int i) {
                int selectedPos = getSelectedChildPosition();
                if (selectedPos < 0) return i;
                int lastIndex = childCount - 1;
                // Swaps the selected child with the last drawing slot so it paints on top. With 5
                // children and selection 2, slots 0, 1 and 3 map to themselves, slot 2 maps to 4
                // and slot 4 maps to 2. A selection beyond the last index leaves the order
                // unchanged.
                if (i == lastIndex) {
                    return selectedPos <= i ? selectedPos : i;
                } else if (i != selectedPos) {
                    return i;
                } else {
                    return lastIndex;
                }
            }
        });
    }

    /**
     * Refuses with false for a hovered child, so no scroll is made to show it; every other request
     * goes to RecyclerView.
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        if (child.isHovered()) return false;
        return super.requestChildRectangleOnScreen(child, rectangle, immediate);
    }

    /**
     * Classifies where child sits vertically in recyclerView, then asks for a scroll to position
     * i. Returns 2 when fully inside, 1 when cut at the top, 3 when cut at the bottom, 0
     * otherwise. The child is measured before scrollToPosition, which takes effect on a later
     * layout, so the type describes the position before scrolling.
     */
    public int setParame(int item, View child, int i, RecyclerView recyclerView) {
        int itemTop = child.getTop();
        int itemHeight = child.getHeight();
        int rvHeight = recyclerView.getHeight();
        int maxHeight = child.getHeight() * item;
        int lastPaddingHeight = child.getHeight() * (item - 1);
        int bottomLine = maxHeight - rvHeight;
        // topLine reduces to rvHeight minus itemHeight, since item cancels out. With itemHeight
        // 100, rvHeight 450 and item 5: maxHeight 500, lastPaddingHeight 400, bottomLine 50,
        // topLine 350; a child top of 120 gives 2, -40 gives 1, 400 gives 3 and 450 gives 0.
        int topLine = lastPaddingHeight - bottomLine;

        recyclerView.scrollToPosition(i); //RecyclerView include ListView 定位到具体的某一个item
        if (itemTop >= 0 && itemTop <= topLine) {//界面完全显示一个item情况  type 2
            return 2;
        } else if (itemTop > -itemHeight && itemTop < 0) {//item顶部那条线处于负数和0之间，即可以水平方向看见半条以上的item，向下滚动   type 1
            return 1;
        } else if (itemTop > topLine && itemTop < rvHeight) {//最后两个item都部分显示情况  type 3
            return 3;
        }
        return 0;
    }
    /**
     * Takes the child at index 0; returns 0 when nothing is attached, the same value as a real
     * first position 0.
     */
    public int getFirstVisiblePosition() {
        if (getChildCount() == 0)
            return 0;
        return getChildLayoutPosition(getChildAt(0));
    }

    /**
     * Takes the child at the highest index; also 0 when nothing is attached.
     */
    public int getLastVisiblePosition() {
        int childCount = getChildCount();
        if (childCount == 0)
            return 0;
        return getChildLayoutPosition(getChildAt(childCount - 1));
    }
    /**
     * True only when an adapter is set and lastItem is its final index; with 10 items only 9
     * qualifies, and an empty adapter never matches because lastItem must be non-negative.
     */
    public boolean isLastPosition(int lastItem){
        if(getAdapter()==null){
            return false;
        }
        return (getAdapter().getItemCount()-1 == lastItem && lastItem >= 0);
    }
    /**
     * A list that is focusable after superclass construction also becomes focusable in touch mode
     * and clickable.
     */
    private void initPro(){
        if(isFocusable()){
            setFocusableInTouchMode(true);
            setClickable(true);
        }
    }
    /**
     * Keeps the three flags matching, so turning focus off also makes the list non-clickable and
     * unfocusable in touch mode.
     */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        setFocusableInTouchMode(focusable);
        setClickable(focusable);
    }
    /**
     * Only the start of a hover on a focusable list moves focus; hover exit does nothing.
     */
    @Override
    public void onHoverChanged(boolean hovered) {
        super.onHoverChanged(hovered);
        if (hovered && isFocusable()) {
            View view=getFocusedChild();
            if(view!=null){
                // requestFocusFromTouch leaves touch mode before asking for focus, so the item
                // shows as focused while the pointer is over the list; without a focused child the
                // list itself takes focus.
                view.requestFocusFromTouch();
                view.requestFocus();
            }else {
                requestFocus();
            }
        }
    }
}
