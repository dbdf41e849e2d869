/*
 * Checks CalculateAge's age text and relative-time text, building local times with TimeUtilTest.at
 * under a fixed default time zone. setUp and tearDown save and restore the JVM default zone so
 * that other tests keep theirs.
 */
package com.sm.kid.common.util;

import static com.sm.kid.common.util.TimeUtilTest.at;
import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sm.kid.common.util.age.CalculateAge;

public class CalculateAgeTest {

    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        // With a fixed zone, at() and CalculateAge agree on calendar days whatever the host's zone
        // is.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void ageInYearsMonthsAndDays() {
        // 2013-03-10 plus 3 years is 2016-03-10, plus 2 months is 05-10, plus 5 days is 05-15; the
        // later hour of day adds no day.
        assertEquals("3岁2个月5天", CalculateAge.getAge(at(2013, 3, 10, 8, 0), at(2016, 5, 15, 20, 0)));
        assertEquals("1岁", CalculateAge.getAge(at(2015, 5, 15, 0, 0), at(2016, 5, 15, 0, 0)));
        // Zero parts are left out: "5个月", not "5个月0天".
        assertEquals("5个月", CalculateAge.getAge(at(2016, 1, 1, 0, 0), at(2016, 6, 1, 0, 0)));
        // Jan 31 plus one month is Feb 28, one day before Mar 1
        assertEquals("1个月1天", CalculateAge.getAge(at(2015, 1, 31, 0, 0), at(2015, 3, 1, 0, 0)));
        // Feb 28 itself, 28 days after Jan 31, is still reported in days rather than as one month.
        assertEquals("28天", CalculateAge.getAge(at(2015, 1, 31, 0, 0), at(2015, 2, 28, 0, 0)));
        // Twelve hours on the same day still gives a days part of zero.
        assertEquals("0天", CalculateAge.getAge(at(2016, 5, 15, 6, 0), at(2016, 5, 15, 18, 0)));
        // A reference time before the birth gives an empty string.
        assertEquals("", CalculateAge.getAge(at(2016, 5, 15, 0, 0), at(2016, 5, 10, 0, 0)));
    }

    @Test
    public void timeAgo() {
        // Each offset is taken from one captured time: 10 s is "刚刚", 65 days is 2 months, 400 days
        // is 1 year.
        long now = System.currentTimeMillis();
        // A zero timestamp gives an empty string.
        assertEquals("", CalculateAge.getTimeDisString(0));
        assertEquals("刚刚", CalculateAge.getTimeDisString(now - 10 * 1000L));
        assertEquals("5分钟前", CalculateAge.getTimeDisString(now - 5 * 60 * 1000L));
        assertEquals("3小时前", CalculateAge.getTimeDisString(now - 3 * 3600 * 1000L));
        assertEquals("2天前", CalculateAge.getTimeDisString(now - 2 * 86400 * 1000L));
        assertEquals("2个月前", CalculateAge.getTimeDisString(now - 65 * 86400 * 1000L));
        assertEquals("1年前", CalculateAge.getTimeDisString(now - 400 * 86400 * 1000L));
    }
}
