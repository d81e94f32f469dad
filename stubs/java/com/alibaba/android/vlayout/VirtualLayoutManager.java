// Stand-in for vlayout's (com.alibaba.android:vlayout) VirtualLayoutManager, on androidx
// RecyclerView: a vertical layout manager that hands each range of positions to its LayoutHelper.
// This stand-in lays out every item of the list in one pass (no recycling while scrolling) and
// scrolls by moving the laid-out children.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Range;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.LayoutChunkResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VirtualLayoutManager extends RecyclerView.LayoutManager
        implements LayoutManagerHelper, RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final Context mContext;
    private final int mOrientation;
    private final OrientationHelperEx mMainHelper;
    private final OrientationHelperEx mOtherHelper;
    private List<LayoutHelper> mHelpers = new ArrayList<>();
    private final Rect mDecorInsets = new Rect();

    /** How far the content is scrolled, and its total height, from the last layout. */
    private int mScrollOffset;
    private int mContentLength;
    private int mPendingPosition = RecyclerView.NO_POSITION;

    public VirtualLayoutManager(Context context) {
        this(context, VERTICAL);
    }

    public VirtualLayoutManager(Context context, int orientation) {
        mContext = context;
        mOrientation = orientation;
        mMainHelper = OrientationHelperEx.createOrientationHelper(this, orientation);
        mOtherHelper = OrientationHelperEx.createOrientationHelper(this, orientation == VERTICAL ? HORIZONTAL : VERTICAL);
    }

    /**
     * Sets the helpers, in adapter order: each takes the next getItemCount() positions as its
     * range; helpers with no items get no range.
     */
    public void setLayoutHelpers(List<LayoutHelper> helpers) {
        mHelpers = helpers == null ? new ArrayList<>() : new ArrayList<>(helpers);
        int start = 0;
        for (LayoutHelper helper : mHelpers) {
            int count = helper.getItemCount();
            if (count > 0) {
                helper.setRange(start, start + count - 1);
                start += count;
            }
        }
        requestLayout();
    }

    public List<LayoutHelper> getLayoutHelpers() {
        return Collections.unmodifiableList(mHelpers);
    }

    public LayoutHelper findLayoutHelperByPosition(int position) {
        for (LayoutHelper helper : mHelpers) {
            if (!helper.isOutOfRange(position)) {
                return helper;
            }
        }
        return null;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, android.util.AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (state.getItemCount() == 0) {
            mScrollOffset = 0;
            mContentLength = 0;
            return;
        }
        LayoutStateWrapper layoutState = new LayoutStateWrapper();
        layoutState.mOffset = mMainHelper.getStartAfterPadding() - mScrollOffset;
        for (LayoutHelper helper : mHelpers) {
            Range<Integer> range = helper.getRange();
            if (range == null) {
                continue;
            }
            layoutState.mCurrentPosition = range.getLower();
            while (!helper.isOutOfRange(layoutState.mCurrentPosition)
                    && layoutState.hasMore(state)) {
                int before = layoutState.mCurrentPosition;
                LayoutChunkResult result = new LayoutChunkResult();
                helper.doLayout(recycler, state, layoutState, result, this);
                if (!result.mIgnoreConsumed) {
                    layoutState.mOffset += result.mConsumed;
                }
                if (layoutState.mCurrentPosition == before || result.mFinished) {
                    break;
                }
            }
            helper.afterLayout(this);
        }
        mContentLength = layoutState.mOffset + mScrollOffset - mMainHelper.getStartAfterPadding();
        if (mPendingPosition != RecyclerView.NO_POSITION) {
            View target = findViewByPosition(mPendingPosition);
            mPendingPosition = RecyclerView.NO_POSITION;
            if (target != null) {
                scrollBy(mMainHelper.getDecoratedStart(target) - mMainHelper.getStartAfterPadding());
            }
        } else {
            // Keeps the scroll inside the content after it shrank.
            scrollBy(0);
        }
    }

    private int maxScroll() {
        return Math.max(0, mContentLength - mMainHelper.getTotalSpace());
    }

    /** Scrolls by delta clamped to the content; returns the distance moved. */
    private int scrollBy(int delta) {
        int target = Math.max(0, Math.min(maxScroll(), mScrollOffset + delta));
        int moved = target - mScrollOffset;
        if (moved != 0) {
            mScrollOffset = target;
            if (mOrientation == VERTICAL) {
                offsetChildrenVertical(-moved);
            } else {
                offsetChildrenHorizontal(-moved);
            }
        }
        return moved;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return mOrientation == VERTICAL ? scrollBy(dy) : 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return mOrientation == HORIZONTAL ? scrollBy(dx) : 0;
    }

    @Override
    public void scrollToPosition(int position) {
        mPendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        int first = getPosition(getChildAt(0));
        int direction = targetPosition < first ? -1 : 1;
        return mOrientation == VERTICAL ? new PointF(0, direction) : new PointF(direction, 0);
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return mScrollOffset;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return mContentLength;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return mMainHelper.getTotalSpace();
    }

    public int findFirstVisibleItemPosition() {
        int first = RecyclerView.NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getDecoratedBottom(child) > getPaddingTop() && getDecoratedTop(child) < getHeight() - getPaddingBottom()) {
                int p = getPosition(child);
                if (first == RecyclerView.NO_POSITION || p < first) {
                    first = p;
                }
            }
        }
        return first;
    }

    public int findLastVisibleItemPosition() {
        int last = RecyclerView.NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getDecoratedBottom(child) > getPaddingTop() && getDecoratedTop(child) < getHeight() - getPaddingBottom()) {
                last = Math.max(last, getPosition(child));
            }
        }
        return last;
    }

    // ---- LayoutManagerHelper ----

    @Override
    public int getOrientation() {
        return mOrientation;
    }

    @Override
    public int getContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public int getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public OrientationHelperEx getMainOrientationHelper() {
        return mMainHelper;
    }

    @Override
    public OrientationHelperEx getSecondaryOrientationHelper() {
        return mOtherHelper;
    }

    @Override
    public void measureChildWithMargins(View child, int widthSpec, int heightSpec) {
        calculateItemDecorationsForChild(child, mDecorInsets);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        widthSpec = shrink(widthSpec, lp.leftMargin + mDecorInsets.left, lp.rightMargin + mDecorInsets.right);
        heightSpec = shrink(heightSpec, lp.topMargin + mDecorInsets.top, lp.bottomMargin + mDecorInsets.bottom);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    public void measureChild(View child, int widthSpec, int heightSpec) {
        calculateItemDecorationsForChild(child, mDecorInsets);
        widthSpec = shrink(widthSpec, mDecorInsets.left, mDecorInsets.right);
        heightSpec = shrink(heightSpec, mDecorInsets.top, mDecorInsets.bottom);
        child.measure(widthSpec, heightSpec);
    }

    private static int shrink(int spec, int start, int end) {
        int mode = View.MeasureSpec.getMode(spec);
        if (mode == View.MeasureSpec.UNSPECIFIED) {
            return spec;
        }
        int size = Math.max(0, View.MeasureSpec.getSize(spec) - start - end);
        return View.MeasureSpec.makeMeasureSpec(size, mode);
    }

    @Override
    public int getChildMeasureSpec(int parentSize, int childSize, boolean canScroll) {
        if (childSize >= 0) {
            return View.MeasureSpec.makeMeasureSpec(childSize, View.MeasureSpec.EXACTLY);
        }
        if (childSize == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(Math.max(0, parentSize), View.MeasureSpec.EXACTLY);
        }
        return canScroll ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                : View.MeasureSpec.makeMeasureSpec(Math.max(0, parentSize), View.MeasureSpec.AT_MOST);
    }

    @Override
    public void addChildView(LayoutStateWrapper layoutState, View view) {
        if (layoutState.getLayoutDirection() == LayoutStateWrapper.LAYOUT_START) {
            addView(view, 0);
        } else {
            addView(view);
        }
    }

    @Override
    public void layoutChildWithMargins(View child, int left, int top, int right, int bottom) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        layoutDecorated(child, left + lp.leftMargin, top + lp.topMargin, right - lp.rightMargin, bottom - lp.bottomMargin);
    }

    @Override
    public void layoutChild(View child, int left, int top, int right, int bottom) {
        layoutDecorated(child, left, top, right, bottom);
    }

    @Override
    public boolean isDoLayoutRTL() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public Context getContext() {
        return mContext;
    }

    /** Layout params of the list's children. */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, android.util.AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** Where the layout stands: the next adapter position and the offset along the scroll axis. */
    public static class LayoutStateWrapper {
        public static final int LAYOUT_START = -1;
        public static final int LAYOUT_END = 1;
        public static final int ITEM_DIRECTION_TAIL = 1;

        int mCurrentPosition;
        int mOffset;
        /**
         * onLayoutChildren never changes this from LAYOUT_END, because it only fills forward from
         * the lower end of each range. vlayout also lays out toward the start from an anchor,
         * which is when addChildView's LAYOUT_START branch inserts at index 0.
         */
        int mLayoutDirection = LAYOUT_END;
        int mItemDirection = ITEM_DIRECTION_TAIL;

        public int getCurrentPosition() {
            return mCurrentPosition;
        }

        public int getOffset() {
            return mOffset;
        }

        public int getLayoutDirection() {
            return mLayoutDirection;
        }

        public int getItemDirection() {
            return mItemDirection;
        }

        /**
         * This is fixed at false here. vlayout's LayoutStateWrapper instead reports whether the
         * current pass is RecyclerView's pre-layout for item animations.
         */
        public boolean isPreLayout() {
            return false;
        }

        public boolean hasMore(RecyclerView.State state) {
            return mCurrentPosition >= 0 && mCurrentPosition < state.getItemCount();
        }

        /** The view for the current position, which then moves on. */
        public View next(RecyclerView.Recycler recycler) {
            View view = recycler.getViewForPosition(mCurrentPosition);
            mCurrentPosition += mItemDirection;
            return view;
        }
    }
}
