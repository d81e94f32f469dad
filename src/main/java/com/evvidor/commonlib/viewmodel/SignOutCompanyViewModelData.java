/*
 * Holds one ResponseCorpInfoBean for the whole process and publishes it to observers through
 * LiveData.
 */
package com.evvidor.commonlib.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;

public class SignOutCompanyViewModelData {
    private static volatile SignOutCompanyViewModelData ins;

    /**
     * Starts with no value; observers get nothing until updateData is first called.
     */
    private MutableLiveData<ResponseCorpInfoBean> companyLiveData = new MutableLiveData<>();

    public static SignOutCompanyViewModelData getIns() {
        if (ins == null) {
            synchronized (SignOutCompanyViewModelData.class) {
                if (ins == null) {
                    ins = new SignOutCompanyViewModelData();
                }
            }
        }
        return ins;
    }

    public final LiveData<ResponseCorpInfoBean> getCompanyData() {
        return companyLiveData;
    }


    /**
     * postValue allows calls from any thread; if several arrive before the main thread runs, only
     * the last is delivered.
     */
    public void updateData(ResponseCorpInfoBean responseCorpInfoBean) {
        companyLiveData.postValue(responseCorpInfoBean);
    }

}
