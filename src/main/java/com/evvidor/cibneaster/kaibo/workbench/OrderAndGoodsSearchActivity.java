/*
 * Search screen for orders or goods, chosen by the "search_type" intent extra, that shows past
 * keywords as tappable tags. Typing hides the results and clearing the text reloads the history.
 * Submitting, or tapping a tag, runs exeSearch, which shows a result list fragment for the query
 * and records the keyword in the history store on a background thread. History reads and the
 * clear-all delete run on the io scheduler and return to the main thread, where searChList and the
 * tag adapter are replaced together. Back closes a visible result view before leaving the screen.
 */
package com.evvidor.cibneaster.kaibo.workbench;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.kaibo.workbench.goods.GoodsListFragment;
import com.evvidor.cibneaster.kaibo.workbench.order.OrderListFragment;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.base.module.BaseListFragment;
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

@Route(path = "/MainModule/OrderAndGoodsSearchActivity")
public class OrderAndGoodsSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values of the "search_type" extra that initSearchLayout maps to the order and goods list
     * fragments.
     */
    public static int SEARCH_TYPE_0_ORDER = 0, SEARCH_TYPE_1_GOODS = 1;
    private LinearLayout resultLayout;
    private CSearchView searchView;

    private KeywordUpdateFrag keywordUpdateFrag;

    private TagFlowLayout flowlayout;
    LayoutInflater mInflater;
    TagAdapter mAdapter;

    /**
     * Backing list for the tag adapter; tag clicks index into it, so it must be the same list the
     * adapter was built from.
     */
    List<SearchHistoryBean> searChList = new ArrayList<>();
    private SearchHistoryDao searchHistoryDao = new SearchHistoryDao();
    private int searchType = SEARCH_TYPE_0_ORDER;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_order_and_goods);
        // initView must run first, because the history callback uses flowlayout and mInflater,
        // which it sets up.
        initView();
        getSearchHistory();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        initToolBar(toolbar, false, "");
        searchView = toolbar.findViewById(R.id.toolbar_search);
        initSearchView();
        findViewById(R.id.tv_clear).setOnClickListener(this);
        resultLayout = findViewById(R.id.result_layout);
        flowlayout = findViewById(R.id.flowlayout);
        mInflater = LayoutInflater.from(this);
        // Read before any search can run, since initSearchLayout uses it to pick the fragment; it
        // defaults to order search.
        searchType = getIntent().getIntExtra("search_type", SEARCH_TYPE_0_ORDER);
        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // position comes from the adapter built over searChList, so it indexes the same
                // entries.
                String keyWord = searChList.get(position).getKeyWord();
                searchView.clearFocus();
                // exeSearch is called right after the query is set, so a tapped keyword goes
                // through the same show-and-record path as a typed one.
                searchView.setQuery(keyWord, true);
                exeSearch();
                return false;
            }
        });
        // Shows an empty tag list until getSearchHistory delivers the stored keywords.
        setHisAdapter(searChList);

    }


    public void setHisAdapter(List<SearchHistoryBean> hisBeanList) {
        // Each call builds a new adapter over the given list rather than changing the old one, and
        // the layout draws from it.
        mAdapter = new TagAdapter<SearchHistoryBean>(hisBeanList) {
            @Override
            public View getView(FlowLayout parent, int position, SearchHistoryBean beanList) {
                TextView tv = (TextView) mInflater.inflate(R.layout.search_item_tv,
                        flowlayout, false);
                tv.setText(beanList.getKeyWord());
                return tv;
            }


        };
        flowlayout.setAdapter(mAdapter);
    }

    private void initSearchView() {
        searchView.setOnQueryTextListener(new CSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submission is not handled here; the submit listener below starts the search.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                search(newText);
                return true;
            }
        });

        searchView.setOnCloseListener(new CSearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search view leaves the screen entirely.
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
        // Posted to the UI thread because it reads and changes views and is reached from view
        // listeners.
        runOnUiThread(() -> {
            final String keyword = searchView.getmUserQuery().toString();
            searchView.updateCloseButton();
            searchView.clearFocus();
            Log.i("TAG", "onSubmit: " + keyword);
            // For an empty query nothing is shown or stored; only focus and the close button
            // change.
            if (!TextUtils.isEmpty(keyword)) {
                LogUtils.d("accept ----> searchViewQueryTextEvent.isSubmitted() keyword = " + keyword);
                hideInputMethod();
                initSearchLayout(keyword);
                // The database write runs on a plain background thread so the UI is not held; a
                // keyword already stored is updated rather than added.
                new Thread(() -> {
                    if (searchHistoryDao.queryisExist(keyword)) {
                        searchHistoryDao.update(keyword);
                    } else {
                        searchHistoryDao.add(keyword);
                    }
                }).start();
            }
        });
    }


    void search(String newText) {
        LogUtils.d("accept ----> keyword = " + newText);
        // Any typed text hides the old results; the search itself runs only on submit.
        if (!TextUtils.isEmpty(newText)) {
            LogUtils.d("accept ----> resultLayout.setVisibility(View.GONE);");
            resultLayout.setVisibility(View.GONE);
        } else {
            LogUtils.d("accept ----> SearchActivity.this.getSearchHistory();");
            // Clearing the box reloads the history, so it includes keywords saved by earlier
            // searches.
            getSearchHistory();
            if (resultLayout.getVisibility() != View.GONE) {
                resultLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    private void initSearchLayout(String keyword) {
        resultLayout.setVisibility(View.VISIBLE);
        BaseListFragment listFragment = null;
        if (searchType == SEARCH_TYPE_0_ORDER) {
            listFragment = OrderListFragment.newInstance(3, keyword);
        } else if (searchType == SEARCH_TYPE_1_GOODS) {
            listFragment = GoodsListFragment.newInstance(keyword);
        }
        // Each search replaces the fragment in the container, so only the latest keyword's results
        // remain.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_toolbar_container, listFragment)
                .commit();
    }


    private void getSearchHistory() {
        Observable.create(new ObservableOnSubscribe<List<SearchHistoryBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchHistoryBean>> e) throws Exception {
                // Runs on the io scheduler and emits the whole list once; the stream is bound
                // through bindAutoDispose.
                List<SearchHistoryBean> allList = searchHistoryDao.queryAll();
                e.onNext(allList);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<List<SearchHistoryBean>>() {
                    @Override
                    public void accept(List<SearchHistoryBean> searchHistoryBeanArrayList) throws Exception {
                        // List and adapter are swapped together so tag clicks keep indexing the
                        // list on screen.
                        searChList = searchHistoryBeanArrayList;
                        setHisAdapter(searChList);
                    }
                }, ErrorAction.error());
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_clear) {
            new AlertDialog.Builder(this, R.style.DialogStyle)
                    .setMessage("是否删除所有搜索历史记录?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            Observable.create(new ObservableOnSubscribe<String>() {
                                                  @Override
                                                  public void subscribe(ObservableEmitter<String> e) throws Exception {
                                                      // The delete runs on the io thread. The success
                                                      // callback then reloads the now-empty history and
                                                      // closes the dialog on the main thread. A failure
                                                      // goes to ErrorAction.error instead, and the dialog
                                                      // stays open.
                                                      searchHistoryDao.deleteAll();
                                                      e.onNext("delete over");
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
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops search focus when the screen goes to the background.
        searchView.clearFocus();
    }

    @Override
    public void onBackPressed() {
        // With results shown, the first back press clears the query and hides them; the next one
        // finishes the screen.
        if (resultLayout.getVisibility() != View.GONE) {
            searchView.setQuery("", false);
            searchView.clearFocus();
            resultLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }


}
