/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), a tab strip library that no reachable
 * registry serves. Written from the app's calls: titled tabs in a row, the selected one coloured
 * and underlined, kept in step with a ViewPager, with a dot per tab for news.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/** Tabs from a list of entries (no pager), the selected one coloured. */
public class CommonTabLayout extends LinearLayout {
    private final ArrayList<CustomTabEntity> tabEntitys = new ArrayList<>();
    private OnTabSelectListener listener;
    private int currentTab;
    private float tabPadding = 10;
    private float textsize = 14;
    private int textSelectColor = 0xFFFFFFFF;
    private int textUnselectColor = 0xAAFFFFFF;
    private final float[] indicatorMargin = new float[4];

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        this.tabEntitys.clear();
        this.tabEntitys.addAll(tabEntitys);
        removeAllViews();
        for (int i = 0; i < this.tabEntitys.size(); i++) {
            final int position = i;
            TextView t = new TextView(getContext());
            t.setGravity(Gravity.CENTER);
            // Only each entry's title is used here, and its selected and unselected icons are
            // never read, unlike the library, which shows them with the title.
            t.setText(this.tabEntitys.get(i).getTabTitle());
            int pad = (int) (tabPadding * getResources().getDisplayMetrics().density);
            t.setPadding(pad, 0, pad, 0);
            t.setOnClickListener(v -> {
                if (currentTab != position) {
                    setCurrentTab(position);
                    if (listener != null) listener.onTabSelect(position);
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            });
            addView(t, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView t = (TextView) getChildAt(i);
            t.setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
        }
    }

    public int getTabCount() {
        return tabEntitys.size();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabStyles();
    }

    public TextView getTitleView(int tab) {
        return (TextView) getChildAt(tab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The margins are only stored, because this stub draws no indicator, unlike the library, whose
     * CommonTabLayout underlines the selected tab.
     */
    public void setIndicatorMargin(float left, float top, float right, float bottom) {
        indicatorMargin[0] = left;
        indicatorMargin[1] = top;
        indicatorMargin[2] = right;
        indicatorMargin[3] = bottom;
    }

    /**
     * Unlike the library, which restyles the tabs at once, the new padding reaches only the tabs
     * built by a later setTabData.
     */
    public void setTabPadding(float tabPadding) {
        this.tabPadding = tabPadding;
    }

    public void setTextsize(float textsize) {
        this.textsize = textsize;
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
}
