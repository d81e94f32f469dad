/*
 * Builds a channel list screen with a header (back icon, search icon, title), a tab strip of
 * columns over a ViewPager, and a paged RecyclerView. build() inflates and sizes the views, then
 * initList wires the list, a ColumnViewModel shared at activity scope, and observers that push
 * paged lists and network state into the adapter. updateView passes FlowColumnData to a background
 * executor, which calls bindData. bindData stores the data, fills the title and tab names, selects
 * the default column and calls onTabSelect, which asks the view model to load that column. build
 * must run before updateView, because bindData and onTabSelect use the views and viewModel it
 * creates.
 */
package cn.evvidor.mob.components.flowlist;

import app.list.paging.PagedListFactory;
import app.list.paging.ColumnViewModel;
import app.cache.epglist.FlowListAdapter;
import app.cache.epglist.ToggleState;
import app.executor.ExecutorManager;
import app.executor.BackgroundExecutor;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.evvidor.core.common.components.BaseViewBuilder;
import cn.evvidor.mob.R;
import cn.evvidor.mob.components.list.ColumnItemData;
import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.components.list.NetworkState;
import cn.evvidor.mob.util.Intents;
import cn.evvidor.mob.util.ResUtil;
import cn.evvidor.mob.util.Toasts;
import cn.evvidor.mob.util.Utils;
import cn.evvidor.mob.widgets.SimpleTabLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.List;

/**
 *
 * 文件描述：频道列表组件
 */
public class FlowListViewBuilder extends BaseViewBuilder implements OnTabSelectListener, View.OnClickListener {
    public TextView titleText;
    public ImageView backIcon;
    public ImageView searchIcon;
    public ViewGroup columnLayout;
    public ImageView divider;
    public SimpleTabLayout tabLayout;
    public ViewPager viewPager;

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;

    public ColumnViewModel viewModel;
    public FlowListAdapter adapter;
    public RequestManager requestManager;
    public LinearLayoutManager layoutManager;
    /**
     * flowData is read when the click happens, so clicks before bindData, or with no event in the
     * data, do nothing; otherwise the click target from the event is opened with the tapped item.
     */
    public FlowListAdapter.OnItemClickListener itemClickListener = (view, item,position) -> {
        if (this.flowData != null && this.flowData.getEvent() != null) {
            Intents.toPage(view.getContext(),this.flowData.getEvent().getClick(), item);
        }
    };
    /**
     * Set by bindData. onTabSelect reads it to find column ids, and itemClickListener reads it to
     * find the click event.
     */
    public FlowColumnData flowData = null;

    public FlowListViewBuilder(Context context){
        super(context);
    }

