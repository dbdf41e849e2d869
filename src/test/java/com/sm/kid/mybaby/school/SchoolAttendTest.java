package com.sm.kid.mybaby.school;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.view.MyCalendarView;
import com.sm.kid.mybaby.common.view.piechart.PieChart;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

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
        assertEquals(new SimpleDateFormat("yyyy年M月").format(new Date()), text(attend, R.id.calendar_month));
        page(attend, moved("2026-12-16", "yyyy-MM-dd"));
        MyCalendarView cal = (MyCalendarView) attend.findViewById(R.id.calendar);
        // tap that Wednesday: column 3, in the week row that its day of the month gives (below the weekday names)
        float w = cal.getWidth() / 7f, h = cal.getHeight() / 7f, y = ((Integer.parseInt(moved("2026-12-16", "d")) + 2) / 7 + 1.5f) * h;
        cal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 3.5f * w, y, 0));
        cal.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 3.5f * w, y, 0));
        Activity day = follow(attend);
        String text = records(day);
        assertTrue(text, text.contains(moved("2026-12-16", "yyyy年MM月dd日") + " 刷卡记录|\n" + moved("2026-12-16 08:20", "yyyy-MM-dd HH:mm"))
                && !text.contains(moved("2026-12-17", "yyyy-MM-dd")));
        assertEquals(View.GONE, day.findViewById(R.id.lySettingRelatives).getVisibility());
    }

    /** Pages the calendar to the month of the day ("yyyy-MM-dd"). */
    private static void page(Activity attend, String day) {
        MyCalendarView cal = (MyCalendarView) attend.findViewById(R.id.calendar);
        int want = Integer.parseInt(day.substring(0, 4)) * 12 + Integer.parseInt(day.substring(5, 7));
        for (int m; (m = cal.getCalendarYear() * 12 + cal.getCalendarMonth()) != want; ) {
            click(attend, m < want ? R.id.calendar_next_month : R.id.calendar_last_month);
        }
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
        JsonObject swipe = new JsonObject(); // a card swipe at the gate this morning
        swipe.addProperty("childIdPlatform", 5001);
        swipe.addProperty("inDatetime", LocalDate.now().atTime(8, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        server.add("inspections", swipe.toString());
        Activity pickup = fromFeed(R.id.lyRelative);
        assertTrue(records(pickup).contains("今日刷卡记录|\n" + LocalDate.now() + " 08:30"));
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

    /** Whether the calendar, paged to their months, holds the seed's days (as moved) in the field: mMarks or mBgData. */
    private String held(Activity attend, String field, String... seedDays) throws Exception {
        Field f = MyCalendarView.class.getDeclaredField(field);
        f.setAccessible(true);
        List<Boolean> held = new ArrayList<>();
        for (String d : seedDays) {
            String day = moved(d, "yyyy-MM-dd");
            page(attend, day);
            held.add(((Map<?, ?>) f.get(attend.findViewById(R.id.calendar))).containsKey(day));
        }
        return held.toString();
    }

    private static String chart(Activity attend) throws Exception {
        Field f = PieChart.class.getDeclaredField("mEntries");
        f.setAccessible(true);
        return Arrays.toString((int[]) f.get(attend.findViewById(R.id.pieChart)));
    }

    @Test
    public void monthMarksSchoolDaysLeaveAndSpecialDaysOfTheSemester() throws Exception {
        Activity attend = fromMenu(R.id.txtAttend);
        // this month: leave, sick (9–10 December), absent, attended of its school days so far (its weekdays: the
        // special days lie ahead)
        LocalDate today = LocalDate.now();
        long sick = Stream.of("2026-12-09", "2026-12-10").filter(d -> moved(d, "yyyy-MM").equals(today.toString().substring(0, 7))).count();
        long days = today.withDayOfMonth(1).datesUntil(today.plusDays(1)).filter(d -> d.getDayOfWeek().getValue() < 6).count();
        assertEquals("[0, " + sick + ", 0, " + (days - sick) + "]", chart(attend));
        // school days: a Friday and Saturday 26 December; not Sunday, New Year's day, nor a Monday after the semester
        assertEquals("[true, true, false, false, false]",
                held(attend, "mMarks", "2026-12-25", "2026-12-26", "2026-12-27", "2027-01-01", "2027-02-01"));
        assertEquals("[true, true, false]", held(attend, "mBgData", "2026-12-09", "2026-12-10", "2026-12-11"));
        // a school day added on the last Saturday (if this month's) counts among those so far
        LocalDate saturday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.SATURDAY));
        server.add("semesterExceptions", "{platformId: 6001, specType: 1, specDate: " + saturday.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + "}");
        click(attend, R.id.calendar_next_month);
        page(attend, today.toString());
        long added = saturday.getMonth() == today.getMonth() ? 1 : 0;
        assertEquals("[0, " + sick + ", 0, " + (days + added - sick) + "]", chart(attend));
    }
}
