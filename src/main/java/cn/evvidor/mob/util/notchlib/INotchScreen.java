package cn.evvidor.mob.util.notchlib;

import android.app.Activity;
import android.graphics.Rect;

import java.util.List;

public interface INotchScreen {

    /**
     * 刘海屏信息，主要包括是否有刘海屏，刘海屏区域矩形
     */
    class NotchScreenInfo {
        /**
         * Defaults to false and notchRects to null; NotchScreenManager only sets both when a
         * non-empty rect list is reported.
         */
        public boolean hasNotch;
        public List<Rect> notchRects;
    }

    /**
     * 是否有刘海屏
     *
     * @param activity Activity类
     * @return true-该设备包含刘海屏， false-不包含刘海屏
     */
    boolean hasNotch(Activity activity);

    /**
     * 获取刘海区域的尺寸
     *
     * @param activity 需要判断是否有刘海屏的Activity类， 此处也可以使用{@linkplain cn.evvidor.mob.util.notchlib.NotchScreenManager#getNotchInfo(Activity, NotchScreenCallback)}
     */
    void getNotchRect(Activity activity, NotchSizeCallback callback);

    /**
     * 设置Activity在刘海区域的显示方式
     */
    void setDisplayInNotch(final Activity activity);

    /**
     * 判断是否有刘海屏回调接口
     */
    interface HasNotchCallback {
        /**
         * @param isFullScreen true-该设备包含刘海屏， false-不包含刘海屏
         */
        void onResult(boolean isFullScreen);
    }

    /**
     * 获取刘海屏尺寸的回调接口
     */
    interface NotchSizeCallback {
        /**
         * @param notchRects 该设备刘海屏区域矩形
         */
        void onResult(List<Rect> notchRects);
    }

    interface NotchScreenCallback{
        /**
         * Also called when there is no notch, with hasNotch false and notchRects null.
         */
        void onResult(NotchScreenInfo info);
    }
}
