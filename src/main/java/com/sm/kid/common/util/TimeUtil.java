package com.sm.kid.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats and day arithmetic, all in the device's default time zone.
 */
public class TimeUtil {

    private static final long MILLIS_OF_DAY = 24L * 60 * 60 * 1000;

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Date and clock time, e.g. "2016-05-03 08:15". */
    public static String dealTime2(Date date) {
        return format("yyyy-MM-dd HH:mm", date);
    }

    /** Day, e.g. "2016-05-03"; the form getDate1 parses back and the calendars mark. */
    public static String dealTime3(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /** Short day for week ranges, e.g. "05.03". */
    public static String dealTime5(Date date) {
        return format("MM.dd", date);
    }

    /** Month and day, e.g. "05月03日". */
    public static String dealTime7(Date date) {
        return format("MM月dd日", date);
    }

    /** Clock time, e.g. "08:15". */
    public static String dealTime8(Date date) {
        return format("HH:mm", date);
    }

    /** Month, day and clock time, e.g. "05-03 08:15". */
    public static String dealTime11(Date date) {
        return format("MM-dd HH:mm", date);
    }

    /** Full day in Chinese, e.g. "2016年05月03日". */
    public static String dealTime13(Date date) {
        return format("yyyy年MM月dd日", date);
    }

    /** Month, e.g. "2016年05月". */
    public static String dealTime17(Date date) {
        return format("yyyy年MM月", date);
    }

    /** Day title of an album group, e.g. "05月03日". */
    public static String dealTime20(Date date) {
        return format("MM月dd日", date);
    }

    /** Parses "yyyy-MM-dd" (dealTime3); null when the text is not such a day. */
    public static Date getDate1(String strDate) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(strDate);
        } catch (ParseException e) {
            return null;
        }
    }

    public static long getCurTimestamp() {
        return System.currentTimeMillis();
    }

    /** Today at 00:00:00.000. */
    public static long getCurTimestampWithoutHMS() {
        return getTimestampWithoutHMS(System.currentTimeMillis());
    }

    /** 00:00:00.000 of the day the timestamp falls on. */
    public static long getTimestampWithoutHMS(long timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        clearTime(cal);
        return cal.getTimeInMillis();
    }

    public static Calendar getTimestamp2Calendar(long timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        return cal;
    }

    /** Monday 00:00:00.000 of the week holding the calendar's day; the calendar is not changed. */
    public static long getStartTimeOfWeek(Calendar calendar) {
        return startOfWeek(calendar).getTimeInMillis();
    }

    /** Sunday 23:59:59.999 of the week holding the calendar's day. */
    public static long getEndTimeOfWeek(Calendar calendar) {
        Calendar cal = startOfWeek(calendar);
        cal.add(Calendar.DAY_OF_MONTH, 7);
        return cal.getTimeInMillis() - 1;
    }

    /** The 1st of the calendar's month at 00:00:00.000. */
    public static long getStartTimeOfMonth(Calendar calendar) {
        Calendar cal = (Calendar) calendar.clone();
        clearTime(cal);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTimeInMillis();
    }

    /** Calendar days from the start's day to the end's day, e.g. 23:00 to 01:00 next day is 1. */
    public static int getDaysCount(long start, long end) {
        return (int) (dayNumber(end) - dayNumber(start));
    }

    /** Whole months from start to end; a month counts once its day of month is reached. */
    public static int getCountMonth(long start, long end) {
        Calendar s = getTimestamp2Calendar(start);
        Calendar e = getTimestamp2Calendar(end);
        int months = (e.get(Calendar.YEAR) - s.get(Calendar.YEAR)) * 12
                + e.get(Calendar.MONTH) - s.get(Calendar.MONTH);
        if (e.get(Calendar.DAY_OF_MONTH) < s.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return months;
    }

    /** Monday to Friday days from start's day to end's day, both included, as "yyyy-MM-dd". */
    public static List<String> getWorkDays(long start, long end) {
        List<String> days = new ArrayList<String>();
        Calendar cal = getTimestamp2Calendar(start);
        clearTime(cal);
        long last = getTimestampWithoutHMS(end);
        while (cal.getTimeInMillis() <= last) {
            int dow = cal.get(Calendar.DAY_OF_WEEK);
            if (dow != Calendar.SATURDAY && dow != Calendar.SUNDAY) {
                days.add(dealTime3(cal.getTime()));
            }
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private static Calendar startOfWeek(Calendar calendar) {
        Calendar cal = (Calendar) calendar.clone();
        clearTime(cal);
        // Sunday = 1 ... Saturday = 7; days back to Monday
        int back = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        cal.add(Calendar.DAY_OF_MONTH, -back);
        return cal;
    }

    private static void clearTime(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    private static long dayNumber(long timestamp) {
        long local = timestamp + TimeZone.getDefault().getOffset(timestamp);
        long day = local / MILLIS_OF_DAY;
        return (local % MILLIS_OF_DAY < 0) ? day - 1 : day;
    }
}
