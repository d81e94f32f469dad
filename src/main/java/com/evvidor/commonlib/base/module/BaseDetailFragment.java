/*
 * Fragment base for a pull-to-refresh list backed by a MultiTypeAdapter. initView wires the swipe
 * layout, a grid layout manager with getSPAN_COUNT columns, a bottom-space item decoration and a
 * scroll listener. Pulling and near-end scrolling call into baseDetailPresenter, and results come
 * back through addDataList, onHideLoading or onShowNetError. The refresh.isOnRefresh flag gates
 * new pulls and is set true whenever loading ends. EventBus registration is remembered so
 * onDestroy unregisters only what was registered.
 */
package com.evvidor.commonlib.base.module;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.bean.homelive.DetailMediaidBas;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.widget.GridLayoutManagerNew;
import com.evvidor.commonlib.widget.SwipeRefreshLayoutNew;

import java.util.Collections;

import me.drakeet.multitype.MultiTypeAdapter;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseDetailFragment <T extends IBasePresenter>  extends BaseFragment<T> {

    public final MultiTypeAdapter adapter = new MultiTypeAdapter();

    /**
     * Default of one column; subclasses change it by overriding getSPAN_COUNT, which initView
     * reads once.
     */
    private int SPAN_COUNT=1;
    public RecyclerView recyclerView;
    public SwipeRefreshLayoutNew refresh;
    /**
     * Assigned in setPresenter; the refresh and scroll listeners call it without a null check, so
     * it must be set before the user can pull or scroll.
     */
    public IBaseDetailPresenter baseDetailPresenter;
    private boolean isAddEventBus=false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isAddEventBus) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initView(View view) {
        isAddEventBus = addEventBus();
        if(isAddEventBus) {
            EventBus.getDefault().register(this);
        }
        refresh = view.findViewById(R.id.swipeRefresh);
        // A pull while isOnRefresh is false starts no request; addDataList and onHideLoading set
        // the flag back to true.
        refresh.setOnRefreshListener(() -> {
            if (refresh.isOnRefresh) {
                refresh.setRefreshing(true);
                baseDetailPresenter.doRefresh();
            }
        });
        recyclerView = view.findViewById(R.id.recyclerView);
        GridLayoutManagerNew layoutManager = new GridLayoutManagerNew(getContext(), getSPAN_COUNT());
        // Shows the spinner before the first data arrives; addDataList or onHideLoading stops it.
        refresh.setRefreshing(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Called before setAdapter so each item type has a binder before the first bind.
        addViewBinder();

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new LiveItemDecoration());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging runs only while the presenter reports isRequest true.
                if (!baseDetailPresenter.isRequest()) {
                    return;
                }
                // Prefetch threshold of 8: with 30 items, reaching position 22 or later asks for
                // the next page, and each further scroll event in that zone calls updatePage
                // again.
                if (layoutManager.getLastVisiblePosition() >= recyclerView.getAdapter().getItemCount() - 8) {
                    baseDetailPresenter.updatePage();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide requests pause while the list is dragged or settling and resume when it is
                // idle; any error from Glide is ignored.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            GlideApp.with(recyclerView.getContext()).resumeRequests();
                        } catch (Throwable e) {
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        try {
                            GlideApp.with(recyclerView.getContext()).pauseRequests();
                        } catch (Throwable e) {
                        }
                        break;
                }
            }
        });
    }

    public int getSPAN_COUNT() {
        return SPAN_COUNT;
    }

    /**
     * Re-enables pull-to-refresh, stops the spinner, shows the data and reopens the refresh gate.
     */
    public void addDataList(DetailMediaidBas strictVideoList) {
        refresh.setEnabled(true);
        refresh.setRefreshing(false);
        setItems(strictVideoList);
        refresh.isOnRefresh = true;
    }

    private static final class LiveItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // spanCount is -1 for other layout managers, but isLastRaw returns false for those
            // anyway.
            int spanCount = getSpanCount(parent);
            int position = parent.getChildAdapterPosition(view);//获取view 的下标位置
            int totalCount = parent.getAdapter().getItemCount();
            if (isLastRaw(parent, position, spanCount, totalCount)) {//如果是最后一行，则在底部留出间距
                outRect.bottom = UIUtil.dip2px(view.getContext(), 55);
            }
        }
        private int getSpanCount(RecyclerView parent) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            int spanCount = -1;
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            }
            return spanCount;
        }
        private boolean isLastRaw(RecyclerView parent, int pos, int spanCount, int childCount) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            // For a grid only the final item qualifies, since pos must reach childCount - 1.
            if (layoutManager instanceof GridLayoutManager) {
                Log.d("54007", pos + "::--isLastRaw--::" + childCount);
                if (pos >= childCount - 1) {
                    return true;
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
                if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                    // Example: 10 items in 3 spans gives 10 - 1 = 9, so only position 9 gets the
                    // bottom space.
                    if (pos >= childCount - childCount % spanCount) {
                        return true;
                    }
                } else {
                    // Horizontal layouts mark the last item of each span-sized group, e.g.
                    // positions 2, 5 and 8 for 3 spans.
                    if ((pos + 1) % spanCount == 0) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    private void setItems(DetailMediaidBas strictVideoList) {
        // Null or empty data shows a single placeholder from getEmpty and redraws the whole list.
        if (strictVideoList == null || strictVideoList.isEmpty()) {
            adapter.setItems(Collections.singletonList(getEmpty()));
            adapter.notifyDataSetChanged();
        } else {
            adapter.setItems(strictVideoList.getDataList());
            // When the list grew from a previous size, only the new tail is announced: old size 20
            // and new size 30 inserts 10 items at position 20.
            if (strictVideoList.getOldListSize() > 0)
                adapter.notifyItemRangeInserted(strictVideoList.getOldListSize(), strictVideoList.getDataList().size() - strictVideoList.getOldListSize());
            else adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onShowLoading() {
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void onHideLoading() {

        refresh.setEnabled(true);
        refresh.setRefreshing(false);
        refresh.isOnRefresh = true;
    }

    @Override
    public void onShowNetError() {
        // Shows the empty placeholder, then applies the same spinner and gate reset as a finished
        // load.
        setItems(null);
        onHideLoading();
    }

    @Override
    public void setPresenter(T presenter) {
        // baseDetailPresenter is taken from getPresenter only when the argument is null; a
        // non-null argument leaves it unchanged here.
        if(presenter==null) {
            baseDetailPresenter = getPresenter();
        }
    }
    public abstract IBaseDetailPresenter getPresenter();

    public abstract Object getEmpty();

    public abstract void addViewBinder();
    protected abstract boolean addEventBus();
}
