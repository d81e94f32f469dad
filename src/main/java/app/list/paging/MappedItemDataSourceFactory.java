/*
 * Creates a new MappedItemPageDataSource for each paging request from the same query and executor.
 * Each new source is posted on sourceLiveData so the UI can observe its state and trigger retries.
 */
package app.list.paging;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import cn.evvidor.mob.components.list.ListDataItem;

import java.util.concurrent.Executor;

public class MappedItemDataSourceFactory extends DataSource.Factory<Integer, ListDataItem> {

    /**
     * Observers receive each new source after postValue is delivered on the main thread, not at
     * the moment create() returns.
     */
    public MutableLiveData<MappedItemPageDataSource> sourceLiveData = new MutableLiveData<>();
    public ColumnQuery requestParams;
    public Executor executor;

    public MappedItemDataSourceFactory(ColumnQuery params, Executor retryExecutor) {
        requestParams = params;
        executor = retryExecutor;
    }

    @Override
    public DataSource<Integer, ListDataItem> create() {
        MappedItemPageDataSource source = new MappedItemPageDataSource(requestParams, executor);
        sourceLiveData.postValue(source);
        return source;
    }
}
