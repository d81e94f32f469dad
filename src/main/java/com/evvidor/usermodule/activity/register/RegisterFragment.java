/*
 * Drives a sign-up screen that registers a user by phone number or by email address, chosen by the
 * "type" argument that newInstance stores. Each of the four input fields has a watcher that
 * switches its icon between a normal and an inputting drawable. The code button validates the
 * nickname and account, posts a JSON code request, and starts a 60 second countdown that locks the
 * button. The code id from a successful reply is kept in codeId and sent later with the register
 * request that clickRegister builds from the validated fields. The timer is shared by getCode,
 * initData and clearTimer, and onStop resets it through clearTimer.
 */
package com.evvidor.usermodule.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RegexUtils;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.activity.CompanyPersonActivity;
import com.evvidor.usermodule.activity.ProtocolWebShowActivity;
import com.evvidor.usermodule.api.UserAPI;
import com.evvidor.usermodule.bean.CorpCountPassBean;
import com.evvidor.usermodule.bean.RequestAccountBean;
import com.evvidor.usermodule.bean.RequestCodeBean;
import com.evvidor.usermodule.bean.ResponseCodeIdBean;
import com.evvidor.usermodule.bean.ResponseUidBean;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

public class RegisterFragment extends Fragment implements View.OnClickListener {
    private ImageView iv_show_password;
    /**
     * True while the password is shown as plain text; only the eye icon branch of onClick flips
     * it, together with the icon and the transformation method.
     */
    private boolean isOpenEye = false;
    private TextView tv_protocol_user;
    private TextView tv_protocol_privacy;
    private EditText et_nickname,et_account, et_verification_code,et_password;
    private Button timebutton, sign_in_button;
    private ImageView login_iv_password;
    private ImageView login_iv_account;
    private ImageView login_iv_phone;
    private ImageView login_iv_code;

    /**
     * Read from the arguments in onCreateView and compared with REGISTER_TYPE_EMAIL in
     * onCreateView, getCode, clickRegister and the account type; any other value takes the mobile
     * path.
     */
    private String registerType;
    private String account;  //记录用户输入的账号，手机号码或邮箱
    /**
     * Stays 0 until a code request succeeds, then each successful reply replaces it. Email and
     * mobile replies write the same field, so the register request carries the id from the latest
     * successful request, or 0 if none succeeded.
     */
    private int codeId = 0;
    /**
     * Saved by clickRegister after trimming so that the success handler in registerAccount can
     * pass the same value to the next screen.
     */
    private String password;
    private CheckBox checkbox_protocol;//用户协议勾选框

