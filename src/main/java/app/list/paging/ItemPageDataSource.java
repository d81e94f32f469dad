/*
 * Loads list items page by page for the paging library from a remote column-list fetch, using page
 * numbers as keys. loadInitial fetches the query's starting page and sets the keys on either side
 * of it. loadAfter then follows next keys until a page comes back empty. Every load reports its
 * progress on networkState, and only the first load also reports on initialState. A failed load is
 * stored in retryCallback, and retry() runs it once on the executor.
 */
package app.list.paging;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import app.mob.components.MobUtils;
import cn.evvidor.core.common.http.SimpleObjectCallback;
import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.components.list.ListResult;
import cn.evvidor.mob.components.list.NetworkState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class ItemPageDataSource extends PageKeyedDataSource<Integer, ListDataItem> {

    public MutableLiveData<NetworkState> networkState = new MutableLiveData<>();
    /**
     * Tracks only the first load, so a screen can tell a full-list load from a failure on a later
     * page.
     */
    public MutableLiveData<NetworkState> initialState = new MutableLiveData<>();
    public ColumnQuery requestParams;
    /**
     * Set only after a failure, to rerun the failed load with its original params and callback.
     * Cleared on success and when retry() takes it.
     */
    public Function retryCallback;
    public Executor executor;
    /**
     * Page size requested by the first load. loadAfter reuses it, so every later page asks for the
     * same count.
     */
    private int loadSize;

    public ItemPageDataSource(ColumnQuery params, Executor retryExecutor) {
        executor = retryExecutor;
        requestParams = params;
    }

    @Override
    public void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<Integer, ListDataItem> callback) {
        networkState.postValue(NetworkState.RUNNING_STATE);
        initialState.postValue(NetworkState.RUNNING_STATE);
        loadSize = params.requestedLoadSize;

        ((MobUtils) null).fetchColumnList(requestParams.channelId, requestParams.packageId, requestParams.corpId,
                requestParams.sourceName, params.requestedLoadSize, requestParams.page, new SimpleObjectCallback<ListResult>() {
                    @Override
                    public void onError() {
                        reportInitialError(params, callback, "InternetError");
                    }

                    @Override
                    public void onSuccess(ListResult o) {
                        ListResult response = o;
                        if (response != null) {
                            retryCallback = null;
                            networkState.postValue(NetworkState.SUCCESS_STATE);
                            initialState.postValue(NetworkState.SUCCESS_STATE);
                            // A null list becomes an empty one, so the paging callback never
                            // receives null.
                            List<ListDataItem> items = response.getList() == null ? new ArrayList<ListDataItem>() : response.getList();
                            // Position 0 and the server total give the paging list its full size.
                            // The previous key is null only on page 1, so starting at page 3 gives
                            // keys 2 and 4.
                            callback.onResult(items, 0, response.getTotal(),
                                    requestParams.page == 1 ? null : requestParams.page - 1, requestParams.page + 1);
                        } else {
                            reportInitialError(params, callback, "DataError");
                        }
                    }
                });
    }

    @Override
    public void loadBefore(LoadParams<Integer> params, LoadCallback<Integer, ListDataItem> callback) {

    }

    @Override
    public void loadAfter(LoadParams<Integer> params, LoadCallback<Integer, ListDataItem> callback) {
        networkState.postValue(NetworkState.RUNNING_STATE);
        ((MobUtils) null).fetchColumnList(requestParams.channelId, requestParams.packageId, requestParams.corpId,
                requestParams.sourceName, loadSize, params.key, new SimpleObjectCallback<ListResult>() {
                    @Override
                    public void onError() {
                        reportAfterError(params, callback, "InternetError");
                    }

                    @Override
                    public void onSuccess(ListResult o) {
                        ListResult response = o;
                        if (response != null) {
                            retryCallback = null;
                            List<ListDataItem> items = response.getList() == null ? new ArrayList<ListDataItem>() : response.getList();
                            // An empty page or a key of 0 gives null, which ends forward paging.
                            // Otherwise key 5 asks for page 6 next.
                            Integer nextPage = items.isEmpty() || params.key == 0 || params.key == null ? null : params.key + 1;
                            callback.onResult(items, nextPage);
                            networkState.postValue(NetworkState.SUCCESS_STATE);
                        } else {
                            reportAfterError(params, callback, "DataError");
                        }
                    }
                });
    }

    private void reportInitialError(LoadInitialParams<Integer> params,
                                    LoadInitialCallback<Integer, ListDataItem> callback,
                                    String message) {
        failInitial(params, callback, message);
    }

    private void reportAfterError(LoadParams<Integer> params,
                                    LoadCallback<Integer, ListDataItem> callback,
                                    String message) {
        failAfter(params, callback, message);
    }

    /**
     * The stored load is taken and cleared before it runs, so repeated taps run it at most once.
     * It runs on the executor, not on the caller's thread.
     */
    public final void retry() {
        Function preRetry = retryCallback;
        retryCallback = null;
        if (preRetry != null) {
            executor.execute(() -> {
                preRetry.apply(null);
            });
        }
    }

    /**
     * The retry closure holds the original params and callback. Rerunning loadInitial therefore
     * delivers to the same paging callback.
     */
    public final void failInitial(LoadInitialParams<Integer> params,
                             LoadInitialCallback<Integer, ListDataItem> callback,
                             String message) {
        retryCallback = o -> {
            loadInitial(params, callback);
            return null;
        };
        NetworkState error = NetworkState.failed(message);
        networkState.postValue(error);
        initialState.postValue(error);
    }

    /**
     * Only networkState gets this failure, so initialState keeps the result of the first load.
     */
    public final void failAfter(LoadParams<Integer> params,
                           LoadCallback<Integer, ListDataItem> callback,
                           String message) {
        retryCallback = o -> {
            loadAfter(params , callback);
            return null;
        };
        NetworkState error = NetworkState.failed(message);
        networkState.postValue(error);
    }
}
