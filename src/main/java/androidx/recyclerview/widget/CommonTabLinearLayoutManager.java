package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * Layout manager of CommonTabRecyclerView. When a tab takes focus the list scrolls so that the
 * tab ends up either centred (selectedItemCentered) or at least selectedItemOffsetStart from the
 * start edge and selectedItemOffsetEnd from the end edge; a tab already inside that window does
 * not scroll the list.
 */
public class CommonTabLinearLayoutManager extends LinearLayoutManager {

    private boolean mSelectedItemCentered;
    private int mSelectedItemOffsetStart;
    private int mSelectedItemOffsetEnd;

    public CommonTabLinearLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setSelectedItemCentered(boolean selectedItemCentered) {
        mSelectedItemCentered = selectedItemCentered;
    }

    public boolean isSelectedItemCentered() {
        return mSelectedItemCentered;
    }

    public void setSelectedItemOffsetStart(int offsetStart) {
        mSelectedItemOffsetStart = offsetStart;
    }

    public void setSelectedItemOffsetEnd(int offsetEnd) {
        mSelectedItemOffsetEnd = offsetEnd;
    }

    public int getSelectedItemOffsetStart() {
        return mSelectedItemOffsetStart;
    }

    public int getSelectedItemOffsetEnd() {
        return mSelectedItemOffsetEnd;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
                                                 boolean immediate, boolean focusedChildVisible) {
        int[] amount = scrollAmount(child, rect);
        int dx = amount[0];
        int dy = amount[1];
        if (dx == 0 && dy == 0) {
            return false;
        }
        if (immediate) {
            parent.scrollBy(dx, dy);
        } else {
            parent.smoothScrollBy(dx, dy);
        }
        return true;
    }

    /**
     * The scroll that puts the child where the tabs want it: {dx, dy}, only along the orientation.
     */
    int[] scrollAmount(View child, Rect rect) {
        int[] out = new int[2];
        boolean horizontal = canScrollHorizontally();
        int parentStart = horizontal ? getPaddingLeft() : getPaddingTop();
        int parentEnd = horizontal ? getWidth() - getPaddingRight() : getHeight() - getPaddingBottom();
        int childStart = horizontal ? child.getLeft() + rect.left - child.getScrollX()
                : child.getTop() + rect.top - child.getScrollY();
        int childSize = horizontal ? rect.width() : rect.height();
        int childEnd = childStart + childSize;
        int d;
        if (mSelectedItemCentered) {
            d = childStart - (parentStart + (parentEnd - parentStart - childSize) / 2);
        } else {
            int offStart = Math.min(0, childStart - parentStart - mSelectedItemOffsetStart);
            int offEnd = Math.max(0, childEnd - parentEnd + mSelectedItemOffsetEnd);
            d = offStart != 0 ? offStart : offEnd;
        }
        if (horizontal) {
            out[0] = d;
        } else {
            out[1] = d;
        }
        return out;
    }
}
