/*
 * A vertical list that scrolls a chosen item to its top or toward its centre, and that leaves
 * hovered children in place when they ask to be shown. The move methods jump or smooth-scroll to a
 * position. When the target lies below the attached children, they set move, and the scroll
 * listener aligns the target's top once scrolling stops. The centring methods start a private
 * Scroller, and computeScroll turns its progress into scrollBy steps each frame.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import cn.evvidor.core.common.display.Displays;
import cn.evvidor.core.common.widgets.CRecyclerView;

/**
 * Consume scrolling logic in order to handle scrolling processing
 */
public class SRecyclerView extends CRecyclerView {
    /**
     * Last Y value read from mScroller; computeScroll scrolls by the change from it on each frame.
     */
    private int mLastx;
    private int mTargetPos;
    private Scroller mScroller;
    /**
     * Target position for a pending move; together with move, it lets RecyclerViewListener finish
     * the alignment later.
     */
    private int index = 0;
    private boolean move = false;
    public boolean isFocus = true;
    public  boolean ishovered =false;

    public SRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SRecyclerView(Context context) {
        super(context);
        init();
    }

    /**
     * Init
     */
    private void init() {
        mScroller = new Scroller(getContext());
        // The move and centre methods cast the layout manager to LinearLayoutManager, so this
        // layout is what they rely on.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        this.setLayoutManager(layoutManager);
        this.setHasFixedSize(true);
        addOnScrollListener(new RecyclerViewListener());
    }

    /**
     * overwrite computeScroll,and logic for scrolling, in order to achieve centered scrolling effect
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller != null) {
            if (mScroller.computeScrollOffset()) {
                // The Scroller runs from the child's edge toward its target. For example,
                // startScroll from 800 by -360; if the next frame reads 780, scrollBy(0, 20) lifts
                // the content 20 so the child sits at 780. postInvalidate keeps frames coming
                // until the Scroller finishes.
                scrollBy(0, mLastx - mScroller.getCurrY());
                mLastx = mScroller.getCurrY();
                postInvalidate();
            }
        }
    }

    /**
     * smoothMoveToPosition
     * Control the display of an item,
     * it moves down to the current view
     *
     * @param n The first item
     */
    public void smoothMoveToPosition(int n) {
        this.index = n;
        int firstItem = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        int lastItem = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // A target at or above the first visible item comes in by the stock smooth scroll. A
        // visible target is scrolled by its own top so it meets the top edge; children are indexed
        // from the first visible position.
        if (n <= firstItem) {
            smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            smoothScrollBy(0, getChildAt(n - firstItem).getTop());
        } else {
            // Beyond the last visible item, the stock scroll stops with the target near the
            // bottom, so move asks the listener to align its top afterwards.
            smoothScrollToPosition(n);
            move = true;
        }
    }

    /**
     * moveToPosition
     * Control the display of an item,
     * it moves down to the current view
     *
     * @param n The first item
     */
    public void moveToPosition(int n) {
        // Negative positions become 0; otherwise this follows smoothMoveToPosition using instant
        // scrolls.
        if (n < 0) {
            n = 0;
        }
        this.index = n;
        int firstItem = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        int lastItem = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (n <= firstItem) {
            scrollToPosition(n);
        } else if (n <= lastItem) {
            scrollBy(0, getChildAt(n - firstItem).getTop());
        } else {
            scrollToPosition(n);
            move = true;
        }
    }

