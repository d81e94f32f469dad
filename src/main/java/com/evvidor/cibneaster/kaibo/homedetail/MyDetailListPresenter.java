/*
 * Loads the paged list of live media for the My Live screen and feeds it to the view. doRefresh
 * clears the inherited listsData, builds a new MyDetailRequestParam and requests the first page.
 * updatePage asks for the next page only while more data remains and no request is in flight.
 * requestData chooses one of three LiveListApi calls: the plain media list when keyword is null,
 * the home-list search when a keyword is set and the view reports position 0, and the media search
 * otherwise. Each reply's "data" field is parsed into DetailContentData and merged into listsData,
 * which is then passed to the view. A parse or network error clears the in-flight flag and tells
 * the view.
 */
package com.evvidor.cibneaster.kaibo.homedetail;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvidor.commonlib.base.api.KBaseListPresenter;
import com.evvidor.commonlib.bean.homelive.DetailContentData;
import com.evvidor.commonlib.bean.homelive.MyDetailRequestParam;
import com.evvidor.commonlib.interfaces.HomeListRequest;
import com.evvidor.commonlib.interfaces.MyDetailListRequest;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.rtmp.ui.live.list.LiveListApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;

public class MyDetailListPresenter extends KBaseListPresenter implements MyDetailListRequest.Presenter {


    private MyDetailListRequest.View view;
    /**
     * Parameters of the current list. doRefresh creates them and updatePage reuses them, so paging
     * before the first refresh returns without a request.
     */
    private MyDetailRequestParam requestParam;
    /**
     * Null means no search. Any non-null value, even an empty string, sends requests to a search
     * endpoint.
     */
    private String keyword;

    public MyDetailListPresenter(MyDetailListRequest.View view) {
        this.view = view;
    }

    @Override
    public void updatePage() {
        // isRequest is true only while data remains and nothing is in flight, so a call made
        // during a pending request is ignored.
        if (isRequest()){
            if (requestParam == null)return;
            listsData.setRequest(true);
            // Passes listsData.getPageNums() to requestParam.updatePage and requests with the
            // object that call returns.
            requestData(requestParam.updatePage(listsData.getPageNums()));
        }
    }

    @Override
    public void doRefresh() {
        // A refresh while a request is in flight is dropped, not queued; nothing here retries it
        // later.
        if(!listsData.isRequest()){
            listsData.clear();
            listsData.setRequest(true);
            // SystemClock.elapsedRealtime() gives the monotonic time since boot. The new param
            // replaces the one that paging used.
            requestParam = new MyDetailRequestParam(SystemClock.elapsedRealtime());
            requestData(requestParam);
        }

    }

