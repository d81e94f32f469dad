/*
 * Builds the goods management screen: a toolbar whose right button opens the goods search, and a
 * paged list whose tab strip is drawn by a MagicIndicator. onCreate sets the layout, then runs
 * initToolBar, then initView. initView fills the parallel title and fragment lists, attaches the
 * pager adapter and then calls initMagicIndicator. The navigator adapter built there reads
 * titleList for its tab count and labels and moves viewPager when a tab is tapped, so both must be
 * set before it runs. One tab, "全部", is built, holding a GoodsListFragment created with an empty
 * argument.
 */
package com.evvidor.cibneaster.kaibo.workbench.goods;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.kaibo.createlivemsg.ScaleTransitionPagerTitleView;
import com.evvidor.cibneaster.kaibo.workbench.OrderAndGoodsSearchActivity;
import com.evvidor.commonlib.base.adapter.BasePagerAdapter;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.materialmodule.view.NoScrollViewPager;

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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * The activity is opened through ARouter under this path rather than by class name.
 */
@Route(path = "/MainModule/GoodsManagerActivity")
public class GoodsManagerActivity extends BaseActivity {

    /**
     * Kept parallel with titleList: the page at index i is labelled by titleList at index i.
     */
    private List<Fragment> fragmentList;
    /**
     * Supplies both the adapter's page titles and the indicator's tab count and labels.
     */
    private List<String> titleList;
    private MagicIndicator magicIndicator;
    private NoScrollViewPager viewPager;
    private BasePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the init calls, which look up views in this layout by id.
        setContentView(R.layout.activity_goods_manager_list);
        initToolBar();
        initView();
    }

    private void initToolBar() {
        Toolbar toolBar = findViewById(R.id.toolbar);
        TextView titleText = findViewById(R.id.centerTitle);
        // The toolbar's right button is made visible and shows the search icon as its background.
        TextView search = findViewById(R.id.toolbar_right_btn);
        search.setVisibility(View.VISIBLE);
        search.setBackgroundResource(R.drawable.ic_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen is opened by route path, with search_type set to the goods
                // search constant so it searches goods.
                ARouter.getInstance().build("/MainModule/OrderAndGoodsSearchActivity").withInt("search_type", OrderAndGoodsSearchActivity.SEARCH_TYPE_1_GOODS).navigation();
            }
        });
        // Passes the toolbar, the "商品管理" title and the centre title view to the base activity's
        // toolbar helper.
        initToolBar(toolBar, true, "商品管理", true, titleText);
    }

    private void initView() {
        viewPager = findViewById(R.id.view_pager);
        magicIndicator = findViewById(R.id.magic_indicator);
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();

        // Adding a tab means adding a title here and a fragment below, in the same order, or
        // labels and pages fall out of step.
        titleList.add("全部");

        fragmentList.add(GoodsListFragment.newInstance(""));
        adapter = new BasePagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(adapter);
        // Called after the adapter is set; its final bind step links the indicator to this pager.
        initMagicIndicator();
        viewPager.setCurrentItem(0);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows titleList, so it must match the fragment count.
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab shows black text and switches to the accent colour when its page is
                // selected.
                SimplePagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.BLACK);
                titleView.setSelectedColor(getResources().getColor(R.color.colorAccent));
                titleView.setText(titleList.get(index));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // index is captured per tab, so tapping the second tab selects page 1.
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT makes the underline as wide as the title text, not the whole
                // tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.colorAccent));
                indicator.setRoundRadius(10);
                // Offsets the underline by 10 dp converted to pixels for this device.
                indicator.setYOffset(Utils.dip2Px(GoodsManagerActivity.this, 10));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // A ColorDrawable with no colour set is transparent, so it adds only spacing.
        LinearLayout linearLayout = commonNavigator.getTitleContainer();
        // SHOW_DIVIDER_MIDDLE puts the gap between adjacent titles only, not before the first or
        // after the last.
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                // The gap width comes from the reported intrinsic width: 20 dp converted to
                // pixels.
                return UIUtil.dip2px(GoodsManagerActivity.this, 20);
            }
        });
        // Forwards the pager's scroll and selection events to the indicator so the underline and
        // colours track the current page.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

}
