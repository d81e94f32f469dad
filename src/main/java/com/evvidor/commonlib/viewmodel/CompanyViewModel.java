/*
 * ViewModel that republishes CorpManager's company list LiveData through an identity
 * Transformations.map, so observers see whatever CorpManager posts.
 */
package com.evvidor.commonlib.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.helper.corp.CorpManager;

import java.util.List;

public class CompanyViewModel extends ViewModel {

    private final LiveData<List<ResponseCorpInfoBean>> companyLiveData;

    public CompanyViewModel() {
        // The identity map only relays values, and the source is observed only while this LiveData
        // has active observers.
        companyLiveData = Transformations.map(
                CorpManager.getIns().getCompanyList(), (list) -> list);
    }

    public final LiveData<List<ResponseCorpInfoBean>> getCompanyLiveData() {
        return this.companyLiveData;
    }

    public void updateData() {
        CorpManager.getIns().getCompanyList();
    }
}
