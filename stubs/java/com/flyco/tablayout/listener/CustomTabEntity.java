/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), a tab strip library that no reachable
 * registry serves. Written from the app's calls: titled tabs in a row, the selected one coloured
 * and underlined, kept in step with a ViewPager, with a dot per tab for news.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
