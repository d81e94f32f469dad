package com.evvidor.usermodule.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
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

/**
 * 企业邀请加入
 */
@Route(path = "/UserModule/activity/CompanyInvitationActivity")
public class CompanyInvitationActivity extends BaseActivity implements View.OnClickListener {
    private TextView centerTitle;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private BasePagerAdapter adapter;
    private List<Fragment> fragmentList;
    private List<String> titleList;
    private CompanyInvitationFragment companyMyListFragment1, companyMyListFragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_invitation_activity);
        initView();
        // Runs after initView, which creates the fragments that initData configures.
        initData();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        centerTitle = findViewById(R.id.toolbar_center_title);

        TextView toolbarRight = toolbar.findViewById(R.id.toolbar_right_sure);
        // Assumes the parent's layout params support margins. Resizes the right toolbar button
        // into a small icon target.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbarRight.getLayoutParams();
        layoutParams.rightMargin = Utils.dip2Px(this, 18);
        layoutParams.width = Utils.dip2Px(this, 19);
        layoutParams.height = Utils.dip2Px(this, 18);
        //添加删除背景图
        toolbarRight.setBackgroundResource(R.drawable.company_clear);

        initToolBar(toolbar, true, "企业邀请加入", true, centerTitle);
        toolbarRight.setOnClickListener(this);
        // Starts hidden. Only the second tab shows it, since its click clears that tab's list.
        toolbarRight.setVisibility(View.GONE);

        viewPager = findViewById(R.id.view_pager);
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        // Title order must match fragmentList order. The indicator count comes from titleList and
        // the pages from fragmentList.
        titleList.add(getString(R.string.string_company_mylist_activity1));
        titleList.add(getString(R.string.string_company_mylist_activity2));
        // Both fragments get type 1. What each one lists is set afterwards by addInvitestate in
        // initData.
        List<CompanyInvitationFragment> restored = BasePagerAdapter.restoredFragments(getSupportFragmentManager(), CompanyInvitationFragment.class);
        companyMyListFragment1 = restored.size() == 2 ? restored.get(0) : CompanyInvitationFragment.newInstance(1);
        companyMyListFragment2 = restored.size() == 2 ? restored.get(1) : CompanyInvitationFragment.newInstance(1);
        fragmentList.add(companyMyListFragment1);
        fragmentList.add(companyMyListFragment2);
        adapter = new BasePagerAdapter(getSupportFragmentManager(),fragmentList,titleList);
        viewPager.setAdapter(adapter);
        initMagicIndicator();
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is companyMyListFragment2, the list that onClick clears.
                if (position == 1) {
                    toolbarRight.setVisibility(View.VISIBLE);
                } else {
                    toolbarRight.setVisibility(View.GONE);
                }
            }

        });
    }

    private void initData() {
        // Each tab fetches its own filter: unread invitations first, refused ones second.
        companyMyListFragment1.addInvitestate(0);//0未读
        companyMyListFragment2.addInvitestate(3);//3已拒绝
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#2E69F8"));
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setTextSize(UIUtil.dip2px(context, 5));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager. ViewPagerHelper.bind below moves the
                        // indicator when the user swipes.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(Utils.dip2Px(CompanyInvitationActivity.this, 7));
                indicator.setLineWidth(UIUtil.dip2px(context, 46));
                indicator.setColors(Color.parseColor("#2E69F8"));
                indicator.setRoundRadius(10);
                return indicator;
            }

        });

        // the title container only exists once the navigator is attached
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers go only between titles. ColorDrawable with no color set draws nothing, so it
        // acts as a 120dp transparent spacer whose width comes from getIntrinsicWidth.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(CompanyInvitationActivity.this, 120);
            }
        });

        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onClick(View v) {
        // Clears only the second tab, matching the button's visibility rule.
        if (v.getId() == R.id.toolbar_right_sure) {
            companyMyListFragment2.clearData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
