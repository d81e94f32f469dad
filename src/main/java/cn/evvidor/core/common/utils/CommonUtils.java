package cn.evvidor.core.common.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * App-wide helpers: the current Application when nobody handed it over, and the version name.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    /**
     * The Application of this process, read from the framework's ActivityThread; null if it
     * can't be had (before the app is created).
     */
    public static Application getCurApplication() {
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            Object app = at.getMethod("currentApplication").invoke(null);
            return (Application) app;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * versionName of the package; "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Throwable t) {
            return "";
        }
    }
}
