/*
 * Reads and writes four boolean switches in the "user_setting" SharedPreferences file. Every
 * getter defaults to true, so a switch that was never set reads as on. MediaSoundUtil and
 * NotificationsUtils read these at each use.
 */
package com.evvidor.commonlib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvidor.commonlib.base.module.BaseApplication;

/**
 * The user's notice settings (message and call notices, sound, vibration), all on by default.
 */
public class SPUserSettingUtil {

    /**
     * Opened from BaseApplication.AppContext when the single instance is built, so that context
     * must be set before the first getInstance call.
     */
    private final SharedPreferences setting =
            BaseApplication.AppContext.getSharedPreferences("user_setting", Context.MODE_PRIVATE);

    /**
     * The JVM loads Holder and builds the instance on the first getInstance call, once and
     * thread-safely without a lock.
     */
    private static final class Holder {
        private static final SPUserSettingUtil instance = new SPUserSettingUtil();
    }

    public static SPUserSettingUtil getInstance() {
        return Holder.instance;
    }

    public boolean getMsgNotificationBoolean() {
        return setting.getBoolean("msg_notification", true);
    }

    public void setMsgNotificationBoolean(boolean on) {
        // apply writes to disk in the background, but getters see the new value at once.
        setting.edit().putBoolean("msg_notification", on).apply();
    }

    public boolean getPhoneNotificationBoolean() {
        return setting.getBoolean("phone_notification", true);
    }

    public void setPhoneNotificationBoolean(boolean on) {
        setting.edit().putBoolean("phone_notification", on).apply();
    }

    public boolean getVoiceSwitchBoolean() {
        return setting.getBoolean("voice_switch", true);
    }

    public void setVoiceSwitchBoolean(boolean on) {
        setting.edit().putBoolean("voice_switch", on).apply();
    }

    public boolean getShakeSwitchBoolean() {
        return setting.getBoolean("shake_switch", true);
    }

    public void setShakeSwitchBoolean(boolean on) {
        setting.edit().putBoolean("shake_switch", on).apply();
    }
}
