/*
 * ViewModel that exposes and updates the single company record held by the
 * SignOutCompanyViewModelData singleton, so every instance sees the same value.
 */
package com.evvidor.commonlib.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;

public class SignOutCompanyViewModel extends ViewModel {

    private final LiveData<ResponseCorpInfoBean> companyData;

    public SignOutCompanyViewModel() {
        companyData = Transformations.map(
                SignOutCompanyViewModelData.getIns().getCompanyData(), (it) -> it);
    }

    public final LiveData<ResponseCorpInfoBean> getCompanyLiveData() {
        return companyData;
    }


    /**
     * Writes go to the shared singleton, so observers of every other SignOutCompanyViewModel
     * receive this record too.
     */
    public void updateData( ResponseCorpInfoBean responseCorpInfoBean) {
        SignOutCompanyViewModelData.getIns().updateData(responseCorpInfoBean);
    }

}
