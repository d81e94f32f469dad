/*
 * Loads one filtered slice of the user's company application list from the server into the
 * inherited list, and sends a request to clear applications on the server. Each instance is built
 * by newInstance and then told which state to load through addCompanyMystate; list requests are
 * collected in mDisposables and cleared in onDestroy.
 */
package com.evvidor.usermodule.activity;

import android.os.Bundle;
import android.util.Log;

import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.bean.CompanySearchDataBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.usermodule.api.UserAPI;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CompanyMyListFragment extends CompanyBaseFragment{

    /**
     * Collects the list subscriptions so they can be dropped together when the fragment is
     * destroyed.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void onDestroy() {
        // Disposing first stops a late list response from calling addData on a destroyed fragment.
        mDisposables.clear();
        super.onDestroy();
    }

    public static CompanyMyListFragment newInstance(int type){
        CompanyMyListFragment companyMyListFragment = new CompanyMyListFragment();
        Bundle extras = new Bundle();
        // The type is kept in the arguments Bundle, which the framework keeps when it recreates
        // the fragment.
        extras.putInt("type",type);
        companyMyListFragment.setArguments(extras);
        return companyMyListFragment;
    }

    /**
     * Requests the list for the given state with the stored token on an IO thread and handles the
     * reply on the main thread. A reply with no data or no list is ignored. State 0 adds
     * getListNot and state 3 adds getListAlready; any other state adds nothing, and a null
     * sub-list is skipped. Failures are only printed.
     */
    public void addCompanyMystate(int mystate){
        UserAPI userAPI = RetrofitFactory.getRetrofit().create(UserAPI.class);
        mDisposables.add(userAPI.getCompanyMyList(mystate, SPUtil.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean<CompanySearchDataBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<CompanySearchDataBean> corpBaseResponseBean) throws Exception {
                        if(corpBaseResponseBean.getData()!=null&&corpBaseResponseBean.getData().getList()!=null){
                            //标记我的申请
                            corpBaseResponseBean.getData().addMyData();
                            if(mystate==0){
                                if(corpBaseResponseBean.getData().getListNot()!=null){
                                    addData(corpBaseResponseBean.getData().getListNot());
                                }
                            }else if(mystate==3){
                                if(corpBaseResponseBean.getData().getListAlready()!=null){
                                    addData(corpBaseResponseBean.getData().getListAlready());
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                }));
    }
    @Override
    public void clearCompanyList() {
        // Runs the inherited clearing first, then sends the server clear request.
        super.clearCompanyList();

        // Builds a JSON body holding only the token, sent with a UTF-8 JSON media type.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", SPUtil.getInstance().getToken());
        String json = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        UserAPI userAPI = RetrofitFactory.getRetrofit().create(UserAPI.class);
        userAPI.requestApplyClear(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean>() {
                    @Override
                    public void accept(CorpBaseResponseBean corpBaseResponseBean) throws Exception {

                        // The outcome is only logged: errcode 0 counts as success, any other code
                        // or a thrown error is logged as failure.
                        if(corpBaseResponseBean.getErrcode()==0){
                            Log.d("requestApplyClear","我的申请-清理成功");
                        }
                        else{
                            Log.d("requestApplyClear","我的申请-清理失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        Log.d("requestApplyClear","我的申请-清理接口异常");
                    }
                });
    }

}
