/*
 * Shows a toolbar and a nickname field. The save button trims the text, passes it through
 * Utils.inputJudge, checks the length and posts the result together with the stored access token
 * to the update-user address. The request runs on the io scheduler and its answer is handled on
 * the main thread. Only a zero errcode stores the nickname locally and moves on to the main page;
 * any other code or a failure only shows a toast and leaves the page open for another try.
 */
package com.evvidor.usermodule.activity.nickhead;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.base.api.SingleAPI;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.api.UserAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * First nickname of a new account, asked for after its first login. The nickname (2 to 20
 * characters) is saved to the profile, then the main page opens.
 */
public class NickHeadActivity extends BaseActivity {

    private EditText et_nick_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_change);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView centerTitle = findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar, true, "设置昵称", true, centerTitle);
        et_nick_name = findViewById(R.id.et_nick_name);
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check applies to what inputJudge returns, not to the raw input.
                String nick = Utils.inputJudge(et_nick_name.getText().toString().trim());
                // Both bounds are inclusive: 2 and 20 pass, 1 and 21 fail. length counts UTF-16
                // units, so each Chinese character counts as one, while an emoji made of a
                // surrogate pair counts as two.
                if (nick.length() < 2 || nick.length() > 20) {
                    Toast.makeText(NickHeadActivity.this, "昵称长度有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                save(nick);
            }
        });
    }

    private void save(final String nick) {
        Map<String, RequestBody> map = new HashMap<>();
        // Each value is sent as a text/plain part keyed by its field name.
        map.put("nickname", RequestBody.create(MediaType.parse("text/plain"), nick));
        // The token is read at click time, so it is the one stored when save runs.
        map.put("accesstoken", RequestBody.create(MediaType.parse("text/plain"), SPUtil.getInstance().getToken()));
        RetrofitFactory.getRetrofit().create(UserAPI.class)
                .updateUserInfoNew(SingleAPI.getInstance().getUpdateUserApi(), null, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe((CorpBaseResponseBean bean) -> {
                    // The nickname is stored locally only after the server accepts it, so the
                    // local copy can't get ahead of the profile.
                    if (bean.getErrcode() == 0) {
                        SPUtil.getInstance().setNickname(nick);
                        // Navigation comes before finish so the main page starts first; finish
                        // then takes this page off the back stack, so Back does not return to it.
                        ARouter.getInstance().build("/MainModule/MainLiveActivity").navigation();
                        finish();
                    } else {
                        // The server's message is shown as it comes.
                        Toast.makeText(NickHeadActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    // The toast shows throwable.toString(), which starts with the exception's
                    // class name.
                    ErrorAction.print(throwable);
                    Toast.makeText(NickHeadActivity.this, throwable.toString(), Toast.LENGTH_SHORT).show();
                });
    }
}
