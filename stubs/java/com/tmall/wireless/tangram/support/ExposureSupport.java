// Stand-in for Tangram's (com.alibaba.android:tangram) ExposureSupport: told when a card first
// shows (onExposure(card, ...)) and when each cell is bound to a view (onExposure(view, cell, ...),
// which goes to defaultExposureCell).
package com.tmall.wireless.tangram.support;

import android.view.View;

import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;

public abstract class ExposureSupport {
    private boolean mOptimizedMode;

    public void setOptimizedMode(boolean optimizedMode) {
        mOptimizedMode = optimizedMode;
    }

    public boolean isOptimizedMode() {
        return mOptimizedMode;
    }

    /** The card shows, from its cell at offset, which sits at adapter position position. */
    public abstract void onExposure(Card card, int offset, int position);

    public void onExposure(View targetView, BaseCell cell, int type) {
        defaultExposureCell(targetView, cell, type);
    }

    public void defaultExposureCell(View targetView, BaseCell cell, int type) {
    }

    public void defaultTrace(View targetView, BaseCell cell, int type) {
    }
}
