/*
 * Classifies sleep metrics into localized verdict strings using fixed thresholds. Total duration,
 * bedtime and wake-up time use age bands: under 18, over 65, and everyone else, so ages 18 and 65
 * fall in the last band. Bedtime and wake-up arrive as "H:MM" strings and are converted to minutes
 * after midnight before comparison. The remaining checks compare a duration against its total, or
 * a single value against fixed bounds. Each method returns exactly one string resource and keeps
 * no state.
 */
package com.welnelix.umindsleep.utils;

import android.content.Context;

import com.welnelix.umindsleep.R;

public class StateCal
{
    /**
     * In each band the short cases are checked first, then the long ones, and both ends of the
     * normal range count as normal. For adults, 18000 to 21599 is shorter, 21600 to 32400 normal,
     * 32401 to 36000 longer and above 36000 too_long. The under-18 normal range is 25200 to 32400,
     * and the over-65 range is 18000 to 28800.
     */
    public static String calTotalSleep(Context context, int duration, int age)
    {
        String result;
        if (age < 18)
        {
            if (duration < 21600)
            {
                result = context.getString(R.string.too_short);
            }
            else if (duration < 25200)
            {
                result = context.getString(R.string.shorter);
            }
            else if (duration > 36000)
            {
                result = context.getString(R.string.too_long);
            }
            else if (duration > 32400)
            {
                result = context.getString(R.string.longer);
            }
            else
            {
                result = context.getString(R.string.normal);
            }
        }
        else if (age > 65)
        {
            if (duration < 14400)
            {
                result = context.getString(R.string.too_short);
            }
            else if (duration < 18000)
            {
                result = context.getString(R.string.shorter);
            }
            else if (duration > 32400)
            {
                result = context.getString(R.string.too_long);
            }
            else if (duration > 28800)
            {
                result = context.getString(R.string.longer);
            }
            else
            {
                result = context.getString(R.string.normal);
            }
        }
        else
        {
            if (duration < 18000)
            {
                result = context.getString(R.string.too_short);
            }
            else if (duration < 21600)
            {
                result = context.getString(R.string.shorter);
            }
            else if (duration > 36000)
            {
                result = context.getString(R.string.too_long);
            }
            else if (duration > 32400)
            {
                result = context.getString(R.string.longer);
            }
            else
            {
                result = context.getString(R.string.normal);
            }
        }
        return result;
    }

    public static String calStartSleep(Context context, String startSleepTime, int age)
    {
        // Parses "H:MM" into minutes after midnight, so "23:30" gives 1410. A string without a
        // colon or with non-numeric parts throws instead of returning a verdict.
        int startMinutes = Integer.valueOf(startSleepTime.split(":")[0]) * 60
                + Integer.valueOf(startSleepTime.split(":")[1]);
        String result;
        if (age < 18)
        {
            // Under 18: 1381 to 1440 and 0 to 720 are too_late, 721 to 900 normal, 901 to 1260
            // early, 1261 to 1320 normal, and everything else, such as 1350 for "22:30", is later.
            result = (startMinutes >= 1381 && startMinutes <= 1440) || (startMinutes >= 0 && startMinutes <= 720)
                    ? context.getString(R.string.too_late)
                    : (startMinutes >= 721 && startMinutes <= 900)
                    ? context.getString(R.string.normal)
                    : (startMinutes >= 901 && startMinutes <= 1260)
                    ? context.getString(R.string.early)
                    : (startMinutes >= 1261 && startMinutes <= 1320)
                    ? context.getString(R.string.normal)
                    : context.getString(R.string.later);
        }
        else if (age > 65)
        {
            // Identical to the under-18 chain except that early ends at 1200 and the normal
            // evening window starts at 1201.
            result = (startMinutes >= 1381 && startMinutes <= 1440) || (startMinutes >= 0 && startMinutes <= 720)
                    ? context.getString(R.string.too_late)
                    : (startMinutes >= 721 && startMinutes <= 900)
                    ? context.getString(R.string.normal)
                    : (startMinutes >= 901 && startMinutes <= 1200)
                    ? context.getString(R.string.early)
                    : (startMinutes >= 1201 && startMinutes <= 1320)
                    ? context.getString(R.string.normal)
                    : context.getString(R.string.later);
        }
        else
        {
            // Adults have no separate too_late window after 1380 and none at minute 0. The evening
            // normal range reaches 1380, so 1381 to 1440 and exactly 0 fall through to later.
            result = (startMinutes >= 1 && startMinutes <= 720)
                    ? context.getString(R.string.too_late)
                    : (startMinutes >= 721 && startMinutes <= 900)
                    ? context.getString(R.string.normal)
                    : (startMinutes >= 901 && startMinutes <= 1260)
                    ? context.getString(R.string.early)
                    : (startMinutes >= 1261 && startMinutes <= 1380)
                    ? context.getString(R.string.normal)
                    : context.getString(R.string.later);
        }
        return result;
    }

