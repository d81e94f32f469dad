/*
 * Builds the one-click publishing screen, which has two tabs ("to publish" and "published") and a
 * shared search box under a company spinner. Each tab is a SearchFragment. When a tab is selected,
 * addFragment makes that page's fragment the active search target and moves the search module to
 * that tab's position. Results come back through showOnkeyList and are pushed into the active
 * fragment on the UI thread. Picking a company in the spinner updates the presenter, announces the
 * change on the EventBus and saves the company data.
 */
package com.evvidor.usermodule.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.CibnSpinner;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewpager.widget.ViewPager;

import com.evvidor.commonlib.base.adapter.BasePagerAdapter;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.base.module.LiveListPresenter;
import com.evvidor.commonlib.event.ChangeCompanyEvent;
import com.evvidor.commonlib.helper.corp.CorpSpinnerHelper;
import com.evvidor.commonlib.helper.corp.OnCorpChangeListener;
import com.evvidor.commonlib.interfaces.LiveListView;
import com.evvidor.commonlib.search.SearchFragment;
import com.evvidor.commonlib.search.SearchableModule;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.bean.MediaplatformBean;
import com.evvidor.usermodule.search.OnKeyPresenter;
import com.evvidor.usermodule.search.OnKeySearchModule;
import com.evvidor.usermodule.search.OnkeyContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.jessyan.autosize.AutoSizeCompat;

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

import org.greenrobot.eventbus.EventBus;

/**
 * 展示mvp
 */
public class OnkeyreleaseActivity extends OnkeyreleaseSearchActivity<LiveListPresenter, LiveListView> implements LiveListView, OnkeyContract.OnkeyContractListInterface {

    /**
     * Search module created in initSearchModule. It stays null until then, and addFragment skips
     * the module steps while it is null.
     */
    private OnKeySearchModule onKeySearchModule;
    /**
     * Wraps the company spinner. The presenter also reaches it through updateSpinnerAlertUI to
     * mark companies with alerts.
     */
    private CorpSpinnerHelper spinnerHelper;
    /**
     * Pager holding the two SearchFragment tabs. It is shared with the tab click handlers and the
     * page listener.
     */
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.onkeyrelease_activity;
    }

    @Override
    protected void setupUI() {
        // The spinner listener is wired before the tabs are built, so a company change can reach
        // the presenter from the start.
        initToolBar(findViewById(R.id.toolbar), true, "一键发布", true, findViewById(R.id.toolbarText));
        viewPager = findViewById(R.id.viewPager);
        CibnSpinner spinner = findViewById(R.id.spinner);
        spinnerHelper = new CorpSpinnerHelper(this, spinner, true);
        spinnerHelper.setOnCorpChangeListener(new OnCorpChangeListener() {
            @Override
            public void onCorpChange(String corpid, ResponseCorpInfoBean data) {
                // The presenter is told the new corp id first. The event that follows reads the
                // static BaseActivity.corpid, and the company name comes from the callback data.
                presenter.updateCorpId(corpid);
                EventBus.getDefault().post(new ChangeCompanyEvent(BaseActivity.corpid, data.getCorpname()));
                SPUtil.getInstance().changeSP(data);
            }
        });
        initMagicIndicator();
        initSearch();
    }

    private void initSearch() {
        // The styling runs only the first time for each fragment, because searchFragmentIsInit
        // sets the fragment's isInit flag and returns true on every later call.
        if(!searchFragmentIsInit()) {
            searchFragment.setProgressFooter(View.VISIBLE);
            setRecyclerViewColor(R.color.linebg);
            setSearchBG(R.color.linebg);
            setSearchQuanBG(R.drawable.shape_search_bg_white);
            // The hint and button label are stored by the base class, so they still apply if the
            // search view is set up later.
            setSearchHint("输入企业名称 / 企业ID");
            setCancelButtonName("搜索");
        }
    }

    private void initMagicIndicator() {
        List<String> titleList = new ArrayList<>();
        titleList.add("待发布媒体（908）");
        titleList.add("已发布媒体（871）");
        // The argument 0 or 1 is each fragment's position. addFragment later passes it to the
        // search module, so the module knows which tab it is searching for.
        SearchFragment fragment1 = SearchFragment.newInstance(0);
        SearchFragment fragment2 = SearchFragment.newInstance(1);
        final List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        BasePagerAdapter basePagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(basePagerAdapter);
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Each title is built on demand from titleList, so getCount and the pager adapter both
        // take their size from that list.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.gray11));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#2E69F8"));
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // Tapping a title only moves the pager. The page listener then switches the active
                // search fragment.
                simplePagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT makes the underline as wide as the title text rather than the
                // whole tab.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(Color.parseColor("#2E69F8"));
                linePagerIndicator.setRoundRadius(10);
                linePagerIndicator.setYOffset(Utils.dip2Px(OnkeyreleaseActivity.this, 8));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A plain ColorDrawable has no color set, so it draws a transparent 30dp gap. The
        // overridden getIntrinsicWidth is what sets the spacing between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(OnkeyreleaseActivity.this, 30);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Points the search at the fragment now on screen, so search results go to the
                // visible tab.
                addFragment((SearchFragment) fragmentList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps the indicator underline in step with pager swipes, not only with title taps.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // The first tab needs the same setup by hand, because onPageSelected does not fire for the
        // page shown at start.
        addFragment(fragment1);
    }

    @Override
    public void updateTabs(List<String> alertTabs) {

    }

    @Override
    public void updateSpinnerAlertUI(Set<String> alertTabs) {
        spinnerHelper.setAlertData(alertTabs);
    }

    @Override
    protected LiveListView getView() {
        return this;
    }

    @Override
    public ViewModelStoreOwner getViewModelStoreOwner() {
        return this;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // AutoSizeCompat rescales the density on every resource lookup, treating the screen width
        // as 360dp. Colors and sizes read through getResources therefore match the adapted layout.
        AutoSizeCompat.autoConvertDensity(resources, 360, true);
        return resources;
    }

    @Override
    protected void addFragment(SearchFragment searchFragment) {
        // The base class must be called first: initSearch and the search below act on the fragment
        // it stores.
        super.addFragment(searchFragment);
        if(onKeySearchModule != null) {
            // Before each new search, the module is moved to the newly selected tab's position.
            onKeySearchModule.setPos(searchFragment.getPos());
            initSearch();
            // An empty keyword reloads that tab's full list.
            onKeySearchModule.search("");
        }
    }

    @Override
    protected void initSearchModule(List<SearchableModule> modules) {
        // The presenter is bound to this activity, and it reports back through showOnkeyList.
        onKeySearchModule = new OnKeySearchModule(this, false, new OnKeyPresenter(this));
        modules.add(onKeySearchModule);
        // An initial empty-keyword search fills the list before the user types anything.
        onKeySearchModule.search("");
    }

    @Override
    public void showOnkeyList(final String keyword, final List<MediaplatformBean> list) {
        Log.d("SearchCompanyActivity", "list---------:::"+(list != null ? list.size() : 0));
        // Results may come in off the main thread, so the fragment is updated through
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With append set to false, the new list replaces what the fragment showed instead
                // of being added to it.
                updateData(keyword, onKeySearchModule, list, false);
                searchFragment.setProgressFooter(View.GONE);
            }
        });
    }
}
