/*
 * Extends the support grid layout manager only to add a lookup of the adapter position held by its
 * last attached child view; construction and layout are left to GridLayoutManager.
 */
package com.evvidor.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class GridLayoutManagerNew extends GridLayoutManager {

    public GridLayoutManagerNew(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridLayoutManagerNew(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public GridLayoutManagerNew(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns 0 when no children are attached, which is the same value a real first position would
     * give.
     */
    public int getLastVisiblePosition() {
        int childCount = getChildCount();
        if (childCount == 0) {
            return 0;
        } else {
            return getPosition(getChildAt(childCount - 1));
        }
    }
}
