/*
 * Tells listeners whether the bottom navigation should be shown, using one final flag fixed at
 * construction.
 */
package com.evvidor.commonlib.event;

public class MaterialOperateParentBottomNavigationEvent {
    public final boolean isShowBottomNavigation;

    public MaterialOperateParentBottomNavigationEvent(boolean isShowBottomNavigation) {
        this.isShowBottomNavigation = isShowBottomNavigation;
    }
}
