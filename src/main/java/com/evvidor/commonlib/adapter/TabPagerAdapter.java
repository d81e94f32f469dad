/*
 * Builds ViewPager tabs from a PagerCallback: the page count, titles and fragments all come from
 * the callback. FragmentStatePagerAdapter saves and destroys those fragments as pages leave the
 * window.
 */
package com.evvidor.commonlib.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evvidor.commonlib.interfaces.PagerCallback;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private PagerCallback pagerCallback;

    public TabPagerAdapter(FragmentManager fm, PagerCallback pagerCallback) {
        super(fm);
        this.pagerCallback = pagerCallback;
    }

    @Override
    public int getCount() {
        // Without a callback the pager has zero pages. getPageTitle and getItem use the callback
        // without this check.
        if (pagerCallback == null) {
            return 0;
        }
        return pagerCallback.getPageCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pagerCallback.getPageTitle(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        return pagerCallback.getPageItem(position);
    }
}
