/*
 * Loads the room list for one tab. A MediatorLiveData merges the corp id and list type into a
 * RequestParam whenever either changes or update() is called. switchMap turns each param into a
 * new request LiveData. Types 1 and 2 query the same API with status "live" or "end", and any
 * other type produces a LiveData that never emits. A missing, unparsable or failed response is
 * replaced by a fallback list that is fetched synchronously.
 */
package com.evvidor.classroommodule.ui.roomlist.list;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.evvidor.core.common.http.Http;
import cn.evvidor.mob.data.NewsThumbBean;
import cn.evvidor.mob.data.NewsThumbItem;

import com.alibaba.fastjson.JSON;
import com.evvidor.classroommodule.ui.roomlist.entity.ListRoomResultNew;
import com.evvidor.classroommodule.ui.roomlist.entity.RoomListDataItemNew;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.Utils;

import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RoomListViewModel extends ViewModel {
    /**
     * Output pattern of formateTime. FORMATER below is the pattern it parses from.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm");
    private static final SimpleDateFormat FORMATER =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final MutableLiveData<String> corpIdLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> typeLiveData = new MutableLiveData<>();
    private final MediatorLiveData<RequestParam> paramLiveData = new MediatorLiveData<>();
    private final LiveData<List<RoomListDataItemNew>> listLiveData;

    public final void updateCorpId(String param) {
        corpIdLiveData.postValue(param);
    }

    public final void requestLiveList(int param) {
        typeLiveData.postValue(param);
    }

    public final void update() {
        // A type that has not been set yet becomes -1, which requestLiveListData ignores, so a
        // refresh before requestLiveList fetches nothing.
        paramLiveData.postValue(new RequestParam(corpIdLiveData.getValue(), typeLiveData.getValue() == null ? -1 : typeLiveData.getValue(), SystemClock.elapsedRealtime()));
    }

    public RoomListViewModel() {
        super();
        // The initial param has type -1, so listLiveData starts on a LiveData that never emits
        // until a real type arrives.
        paramLiveData.setValue(new RequestParam(null, -1, 0));
        // A new corp id keeps the current type, and a new type keeps the current corp id. Either
        // one posts a fresh param.
        paramLiveData.addSource(corpIdLiveData, s -> paramLiveData.postValue(new RequestParam(s, typeLiveData.getValue() == null ? -1 : typeLiveData.getValue(), SystemClock.elapsedRealtime())));
        paramLiveData.addSource(typeLiveData, integer -> paramLiveData.postValue(new RequestParam(corpIdLiveData.getValue(), integer, SystemClock.elapsedRealtime())));
        // switchMap observes only the LiveData of the latest param. Results from an earlier
        // request still in flight are posted to a LiveData nobody observes.
        listLiveData = Transformations.switchMap(paramLiveData, participant -> requestLiveListData(participant));
    }

    public final LiveData<List<RoomListDataItemNew>> getListLiveData() {
        return this.listLiveData;
    }

    private LiveData<List<RoomListDataItemNew>> requestLiveListData(RequestParam param) {
        MutableLiveData data = new MutableLiveData<List<RoomListDataItemNew>>();
        if (param != null && param.type == 2) {
            // With no corp id yet, the one stored in SPUtil is used. It is written back into the
            // param.
            if (TextUtils.isEmpty(param.corpId)) {
                param.corpId = "" + SPUtil.getInstance().getCorpid();
            }
            // No observeOn is applied, so the callbacks run on an io thread. That is why results
            // are delivered with postValue, and why the blocking getDefaultData call is allowed
            // here.
            RetrofitFactory.getRetrofit()
                    .create(RoomListApi.class)
                    .getPushListEdu(param.corpId, "edulive", "end", 1, 1, 200)
                    .subscribeOn(Schedulers.io())
                    .subscribe(responseBody -> {
                        ListRoomResultNew bean = null;
                        if (responseBody != null) {
                            String json = Utils.getResponseBody(responseBody);
                            if (json != null) {
                                try {
                                    bean = JSON.parseObject(json, ListRoomResultNew.class);
                                } catch (Exception e) {
                                    bean = null;
                                }
                            }
                        }
                        List<RoomListDataItemNew> result = null;
                        if (bean != null) {
                            result = bean.getData().getList();
                        }
                        // The fallback list is used when the response body, JSON or list is
                        // missing. An empty but non-null list is passed through as is.
                        if (result == null) {
                            result = new ArrayList<RoomListDataItemNew>();
                            List<RoomListDataItemNew> defaultData = getDefaultData();
                            result.addAll(defaultData);
                        }
                        data.postValue(result);
                    }, throwable -> {
                        data.postValue(getDefaultData());
                    });
        } else if (param != null && param.type == 1) {
            if (TextUtils.isEmpty(param.corpId)) {
                param.corpId = "" + SPUtil.getInstance().getCorpid();
            }

            RetrofitFactory.getRetrofit()
                    .create(RoomListApi.class)
                    .getPushListEdu(param.corpId, "edulive", "live", 1, 1, 200)
                    .subscribeOn(Schedulers.io())
                    .subscribe(responseBody -> {
                        ListRoomResultNew bean = null;
                        if (responseBody != null) {
                            String json = Utils.getResponseBody(responseBody);
                            if (json != null) {
                                try {
                                    bean = JSON.parseObject(json, ListRoomResultNew.class);
                                } catch (Exception e) {
                                    bean = null;
                                }
                            }
                        }
                        List<RoomListDataItemNew> result = null;
                        if (bean != null) {
                            result = bean.getData().getList();
                        }
                        if (result == null) {
                            result = new ArrayList<RoomListDataItemNew>();
                            List<RoomListDataItemNew> defaultData = getDefaultData();
                            result.addAll(defaultData);
                        }
                        data.postValue(result);
                    }, throwable -> {
                        data.postValue(getDefaultData());
                    });
        }
        // Returned empty and filled later by the subscription. For types other than 1 or 2, it is
        // never filled.
        return data;
    }

    // Fallback list fetched synchronously from a fixed live-list endpoint
    private List<RoomListDataItemNew> getDefaultData() {
        List<RoomListDataItemNew> result = new ArrayList<>();
        // A blocking network read. Both callers invoke it only from the io-thread callbacks above.
        String data = Http.get().syncGet("http://203.0.113.10:8183/livelist?corpid=10000", 24 * 60);
        try {
            // Maps Liveid to mediaid, Livename to name, IMGURL to a single horizontal thumbnail
            // and SRCURL to CDNURL. A JSONException stops the loop and returns the items built so
            // far.
            JSONObject jsonObject = new JSONObject(data);
            JSONArray array = jsonObject.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String liveid = item.optString("Liveid", "");
                String livename = item.optString("Livename", "");
                String imgurl = item.optString("IMGURL", "");
                String srcurl = item.optString("SRCURL", "");
                RoomListDataItemNew itemNew = new RoomListDataItemNew();
                itemNew.setMediaid(liveid);
                itemNew.setName(livename);
                NewsThumbBean thumb = new NewsThumbBean();
                List<NewsThumbItem> list = new ArrayList<>();
                NewsThumbItem picItem = new NewsThumbItem();
                picItem.setViewurl(imgurl);
                list.add(picItem);
                thumb.setHorizontal(list);
                itemNew.setThumb(thumb);
                itemNew.setCDNURL(srcurl);
                result.add(itemNew);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" string as "MM-dd HH:mm". Empty input returns null, and
     * input that cannot be parsed is returned unchanged.
     */
    private String formateTime(String timeString) {
        if (TextUtils.isEmpty(timeString)) {
            return null;
        }
        try {
            Date start = FORMATER.parse(timeString);
            if (start != null) {
                return DATE_FORMAT.format(start);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeString;
    }
}
