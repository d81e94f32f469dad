/*
 * Shows three order tabs in a pager under a title strip, plus a sort row whose popup filters the
 * tab on screen by order state. The starting tab comes from the "order_type" intent extra. Page
 * index, orderType and the ORDER_TYPE_* values all use 0, 1 and 2 for the same tabs. Clicking the
 * sort row attaches the popup that matches orderType; that popup posts an OrderStateSortEvent, and
 * onOrderStateEvent relabels the row and remembers the label per tab, so swiping back restores it.
 * The activity stays registered on EventBus from onCreate until onDestroy.
 */
package com.evvidor.cibneaster.kaibo.workbench.order;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.kaibo.createlivemsg.ScaleTransitionPagerTitleView;
import com.evvidor.cibneaster.kaibo.workbench.OrderAndGoodsSearchActivity;
import com.evvidor.commonlib.base.adapter.BasePagerAdapter;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.temp_ts.OrderStateSortEvent;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.materialmodule.view.NoScrollViewPager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单管理
 */
@Route(path = "/MainModule/OrderManagerActivity")
public class OrderManagerActivity extends BaseActivity {
    private static final String TAG = "OrderManagerActivity";

    /**
     * Tab indices shared with the popups, which pass them as the event's query type; 0, 1 and 2
     * are also the pager positions of the three fragments.
     */
    public static int ORDER_TYPE_0 = 0;
    public static int ORDER_TYPE_1 = 1;
    public static int ORDER_TYPE_2 = 2;


    private LinearLayout order_sort_ll;
    private ImageView arrowImage;
    private NoScrollViewPager viewPager;
    private List<Fragment> fragmentList;
    private List<String> titleList;
    private BasePagerAdapter adapter;
    private MagicIndicator magicIndicator;
    private TextView order_sort_tv;

    /**
     * Tracks the tab on screen and picks which popup the sort row opens; it starts from the intent
     * extra and onPageSelected overwrites it on each page change.
     */
    private int orderType = ORDER_TYPE_0;


    /**
     * Created once in initView and reused on every sort click, so each popup keeps its own
     * highlighted choice between showings.
     */
    private AttachPopupView orderDispatchSort;
    private AttachPopupView orderReturnSort;
    private AttachPopupView orderOverSort;

    private AttachPopupView currentPopupView;


