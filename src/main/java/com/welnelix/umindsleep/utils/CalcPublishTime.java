package com.welnelix.umindsleep.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Relative publish times for lists: "刚刚" under a minute, then minutes, hours and days ago, and
 * the date itself from 30 days on (or for a time in the future).
 */
public class CalcPublishTime {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * The time as the server sends it: "yyyy-MM-dd HH:mm:ss" (or shorter), or epoch seconds or
     * milliseconds as digits. Text that is none of these is returned unchanged.
     */
    public static String calcPublishTime(String time) {
        if (time == null || time.trim().isEmpty()) {
            return "";
        }
        String text = time.trim();
        if (text.matches("\\d+")) {
            return calcPublishTime(Long.parseLong(text));
        }
        for (String pattern : PATTERNS) {
            try {
                Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
                if (date != null) {
                    return format(date.getTime(), System.currentTimeMillis());
                }
            } catch (ParseException e) {
                // Try the next pattern.
            }
        }
        return text;
    }

    /**
     * Epoch seconds (values below 10^11) or milliseconds.
     */
    public static String calcPublishTime(long time) {
        long millis = time < 100000000000L ? time * 1000 : time;
        return format(millis, System.currentTimeMillis());
    }

    static String format(long millis, long now) {
        long delta = now - millis;
        if (delta < 0 || delta >= 30 * DAY) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
        }
        if (delta < MINUTE) {
            return "刚刚";
        }
        if (delta < HOUR) {
            return delta / MINUTE + "分钟前";
        }
        if (delta < DAY) {
            return delta / HOUR + "小时前";
        }
        return delta / DAY + "天前";
    }
}
