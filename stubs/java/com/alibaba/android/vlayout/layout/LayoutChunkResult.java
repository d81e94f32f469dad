// Stand-in for vlayout's (com.alibaba.android:vlayout) LayoutChunkResult: what one layout step of a
// LayoutHelper reports (space consumed along the scroll axis, and flags).
package com.alibaba.android.vlayout.layout;

public class LayoutChunkResult {
    public int mConsumed;
    public boolean mFinished;
    public boolean mIgnoreConsumed;
    public boolean mFocusable;

    public void resetInternal() {
        mConsumed = 0;
        mFinished = false;
        mIgnoreConsumed = false;
        mFocusable = false;
    }
}
