package com.evvidor.commonlib.base.module;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.base.bean.LoadingEndBean;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Base of the list fragments: a RecyclerView (R.id.recycler_view) in a SwipeRefreshLayout
 * (R.id.refresh_layout; a layout without those ids gets its first RecyclerView and
 * SwipeRefreshLayout), pull-to-refresh calling presenter.doRefresh(), the loading spinner, and
 * the "no more" end item. oldItems are the items on screen; canLoadMore tells whether the next
 * page may be asked for.
 */
public abstract class BaseListFragment<T extends IBasePresenter> extends BaseFragment<T>
        implements IBaseListView<T>, SwipeRefreshLayout.OnRefreshListener {

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected MultiTypeAdapter adapter = new MultiTypeAdapter();
    protected Items oldItems = new Items();
    protected boolean canLoadMore = false;

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        if (recyclerView == null) recyclerView = findFirst(view, RecyclerView.class);
        swipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        if (swipeRefreshLayout == null) swipeRefreshLayout = findFirst(view, SwipeRefreshLayout.class);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V findFirst(View view, Class<V> type) {
        if (type.isInstance(view)) return (V) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = findFirst(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    public void onShowLoading() {
        if (swipeRefreshLayout != null) swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
    }

    @Override
    public void onHideLoading() {
        if (swipeRefreshLayout != null) swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
    }

    @Override
    public void showMsg(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A network error empties the list and stops paging.
     */
    @Override
    public void onShowNetError() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
            adapter.setItems(new Items());
            adapter.notifyDataSetChanged();
            canLoadMore = false;
        });
    }

    /**
     * Replaces the last item (the loading footer) with the end item, or shows the end item alone
     * on an empty list, and stops paging.
     */
    @Override
    public void onShowNoMore() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            if (oldItems.size() > 0) {
                Items newItems = new Items(oldItems);
                newItems.remove(newItems.size() - 1);
                newItems.add(new LoadingEndBean());
                adapter.setItems(newItems);
            } else {
                oldItems.add(new LoadingEndBean());
                adapter.setItems(oldItems);
            }
            adapter.notifyDataSetChanged();
            canLoadMore = false;
        });
    }

    /**
     * Refreshes when the top of the list is in view; otherwise scrolls back to the top first.
     */
    @Override
    public void onRefresh() {
        RecyclerView.LayoutManager lm = recyclerView == null ? null : recyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager) || ((LinearLayoutManager) lm).findFirstVisibleItemPosition() <= 0) {
            if (presenter != null) presenter.doRefresh();
            return;
        }
        recyclerView.scrollToPosition(5);
        recyclerView.smoothScrollToPosition(0);
        onHideLoading();
    }
}
