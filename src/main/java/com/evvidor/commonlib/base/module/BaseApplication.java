/*
 * Application base that in onCreate publishes itself through static fields, records the default
 * display's width and height, initialises Utils, then fills channelId from the manifest meta-data
 * key CHANNEL_VALUE and appId and projId from getAppId and getProjId. It also keeps a millisecond
 * offset that turns the device clock into server time.
 */
package com.evvidor.commonlib.base.module;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;

import androidx.multidex.MultiDexApplication;

import com.evvidor.commonlib.util.Utils;

public abstract class BaseApplication extends MultiDexApplication {
    public static final String TAG = "AllApplication";
    public static BaseApplication application;
    public static Context AppContext;

    /**
     * Evaluated once when the class loads, giving the external storage root path.
     */
    public static String appExternalCacheDir= Environment.getExternalStorageDirectory().getAbsolutePath();
    public static int heightWindow;
    public static int widthWindow;
    public static long appId=0L;
    public static long projId=0L;
    public static long channelId=0L;//渠道
    /**
     * Millisecond offset added to the device clock by getLocalServerTime.
     */
    private static long localServerTime = 0;

    public abstract void initModuleApp(Context application);

    public abstract void initModuleData(Context application);

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }
    public abstract void initAttachBaseContext(Context context);

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        AppContext = this;
        getPhoneWidHi();
        //init component util api
        Utils.init(this);
        // Runs after the static fields are set and Utils is initialised.
        initMetaData();
    }

    //获取手机屏幕宽高
    private void getPhoneWidHi() {
        WindowManager wm = (WindowManager) this.getSystemService(this.WINDOW_SERVICE);
        widthWindow = wm.getDefaultDisplay().getWidth();
        heightWindow = wm.getDefaultDisplay().getHeight();
    }

     public static Context getContext(){
        return AppContext;
    }
    private void initMetaData() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or a non-numeric value throws, is caught below, and
            // leaves this id and the ones not yet read at their previous values, 0 by default.
            channelId = Long.valueOf(String.valueOf(appInfo.metaData.get("CHANNEL_VALUE")));
            Log.d("initMetaData","channelId --> "+channelId);

            appId =  Long.valueOf(getAppId());
            Log.d("initMetaData","appId --> "+appId);


            projId = Long.valueOf(getProjId());
            Log.d("initMetaData","projId --> "+projId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: with an offset of 5000 set, a device time of 1,000,000 ms returns 1,005,000 ms.
     */
    public static long getLocalServerTime() {
        return System.currentTimeMillis() + localServerTime;
    }

    /**
     * Takes the offset to add, not an absolute time.
     */
    public static void setLocalServerTime(long localServerTimec) {
        localServerTime = localServerTimec;
    }

    /**
     * Subclasses override these two getters to supply the ids that initMetaData stores.
     */
    public long getAppId() {
        return 1003L;
    }

    public long getProjId() {
        return 101L;
    }

}
