/*
 * Reads the app's version name and code from the package manager, each with a fallback when the
 * lookup fails. isAppBackground checks the running processes for this package. The version methods
 * use the BaseApplication context; isAppBackground uses the one passed in.
 */
package com.evvidor.commonlib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evvidor.commonlib.base.module.BaseApplication;

import java.util.List;

/**
 * The app's version and whether it runs in the background.
 */
public class AppUtils {

    /**
     * Looks up this app's own package; returns null when the package manager cannot find it.
     */
    private static PackageInfo packageInfo() {
        Context c = BaseApplication.getContext();
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        // "" when the lookup failed or no version name is set.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        // -1 marks a failed lookup, as distinct from any real version code.
        return info == null ? -1 : info.versionCode;
    }

    public static boolean isAppBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // With no service or no process list, the app is treated as background.
        if (processes == null) return true;
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts as foreground, so a visible but not foreground
                // process, e.g. IMPORTANCE_VISIBLE, reports background.
                return p.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // No process named after the package also counts as background.
        return true;
    }
}
