package com.lanratix.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** News times as the lists show them: how long ago, or the day for older ones. */
public class DateFormatter {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /** "刚刚" under a minute ago, "N分钟前" under an hour, "N小时前" under a day, else "MM-dd". */
    public static String format(long ms) {
        long ago = System.currentTimeMillis() - ms;
        if (ago < MINUTE) {
            return "刚刚";
        }
        if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        }
        if (ago < 24 * HOUR) {
            return ago / HOUR + "小时前";
        }
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(ms));
    }

    /** The same for milliseconds given as text; "" when empty or not a number. */
    public static String format(String ms) {
        try {
            return format(Long.parseLong(ms));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** "M月d日". */
    public static String formatDate(long ms) {
        return new SimpleDateFormat("M月d日", Locale.CHINA).format(new Date(ms));
    }
}