    public static String calWakeup(Context context, String wakeupTime, int age)
    {
        // Parsed the same way as calStartSleep, but held as a long; a value such as "7:05" gives
        // 425.
        long wakeupMinutes = Integer.valueOf(wakeupTime.split(":")[0]) * 60
                + Integer.valueOf(wakeupTime.split(":")[1]);
        String result;
        if (age < 18)
        {
            // Under 18: below 360 is too_early, 360 to 419 early, 420 to 540 normal, 541 to 600
            // later and above 600 too_late; for example 420 ("7:00") is normal.
            result = wakeupMinutes < 360
                    ? context.getString(R.string.too_early)
                    : wakeupMinutes < 420
                    ? context.getString(R.string.early)
                    : wakeupMinutes > 600
                    ? context.getString(R.string.too_late)
                    : wakeupMinutes > 540
                    ? context.getString(R.string.later)
                    : context.getString(R.string.normal);
        }
        else if (age > 65)
        {
            // Over 65 everything is shifted earlier: normal is 300 to 480, below 240 is too_early,
            // and above 540 is too_late.
            result = wakeupMinutes < 240
                    ? context.getString(R.string.too_early)
                    : wakeupMinutes < 300
                    ? context.getString(R.string.early)
                    : wakeupMinutes > 540
                    ? context.getString(R.string.too_late)
                    : wakeupMinutes > 480
                    ? context.getString(R.string.later)
                    : context.getString(R.string.normal);
        }
        else
        {
            // Adults: normal is 360 to 540, 300 to 359 early, below 300 too_early, and the late
            // limits are the same as for under 18.
            result = wakeupMinutes < 300
                    ? context.getString(R.string.too_early)
                    : wakeupMinutes < 360
                    ? context.getString(R.string.early)
                    : wakeupMinutes > 600
                    ? context.getString(R.string.too_late)
                    : wakeupMinutes > 540
                    ? context.getString(R.string.later)
                    : context.getString(R.string.normal);
        }
        return result;
    }

    /**
     * A share below 0.5 still counts as normal if the duration is at least 12600. For example,
     * 13000 of 30000 gives about 0.43, which is normal; a share from 0.5 to 0.6 inclusive is
     * normal and a higher one is more.
     */
    public static String calLightSleep(Context context, int duration, int totalSleep)
    {
        String result;
        // Handled before dividing, so a zero total gives less whatever the duration is.
        if (totalSleep == 0)
        {
            result = context.getString(R.string.less);
        }
        else
        {
            float per = ((float) duration) / totalSleep;
            if (per < 0.5f)
            {
                if (duration >= 12600)
                {
                    result = context.getString(R.string.normal);
                }
                else
                {
                    result = context.getString(R.string.less);
                }
            }
            else if (per <= 0.6f)
            {
                result = context.getString(R.string.normal);
            }
            else
            {
                result = context.getString(R.string.more);
            }
        }
        return result;
    }

    /**
     * Same scheme as calLightSleep with a 0.2 to 0.3 normal share and an absolute floor of 5400.
     * For example, 5000 of 30000 gives about 0.17 and is below the floor, so the result is less.
     */
    public static String calDeepSleep(Context context, int duration, int totalSleep)
    {
        String result;
        if (totalSleep == 0)
        {
            result = context.getString(R.string.less);
        }
        else
        {
            float per = ((float) duration) / totalSleep;
            if (per < 0.2f)
            {
                if (duration >= 5400)
                {
                    result = context.getString(R.string.normal);
                }
                else
                {
                    result = context.getString(R.string.less);
                }
            }
            else if (per <= 0.3f)
            {
                result = context.getString(R.string.normal);
            }
            else
            {
                result = context.getString(R.string.more);
            }
        }
        return result;
    }

    /**
     * The boundary is inclusive, so 15 already counts as more.
     */
    public static String calWakeupTime(Context context, int wakeTime)
    {
        String result;
        if (wakeTime >= 15)
        {
            result = context.getString(R.string.more);
        }
        else
        {
            result = context.getString(R.string.normal);
        }
        return result;
    }

    /**
     * Only values strictly above 2400 are longer; 2400 itself is normal.
     */
    public static String calWakeupTimes(Context context, int wakeTimes)
    {
        String result;
        if (wakeTimes > 2400)
        {
            result = context.getString(R.string.longer);
        }
        else
        {
            result = context.getString(R.string.normal);
        }
        return result;
    }

    /**
     * 300 to 1800 inclusive is normal; values below are less and values above are longer.
     */
    public static String calSleepWait(Context context, int sleepWait)
    {
        String result;
        if (sleepWait < 300)
        {
            result = context.getString(R.string.less);
        }
        else if (sleepWait > 1800)
        {
            result = context.getString(R.string.longer);
        }
        else
        {
            result = context.getString(R.string.normal);
        }
        return result;
    }

    /**
     * The normal window is 4200 to 5400 inclusive; below it is shorter and above it is longer.
     */
    public static String calRemWait(Context context, int remWait)
    {
        String result;
        if (remWait < 4200)
        {
            result = context.getString(R.string.shorter);
        }
        else if (remWait > 5400)
        {
            result = context.getString(R.string.longer);
        }
        else
        {
            result = context.getString(R.string.normal);
        }
        return result;
    }

    /**
     * 80 and above is normal.
     */
    public static String calSleepEffect(Context context, int sleepEffect)
    {
        String result;
        if (sleepEffect < 80)
        {
            result = context.getString(R.string.lower);
        }
        else
        {
            result = context.getString(R.string.normal);
        }
        return result;
    }

    /**
     * The cutoff is 90 here, stricter than the 80 used in calSleepEffect.
     */
    public static String calSleepKeepEffect(Context context, int sleepKeepEffect)
    {
        String result;
        if (sleepKeepEffect < 90)
        {
            result = context.getString(R.string.badder);
        }
        else
        {
            result = context.getString(R.string.normal);
        }
        return result;
    }
}
