/*
 * Process-wide singleton holding, as LiveData, the current company id and the company list of the
 * logged-in account. The list is first loaded from SPUtil on a background thread, then refreshed
 * from the server each time getCompanyList or getSurplusCompanyList is called; a changed response
 * is written back to SPUtil and posted. corpInfoLiveData combines the current id and the list to
 * expose the matching bean. updateCorpId changes and persists the id, and observers added through
 * the observe methods receive changes on the main thread.
 */
package com.evvidor.commonlib.helper.corp;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.evvidor.commonlib.AsyncHandler;
import com.evvidor.commonlib.base.api.CommonApi;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 企业信息配置工具类
 * </pre>
 */
public final class CorpManager {
    /**
     * volatile so the double-checked locking in getIns publishes a fully constructed instance.
     */
    private static volatile CorpManager ins;

    /**
     * 当前登录账户的所有企业数据
     */
    private final MutableLiveData<List<ResponseCorpInfoBean>> allCorpsList = new MutableLiveData<>();

    /**
     * 企业数据，来自本地缓存和服务端
     */
    private final MutableLiveData<List<ResponseCorpInfoBean>> companyList = new MutableLiveData<>();

    /**
     * 当前选中的corp id
     */
    private final MutableLiveData<String> currentCorpLiveData =  new MutableLiveData<>();

    /**
     * 根据当前公司id生成的企业信息
     */
    private final LiveData<ResponseCorpInfoBean> corpInfoLiveData;

    /**
     * Runs off the main thread, hence postValue; a null cache leaves companyList without a value,
     * so its observers are not called.
     */
    private void initCompanyData() {
        AsyncHandler.getIns().runOnThread(() -> {
            final List<ResponseCorpInfoBean> dataList = SPUtil.getInstance().getListResponseCorpInfoBean();
            if (dataList != null) {
                companyList.postValue(dataList);
            }
        });
    }

    private CorpManager() {
        // Posted rather than set, so getValue returns null until the main thread handles the post;
        // the stored id is turned into a string with String.valueOf.
        this.currentCorpLiveData.postValue(String.valueOf(SPUtil.getInstance().getCorpid()));
        // Re-runs when the corp id or companyList changes; yields null if the
        // id is unknown or the list is not loaded. A non-numeric id throws NumberFormatException.
        final MediatorLiveData<ResponseCorpInfoBean> corpInfo = new MediatorLiveData<>();
        corpInfo.addSource(currentCorpLiveData, corpId -> corpInfo.setValue(findCorpInfo(corpId)));
        corpInfo.addSource(companyList, list -> corpInfo.setValue(findCorpInfo(currentCorpLiveData.getValue())));
        this.corpInfoLiveData = corpInfo;
        initCompanyData();
    }

    /**
     * Linear scan comparing each bean's numeric id with the parsed string; returns the first
     * match, or null when the id, the list or a match is missing.
     */
    private ResponseCorpInfoBean findCorpInfo(String corpId) {
        if (corpId != null && companyList.getValue() != null) {
            for (ResponseCorpInfoBean responseCorpInfoBean : companyList.getValue()) {
                if (responseCorpInfoBean.getCorpid() == Integer.parseInt(corpId)) {
                    return responseCorpInfoBean;
                }
            }
        }
        return null;
    }

    public static CorpManager getIns() {
        if (ins == null) {
            synchronized (CorpManager.class) {
                if (ins == null) {
                    ins = new CorpManager();
                }
            }
        }
        return ins;
    }

    /**
     * Each call starts a server refresh and returns immediately, so observers see the cached list
     * first and the server list later if it differs.
     */
    public final LiveData<List<ResponseCorpInfoBean>> getCompanyList() {
        updateCompanyData();
        return companyList;
    }

    /**
     * Returns the list minus the entry whose id equals corpId: for corpId 3 and ids [1,3,5] a new
     * list [1,5] comes back, and only the first match is removed. For corpId zero or below, the
     * LiveData's own list is returned, not a copy. Returns null while no list is loaded; the
     * refresh started here cannot change this call's result.
     */
    public final List<ResponseCorpInfoBean> getSurplusCompanyList(int corpId) {
        updateCompanyData();
        if (companyList == null || companyList.getValue() == null || companyList.getValue().size() <= 0) {
            return null;
        }
        List<ResponseCorpInfoBean> dataList = companyList.getValue();
        if (corpId > 0) {
            dataList = new ArrayList<>();
            dataList.addAll(companyList.getValue());
            //遍历删除选中公司id
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getCorpid() == corpId) {
                    dataList.remove(i);
                    break;
                }
            }
        }
        return dataList;
    }

    public final int getCompanyListSize() {
        if (companyList.getValue() != null) {
            return companyList.getValue().size();
        } else {
            return 0;
        }
    }

    /**
     * Reads the cached list on a worker thread, then requests the list with the stored token on
     * the io scheduler and handles the reply on the main thread. Only errcode 0 is used. The reply
     * replaces cache and LiveData when nothing was cached, or when it is non-null and not equal to
     * the cache; errors go to ErrorAction.print.
     */
    private void updateCompanyData() {
        AsyncHandler.getIns().runOnThread(() -> {
            final List<ResponseCorpInfoBean> oldData = SPUtil.getInstance().getListResponseCorpInfoBean();
            RetrofitFactory.getRetrofit().create(CommonApi.class)
                    .getCorpList(SPUtil.getInstance().getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(corpBaseResponseBean -> {
                        if (corpBaseResponseBean != null && corpBaseResponseBean.getErrcode() == 0) {
                            List<ResponseCorpInfoBean> newData = corpBaseResponseBean.getData();
                            if (oldData == null || (newData != null && !newData.equals(oldData))) {
                                SPUtil.getInstance().setListResponseCorpInfoBean(newData);
                                companyList.postValue(newData);
                            }
                        }
                    }, ErrorAction::print);
        });

    }

    /**
     * The observer receives the current id and later changes while the owner is at least started,
     * and is removed automatically when the owner is destroyed.
     */
    protected final void observeCorpIdChange(LifecycleOwner owner, Observer<String> observer) {
        this.currentCorpLiveData.observe(owner, observer);
    }

    /**
     * Removes every observer this owner has on the id, not just one.
     */
    protected final void removeCorpIdChangeObserver(LifecycleOwner owner) {
        this.currentCorpLiveData.removeObservers(owner);
    }

    protected final void observeCorpInfoChange(LifecycleOwner owner, Observer<ResponseCorpInfoBean> observer) {
        this.corpInfoLiveData.observe(owner, observer);
    }

    protected final void removeCorpInfoChange(LifecycleOwner owner) {
        this.corpInfoLiveData.removeObservers(owner);
    }

    /**
     * Ignores an empty id or the id already current. The LiveData is updated by postValue, while
     * corpid and subid are persisted at once as ints, so both strings must parse as numbers.
     */
    public final void updateCorpId(String corpId, String subId) {
        if (!TextUtils.isEmpty(corpId) && !corpId.equals(this.currentCorpLiveData.getValue())) {
            this.currentCorpLiveData.postValue(corpId);
            SPUtil.getInstance().setCorpid(Integer.parseInt(corpId));
            SPUtil.getInstance().setSubid(Integer.parseInt(subId));
        }
    }

    /**
     * Can be null before the constructor's post has been delivered.
     */
    protected final String getCurrentCorpId() {
        return this.currentCorpLiveData.getValue();
    }
}
