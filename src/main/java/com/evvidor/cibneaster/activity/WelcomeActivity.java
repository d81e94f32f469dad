/*
 * Runs the launch screen: it shows the version, asks a first-time user to accept the privacy and
 * user agreements, then picks a destination from stored session state. With no stored tid it
 * registers the device and goes to login. With a logged-out state it goes to login. Otherwise it
 * refreshes the token unless that was done today, loads the user config to update hosts, and opens
 * the main page. Network calls run on an io thread with results on the main thread, and every path
 * ends in jumpActivity, which navigates after a short delay and closes this screen.
 */
package com.evvidor.cibneaster.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.api.SingleAPI;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.bean.ConfigUserUrl;
import com.evvidor.commonlib.util.AppUtils;
import com.evvidor.commonlib.util.DeviceUtils;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.LogUtils;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.TimeUtil;
import com.evvidor.usermodule.activity.ProtocolWebShowActivity;
import com.evvidor.usermodule.api.UserAPI;
import com.evvidor.usermodule.bean.RequestLoginRefreshBean;
import com.evvidor.usermodule.bean.RequestRegisterBean;
import com.evvidor.usermodule.bean.ResponseTidBean;
import com.evvidor.usermodule.bean.ResponseTokenBean;
import com.evvidor.usermodule.bean.ResponseUserInfoConfigBean;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

/**
 * Its own state is only view references and two retry counters; the session data it reads and
 * writes lives in SPUtil and SingleAPI, so the results outlast this screen.
 */
