package com.evvidor.commonlib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts from Unix seconds.
 */
public class TimeUtil {

    /** Seconds as "yyyy-MM-dd HH:mm:ss". */
    public static String getTimeFormat(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /** Seconds as "yyyy-MM-dd HH:mm". */
    public static String getTimeFormatNoneS(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * A server time (a timestamp in seconds or milliseconds, or "yyyy-MM-dd HH:mm:ss") as
     * "yyyy-MM-dd HH:mm"; a text that is neither comes back as it is.
     */
    public static String stringConvertString(String time) {
        if (time == null) return "";
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String t = time.trim();
        if (t.matches("\\d+")) {
            long ts = Long.parseLong(t);
            return out.format(new Date(t.length() <= 10 ? ts * 1000 : ts));
        }
        try {
            return out.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(t));
        } catch (ParseException e) {
            return time;
        }
    }

    /** Whether two millisecond timestamps (as text) fall on the same day. */
    public static boolean isSameData(String millis1, String millis2) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            return day.format(new Date(Long.parseLong(millis1))).equals(day.format(new Date(Long.parseLong(millis2))));
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
