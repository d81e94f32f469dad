/*
 * Fetches live-series search results for a keyword and feeds them to the view. doLoadData stores
 * the keyword, page and page size, calls getMediaSeriess on the io scheduler with session values
 * from SPUtil, and handles the reply on the main thread. Successful pages accumulate in childlist,
 * which is cleared first when page is "1", and the whole list goes to onSetAdapter. A reply with a
 * non-zero errcode sends filelist instead, and a network error shows the error state. doRefresh
 * empties both lists and reloads page 1 with a size of 50.
 */
package com.evvidor.cibneaster.kaibo.search;

import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.ResponsePageListsBean;
import com.evvidor.commonlib.bean.homelive.DetailContentBean;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播搜索
 */
public class LiveSearchPresenter implements ILiveSearchContract.Presenter {

    private ILiveSearchContract.View view;
    private String keyword = "";
    private String page = "1";
    private String pagesize = "50";
    private int search_type = 0;
    /**
     * Grows only through doSetAdapter, which a reply with a non-zero errcode calls with an empty
     * list.
     */
    private List<DetailContentBean> filelist = new ArrayList<>();
    /**
     * Search results accumulated across pages; this is the list sent to the view after each
     * successful reply.
     */
    private List<DetailSeriesItem> childlist = new ArrayList<>();

    public LiveSearchPresenter(ILiveSearchContract.View view) {
        this.view = view;
    }

    @Override
    public void doLoadData(String... params) {
        // Expects at least three params in the order keyword, page and page size; fewer throws
        // ArrayIndexOutOfBoundsException.
        this.keyword = params[0];
        this.page = params[1];
        this.pagesize = params[2];
        KaiBoAPI loginApi = RetrofitFactory.getRetrofit().create(KaiBoAPI.class);
        loginApi.getMediaSeriess(SPUtil.getInstance().getToken(), SPUtil.getInstance().getCorpid(), SPUtil.getInstance().getSubid(), SPUtil.getInstance().getTid() + "", SPUtil.getInstance().getUid() + "", 1006593, keyword, page, pagesize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponsePageListsBean<DetailSeriesItem>>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponsePageListsBean<DetailSeriesItem>> responseBeanCorpBaseResponseBean) throws Exception {
                        if (responseBeanCorpBaseResponseBean.getErrcode() == 0) {
                            List<DetailSeriesItem> homelivebeans = responseBeanCorpBaseResponseBean.getData().getList();
                            // The page is compared as a string, so only a page of exactly "1"
                            // resets the results. A page of "2", for example, appends to the items
                            // from page 1.
                            if ("1".equals(page)) {
                                childlist.clear();
                            }
                            childDoSetAdapter(homelivebeans);
                            // Each successful reply ends by hiding the loading state and showing
                            // the no-more state.
                            doShowNoMore();
                            return;
                        }
                        // Appending an empty list leaves filelist unchanged, so the view gets
                        // whatever filelist already holds, which the fragment renders as the empty
                        // marker when it is empty.
                        doSetAdapter(new ArrayList<>());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        doShowNetError();
                        ErrorAction.print(throwable);
                    }
                });
    }

    @Override
    public void doShowNoMore() {
        this.view.onHideLoading();
        this.view.onShowNoMore();
    }

    @Override
    public void doSetAdapter(List<DetailContentBean> list) {
        // Appends rather than replaces. filelist is cleared only in doRefresh; childlist is also
        // cleared when a search for page 1 returns, so a new search replaces the old results.
        this.filelist.addAll(list);
        this.view.onSetAdapter(this.filelist);
        this.view.onHideLoading();
    }

    public void childDoSetAdapter(List<DetailSeriesItem> list) {
        this.childlist.addAll(list);
        this.view.onSetAdapter(this.childlist);
        this.view.onHideLoading();
    }

    @Override
    public void doLoadMoreData() {
    }

    @Override
    public void doRefresh() {
        if (this.filelist.size() != 0) {
            this.filelist.clear();
        }
        if (this.childlist.size() != 0) {
            this.childlist.clear();
        }
        // Always reloads page 1 with a size of 50, using the last keyword searched.
        this.doLoadData(this.keyword, "1", "50");
    }

    @Override
    public void doShowNetError() {
        this.view.onHideLoading();
        this.view.onShowNetError();
    }
}
