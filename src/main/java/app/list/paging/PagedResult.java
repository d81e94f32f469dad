/*
 * Bundles what a screen needs from one paged listing: the items, the load state of later pages and
 * of the first load, and functions to refresh or retry. Both functions take and return Void, so
 * callers pass null, as the holders' retry methods do.
 */
package app.list.paging;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import cn.evvidor.mob.components.list.NetworkState;

/**
 * Stores the paged list and its properties
 **/
public class PagedResult<T> {

    public LiveData<PagedList<T>> pagedList;
    public LiveData<NetworkState> networkState;
    public LiveData<NetworkState> refreshState;
    public Function retryFunction;
    public Function refreshFunction;

    public PagedResult(LiveData<PagedList<T>> pl, LiveData<NetworkState> ns, LiveData<NetworkState> rs, Function<Void, Void> refreshFunction, Function<Void, Void> retryFunction) {
        this.pagedList = pl;
        this.networkState = ns;
        this.refreshState = rs;
        this.retryFunction = retryFunction;
        this.refreshFunction = refreshFunction;
    }
}
