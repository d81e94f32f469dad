package com.evvidor.commonlib.base.constant;

/**
 * Process-wide flags shared by the modules.
 */
public class CommonConstants {

    /** True while a screen recording is running. */
    public static boolean isRecording = false;
}
