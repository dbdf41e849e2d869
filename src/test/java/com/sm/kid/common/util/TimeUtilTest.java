/*
 * Checks TimeUtil's formatters, its date parser and its day, week and month arithmetic, with the
 * default zone fixed for the test and restored afterwards. Its at helper, which builds local
 * times, is also used by CalculateAgeTest.
 */
package com.sm.kid.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TimeUtilTest {

    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    /** Local time; month is 1-based. */
    static long at(int y, int mon, int d, int h, int min) {
        // clear() drops the current time's fields, so seconds and milliseconds are zero; Calendar
        // months are 0-based, hence mon - 1. For example, at(2016, 5, 3, 8, 5) is May 3 2016
        // 08:05:00.000 local time.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, mon - 1, d, h, min);
        return c.getTimeInMillis();
    }

    @Test
    public void formatsShowWhatTheScreensShow() {
        // One date goes through every formatter, so padding shows: month 5 and hour 8 print as 05
        // and 08.
        Date d = new Date(at(2016, 5, 3, 8, 5));
        assertEquals("2016-05-03 08:05", TimeUtil.dealTime2(d));
        assertEquals("2016-05-03", TimeUtil.dealTime3(d));
        assertEquals("05.03", TimeUtil.dealTime5(d));
        assertEquals("05月03日", TimeUtil.dealTime7(d));
        assertEquals("08:05", TimeUtil.dealTime8(d));
        assertEquals("05-03 08:05", TimeUtil.dealTime11(d));
        assertEquals("2016年05月03日", TimeUtil.dealTime13(d));
        assertEquals("2016年05月", TimeUtil.dealTime17(d));
        assertEquals("05月03日", TimeUtil.dealTime20(d));
    }

    @Test
    public void getDate1ParsesDealTime3AndRejectsOtherText() {
        // A parsed date is local midnight and formats back to the same text.
        assertEquals(at(2016, 5, 3, 0, 0), TimeUtil.getDate1("2016-05-03").getTime());
        assertEquals("2016-12-31", TimeUtil.dealTime3(TimeUtil.getDate1("2016-12-31")));
        // Empty text and other layouts give null rather than an exception.
        assertNull(TimeUtil.getDate1(""));
        assertNull(TimeUtil.getDate1("05/03/2016"));
    }

    @Test
    public void dayBoundaries() {
        // 23:59 plus 59,999 ms is 23:59:59.999, the last millisecond of May 3.
        long lastMilli = at(2016, 5, 3, 23, 59) + 59999;
        assertEquals(at(2016, 5, 3, 0, 0), TimeUtil.getTimestampWithoutHMS(lastMilli));
        assertEquals(at(2016, 5, 4, 0, 0), TimeUtil.getTimestampWithoutHMS(lastMilli + 1));
        // calendar days, not 24-hour spans
        assertEquals(1, TimeUtil.getDaysCount(at(2016, 5, 1, 23, 0), at(2016, 5, 2, 1, 0)));
        // Two days before lastMilli is May 1 23:59:59.999, the same calendar day, so the count is
        // 0.
        assertEquals(0, TimeUtil.getDaysCount(at(2016, 5, 1, 0, 0), lastMilli - 2 * 86400000L));
        // 2016 is a leap year: Feb 28 to Feb 29 to Mar 1 is two days.
        assertEquals(2, TimeUtil.getDaysCount(at(2016, 2, 28, 12, 0), at(2016, 3, 1, 12, 0)));
        // a month counts once its day of month is reached
        assertEquals(1, TimeUtil.getCountMonth(at(2016, 1, 15, 0, 0), at(2016, 3, 14, 0, 0)));
        assertEquals(2, TimeUtil.getCountMonth(at(2016, 1, 15, 0, 0), at(2016, 3, 15, 0, 0)));
        // December 2015 to January 2017 is 13 months.
        assertEquals(13, TimeUtil.getCountMonth(at(2015, 12, 1, 0, 0), at(2017, 1, 1, 0, 0)));
    }

    @Test
    public void weekRunsMondayToSundayAndMonthStartsOnThe1st() {
        Calendar sunday = Calendar.getInstance();
        // May 1 2016 is a Sunday, so its week began on Monday April 25.
        sunday.setTimeInMillis(at(2016, 5, 1, 15, 30)); // a Sunday
        assertEquals(at(2016, 4, 25, 0, 0), TimeUtil.getStartTimeOfWeek(sunday));
        // The week ends one millisecond before the next Monday starts.
        assertEquals(at(2016, 5, 2, 0, 0) - 1, TimeUtil.getEndTimeOfWeek(sunday));
        assertEquals(at(2016, 5, 1, 15, 30), sunday.getTimeInMillis()); // caller's calendar untouched

        Calendar monday = Calendar.getInstance();
        monday.setTimeInMillis(at(2016, 5, 2, 10, 0));
        assertEquals(at(2016, 5, 2, 0, 0), TimeUtil.getStartTimeOfWeek(monday));
        assertEquals(at(2016, 5, 9, 0, 0) - 1, TimeUtil.getEndTimeOfWeek(monday));

        // The month start is taken from the Monday calendar, May 2, which gives May 1.
        assertEquals(at(2016, 5, 1, 0, 0), TimeUtil.getStartTimeOfMonth(monday));
    }

    @Test
    public void workDaysSkipWeekendsAndIncludeBothEnds() {
        // Friday April 29 to Tuesday May 3 skips the weekend and keeps both end days.
        assertEquals(Arrays.asList("2016-04-29", "2016-05-02", "2016-05-03"),
                TimeUtil.getWorkDays(at(2016, 4, 29, 0, 0), at(2016, 5, 3, 0, 0)));
        // A range made only of a weekend gives an empty list.
        assertEquals(0, TimeUtil.getWorkDays(at(2016, 4, 30, 0, 0), at(2016, 5, 1, 0, 0)).size());
    }
}
