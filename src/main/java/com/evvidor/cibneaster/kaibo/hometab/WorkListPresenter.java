/*
 * Pages through a server list for one tab item. doRefresh starts over: it clears listsData, builds
 * a WorkRequestParam from the stored item, its corp id and the current elapsedRealtime, and sends
 * it; updatePage sends the next page from that same param only while more data remains and no
 * request is pending. Each response is parsed with fastjson, stored in listsData under the page
 * and size that were asked for, and the whole listsData handed to the view's requestDataList.
 * Parse and network failures go to the view's onShowNetError.
 */
package com.evvidor.cibneaster.kaibo.hometab;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvidor.commonlib.base.api.KBaseListPresenter;
import com.evvidor.commonlib.bean.LivePlanTabItem;
import com.evvidor.commonlib.bean.WorkRequestParam;
import com.evvidor.commonlib.bean.homelive.CorpSubParam;
import com.evvidor.commonlib.bean.homelive.DetailSeriesData;
import com.evvidor.commonlib.interfaces.HomeListRequest;
import com.evvidor.commonlib.interfaces.WorkListRequest;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.rtmp.ui.live.list.LiveListApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;
import retrofit2.Retrofit;

public class WorkListPresenter extends KBaseListPresenter implements WorkListRequest.Presenter {

    private WorkListRequest.View view;

    /**
     * Built only by doRefresh, so updatePage sends nothing before a first refresh.
     */
    private WorkRequestParam workRequestParam;

    /**
     * Set by addRequestParameter; doRefresh returns early while it is null, and getLastPositon
     * falls back to its list size.
     */
    private LivePlanTabItem parameter;

    public WorkListPresenter(WorkListRequest.View view) {
        this.view = view;
    }

    public void addRequestParameter(LivePlanTabItem homeTabDataBean) {
        this.parameter = homeTabDataBean;
        listsData.clear();
    }

    @Override
    public void updatePage() {
        // Guards against a second page request while one is pending or after the last page.
        if (isRequest()) {
            if (workRequestParam == null) {
                return;
            }
            // Request flag is set before sending, so repeated scroll triggers are turned away by
            // isRequest.
            listsData.setRequest(true);
            // Page number comes from listsData, which counts the pages stored so far.
            WorkRequestParam value = workRequestParam.updatePage(listsData.getPageNums());
            requestData(value);
        }
    }

    @Override
    public void doRefresh() {
        // A refresh is ignored while any request is pending.
        if (!listsData.isRequest()) {
            if (parameter == null) {
                return;
            }
            listsData.clear();
            listsData.setRequest(true);
            // Every refresh takes a fresh elapsedRealtime reading into the new param.
            workRequestParam = new WorkRequestParam(new CorpSubParam(parameter.getCorpId()), parameter
            ,SystemClock.elapsedRealtime());
            requestData(workRequestParam);
        }

    }

    private void requestData(final WorkRequestParam value) {

        if (value != null) {
            value.isEmpty();
            Retrofit retrofit = RetrofitFactory.getRetrofit();
            LiveListApi allApi = retrofit.create(LiveListApi.class);

            Observable<ResponseBody> call = allApi.getHomeSeriessListLive(value.accesstoken

                    , value.corpId
                    , value.subId, value.uid
                    , value.tid, value.mediatype
                    , "", value.page
                    , value.pagesize, value.getStartTimeNew()
                    , value.getEndTimeNew(), "", "");
            // Network call runs on the io scheduler and results come back on the main thread, so
            // addData and the view callbacks run on the UI thread.
            call.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(view.<ResponseBody>bindAutoDispose())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody body) throws Exception {
                            // A body that is missing, unreadable, or lacks a "data" key still
                            // reaches addData, with null. One that does not parse is shown as a
                            // network error.
                            DetailSeriesData detailSeriesData = null;
                            if (body != null) {
                                final String strbody = Utils.getResponseBody(body);
                                if (strbody != null) {
                                    try {
                                        final JSONObject obj = JSON.parseObject(strbody);
                                        if (obj != null && obj.containsKey("data")) {
                                            detailSeriesData = JSON.parseObject(obj.getString("data"), DetailSeriesData.class);
                                        }
                                    } catch (Exception e) {
                                        doShowNetError();
                                        ErrorAction.print(e);
                                        return;
                                    }
                                }
                            }
                            // Page and pagesize come from the param that was sent, not from the
                            // reply, so each reply is stored under the page it asked for.
                            addData(detailSeriesData, value.page, value.pagesize);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Transport errors take the same path as a body that fails to parse.
                            doShowNetError();
                            ErrorAction.print(throwable);
                        }
                    });
        }


    }


    @Override
    public void doShowNetError() {
        view.onShowNetError();
    }

    @Override
    public boolean isRequest() {
        // True only when not all data has arrived and no request is pending.
        return !listsData.isAllData() && !listsData.isRequest();
    }

    @Override
    protected void addData(HomeListRequest homeListRequest, int page, int pagesize) {
        // View always receives the whole accumulated listsData, not just the new page.
        listsData.addData(homeListRequest, page, pagesize);
        view.requestDataList(listsData);
    }

    /**
     * Used by the row binder to hide the divider under the last row. When listsData reports -1 the
     * stored item's list decides: with 5 entries the result is 4; with no stored item it stays -1.
     */
    public int getLastPositon() {
        int lastPositon = listsData.getLastPositon();
        if (lastPositon == -1) {
            if (parameter!=null) {
                lastPositon = parameter.getList().size() - 1;
            } else {
                lastPositon = -1;
            }
        }
        return lastPositon;
    }
}
