/*
 * Keeps one mutable PushParams in a LiveData as the shared live-setup state. The constructor
 * stores an empty PushParams with setValue, so every setter can assume a non-null value. Each
 * setter changes one field on that same object in place and then calls postValue so observers are
 * notified later on the main thread. Getters read the object directly and substitute a default
 * when the value is null or the field is empty, so a getter called right after a setter already
 * sees the new field.
 */
package com.evvidor.rtmp.ui.live.push;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class LiveConfigViewModel extends ViewModel {

    /**
     * Holds the single PushParams instance; setters never replace it, they only mutate it and post
     * it again.
     */
    private MutableLiveData<PushParams> pushParams;

    public LiveConfigViewModel() {
        pushParams = new MutableLiveData<>();
        pushParams.setValue(new PushParams());
    }

    public void setCategory(String category) {
        PushParams value = pushParams.getValue();
        value.category = category;
        // postValue is asynchronous, but the field is already set on the shared object, so readers
        // see the change before observers fire.
        pushParams.postValue(value);
    }

    public void setPosterimg(String posterimg) {
        PushParams value = pushParams.getValue();
        value.posterimg = posterimg;
        pushParams.postValue(value);
    }

    public String getCategory() {
        PushParams value = pushParams.getValue();
        // A null or empty category falls back to a fixed label, unlike name, plot, poster and
        // city, which fall back to an empty string.
        if (value == null || TextUtils.isEmpty(value.category)) {
            return "娱乐";
        }
        return value.category;
    }

    public String getPosterimg() {
        PushParams value = pushParams.getValue();
        if (value == null || TextUtils.isEmpty(value.posterimg)) {
            return "";
        }
        return value.posterimg;
    }

    public void setPlot(String plot) {
        PushParams value = pushParams.getValue();
        value.plot = plot;
        pushParams.postValue(value);
    }

    public String getPlotString() {
        PushParams value = pushParams.getValue();
        if (value == null || TextUtils.isEmpty(value.plot)) {
            return "";
        }
        return value.plot;
    }

    public void setName(String name) {
        PushParams value = pushParams.getValue();
        value.name = name;
        pushParams.postValue(value);
    }

    public void setResources(Resources mResource) {
        PushParams value = pushParams.getValue();
        value.mResource = mResource;
        pushParams.postValue(value);
    }

    public void setDefaultPosterPath(String defaultPosterPath) {
        PushParams value = pushParams.getValue();
        value.defaultPosterPath = defaultPosterPath;
        pushParams.postValue(value);
    }

    public String getName() {
        PushParams value = pushParams.getValue();
        if (value == null || TextUtils.isEmpty(value.name)) {
            return "";
        }
        return value.name;
    }

    public PushParams getPushParams() {
        PushParams value = pushParams.getValue();
        // A missing value yields a fresh PushParams that is not stored, so edits made to the
        // returned object are not kept.
        if (value == null) {
            return new PushParams();
        }
        return value;
    }

    public String getMode(){
        PushParams value = pushParams.getValue();
        if (value == null || TextUtils.isEmpty(value.mode)) {
            return "视频";
        }
        return value.mode;
    }

    public void setMode(String mode) {
        PushParams value = pushParams.getValue();
        value.mode = mode;
        pushParams.postValue(value);
    }

    public void setLiveState(String livestate) {
        PushParams value = pushParams.getValue();
        value.livestate = livestate;
        pushParams.postValue(value);
    }

    public void setCity(String city) {
        PushParams value = pushParams.getValue();
        value.city = city;
        pushParams.postValue(value);
    }

    public String getCity() {
        PushParams value = pushParams.getValue();
        if (value == null || TextUtils.isEmpty(value.city)) {
            return "";
        }
        return value.city;
    }

}
