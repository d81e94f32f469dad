/*
 * Turns a RecyclerView into a D-pad tab strip that tracks three positions: the active tab (chosen
 * by click or by code), the last focused tab, and the previous active tab. It repaints each
 * BaseTabViewHolder through its decorate methods as these positions change. Each attached child
 * gets one shared click/focus listener unless it already has its own. That listener updates the
 * positions, reports to OnTabItemListener, and debounces the list-wide focus flag through a
 * Handler. Key events no child consumes reach onKeyDown/handleOnKey, which either hands an edge
 * press to OnInBorderKeyEventListener or moves focus itself; a held key sets fastScrolling.
 * fastLocate/smoothLocate bring a position into view, sometimes finishing in the scroll listener,
 * and SavedState keeps the positions and scroll settings across recreation.
 */
package cn.evvidor.core.common.widgets.tabs;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.CommonTabLinearLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.display.Displays;
import cn.evvidor.core.common.utils.LogUtil;
import cn.evvidor.core.common.widgets.CRecyclerView;

public class CommonTabRecyclerView extends CRecyclerView implements TabScrollStateInterface {

    private static final String TAG = "CommonVerticalTabRV";

    //ViewItemListener，处理关联每一个子View

    private ViewItemListener mItemListener;
    /**
     * Receives click, focus and lose-focus callbacks from mItemListener; every call site checks it
     * for null, so leaving it unset is allowed.
     */
    private OnTabItemListener mOnItemListener;
    /**
     * Consulted only by handleOnKey when the focused child already sits at the edge in the key's
     * direction; its return value decides whether that key is consumed.
     */
    private OnInBorderKeyEventListener mOnInBorderKeyEventListener;

    /**
     * Message codes for mHandler: the gain message is posted at once, the lose message 50 ms
     * later, so focus passing between two children never briefly marks the whole list as
     * unfocused.
     */
    private static final int LOSE_FOCUS_MSG = 100;
    private static final int GAIN_FOCUS_MSG = 101;

    /**
     * Action of the last key event that reached onKeyDown/onKeyUp here; two downs in a row without
     * an up mean the key is held and auto-repeating.
     */
    private int preAction = KeyEvent.ACTION_UP;
    private boolean fastScrolling = false;

    /**
     * Adapter position of the active tab, -1 when none; onChildAttachedToWindow and onFocusChanged
     * read it to decide which view shows the active look.
     */
    private int mActivePosition = -1;
    /**
     * Position last painted as active, so the next change of active tab can return that holder to
     * the none look.
     */
    private int mOldActivePosition = -1;

    /*
     * Last focused position of item
     * */
    private int mSelectPosition = -1;

