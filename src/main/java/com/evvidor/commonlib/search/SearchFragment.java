/*
 * Shows search results grouped by module in a RecyclerView. search clears the list and hands the
 * query to a SearchViewModel. Its LiveData delivers one SearchResult per module to onResult, which
 * replaces that module's entry and re-sorts by priority. updateData feeds rows from modules that
 * answer later through the same path. The adapter flattens results into Row objects on each
 * getItemCount: an optional heading, the items, and for a collapsed module a "more" row. The
 * expanded list decides which modules show all their items. Settings made before the view exists
 * are kept in fields and applied in onCreateView.
 */
package com.evvidor.commonlib.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.search.viewHolder.CategoryViewHolder;
import com.evvidor.commonlib.search.viewHolder.ExpandViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The results of a search screen: for each module that found something, in order of priority,
 * its heading and its rows (a module that is not expandable shows its first
 * {@link #COLLAPSED_COUNT} rows and a "more" row that opens the rest). Searching runs in a
 * SearchViewModel; modules that answer later hand their rows in through updateData.
 */
public class SearchFragment extends Fragment {

    /**
     * Number of items a non-expandable module shows before its "more" row.
     */
    static final int COLLAPSED_COUNT = 4;
    /**
     * Negative so they cannot clash with module view types, which are layout ids.
     */
    private static final int TYPE_CATEGORY = -1;
    private static final int TYPE_EXPAND = -2;

    /**
     * Becomes true once onCreateView has built the view.
     */
    public boolean isInit;
    private int pos;
    /** Made with the fragment, so that modules can hand in rows before it is attached. */
    private final SearchViewModel searchViewModel = new SearchViewModel();
    private RecyclerView recyclerView;
    private View progressFooter;
    private TextView emptyTextView;
    /**
     * Kept so that a setProgressFooter call made before the view exists is applied in
     * onCreateView.
     */
    private int progressFooterVisibility = View.GONE;
    /**
     * 0 means no background was set; only a non-zero resource is applied to the list.
     */
    private int recyclerViewColor;
    private int titleLayoutId = R.layout.search_item_category;
    private boolean searchOpen = true;
    private String keyword;
    /**
     * One entry per module with a non-empty result, kept sorted by descending priority.
     */
    private final List<SearchResult> results = new ArrayList<>();
    /**
     * Modules whose "more" row was tapped; cleared on each new search and on reset.
     */
    private final List<SearchableModule> expanded = new ArrayList<>();
    private final ResultAdapter adapter = new ResultAdapter();

    public static SearchFragment newInstance(int pos) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        fragment.setArguments(args);
        return fragment;
    }

    public int getPos() {
        return pos;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pos = getArguments().getInt("pos");
        }
        // Observed with the fragment as owner, so results arrive only while it is started and stop
        // when it is destroyed.
        searchViewModel.getResultLiveData().observe(this, this::onResult);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment, container, false);
        recyclerView = view.findViewById(R.id.searchResultRecyclerView);
        progressFooter = view.findViewById(R.id.progressFooter);
        emptyTextView = view.findViewById(R.id.emptyTextView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Applies a footer visibility set before the view existed.
        progressFooter.setVisibility(progressFooterVisibility);
        if (recyclerViewColor != 0) {
            recyclerView.setBackgroundResource(recyclerViewColor);
        }
        isInit = true;
        return view;
    }

    /** Starts a search of the modules; the old results go. */
    public void search(String keyword, List<SearchableModule> modules) {
        this.keyword = keyword;
        // Old results and expansions are dropped before the new query starts, so rows of two
        // keywords never mix.
        results.clear();
        expanded.clear();
        adapter.notifyDataSetChanged();
        searchViewModel.search(keyword, modules);
    }

    /** Clears the results. */
    public void reset() {
        keyword = null;
        results.clear();
        expanded.clear();
        adapter.notifyDataSetChanged();
        // The empty text may not exist yet if reset is called before onCreateView.
        if (emptyTextView != null) emptyTextView.setVisibility(View.GONE);
    }

    /** Shows rows that a module found for keyword, in place of its earlier rows. */
    public void updateData(String keyword, SearchableModule module, List list) {
        updateData(keyword, module, list, false);
    }

    /**
     * Shows rows that a module found for keyword, after its earlier rows (append) or in their
     * place.
     */
    public void updateData(String keyword, SearchableModule module, List list, boolean append) {
        // A null keyword is stored as "".
        String k = keyword == null ? "" : keyword;
        this.keyword = k;
        if (append) {
            // When appending, the module's current rows come first, e.g. 3 shown plus 2 new give
            // 5. If there is no earlier entry or no new list, nothing is merged.
            SearchResult old = find(module);
            if (old != null && old.result != null && list != null) {
                List all = new ArrayList(old.result);
                all.addAll(list);
                list = all;
            }
        }
        // A null list is passed on as an empty one; searchOpen is handed to the view model with
        // the rows.
        searchViewModel.updateData(k, module, list == null ? Collections.emptyList() : list, searchOpen);
    }

    public void addSearchViewModelFlag(int flag) {
        // Stored on the view model as is; this class does not read it.
        searchViewModel.flag = flag;
    }

    public void setSearchOpen(boolean searchOpen) {
        this.searchOpen = searchOpen;
    }

    public void setProgressFooter(int visibility) {
        progressFooterVisibility = visibility;
        if (progressFooter != null) progressFooter.setVisibility(visibility);
    }

    public void setRecyclerViewColor(int colorRes) {
        recyclerViewColor = colorRes;
        if (recyclerView != null) recyclerView.setBackgroundResource(colorRes);
    }

    /** The layout of the result headings (with categoryTextView and separatorView). */
    public void addTitleLayoutID(int layoutId) {
        // Only affects headings created after the call, so set it before results arrive.
        titleLayoutId = layoutId;
    }

    /**
     * Matches by identity, not equals, so each module object has at most one entry.
     */
    private SearchResult find(SearchableModule module) {
        for (SearchResult r : results) {
            if (r.module == module) return r;
        }
        return null;
    }

    /** A module's results replace its earlier ones; null means the query found nothing. */
    private void onResult(SearchResult searchResult) {
        // A null result touches no entry; the empty text shows only if nothing is listed.
        if (searchResult == null) {
            if (results.isEmpty() && emptyTextView != null) emptyTextView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            return;
        }
        SearchResult old = find(searchResult.module);
        // The module's earlier entry always goes. An empty new result then leaves the module out
        // of the list.
        if (old != null) results.remove(old);
        if (searchResult.result != null && !searchResult.result.isEmpty()) {
            results.add(searchResult);
            // Descending priority: for a at 5 and b at 2 the comparator gives 2 - 5 = -3, so a
            // comes first. Equal priorities keep their order because the sort is stable.
            Collections.sort(results, (a, b) -> b.module.priority() - a.module.priority());
        }
        // The empty text follows whether any module has rows.
        if (emptyTextView != null) emptyTextView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /** A row of the list: a heading, a result, or the "more" row of a module. */
    private static final class Row {
        /**
         * Either TYPE_CATEGORY, TYPE_EXPAND or the module's own view type for an item.
         */
        final int type;
        final SearchResult owner;
        /**
         * The heading text for heading and "more" rows; the result object for item rows.
         */
        final Object item;

        Row(int type, SearchResult owner, Object item) {
            this.type = type;
            this.owner = owner;
            this.item = item;
        }
    }

    /**
     * Flattens results into display rows, e.g. a non-expandable module with heading "Users" and 7
     * items, not expanded, gives a heading, 4 items and a "more" row, 6 rows in all.
     */
    private List<Row> rows() {
        List<Row> rows = new ArrayList<>();
        for (SearchResult r : results) {
            String category = r.module.category();
            // No heading row for a null or empty category, but the module's items still show.
            if (category != null && !category.isEmpty()) {
                rows.add(new Row(TYPE_CATEGORY, r, category));
            }
            // All items show if the module is expandable, was expanded, or has at most
            // COLLAPSED_COUNT items; 4 items and no more never get a "more" row.
            boolean all = r.module.expandable() || expanded.contains(r.module) || r.result.size() <= COLLAPSED_COUNT;
            int n = all ? r.result.size() : COLLAPSED_COUNT;
            for (int i = 0; i < n; i++) {
                Object item = r.result.get(i);
                rows.add(new Row(r.module.getViewType(item), r, item));
            }
            if (!all) {
                rows.add(new Row(TYPE_EXPAND, r, category));
            }
        }
        return rows;
    }

    private class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Rebuilt from rows() on each getItemCount; getItemViewType and onBindViewHolder index
         * into this copy.
         */
        private List<Row> rows = new ArrayList<>();

        @Override
        public int getItemCount() {
            rows = rows();
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).type;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_CATEGORY) {
                return new CategoryViewHolder(inflater.inflate(titleLayoutId, parent, false));
            } else if (viewType == TYPE_EXPAND) {
                return new ExpandViewHolder(inflater.inflate(R.layout.search_item_expand, parent, false));
            }
            // Finds the module that owns this view type by scanning the current rows, so view
            // types must be unique across modules.
            for (Row row : rows) {
                if (row.type == viewType) {
                    return row.owner.module.onCreateViewHolder(SearchFragment.this, parent, viewType);
                }
            }
            // Reached only if no current row has this type.
            throw new IllegalStateException("no module for view type " + viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            if (row.type == TYPE_CATEGORY) {
                ((CategoryViewHolder) holder).onBind(getContext(), (String) row.item, position, keyword);
            } else if (row.type == TYPE_EXPAND) {
                ((ExpandViewHolder) holder).onBind(row.item == null ? "" : (String) row.item, position);
                // Tapping "more" records the module as expanded; the refresh then rebuilds rows
                // with all its items and no "more" row.
                holder.itemView.setOnClickListener(v -> {
                    expanded.add(row.owner.module);
                    notifyDataSetChanged();
                });
            } else {
                SearchableModule module = row.owner.module;
                // The row's own module binds it, so each module only receives its own items.
                module.onBind(SearchFragment.this, holder, row.item);
                holder.itemView.setOnClickListener(v -> {
                    // onClick runs before onResultItemClick, both with the same holder.
                    module.onClick(SearchFragment.this, holder, v, row.item);
                    module.onResultItemClick(SearchFragment.this, holder);
                });
            }
        }
    }
}
