/*
 * Shows the live-class list screen: a toolbar, a corp spinner and a ViewPager with two
 * RoomListFragment tabs driven by a MagicIndicator title bar. Picking a corp in the spinner hands
 * the id to the presenter, broadcasts a ChangeCompanyEvent and stores the corp info through
 * SPUtil. The activity is also the presenter's view, lifecycle owner and ViewModel store owner,
 * and the presenter can push tab refreshes and spinner alert markers back into it. updateTabs and
 * updateSpinnerAlertUI use the adapter and spinner helper created in setupUI, so they rely on it
 * having run.
 */
package com.evvidor.classroommodule.ui.roomlist.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.CibnSpinner;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewpager.widget.ViewPager;

import com.evvidor.classroommodule.R;
import com.evvidor.commonlib.base.adapter.BasePagerAdapter;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.base.module.BaseMvpActivity;
import com.evvidor.commonlib.event.ChangeCompanyEvent;
import com.evvidor.commonlib.helper.corp.CorpSpinnerHelper;
import com.evvidor.commonlib.helper.corp.OnCorpChangeListener;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.Utils;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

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

public class RightSpinnerActivity extends BaseMvpActivity<RoomListPresenter, RoomListView> implements RoomListView {

    private CorpSpinnerHelper spinnerHelper;

    private BasePagerAdapter adapter;

    private ViewPager viewPager;

    /**
     * Title i labels fragment i; both lists are filled together in initMagicIndicator, and the
     * navigator's tab count is read from titleList.
     */
    List<String> titleList = new ArrayList<>();

    List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.room_list_activty_layout;
    }

    @Override
    protected void setupUI() {
        MaterialToolbar toolBar = findViewById(R.id.toolbar);
        TextView toolbarText = findViewById(R.id.toolbarText);
        initToolBar(toolBar, true, "直播教室", true, toolbarText);
        viewPager = findViewById(R.id.viewPager);

        CibnSpinner spinner = findViewById(R.id.spinner);
        spinnerHelper = new CorpSpinnerHelper(this, spinner, true);
        spinnerHelper.setOnCorpChangeListener(new OnCorpChangeListener() {
            @Override
            public void onCorpChange(String corpId, ResponseCorpInfoBean corpInfo) {
                // Order matters: the presenter gets the new id first, then other screens hear of
                // the change through EventBus, then the corp info is persisted. The event carries
                // the static BaseActivity.corpid together with the new corp's name.
                presenter.updateCorpId(corpId);
                EventBus.getDefault().post(new ChangeCompanyEvent(BaseActivity.corpid, corpInfo.getCorpname()));
                SPUtil.getInstance().changeSP(corpInfo);

            }
        });
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        titleList.add("直播课程");
        titleList.add("课程回看");
        // Indices 0 and 1 are passed to the two fragments and must stay in the same order as the
        // titles added above.
        Fragment fragment1 = RoomListFragment.newInstance(0);
        Fragment fragment2 = RoomListFragment.newInstance(1);
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        // The adapter is built only after both lists are filled.
        adapter = new BasePagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(adapter);
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends between the normal and selected colors as
                // the page scrolls.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.gray11));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#2E69F8"));
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // index is final so the lambda can capture it; a tap moves the pager, and the
                // helper bound below then updates the indicator.
                simplePagerTitleView.setOnClickListener(v -> {
                    viewPager.setCurrentItem(index);
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the line to the title text width rather than to the
                // whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#2E69F8"));
                indicator.setRoundRadius(10);

                indicator.setYOffset(Utils.dip2Px(RightSpinnerActivity.this,10));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // 标题之间用透明分隔留出间距
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // SHOW_DIVIDER_MIDDLE draws a divider only between titles, so the two tabs get one 90dp
        // gap; at density 3.0 that is 270px.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable built without a color draws nothing, so only the width it reports
        // matters.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(RightSpinnerActivity.this, 90);
            }
        });
        // Binding here makes page scrolls drive the indicator's selection and line position.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    @Override
    public void updateTabs(List<String> tableList) {
        // Only refreshes the adapter from the lists it already holds; titleList itself is left as
        // it is.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected RoomListView getView() {
        // The activity itself serves as the presenter's view, and in the two methods below as its
        // lifecycle owner and ViewModel store owner.
        return this;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public ViewModelStoreOwner getViewModelStoreOwner() {
        return this;
    }

    @Override
    public void updateSpinnerAlertUI(Set<String> alertData) {
        // Passes the alert set straight to the spinner helper, which exists only after setupUI has
        // run.
        spinnerHelper.setAlertData(alertData);
    }
}
