// Stand-in for vlayout's (com.alibaba.android:vlayout) LayoutHelper: the Central build is made on
// the old support RecyclerView, the app's code on androidx. A LayoutHelper lays out one range of
// adapter positions (one card) for VirtualLayoutManager.
package com.alibaba.android.vlayout;

import android.util.Range;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.LayoutChunkResult;

public abstract class LayoutHelper {
    private int mItemCount;
    private Range<Integer> mRange;

    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    public int getItemCount() {
        return mItemCount;
    }

    /** Sets the inclusive range of adapter positions that this helper lays out. */
    public void setRange(int start, int end) {
        if (end < start) {
            throw new IllegalArgumentException("end should be larger or equal to start");
        }
        mRange = Range.create(start, end);
        onRangeChange(start, end);
    }

    public Range<Integer> getRange() {
        return mRange;
    }

    public void onRangeChange(int start, int end) {
    }

    public boolean isOutOfRange(int position) {
        return mRange == null || !mRange.contains(position);
    }

    /** Lays out the next chunk of this helper's children from layoutState; see BaseLayoutHelper. */
    public abstract void doLayout(RecyclerView.Recycler recycler, RecyclerView.State state,
                                  VirtualLayoutManager.LayoutStateWrapper layoutState,
                                  LayoutChunkResult result, LayoutManagerHelper helper);

    public int computeAlignOffset(int offset, boolean isLayoutEnd, boolean useAnchor, LayoutManagerHelper helper) {
        return 0;
    }

    /** Called after each full layout with the helper's views laid out. */
    public void afterLayout(LayoutManagerHelper helper) {
    }

    public boolean isFixLayout() {
        return false;
    }

    public View getFixedView() {
        return null;
    }
}
