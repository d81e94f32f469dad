/*
 * Holds a cached paged listing for a column query. Each value set on query makes
 * PagedListFactory.createCachedListing build a listing with 30-item pages. items, networkState and
 * refreshState switch to that listing's LiveData. retry passes through to the current listing's
 * retry function and does nothing before a listing exists.
 */
package app.list.paging;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.PagedList;

import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.components.list.NetworkState;

public class ColumnPagingHolder {

    /**
     * Setting a new ColumnQuery here replaces the whole listing; nothing in this class sets it.
     */
    public MutableLiveData<ColumnQuery> query = new MutableLiveData<>();
    public LiveData<PagedList<ListDataItem>> items;
    public LiveData<NetworkState> networkState;
    public LiveData<NetworkState> refreshState;
    public LiveData<PagedResult<ListDataItem>> listing;

    public ColumnPagingHolder(ListSourceFactory sourceFactory) {
        listing = Transformations.map(query, (q) ->
                ((PagedListFactory) sourceFactory).createCachedListing(q, 30));
        items = Transformations.switchMap(listing, (r) -> r.pagedList);
        Transformations.switchMap(listing, (r) -> r.pagedList);
        networkState = Transformations.switchMap(listing, (r) -> r.networkState);
        refreshState = Transformations.switchMap(listing, (r) -> r.refreshState);
    }

    public final void retry() {
        if (listing != null && listing.getValue() != null &&
                listing.getValue().retryFunction != null) {
            listing.getValue().retryFunction.apply(null);
        }
    }
}
