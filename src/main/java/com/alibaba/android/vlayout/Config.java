/*
 * Holds one process-wide layout mode, MOBILE by default; setTVMode switches it to TV, and nothing
 * here switches it back.
 */
package com.alibaba.android.vlayout;

public class Config {

    private static Mode mode = Mode.MOBILE;

    public static final void setTVMode() {
        mode = Mode.TV;
    }

    public static final boolean isTvMode() {
        return mode == Mode.TV;
    }

    public enum Mode {
        TV,
        MOBILE
    }
}
