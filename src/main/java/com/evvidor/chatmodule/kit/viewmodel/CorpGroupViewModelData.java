/*
 * Process-wide holder of the latest company/group event, created lazily with double-checked
 * locking; the volatile field stops other threads from seeing a half-built instance.
 */
package com.evvidor.chatmodule.kit.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evvidor.commonlib.bean.EventMessageBean;

/***
 * 公司组织（群组）公用的ViewModelData
 */
public class CorpGroupViewModelData {

    private volatile static CorpGroupViewModelData ins;

    public static CorpGroupViewModelData getIns(){
        if(ins == null){
            synchronized (CorpGroupViewModelData.class){
                if (ins == null){
                    ins = new CorpGroupViewModelData();
                }
            }
        }
        return ins;
    }

    public MutableLiveData<EventMessageBean> corpGroupData = new MutableLiveData<>();

    public final LiveData<EventMessageBean> getCompanyList() {
        return corpGroupData;
    }

    public void updateData(EventMessageBean data){
        // postValue may be called from any thread; values posted before the main thread runs are
        // coalesced, so only the last one is delivered.
        corpGroupData.postValue(data);

    }


}
