/*
 * Shows a toolbar, two swipeable pages each holding a TempFragment, and a MagicIndicator tab strip
 * above them. onCreate inflates the layout and calls initView. initView sets up the toolbar, fills
 * parallel title and fragment lists, hands them to a BasePagerAdapter on the ViewPager, then calls
 * initMagicIndicator. That method builds the tab titles and underline from the same title list and
 * binds the strip to the pager, so swiping a page and tapping a title stay in step.
 */
package com.evvidor.usermodule.activity.rtmprecord;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evvidor.commonlib.base.adapter.BasePagerAdapter;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.usermodule.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class RtmpRecordActivity extends BaseActivity {

    private Toolbar toolbar;

    private ViewPager viewPager;
    /**
     * Pages, kept index-aligned with titleList: entry i of each list describes the same tab.
     */
    private List<Fragment> fragmentList;
    private List<String> titleList;
    private BasePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_indicator_tab);
        initView();
    }

    private void initView(){
        toolbar = findViewById(R.id.toolbar);
        TextView centerTitle=findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar, true,"直播、录屏记录", true,centerTitle);
        viewPager = findViewById(R.id.view_pager);
        // Both lists are filled before the adapter is built, and the navigator's count comes from
        // titleList, so a new tab must be added to both lists at the same position.
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        titleList.add("直播");
        titleList.add("录屏");

        fragmentList.add(TempFragment.newInstance("param1", "param2"));
        fragmentList.add(TempFragment.newInstance("param1", "param2"));


        adapter = new BasePagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(adapter);
        initMagicIndicator();
    }
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One title per entry in titleList; with the two entries added in initView this is
                // 2.
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends its text color between the normal and
                // selected colors as the pager scrolls.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.gray11));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#2E69F8"));

                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                // Tapping a title moves the pager to that index, and the indicator follows through
                // the binding made at the end of initMagicIndicator.
                simplePagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set below, 30dp, instead of
                // matching each title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setColors(Color.parseColor("#2E69F8"));
                indicator.setRoundRadius(10);
                // The offset from the bottom is converted with the project's own dp helper rather
                // than UIUtil.
                indicator.setYOffset(Utils.dip2Px(RtmpRecordActivity.this,10));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // The title container is read after setNavigator, which is when CommonNavigator lays out
        // its titles.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A colorless divider whose only job is its 120dp intrinsic width, which LinearLayout
        // inserts between titles; with two tabs this gives a single 120dp gap.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(RtmpRecordActivity.this, 120);
            }
        });

        // Forwards the pager's scroll and selection callbacks to the indicator, so the underline
        // and title colors track swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
