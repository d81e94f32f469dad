/*
 * Shows two tabs of the user's company applications, each backed by a CompanyMyListFragment in a
 * ViewPager, with a MagicIndicator tab strip bound to the pager. onCreate builds the views first
 * and only then calls initData, which asks the first fragment to load state 0 and the second state
 * 3, so both fragments must exist before loading starts. A toolbar icon appears only while the
 * second tab is selected, and tapping it tells that fragment to clear its data.
 */
package com.evvidor.usermodule.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public class CompanyMyListActivity extends BaseActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private TextView centerTitle;
    private ViewPager viewPager;
    private BasePagerAdapter adapter;
    private List<Fragment> fragmentList;
    private List<String> titleList;
    /**
     * Held as fields so initData and onClick reach the same instances that sit in fragmentList.
     */
    private CompanyMyListFragment companyMyListFragment1,companyMyListFragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_mylist_activity);
        initView();
        initData();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        centerTitle = findViewById(R.id.toolbar_center_title);
        // The right toolbar view is reused as a fixed-size icon: 19 by 18 dp with an 18 dp right
        // margin, each converted to pixels for the current screen density.
        TextView toolbarRight = toolbar.findViewById(R.id.toolbar_right_sure);
        ViewGroup.MarginLayoutParams marginLayoutParams= (ViewGroup.MarginLayoutParams) toolbarRight.getLayoutParams();
        marginLayoutParams.rightMargin= Utils.dip2Px(this,18);
        marginLayoutParams.width=Utils.dip2Px(this,19);
        marginLayoutParams.height=Utils.dip2Px(this,18);
        toolbarRight.setBackgroundResource(R.drawable.company_clear);
        initToolBar(toolbar,true,"申请记录",true,centerTitle);
        toolbarRight.setOnClickListener(this);
        // Starts hidden because page 0 is shown first, and the page listener below is attached
        // only after that initial selection, so it would not hide the icon for page 0.
        toolbarRight.setVisibility(View.GONE);


        viewPager = findViewById(R.id.view_pager);
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        titleList.add(getString(R.string.string_company_mylist_activity1));
        titleList.add(getString(R.string.string_company_mylist_activity2));

        // Reuses fragments the fragment manager already holds when the lookup returns exactly two,
        // taking them in the returned order; any other count, including zero, creates two new
        // instances so the pager never mixes old and new fragments.
        List<CompanyMyListFragment> restored = BasePagerAdapter.restoredFragments(getSupportFragmentManager(), CompanyMyListFragment.class);
        companyMyListFragment1 = restored.size() == 2 ? restored.get(0) : CompanyMyListFragment.newInstance(2);
        companyMyListFragment2 = restored.size() == 2 ? restored.get(1) : CompanyMyListFragment.newInstance(2);
        fragmentList.add(companyMyListFragment1);
        fragmentList.add(companyMyListFragment2);
        // fragmentList and titleList are index-aligned: entry 0 of each is the first tab, entry 1
        // the second.
        adapter = new BasePagerAdapter(getSupportFragmentManager(), fragmentList,titleList);
        viewPager.setAdapter(adapter);
        initMagicIndicator();
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the second tab (index 1) offers the clear icon; selecting index 0 hides it
                // again.
                if(position==1){
                    toolbarRight.setVisibility(View.VISIBLE);
                }else {
                    toolbarRight.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Both fragments get their request here, right after initView created or restored them; state
     * 0 and state 3 decide which part of the response each fragment keeps.
     */
    private void initData() {
        companyMyListFragment1.addCompanyMystate(0);
        companyMyListFragment2.addCompanyMystate(3);
    }

    private void initMagicIndicator() {
        // 初始化指示器
        final MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count follows titleList, so a title without a matching fragment would give
                // the strip more tabs than the pager has pages.
                return titleList.size();
            }



            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends between the normal and selected colors as
                // the pager scrolls, because the navigator is bound to the ViewPager below.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#2E69F8"));
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setTextSize(UIUtil.dip2px(context, 5));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title switches pages; the indicator then follows through the
                        // ViewPagerHelper binding.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 46 dp width instead of matching
                // each title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 46));
                indicator.setColors(Color.parseColor("#2E69F8"));
                indicator.setRoundRadius(10);
                indicator.setYOffset(Utils.dip2Px(CompanyMyListActivity.this,7));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // Dividers go only between titles, and the drawable reports a 120 dp intrinsic width,
        // which spaces the two titles 120 dp apart; the ColorDrawable is built without a color, so
        // only its width matters.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(CompanyMyListActivity.this, 120);
            }
        });
        // Forwards the pager's scroll and selection events to the indicator so the underline and
        // title colors track swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onClick(View v) {
        // Clears only the second fragment, the one whose tab shows this icon.
        if(v.getId()==R.id.toolbar_right_sure){
            companyMyListFragment2.clearData();
        }
    }
}
