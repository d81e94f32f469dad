/*
 * Builds a tab bar over a ViewPager whose pages are fragments chosen per tab, and restyles that
 * bar from a TabStyle. build must run first, since it creates the SlidingTabLayout, ViewPager and
 * adapter that updateView and updateStyle use. updateView posts the new tab list to
 * BackgroundExecutor; the posted task replaces tabs, removes every fragment the adapter created,
 * and notifies the adapter. Because getItemPosition reports every page as gone, the pager then
 * asks getItem for fresh fragments built from the new list. The tabs and fragments lists are
 * shared between the builder and its inner adapter.
 */
package cn.evvidor.mob.components.tab;

import app.config.AppConfig;
import app.executor.BackgroundExecutor;
import app.list.CloudEpgFragment;
import app.list.TabListFragment;
import app.ui.tab.TabParam;
import app.ui.tab.TabType;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cn.evvidor.core.common.components.BaseViewBuilder;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.mob.R;
import cn.evvidor.mob.util.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 *	导航菜单
 */
public class TabViewBuilder extends BaseViewBuilder<TabStyle, List<TabParam>> implements OnTabSelectListener {
    public FragmentManager fragmentManager;
    public ViewPager viewPager;
    public TabPagerAdapter2 adapter;
    public SlidingTabLayout tabLayout;
    /**
     * Read by the adapter for the page count, the titles and the pages; loadTabs refills this same
     * list rather than replacing it.
     */
    public List<TabParam> tabs = new ArrayList<>();
    /**
     * Every fragment getItem has created since the last removeFragments, kept so they can be
     * removed from the FragmentManager when the tabs change.
     */
    public List<Fragment> fragments = new ArrayList<>();

    public TabViewBuilder(Context context) {
        super(context);
    }

    /**
     * Order matters here. The new tabs must be in place before removeFragments notifies the
     * adapter, because that notification makes the pager rebuild its pages from tabs. After that,
     * tab 0 is selected and the strip redraws its titles.
     */
    private void loadTabs(List<TabParam> tabs) {
        Log.d("54007","one--TabViewBuilder--------->>"+tabs);
        this.tabs.clear();
        this.tabs.addAll(tabs);
        this.removeFragments();
        tabLayout.setCurrentTab(0);
        tabLayout.notifyDataSetChanged();
    }

    /**
     * Required by OnTabSelectListener; selecting or reselecting a tab needs no extra work here.
     */
    @Override
    public void onTabSelect(int index) {

    }

    @Override
    public void onTabReselect(int index) {

    }

    @Override
    public View build() {
        View view = View.inflate(mContext, R.layout.cloud_epg_comp_tab_type_layout, null);
        tabLayout = view.findViewById(R.id.slide_tab_layout);
        viewPager = view.findViewById(R.id.viewPager);
        // mContext must be a FragmentActivity, or this cast throws ClassCastException. The same
        // FragmentManager is later used by removeFragments.
        fragmentManager = ((FragmentActivity) (mContext)).getSupportFragmentManager();
        adapter = new TabPagerAdapter2(fragmentManager);
        viewPager.setAdapter(adapter);
        // Keeps up to five pages on each side of the current one alive, so moving among nearby
        // tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(5);
        tabLayout.setViewPager(viewPager);
        //设置事件监听
        tabLayout.setOnTabSelectListener(this);
        //点击tab是否切page换页
        tabLayout.setSnapOnTabClick(true);

        // Assumes the layout puts the tab layout inside a RelativeLayout; any other parent makes
        // this cast fail.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        rl.height = Utils.px(88.0);
        tabLayout.setLayoutParams(rl);
        //设置tab之间的间隔
        tabLayout.setTabPadding(Utils.rp2dip(28.0));
        //设置下划线的上下间距
        tabLayout.setIndicatorMargin(0.0F, Utils.rp2dip(4.0), 0.0F, Utils.rp2dip(4.0));
        // Starting text size; updateStyle overrides it in the textlink and default branches when
        // the style's sizes are above zero.
        tabLayout.setTextsize(Utils.rp2sp(32.0));
        tabLayout.setPadding(Utils.px(10.0), 0, Utils.px(10.0), 0);
        return view;
    }

