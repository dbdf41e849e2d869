package com.sm.kid.mybaby.school;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.view.MyCalendarView;
import com.sm.kid.mybaby.common.view.piechart.PieChart;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The school's services: jobs S7–S14 (S11 has no starter) and the rule of the attendance month marks. */
public class SchoolAttendTest extends SchoolSteps {

    /** A screen opened from the feed header (lyLeave, lyRelative, lyAllContent). */
    private static Activity fromFeed(int entry) {
        com.sm.kid.mybaby.MainAppActivity main = logIn();
        feedPage(main).findViewById(entry).performClick();
        return follow(main);
    }

    private static Activity fromMenu(int entry) {
        return opened(fromFeed(R.id.lyAllContent), entry);
    }

    private static Activity opened(Activity a, int button) {
        click(a, button);
        return follow(a);
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.ptrView)).getRefreshableView();
    }

    private static String loaded(Activity a) {
        waitFor(() -> list(a).getAdapter().getCount() > list(a).getHeaderViewsCount());
        return shown(list(a));
    }

    /** Saves a create screen and waits until the list that opened it shows the text. */
    private static void add(Activity list, Activity create, String text) {
        click(create, R.id.right_btn);
        returnResult(list, create);
        waitFor(() -> shown(list(list)).contains(text));
    }

    /** Deletes the row showing the text (long press, 确定); the list as a new launch shows it. */
    private static String delete(Activity a, String text) {
        String[] rows = shown(list(a)).split("\n");
        int i = 0;
        while (!rows[i].contains(text)) i++;
        press(list(a), i - list(a).getHeaderViewsCount(), true);
        confirm();
        return loaded(launch(a.getClass(), a.getIntent()));
    }

    @Test
    public void menuOpensTheSchoolsWebsite() { // S7 (its other entries open the screens of the tests below)
        Activity web = fromMenu(R.id.littleWeb);
        assertEquals("http://platform.kidschool.example/html/app/website/homePage.html?platformId=6001",
                web.getIntent().getStringExtra("urlstr_html"));
    }

    @Test
    public void calendarDayOpensThatDaysPickups() { // S8, S9
        Activity attend = fromMenu(R.id.txtAttend);
        assertEquals("2026年12月", text(attend, R.id.calendar_month));
        MyCalendarView cal = (MyCalendarView) attend.findViewById(R.id.calendar);
        float w = cal.getWidth() / 7f, h = cal.getHeight() / 7f; // tap Wednesday 16 December: week row 2, column 3
        cal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 3.5f * w, 3.5f * h, 0));
        cal.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 3.5f * w, 3.5f * h, 0));
        Activity day = follow(attend);
        String text = records(day);
        assertTrue(text, text.contains("2026年12月16日 刷卡记录|\n2026-12-16 08:20") && !text.contains("2026-12-17"));
        assertEquals(View.GONE, day.findViewById(R.id.lySettingRelatives).getVisibility());
    }

    /** The pickup records listed (a header, then a row per card swipe). */
    private static String records(Activity pickup) {
        ListView records = (ListView) pickup.findViewById(R.id.swipe_target);
        waitFor(() -> records.getAdapter().getCount() > 1);
        return shown(records);
    }

    private static String slots(Activity pickup) {
        GridView grid = (GridView) pickup.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 4);
        return shown(grid).replace("|\n", ",");
    }

    /** Opens a slot of the relatives grid. */
    private static Activity slot(Activity pickup, int i) {
        slots(pickup);
        ((GridView) pickup.findViewById(R.id.gridView)).performItemClick(null, i, i);
        return follow(pickup);
    }

    @Test
    public void todaysPickupsAndPickupRelativesEditedAndDeleted() { // S9, S10
        Activity pickup = fromFeed(R.id.lyRelative);
        assertTrue(records(pickup).contains("今日刷卡记录|\n2026-12-17 08:12"));
        assertEquals("妈妈,奶奶,未设置,未设置,", slots(pickup));
        Activity detail = slot(pickup, 1);
        assertEquals("赵兰", text(detail, R.id.txtName));
        type(detail, R.id.txtName, "赵兰英");
        ((Spinner) detail.findViewById(R.id.txtRelationName)).setSelection(3); // 外婆
        click(detail, R.id.right_btn);
        returnResult(pickup, detail);
        assertEquals("妈妈,外婆,未设置,未设置,", slots(pickup));

        detail = slot(pickup, 0);
        click(detail, R.id.btnDel);
        confirm();
        returnResult(pickup, detail);
        assertEquals("未设置,外婆,未设置,未设置,", slots(pickup));
        Activity again = launch(pickup.getClass(), pickup.getIntent());
        assertEquals("外婆,未设置,未设置,未设置,", slots(again));
        assertEquals("赵兰英", text(slot(again, 0), R.id.txtName));
    }

    @Test
    public void leaveRequestAddedAndDeleted() { // S12
        Activity leave = fromFeed(R.id.lyLeave);
        assertTrue(loaded(leave).contains("理由：发烧，在家休息"));
        Activity create = opened(leave, R.id.right_btn);
        type(create, R.id.txtReason, "回老家看奶奶");
        add(leave, create, "理由：回老家看奶奶");
        String again = delete(leave, "回老家看奶奶");
        assertTrue(again.contains("理由：发烧，在家休息") && !again.contains("回老家看奶奶"));
    }

    @Test
    public void medicineRequestShownCreatedAndDeleted() { // S13
        Activity medicine = fromMenu(R.id.txtMedicine);
        assertTrue(loaded(medicine).contains("名称：止咳糖浆"));
        press(list(medicine), 0, false);
        assertEquals("已服药： 12:30", text(follow(medicine), R.id.txtRemind1));

        Activity create = opened(medicine, R.id.right_btn);
        type(create, R.id.editMedicineName, "维生素D");
        type(create, R.id.editTakeQty, "1粒");
        click(create, R.id.txtRemind1);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(11, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("服药时间1：11:45", text(create, R.id.txtRemind1));
        add(medicine, create, "名称：维生素D");
        String again = delete(medicine, "维生素D");
        assertTrue(again.contains("止咳糖浆") && !again.contains("维生素D"));
    }

    @Test
    public void careRequestCreatedAndDeleted() { // S14
        Activity care = fromMenu(R.id.txtCare);
        assertTrue(loaded(care).contains("描述：最近咳嗽，午睡时请多关注"));
        Activity create = opened(care, R.id.right_btn);
        type(create, R.id.txtDescription, "对牛奶过敏");
        add(care, create, "描述：对牛奶过敏");
        String again = delete(care, "对牛奶过敏");
        assertTrue(again.contains("最近咳嗽") && !again.contains("对牛奶过敏"));
    }

    // ---- rule: the marks of an attendance month (read from what the views draw)

    @SuppressWarnings("unchecked")
    private static String days(MyCalendarView cal, String field, String month) throws Exception {
        Field f = MyCalendarView.class.getDeclaredField(field);
        f.setAccessible(true);
        TreeSet<String> days = new TreeSet<>();
        for (String d : ((Map<String, Integer>) f.get(cal)).keySet()) {
            if (d.startsWith(month)) days.add(d.substring(8));
        }
        return String.join(",", days);
    }

    private static String chart(Activity attend) throws Exception {
        Field f = PieChart.class.getDeclaredField("mEntries");
        f.setAccessible(true);
        return Arrays.toString((int[]) f.get(attend.findViewById(R.id.pieChart)));
    }

    @Test
    public void monthMarksSchoolDaysLeaveAndSpecialDaysOfTheSemester() throws Exception {
        Activity attend = fromMenu(R.id.txtAttend);
        MyCalendarView cal = (MyCalendarView) attend.findViewById(R.id.calendar);
        // December: weekdays and Saturday 26th (a school day); sick leave 9–10 December
        assertEquals("01,02,03,04,07,08,09,10,11,14,15,16,17,18,21,22,23,24,25,26,28,29,30,31", days(cal, "mMarks", "2026-12"));
        assertEquals("09,10", days(cal, "mBgData", "2026-12"));
        assertEquals("[0, 2, 0, 11]", chart(attend)); // leave, sick, absent, attended of the 13 school days so far
        // January: New Year's day is off; nothing attended yet
        click(attend, R.id.calendar_next_month);
        assertEquals("04,05,06,07,08,11,12,13,14,15,18,19,20,21,22,25,26,27,28,29", days(cal, "mMarks", "2027-01"));
        assertEquals("[0, 0, 0, 0]", chart(attend));
        // February is after the semester: no school days
        click(attend, R.id.calendar_next_month);
        assertEquals("", days(cal, "mMarks", "2027-02"));
    }
}
