package com.sm.kid.mybaby.school;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.HTML5Activity;
import com.sm.kid.mybaby.common.view.MyCalendarView;
import com.sm.kid.mybaby.common.view.piechart.PieChart;
import com.sm.kid.mybaby.module.school.ui.AttendenceCareIndexActivity;
import com.sm.kid.mybaby.module.school.ui.AttendenceIndexActivity;
import com.sm.kid.mybaby.module.school.ui.AttendenceLeaveIndexActivity;
import com.sm.kid.mybaby.module.school.ui.AttendenceMedicineIndexActivity;
import com.sm.kid.mybaby.module.school.ui.ChildPickupActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The school's services: the all-functions menu (S7), attendance calendar (S8), pickups and pickup
 * relatives (S9, S10), leave (S12), medicine (S13) and care (S14) requests, and the month marks of the
 * attendance calendar.
 */
public class SchoolAttendTest extends SchoolSteps {

    /** A screen opened from the feed header (lyLeave, lyRelative, lyAllContent). */
    private static Activity fromFeed(int entry) {
        MainAppActivity main = logIn();
        feedPage(main).findViewById(entry).performClick();
        return follow(main);
    }

    /** A screen of the all-functions menu. */
    private static Activity fromMenu(int entry) {
        Activity menu = fromFeed(R.id.lyAllContent);
        click(menu, entry);
        return follow(menu);
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.ptrView)).getRefreshableView();
    }

    private static String loaded(Activity a) {
        waitFor(() -> list(a).getAdapter().getCount() > 0);
        return shown(list(a));
    }

    /** Opens the create screen from the list's right button, saves it, and gives the result back. */
    private static Activity create(Activity list) {
        click(list, R.id.right_btn);
        return follow(list);
    }

    private static void save(Activity list, Activity create) {
        click(create, R.id.right_btn);
        returnResult(list, create);
    }

    /** Long-presses the row showing the text and confirms the delete. */
    private static void delete(Activity a, String text) {
        ListView l = list(a);
        for (int i = 0; i < l.getAdapter().getCount() - l.getHeaderViewsCount(); i++) {
            if (texts(l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l), new StringBuilder()).toString().contains(text)) {
                longPress(l, i);
                confirm();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static Activity relaunch(Activity a) {
        return launch(a.getClass(), new Intent(a.getIntent()));
    }

    @Test
    public void menuOpensTheSchoolServices() { // S7
        Activity menu = fromFeed(R.id.lyAllContent);
        Object[][] cases = {{R.id.txtAttend, AttendenceIndexActivity.class}, {R.id.txtMedicine, AttendenceMedicineIndexActivity.class},
                {R.id.txtCare, AttendenceCareIndexActivity.class}, {R.id.littleWeb, HTML5Activity.class}};
        for (Object[] c : cases) {
            click(menu, (Integer) c[0]);
            assertEquals(((Class<?>) c[1]).getName(), shadowOf(menu).peekNextStartedActivity().getComponent().getClassName());
            if (c[1] == HTML5Activity.class) {
                assertEquals("http://platform.kidschool.example/html/app/website/homePage.html?platformId=6001",
                        shadowOf(menu).peekNextStartedActivity().getStringExtra("urlstr_html"));
            }
            shadowOf(menu).getNextStartedActivity();
        }
    }

    /** Taps the day cell of the calendar shown. */
    private static void tapDay(MyCalendarView cal, int row, int col) {
        float w = cal.getWidth() / 7f, h = cal.getHeight() / 7f;
        float x = w * col + w / 2, y = h * (row + 1) + h / 2;
        long t = SystemClock.uptimeMillis();
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    @Test
    public void calendarDayOpensThatDaysPickups() { // S8, S9
        Activity attend = fromMenu(R.id.txtAttend);
        assertEquals("2026年12月", ((TextView) attend.findViewById(R.id.calendar_month)).getText().toString());
        tapDay((MyCalendarView) attend.findViewById(R.id.calendar), 2, 3); // Wednesday 16 December
        Activity day = follow(attend);
        assertEquals("2026-12-16", day.getIntent().getStringExtra("strDate"));
        ListView records = (ListView) day.findViewById(R.id.swipe_target);
        waitFor(() -> records.getAdapter().getCount() > 1);
        String text = shown(records);
        assertTrue(text, text.contains("2026年12月16日 刷卡记录") && text.contains("2026-12-16 08:20"));
        assertFalse(text, text.contains("2026-12-17"));
        assertEquals(View.GONE, day.findViewById(R.id.lySettingRelatives).getVisibility());
    }

    private static String slots(Activity pickup) {
        GridView grid = (GridView) pickup.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 4);
        return shown(grid);
    }

    @Test
    public void todaysPickupsAndTheRelativesWhoMayPickUp() { // S9
        Activity pickup = fromFeed(R.id.lyRelative);
        ListView records = (ListView) pickup.findViewById(R.id.swipe_target);
        waitFor(() -> records.getAdapter().getCount() > 1);
        String text = shown(records);
        assertTrue(text, text.contains("今日刷卡记录") && text.contains("2026-12-17 08:12"));
        assertEquals("妈妈|\n奶奶|\n未设置|\n未设置|\n", slots(pickup));
    }

    @Test
    public void pickupRelativeEditedAndDeleted() { // S10
        Activity pickup = fromFeed(R.id.lyRelative);
        GridView grid = (GridView) pickup.findViewById(R.id.gridView);
        slots(pickup);
        grid.performItemClick(null, 1, 1);
        Activity detail = follow(pickup);
        assertEquals("赵兰", ((TextView) detail.findViewById(R.id.txtName)).getText().toString());
        type(detail, R.id.txtName, "赵兰英");
        ((Spinner) detail.findViewById(R.id.txtRelationName)).setSelection(3); // 外婆
        click(detail, R.id.right_btn);
        returnResult(pickup, detail);
        assertEquals("妈妈|\n外婆|\n未设置|\n未设置|\n", slots(pickup));

        grid.performItemClick(null, 0, 0);
        detail = follow(pickup);
        click(detail, R.id.btnDel);
        confirm();
        returnResult(pickup, detail);
        assertEquals("未设置|\n外婆|\n未设置|\n未设置|\n", slots(pickup));

        Activity again = relaunch(pickup);
        assertEquals("外婆|\n未设置|\n未设置|\n未设置|\n", slots(again));
        grid = (GridView) again.findViewById(R.id.gridView);
        grid.performItemClick(null, 0, 0);
        assertEquals("赵兰英", ((TextView) follow(again).findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void leaveRequestAddedAndDeleted() { // S12
        Activity leave = fromFeed(R.id.lyLeave);
        assertTrue(loaded(leave).contains("理由：发烧，在家休息"));
        Activity add = create(leave);
        type(add, R.id.txtReason, "回老家看奶奶");
        ((RadioButton) add.findViewById(R.id.rbEvent)).setChecked(true);
        save(leave, add);
        waitFor(() -> shown(list(leave)).contains("理由：回老家看奶奶"));

        delete(leave, "回老家看奶奶");
        assertFalse(shown(list(leave)).contains("回老家看奶奶"));
        String again = loaded(relaunch(leave));
        assertTrue(again.contains("理由：发烧，在家休息") && !again.contains("回老家看奶奶"));
    }

    @Test
    public void medicineRequestShownCreatedAndDeleted() { // S13
        Activity medicine = fromMenu(R.id.txtMedicine);
        assertTrue(loaded(medicine).contains("名称：止咳糖浆"));
        tap(list(medicine), 0);
        Activity detail = follow(medicine);
        assertEquals("5ml", ((TextView) detail.findViewById(R.id.editTakeQty)).getText().toString());
        assertEquals("已服药： 12:30", ((TextView) detail.findViewById(R.id.txtRemind1)).getText().toString());

        Activity add = create(medicine);
        type(add, R.id.editMedicineName, "维生素D");
        type(add, R.id.editTakeQty, "1粒");
        click(add, R.id.txtRemind1);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(11, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("服药时间1：11:45", ((TextView) add.findViewById(R.id.txtRemind1)).getText().toString());
        save(medicine, add);
        waitFor(() -> shown(list(medicine)).contains("名称：维生素D"));

        delete(medicine, "维生素D");
        String again = loaded(relaunch(medicine));
        assertTrue(again.contains("止咳糖浆") && !again.contains("维生素D"));
    }

    @Test
    public void careRequestCreatedAndDeleted() { // S14
        Activity care = fromMenu(R.id.txtCare);
        assertTrue(loaded(care).contains("描述：最近咳嗽，午睡时请多关注"));
        Activity add = create(care);
        assertEquals("重点关注", ((TextView) add.findViewById(R.id.title)).getText().toString());
        type(add, R.id.txtDescription, "对牛奶过敏");
        save(care, add);
        waitFor(() -> shown(list(care)).contains("描述：对牛奶过敏"));

        delete(care, "对牛奶过敏");
        String again = loaded(relaunch(care));
        assertTrue(again.contains("最近咳嗽") && !again.contains("对牛奶过敏"));
    }

    // ---- rule: the marks of an attendance month

    @SuppressWarnings("unchecked")
    private static TreeSet<String> days(MyCalendarView cal, String field, String month) {
        try {
            Field f = MyCalendarView.class.getDeclaredField(field);
            f.setAccessible(true);
            TreeSet<String> days = new TreeSet<>();
            for (String d : ((Map<String, Integer>) f.get(cal)).keySet()) {
                if (d.startsWith(month)) {
                    days.add(d.substring(8));
                }
            }
            return days;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String chart(Activity attend) {
        try {
            Field f = PieChart.class.getDeclaredField("mEntries");
            f.setAccessible(true);
            return Arrays.toString((int[]) f.get(attend.findViewById(R.id.pieChart)));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void monthMarksWorkingDaysLeaveAndSpecialDaysOfTheSemester() {
        Activity attend = fromMenu(R.id.txtAttend);
        MyCalendarView cal = (MyCalendarView) attend.findViewById(R.id.calendar);
        // December: weekdays plus the Saturday made a school day (26th); the sick leave of 9–10 December
        waitFor(() -> !days(cal, "mMarks", "2026-12").isEmpty());
        assertEquals("[01, 02, 03, 04, 07, 08, 09, 10, 11, 14, 15, 16, 17, 18, 21, 22, 23, 24, 25, 26, 28, 29, 30, 31]",
                days(cal, "mMarks", "2026-12").toString());
        assertEquals("[09, 10]", days(cal, "mBgData", "2026-12").toString());
        // chart: leave, sick, absent, attended of the 13 school days so far
        assertEquals("[0, 2, 0, 11]", chart(attend));

        // January: the New Year holiday is not a school day; nothing has been attended yet
        click(attend, R.id.calendar_next_month);
        waitFor(() -> !days(cal, "mMarks", "2027-01").isEmpty());
        TreeSet<String> january = days(cal, "mMarks", "2027-01");
        assertFalse(january.contains("01"));
        assertEquals(20, january.size());
        assertEquals("[0, 0, 0, 0]", chart(attend));

        // February lies after the semester: no school days
        click(attend, R.id.calendar_next_month);
        settle();
        assertTrue(days(cal, "mMarks", "2027-02").isEmpty());
        assertEquals("2027年2月", ((TextView) attend.findViewById(R.id.calendar_month)).getText().toString());
    }
}
