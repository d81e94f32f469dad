/*
 * Subclasses supply onLoadMore, and the scroll check decides when it runs.
 */
package com.evvidor.commonlib.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when a scroll brings the last item of a list into view.
 */
public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Only downward scrolls with a LinearLayoutManager (or a subclass) are checked. With 20
        // items, seeing position 19 fires it, and it fires again on each further downward scroll
        // while that item stays visible.
        if (dy > 0 && lm instanceof LinearLayoutManager) {
            int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
            if (last >= lm.getItemCount() - 1) {
                onLoadMore();
            }
        }
    }

    public abstract void onLoadMore();
}