    private void requestData(MyDetailRequestParam requestParam) {
        if(requestParam != null){
            requestParam.isEmpty();
            // The keyword is read when each request starts, so the endpoint is decided by whatever
            // addKeyword set last.
            if (keyword == null) {
                RetrofitFactory.getRetrofit().create(LiveListApi.class)
                        .getLiveMedias(requestParam.accesstoken, requestParam.corpId, requestParam.subId,
                                requestParam.uid, requestParam.tid, requestParam.mediatype, requestParam.page, requestParam.pagesize)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(view.bindAutoDispose())
                        .subscribe(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody body) {
                                DetailContentData detailContentData = null;
                                if (body != null) {
                                    String strJson = Utils.getResponseBody(body);
                                    if (strJson != null) {
                                        try {
                                            // fastjson parses the text. A malformed body throws
                                            // into the catch, which reports a network error and
                                            // returns without calling addData.
                                            JSONObject jsonObject = JSON.parseObject(strJson);
                                            if (jsonObject.containsKey("data")) {
                                                detailContentData = JSON.parseObject(jsonObject.getString("data"), DetailContentData.class);
                                            }
                                        } catch (Exception e) {
                                            ErrorAction.print(e);
                                            doShowNetError();
                                            return;
                                        }
                                    }
                                }
                                // detailContentData stays null when the body is missing or there
                                // is no "data" key. addData still runs then, so the view
                                // receives listsData. page and pagesize come
                                // from the method parameter, not the field, so a later refresh
                                // cannot change them for this response.
                                addData(detailContentData, requestParam.page, requestParam.pagesize);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                doShowNetError();
                                ErrorAction.print(throwable);
                            }
                        });
            }else if(view.getPosition() == 0){
                // Home-list search: in this call the keyword comes before page and pagesize.
                RetrofitFactory.getRetrofit().create(LiveListApi.class)
                        .getHomeListLive(requestParam.accesstoken, requestParam.corpId, requestParam.subId,
                                requestParam.uid, requestParam.tid, requestParam.mediatype, keyword, requestParam.page, requestParam.pagesize)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(view.bindAutoDispose())
                        .subscribe(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody body) {
                                DetailContentData detailContentData = null;
                                if (body != null) {
                                    String strJson = Utils.getResponseBody(body);
                                    if (strJson != null) {
                                        try {
                                            JSONObject jsonObject = JSON.parseObject(strJson);
                                            if (jsonObject.containsKey("data")) {
                                                detailContentData = JSON.parseObject(jsonObject.getString("data"), DetailContentData.class);
                                            }
                                        } catch (Exception e) {
                                            ErrorAction.print(e);
                                            doShowNetError();
                                            return;
                                        }
                                    }
                                }
                                // Same handling as the unfiltered branch: a missing body or a
                                // missing "data" key still reaches addData with null.
                                addData(detailContentData, requestParam.page, requestParam.pagesize);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                doShowNetError();
                                ErrorAction.print(throwable);
                            }
                        });
            }else {
                // Media search: in this call the keyword is passed after page and pagesize.
                RetrofitFactory.getRetrofit().create(LiveListApi.class)
                        .getLiveMediasSearch(requestParam.accesstoken, requestParam.corpId, requestParam.subId,
                                requestParam.uid, requestParam.tid, requestParam.mediatype, requestParam.page, requestParam.pagesize,keyword)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(view.bindAutoDispose())
                        .subscribe(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody body) {
                                DetailContentData detailContentData = null;
                                if (body != null) {
                                    String strJson = Utils.getResponseBody(body);
                                    if (strJson != null) {
                                        try {
                                            JSONObject jsonObject = JSON.parseObject(strJson);
                                            if (jsonObject.containsKey("data")) {
                                                detailContentData = JSON.parseObject(jsonObject.getString("data"), DetailContentData.class);
                                            }
                                        } catch (Exception e) {
                                            ErrorAction.print(e);
                                            doShowNetError();
                                            return;
                                        }
                                    }
                                }
                                // As in the other branches, addData takes page and pagesize from
                                // the parameter this request was started with.
                                addData(detailContentData, requestParam.page, requestParam.pagesize);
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
    }

    @Override
    public void doShowNetError() {
        // Tells the view first, then clears the in-flight flag so the next doRefresh or updatePage
        // can send again.
        view.onShowNetError();
        listsData.setRequest(false);
    }

    @Override
    public boolean isRequest() {
        // Example: once isAllData is true after the last page, this returns false, and updatePage
        // sends nothing until doRefresh clears the list.
        return !listsData.isAllData() && !listsData.isRequest();
    }

    @Override
    protected void addData(HomeListRequest data, int page, int pagesize) {
        // listsData merges the page itself, and the view receives the same listsData object on
        // every call.
        listsData.addData(data,page,pagesize);
        view.requestDataList(listsData);
    }


    public List<Object> getDataList() {
        return listsData.getDataList();
    }

    /**
     * Only stores the keyword. The endpoint changes at the next requestData, so callers follow
     * this with doRefresh, as updateKeyword does.
     */
    public void addKeyword(String keyword) {
        this.keyword = keyword;
    }
}
