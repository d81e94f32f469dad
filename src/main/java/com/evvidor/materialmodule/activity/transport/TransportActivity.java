package com.evvidor.materialmodule.activity.transport;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvidor.commonlib.base.adapter.BasePagerAdapter;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.activity.transport.download.DownloadListFragment;
import com.evvidor.materialmodule.activity.transport.upload.UploadListFragment;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Shows two tabs, an upload list and a download list, in a NoScrollViewPager linked to a
 * MagicIndicator tab strip. The toolbar check button puts the visible tab into check mode: swiping
 * is turned off, the selection bar and cover button are shown, and that tab's fragment gets
 * setCheckMode(true). The cancel button reverses all of this and resets the select-all state. The
 * select-all button flips a flag kept separately for each tab and passes the new value to that
 * tab's fragment. initView must run after setContentView, because it looks up every view in that
 * layout.
 */
public class TransportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index 0 holds the upload fragment and index 1 the download fragment. The title list and the
     * currentItem checks in onClick rely on this order.
     */
    private List<Fragment> fragmentList;
    private BasePagerAdapter adapter;
    private List<String> titleList;

    private NoScrollViewPager viewPager;

    private UploadListFragment uploadListFragment;
    private DownloadListFragment downloadListFragment;
    private ImageView toolbarCheck;
    private RelativeLayout option_select_parent;
    private RelativeLayout top_cancel_tv_rl;
    private RelativeLayout top_cancel_all_rl;
    private TextView top_cancel_all;
    private Button cover_cancel_click;
    /**
     * Refreshed from viewPager on each check, cancel or select-all click, and read only inside
     * onClick.
     */
    private int currentItem;
    private MagicIndicator magicIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_layout_transport);

        // Depends on the content view set just above. Otherwise the findViewById calls would
        // return null.
        initView();
    }


    private void initView(){
        findViewById(R.id.iv_back).setOnClickListener(this);
        toolbarCheck = findViewById(R.id.toolbar_check);
        toolbarCheck.setOnClickListener(this);
        option_select_parent = findViewById(R.id.option_select_parent);

        top_cancel_tv_rl = findViewById(R.id.top_cancel_tv_rl);
        top_cancel_all_rl = findViewById(R.id.top_cancel_all_rl);
        top_cancel_all = findViewById(R.id.top_cancel_all);
        cover_cancel_click = findViewById(R.id.cover_cancel_click);
        top_cancel_tv_rl.setOnClickListener(this);
        top_cancel_all_rl.setOnClickListener(this);

        viewPager = findViewById(R.id.view_pager);
        // Swiping starts enabled. Check mode turns it off so the list being edited stays on
        // screen.
        viewPager.setScroll(true);

        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        titleList.add(getString(R.string.transport_upload_list_str));
        titleList.add(getString(R.string.transport_download_list_str));

        uploadListFragment = UploadListFragment.newInstance("param1","param2");
        downloadListFragment = DownloadListFragment.newInstance("param1","param2");

        fragmentList.add(uploadListFragment);
        fragmentList.add(downloadListFragment);


        // Fragments and titles are passed in matching order, so title i labels page i.
        adapter = new BasePagerAdapter(getSupportFragmentManager() , fragmentList, titleList);
        viewPager.setAdapter(adapter);

        // Runs after the adapter is set, because ViewPagerHelper.bind inside it attaches the tab
        // strip to this viewPager.
        initMagicIndicator();
        viewPager.setCurrentItem(0);
    }

    private void initMagicIndicator() {
        magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Two titles, so the strip shows two tabs.
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                // The title's color moves between gray11 when not selected and text_color when
                // selected as the pages change.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.gray11));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.text_color));
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f);
                // A title click only switches the page. While check mode has set setScroll(false),
                // the click is ignored so the tab that entered check mode stays shown.
                simplePagerTitleView.setOnClickListener(view -> {
                    if (option_select_parent.getVisibility() != View.VISIBLE) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(final Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 30dp width set next, not at the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setColors(getResources().getColor(R.color.text_color));
                indicator.setRoundRadius(10f);
                indicator.setYOffset(Utils.dip2Px(TransportActivity.this,10));

                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // A transparent spacer drawable with an intrinsic width of 120dp is placed only between
        // the titles, which pushes the two tabs 120dp apart.
        LinearLayout linearLayout = commonNavigator.getTitleContainer();
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(TransportActivity.this,120);
            }
        });
        // Keeps the indicator's position and highlighted title in step with page swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Select-all state of the upload tab. selectAll below holds the download tab's state, and the
     * cancel button clears both.
     */
    private boolean selectUpLoadAll = false;
    private boolean selectAll = false;

    //切换底部菜单时(默认都是初始化全不选)
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){  //返回
            finish();
        }else if(v.getId() == R.id.toolbar_check){  //头部选择
            //显示底部菜单
            //判断当前是上传还是下载
            currentItem = viewPager.getCurrentItem();
            // Locks the pager so the tab in check mode cannot be swiped away. The title-click
            // guard keys off option_select_parent, which becomes visible two lines below.
            viewPager.setScroll(false);
            magicIndicator.setScrollContainer(false);
            cover_cancel_click.setVisibility(View.VISIBLE);
            option_select_parent.setVisibility(View.VISIBLE);
            // Only indexes 0 and 1 exist, so exactly one fragment enters check mode.
            switch (currentItem) {
                case 0:
                    uploadListFragment.setCheckMode(true);
                    break;
                case 1:
                    downloadListFragment.setCheckMode(true);
                    break;
            }

        }else if(v.getId() == R.id.top_cancel_tv_rl){   //取消选择
            // INVISIBLE hides the selection bar and cover but keeps their layout space. It also
            // re-enables title clicks, because the guard checks for VISIBLE.
            viewPager.setScroll(true);
            option_select_parent.setVisibility(View.INVISIBLE);
            cover_cancel_click.setVisibility(View.INVISIBLE);
            currentItem = viewPager.getCurrentItem();
            // Any index other than 0 is treated as the download tab.
            if (currentItem == 0) {
                uploadListFragment.setCheckMode(false);
            } else {
                downloadListFragment.setCheckMode(false);
            }
            // Both flags and the label are reset, so the next check mode on either tab starts with
            // nothing selected and offers "全选".
            selectAll = false;
            selectUpLoadAll = false;
            top_cancel_all.setText("全选");
        }else if(v.getId() == R.id.top_cancel_all_rl){  //全选
            // The label is chosen from the current tab's flag as it was before this click. If it
            // was false, everything is about to be selected, so the button then offers "全不选".
            if (viewPager.getCurrentItem() == 0 ? selectUpLoadAll : selectAll){
                top_cancel_all.setText("全选");
            }else{
                top_cancel_all.setText("全不选");
            }

            // Flips only the current tab's flag and passes the new value on. For example, on the
            // upload tab with the flag false, the first click sets the label to "全不选" and calls
            // selectAll(true). A second click sets the label back to "全选" and calls
            // selectAll(false).
            currentItem = viewPager.getCurrentItem();
            if (currentItem == 0) {
                selectUpLoadAll = !selectUpLoadAll;
                uploadListFragment.selectAll(selectUpLoadAll);
            } else {
                selectAll = !selectAll;
                downloadListFragment.selectAll(selectAll);
            }
        }
    }
}
