/*
 * Matches the lower-cased manufacturer name against substrings, so any name that contains a listed
 * word counts.
 */
package cn.evvidor.mob.util.notchlib.utils;

import android.os.Build;

/**
 * Tells the phone makers apart by Build.MANUFACTURER, for their notch APIs before Android P.
 */
public final class RomUtils {

    private RomUtils() {
    }

    private static boolean maker(String... names) {
        // A null manufacturer becomes "", which matches none of the names.
        String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String name : names) {
            if (m.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuawei() {
        // Either of the two words counts as a match for this check.
        return maker("huawei", "honor");
    }

    public static boolean isOppo() {
        return maker("oppo");
    }

    public static boolean isVivo() {
        return maker("vivo");
    }

    public static boolean isXiaomi() {
        return maker("xiaomi");
    }
}
