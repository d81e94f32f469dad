/*
 * Shows the signed-in user name and, after confirmation, signs the user out. It resets the stored
 * account fields in SPUtil, stops a native connection on a background thread, reports RESULT_OK to
 * the caller, closes two databases and finishes. Inside the confirm callback, setResult comes
 * before finish, so the caller receives the result.
 */
package com.evvidor.usermodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.arialyy.aria.orm.DelegateWrapper;
import com.evvidor.usermodule.util.AriaDb;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.temp_ts.util.PenetrateUtil;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.materialmodule.database.DatabaseHelper;
import com.evvidor.usermodule.R;

public class LogoutActivity extends BaseActivity {

    private TextView tv_account;
    private TextView account_logout;
    private Toolbar toolbar;
    private TextView centerTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        initView();
        initData();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        centerTitle = findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar,true,"注销账号",true,centerTitle);

        tv_account = findViewById(R.id.tv_account);
        account_logout = findViewById(R.id.account_logout);
    }

    private void initData() {
        // The name is read once in onCreate and is not refreshed while the screen stays open.
        tv_account.setText("账号：" + SPUtil.getInstance().getUserName());

        account_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext)
                        .title("确定注销账号？")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                //清空用户信息
                                SPUtil.getInstance().setLoginState(0);
                                // Along with the login state, this clears the stored identifiers,
                                // the user name, the token and the contact timestamp, so later
                                // reads through SPUtil find no account values.
                                SPUtil.getInstance().setSubid(0);
                                SPUtil.getInstance().setUniqueid("");
                                SPUtil.getInstance().setCorpid(0);
                                SPUtil.getInstance().setUserName("");
                                SPUtil.getInstance().setToken("");
                                SPUtil.getInstance().setContactTimestamp(0L);

                                //连接停止
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PenetrateUtil.getInstance().nativeStopSystem();
                                    }
                                };
                                // nativeStopSystem runs on its own thread so the dialog callback
                                // does not block. Nothing waits for it, so the databases may close
                                // and the activity may finish before it returns.
                                new Thread(runnable).start();

                                // The result has to be set before finish() to reach the caller;
                                // the empty Intent carries no extras.
                                setResult(RESULT_OK, new Intent());

                                // Closes the material module database, then the Aria database
                                // through a DelegateWrapper freshly initialised with the
                                // application context.
                                DatabaseHelper.closeDatabase();
                                DelegateWrapper wrapper = DelegateWrapper.init(BaseApplication.getContext());
                                AriaDb.close(wrapper, BaseApplication.getContext());

                                finish();
                            }
                        })
                        .negativeColor(getResources().getColor(R.color.gray7))
                        .positiveColor(getResources().getColor(R.color.text_color))
                        .positiveText("确认")
                        .negativeText("取消");
                builder.show();
            }
        });
    }
}
