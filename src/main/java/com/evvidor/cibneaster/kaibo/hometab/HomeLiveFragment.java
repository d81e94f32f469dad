/*
 * Shows the home list of live entries in a pull-to-refresh grid, with toolbar buttons that open
 * search and a workbench screen, and a floating action that opens live creation. A view model
 * supplies lists through LiveData. The observer puts each list into a MultiTypeAdapter, where
 * three binders draw empty, live and category items, and it also sets the decoration's type and
 * the list padding. A span lookup over a 353-unit grid lays category tiles out in rows, while
 * other items take a full row. Scrolling near the end asks for the next page, and EventBus
 * callbacks reload on a company change or a refresh event.
 */
package com.evvidor.cibneaster.kaibo.hometab;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.kaibo.search.LiveSearchActivity;
import com.evvidor.cibneaster.kaibo.viewmodel.HomeLiveViewModel;
import com.evvidor.commonlib.base.bean.LoadingEmptyLiveBean;
import com.evvidor.commonlib.base.module.HomeLiveBaseFragment;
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

public class HomeLiveFragment extends HomeLiveBaseFragment {
    private final String TAG = "HomeLiveFragment";

    private HomeLiveViewModel mViewModel;

    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    private LiveItemDecoration decoration;
    /**
     * This is a grid width in span units, not a column count. Category tiles take fractions of it:
     * 210 + 143 = 353 for the first row, then three tiles of 117 (351 units) for each later row.
     */
    private int SPAN_COUNT = 353;
    private int pos;
    private SwipeRefreshLayoutNew refresh;

    /**
     * Create this fragment through this method: onCreate reads the index from the arguments bundle
     * and would fail if there were no bundle. Keeping it in arguments lets the value survive when
     * the framework recreates the fragment.
     */
    public static Fragment newInstance(int pos) {
        Fragment fragment = new HomeLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pos = getArguments().getInt("pos");
    }

    @Override
    protected void onCreateView(View view) {
        super.onCreateView(view);
        initToolBar(view);
        initView(view);
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.home_live_frag_layout;
    }

    @Override
    protected boolean addEventBus() {
        return true;
    }

    /**
     * Opens the live-creation screen by ARouter path. The path string must match a route
     * registered with ARouter.
     */
    @Override
    protected void suspensionImgOnClick() {
        ARouter.getInstance().build("/MainModule/CreateLiveActivity").navigation();
    }

