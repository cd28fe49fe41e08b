/*
 * Formats epoch-millisecond values and Dates through shared SimpleDateFormat patterns, turns
 * durations into minute/second or hour/minute text, and does week and month arithmetic with
 * Calendar for Monday-to-Sunday weeks. Most parsing helpers catch ParseException and fall back to
 * the current time, so a bad input string yields "now" rather than an error. The week helpers each
 * move a Sunday back one day before aligning to Monday, which makes Sunday the last day of the
 * week. getThisWeekMonday and getThisWeekSunday are the base that the last-week and next-week
 * helpers shift by whole weeks. checkDay relies on getWeekOfDate, which indexes Config.days.
 */
package com.welnelix.umindsleep.utils;

import android.content.Context;
import android.util.Log;

import com.welnelix.umindsleep.R;
import com.welnelix.viewlibs.Config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeUtils {
    /**
     * Each formatter is a single static instance created with the default locale, and every helper
     * below that names one shares that instance.
     */
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DATE_FORMAT_MONTH_DAY = new SimpleDateFormat("MM月dd日");
    public static final SimpleDateFormat DATE_FORMAT_NO_SPACE = new SimpleDateFormat("yyyyMMddHHmmss");
    public static final SimpleDateFormat DATE_FORMAT_YEAR_MONTH_DAY = new SimpleDateFormat("yyyy年MM月dd日");
    public static final SimpleDateFormat DATE_MDHM = new SimpleDateFormat("MM-dd HH:mm");
    public static final SimpleDateFormat DATE_MDHMS = new SimpleDateFormat("MM-dd HH:mm:ss");
    public static final SimpleDateFormat DATE_NORMAL_DATE = new SimpleDateFormat("yyyyMMdd-HHmmss");
    public static final SimpleDateFormat DATE_NORMAL_YEAR = new SimpleDateFormat("yyyy年");
    public static final SimpleDateFormat DATE_YMDHM = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat DATE_YYMMDD_DATE = new SimpleDateFormat("yyyyMMdd");
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Durations in seconds: ONE_MINUTE is 60, ONE_HOUR 60 * 60, ONE_DAY 24 * 3600, ONE_YESTERDAY
     * two days and ONE_BF_YESTERDAY three days.
     */
    public static final long ONE_BF_YESTERDAY = 259200;
    public static final long ONE_DAY = 86400;
    public static final long ONE_HOUR = 3600;
    public static final long ONE_JUST = 20;
    public static final long ONE_MINUTE = 60;
    public static final long ONE_YESTERDAY = 172800;

    /**
     * Throwing here keeps the class static-only, even if the constructor is reached through
     * reflection.
     */
    private TimeUtils() {
        throw new AssertionError();
    }

    /**
     * zTimeLong is epoch milliseconds; the pattern and the device time zone decide the text.
     */
    public static String getTime(long zTimeLong, SimpleDateFormat dataFormat) {
        return dataFormat.format(new Date(zTimeLong));
    }

    public static String getTime(long zTimeLong) {
        return getTime(zTimeLong, DEFAULT_DATE_FORMAT);
    }

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }

    /**
     * Null, empty or unparsable input all return the current date, so callers cannot tell a
     * failure from a real "now".
     */
    public static Date parseTimeDefault(String dateStr) {
        Date date = new Date();
        if (dateStr == null || dateStr.isEmpty()) {
            return date;
        }
        try {
            return DEFAULT_DATE_FORMAT.parse(dateStr);
        } catch (ParseException e) {
            LogUtil.e("parseTimeDefault " + dateStr);
            e.printStackTrace();
            return date;
        }
    }

    public static String formatMD(Date date) {
        return DATE_FORMAT_MONTH_DAY.format(date);
    }

    public static String formatY(Date date) {
        return DATE_NORMAL_YEAR.format(date);
    }

    public static String getCurrentTimeInString(SimpleDateFormat dataFormat) {
        return getTime(getCurrentTimeInLong(), dataFormat);
    }

    /**
     * Splits a millisecond duration into whole hours and leftover minutes, dropping seconds:
     * 5,400,000 ms is 90 minutes, so "1时30分".
     */
    public static String getHHMM(long time) {
        long time1 = time / 1000 / 60;
        long hour = time1 / 60;
        long min = time1 % 60;
        return hour + "时" + min + "分";
    }

    /**
     * Minutes are not capped at 60: 125,000 ms is 125 s, giving "02:05", and 3,725,000 ms gives
     * "62:05".
     */
    public static String getMS(long time) {
        long time1 = time / 1000;
        long minute = time1 / 60;
        long second = time1 % 60;
        return formatTime(minute) + ":" + formatTime(second);
    }

    /**
     * Same split as getMS, with the unit words taken from string resources, so the text follows
     * the app language.
     */
    public static String getMSUnit(Context context, long time) {
        long time1 = time / 1000;
        long minute = time1 / 60;
        long second = time1 % 60;
        String minuteUnit = context.getString(R.string.minute);
        String secondUnit = context.getString(R.string.unit_second);
        return formatTime(minute) + minuteUnit + " " + formatTime(second) + secondUnit;
    }

    /**
     * The argument is epoch milliseconds as decimal text; Long.parseLong throws
     * NumberFormatException on anything else, and the same holds for the two helpers below.
     */
    public static String changeHMFormat(String time) {
        long lcc_time = Long.parseLong(time);
        return new SimpleDateFormat("HH:mm").format(new Date(lcc_time));
    }

    public static String changeMMDDHMSFormat(String time) {
        long lcc_time = Long.parseLong(time);
        return DATE_MDHMS.format(new Date(lcc_time));
    }

    public static String changeHMS(String time) {
        long lcc_time = Long.parseLong(time);
        return new SimpleDateFormat("HH:mm:ss").format(new Date(lcc_time));
    }

    /**
     * Normalises the input through yyyy-MM-dd, keeping today's date if it does not parse, then
     * converts Calendar's Sunday-first day number to a Monday-first 1..7 and returns that entry of
     * Config.days, indexed from 0.
     */
    public static String getWeekOfDate(String time) {
        int mondayFirstDay;
        SimpleDateFormat sd = DATE_FORMAT_DATE;
        String outTime = sd.format(new Date());
        try {
            Date d1 = sd.parse(time);
            outTime = sd.format(d1);
        } catch (ParseException e) {
            Log.e("", "ParseException = " + e.getMessage());
        }
        SimpleDateFormat sd2 = DATE_FORMAT_DATE;
        int week = 0;
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sd2.parse(outTime));
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            // Sunday maps to 7, other days to 1..6 starting from Monday
            if (dayOfWeek != Calendar.SUNDAY) {
                mondayFirstDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
            } else {
                mondayFirstDay = 7;
            }
            week = mondayFirstDay;
        } catch (ParseException e2) {
            Log.e("", "ParseException = " + e2.getMessage());
        }
        // Example: a Wednesday has DAY_OF_WEEK 4, so week is 3 and index 2 is returned.
        return Config.days[week - 1];
    }

    public static String getHHMM(int hour, int min) {
        return formatTime(hour) + ":" + formatTime(min);
    }

    /**
     * Pads single digits to two characters, 7 becoming "07"; 10 and above come back unchanged.
     */
    public static String formatTime(long time) {
        return time <= 9 ? "0" + time : "" + time;
    }

    /**
     * Returns the Monday of the Monday-to-Sunday week that holds time, or that week's Sunday when
     * dateFlag is 6; an unparsable time uses today.
     */
    public static String getMondayOrSunday(String time, int dateFlag) {
        SimpleDateFormat inputFormatter = DATE_FORMAT_DATE;
        Calendar cal = Calendar.getInstance();
        Date d2 = new Date();
        try {
            d2 = inputFormatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.setTime(d2);
        int sunOrMon = cal.get(Calendar.DAY_OF_WEEK);
        // Stepping a Sunday back to Saturday keeps it in the week that began the Monday before;
        // without this, Sunday (1) would give mondayPlus 2 - 1 = 1 and jump forward to the next
        // Monday.
        if (Calendar.SUNDAY == sunOrMon) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        // This only makes getFirstDayOfWeek() return 2 (MONDAY); the values from get(DAY_OF_WEEK)
        // do not change. Example: Tuesday (3) gives mondayPlus = 2 - 3 = -1.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
        int mondayPlus = cal.getFirstDayOfWeek() - day_of_week;
        cal.add(Calendar.DAY_OF_MONTH, mondayPlus);
        // Any flag other than 6 returns the Monday.
        if (dateFlag == 6) {
            cal.add(Calendar.DAY_OF_MONTH, 6);
        }
        return inputFormatter.format(cal.getTime());
    }

    /**
     * Counts years from the birth year, minus one when the current month is earlier than the birth
     * month; only year and month take part. Months are compared as two-digit strings such as "03"
     * and "08", so text order matches number order. An unparsable birthday leaves d2 as now and
     * gives 0, and a negative result is clamped to 0.
     */
    public static int getAge(String birthday) {
        int age;
        SimpleDateFormat formatter = DATE_FORMAT_DATE;
        Date d2 = new Date();
        try {
            d2 = formatter.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date cal = new Date();
        SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
        SimpleDateFormat formatM = new SimpleDateFormat("MM");
        String strY = formatY.format(d2);
        String now_strY = formatY.format(cal);
        String strM = formatM.format(d2);
        String now_strM = formatM.format(cal);
        if (now_strM.compareTo(strM) >= 0) {
            age = Integer.parseInt(now_strY) - Integer.parseInt(strY);
        } else {
            age = (Integer.parseInt(now_strY) - Integer.parseInt(strY)) - 1;
        }
        if (age < 0) {
            return 0;
        }
        return age;
    }

    /**
     * Returns epoch milliseconds for strTime in the given pattern, or the current time if it does
     * not parse.
     */
    public static long convertStr2long(String strTime, SimpleDateFormat sdf) {
        Date date = new Date();
        try {
            date = sdf.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Formats a count of seconds: 3725 s is 62 minutes, so "1时2分" with the seconds dropped, while
     * 125 s stays under an hour and gives "2分5秒".
     */
    public static String isOver60Minutes(long seconds) {
        long sleep_min = seconds / 60;
        if (sleep_min >= 60) {
            long min_hour = sleep_min / 60;
            long min_mi = sleep_min % 60;
            return min_hour + "时" + min_mi + "分";
        }
        long min_sec = seconds % 60;
        return sleep_min + "分" + min_sec + "秒";
    }

    /**
     * The sign of lastWeek is ignored, so this always moves back: 2 or -2 both give the Monday
     * fourteen days before this week's Monday.
     */
    public static Date geLastWeekMonday(Date date, int lastWeek) {
        if (lastWeek < 0) {
            lastWeek = -lastWeek;
        }
        Calendar cal = Calendar.getInstance();
        Date mondayDate = getThisWeekMonday(date);
        cal.setTime(mondayDate);
        cal.add(Calendar.DAY_OF_MONTH, (-lastWeek) * 7);
        return cal.getTime();
    }

    /**
     * Same sign handling as geLastWeekMonday, shifting this week's Sunday back by whole weeks.
     */
    public static Date getLastWeekSunday(Date date, int lastWeek) {
        if (lastWeek < 0) {
            lastWeek = -lastWeek;
        }
        Calendar cal = Calendar.getInstance();
        Date sundayDate = getThisWeekSunday(date);
        cal.setTime(sundayDate);
        cal.add(Calendar.DAY_OF_MONTH, (-lastWeek) * 7);
        return cal.getTime();
    }

    /**
     * Adds one month, then takes one day off; from the 15th of a month this lands on the 14th of
     * the next, and only from the 1st does it reach the last day of that month.
     */
    public static Date getMonthLast(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        return cal.getTime();
    }

    /**
     * Same Sunday-to-Saturday step and Monday alignment as getMondayOrSunday, working on a Date:
     * any day from Monday to Sunday maps to that week's Monday at the same time of day.
     */
    public static Date getThisWeekMonday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int sunOrMon = cal.get(Calendar.DAY_OF_WEEK);
        if (Calendar.SUNDAY == sunOrMon) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
        int mondayPlus = cal.getFirstDayOfWeek() - day_of_week;
        cal.add(Calendar.DAY_OF_MONTH, mondayPlus);
        return cal.getTime();
    }

    /**
     * Aligns to Monday exactly as getThisWeekMonday, then adds six days, so Monday through Sunday
     * all map to the same Sunday.
     */
    public static Date getThisWeekSunday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int sunOrMon = cal.get(Calendar.DAY_OF_WEEK);
        if (Calendar.SUNDAY == sunOrMon) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
        int mondayPlus = cal.getFirstDayOfWeek() - day_of_week;
        cal.add(Calendar.DAY_OF_MONTH, mondayPlus);
        cal.add(Calendar.DAY_OF_MONTH, 6);
        return cal.getTime();
    }

    /**
     * nextWeek is used with its sign, unlike the last-week helpers, so a negative value moves
     * back.
     */
    public static Date getNextWeekMonday(Date date, int nextWeek) {
        Calendar cal = Calendar.getInstance();
        Date mondayDate = getThisWeekMonday(date);
        cal.setTime(mondayDate);
        cal.add(Calendar.DAY_OF_MONTH, nextWeek * 7);
        return cal.getTime();
    }

    public static Date getNextWeekSunday(Date date, int nextWeek) {
        Calendar cal = Calendar.getInstance();
        Date sundayDate = getThisWeekSunday(date);
        cal.setTime(sundayDate);
        cal.add(Calendar.DAY_OF_MONTH, nextWeek * 7);
        return cal.getTime();
    }

    /**
     * Returns the first day of the previous month as yyyy-MM-dd; the input is read with the
     * yy-MM-dd pattern, and an unparsable value uses today.
     */
    public static String getSpecifiedMonthBefore(String specifiedDay) {
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        // month holds the 0-based MONTH field. In January, month - 1 is -1, which the lenient
        // calendar rolls to December of the year before.
        int month = c.get(Calendar.MONTH);
        c.set(Calendar.MONTH, month - 1);
        // Both fields are only set here and resolved together in getTime, so a starting day such
        // as the 31st cannot spill into the following month.
        c.set(Calendar.DAY_OF_MONTH, 1);
        Date dateA = c.getTime();
        return DATE_FORMAT_DATE.format(dateA);
    }

    /**
     * Mirror of getSpecifiedMonthBefore: a December input sets MONTH to 12, which the lenient
     * calendar rolls to January of the next year, then day 1.
     */
    public static String getSpecifiedMonthAfter(String specifiedDay) {
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int month = c.get(Calendar.MONTH);
        c.set(Calendar.MONTH, month + 1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        Date dateA = c.getTime();
        return DATE_FORMAT_DATE.format(dateA);
    }

    /**
     * The fallback literal is returned only if format throws.
     */
    public static String convert(Date date) {
        String ret = "2015-10-10";
        SimpleDateFormat sdf = DATE_FORMAT_DATE;
        try {
            ret = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Any exception from parse yields the current date instead.
     */
    public static Date getData(String dateStr) {
        Date date = new Date();
        SimpleDateFormat sdf = DATE_FORMAT_DATE;
        try {
            date = sdf.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Length of the month holding specifiedDay, e.g. 29 for February of a leap year; unparsable
     * input uses the current month.
     */
    public static int getDaysOfMonth(String specifiedDay) {
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Lists every day of that month as yyyy-MM-dd text, padding month and day below 10 with a
     * leading zero, so a 30-day month yields 30 strings ending "-01" to "-30". The list is raw but
     * holds only Strings.
     */
    public static ArrayList getDayListOfMonth(String specifiedDay) {
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        ArrayList list = new ArrayList();
        int year_c = c.get(Calendar.YEAR);
        int month_c = c.get(Calendar.MONTH) + 1;
        int day_c = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= day_c; day++) {
            StringBuilder append = new StringBuilder(String.valueOf(year_c)).append("-").append(month_c < 10 ? "0" + month_c : Integer.valueOf(month_c)).append("-");
            Object dayText = Integer.valueOf(day);
            if (day < 10) {
                dayText = "0" + day;
            }
            list.add(append.append(dayText).toString());
        }
        return list;
    }

    /**
     * Returns whole seconds since the epoch, not milliseconds; any failure, including an invalid
     * pattern, returns 0.
     */
    public static long getMilliSecond(String dateString, String format) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            Date date = simpleDateFormat.parse(dateString);
            return date.getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * minuteOfHour is total minutes, not minutes within the hour: 3,725,000 ms gives "62" and
     * "05". Every "mm" and "ss" in format is replaced, so "mm:ss" becomes "62:05".
     */
    public static String formatTime(String format, long millisTime) {
        int minuteOfHour = (int) (millisTime / 60000);
        int secondOfMinute = (int) ((millisTime / 1000) % 60);
        String minuteStr = String.format(Locale.getDefault(), "%02d", Integer.valueOf(minuteOfHour));
        String secondStr = String.format(Locale.getDefault(), "%02d", Integer.valueOf(secondOfMinute));
        return format.replace("mm", minuteStr).replace("ss", secondStr);
    }

    /**
     * Always starts with dBegin, then adds one day at a time, each keeping dBegin's time of day,
     * while dEnd is after the latest entry; if dEnd is not after dBegin only dBegin is returned.
     */
    public static List<Date> findDates(Date dBegin, Date dEnd) {
        List<Date> listDate = new ArrayList<>();
        listDate.add(dBegin);
        Calendar calBegin = Calendar.getInstance();
        calBegin.setTime(dBegin);
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(dEnd);
        while (dEnd.after(calBegin.getTime())) {
            calBegin.add(Calendar.DAY_OF_MONTH, 1);
            listDate.add(calBegin.getTime());
        }
        return listDate;
    }

    /**
     * Maps the label from getWeekOfDate to 0 for "周一" through 5 for "周六"; any other label gives 6.
     */
    public static int checkDay(String time) {
        String week = getWeekOfDate(time);
        if (week.equals("周一")) {
            return 0;
        }
        if (week.equals("周二")) {
            return 1;
        }
        if (week.equals("周三")) {
            return 2;
        }
        if (week.equals("周四")) {
            return 3;
        }
        if (week.equals("周五")) {
            return 4;
        }
        if (week.equals("周六")) {
            return 5;
        }
        return 6;
    }
}
