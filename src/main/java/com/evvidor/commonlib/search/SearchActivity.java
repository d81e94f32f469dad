/*
 * Hosts a search screen: a toolbar search view whose text changes are forwarded to a
 * SearchFragment, together with the searchable modules a subclass registers in initSearchModule.
 * onCreate sets the layout, then initView builds the toolbar, the search view and the fragment,
 * and only then does initData let the subclass fill the shared modules list. An empty query resets
 * the fragment instead of searching. The hint, background and cancel-button text are kept in
 * fields and are also applied to the search view once it exists, so they take effect whether set
 * before or after initView.
 */
package com.evvidor.commonlib.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.widget.CSearchView;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchActivity extends BaseActivity {

    public SearchFragment searchFragment;

    protected CSearchView searchView;
    /**
     * The same list object is filled by the subclass and then passed to every search, so modules
     * added later are searched too.
     */
    private List<SearchableModule> modules = new ArrayList();
    private String searchHint;
    /**
     * Zero means no custom background; initSearchView applies it only when it is positive.
     */
    private int searchViewbg;
    private String cancelButtonName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentLayout());
        initView();
        initData();
    }

    protected int contentLayout() {
        return R.layout.search_portal_activity;
    }

    protected void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        initToolBar(toolbar, false, "");
        searchView = toolbar.findViewById(R.id.toolbar_search);
        initSearchView();
        searchFragment = new SearchFragment();

        FragmentManager childFragmentManager = getSupportFragmentManager();
        // commit schedules the transaction rather than running it at once, so the fragment is
        // attached a little after initView returns.
        childFragmentManager.beginTransaction().replace(com.evvidor.commonlib.R.id.containerFrameLayout, searchFragment).commit();

    }

    //从外界传进来的模块filter
    private void initData() {
        // Runs after initView, so searchFragment already exists when the subclass registers its
        // modules.
        initSearchModule(modules);
    }

    protected abstract void initSearchModule(List<SearchableModule> modules);

    /**
     * Only a non-empty "keyword" extra from the launching intent is placed into the search view,
     * and it is submitted.
     */
    public void initialKeyword() {
        String keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            searchView.setQuery(keyword, true);
        }
    }

    private void initSearchView() {
        if (searchViewbg > 0) {
            searchView.setBackgroundResource(searchViewbg);
        }
        if (searchHint != null) {
            searchView.setSearchHint(searchHint);
        }
        if (cancelButtonName != null) {
            searchView.setCancelButtonName(cancelButtonName);
        }

        searchView.setOnQueryTextListener(new CSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing special here; searching is driven entirely by text
                // changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke triggers a search, so the fragment and view model get called
                // with each partial query.
                search(newText);
                return true;
            }
        });

        searchView.setOnCloseListener(new CSearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // A subclass can return true from onCloseSearch to keep the activity open;
                // otherwise closing finishes it.
                if (onCloseSearch()) {
                    return true;
                }
                finish();
                return true;
            }
        });
    }

    protected boolean onCloseSearch() {
        return false;
    }

    /**
     * For example, "ab" searches all modules for "ab", while clearing the box to "" resets the
     * fragment.
     */
    void search(String newText) {
        if (!TextUtils.isEmpty(newText)) {
            searchFragment.search(newText, modules);
        } else {
            searchFragment.reset();
        }
    }

    public void updateData(String keyword, SearchableModule module, List list) {
        searchFragment.updateData(keyword, module, list);
    }

    public void addSearchViewModelFlag(int value) {
        searchFragment.addSearchViewModelFlag(value);
    }

    /**
     * An activity only receives touches that no view consumed, so tapping empty space hides the
     * keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideInputMethod();
        return super.onTouchEvent(event);
    }

    @Override
    protected void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (v != null && imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void setSearchBG(int drawableId) {
        if (searchView != null) {
            searchView.setSearchBG(drawableId);
        }
        this.searchViewbg = drawableId;
    }

    public void setSearchHint(String hint) {
        this.searchHint = hint;
        if (searchView != null) {
            searchView.setSearchHint(searchHint);
        }
    }

    public void setCancelButtonName(String cancelButtonName) {
        this.cancelButtonName = cancelButtonName;
        if (searchView != null) {
            searchView.setCancelButtonName(cancelButtonName);
        }
        // When the button reads "搜索", the fragment's search-open state is switched off.
        if (cancelButtonName.equals("搜索")) {
            searchFragment.setSearchOpen(false);
        }
    }

    public void setRecyclerViewColor(int _color) {
        if (searchFragment != null) {
            searchFragment.setRecyclerViewColor(_color);
        }

    }
}
