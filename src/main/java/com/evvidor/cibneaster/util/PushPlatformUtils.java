/*
 * Chooses and starts a push-notification client through XPush and saves the chosen platform code,
 * so later launches skip detection. initPushClient auto-detects on the first run, when the stored
 * code is 0, and afterwards starts the Huawei or Xiaomi client directly. switchPushClient swaps
 * clients at runtime and saves the new code. getPushClientByPlatformCode maps a code to a client.
 */
package com.evvidor.cibneaster.util;

import android.app.Application;

import com.xuexiang.xpush.XPush;
import com.xuexiang.xpush.core.IPushClient;
import com.xuexiang.xpush.core.IPushInitCallback;
import com.xuexiang.xpush.huawei.HuaweiPushClient;
import com.xuexiang.xpush.xiaomi.XiaoMiPushClient;
import com.xuexiang.xutil.system.RomUtils;

/**
 * 根据推送类型初始化消息推送
 */
public final class PushPlatformUtils {
    private PushPlatformUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 初始化推送平台
     */
    public static void initPushClient(Application application) {
        //第一次需要根据设备型号自动适配
        int pushPlatformCode = SettingSPUtils.getInstance().getPushPlatformCode();
        // A stored code of zero means no platform has been saved yet, so XPush is initialised with
        // a callback that picks a platform per ROM.
        if (pushPlatformCode == 0x00) {
            //先初始化获取厂商
            XPush.init(application, new IPushInitCallback() {
                @Override
                public boolean onInitPush(int code, String platformName) {
                    // A candidate platform is accepted only when its code and name match the ROM:
                    // code 1002 with HuaweiPush on emui, and code 1003 with MIPush on miui and on
                    // every other ROM.
                    String romName = RomUtils.getRom().getRomName();
                    if (romName.equals("emui")) {
                        return code == 1002 && platformName.equals("HuaweiPush");
                    } else if (romName.equals("miui")) {
                        return code == 1003 && platformName.equals("MIPush");
                    } else {
                        return code == 1003 && platformName.equals("MIPush");
                    }
                }
            });
            //保存使用的推送平台，下次直接根据平台code初始化
            SettingSPUtils.getInstance().setPushPlatformCode(XPush.getPlatformCode());
        } else {
            // Only codes 1002 and 1003 are handled here; any other saved non-zero code starts no
            // client.
            switch (pushPlatformCode) {
                case 1002:
                    XPush.init(application, new HuaweiPushClient());
                    break;
                case 1003:
                    XPush.init(application, new XiaoMiPushClient());
                    break;
            }
        }
    }

    /**
     * 切换推送平台
     */
    public static void switchPushClient(int platformCode) {
        // The current client is unregistered before the new one is installed and registered, and
        // the new code is saved only after that.
        XPush.unRegister();
        XPush.setIPushClient(getPushClientByPlatformCode(platformCode));
        XPush.register();
        //保存使用的推送平台，下次直接根据平台code初始化
        SettingSPUtils.getInstance().setPushPlatformCode(platformCode);
    }

    /**
     * 根据code获取推送客户端
     */
    public static IPushClient getPushClientByPlatformCode(int platformCode) {
        switch (platformCode) {
            case 1002:
                return new HuaweiPushClient();
            case  1003:
               return new XiaoMiPushClient();
            // Unknown codes fall back to the Xiaomi client, whereas initPushClient starts nothing
            // for them.
            default:
               return new XiaoMiPushClient();
        }
    }
}
