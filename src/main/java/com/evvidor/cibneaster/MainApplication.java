package com.evvidor.cibneaster;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.evvidor.chatmodule.app.ChatApplication;
import com.evvidor.cibneaster.util.PushPlatformUtils;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.materialmodule.app.MaterialApplication;
import com.evvidor.usermodule.app.UserApplication;

import java.util.HashSet;

/**
 * The app's Application: sets ARouter going, then does each module's start, the work of the
 * module Applications' initModuleApp and initModuleData.
 */
public class MainApplication extends BaseApplication {

    /** The route tables that ARouter's annotation processor makes, with ARouter's own. */
    private static final String[] ROUTE_TABLES = {
            "ARouter$$Root$$arouterapi", "ARouter$$Providers$$arouterapi",
            "ARouter$$Root$$app", "ARouter$$Providers$$app"};

    private final BaseApplication[] modules = {
            new UserApplication(), new ChatApplication(), new MaterialApplication()};

    @Override
    public void onCreate() {
        super.onCreate();
        initModuleApp(this);
        initModuleData(this);
    }

    @Override
    public void initAttachBaseContext(Context context) {
    }

    @Override
    public void initModuleApp(Context context) {
        handRouteTablesToARouter();
        ARouter.init(this);
        PushPlatformUtils.initPushClient(this);
        for (BaseApplication module : modules) {
            module.initModuleApp(context);
        }
    }

    @Override
    public void initModuleData(Context context) {
        for (BaseApplication module : modules) {
            module.initModuleData(context);
        }
    }

    /**
     * ARouter scans the installed dex files for its route tables on a new version, and reads their
     * names from its cache otherwise; a JVM host has no dex files, so the cache is given the names.
     */
    private void handRouteTablesToARouter() {
        HashSet<String> tables = new HashSet<>();
        for (String table : ROUTE_TABLES) {
            tables.add(Consts.ROUTE_ROOT_PAKCAGE + Consts.DOT + table);
        }
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, MODE_PRIVATE).edit()
                    .putStringSet(Consts.AROUTER_SP_KEY_MAP, tables)
                    .putString(Consts.LAST_VERSION_NAME, info.versionName)
                    .putInt(Consts.LAST_VERSION_CODE, info.versionCode)
                    .commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
