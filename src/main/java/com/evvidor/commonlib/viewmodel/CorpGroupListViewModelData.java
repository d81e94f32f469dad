/*
 * Loads the group list for one corp and sub id pair, first from a native cache reached through
 * PenetrateUtil and then from the server. Results go out through a shared MutableLiveData, through
 * a CorpGroupListRequest callback, or both. Every load runs through addCorpGroupDataList, which
 * uses addGroupPram to set ids on each group and to record the joined group ids and names. A
 * successful server reply is written back to the native cache, so the next load can answer from it
 * before the network responds.
 */
package com.evvidor.commonlib.viewmodel;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evvidor.commonlib.base.api.CommonApi;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.CorpGroupListBean;
import com.evvidor.commonlib.base.bean.CorpGroupListBeanF;
import com.evvidor.commonlib.base.bean.CorpidList;
import com.evvidor.commonlib.temp_ts.util.PenetrateUtil;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.GsonUtilsLib;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CorpGroupListViewModelData {
    private static volatile CorpGroupListViewModelData ins;
    /**
     * Shared by all CorpGroupListViewModel instances; a null value comes from missing ids, a
     * server error code, or onDestroy.
     */
    public MutableLiveData<List<CorpGroupListBean>> corpGroupData = new MutableLiveData<>();
    /**
     * Ids remembered from the last updateData call and reused by the no-argument
     * corpGroupDataList; onDestroy resets both to null.
     */
    private String corpid;
    private String subid;

    public static CorpGroupListViewModelData getIns() {
        if (ins == null) {
            synchronized (CorpGroupListViewModelData.class) {
                if (ins == null) {
                    ins = new CorpGroupListViewModelData();
                }
            }
        }
        return ins;
    }


    /**
     * Reloads with the remembered ids and no callback; before updateData or after onDestroy the
     * ids are null, so it only posts null.
     */
    public final LiveData<List<CorpGroupListBean>> corpGroupDataList() {
        return corpGroupDataList(corpid, subid, null);
    }

    /**
     * Callback-only load for the signed-in corp and sub ids from SPUtil; String.valueOf never
     * returns null here, so the load always runs.
     */
    public final void corpGroupDataList(CorpGroupListRequest corpGroupListRequest) {
        addCorpGroupDataList(String.valueOf(SPUtil.getInstance().getCorpid()), String.valueOf(SPUtil.getInstance().getSubid()), corpGroupListRequest, false);
    }
    /**
     * Callback-only load that does nothing, not even onError, when either id is null.
     */
    public final void getCorpGroupDataList(String corpId, String subId, CorpGroupListRequest corpGroupListRequest){
        if (corpId != null && subId != null) {
            addCorpGroupDataList(corpId, subId, corpGroupListRequest, false);
        }
    }
    public final LiveData<List<CorpGroupListBean>> corpGroupDataList(String corpId, String subId, CorpGroupListRequest corpGroupListRequest) {
        if (corpId != null && subId != null) {
            addCorpGroupDataList(corpId, subId, corpGroupListRequest, true);
            return corpGroupData;
        }
        corpGroupData.postValue(null);
        return corpGroupData;
    }

    // Serves the locally cached group list first, then refreshes it from the server
    public void addCorpGroupDataList(String corpId, String subId, CorpGroupListRequest corpGroupListRequest, boolean islivedata) {
        String jsonData = GsonUtilsLib.getGson().toJson(new CorpidList(corpId));
        Log.d("TAG", "corpGroupDataList: json==>" + jsonData);
        String corplist = PenetrateUtil.getInstance().p2pNativeGetCorpGroup(jsonData, jsonData.getBytes().length);
        Log.d("TAG", "corpGroupDataList: json==>" + corplist);
        // A cached list is delivered before the network call, so a callback can receive onSuccess
        // twice: once from cache and once from the server.
        if (corplist != null) {
            try {
                // A malformed cache entry is ignored, and the server request below still runs.
                CorpGroupListBeanF bean = GsonUtilsLib.getGson().fromJson(corplist, new TypeToken<CorpGroupListBeanF>() {
                }.getType());
                if (bean != null && bean.getList() != null) {
                    // Cached entries get the same id setting and joined arg1/arg2 as server data
                    // before they are handed out.
                    bean = addGroupPram(bean, corpId, subId, false);
                    if (islivedata){
                        corpGroupData.postValue(bean.getList());
                    }
                    if (corpGroupListRequest != null) {
                        corpGroupListRequest.onSuccess(corpId, subId, bean.getList(), bean.getArg1(), bean.getArg2());
                    }

                }
            } catch (Exception e) {

            }

        }
        // The request is sent whether or not the cache answered; results are observed on the main
        // thread.
        RetrofitFactory.getRetrofit().create(CommonApi.class)
                .getCorpGroupList(corpId, subId, "", "1", "1000", SPUtil.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<CorpBaseResponseBean<CorpGroupListBeanF>>() {
                            @Override
                            public void accept(CorpBaseResponseBean<CorpGroupListBeanF> bean) throws Exception {
                                // Only errcode 0 with non-null data counts as success;
                                // addBackonSuccess then sets ids on that same list and stores the
                                // reply in the native cache.
                                if (bean.getErrcode() == 0 && bean.getData() != null) {
                                    if (islivedata){
                                        corpGroupData.postValue(bean.getData().getList());
                                    }
                                    addBackonSuccess(corpGroupListRequest, corpId, subId, bean, islivedata);
                                } else {
                                    Log.e("TAG", "TeamViewHolder accept null");
                                    // A server error code clears the live list, but a thrown error
                                    // below does not, so after a network failure observers keep
                                    // any cached list already posted.
                                    if (islivedata){
                                        corpGroupData.postValue(null);
                                    }
                                    // The callback gets onError here.
                                    addBackonSuccessonError(corpGroupListRequest, corpId, subId);
                                }

                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwA) throws Exception {
                                ErrorAction.print(throwA);
                                Log.e("TAG", "TeamViewHolder accept throwable");
                                addBackonSuccessonError(corpGroupListRequest, corpId, subId);
                            }
                        }
                );
    }


    /**
     * Remembers the ids so later no-argument reloads use them, then loads into the shared
     * LiveData.
     */
    public void updateData(String corpId, String subId) {
        this.corpid = corpId;
        this.subid = subId;
        corpGroupDataList();
    }

    public void onDestroy() {
        corpid = null;
        subid = null;
        corpGroupData.postValue(null);
    }

    /**
     * Receives results for callback-style loads; onSuccess gets the list plus the joined ids
     * (grouids) and names (grounames) built by addGroupPram.
     */
    public interface CorpGroupListRequest {
        void onSuccess(String corpId, String subId, List<CorpGroupListBean> list, String grouids, String grounames);

        void onError(String corpId, String subId);
    }

    /**
     * Runs only for a successful reply: the updated response is serialized to JSON and stored
     * under the corp id in the native cache before the callback runs.
     */
    private void addBackonSuccess(CorpGroupListRequest corpGroupListRequest, String corpId, String subId, CorpBaseResponseBean<CorpGroupListBeanF> bean, boolean isLiveData) {
        CorpBaseResponseBean<CorpGroupListBeanF> groupBean = addGroupPram(bean, corpId, subId);
        if (groupBean != null) {

            String RecordCorpGroup = GsonUtilsLib.getGson().toJson(groupBean);
            PenetrateUtil.getInstance().p2pNativeRecordAllCorpGroup(Long.valueOf(corpId), RecordCorpGroup, RecordCorpGroup.getBytes().length);

            if (corpGroupListRequest != null) {
                corpGroupListRequest.onSuccess(corpId, subId, groupBean.getData().getList(), bean.getData().getArg1(), bean.getData().getArg2());
            }
        }
    }

    /**
     * Wrapper that leaves the bean unchanged when the response, its data or its list is null.
     */
    private CorpBaseResponseBean<CorpGroupListBeanF> addGroupPram(CorpBaseResponseBean<CorpGroupListBeanF> bean, String corpId, String subId) {
        if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
            addGroupPram(bean.getData(), corpId, subId, true);
        }
        return bean;
    }

    // Sets corp/sub ids on each group and stores the joined group ids (";") and names ("/") in arg1/arg2
    private CorpGroupListBeanF addGroupPram(CorpGroupListBeanF bean, String corpId, String subId, boolean add) {
        if (bean == null) {
            return bean;
        }

        List<CorpGroupListBean> list = bean.getList();
        String groupIds = null;
        String groupNames = null;
        // For groups 7 Sales and 9 Ops this gives arg1 7;9 and arg2 Sales/Ops; an empty or null
        // list leaves arg1 and arg2 as they were.
        if (list != null && list.size() > 0) {
            StringBuffer group = new StringBuffer();
            StringBuffer groupName = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                CorpGroupListBean corpGroupListBean = list.get(i);
                corpGroupListBean.setCorpid(corpId);
                corpGroupListBean.setSubid(subId);
                group.append(corpGroupListBean.getGroupid());
                groupName.append(corpGroupListBean.getGroupname());
                if (i != (list.size() - 1)) {
                    group.append(";");
                    groupName.append("/");
                }
            }
            groupIds = group.toString();
            groupNames = groupName.toString();
        }
        if (groupIds != null) {
            bean.setArg1(groupIds);
        }
        if (groupNames != null) {
            bean.setArg2(groupNames);
        }

        // Group names are also saved in SPUtil when corpId matches the final corp id; for an empty
        // list this stores null.
        if (String.valueOf(SPUtil.getInstance().getFinalCorpid()).equals(corpId)) {
            SPUtil.getInstance().setGroupNames(groupNames);
        }

        return bean;
    }

    private void addBackonSuccessonError(CorpGroupListRequest corpGroupListRequest, String corpId, String subId) {
        if (corpGroupListRequest != null) {
            corpGroupListRequest.onError(corpId, subId);
        }
    }

}
