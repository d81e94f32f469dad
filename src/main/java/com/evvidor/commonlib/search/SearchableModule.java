package com.evvidor.commonlib.search;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One searchable source of a SearchActivity: it searches (search), names its results' heading
 * (category), makes and binds their rows, and answers clicks on them. T is the result type, VH
 * the row holder. keyword is the query in progress, set by searchInternal before search runs.
 */
public abstract class SearchableModule<T, VH extends RecyclerView.ViewHolder> {

    protected String keyword;

    public abstract VH onCreateViewHolder(Fragment fragment, ViewGroup parent, int viewType);

    public abstract void onBind(Fragment fragment, VH holder, T t);

    /** A tap on a row; nothing by default. */
    public void onClick(Fragment fragment, VH holder, View view, T t) {
    }

    public abstract void onResultItemClick(Fragment fragment, RecyclerView.ViewHolder holder);

    /** The row type (a layout id) of a result; unique to this module. */
    public abstract int getViewType(T t);

    /** Modules with a higher priority are listed first. */
    public abstract int priority();

    /** The heading of this module's results; none when empty. */
    public abstract String category();

    public abstract List<T> search(String keyword);

    /** Whether the results show all at once (true) or the first few with a "more" row (false). */
    public boolean expandable() {
        return true;
    }

    /** Runs search(keyword) with keyword remembered for binding (SearchViewModel calls this). */
    public List<T> searchInternal(String keyword) {
        this.keyword = keyword;
        return search(keyword);
    }
}
