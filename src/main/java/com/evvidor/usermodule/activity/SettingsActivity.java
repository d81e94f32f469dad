/*
 * Settings screen where two switches read and persist preferences through SPUtil, and two rows
 * open confirmation dialogs. Confirming exit clears the stored login fields, stops the native
 * layer on a worker thread, returns RESULT_OK to the caller, closes both databases and finishes.
 * An upgrade check starts in initData, and its callback is posted to the main-thread handler.
 * onCreate must call initView before initData, because initData attaches listeners to views that
 * initView looks up.
 */
package com.evvidor.usermodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.arialyy.aria.orm.DelegateWrapper;
import com.evvidor.usermodule.util.AriaDb;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.temp_ts.util.PenetrateUtil;
import com.evvidor.commonlib.util.ClickRepeatUtil;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.materialmodule.database.DatabaseHelper;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.upgrade.HostUpgradeManager;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * 设置界面
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    //布局文件声明
    private Toolbar toolbar;
    private TextView centerTitle, rightAppTitle;
    private RelativeLayout rl_update_password,rl_exit_options, rl_relevant, rl_update, rl_clear_msg;
    private ImageView rightRed;//右侧按钮红点
    /**
     * Both switches mirror SPUtil flags. Each toggle writes the new value at once, so there is no
     * separate save step.
     */
    private SwitchButton sb_use_mobile_network;
    private SwitchButton sb_use_individuation;

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity, the main thread. Runnables posted to it therefore run on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Order matters: initData calls setOnClickListener on rl_clear_msg and rl_exit_options,
        // which stay null until initView has run.
        initView();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        centerTitle = (TextView) findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar, true, "设置", true, centerTitle);
        rl_clear_msg = (RelativeLayout) findViewById(R.id.rl_clear_msg);
        rl_exit_options = (RelativeLayout) findViewById(R.id.rl_exit_options);
        sb_use_mobile_network = (SwitchButton)findViewById(R.id.sb_use_mobile_network);
        sb_use_individuation = (SwitchButton)findViewById(R.id.sb_use_individuation);

        // The stored values are applied before the listeners are registered, so this initial sync
        // does not write the same value back to SPUtil.
        sb_use_mobile_network.setChecked(SPUtil.getInstance().getUseMobleNetworkForDownload());
        sb_use_individuation.setChecked(SPUtil.getInstance().getUseIndividuation());
        sb_use_mobile_network.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is persisted on every change, including each quick back-and-forth
                // toggle.
                SPUtil.getInstance().setUseMobleNetworkForDownload(isChecked);
            }
        });
        sb_use_individuation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtil.getInstance().setUseIndividuation(isChecked);
            }
        });
    }

    private void initData() {
        rl_clear_msg.setOnClickListener(this);
        rl_exit_options.setOnClickListener(this);
        // The upgrade result is handed to handler.post, so any UI work placed in the runnable runs
        // on the main thread even if the check answers from another thread.
        HostUpgradeManager.getIns().checkUpgrade(hasUpgrade ->
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 升级提示目前不显示
                    }
                })
        );
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_clear_msg) {
            new MaterialDialog.Builder(mContext)
                    .title("确定清空聊天记录？")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                        }
                    })
                    .negativeColor(getResources().getColor(R.color.gray7))
                    .positiveColor(getResources().getColor(R.color.text_color))
                    .positiveText("确认")
                    .negativeText("取消")
                    .show();
        } else if (id == R.id.rl_exit_options) {
            // Returns early when ClickRepeatUtil reports a repeat for this key, so rapid taps do
            // not stack several exit dialogs.
            if(ClickRepeatUtil.getInstance().isClickRepeat("MineFragment")) {
                return;
            }
            new MaterialDialog.Builder(mContext)
                    .title("确定退出？")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            //退出登录后清空本地用户信息

                            SPUtil.getInstance().setLoginState(0);
                            // Each stored identity field is reset to its empty value: 0 for the
                            // numbers, "" for the strings and 0L for the contact timestamp.
                            SPUtil.getInstance().setSubid(0);
                            SPUtil.getInstance().setUniqueid("");
                            SPUtil.getInstance().setCorpid(0);
                            SPUtil.getInstance().setUserName("");
                            SPUtil.getInstance().setToken("");
                            SPUtil.getInstance().setContactTimestamp(0L);
                            // 在后台线程中停止底层系统
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    PenetrateUtil.getInstance().nativeStopSystem();
                                }
                            });
                            thread.start();
                            //发送重置登录状态的标志
                            setResult(RESULT_OK, new Intent());
                            //关闭数据库
                            DatabaseHelper.closeDatabase();
                            // The Aria database is closed through a wrapper built on the
                            // application context, not the activity, so it is not tied to this
                            // activity's lifetime.
                            DelegateWrapper delegateWrapper = DelegateWrapper.init(BaseApplication.getContext());
                            AriaDb.close(delegateWrapper, BaseApplication.getContext());
                            finish();

                        }
                    })
                    .negativeColor(getResources().getColor(R.color.gray7))
                    .positiveColor(getResources().getColor(R.color.text_color))
                    .positiveText("确认")
                    .negativeText("取消")
                    .show();

        }
    }

    /**
     * Sets the text of the leftNameView child inside the given item view. The item must contain a
     * view with that id, or the lookup returns null.
     */
    private void initItem(View item, String string) {
        TextView leftNameView = (TextView) item.findViewById(R.id.leftNameView);
        leftNameView.setText(string);
    }

}
