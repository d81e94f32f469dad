/*
 * Turns a posted ColumnQuery into a paged listing. Each new query makes
 * PagedListFactory.createListing build a fresh listing with 30-item pages. pagedList and
 * networkState follow whichever listing is current through switchMap. The factory is cast to
 * PagedListFactory, so any other ListSourceFactory fails when the first query is mapped.
 */
package app.list.paging;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.PagedList;

import cn.evvidor.mob.components.list.ColumnItemMapping;
import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.components.list.NetworkState;

import java.util.List;

/**
 * Holds the paged column listing for a channel query
 **/
public class ColumnLiveDataHolder {

    public MutableLiveData<ColumnQuery> queryLive = new MutableLiveData<>();
    public LiveData<PagedResult<ListDataItem>> result;
    public LiveData<NetworkState> networkState;
    public LiveData<PagedList<ListDataItem>> pagedList;
    public ColumnQuery query;

    public ColumnLiveDataHolder(ListSourceFactory sourceFactory) {
        result = Transformations.map(queryLive, q ->
                ((PagedListFactory) sourceFactory).createListing(q, 30));
        pagedList = Transformations.switchMap(result, r -> r.pagedList);
        networkState = Transformations.switchMap(result, r -> r.networkState);
    }

    public final void retry() {
        if (result != null && result.getValue() != null &&
                result.getValue().retryFunction != null) {
            // Retry reaches only the latest listing. Before any query is posted there is nothing
            // to retry.
            result.getValue().retryFunction.apply(null);
        }
    }

    public final void loadColumns(String channelId, List<ColumnItemMapping> details, boolean isTpl) {
        query = new ColumnQuery(channelId, details, isTpl);
        // postValue delivers the query asynchronously, so this may be called off the main thread.
        // The listing is rebuilt once the new value is dispatched.
        queryLive.postValue(query);
    }

}
