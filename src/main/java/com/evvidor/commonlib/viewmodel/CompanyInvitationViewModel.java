/*
 * ViewModel exposing the company invitation list held by the CompanyViewModelData singleton. It
 * forwards refresh and accept/reject requests to that singleton, so every instance shares one
 * list.
 */
package com.evvidor.commonlib.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.evvidor.commonlib.bean.CompanySearchBean;

import java.util.List;

public class CompanyInvitationViewModel extends ViewModel {

    private final LiveData<List<CompanySearchBean>> companyData;

    public CompanyInvitationViewModel() {
        companyData = Transformations.map(
                CompanyViewModelData.getIns().getCompanyList(), (list) -> list);
        // Passing 1 fetches only when the shared list has no value yet, so a recreated screen
        // reuses a list that is already loaded.
        updateData(1);
    }


    public void updateData(int isSelfRequest) {
        CompanyViewModelData.getIns().updateData(isSelfRequest);
    }

    public final LiveData<List<CompanySearchBean>> getCompanyInvitationData() {
        return companyData;
    }

    public void putTargetManage(String targetcorpid ,int invitestate){
        CompanyViewModelData.getIns().putTargetManage(targetcorpid, invitestate);
    }
}
