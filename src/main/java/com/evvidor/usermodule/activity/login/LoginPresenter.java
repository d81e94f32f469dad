/*
 * Runs the login sequence as chained network calls. A successful token response starts the
 * user-info request, which starts the IM-token request, which starts the company-list request;
 * that last step routes to the main screen or to company selection. Each step passes the token
 * string forward and saves what it receives into SPUtil, and getImToken reads back the UID that
 * getUserInfo stored, so the order matters. Device TID registration is a separate request that
 * only stores the TID. Every request subscribes on the IO scheduler, delivers on the main thread,
 * is bound through the view's bindAutoDispose, and reports failures through view.showMsg.
 */
package com.evvidor.usermodule.activity.login;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.arialyy.aria.orm.DelegateWrapper;
import com.evvidor.usermodule.util.AriaDb;
import com.evvidor.commonlib.base.api.CommonApi;
import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.base.api.SingleAPI;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.ResponseImBean;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.bean.ConfigUserUrl;
import com.evvidor.commonlib.util.AppUtils;
import com.evvidor.commonlib.util.DeviceUtils;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.LogUtils;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.usermodule.activity.ChooseCorpActivity;
import com.evvidor.usermodule.api.UserAPI;
import com.evvidor.usermodule.bean.RequestLoginBean;
import com.evvidor.usermodule.bean.RequestRegisterBean;
import com.evvidor.usermodule.bean.ResponseTidBean;
import com.evvidor.usermodule.bean.ResponseTokenBean;
import com.evvidor.usermodule.bean.ResponseUserInfoConfigBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginPresenter implements ILoginContract.Presenter {

    /**
     * The only link back to the UI: every result and failure in the chain is reported through it.
     */
    private ILoginContract.View view;

    public LoginPresenter(ILoginContract.View view) {
        this.view = view;
    }

    /**
     * Describes this device to the server. Hardware values come from DeviceUtils and the screen
     * size from getDeviceWidth and getDeviceHeight below, while both MAC fields are sent empty.
     */
    @Override
    public void registerTid() {
        final RequestRegisterBean requestRegisterBean = new RequestRegisterBean();
        requestRegisterBean.setTermtype("mobile");
        requestRegisterBean.setTermdeviceid(DeviceUtils.getMacAddress());
        requestRegisterBean.setTermvendor(DeviceUtils.getManufacturer());
        requestRegisterBean.setTermmodel(DeviceUtils.getModel());
        requestRegisterBean.setTermscreenwidth(getDeviceWidth());
        requestRegisterBean.setTermscreenheight(getDeviceHeight());
        requestRegisterBean.setTermwiredmac("");
        requestRegisterBean.setTermwirelessmac("");
        requestRegisterBean.setAppdevtype("native");
        // The version code is sent as a decimal string, so a code of 57 becomes "57".
        requestRegisterBean.setAppversion(AppUtils.getAppVersionCode() + "");
        requestRegisterBean.setOstype("android");
        requestRegisterBean.setOsinfo(DeviceUtils.getSDKVersionName());
        // Gson turns the bean into a UTF-8 JSON request body, the same way loginGetToken builds
        // its body.
        String content = new Gson().toJson(requestRegisterBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        RetrofitFactory.getRetrofit()
                .create(UserAPI.class)
                .registerTid(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseTidBean>>() {
                               @Override
                               public void accept(CorpBaseResponseBean<ResponseTidBean> responseTidBeanCorpBaseResponseBean) throws Exception {
                                   // Only errcode 0 stores the TID; a non-zero errcode is dropped
                                   // without a message, and LoginFragment's click check is what
                                   // later tells the user.
                                   if (responseTidBeanCorpBaseResponseBean.getErrcode() == 0) {
                                       LogUtils.dTag("TID", "Tid = " + responseTidBeanCorpBaseResponseBean.getData().getTid());
                                       //登录时需要这个TID
                                       SPUtil.getInstance().setTid(responseTidBeanCorpBaseResponseBean.getData().getTid());
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ErrorAction.print(throwable);
                                view.showMsg(throwable.toString());
                            }
                        });
    }


    /**
     * requestLoginBean is final so the success callback can still read its account after the
     * request returns.
     */
    @Override
    public void loginGetToken(final RequestLoginBean requestLoginBean) {
        String content = new Gson().toJson(requestLoginBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        RetrofitFactory.getRetrofit()
                .create(UserAPI.class)
                .loginGetToken(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseTokenBean>>() {
                               @Override
                               public void accept(CorpBaseResponseBean<ResponseTokenBean> responseTokenBeanCorpBaseResponseBean) throws Exception {
                                   if (responseTokenBeanCorpBaseResponseBean.getErrcode() == 0) {
                                       String token = responseTokenBeanCorpBaseResponseBean.getData().getToken();
                                       LogUtils.dTag("Token", "Token received");
                                       // Access and refresh tokens are stored before moving on,
                                       // and the same token string is handed to getUserInfo rather
                                       // than read back from SPUtil.
                                       SPUtil.getInstance().setToken(token);
                                       String refreshtoken = responseTokenBeanCorpBaseResponseBean.getData().getRefreshtoken();
                                       SPUtil.getInstance().setRefreshtoken(refreshtoken);
                                       // The account goes into lastUserName, which LoginFragment
                                       // uses to pre-fill the form next time, and also into
                                       // userName.
                                       SPUtil.getInstance().setLastUserName(requestLoginBean.getAccount());
                                       SPUtil.getInstance().setUserName(requestLoginBean.getAccount());
                                       getUserInfo(token);
                                   } else {
                                       // A non-zero errcode ends the chain here and shows the
                                       // server's message.
                                       view.showMsg(responseTokenBeanCorpBaseResponseBean.getMsg());
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ErrorAction.print(throwable);
                                view.showMsg(throwable.toString());
                            }
                        });
    }


    @Override
    public void getUserInfo(final String token) {
        // The endpoint is taken from SingleAPI at call time, and the token is passed explicitly
        // from loginGetToken.
        RetrofitFactory.getRetrofit()
                .create(UserAPI.class)
                .getUserInfoConfig(SingleAPI.getInstance().getUserInfoApi(), token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseUserInfoConfigBean>>() {
                               @Override
                               public void accept(CorpBaseResponseBean<ResponseUserInfoConfigBean> responseUserInfoConfigBean) throws Exception {

                                   if (responseUserInfoConfigBean.getErrcode() == 0) {
                                       //UserInfo&Config
                                       ResponseUserInfoConfigBean.Info userinfoconfig = responseUserInfoConfigBean.getData().getInfo();
                                       // The data, info and user objects are read with no null
                                       // checks along the way.
                                       ResponseUserInfoConfigBean.Info.User user = userinfoconfig.getUser();
                                       String headimgurl = user.getHeadimgurl();
                                       String nickname = user.getNickname();
                                       LogUtils.dTag("UID", "Uid = " + user.getUid());
                                       // The numeric UID is saved as a string, so 1024 becomes
                                       // "1024"; getImToken reads this value back, which is why
                                       // that request only starts after this point.
                                       SPUtil.getInstance().setUid(user.getUid() + "");
                                       DelegateWrapper delegateWrapper = DelegateWrapper.init(BaseApplication.getContext());
                                       AriaDb.close(delegateWrapper, BaseApplication.getContext());
                                       //Config
                                       ConfigUserUrl config = responseUserInfoConfigBean.getData().getConfig();
                                       // The config from this same response is stored in SingleAPI
                                       // before getImToken reads its endpoint from SingleAPI.
                                       SingleAPI.getInstance().setConfigUrl(config);

                                       SPUtil.getInstance().setHeadimgurl(headimgurl);
                                       //下一步获取IMToken
                                       getImToken(token);
                                   } else {
                                       view.showMsg(responseUserInfoConfigBean.getMsg());
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ErrorAction.print(throwable);
                                view.showMsg(throwable.toString());
                            }
                        });
    }

    @Override
    public void getImToken(final String token) {
        // The endpoint is read from SingleAPI and the UID from SPUtil, both after getUserInfo has
        // stored them; the two empty strings and "103" are passed as they stand.
        RetrofitFactory.getRetrofit()
                .create(KaiBoAPI.class)
                .getImTokenForTV(SingleAPI.getInstance().getImsdkImtoken(), token, "", "", SPUtil.getInstance().getUid(), "103")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseImBean>>() {
                               @Override
                               public void accept(CorpBaseResponseBean<ResponseImBean> responseImBeanCorpBaseResponseBean) throws Exception {
                                   if (responseImBeanCorpBaseResponseBean.getErrcode() == 0) {
                                       ResponseImBean responseImBean = responseImBeanCorpBaseResponseBean.getData();
                                       String imappid = responseImBean.getImappid();
                                       String imtoken = responseImBean.getImtoken();
                                       // The IM app id and token are saved before the company list
                                       // is requested.
                                       SPUtil.getInstance().setAppID(imappid);
                                       SPUtil.getInstance().setImToken(imtoken);
                                       //进入主页
                                       getCorpList(token);
                                       // The progress bar is hidden as soon as the company-list
                                       // request starts, not when it completes.
                                       view.showProgress(false);
                                   } else {
                                       view.showMsg(responseImBeanCorpBaseResponseBean.getMsg());
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ErrorAction.print(throwable);
                                view.showMsg(throwable.toString());
                            }
                        });
    }

    /**
     * 获取企业列表
     */
    public void getCorpList(String token) {
        // This is the last step of the chain: it picks the next screen from the number of
        // companies and finishes the login activity in every branch, except a failure that is not
        // a JSON parse error.
        RetrofitFactory.getRetrofit()
                .create(CommonApi.class)
                .getCorpList(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<List<ResponseCorpInfoBean>>>() {
                               @Override
                               public void accept(CorpBaseResponseBean<List<ResponseCorpInfoBean>> responseCorpInfoBeanCorpBaseResponseBean) throws Exception {
                                   if (responseCorpInfoBeanCorpBaseResponseBean.getErrcode() == 0) {
                                       List<ResponseCorpInfoBean> data = responseCorpInfoBeanCorpBaseResponseBean.getData();
                                       //跳转主页
                                       final int size = data.size();
                                       // For example, an empty list goes straight to the main
                                       // screen, a single entry is saved as the current company,
                                       // and three entries open ChooseCorpActivity.
                                       if (size == 0) {
                                           //企业列表为空,跳转主页
                                           ARouter.getInstance().build("/MainModule/MainLiveActivity").navigation();
                                           view.finishActivity();
                                       } else if (size == 1) {
                                           ResponseCorpInfoBean info = data.get(0);
                                           // With a single company, its name, id and subid are
                                           // saved and the type is fixed to "company", so no
                                           // choice screen is needed.
                                           SPUtil.getInstance().setCorpName(info.getCorpname());
                                           SPUtil.getInstance().setCorpType("company");
                                           SPUtil.getInstance().setCorpid(info.getCorpid());
                                           SPUtil.getInstance().setSubid(info.getSubid());
                                           //只有一个企业,保存后跳转主页
                                           ARouter.getInstance().build("/MainModule/MainLiveActivity").navigation();
                                           view.finishActivity();
                                       } else if (size > 1) {
                                           //跳转企业选择页面
                                           ChooseCorpActivity.goChooseCorpActivity();
                                           view.finishActivity();
                                       }
                                   } else {
                                       // The message is shown and the main page is still opened.
                                       view.showMsg(responseCorpInfoBeanCorpBaseResponseBean.getMsg());
                                       ARouter.getInstance().build("/MainModule/MainLiveActivity").navigation();
                                       view.finishActivity();
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ErrorAction.print(throwable);
                                view.showMsg(throwable.toString());
                                // Only a JSON parse failure still continues to the main screen;
                                // any other error leaves the user on the login page with the
                                // message.
                                if (throwable instanceof JsonSyntaxException) {
                                    //JSON解析失败时依然进入主页
                                    ARouter.getInstance().build("/MainModule/MainLiveActivity").navigation();
                                    view.finishActivity();
                                }
                            }
                        });
    }

    /**
     * 获取设备分辨率
     */
    public String getDeviceResolution() {

        // Joins the pixel width and height with '*', so a 1080 by 1920 display gives "1080*1920".
        WindowManager windowManager = (WindowManager) BaseApplication.AppContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels + "*" + outMetrics.heightPixels;
    }

    /**
     * 获取MAC 地址
     */
    public String getMacAddress() {
        // Returns an empty string when the Wi-Fi service is unavailable.
        WifiManager wifi = (WifiManager) BaseApplication.AppContext.getSystemService(Context.WIFI_SERVICE);
        return wifi != null ? wifi.getConnectionInfo().getMacAddress() : "";
    }


    /**
     * 获取IMEI
     */
    public String getIMEI() {
        TelephonyManager telephonyManager = (TelephonyManager) BaseApplication.AppContext.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * 获取屏幕宽度
     */
    public int getDeviceWidth() {
        // Reads the default display's metrics again on each call; registerTid uses this and
        // getDeviceHeight to fill the screen fields.
        WindowManager windowManager = (WindowManager) BaseApplication.AppContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int DeviceWidth = outMetrics.widthPixels;
        int deviceHeight = outMetrics.heightPixels;
        return DeviceWidth;
    }

    /**
     * 获取屏幕高度
     */
    public int getDeviceHeight() {
        // Uses the same lookup as getDeviceWidth but returns the height in pixels.
        WindowManager windowManager = (WindowManager) BaseApplication.AppContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int DeviceWidth = outMetrics.widthPixels;
        int deviceHeight = outMetrics.heightPixels;
        return deviceHeight;
    }


    @Override
    public void doRefresh() {

    }

    @Override
    public void doShowNetError() {

    }


}
