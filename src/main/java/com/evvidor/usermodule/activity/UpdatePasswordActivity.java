/*
 * Password-change screen that checks three input fields locally, then sends the old and new
 * passwords as JSON with the stored token. The server's errcode decides the outcome: 0 shows its
 * message and closes the screen, and any other value shows the message and keeps the form open. A
 * network or parsing failure shows the exception text. The request runs on the IO scheduler and
 * its results arrive on the main thread.
 */
package com.evvidor.usermodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.api.UserAPI;
import com.evvidor.usermodule.bean.RequestUpdatePasswordBean;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 修改密码
 */
public class UpdatePasswordActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView centerTitle; //标题
    private TextView tv_update_password_confirm;
    private EditText et_password_old, et_password_new, et_password_new_second;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        initView();
        initData();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        centerTitle = (TextView) findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar, true, "修改密码", true, centerTitle);
        tv_update_password_confirm = findViewById(R.id.tv_update_password_confirm);
        et_password_old = findViewById(R.id.et_password_old);
        et_password_new = findViewById(R.id.et_password_new);
        et_password_new_second = findViewById(R.id.et_password_new_second);
    }

    private void initData() {
        tv_update_password_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trim() drops leading and trailing spaces, so an input of only spaces counts as
                // empty, and surrounding spaces are never sent.
                String password_old = et_password_old.getText().toString().trim();
                String password_new = et_password_new.getText().toString().trim();
                String password_new_second = et_password_new_second.getText().toString().trim();
                // Checks run in this order: all fields filled, then the two new entries equal,
                // then the length. For example, "abc"/"abc" passes the equality check but fails on
                // length.
                if ("".equals(password_old) || "".equals(password_new) || "".equals(password_new_second)) {
                    Toast.makeText(UpdatePasswordActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!password_new.equals(password_new_second)) {
                    Toast.makeText(UpdatePasswordActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the new password's length is checked, after trimming. "abcdefg" (7) is
                // rejected and "abcdefgh" (8) is accepted. The old password has no length rule
                // here.
                if(password_new.length()<8){
                    Toast.makeText(UpdatePasswordActivity.this,"新密码长度小于8位",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the old and new values go into the body. The confirmation field exists only
                // for the local equality check.
                RequestUpdatePasswordBean passwordBean = new RequestUpdatePasswordBean();
                passwordBean.setOldpasswd(password_old);
                passwordBean.setNewpasswd(password_new);
                Gson gson = new Gson();
                String json = gson.toJson(passwordBean);
                updatePassword(json);
            }
        });

    }

    /**
     * 修改密码网络请求
     */
    private void updatePassword(String json) {
        // The JSON is sent as the raw request body with an explicit UTF-8 JSON content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // subscribeOn(io) keeps the HTTP call off the UI thread. observeOn(mainThread) lets the
        // callbacks below show toasts and call finish() safely.
        RetrofitFactory.getRetrofit().create(UserAPI.class)
                .updatePassword(SPUtil.getInstance().getToken(), requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean>() {
                               @Override
                               public void accept(CorpBaseResponseBean corpBaseResponseBean) throws Exception {
                                   // Only errcode 0 counts as success. Both branches show the
                                   // server's msg, but only success closes the screen.
                                   if (corpBaseResponseBean.getErrcode() == 0) {
                                       Toast.makeText(UpdatePasswordActivity.this, corpBaseResponseBean.getMsg(), Toast.LENGTH_SHORT).show();
                                       finish();
                                   } else {
                                       Toast.makeText(UpdatePasswordActivity.this, corpBaseResponseBean.getMsg(), Toast.LENGTH_SHORT).show();
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Covers transport and conversion failures, not server-side errors. The
                        // raw throwable text is shown to the user.
                        ErrorAction.print(throwable);
                        Toast.makeText(UpdatePasswordActivity.this, throwable.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                );
    }
}
