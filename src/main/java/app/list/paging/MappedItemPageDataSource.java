/*
 * Pages list items for the paging library from a templated page fetch, narrowed by the query's
 * template filter. Before a response is used, the query's filter view mapping is attached to it.
 * loadInitial loads the starting page and its neighbouring keys, and loadAfter steps forward one
 * page at a time. A null or empty page posts an all-loaded state on networkState. Failures store a
 * rerun in retryCallback, and retry() runs it on the executor.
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

public class MappedItemPageDataSource extends PageKeyedDataSource<Integer, ListDataItem> {

    public ColumnQuery requestParams;
    public MutableLiveData<NetworkState> networkState = new MutableLiveData<>();
    /**
     * Follows only the first load, separately from the page-by-page networkState.
     */
    public MutableLiveData<NetworkState> initialNetworkState = new MutableLiveData<>();
    public Executor executor;
    /**
     * Holds the failed load to rerun. It is cleared by any successful response and by retry().
     */
    public Function retryCallback;
    /**
     * Page size captured from the first load so that later pages match it.
     */
    private int loadSize;

    public MappedItemPageDataSource(ColumnQuery params, Executor retryExecutor) {
        executor = retryExecutor;
        requestParams = params;
    }

    @Override
    public void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<Integer, ListDataItem> callback) {
        networkState.postValue(NetworkState.RUNNING_STATE);
        initialNetworkState.postValue(NetworkState.RUNNING_STATE);
        loadSize = params.requestedLoadSize;

        ((MobUtils) null).fetchPage(requestParams.channelId, requestParams.tplFilter, params.requestedLoadSize, requestParams.page,
                new SimpleObjectCallback<ListResult>() {
                    @Override
                    public void onError() {
                        reportInitialError(params, callback, "InternetError");
                    }

                    @Override
                    public void onSuccess(ListResult o) {
                        ListResult response = o;
                        if (response != null) {
                            // The mapping is applied before the list is read, so the callback
                            // receives the mapped response.
                            applyViewMapping(MappedItemPageDataSource.this, response);
                            retryCallback = null;
                            networkState.postValue(NetworkState.SUCCESS_STATE);
                            initialNetworkState.postValue(NetworkState.SUCCESS_STATE);
                            List<ListDataItem> items = response.getList() == null ? new ArrayList<ListDataItem>() : response.getList();
                            // On page 1 the previous key is null. Starting at page 3 gives
                            // previous key 2 and next key 4.
                            callback.onResult(items, 0, response.getTotal(),
                                    requestParams.page == 1 ? null : requestParams.page - 1, requestParams.page + 1);
                            // This runs after the success posts, so for an empty page the
                            // all-loaded state is posted last on networkState. It checks the raw
                            // list, so a null list counts as empty.
                            checkEmptyList(response.getList());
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
        ((MobUtils) null).fetchPage(requestParams.channelId, requestParams.tplFilter, loadSize, params.key,
                new SimpleObjectCallback<ListResult>() {
            @Override
            public void onError() {
                reportAfterError(params, callback, "InternetError");
            }

            @Override
            public void onSuccess(ListResult o) {
                ListResult response = o;
                if (response != null) {
                    applyViewMapping(MappedItemPageDataSource.this, response);
                    retryCallback = null;
                    List<ListDataItem> items = response.getList() == null ? new ArrayList<ListDataItem>() : response.getList();
                    // Only a key of 0 yields null, so an empty page still moves on: key 5 asks for
                    // page 6. The emptiness is reported separately by checkEmptyList.
                    Integer nextPage = params.key == 0 || params.key == null ? null : params.key + 1;
                    callback.onResult(items, nextPage);
                    networkState.postValue(NetworkState.SUCCESS_STATE);
                    checkEmptyList(response.getList());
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
     * The stored load is taken and cleared before it runs, so a second call before it finishes
     * does nothing. The rerun happens on the executor.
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
     * Adds the view mapping of the query's filter params to the result.
     * @param source the data source holding the query
     * @param result the loaded result
     */
    public static void applyViewMapping(MappedItemPageDataSource source, ListResult result) {
        // Reads filterParams from the source's own query, so every response of one source gets the
        // same mapping.
        result.addViewMapping(source.requestParams.filterParams);
    }

    /**
     * Returns true and posts an ALLSUCCESS state with a fixed message when the list is null or has
     * no items. Otherwise it returns false and posts nothing. The loaders here ignore the return
     * value.
     */
    public final boolean checkEmptyList(List<ListDataItem> list) {
        if (list == null || list.size() == 0) {
            NetworkState ns = new NetworkState(NetworkState.Status.ALLSUCCESS, "已全部加载完毕");
            networkState.postValue(ns);
            return true;
        } else {
            return false;
        }
    }

    public final void failInitial(LoadInitialParams<Integer> params,
                             LoadInitialCallback<Integer, ListDataItem> callback,
                             String message) {
        // The closure keeps the first load's params and callback, so a retry reports to the same
        // paging callback.
        retryCallback = o -> {
            loadInitial(params, callback);
            return null;
        };
        NetworkState error = NetworkState.failed(message);
        networkState.postValue(error);
        initialNetworkState.postValue(error);
    }

    public final void failAfter(LoadParams<Integer> params,
                           LoadCallback<Integer, ListDataItem> callback,
                           String message) {
        // Only networkState records a failed later page, so initialNetworkState keeps the first
        // load's outcome.
        retryCallback = o -> {
            loadAfter(params , callback);
            return null;
        };
        NetworkState error = NetworkState.failed(message);
        networkState.postValue(error);
    }
}
