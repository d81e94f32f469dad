/*
 * Builds PagedResult listings for a ColumnQuery on top of the Paging library. Each method creates
 * a data source factory for the query and executor, configures the pages, and builds the
 * LivePagedList. It then derives state LiveData from the factory's sourceLiveData, which holds the
 * current data source. createCachedListing uses ItemDataSourceFactory and createListing uses
 * MappedItemDataSourceFactory. They differ only in that factory and in which initial state field
 * feeds refreshState.
 */
package app.list.paging;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.components.list.NetworkState;

import java.util.concurrent.Executor;

/**
 * Factory class that provides different types of paged list objects
 **/
public class PagedListFactory implements ListSourceFactory {

    /**
     * Passed to every data source factory built here, so all listings share it.
     */
    public Executor executor;

    public PagedListFactory(Executor executor) {
        this.executor = executor;
    }

    /**
     * Builds a paged listing backed by {@link ItemDataSourceFactory}.
     */
    public PagedResult<ListDataItem> createCachedListing(ColumnQuery query, int pageSize) {

        ItemDataSourceFactory sourceFactory = new ItemDataSourceFactory(query, executor);

        // Example: a pageSize of 30 gives a first load of 60 items, and another page is requested
        // once the user is within 30 items of the loaded end. Placeholders are off, so the list
        // holds only loaded items.
        PagedList.Config config = (new PagedList.Config.Builder())
                .setPageSize(pageSize)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(pageSize * 2)
                .setPrefetchDistance(pageSize)
                .build();

        LiveData<PagedList<ListDataItem>> pagedList = (new LivePagedListBuilder(sourceFactory, config))
                .build();

        // switchMap follows whichever data source is current, so after an invalidate the state
        // comes from the new source.
        LiveData<NetworkState> refreshState = Transformations.switchMap(sourceFactory.sourceLiveData,
                (ItemPageDataSource dataSource) -> dataSource.initialState);

        // Argument order matters: the invalidate lambda fills refreshFunction and the retry lambda
        // fills retryFunction, matching PagedResult's parameters.
        return new PagedResult<ListDataItem>(
                pagedList,
                Transformations.switchMap(sourceFactory.sourceLiveData,
                        (ItemPageDataSource dataSource) -> dataSource.networkState),
                refreshState,
                (Void) -> {
                    // Refresh invalidates the current source, which makes the LivePagedList ask
                    // the factory for a new one and reload from the start. Before any source
                    // exists it does nothing.
                    if (sourceFactory.sourceLiveData.getValue() != null) {
                        sourceFactory.sourceLiveData.getValue().invalidate();
                    }
                    return null;
                },
                (Void) -> {
                    // Retry asks the current source to repeat its failed load instead of
                    // rebuilding it.
                    if (sourceFactory.sourceLiveData.getValue() != null) {
                        sourceFactory.sourceLiveData.getValue().retry();
                    }
                    return null;
                }
        );
    }

    /**
     * Builds a paged listing backed by {@link MappedItemDataSourceFactory}.
     */
    public PagedResult<ListDataItem> createListing(ColumnQuery query, int pageSize) {

        MappedItemDataSourceFactory sourceFactory = new MappedItemDataSourceFactory(query, executor);

        PagedList.Config config = (new PagedList.Config.Builder())
                .setPageSize(pageSize)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(pageSize * 2)
                .setPrefetchDistance(pageSize)
                .build();

        LiveData<PagedList<ListDataItem>> pagedList = (new LivePagedListBuilder(sourceFactory, config))
                .build();

        // Here refreshState reads initialNetworkState, the mapped source's field for the state of
        // the first load.
        LiveData<NetworkState> refreshState = Transformations.switchMap(sourceFactory.sourceLiveData,
                (MappedItemPageDataSource dataSource) -> dataSource.initialNetworkState);

        return new PagedResult<ListDataItem>(
                pagedList,
                Transformations.switchMap(sourceFactory.sourceLiveData,
                        (MappedItemPageDataSource dataSource) -> dataSource.networkState),
                refreshState,
                (Void) -> {
                    if (sourceFactory.sourceLiveData.getValue() != null) {
                        sourceFactory.sourceLiveData.getValue().invalidate();
                    }
                    return null;
                },
                (Void) -> {
                    if (sourceFactory.sourceLiveData.getValue() != null) {
                        sourceFactory.sourceLiveData.getValue().retry();
                    }
                    return null;
                }
        );
    }

}
