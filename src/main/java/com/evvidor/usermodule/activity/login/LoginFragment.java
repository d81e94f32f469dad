/*
 * Shows the account and password form, checks it locally and hands the presenter a login request
 * that carries the stored TID. The presenter later calls back to show errors, hide progress or
 * move to another screen. On start it asks the presenter for a TID if none is stored, and it
 * pre-fills the last account that logged in successfully. Two text watchers keep the field icons
 * in step with whether each field is empty, and an eye button toggles password masking. It also
 * listens on EventBus for a close event and finishes its host activity when one arrives.
 */
package com.evvidor.usermodule.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evvidor.commonlib.base.module.BaseFragment;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.activity.CompanyPersonActivity;
import com.evvidor.usermodule.activity.ForgetPassowrdActivity;
import com.evvidor.usermodule.activity.ProtocolWebShowActivity;
import com.evvidor.usermodule.activity.nickhead.NickHeadActivity;
import com.evvidor.usermodule.activity.register.RegisterActivityNew;
import com.evvidor.usermodule.bean.RequestLoginBean;
import com.evvidor.usermodule.event.LoginAtyCloseEvent;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginFragment extends BaseFragment<ILoginContract.Presenter> implements ILoginContract.View {

    private Toolbar toolbar;
    private Button loginButton;
    private ProgressBar progressBar;
    private EditText accountEditText;
    private EditText passwordEditText;
    private ImageView login_iv_password;
    private ImageView login_iv_account;
    private ImageView login_iv_show_password;

    private TextView tv_protocol_user;
    private TextView tv_protocol_privacy;

    private CheckBox checkbox_protocol;
    private TextView tv_error_content;
    private TextView tv_register;
    private TextView tv_forget;

    /**
     * Takes no arguments; all form state comes from the layout and from SPUtil once the view and
     * data setup run.
     */
    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initView(View rootView) {
        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorPrimary)
                .keyboardEnable(false)
                .init();

        // Each view is looked up once here, and initData and every callback below dereference
        // these fields, so they need this lookup to have run on the same root view.
        toolbar = rootView.findViewById(R.id.toolbar);
        loginButton = rootView.findViewById(R.id.sign_in_button);
        progressBar = rootView.findViewById(R.id.progressBar);
        accountEditText = rootView.findViewById(R.id.accountEditText);
        passwordEditText = rootView.findViewById(R.id.passwordEditText);
        login_iv_password = rootView.findViewById(R.id.login_iv_password);
        login_iv_account = rootView.findViewById(R.id.login_iv_account);
        login_iv_show_password = rootView.findViewById(R.id.login_iv_show_password);

        tv_protocol_user = rootView.findViewById(R.id.tv_protocol_user);
        tv_protocol_privacy = rootView.findViewById(R.id.tv_protocol_privacy);
        checkbox_protocol = rootView.findViewById(R.id.checkbox_protocol);
        tv_error_content = rootView.findViewById(R.id.tv_error_content);
        tv_register = rootView.findViewById(R.id.tv_register);
        tv_forget = rootView.findViewById(R.id.tv_forget);

        //注册到EventBus(接收关闭登录页事件)
        EventBus.getDefault().register(this);
    }

    /**
     * Wires every listener and may start TID registration; that request is asynchronous, so the
     * stored TID can still be empty when the user first taps login.
     */
    @Override
    protected void initData() throws NullPointerException {
        // 登录之前需要,判断是否有Tid ,没有就重新获取一次
        if ("".equals(SPUtil.getInstance().getTid())) {
            // The presenter writes the result to SPUtil when it arrives; nothing here waits for
            // it.
            presenter.registerTid();
        }
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again at click time because registration may have finished since initData
                // ran; if it failed or is still running, the tap is refused.
                if ("".equals(SPUtil.getInstance().getTid())) {
                    Toast.makeText(mContext, "获取tid失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                //必须填写账号
                if ("".equals(accountEditText.getText().toString().trim())) {
                    Toast.makeText(mContext, "账号未填写", Toast.LENGTH_SHORT).show();
                    return;
                }
                //必须填写密码
                if ("".equals(passwordEditText.getText().toString().trim())) {
                    Toast.makeText(mContext, "密码未填写", Toast.LENGTH_SHORT).show();
                    return;
                }
                //必须同意《用户协议》《隐私协议》
                if (!checkbox_protocol.isChecked()) {
                    Toast.makeText(mContext, "未勾选用户协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                //登录请求
                RequestLoginBean requestLoginBean = new RequestLoginBean();
                // Both values are trimmed, so " abc " is sent as "abc"; a field holding only
                // spaces was already rejected above.
                requestLoginBean.setAccount(accountEditText.getText().toString().trim());
                requestLoginBean.setPasswd(passwordEditText.getText().toString().trim());
                requestLoginBean.setTid(SPUtil.getInstance().getTid());
                // From here the presenter chains the token, user info, IM token and company list
                // requests, and any failure along the way ends in showMsg.
                presenter.loginGetToken(requestLoginBean);
                // Shown after the request is issued; showMsg hides it on failure, and the
                // presenter hides it once the IM token arrives.
                showProgress(true);
            }
        });

        // Each watcher refreshes both icons, because editing one field does not fire the other
        // field's watcher; emptiness uses the raw length, so a field holding only spaces shows the
        // inputting icon.
        accountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    login_iv_account.setImageResource(R.drawable.icon_accout_normal);
                } else {
                    login_iv_account.setImageResource(R.drawable.icon_accout_inputing);
                }

                if (passwordEditText.getText().toString().length() == 0) {
                    login_iv_password.setImageResource(R.drawable.icon_password_normal);
                } else {
                    login_iv_password.setImageResource(R.drawable.icon_password_inputing);
                }

                updateBG(s, passwordEditText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Mirrors the account watcher with the roles swapped: here s is the password text and the
        // account field is read directly.
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (accountEditText.getText().toString().length() == 0) {
                    login_iv_account.setImageResource(R.drawable.icon_accout_normal);
                } else {
                    login_iv_account.setImageResource(R.drawable.icon_accout_inputing);
                }

                if (s.length() == 0) {
                    login_iv_password.setImageResource(R.drawable.icon_password_normal);
                } else {
                    login_iv_password.setImageResource(R.drawable.icon_password_inputing);
                }

                updateBG(s, accountEditText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // isOpenEye starts false, so the first tap shows the password through
        // HideReturnsTransformationMethod and the next tap masks it again with
        // PasswordTransformationMethod.
        login_iv_show_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isOpenEye) {
                    login_iv_show_password.setImageResource(R.drawable.show_password);
                    isOpenEye = true;
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    login_iv_show_password.setImageResource(R.drawable.unshow_password);
                    isOpenEye = false;
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });


        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login screen is not finished here, so it stays on the back stack beneath the
                // register and forgot-password screens.
                Intent intent = new Intent(mContext, RegisterActivityNew.class);
                startActivity(intent);
            }
        });

        tv_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ForgetPassowrdActivity.class);
                startActivity(intent);
            }
        });


        tv_protocol_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProtocolWebShowActivity.class);
                // Both protocol links open the same activity and differ only in the
                // protocol_show_type value they pass.
                intent.putExtra("protocol_show_type", "service_protocol");
                startActivity(intent);
            }
        });

        tv_protocol_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProtocolWebShowActivity.class);
                intent.putExtra("protocol_show_type", "privacy_protocol");
                startActivity(intent);
            }
        });

        // The presenter saves this name after a token request succeeds, and an empty value skips
        // the pre-fill.
        if (!"".equals(SPUtil.getInstance().getLastUserName())) {
            //如果上一个用户不是空的话，自动填充账号，焦点移到密码框；
            accountEditText.setText(SPUtil.getInstance().getLastUserName());
            // Setting the account above already fired its watcher and updated both icons; clearing
            // the password then fires the password watcher, and focus moves to the password field
            // so only that needs typing.
            passwordEditText.setText("");
            passwordEditText.setFocusable(true);
            passwordEditText.setFocusableInTouchMode(true);
            passwordEditText.requestFocus();
        }


    }

    /**
     * Tracks whether the password is currently in plain text; while false, the next tap on the eye
     * reveals it.
     */
    private boolean isOpenEye = false;

    /**
     * Called from the login click handler and by the presenter on the main thread after responses
     * arrive.
     */
    @Override
    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The presenter calls this after it starts the main or company-choice screen, so login does
     * not remain behind it.
     */
    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    /**
     * Unlike goNickHeadActivity, this leaves the login screen open beneath the new activity.
     */
    @Override
    public void tempGoCompanyPersonActivity() {
        Intent intent = new Intent(getActivity(), CompanyPersonActivity.class);
        intent.putExtra("sourceFlag", false);
        getActivity().startActivity(intent);
    }

    @Override
    public void goNickHeadActivity() {
        Intent intent = new Intent(mContext, NickHeadActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Acts as the presenter's single error sink: besides the toast, it marks the password field as
     * wrong, reveals the error text and stops the progress bar so the user can retry.
     */
    @Override
    public void showMsg(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        login_iv_password.setImageResource(R.drawable.icon_password_error);
        passwordEditText.setTextColor(Color.parseColor("#F05247"));
        tv_error_content.setVisibility(View.VISIBLE);
        showProgress(false);
    }

    @Override
    public void onShowNetError() {

    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onHideLoading() {

    }

    /**
     * A null argument makes the fragment build its own LoginPresenter bound to itself, and that
     * presenter then serves initData and the click handler.
     */
    @Override
    public void setPresenter(ILoginContract.Presenter presenter) {
        if (presenter == null) {
            this.presenter = new LoginPresenter(this);
        }
    }

    /**
     * Undoes the EventBus registration made in initView, so the bus stops holding this fragment
     * once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread whatever thread posted it, so finish()
     * runs where Android expects it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeLoginEvent(LoginAtyCloseEvent event) {
        getActivity().finish();
    }

    private void updateBG(CharSequence s, EditText editText) {
    }


}
