package com.welnelix.viewlibs.util;

/**
 * Date names used by the charts and report titles.
 */
public class DateUtil {

    /**
     * Week day names, Sunday first, so that Calendar.DAY_OF_WEEK - 1 is the index.
     */
    public static final String[] weekName = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
}
