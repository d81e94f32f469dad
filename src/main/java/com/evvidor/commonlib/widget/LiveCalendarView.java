/*
 * Wraps a tab strip inflated from a layout, styles it once at construction, and lets callers bind
 * it to a ViewPager with per-tab items and toggle a dot badge on each tab. Tab select and reselect
 * events are routed to this view but ignored.
 */
package com.evvidor.commonlib.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import cn.evvidor.mob.util.Utils;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.bean.LivePlanTabItem;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class LiveCalendarView extends RelativeLayout implements OnTabSelectListener {

    private Context context;
    private SimpleTabLayoutHome tabLayout;

    public LiveCalendarView(Context context) {
        super(context);
        init(context);
    }


    public LiveCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor; inflating with this as root attaches the layout's children
     * here, so tabLayout can be found among them.
     */
    private void init(Context context){
        this.context=context;
        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.live_calendar_view, this);
        tabLayout= (SimpleTabLayoutHome) findViewById(R.id.slide_tab_layout);

        tabLayout.setOnTabSelectListener(this);
        tabLayout.setSnapOnTabClick(true);

        RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        // The tab strip's height is replaced at runtime, overriding whatever the layout file gives
        // it.
        lp.height= Utils.px(150);
        tabLayout.setLayoutParams(lp);
        tabLayout.setTabPadding(12);
        tabLayout.setTextsize(16);
        tabLayout.setSlecTextsize(16);
        tabLayout.setTextBold(2);
        tabLayout.setTextBackgroundColor(Color.parseColor("#ffffff"));

        tabLayout.setSlidingTabLayoutHight(68);
        tabLayout.setIndicatorColor(Color.parseColor("#F73E79"));
        tabLayout.setTextSelectColor(Color.parseColor("#ffffff"));
        tabLayout.setTextUnselectColor(Color.parseColor("#000000"));
    }

    /**
     * Does nothing if the tab strip was not found; the map goes straight to the tab layout along
     * with the pager.
     */
    public void setViewPager(final ViewPager viewPager, HashMap<Integer, LivePlanTabItem> hashMap){
        if(tabLayout!=null){
            tabLayout.setViewPager(viewPager,hashMap);
        }
    }

    public SimpleTabLayoutHome getTabLayout() {
        return tabLayout;
    }

    /**
     * Without a map, the first seven tabs get their message view set to 4, the value of
     * View.INVISIBLE. With a map, keys are read as 0 to size minus 1, so they must run
     * contiguously from 0: for keys {0,1,2}, tab 1 shows a dot only if item 1's isShowDot is true,
     * and otherwise its message view is hidden.
     */
    public void showDot(LinkedHashMap<Integer,LivePlanTabItem> hashMap){
        if (hashMap==null){
            for (int i = 0; i < 7; i++) {
                tabLayout.setVisibleMsgView(i,4);
            }
        }else {
            for (int i=0;i<hashMap.size();i++){
                if (hashMap.get(i).isShowDot()){
                    tabLayout.showDot(i);
                }else {
                    tabLayout.setVisibleMsgView(i,4);
                }
            }
        }

    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }
}
