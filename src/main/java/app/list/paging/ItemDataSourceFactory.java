/*
 * Creates a new ItemPageDataSource each time the paging library asks for one. Every source gets
 * the same query and executor. Each new source is also published through sourceLiveData, so
 * observers can watch its state and call retry on it.
 */
package app.list.paging;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import cn.evvidor.mob.components.list.ListDataItem;

import java.util.concurrent.Executor;

/**
 * 生成{@link ItemPageDataSource}。
 */
public class ItemDataSourceFactory extends DataSource.Factory<Integer, ListDataItem> {

    /**
     * postValue delivers the new source to observers later, on the main thread, so this can
     * briefly still hold the previous source after create() returns.
     */
    public MutableLiveData<ItemPageDataSource> sourceLiveData = new MutableLiveData<>();
    public ColumnQuery requestParams;
    public Executor executor;

    public ItemDataSourceFactory(ColumnQuery params, Executor retryExecutor) {
        requestParams = params;
        executor = retryExecutor;
    }

    @Override
    public DataSource<Integer, ListDataItem> create() {
        ItemPageDataSource source = new ItemPageDataSource(requestParams, executor);
        sourceLiveData.postValue(source);
        return source;
    }
}
