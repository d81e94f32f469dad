package cn.evvidor.mob.util.notchlib;

import android.content.Context;

/**
 * Whether the portal runs inside the CIBN Easter app, whose player screens lay out around the
 * notch; as a library in another host the player keeps the host's window settings.
 */
public final class NotchScreenUtil {

    public static final String HOST_PACKAGE = "com.evvidor.cibneaster";

    private NotchScreenUtil() {
    }

    public static boolean isCibneaster(Context context) {
        return context != null && HOST_PACKAGE.equals(context.getPackageName());
    }
}