public class WelcomeActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView tv_version;
    /**
     * Starts at 1, meaning no retry has been used yet; the timeout handler in registerTid raises
     * it to 2 after its one retry, so a second timeout goes to login.
     */
    private int tempGetTidTimes = 1; //更新Tid重试次数
    /**
     * Same scheme for loginGetToken: at 1 a timeout retries, and at 2 a timeout carries on with
     * the stored token.
     */
    private int tempLoginTimes = 1; //更新Token重试次数
    private static final String TAG = WelcomeActivity.class.getSimpleName();

    private static final String[] permissionsGroup = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the window background so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_welcome);
        initView();
    }

    private void initView() {
        tv_version = (TextView) findViewById(R.id.tv_version);
        // The label shows the version name, not the version code that registerTid sends.
        tv_version.setText("版本号：" + AppUtils.getAppVersionName());

        // While the first-enter flag is set, initData waits until the user taps agree in the
        // dialog; declining leaves the flag set, so the dialog returns on the next launch.
        if(SPUtil.getInstance().getIsFirstEnterApp()){
            showProtocolDialog();
            return;
        }
        initData();
    }


    private void showProtocolDialog() {
        // The dialog is shown before its window is customised, and setCancelable(false) stops back
        // presses and outside taps from closing it, so only the two buttons can end it.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        if(window != null){
            window.setBackgroundDrawable(null);
            window.setContentView(R.layout.protocol_dialog);
            window.setGravity(Gravity.CENTER);

            TextView tv_content = window.findViewById(R.id.tv_content);
            TextView tv_cancel = window.findViewById(R.id.tv_cancel);
            TextView tv_agree = window.findViewById(R.id.tv_agree);

            // The span offsets set below are character indices into this exact string, so any edit
            // before or inside the two titles must move them.
            String string = "    感谢您对本公司的支持!本公司非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，尤其是:\n" +
                    " 1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;\n" +
                    " 2.约定我们的限制责任、免责条款;\n" +
                    "您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务!";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(string);
            //《隐私政策》可点击
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(WelcomeActivity.this, ProtocolWebShowActivity.class);
                    intent.putExtra("protocol_show_type","privacy_protocol");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.colorAccent));
                    ds.setUnderlineText(false);
                }
            },66,72,0);

            //《用户协议》可点击
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(WelcomeActivity.this, ProtocolWebShowActivity.class);
                    intent.putExtra("protocol_show_type","service_protocol");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.colorAccent));
                    ds.setUnderlineText(false);
                }

            },73,79,0);

            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan
            // objects, so neither link would open.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps the first-enter flag true so the agreement is asked again next time,
                    // then closes the screen without starting any session work.
                    SPUtil.getInstance().setIsFirstEnterApp(true);
                    alertDialog.cancel();
                    finish();
                }
            });

            tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the flag before initData makes later launches go straight from
                    // initView to initData.
                    SPUtil.getInstance().setIsFirstEnterApp(false);
                    alertDialog.cancel();
                    initData();
                }
            });
        }
    }

    private void initData() {
        // Crash reporting starts only here, so on first launch it begins only after the agreement
        // is accepted.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // An empty stored tid means the device is not registered; registration always leads to
        // login, since no session can exist yet.
        if ("".equals(SPUtil.getInstance().getTid())) {
            registerTid();
        } else {
            // Login state 0 sends the user to log in; any other value is treated as a session
            // whose token can be refreshed.
            if (SPUtil.getInstance().getLoginState() == 0) {
                jumpActivity("/UserModule/LoginActivity", true);
            }else{
                loginGetToken();
            }
        }
    }

    /**
     * Builds the device profile, posts it as a JSON body and stores the returned tid; its timeout
     * handler calls it once more.
     */
    public void registerTid() {
        RequestRegisterBean requestRegisterBean = new RequestRegisterBean();
        requestRegisterBean.setTermtype("mobile");
        requestRegisterBean.setTermdeviceid(DeviceUtils.getMacAddress());
        requestRegisterBean.setTermvendor(DeviceUtils.getManufacturer());
        requestRegisterBean.setTermmodel(DeviceUtils.getModel());
        requestRegisterBean.setTermscreenwidth(getDeviceWidth());
        requestRegisterBean.setTermscreenheight(getDeviceHeight());
        // Both MAC fields are sent as empty strings; the device id comes from
        // DeviceUtils.getMacAddress() instead.
        requestRegisterBean.setTermwiredmac("");
        requestRegisterBean.setTermwirelessmac("");
        requestRegisterBean.setAppdevtype("native");
        requestRegisterBean.setAppversion(AppUtils.getAppVersionCode() + "");
        requestRegisterBean.setOstype("android");
        requestRegisterBean.setOsinfo(DeviceUtils.getSDKVersionName());

        Gson gson = new Gson();
        String jsonStr = gson.toJson(requestRegisterBean);

        // The Gson output is wrapped as a UTF-8 body typed application/json.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        Retrofit retrofit = RetrofitFactory.getRetrofit();
        retrofit.create(UserAPI.class)
                .registerTid(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseTidBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponseTidBean> responseBody) throws Exception {
                        // Errcode 0 is success; the tid is saved before navigation so the next
                        // launch skips registration.
                        if (responseBody.getErrcode() == 0) {
                            LogUtils.dTag("TID","Tid = "+responseBody.getData().getTid());
                            SPUtil.getInstance().setTid(responseBody.getData().getTid());
                            jumpActivity("/UserModule/LoginActivity", true);
                        } else {
                            // On a server error the message is shown and this screen closes with
                            // no navigation at all.
                            Toast.makeText(WelcomeActivity.this, responseBody.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof SocketTimeoutException) {
                            //tid超时只重试1次，再失败则跳转登录
                            if (tempGetTidTimes == 1) {
                                registerTid();
                                Toast.makeText(WelcomeActivity.this, "更新tid超时重试", Toast.LENGTH_SHORT).show();
                                tempGetTidTimes++;
                            } else {
                                Toast.makeText(WelcomeActivity.this, "获取tid超时" + tempGetTidTimes, Toast.LENGTH_SHORT).show();
                                jumpActivity("/UserModule/LoginActivity", true);
                            }
                        } else {
                            // Errors other than a timeout send the user to the login page.
                            jumpActivity("/UserModule/LoginActivity", true);
                        }
                        // The error is printed on every branch, after navigation has been
                        // scheduled.
                        ErrorAction.print(throwable);
                    }
                });
    }


    /**
     * Refreshes the token at most once per day; a same-day refresh time skips the network and goes
     * straight to the user config.
     */
    public void loginGetToken() {
        //获取Refreshtoken设置时间
        long refreshtokenTime = SPUtil.getInstance().getRefreshtokenTime();
        //如果Refreshtoken是当天设置的，则不用重新获取，直接更新配置并进入首页
        if (refreshtokenTime > 0 && TimeUtil.isSameData(String.valueOf(System.currentTimeMillis()), String.valueOf(refreshtokenTime))) {
            getUserInfoAndUpdateHost();
            return;
        }

        String refreshtoken = SPUtil.getInstance().getRefreshtoken();
        // With no refresh token the session cannot be renewed, so the user logs in again.
        if (refreshtoken.equals("")) {
            jumpActivity("/UserModule/LoginActivity", true);
            return;
        }
        RequestLoginRefreshBean requestLoginRefreshBean = new RequestLoginRefreshBean();
        // Both the current token and the refresh token are sent in the request.
        String token = SPUtil.getInstance().getToken();
        requestLoginRefreshBean.setToken(token);
        requestLoginRefreshBean.setRefreshtoken(refreshtoken);

        Gson gson = new Gson();
        String jsonStr = gson.toJson(requestLoginRefreshBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        Retrofit retrofit = RetrofitFactory.getRetrofit();
        retrofit.create(UserAPI.class)
                .loginGetRefresh(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseTokenBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponseTokenBean> responseLoginRefreshBeanCorpBaseResponseBean) throws Exception {
                        if (responseLoginRefreshBeanCorpBaseResponseBean.getErrcode() == 0) {
                            //更新Token
                            String token = responseLoginRefreshBeanCorpBaseResponseBean.getData().getToken();
                            // Token, refresh token and the current time are saved before the
                            // config call, because getUserInfoAndUpdateHost reads the token from
                            // SPUtil.
                            SPUtil.getInstance().setToken(token);
                            //存储Rfreshtoken
                            SPUtil.getInstance().setRefreshtoken(responseLoginRefreshBeanCorpBaseResponseBean.getData().getRefreshtoken());
                            //存储Refreshtoken设置时间
                            SPUtil.getInstance().setRefreshtokenTime(System.currentTimeMillis());
                            getUserInfoAndUpdateHost();
                        } else {
                            // Navigation is only posted with a 200 ms delay, so the toast made
                            // after it still appears before this screen finishes.
                            jumpActivity("/UserModule/LoginActivity", true);
                            Toast.makeText(WelcomeActivity.this, responseLoginRefreshBeanCorpBaseResponseBean.getMsg(), Toast.LENGTH_SHORT).show();//显示原因
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof SocketTimeoutException) {
                            //token超时只重试1次，再失败则沿用现有token
                            if (tempLoginTimes == 1) {
                                loginGetToken();
                                Toast.makeText(WelcomeActivity.this, "更新token超时重试", Toast.LENGTH_SHORT).show();
                                tempLoginTimes++;
                            } else {
                                getUserInfoAndUpdateHost();
                            }
                        } else {
                            // Any other failure sends the user to login.
                            jumpActivity("/UserModule/LoginActivity", true);
                        }
                        ErrorAction.print(throwable);
                    }
                });
    }

    /**
     * Fetches the user config from the URL held by SingleAPI using the stored token, and ends on
     * the main page whether the call succeeds, returns an error code or fails.
     */
    private void getUserInfoAndUpdateHost(){
        Retrofit retrofit = RetrofitFactory.getRetrofit();
        retrofit.create(UserAPI.class)
                .getUserInfoConfig(SingleAPI.getInstance().getUserInfoApi(), SPUtil.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseUserInfoConfigBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponseUserInfoConfigBean> responseUserInfoConfigBeanCorpBaseResponseBean) throws Exception {
                        if (responseUserInfoConfigBeanCorpBaseResponseBean.getErrcode() == 0) {
                            // Only on errcode 0 are the hosts in SingleAPI replaced; otherwise the
                            // config held before stays in use.
                            ConfigUserUrl config = responseUserInfoConfigBeanCorpBaseResponseBean.getData().getConfig();
                            //更新域名
                            SingleAPI.getInstance().setConfigUrl(config);
                        }
                        jumpActivity("/MainModule/MainLiveActivity", true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure here is printed, and the main page opens with the previous
                        // hosts.
                        jumpActivity("/MainModule/MainLiveActivity", true);
                        ErrorAction.print(throwable);
                    }
                });
    }


    /*
     * @return 设备分辨率字符串，如：1080*1920
     */

    public String getDeviceResolution() {
        // Values are pixels of the default display, read through the application context rather
        // than this activity.
        int width, height;
        String str;
        WindowManager wm = (WindowManager) BaseApplication.AppContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
        str = String.valueOf(width) + "*" + String.valueOf(height);

        return str;
    }

    /*
     * @return 设备屏幕宽度像素值，如：1080
     */

    public int getDeviceWidth() {

        // Supplies termscreenwidth in registerTid, in pixels of the default display via the
        // application context.
        WindowManager wm = (WindowManager) BaseApplication.AppContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        return width;
    }

    /**
     * @return 设备屏幕高度像素值，如：1920
     */
    public int getDeviceHeight() {

        // Supplies termscreenheight in registerTid, measured the same way as getDeviceWidth.
        WindowManager wm = (WindowManager) BaseApplication.AppContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        return height;
    }

    /**
     * Posts navigation with a 200 ms delay on a Handler bound to the calling thread's Looper,
     * which is the main thread for every call here.
     */
    private void jumpActivity(final String jumpType, final boolean isFinishCurWel) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only these two route strings navigate; any other value opens nothing but still
                // finishes this screen when isFinishCurWel is true.
                if (jumpType.equals("/MainModule/MainLiveActivity")) {
                    ARouter.getInstance().build("/MainModule/MainLiveActivity")
                            .navigation();
                } else if (jumpType.equals("/UserModule/LoginActivity")) {
                    ARouter.getInstance().build("/UserModule/LoginActivity")
                            .navigation();
                }

                // Every call in this class passes true, so this screen leaves the back stack and
                // Back from login or the main page does not return to it.
                if (isFinishCurWel) {
                    finish();
                }
            }
        }, 200);
    }

}
