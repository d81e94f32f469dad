/*
 * Handles XPush callbacks: tapping a push notification brings the app's main screen forward, and
 * each push command result is printed to standard output.
 */
package com.evvidor.cibneaster.push;

import android.content.Context;
import android.content.Intent;

import com.evvidor.cibneaster.activity.AppMainActivity;
import com.xuexiang.xpush.core.receiver.impl.XPushReceiver;
import com.xuexiang.xpush.entity.XPushCommand;
import com.xuexiang.xpush.entity.XPushMsg;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.app.IntentUtils;

/**
 * 自定义Push处理
 *
 */
public class CustomPushReceiver  extends XPushReceiver {

    /**
     * 用户点击推送消息时的回调
     */
    @Override
    public void onNotificationClick(Context context, XPushMsg msg) {
        super.onNotificationClick(context, msg);
        Intent intent = IntentUtils.getIntent(context, AppMainActivity.class, null, true);
        // CLEAR_TOP finishes the activities that sit above an existing AppMainActivity in its
        // task, so the main screen comes to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onCommandResult(Context context, XPushCommand xPushCommand) {
        super.onCommandResult(context, xPushCommand);
        System.out.println("onCommandResult-->"+" "+xPushCommand.getDescription());
    }
}
