package cn.evvidor.core.common.widgets.tabs;

import android.view.View;

/**
 * What a tab list tells the pages that follow it: whether it is fast scrolling (a D-pad key held
 * down), so they can wait until it stops, and whether a tab view is its first or last tab.
 */
public interface TabScrollStateInterface {
    boolean isFastScrolling();

    boolean isFirstView(View view);

    boolean isLastView(View view);
}
