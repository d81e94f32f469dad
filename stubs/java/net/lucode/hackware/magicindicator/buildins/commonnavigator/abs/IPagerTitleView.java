/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), a ViewPager tab indicator
 * library that no reachable registry serves. Written from the app's calls: a row of titles under
 * a pager, the selected one coloured, kept in step with the pager.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A title of the row; told when it is selected and when it no longer is. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
