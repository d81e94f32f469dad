/*
 * Turns an organisation ID and a list type into a live-stream list for the list fragments. Both
 * inputs feed a MediatorLiveData of RequestParam, so a change to either one, or a call to
 * update(), posts a fresh parameter. switchMap then calls requestLiveListData, which fires a
 * Retrofit request on the IO scheduler and posts the parsed list into a new LiveData. Because
 * switchMap drops the previous source, a response to an older parameter no longer reaches
 * observers, and only types 1 and 2 start a request.
 */
package com.evvidor.rtmp.ui.live.list;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.rtmp.entity.ListLiveResultNew;
import com.evvidor.rtmp.entity.LiveListDataItemNew;

import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 直播列表的业务数据处理
 */
public final class LiveListViewModel extends ViewModel {

    /**
     * Output pattern for formateTime; FORMATER below is the input pattern it parses.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm");
    private static final SimpleDateFormat FORMATER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final MutableLiveData<String> corpIdLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> typeLiveData = new MutableLiveData<>();
    /**
     * Merged request parameter; each value set or posted here starts a new request through
     * switchMap.
     */
    private final MediatorLiveData<RequestParam> paramLiveData = new MediatorLiveData<>();

    private final LiveData<List<LiveListDataItemNew>> listLiveData;

    public LiveListViewModel() {
        super();
        // The initial type -1 matches neither branch of requestLiveListData, so no request runs
        // until a type or an ID is posted.
        paramLiveData.setValue(new RequestParam(null, -1, 0));
        // A missing type becomes -1. Each parameter carries the latest value of the other input
        // and the elapsed-realtime moment of the change.
        paramLiveData.addSource(corpIdLiveData, corpId ->
                paramLiveData.postValue(new RequestParam(corpId, typeLiveData.getValue() == null ? -1 : typeLiveData.getValue(),
                        SystemClock.elapsedRealtime())));
        paramLiveData.addSource(typeLiveData, type ->
                paramLiveData.postValue(new RequestParam(corpIdLiveData.getValue(), type, SystemClock.elapsedRealtime())));
        // Observers of listLiveData only see values from the LiveData returned for the newest
        // parameter.
        listLiveData = Transformations.switchMap(paramLiveData, this::requestLiveListData);
    }

    /**
     * 更新组织ID
     */
    public final void updateCorpId(@Nullable String corpId) {
        // postValue lets this be called from any thread; the value reaches the mediator on the
        // main thread.
        corpIdLiveData.postValue(corpId);
    }

    /**
     * 加载直播列表（1 正在直播，2 已结束）
     */
    public final void requestLiveList(int type) {
        typeLiveData.postValue(type);
    }

    /**
     * Rebuilds the parameter from the current inputs with a new stamp, forcing a new request even
     * when neither input changed; the fragment's pull-to-refresh uses it.
     */
    public final void update() {
        paramLiveData.postValue(new RequestParam(corpIdLiveData.getValue(), typeLiveData.getValue() == null ? -1 : typeLiveData.getValue(),
                SystemClock.elapsedRealtime()));
    }

    public final LiveData<List<LiveListDataItemNew>> getListLiveData() {
        return listLiveData;
    }

    /**
     * Returns an empty LiveData at once and fills it later from the IO thread. A null parameter,
     * or a type other than 1 or 2, yields a LiveData that never emits.
     */
    private LiveData<List<LiveListDataItemNew>> requestLiveListData(RequestParam param) {

        final MutableLiveData<List<LiveListDataItemNew>> data = new MutableLiveData<>();

        if (param!=null && param.type==2){
            //已结束的直播
            if (TextUtils.isEmpty(param.corpId)) {
                // An empty ID is replaced by the ID stored in SPUtil and written back into the
                // parameter object itself.
                param.corpId = "" + SPUtil.getInstance().getCorpid();
            }
            // Asks for entries with status "end"; the type 1 branch below sends the same call with
            // "live".
            RetrofitFactory.getRetrofit()
                    .create(LiveListApi.class)
                    .getPushListLive(param.corpId, "eventlive", "channellive", "end", 1, 1, 600)
                    .subscribeOn(Schedulers.io())
                    .subscribe(responseBody -> {
                        ListLiveResultNew bean = null;
                        if (null != responseBody) {
                            String json = Utils.getResponseBody(responseBody);
                            if (json != null) {
                                try {

                                    // A parse failure is only logged and leaves bean null, which
                                    // becomes an empty list below.
                                    bean = JSON.parseObject(json, ListLiveResultNew.class);
                                } catch (Exception e) {
                                    Log.i("TAG", "requestLiveListData: 1--"+e.toString());
                                }
                            }
                        }
                        List<LiveListDataItemNew> result = null;
                        if (bean != null) {
                            result = bean.getData().getList();
                        }
                        if (result == null) {
                            result = new ArrayList<>();
                            result.addAll(getDefaultData());
                        }
                        // On a request error this branch posts null while the live branch posts an
                        // empty list; the fragment shows the placeholder cell for both.
                        data.postValue(result);
                    }, throwable -> data.postValue(null));

        }else if (param!=null && param.type==1){
            //正在直播
            if (TextUtils.isEmpty(param.corpId)) {
                param.corpId = "" + SPUtil.getInstance().getCorpid();
            }
            RetrofitFactory.getRetrofit()
                    .create(LiveListApi.class)
                    .getPushListLive(param.corpId, "eventlive", "channellive", "live", 1, 1, 600)
                    .subscribeOn(Schedulers.io())
                    .subscribe(responseBody -> {
                        ListLiveResultNew bean = null;
                        if (null != responseBody) {
                            String json = Utils.getResponseBody(responseBody);
                            if (json != null) {
                                try {
                                    bean = JSON.parseObject(json, ListLiveResultNew.class);
                                } catch (Exception e) {
                                    Log.i("TAG", "requestLiveListData: 2--"+e.toString());
                                }
                            }
                        }
                        List<LiveListDataItemNew> result = null;
                        if (bean != null) {
                            result = bean.getData().getList();
                        }
                        if (result == null) {
                            result = new ArrayList<>();
                            result.addAll(getDefaultData());
                        }
                        data.postValue(result);
                    }, throwable -> data.postValue(getDefaultData()));
        }

        return data;
    }

    /**
     * Builds a new empty list on each call, so callers can add to it.
     */
    private List<LiveListDataItemNew> getDefaultData() {
        return new ArrayList<>();
    }

    /**
     * Returns null for empty input, the MM-dd HH:mm form when src matches yyyy-MM-dd HH:mm:ss, and
     * src unchanged when parsing fails.
     */
    private String formateTime(String src) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        try {
            Date date = FORMATER.parse(src);
            if (date != null) {
                return DATE_FORMAT.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return src;
    }
}
