/*
 * Holds the company invitation list for the whole process and sends answers to invitations.
 * updateData fetches invitations through Retrofit with the stored token and posts the list into a
 * MutableLiveData that CompanyInvitationViewModel instances observe through getCompanyList; a
 * failed request posts an empty list. putTargetManage sends one accept or reject decision as a
 * JSON body and only logs the outcome, leaving the cached list untouched, so a forced refresh with
 * updateData(0) is needed to see the change.
 */
package com.evvidor.commonlib.viewmodel;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evvidor.commonlib.AsyncHandler;
import com.evvidor.commonlib.base.api.CommonApi;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.bean.CompanySearchBean;
import com.evvidor.commonlib.bean.CompanySearchDataBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CompanyViewModelData {
    /**
     * Lazily created singleton; volatile together with the double-checked lock in getIns so every
     * thread sees a fully constructed instance.
     */
    private static volatile CompanyViewModelData ins;
    /**
     * Shared by every observer; values arrive through postValue, so writes from background threads
     * are delivered on the main thread.
     */
    public MutableLiveData<List<CompanySearchBean>> companyInvitationData = new MutableLiveData<>();


    public static CompanyViewModelData getIns() {
        if (ins == null) {
            synchronized (CompanyViewModelData.class) {
                if (ins == null) {
                    ins = new CompanyViewModelData();
                }
            }
        }
        return ins;
    }

    public final LiveData<List<CompanySearchBean>> getCompanyList() {
        return companyInvitationData;
    }

    public void updateData(int isSelfRequest) {

        // 0 forces a network fetch; any other value fetches only while nothing has been posted
        // yet. Because postValue is applied later on the main thread, two quick calls with 1 can
        // both see null and both fetch.
        if (isSelfRequest == 0 || companyInvitationData.getValue() == null) {
            AsyncHandler.getIns().runOnThread(() -> {
                // The request runs on the io scheduler and results come back on the main thread;
                // the token is read from SPUtil when the submitted task runs.
                RetrofitFactory.getRetrofit().create(CommonApi.class)
                        .getCompanyInvite(0, SPUtil.getInstance().getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<CorpBaseResponseBean<CompanySearchDataBean>>() {
                                    @Override
                                    public void accept(CorpBaseResponseBean<CompanySearchDataBean> calendarSearchBean) throws Exception {
                                        // When the response has no data or no list, nothing is
                                        // posted, so observers keep the previous value, or none on
                                        // a first load.
                                        if (calendarSearchBean.getData() != null && calendarSearchBean.getData().getList() != null) {
                                            List<CompanySearchBean> list = calendarSearchBean.getData().getList();
                                            if (list != null) {
                                                companyInvitationData.postValue(list);
                                            } else {
                                                ArrayList<CompanySearchBean> list2 = new ArrayList<>();
                                                companyInvitationData.postValue(list2);
                                            }
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // Any request failure replaces the current list with an
                                        // empty one, which clears stale entries and still gives
                                        // observers a value.
                                        ArrayList<CompanySearchBean> list2 = new ArrayList<>();
                                        companyInvitationData.postValue(list2);
                                        ErrorAction.print(throwable);
                                    }
                                }
                        );

            });
        }
    }

    /**
     * Sends one invitation decision for targetcorpid as JSON holding targetcorpid, invitestate and
     * the current token.
     */
    public void putTargetManage(String targetcorpid, int invitestate) {
        Log.d("registerTargetManage", "企业邀请管理-" + invitestate);
        JsonObject params = new JsonObject();
        params.addProperty("targetcorpid", targetcorpid);
        params.addProperty("invitestate", invitestate);  //0 加入    1 拒绝
        params.addProperty("token", SPUtil.getInstance().getToken());
        String content = params.toString();
        // Sent as a raw JSON body rather than form fields, with an explicit UTF-8 charset.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);

        RetrofitFactory.getRetrofit().create(CommonApi.class)
                .registerTargetManage(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<CorpBaseResponseBean>() {
                            @Override
                            public void accept(CorpBaseResponseBean bean)
                                    throws Exception {
                                // Only invitestate decides which message is logged; the response
                                // bean itself is not read.
                                if (invitestate == 0) {
                                    Log.d("registerTargetManage", "企业邀请管理-同意加入");
                                } else {
                                    Log.d("registerTargetManage", "企业邀请管理-拒绝加入");
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwa) throws Exception {
                                ErrorAction.print(throwa);
                                Log.d("registerTargetManage", "企业邀请管理-接口异常");
                            }
                        }
                );
    }
}
