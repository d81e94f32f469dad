/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), a ViewPager tab indicator
 * library that no reachable registry serves. Written from the app's calls: a row of titles under
 * a pager, the selected one coloured, kept in step with the pager.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/** A text title whose colour moves between normal and selected as the pager scrolls. */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
