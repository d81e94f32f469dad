/*
 * Static registry for process-wide state: the application context, a lazily created ACache, the
 * app version name, a foreground flag and two factory objects. initAppContext should run first. It
 * stores the context and registers a listener that keeps the foreground flag in step with
 * ForegroundCallbacks. The component factory and type builder must be set by their setters before
 * their getters are used, or the getters throw.
 */
package cn.evvidor.core.common;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.evvidor.core.common.cache.ACache;
import cn.evvidor.core.common.components.ComponentFactory;
import cn.evvidor.core.common.components.ComponentTypeBuilder;
import cn.evvidor.core.common.utils.CommonUtils;

public final class Globals {
    private static final Object LOCK = new Object();
    private static Context appContext = null;

    private static ACache mACache = null;

    private static String versionName;
    private static boolean foreground = true;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Reads the appContext field directly, not through getAppContext, so its fallback lookup is
     * skipped and initAppContext should have run.
     */
    public static ACache getCache() {
        if (mACache == null) {
            synchronized (LOCK) {
                // Once created, the same ACache is returned on every later call without taking the
                // lock.
                mACache = ACache.get(appContext, "CIBN_ACache");
            }
        }

        return mACache;
    }

    public static void initAppContext(Context context) {
        if (context instanceof Application) {
            // Any non-Application context is swapped for its application context, so an Activity
            // or similar is not held statically.
            appContext = context;
        } else {
            appContext = context.getApplicationContext();
        }

        // Each call registers one more listener. The foreground flag starts as true until the
        // first background callback arrives.
        ForegroundCallbacks.init((Application) appContext);
        ForegroundCallbacks.get(appContext).addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                foreground = true;
            }

            @Override
            public void onBecameBackground() {
                foreground = false;
            }
        });
    }

    public static Context getAppContext() {
        if (appContext == null) {
            // If initAppContext was never called, this falls back to looking up the current
            // application.
            appContext = CommonUtils.getCurApplication();
        }
        if (appContext == null) {
            throw new RuntimeException("You should call initAppContext at first!");
        }
        return appContext;
    }

    public static void initVersionName(String versionName){
        Globals.versionName = versionName;
    }

    public static String versionName(){
        // An empty or null cached value makes this read the version from the package on each call.
        if(!TextUtils.isEmpty(versionName)){
            return versionName;
        }
        initVersionName(CommonUtils.getVersionName(getAppContext()));
        return versionName;
    }

    public static void setForeground(boolean isForeground){
        foreground = isForeground;
    }

    public static boolean isForeground(){
       return foreground;
    }


    private static ComponentFactory componentFactory;

    public static void setComponentFactory(ComponentFactory componentFactory) {
        Globals.componentFactory = componentFactory;
    }

    public static ComponentFactory getComponentFactory(){
        // Fails fast instead of returning null, so callers never have to null-check.
        if(componentFactory == null){
            throw  new RuntimeException("You must setComponentFactory at first !!!");
        }
        return componentFactory;
    }

    private static ComponentTypeBuilder componentTypeBuilder;

    public static ComponentTypeBuilder getComponentTypeBuilder(){
        // Same fail-fast rule as getComponentFactory: setComponentTypeBuilder has to be called
        // first.
        if(componentTypeBuilder == null){
            throw new RuntimeException("You must setComponentTypeBuilder at first !!!");
        }

        return componentTypeBuilder;
    }

    public static void setComponentTypeBuilder(ComponentTypeBuilder componentTypeBuilder){
        Globals.componentTypeBuilder = componentTypeBuilder;
    }
}
