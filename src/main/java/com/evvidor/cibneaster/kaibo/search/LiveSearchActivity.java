/*
 * Runs a search screen that shows saved keywords as tags in a flow layout and, once a keyword is
 * submitted, shows a result fragment in place of the history. The search_type intent extra chooses
 * which fragment is built on the first search, and later searches hand the new keyword to that
 * same fragment. A keyword arrives either by submitting typed text or by tapping a history tag,
 * and both paths end in exeSearch, which also records the keyword through SearchHistoryDao on a
 * background thread. History is read and cleared through RxJava chains that do the database work
 * on the io scheduler and update the views on the main thread.
 */
package com.evvidor.cibneaster.kaibo.search;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.kaibo.homedetail.LiveDetailViewFragment;
import com.evvidor.cibneaster.kaibo.homedetail.MyLiveDetailFragment;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.interfaces.KeywordUpdateFrag;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.LogUtils;
import com.evvidor.commonlib.widget.CSearchView;
import com.evvidor.materialmodule.bean.SearchHistoryBean;
import com.evvidor.materialmodule.database.dao.SearchHistoryDao;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/MainModule/LiveSearchActivity")
public class LiveSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * initSearchLayout compares searchType against these values. 0 and 2 build
     * MyLiveDetailFragment with a first argument of 0 and 1 respectively, and 1 builds
     * LiveDetailViewFragment with the mediaid extra.
     */
    public static int SEARCH_TYPE_0 = 0;
    public static int SEARCH_TYPE_1 = 1;
    public static int SEARCH_TYPE_2 = 2;
    /**
     * Set from the search_type intent extra in initView; it falls back to SEARCH_TYPE_0 when the
     * extra is absent.
     */
    private int searchType = SEARCH_TYPE_0;
    private TagFlowLayout flowlayout;
    /**
     * Holds the current history entries. onTagClick indexes this list by tag position, so it must
     * be the same list the tag adapter was built from.
     */
    List<SearchHistoryBean> searChList = new ArrayList<>();
    private CSearchView searchView;
    private LinearLayout resultLayout;
    /**
     * Created on the first search and reused afterwards. It is cast to Fragment when added, so
     * every implementation used here must also be a Fragment.
     */
    private KeywordUpdateFrag keywordUpdateFrag;
    TagAdapter mAdapter;
    LayoutInflater mInflater;
    private SearchHistoryDao searchHistoryDao = new SearchHistoryDao();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        // History loads asynchronously; until it arrives, the tag layout shows the empty list
        // bound in initView.
        getSearchHistory();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        initToolBar(toolbar, false, "");
        searchView = toolbar.findViewById(R.id.toolbar_search);
        initSearchView();
        ((ImageView) findViewById(R.id.tv_clear)).setOnClickListener(this);
        resultLayout = findViewById(R.id.result_layout);
        flowlayout = findViewById(R.id.flowlayout);
        mInflater = LayoutInflater.from(this);
        searchType = getIntent().getIntExtra("search_type", 0);
        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position comes from the adapter built over searChList, so both must refer to
                // the same list instance.
                String keyWord = searChList.get(position).getKeyWord();
                searchView.clearFocus();;
                // The query is set before exeSearch because exeSearch reads the keyword back from
                // the search view instead of taking it as an argument.
                searchView.setQuery(keyWord, true);
                exeSearch();
                return false;
            }
        });
        // Binds the tags to the initial empty list so the layout has an adapter before
        // getSearchHistory replaces it.
        setHisAdapter(this.searChList);

    }

    /**
     * Builds a new adapter on each call instead of updating the old one. Each tag is a TextView
     * inflated from search_item_tv that shows the entry's keyword.
     */
    public void setHisAdapter(List<SearchHistoryBean> list) {
        mAdapter = new TagAdapter<SearchHistoryBean>(list) {
            @Override
            public View getView(FlowLayout parent, int position, SearchHistoryBean translation) {
                TextView tv = (TextView) mInflater.inflate(R.layout.search_item_tv, flowlayout, false);
                tv.setText(translation.getKeyWord());
                return tv;
            }
        };
        flowlayout.setAdapter(mAdapter);
    }

    private void initSearchView() {
        this.searchView.setOnQueryTextListener(new CSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String userQuery) {
                // Every text change goes through search, which hides the results and, for empty
                // text, reloads the history.
                search(userQuery);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String userQuery) {
                return false;
            }
        });
        this.searchView.setOnCloseListener(new CSearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search view finishes the whole activity.
                finish();
                return true;
            }
        });
        this.searchView.setOnSubmitListener(new CSearchView.OnSubmitListener() {
            @Override
            public boolean onSubmit(TextView v, int actionId, KeyEvent keyEvent) {
                exeSearch();
                return true;
            }
        });
    }

    private void exeSearch() {
        // Runs on the UI thread because the block reads and changes views and may be reached from
        // listener callbacks.
        this.runOnUiThread(() -> {
            String keyword = searchView.getmUserQuery().toString();
            searchView.updateCloseButton();
            searchView.clearFocus();
            Log.i("TAG", "onSubmit: " + keyword);
            // For an empty keyword only the close button and focus are updated; no search runs and
            // no history is written.
            if (!TextUtils.isEmpty(keyword)) {
                LogUtils.d("accept ----> searchViewQueryTextEvent.isSubmitted() keyword = " + keyword);
                hideInputMethod();
                initSearchLayout(keyword);
                // The history write runs on a plain thread off the UI thread. An existing keyword
                // is updated and a new one is added, so each keyword keeps a single entry. The tag
                // list is not refreshed here; it reloads when the query text becomes empty.
                new Thread(()->
                {
                    if (searchHistoryDao.queryisExist(keyword)) {
                        searchHistoryDao.update(keyword);
                    } else {
                        searchHistoryDao.add(keyword);
                    }
                }).start();
            }
        });
    }

    /**
     * Called on each text change. Non-empty text hides the results until the next submit. Empty
     * text reloads the history and also hides the results, which returns the screen to the history
     * view.
     */
    void search(String keyword) {
        LogUtils.d("accept ----> keyword = " + keyword);
        if (!TextUtils.isEmpty(keyword)) {
            LogUtils.d("accept ----> resultLayout.setVisibility(View.GONE);");
            resultLayout.setVisibility(View.GONE);
        } else {
            LogUtils.d("accept ----> SearchActivity.this.getSearchHistory();");
            getSearchHistory();
            if (resultLayout.getVisibility() != View.GONE)
                resultLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The first call builds the fragment for searchType with the keyword and places it in
     * activity_toolbar_container. Later calls only pass the new keyword through updateKeyword. For
     * example, search_type 1 with a mediaid extra builds
     * LiveDetailViewFragment.newInstance(mediaid, keyword).
     */
    private void initSearchLayout(String keyword) {
        resultLayout.setVisibility(View.VISIBLE);
        String mediaid = getIntent().getStringExtra("mediaid");
        if (keywordUpdateFrag == null) {
            if (searchType == SEARCH_TYPE_0) {
                keywordUpdateFrag = MyLiveDetailFragment.newInstance(0, keyword);
            } else if (searchType == SEARCH_TYPE_1) {
                keywordUpdateFrag = LiveDetailViewFragment.newInstance(mediaid, keyword);
            } else if (searchType == SEARCH_TYPE_2) {
                keywordUpdateFrag = MyLiveDetailFragment.newInstance(1, keyword);
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_toolbar_container, (Fragment) keywordUpdateFrag).commit();
            // Returns here so a freshly created fragment is not sent the keyword it was just
            // created with.
            return;
        }
        keywordUpdateFrag.updateKeyword(keyword);
    }

    /**
     * Queries all history on the io scheduler and emits it once. On the main thread it swaps
     * searChList and rebuilds the tag adapter, so the click lookup and the shown tags stay in
     * step. Errors go to ErrorAction.error().
     */
    private void getSearchHistory() {
        Observable.create(new ObservableOnSubscribe<List<SearchHistoryBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchHistoryBean>> emitter) throws Exception {
                emitter.onNext(searchHistoryDao.queryAll());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.bindAutoDispose())
                .subscribe(new Consumer<List<SearchHistoryBean>>() {
                    @Override
                    public void accept(List<SearchHistoryBean> search) throws Exception {
                        searChList = search;
                        setHisAdapter(searChList);
                    }
                }, ErrorAction.error());

    }


    @Override
    public void onClick(View view) {
        // Only the clear icon is handled here; it asks for confirmation before deleting all
        // history.
        if (view.getId() == R.id.tv_clear) {
            new AlertDialog.Builder(this, R.style.DialogStyle)
                    .setMessage("是否删除所有搜索历史记录?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            Observable.create(new ObservableOnSubscribe<String>() {
                                @Override
                                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                    // Deletion runs on the io scheduler. The emitted string only
                                    // signals completion, so the main-thread consumer can reload
                                    // the now empty history and close the dialog.
                                    searchHistoryDao.deleteAll();
                                    emitter.onNext("delete over");
                                }
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .as(bindAutoDispose())
                                    .subscribe(new Consumer<String>() {
                                        @Override
                                        public void accept(String s) throws Exception {
                                            getSearchHistory();
                                            dialog.dismiss();
                                        }
                                    }, ErrorAction.error());

                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        searchView.clearFocus();
    }

    @Override
    public void onBackPressed() {
        // Back from the results view clears the query and returns to the history; back from the
        // history finishes the activity.
        if (resultLayout.getVisibility() != View.GONE) {
            searchView.setQuery("",false);
            searchView.clearFocus();;
            resultLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }
}
