/*
 * Computes a smart wake-up time a configured number of minutes before the alarm held by
 * AppContext, and keeps the result in static fields read by the two getters. calTime must run
 * first: until it succeeds the getters return 0, and when its conditions fail they keep the
 * previous result. smartCallEqClock separately checks whether the current wall-clock minute
 * matches the alarm.
 */
package com.welnelix.umindsleep.utils;

import com.welnelix.databaselib.bean.ClockBean;
import com.welnelix.umindsleep.AppContext;

import java.util.Calendar;

public class SmartCallUtils
{
    private static String TAG = "SmartCallUtils";

    /**
     * Written only by calTime; it stays at 0 until a successful calculation.
     */
    private static int smartCallHour;

    private static int smartCallMinute;

    /**
     * Recomputes only when isSatisfy holds; otherwise both fields keep their earlier values.
     */
    public static void calTime()
    {
        if (isSatisfy())
        {
            ClockBean clockBean = AppContext.getInstance().getClockBean();
            // The stored preference is an option index, not minutes; the default index 1 gives a
            // 15-minute lead.
            int leadMinutes = getTime(SPHelper.getInt("smart_call_time", 1));
            // Example: an alarm at 0:10 with a 15-minute lead gives -5, so the else branch adds
            // 1440 and gets 1435, which is 23:55.
            int smartCallMinutes = clockBean.getClockHour() * 60 + clockBean.getClockMinute() - leadMinutes;
            if (smartCallMinutes >= 0)
            {
                smartCallHour = smartCallMinutes / 60;
                smartCallMinute = smartCallMinutes % 60;
            }
            else
            {
                // wrap to the previous day
                smartCallMinutes = clockBean.getClockHour() * 60 + clockBean.getClockMinute() + 1440 - leadMinutes;
                smartCallHour = smartCallMinutes / 60;
                smartCallMinute = smartCallMinutes % 60;
            }
            LogUtil.i("alarm", "init " + smartCallHour + " " + smartCallMinute);
        }
    }

    /**
     * All three conditions are needed. The null check on the clock bean is what makes the
     * dereference in calTime valid.
     */
    public static boolean isSatisfy()
    {
        if (AppContext.getInstance().getIsStartRecord() &&
                SPHelper.getBoolean("enable_smart_call", false)
                && AppContext.getInstance().getClockBean() != null)
        {
            return true;
        }
        return false;
    }

    /**
     * Compares only hour and minute, so it returns true for every call made during the matching
     * minute.
     */
    public static boolean smartCallEqClock()
    {
        ClockBean clockBean = AppContext.getInstance().getClockBean();
        if (clockBean == null)
        {
            return false;
        }
        int hour = clockBean.getClockHour();
        int minute = clockBean.getClockMinute();
        Calendar currentTime = Calendar.getInstance();
        int currentHour = currentTime.get(Calendar.HOUR_OF_DAY);
        int currentMinute = currentTime.get(Calendar.MINUTE);
        if (hour == currentHour && minute == currentMinute)
        {
            return true;
        }
        return false;
    }

    public static int getSmartCallHour()
    {
        return smartCallHour;
    }

    public static int getSmartCallMinute()
    {
        return smartCallMinute;
    }

    /**
     * Maps option index 0, 1, 2 and 3 to 10, 15, 20 and 30 minutes; any other index falls through
     * to 15.
     */
    private static int getTime(int index)
    {
        int result;
        switch (index)
        {
            case 0:
                result = 10;
                break;
            case 2:
                result = 20;
                break;
            case 3:
                result = 30;
                break;
            case 1:
            default:
                result = 15;
                break;
        }
        return result;
    }
}