    @Override
    public void updateView(List<TabParam> data) {
        // Loading goes through BackgroundExecutor. data is passed by reference and is copied into
        // tabs only when the posted task runs.
        BackgroundExecutor.getInstance().post(() -> {
            this.loadTabs(data);
        });
    }

    @Override
    public void updateStyle(TabStyle style) {
        if (style == null) {
            return;
        }
        // A non-null styleType uses one typed branch and then the shared color and shape rules
        // below. A null styleType uses only the plain rules in the else block.
        if (style.getStyleType() != null) {
            switch (style.getStyleType()) {
                // Button style uses indicator style 2 with height -1, side margins of 2, vertical
                // margins of 7 and a bar height of 40. btnSelFillColor, when set and parseable,
                // becomes the indicator color. The style's text sizes are not applied in this
                // branch.
                case "button":
                    tabLayout.setIndicatorStyle(2);
                    tabLayout.setTextBold(0);
                    tabLayout.setIndicatorHeight(-1.0F);
                    tabLayout.setIndicatorMargin(2.0F, 7.0F, 2.0F, 7.0F);
                    tabLayout.setSlidingTabLayoutHight(40);
                    TextUtils.isEmpty(style.getBtnFillColor());
                    //设置下划线和指示的颜色
                    if (!TextUtils.isEmpty(style.getBtnSelFillColor())) {
                        try {
                            tabLayout.setIndicatorColor(Color.parseColor(style.getBtnSelFillColor()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Textlink style first sets the indicator to a transparent color. If txtSelColor
                // parses, it then draws a title-width underline in that color, 8 scaled units
                // high, widened past each side of the title by the negative side margins.
                case "textlink":
                    tabLayout.setIndicatorColor(Color.parseColor("#00000000"));
                    tabLayout.setIndicatorWidthEqualTitle(true);
                    tabLayout.setIndicatorMargin(Utils.rp2dip(-6.0), 0.0F, Utils.rp2dip(-6.0), Utils.rp2dip(4.0));
                    tabLayout.setIndicatorHeight(Utils.rp2sp(8.0));

                    if (!TextUtils.isEmpty(style.getTxtSelColor())) {
                        try {
                            tabLayout.setIndicatorColor(Color.parseColor(style.getTxtSelColor()));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    // With the defaults of 20 and 16, selected titles are drawn at 20 and the
                    // others at 16. A zero or negative value keeps the size set by build or by an
                    // earlier call.
                    if(style.txtSelSize>0){
                        tabLayout.setSlecTextsize(style.txtSelSize);
                    }
                    if(style.txtSize>0){
                        tabLayout.setTextsize(style.txtSize);
                    }
                    break;
                // Any other styleType uses indicator style 2 and regular-weight text, as the
                // button branch does, but without its margins or color, and it applies the text
                // sizes.
                default:
                    tabLayout.setIndicatorStyle(2);
                    tabLayout.setTextBold(0);
                    if(style.txtSelSize>0){
                        tabLayout.setSlecTextsize(style.txtSelSize);
                    }
                    if(style.txtSize>0){
                        tabLayout.setTextsize(style.txtSize);
                    }
                    break;
            }
            // These rules apply to every non-null styleType. Each color is parsed on its own, so
            // one bad value skips only its own setting.
            if (!TextUtils.isEmpty(style.getTxtSelColor())) {
                try {
                    tabLayout.setTextSelectColor(Color.parseColor(style.getTxtSelColor()));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(style.getTxtColor())) {
                try {
                    tabLayout.setTextUnselectColor(Color.parseColor(style.getTxtColor()));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(style.getBgColor())) {
                try {
                    tabLayout.setBackgroundColor(Color.parseColor(style.getBgColor()));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            //圆形 圆角矩形 方形
            if (!TextUtils.isEmpty(style.getBtnType())) {
                if ("circle".equalsIgnoreCase(style.getBtnType())) {
                    tabLayout.setIndicatorCornerRadius(100.0F);
                } else if ("round".equalsIgnoreCase(style.getBtnType())) {
                    tabLayout.setIndicatorCornerRadius(5);
                } else {
                    tabLayout.setIndicatorCornerRadius(0.0F);
                }
            }
        } else {
            // With no styleType, txtColor colors both selected and unselected titles alike, so the
            // selected tab stands out only through the indicator.
            if (!TextUtils.isEmpty(style.getTxtColor())) {
                try {
                    tabLayout.setTextSelectColor(Color.parseColor(style.getTxtColor()));
                    tabLayout.setTextUnselectColor(Color.parseColor(style.getTxtColor()));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(style.getBgColor())) {
                try {
                    tabLayout.setBackgroundColor(Color.parseColor(style.getBgColor()));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(style.getSelFillColor())) {
                try {
                    tabLayout.setIndicatorColor(Color.parseColor(style.getSelFillColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Applied after selFillColor, so when both are set, btnSelFillColor decides the
            // indicator color.
            if (!TextUtils.isEmpty(style.getBtnSelFillColor())) {
                try {
                    tabLayout.setIndicatorColor(Color.parseColor(style.getBtnSelFillColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(style.getBtnType())) {
                if ("circle".equalsIgnoreCase(style.getBtnType())) {
                    tabLayout.setIndicatorCornerRadius(100.0F);
                } else if ("round".equalsIgnoreCase(style.getBtnType())) {
                    tabLayout.setIndicatorCornerRadius(15.0F);
                } else {
                    tabLayout.setIndicatorCornerRadius(0.0F);
                }
            }
        }
    }

    /**
     * Removes every fragment getItem created in a single transaction. executePendingTransactions
     * runs it at once, so those fragments are gone before notifyDataSetChanged makes the pager
     * request new ones. The list is then emptied.
     */
    public void removeFragments() {
        if (fragments != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                transaction.remove(fragment);
            }
            transaction.commit();
            fragmentManager.executePendingTransactions();
        }
        fragments.clear();
        adapter.notifyDataSetChanged();
    }

    public class TabPagerAdapter2 extends FragmentStatePagerAdapter {

        public TabPagerAdapter2(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * Reporting every page as gone makes each notifyDataSetChanged destroy and recreate all
         * pages, so a new tab list never shows fragments built for the old one.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Creates a fresh fragment for the tab at position, which must be within tabs, and records
         * it in fragments. TAB_PAGE and any type other than FLOW_LIST get a TabListFragment whose
         * pageId is the tab's url.
         */
        @Override
        public Fragment getItem(int position) {
            Log.d("54007","two--TabViewBuilder--------->>"+position);
            TabParam tab = tabs.get(position);
            Fragment fragment;
            if (tab.type == TabType.TAB_PAGE) {
                String pageJsonStr = tab.url;
                TabListFragment fg = new TabListFragment();
                fg.pageId = pageJsonStr;
                fragment = fg;
                fragments.add(fragment);
                return fragment;
            } else if (tab.type == TabType.FLOW_LIST) {
                // A FLOW_LIST tab gets a CloudEpgFragment that carries the app's token and package
                // id plus the tab's channel, column and url. actionParam must be non-null here, or
                // these reads throw NullPointerException.
                IntentParamData param = new IntentParamData();
                param.setCorpId(AppConfig.authToken);
                param.setPackageId(AppConfig.packageId);
                param.setChannelid(tab.actionParam.getChannelid());
                param.setChannelname(tab.actionParam.getChannelname());
                param.setColumnname(tab.actionParam.getColumnname());
                param.setColumnid(tab.actionParam.getColumnid());
                param.setPageId(tab.url);
                fragment = new CloudEpgFragment();
                Bundle bundle = new Bundle();
                // Stored as a Serializable in the fragment's arguments, which the framework keeps
                // when it recreates the fragment.
                bundle.putSerializable("cloud_epg_bundle_intent_param_key", param);
                fragment.setArguments(bundle);
                fragments.add(fragment);
                return fragment;
            } else {
                String pageJsonStr = tabs.get(position).url;
                TabListFragment fg = new TabListFragment();
                fg.pageId = pageJsonStr;
                fragment = fg;
                fragments.add(fragment);
                return fragment;
            }

        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Guards against positions outside tabs. For example, asking for title 3 when there
            // are 3 tabs returns an empty string instead of throwing.
            if (tabs.size() > position && position >= 0) {
                return tabs.get(position).name;
            }
            return "";
        }
    }
}
