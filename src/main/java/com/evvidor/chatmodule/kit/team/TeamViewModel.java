/*
 * Fetches the user's team list with the stored token and removes the user's current corp from the
 * result. It publishes the result, or null on a failed request or nonzero error code, through one
 * lazily created LiveData.
 */
package com.evvidor.chatmodule.kit.team;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evvidor.commonlib.base.api.CommonApi;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TeamViewModel extends ViewModel {
    /**
     * Created on first request and then reused, so every observer shares one LiveData.
     */
    private MutableLiveData<List<ResponseCorpInfoBean>> teamListData;

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * Each call starts a new fetch, but it returns the same LiveData instance.
     */
    public MutableLiveData<List<ResponseCorpInfoBean>> teamListLiveData() {
        if(teamListData == null){
            teamListData = new MutableLiveData<>();
        }
        getTeamListData();
        return teamListData;
    }

    public void getTeamListData(){
        CommonApi corpApi = RetrofitFactory.getRetrofit().create(CommonApi.class);
        // Results arrive on the main thread through observeOn.
        corpApi.getCorpList(SPUtil.getInstance().getToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseCorpInfoBean -> {
            // Only error code 0 counts as success. Any other code is published as null.
            if (responseCorpInfoBean.getErrcode() == 0){
                List<ResponseCorpInfoBean> data = responseCorpInfoBean.getData();
                // leave out the team the user is currently in
                for(ResponseCorpInfoBean data1 : data){
                    if(data1.getCorpid() == SPUtil.getInstance().getCorpid()){
                        // Leaving the loop right after the removal keeps the iterator from running
                        // over the changed list. Only the first matching team is removed.
                        data.remove(data1);
                        break;
                    }
                }
                teamListData.postValue(data);

            } else {
                teamListData.postValue(null);
            }
        },e -> {
            ErrorAction.print(e);
            // A network or parsing failure is published as null, the same as a rejected response.
            teamListData.postValue(null);
        });

    }

}
