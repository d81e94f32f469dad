/*
 * ViewModel that exposes a cached paged column listing. load posts a ColumnQuery, and the map
 * turns it into a listing with 30-item pages through createCachedListing. items, itemsAlt,
 * networkState and refreshState switch to that listing's LiveData. Being a ViewModel, it keeps the
 * listing across configuration changes, and retry reaches only the current listing.
 */
package app.list.paging;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.components.list.NetworkState;

/**
 * View model for the paged column list
 **/
public final class ColumnViewModel extends ViewModel {
    public MutableLiveData<ColumnQuery> query = new MutableLiveData<>();
    public LiveData<PagedResult<ListDataItem>> listing;
    public LiveData<PagedList<ListDataItem>> items;
    public LiveData<PagedList<ListDataItem>> itemsAlt;
    public LiveData<NetworkState> networkState;
    public LiveData<NetworkState> refreshState;

    public ColumnViewModel(ListSourceFactory sourceFactory) {
        listing = Transformations.map(query, (q) ->
                ((PagedListFactory) sourceFactory).createCachedListing(q, 30));
        items = Transformations.switchMap(listing, (r) -> r.pagedList);
        itemsAlt = Transformations.switchMap(listing, r -> r.pagedList);
        networkState = Transformations.switchMap(listing, (r) -> r.networkState);
        refreshState = Transformations.switchMap(listing, (r) -> r.refreshState);

    }

    public final void retry() {
        if (listing != null && listing.getValue() != null &&
                listing.getValue().retryFunction != null) {
            listing.getValue().retryFunction.apply(null);
        }
    }

    public final void load(String channelId, String packageId, String corpId, String sourceName) {
        // Each call builds a new query and so a new listing, even for the same arguments.
        // postValue lets it be called from any thread.
        query.postValue(new ColumnQuery(channelId, packageId, corpId, sourceName));
    }
}
