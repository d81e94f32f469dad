/*
 * Loads the publishing platforms and their publish states for one material from the server into
 * two LiveData values, and sends one-click publish requests. getPlatformLiveData starts a load
 * through addPlatformList. On a refresh with a list already held, addPlatformList refetches only
 * the states; otherwise it fetches the platform config and hands it to addData, which posts the
 * list or sample data and then fetches the states. Every request runs on the io scheduler and
 * handles its result on the main thread, and publish results go to a per-platform callback instead
 * of LiveData.
 */
package com.evvidor.usermodule.model;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.usermodule.api.MediaplatformAPI;
import com.evvidor.usermodule.bean.ConfiglistBean;
import com.evvidor.usermodule.bean.PlatformBean;
import com.evvidor.usermodule.bean.PlatformStateBean;
import com.evvidor.usermodule.interfaces.OnkeyStateInterface;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PlatformViewModel extends ViewModel {
    private final String TAG = "PlatformViewModel";

    /**
     * Holds the platform list and stays null until the first post, which both the refresh check
     * and the sample fallback rely on.
     */
    private final MutableLiveData<List<PlatformBean>> platformLiveData = new MutableLiveData<>();

    /**
     * Holds the publish states; it is posted only with non-null data, so a failed state fetch
     * keeps the previous value.
     */
    private final MutableLiveData<List<PlatformStateBean>> platformItemLiveData = new MutableLiveData<>();


    /**
     * Each call starts a full config fetch, even if a list is already held, and returns the same
     * LiveData at once; the data arrives later through postValue.
     */
    public final MutableLiveData<List<PlatformBean>> getPlatformLiveData(String materialId,String groupid) {
        addPlatformList(false, materialId, groupid);
        return platformLiveData;
    }

    public final MutableLiveData<List<PlatformStateBean>> getPlatformItemLiveData() {
        return platformItemLiveData;
    }


    /**
     * 发布平台列表数据
     *
     * @param isRefresh  是否刷新
     */
    public final void addPlatformList(boolean isRefresh, final String materialId, final String groupid) {
        // A refresh with a list already held skips the config fetch and refreshes only the states.
        // getValue sees a postValue only after the main thread has applied it, so a refresh right
        // after a post may still take the full path.
        if (isRefresh && (platformLiveData.getValue() != null)) {
            updataItemData(materialId, groupid);
        } else {
            RetrofitFactory.getRetrofit()
                    .create(MediaplatformAPI.class)
                    .getPlatformConfig(groupid, "1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CorpBaseResponseBean<List<PlatformBean>>>() {
                        @Override
                        public void accept(CorpBaseResponseBean<List<PlatformBean>> response) throws Exception {
                            // A null response or null data is passed on as null, which addData
                            // handles the same way as a failed request.
                            if (response != null && response.getData() != null) {
                                addData(response.getData(), materialId, groupid);
                            } else {
                                addData(null, materialId, groupid);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ErrorAction.print(throwable);
                            // A failed request takes the same null path, so the states are still
                            // fetched afterwards.
                            addData(null, materialId, groupid);
                        }
                    });
        }

    }

    /**
     * A server list replaces the current value. A null list or a failed request falls back to the
     * built-in sample data when no list is shown yet. The states are fetched in both cases.
     */
    private void addData(List<PlatformBean> responses, String materialId, String groupid) {
        if (responses != null) {
            platformLiveData.postValue(responses);
        } else {
            addCacheData();
        }
        updataItemData(materialId, groupid);
    }

    /**
     * 更新发稿信息
     */
    private void updataItemData(String materialId, String groupid) {
        RetrofitFactory.getRetrofit()
                .create(MediaplatformAPI.class)
                .getPlatformState(materialId, groupid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean<List<PlatformStateBean>>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<List<PlatformStateBean>> response)
                            throws Exception {
                        // A null response or null data is dropped without a post or a log.
                        if (response != null && response.getData() != null) {
                            platformItemLiveData.postValue(response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                });
    }


    /**
     * 一键发稿媒体平台列表
     */
    public void addOnkeySlectData(Context context, final String materialId, List<PlatformBean> stringList, OnkeyStateInterface onkeyStateInterface) {

        // Both checks show a toast and return before any request is sent: first for a null or
        // empty material id, then for a null or empty selection.
        if (null == materialId || materialId.equals("")) {
            Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
            return;
        }
        if (null == stringList || stringList.size() == 0) {
            Toast.makeText(context, "请选择", Toast.LENGTH_SHORT).show();
            return;
        }
        // Read once before the loop, so every request in this batch carries the same corp, sub and
        // user ids.
        int corpid = SPUtil.getInstance().getCorpid();
        int subid = SPUtil.getInstance().getSubid();
        String uid = SPUtil.getInstance().getUid();
        // Sends one request per selected platform; the requests run independently, so their
        // callbacks may arrive in any order.
        for (int i = 0; i < stringList.size(); i++) {
            ConfiglistBean configlistBean = stringList.get(i).getConfiglistBean();
            //发布
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("mediaid", materialId);
            jsonObject.addProperty("configid", configlistBean.getConfigid());
            jsonObject.addProperty("corpid", corpid);
            jsonObject.addProperty("subid", subid);
            jsonObject.addProperty("uid", uid);
            // Gson serializes the five properties into one JSON object string and escapes its
            // string values.
            String json = jsonObject.toString();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            RetrofitFactory.getRetrofit()
                    .create(MediaplatformAPI.class)
                    .getPublishList(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CorpBaseResponseBean>() {
                        @Override
                        public void accept(CorpBaseResponseBean response) throws Exception {
                            if (onkeyStateInterface != null) {
                                // An errcode of 0 sets the config's state to 1, and any other
                                // errcode or a null response sets it to 2. Both outcomes go
                                // through the same callback, and nothing is set when the callback
                                // is null.
                                if (response != null && response.getErrcode() == 0) {
                                    configlistBean.setState(1);
                                    onkeyStateInterface.onKeyStateSucces(configlistBean);
                                } else {
                                    configlistBean.setState(2);
                                    onkeyStateInterface.onKeyStateSucces(configlistBean);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.d(TAG, "发布接口请求异常：404");
                            ErrorAction.print(throwable);
                            // Any failure, whatever its cause, is reported as state 2, the same as
                            // a server error.
                            if (onkeyStateInterface != null) {
                                configlistBean.setState(2);
                                onkeyStateInterface.onKeyStateSucces(configlistBean);
                            }
                        }
                    });
        }
    }

    /**
     * Reused on every fallback: cleared and refilled in place, then posted as the same list
     * instance.
     */
    List<PlatformBean> cacheList = new ArrayList<>();

    /**
     * The sample list is built and posted only while no list has been set; a list already shown
     * stays.
     */
    private void addCacheData() {
        if (platformLiveData.getValue() == null) {
            cacheList.clear();
            int index = 0;
            List<ConfiglistBean> itemList;
            String[] stringList = new String[]{"微信公众号", "今日头条", "新浪微博"};
            for (int i = 0; i < stringList.length; i++) {
                // The pre-incremented index gives the three sample platforms the ids 1, 2 and 3.
                PlatformBean platformBean = new PlatformBean(++index, stringList[i]);
                itemList = new ArrayList<>();
                for (int j = 0; j < 3; j++) {
                    // Config ids are i + j as strings, so the first platform gets "0", "1" and
                    // "2", the second "1", "2" and "3", and the third "2", "3" and "4"; ids repeat
                    // across platforms.
                    itemList.add(new ConfiglistBean(String.valueOf(i + j), "公众号" + j, "2021-02-11"));
                }
                platformBean.setConfiglist(itemList);
                cacheList.add(platformBean);
            }
            platformLiveData.postValue(cacheList);
        }
    }
}
