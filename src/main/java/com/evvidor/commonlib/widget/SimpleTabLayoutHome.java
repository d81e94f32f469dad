package com.evvidor.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evvidor.commonlib.bean.LivePlanTabItem;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.HashMap;

/**
 * The day tabs of the live plan calendar: one tab per LivePlanTabItem (titled with its date), a
 * dot on the days that have lives, a background behind each title.
 */
public class SimpleTabLayoutHome extends SlidingTabLayout {

    private int textBackgroundColor;

    public SimpleTabLayoutHome(Context context) {
        super(context);
    }

    public SimpleTabLayoutHome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Tabs for the days of the map, by key 0..size-1, following the pager. */
    public void setViewPager(ViewPager viewPager, HashMap<Integer, LivePlanTabItem> hashMap) {
        String[] titles = new String[hashMap.size()];
        for (int i = 0; i < titles.length; i++) {
            LivePlanTabItem item = hashMap.get(i);
            titles[i] = item == null ? "" : item.getDate();
        }
        setViewPager(viewPager, titles);
    }

    @Override
    protected void buildTabs() {
        super.buildTabs();
        if (textBackgroundColor != 0) {
            for (int i = 0; i < getTabCount(); i++) {
                getTitleView(i).setBackgroundColor(textBackgroundColor);
            }
        }
    }

    public void setTextBackgroundColor(int color) {
        textBackgroundColor = color;
        for (int i = 0; i < getTabCount(); i++) {
            getTitleView(i).setBackgroundColor(color);
        }
    }

    /** Shows or hides (View.VISIBLE, INVISIBLE, GONE) the dot of a tab. */
    public void setVisibleMsgView(int position, int visibility) {
        if (position < getTabCount()) {
            if (visibility == View.VISIBLE) {
                showDot(position);
            } else {
                hideMsg(position);
            }
        }
    }
}
