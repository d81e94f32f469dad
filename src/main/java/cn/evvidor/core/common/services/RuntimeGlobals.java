/*
 * Holds process-wide facts: the main thread, the application context, and whether this package's
 * sharedUserId matches a fixed marker. isMultiPackageMode only has meaning after init;
 * isMainThread works without it.
 */
package cn.evvidor.core.common.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

/***
 * 对 Services 的依赖
 *
 */
public class RuntimeGlobals {

    /**
     * Captured once, when the class loads.
     */
    private static final Thread sMainThread = Looper.getMainLooper().getThread();

    private static boolean sUidShared = false;

    private static final String SHARED_USER_ID = "current.is.not.used";

    private static Context sAppContext;


    /**
     * The first call stores the application context. Later calls from the same application do
     * nothing, and a context from a different application throws.
     */
    public static void init(Context context) {
        Context appCtx = context.getApplicationContext();
        if(sAppContext == null) {
            sAppContext = appCtx;

            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // If the package lookup fails, the flag stays false.
                sUidShared = SHARED_USER_ID.equals(pi.sharedUserId);
            } catch (PackageManager.NameNotFoundException e) {
            }
        } else if(appCtx != sAppContext) {
            throw new IllegalArgumentException("Already initialized with context of different application: " + sAppContext);
        }
    }


    public static boolean isMainThread() {
        return Thread.currentThread() == sMainThread;
    }


    public static boolean isMultiPackageMode() {
        return sUidShared;
    }


}
