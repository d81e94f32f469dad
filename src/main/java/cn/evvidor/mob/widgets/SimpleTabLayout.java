/*
 * Builds a row of TextViews inside a horizontal scroll view, one for each title, and keeps
 * currentTab in step with a ViewPager both ways: a tab tap moves the pager, and a page change from
 * the pager restyles the tabs. updateTabStyles applies colours, padding and text size from the
 * style fields. onDraw paints the indicator under the current tab in the select colour. Tabs exist
 * only after setViewPager; the style setters restyle whatever tabs are present.
 */
package cn.evvidor.mob.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * The column tabs of the channel lists: one text tab a title in a scrolling row, kept in step with
 * a ViewPager. The current tab is drawn in the select colour, scaled by the text scale, with an
 * indicator bar under it. A tap on a tab selects its page and tells the listener (onTabReselect for
 * the current tab). Sizes: text in sp, paddings, indicator height and margins in dp.
 */
public class SimpleTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public final LinearLayout tabsContainer;
    public ViewPager viewPager;
    public String[] titles = new String[0];
    public int currentTab;
    public OnTabSelectListener listener;

    public int textSelectColor = 0xFF000000;
    public int textUnselectColor = 0xFF888888;
    public float textSizeSp = 14f;
    public float textScaleSize = 1f;
    public float tabPaddingDp = 10f;
    public float indicatorHeightDp = 2f;
    public float indicatorMarginLeft, indicatorMarginTop, indicatorMarginRight, indicatorMarginBottom;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleTabLayout(Context context) {
        this(context, null);
    }

    public SimpleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the row to the view width when the tabs are narrower than the
        // view.
        setFillViewport(true);
        // A scroll view skips onDraw by default; without this the indicator would never be
        // painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container wraps its content, so it can grow wider than the view and scroll.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabStyles();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabStyles();
    }

    public void setTextsize(float sp) {
        textSizeSp = sp;
        updateTabStyles();
    }

    public void setTextScaleSize(float scale) {
        textScaleSize = scale;
        updateTabStyles();
    }

    public void setTabPadding(float dp) {
        tabPaddingDp = dp;
        updateTabStyles();
    }

    public void setIndicatorHeight(float dp) {
        // Indicator settings affect only onDraw, so a redraw is enough and the tabs are not
        // restyled.
        indicatorHeightDp = dp;
        invalidate();
    }

    public void setIndicatorMargin(float left, float top, float right, float bottom) {
        indicatorMarginLeft = left;
        indicatorMarginTop = top;
        indicatorMarginRight = right;
        indicatorMarginBottom = bottom;
        invalidate();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getTabCount() {
        return titles.length;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public TextView getTitleView(int index) {
        // An index with no tab gives null.
        return (TextView) tabsContainer.getChildAt(index);
    }

    /** Shows one tab a title and follows the pager; the activity is the pager's host. */
    public void setViewPager(ViewPager pager, String[] titles, FragmentActivity activity) {
        if (this.viewPager != null) {
            // Detaches from the earlier pager, so its page changes no longer move these tabs.
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = pager;
        this.titles = titles == null ? new String[0] : titles;
        pager.addOnPageChangeListener(this);
        tabsContainer.removeAllViews();
        for (int i = 0; i < this.titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(this.titles[i]);
            tab.setGravity(Gravity.CENTER);
            // index is a copy of the loop variable for each tab, so each tab reports its own
            // position.
            tab.setOnClickListener(v -> onTabClick(index));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Clamps the pager's page into the title range: page 5 with 3 titles gives tab 2, and no
        // titles gives 0.
        currentTab = Math.min(pager.getCurrentItem(), Math.max(0, this.titles.length - 1));
        updateTabStyles();
    }

    private void onTabClick(int index) {
        // A tap on the current tab only reports a reselect; the pager and the styles stay as they
        // are.
        if (index == currentTab) {
            if (listener != null) {
                listener.onTabReselect(index);
            }
            return;
        }
        setCurrentTab(index, true);
        if (listener != null) {
            listener.onTabSelect(index);
        }
    }

    public void setCurrentTab(int index, boolean smoothScroll) {
        if (index < 0 || index >= titles.length) {
            return;
        }
        // currentTab is set before the pager moves, so the onPageSelected that follows finds the
        // same index and does not restyle a second time.
        currentTab = index;
        // The pager is moved only when its adapter has that page; a tab without a page is styled,
        // but no new page is shown.
        if (viewPager != null && viewPager.getAdapter() != null && index < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(index, smoothScroll);
        }
        updateTabStyles();
        View tab = tabsContainer.getChildAt(index);
        if (tab != null) {
            // Centres the tab: a view width of 1080, tab left 900 and tab width 200 give scroll
            // 900 - 440 = 460. Tabs near the start clamp at 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    public void setCurrentTab(int index) {
        setCurrentTab(index, true);
    }

    private void updateTabStyles() {
        int padding = (int) dp(tabPaddingDp);
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentTab;
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextColor(selected ? textSelectColor : textUnselectColor);
            // Only the current tab is scaled: 14 sp with a scale of 1.2 gives 16.8 sp.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? textSizeSp * textScaleSize : textSizeSp);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null || indicatorHeightDp <= 0) {
            return;
        }
        indicatorPaint.setColor(textSelectColor);
        float bottom = getHeight() - dp(indicatorMarginBottom);
        // The bar spans the tab's text area between its paddings, narrowed by the left and right
        // margins, and its bottom sits the bottom margin above the view's bottom edge.
        float left = tab.getLeft() + tab.getPaddingLeft() + dp(indicatorMarginLeft);
        float right = tab.getRight() - tab.getPaddingRight() - dp(indicatorMarginRight);
        canvas.drawRect(left, bottom - dp(indicatorHeightDp), right, bottom, indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe on the pager restyles the tabs, but it neither scrolls the row nor tells the
        // listener; pages beyond the titles are ignored.
        if (position != currentTab && position < titles.length) {
            currentTab = position;
            updateTabStyles();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
