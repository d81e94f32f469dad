package com.evvidor.commonlib.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the user lets the app post notifications.
 */
public class NotificationsUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * A notification is shown when the user allows them and has message notices on. With message
     * notices on and notifications blocked, the user is asked to open them in the app's
     * notification settings.
     */
    public static boolean isShowNotification(Context context) {
        boolean wanted = SPUserSettingUtil.getInstance().getMsgNotificationBoolean();
        if (wanted && !isNotificationEnabled(context)) {
            new AlertDialog.Builder(context)
                    .setTitle("操作提示")
                    .setMessage("通知权限未开启，将收不到新消息的提醒")
                    .setPositiveButton("去设置", (dialog, which) -> context.startActivity(
                            new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())))
                    .setNegativeButton("取消", null)
                    .show();
            return false;
        }
        return wanted;
    }
}
