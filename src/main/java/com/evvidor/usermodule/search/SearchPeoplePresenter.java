/*
 * Runs a people search against the server and delivers the results through
 * SearchPeopleListInterface. search starts the request asynchronously and returns whatever
 * searchPeopleBeanList holds at that moment, normally the outcome of an earlier request or null,
 * not the one just started. When the new response arrives on the main thread, the list is stored
 * and passed to showSearchPeopleList with the same keyword. On an error, null is stored and passed
 * instead.
 */
package com.evvidor.usermodule.search;

import android.util.Log;

import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.usermodule.api.UserAPI;
import com.evvidor.usermodule.bean.SearchPeopleBean;
import com.evvidor.usermodule.bean.SearchPeopleDataBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SearchPeoplePresenter {
    private SearchPeopleContract.SearchPeopleListInterface searchPeopleListInterface;
    /**
     * Shared by both callbacks and by the return value of search.
     */
    private List<SearchPeopleBean>  searchPeopleBeanList;
    public SearchPeoplePresenter( SearchPeopleContract.SearchPeopleListInterface searchPeopleListInterface) {
        this.searchPeopleListInterface = searchPeopleListInterface;
    }
    public List<SearchPeopleBean> search(final String keyword, int corpid) {
        Log.d("54007", "getCorpid::" + corpid );
        RetrofitFactory.getRetrofit()
                .create(UserAPI.class)
                .getSearchPeopleInfos(keyword,corpid,SPUtil.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean<SearchPeopleDataBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<SearchPeopleDataBean> searchPeopleDataBean) throws Exception {

                        // Replaces the stored list, so the next search call returns it.
                        searchPeopleBeanList= searchPeopleDataBean.getData().getList();
                        searchPeopleListInterface.showSearchPeopleList(keyword,searchPeopleBeanList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                       searchPeopleBeanList=null;
                       searchPeopleListInterface.showSearchPeopleList(keyword,searchPeopleBeanList);
                    }
                });
        // Usually still the previous result here, since the response is handled later on the main
        // thread.
        return searchPeopleBeanList;
    }

}
