/*
 * Mirrors four boolean user settings (message notification, phone notification, voice and shake)
 * onto switch buttons and writes every change straight back through SPUserSettingUtil. initData
 * sets the checked states before it registers the listener, so loading the saved values triggers
 * no writes. The activity is the single listener for all four switches and tells them apart by
 * view id.
 */
package com.evvidor.usermodule.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.util.SPUserSettingUtil;
import com.evvidor.usermodule.R;
import com.kyleduo.switchbutton.SwitchButton;

public class MsgNotificationActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

    private SwitchButton sb_msg_notification;
    private SwitchButton sb_phone_notification;
    private SwitchButton sb_voice_switch;
    private SwitchButton sb_shake_switch;

    private Toolbar toolbar;
    private TextView centerTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_notification);
        initView();
        initData();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        centerTitle = findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar,true,"消息与通知",true,centerTitle);

        sb_msg_notification = findViewById(R.id.sb_msg_notification);
        sb_phone_notification = findViewById(R.id.sb_phone_notification);
        sb_voice_switch = findViewById(R.id.sb_voice_switch);
        sb_shake_switch = findViewById(R.id.sb_shake_switch);
    }

    private void initData() {
        sb_msg_notification.setChecked(SPUserSettingUtil.getInstance().getMsgNotificationBoolean());
        sb_phone_notification.setChecked(SPUserSettingUtil.getInstance().getPhoneNotificationBoolean());
        sb_voice_switch.setChecked(SPUserSettingUtil.getInstance().getVoiceSwitchBoolean());
        sb_shake_switch.setChecked(SPUserSettingUtil.getInstance().getShakeSwitchBoolean());

        // The listeners are attached only after the setChecked calls above. In the reverse order,
        // the initial setChecked calls would reach onCheckedChanged and save the values that were
        // just read.
        sb_msg_notification.setOnCheckedChangeListener(this);
        sb_phone_notification.setOnCheckedChangeListener(this);
        sb_voice_switch.setOnCheckedChangeListener(this);
        sb_shake_switch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each id is tested on its own and ids that match none are ignored. There is no save
        // button: every toggle is written at once.
        int id = buttonView.getId();
        if (id == R.id.sb_msg_notification){
            SPUserSettingUtil.getInstance().setMsgNotificationBoolean(isChecked);
        }
        if (id == R.id.sb_phone_notification){
            SPUserSettingUtil.getInstance().setPhoneNotificationBoolean(isChecked);
        }
        if (id == R.id.sb_voice_switch){
            SPUserSettingUtil.getInstance().setVoiceSwitchBoolean(isChecked);
        }
        if (id == R.id.sb_shake_switch){
            SPUserSettingUtil.getInstance().setShakeSwitchBoolean(isChecked);
        }
    }
}
