// Stand-in for vlayout's (com.alibaba.android:vlayout) OnePlusNLayoutHelperEx: one large child on
// the left and the other children in two rows on its right (the first row takes the larger half),
// with an optional full-width header row above and footer row below.
package com.alibaba.android.vlayout.layout;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutManagerHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.Arrays;

public class OnePlusNLayoutHelperEx extends AbstractFullFillLayoutHelper {
    private float[] mColWeights = new float[0];
    private float mRowWeight = Float.NaN;
    private final Rect mAreaRect = new Rect();

    public OnePlusNLayoutHelperEx() {
        setItemCount(0);
    }

    public OnePlusNLayoutHelperEx(int itemCount) {
        setItemCount(itemCount);
    }

    /** Widths in percent of the row: [0] the large child, the rest the right-hand cells. */
    public void setColWeights(float[] weights) {
        mColWeights = weights != null ? Arrays.copyOf(weights, weights.length) : new float[0];
    }

    /** Height of the first right-hand row in percent; NaN splits the rows evenly. */
    public void setRowWeight(float weight) {
        mRowWeight = weight;
    }

    private float weight(int i) {
        return i < mColWeights.length ? mColWeights[i] : Float.NaN;
    }

    @Override
    public void layoutViews(RecyclerView.Recycler recycler, RecyclerView.State state,
                            VirtualLayoutManager.LayoutStateWrapper layoutState, LayoutChunkResult result,
                            LayoutManagerHelper helper) {
        if (isOutOfRange(layoutState.getCurrentPosition())) {
            return;
        }
        View[] children = new View[getItemCount()];
        int count = getAllChildren(children, recycler, layoutState, result, helper);
        int first = hasHeader ? 1 : 0;
        int end = hasFooter && count - 1 > first ? count - 1 : count;
        int width = helper.getContentWidth() - getHorizontalMargin() - getHorizontalPadding();
        int left = helper.getPaddingLeft() + mMarginLeft + mPaddingLeft;
        int consumed = 0;
        int top = layoutState.getOffset() + mMarginTop + mPaddingTop;

        if (hasHeader && count > 0) {
            consumed += layoutFullRow(children[0], left, top, width, helper);
        }
        if (end > first) {
            View main = children[first];
            int rest = end - first - 1;
            float w0 = weight(0);
            int mainWidth = rest == 0 ? width : (int) (Float.isNaN(w0) ? width / 2f : width * w0 / 100f);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) main.getLayoutParams();
            int heightSpec = !Float.isNaN(mAspectRatio)
                    ? View.MeasureSpec.makeMeasureSpec((int) (width / mAspectRatio), View.MeasureSpec.EXACTLY)
                    : helper.getChildMeasureSpec(helper.getContentHeight(), lp.height, true);
            helper.measureChildWithMargins(main, View.MeasureSpec.makeMeasureSpec(mainWidth, View.MeasureSpec.EXACTLY), heightSpec);
            int blockHeight = main.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int rowTop = top + consumed;
            layoutChildWithMargin(main, left, rowTop, left + mainWidth, rowTop + blockHeight, helper);
            if (rest > 0) {
                int firstRow = (rest + 1) / 2;
                int secondRow = rest - firstRow;
                int h1 = secondRow == 0 ? blockHeight
                        : (int) (Float.isNaN(mRowWeight) ? blockHeight / 2f : blockHeight * mRowWeight / 100f);
                int h2 = blockHeight - h1;
                int rightWidth = width - mainWidth;
                layoutRow(children, first + 1, firstRow, left + mainWidth, rowTop, rightWidth, h1, 1, helper);
                layoutRow(children, first + 1 + firstRow, secondRow, left + mainWidth, rowTop + h1, rightWidth, h2, 1 + firstRow, helper);
            }
            consumed += blockHeight;
        }
        if (end < count) {
            consumed += layoutFullRow(children[count - 1], left, top + consumed, width, helper);
        }
        result.mConsumed = consumed + getVerticalMargin() + getVerticalPadding();
        handleStateOnResult(result, children);
    }

    private int layoutFullRow(View child, int left, int top, int width, LayoutManagerHelper helper) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        helper.measureChildWithMargins(child, View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                helper.getChildMeasureSpec(helper.getContentHeight(), lp.height, true));
        int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        layoutChildWithMargin(child, left, top, left + width, top + h, helper);
        return h;
    }

    private void layoutRow(View[] children, int from, int n, int left, int top, int width, int height,
                           int weightIndex, LayoutManagerHelper helper) {
        int x = left;
        for (int i = 0; i < n; i++) {
            float w = weight(weightIndex + i);
            int cellWidth = i == n - 1 ? left + width - x : (int) (Float.isNaN(w) ? width / (float) n : width * w / 100f);
            View child = children[from + i];
            helper.measureChildWithMargins(child, View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            layoutChildWithMargin(child, x, top, x + cellWidth, top + height, helper);
            x += cellWidth;
        }
    }
}
