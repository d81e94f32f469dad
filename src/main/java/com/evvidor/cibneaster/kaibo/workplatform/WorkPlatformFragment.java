/*
 * Runs a grid feed fed by HomeLiveViewModel. The fragment observes the model's list LiveData,
 * swaps the MultiTypeAdapter's items and tells the RecyclerView what changed. Pull-to-refresh,
 * scrolling near the end and two EventBus events call back into the model to reload, load a page
 * or switch company. One GridLayoutManager with SPAN_COUNT spans lays out every item, and a
 * span-size lookup lets category items share rows. LiveItemDecoration adds bottom space under the
 * last row, using the data type that the list observer copies into it, so the spacing follows the
 * kind of list on screen.
 */
package com.evvidor.cibneaster.kaibo.workplatform;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.kaibo.hometab.HomeLiveViewBinder;
import com.evvidor.cibneaster.kaibo.hometab.HomeSortViewBinder;
import com.evvidor.cibneaster.kaibo.search.LiveSearchActivity;
import com.evvidor.cibneaster.kaibo.viewmodel.HomeLiveViewModel;
import com.evvidor.commonlib.base.bean.LoadingEmptyLiveBean;
import com.evvidor.commonlib.base.module.HomeBaseFragment;
import com.evvidor.commonlib.bean.homelive.CorpSubParam;
import com.evvidor.commonlib.bean.homelive.DetailContentBean;
import com.evvidor.commonlib.bean.homelive.HomeCategorys;
import com.evvidor.commonlib.binder.LoadingEmptyHomeLiveViewBinder;
import com.evvidor.commonlib.event.ChangeCompanyEvent;
import com.evvidor.commonlib.event.LiveRefreshEvent;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.widget.GridLayoutManagerNew;
import com.evvidor.commonlib.widget.SwipeRefreshLayoutNew;

import java.util.Collections;

