/*
 * Builds and pages the home live list. The chosen category and the page number feed a mediator
 * that emits a new request parameter on every change, and switchMap turns each parameter into a
 * fresh network request whose LiveData is exposed by getListLiveData. All pages are gathered into
 * the single listsData object: updateCorpId and update reset it, and updatePage extends it. When
 * the gathered list is still empty after a response or a failure, the category list is requested
 * instead and merged the same way, and only responses for the latest parameter are merged.
 */
package com.evvidor.cibneaster.kaibo.viewmodel;

import android.os.SystemClock;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvidor.commonlib.bean.homelive.CorpSubParam;
import com.evvidor.commonlib.bean.homelive.DetailContentData;
import com.evvidor.commonlib.bean.homelive.DetailMediaidBas;
import com.evvidor.commonlib.bean.homelive.HomeCategorys;
import com.evvidor.commonlib.bean.homelive.HomeLiveRequestParam;
import com.evvidor.commonlib.interfaces.HomeListRequest;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.rtmp.ui.live.list.LiveListApi;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomeLiveViewModel extends ViewModel {

    private final String TAG = HomeLiveViewModel.class.getSimpleName();

    private final MutableLiveData<Integer> pageLiveData;

    private final MutableLiveData<CorpSubParam> corpIdLiveData;
    /**
     * Emits one parameter per page or category change, and also takes direct posts from update for
     * refreshes.
     */
    private final MediatorLiveData<HomeLiveRequestParam> paramLiveData;

    //订阅者实时域接口
    private final LiveData<DetailMediaidBas> listLiveData;

    /**
     * Gathered result shared by every request; it also holds the in-flight and all-data flags that
     * isRequest reads.
     */
    private DetailMediaidBas listsData;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Last parameter handed to requestLiveListData. It is written on the main thread and read in
     * the io callbacks, so those callbacks can tell a stale response from a current one.
     */
    private volatile HomeLiveRequestParam currentParam;

    public HomeLiveViewModel() {
        pageLiveData = new MutableLiveData<>();
        corpIdLiveData = new MutableLiveData<>();
        paramLiveData = new MediatorLiveData<>();
        listsData = new DetailMediaidBas();

        // Because a value is already set, the mediator emits a page-1 parameter as soon as it
        // becomes active, even while corpIdLiveData still holds null.
        pageLiveData.setValue(1);
        paramLiveData.addSource(pageLiveData, integer -> paramLiveData.postValue(new HomeLiveRequestParam(corpIdLiveData.getValue(), SystemClock.elapsedRealtime(), integer)));
        // A category change uses the two-argument constructor, so the page held in pageLiveData is
        // not carried over.
        paramLiveData.addSource(corpIdLiveData, corpSubParam -> paramLiveData.postValue(new HomeLiveRequestParam(corpSubParam, SystemClock.elapsedRealtime())));

        listLiveData = Transformations.switchMap(paramLiveData, this::requestLiveListData);
    }

    /**
     * 从网络获取订阅者实时域数据标志位
     *
     * @return true, false
     */
    public boolean isRequest() {
        // True only when more pages remain and no load is in flight, which keeps updatePage from
        // sending duplicate page requests.
        return (!listsData.isAllData() && !listsData.isRequest());
    }

    /**
     * 更改分类
     *
     * @param corpSubParam CorpSubParam 分类Bean
     */
    public final void updateCorpId(CorpSubParam corpSubParam) {
        listsData.clear();
        corpIdLiveData.postValue(corpSubParam);
    }

    /**
     * 加载更多数据
     */
    public final void updatePage() {
        if (isRequest()) {
            listsData.setRequest(true);
            // Example: with 2 pages gathered, this posts 3, which the mediator turns into a page-3
            // parameter.
            pageLiveData.postValue(listsData.getPageNums() + 1);
        }
    }

    /**
     * 更新（刷新）数据
     */
    public final void update() {
        // A refresh is ignored while a request is in flight, so it cannot clear the list under a
        // pending page load.
        if (!listsData.isRequest()) {
            listsData.clear();
            // Posts straight to the mediator, bypassing both sources.
            paramLiveData.postValue(new HomeLiveRequestParam(corpIdLiveData.getValue(), SystemClock.elapsedRealtime()));
        }
    }

    /**
     * 获取数据
     *
     * @return 数据
     */
    public final LiveData<DetailMediaidBas> getListLiveData() {
        return listLiveData;
    }

    /**
     * 请求<订阅者实时域列表>数据
     *
     * @param param HomeLiveRequestParam
     * @return LiveData
     */
    private LiveData<DetailMediaidBas> requestLiveListData(HomeLiveRequestParam param) {
        final MutableLiveData<DetailMediaidBas> data = new MutableLiveData<>();
        // Recorded before the request starts, so any earlier request still pending sees a
        // different parameter and drops its response.
        currentParam = param;
        if (param != null) {
            param.isEmpty();
            LiveListApi liveListApi = RetrofitFactory.getRetrofit().create(LiveListApi.class);
            disposables.add(liveListApi.getHomeListLive(param.accesstoken, param.corpId, param.subId, param.uid, param.tid, param.mediatype, "", param.page, param.pagesize)
                    .subscribeOn(Schedulers.io())
                    .subscribe(body -> {
                        DetailContentData detailContentData = null;
                        if (body != null) {
                            String result = Utils.getResponseBody(body);
                            if (result != null) {
                                try {
                                    JSONObject jsonObject = JSON.parseObject(result);
                                    if (jsonObject.containsKey("data")) {
                                        detailContentData = JSON.parseObject(jsonObject.getString("data"), DetailContentData.class);
                                    }
                                } catch (Exception e) {
                                    // 解析失败时按无数据处理
                                }
                            }
                        }
                        // Identity comparison: a response for a parameter that has since been
                        // replaced is not merged, though the shared list is still posted below.
                        if (detailContentData != null && param == currentParam) {
                            addData(detailContentData, param.page, param.pagesize);
                        }
                        // An empty gathered list, from no data, a parse failure or a stale
                        // response, falls back to the category request.
                        if (listsData.getDataListSize() == 0) {
                            errorRequest(data, param);
                        } else {
                            data.postValue(listsData);
                        }
                    }, throwable -> {
                        // Clears the in-flight flag so a later updatePage can retry after a
                        // network error.
                        listsData.setRequest(false);
                        errorRequest(data, param);
                    }));

        }
        return data;
    }

    private void errorRequest(final MutableLiveData<DetailMediaidBas> data, HomeLiveRequestParam param) {
        if (listsData.getDataListSize() == 0) {
            requestCategorys(data, param);
        } else {
            data.postValue(listsData);
        }
    }

    /**
     * 请求频道列表（错误返回）
     *
     * @param data  LiveData
     * @param param HomeLiveRequestParam
     */
    public void requestCategorys(final MutableLiveData<DetailMediaidBas> data, HomeLiveRequestParam param) {
        LiveListApi liveListApi = RetrofitFactory.getRetrofit().create(LiveListApi.class);
        disposables.add(liveListApi.getHomeCategorys(param.accesstoken, param.corpId, param.subId, param.uid, param.tid, param.mediatype)
                .subscribeOn(Schedulers.io())
                .subscribe(homeCategorysF -> {
                    // Categories go through addData like a live-list page, with each one's
                    // position set to its index in the response: the third entry gets 2.
                    if (homeCategorysF != null && param == currentParam) {
                        List<HomeCategorys> homeCategorys = homeCategorysF.getData();
                        for (int i = 0; i < homeCategorys.size(); i++) {
                            homeCategorys.get(i).setPosition(i);
                        }
                        addData(homeCategorysF, param.page, param.pagesize);
                    }
                    // Posts the list whether or not anything was merged; the error handler does
                    // the same, so observers always get a value.
                    data.postValue(listsData);
                }, throwable -> data.postValue(listsData)));
    }

    @Override
    protected void onCleared() {
        // Cancels requests still running so their callbacks stop touching listsData.
        disposables.clear();
        super.onCleared();
    }

    /**
     * 添加数据到列表
     *
     * @param homeList 对象
     * @param page     页码
     * @param pageSize 页长
     */
    private void addData(HomeListRequest homeList, int page, int pageSize) {
        listsData.addData(homeList, page, pageSize);
    }

}
