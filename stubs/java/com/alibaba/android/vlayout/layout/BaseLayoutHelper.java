// Stand-in for vlayout's (com.alibaba.android:vlayout) BaseLayoutHelper: background colour, aspect
// ratio, the area of a layout step and the placing of children for the concrete helpers.
package com.alibaba.android.vlayout.layout;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutManagerHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;

public abstract class BaseLayoutHelper extends MarginLayoutHelper {
    protected int mBgColor;
    protected float mAspectRatio = Float.NaN;
    /** The area that this helper's children took in the last layout, margins excluded. */
    protected final Rect mLayoutRegion = new Rect();

    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    public Rect getLayoutRegion() {
        return mLayoutRegion;
    }

    @Override
    public void doLayout(RecyclerView.Recycler recycler, RecyclerView.State state,
                         VirtualLayoutManager.LayoutStateWrapper layoutState, LayoutChunkResult result,
                         LayoutManagerHelper helper) {
        if (getRange() != null && layoutState.getCurrentPosition() == getRange().getLower()) {
            mLayoutRegion.setEmpty();
        }
        layoutViews(recycler, state, layoutState, result, helper);
    }

    public abstract void layoutViews(RecyclerView.Recycler recycler, RecyclerView.State state,
                                     VirtualLayoutManager.LayoutStateWrapper layoutState,
                                     LayoutChunkResult result, LayoutManagerHelper helper);

    /** The next view of the layout state, added to the list. */
    protected View nextView(RecyclerView.Recycler recycler, VirtualLayoutManager.LayoutStateWrapper layoutState,
                            LayoutManagerHelper helper, LayoutChunkResult result) {
        View view = layoutState.next(recycler);
        helper.addChildView(layoutState, view);
        return view;
    }

    /**
     * The area of one layout step of mainAxisSize along the scroll axis, inside this helper's
     * margins and paddings, starting at the layout state's offset.
     */
    protected void calculateRect(int mainAxisSize, Rect areaRect,
                                 VirtualLayoutManager.LayoutStateWrapper layoutState, LayoutManagerHelper helper) {
        // Unlike vlayout, which marks the step finished and returns null when the layout state has
        // no next view, this stub hands a null view on to addChildView and never sets mFinished.
        if (helper.getOrientation() == VirtualLayoutManager.VERTICAL) {
            areaRect.left = helper.getPaddingLeft() + mMarginLeft + mPaddingLeft;
            areaRect.right = helper.getPaddingLeft() + helper.getContentWidth() - mMarginRight - mPaddingRight;
            if (layoutState.getLayoutDirection() == VirtualLayoutManager.LayoutStateWrapper.LAYOUT_START) {
                areaRect.bottom = layoutState.getOffset() - mMarginBottom - mPaddingBottom;
                areaRect.top = areaRect.bottom - mainAxisSize;
            } else {
                areaRect.top = layoutState.getOffset() + mMarginTop + mPaddingTop;
                areaRect.bottom = areaRect.top + mainAxisSize;
            }
        } else {
            areaRect.top = helper.getPaddingTop() + mMarginTop + mPaddingTop;
            areaRect.bottom = helper.getPaddingTop() + helper.getContentHeight() - mMarginBottom - mPaddingBottom;
            if (layoutState.getLayoutDirection() == VirtualLayoutManager.LayoutStateWrapper.LAYOUT_START) {
                areaRect.right = layoutState.getOffset() - mMarginRight - mPaddingRight;
                areaRect.left = areaRect.right - mainAxisSize;
            } else {
                areaRect.left = layoutState.getOffset() + mMarginLeft + mPaddingLeft;
                areaRect.right = areaRect.left + mainAxisSize;
            }
        }
    }

    protected void layoutChildWithMargin(View child, int left, int top, int right, int bottom, LayoutManagerHelper helper) {
        helper.layoutChildWithMargins(child, left, top, right, bottom);
        if (mLayoutRegion.isEmpty()) {
            mLayoutRegion.set(left, top, right, bottom);
        } else {
            mLayoutRegion.union(left, top, right, bottom);
        }
    }

    /** Marks the step focusable when one of the views can take focus. */
    protected void handleStateOnResult(LayoutChunkResult result, View... views) {
        // This stub only sets mFocusable, while vlayout also sets mIgnoreConsumed when a view's
        // item is removed or changed.
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null && view.isFocusable()) {
                result.mFocusable = true;
            }
        }
    }
}
