/*
 * Stand-in for SwipeMenuLayout (com.mcxtzhang.swipemenulib), which no reachable registry serves.
 * Written from the app's calls: a list row whose first child is the content and whose further
 * children are buttons, shown after the content in the row.
 */
package com.mcxtzhang.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SwipeMenuLayout extends LinearLayout {
    private boolean swipeEnable = true;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public SwipeMenuLayout setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        return this;
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    /** Closes the menu; the buttons stay in the row. */
    public void quickClose() {
    }

    public void smoothClose() {
    }
}
