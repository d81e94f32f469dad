/*
 * Picks one INotchScreen implementation for the device at class load, through the eager singleton,
 * based on the SDK level and, between O and P, the ROM vendor. Callers go through getNotchInfo and
 * setDisplayInNotch, which both do nothing useful when no implementation was chosen. getNotchInfo
 * asks hasNotch first and only then asks the implementation for the rectangles, reporting the
 * result through a callback.
 */
package cn.evvidor.mob.util.notchlib;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;

import cn.evvidor.mob.util.notchlib.impl.AndroidPNotchScreen;
import cn.evvidor.mob.util.notchlib.impl.HuaweiNotchScreen;
import cn.evvidor.mob.util.notchlib.impl.MiNotchScreen;
import cn.evvidor.mob.util.notchlib.impl.OppoNotchScreen;
import cn.evvidor.mob.util.notchlib.utils.RomUtils;

import java.util.List;

public class NotchScreenManager {

    public static final NotchScreenManager instance = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return instance;
    }

    /**
     * 当前设备对应的INotchScreen实现对象
     */
    public final INotchScreen notchScreen;

    public NotchScreenManager() {
        this.notchScreen = getNotchScreen();
    }

    /**
     * 获取对应的刘海屏获取实例对象
     */
    private INotchScreen getNotchScreen() {
        INotchScreen notchScreen = null;
        int sdkInt = Build.VERSION.SDK_INT;
        // From P upward the platform implementation is used regardless of vendor.
        if (sdkInt >= Build.VERSION_CODES.P) {
            notchScreen = new AndroidPNotchScreen();
        } else if (sdkInt >= Build.VERSION_CODES.O) {
            if (RomUtils.isHuawei()) {
                notchScreen = new HuaweiNotchScreen();
            } else if (RomUtils.isOppo()) {
                notchScreen = new OppoNotchScreen();
            } else if (RomUtils.isVivo()) {
                notchScreen = new HuaweiNotchScreen();
            } else if (RomUtils.isXiaomi()) {
                notchScreen = new MiNotchScreen();
            }
        }
        return notchScreen;
    }

    /**
     * 获取刘海屏信息，是否存在刘海屏，刘海屏尺寸等
     */
    public void getNotchInfo(final Activity activity, final INotchScreen.NotchScreenCallback notchScreenCallback) {
        final INotchScreen.NotchScreenInfo notchScreenInfo = new INotchScreen.NotchScreenInfo();
        // With no implementation or no notch, the callback gets the default info right away:
        // hasNotch false and notchRects null.
        if (notchScreen == null || !notchScreen.hasNotch(activity)) {
            notchScreenCallback.onResult(notchScreenInfo);
            return;
        }
        notchScreen.getNotchRect(activity, new INotchScreen.NotchSizeCallback() {
            @Override
            public void onResult(List<Rect> notchRects) {
                // Even after hasNotch is true, hasNotch is reported true only when at least one
                // rectangle comes back. The callback may run later, depending on how the
                // implementation delivers rectangles.
                if (notchRects != null && notchRects.size() > 0) {
                    notchScreenInfo.hasNotch = true;
                    notchScreenInfo.notchRects = notchRects;
                }

                notchScreenCallback.onResult(notchScreenInfo);
            }
        });
    }

    /**
     * 设置Activity在刘海区域的显示方式
     */
    public void setDisplayInNotch(final Activity activity) {
        if (notchScreen != null) {
            notchScreen.setDisplayInNotch(activity);
        }
    }
}
