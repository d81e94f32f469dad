/*
 * Process-wide singleton holding the live detail content, the series list and the goods list as
 * LiveData, so separate LiveDetailViewModel instances and screens share one copy. Readers get
 * read-only LiveData, and writers go through the setters.
 */
package com.evvidor.commonlib.kaibo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evvidor.commonlib.bean.homelive.DetailContentBean;
import com.evvidor.commonlib.bean.homelive.DetailGoodsListItem;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;

import java.util.List;

public class LiveDetailViewModelData {

    /**
     * Volatile for the double-checked lock in getIns.
     */
    private static volatile LiveDetailViewModelData ins;
    private final MutableLiveData<List<DetailSeriesItem>> seriesListLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<DetailGoodsListItem>> goodsListLiveData = new MutableLiveData<>();
    private final MutableLiveData<DetailContentBean> contentLiveData = new MutableLiveData<>();

    public static LiveDetailViewModelData getIns(){
        if(ins == null){
            synchronized (LiveDetailViewModelData.class){
                if(ins == null){
                    ins = new LiveDetailViewModelData();
                }
            }
        }
        return ins;
    }

    public final LiveData<List<DetailSeriesItem>> getSeriesList(){
        return seriesListLiveData;
    }
    public final LiveData<List<DetailGoodsListItem>> getGoodsList(){
        return goodsListLiveData;
    }

    public final LiveData<DetailContentBean> getContentLiveData(){
        return contentLiveData;
    }
    /**
     * Uses setValue, so it must be called on the main thread; active observers are notified before
     * it returns.
     */
    public void setSeriesList(List<DetailSeriesItem> data){
        seriesListLiveData.setValue(data);
    }
    public void setGoodsList(List<DetailGoodsListItem> data){
        goodsListLiveData.setValue(data);
    }
    /**
     * Uses postValue, so it can be called from background threads such as the Retrofit callback.
     * If several posts arrive before the main thread runs, only the last is delivered.
     */
    public void setContentLiveData(DetailContentBean data){
        contentLiveData.postValue(data);
    }

}
