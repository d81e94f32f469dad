/*
 * Resets a forgotten password in two steps on one screen. Step one checks that the typed account
 * is a mobile number or an email, then posts it with the stored tid to verifyAccount. On success
 * it saves the returned uid, swaps the step-one layout for step two and shows a masked account.
 * The code button asks for a mobile or email code, keeps the returned codeid and starts a
 * 60-second countdown on the button. Step two sends account, type, codeid, code, new password, tid
 * and uid to newPasswd; on success it opens LoginActivity and closes. curAccount, isMobileFlag and
 * codeId are filled by earlier steps, so the flow expects step one to succeed, then a code
 * request, then step two.
 */
package com.evvidor.usermodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.activity.login.LoginActivity;
import com.evvidor.usermodule.api.UserAPI;
import com.evvidor.usermodule.bean.RequestCodeBean;
import com.evvidor.usermodule.bean.RequestForgetPwStepOneBean;
import com.evvidor.usermodule.bean.RequestForgetPwStepTwoBean;
import com.evvidor.usermodule.bean.ResponseCodeIdBean;
import com.evvidor.usermodule.bean.ResponseUidBean;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

public class ForgetPassowrdActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_accout_titile;
    private EditText et_password;
    private EditText et_verification_code;
    private EditText et_account;
    private Button timebutton;
    private ImageView iv_show_password;
    private Button btn_step_one;
    private Button btn_step_two;
    private LinearLayout ll_step_one;
    private LinearLayout ll_step_two;
    private Toolbar toolbar;
    private TextView centerTitle;
    /**
     * Set in step one's success handler; it decides which code endpoint getCode calls and which
     * account type step two sends.
     */
    private boolean isMobileFlag = false ;
    /**
     * Holds the id the server returned with the last code sent; it stays 0 until a code request
     * succeeds, and step two sends it along with the code.
     */
    private int codeId = 0;
    /**
     * Holds the trimmed account from step one, which the code request and step two reuse.
     */
    private String curAccount;
    private boolean isOpenEye = false;      //是否打开了密码显示眼睛
    /**
     * Created in initData, cancelled and set to null in onStop, and rebuilt when needed in
     * getCode.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_passowrd);
        initView();
        initData();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        centerTitle = findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar , true , "忘记密码", true , centerTitle);
        et_account = findViewById(R.id.et_account);
        timebutton = findViewById(R.id.timebutton);
        iv_show_password = findViewById(R.id.iv_show_password);
        btn_step_one = findViewById(R.id.btn_step_one);
        btn_step_two = findViewById(R.id.btn_step_two);
        ll_step_one = findViewById(R.id.ll_step_one);
        ll_step_two = findViewById(R.id.ll_step_two);
        tv_accout_titile = findViewById(R.id.tv_accout_titile);
        et_verification_code = findViewById(R.id.et_verification_code);
        et_password = findViewById(R.id.et_password);
        iv_show_password.setOnClickListener(this);
        timebutton.setOnClickListener(this);
        btn_step_one.setOnClickListener(this);
        btn_step_two.setOnClickListener(this);
    }

    private void initData() {
        //倒计时60秒，一次1秒
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_step_one) {
            forgetStepOne();

        }else if (id == R.id.btn_step_two) {
            forgetStepTwo();

        }else if (id == R.id.iv_show_password) {
            // isOpenEye records the current mode, so each tap swaps the icon and the
            // transformation together; HideReturnsTransformationMethod shows plain text and
            // PasswordTransformationMethod masks it.
            if (!isOpenEye) {
                iv_show_password.setImageResource(R.drawable.show_password);
                isOpenEye = true;
                et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                iv_show_password.setImageResource(R.drawable.unshow_password);
                isOpenEye = false;
                et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

        } else if ( id== R.id.timebutton) {
            getCode();
        }

    }

    /*第一步提交按钮*/
    private void forgetStepOne() {
        curAccount = et_account.getText().toString().trim();
        // isBlank rejects empty input; the trim above has already removed outer spaces.
        if (StringUtils.isBlank(curAccount)) {
            Toast.makeText(this, "未填写账号", Toast.LENGTH_SHORT).show();
            return;
        }

        // The account is accepted if either pattern matches; a value that matches neither is
        // rejected before any request is made.
        if (!isMobileNo(curAccount) && !checkEmail(curAccount)) {
            Toast.makeText(this, "账号格式错误", Toast.LENGTH_SHORT).show();
            return;
        }

        RequestForgetPwStepOneBean forgetBean = new RequestForgetPwStepOneBean();
        forgetBean.setAccount(curAccount);
        if (isMobileNo(curAccount)) {
            forgetBean.setAccounttype("mobile");
        } else {
            forgetBean.setAccounttype("email");
        }

        // The tid comes from the shared SPUtil store; every request on this screen sets it the
        // same way.
        forgetBean.setTid(SPUtil.getInstance().getTid());

        String json = new Gson().toJson(forgetBean);
        // The bean is serialized with Gson and sent as a JSON body, the same way for all four
        // requests here.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // Runs the call on the io scheduler and delivers the result on the main thread so the
        // handlers can change views; the stream also passes through bindAutoDispose before
        // subscribing.
        RetrofitFactory.getRetrofit().create(UserAPI.class)
                .verifyAccount(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseUidBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponseUidBean> responseBean) throws Exception {
                        // errcode 0 marks success; any other value shows the server's msg and
                        // leaves the user on step one.
                        if (responseBean.getErrcode() == 0) {
                            ll_step_one.setVisibility(View.GONE);
                            ll_step_two.setVisibility(View.VISIBLE);
                            // The uid is stored as a string and parsed back to an int in step two.
                            SPUtil.getInstance().setUid("" + responseBean.getData().getUid());
                            //字符串显示
                            String str = "";
                            if (isMobileNo(curAccount)) {
                                isMobileFlag = true;
                                // Keeps the first three and last four digits, so 13812345678
                                // becomes 138****5678.
                                str = curAccount.substring(0, 3) + "****" + curAccount.substring(7);
                            } else {
                                isMobileFlag = false;
                                String[] arr = curAccount.split("@");
                                str = curAccount.substring(0, 3) + "****@" + arr[arr.length - 1];
                            }
                            // Wraps the masked text in a font tag so that Html.fromHtml renders it
                            // in the accent colour.
                            str = String.format("<font color=\"#FC1D5D\">%s", str);
                            tv_accout_titile.setText(Html.fromHtml(str));
                        } else {
                            Toast.makeText(ForgetPassowrdActivity.this, responseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing failures are logged and their text is shown as a
                        // toast, and the layout stays on step one.
                        ErrorAction.print(throwable);
                        Toast.makeText(ForgetPassowrdActivity.this, throwable.toString(), Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /*第二步提交*/
    private void forgetStepTwo() {
        String verification_code = et_verification_code.getText().toString().trim();
        if (StringUtils.isBlank(verification_code)) {
            Toast.makeText(this, "验证码未填写", Toast.LENGTH_SHORT).show();
            return;
        }
        String password = et_password.getText().toString().trim();
        // Length is counted after trimming, so "  12345 " counts as 5 characters and is rejected.
        if (password.length() < 6) {
            Toast.makeText(this, "密码长度不能小于6位", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestForgetPwStepTwoBean forgetBean = new RequestForgetPwStepTwoBean();
        forgetBean.setAccount(curAccount);
        // The type comes from isMobileFlag, set in step one, rather than being worked out again
        // from curAccount.
        if (isMobileFlag) {
            forgetBean.setAccounttype("mobile");
        } else {
            forgetBean.setAccounttype("email");
        }
        forgetBean.setCodeid(codeId);
        // Reads the code field again and parses it as an integer for the request.
        forgetBean.setCode(Integer.valueOf(et_verification_code.getText().toString().trim()));
        forgetBean.setNewpasswd(password);
        forgetBean.setTid(SPUtil.getInstance().getTid());
        forgetBean.setUid(Integer.valueOf(SPUtil.getInstance().getUid()));
        String json = new Gson().toJson(forgetBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        RetrofitFactory.getRetrofit().create(UserAPI.class)
                .newPasswd(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean>() {
                    @Override
                    public void accept(CorpBaseResponseBean responseBean) throws Exception {
                        // The login screen is started before finish, so closing this screen leaves
                        // the login screen in front.
                        if (responseBean.getErrcode() == 0 ) {
                            //设置成功，跳转到登陆界面，并且提示用户
                            Intent intent = new Intent(ForgetPassowrdActivity.this, LoginActivity.class);
                            startActivity(intent);
                            Toast.makeText(ForgetPassowrdActivity.this, "密码修改成功，请登录", Toast.LENGTH_LONG).show();
                            finish();
                        } else{
                            Toast.makeText(ForgetPassowrdActivity.this, responseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        Toast.makeText(ForgetPassowrdActivity.this, throwable.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Cancelling stops further onTick and onFinish calls; setting the field to null tells getCode
     * to build a new timer.
     */
    private void clearTimer() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
    }

    @Override
    public void onStop() {
        // The timer is released when the screen stops, and the code button is made usable again.
        super.onStop();
        clearTimer();
        // The reset is needed here because a cancelled timer never reaches onFinish, which is what
        // normally re-enables the button.
        timebutton.setText("重新获取");
        timebutton.setClickable(true);
    }

    /*获取验证码*/
    private void getCode() {
        RequestCodeBean requestCodeBean = new RequestCodeBean();
        // Uses the account saved by step one; the request goes to the mobile or email endpoint
        // depending on isMobileFlag.
        requestCodeBean.setAccount(curAccount);
        requestCodeBean.setTid(SPUtil.getInstance().getTid());
        if (isMobileFlag) {
            getMobileCode(requestCodeBean);
        } else {
            getEmailCode(requestCodeBean);
        }
        // 计时器在 onStop 中被释放，返回页面后需重新创建
        if (myCountDownTimer == null) {
            myCountDownTimer = new MyCountDownTimer(60000, 1000);
        }
        // The countdown starts as soon as the request is sent, whether or not the request
        // succeeds.
        myCountDownTimer.start();
    }

    private void getEmailCode(RequestCodeBean requestCodeBean) {
        String json = new Gson().toJson(requestCodeBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitFactory.getRetrofit().create(UserAPI.class)
                .emailVerificationcode(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseCodeIdBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponseCodeIdBean> responseBean) throws Exception {
                        if (responseBean.getErrcode() == 0) {
                            // Only a successful reply updates codeId; an error reply leaves the
                            // previous value in place.
                            codeId = responseBean.getData().getCodeid();
                        } else {
                            Toast.makeText(ForgetPassowrdActivity.this, responseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        Toast.makeText(ForgetPassowrdActivity.this, throwable.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Follows the same flow as getEmailCode but calls mobileVerificationcode; both methods write
     * the same codeId field.
     */
    private void getMobileCode(RequestCodeBean requestCodeBean) {
        String json = new Gson().toJson(requestCodeBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitFactory.getRetrofit().create(UserAPI.class)
                .mobileVerificationcode(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseCodeIdBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponseCodeIdBean> responseBean) throws Exception {
                        if (responseBean.getErrcode() == 0) {
                            codeId = responseBean.getData().getCodeid();
                        } else {
                            Toast.makeText(ForgetPassowrdActivity.this, responseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        Toast.makeText(ForgetPassowrdActivity.this, throwable.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 判断手机号
     */
    public static boolean isMobileNo(String mobiles) {
        try {
            // Matches 11-digit numbers that start with 13x, 17x, 15 followed by any digit except
            // 4, or 180 and 185 to 189; for example 15812345678 matches and 15412345678 does not.
            Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0,5-9]))\\d{8}$");
            Matcher m = p.matcher(mobiles);
            return m.matches();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断邮箱合法性
     */
    public static boolean checkEmail(String email) {
        try {
            Pattern p = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
            Matcher m = p.matcher(email);
            return m.matches();
        } catch (Exception e) {
            return false;
        }
    }

    //计时器
    private class MyCountDownTimer extends CountDownTimer {

        /**
         * Subclasses CountDownTimer so that its callbacks can reach the enclosing activity's
         * timebutton.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling the button on each tick keeps it unclickable for the whole countdown;
            // millisUntilFinished / 1000 truncates, so 42500 ms shows 42.
            timebutton.setClickable(false);
            timebutton.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button gets its retry label back and becomes clickable
            // again.
            timebutton.setText("重新获取");
            timebutton.setClickable(true);
        }
    }
}
