/*
 * Builds a single-column listing page: a header with back and search icons, a title and a divider
 * over a three-cell grid fed by a paged adapter. build() inflates the views and calls
 * initRecyclerView, which wires the grid and its scroll handling. It also sets up an
 * activity-scoped ColumnViewModel whose LiveData pushes pages and network states into the adapter.
 * updateView hands binding to BackgroundExecutor, and bindColumnData sets the title and asks the
 * view model to load from the column's list URL and ids. Item taps go to Intents.toPage with the
 * bound column's click event.
 */
package cn.evvidor.mob.components.list;

import app.list.paging.ColumnPagedAdapter;
import app.list.paging.ColumnViewModel;
import app.list.paging.PagedListFactory;
import app.list.paging.StyleData;
import app.list.paging.TopSpacingDecoration;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.evvidor.core.common.components.BaseViewBuilder;
import cn.evvidor.mob.R;
import cn.evvidor.mob.util.Intents;
import cn.evvidor.mob.util.ResUtil;
import cn.evvidor.mob.util.Toasts;
import cn.evvidor.mob.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class ColumnListViewBuilder extends BaseViewBuilder implements View.OnClickListener {

    public TextView titleView;
    public ImageView backIcon;
    public ImageView searchIcon;
    public ImageView divider;

    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public ColumnPagedAdapter itemAdapter;

    public ColumnViewModel viewModel;
    public GridLayoutManager gridLayoutManager;
    public RequestManager requestManager;
    /**
     * Last bound column, read by itemClickListener. It is null until the first bind, and until
     * then taps do nothing.
     */
    public SingleColumnData columnData = null;

    public ColumnListViewBuilder(Context context) {
        super(context);
    }

    public final void initBackIcon() {
        // The cast needs a RelativeLayout parent. build looks up backIcon right before calling
        // this.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backIcon.getLayoutParams();
        layoutParams.leftMargin = Utils.px(12.0);
        layoutParams.width = Utils.px(48.0);
        layoutParams.height = Utils.px(48.0);
        backIcon.setLayoutParams(layoutParams);
        backIcon.setOnClickListener(this::onClick);
    }

    public final void initSearchIcon() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchIcon.getLayoutParams();
        layoutParams.rightMargin = Utils.px(12.0);
        layoutParams.width = Utils.px(48.0);
        layoutParams.height = Utils.px(48.0);
        searchIcon.setLayoutParams(layoutParams);
        searchIcon.setOnClickListener(this::onClick);
    }

    @Override
    public View build() {
        View rootView = View.inflate(mContext, R.layout.cloud_epg_column_list_layout, null);
        View header = rootView.findViewById(R.id.header);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) header.getLayoutParams();
        layoutParams.height = Utils.px(56.0);
        layoutParams.topMargin = Utils.px(20.0);
        header.setLayoutParams(layoutParams);

        backIcon = rootView.findViewById(R.id.backIcon);
        initBackIcon();

        searchIcon = rootView.findViewById(R.id.searchIcon);
        initSearchIcon();

        divider = rootView.findViewById(R.id.line);
        RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        dividerParams.height = Utils.px(2.0);
        dividerParams.topMargin = Utils.px(20.0);
        divider.setLayoutParams(dividerParams);

        titleView = rootView.findViewById(R.id.title);
        titleView.setTextColor(ResUtil.color(R.color.list_title_color));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(40.0));
        // This title stays until a bind supplies a non-empty column name.
        titleView.setText("栏目名称");

        // Also creates the adapter and view model, so build must run before updateView, whose bind
        // calls viewModel.load.
        initRecyclerView(rootView);

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Search only shows a short toast, and back defers to the activity's back handling.
        if (view == searchIcon) {
            Toasts.show(mContext, "敬请期待");
        } else if (view == backIcon) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void updateView(Object data) {
        // Casting null succeeds, and the bind then only clears columnData. Any other type throws
        // ClassCastException.
        updateView((SingleColumnData) data);
    }

    @Override
    public void updateStyle(Object data) {
        StyleData style = (StyleData) data;
        refreshStyle();
    }

    public void refreshStyle() {

    }

    private void bindColumnData(SingleColumnData data) {
        // Stored first, even when null, so taps after a null bind do nothing.
        columnData = data;

        // An empty or missing name keeps whatever title is already showing.
        if (columnData != null && !TextUtils.isEmpty(columnData.getColumnname())) {
            titleView.setText(columnData.getColumnname());
        }

        if (columnData != null && columnData.getColumnData() != null) {
            ColumnItemData columnItemData = columnData.getColumnData();
            if (columnItemData != null) {
                // listUrl comes from the SingleColumnData, and the three ids come from its column
                // item. Without a column item, no load starts.
                viewModel.load(data.getListUrl(), columnItemData.getPackageid(), columnItemData.getChannelid(), columnItemData.getColumnid());
            }
        }
    }

    public void updateView(SingleColumnData data) {
        // Binding is handed to BackgroundExecutor as a task instead of running directly in the
        // caller.
        BackgroundExecutor.getInstance().execute(() -> ColumnListViewBuilder.this.bindColumnData(data));
    }

    public final void initRecyclerView(View rootView) {
        requestManager = Glide.with(rootView);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        // Pull-to-refresh is off, and refreshState is observed below with an empty handler.
        swipeRefresh.setEnabled(false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Three cells per row.
        gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // itemAdapter is assigned later in this method, before any layout pass calls this.
                // The last position takes all 3 cells only when a footer exists. For example, with
                // 10 positions including a footer, position 9 fills a whole row and positions 0 to
                // 8 take one cell each.
                if (position == itemAdapter.getItemCount() - 1 && itemAdapter.hasFooter()) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new TopSpacingDecoration());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // When scrolling stops with the last position fully visible, this makes
                        // the same retry call as requestMore.
                        if (gridLayoutManager.findLastCompletelyVisibleItemPosition() == itemAdapter.getItemCount() - 1) {
                            viewModel.retry();
                        }
                        // Resumes the Glide requests that were paused while dragging or settling.
                        requestManager.resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        //滑动时暂停加载图片
                        requestManager.pauseRequests();
                        break;
                }
            }
        });

        // ViewModelProviders scopes the model to mActivity, so builders in one activity share a
        // ColumnViewModel. The factory runs only when none exists yet, and it returns a
        // ColumnViewModel whatever class is asked for.
        viewModel =
                ViewModelProviders.of(mActivity,
                        new ViewModelProvider.Factory() {
                            @NonNull
                            @Override
                            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                                return (T) new ColumnViewModel(new PagedListFactory(ExecutorManager.getInstance().boundedExecutor));
                            }
                        })
                        .get(ColumnViewModel.class);


        // The adapter gets the same Glide manager that the scroll listener pauses and resumes, the
        // click handler, and requestMore as a callback.
        itemAdapter = new ColumnPagedAdapter(requestManager, itemClickListener, this::requestMore);
        recyclerView.setAdapter(itemAdapter);
        // These observers follow mActivity's lifecycle, not this view's. Each PagedList and
        // network state they receive goes straight to the adapter.
        viewModel.items.observe(mActivity, this::showPagedList);
        viewModel.networkState.observe(mActivity, this::showNetworkState);
        viewModel.refreshState.observe(mActivity, refreshState -> {
        });
    }

    /**
     * Set at construction, before build. Taps do nothing until a column with an event is bound;
     * after that they call Intents.toPage with the event's click value and the tapped item's data.
     */
    public ColumnPagedAdapter.ColumnItemClickListener itemClickListener = (itemView, data, position) -> {
        if (columnData != null && columnData.getEvent() != null) {
            Intents.toPage(itemView.getContext(), columnData.getEvent().getClick(), data);
        }
    };

    private void showPagedList(PagedList<ListDataItem> items) {
        itemAdapter.submitList(items);
    }

    private void showNetworkState(NetworkState networkState) {
        itemAdapter.setNetworkState(networkState);
    }

    /**
     * Matches a Void-in, Void-out callback. It asks the view model to retry and returns null.
     */
    private Void requestMore(Void c) {
        viewModel.retry();
        return null;
    }
}
