package com.evvidor.commonlib.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the user lets the app post notifications.
 */
public class NotificationsUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** A notification is shown when the user allows them and has message notices on. */
    public static boolean isShowNotification(Context context) {
        return isNotificationEnabled(context) && SPUserSettingUtil.getInstance().getMsgNotificationBoolean();
    }
}
