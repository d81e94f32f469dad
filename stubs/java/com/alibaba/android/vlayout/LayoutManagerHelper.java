// Stand-in for vlayout's (com.alibaba.android:vlayout) LayoutManagerHelper: what a LayoutHelper may
// ask of the layout manager (sizes, measuring, adding and placing children).
package com.alibaba.android.vlayout;

import android.view.View;

public interface LayoutManagerHelper {
    int getOrientation();

    int getContentWidth();

    int getContentHeight();

    int getPaddingLeft();

    int getPaddingRight();

    int getPaddingTop();

    int getPaddingBottom();

    OrientationHelperEx getMainOrientationHelper();

    OrientationHelperEx getSecondaryOrientationHelper();

    /** Measures the child with the given specs, less its margins and decorations. */
    void measureChildWithMargins(View child, int widthSpec, int heightSpec);

    void measureChild(View child, int widthSpec, int heightSpec);

    int getChildMeasureSpec(int parentSize, int childSize, boolean canScroll);

    void addChildView(VirtualLayoutManager.LayoutStateWrapper layoutState, View view);

    /** Places the child so that its margin box is the given rectangle. */
    void layoutChildWithMargins(View child, int left, int top, int right, int bottom);

    void layoutChild(View child, int left, int top, int right, int bottom);

    boolean isDoLayoutRTL();
}
