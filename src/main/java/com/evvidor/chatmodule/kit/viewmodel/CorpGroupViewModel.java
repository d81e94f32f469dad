/*
 * Gives screens the shared company/group event stream: every instance reads and writes the single
 * CorpGroupViewModelData, so a bean put through one is seen by all observers.
 */
package com.evvidor.chatmodule.kit.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.evvidor.commonlib.bean.EventMessageBean;

public class CorpGroupViewModel extends ViewModel {

    /**
     * The map passes each bean through unchanged.
     */
    private final LiveData<EventMessageBean> corpGroupData = Transformations.map(
        CorpGroupViewModelData.getIns().getCompanyList(), data -> {
            return data;
        });

    public void putData(EventMessageBean bean){
        CorpGroupViewModelData.getIns().updateData(bean);

    }

    public final LiveData<EventMessageBean> getCorpGroupData() {
        return corpGroupData;
    }

}
