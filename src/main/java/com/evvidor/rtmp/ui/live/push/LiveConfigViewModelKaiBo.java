/*
 * Holds the same live-setup state as the other config ViewModel: one PushParams in a LiveData,
 * created non-null in the constructor, mutated in place by setters and re-posted with postValue.
 * Its getters return defaults for null or empty fields. It adds four more accessor pairs for the
 * mode; they and setMode/getMode all read and write the one mode field and differ only in the
 * default text returned when that field is empty. A value written through any mode setter is
 * therefore what every mode getter returns.
 */
package com.evvidor.rtmp.ui.live.push;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class LiveConfigViewModelKaiBo extends ViewModel {

    /**
     * The only PushParams this ViewModel shares; no method replaces it, so setters depend on the
     * constructor having set it.
     */
    private MutableLiveData<PushParams> pushParams;

    public LiveConfigViewModelKaiBo() {
        pushParams = new MutableLiveData<>();
        pushParams.setValue(new PushParams());
    }

    public void setCategory(String category) {
        PushParams value = pushParams.getValue();
        value.category = category;
        // The field is set before posting, so an immediate getter call sees it even though
        // observers are notified later on the main thread.
        pushParams.postValue(value);
    }

    public void setPosterimg(String posterimg) {
        PushParams value = pushParams.getValue();
        value.posterimg = posterimg;
        pushParams.postValue(value);
    }

    public String getCategory() {
        PushParams value = pushParams.getValue();
        // A null or empty category falls back to a fixed label rather than an empty string.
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
        // A fresh PushParams returned here is not put into the LiveData, so changes made to it are
        // lost.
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

    /**
     * Shares the mode field with getMode and the TypeB to TypeD getters, so only its fallback text
     * is its own. Example: with mode empty, getModeTypeA and getModeTypeD return different
     * defaults, but after setModeTypeC("x") both return "x".
     */
    public String getModeTypeA(){
        PushParams value = pushParams.getValue();
        if (value == null || TextUtils.isEmpty(value.mode)) {
            return "视频直播";
        }
        return value.mode;
    }

    /**
     * Writes the same mode field as setMode, setModeTypeB, setModeTypeC and setModeTypeD,
     * overwriting whatever any of them stored.
     */
    public void setModeTypeA(String mode) {
        PushParams value = pushParams.getValue();
        value.mode = mode;
        pushParams.postValue(value);
    }

    public String getModeTypeB(){
        PushParams value = pushParams.getValue();
        if (value == null || TextUtils.isEmpty(value.mode)) {
            return "高清";
        }
        return value.mode;
    }

    public void setModeTypeB(String mode) {
        PushParams value = pushParams.getValue();
        value.mode = mode;
        pushParams.postValue(value);
    }

    public String getModeTypeC(){
        PushParams value = pushParams.getValue();
        if (value == null || TextUtils.isEmpty(value.mode)) {
            return "流畅";
        }
        return value.mode;
    }

    public void setModeTypeC(String mode) {
        PushParams value = pushParams.getValue();
        value.mode = mode;
        pushParams.postValue(value);
    }

    public String getModeTypeD(){
        PushParams value = pushParams.getValue();
        if (value == null || TextUtils.isEmpty(value.mode)) {
            return "横屏";
        }
        return value.mode;
    }

    public void setModeTypeD(String mode) {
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
