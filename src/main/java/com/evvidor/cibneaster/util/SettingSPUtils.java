/*
 * Keeps one lazily built instance whose getter and setter open a private SharedPreferences file on
 * each call, through XUtil's context; the instance holds no state of its own.
 */
package com.evvidor.cibneaster.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xuexiang.xutil.XUtil;

/**
 * Settings kept across starts: the push platform that PushPlatformUtils chose (0 until one is saved).
 */
public final class SettingSPUtils {
    private static final String KEY_PUSH_PLATFORM_CODE = "push_platform_code";
    /**
     * volatile lets the double-checked test in getInstance see a fully built instance without
     * taking the lock on every call.
     */
    private static volatile SettingSPUtils instance;

    private SettingSPUtils() {
    }

    private static SharedPreferences sp() {
        return XUtil.getContext().getSharedPreferences("setting_sp", Context.MODE_PRIVATE);
    }

    public static SettingSPUtils getInstance() {
        if (instance == null) {
            synchronized (SettingSPUtils.class) {
                if (instance == null) {
                    instance = new SettingSPUtils();
                }
            }
        }
        return instance;
    }

    public int getPushPlatformCode() {
        return sp().getInt(KEY_PUSH_PLATFORM_CODE, 0);
    }

    public void setPushPlatformCode(int platformCode) {
        // apply writes in the background, but a later get in this process already sees the new
        // value.
        sp().edit().putInt(KEY_PUSH_PLATFORM_CODE, platformCode).apply();
    }
}
