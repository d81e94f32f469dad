/*
 * Loads data for the personal-center view over Retrofit and RxJava. Each request runs on the io
 * scheduler, delivers on the main thread and is passed through the view's bindAutoDispose
 * converter. Failures are printed and their throwable.toString() text is passed to showMsg.
 * getUserInfoFromCorp reads the token and the company and department ids from SPUtil, writes back
 * the user id, company name and ids, then calls showCorpName. getUserInfo calls showUserInfo,
 * which in turn calls getSpace, so getSpace uses whatever company id SPUtil holds at that moment.
 */
package com.evvidor.usermodule.activity.mine;

import com.evvidor.commonlib.base.api.CommonApi;
import com.evvidor.commonlib.base.api.SingleAPI;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.SpaceBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.usermodule.api.UserAPI;
import com.evvidor.usermodule.bean.ResponseUserCorpInfoBean;
import com.evvidor.usermodule.bean.ResponseUserInfoConfigBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MinePresenter implements IMineContract.Presenter {

    /**
     * The presenter's only state, used for every callback and for bindAutoDispose.
     */
    private IMineContract.View view;

    public MinePresenter(IMineContract.View view) {
        this.view = view;
    }

    @Override
    public void doShowNetError() {

    }

    @Override
    public void doRefresh() {

    }

    @Override
    public void getUserInfoFromCorp() {

        // Uses the stored token, corpid and subid, so the result reflects whichever company SPUtil
        // holds when this is called.
        RetrofitFactory.getRetrofit().create(UserAPI.class)
                .getSubInfos(SPUtil.getInstance().getToken(), SPUtil.getInstance().getCorpid(), SPUtil.getInstance().getSubid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseUserCorpInfoBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponseUserCorpInfoBean> responseUserCorpInfoBeanCorpBaseResponseBean) throws Exception {

                        // A null response or null data ends silently: nothing is stored and
                        // showCorpName is not called.
                        if (responseUserCorpInfoBeanCorpBaseResponseBean != null) {
                            if (responseUserCorpInfoBeanCorpBaseResponseBean.getData() != null) {

                                // Concatenating with "" turns the numeric uid into a string for
                                // storage.
                                SPUtil.getInstance().setUid("" + responseUserCorpInfoBeanCorpBaseResponseBean.getData().getBase().getUid());//用户id

                                String headimgurl = responseUserCorpInfoBeanCorpBaseResponseBean.getData().getBase().getHeadimgurl();//头像地址
                                String nickname = responseUserCorpInfoBeanCorpBaseResponseBean.getData().getBase().getNickname();//昵称
                                String sex = responseUserCorpInfoBeanCorpBaseResponseBean.getData().getBase().getSex();//1男2女

                                int corpid = responseUserCorpInfoBeanCorpBaseResponseBean.getData().getBase().getCorpid();//公司id
                                int subid = responseUserCorpInfoBeanCorpBaseResponseBean.getData().getBase().getSubid();//部门id
                                String corpname = responseUserCorpInfoBeanCorpBaseResponseBean.getData().getCorpinfo().getCompanyname();//公司名称

                                String email = responseUserCorpInfoBeanCorpBaseResponseBean.getData().getBase().getEmail();//邮箱
                                String mobile = responseUserCorpInfoBeanCorpBaseResponseBean.getData().getBase().getMobile();//手机号

                                if (mobile != null) if ("".equals(mobile)) {
                                }

                                // Stores the company name and ids for later requests; getSpace,
                                // for one, reads corpid from here.
                                SPUtil.getInstance().setCorpName(corpname);
                                SPUtil.getInstance().setSubid(subid);
                                SPUtil.getInstance().setCorpid(corpid);

                                view.showCorpName(corpname);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        // throwable.toString() is never null, which matters because showMsg calls
                        // equals on its argument.
                        view.showMsg(throwable.toString());
                    }
                });

    }


    @Override
    public void getSpace() {
        RetrofitFactory.getRetrofit().create(CommonApi.class)
                .getSpace("getspace", SPUtil.getInstance().getCorpid() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<SpaceBean>() {
                    @Override
                    public void accept(SpaceBean spaceBean) throws Exception {
                        // The code is compared as the string "200", so getCode() must be non-null.
                        if (spaceBean.getCode().equals("200")) {
                            view.showSpace(spaceBean.getTotalsize(), spaceBean.getUsesize());
                        } else {
                            // Non-200 codes are reported only when a company id above 0 is stored;
                            // otherwise they are dropped without a message.
                            if (SPUtil.getInstance().getCorpid() > 0) {
                                view.showMsg("获取空间错误 ：" + spaceBean.getCode());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        view.showMsg(throwable.toString());
                    }
                });
    }


    @Override
    public void getUserInfo() {
        RetrofitFactory.getRetrofit().create(UserAPI.class)
                .getUserInfoConfig(SingleAPI.getInstance().getUserInfoApi(), SPUtil.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseUserInfoConfigBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponseUserInfoConfigBean> beanResponse) throws Exception {
                        // Only errcode 0 is handled; any other code produces neither a view update
                        // nor a message.
                        if (beanResponse.getErrcode() == 0) {
                            ResponseUserInfoConfigBean.Info.User user = beanResponse.getData().getInfo().getUser();
                            String uname = user.getUname();
                            String headimgurl = user.getHeadimgurl();//头像
                            String nickname = user.getNickname();//昵称
                            String sex = user.getSex();//性别
                            String email = user.getEmail();//邮箱
                            String nickname1 = user.getNickname();//昵称
                            // The nickname wins when it is non-null and non-empty. For example, a
                            // nickname of null or "" gives the email instead.
                            String emailOrNickname = nickname1 == null || "".equals(nickname1) ? email : nickname1;//用户名
                            // The avatar URL is saved even when null, while the nickname is saved
                            // only when non-null.
                            SPUtil.getInstance().setHeadimgurl(headimgurl);
                            view.showUserInfo(headimgurl, nickname, sex, emailOrNickname ,uname);
                            if (nickname != null) {
                                SPUtil.getInstance().setNickname(nickname);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        view.showMsg(throwable.toString());
                    }

                });
    }


}