    //标记是否含有焦点
    private boolean mHasFocus = false;
    /**
     * When false, clicks routed to mItemListener are ignored entirely: no position change, repaint
     * or callback.
     */
    private boolean supportItemClick = true;
    private boolean focusStatusBeforeActiveStatus = true;

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * view; it applies focus changes reported by children to the list as a whole.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOSE_FOCUS_MSG:
                    // Checked again after the delay: if another child took focus within those 50
                    // ms the list still has focus and nothing changes.
                    if (getFocusedChild() == null) {
                        mHasFocus = false;
                        // Passing false moves the list to FOCUS_BLOCK_DESCENDANTS and marks the
                        // active item activated, through the override below.
                        onFocusChanged(mHasFocus, View.FOCUS_DOWN, null);
                        BaseTabViewHolder tabViewHolder = (BaseTabViewHolder) findViewHolderForAdapterPosition(mSelectPosition);
                        if (tabViewHolder != null) {
                            // The last focused tab keeps a visible mark after focus leaves: the
                            // active look if it is also the active tab, otherwise the select look.
                            if (mSelectPosition == mActivePosition) {
                                tabViewHolder.decorateActiveStatusUI();
                            } else {
                                tabViewHolder.decorateSelectStatusUI();
                            }
                        }
                    }
                    break;
                case GAIN_FOCUS_MSG:
                    mHasFocus = true;
                    onFocusChanged(mHasFocus, View.FOCUS_DOWN, null);
                    break;
            }

        }
    };

    private boolean supportFastScrollMode = true;
    /**
     * Kept here as well as in the layout manager so a manager created later by setOrientation gets
     * the same values.
     */
    private int mSelectedItemOffsetStart = Displays.px(100);
    private int mSelectedItemOffsetEnd = Displays.px(100);
    /**
     * Chooses how move() and the scroll listener place a target: centred in the list, or only
     * nudged inside the start/end offsets.
     */
    private boolean mSelectedItemCentered;

    /**
     * Null until setOrientation runs, either directly or through checkLayoutManagerNotnull.
     */
    protected CommonTabLinearLayoutManager tabLinearLayoutManager;

    public void setSupportItemClick(boolean supportItemClick) {
        this.supportItemClick = supportItemClick;
    }

    public CommonTabRecyclerView(Context context) {
        this(context, null);
    }

    public CommonTabRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Descendants start blocked so incoming focus lands on the list first; requestFocus then
        // hands it to a chosen child.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setChildrenDrawingOrderEnabled(true);
        setWillNotDraw(true);
        setHasFixedSize(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setClipChildren(false);
        setClipToPadding(false);
        setClickable(false);
        // Needed because, with descendants blocked, the list itself has to be able to take focus.
        setFocusable(true);
        setFocusableInTouchMode(true);

        // This listener finishes a two-stage move() once a scroll toward an offscreen target has
        // run.
        addOnScrollListener(new RecyclerViewListener());
        mItemListener = new ViewItemListener() {
            @Override
            public void onClick(View v) {
                if (supportItemClick) {
                    // Layout position of the clicked child; it becomes the new active position and
                    // is passed to the click callback.
                    int position = getChildLayoutPosition(v);
                    // Only the previous active holder is cleared; if it is offscreen,
                    // findViewHolderForAdapterPosition returns null and onChildAttachedToWindow
                    // repaints it when it returns.
                    if (mOldActivePosition != position) {
                        if (isValidPosition(mOldActivePosition)) {
                            BaseTabViewHolder tabViewHolder = (BaseTabViewHolder) findViewHolderForAdapterPosition(mOldActivePosition);
                            if (tabViewHolder != null) {
                                tabViewHolder.decorateNoneStatusUI();
                            }
                        }
                    }
                    mActivePosition = position;
                    if (isValidPosition(mActivePosition)) {
                        BaseTabViewHolder tabViewHolder = (BaseTabViewHolder) findViewHolderForAdapterPosition(mActivePosition);
                        if (tabViewHolder != null) {
                            tabViewHolder.decorateActiveStatusUI();
                            tabViewHolder.decorateFocusWithActiveStatusUI();
                        }
                    }
                    if (mOnItemListener != null) {
                        mOnItemListener.onItemClick(CommonTabRecyclerView.this, (BaseTabViewHolder) getChildViewHolder(v), position);
                    }
                    mOldActivePosition = mActivePosition;
                }
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any pending message is dropped so only the latest child focus change counts.
                // Example: focus moves from tab A to tab B; A's loss posts LOSE, B's gain removes
                // it, and since mHasFocus is still true no GAIN is sent, so the list never reports
                // losing focus.
                mHandler.removeMessages(GAIN_FOCUS_MSG);
                mHandler.removeMessages(LOSE_FOCUS_MSG);
                if (hasFocus && !mHasFocus) {
                    mHandler.sendEmptyMessage(GAIN_FOCUS_MSG);
                } else if (!hasFocus && mHasFocus) {
                    mHandler.sendEmptyMessageDelayed(LOSE_FOCUS_MSG, 50);
                }
                if (v != null) {
                    int position = getChildAdapterPosition(v);
                    v.setSelected(hasFocus);

                    BaseTabViewHolder tabViewHolderViewHolder = (BaseTabViewHolder) getChildViewHolder(v);
                    if (hasFocus) {
                        // Records the last focused position; it survives focus leaving the list so
                        // requestDefaultFocus can return to it.
                        mSelectPosition = position;
                        if (position == mActivePosition) {
                            tabViewHolderViewHolder.decorateFocusWithActiveStatusUI();
                        } else {
                            tabViewHolderViewHolder.decorateFocusWithInActiveStatusUI();
                        }
                        tabViewHolderViewHolder.decorateFocusStatusUI();
                        if (mOnItemListener != null) {
                            mOnItemListener.onItemFocus(CommonTabRecyclerView.this, tabViewHolderViewHolder, position);
                        }
                    } else {
                        // On focus loss the active tab falls back to its active look and any other
                        // tab to none; the callback's boolean says which case applied.
                        if (position == mActivePosition) {
                            tabViewHolderViewHolder.decorateActiveStatusUI();
                            if (mOnItemListener != null) {
                                mOnItemListener.onItemLoseFocus(CommonTabRecyclerView.this, tabViewHolderViewHolder, position, true);
                            }
                        } else {
                            tabViewHolderViewHolder.decorateNoneStatusUI();
                            if (mOnItemListener != null) {
                                mOnItemListener.onItemLoseFocus(CommonTabRecyclerView.this, tabViewHolderViewHolder, position, false);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Each call builds a fresh layout manager and copies the stored centring and offsets onto it,
     * so settings made before this call are not lost.
     */
    public void setOrientation(int orientation) {
        tabLinearLayoutManager = new CommonTabLinearLayoutManager(getContext(), orientation);
        setLayoutManager(tabLinearLayoutManager);
        tabLinearLayoutManager.setSelectedItemCentered(mSelectedItemCentered);
        tabLinearLayoutManager.setSelectedItemOffsetStart(mSelectedItemOffsetStart);
        tabLinearLayoutManager.setSelectedItemOffsetEnd(mSelectedItemOffsetEnd);
    }

    /**
     * Falls back to a vertical list, so methods that call this work even if setOrientation never
     * ran.
     */
    private void checkLayoutManagerNotnull() {
        if (tabLinearLayoutManager == null) {        //默认为列表模式
            setOrientation(VERTICAL);
        }
    }

    public void setSupportFastScrollMode(boolean supportFastScrollMode) {
        this.supportFastScrollMode = supportFastScrollMode;
    }

    /**
     * Stored in the field too, so a later setOrientation reapplies it to the new manager.
     */
    public void setSelectedItemOffsetStart(int selectedItemOffsetStart) {
        this.mSelectedItemOffsetStart = selectedItemOffsetStart;
        checkLayoutManagerNotnull();
        tabLinearLayoutManager.setSelectedItemOffsetStart(selectedItemOffsetStart);
    }

    public void setSelectedItemOffsetEnd(int selectedItemOffsetEnd) {
        this.mSelectedItemOffsetEnd = selectedItemOffsetEnd;
        checkLayoutManagerNotnull();
        tabLinearLayoutManager.setSelectedItemOffsetEnd(selectedItemOffsetEnd);
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public void clearSelectPosition() {
        mSelectPosition = -1;
    }

    public void clearActivePosition() {
        mActivePosition = -1;
    }

    public void setSelectPosition(int selectPosition) {
        this.mSelectPosition = selectPosition;
    }

    /**
     * Count comes from the layout manager, creating a vertical one first if none exists.
     */
    public int getItemCount() {
        checkLayoutManagerNotnull();
        return tabLinearLayoutManager.getItemCount();
    }

    /**
     * Also kept in mSelectedItemCentered, which move() and the scroll listener read directly.
     */
    public void setSelectedItemCentered(boolean selectedItemCentered) {
        checkLayoutManagerNotnull();
        tabLinearLayoutManager.setSelectedItemCentered(selectedItemCentered);
        this.mSelectedItemCentered = selectedItemCentered;
    }

    @Override
    public boolean isFastScrolling() {
        return fastScrolling;
    }

    /**
     * Valid means 0 <= position < item count. Example: with 5 items, -1 and 5 are rejected and 0
     * to 4 pass; as a side effect it creates the default manager if none exists.
     */
    private boolean isValidPosition(int position) {
        checkLayoutManagerNotnull();
        if (position < 0 || tabLinearLayoutManager == null || position >= tabLinearLayoutManager.getItemCount()) {
            return false;
        }
        return true;
    }

    public int getActivePosition() {
        return mActivePosition;
    }

    /*
     * 修改激活位置的视觉反馈，并定位到该位置，可选平滑滚动
     * */
    public void changeActivePosition(int position, boolean isViewWithSmoothAnimation) {
        // Out-of-range positions are logged and ignored, leaving the current active tab unchanged.
        if (!isValidPosition(position)) {
            LogUtil.e(TAG, "changeActivePosition failed , invalid position = " + position);
            return;
        }
        if (mOldActivePosition != position) {
            BaseTabViewHolder tabViewHolder = (BaseTabViewHolder) findViewHolderForAdapterPosition(mOldActivePosition);
            if (tabViewHolder != null) {
                tabViewHolder.decorateNoneStatusUI();
            }
        }
        mActivePosition = position;
        // If the new active item is not laid out the holder is null; onChildAttachedToWindow
        // paints it when it appears.
        BaseTabViewHolder tabViewHolder = (BaseTabViewHolder) findViewHolderForAdapterPosition(mActivePosition);
        if (tabViewHolder != null) {
            tabViewHolder.decorateActiveStatusUI();
        }
        mOldActivePosition = mActivePosition;

        // The scroll runs after the state update, so the scroll listener's second stage reads the
        // new position.
        if (isViewWithSmoothAnimation) {
            smoothLocate(mActivePosition);
        } else {
            fastLocate(mActivePosition);
        }
    }

    /**
     * 修改激活位置的视觉反馈，不滚动
     */
    public void setActivePosition(int position) {
        if (!isValidPosition(position)) {
            LogUtil.e(TAG, "changeActivePosition failed , invalid position = " + position);
            return;
        }
        if (mOldActivePosition != position) {
            BaseTabViewHolder tabViewHolder = (BaseTabViewHolder) findViewHolderForAdapterPosition(mOldActivePosition);
            if (tabViewHolder != null) {
                tabViewHolder.decorateNoneStatusUI();
            }
        }
        mActivePosition = position;
        BaseTabViewHolder tabViewHolder = (BaseTabViewHolder) findViewHolderForAdapterPosition(mActivePosition);
        if (tabViewHolder != null) {
            if (tabViewHolder.itemView.hasFocus()) {
                tabViewHolder.decorateFocusStatusUI();
                tabViewHolder.decorateFocusWithActiveStatusUI();
            } else {
                tabViewHolder.decorateActiveStatusUI();
            }

        }
        mOldActivePosition = mActivePosition;
    }

    /**
     * True only when the position lies between the first and last completely visible items,
     * inclusive; false when no manager exists.
     */
    private boolean isFullVisible(int position) {
        return tabLinearLayoutManager != null && position >= tabLinearLayoutManager.findFirstCompletelyVisibleItemPosition() &&
                position <= tabLinearLayoutManager.findLastCompletelyVisibleItemPosition();
    }

    /**
     * Uses the partly visible range, so a last focused tab that is only partly on screen still
     * counts.
     */
    private boolean isSelectPositionVisible() {
        if (!isValidPosition(mSelectPosition)) {
            return false;
        }
        return tabLinearLayoutManager != null && mSelectPosition >= tabLinearLayoutManager.findFirstVisibleItemPosition() &&
                mSelectPosition <= tabLinearLayoutManager.findLastVisibleItemPosition();
    }

    /**
     * 优先聚焦可见的上次焦点位置，其次是激活位置，否则聚焦第一个
     */
    public void requestDefaultFocus() {
        if (isSelectPositionVisible()) {
            setSelection(mSelectPosition);
        } else {
            if (mActivePosition >= 0) {
                setSelection(mActivePosition);
            } else {
                setSelection(0);
            }
        }
    }

    /**
     * Inclusive range check against the first and last visible positions.
     */
    public boolean isViewVisible(int position) {
        return getFirstVisiblePosition() <= position && position <= getLastVisiblePosition();
    }


    /**
     * Descendant focus is unblocked first; while FOCUS_BLOCK_DESCENDANTS is set, no child could
     * take focus.
     */
    public void setSelection(int position) {
        if (getDescendantFocusability() != ViewGroup.FOCUS_BEFORE_DESCENDANTS) {
            setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }
        // Lookup tries layout position, then adapter position, then the first attached child, so
        // focus lands somewhere whenever any child is attached.
        ViewHolder viewHolder = findViewHolderForLayoutPosition(position);
        if (viewHolder == null) {
            viewHolder = findViewHolderForAdapterPosition(position);
        }
        if (viewHolder == null && getChildCount() > 0) {
            viewHolder = getChildViewHolder(getChildAt(0));
        }
        if (viewHolder != null) {
            // requestFocusFromTouch also leaves touch mode, so a touch-mode device can still show
            // the focused tab.
            viewHolder.itemView.requestFocusFromTouch();
            viewHolder.itemView.requestFocus();
        }
    }

    public void setOnTabItemListener(OnTabItemListener l) {
        mOnItemListener = l;
    }

    /**
     * Runs whenever a view is attached, including recycled ones, so the view is repainted for its
     * current position rather than the one it last showed.
     */
    @Override
    public void onChildAttachedToWindow(View child) {
        BaseTabViewHolder tabViewHolder = (BaseTabViewHolder) getChildViewHolder(child);
        if (getChildLayoutPosition(child) == mActivePosition) {
            // The activated flag is set here and cleared in onChildDetachedFromWindow, so a
            // recycled view does not carry it to another position.
            child.setActivated(true);
            if (tabViewHolder != null) {
                tabViewHolder.decorateActiveStatusUI();
            }
        } else {
            if (tabViewHolder != null) {
                tabViewHolder.decorateNoneStatusUI();
            }
        }

        //如果用户没有给item设置OnClickListener,则使用TabSwitcher的OnClickListener
        if (!ViewCompat.hasOnClickListeners(child)) {
            child.setOnClickListener(mItemListener);
        }

        //如果用户没有给item设置OnFocusChangedListener,则使用TabSwitcher的OnFocusChangedListener
        if (child.getOnFocusChangeListener() == null) {
            child.setOnFocusChangeListener(mItemListener);
        }
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        // Clears the activated state so a recycled view does not show the active look at its next
        // position.
        super.onChildDetachedFromWindow(child);
        child.setActivated(false);
    }

    /*
     * 先把焦点交给默认的子项，再按子视图焦点描述能力处理
     * */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        // Only when no child holds focus is a default child chosen; otherwise the current child
        // keeps it.
        if (getFocusedChild() == null) {
            requestDefaultFocus();
        }

        switch (getDescendantFocusability()) {
            case FOCUS_BEFORE_DESCENDANTS:
                return true;
            case FOCUS_BLOCK_DESCENDANTS:
                return true;
            case FOCUS_AFTER_DESCENDANTS:
                final boolean took = onRequestFocusInDescendants(direction, previouslyFocusedRect);
                return took ? took : super.requestFocus(direction, previouslyFocusedRect);
            default:
                throw new IllegalStateException("descendant focusability must be "
                        + "one of FOCUS_BEFORE_DESCENDANTS, FOCUS_AFTER_DESCENDANTS, FOCUS_BLOCK_DESCENDANTS "
                        + "but is " + getDescendantFocusability());
        }
    }

    /**
     * Also called by mHandler when focus moves among children, so mHasFocus and the descendant
     * mode follow the list as a whole.
     */
    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        mHasFocus = hasFocus;
        ViewHolder viewHolder = findViewHolderForLayoutPosition(mActivePosition);
        if (viewHolder != null) {
            // The active item shows activated only while the list is unfocused. Example: focus
            // leaves, so the active tab gets setActivated(true) to mark the chosen tab.
            viewHolder.itemView.setActivated(!hasFocus);
        }
        if (hasFocus) {
            setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        } else {
            // Blocking again means the next time focus arrives it lands on the list and goes
            // through requestFocus to pick a default child.
            setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
    }

    /*
     * 需要处理系列快速滚动特效
     * */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled;
        // Only keys the focused child did not consume go to this view's own handlers; actions
        // other than down and up return false.
        if (!(handled = super.dispatchKeyEvent(event))) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    return onKeyDown(event.getKeyCode(), event);
                case KeyEvent.ACTION_UP:
                    return onKeyUp(event.getKeyCode(), event);
            }
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Holding a D-pad key sends repeated downs: the first sets fastScrolling false, the second
        // and later set it true until onKeyUp resets it.
        if (preAction == KeyEvent.ACTION_DOWN) {
            fastScrolling = true;
        } else {
            fastScrolling = false;
        }
        preAction = KeyEvent.ACTION_DOWN;
        boolean handled;
        // The parent's handling runs first; handleOnKey is the fallback for D-pad keys it leaves
        // unhandled.
        if (!(handled = super.onKeyDown(keyCode, event))) {
            handled = handleOnKey(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        preAction = KeyEvent.ACTION_UP;
        //确保真的有焦点
        if (hasFocus() && isFastScrolling()) {
            try {
                BaseTabViewHolder tabViewHolder = (BaseTabViewHolder) findContainingViewHolder(getFocusedChild());
                tabViewHolder.focusExtension();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        fastScrolling = false;
        return super.onKeyUp(keyCode, event);
    }


    /**
     * 如果该方法返回true，表示事件已经处理，系统不会再进行相关的事件迭代
     */
    private boolean handleOnKey(int keyCode, KeyEvent event) {
        int direction = keyCode2Direction(keyCode);
        // Keys other than the four D-pad directions return false, so they pass to other handlers.
        if (direction == -1) {
            return false;
        }
        if (hasInBorder(direction)) {//位于当前视图的边界
            return mOnInBorderKeyEventListener != null && mOnInBorderKeyEventListener.onInBorderKeyEvent(direction, keyCode, event);
        } else {
            // The layout manager's own focus search runs first; FocusFinder within this list is
            // the fallback.
            View nextFocus = getLayoutManager().onInterceptFocusSearch(getFocusedChild(), direction);
            if (nextFocus == null) {
                try {
                    nextFocus = findNextFocus(direction);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (nextFocus != null) {
                nextFocus.requestFocus();
            }
        }
        // Returns true even if no next view was found, so a D-pad press inside the list never
        // moves focus out of it.
        return true;
    }

    /**
     * Maps D-pad key codes to View focus directions; -1 means no direction.
     */
    private int keyCode2Direction(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            default:
                return -1;
        }
    }

    /**
     * Reads the current layout manager, which must exist when this runs.
     */
    private boolean isVertical() {
        return getLayoutManager().canScrollVertically();
    }

    /**
     * Compares the focused child's edge with padding plus margin plus decoration inset; along the
     * scroll axis it also needs the first or last adapter item visible, so a child at the edge
     * that could still scroll is not a border. With no focused child it returns false.
     */
    private boolean hasInBorder(int direction) {
        boolean inBorder = false;
        View focused = getFocusedChild();
        if (focused != null) {
            Rect outInsets = new Rect();
            getLayoutManager().calculateItemDecorationsForChild(focused, outInsets);
            LayoutParams layoutParams = (LayoutParams) focused.getLayoutParams();
            switch (direction) {
                case View.FOCUS_LEFT:
                    // Example, vertical list, padding, margin and inset all 0: FOCUS_LEFT is a
                    // border when the child's left is at or before 0; no visibility check applies
                    // on this axis.
                    inBorder = focused.getLeft() <= getPaddingLeft() + layoutParams.leftMargin + outInsets.left;
                    if (!isVertical()) {
                        inBorder = inBorder && getFirstVisiblePosition() == 0;
                    }
                    break;
                case View.FOCUS_RIGHT:
                    // In a vertical list the right edge allows an extra Displays.px(10) of slack.
                    inBorder = isVertical()
                            ? (getWidth() - focused.getRight()) <=
                            getPaddingRight() + layoutParams.rightMargin + outInsets.right + Displays.px(10)
                            : (getWidth() - focused.getRight()) <=
                            getPaddingRight() + layoutParams.rightMargin + outInsets.right;
                    if (!isVertical()) {
                        inBorder = inBorder && getLastVisiblePosition() == getAdapter().getItemCount() - 1;
                    }
                    break;
                case View.FOCUS_UP:
                    inBorder = focused.getTop() <= getPaddingTop() + layoutParams.topMargin + outInsets.top;
                    if (isVertical()) {
                        inBorder = inBorder && getFirstVisiblePosition() == 0;
                    }
                    break;
                case View.FOCUS_DOWN:
                    inBorder = (getHeight() - focused.getBottom()) <=
                            getPaddingBottom() + layoutParams.bottomMargin + outInsets.bottom;
                    if (isVertical()) {
                        inBorder = inBorder && getLastVisiblePosition() == getAdapter().getItemCount() - 1;
                    }
            }
        }
        return inBorder;
    }

    /**
     * Searches only among this list's descendants, starting from the focused child.
     */
    private View findNextFocus(int direction) {
        return FocusFinder.getInstance().findNextFocus(CommonTabRecyclerView.this, getFocusedChild(), direction);
    }

    /**
     * Returns NO_POSITION when the list has no focus or no child holds it.
     */
    public int getFocusAdapterPosition() {
        if (hasFocus()) {
            View child = getFocusedChild();
            if (child != null) {
                return getChildAdapterPosition(child);
            }
        }
        return NO_POSITION;
    }

    public ViewHolder getFocusViewHolder() {
        if (hasFocus()) {
            View child = getFocusedChild();
            if (child != null) {
                return getChildViewHolder(child);
            }
        }
        return null;
    }

    /**
     * True when the last adapter item is completely visible; creates the default manager if
     * needed.
     */
    public boolean isLastFullVisible() {
        checkLayoutManagerNotnull();
        return tabLinearLayoutManager.findLastCompletelyVisibleItemPosition() == (tabLinearLayoutManager.getItemCount() - 1);
    }

    @Override
    public boolean isFirstView(View view) {
        checkLayoutManagerNotnull();
        // Uses the adapter position, so it answers for any attached child view of this list.
        return getChildAdapterPosition(view) == 0;
    }

    @Override
    public boolean isLastView(View view) {
        checkLayoutManagerNotnull();
        return tabLinearLayoutManager.getItemCount() - 1 == getChildAdapterPosition(view);
    }

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener listener) {
        mOnInBorderKeyEventListener = listener;
    }

    /**
     * Jumps without animation; see move() for how the target is placed.
     */
    public void fastLocate(int position) {
        move(position, false);
    }

    public void smoothLocate(int position) {
        move(position, true);
    }

    /**
     * State of a pending move(), shared with RecyclerViewListener: move is true while a second
     * adjustment is owed once the scroll brings mIndex on screen.
     */
    private int mIndex;
    private boolean smoothScroll = false;
    private boolean move = false;

    /**
     * Example with items 4 to 9 visible: n=2 scrolls to 2 first and adjusts in the scroll
     * listener; n=6 is adjusted at once; n=15 scrolls first like n=2. Positions outside the
     * adapter are ignored.
     */
    private void move(int n, boolean withSmoothScroll) {
        if (!isValidPosition(n)) {
            return;
        }
        if (tabLinearLayoutManager == null) {
            return;
        }
        //获取第一个可见view的位置
        int firstItem = tabLinearLayoutManager.findFirstVisibleItemPosition();
        //获取最后一个可见view的位置
        int lastItem = tabLinearLayoutManager.findLastVisibleItemPosition();
        smoothScroll = withSmoothScroll;
        mIndex = n;
        // Stops an earlier fling or smooth scroll before the new one starts.
        stopScroll();
        //然后区分情况
        if (n < firstItem) {//当要置顶的项在当前显示的第一个项的前面时
            move = true;
            if (withSmoothScroll) {
                smoothScrollToPosition(n);
            } else {
                scrollToPosition(n);
            }
        } else if (n <= lastItem) {//当要置顶的项已经在屏幕上显示时
            if (mSelectedItemCentered) {
                moveViewToCenter(n, withSmoothScroll);
            } else {
                moveViewFullVisible(n, withSmoothScroll);
            }
        } else {//当要置顶的项在当前显示的最后一项的后面时
            move = true;
            if (withSmoothScroll) {
                smoothScrollToPosition(n);
            } else {
                scrollToPosition(n);
            }
        }
    }

    /**
     * Finishes a two-stage move: smooth moves finish when scrolling returns to idle, instant moves
     * on the first onScrolled after scrollToPosition.
     */
    private class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The smoothScroll check keeps a smooth move from being finished early by its own
            // onScrolled calls.
            if (move && newState == SCROLL_STATE_IDLE && smoothScroll) {
                move = false;
                if (mSelectedItemCentered) {
                    moveViewToCenter(mIndex, true);
                } else {
                    moveViewFullVisible(mIndex, true);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (move && !smoothScroll) {
                move = false;
                if (mSelectedItemCentered) {
                    moveViewToCenter(mIndex, false);
                } else {
                    moveViewFullVisible(mIndex, false);
                }
            }
        }
    }

    /**
     * centerX is really the inner width. Example: width 1000, no padding, item width 200, so
     * target left is 400; an item at left 700 gives dirC 300 and scrollBy(300, 0). Nothing happens
     * if the view is not attached.
     */
    private void moveViewToCenter(int n, boolean withSmoothScroll) {
        View vC = tabLinearLayoutManager.findViewByPosition(n);
        int dirC;
        if (vC != null) {
            if (tabLinearLayoutManager.canScrollHorizontally()) {
                int centerX = getWidth() - getPaddingLeft() - getPaddingRight();
                int itemWidth = tabLinearLayoutManager.getDecoratedMeasuredWidth(vC);
                int left = getPaddingLeft() + (centerX - itemWidth) / 2;
                dirC = tabLinearLayoutManager.getDecoratedLeft(vC) - left;
                if (dirC != 0) {
                    if (withSmoothScroll) {
                        smoothScrollBy(dirC, 0);
                    } else {
                        scrollBy(dirC, 0);
                    }
                }
            } else {
                int centerY = getHeight() - getPaddingTop() - getPaddingBottom();
                int itemHeight = tabLinearLayoutManager.getDecoratedMeasuredHeight(vC);
                int top = getPaddingTop() + (centerY - itemHeight) / 2;
                dirC = tabLinearLayoutManager.getDecoratedTop(vC) - top;
                if (dirC != 0) {
                    if (withSmoothScroll) {
                        smoothScrollBy(0, dirC);
                    } else {
                        scrollBy(0, dirC);
                    }
                }
            }
        }

    }

    /**
     * Scrolls only when the item reaches into the start or end offset band. Example, vertical,
     * height 1000, offsets 100, no padding: top 50 gives dirC -50, so its top lands at 100; bottom
     * 950 exceeds 900, so dirC is 50.
     */
    private void moveViewFullVisible(int n, boolean withSmoothScroll) {
        View vC = tabLinearLayoutManager.findViewByPosition(n);
        int dirC = 0;
        if (vC != null) {
            //同时判断目标位置在哪个内部
            if (tabLinearLayoutManager.canScrollHorizontally()) {
                int left = tabLinearLayoutManager.getDecoratedLeft(vC);
                int right = tabLinearLayoutManager.getDecoratedRight(vC);
                boolean inLeft = left < (tabLinearLayoutManager.getSelectedItemOffsetStart() + getPaddingLeft());
                boolean inRight = right > (getWidth() - tabLinearLayoutManager.getSelectedItemOffsetEnd() - getPaddingRight());
                // If an item is larger than the space between the bands, both flags are true and
                // the start edge wins.
                if (inLeft) {
                    dirC = left - tabLinearLayoutManager.getSelectedItemOffsetStart() - getPaddingLeft();
                } else if (inRight) {
                    dirC = right - (getWidth() - tabLinearLayoutManager.getSelectedItemOffsetEnd() - getPaddingRight());
                }
                if (dirC != 0) {
                    if (withSmoothScroll) {
                        smoothScrollBy(dirC, 0);
                    } else {
                        scrollBy(dirC, 0);
                    }
                }
            } else {
                int top = tabLinearLayoutManager.getDecoratedTop(vC);
                int below = tabLinearLayoutManager.getDecoratedBottom(vC);
                boolean inTop = top < tabLinearLayoutManager.getSelectedItemOffsetStart() + getPaddingTop();
                boolean inBelow = below > getHeight() - tabLinearLayoutManager.getSelectedItemOffsetEnd() - getPaddingBottom();
                if (inTop) {
                    dirC = top - tabLinearLayoutManager.getSelectedItemOffsetStart() - getPaddingTop();
                } else if (inBelow) {
                    dirC = below - (getHeight() - tabLinearLayoutManager.getSelectedItemOffsetEnd() - getPaddingBottom());
                }
                if (dirC != 0) {
                    if (withSmoothScroll) {
                        smoothScrollBy(0, dirC);
                    } else {
                        scrollBy(0, dirC);
                    }
                }
            }
        }

    }

    /**
     * Returns the tab manager, null until created; hasInBorder, handleOnKey and isVertical call it
     * without creating one first.
     */
    @Override
    public LinearLayoutManager getLayoutManager() {
        return tabLinearLayoutManager;
    }

    /**
     * Combines both listener types so one instance can be installed as each child's click and
     * focus listener.
     */
    private interface ViewItemListener extends View.OnClickListener, View.OnFocusChangeListener {

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.mSelectedPosition = mSelectPosition;
        ss.mActivePosition = mActivePosition;
        ss.mOldActivePosition = mOldActivePosition;
        ss.mSelectedItemOffsetStart = mSelectedItemOffsetStart;
        ss.mSelectedItemOffsetEnd = mSelectedItemOffsetEnd;
        ss.mSelectedItemCentered = mSelectedItemCentered;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        if (state != null) {
            try {
                if (state instanceof SavedState) {
                    SavedState ss = (SavedState) state;

                    // Restore the checked position
                    mSelectPosition = ss.mSelectedPosition;
                    mActivePosition = ss.mActivePosition;
                    mOldActivePosition = ss.mOldActivePosition;
                    mSelectedItemOffsetStart = ss.mSelectedItemOffsetStart;
                    mSelectedItemOffsetEnd = ss.mSelectedItemOffsetEnd;
                    mSelectedItemCentered = ss.mSelectedItemCentered;

                    super.onRestoreInstanceState(ss.getSuperState());
                } else {
                    // Any other Parcelable goes unchanged to the parent.
                    super.onRestoreInstanceState(state);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Wraps the parent's saved state together with this view's positions and scroll settings.
     */
    protected static class SavedState implements Parcelable {
        /**
         * Marker whose parent state is null; the public constructor turns it into null when given
         * as the parent state.
         */
        protected static final SavedState EMPTY_STATE = new SavedState();
        private final Parcelable superState;
        private int mSelectedPosition, mActivePosition, mOldActivePosition;
        private int mSelectedItemOffsetStart;
        private int mSelectedItemOffsetEnd;
        private boolean mSelectedItemCentered;

        private SavedState() {
            superState = null;
        }

        protected SavedState(Parcelable superState) {
            // A null parent state is rejected at once rather than failing later when the state is
            // written.
            if (superState == null) {
                throw new IllegalArgumentException("superState must not be null");
            }
            this.superState = superState != EMPTY_STATE ? superState : null;
        }

        // 给这个类使用的构造器
        protected SavedState(Parcel source) {
            // Reads the parent state with this class's loader; the fields below follow in the
            // order writeToParcel uses.
            superState = source.readParcelable(SavedState.class.getClassLoader());
            mSelectedPosition = source.readInt();
            mActivePosition = source.readInt();
            mOldActivePosition = source.readInt();
            mSelectedItemOffsetStart = source.readInt();
            mSelectedItemOffsetEnd = source.readInt();
            // Sized 1 because readBooleanArray fills an existing array whose length must match the
            // one written.
            boolean[] booleans = new boolean[1];
            source.readBooleanArray(booleans);
            mSelectedItemCentered = booleans[0];
        }

        public Parcelable getSuperState() {
            return superState;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The write order must match the Parcel constructor: the parent state, five ints,
            // then a boolean array of length 1.
            out.writeParcelable(superState, flags);
            out.writeInt(mSelectedPosition);
            out.writeInt(mActivePosition);
            out.writeInt(mOldActivePosition);
            out.writeInt(mSelectedItemOffsetStart);
            out.writeInt(mSelectedItemOffsetEnd);
            out.writeBooleanArray(new boolean[]{mSelectedItemCentered});
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Required by Parcelable so the system can rebuild SavedState through the Parcel
         * constructor.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