import me.drakeet.multitype.MultiTypeAdapter;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkPlatformFragment extends HomeBaseFragment {

    private final String TAG = "WorkPlatformFragment";
    /**
     * Created once in the constructor, so the adapter and its items belong to the fragment
     * instance rather than to one view; initView registers its binders and attaches it to each new
     * RecyclerView.
     */
    private final MultiTypeAdapter adapter;
    /**
     * Assigned in initView, so it stays null until the view has been created; the EventBus
     * callbacks and scroll listener call into it.
     */
    private HomeLiveViewModel mViewModel;
    private SwipeRefreshLayoutNew refresh;
    /**
     * Shared with the list observer, which writes the current data type into it before the adapter
     * is updated.
     */
    private LiveItemDecoration decoration;
    private int pos;
    /**
     * Total spans per row. Items that get the whole count fill a row; for category items, 210 +
     * 143 = 353 puts the first two side by side, and 117 × 3 = 351 fits three per row after that,
     * leaving 2 spans empty.
     */
    private int SPAN_COUNT = 353;

    public WorkPlatformFragment() {
        adapter = new MultiTypeAdapter();
    }

    /**
     * Stores pos under the key "pos", which onCreate reads back, so fragments should be built
     * through this factory rather than the bare constructor.
     */
    public static Fragment newInstance(int pos) {
        Fragment mFragment = new WorkPlatformFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("pos", pos);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when arguments were set, as newInstance does.
        pos = getArguments().getInt("pos");
    }

    @Override
    protected void onCreateView(View rootView) {
        // Both the toolbar and the list are looked up inside rootView, whose layout comes from
        // attachLayoutId.
        initToolBar(rootView);
        initView(rootView);
    }

    private void initToolBar(View view) {
        TextView leftName = view.findViewById(R.id.toolbar_left_name);
        leftName.setText("工作台");
        TextView rightBtn = view.findViewById(R.id.toolbar_right_btn);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundResource(R.drawable.ic_search);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen by its ARouter path, passing SEARCH_TYPE_0 as
                // search_type.
                ARouter.getInstance().build("/MainModule/LiveSearchActivity")
                        .withInt("search_type", LiveSearchActivity.SEARCH_TYPE_0)
                        .navigation();
            }
        });
    }

    private void initView(View view) {
        refresh = view.findViewById(R.id.swipeRefresh);
        // A pull asks the model for new data only once isOnRefresh is set, which the list observer
        // does after every delivery.
        refresh.setOnRefreshListener(() -> {
            if (refresh.isOnRefresh) {
                refresh.setRefreshing(true);
                mViewModel.update();
            }

        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The same manager instance feeds the paging check in onScrolled and takes the span lookup
        // set at the end of this method.
        GridLayoutManagerNew mLayoutManager = new GridLayoutManagerNew(getContext(), SPAN_COUNT);
        // The spinner shows from the start and stays until the first list reaches the observer.
        refresh.setRefreshing(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Each item class maps to one binder: the empty placeholder, a content item and a category
        // item.
        adapter.register(LoadingEmptyLiveBean.class, new LoadingEmptyHomeLiveViewBinder());
        adapter.register(DetailContentBean.class, new HomeLiveViewBinder());
        adapter.register(HomeCategorys.class, new HomeSortViewBinder());

        recyclerView.setAdapter(adapter);
        decoration = new LiveItemDecoration();
        recyclerView.addItemDecoration(decoration);//间隙
        // Scoped to this fragment, so the model and its list persist while the fragment's view is
        // destroyed and recreated.
        mViewModel = new ViewModelProvider(this).get(HomeLiveViewModel.class);
        // Observed with the view's lifecycle, so deliveries stop once the view is destroyed.
        mViewModel.getListLiveData().observe(getViewLifecycleOwner(), bas -> {
            refresh.setEnabled(true);
            refresh.setRefreshing(false);

            // A null or empty list shows a single placeholder item, which the span lookup gives
            // the full row.
            if (bas == null || bas.isEmpty()) {
                adapter.setItems(Collections.singletonList(new LoadingEmptyLiveBean()));
                adapter.notifyDataSetChanged();
            } else {

                // The list's data type replaces the decoration's and resets the padding only when
                // isMyDataType() is false; otherwise the previous type and padding stay. The
                // "HomeCategorysF" type gets 11dp of side padding.
                if (!bas.isMyDataType()) {
                    decoration.myDataType = bas.getMyDataType();
                    if (bas.getMyDataType().equals("HomeCategorysF")) {
                        recyclerView.setPadding(UIUtils.dip2Px(11), 0, UIUtils.dip2Px(11), 0);
                    } else {
                        recyclerView.setPadding(0, 0, 0, 0);
                    }
                }

                adapter.setItems(bas.getDataList());
                // A positive old size means a page was appended: with 20 old items and 40 now,
                // items 20–39 are announced as inserted. Otherwise the whole list is redrawn.
                if (bas.getOldListSize() > 0) {
                    adapter.notifyItemRangeInserted(bas.getOldListSize(), bas.getDataList().size() - bas.getOldListSize());
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
            refresh.isOnRefresh = true;
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide image loads are paused while the list is dragged or flung and resumed once
                // it comes to rest.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            GlideApp.with(recyclerView.getContext()).resumeRequests();
                        } catch (Throwable e) {
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        try {
                            GlideApp.with(recyclerView.getContext()).pauseRequests();
                        } catch (Throwable e) {
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // isRequest() gates paging: while it returns false, scrolling never asks for
                // another page.
                if (!mViewModel.isRequest()) {
                    return;
                }

                // Load the next page when nearing the end of the list
                if (mLayoutManager.getLastVisiblePosition() >= recyclerView.getAdapter().getItemCount() - 8) {
                    // With 40 items the threshold is position 32; every scroll event past it calls
                    // updatePage again, so repeated calls depend on isRequest().
                    mViewModel.updatePage();
                }
            }
        });
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions beyond the adapter's item list fall through to a full row.
                if (position < adapter.getItems().size()) {
                    Object item = adapter.getItems().get(position);
                    if (item instanceof LoadingEmptyLiveBean || item instanceof DetailContentBean) {
                        return SPAN_COUNT;
                    } else if (item instanceof HomeCategorys) {
                        // Category spans depend only on adapter position: positions 0 and 1 share
                        // the first row, position 2 takes a row alone, and each later category
                        // takes 117 spans, three to a row.
                        if (position == 0) {
                            return 210;
                        } else if (position == 1) {
                            return 143;
                        } else if (position == 2) {
                            return SPAN_COUNT;
                        } else {
                            return 117;
                        }
                    }
                }
                return SPAN_COUNT;
            }
        });


    }

    @Override
    protected boolean addEventBus() {
        return true;
    }

    @Override
    protected int attachLayoutId() {
        // This layout must contain the swipeRefresh, recyclerView and toolbar views that initView
        // and initToolBar look up.
        return R.layout.home_live_frag_layout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCompanyCallBack(ChangeCompanyEvent event) {
        Log.d(TAG, "changeCompanyCallBack--::" + event.corpid);
        // refresh and mViewModel are assigned only in initView, so a company change that arrives
        // before the view exists is only logged.
        if (refresh != null) {
            refresh.setRefreshing(true);
        }
        if (mViewModel != null) {
            // The corp id reaches the model as a string inside CorpSubParam.
            mViewModel.updateCorpId(new CorpSubParam(String.valueOf(event.corpid)));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveRefreshCallBack(LiveRefreshEvent event) {
        Log.d(TAG, "liveRefreshCallBack--::" + event.refreshType);

        // Refresh types 1 and 4 both reload the list; any other type is logged and ignored.
        switch (event.refreshType) {
            case 1:
                mViewModel.update();
                break;
            case 4:
                mViewModel.update();
                break;
        }
    }

    /**
     * 直播间分割线间距
     */
    private static final class LiveItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Set by the list observer; "HomeCategorysF" switches isLastRaw to three-per-row counting,
         * and any other value, including the empty default, uses the last-item rule.
         */
        protected String myDataType = "";

        public LiveItemDecoration() {
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only items on the last row get a 55dp bottom offset; all other offsets stay as the
            // superclass sets them.
            int itemPosition = parent.getChildAdapterPosition(view);
            int spanCount = getSpanCount(parent);
            int adapterCount = parent.getAdapter().getItemCount();
            if (isLastRaw(parent, itemPosition, spanCount, adapterCount)) {
                outRect.bottom = UIUtil.dip2px(view.getContext(), 55.0);
            }
        }

        /**
         * 获取列数
         */
        private int getSpanCount(RecyclerView parent) {
            // 列数
            int spanCount = -1;
            // Stays -1 for any other layout manager, and isLastRaw also returns false for those.
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {

                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            }
            return spanCount;
        }

        /**
         * 是否是最后一行
         *
         * @param spanCount 列数
         */
        private boolean isLastRaw(RecyclerView parent, int pos, int spanCount, int childCount) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                Log.d("54007", pos + "::--isLastRaw--::" + childCount);
                // Category grids count three cells per row and never treat positions 0–3 as last.
                // With 11 items, 11 % 3 = 2, so only positions 9 and above qualify.
                if (myDataType.equals("HomeCategorysF")) {
                    // With 12 items, 12 % 3 = 0, so count becomes 3 and positions 9–11 form the
                    // last row.
                    if (pos > 3) {
                        int spCount = 3;
                        int nums = childCount % spCount;//余数
                        int count = nums == 0 ? spCount : nums;
                        if (pos >= childCount - count) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    // For every other data type only the final item counts as the last row.
                    return pos >= childCount - 1;
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {

                int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
                if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                    // In a vertical staggered grid the trailing partial row counts as last: 10
                    // items in 3 spans gives 10 % 3 = 1, so only position 9.
                    return pos >= childCount - childCount % spanCount;
                } else {
                    // Horizontally, an item counts as last when it closes a span group, e.g.
                    // positions 2, 5 and 8 with 3 spans.
                    return (pos + 1) % spanCount == 0;
                }
            }
            return false;
        }
    }

}
