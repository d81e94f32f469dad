/*
 * Shows a calendar strip above a ViewPager of WorkFragment pages, one page per date tab built by
 * HomeWorkViewModel, and hands each page its data whenever the view model reports a load. The
 * fragment is the pager adapter's PagerCallback. Page count and titles come from mTabs, and each
 * created page is recorded with its position in two parallel lists. initData builds the tabs,
 * clears old pages, observes the load result and starts a load for the saved company id; a company
 * change event reloads for the new id. Collapsing the app bar hides the calendar title.
 */
package com.evvidor.cibneaster.kaibo.hometab;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.kaibo.viewmodel.HomeWorkViewModel;
import com.evvidor.commonlib.AsyncHandler;
import com.evvidor.commonlib.adapter.TabPagerAdapter;
import com.evvidor.commonlib.base.module.HomeBaseFragment;
import com.evvidor.commonlib.bean.LivePlanTabItem;
import com.evvidor.commonlib.bean.homelive.CorpSubParam;
import com.evvidor.commonlib.event.ChangeCompanyEvent;
import com.evvidor.commonlib.interfaces.PagerCallback;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.widget.LiveCalendarView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeWorkFragment extends HomeBaseFragment implements PagerCallback {
    private final String TAG = "HomeWorkFragment";

    private HomeWorkViewModel mViewModel;

    private int pos;
    private LiveCalendarView liveCalendarView;
    private ViewPager viewPager;
    private FragmentManager fm;
    private RelativeLayout calendarTitle;
    private AppBarLayout mAppBarLayout;
    private TabPagerAdapter mAdapter;
    /**
     * fragments and fragmentPositions stay in step: getPageItem appends to both and clearFragments
     * empties both, so index i in one matches index i in the other.
     */
    private List<WorkFragment> fragments = new ArrayList<>();
    private List<LivePlanTabItem> mTabs = new ArrayList<>();
    private List<Integer> fragmentPositions = new ArrayList<>();

    public static Fragment newInstance(int pos) {
        Fragment fragment = new HomeWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pos = getArguments().getInt("pos");
    }

    @Override
    protected void onCreateView(View view) {
        // initView must run first, because initData uses the calendar view, the pager, the child
        // fragment manager and the adapter that initView creates.
        initView(view);
        initToolBar(view);
        initData();
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.home_work_frag_layout;
    }

    @Override
    protected boolean addEventBus() {
        return true;
    }

    private void initView(View view) {

        calendarTitle = view.findViewById(R.id.calendarTitle);
        liveCalendarView = view.findViewById(R.id.liveCalendarView);
        viewPager = view.findViewById(R.id.viewPager);
        fm = getChildFragmentManager();

        // The child fragment manager keeps the pages nested under this fragment.
        mAdapter = new TabPagerAdapter(fm, this);
        viewPager.setAdapter(mAdapter);
        // Keeps up to seven pages on each side of the current one attached, so they are not
        // destroyed when the user swipes away.
        viewPager.setOffscreenPageLimit(7);
    }

    private void initToolBar(View view) {
        mAppBarLayout = view.findViewById(R.id.appBarLayout);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.d(TAG, "verticalOffset -->" + verticalOffset + "----" + appBarLayout.getTotalScrollRange());

                // verticalOffset is 0 when the bar is expanded and grows negative as it collapses.
                // Past 45 pixels the title is hidden; INVISIBLE keeps its space in the layout.
                if (verticalOffset < -45) {
                    calendarTitle.setVisibility(View.INVISIBLE);
                } else {
                    calendarTitle.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void initData() {
        mViewModel = new ViewModelProvider(this).get(HomeWorkViewModel.class);
        // The loop below reads the map by keys 0 to size-1, so the view model must key it that
        // way; a missing key would add null to mTabs.
        LinkedHashMap<Integer, LivePlanTabItem> hashMap = mViewModel.addTimeData();
        liveCalendarView.setViewPager(viewPager, hashMap);
        // On the main thread, the tabs are rebuilt, the first tab is selected, and existing pages
        // are removed so the pager asks getPageItem for new ones.
        AsyncHandler.getIns().runOnMainThread(() -> {
                    mTabs.clear();
                    for (int i = 0; i < hashMap.size(); i++) {
                        mTabs.add(hashMap.get((Integer) i));
                    }
                    liveCalendarView.getTabLayout().setCurrentTab(0);
                    liveCalendarView.getTabLayout().notifyDataSetChanged();
                    clearFragments();
                }
        );

        // true shows dots from the view model's map and false clears them; either way, each page
        // created so far is handed its data.
        mViewModel.getListLiveData().observe(getViewLifecycleOwner(), isOnRefresh -> {
            Log.d("54007", "--isOnRefresh--------->>" + isOnRefresh);
            if (isOnRefresh) {
                liveCalendarView.showDot(mViewModel.hashMap);
            } else {
                liveCalendarView.showDot(null);
            }
            updataData();
        });
        // Starts the first load with the company id saved in SPUtil; the observer above then fills
        // the pages.
        mViewModel.updateCorpId(new CorpSubParam(String.valueOf(SPUtil.getInstance().getCorpid())));

    }



    private void updataData() {
        // Pages are matched to data by the position recorded for each when getPageItem created
        // it.
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).updateData(mViewModel.getData(fragmentPositions.get(i)));
        }
    }

    private void clearFragments() {
        if (fragments != null) {
            // executePendingTransactions runs the removal now, so the adapter refresh below does
            // not find the old pages still attached.
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment fragment : fragments) {
                ft.remove(fragment);
            }
            ft.commit();
            fm.executePendingTransactions();
        }
        fragments.clear();
        fragmentPositions.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getPageCount() {
        return mTabs.size();
    }

    @Override
    public String getPageTitle(int position) {
        // Positions out of range get an empty title.
        if (mTabs.size() > position && position >= 0) {
            return mTabs.get(position).getDate();
        } else {
            return "";
        }
    }

    @Override
    public Fragment getPageItem(int position) {
        WorkFragment workFragment = WorkFragment.newInstance(position);
        fragments.add(workFragment);
        fragmentPositions.add(position);
        return workFragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCompanyCallBack(ChangeCompanyEvent event) {
        Log.d(TAG, "changeCompanyCallBack--::" + event.corpid);
        // Reloads for the new company; the observer then refreshes the dots and the page data.
        mViewModel.updateCorpId(new CorpSubParam(String.valueOf(event.corpid)));
    }
}
