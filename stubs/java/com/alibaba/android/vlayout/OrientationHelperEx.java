// Stand-in for vlayout's (com.alibaba.android:vlayout) OrientationHelperEx: sizes of children along
// the scroll direction (main) and across it (other), margins and decorations included.
package com.alibaba.android.vlayout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OrientationHelperEx {
    protected final VirtualLayoutManager mLayoutManager;

    private OrientationHelperEx(VirtualLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public abstract int getDecoratedStart(View view);

    public abstract int getDecoratedEnd(View view);

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getStartAfterPadding();

    public abstract int getEndAfterPadding();

    public int getTotalSpace() {
        return getEndAfterPadding() - getStartAfterPadding();
    }

    /**
     * Any orientation other than VERTICAL gets the horizontal helper in this stub, where vlayout's
     * class, like RecyclerView's OrientationHelper, throws IllegalArgumentException for an
     * orientation that is neither VERTICAL nor HORIZONTAL.
     */
    public static OrientationHelperEx createOrientationHelper(VirtualLayoutManager lm, int orientation) {
        return orientation == VirtualLayoutManager.VERTICAL ? createVerticalHelper(lm) : createHorizontalHelper(lm);
    }

    public static OrientationHelperEx createVerticalHelper(final VirtualLayoutManager lm) {
        return new OrientationHelperEx(lm) {
            @Override
            public int getDecoratedStart(View view) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                return lm.getDecoratedTop(view) - lp.topMargin;
            }

            @Override
            public int getDecoratedEnd(View view) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                return lm.getDecoratedBottom(view) + lp.bottomMargin;
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                return lm.getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                return lm.getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            }

            @Override
            public int getStartAfterPadding() {
                return lm.getPaddingTop();
            }

            @Override
            public int getEndAfterPadding() {
                return lm.getHeight() - lm.getPaddingBottom();
            }
        };
    }

    public static OrientationHelperEx createHorizontalHelper(final VirtualLayoutManager lm) {
        return new OrientationHelperEx(lm) {
            @Override
            public int getDecoratedStart(View view) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                return lm.getDecoratedLeft(view) - lp.leftMargin;
            }

            @Override
            public int getDecoratedEnd(View view) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                return lm.getDecoratedRight(view) + lp.rightMargin;
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                return lm.getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                return lm.getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            }

            @Override
            public int getStartAfterPadding() {
                return lm.getPaddingLeft();
            }

            @Override
            public int getEndAfterPadding() {
                return lm.getWidth() - lm.getPaddingRight();
            }
        };
    }
}
