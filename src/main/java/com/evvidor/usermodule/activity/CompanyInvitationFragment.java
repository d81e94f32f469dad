package com.evvidor.usermodule.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.ViewModelProviders;

import com.evvidor.commonlib.base.api.CommonApi;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.bean.CompanySearchBean;
import com.evvidor.commonlib.bean.CompanySearchDataBean;
import com.evvidor.commonlib.helper.corp.CorpManager;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.viewmodel.CompanyInvitationViewModel;
import com.evvidor.usermodule.adapter.CompanyInvitationAdapter;
import com.evvidor.usermodule.api.UserAPI;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * One invitation list. Which invitations it shows is chosen by the invitestate passed to
 * addInvitestate.
 */
public class CompanyInvitationFragment extends CompanyBaseFragment {
    private int invitestate;
    private CompanyInvitationViewModel companyInvitationViewModel;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void onDestroy() {
        mDisposables.clear();
        super.onDestroy();
    }

    /**
     * create instance
     *
     * @param type fragment type
     * @return fragment
     */
    public static CompanyInvitationFragment newInstance(int type) {
        CompanyInvitationFragment simpleFragment = new CompanyInvitationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        simpleFragment.setArguments(bundle);
        return simpleFragment;
    }

    @Override
    public void initView() {
        super.initView();
        // The ViewModel is scoped to this fragment, so each tab gets its own instance.
        companyInvitationViewModel = ViewModelProviders.of(this).get(CompanyInvitationViewModel.class);
        // adapter comes from the base class, so super.initView must run first.
        agreeRefuseClick();
    }

    public void agreeRefuseClick() {
        adapter.addCompanyAgreeRefuseClick(new CompanyInvitationAdapter.CompanyAgreeRefuseClick() {
            @Override
            public void clickView(int position, CompanySearchBean bean) {
                // Sends the bean's current invitestate as the answer, using the codes listed on
                // putTargetManage.
                putTargetManage(bean.getCorpid(), bean.getInvitestate());
            }

        });
    }

    /**
     * Remembers the filter and fetches matching invitations. Results are appended through addData.
     * A reply with null data or a null list changes nothing, and errors are only logged.
     */
    public void addInvitestate(int invite) {
        invitestate = invite;
        mDisposables.add(RetrofitFactory.getRetrofit()
                .create(CommonApi.class)
                .getCompanyInvite(invite, SPUtil.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean<CompanySearchDataBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<CompanySearchDataBean> responseBean) throws Exception {
                        if (responseBean.getData() != null && responseBean.getData().getList() != null) {
                            addData(responseBean.getData().getList());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                }));
    }

    private void putTargetManage(String targetcorpid, int invite) {//0未读，1同意加入，2不同意加入，3已拒绝（已读）
        Log.d("registerTargetManage", "企业邀请管理-" + invite);
        // The request body carries the target corp, the new state and the session token.
        JsonObject object = new JsonObject();
        object.addProperty("targetcorpid", targetcorpid);
        object.addProperty("invitestate", invite);
        object.addProperty("token", SPUtil.getInstance().getToken());
        String json = object.toString();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitFactory.getRetrofit()
                .create(UserAPI.class)
                .registerTargetManage(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean>() {
                    @Override
                    public void accept(CorpBaseResponseBean responseBean) throws Exception {
                        //处理显示
                        companyInvitationViewModel.updateData(0);
                        //判断是否加入企业了
                        if (invite == 1) {
                            //跟新企业列表
                            CorpManager.getIns().getCompanyList();
                            Log.d("registerTargetManage", "企业邀请管理-同意加入");
                        } else {

                            Log.d("registerTargetManage", "企业邀请管理-拒绝加入");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        Log.d("registerTargetManage", "企业邀请管理-接口异常");
                    }
                });
    }

    @Override
    public void clearCompanyList() {
        // The base class clears the local list first, then the server is asked to clear. The
        // outcome is only logged; the local list is not restored on failure.
        super.clearCompanyList();
        JsonObject object = new JsonObject();
        object.addProperty("token", SPUtil.getInstance().getToken());
        String json = object.toString();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitFactory.getRetrofit()
                .create(UserAPI.class)
                .requestCompanyClear(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean>() {
                    @Override
                    public void accept(CorpBaseResponseBean responseBean) throws Exception {
                        // errcode 0 means the server performed the clear.
                        if (responseBean.getErrcode() == 0) {
                            Log.d("requestCompanyClear", "企业邀请管理-清理成功");
                        } else {
                            Log.d("requestCompanyClear", "企业邀请管理-清理失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        Log.d("requestCompanyClear", "企业邀请管理-清理接口异常");
                    }
                });

    }

}
