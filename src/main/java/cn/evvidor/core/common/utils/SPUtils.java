/*
 * Caches one wrapper for each preferences name in a static map. Each wrapper holds the private
 * preferences file of that name from the application context, and its typed put, get and remove
 * calls go straight to that file.
 */
package cn.evvidor.core.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.evvidor.core.common.Globals;

/**
 * Shared preferences of the core ("cibn_core_sp" unless a name is given), one instance a name.
 */
public final class SPUtils {
    private static final String DEFAULT_NAME = "cibn_core_sp";
    private static final java.util.Map<String, SPUtils> INSTANCES = new java.util.HashMap<>();

    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = Globals.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    /**
     * Synchronized, so two threads asking for the same name at once get one wrapper; the map is
     * touched only here.
     */
    public static synchronized SPUtils getInstance(String name) {
        SPUtils sp = INSTANCES.get(name);
        if (sp == null) {
            sp = new SPUtils(name);
            INSTANCES.put(name, sp);
        }
        return sp;
    }

    /**
     * Each write uses its own editor and apply, so the value can be read at once while the disk
     * write runs in the background.
     */
    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException from
     * SharedPreferences instead of returning the default.
     */
    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
