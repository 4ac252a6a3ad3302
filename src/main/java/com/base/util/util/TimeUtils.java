/*
 * Formats and parses local times in one fixed pattern of date, hours, minutes and seconds.
 */
package com.base.util.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
    }

    public static String getNowString() {
        return date2String(new Date());
    }

    public static String getNowString(DateFormat format) {
        return format.format(new Date());
    }

    public static String date2String(Date date) {
        // A new formatter is made per call, which avoids sharing a SimpleDateFormat across
        // threads, something it does not support.
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).format(date);
    }

    /**
     * Millis of a "yyyy-MM-dd HH:mm:ss" string, -1 when it cannot be parsed.
     */
    public static long string2Millis(String time) {
        try {
            // Parses in the default time zone. A null string throws NullPointerException, which is
            // caught alongside ParseException and also gives -1.
            return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }
}
