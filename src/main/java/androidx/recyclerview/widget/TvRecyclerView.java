/*
 * A RecyclerView tuned for d-pad use. Construction swaps the internal flinger for TvViewFlinger,
 * which caps each computed smooth-scroll duration at maxScrollTime. onKeyDown lowers that cap
 * while a key repeats, and onKeyUp restores it. The focused child is drawn last so it paints over
 * its neighbours. When interception is on, unhandled d-pad presses are resolved here: at the
 * list's edge they go to the border listener; otherwise the next view is found and focused, and
 * FocusHandler can take over.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import cn.evvidor.core.common.display.Displays;
import cn.evvidor.core.common.interpolator.AccelerateDecelerateFrameInterpolator;
import cn.evvidor.core.common.recyclerview.TvBaseFastScrollViewHolder;
import cn.evvidor.core.common.widgets.tabs.OnInBorderKeyEventListener;

import java.lang.reflect.Field;

/**
 * RecyclerView packaging for the television
 */
public class TvRecyclerView extends RecyclerView {

  /**
   * Whether the focused item can be centered
   */
  public boolean canFocusCenter = true;

  /**
   * Sliding time in normal case
   */
  private static final int NORMAL_SCROLL_TIME = 1000;

  /**
   * Sliding time in fast mode
   */
  private static final int FAST_SCROLL_TIME = 200;

  /**
   * NO_POSITION
   */
  private static final int NO_POSITION = -1;

  /**
   * Maximum slide time
   */
  private int maxScrollTime = NORMAL_SCROLL_TIME;

  /**
   * Previous key action
   */
  private int preAction = KeyEvent.ACTION_UP;

  /**
   * Whether to support fast mode and slow mode switching
   */
  private boolean supportFastScrollMode = true;

  /**
   * Whether the slide is fast or not
   */
  private boolean fastScrolling = false;

  private static final Interpolator sQuinticInterpolator = new Interpolator() {
    @Override
    public float getInterpolation(float t) {
      t -= 1.0f;
      return t * t * t * t * t + 1.0f;
    }
  };

  /**
   * Default interpolator for smooth scrolls that pass none; see TvViewFlinger.smoothScrollBy.
   */
  private static final Interpolator fastInterpolator = new AccelerateDecelerateFrameInterpolator();

  public interface FocusHandler {  // handle the key event on focus.

      /**
       * Custom handle focus, the return value indicates that you need to requestFocus by yourself
       */
      boolean handle(View next, int direction);
  }

  /**
   * May be null, in which case handleNextFocusView simply focuses the view it found.
   */
  private FocusHandler focusHandler;

  public TvRecyclerView(Context context) {
    super(context);
    init();
  }

