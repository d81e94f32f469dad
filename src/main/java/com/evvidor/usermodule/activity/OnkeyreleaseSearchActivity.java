/*
 * Provides the base activity for search screens that drive a shared SearchFragment through a list
 * of SearchableModule. onCreate hides the keyboard, finds the search view and styles it, then asks
 * the subclass to fill the module list. Typing in the search view calls search, which either runs
 * every module or resets the fragment. The style setters store their values and also apply them
 * right away when the view exists. Subclasses must set searchFragment through addFragment before
 * searching or updating data.
 */
package com.evvidor.usermodule.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.evvidor.commonlib.base.module.BaseMvpActivity;
import com.evvidor.commonlib.base.module.BasePresenter;
import com.evvidor.commonlib.base.module.IView;
import com.evvidor.commonlib.search.SearchFragment;
import com.evvidor.commonlib.search.SearchableModule;
import com.evvidor.commonlib.widget.CSearchView;
import com.evvidor.usermodule.R;

import java.util.ArrayList;
import java.util.List;

public abstract  class OnkeyreleaseSearchActivity<P extends BasePresenter<V>,V extends IView>
        extends BaseMvpActivity<P,V> {
    /**
     * Filled once by the subclass in initSearchModule. Every query is run against this same list.
     */
    private List<SearchableModule> modules = new ArrayList<>();
    protected CSearchView searchView;
    /**
     * The fragment that currently receives queries and results. It is replaced whenever
     * addFragment is called.
     */
    public SearchFragment searchFragment;
    /**
     * Stored style values. initSearchView uses them only if they were set before the view was
     * found; a value of 0 means none.
     */
    private int searchViewbg;
    private int searchViewQuanbg;
    private String searchHint;
    private String cancelButtonName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard from opening by itself when the screen starts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
        // The view comes first, so the search view already exists when subclasses add their
        // modules.
        initData();
    }

    protected void initView() {
        searchView = findViewById(R.id.layout_search);
        if (searchView != null) {
            initSearchView();
        }
    }

    private void initData() {
        initSearchModule(modules);
    }

    public void initialKeyword() {
        String keyword = getIntent().getStringExtra("keyword");
        // The query is set only when the launching intent carries a non-empty "keyword" extra.
        if (!TextUtils.isEmpty(keyword)) {
            searchView.setQuery(keyword, true);
        }
    }

    private void initSearchView() {
        if(searchViewbg > 0) {
            searchView.setBackgroundResource(searchViewbg);
        }
        if(searchViewQuanbg > 0) {
            searchView.setSearchQuanBG(searchViewQuanbg);
        }
        if(searchHint != null) {
            searchView.setSearchHint(searchHint);
        }
        if(cancelButtonName != null) {
            searchView.setCancelButtonName(cancelButtonName);
        }
        searchView.setOnQueryTextListener(new CSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Search runs on every text change, not on submit. onQueryTextSubmit returns
                // false, so submit falls through to the search view's default handling.
                search(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        searchView.setOnCloseListener(new CSearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Subclasses can override onCloseSearch and return true to keep the screen open.
                // By default, closing the search finishes the activity.
                if(onCloseSearch()) {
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

    void search(String search) {
        // A non-empty query goes to every module. Empty text, for example after clearing the box,
        // resets the fragment instead of searching.
        if (!TextUtils.isEmpty(search)) {
            searchFragment.search(search, modules);
        } else {
            searchFragment.reset();
        }
    }

    public void updateData(String search, SearchableModule module, List data, boolean append) {
        searchFragment.updateData(search, module, data, append);
    }

    public void addSearchViewModelFlag(int flag) {
        searchFragment.addSearchViewModelFlag(flag);
    }

    protected abstract void initSearchModule(List<SearchableModule> modules);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideInputMethod();
        return super.onTouchEvent(event);
    }

    /**
     * 隐藏输入法
     */
    @Override
    protected void hideInputMethod() {

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        View view = getCurrentFocus();

        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (view != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setSearchBG(int resid) {
        if(searchView != null) {
            searchView.setSearchBG(resid);
        }
        // Stored even when the view is missing, so initSearchView can apply it later.
        searchViewbg = resid;
    }

    public void setSearchQuanBG(int resid) {
        if(searchView != null) {
            searchView.setSearchQuanBG(resid);
        }
        searchViewQuanbg = resid;
    }

    public void setSearchHint(String hint) {
        searchHint = hint;
        if(searchView != null) {
            searchView.setSearchHint(hint);
        }
    }

    public void setCancelButtonName(String buttonName) {
        cancelButtonName = buttonName;
        if(searchView != null) {
            searchView.setCancelButtonName(cancelButtonName);
        }
        // The label "搜索" (search) also sets the fragment's search-open flag to false. This only
        // happens when a fragment is already attached.
        if(searchFragment != null && buttonName.equals("搜索")) {
            searchFragment.setSearchOpen(false);
        }
    }

    public void setRecyclerViewColor(int colorID) {
        if(searchFragment != null) {
            searchFragment.setRecyclerViewColor(colorID);
        }
    }

    public boolean searchFragmentIsInit() {
       // Returns true only if the fragment was already marked. A first call marks it and returns
       // false, and with no fragment it always returns false.
       if(searchFragment != null) {
           if(searchFragment.isInit) {
               return true;
           }
           searchFragment.isInit = true;
       }
       return false;
    }

    protected void addFragment(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }
}
