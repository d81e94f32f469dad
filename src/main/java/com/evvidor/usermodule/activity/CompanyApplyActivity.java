/*
 * Shows a company's member join requests in two swipeable tabs, pending and processed, each backed
 * by a CompanyApplyFragment. onCreate reads the selected company from the intent. initView builds
 * the toolbar, pager and tab strip, then initData starts both fragments' list requests, so the
 * fragments must exist before initData runs. A toolbar clear button is visible only while the
 * processed tab is selected, and tapping it asks the processed fragment to clear its list. The
 * company id and sub id come from the intent's company when it is present, otherwise from SPUtil.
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
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.util.SPUtil;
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
 * 成员加入申请
 */
public class CompanyApplyActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView centerTitle;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private BasePagerAdapter adapter;
    private List<String> titleList;
    /**
     * Pending tab, loaded with applystate 0 in initData.
     */
    private CompanyApplyFragment companyMyListFragment1;
    /**
     * Processed tab, loaded with applystate 3; it is also the only target of the toolbar clear
     * button.
     */
    private CompanyApplyFragment companyMyListFragment2;
    /**
     * May be null when the SLECT_COMPANY extra is absent; it is also handed to both fragments
     * through their arguments.
     */
    private ResponseCorpInfoBean responseCorpInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_apply_activity);
        // Read before initView because newInstance stores this bean in each fragment's arguments.
        responseCorpInfoBean = (ResponseCorpInfoBean) getIntent()
                .getSerializableExtra("SLECT_COMPANY");
        initView();
        // initData must follow initView, since it calls into the two fragment fields that initView
        // assigns.
        initData();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        centerTitle = findViewById(R.id.toolbar_center_title);
        // Looked up inside the toolbar and captured by the page listener below, hence final.
        final TextView toolbarRight = toolbar.findViewById(R.id.toolbar_right_sure);

        // Reshapes the right toolbar item into a 19 by 18 dp icon with an 18 dp right margin,
        // drawn with the company_clear background.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbarRight.getLayoutParams();
        layoutParams.rightMargin = Utils.dip2Px(CompanyApplyActivity.this, 18);
        layoutParams.width = Utils.dip2Px(CompanyApplyActivity.this, 19);
        layoutParams.height = Utils.dip2Px(CompanyApplyActivity.this, 18);
        toolbarRight.setBackgroundResource(R.drawable.company_clear);

        initToolBar(toolbar, true, "成员加入申请", true, centerTitle);
        toolbarRight.setOnClickListener(this);
        // Hidden at start because page 0 is shown first, and setCurrentItem(0) below runs before
        // the listener exists, so onPageSelected will not hide it.
        toolbarRight.setVisibility(View.GONE);
        viewPager = findViewById(R.id.view_pager);

        // The two lists are index-aligned: position 0 is the pending tab and position 1 is the
        // processed tab.
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        titleList.add(getString(R.string.string_company_mylist_activity1));
        titleList.add(getString(R.string.string_company_mylist_activity2));

        // newInstance is static, so calling it through the still-null field works. Both tabs use
        // type 3. The pending/processed split comes only from the applystate passed in initData().
        // After re-creation the pager shows the two fragments the FragmentManager restored.
        List<CompanyApplyFragment> restored = BasePagerAdapter.restoredFragments(getSupportFragmentManager(), CompanyApplyFragment.class);
        // Restored fragments are reused only when exactly two come back; with zero or one, two
        // fresh ones are created.
        companyMyListFragment1 = restored.size() == 2 ? restored.get(0) : companyMyListFragment1.newInstance(3, responseCorpInfoBean);//待处理
        companyMyListFragment2 = restored.size() == 2 ? restored.get(1) : companyMyListFragment2.newInstance(3, responseCorpInfoBean);//已处理
        fragmentList.add(companyMyListFragment1);
        fragmentList.add(companyMyListFragment2);

        adapter = new BasePagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(adapter);
        // Called after setAdapter and after titleList is filled, because the navigator adapter
        // reads titleList for its count and labels.
        initMagicIndicator();
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index 1 is the processed tab, the only one whose list can be cleared.
                if (i == 1){
                    toolbarRight.setVisibility(View.VISIBLE);
                }else {
                    toolbarRight.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Both requests start here during onCreate, possibly before the fragments have views;
     * CompanyBaseFragment.addData keeps the result until onCreateView shows it.
     */
    private void initData() {
        String mCompanyid = String.valueOf(SPUtil.getInstance().getCorpid());
        String mCompanysubid = String.valueOf(SPUtil.getInstance().getSubid());
        // For example, a bean with corpid 12 and subid 4 replaces the stored defaults with "12"
        // and "4".
        if (responseCorpInfoBean != null) {
            mCompanyid = String.valueOf(responseCorpInfoBean.getCorpid());
            mCompanysubid = String.valueOf(responseCorpInfoBean.getSubid());
        }
        //待处理
        companyMyListFragment1.addApplystate(mCompanyid, mCompanysubid,0);

        //已处理
        companyMyListFragment2.addApplystate(mCompanyid, mCompanysubid,3);
    }

    /**
     * 标题栏
     */
    private void initMagicIndicator() {
        // Builds a tab strip whose taps and the pager's swipes stay in sync with each other.
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 2 here, one title per page.
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends between black and the selected blue as the
                // pager scrolls.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#2E69F8"));
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setTextSize(UIUtil.dip2px(context, 5));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, which fires onPageSelected and updates
                        // the clear button.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 46 dp width instead of matching
                // the title width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 46));
                linePagerIndicator.setColors(Color.parseColor("#2E69F8"));
                linePagerIndicator.setRoundRadius(10);
                linePagerIndicator.setYOffset(Utils.dip2Px(CompanyApplyActivity.this,7));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        //设置标题之间的间隔
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // SHOW_DIVIDER_MIDDLE places the gap only between titles, not at the ends.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no color set only reserves space; its intrinsic width of 120 dp
        // becomes the gap between the two titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(CompanyApplyActivity.this, 120);
            }
        });
        // Binding forwards pager scroll and selection to the indicator so the underline follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar clear button is registered with this listener, and clearData asks for
        // confirmation in a dialog before anything is removed.
        if (v.getId() == R.id.toolbar_right_sure) {
            companyMyListFragment2.clearData();
        }
    }
}