    private void initToolBar(View view) {
        TextView left_btn = view.findViewById(R.id.toolbar_left_name);
        left_btn.setText("直播间");
        TextView right_btn = view.findViewById(R.id.toolbar_right_btn);
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setBackgroundResource(R.drawable.ic_search);
        // Opens search and passes SEARCH_TYPE_0 under the search_type extra.
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/MainModule/LiveSearchActivity")
                        .withInt("search_type", LiveSearchActivity.SEARCH_TYPE_0)
                        .navigation();
            }
        });
        TextView right_work_btn = view.findViewById(R.id.toolbar_right_btn_workbench);
        right_work_btn.setVisibility(View.VISIBLE);
        right_work_btn.setBackgroundResource(R.drawable.bottom_navigation_a_message_normal);
        right_work_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/MainModule/HomeWorkActivity")
                        .navigation();
            }
        });
    }

    private void initView(View view) {
        refresh = view.findViewById(R.id.swipeRefresh);
        // A swipe only starts a reload while isOnRefresh is set. The LiveData observer sets it
        // again after each delivered list.
        refresh.setOnRefreshListener(() -> {
            if (refresh.isOnRefresh) {
                refresh.setRefreshing(true);
                mViewModel.update();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        GridLayoutManagerNew layoutManager = new GridLayoutManagerNew(getContext(), SPAN_COUNT);
        // The spinner shows at once, before the first list arrives; the observer turns it off.
        refresh.setRefreshing(true);
        recyclerView.setLayoutManager(layoutManager);
        // Content changes do not change the RecyclerView's own size, so inserts need not relayout
        // its parent.
        recyclerView.setHasFixedSize(true);
        // Each item class maps to one binder. Lists passed to setItems may only hold these three
        // classes, since MultiTypeAdapter fails on an unregistered class.
        adapter.register(LoadingEmptyLiveBean.class, new LoadingEmptyHomeLiveViewBinder());
        adapter.register(DetailContentBean.class, new HomeLiveViewBinder());
        adapter.register(HomeCategorys.class, new HomeSortViewBinder());
        recyclerView.setAdapter(adapter);

        decoration = new LiveItemDecoration();
        recyclerView.addItemDecoration(decoration);
        // The view model is scoped to this fragment, so it and its data outlive re-creation of the
        // view. Observing with the view lifecycle owner drops the observer when the view is
        // destroyed.
        mViewModel = new ViewModelProvider(this).get(HomeLiveViewModel.class);
        mViewModel.getListLiveData().observe(getViewLifecycleOwner(), entry -> {
            refresh.setEnabled(true);
            refresh.setRefreshing(false);
            // A null or empty result shows one placeholder item, which the span lookup gives a
            // full row.
            if (entry == null || entry.isEmpty()) {
                adapter.setItems(Collections.singletonList(new LoadingEmptyLiveBean()));
                adapter.notifyDataSetChanged();
            } else {
                // The decoration type and the padding change only when isMyDataType() is false;
                // otherwise both keep their earlier values. The category type gets 11 dp side
                // padding, and any other type gets none.
                if (!entry.isMyDataType()) {
                    decoration.setMyDataType(entry.getMyDataType());
                    if (entry.getMyDataType().equals("HomeCategorysF")) {
                        recyclerView.setPadding(UIUtils.dip2Px(11), 0, UIUtils.dip2Px(11), 0);
                    } else {
                        recyclerView.setPadding(0, 0, 0, 0);
                    }
                }
                adapter.setItems(entry.getDataList());
                // A positive old size means a page was appended. With 20 old items and 35 now,
                // notifyItemRangeInserted(20, 15) animates just the new tail. This is only correct
                // if the new list starts with the old items. With no old size the whole list is
                // rebound.
                if (entry.getOldListSize() > 0) {
                    adapter.notifyItemRangeInserted(entry.getOldListSize(), entry.getDataList().size() - entry.getOldListSize());
                } else {
                    adapter.notifyDataSetChanged();
                }

            }
            refresh.isOnRefresh = true;
        });

        // Span sizes come from the item at each position. Category items at 0 and 1 share the
        // first row (210 + 143), position 2 fills a row, and each later category takes 117, so
        // three fit per row. Every other item, and any position past the end of the list, takes
        // the whole row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                if (pos < adapter.getItems().size()) {
                    Object item = adapter.getItems().get(pos);
                    if (item instanceof LoadingEmptyLiveBean || item instanceof DetailContentBean) {
                        return SPAN_COUNT;
                    } else if (item instanceof HomeCategorys) {
                        if (pos == 0) {
                            return 210;
                        } else if (pos == 1) {
                            return 143;
                        } else if (pos == 2) {
                            return SPAN_COUNT;
                        } else {
                            return 117;
                        }
                    } else {
                        return SPAN_COUNT;
                    }
                } else {
                    return SPAN_COUNT;
                }

            }
        });

        //滑动到最后一次请求数据的接口.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loads pause while the list is dragged or settling and resume when it
                // stops. DRAGGING falls through to SETTLING so both share the pause.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //滚动停止
                        try {
                            GlideApp.with(recyclerView.getContext()).resumeRequests();
                        } catch (Throwable t) {

                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        //手指拖动
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        //松开手指到停止前
                        try {
                            GlideApp.with(recyclerView.getContext()).pauseRequests();
                        } catch (Throwable t) {

                        }
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging only happens while the view model's isRequest() returns true.
                if (!mViewModel.isRequest()) {
                    return;
                }
                // Asks for the next page once the last visible item is within eight of the end:
                // with 30 items, reaching position 22 calls updatePage. This check runs on every
                // scroll event, so isRequest is what holds back repeated calls.
                if (layoutManager.getLastVisiblePosition() >= (recyclerView.getAdapter().getItemCount() - 8)) {
                    mViewModel.updatePage();
                }
            }
        });
    }

    /**
     * Adds a 55 dp bottom gap beneath items it counts as the last row. Which items qualify depends
     * on the layout manager and on myDataType, which the fragment's observer sets.
     */
    private static final class LiveItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Starts empty, so until setMyDataType is called the grid branch gives the gap only to the
         * final item.
         */
        protected String myDataType = "";

        /**
         * Returns -1 for any layout manager that is neither a grid nor a staggered grid.
         */
        private int getSpanCount(RecyclerView parent) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            int spanCount = -1;
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                spanCount = ((StaggeredGridLayoutManager) layoutManager)
                        .getSpanCount();
            }
            return spanCount;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int spanCount = getSpanCount(parent);
            int pos = parent.getChildAdapterPosition(view);
            int totalSize = parent.getAdapter().getItemCount();
            if (isLastRaw(parent, pos, spanCount, totalSize)) {
                outRect.bottom = UIUtil.dip2px(view.getContext(), 55);
            }
        }

        private boolean isLastRaw(RecyclerView parent, int pos, int spanCount,
                                  int totalSize) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                Log.d("54007", pos + "::--isLastRaw--::" + totalSize);
                // For the category layout only positions from 3 on qualify; with 9 items, positions
                // 6, 7 and 8 get the gap. For any other type only the last item does.
                if (myDataType.equals("HomeCategorysF")) {
                    if (pos >= 3) {
                        if (totalSize % 3 == 0) {
                            if (pos >= totalSize - 3) {
                                return true;
                            }
                        } else {
                            // With 10 items, 10 % 3 is 1, so only position 9 gets the gap, since
                            // it sits alone in the last row of 117-unit tiles. With 8 items,
                            // positions 6 and 7 get it.
                            if (pos >= totalSize - totalSize % 3) {
                                return true;
                            }
                        }
                    }
                } else {
                    // Other types count only the final adapter position as last, which matches the
                    // full-row span they get in the fragment.
                    if (pos >= totalSize - 1) {
                        return true;
                    }
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int orientation = ((StaggeredGridLayoutManager) layoutManager)
                        .getOrientation();
                // In a vertical staggered grid the last row starts at totalSize minus the
                // remainder: 10 items in 3 spans gives positions from 9. In a horizontal one, each
                // position whose next index is a multiple of spanCount qualifies.
                if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                    if (pos >= totalSize - totalSize % spanCount)
                        return true;
                } else {
                    if ((pos + 1) % spanCount == 0)
                        return true;
                }
            }
            return false;
        }

        /**
         * Set by the fragment's observer and compared against the category type name in isLastRaw.
         */
        public void setMyDataType(String type) {
            myDataType = type;
        }
    }

    /**
     * EventBus calls this on the main thread. refresh is assigned only in initView, so it is
     * checked for null before the spinner is shown. The company id is passed on as a string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCompanyCallBack(ChangeCompanyEvent event) {
        Log.d(TAG, "changeCompanyCallBack--::" + event.corpid);
        if (refresh != null) refresh.setRefreshing(true);
        mViewModel.updateCorpId(new CorpSubParam(String.valueOf(event.corpid)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveRefreshCallBack(LiveRefreshEvent event) {
        Log.d(TAG, "liveRefreshCallBack--::" + event.refreshType);
        // Only types 1 and 4 start a reload; 2, 3 and any other value do nothing.
        switch (event.refreshType) {
            //刷新全部
            case 1:
                mViewModel.update();
                break;
            case 2:
                break;
            case 3:
                break;
            //全部刷新
            case 4:
                mViewModel.update();
                break;
        }
    }
}