    /**
     * The key "type" written here is the key onCreateView reads back into registerType.
     */
    public static RegisterFragment newInstance(String registerType) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", registerType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_register, container, false);
        // Views are bound first because the hint branch below writes to et_account and
        // et_verification_code.
        initView(mView);
        initData();
        if (getArguments() != null) {
            registerType = getArguments().getString("type");
        }
        // The email type gets email hints; every other type gets the phone number hints.
        if (registerType.equals(RegisterActivityNew.REGISTER_TYPE_EMAIL)) {
            et_account.setHint("请输入有效的邮箱地址");
            et_verification_code.setHint("邮箱验证码");
        } else {
            et_account.setHint("请输入手机号码");
            et_verification_code.setHint("请输入验证码");
        }
        return mView;
    }

    /**
     * Set to null by clearTimer and built again by initData, which is why getCode calls initData
     * before start.
     */
    private MyCountDownTimer myCountDownTimer;

    private void initData() {
        if (myCountDownTimer == null) {
            // 60000 ms in total with a tick every 1000 ms, so the button counts down in whole
            // seconds for one minute.
            myCountDownTimer = new MyCountDownTimer(60000, 1000);
        }
    }
    /**
     * Binds the views and registers this fragment as the click listener of five views; onClick
     * tells them apart by view id.
     */
    private void initView(View mView) {
        login_iv_password=mView.findViewById(R.id.login_iv_password);
        login_iv_account=mView.findViewById(R.id.login_iv_account);
        login_iv_phone=mView.findViewById(R.id.login_iv_phone);
        login_iv_code=mView.findViewById(R.id.login_iv_code);

        et_nickname  = mView.findViewById(R.id.et_nickname);
        et_account= mView.findViewById(R.id.et_account);
        et_verification_code= mView.findViewById(R.id.et_verification_code);
        et_password = mView.findViewById(R.id.et_password);
        checkbox_protocol = mView.findViewById(R.id.checkbox_protocol);
        tv_protocol_user = mView.findViewById(R.id.tv_protocol_user);

        timebutton= mView.findViewById(R.id.timebutton);
        sign_in_button= mView.findViewById(R.id.sign_in_button);
        tv_protocol_privacy  = mView.findViewById(R.id.tv_protocol_privacy);
        iv_show_password=mView.findViewById(R.id.iv_show_password);
        tv_protocol_user.setOnClickListener(this);
        tv_protocol_privacy.setOnClickListener(this);
        timebutton.setOnClickListener(this);
        sign_in_button.setOnClickListener(this);
        iv_show_password.setOnClickListener(this);

        // The nickname field drives login_iv_account, not the account field. This watcher and the
        // password watcher both refresh the nickname and password icons, each reading its own new
        // text from s and the other field from its EditText.
        et_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if( s.length()==0){
                    login_iv_account.setImageResource(R.drawable.icon_accout_normal);
                }else{
                    login_iv_account.setImageResource(R.drawable.icon_accout_inputing);
                }

                if( et_password.getText().toString().length()==0){
                    login_iv_password.setImageResource(R.drawable.icon_password_normal);
                }else{
                    login_iv_password.setImageResource(R.drawable.icon_password_inputing);
                }

                updateBG(s,et_verification_code,et_account,et_password);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Mirrors the nickname watcher with the roles swapped: s is now the password text and the
        // nickname is read from et_nickname.
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if( et_nickname.getText().toString().length()==0){
                    login_iv_account.setImageResource(R.drawable.icon_accout_normal);
                }else{
                    login_iv_account.setImageResource(R.drawable.icon_accout_inputing);
                }

                if( s.length()==0){
                    login_iv_password.setImageResource(R.drawable.icon_password_normal);
                }else{
                    login_iv_password.setImageResource(R.drawable.icon_password_inputing);
                }

                updateBG(s,et_verification_code,et_account,et_nickname);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The account field only drives login_iv_phone.
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if( s.length()==0){
                    login_iv_phone.setImageResource(R.drawable.icon_phone_normal);
                }else{
                    login_iv_phone.setImageResource(R.drawable.icon_phone_inputing);
                }

                updateBG(s,et_verification_code,et_password,et_nickname);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The verification code field only drives login_iv_code.
        et_verification_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if( s.length()==0){
                    login_iv_code.setImageResource(R.drawable.icon_phonecode_normal);
                }else{
                    login_iv_code.setImageResource(R.drawable.icon_phonecode_inputing);
                }

                updateBG(s,et_account,et_password,et_nickname);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Each watcher passes its own new text as s and the other three fields as the EditText
     * arguments, in an order that does not follow the parameter names; the condition is true only
     * when all four inputs are non-empty.
     */
    private void updateBG(CharSequence s, EditText et_verification_code, EditText et_account, EditText et_password){
        if(s.length()>0 && et_verification_code.getText().toString().length()>0 && et_account.getText().toString().length()>0 && et_password.getText().toString().length() >0){
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.timebutton) {
            getCode();
        } else if (id == R.id.sign_in_button) {
            clickRegister();
        } else if(id==R.id.iv_show_password){
            // HideReturnsTransformationMethod shows the password as plain text and
            // PasswordTransformationMethod masks it again. Flag, icon and method change together,
            // so the next click reverses them.
            if(!isOpenEye){
                iv_show_password.setImageResource(R.drawable.show_password);
                isOpenEye=true;
                et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else{
                iv_show_password.setImageResource(R.drawable.unshow_password);
                isOpenEye=false;
                et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

        } else if(id == R.id.tv_protocol_user){
            // Both protocol links open the same activity; only the "protocol_show_type" extra
            // differs: "service_protocol" here and "privacy_protocol" below.
            Intent intent = new Intent(getActivity(), ProtocolWebShowActivity.class);
            intent.putExtra("protocol_show_type", "service_protocol");
            startActivity(intent);
        }else if(id == R.id.tv_protocol_privacy){
            Intent intent = new Intent(getActivity(), ProtocolWebShowActivity.class);
            intent.putExtra("protocol_show_type", "privacy_protocol");
            startActivity(intent);
        }
    }


    /**
     * cancel stops further onTick and onFinish calls, so onFinish is called here to make the code
     * button usable again. Nulling the field lets initData build a fresh 60 s timer next time.
     */
    private void clearTimer() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer.onFinish();
            myCountDownTimer = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // clearTimer restores the code button text and makes it clickable, so a user who comes
        // back is not stuck with a frozen countdown label. The next getCode call builds a new
        // timer.
        clearTimer();
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Checks run in order: nickname, then a non-empty account after Utils.inputJudge, then the
        // format check for the current type. The first check that fails shows a toast and returns
        // before any request is sent or the timer starts.
        if (StringUtils.isBlank(et_nickname.getText().toString().trim())) {
            Toast.makeText(getContext(), "昵称未填写", Toast.LENGTH_SHORT).show();
            return;
        }
        account = et_account.getText().toString().trim();
        if (account != null) {
            // The result of Utils.inputJudge replaces the trimmed text and is the value that is
            // validated, sent and kept in account.
            account = Utils.inputJudge(account);
        }
        if (account == null || account.equals("")) {
            Toast.makeText(getContext(), getString(R.string.user_nick_name), Toast.LENGTH_SHORT).show();
            return;
        }

        RequestCodeBean requestCodeBean = new RequestCodeBean();
        requestCodeBean.setAccount(account);
        // The tid stored in SPUtil is sent with both kinds of code request.
        requestCodeBean.setTid(SPUtil.getInstance().getTid());
        if (registerType.equals(RegisterActivityNew.REGISTER_TYPE_EMAIL)) {
            if (!RegexUtils.isEmail(account)) {   //正则校验邮箱
                Toast.makeText(getContext(), "邮箱填写错误", Toast.LENGTH_SHORT).show();
                return;
            }
            getEmailCode(requestCodeBean);
        } else {
            if (!RegexUtils.isMobileSimple(account)) {   //正则校验手机号码
                Toast.makeText(getContext(), "手机号码填写错误", Toast.LENGTH_SHORT).show();
                return;
            }
            getMobileCode(requestCodeBean);
        }
        // The timer starts right after the request is issued, without waiting for the reply, so it
        // also runs when the reply is an error. initData is needed here because clearTimer may
        // have set the field to null after an earlier onStop.
        initData();
        myCountDownTimer.start();
    }


    /**
     * CountDownTimer delivers onTick and onFinish through a Handler on the thread that created it,
     * which is the main thread here, so these callbacks can touch the button.
     */
    private class MyCountDownTimer extends CountDownTimer {    //自定义一个倒计时类,继承系统的倒计时类

        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p>
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         *                          <p>
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Setting it on every tick keeps the button locked for the whole countdown, since
            // onFinish is the only place that unlocks it.
            timebutton.setClickable(false);//设置不能点击
            // Integer division drops the remainder, for example 45500 ms left shows as 45秒.
            timebutton.setText(millisUntilFinished / 1000 + "秒");//设置倒计时时间

        }

        @Override
        public void onFinish() {
            // Also called directly by clearTimer after cancel, so it must work while the timer is
            // not running.
            timebutton.setText("重新获取");
            timebutton.setClickable(true);//重新获得点击
        }
    }

    /**
     * 获取邮箱验证码
     */
    private void getEmailCode(RequestCodeBean requestCodeBean) {
        // The bean is turned into a JSON body with Gson. The call runs on the io scheduler and its
        // result is observed on the main thread, so the toast and the codeId write both happen on
        // the UI thread.
        Gson gson = new Gson();
        String requestCodeBeanStr = gson.toJson(requestCodeBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestCodeBeanStr);
        RetrofitFactory.getRetrofit().create(UserAPI.class).emailVerificationcode(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseCodeIdBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponseCodeIdBean> responseCodeIdBeanCorpBaseResponseBean) throws Exception {
                        // errcode 0 means success and the returned codeid is stored; any other
                        // errcode shows the server's msg and leaves codeId unchanged.
                        if (responseCodeIdBeanCorpBaseResponseBean.getErrcode() == 0) {     //返回成功
                            codeId = responseCodeIdBeanCorpBaseResponseBean.getData().getCodeid();
                        } else {
                            Toast.makeText(getActivity(), responseCodeIdBeanCorpBaseResponseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network or parsing failure is logged through ErrorAction and then
                        // shown to the user as the throwable's text.
                        ErrorAction.print(throwable);
                        Toast.makeText(getActivity(), throwable.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 获取手机验证码
     */
    private void getMobileCode(RequestCodeBean requestCodeBean) {
        // Same flow as getEmailCode, but against the mobileVerificationcode endpoint; both write
        // the same codeId.
        Gson gson = new Gson();
        String requestCodeBeanStr = gson.toJson(requestCodeBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestCodeBeanStr);
        RetrofitFactory.getRetrofit().create(UserAPI.class).mobileVerificationcode(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseCodeIdBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponseCodeIdBean> responseCodeIdBeanCorpBaseResponseBean) throws Exception {
                        if (responseCodeIdBeanCorpBaseResponseBean.getErrcode() == 0) {     //返回成功
                            codeId = responseCodeIdBeanCorpBaseResponseBean.getData().getCodeid();
                        } else {
                            Toast.makeText(getActivity(), responseCodeIdBeanCorpBaseResponseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        Toast.makeText(getActivity(), throwable.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 点击注册按钮
     */
    private void clickRegister() {
        // Checks run in order: nickname, account format for the type, password length, non-blank
        // code, then the protocol checkbox. The first failure shows a toast and returns, so no
        // request is made unless all of them pass. Unlike getCode, the account here is only
        // trimmed and is not passed through Utils.inputJudge.
        if (StringUtils.isBlank(et_nickname.getText().toString().trim())) {
            Toast.makeText(getContext(), "昵称未填写", Toast.LENGTH_SHORT).show();
            return;
        }
        account = et_account.getText().toString().trim();
        if (registerType.equals(RegisterActivityNew.REGISTER_TYPE_EMAIL)) {
            if (!RegexUtils.isEmail(account)) {   //正则校验邮箱
                Toast.makeText(getContext(), "邮箱填写错误", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (!RegexUtils.isMobileSimple(account)) {   //正则校验手机号码
                Toast.makeText(getContext(), "手机号码填写错误", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        password = et_password.getText().toString().trim();
        // The length is measured after trimming, so " abc12 " becomes "abc12" with a length of 5
        // and is rejected.
        if (password.length() < 6) {
            Toast.makeText(getContext(), "密码长度不能小于6位", Toast.LENGTH_SHORT).show();
            return;
        }
        // The code is only checked for being non-blank here; the server gets it together with
        // codeId.
        if (StringUtils.isBlank(et_verification_code.getText().toString().trim())) {
            Toast.makeText(getContext(), "验证码未填写", Toast.LENGTH_SHORT).show();
            return;
        }

        if(!checkbox_protocol.isChecked()){
            Toast.makeText(getContext(), "未勾选用户协议", Toast.LENGTH_SHORT).show();
            return;
        }

        RequestAccountBean requestAccountBean = new RequestAccountBean();
        requestAccountBean.setAccount(account);
        // The accounttype string follows the same email-or-else-mobile split as registerType.
        if (registerType.equals(RegisterActivityNew.REGISTER_TYPE_EMAIL)) {
            requestAccountBean.setAccounttype("email");
        } else {
            requestAccountBean.setAccounttype("mobile");
        }
        requestAccountBean.setCode(et_verification_code.getText().toString().trim());
        requestAccountBean.setCodeid(codeId);
        requestAccountBean.setNickname(et_nickname.getText().toString().trim());
        requestAccountBean.setTid(SPUtil.getInstance().getTid());
        requestAccountBean.setPasswd(password);
        registerAccount(requestAccountBean);
    }

    /**
     * 注册账号
     */
    private void registerAccount(RequestAccountBean requestAccountBean) {
        // Serialises the bean with Gson and posts it on the io scheduler; both handlers run on the
        // main thread.
        Gson gson = new Gson();
        String requestAccountBeanStr = gson.toJson(requestAccountBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestAccountBeanStr);
        RetrofitFactory.getRetrofit().create(UserAPI.class).registerAccount(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseUidBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponseUidBean> responseUidBeanCorpBaseResponseBean) throws Exception {
                        // The reply may arrive after the fragment has left its activity. Without
                        // this check, getActivity would be null in the Intent and in startActivity
                        // below.
                        if (getActivity() == null) {
                            return;
                        }
                        if (responseUidBeanCorpBaseResponseBean.getErrcode() == 0) {     //返回成功
                            Intent intent = new Intent(getActivity(),CompanyPersonActivity.class);
                            intent.putExtra("sourceFlag",true);
                            // The nickname is taken from the field untrimmed, while account and
                            // password are the trimmed values saved by clickRegister.
                            intent.putExtra("ACCOUNT_PASSWORD",new CorpCountPassBean(et_nickname.getText().toString(),account,password));
                            getActivity().startActivity(intent);
                            // Concatenating with "" turns the returned uid into the string form
                            // that SPUtil stores. This runs after the next activity has been
                            // started.
                            SPUtil.getInstance().setUid("" + responseUidBeanCorpBaseResponseBean.getData().getUid());
                        } else {
                            Toast.makeText(getActivity(), responseUidBeanCorpBaseResponseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The failure is logged even when the fragment is detached; the toast
                        // needs an activity, so it is shown only while one is attached.
                        ErrorAction.print(throwable);
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), throwable.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
