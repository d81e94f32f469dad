/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), a tab strip library that no reachable
 * registry serves. Written from the app's calls: titled tabs in a row, the selected one coloured
 * and underlined, kept in step with a ViewPager, with a dot per tab for news.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/** Tabs titled from a pager's page titles (or the given titles), following the pager. */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    protected final LinearLayout tabsContainer;
    protected final List<String> titles = new ArrayList<>();
    protected ViewPager viewPager;
    protected int currentTab;
    private OnTabSelectListener listener;
    private int indicatorColor = 0xFFFFFFFF;
    private float indicatorHeight = 2;
    private float indicatorCornerRadius;
    private final float[] indicatorMargin = new float[4];
    private int indicatorStyle;
    private boolean indicatorWidthEqualTitle;
    private float tabPadding = 20;
    private float textsize = 14;
    private float selectTextsize = 14;
    private int textBold;
    private int textSelectColor = 0xFFFFFFFF;
    private int textUnselectColor = 0xAAFFFFFF;
    private boolean snapOnTabClick;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        viewPager = vp;
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Unlike the library, which throws when the titles are empty or differ in count from the
     * pager's pages, this takes any titles and keeps the current tab as it was; a later
     * notifyDataSetChanged replaces them with the pager's page titles.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        viewPager = vp;
        this.titles.clear();
        for (String t : titles) this.titles.add(t);
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        buildTabs();
    }

    /** Rebuilds the tabs from the pager's page titles. */
    public void notifyDataSetChanged() {
        titles.clear();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence t = adapter.getPageTitle(i);
                titles.add(t == null ? "" : t.toString());
            }
            currentTab = viewPager.getCurrentItem();
        }
        buildTabs();
    }

    protected void buildTabs() {
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setId(android.R.id.text1);
            title.setGravity(Gravity.CENTER);
            title.setText(titles.get(i));
            int pad = dp(tabPadding);
            title.setPadding(pad, 0, pad, 0);
            tab.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            View dot = new View(getContext());
            GradientDrawable red = new GradientDrawable();
            red.setShape(GradientDrawable.OVAL);
            red.setColor(0xFFFF3B30);
            dot.setBackground(red);
            dot.setVisibility(View.GONE);
            dot.setId(android.R.id.icon);
            FrameLayout.LayoutParams dotLp = new FrameLayout.LayoutParams(dp(6), dp(6), Gravity.TOP | Gravity.END);
            dotLp.topMargin = dp(6);
            tab.addView(dot, dotLp);
            tab.setOnClickListener(v -> {
                if (currentTab != position) {
                    if (viewPager != null) viewPager.setCurrentItem(position, !snapOnTabClick);
                    else setCurrentTab(position);
                    if (listener != null) listener.onTabSelect(position);
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
    }

    protected void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView t = getTitleView(i);
            boolean selected = i == currentTab;
            t.setTextColor(selected ? textSelectColor : textUnselectColor);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectTextsize : textsize);
            t.setTypeface(Typeface.DEFAULT, (textBold == 2 && selected) || textBold == 1 ? Typeface.BOLD : Typeface.NORMAL);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentTab >= tabsContainer.getChildCount() || indicatorHeight <= 0) return;
        View tab = tabsContainer.getChildAt(currentTab);
        float left = tab.getLeft() + indicatorMargin[0], right = tab.getRight() - indicatorMargin[2];
        if (indicatorWidthEqualTitle) {
            TextView t = getTitleView(currentTab);
            float w = t.getPaint().measureText(t.getText().toString());
            float c = (tab.getLeft() + tab.getRight()) / 2f;
            left = c - w / 2;
            right = c + w / 2;
        }
        indicatorPaint.setColor(indicatorColor);
        float bottom = getHeight() - dp(indicatorMargin[3]);
        canvas.drawRoundRect(left, bottom - dp(indicatorHeight), right, bottom, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint);
    }

    protected int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public TextView getTitleView(int tab) {
        return (TextView) tabsContainer.getChildAt(tab).findViewById(android.R.id.text1);
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        if (viewPager != null && viewPager.getCurrentItem() != currentTab) viewPager.setCurrentItem(currentTab);
        updateTabStyles();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the news dot of a tab. */
    public void showDot(int position) {
        if (position < tabsContainer.getChildCount()) {
            tabsContainer.getChildAt(position).findViewById(android.R.id.icon).setVisibility(View.VISIBLE);
        }
    }

    public void hideMsg(int position) {
        if (position < tabsContainer.getChildCount()) {
            tabsContainer.getChildAt(position).findViewById(android.R.id.icon).setVisibility(View.GONE);
        }
    }

    /**
     * Left empty, so the indicator jumps only when onPageSelected fires and the strip never
     * scrolls the selected tab into view, while the library slides the indicator with the page
     * offset and scrolls to the current tab.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(float indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    /**
     * The radius is drawn as given, in pixels, from the next redraw on, whereas the library
     * converts it from dp and redraws at once.
     */
    public void setIndicatorCornerRadius(float indicatorCornerRadius) {
        this.indicatorCornerRadius = indicatorCornerRadius;
    }

    /**
     * onDraw takes the left and right margins as pixels, the bottom one as dp and ignores the top
     * one, while the library treats all four as dp.
     */
    public void setIndicatorMargin(float left, float top, float right, float bottom) {
        indicatorMargin[0] = left;
        indicatorMargin[1] = top;
        indicatorMargin[2] = right;
        indicatorMargin[3] = bottom;
    }

    /**
     * Stored but never read, so every style draws the same flat bar, although the library also
     * draws triangle and block indicators.
     */
    public void setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
    }

    public void setIndicatorWidthEqualTitle(boolean equal) {
        this.indicatorWidthEqualTitle = equal;
    }

    /**
     * Rebuilding the tabs hides any news dots shown before.
     */
    public void setTabPadding(float tabPadding) {
        this.tabPadding = tabPadding;
        buildTabsIfAny();
    }

    public void setTextsize(float textsize) {
        this.textsize = textsize;
        updateTabStyles();
    }

    /** The text size of the selected tab. */
    public void setSlecTextsize(float selectTextsize) {
        this.selectTextsize = selectTextsize;
        updateTabStyles();
    }

    /** 0: no bold, 1: all bold, 2: the selected tab bold. */
    public void setTextBold(int textBold) {
        this.textBold = textBold;
        updateTabStyles();
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        updateTabStyles();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
        updateTabStyles();
    }

    public void setSnapOnTabClick(boolean snapOnTabClick) {
        this.snapOnTabClick = snapOnTabClick;
    }

    /** The strip's height, in dp. */
    public void setSlidingTabLayoutHight(int heightDp) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = dp(heightDp);
            setLayoutParams(lp);
        }
    }

    private void buildTabsIfAny() {
        if (!titles.isEmpty()) buildTabs();
    }
}