    /**
     * Last sort label chosen per tab, written by onOrderStateEvent and read back by
     * onPageSelected; each starts as the same "all" text that the events' default branch stores.
     */
    private String str_QUERY_TYPE_0 = "全部";
    private String str_QUERY_TYPE_1 = "全部";
    private String str_QUERY_TYPE_2 = "全部";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager_list);


        initToolBar();
        initView();
        // Registering after initView means every view the subscriber writes to already exists when
        // the first event arrives.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding or calling this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = findViewById(R.id.centerTitle);
        TextView toolbar_rigth = findViewById(R.id.toolbar_right_btn);
        // The right toolbar button is shown with a search icon and routes to the search screen in
        // order mode.
        toolbar_rigth.setVisibility(View.VISIBLE);
        toolbar_rigth.setBackgroundResource(R.drawable.ic_search);
        toolbar_rigth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/MainModule/OrderAndGoodsSearchActivity")
                        .withInt("search_type", OrderAndGoodsSearchActivity.SEARCH_TYPE_0_ORDER).navigation();

            }
        });
        initToolBar(toolbar, true, "订单管理", true, toolbar_title);
    }


    private void initView() {
        // Defaults to 0, the first tab, when the extra is absent; values outside 0–2 match none of
        // the branches that use orderType.
        orderType = getIntent().getIntExtra("order_type", 0);

        order_sort_ll = findViewById(R.id.order_sort_ll);
        order_sort_tv = findViewById(R.id.order_sort_tv);
        arrowImage = findViewById(R.id.arrowImage);


        orderDispatchSort = new OrderDispatchSort(this);
        orderReturnSort = new OrderReturnSort(this);
        orderOverSort = new OrderOverSort(this);


        order_sort_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the popup for the tab on screen; if orderType is outside 0–2, no branch
                // matches and currentPopupView keeps its previous value.
                if (orderType == ORDER_TYPE_0) {
                    currentPopupView = orderDispatchSort;
                } else if (orderType == ORDER_TYPE_1) {
                    currentPopupView = orderReturnSort;
                } else if (orderType == ORDER_TYPE_2) {
                    currentPopupView = orderOverSort;
                }
                // Anchors the chosen popup under the sort row without a dimmed background; both
                // callbacks are empty.
                new XPopup.Builder(OrderManagerActivity.this)
                        .atView(order_sort_ll)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {

                            }

                        })
                        .hasShadowBg(false)
                        .asCustom(currentPopupView)
                        .show();
            }
        });

        // ViewPager
        viewPager = findViewById(R.id.view_pager);
        magicIndicator = findViewById(R.id.magic_indicator);
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        titleList.add("发货配送");
        titleList.add("退换货");
        titleList.add("已完结");

        // Fragment order must match titleList and the ORDER_TYPE_* values, because position n is
        // treated as order type n throughout this class.
        fragmentList.add(OrderListFragment.newInstance(0, ""));
        fragmentList.add(OrderListFragment.newInstance(1, ""));
        fragmentList.add(OrderListFragment.newInstance(2, ""));
        adapter = new BasePagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(adapter);
        // Runs after titleList is filled, because the navigator adapter reads titleList for its
        // tab count and labels.
        initMagicIndicator();

        // The page-change listener is added only after this, so this first selection does not run
        // onPageSelected and the sort label keeps its layout text.
        if (orderType == ORDER_TYPE_0) {
            viewPager.setCurrentItem(0);
        } else if (orderType == ORDER_TYPE_1) {
            viewPager.setCurrentItem(1);
        } else if (orderType == ORDER_TYPE_2) {
            viewPager.setCurrentItem(2);
        }
        viewPager.setScroll(true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int positionPage, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int positionPage) {
                Log.d(TAG, "viewpager... " + positionPage);
                // The page position doubles as the order type, so a swipe also changes which popup
                // the next sort click opens; the label is then restored from that tab's stored
                // choice.
                orderType = positionPage;
                if (positionPage == ORDER_TYPE_0) {
                    order_sort_tv.setText(str_QUERY_TYPE_0);
                } else if (positionPage == ORDER_TYPE_1) {
                    order_sort_tv.setText(str_QUERY_TYPE_1);
                } else if (positionPage == ORDER_TYPE_2) {
                    order_sort_tv.setText(str_QUERY_TYPE_2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }


    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One title per titleList entry, so the strip shows three tabs.
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.colorAccent));
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                //加粗样式
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // index is final, so each title's click moves the pager to its own page.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.colorAccent));
                indicator.setRoundRadius(10);
                indicator.setYOffset(Utils.dip2Px(OrderManagerActivity.this, 10));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes pager scrolls and page selections drive the indicator line and the title
        // colours.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    /**
     * Runs on the main thread because it writes order_sort_tv. For example,
     * OrderStateSortEvent(ORDER_TYPE_1, "7") sets both the row text and str_QUERY_TYPE_1 to "退货".
     * An empty or unlisted state falls to the default branch and stores "全部". A query type outside
     * 0–2 changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStateEvent(OrderStateSortEvent event) {
        if (event.getQueryType() == ORDER_TYPE_0) {
            switch (event.getOrderState()) {
                case "3":
                    order_sort_tv.setText("待发货");
                    str_QUERY_TYPE_0 = "待发货";
                    break;

                case "4":
                    order_sort_tv.setText("待收货");
                    str_QUERY_TYPE_0 = "待收货";
                    break;
                case "5":
                    order_sort_tv.setText("确认收货");
                    str_QUERY_TYPE_0 = "确认收货";
                    break;
                default:
                    order_sort_tv.setText("全部");
                    str_QUERY_TYPE_0 = "全部";
                    break;
            }
        } else if (event.getQueryType() == ORDER_TYPE_1) {
            switch (event.getOrderState()) {
                case "6":
                    order_sort_tv.setText("退款");
                    str_QUERY_TYPE_1 = "退款";
                    break;
                case "7":
                    order_sort_tv.setText("退货");
                    str_QUERY_TYPE_1 = "退货";
                    break;
                default:
                    order_sort_tv.setText("全部");
                    str_QUERY_TYPE_1 = "全部";
                    break;
            }
        } else if (event.getQueryType() == ORDER_TYPE_2) {
            switch (event.getOrderState()) {
                case "9":
                    order_sort_tv.setText("已完成");
                    str_QUERY_TYPE_2 = "已完成";
                    break;
                case "8":
                    order_sort_tv.setText("已退款");
                    str_QUERY_TYPE_2 = "已退款";
                    break;
                default:
                    order_sort_tv.setText("全部");
                    str_QUERY_TYPE_2 = "全部";
                    break;
            }
        }
    }
}
