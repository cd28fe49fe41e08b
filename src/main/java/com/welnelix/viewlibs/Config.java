package com.welnelix.viewlibs;

/**
 * Shared settings of the chart views.
 */
public class Config {

    /**
     * Week day labels under the week charts, Monday first (index 0 is Monday, 6 is Sunday).
     */
    public static final String[] days = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
}
