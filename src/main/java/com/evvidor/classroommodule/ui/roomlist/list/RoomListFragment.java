/*
 * Shows one tab of rooms as a two-column grid that refreshes itself. Each fragment owns a
 * RoomListViewModel and reads a CorpIdViewModel shared at activity scope. Corp id changes are
 * forwarded to the list view model, which reloads. The list observer replaces the adapter's items
 * and uses one placeholder bean when the list is empty. Pull-to-refresh works only after the first
 * list has arrived. Glide image requests pause while the grid scrolls and resume when it stops.
 */
package com.evvidor.classroommodule.ui.roomlist.list;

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

import com.evvidor.classroommodule.R;
import com.evvidor.classroommodule.ui.roomlist.entity.RoomListDataItemNew;
import com.evvidor.commonlib.base.bean.LoadingEmptyLiveBean;
import com.evvidor.commonlib.util.GlideApp;

import java.util.Collections;

import me.drakeet.multitype.MultiTypeAdapter;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class RoomListFragment extends Fragment {
    private RoomListViewModel mViewModel;

    /**
     * onCreate reads the "pos" key without a null check, so the fragment has to be built through
     * this factory so that its arguments exist.
     */
    public static Fragment newInstance(int pos) {
        Fragment fragment = new RoomListFragment();
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        fragment.setArguments(args);
        return fragment;
    }

    private int pos;
    /**
     * Stays false until the first list arrives, so a swipe before then does not start a second
     * request.
     */
    private boolean isOnRefresh = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pos = getArguments().getInt("pos");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.room_list_frag_layout, container, false);

        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        refreshLayout.setOnRefreshListener(() -> {
            if (isOnRefresh) {
                refreshLayout.setRefreshing(true);
                mViewModel.update();
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        MultiTypeAdapter listAdapter = new MultiTypeAdapter();

        refreshLayout.setRefreshing(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter picks a binder by the item's class, so the empty placeholder and real rooms
        // can share one list.
        listAdapter.register(LoadingEmptyLiveBean.class, new LoadingEmptyLiveViewBinder());
        listAdapter.register(RoomListDataItemNew.class, new RoomItemViewBinder());
        recyclerView.setAdapter(listAdapter);
        recyclerView.addItemDecoration(new RoomItemDecoration());
        // Image loading is paused while dragging or settling and resumed when idle. Any Throwable
        // from Glide is swallowed so that scrolling never crashes.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            GlideApp.with(recyclerView.getContext()).resumeRequests();
                        } catch (Throwable e) {
                            // ignored
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        try {
                            GlideApp.with(recyclerView.getContext()).pauseRequests();
                        } catch (Throwable e) {
                            // ignored
                        }
                        break;
                }
            }
        });

        // Activity-scoped, so this fragment shares one instance with its sibling tabs. The list
        // view model below is scoped to this fragment, so each tab keeps its own list.
        CorpIdViewModel corpIdViewModel = new ViewModelProvider(getActivity()).get(CorpIdViewModel.class);

        mViewModel = new ViewModelProvider(this).get(RoomListViewModel.class);
        // Each corp id emission rebinds the visible rows and pushes the id into the list view
        // model. That view model then builds a new request.
        corpIdViewModel.getCorpIdLiveData().observe(getViewLifecycleOwner(), s -> {
            listAdapter.notifyDataSetChanged();
            mViewModel.updateCorpId(s);
        });
        // Position 0 maps to type 1, which requests "live" rooms. Every other position maps to
        // type 2, which requests "end" rooms. For example, position 1 gives 2.
        mViewModel.requestLiveList(pos == 0 ? 1 : 2);
        mViewModel.getListLiveData().observe(getViewLifecycleOwner(), items -> {
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(false);
            // A null or empty list becomes a single LoadingEmptyLiveBean, so the grid shows the
            // empty view instead of nothing.
            if (items == null || items.isEmpty()) {
                listAdapter.setItems(Collections.singletonList(new LoadingEmptyLiveBean()));
            } else {
                listAdapter.setItems(items);
            }
            listAdapter.notifyDataSetChanged();
            // From now on, swipe-to-refresh calls mViewModel.update().
            isOnRefresh = true;
        });

        return view;
    }

    /**
     * Adds 12dp above every cell and 6dp on each side. Cells in the last row also get 12dp below.
     */
    private static final class RoomItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            final int pos = parent.getChildAdapterPosition(view);
            final int columnCount = getSpanCount(parent);
            final int childCount = parent.getAdapter().getItemCount();
            outRect.top = UIUtil.dip2px(view.getContext(), 12);
            outRect.left = UIUtil.dip2px(view.getContext(), 6);
            outRect.right = UIUtil.dip2px(view.getContext(), 6);
            if (isLastRaw(parent, pos, columnCount, childCount)) {
                outRect.bottom = UIUtil.dip2px(view.getContext(), 12);
            }
        }

        /**
         * Returns -1 for layout managers that are neither grid type. In that case isLastRaw
         * returns false before it divides by the count.
         */
        private int getSpanCount(RecyclerView parent) {
            int spanCount = -1;
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            }
            return spanCount;
        }

        // Whether the item at pos sits in the last row (or column, for horizontal staggered grids)
        private boolean isLastRaw(RecyclerView parent, int pos, int columnCount, int childCount) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                // The last row holds ((n-1) % cols + 1) items. For example, with n=5 and cols=2
                // that is 1, so only position 4 counts. With n=6 it is 2, so positions 4 and 5
                // count.
                return pos >= childCount - ((childCount - 1) % columnCount + 1);
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
                if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                    return pos >= childCount - ((childCount - 1) % columnCount + 1);
                } else {
                    // In a horizontal staggered grid this is true for the last position of each
                    // span group. For example, with 2 spans it is true for positions 1, 3 and 5.
                    return (pos + 1) % columnCount == 0;
                }
            }
            return false;
        }
    }
}
