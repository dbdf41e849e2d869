/*
 * Checks MyCalendarView's static date helpers and its month navigation under Robolectric, which
 * supplies the Application context the view's constructor needs. Grid cells are addressed by row
 * and column, counted from the Sunday that opens the first week. Navigation is checked through the
 * getters and through a listener that records each reported change in order.
 */
package com.sm.kid.mybaby.common.view;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Calendar date math: the grid of a month, turning months across a year end, and the day names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyCalendarViewTest {

    @Test
    public void gridStartsOnTheSundayOfTheFirstWeek() {
        // 1 March 2017 was a Wednesday: the row starts with Sunday 26 February.
        assertArrayEquals(new int[]{2017, 2, 26}, MyCalendarView.getCellDate(2017, 3, 0, 0));
        // Expected days follow offset row*7+col from that Sunday, three days before the 1st: cell
        // (0,3) is offset 3, day 3-3+1 = 1, and cell (4,5) is offset 33, day 31.
        assertArrayEquals(new int[]{2017, 3, 1}, MyCalendarView.getCellDate(2017, 3, 0, 3));
        assertArrayEquals(new int[]{2017, 3, 31}, MyCalendarView.getCellDate(2017, 3, 4, 5));
        // Cell (5,6) is offset 41, day 39, which runs past March's 31 days into April as the 8th.
        assertArrayEquals(new int[]{2017, 4, 8}, MyCalendarView.getCellDate(2017, 3, 5, 6));
        // A month starting on Sunday puts its 1st in the first cell.
        assertArrayEquals(new int[]{2017, 1, 1}, MyCalendarView.getCellDate(2017, 1, 0, 0));
    }

    @Test
    public void monthsTurnAcrossTheYearAndTellTheListener() {
        MyCalendarView view = new MyCalendarView(RuntimeEnvironment.getApplication());
        final List<String> changes = new ArrayList<String>();
        view.setOnCalendarDateChangedListener(new MyCalendarView.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                changes.add(year + "-" + month);
            }
        });
        // The expected list starts with the first turn, so initCalendar must set the month without
        // calling the listener.
        view.initCalendar(2016, 12);
        view.nextMonth();
        assertEquals(2017, view.getCalendarYear());
        assertEquals(1, view.getCalendarMonth());
        view.lastMonth();
        view.lastMonth();
        assertEquals(2016, view.getCalendarYear());
        assertEquals(11, view.getCalendarMonth());
        assertEquals("[2017-1, 2016-12, 2016-11]", changes.toString());
    }

    @Test
    public void dayNamesAreReadLeniently() {
        assertEquals("2017-03-05", MyCalendarView.normalizeDate("2017-03-05"));
        // Single-digit month and day come back padded to two digits; input with no day gives null.
        assertEquals("2017-03-05", MyCalendarView.normalizeDate("2017-3-5"));
        assertEquals("2017-03-05", MyCalendarView.normalizeDate("2017年3月5日"));
        assertNull(MyCalendarView.normalizeDate("2017-03"));
    }
}
