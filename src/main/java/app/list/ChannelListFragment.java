/*
 * Shows one column's items as a paged three-column grid, loaded through ColumnPagingHolder and
 * drawn by ColumnPagedAdapter with Glide. onCreateView builds the views and the holder in
 * initViews, then posts a ColumnQuery built from channelColumn and columnItem. Both of these must
 * be set before the view is created. Paged lists and network states, observed on the view
 * lifecycle, are passed to the adapter. Scrolling pauses Glide requests, and coming to rest on the
 * last item asks the holder to retry, as does the adapter's load-more callback.
 */
package app.list;

import app.list.paging.ColumnPagedAdapter;
import app.list.paging.ColumnQuery;
import app.list.paging.TopSpacingDecoration;
import app.list.paging.PagedListFactory;
import app.list.paging.ColumnPagingHolder;
import app.executor.ExecutorManager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.evvidor.mob.R;
import cn.evvidor.mob.components.list.ChannelColumnData;
import cn.evvidor.mob.components.list.ColumnItemData;
import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.components.list.NetworkState;
import cn.evvidor.mob.util.Intents;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class ChannelListFragment extends Fragment
{
    // -- views
    public RequestManager       requestManager;

    public RecyclerView         recyclerView;
    public SwipeRefreshLayout   refreshLayout;
    public ColumnPagedAdapter   adapter;
    // -- layout managers
    public GridLayoutManager    layoutManager;

    public ColumnPagingHolder   viewModel;

    // 编排数据
    public ChannelColumnData channelColumn = null;
    // 栏目下数据(包含title)
    public ColumnItemData columnItem;
    /**
     * Item taps open the page named by the column's click event; without channelColumn or its
     * event, taps do nothing.
     */
    public ColumnPagedAdapter.ColumnItemClickListener itemClickListener = new ColumnPagedAdapter.ColumnItemClickListener()
    {
        @Override
        public void onItemClick(View view,ListDataItem item,int position)
        {
            if (channelColumn == null || channelColumn.getEvent() == null)
                return;
            Intents.toPage(view.getContext(),channelColumn.getEvent().getClick(), item);
        }
    };


    public final void initViews(@NonNull View v)
    {
        requestManager = Glide.with(v);

        refreshLayout = v.findViewById(R.id.swipeRefresh);
        refreshLayout.setEnabled(false);

        recyclerView = v.findViewById(R.id.recyclerView);
        layoutManager = new GridLayoutManager(getContext(),3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int i)
            {
                // A footer, when present, fills the whole row: with 10 items plus a footer,
                // getItemCount() is 11, so position 10 spans 3 columns and every other position
                // spans 1.
                if (i == adapter.getItemCount() - 1 && adapter.hasFooter())
                    return 3;
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        //  如果适配器的内容更改不改变 RecyclerView 本身的布局大小，则适配器还必须调用 [notifyDataSetChanged()] 和此方法为 true。
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new TopSpacingDecoration());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Image loads are held while the list moves and resumed once it rests, so
                    // images scrolled past quickly are not decoded.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // 手动滑动和自动滑动
                        requestManager.pauseRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        final int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                        // Resting with the last item fully visible triggers viewModel.retry(). If
                        // the adapter is empty and no item is visible, both sides are -1 and retry
                        // runs too.
                        if (lastVisibleItem == adapter.getItemCount() - 1)
                            viewModel.retry();
                        // 没有滚动
                        requestManager.resumeRequests();
                        break;
                }
            }


        });


        // 初始化viewModel
        viewModel = new ColumnPagingHolder(new PagedListFactory(ExecutorManager.getInstance().boundedExecutor));
        adapter = new ColumnPagedAdapter(requestManager,itemClickListener,this::onLoadMore);
        recyclerView.setAdapter(adapter);

        // 观察分页数据
        viewModel.items.observe(getViewLifecycleOwner(),this::showPagedList);
        viewModel.networkState.observe(getViewLifecycleOwner(),this::onNetworkStateChanged);
        viewModel.refreshState.observe(getViewLifecycleOwner(),networkState ->
        {
        });
    }

    /**
     * Load-more callback for the adapter; it reuses retry() and returns null because its return
     * type is Void.
     */
    private Void onLoadMore(Void param)
    {
        viewModel.retry();
        return null;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.cloud_epg_tab_list_frag_layout, null);
        initViews(rootView);
        // Posted after initViews so that the holder and its observers already exist; postValue
        // delivers the query on the main thread later. This line throws a NullPointerException if
        // channelColumn or columnItem was not set.
        viewModel.query.postValue(new ColumnQuery(channelColumn.getListUrl(), columnItem.getPackageid(), columnItem.getChannelid(), columnItem.getColumnid()));

        return rootView;
    }

    private void showPagedList(PagedList list)
    {
        adapter.submitList(list);
    }

    private void onNetworkStateChanged(NetworkState networkState)
    {
        adapter.setNetworkState(networkState);
    }

}
