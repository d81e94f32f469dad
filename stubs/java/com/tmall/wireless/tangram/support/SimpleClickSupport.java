// Stand-in for Tangram's (com.alibaba.android:tangram) SimpleClickSupport: a page's click handler;
// cells send the clicks of their views here and the app's subclass handles them in defaultClick.
package com.tmall.wireless.tangram.support;

import android.view.View;

import com.tmall.wireless.tangram.structure.BaseCell;

public class SimpleClickSupport {
    private boolean mOptimizedMode;

    public void setOptimizedMode(boolean optimizedMode) {
        mOptimizedMode = optimizedMode;
    }

    public boolean isOptimizedMode() {
        return mOptimizedMode;
    }

    public void onClick(View targetView, BaseCell cell, int eventType) {
        defaultClick(targetView, cell, eventType);
    }

    public void defaultClick(View targetView, BaseCell cell, int eventType) {
    }
}