  public TvRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public TvRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Initialize built-in sliding helper
   *
   */
  private void init() {
    // Replace the built-in flinger by reflection to control the slide speed
    try {
      // mViewFlinger is private to RecyclerView, hence reflection. If the lookup or assignment
      // fails, the stock flinger stays and durations are not capped.
      Field field = RecyclerView.class.getDeclaredField("mViewFlinger");
      field.setAccessible(true);
      field.set(this, new TvViewFlinger());
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    setChildDrawingOrderCallback();
  }

  /**
   * Set child drawing order
   *
   */
  public final void setChildDrawingOrderCallback() {
    setChildDrawingOrderCallback(
        new ChildDrawingOrderCallback() {
          @Override
          public int onGetChildDrawingOrder(int childCount, int i) {
            // indexOfChild gives -1 when no child holds focus, which keeps the default order.
            int focusIndex = indexOfChild(getFocusedChild());
            if (focusIndex < 0) {
              return i;
            }
            // Swaps the focused index with the last drawing slot so the focused child is drawn on
            // top. For example, 5 children with focus at 2 draw in the order 0, 1, 4, 3, 2.
            int last = childCount - 1;
            if (i == last) {
              return (focusIndex <= i) ? focusIndex : i;
            }
            if(i == focusIndex) {
              return last;
            }
            return i;
          }
        });
  }

  public void setFocusHandler(FocusHandler focusHandler) {
    this.focusHandler = focusHandler;
  }

  /**
   * Off by default, so handleOnKey runs only after setIsInterceptKeyEvent(true) or
   * setInterceptKeyEvent(true).
   */
  private boolean mIsInterceptKeyEvent;

  /**
   * Set whether intercepting the keyboard event
   */
  public void setIsInterceptKeyEvent(boolean intercept) {
    mIsInterceptKeyEvent = intercept;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Keys that the focused child and normal dispatch did not consume go to this view's own
    // onKeyDown or onKeyUp, so fast-mode tracking and interception still see them.
    boolean handle = super.dispatchKeyEvent(event);
    if (!handle) {
      switch (event.getAction()) {
        case KeyEvent.ACTION_DOWN:
          handle = onKeyDown(event.getKeyCode(), event);
          break;
        case KeyEvent.ACTION_UP:
          handle = onKeyUp(event.getKeyCode(), event);
          break;
        default:
          break;
      }
    }
    return handle;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A second DOWN with no UP in between means the key is repeating: switch to the 200 ms cap and
    // mark fast scrolling. A fresh press restores the 1000 ms cap.
    if (preAction == KeyEvent.ACTION_DOWN) {
      if (supportFastScrollMode) {
        maxScrollTime = FAST_SCROLL_TIME;
      }
      fastScrolling = true;
    } else {
      if (supportFastScrollMode) {
        maxScrollTime = NORMAL_SCROLL_TIME;
      }
      fastScrolling = false;
    }
    preAction = KeyEvent.ACTION_DOWN;
    boolean handle = super.onKeyDown(keyCode, event);
    // Interception acts only on keys that the base handling left unconsumed.
    if (mIsInterceptKeyEvent && !handle) {
      return handleOnKey(keyCode, event);
    } else {
      return handle;
    }
  }

  @Override
  public boolean isChildrenDrawingOrderEnabled() {
    return super.isChildrenDrawingOrderEnabled();
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    preAction = KeyEvent.ACTION_UP;
    if (supportFastScrollMode) {
      maxScrollTime = NORMAL_SCROLL_TIME;
    }
    // Checked before fastScrolling is cleared below. After a fast run, the focused item's holder
    // gets showFocus() if it is a TvBaseFastScrollViewHolder.
    if (hasFocus()) {
      if (isFastScrolling()) {
        try {
          final View focusChild = getFocusedChild();
          ViewHolder viewHolder = findContainingViewHolder(focusChild);
          if (viewHolder != null) {
            if (viewHolder instanceof TvBaseFastScrollViewHolder) {
              ((TvBaseFastScrollViewHolder) viewHolder).showFocus();
            }
          }
        } catch (Throwable throwable) {
          throwable.printStackTrace();
        }
      }
    }
    fastScrolling = false;
    return super.onKeyUp(keyCode, event);
  }

  /**
   * Set whether to intercept keyboard events
   */
  public final void setInterceptKeyEvent(boolean intercept) {
    mIsInterceptKeyEvent = intercept;
  }

  private OnInBorderKeyEventListener mOnInBorderKeyEventListener;

  public final void setOnInBorderKeyEventListener(
      OnInBorderKeyEventListener onInBorderKeyEventListener) {
    mOnInBorderKeyEventListener = onInBorderKeyEventListener;
  }

  private boolean handleOnKey(int keyCode, KeyEvent event) {
    int direction = keyCode2Direction(keyCode);
    // Keys that are not d-pad directions are left unhandled.
    if (direction == -1) {
      return false;
    }
    // At the edge the listener decides; with no listener, the key is reported unhandled.
    if (hasInBorder(direction)) {
      if (mOnInBorderKeyEventListener != null) {
        return mOnInBorderKeyEventListener.onInBorderKeyEvent(direction, keyCode, event);
      }
    } else {
      // The layout manager gets first say on the next view, then FocusFinder. A search error is
      // printed and leaves next null.
      View next = getLayoutManager().onInterceptFocusSearch(getFocusedChild(), direction);
      if(next == null) {
        try {
          next = findNextFocus(direction);
        }catch (Exception e) {
          e.printStackTrace();
        }
      }
      // The key counts as handled even when no next view exists, and the handler still receives
      // the null.
      if (next != null) {
        handleNextFocusView(next, direction);
      }else{
        handleNextFocusView(null,direction);
      }
      return true;
    }
    return false;
  }

  private void handleNextFocusView(View next, int direction) {
    // A handler that returns true has dealt with focus itself; otherwise the found view, if any,
    // is focused.
    if (focusHandler == null || !focusHandler.handle(next, direction)) {
      if (next != null) {
        next.requestFocus();
      }
    }
  }

  private boolean isVertical() {
    return getLayoutManager().canScrollVertically();
  }

  /**
   * Whether the focused child is at the border in the given direction
   */
  private boolean hasInBorder(int direction) {
    final View focusedChild = getFocusedChild();
    boolean hasInBorder = false;
    if (focusedChild != null) {
      Rect rect = new Rect();
      // Decoration insets for the focused child; added to its margin and the padding, they form
      // the edge allowance.
      getLayoutManager().calculateItemDecorationsForChild(focusedChild, rect);
      LayoutParams layoutParams = (LayoutParams) focusedChild.getLayoutParams();
      switch (direction) {
        case View.FOCUS_DOWN:
          // In a vertical list, a down press is at the border only if, besides this edge test, the
          // adapter's last item is the last attached child, so presses inside a longer list keep
          // moving focus. For example, height 1080, bottom 1040, padding 20, margin 10, inset 10
          // gives 40 <= 40, which counts as the edge.
          hasInBorder = getHeight() - focusedChild.getBottom() <= getPaddingBottom() + layoutParams.bottomMargin + rect.bottom;
          if (isVertical()) {
            return hasInBorder
                && getLastVisiblePosition() == getAdapter().getItemCount() - 1;
          }
          break;
        case View.FOCUS_UP:
          hasInBorder = focusedChild.getTop() <= getPaddingTop() + layoutParams.topMargin + rect.top;
          if (isVertical()) {
            return hasInBorder
                && getFirstVisiblePosition() == 0;
          }
          break;
        case View.FOCUS_LEFT:
          hasInBorder = focusedChild.getLeft() <= getPaddingLeft() + layoutParams.leftMargin + rect.left;
          if (!isVertical()) {
            return hasInBorder
                && getFirstVisiblePosition() == 0;
          }
          break;
        case View.FOCUS_RIGHT:
          // In a vertical list the right-edge allowance grows by Displays.px(10); in a horizontal
          // one, the last item must also be attached.
          hasInBorder =  isVertical() ? getWidth() - focusedChild.getRight() <=
                  getPaddingRight() + layoutParams.rightMargin + rect.right + Displays.px(10) : getWidth() - focusedChild.getRight() <=
                  getPaddingRight() + layoutParams.rightMargin + rect.right;
          if (!isVertical()) {
            return hasInBorder
                && getLastVisiblePosition() == getAdapter().getItemCount() - 1;
          }
          break;
        default:
          break;
      }
    }
    // Directions across the scroll axis use the edge test alone; with no focused child the result
    // is false.
    return hasInBorder;
  }

  private View findNextFocus(int direction) {
    return FocusFinder.getInstance().findNextFocus(this, getFocusedChild(), direction);
  }

  /**
   * Get the layout position of the first attached child
   */
  public int getFirstVisiblePosition() {
    int childCount = getChildCount();
    // An empty list reports 0, the same value as a list whose first attached child is item 0.
    if(childCount == 0) {
      return 0;
    }
    View firstChild = getChildAt(0);
    return getChildLayoutPosition(firstChild);
  }

  /**
   * Get the layout position of the last attached child
   */
  public int getLastVisiblePosition() {
    int childCount = getChildCount();
    if(childCount == 0) {
      // An empty list reports 0 here as well.
      return 0;
    }
    View lastChild = getChildAt(childCount - 1);
    return getChildLayoutPosition(lastChild);
  }


  /**
   * Whether the slide is fast or not
   */
  public boolean isFastScrolling() {
    return fastScrolling;
  }

  /**
   * Map a d-pad key code to a focus direction, or -1 if it is not a d-pad direction key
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

  private final class TvViewFlinger extends ViewFlinger {

    public TvViewFlinger() {
      super();
      // Starts with an OverScroller built on AccelerateDecelerateFrameInterpolator instead of the
      // stock one.
      mOverScroller = new OverScroller(
          getContext(), new AccelerateDecelerateFrameInterpolator());
    }

    @Override
    public void smoothScrollBy(int dx, int dy, int duration, Interpolator interpolator) {
      // Integer.MIN_VALUE is RecyclerView's request for a computed duration, which here is capped
      // at maxScrollTime.
      if (duration == Integer.MIN_VALUE) {
        duration = computeScrollDuration(dx, dy, 0, 0);
      }
      if (interpolator == null) {
        // When no interpolator is given, fastInterpolator is used rather than the stock one.
        interpolator = fastInterpolator;
      }
      super.smoothScrollBy(dx, dy, duration, interpolator);
    }



    /**
     * Callers here pass zero velocity, so the duration is (distance along the dominant axis /
     * container size + 1) * 300 ms, then capped. For example, dy 540 in a 1080 px list gives 450
     * ms, which stays under the 1000 ms cap but is cut to 200 ms while a key repeats.
     */
    private int computeScrollDuration(int dx, int dy, int vx, int vy) {
      final int absDx = Math.abs(dx);
      final int absDy = Math.abs(dy);
      final boolean horizontal = absDx > absDy;
      final int velocity = (int) Math.sqrt(vx * vx + vy * vy);
      final int delta = (int) Math.sqrt(dx * dx + dy * dy);
      final int containerSize = horizontal ? getWidth() : getHeight();
      final int halfContainerSize = containerSize / 2;
      final float distanceRatio = Math.min(1.f, 1.f * delta / containerSize);
      final float distance = halfContainerSize + halfContainerSize
          * distanceInfluenceForSnapDuration(distanceRatio);

      final int duration;
      // Only the velocity branch uses distance: half the container size plus that half scaled by
      // distanceInfluenceForSnapDuration.
      if (velocity > 0) {
        duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
      } else {
        final float absDelta = (float) (horizontal ? absDx : absDy);
        duration = (int) (((absDelta / containerSize) + 1) * 300);
      }
      return Math.min(duration, maxScrollTime);
    }

    /**
     * Maps a 0..1 ratio to sin((f - 0.5) * 0.15π), a small value centred on 0.
     */
    private float distanceInfluenceForSnapDuration(float f) {
      f -= 0.5f; // center the values about 0.
      f *= (float) (0.3f * Math.PI / 2.0f);
      return (float) Math.sin(f);
    }
  }



}
