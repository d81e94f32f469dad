package com.evvidor.materialmodule.music;

import java.util.Locale;

/** Helpers of the music player screen. */
public class Utils {

    /** Milliseconds as m:ss, or h:mm:ss from one hour on (e.g. 65000 gives "1:05"). */
    public static String formatTime(long time) {
        long totalSeconds = Math.max(0, time) / 1000;
        long h = totalSeconds / 3600;
        long m = (totalSeconds / 60) % 60;
        long s = totalSeconds % 60;
        if (h > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.getDefault(), "%d:%02d", m, s);
    }
}
