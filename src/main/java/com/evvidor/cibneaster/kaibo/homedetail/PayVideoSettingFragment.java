/*
 * Shows two tabs, labelled "付费" and "免费", in a ViewPager linked to the tab strip of a
 * LiveDetailView. Each page is a PayVideoItemFragment built for the same media id. Arguments from
 * newInstance are read in onCreate. onCreateView then builds the pager and adapter before the tab
 * titles exist. The refresh at the end of initData makes the adapter query getPageCount,
 * getPageTitle and getPageItem again, so the new titles appear. Pages the adapter asks for are
 * recorded in fragments, so clearFragments can remove them from the child manager before that
 * refresh.
 */
package com.evvidor.cibneaster.kaibo.homedetail;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.adapter.TabPagerAdapter;
import com.evvidor.commonlib.base.module.HomeBaseFragment;
import com.evvidor.commonlib.interfaces.PagerCallback;
import com.evvidor.commonlib.widget.LiveDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置的付费Fragment
 */
public class PayVideoSettingFragment extends HomeBaseFragment implements PagerCallback {
    private int pos;
    private String mediaid;
    /**
     * The only source for the page count and titles; adding an entry here adds a page.
     */
    private List<String> mTabs = new ArrayList<>();
    /**
     * Grows each time getPageItem is called and is emptied only by clearFragments.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private LiveDetailView liveDetailView;
    private ViewPager viewPager;
    private TabPagerAdapter mAdapter;
    private FragmentManager fm;

    public static Fragment newInstance(int position, String channelid) {
        Fragment fragment = new PayVideoSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        bundle.putString("mediaid", channelid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created through newInstance
        // or this line throws.
        pos = getArguments().getInt("pos");
        mediaid = getArguments().getString("mediaid");
    }

    @Override
    protected void onCreateView(View view) {
        initView(view);
        initData();
    }

    private void initView(View view) {
        liveDetailView = (LiveDetailView) view.findViewById(R.id.liveDetailView);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The child manager ties the pages to this fragment's lifecycle rather than to the
        // activity's.
        fm = this.getChildFragmentManager();
        mAdapter = new TabPagerAdapter(fm, this);
        viewPager.setAdapter(mAdapter);
        // A limit of 5 is more than the two tabs, so both pages stay alive once they are created.
        viewPager.setOffscreenPageLimit(5);
        liveDetailView.setViewPager(viewPager);
    }

    private void initData() {
        mTabs.add("付费");
        mTabs.add("免费");
        liveDetailView.getTabLayout().setCurrentTab(0);
        liveDetailView.getTabLayout().notifyDataSetChanged();

        // The cast assumes the tab layout sits inside a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) liveDetailView.getTabLayout().getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        liveDetailView.getTabLayout().setLayoutParams(params);
        // On the first call fragments is empty, so nothing is removed, but the adapter refresh
        // inside is what shows the two titles added above.
        clearFragments();
    }

    private void clearFragments() {
        if (fragments != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment fragment : fragments) {
                ft.remove(fragment);
            }
            ft.commit();
            // Runs the removal at once, so the adapter refresh that follows cannot meet old pages
            // that are still attached.
            fm.executePendingTransactions();
        }
        fragments.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getPageCount() {
        return mTabs.size();
    }

    @Override
    public String getPageTitle(int position) {
        // Out-of-range positions, such as -1 or 2 with two tabs, give an empty title.
        if (mTabs.size() > position && position >= 0) {
            return mTabs.get(position);
        }
        return "";
    }

    @Override
    public Fragment getPageItem(int position) {
        // Position 0 matches the 付费 tab and 1 matches the 免费 tab, following the order in mTabs.
        PayVideoItemFragment fragment = PayVideoItemFragment.newInstance(position, mediaid);
        fragments.add(fragment);
        return fragment;
    }

    @Override
    protected boolean addEventBus() {
        return false;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.pay_video_setting_fragment;
    }

}
