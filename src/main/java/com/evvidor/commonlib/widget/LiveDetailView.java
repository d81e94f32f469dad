/*
 * Hosts a sliding tab strip styled at construction, plus a right-hand pair of text views that
 * callers reach through getters and reveal with setCurrentTab. The strip binds to a ViewPager
 * without per-tab data, and its select callbacks are received here but ignored.
 */
package com.evvidor.commonlib.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.evvidor.mob.util.Utils;

import com.evvidor.commonlib.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

public class LiveDetailView extends RelativeLayout implements OnTabSelectListener {

    private Context context;
    private SlidingTabLayout tabLayout;
    private LinearLayout rightTextLayout;
    private TextView rightText,rightText2;

    public LiveDetailView(Context context) {
        super(context);
        init(context);
    }


    public LiveDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Styling calls run in order and later ones win: the indicator color is first set transparent
     * and then to the pink value, and the unselected text color is set twice to the same black.
     */
    private void init(Context context){
        this.context=context;
        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.live_detail_view, this);

        rightTextLayout=findViewById(R.id.rightTextLayout);
        rightText=findViewById(R.id.rightText);
        rightText2=findViewById(R.id.rightText2);

        tabLayout= (SlidingTabLayout) findViewById(R.id.slide_tab_layout);

        tabLayout.setOnTabSelectListener(this);
        tabLayout.setSnapOnTabClick(true);

        RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        lp.height= Utils.px(88);
        tabLayout.setLayoutParams(lp);
        tabLayout.setTabPadding(14);
        tabLayout.setIndicatorMargin(0,0,0,0);
        tabLayout.setTextsize(15);
        tabLayout.setSlecTextsize(16);
        // Horizontal padding goes through Utils.px, while the tab padding, text sizes and
        // indicator height pass raw numbers to the tab library.
        tabLayout.setPadding(Utils.px(10),0,Utils.px(10),0);
        tabLayout.setTextBold(2);

        tabLayout.setIndicatorColor(Color.parseColor("#00000000"));
        tabLayout.setBackgroundColor(Color.parseColor("#00000000"));
        tabLayout.setTextSelectColor(Color.parseColor("#FC1D5D"));
        tabLayout.setTextUnselectColor(Color.parseColor("#000000"));

        tabLayout.setIndicatorColor(Color.parseColor("#FC1D5D"));
        tabLayout.setIndicatorWidthEqualTitle(true);
        tabLayout.setIndicatorHeight(3);
        tabLayout.setTextUnselectColor(Color.parseColor("#000000"));

    }

    /**
     * Unlike LiveCalendarView, no per-tab data map is passed; a missing tab strip makes this a
     * no-op.
     */
    public void setViewPager(final ViewPager viewPager){
        if(tabLayout!=null){
            tabLayout.setViewPager(viewPager);
        }
    }

    public SlidingTabLayout getTabLayout() {
        return tabLayout;
    }

    public TextView getRightText() {
        return rightText;
    }

    public TextView getRightText2() {
        return rightText2;
    }

    /**
     * An empty or null sort returns before touching any view, leaving the right-hand layout as it
     * was. Otherwise the layout is shown with sort as its text, and rightText2 is hidden only on
     * tab 0: setCurrentTab(0, "new") shows one text, and setCurrentTab(2, "new") shows both.
     */
    public void setCurrentTab(int currentTab,String sort){
        if (TextUtils.isEmpty(sort))return;
        rightTextLayout.setVisibility(VISIBLE);
        rightText.setText(sort);

        if (currentTab==0){
            rightText2.setVisibility(GONE);
        }else {
            rightText2.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

}
