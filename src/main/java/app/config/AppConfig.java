/*
 * Holds app-wide settings as mutable static fields; initScreenMetrics replaces the screen defaults
 * (1920, 480, 100) with values read from the device.
 */
package app.config;

import android.content.Context;
import android.util.DisplayMetrics;

import cn.evvidor.mob.util.DisplayUtil;
import cn.evvidor.mob.util.LogUtil;

import java.util.HashMap;

/**
 * app 公用配置
 */

public class AppConfig {


    public static String buildId = "1588839276437";
    /**
     * 包 id
     */
    public static String packageId = "1";

    public static String authToken = "";

    public static HashMap<String, String> defaultParams = new HashMap<>();

    public static int screenHeight = 1920;
    public static int screenWidth = 480;

    public static int statusBarHeight = 100;

    public static void initScreenMetrics(Context context) {
        DisplayMetrics dm = DisplayUtil.getDisplayMetrics(context);
        screenHeight = dm.heightPixels;
        // Width is stored in density-independent units, not pixels, while height stays in pixels;
        // e.g. 1080 px at density 3.0 gives 360, which the floor below raises to 480.
        screenWidth = (int) (dm.widthPixels / dm.density);
        if (screenWidth < 480) {
            screenWidth = 480;
        }
        // This local shadows the static field, so the field is written only once, at the end.
        int statusBarHeight = -1;

        int statusBarId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(statusBarId);
        }
        // If the public dimen is missing or zero, the platform's internal dimen is read through
        // reflection; any failure there leaves the height at 0.
        if (statusBarHeight <= 0) {
            statusBarHeight = 0;
            try {
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                int height = (Integer) clazz.getField("status_bar_height").get(object);
                statusBarHeight = context.getResources().getDimensionPixelSize(height);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        AppConfig.statusBarHeight = statusBarHeight;
        LogUtil.d("ConfigScreen", "screen_height = " + screenHeight);
        LogUtil.d("ConfigScreen", "status_bar_height = " + AppConfig.statusBarHeight);
    }
}
