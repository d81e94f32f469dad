/*
 * Runs keyword searches through SearchAPI on behalf of the view. doLoadData stores its six
 * parameters as state, then requests either a paged search when folderSearch is "0" or a folder
 * search under path. Responses arrive on the main thread and pass through doSetAdapter,
 * doShowNoMore or doShowNetError, each of which also hides the loading state. doLoadMoreData and
 * doRefresh reuse the stored parameters, so doLoadData must run first.
 */
package com.evvidor.materialmodule.activity.search;

import com.evvidor.commonlib.base.bean.SearchBaseBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.materialmodule.api.SearchAPI;
import com.evvidor.materialmodule.bean.SearchCloudFileBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Accumulates result pages in filelist and hands the whole list to the view on every load.
 * doRefresh and any load of page "1" clear it.
 */
public class SearchPresenter implements ISearchContract.Presenter {
    private ISearchContract.View view;
    private String keyword = "";
    /**
     * Page number kept as a string. doLoadMoreData parses it, so it must hold a number, which only
     * doLoadData sets.
     */
    private String startnum = "";
    /**
     * Page size as a string, parsed again in the success handler to detect a short last page.
     */
    private String pagenum = "30";
    private String  fileType = "0";
    private String path = "/";
    /**
     * Null until doLoadData runs, and it must then be non-null because doLoadData calls equals on
     * it.
     */
    private String folderSearch;
    private List<SearchCloudFileBean> filelist = new ArrayList<>();

    public SearchPresenter(ISearchContract.View view) {
        this.view = view;

    }



    @Override
    public void doLoadData(String... param) {
        // param needs at least six entries in this order: keyword, startnum, pagenum, fileType,
        // path, folderSearch. Fewer throws ArrayIndexOutOfBoundsException.
        keyword = param[0];
        // Saved so a failed load-more can roll the page number back and the next load-more retries
        // the same page.
        final String prevStartnum = startnum;
        startnum = param[1];
        pagenum = param[2];
        fileType = param[3];
        path = param[4];
        folderSearch = param[5];
        // Page "1" starts a new result set, so earlier pages are discarded before the response is
        // appended.
        if ("1".equals(startnum)) {
            filelist.clear();
        }

        if (folderSearch.equals("0")) {
            // The SPUtil values have "" appended to turn them into the string arguments the API
            // takes.
            RetrofitFactory.getRetrofit().create(SearchAPI.class)
                    .search("search", SPUtil.getInstance().getCorpid()+"", SPUtil.getInstance().getSubid()+"",
                            SPUtil.getInstance().getUid()+"", keyword,startnum,pagenum,fileType,
                            SPUtil.getInstance().getUserAdmin(),SPUtil.getInstance().getGroupIds())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(view.bindAutoDispose())
                    .subscribe(new Consumer<SearchBaseBean<List<SearchCloudFileBean>>>() {
                        @Override
                        public void accept(SearchBaseBean<List<SearchCloudFileBean>> listSearchBaseBean) throws Exception {
                            if (listSearchBaseBean.getCode() == 200) {
                                List<SearchCloudFileBean> filelist = listSearchBaseBean.getData();
                                doSetAdapter(filelist);
                                // A short page means the end. With pagenum "30", a page of 12
                                // items shows no more; a full page of 30 leaves load-more
                                // possible.
                                if (filelist.size() < Integer.parseInt(pagenum)) {
                                    doShowNoMore();
                                }
                            } else {
                                // A non-200 code appends nothing, so the view receives the already
                                // collected list again and loading is hidden.
                                doSetAdapter(new ArrayList<SearchCloudFileBean>());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Only pages after the first roll back. If "2" becomes "3" and the
                            // request fails, startnum returns to "2", and the next load-more asks
                            // for "3" again.
                            if (!"1".equals(param[1])) {
                                startnum = prevStartnum;
                            }
                            doShowNetError();
                            ErrorAction.print(throwable);
                        }
                    });
        }else {
            // Folder search ignores startnum and pagenum, so one response is shown whole and
            // followed by no-more. Its error handler does no rollback.
            RetrofitFactory.getRetrofit().create(SearchAPI.class)
                    .searchFolder("search", SPUtil.getInstance().getCorpid() + "", SPUtil.getInstance().getSubid() + "",
                            SPUtil.getInstance().getUid() + "", keyword, path,"1","3")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(view.bindAutoDispose())
                    .subscribe(new Consumer<SearchBaseBean<List<SearchCloudFileBean>>>() {
                        @Override
                        public void accept(SearchBaseBean<List<SearchCloudFileBean>> folderSearchBean) throws Exception {
                            if (folderSearchBean.getCode() == 200) {
                                List<SearchCloudFileBean> filelist = folderSearchBean.getData();
                                doSetAdapter(filelist);
                                doShowNoMore();
                            } else {
                                doSetAdapter(new ArrayList<SearchCloudFileBean>());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            doShowNetError();
                            ErrorAction.print(throwable);
                        }
                    });
        }

    }

    @Override
    public void doLoadMoreData() {
        // Requests the next page from the stored state. For example, startnum "2" becomes "3"; an
        // empty startnum throws NumberFormatException.
        doLoadData(keyword,""+(Integer.parseInt(startnum)+1),pagenum,fileType,path,folderSearch);
    }

    @Override
    public void doShowNoMore() {
        view.onHideLoading();
        view.onShowNoMore();
    }

    @Override
    public void doSetAdapter(List<SearchCloudFileBean> filelist) {

        // Appends rather than replaces, so the view always receives every page loaded since
        // page "1" was last loaded.
        this.filelist.addAll(filelist);
        // Passes the presenter's own accumulating list each time, not a separate list per page.
        view.onSetAdapter(this.filelist);
        view.onHideLoading();
    }

    @Override
    public void doRefresh() {
        if(filelist.size() != 0){
            filelist.clear();
        }
        // Reloads page "1" with the stored parameters, so it also depends on an earlier
        // doLoadData.
        doLoadData(keyword,"1",pagenum,fileType,path,folderSearch);
    }

    @Override
    public void doShowNetError() {
        view.onHideLoading();
        view.onShowNetError();
    }
}
