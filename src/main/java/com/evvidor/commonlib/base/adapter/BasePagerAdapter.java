/*
 * Serves a fixed list of fragments to a ViewPager, with titles looked up by the same index; a null
 * list becomes an empty one. Because every item reports POSITION_NONE, notifyDataSetChanged
 * rebuilds all pages, and restoredFragments lets a screen find the fragments the FragmentManager
 * brought back after re-creation instead of making new ones.
 */
package com.evvidor.commonlib.base.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of fragments with their tab titles, in the order given.
 */
public class BasePagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragmentList;
    private final List<String> titleList;

    public BasePagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        // Only the page in view is resumed; the pages kept beside it stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList == null ? new ArrayList<>() : fragmentList;
        this.titleList = titleList == null ? new ArrayList<>() : titleList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position with no title, e.g. position 2 when only two titles were given, gets an empty
        // string rather than an exception.
        return position < titleList.size() ? titleList.get(position) : "";
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /** The fragments of this type that the FragmentManager restored after re-creation, in order. */
    public static <T extends Fragment> List<T> restoredFragments(FragmentManager fm, Class<T> type) {
        List<T> restored = new ArrayList<>();
        for (Fragment fragment : fm.getFragments()) {
            if (type.isInstance(fragment)) {
                restored.add(type.cast(fragment));
            }
        }
        return restored;
    }
}