    /**
     * Casting to RelativeLayout.LayoutParams requires backIcon to sit directly in a
     * RelativeLayout. Clicks go to onClick, which matches the view by identity.
     */
    public final void initBackIcon() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backIcon.getLayoutParams();
        layoutParams.leftMargin = Utils.px(12);
        layoutParams.width = Utils.px(48);
        layoutParams.height = Utils.px(48);
        backIcon.setLayoutParams(layoutParams);
        backIcon.setOnClickListener(this);
    }

    public final void initSearchIcon() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchIcon.getLayoutParams();
        layoutParams.rightMargin = Utils.px(12);
        layoutParams.width = Utils.px(48);
        layoutParams.height = Utils.px(48);
        searchIcon.setLayoutParams(layoutParams);
        searchIcon.setOnClickListener(this);
    }

    @Override
    public View build() {
        View root =  View.inflate(mContext, R.layout.cloud_epg_channel_list_layout, null);
        View head = root.findViewById(R.id.header);
        RelativeLayout.LayoutParams paramsHead = (RelativeLayout.LayoutParams) head.getLayoutParams();
        paramsHead.height = Utils.px(56);
        paramsHead.topMargin = Utils.px(20);
        head.setLayoutParams(paramsHead);

        backIcon = root.findViewById(R.id.backIcon);
        initBackIcon();

        searchIcon = root.findViewById(R.id.searchIcon);
        initSearchIcon();

        divider = root.findViewById(R.id.line);
        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        lineParams.height = Utils.px(2);
        divider.setLayoutParams(lineParams);

        titleText = root.findViewById(R.id.title);
        titleText.setTextColor(ResUtil.color(R.color.list_title_color));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(40));
        // Placeholder title, replaced in bindData by the data's name when that name is not empty.
        titleText.setText("频道");

        columnLayout = root.findViewById(R.id.columnLayout);
        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.viewPager);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) columnLayout.getLayoutParams();
        // 76 matches the header's 20 top margin plus its 56 height, so the column area starts
        // where the header ends.
        layoutParams.topMargin = Utils.px(76);
        layoutParams.height = Utils.px(100);
        columnLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        layoutParams2.height = Utils.px(80);
        tabLayout.setLayoutParams(layoutParams2);

        tabLayout.setTextSelectColor(ResUtil.color(R.color.cloud_epg_blue_color_1));
        tabLayout.setPadding(Utils.px(12), 0,0, Utils.px(12));
        tabLayout.setTextUnselectColor(ResUtil.color(R.color.cloud_epg_black_color_1));

        tabLayout.setTextsize(Utils.rp2sp(32));
        tabLayout.setTabPadding(Utils.px2dip(20));
        tabLayout.setTextScaleSize(1.15f);
        tabLayout.setIndicatorHeight(Utils.rp2dip(8));

        tabLayout.setIndicatorMargin(Utils.rp2dip(10), 0,  Utils.rp2dip(10),0);
        // Tab selections from the strip route to onTabSelect, the same path bindData uses for the
        // default column.
        tabLayout.setOnTabSelectListener(this);

        initList(root);
        return root;
    }

    @Override
    public void onTabSelect(int pos) {
        // Ignores selection when there is no data, no column list, or an index past the end. For
        // example, with 3 columns, pos 3 loads nothing. Otherwise it loads the list URL with the
        // column's package, channel and column ids.
        if (flowData != null && flowData.getColumnlist() != null && pos < flowData.getColumnlist().size()) {
            ColumnItemData column = flowData.getColumnlist().get(pos);
            if (column != null) {
                viewModel.load(flowData.getListUrl(), column.getPackageid(), column.getChannelid(), column.getColumnid());
            }
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    public void applyStyle() {

    }

    @Override
    public void updateStyle(Object style) {
        ToggleState toggle = (ToggleState)style;
        applyStyle();
    }

    @Override
    public void updateView(Object data) {
        // A non-FlowColumnData argument throws ClassCastException here; null passes the cast and
        // reaches the typed overload.
        FlowColumnData flowData = (FlowColumnData)data;
        updateView(flowData);
    }

    private void bindData(final FlowColumnData data) {
        // Stored even when null or without columns, so later clicks and tab selections see the
        // newest data; the views change only when a column list exists.
        this.flowData = data;
        if (flowData != null && flowData.getColumnlist() != null) {
            titleText.setText(TextUtils.isEmpty(flowData.getName()) ? "频道" : flowData.getName());
            String[] columns = null;
            List<ColumnItemData> columnList = flowData.getColumnlist();
            if (columnList != null) {
                // A null element makes getName throw. The catch sets columns to null, so the tabs
                // are not rebuilt and no load starts.
                try {
                    columns = new String[columnList.size()];
                    for (int i = 0; i < columnList.size(); i++) {
                        ColumnItemData columnData = columnList.get(i);
                        columns[i] = columnData.getName();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    columns = null;
                }
            }

            if (columns != null) {
                // mContext must be a FragmentActivity, or this cast throws.
                tabLayout.setViewPager(viewPager, columns, (FragmentActivity)mContext);
                tabLayout.setCurrentTab(flowData.getDefaultColumnIndex(), false);
                // Called directly so the default column's load starts now; onTabSelect drops an
                // out-of-range default index.
                onTabSelect(flowData.getDefaultColumnIndex());
            }
        }
    }


    public final void initList(View root) {
        // Image requests are tied to the root view. They are paused while the list drags or
        // settles and resumed when it goes idle, so thumbnails load only once scrolling stops.
        requestManager = Glide.with(root);
        swipeRefresh = root.findViewById(R.id.swipeRefresh);
        // Pull-to-refresh is switched off, and refreshState updates go to an empty handler.
        swipeRefresh.setEnabled(false);

        recyclerView = root.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 滚动到底部时加载更多
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
                            FlowListViewBuilder.this.viewModel.retry();
                        }
                        requestManager.resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        requestManager.pauseRequests();
                        break;
                }
            }
        });
        // ViewModel
        viewModel = ViewModelProviders.of(mActivity, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                PagedListFactory factory = new PagedListFactory(ExecutorManager
                        .getInstance().boundedExecutor);
                return (T) new ColumnViewModel(factory);
            }
        }).get(ColumnViewModel.class);
        // Adapter
        adapter = new FlowListAdapter(requestManager, itemClickListener,item -> {
            viewModel.retry();
            return null;
        });
        recyclerView.setAdapter(adapter);
        // Observers
        viewModel.items.observe(mActivity, this::showPagedList);
        viewModel.networkState.observe(mActivity, this::showNetworkState);
        viewModel.refreshState.observe(mActivity, this::showRefreshState);
    }

    private void showRefreshState(NetworkState state) {

    }

    private void showNetworkState(NetworkState state) {
        adapter.setNetworkState(state);
    }

    private void showPagedList(PagedList<ListDataItem> item) {
        adapter.submitList(item);
    }

    @Override
    public void onClick(View view) {
        // search shows a placeholder toast; back delegates to the activity's back handling.
        if (view == searchIcon) {
            Toasts.show(mContext,"敬请期待");
        } else if(view == backIcon) {
            mActivity.onBackPressed();
        }
    }

    public void updateView(final FlowColumnData data) {
        // bindData runs on the BackgroundExecutor's thread, not the caller's, so the caller
        // returns before the data is bound.
        BackgroundExecutor.getInstance().execute(() -> {
            bindData(data);
        });
    }
}
