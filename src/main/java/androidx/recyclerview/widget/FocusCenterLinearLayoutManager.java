/*
 * Keeps the focused item of a linear list centred along its scroll axis. On each focus request,
 * onRequestChildFocus stores half the space left around the child as start and end offsets. The
 * scroll that follows is computed as if the visible area were shrunk by those offsets, so the
 * smallest scroll that brings the child inside lands it in the middle.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class FocusCenterLinearLayoutManager extends LinearLayoutManager {

    /**
     * Inset from each edge that a child must clear. Both are zero until the first focus request,
     * which gives the stock minimum scroll, and both are rewritten on every focus request.
     */
    private int mSelectedItemOffsetStart = 0;
    private int mSelectedItemOffsetEnd = 0;


    public FocusCenterLinearLayoutManager(Context context) {
        super(context);
    }

    public FocusCenterLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FocusCenterLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }



    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        int dtWHeight;
        int childWHeight;
        if (canScrollVertically()) {
            dtWHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            childWHeight = getDecoratedMeasuredHeight(child);
        } else {
            dtWHeight = getWidth() - getPaddingLeft() - getPaddingRight();
            childWHeight = getDecoratedMeasuredWidth(child);
        }
        // Free space beside the child along the scroll axis, halved. For example, 1080 px of
        // padded height and a 200 px child give (1080 - 200) / 2 = 440. A child larger than the
        // viewport makes the offset negative.
        mSelectedItemOffsetStart = dtWHeight - childWHeight;
        mSelectedItemOffsetStart = mSelectedItemOffsetStart / 2;
        mSelectedItemOffsetEnd = mSelectedItemOffsetStart;
        // Set before delegating so the scroll computed for this focus change already uses the new
        // offsets.
        return super.onRequestChildFocus(parent, state, child, focused);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        int[] scrollAmount = getChildRectangleOnScreenScrollAmount(parent, child, rect, immediate);
        int dx = scrollAmount[0];
        int dy = scrollAmount[1];

        // No scroll happens when nothing would move, or when the focused child is visible now but
        // would leave the padded area after scrolling.
        if ((focusedChildVisible && !isFocusedChildVisibleAfterScrolling(parent, dx, dy)) || (dx == 0 && dy == 0)) {
            return false;
        }
        if (immediate) {
            parent.scrollBy(dx, dy);
        } else {
            parent.smoothScrollBy(dx, dy);
        }
        return true;
    }

    private int[] getChildRectangleOnScreenScrollAmount(RecyclerView parent, View child, Rect rect, boolean immediate) {
        int[] out = new int[2];
        final int parentLeft = getPaddingLeft();
        final int parentTop = getPaddingTop();
        final int parentRight = getWidth() - getPaddingRight();
        final int parentBottom = getHeight() - getPaddingBottom();
        final int childLeft = child.getLeft() + rect.left - child.getScrollX();
        final int childTop = child.getTop() + rect.top - child.getScrollY();
        final int childRight = childLeft + rect.width();
        final int childBottom = childTop + rect.height();

        // The same two offsets shrink both axes. Vertical example: top 0, bottom 1080, offset 440,
        // child 600 to 800. offScreenTop is 0 and offScreenBottom is 800 - 1080 + 440 = 160, so dy
        // = min(600, 160) = 160 and the child's top ends at 440.
        final int offScreenLeft = Math.min(0, childLeft - parentLeft - mSelectedItemOffsetStart);
        final int offScreenTop = Math.min(0, childTop - parentTop - mSelectedItemOffsetStart);
        final int offScreenRight = Math.max(0, childRight - parentRight + mSelectedItemOffsetEnd);
        final int offScreenBottom = Math.max(0, childBottom - parentBottom + mSelectedItemOffsetEnd);
        final int dx;
        // Right-edge overflow wins in right-to-left layouts; otherwise left-edge overflow wins.
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            dx = offScreenRight != 0 ? offScreenRight : Math.max(offScreenLeft, childRight - parentRight);
        } else {
            dx = offScreenLeft != 0 ? offScreenLeft : Math.min(childLeft - parentLeft, offScreenRight);
        }
        final int dy = offScreenTop != 0 ? offScreenTop : Math.min(childTop - parentTop, offScreenBottom);
        out[0] = dx;
        out[1] = dy;
        return out;
    }

    private boolean isFocusedChildVisibleAfterScrolling(RecyclerView parent, int dx, int dy) {
        final View focusedChild = parent.getFocusedChild();
        if (focusedChild == null) {
            return false;
        }
        final int parentLeft = getPaddingLeft();
        final int parentTop = getPaddingTop();
        final int parentRight = getWidth() - getPaddingRight();
        final int parentBottom = getHeight() - getPaddingBottom();

        // Reuses the parent's scratch rect, which is reachable because this class sits in the
        // RecyclerView package.
        final Rect mTempRect = parent.mTempRect;
        getDecoratedBoundsWithMargins(focusedChild, mTempRect);
        // True only if the child's decorated bounds, shifted by the pending scroll, still overlap
        // the padded area.
        return mTempRect.left - dx < parentRight
                && mTempRect.right - dx > parentLeft
                && mTempRect.top - dy < parentBottom
                && mTempRect.bottom - dy > parentTop;
    }


}
