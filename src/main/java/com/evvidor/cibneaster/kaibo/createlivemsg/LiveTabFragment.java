/*
 * Hosts the three live-creation tab fragments in a pager, with a tab strip above it and a close
 * button that finishes the activity. init creates the fragments and their titles in matching order
 * and attaches the adapter. It then builds the indicator, which reads the same title list, and
 * binds it to the pager. When the activity's intent carries a non-empty child_type extra, the tab
 * strip is hidden in favour of a single title and the pager jumps to the page for that type.
 * Activity results that reach this fragment are passed on to each child fragment.
 */
package com.evvidor.cibneaster.kaibo.createlivemsg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.adapter.BasePagerAdapter;
import com.evvidor.commonlib.util.StringUtil;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.materialmodule.view.NoScrollViewPager;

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

public class LiveTabFragment extends Fragment implements View.OnClickListener {
    private NoScrollViewPager viewPager;
    private MagicIndicator magicIndicator;
    private BasePagerAdapter adapter;
    /**
     * Holds the pages in display order: index 0 is type A, 1 is type B and 2 is type C. titleList
     * must keep the same length and order, because the adapter and the indicator both index into
     * it.
     */
    private List<Fragment> fragmentList;
    private List<String> titleList;
    private TabLiveTypeAFragment tabLiveTypeAFragment;
    private TabLiveTypeBFragment tabLiveTypeBFragment;
    private TabLiveTypeCFragment tabLiveTypeCFragment;
    private ImageView iv_close_btn;
    private TextView title_str;

    public static LiveTabFragment newInstance() {
        return new LiveTabFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_fragment_layout, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        viewPager = view.findViewById(R.id.view_pager);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        title_str = view.findViewById(R.id.title_str);
        viewPager.setScroll(true);

        iv_close_btn = view.findViewById(R.id.iv_close_btn);
        iv_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        titleList.add("直播");
        titleList.add("预约直播");
        titleList.add("视频");
        tabLiveTypeAFragment = TabLiveTypeAFragment.newInstance();
        tabLiveTypeBFragment = TabLiveTypeBFragment.newInstance();
        tabLiveTypeCFragment = TabLiveTypeCFragment.newInstance();
        fragmentList.add(tabLiveTypeAFragment);
        fragmentList.add(tabLiveTypeBFragment);
        fragmentList.add(tabLiveTypeCFragment);
        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new BasePagerAdapter(getChildFragmentManager(), fragmentList, titleList);

        viewPager.setAdapter(adapter);

        // The indicator must be built after the adapter is set, because ViewPagerHelper.bind
        // inside it links the tab strip to the pager's page changes.
        initMagicIndicator();

        viewPager.setCurrentItem(0);

        // Opened for an existing item: show a fixed title instead of the tabs and jump to the matching page
        if ( getActivity().getIntent() != null ) {
            String child_type = getActivity().getIntent().getStringExtra("child_type");
            if ( !StringUtil.isEmpty(child_type)){
                title_str.setVisibility(View.VISIBLE);
                magicIndicator.setVisibility(View.GONE );

                // Maps pending to page 1, end to page 0 and video to page 2. Any other non-empty
                // value still hides the tab strip and shows the title view, but leaves the title
                // text unchanged and stays on page 0.
                if ("pending".equals(child_type)) {
                    title_str.setText("预约直播详情");
                    viewPager.setCurrentItem(1 );
                } else if ("end".equals(child_type)) {
                    title_str.setText("回看详情");
                    viewPager.setCurrentItem(0 );
                } else if ("video".equals(child_type)) {
                    title_str.setText("视频详情");
                    viewPager.setCurrentItem(2 );
                }
            }
        }
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title scales and turns bold as its page is entered and reverts as it is
                // left. Its colour moves between white_60 and white as the page is selected.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.white_60));
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // Tapping a title moves the pager to that index, and the bound indicator follows.
                simplePagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line under the selected title is as wide as the title's content, has rounded
                // ends, and is offset by 10 dp converted to pixels.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.WHITE);
                indicator.setRoundRadius(10);
                indicator.setYOffset(Utils.dip2Px(getActivity(), 10));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // Gives index 0 a weight of 2 and index 1 a weight of 1.2. Every later index falls
                // to the default, so index 2 gets 1.
                switch (index) {
                    case 0:
                        return 2;
                    case 1:
                        return 1.2f;
                    default:
                        return 1;
                }
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Each child fragment receives every result with the same request and result codes, so
        // each tab has to pick out its own by requestCode. super is not called.
        if (getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
