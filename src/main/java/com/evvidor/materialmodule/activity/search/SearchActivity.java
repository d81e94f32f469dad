/*
 * Runs a search screen with a toolbar search box, a tag cloud of past keywords and a result area.
 * History is read from SearchHistoryDao on an IO thread and rendered on the main thread. Emptying
 * the query reloads history and hides results. Submitting, either from the keyboard action or by
 * tapping a history tag, hides the keyboard, replaces the result fragment for that keyword and
 * records the keyword on a background thread. The folderSearch, fileType and path intent extras go
 * unchanged into every result fragment.
 */
package com.evvidor.materialmodule.activity.search;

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

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.LogUtils;
import com.evvidor.commonlib.widget.CSearchView;
import com.evvidor.materialmodule.R;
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

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private CSearchView searchView;
    private LinearLayout resultLayout;
    /**
     * Shown only by the adapter that setHisAdapter builds, and inflated items use it as their
     * layout parent.
     */
    TagFlowLayout flowlayout;
    LayoutInflater mInflater;
    /**
     * Rebuilt from scratch on every setHisAdapter call rather than notified of changes.
     */
    TagAdapter mAdapter;
    /**
     * Shared by main-thread code, the IO scheduler and a raw background thread in exeSearch.
     */
    private SearchHistoryDao searchHistoryDao = new SearchHistoryDao();
    private String folderSearch;
    /**
     * Overwritten in initView from the intent, so "0" lasts only until then; getStringExtra yields
     * null when the extra is absent.
     */
    private String fileType = "0";
    /**
     * Also replaced by the intent extra in initView, which is null if the extra is missing.
     */
    private String path = "/";
    //history keyword list
    List<SearchHistoryBean> searChList = new ArrayList<>();

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Must run before getSearchHistory, whose main-thread callback calls setHisAdapter and
        // needs flowlayout and mInflater already set.
        initView();
        getSearchHistory();
    }


    private void initView() {
        //初始化标题栏
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Removes the toolbar's default start and end content insets so the search view can span
        // the full width.
        toolbar.setContentInsetsAbsolute(0, 0);
        initToolBar(toolbar, false, "");
        //初始化搜索框
        searchView = toolbar.findViewById(R.id.toolbar_search);
        initSearchView();
        //init clear history button
        ImageView clear = (ImageView) findViewById(R.id.tv_clear);
        clear.setOnClickListener(this);
        //init result layout
        resultLayout = findViewById(R.id.result_layout);
        //init history
        flowlayout = (TagFlowLayout) findViewById(R.id.flowlayout);
        mInflater = LayoutInflater.from(this);
        // These three values are passed as-is to SearchTempFragment.newInstance each time a search
        // runs.
        folderSearch = getIntent().getStringExtra("folderSearch");
        fileType = getIntent().getStringExtra("fileType");
        path = getIntent().getStringExtra("path");
        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Indexes searChList, which works only because the adapter was built from that
                // same list; getSearchHistory replaces both together.
                String keyWord = searChList.get(position).getKeyWord();
                searchView.clearFocus();
                // The query has to be set first because exeSearch reads the keyword back from the
                // search view, not from a parameter.
                searchView.setQuery(keyWord, true);
                exeSearch();

                return false;
            }
        });
        // Installs an adapter over the still-empty list so the layout has one before the
        // asynchronous history load finishes.
        setHisAdapter(searChList);

    }

    public void setHisAdapter(List<SearchHistoryBean> list) {

        mAdapter = new TagAdapter<SearchHistoryBean>(list) {
            @Override
            public View getView(FlowLayout parent, int position, SearchHistoryBean t) {
                // Inflated with attachToRoot false so the flow layout parent supplies layout
                // params while the tag layout adds the view itself.
                TextView tv = (TextView) mInflater.inflate(R.layout.search_item_tv,
                        flowlayout, false);
                tv.setText(t.getKeyWord());
                return tv;
            }
        };
        flowlayout.setAdapter(mAdapter);
    }

    /**
     * 初始化搜索框,设置监听
     */
    private void initSearchView() {
        searchView.setOnQueryTextListener(new CSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the OnSubmitListener registered below,
                // which is what starts the search.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                //实时输入
                search(newText);
                return true;
            }
        });
        //监听关闭按钮的操作
        searchView.setOnCloseListener(new CSearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search box leaves the whole screen.
                finish();
                return true;
            }
        });
        searchView.setOnSubmitListener(new CSearchView.OnSubmitListener() {
            @Override
            public boolean onSubmit(TextView v, int actionId, KeyEvent event) {
                exeSearch();
                return true;
            }
        });
    }

    private void exeSearch() {
        // Posted to the UI thread because it reads and changes views; callers include the tag
        // click and the keyboard submit callbacks.
        runOnUiThread(() -> {
            String keyword = searchView.getmUserQuery().toString();
            searchView.updateCloseButton();
            searchView.clearFocus();
            Log.i("TAG", "onSubmit: " + keyword);
            // A blank query does nothing: no results are shown and no history entry is written.
            if (!TextUtils.isEmpty(keyword)) {
                LogUtils.d("accept ----> searchViewQueryTextEvent.isSubmitted() keyword = " + keyword);
                hideInputMethod();
                // Results are shown before the history write starts, so the search does not wait
                // on the database.
                initSearchLayout(keyword);
                //start thread
                new Thread(() -> {
                    // An existing keyword is updated, not added again, so each keyword appears
                    // once in history.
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
     * An empty keyword reloads history and hides results. Any other text also hides results, so
     * results show only after an explicit submit.
     */
    void search(String keyword) {
        LogUtils.d("accept ----> keyword = " + keyword);
        if (TextUtils.isEmpty(keyword)) {
            LogUtils.d("accept ----> SearchActivity.this.getSearchHistory();");
            getSearchHistory();
            if (resultLayout.getVisibility() != View.GONE) {
                resultLayout.setVisibility(View.GONE);
            }
        } else {
            LogUtils.d("accept ----> resultLayout.setVisibility(View.GONE);");
            resultLayout.setVisibility(View.GONE);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);

    }


    /**
     * replace keeps a single result fragment in the container, so each new search discards the
     * previous one.
     */
    private void initSearchLayout(String keyword) {
        resultLayout.setVisibility(View.VISIBLE);

        SearchTempFragment searchFragment = SearchTempFragment.newInstance(keyword, "browse_type_folder_choose", fileType, path, folderSearch);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_toolbar_container, searchFragment)
                .commit();
    }

    /**
     * Reads the full history on the IO scheduler and delivers it once on the main thread.
     * bindAutoDispose ties the subscription to the activity's lifecycle.
     */
    private void getSearchHistory() {
        Observable.create(new ObservableOnSubscribe<List<SearchHistoryBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchHistoryBean>> emitter) throws Exception {
                List<SearchHistoryBean> list = searchHistoryDao.queryAll();
                emitter.onNext(list);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<List<SearchHistoryBean>>() {
                    @Override
                    public void accept(List<SearchHistoryBean> searChList) throws Exception {
                        // Swaps the field before rebuilding the adapter, keeping tag positions and
                        // searChList indices aligned for onTagClick.
                        SearchActivity.this.searChList = searChList;
                        setHisAdapter(searChList);
                    }
                }, ErrorAction.error());

    }

    @Override
    public void onClick(View v) {
        // The clear-history button is the only view this listener handles.
        if (v.getId() == R.id.tv_clear) {
            new AlertDialog.Builder(SearchActivity.this, R.style.DialogStyle)
                    .setMessage("是否删除所有搜索历史记录?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //delete all start
                            Observable.create(new ObservableOnSubscribe<String>() {

                                @Override
                                public void subscribe(ObservableEmitter<String> e) throws Exception {
                                    // Deletion runs on the IO scheduler; the emitted string only
                                    // signals the main thread that it is done.
                                    searchHistoryDao.deleteAll();
                                    e.onNext("delete over");
                                }
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .as(bindAutoDispose())
                                    .subscribe(new Consumer<String>() {
                                        @Override
                                        public void accept(String result) throws Exception {
                                            // Reloading after the delete shows the now-empty tag
                                            // cloud, and only then is the dialog dismissed.
                                            SearchActivity.this.getSearchHistory();
                                            dialog.dismiss();
                                        }
                                    }, ErrorAction.error());//delete all end
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
        // Drops focus from the search box whenever the activity leaves the foreground.
        searchView.clearFocus();
    }


    @Override
    public void onBackPressed() {
        // With results visible, back clears the query without submitting and hides the results. A
        // second back then finishes the activity.
        if (resultLayout.getVisibility() != View.GONE) {
            searchView.setQuery("", false);
            searchView.clearFocus();
            resultLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }
}
