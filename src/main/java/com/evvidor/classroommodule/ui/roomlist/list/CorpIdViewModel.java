/*
 * Holds the selected corp id as LiveData; corpIdChange posts each new value, and observers receive
 * it on the main thread.
 */
package com.evvidor.classroommodule.ui.roomlist.list;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class CorpIdViewModel extends ViewModel {
    private final MutableLiveData<String> corpIdLiveData = new MutableLiveData<>();

    public final MutableLiveData<String> getCorpIdLiveData() {
        return corpIdLiveData;
    }

    public final void corpIdChange(String corpid) {
        corpIdLiveData.postValue(corpid);
    }

}