    /**
     * RecyclerView move logic, in order to center the selected item on the RecyclerView
     *
     * @param pos Selected item position
     */
    public void smoothToCenter(int pos, int time) {
        try {
            int center = getHeight() / 2;
            int childeTotalCount = getChildCount();
            int firstItemPos = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
            int lastItemPos = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            // Clamped to the adapter range. A target that is not attached gives a null child; the
            // resulting exception is caught and printed, and no scroll starts.
            mTargetPos = Math.max(0, Math.min(((LinearLayoutManager) getLayoutManager()).getItemCount() - 1, pos));
            View child = getChildAt(mTargetPos - firstItemPos);
            View childFirst = getChildAt(0);
            View childLast = getChildAt(childeTotalCount - 1);
            int childDistanceTop = child.getTop();
            int childDistanceBottom = child.getBottom();
            int childH = child.getHeight();
            // Top and bottom the child would have if centred; for example, height 1000 and child
            // height 200 give 400 and 600.
            int childCenter1 = center - (childH / 2);
            int childCenter2 = center + (childH / 2);
            // A child below centre scrolls from its top to childCenter1 (top 700 gives startScroll
            // from 700 by -300). A child above centre scrolls from its bottom to childCenter2. A
            // child already centred starts nothing.
            if (childDistanceTop > childCenter1) {
                mLastx = childDistanceTop;
                mScroller.startScroll(0, childDistanceTop, 0, childCenter1 - childDistanceTop, time);
                postInvalidate();
            } else if (childDistanceBottom < childCenter2) {
                mLastx = childDistanceBottom;
                mScroller.startScroll(0, childDistanceBottom, 0, childCenter2 - childDistanceBottom, time);
                postInvalidate();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void smoothToCenterMargin(int pos, int time) {
        try {
            int center = getHeight() / 2;
            int childeTotalCount = getChildCount();
            int firstItemPos = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
            int lastItemPos = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            mTargetPos = Math.max(0, Math.min(((LinearLayoutManager) getLayoutManager()).getItemCount() - 1, pos));
            View child = getChildAt(mTargetPos - firstItemPos);
            View childFirst = getChildAt(0);
            View childLast = getChildAt(childeTotalCount - 1);
            int childDistanceTop = child.getTop();
            int childDistanceBottom = child.getBottom();
            int childH = child.getHeight();
            // Same as smoothToCenter, but both targets move up by Displays.px(90), so the child
            // settles that far above the centre.
            int childCenter1 = center - (childH / 2) - Displays.px(90);
            int childCenter2 = center + (childH / 2) - Displays.px(90);
            if (childDistanceTop > childCenter1) {
                mLastx = childDistanceTop;
                mScroller.startScroll(0, childDistanceTop, 0, childCenter1 - childDistanceTop, time);
                postInvalidate();
            } else if (childDistanceBottom < childCenter2) {
                mLastx = childDistanceBottom;
                mScroller.startScroll(0, childDistanceBottom, 0, childCenter2 - childDistanceBottom, time);
                postInvalidate();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RecyclerView Listener logic, in order to control the RecyclerView position
     */
    class RecyclerViewListener extends OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // A smooth move is aligned smoothly once its scroll has settled; onScrolled aligns an
            // instant move, which lays the target out without leaving the idle state.
            if (move && newState == SCROLL_STATE_IDLE) {
                move = false;
                int n = index - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                // The target may no longer be among the attached children, in which case no
                // alignment happens.
                if (0 <= n && n < getChildCount()) {
                    int top = getChildAt(n).getTop();
                    // Scrolling by the child's top puts it at the list's top edge.
                    smoothScrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (move && getScrollState() == SCROLL_STATE_IDLE) {
                move = false;
                int n = index - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                if (0 <= n && n < getChildCount()) {
                    int top = getChildAt(n).getTop();
                    scrollBy(0, top);
                }
            }
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        // A hovered child, or a hovered focused descendant of an unfocused child, swallows the
        // request: it returns true without scrolling and sets ishovered. Any other request clears
        // the flag and goes to the stock handling.
        if(child.isHovered()){
            ishovered = true;
            return true;
        }
        if(!child.isFocused()){
          View focus = child.findFocus();
          if(focus!=null && focus.isHovered()){
              ishovered = true;
              return true;
          }
        }

        ishovered = false;
        return super.requestChildRectangleOnScreen(child, rect, immediate);
    }
}
