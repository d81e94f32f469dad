// Stand-in for vlayout's (com.alibaba.android:vlayout) AbstractFullFillLayoutHelper: a helper that
// lays out all of its children in one step, with an optional header and footer row.
package com.alibaba.android.vlayout.layout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutManagerHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;

public abstract class AbstractFullFillLayoutHelper extends BaseLayoutHelper {
    protected boolean hasHeader = false;
    protected boolean hasFooter = false;

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    /**
     * Fills toFill with the next children of this helper's range (added to the list) and returns
     * how many it got.
     */
    protected int getAllChildren(View[] toFill, RecyclerView.Recycler recycler,
                                 VirtualLayoutManager.LayoutStateWrapper layoutState,
                                 LayoutChunkResult result, LayoutManagerHelper helper) {
        int count = 0;
        while (count < toFill.length && !isOutOfRange(layoutState.getCurrentPosition())) {
            View view = nextView(recycler, layoutState, helper, result);
            if (view == null) {
                break;
            }
            toFill[count++] = view;
        }
        return count;
    }
}
