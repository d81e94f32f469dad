/*
 * Builds a column list screen with pull-to-refresh. build inflates and sizes the header, icons,
 * divider line and title, and then initRecyclerView wires a RecyclerView, a paging holder created
 * for this builder, and a refresh listener. updateView sends data to a background executor running
 * bindData, which stores currentData, sets the title and calls loadColumn without forcing a
 * reload. Pull-to-refresh calls loadColumn with force set to true. Each list that arrives clears
 * the refresh indicator in showList. The item click listener reads currentData to choose where to
 * navigate, and build must run before updateStyle or updateView.
 */
package cn.evvidor.mob.components.flowlist;

import app.cache.epglist.FlowListAdapter;
import app.cache.epglist.ToggleState;
import app.list.paging.SideSpacingDecoration;
import app.list.paging.ColumnLiveDataHolder;
import app.list.paging.PagedListFactory;
import app.executor.ExecutorManager;
import app.executor.BackgroundExecutor;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.evvidor.core.common.components.BaseViewBuilder;
import cn.evvidor.mob.R;
import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.components.list.NetworkState;
import cn.evvidor.mob.components.list.SingleColumnData;
import cn.evvidor.mob.util.Intents;
import cn.evvidor.mob.util.ResUtil;
import cn.evvidor.mob.util.Toasts;
import cn.evvidor.mob.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class FlowColumnListViewBuilder2 extends BaseViewBuilder<ToggleState, SingleColumnData> implements View.OnClickListener {

    public View headerView;
    public ImageView backIcon;
    public ImageView searchIcon;
    public ImageView lineView;
    public TextView titleView;

    public RecyclerView recyclerView;
    public RequestManager requestManager;
    public FlowListAdapter adapter;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ColumnLiveDataHolder viewModel;

    /**
     * Shared by bindData, the refresh listener and the item click listener; each reads the latest
     * value.
     */
    public SingleColumnData currentData = null;


    public FlowColumnListViewBuilder2(Context context) {
        super(context);
    }

    /**
     * Needs backIcon already found, with a RelativeLayout parent for the cast. It sets a 12 left
     * margin and a 48 by 48 size via Utils.px.
     */
    public final void setupBackButton() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backIcon.getLayoutParams();
        layoutParams.leftMargin = Utils.px(12);
        layoutParams.width = Utils.px(48);
        layoutParams.height = Utils.px(48);
        backIcon.setLayoutParams(layoutParams);
        backIcon.setOnClickListener(this::onClick);
    }

    /**
     * Mirrors setupBackButton for searchIcon, with a right margin.
     */
    public final void setupSearchButton() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchIcon.getLayoutParams();
        layoutParams.rightMargin = Utils.px(12);
        layoutParams.width = Utils.px(48);
        layoutParams.height = Utils.px(48);
        searchIcon.setLayoutParams(layoutParams);
        searchIcon.setOnClickListener(this::onClick);
    }

    @Override
    public View build() {
        // Fields are filled before their setup calls read them, and initRecyclerView runs last so
        // the holder exists before updateView.
        View view = View.inflate(mContext, R.layout.cloud_epg_column_list_layout, null);

        headerView = view.findViewById(R.id.header);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        layoutParams.height = Utils.px(56);
        layoutParams.topMargin = Utils.px(20);
        headerView.setLayoutParams(layoutParams);

        backIcon = view.findViewById(R.id.backIcon);
        setupBackButton();
        searchIcon = view.findViewById(R.id.searchIcon);
        setupSearchButton();
        lineView = view.findViewById(R.id.line);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        layoutParams1.height = Utils.px(2);
        layoutParams1.topMargin = Utils.px(20);
        lineView.setLayoutParams(layoutParams1);

        titleView = view.findViewById(R.id.title);
        titleView.setTextColor(ResUtil.color(R.color.list_title_color));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(40));
        titleView.setText("栏目名称");
        initRecyclerView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Identity comparison: search shows a toast, back triggers the activity's back press, and
        // other views are ignored.
        if (v == searchIcon) {
            Toasts.show(mContext, "敬请期待");
        } else if (v == backIcon) {
            mActivity.onBackPressed();
        }
    }

    /**
     * Without bound data or an event, the item opens through toFlowListList. Otherwise the filter
     * type of every target mapping is overwritten with "mediatype" on the shared event object,
     * again on each click, before toPage opens the page.
     */
    public FlowListAdapter.OnItemClickListener itemClickListener = new FlowListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, ListDataItem item, int dataRequestId) {
            if (currentData == null || currentData.getEvent() == null) {
                Intents.toFlowListList(view.getContext(), item);
            } else {
                if (currentData.getEvent().getClick() != null && currentData.getEvent().getClick().getTargetMapping() != null) {
                    for (int i = 0; i < currentData.getEvent().getClick().getTargetMapping().size(); i++) {
                        currentData.getEvent().getClick().getTargetMapping().get(i).setFilterType("mediatype");
                    }
                }
                Intents.toPage(view.getContext(), currentData.getEvent().getClick(), item);
            }
        }
    };

    /**
     * A null or empty column name keeps the previous title. loadColumn does its own null checks,
     * so null data only clears currentData.
     */
    private void bindData(SingleColumnData data) {
        currentData = data;
        if (currentData!= null) {
            if (!TextUtils.isEmpty(currentData.getColumnname())) {
                titleView.setText(currentData.getColumnname());
            }
        }
        loadColumn(currentData, false);//默认是否刷新

    }

    public final void initRecyclerView(View view) {

        requestManager = Glide.with(view);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);

        // Reloads the bound data with force=true. The refresh indicator is cleared in showList,
        // when a list arrives, or at once when no column is bound.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (currentData == null || currentData.getColumnData() == null) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                loadColumn(currentData, true);
            }
        });

        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Adds the side spacing decoration to every row.
        recyclerView.addItemDecoration(new SideSpacingDecoration());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {//recyclerView滑动监听
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:// 停止状态：监听最后一个完全显示条目的位置，是否重试加载
                        // Example: with 20 items, a last fully visible position of 19 triggers
                        // retry. With no fully visible item the position is -1, which matches an
                        // empty adapter's count of 0 minus 1.
                        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        if (lastVisibleItemPosition == adapter.getItemCount() - 1)// 如果最后完全显示的条目，是列表最后一条，则重试加载
                            viewModel.retry();

                        requestManager.resumeRequests();//恢复Glide加载图片
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:// 手指滑动状态
                    case RecyclerView.SCROLL_STATE_SETTLING://自由滚动
                        // Image loads pause while dragging or settling and resume on idle.
                        requestManager.pauseRequests();//停止Glide加载图片
                        break;
                }
            }
        });

        // Created directly rather than through a ViewModelProvider, so each builder gets its own
        // holder and it is not shared with the activity.
        viewModel = new ColumnLiveDataHolder(new PagedListFactory(ExecutorManager.getInstance().boundedExecutor));

        adapter = new FlowListAdapter(requestManager, itemClickListener, (i) -> loadNextPage(i));
		recyclerView.setAdapter(adapter);

        // These observers follow mActivity's lifecycle.
        viewModel.pagedList.observe(mActivity, list -> showList(list));

        viewModel.networkState.observe(mActivity, state -> {
            showState(state);
        });

        // The adapter gets the same query object the holder holds now. If query is later
        // reassigned, the adapter does not see it.
        adapter.config = viewModel.query;
    }

    /**
     * Ignores its argument and returns null; it only retries the holder.
     */
    private Object loadNextPage(Object item) {
        viewModel.retry();
        return null;
    }

    private void showState(NetworkState networkState) {
        adapter.setNetworkState(networkState);
    }

    /**
     * The indicator is cleared for every list that arrives, whether the load was forced or not.
     */
    private void showList(PagedList items) {
        swipeRefreshLayout.setRefreshing(false);
        adapter.submitList(items);
    }

    @Override
    public void updateStyle(ToggleState state) {
        // Only hides the header and line; an enabled state does not restore them.
        if (!state.enabled) {
            headerView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateView(SingleColumnData data) {
        // bindData, and so loadColumn, run on the background executor.
        BackgroundExecutor.getInstance().execute(() -> bindData(data));
    }

    /**
     * Returns early when the data or its column data is null. Otherwise it passes the list URL,
     * the view mapping and force, which is true from pull-to-refresh and false from bindData.
     */
    public final void loadColumn(SingleColumnData columnData, boolean force) {
        if (columnData == null || columnData.getColumnData() == null || columnData.getColumnData() == null){
            return;
        }

        viewModel.loadColumns(columnData.getListUrl(), columnData.getViewMapping(), force);
    }
}
