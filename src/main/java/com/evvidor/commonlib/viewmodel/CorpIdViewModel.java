/*
 * ViewModel that passes corp id changes to observers through a MutableLiveData.
 */
package com.evvidor.commonlib.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class CorpIdViewModel extends ViewModel {
    private final MutableLiveData<String> corpIdLiveData = new MutableLiveData<>();


    public final MutableLiveData<String> getCorpIdLiveData() {
        return this.corpIdLiveData;
    }
    /**
     * postValue allows calls from any thread; rapid changes may collapse into the last one.
     */
    public final void corpIdChange(String corpId) {
        corpIdLiveData.postValue(corpId);
    }
}
