/*
 * Loads the live-series schedule for a seven-day window and sorts each item into a per-day tab.
 * addTimeData must run first: it rebuilds hashMap with one-day entries 0 through hashSize,
 * starting at the time TimeUtils.getTodayTime gives for now. requestLiveListData sends nothing
 * until the map holds more than hashSize entries. A category posted through updateCorpId becomes a
 * parameter, switchMap requests the whole window, and the items are bucketed into tabs on the main
 * thread. The returned LiveData reports true when a response arrived and false on a network error.
 */
package com.evvidor.cibneaster.kaibo.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvidor.commonlib.bean.HomeWorkRequestParam;
import com.evvidor.commonlib.bean.LivePlanTabItem;
import com.evvidor.commonlib.bean.homelive.CorpSubParam;
import com.evvidor.commonlib.bean.homelive.DetailSeriesData;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.TimeUtils;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.rtmp.ui.live.list.LiveListApi;

import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.List;

public class HomeWorkViewModel extends ViewModel {

    private final String TAG = HomeWorkViewModel.class.getSimpleName();

    private final MutableLiveData<CorpSubParam> corpIdLiveData;
    private final MediatorLiveData<HomeWorkRequestParam> paramLiveData;

    //订阅者实时域接口
    private final LiveData<Boolean> listLiveData;

    /**
     * Index of the last tab; the loops are inclusive, so there are hashSize + 1 tabs, seven in
     * all.
     */
    public final int hashSize = 6;
    public LinkedHashMap<Integer, LivePlanTabItem> hashMap = new LinkedHashMap<>();

    public HomeWorkViewModel() {
        corpIdLiveData = new MutableLiveData<>();
        paramLiveData = new MediatorLiveData<>();

        paramLiveData.addSource(corpIdLiveData, corpSubParam -> paramLiveData.postValue(new HomeWorkRequestParam(corpSubParam, SystemClock.elapsedRealtime())));

        listLiveData = Transformations.switchMap(paramLiveData, this::requestLiveListData);
    }

    public final LiveData<Boolean> getListLiveData() {
        return listLiveData;
    }

    /**
     * 更改分类
     *
     * @param corpSubParam CorpSubParam 分类Bean
     */
    public final void updateCorpId(CorpSubParam corpSubParam) {
        corpIdLiveData.postValue(corpSubParam);
    }

    /**
     * 86,400,000 milliseconds, the length of one tab.
     */
    private final long dayTime = 1000 * 60 * 60 * 24;

    public LinkedHashMap<Integer, LivePlanTabItem> addTimeData() {
        hashMap.clear();
        long currentTime = TimeUtils.getTodayTime(System.currentTimeMillis());
        Log.d("54007", "--time--------->>" + currentTime);
        // Tab i covers start + i·dayTime up to start + (i+1)·dayTime, so consecutive tabs meet
        // without gaps.
        for (int i = 0; i <= hashSize; i++) {
            hashMap.put(i, new LivePlanTabItem(i, currentTime, currentTime + dayTime));
            currentTime = currentTime + dayTime;
        }
        return hashMap;
    }

    /**
     * 请求<作业直播直播日程列表>数据
     *
     * @param param HomeWorkRequestParam
     * @return LiveData
     */
    private LiveData<Boolean> requestLiveListData(HomeWorkRequestParam param) {
        final MutableLiveData<Boolean> data = new MutableLiveData<>();
        // Without a built tab map, the returned LiveData never gets a value.
        if (param != null && hashMap.size() > hashSize) {
            param.isEmpty();
            LiveListApi liveListApi = RetrofitFactory.getRetrofit().create(LiveListApi.class);
            // The query window runs from tab 0's start to the last tab's end.
            liveListApi.getHomeSeriessListLive(param.accesstoken, param.corpId, param.subId, param.uid, param.tid, param.mediatype, "",
                    param.page, param.pagesize, hashMap.get(0).getStartTimeNew(), hashMap.get(hashSize).getEndTime(), param.tplids, param.livestates)
                    .subscribeOn(Schedulers.io())
                    .subscribe(body -> {
                        DetailSeriesData detailSeriesData = null;
                        if (body != null) {
                            String result = Utils.getResponseBody(body);
                            if (result != null) {
                                try {
                                    JSONObject jsonObject = JSON.parseObject(result);
                                    if (jsonObject.containsKey("data")) {
                                        detailSeriesData = JSON.parseObject(jsonObject.getString("data"), DetailSeriesData.class);
                                    }
                                } catch (Exception e) {
                                    // 解析失败时按无数据处理
                                }
                            }
                        }
                        if (detailSeriesData != null && detailSeriesData.getLists() != null && detailSeriesData.getLists().size() > 0) {
                            final List<DetailSeriesItem> lists = detailSeriesData.getLists();
                            // Merging is posted to the main looper so hashMap is changed only on
                            // the main thread, not in the io callback.
                            new Handler(Looper.getMainLooper()).post(() -> addData(lists, param.corpId));
                        }
                        // True is posted even when the response had no items or failed to parse;
                        // only a network error gives false.
                        data.postValue(true);
                    }, throwable -> {
                        data.postValue(false);
                    });
        }
        return data;
    }

    /**
     * 添加数据到列表
     */
    private void addData(List<DetailSeriesItem> list, String corpId) {
        if (hashMap.size() > hashSize) {
            for (int i = 0; i <= hashSize; i++) {
                // Every tab is stamped with the category its items were loaded for.
                hashMap.get(i).setCorpId(corpId);
            }

            long startTime = hashMap.get(0).getStartTime();
            for (int i = 0; i < list.size(); i++) {
                DetailSeriesItem item = list.get(i);
                // Items before tab 0 are skipped; truncating division would otherwise place an
                // item one hour early into tab 0.
                if (item.getReservets() < startTime) {
                    continue;
                }
                // Integer division picks the day: an item 30 hours after the start gives
                // 108,000,000 / 86,400,000 = 1, so it lands in tab 1.
                int tabPosition = (int) ((item.getReservets() - startTime) / (dayTime));
                // Items past the last tab are dropped.
                if (tabPosition <= hashSize) {
                    // Items are appended, so tabs keep earlier results until addTimeData rebuilds
                    // them.
                    hashMap.get(tabPosition).addListItem(item);
                }
            }
        }
    }

    public LivePlanTabItem getData(int position) {
        // Returns null for a position past the last tab; a negative position finds no key and also
        // gives null.
        if (position < hashMap.size()) {
            return hashMap.get(position);
        } else {
            return null;
        }
    }

}
