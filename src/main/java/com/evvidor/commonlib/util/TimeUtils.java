package com.evvidor.commonlib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the live and video details. Timestamps of 10 digits or fewer are seconds, longer
 * ones milliseconds.
 */
public class TimeUtils {

    private static long toMillis(long ts) {
        return ts < 100000000000L ? ts * 1000 : ts;
    }

    /** Formats a timestamp (seconds or milliseconds) with the pattern. */
    public static String getTimeNew(long ts, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(toMillis(ts)));
    }

    /** "yyyy-MM-dd HH:mm:ss" to milliseconds; 0 when it can't be read. */
    public static long getStringToDateLong(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Midnight at the start of the day that holds the given time, in milliseconds. */
    public static long getTodayTime(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** "今天HH:mm:ss", "明天HH:mm:ss", or "MM月dd日HH:mm:ss" for other days. */
    public static String getTodayName(long millis) {
        long today = getTodayTime(System.currentTimeMillis());
        long day = getTodayTime(millis);
        String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(millis));
        if (day == today) {
            return "今天" + time;
        } else if (day == getTodayTime(today + 36 * 3600 * 1000L)) {
            return "明天" + time;
        }
        return new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(new Date(millis)) + time;
    }

    /** A duration in seconds as "HH:mm:ss". */
    public static String getCurTime4(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
