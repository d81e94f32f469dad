/*
 * Reads screen size and density through WindowManager and decides whether the usable height must
 * lose the status bar. getWindowHeightWithoutStatusBar combines Display.getSize with
 * isStatusBarShown and hasNotchScreen, and subtracts AppConfig.statusBarHeight only when the bar
 * shows and no notch is found. Notch detection ORs a Xiaomi system property, Huawei and Vivo
 * classes loaded by reflection, an OPPO feature flag and the Android P cutout API. The
 * reflection-based probes turn failures into false or 0, and every method is static.
 */
package cn.evvidor.mob.util;

import app.config.AppConfig;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import base.common.text.builder.StringBuilderFactory;

/**
 * Describe：屏幕辅助类
 */
public class DisplayUtil {

    public static final String TAG = "DisplayUtil";

    /**
     * 打印屏幕信息
     */
    public static void printDisplayMetrics(Context context) {
        // 获取屏幕信息
        DisplayMetrics dm = getDisplayMetrics(context);

        // Logs at info level and, unlike the Activity overload, also prints scaledDensity.
        String msg = StringBuilderFactory.create("---printDisplayMetrics---widthPixels=").append(dm.widthPixels)
                .append(", heightPixels=").append(dm.heightPixels)
                .append(", density=").append(dm.density)
                .append(", densityDpi=").append(dm.densityDpi)
                .append(" , scaledDensity=").append(dm.scaledDensity)
                .toString();
        Log.i(TAG, msg);
    }

    /**
     * 获取显示信息
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // 获取Display
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 获取屏幕信息
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // From API 17 getRealMetrics reports the full display size including system decoration
            // areas; older releases fall back to getMetrics, which can report less.
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics;
    }

    /**
     * 打印屏幕信息
     */
    public static void printDisplayMetrics(Activity activity) {
        // 获取屏幕信息
        DisplayMetrics dm = getDisplayMetrics(activity);

        // Passing an Activity selects this overload, which logs at verbose level and omits
        // scaledDensity.
        String msg = StringBuilderFactory.create("---printDisplayMetrics---widthPixels=").append(dm.widthPixels)
                .append(", heightPixels=").append(dm.heightPixels)
                .append(", density=").append(dm.density)
                .append(", densityDpi=").append(dm.densityDpi)
                .toString();
        Log.v(TAG, msg);
    }

