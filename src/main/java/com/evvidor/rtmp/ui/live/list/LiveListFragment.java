/*
 * Shows one tab of live streams as a two-column grid with pull-to-refresh. The tab position from
 * the arguments picks list type 1 for tab 0 and type 2 for any other tab. That type goes to a
 * fragment-scoped LiveListViewModel, and the organisation ID from an activity-scoped
 * CorpIdViewModel is forwarded to the same model. Each list the model emits replaces the adapter
 * items. Pull-to-refresh is ignored until the first list has arrived, and a nested item decoration
 * adds spacing, with bottom space only under the last row.
 */
package com.evvidor.rtmp.ui.live.list;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvidor.commonlib.base.bean.LoadingEmptyLiveBean;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.viewmodel.CorpIdViewModel;
import com.evvidor.rtmp.entity.LiveListDataItemNew;

import java.util.Collections;

import me.drakeet.multitype.MultiTypeAdapter;
import me.lake.librestreaming.sample.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class LiveListFragment extends Fragment {

    /**
     * Scoped to this fragment, so each tab instance keeps its own request parameters and its own
     * list.
     */
    private LiveListViewModel mViewModel;
    private int pos;
    /**
     * Stays false until the list observer first fires; the refresh listener checks it, so a pull
     * before the first list does not start another request.
     */
    private boolean isOnRefresh = false;

    /**
     * Stores the tab position under the key "pos", which onCreate reads back; onCreate expects
     * these arguments to be present.
     */
    public static Fragment newInstance(int posion) {
        Fragment f = new LiveListFragment();
        Bundle args = new Bundle();
        args.putInt("pos", posion);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        pos = args.getInt("pos");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.live_list_frag_layout, container, false);
        final SwipeRefreshLayout swipeRefresh = v.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(() -> {
            if (isOnRefresh) {
                //监听当刷新激活后
                swipeRefresh.setRefreshing(true);
                // Re-posts the current organisation ID and type, which starts a new request; the
                // spinner is cleared again in the list observer.
                mViewModel.update();
            }
        });
        final RecyclerView lv = v.findViewById(R.id.recyclerView);
        // Two columns; LiveItemDecoration reads this span count back to work out which items sit
        // in the last row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        MultiTypeAdapter adapter = new MultiTypeAdapter();

        // 首次加载时设置刷新
        swipeRefresh.setRefreshing(true);
        lv.setLayoutManager(manager);
        lv.setHasFixedSize(true);
        // A null or empty list is shown as a single LoadingEmptyLiveBean, so that type needs its
        // own binder next to the normal item binder.
        adapter.register(LoadingEmptyLiveBean.class, new LoadingEmptyLiveViewBinder());
        adapter.register(LiveListDataItemNew.class, new ListItemViewBinder());
        lv.setAdapter(adapter);
        lv.addItemDecoration(new LiveItemDecoration());
        lv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0, 1 and 2 are RecyclerView's idle, dragging and settling states: image requests
                // pause while the list moves and resume once it stops. Any Throwable from Glide is
                // caught and ignored.
                switch (newState) {
                    case 0:
                        try {
                            GlideApp.with(recyclerView.getContext()).resumeRequests();
                        } catch (Throwable throwable) {
                        }
                        break;
                    case 1:
                    case 2:
                        try {
                            GlideApp.with(recyclerView.getContext()).pauseRequests();
                        } catch (Throwable throwable) {
                        }
                }
            }
        });

        // Activity scope means the organisation ID is shared with the other fragments of the same
        // activity, while the list model below stays per fragment.
        CorpIdViewModel corpIdViewModel = new ViewModelProvider(getActivity()).get(CorpIdViewModel.class);
        mViewModel = new ViewModelProvider(this).get(LiveListViewModel.class);
        // Each new organisation ID re-requests the list through the view model; the adapter
        // redraws its current items first, before the new list arrives.
        corpIdViewModel.getCorpIdLiveData().observe(getViewLifecycleOwner(), (String corpId) -> {
            //监听当corpid更新后
            adapter.notifyDataSetChanged();
            mViewModel.updateCorpId(corpId);
        });
        // Tab 0 asks for streams that are live (type 1), every other tab for ended ones (type 2).
        mViewModel.requestLiveList(pos == 0 ? 1 : 2);
        mViewModel.getListLiveData().observe(getViewLifecycleOwner(), liveinfos -> {
            //监听当列表更新后
            swipeRefresh.setEnabled(true);
            swipeRefresh.setRefreshing(false);
            // A failed request and an empty response both end here and show one placeholder cell
            // instead of grid items.
            if (liveinfos == null || liveinfos.isEmpty()) {
                adapter.setItems(Collections.singletonList(new LoadingEmptyLiveBean()));
            } else {
                adapter.setItems(liveinfos);
            }
            adapter.notifyDataSetChanged();
            // From now on a pull-to-refresh calls update() on the view model.
            isOnRefresh = true;
        });
        return v;
    }

    /**
     * 给直播列表的间距
     */
    private static final class LiveItemDecoration extends RecyclerView.ItemDecoration {

        public LiveItemDecoration() {
            super();
        }

        //获取一行的列数，用于判断是否是最后一行
        private int getSpanCount(RecyclerView parent) {
            // Returns -1 for a layout manager that is neither grid nor staggered; isLastRaw only
            // uses the count inside those two branches, so -1 never reaches its modulo.
            final int result;
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                result = ((GridLayoutManager) layoutManager).getSpanCount();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                result = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            } else {
                result = -1;
            }
            return result;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            final int position = parent.getChildAdapterPosition(view);
            final int spanCount = getSpanCount(parent);
            final int totalCount = parent.getAdapter().getItemCount();
            // Every item gets 12dp above it and 6dp on each side, converted to pixels for the
            // view's density.
            outRect.top = UIUtil.dip2px(view.getContext(), 12);   //上边距
            outRect.left = UIUtil.dip2px(view.getContext(), 6);   //左边距
            outRect.right = UIUtil.dip2px(view.getContext(), 6);  //右边距
            if (isLastRaw(parent, position, spanCount, totalCount)) {
                //如果是最后一行，设置下边距
                outRect.bottom = UIUtil.dip2px(view.getContext(), 12);
            }
        }

        /**
         * 判断某个item是否在最后一行
         */
        private boolean isLastRaw(RecyclerView parent, int pos, int spanCount, int totalCount) {
            // With the fragment's 2 columns and 5 items, 5 % 2 = 1, so the last row holds one item
            // and only position 4 qualifies. With 4 items the remainder is 0, the last row holds
            // 2, and positions 2 and 3 qualify.
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                //如果是表格布局，直接计算出余数
                int lastRowCount = totalCount % spanCount == 0 ? spanCount : totalCount % spanCount;
                if (pos >= totalCount - lastRowCount) return true;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                //如果是瀑布流布局
                if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                    //如果是垂直方向
                    int lastRowCount = totalCount % spanCount == 0 ? spanCount : totalCount % spanCount;
                    if (pos >= totalCount - lastRowCount) return true;
                } else {
                    //如果是水平方向
                    if ((pos + 1) % spanCount == 0) return true;
                }
            }
            // Also the result for items outside the last row and for other layout managers. In a
            // horizontal staggered grid with 3 spans, positions 2, 5 and 8 return true above
            // because (pos + 1) is a multiple of 3.
            return false;
        }
    }
}
