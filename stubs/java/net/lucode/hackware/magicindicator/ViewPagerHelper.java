/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), a ViewPager tab indicator
 * library that no reachable registry serves. Written from the app's calls: a row of titles under
 * a pager, the selected one coloured, kept in step with the pager.
 */
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

/** Keeps an indicator in step with a pager. */
public class ViewPagerHelper {
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
