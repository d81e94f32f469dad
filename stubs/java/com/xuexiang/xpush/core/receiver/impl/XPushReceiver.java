/*
 * Stand-in for XPush's XPushReceiver (com.github.xuexiangjys XPush), which Maven Central doesn't serve.
 * A broadcast receiver that hands the push events it receives to the callbacks subclasses override.
 */
package com.xuexiang.xpush.core.receiver.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xuexiang.xpush.entity.XPushCommand;
import com.xuexiang.xpush.entity.XPushMsg;

public class XPushReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_CLICK = "com.xuexiang.xpush.core.action.RECEIVE_NOTIFICATION_CLICK";
    public static final String ACTION_COMMAND_RESULT = "com.xuexiang.xpush.core.action.RECEIVE_COMMAND_RESULT";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_COMMAND = "command";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NOTIFICATION_CLICK.equals(intent.getAction())) {
            onNotificationClick(context, (XPushMsg) intent.getSerializableExtra(KEY_MESSAGE));
        } else if (ACTION_COMMAND_RESULT.equals(intent.getAction())) {
            onCommandResult(context, (XPushCommand) intent.getSerializableExtra(KEY_COMMAND));
        }
    }

    public void onNotificationClick(Context context, XPushMsg msg) {
    }

    public void onCommandResult(Context context, XPushCommand command) {
    }
}
