/*
 * Turns a player position in milliseconds into a clock string, with every field padded to two
 * digits.
 */
package app.util;

import java.util.Locale;

/**
 * Formats player positions given in milliseconds as "mm:ss", or "hh:mm:ss" from one hour on.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /**
     * Negative input counts as 0, and leftover milliseconds are dropped, so 999 gives "00:00";
     * 3725000 is 3725 s, or 1 h 2 min 5 s, which gives "01:02:05".
     */
    public static String format(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static String formatTime(long millis) {
        return format(millis);
    }
}
