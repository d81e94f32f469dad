/*
 * Builds a column list screen. build inflates the layout, sizes the header, icons, divider line
 * and title, and then initRecyclerView connects a RecyclerView to a paging view model whose
 * LiveData pushes paged lists and network state into the adapter. updateView passes data to a
 * background executor that runs bindData, which stores currentData, sets the title and asks the
 * view model to load by list URL and column ids. The item click listener reads currentData to open
 * a page from the column's click event. build must run before updateStyle or updateView, because
 * both use views and the view model that build creates.
 */
package cn.evvidor.mob.components.flowlist;

import app.cache.epglist.FlowListAdapter;
import app.cache.epglist.ToggleState;
import app.list.paging.ColumnViewModel;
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
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.evvidor.core.common.components.BaseViewBuilder;
import cn.evvidor.mob.R;
import cn.evvidor.mob.components.list.ColumnItemData;
import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.components.list.NetworkState;
import cn.evvidor.mob.components.list.SingleColumnData;
import cn.evvidor.mob.util.Intents;
import cn.evvidor.mob.util.ResUtil;
import cn.evvidor.mob.util.Toasts;
import cn.evvidor.mob.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class FlowColumnListViewBuilder extends BaseViewBuilder<ToggleState, SingleColumnData> implements View.OnClickListener {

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
    public ColumnViewModel viewModel;

    /**
     * Written by bindData on the background executor and read by the item click listener at click
     * time.
     */
    public SingleColumnData currentData = null;


    public FlowColumnListViewBuilder(Context context) {
        super(context);
    }

    /**
     * Needs backIcon already found, and its parent must be a RelativeLayout or the cast throws. It
     * sets a 12 left margin and a 48 by 48 size, all converted by Utils.px, and sends clicks to
     * onClick.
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
     * Same as setupBackButton, but for searchIcon and with a right margin.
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
        // The views are looked up before their setup calls, because those calls read the fields.
        // initRecyclerView runs last, so the view model exists before any updateView call.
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
        // A placeholder title that stays until bindData finds a non-empty column name.
        titleView.setText("栏目名称");
        initRecyclerView(view);
        return view;
    }

    /**
     * Compares views by identity. Search only shows a toast, back goes to the activity's back
     * press, and any other view is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == searchIcon) {
            Toasts.show(mContext, "敬请期待");
        } else if (v == backIcon) {
            mActivity.onBackPressed();
        }
    }

    /**
     * Navigates only when bound data with an event exists; otherwise the click does nothing.
     */
    public FlowListAdapter.OnItemClickListener itemClickListener = new FlowListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, ListDataItem item, int dataRequestId) {
            if (currentData != null && currentData.getEvent() != null) {
                Intents.toPage(view.getContext(), currentData.getEvent().getClick(), item);
            }


        }
    };

    /**
     * A null or empty column name leaves the previous title. For example, a name of "" keeps
     * "栏目名称". Loading starts only when the column data is non-null.
     */
    private void bindData(SingleColumnData data) {
        currentData = data;
        if (currentData!= null) {
            if (!TextUtils.isEmpty(currentData.getColumnname())) {
                titleView.setText(currentData.getColumnname());
            }
        }

        if (currentData != null && currentData.getColumnData() != null) {
            ColumnItemData columnData = currentData.getColumnData();

            if (columnData != null) {
                viewModel.load(currentData.getListUrl(), columnData.getPackageid(), columnData.getChannelid(), columnData.getColumnid());
            }
        }

    }

    public final void initRecyclerView(View view) {

        // The Glide manager is tied to this view; the scroll listener below pauses and resumes it.
        requestManager = Glide.with(view);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        // Pull-to-refresh is turned off here, so no refresh listener is needed.
        swipeRefreshLayout.setEnabled(false);

        recyclerView = view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {//recyclerView滑动监听
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:// 停止状态：监听最后一个完全显示条目的位置，是否重试加载
                        // Example: with 20 items, a fully visible last position of 19 triggers
                        // retry. If no item is completely visible, this returns -1, so an empty
                        // adapter (count 0) also triggers retry.
                        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        if (lastVisibleItemPosition == adapter.getItemCount() - 1)// 如果最后完全显示的条目，是列表最后一条，则重试加载
                            viewModel.retry();

                        requestManager.resumeRequests();//恢复Glide加载图片
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:// 手指滑动状态
                    case RecyclerView.SCROLL_STATE_SETTLING://自由滚动
                        requestManager.pauseRequests();//停止Glide加载图片
                        break;
                }
            }
        });

        // ViewModelProviders scopes the model to mActivity, so the factory runs only when that
        // activity has no ColumnViewModel yet. Otherwise the existing instance is reused.
        viewModel = ViewModelProviders.of(mActivity, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new ColumnViewModel(new PagedListFactory(ExecutorManager.getInstance().boundedExecutor));
            }
        }).get(ColumnViewModel.class);


        // The third argument lets the adapter request more data, which goes through loadNextPage
        // to retry.
        adapter = new FlowListAdapter(requestManager, itemClickListener, (i) -> loadNextPage(i));
		recyclerView.setAdapter(adapter);

        // These observers follow mActivity's lifecycle, not this view's.
        viewModel.items.observe(mActivity, list -> showList(list));

        viewModel.networkState.observe(mActivity, state -> showState(state));

        // Refresh state is observed, but nothing is done with it.
        viewModel.refreshState.observe(mActivity, state -> {
        });
    }

    /**
     * Ignores its argument and returns null; it only asks the view model to retry.
     */
    private Object loadNextPage(Object item) {
        viewModel.retry();
        return null;
    }

    private void showList(PagedList items) {
        adapter.submitList(items);
    }

    private void showState(NetworkState networkState) {
        adapter.setNetworkState(networkState);
    }

    /**
     * Only hides the header and line. An enabled state does not make them visible again.
     */
    @Override
    public void updateStyle(ToggleState state) {
        if (!state.enabled) {
            headerView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
    }

    /**
     * bindData runs on the background executor, not on the caller's thread.
     */
    @Override
    public void updateView(SingleColumnData data) {
        BackgroundExecutor.getInstance().execute(() -> bindData(data));
    }
}
