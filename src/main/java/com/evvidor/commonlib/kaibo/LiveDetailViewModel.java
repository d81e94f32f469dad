/*
 * Loads the detail content of a live item for a media id and exposes it as LiveData, together with
 * series and goods lists. Setting a media id through updateMediaid starts a Retrofit request on
 * the IO scheduler. The parsed result is posted both to this model's content LiveData and to the
 * process-wide LiveDetailViewModelData, whose series and goods LiveData this model only mirrors.
 * The plain getters fall back to that shared store when the local LiveData holds no value, and
 * onCleared drops pending requests.
 */
package com.evvidor.commonlib.kaibo;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.bean.homelive.DetailContentBean;
import com.evvidor.commonlib.bean.homelive.DetailGoodsListItem;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;
import com.evvidor.commonlib.bean.homelive.HomeLiveRequestBase;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.Utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;

public class LiveDetailViewModel extends ViewModel {

    private final String TAG = "LiveDetailViewModel";

    /**
     * Holds the current media id; switchMap runs requestLiveListData again for every value set
     * here, including null.
     */
    private final MutableLiveData<String> mediaidLiveData = new MutableLiveData<>();
    private final LiveData<DetailContentBean> contentLiveData;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final LiveData<List<DetailSeriesItem>> seriesListLiveData;
    private final LiveData<List<DetailGoodsListItem>> goodsListLiveData;

    public LiveDetailViewModel() {

        // switchMap follows only the LiveData returned for the latest id, so a value posted to an
        // older one never reaches observers. The request for a new id starts only while
        // contentLiveData has an active observer.
        contentLiveData = Transformations.switchMap(mediaidLiveData, (String mediaid) -> requestLiveListData(mediaid));
        // These are identity maps over the shared store, so every LiveDetailViewModel sees the
        // same series and goods data.
        seriesListLiveData = Transformations.map(LiveDetailViewModelData.getIns().getSeriesList(), (List<DetailSeriesItem> ss) -> ss);
        goodsListLiveData = Transformations.map(LiveDetailViewModelData.getIns().getGoodsList(), (List<DetailGoodsListItem> g) -> g);
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    public final void updateMediaid(String mediaid) {
        mediaidLiveData.setValue(mediaid);
    }

    public LiveData<DetailContentBean> getContentLiveData() {
        return contentLiveData;
    }

    private LiveData<DetailContentBean> requestLiveListData(String mediaid) {
        MutableLiveData<DetailContentBean> detailLiveData = new MutableLiveData<>();
        if (mediaid != null) {
            HomeLiveRequestBase requestBaseParams = new HomeLiveRequestBase();
            requestBaseParams.isEmpty();
            disposables.add(RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                    .getLiveDetail(requestBaseParams.accesstoken, requestBaseParams.corpId,
                            requestBaseParams.subId, requestBaseParams.uid, requestBaseParams.tid,
                            mediaid
                    ).subscribeOn(Schedulers.io())
                    .subscribe((ResponseBody responseBody) -> {
                        DetailContentBean result = null;
                        if (responseBody != null) {
                            String response = Utils.getResponseBody(responseBody);
                            Log.d(TAG, "--requestLiveListData--------->>" + response);
                            if (response != null) {
                                    try {
                                        JSONObject jsonObject = JSON.parseObject(response);
                                        if (jsonObject.containsKey("data")) {
                                            String data = jsonObject.getString("data");
                                            result = JSON.parseObject(data, DetailContentBean.class);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        // The result is delivered only if mediaid is still the current id, so a
                        // slow reply for an earlier id cannot overwrite the shared store. Errors
                        // follow the same rule and deliver null.
                        if (mediaid.equals(mediaidLiveData.getValue())) setContentLiveData(detailLiveData, result);
                    }, (Throwable throwable) -> { if (mediaid.equals(mediaidLiveData.getValue())) setContentLiveData(detailLiveData, null); }));
        }else{
            // A null id clears the content at once, without a request; clearData relies on this.
            setContentLiveData(detailLiveData, null);
        }
        return detailLiveData;
    }

    /**
     * Writes the shared store first and then the per-request LiveData. Both use postValue, so this
     * can be called from the IO thread, and observers get the values later on the main thread.
     */
    private void setContentLiveData(MutableLiveData<DetailContentBean> detailLiveData, DetailContentBean result) {
        LiveDetailViewModelData.getIns().setContentLiveData(result);
        //detailLiveData为主要页面数据源请求仓库
        detailLiveData.postValue(result);
    }

    public LiveData<List<DetailSeriesItem>> getSeriesListLiveData() {
        return seriesListLiveData;
    }

    public LiveData<List<DetailGoodsListItem>> getGoodsListLiveData() {
        return goodsListLiveData;
    }

    public void setSeriesList(List<DetailSeriesItem> data) {
        LiveDetailViewModelData.getIns().setSeriesList(data);
    }
    public void setGoodsList(List<DetailGoodsListItem> data){
        LiveDetailViewModelData.getIns().setGoodsList(data);
    }

    /**
     * Must run on the main thread, because the id and both shared lists use setValue. When
     * contentLiveData is observed, the null id also clears the content through
     * requestLiveListData(null).
     */
    public void clearData(){
        mediaidLiveData.setValue(null);
        setSeriesList(null);
        setGoodsList(null);
    }

    /**
     * contentLiveData holds a value only after an observed request has delivered one, so without
     * observers the shared store's copy is returned instead.
     */
    public DetailContentBean getDetailContent(){
        if(contentLiveData.getValue() == null){
            return LiveDetailViewModelData.getIns().getContentLiveData().getValue();
        }
        return contentLiveData.getValue();
    }

    public List<DetailSeriesItem> getSeriesList(){
        if(seriesListLiveData.getValue() == null){
            return LiveDetailViewModelData.getIns().getSeriesList().getValue();
        }
        return seriesListLiveData.getValue();
    }
    public List<DetailGoodsListItem> getGoodsList(){
        if(goodsListLiveData.getValue() == null){
            return LiveDetailViewModelData.getIns().getGoodsList().getValue();
        }
        return goodsListLiveData.getValue();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }

}
