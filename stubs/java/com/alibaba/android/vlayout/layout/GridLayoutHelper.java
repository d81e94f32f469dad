// Stand-in for vlayout's (com.alibaba.android:vlayout) GridLayoutHelper: children in rows of
// spanCount equal (or weighted) columns, one row a layout step; a header or footer child takes
// a whole row.
package com.alibaba.android.vlayout.layout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutManagerHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.Arrays;

public class GridLayoutHelper extends AbstractFullFillLayoutHelper {
    private int mSpanCount;
    private int mHGap;
    private int mVGap;
    private float[] mWeights = new float[0];

    public GridLayoutHelper(int spanCount) {
        this(spanCount, 0);
    }

    public GridLayoutHelper(int spanCount, int itemCount) {
        setSpanCount(spanCount);
        setItemCount(itemCount);
    }

    public void setSpanCount(int spanCount) {
        // Counts below 1 become 1 in this stub, while vlayout throws IllegalArgumentException.
        mSpanCount = Math.max(1, spanCount);
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setGap(int gap) {
        mHGap = gap;
        mVGap = gap;
    }

    public void setHGap(int hGap) {
        mHGap = hGap;
    }

    public void setVGap(int vGap) {
        mVGap = vGap;
    }

    /** Column widths in percent; columns without a weight share what is left. */
    public void setWeights(float[] weights) {
        mWeights = weights != null ? Arrays.copyOf(weights, weights.length) : new float[0];
    }

    private boolean isFullRow(int position) {
        return hasHeader && position == getRange().getLower()
                || hasFooter && position == getRange().getUpper() && getItemCount() > 1;
    }

    @Override
    public void layoutViews(RecyclerView.Recycler recycler, RecyclerView.State state,
                            VirtualLayoutManager.LayoutStateWrapper layoutState, LayoutChunkResult result,
                            LayoutManagerHelper helper) {
        int position = layoutState.getCurrentPosition();
        if (isOutOfRange(position)) {
            return;
        }
        boolean startLine = position == getRange().getLower();
        int span = isFullRow(position) ? 1 : mSpanCount;
        View[] row = new View[span];
        int n = 0;
        while (n < span && !isOutOfRange(layoutState.getCurrentPosition())
                && (n == 0 || !isFullRow(layoutState.getCurrentPosition()))) {
            row[n++] = nextView(recycler, layoutState, helper, result);
        }
        boolean endLine = isOutOfRange(layoutState.getCurrentPosition());

        int width = helper.getContentWidth() - getHorizontalMargin() - getHorizontalPadding();
        int[] widths = columnWidths(span, width - mHGap * (span - 1));
        int rowHeight = 0;
        for (int i = 0; i < n; i++) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) row[i].getLayoutParams();
            int heightSpec = !Float.isNaN(mAspectRatio) && span > 1
                    ? View.MeasureSpec.makeMeasureSpec((int) (widths[i] / mAspectRatio), View.MeasureSpec.EXACTLY)
                    : helper.getChildMeasureSpec(helper.getContentHeight(), lp.height, true);
            helper.measureChildWithMargins(row[i], View.MeasureSpec.makeMeasureSpec(widths[i], View.MeasureSpec.EXACTLY), heightSpec);
            rowHeight = Math.max(rowHeight, row[i].getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        int top = layoutState.getOffset() + (startLine ? mMarginTop + mPaddingTop : 0);
        int x = helper.getPaddingLeft() + mMarginLeft + mPaddingLeft;
        for (int i = 0; i < n; i++) {
            layoutChildWithMargin(row[i], x, top, x + widths[i], top + rowHeight, helper);
            x += widths[i] + mHGap;
        }
        result.mConsumed = rowHeight + (startLine ? mMarginTop + mPaddingTop : 0)
                + (endLine ? mMarginBottom + mPaddingBottom : mVGap);
        handleStateOnResult(result, row);
    }

    private int[] columnWidths(int span, int space) {
        int[] widths = new int[span];
        if (span == 1) {
            widths[0] = space;
            return widths;
        }
        int used = 0;
        int unweighted = 0;
        for (int i = 0; i < span; i++) {
            if (i < mWeights.length && !Float.isNaN(mWeights[i]) && mWeights[i] > 0) {
                widths[i] = (int) (space * mWeights[i] / 100f + 0.5f);
                used += widths[i];
            } else {
                widths[i] = -1;
                unweighted++;
            }
        }
        int each = unweighted > 0 ? Math.max(0, space - used) / unweighted : 0;
        for (int i = 0; i < span; i++) {
            if (widths[i] < 0) {
                widths[i] = each;
            }
        }
        return widths;
    }
}
