/*
 * Shows a live-stream list screen: a toolbar, a corporation spinner, and a two-page ViewPager with
 * a tab strip. When the spinner selection changes, the listener passes the new corp id to the
 * presenter, posts a ChangeCompanyEvent on EventBus and stores the selected bean through SPUtil.
 * The view pager must be found before initMagicIndicator runs, because the tab click listeners and
 * the ViewPagerHelper binding use it. The presenter reports failing corp ids back through
 * updateSpinnerAlertUI, which forwards them to the spinner helper.
 */
package com.evvidor.rtmp.ui.live.list;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.widget.LinearLayout;

import androidx.appcompat.widget.CibnSpinner;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewpager.widget.ViewPager;

import com.evvidor.commonlib.base.adapter.BasePagerAdapter;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.base.module.BaseMvpActivity;
import com.evvidor.commonlib.base.module.LiveListPresenter;
import com.evvidor.commonlib.event.ChangeCompanyEvent;
import com.evvidor.commonlib.helper.corp.CorpSpinnerHelper;
import com.evvidor.commonlib.helper.corp.OnCorpChangeListener;
import com.evvidor.commonlib.interfaces.LiveListView;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.jessyan.autosize.AutoSizeCompat;
import me.lake.librestreaming.sample.R;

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

@Route(path = "/RtmpModule/rtmplist/RtmpListActivity")
public class RightSpinnerActivity extends BaseMvpActivity<LiveListPresenter, LiveListView> implements LiveListView {

    /**
     * Assigned in setupUI and read later by the tab click listeners, so setupUI must run first.
     */
    private ViewPager viewPager;
    /**
     * Created in setupUI; updateSpinnerAlertUI would hit null if the presenter called it earlier.
     */
    private CorpSpinnerHelper spinnerHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.live_list_activty_layout;
    }

    @Override
    protected void setupUI() {

        initToolBar(findViewById(R.id.toolbar),
                true, "直播",
                true, findViewById(R.id.toolbarText));

        viewPager = findViewById(R.id.viewPager);

        CibnSpinner spinner = findViewById(R.id.spinner);
        spinnerHelper = new CorpSpinnerHelper(this, spinner, true);
        // Runs on each corp selection change: updates the presenter, notifies EventBus
        // subscribers, then saves the selected bean.
        spinnerHelper.setOnCorpChangeListener(new OnCorpChangeListener() {
            @Override
            public void onCorpChange(String corpid, ResponseCorpInfoBean mSelectBean) {
                presenter.updateCorpId(corpid);
                EventBus.getDefault().post(new ChangeCompanyEvent(BaseActivity.corpid, mSelectBean.getCorpname()));
                SPUtil.getInstance().changeSP(mSelectBean);
            }
        });

        initMagicIndicator();

    }

    private void initMagicIndicator() {
        final List<String> titleList = new ArrayList<>();
        titleList.add("正在直播");
        titleList.add("直播回看");

        // Argument 0 and 1 give the live page and the replay page; their order must match
        // titleList so tab i shows fragment i.
        Fragment liveFragment = LiveListFragment.newInstance(0);
        Fragment lookFragment = LiveListFragment.newInstance(1);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(liveFragment);
        fragmentList.add(lookFragment);

        // The adapter pairs fragmentList and titleList by index, so both lists must keep the same
        // length and order.
        BasePagerAdapter adapter = new BasePagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(adapter);
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);

        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                // 未选中颜色
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.gray11));
                // 选中颜色
                simplePagerTitleView.setSelectedColor(Color.parseColor("#2E69F8"));
                simplePagerTitleView.setText(titleList.get(i));
                // 文字大小
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // The captured index i lets a title click jump straight to its page, e.g. tapping
                // the second title calls setCurrentItem(1).
                simplePagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(i));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In wrap-content mode the underline is as wide as the title text rather than the
                // whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#2E69F8"));
                indicator.setRoundRadius(10f);
                // Moves the underline 10dp up from the bottom edge of the tab strip.
                indicator.setYOffset(Utils.dip2Px(RightSpinnerActivity.this, 10));
                return indicator;
            }

        });

        magicIndicator.setNavigator(navigator);

        // Read after setNavigator, which attaches the navigator to the indicator.
        LinearLayout titleContainer = navigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no color set is transparent, so overriding only its width makes a
        // 90dp empty gap between the two titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(RightSpinnerActivity.this, 90);
            }
        });

        // Binds the strip to the pager, so swipes move the underline and switch the selected title
        // color.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void updateTabs(List<String> data) {

    }

    @Override
    public void updateSpinnerAlertUI(Set<String> errorCorpIds) {
        // Hands the failing corp ids to the helper, which sets the spinner's alert state.
        spinnerHelper.setAlertData(errorCorpIds);
    }

    @Override
    public Resources getResources() {
        final Resources resources = super.getResources();
        try {
            // Rescales the density so layouts use a 360dp-wide design, based on width. Errors are
            // swallowed so that Resources is still returned.
            AutoSizeCompat.autoConvertDensity(resources, 360, true);
        } catch (Throwable e) {
            // ignore
        }
        return resources;
    }

    /**
     * The activity acts as its own lifecycle owner, MVP view and ViewModel store owner for the
     * base presenter.
     */
    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    protected LiveListView getView() {
        return this;
    }

    @Override
    public ViewModelStoreOwner getViewModelStoreOwner() {
        return this;
    }
}
