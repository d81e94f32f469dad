/*
 * Loads one tab's list of member join requests over Retrofit and RxJava, and acts on those
 * requests, on top of CompanyBaseFragment's RecyclerView. addApplystate fetches the request list,
 * picks the pending or processed subset by applystate, and hands it to addData. When the base
 * fragment builds its view, it calls initView, which registers the agree/refuse callback on the
 * adapter; each tap posts the row's uid and applystate to applyTargetManage. clearCompanyList is
 * called by the base clearData after the user confirms, and it posts the clear request. The list
 * request is held in mDisposables and disposed in onDestroy.
 */
package com.evvidor.usermodule.activity;

import android.os.Bundle;
import android.util.Log;

import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.bean.CompanySearchBean;
import com.evvidor.commonlib.bean.CompanySearchDataBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.usermodule.adapter.CompanyInvitationAdapter;
import com.evvidor.usermodule.api.UserAPI;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

/**
 * 成员加入申请列表
 */
public class CompanyApplyFragment extends CompanyBaseFragment {

    /**
     * Last state requested through addApplystate; the response callback uses the captured
     * parameter, not this field.
     */
    private int applystate;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void onDestroy() {
        // clear disposes pending list requests so their callback cannot call addData after the
        // fragment is destroyed, while the container stays usable.
        mDisposables.clear();
        super.onDestroy();
    }

    /**
     * Arguments survive re-creation; CompanyBaseFragment.onCreateView reads the "type" and
     * "SLECT_COMPANY" keys back.
     */
    public static CompanyApplyFragment newInstance(int type,ResponseCorpInfoBean responseCorpInfoBean) {
        CompanyApplyFragment companyMyListFragment = new CompanyApplyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("SLECT_COMPANY", responseCorpInfoBean);
        companyMyListFragment.setArguments(bundle);
        return companyMyListFragment;
    }

    @Override
    public void initView() {
        // super.initView is empty; agreeRefuseClick runs here because onCreateView calls initView
        // only after the adapter exists.
        super.initView();
        agreeRefuseClick();
    }

    /**
     * May run before onCreateView, because the result goes through addData, which keeps it until
     * the adapter is built. The request runs on the io scheduler and its result is delivered on
     * the main thread.
     */
    public void addApplystate(String corpId, String subId, int applystate) {
        this.applystate = applystate;
        Retrofit retrofit = RetrofitFactory.getRetrofit();
        final Observable<CorpBaseResponseBean<CompanySearchDataBean>> companyInfos = retrofit.create(UserAPI.class).getCompanyAddInfos(corpId, subId, applystate, SPUtil.getInstance().getToken());
        mDisposables.add(companyInfos.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean<CompanySearchDataBean>>() {
            @Override
            public void accept(CorpBaseResponseBean<CompanySearchDataBean> corpBaseResponseBean) throws Exception {
                // Missing data or a null list leaves the tab unchanged; addMyData is called before
                // the split lists are read.
                if (corpBaseResponseBean.getData() != null && corpBaseResponseBean.getData().getList() != null) {
                    corpBaseResponseBean.getData().addMyData();
                    // A state of 0 selects getListNot and 3 selects getListAlready; any other
                    // applystate adds nothing.
                    if (applystate == 0) {//待处理
                        if (corpBaseResponseBean.getData().getListNot() != null)
                            addData(corpBaseResponseBean.getData().getListNot());
                    } else if (applystate == 3) {//已处理
                        if (corpBaseResponseBean.getData().getListAlready() != null)
                            addData(corpBaseResponseBean.getData().getListAlready());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures are only printed, and the tab keeps whatever it already showed.
                ErrorAction.print(throwable);
            }
        }));
    }

    public void agreeRefuseClick() {
        // The callback's type argument is not used; only the tapped row's uid and applystate are
        // sent.
        adapter.addCompanyAgreeRefuseClick(new CompanyInvitationAdapter.CompanyAgreeRefuseClick() {
            @Override
            public void clickView(int type, CompanySearchBean companySearchBean) {
                putTargetManage(companySearchBean.getUid(), companySearchBean.getApplystate());
            }
        });
    }

    /**
     * Same id fallback as the activity: SPUtil values unless responseCorpInfoBean, read from the
     * arguments, is set.
     */
    private void putTargetManage(String targetuid, int applystate) {
        String mCompanyid = String.valueOf(SPUtil.getInstance().getCorpid());
        String mCompanysubid = String.valueOf(SPUtil.getInstance().getSubid());
        if (responseCorpInfoBean != null) {
            mCompanyid = String.valueOf(responseCorpInfoBean.getCorpid());
            mCompanysubid = String.valueOf(responseCorpInfoBean.getSubid());
        }
        // Example body: {"targetuid":"u1","applystate":1,"corpid":"12","subid":"4","token":...};
        // corpid and subid are sent as strings and applystate as a number.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("targetuid", targetuid);
        jsonObject.addProperty("applystate", applystate);
        jsonObject.addProperty("corpid", mCompanyid);
        jsonObject.addProperty("subid", mCompanysubid);
        jsonObject.addProperty("token", SPUtil.getInstance().getToken());
        String strRequestBody = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strRequestBody);

        Retrofit retrofit = RetrofitFactory.getRetrofit();
        Observable<CorpBaseResponseBean> observable = retrofit.create(UserAPI.class).applyTargetManage(requestBody);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean>() {
                    @Override
                    public void accept(CorpBaseResponseBean corpBaseResponseBean) throws Exception {
                        // Only errcode is checked and the outcome is logged; the adapter's rows
                        // are not changed here.
                        if (corpBaseResponseBean.getErrcode() == 0) {
                            Log.d("registerTargetManage", "申请成员-同意加入");
                        } else {
                            Log.d("registerTargetManage", "申请成员-拒绝加入");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        Log.d("registerTargetManage", "申请成员-接口异常");
                    }
                });
    }

    @Override
    public void clearCompanyList() {
        String mCompanyid = String.valueOf(SPUtil.getInstance().getCorpid());
        String mCompanysubid = String.valueOf(SPUtil.getInstance().getSubid());
        if (responseCorpInfoBean != null) {
            mCompanyid = String.valueOf(responseCorpInfoBean.getCorpid());
            mCompanysubid = String.valueOf(responseCorpInfoBean.getSubid());
        }
        // Unlike putTargetManage, this body carries no target or state, only corpid, subid and
        // token.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("corpid", mCompanyid);
        jsonObject.addProperty("subid", mCompanysubid);
        jsonObject.addProperty("token", SPUtil.getInstance().getToken());
        String strRequestBody = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strRequestBody);

        Retrofit retrofit = RetrofitFactory.getRetrofit();
        Observable<CorpBaseResponseBean> observable = retrofit.create(UserAPI.class).applyCompanyClear(requestBody);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean>() {
                    @Override
                    public void accept(CorpBaseResponseBean corpBaseResponseBean) throws Exception {
                        // An errcode of 0 is logged as success and any other code as failure;
                        // nothing is retried.
                        if (corpBaseResponseBean.getErrcode() == 0) {
                            Log.d("applyCompanyClear", "申请成员-清理成功");
                        } else {
                            Log.d("applyCompanyClear", "申请成员-清理失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        Log.d("applyCompanyClear", "申请成员-清理接口异常");
                    }
                });
    }
}
