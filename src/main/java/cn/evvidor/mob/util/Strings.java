/*
 * Returns its format argument unchanged; no formatting or argument substitution happens here.
 */
package cn.evvidor.mob.util;

public class Strings {

    public static final String format(String format) {
        return format;
    }

}
