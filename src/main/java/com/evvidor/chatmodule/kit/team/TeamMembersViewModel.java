/*
 * Loads a team's members for the UI. Each SubParam set through setSubParam starts a request whose
 * response is recorded in PenetrateUtil's store. The stored contacts for the corp are then read
 * back and turned into UIUserInfo items. The switchMap exposes only the LiveData of the latest
 * request. All subscriptions are collected and disposed when the view model is cleared.
 */
package com.evvidor.chatmodule.kit.team;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.wildfirechat.model.MContacts;

import com.evvidor.chatmodule.kit.api.ChatAPI;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;
import com.evvidor.commonlib.base.bean.ContactResultListBean;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.temp_ts.util.PenetrateUtil;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TeamMembersViewModel  extends ViewModel {
    private final MutableLiveData<SubParam> subParam = new MutableLiveData<>();
    /**
     * Each new SubParam swaps in a fresh result LiveData, so values from an earlier request no
     * longer reach observers. The fetch runs only while the result has an active observer.
     */
    private final LiveData<List<UIUserInfo>> contactListData = Transformations.switchMap(subParam,param ->getTeamListData(param.corpid,param .subid,param.token,param.starttime));


    /**
     * Holds every fetch subscription until onCleared.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public LiveData<List<UIUserInfo>> getLiveContacts() {
        return contactListData;
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    public void setSubParam(int corpid,int subid,String token,long starttime){
        subParam.setValue(new SubParam(corpid,subid,token,starttime));
    }


    public LiveData<List<UIUserInfo>> getTeamListData(int corpid,int subid,String token,long starttime){
        MutableLiveData<List<UIUserInfo>> data = new MutableLiveData<>();
        ChatAPI chatAPI = RetrofitFactory.getRetrofit().create(ChatAPI.class);
        // Both subscribeOn and observeOn use the io scheduler, so the mapping and the result
        // handling run off the main thread, which is why postValue is used.
        Disposable disposable = chatAPI.getSubList(corpid,subid,1,2000,starttime,token).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(responseBody -> {
            String json = responseBody.string();
            List<UserInfo> userInfos = new ArrayList<>();
            // a start time of 0 means a full contact list, otherwise an increment
            if (starttime == 0){
                PenetrateUtil.getInstance().p2pImRecordContacts(json,json.getBytes().length);
            }else {
                PenetrateUtil.getInstance().p2pImRecordIncreContacts(json,json.getBytes().length);
            }
            // The list is built from what the store holds for the corp after recording, not from
            // the response body alone.
            String contacts = PenetrateUtil.getInstance().p2pImGetContacts(corpid,0);
            // An empty store result gives an empty list, not an error.
            if (!TextUtils.isEmpty(contacts)){
                Gson gson = new Gson();
                MContacts mContacts = gson.fromJson(contacts,MContacts.class);
                mContacts.addDate();
                if (mContacts.list != null && mContacts.list.size() > 0){
                    for (ContactResultListBean contact : mContacts.list) {
                        userInfos.add(new UserInfo(contact));
                    }
                }
            }



           return UIUserInfo.fromUserInfos(userInfos);
        }).subscribe(data::postValue,ebi -> {
            ErrorAction.print(ebi);
            Log.i("TAG", "getTeamListData error!!: " );
            data.postValue(null);
        });
        compositeDisposable.add(disposable);
       return data;
    }

    @Override
    protected void onCleared() {
        // Cancels any request still running when the owner is gone.
        compositeDisposable.dispose();
        super.onCleared();
    }

    /**
     * Bundles the four request arguments so they can travel through one LiveData.
     */
    static class SubParam{
        public int corpid;
        public int subid;
        public String token;
        public long starttime;

        public SubParam(int corpid, int subid, String token, long starttime) {
            this.corpid = corpid;
            this.subid = subid;
            this.token = token;
            this.starttime = starttime;
        }
    }

}
