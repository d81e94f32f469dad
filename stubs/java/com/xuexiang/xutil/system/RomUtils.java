/*
 * Stand-in for XUtil's RomUtils (com.github.xuexiangjys XUtil), which Maven Central doesn't serve.
 * Tells the device ROM from Build.MANUFACTURER.
 */
package com.xuexiang.xutil.system;

import android.os.Build;

public final class RomUtils {
    private RomUtils() {
    }

    public static RomInfo getRom() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("huawei") || maker.contains("honor")) {
            return new RomInfo("emui");
        } else if (maker.contains("xiaomi")) {
            return new RomInfo("miui");
        }
        return new RomInfo(maker);
    }

    public static final class RomInfo {
        private final String romName;

        RomInfo(String romName) {
            this.romName = romName;
        }

        public String getRomName() {
            return romName;
        }
    }
}