    /**
     * 获取显示信息
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // 获取屏幕信息
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        return metrics;
    }

    /**
     * 获取屏幕高度
     */
    public static int getWindowHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize may leave out system decorations, so this height can be below the heightPixels
        // from getDisplayMetrics.
        display.getSize(size);
        int window_height = size.y; // 屏幕高度（px）
        return window_height;
    }


    /**
     * 获取除去状态栏的客户端高度
     */
    public static int getWindowHeightWithoutStatusBar(Activity activity){
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int window_height = size.y; // 屏幕高度（px）
        boolean isStatusBarShown = isStatusBarShown(activity);
        LogUtil.d("ConfigScreen","window_height = "+window_height+" , isStatusBarShown = "+isStatusBarShown);
        boolean hasNotchScreen = hasNotchScreen(activity);
        LogUtil.d("ConfigScreen","hasNotchScreen = "+hasNotchScreen);
        // The status bar height is subtracted only when the bar shows and no notch is detected.
        // Example: size.y 1920 with statusBarHeight 72 gives 1848, while a full-screen window
        // returns 1920.
        if(isStatusBarShown&&!hasNotchScreen){
            window_height-= AppConfig.statusBarHeight;
        }
        return window_height;
    }

    /**
     * 判断是否是小米手机
     */
    public static boolean isXiaomi() {
        return "Xiaomi".equals(android.os.Build.MANUFACTURER);
    }

    /**
     * Probes run left to right and stop at the first hit; the last one counts any non-null
     * DisplayCutout, which isAndroidP only returns on API 28 and later once the decor view has
     * root insets.
     */
    public static boolean hasNotchScreen(Activity activity) {
        return getInt("ro.miui.notch",activity) == 1 || hasNotchAtHuawei(activity) || hasNotchAtOPPO(activity) || hasNotchAtVivo(activity) || isAndroidP(activity)!=null;
    }

    /**
     * 小米手机上通过 SystemProperties 读取整型属性，其他机型返回 0
     */
    public static int getInt(String key,Activity activity) {
        int result = 0;
        // Off Xiaomi devices no reflection runs and 0 is returned; any reflection failure is
        // printed and also leaves 0.
        if (isXiaomi()) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");

                //参数类型
                @SuppressWarnings("rawtypes")
                Class[] paramTypes = new Class[2];
                paramTypes[0] = String.class;
                paramTypes[1] = int.class;
                // Looks up the static getInt(String, int); the second argument 0 is the default
                // returned when the property is unset.
                Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = new Object[2];
                params[0] = new String(key);
                params[1] = new Integer(0);
                // For a static method invoke ignores the receiver, so passing the Class object
                // works; the Integer result is unboxed.
                result = (Integer) getInt.invoke(SystemProperties, params);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 华为刘海屏
     */
    public static boolean hasNotchAtHuawei(final Context context) {
        try {
            try {
                ClassLoader classLoader = context.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                // Any class, method or invocation failure is logged and ends in false; the outer
                // catch also absorbs Errors such as a failed class link, which catch (Exception)
                // would not.
                return (boolean) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                LogUtil.e("hasNotchAtHuawei ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                LogUtil.e("hasNotchAtHuawei NoSuchMethodException");
            } catch (Exception e) {
                LogUtil.e("hasNotchAtHuawei Exception");
            }
        } catch (Throwable e) {
            
        }
        return false;
    }


    /**
     * AndroidP判断是否是刘海屏
     *
     * @return cutout
     */
    public static DisplayCutout isAndroidP(Activity activity) {
        DisplayCutout cutout = null;
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getRootWindowInsets is null until the decor view is attached, so calling this too
            // early, for example in onCreate, yields null even on a notched screen.
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null) {
                cutout = windowInsets.getDisplayCutout();
            }
        }
        return cutout;
    }


    /**
     * OPPO刘海屏
     */
    public static boolean hasNotchAtOPPO(final Context context) {
        // Asks PackageManager whether the device declares this system feature; no reflection is
        // needed.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }


    public static final int VIVO_FILLET = 0x00000008;
    /**
     * Flag that hasNotchAtVivo passes to FtFeature.isFeatureSupport.
     */
    public static final int VIVO_NOTCH = 0x00000020;

    /**
     * VIVO刘海屏
     */
    public static boolean hasNotchAtVivo(final Context context) {
        try {
            try {
                ClassLoader classLoader = context.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class FtFeature = classLoader.loadClass("android.util.FtFeature");
                Method method = FtFeature.getMethod("isFeatureSupport", int.class);
                // Static call with the VIVO_NOTCH flag; failures are logged and the method falls
                // through to false, as in hasNotchAtHuawei.
                return (boolean) method.invoke(FtFeature, VIVO_NOTCH);
            } catch (ClassNotFoundException e) {
                LogUtil.e("hasNotchAtVivo ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                LogUtil.e("hasNotchAtVivo NoSuchMethodException");
            } catch (Exception e) {
                LogUtil.e("hasNotchAtVivo Exception");
            }
        } catch (Throwable e) {

        }
        return false;
    }

    /**
     * 通过窗口属性判断状态栏的显示/隐藏状态
     * @param activity 当前界面的activity
     * @return true 显示  false 隐藏
     */
    public static boolean isStatusBarShown(Activity activity) {
        // Clearing FLAG_FULLSCREEN leaves flags unchanged only if that bit was already clear, so
        // the result is true exactly when the window is not full screen; flags containing
        // FLAG_FULLSCREEN differ after masking and give false.
        boolean fullScreenFlag = (activity.getWindow().getAttributes().flags & (~WindowManager.LayoutParams.FLAG_FULLSCREEN))==activity.getWindow().getAttributes().flags;
        return fullScreenFlag;
    }
}
