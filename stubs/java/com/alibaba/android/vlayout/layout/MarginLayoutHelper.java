// Stand-in for vlayout's (com.alibaba.android:vlayout) MarginLayoutHelper: a helper's own margins
// (outside its area) and paddings (inside it).
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public abstract class MarginLayoutHelper extends LayoutHelper {
    protected int mPaddingLeft;
    protected int mPaddingRight;
    protected int mPaddingTop;
    protected int mPaddingBottom;

    protected int mMarginLeft;
    protected int mMarginRight;
    protected int mMarginTop;
    protected int mMarginBottom;

    public void setPadding(int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        mPaddingLeft = leftPadding;
        mPaddingTop = topPadding;
        mPaddingRight = rightPadding;
        mPaddingBottom = bottomPadding;
    }

    public void setMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        mMarginLeft = leftMargin;
        mMarginTop = topMargin;
        mMarginRight = rightMargin;
        mMarginBottom = bottomMargin;
    }

    public int getHorizontalMargin() {
        return mMarginLeft + mMarginRight;
    }

    public int getVerticalMargin() {
        return mMarginTop + mMarginBottom;
    }

    public int getHorizontalPadding() {
        return mPaddingLeft + mPaddingRight;
    }

    public int getVerticalPadding() {
        return mPaddingTop + mPaddingBottom;
    }

    public int getMarginTop() {
        return mMarginTop;
    }

    public int getMarginLeft() {
        return mMarginLeft;
    }

    public int getPaddingTop() {
        return mPaddingTop;
    }

    public int getPaddingLeft() {
        return mPaddingLeft;
    }
}
