/*
 * ViewModel over the shared group list in CorpGroupListViewModelData; each call to
 * getCorpGroupListData also starts a load for the given corp and sub ids.
 */
package com.evvidor.commonlib.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.evvidor.commonlib.base.bean.CorpGroupListBean;

import java.util.List;

public class CorpGroupListViewModel extends ViewModel {
    private final LiveData<List<CorpGroupListBean>> corpGroupDataList;
    public CorpGroupListViewModel() {
        corpGroupDataList = Transformations.map(
                CorpGroupListViewModelData.getIns().corpGroupDataList(), (list) -> list);
    }

    public void updateData(String corpId, String subId) {
        CorpGroupListViewModelData.getIns().updateData(corpId, subId);
    }
    /**
     * Clears the singleton's stored ids and posts null, which every other observer of the shared
     * list also receives.
     */
    public void onDestroy(){
        CorpGroupListViewModelData.getIns().onDestroy();
    }

    public final LiveData<List<CorpGroupListBean>> getCorpGroupListData(String corpId, String subId) {
        updateData(corpId, subId);
        return corpGroupDataList;
    }
}
