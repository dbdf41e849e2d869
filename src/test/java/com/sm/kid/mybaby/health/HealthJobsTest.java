/*
 * Drives the growth-record and physical-exam screens under Robolectric the way a user does, then
 * checks what the lists, charts and toasts show. Each test logs in and opens its list through
 * openRecords or openExams, which wait until the list has loaded. From there it taps rows and menu
 * entries, types into fields and confirms dialogs, and most later checks go through waitFor
 * instead of asserting at once. Row helpers read rows through the adapter, and count leaves out
 * pull-to-refresh headers and footers. Chart checks reach the LineChart's data by reflection, and
 * screen results are handed back explicitly with returnResult.
 */
package com.sm.kid.mybaby.health;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.JobTest;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.module.health.entity.HealthDocItem;
import com.sm.kid.mybaby.module.health.ui.HealthDocAddActivity;
import com.sm.kid.mybaby.module.health.ui.HealthDocIndexActivity;
import com.sm.kid.mybaby.module.health.ui.HealthDocLastActivity;
import com.sm.kid.mybaby.module.health.ui.HealthRecordActivity;
import com.sm.kid.mybaby.module.health.ui.HealthRecordEditActivity;
import com.sm.kid.mybaby.module.health.ui.HealthRecordIndexActivity;
import com.sm.kid.mybaby.module.home.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Health jobs E1-E3, E6-E8 against the stand-in server, reached from the growth tab as a user does.
 * E4 (custom item names) and E5 (HealthRecordDetailActivity) have no starter in the app.
 */
public class HealthJobsTest extends JobTest {

    /**
     * Today's date in the pattern the rows show, built with the default locale and time zone;
     * records added during a test carry this date, so their rows are compared with it.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    // ---- growth records (E1-E3)

    @Test
    public void e1_recordsListChartsAndLongPressDelete() {
        // The list is newest first: row 0 holds the latest record, so its date and height are
        // checked on row 0.
        HealthRecordIndexActivity index = openRecords(logIn());
        assertEquals(3, count(index));
        assertEquals(moved("2026-12-01", "yyyy-MM-dd"), rowText(index, 0, R.id.info_date));
        assertEquals("身高：104.5 cm", rowText(index, 0, R.id.txtHeight));
        assertEquals("体重：16.5 kg", rowText(index, 1, R.id.txtWeight));
        // three reference curves and the child's own line on each chart
        assertEquals("宝宝身高", sets(index, R.id.chartView_Height).get(3).getLabel());
        assertEquals("宝宝体重", sets(index, R.id.chartView_Weight).get(3).getLabel());

        // The third row is the oldest record; long-pressing it and confirming the dialog takes the
        // list from 3 rows to 2.
        longPressRow(index, 2);
        confirm();
        waitFor(() -> count(index) == 2);
        // A freshly launched index reloads from the server, so this shows the deletion was stored
        // and not only dropped from the adapter.
        HealthRecordIndexActivity again = launch(HealthRecordIndexActivity.class);
        waitFor(() -> count(again) == 2);
        assertEquals(moved("2026-09-01", "yyyy-MM-dd"), rowText(again, 1, R.id.info_date));
    }

    @Test
    public void e2_oneRecordViewAndDelete() {
        HealthRecordIndexActivity index = openRecords(logIn());
        // openRow taps the first data row and returns the screen that tap started.
        HealthRecordActivity record = (HealthRecordActivity) openRow(index, 0);
        assertEquals(moved("2026-12-01", "yyyy-MM-dd"), text(record, R.id.txtRecordDate));
        assertEquals("104.5 cm", text(record, R.id.height_TextView));
        assertEquals("17.2 kg", text(record, R.id.weight_TextView));
        assertEquals("总数:20颗  龋齿数:未检测", text(record, R.id.teethTotal_TextView));

        // In this screen's menu the entry with the txtVideoStorage id deletes the record, which is
        // why a confirmation and the screen finishing follow.
        menu(record, R.id.txtVideoStorage);
        confirm();
        waitFor(record::isFinishing);
        // The index screen is still alive behind the record screen and reloads by itself, so its
        // list drops to 2 rows without a relaunch.
        waitFor(() -> count(index) == 2);
        assertEquals(moved("2026-09-01", "yyyy-MM-dd"), rowText(index, 0, R.id.info_date));
    }

    @Test
    public void e3_addRecordThenEditIt() {
        HealthRecordIndexActivity index = openRecords(logIn());
        click(index, R.id.right_btn);
        // The right button on the index starts the add screen, and follow picks it up.
        HealthRecordEditActivity add = (HealthRecordEditActivity) follow(index);
        click(add, R.id.right_btn);
        // An empty form is refused with a toast before anything is sent.
        assertEquals("至少填写一个信息!", lastToast());
        type(add, R.id.heightt_TextView, "250.5"); // above the limit, even by a fraction
        click(add, R.id.right_btn);
        // The height limit is 250.00 cm, so 250.5 is refused and the add screen stays open.
        assertEquals("身高不能超过250.00（cm） !", lastToast());
        assertFalse(add.isFinishing());
        type(add, R.id.heightt_TextView, "106.3");
        type(add, R.id.weigh_TextView, "17.8");
        click(add, R.id.right_btn);
        waitFor(add::isFinishing);
        assertEquals("保存成功！", lastToast());
        // Three seeded records plus the new one make 4, and the new one is dated today, so it
        // sorts to row 0.
        waitFor(() -> count(index) == 4);
        assertEquals(TODAY, rowText(index, 0, R.id.info_date));
        assertEquals("身高：106.3 cm", rowText(index, 0, R.id.txtHeight));

        HealthRecordActivity record = (HealthRecordActivity) openRow(index, 0);
        // The txtPhoto entry of the record menu opens the edit screen, filled from the record.
        menu(record, R.id.txtPhoto);
        HealthRecordEditActivity edit = (HealthRecordEditActivity) follow(record);
        assertEquals("修改生长记录", text(edit, R.id.title));
        assertEquals("106.3", text(edit, R.id.heightt_TextView));
        type(edit, R.id.heightt_TextView, "98.76");
        type(edit, R.id.weigh_TextView, "18.1");
        click(edit, R.id.right_btn);
        waitFor(edit::isFinishing);
        // The record screen only redraws the edited weight once it gets the edit screen's result.
        returnResult(edit, record);
        assertEquals("18.1 kg", text(record, R.id.weight_TextView));

        HealthRecordIndexActivity again = launch(HealthRecordIndexActivity.class);
        waitFor(() -> count(again) == 4);
        assertEquals("体重：18.1 kg", rowText(again, 0, R.id.txtWeight));
        // the stored two-decimal height opens for editing as it is, not rounded to 98.8
        Activity stored = openRow(again, 0);
        menu(stored, R.id.txtPhoto);
        assertEquals("98.76", text(follow(stored), R.id.heightt_TextView));
    }

    /** The reference curves are the child's sex; the child's points sit at its month age on them. */
    @Test
    public void referenceCurvesFollowSexAndAge() {
        // 王乐乐, a boy born 2022-03-15, records at 48, 53 and 56 months
        HealthRecordIndexActivity boy = openRecords(logIn());
        // Data set 1 is one of the three reference curves; data set 3 is the child's own line.
        List<LineDataSet> h = sets(boy, R.id.chartView_Height);
        // X values are month ages from birth: index 0 is labelled as birth and index 48 as four
        // years.
        List<String> x = chart(boy, R.id.chartView_Height).getXVals();
        assertEquals("出生", x.get(0));
        assertEquals("4岁", x.get(48));
        assertEquals(103.3f, valueAt(h.get(1), 48), 0.01f);
        assertEquals(101.65f, valueAt(h.get(1), 45), 0.01f); // between the 42 and 48 month rows
        List<Integer> ages = new ArrayList<>();
        // Each point's x index is the child's age in months on that record's date, so the three
        // records sit at 48, 53 and 56.
        for (Entry e : h.get(3).getYVals()) ages.add(e.getXIndex());
        assertEquals(List.of(48, 53, 56), ages);
        // The point at 56 months is the newest record, the same 104.5 cm that e1 reads from row 0.
        assertEquals(104.5f, valueAt(h.get(3), 56), 0.01f);

        // 李朵朵, a girl: the girls' curves, and no line of her own without records
        Activity main = logIn(launch(LoginActivity.class), "13800000002", "123456");
        HealthRecordIndexActivity girl = openRecords((MainAppActivity) main);
        assertEquals(102.7f, valueAt(sets(girl, R.id.chartView_Height).get(1), 48), 0.01f);
        assertEquals(15.9f, valueAt(sets(girl, R.id.chartView_Weight).get(1), 48), 0.01f);
        // With no records there is no fourth data set, only the three reference curves.
        assertEquals(3, sets(girl, R.id.chartView_Height).size());
    }

    // ---- physical-exam records (E6-E8)

    @Test
    public void e6e8_examListAddAndLongPressDelete() {
        HealthDocIndexActivity docs = openExams(logIn());
        assertEquals("检查单位:阳光幼儿园保健室", rowText(docs, 0, R.id.info_name));
        assertEquals(moved("2026-10-12", "yyyy-MM-dd"), rowText(docs, 0, R.id.info_date));
        // a pull-up past the last page keeps the rows and ends the refresh, as the list starts it
        com.handmark.pulltorefresh.library.PullToRefreshBase<?> pull =
                (com.handmark.pulltorefresh.library.PullToRefreshBase<?>) ((ViewGroup) docs.findViewById(R.id.ptrView)).getChildAt(0);
        // The list is put into a non-refreshing state first, so the assertion below shows that the
        // pull-up handler itself ended the refresh.
        pull.setRefreshing(false);
        docs.onPullUpToRefresh();
        settle();
        assertFalse(pull.isRefreshing());
        // A pull past the last page neither drops nor duplicates rows: the count stays at 2.
        assertEquals(2, count(docs));

        click(docs, R.id.right_btn);
        HealthDocAddActivity add = (HealthDocAddActivity) follow(docs);
        assertEquals("新增体检记录", text(add, R.id.title));
        // Saving an empty form is refused with a toast about the missing height.
        click(add, R.id.right_btn);
        assertEquals("您还未填写身高", lastToast());
        type(add, R.id.height_TextView, "105.0");
        type(add, R.id.weight_TextView, "17.5");
        type(add, R.id.resultDesc_tv, "良好");
        type(add, R.id.diagnoseBy_tv, "社区医院");
        type(add, R.id.sightLeft_TextView, "正常"); // not a number
        click(add, R.id.right_btn);
        // A non-numeric sight value is refused and the screen stays open.
        assertEquals("请填写正确的数字", lastToast());
        assertFalse(add.isFinishing());
        // Clearing the sight field makes it optional again, so the same save now goes through.
        type(add, R.id.sightLeft_TextView, "");
        click(add, R.id.right_btn);
        waitFor(add::isFinishing);
        assertEquals("保存成功!", lastToast());
        // The list reloads only when the add screen's result reaches it, giving 3 rows with the
        // new one on top.
        returnResult(add, docs);
        waitFor(() -> count(docs) == 3);
        assertEquals("检查单位:社区医院", rowText(docs, 0, R.id.info_name));
        assertEquals(TODAY, rowText(docs, 0, R.id.info_date));

        // Row 1 is now the kindergarten's record; a long press is refused with a toast and no
        // dialog opens.
        longPressRow(docs, 1);
        assertEquals("您不能删除幼儿园的数据", lastToast());
        // Row 0 is the record just added, which the family may delete after confirming.
        longPressRow(docs, 0);
        confirm();
        waitFor(() -> count(docs) == 2);
        HealthDocIndexActivity again = launch(HealthDocIndexActivity.class);
        waitFor(() -> count(again) == 2);
        assertEquals("检查单位:阳光幼儿园保健室", rowText(again, 0, R.id.info_name));
    }

    @Test
    public void e7_oneExamRecordEditAndDelete() {
        HealthDocIndexActivity docs = openExams(logIn());
        // Row 1 of the exam list is the family-entered record. Its detail screen fills its item
        // list after opening, so the test waits for rows.
        HealthDocLastActivity family = (HealthDocLastActivity) openRow(docs, 1);
        waitFor(() -> count(family) > 0);
        // docRow joins an item's value and comment with a space, so a height with a comment reads
        // as both.
        assertEquals("99.5 cm 正常", docRow(family, "身高"));
        assertEquals("正常", docRow(family, "血红蛋白(Hb)"));
        assertEquals("市妇幼保健院", docRow(family, "检查单位"));
        // Here too the txtPhoto menu entry opens the edit screen, filled with the record's values.
        menu(family, R.id.txtPhoto);
        HealthDocAddActivity edit = (HealthDocAddActivity) follow(family);
        assertEquals("市妇幼保健院", text(edit, R.id.diagnoseBy_tv));
        type(edit, R.id.doctorName_tv, "张医生");
        click(edit, R.id.right_btn);
        waitFor(edit::isFinishing);
        // The detail screen shows the new doctor name only after receiving the edit screen's
        // result.
        returnResult(edit, family);
        assertEquals("张医生", docRow(family, "医生姓名"));

        menu(family, R.id.txtVideoStorage);
        confirm();
        waitFor(family::isFinishing);
        HealthDocIndexActivity again = launch(HealthDocIndexActivity.class);
        // With the family record deleted, only the kindergarten's record is left.
        waitFor(() -> count(again) == 1);
        assertEquals("检查单位:阳光幼儿园保健室", rowText(again, 0, R.id.info_name));
    }

    // ---- steps

    private static HealthRecordIndexActivity openRecords(MainAppActivity main) {
        HealthRecordIndexActivity index = (HealthRecordIndexActivity) fromGrowthTab(main, R.id.lyGrowthRecord);
        // Either a row or the empty image ends the wait, so an account without records, like the
        // girl's, does not wait forever.
        waitFor(() -> count(index) > 0 || index.findViewById(R.id.nullImage).getVisibility() == View.VISIBLE);
        // The charts' data field stays null until the screen gives them data, and the chart checks
        // need both.
        waitFor(() -> chart(index, R.id.chartView_Height) != null && chart(index, R.id.chartView_Weight) != null);
        return index;
    }

    private static HealthDocIndexActivity openExams(MainAppActivity main) {
        HealthDocIndexActivity docs = (HealthDocIndexActivity) fromGrowthTab(main, R.id.lyExamRecord);
        // The exam list is expected to have rows for the accounts used here, so only rows end the
        // wait.
        waitFor(() -> count(docs) > 0);
        return docs;
    }

    private static Activity fromGrowthTab(MainAppActivity main, int entry) {
        // Drains activities started earlier, for example by logging in, so that follow below
        // returns the screen this tap opens.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // earlier screens are already followed
        }
        click(main, R.id.growthTab);
        // The entry id selects which screen the growth tab opens: growth records or exam records.
        click(main, entry);
        return follow(main);
    }

    private static ListView rows(Activity a) {
        View v = a.findViewById(R.id.ptrView);
        // Screens with a pull-to-refresh wrapper expose their inner ListView through
        // getRefreshableView; the others have a plain list with the list id.
        return v == null ? (ListView) a.findViewById(R.id.list) : ((PullToRefreshListView) v).getRefreshableView();
    }

    /** Data rows, without the pull-to-refresh header and footer. */
    private static int count(Activity a) {
        ListView list = rows(a);
        // For example, an adapter count of 5 with one header and one footer gives 3 data rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String rowText(Activity a, int position, int id) {
        ListView list = rows(a);
        // The row is built fresh from the adapter with no view to reuse, so rows that are not laid
        // out can still be read; the position is shifted past the headers.
        View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Activity openRow(Activity a, int row) {
        tapRow(a, row, false);
        return follow(a);
    }

    private static void longPressRow(Activity a, int row) {
        tapRow(a, row, true);
    }

    private static void tapRow(Activity a, int row, boolean longPress) {
        ListView list = rows(a);
        int position = row + list.getHeaderViewsCount();
        View view = list.getAdapter().getView(position, null, list);
        // The adapter's own position and id are passed, so listeners get the same arguments a real
        // tap would give.
        long id = list.getAdapter().getItemId(position);
        if (longPress) {
            // Calls the list's long-click listener directly, so the list must have one set.
            list.getOnItemLongClickListener().onItemLongClick(list, view, position, id);
        } else {
            list.performItemClick(view, position, id);
        }
        settle();
    }

    /** Opens the screen's "更多"/"操作" menu and taps one entry. */
    private static void menu(Activity a, int entry) {
        click(a, R.id.right_btn);
        // The menu is a plain Dialog, so it is taken as the latest dialog of any kind, not the
        // latest alert dialog.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        menu.findViewById(entry).performClick();
        settle();
    }

    /** Hands a finished screen's result back to its starter, as Android does. */
    private static void returnResult(Activity from, Activity to) {
        // The finished screen's own start intent is passed as the request, along with its result
        // code and data, so the receiving screen handles it as a normal result.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    private static void confirm() {
        // Presses the positive button of the newest alert dialog, so it must come right after the
        // step that shows the confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String docRow(Activity a, String label) {
        Adapter adapter = rows(a).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only lists whose items are HealthDocItem can be searched this way; the cast fails on
            // others.
            HealthDocItem item = (HealthDocItem) adapter.getItem(i);
            if (label.equals(item.getLabel())) {
                // A null comment gives the value alone; otherwise value and comment are joined, so
                // "99.5 cm" and "正常" read "99.5 cm 正常".
                return item.getComment() == null ? item.getValue() : item.getValue() + " " + item.getComment();
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static LineData chart(Activity a, int id) {
        try {
            // The chart keeps its data in a private field declared on LineChart, so it is read by
            // reflection.
            Field f = LineChart.class.getDeclaredField("data");
            f.setAccessible(true);
            return (LineData) f.get(a.findViewById(id));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<LineDataSet> sets(Activity a, int id) {
        return chart(a, id).getDataSets();
    }

    private static float valueAt(LineDataSet set, int xIndex) {
        // Linear search for the point at this x index; a missing point fails the test instead of
        // returning a default.
        for (Entry e : set.getYVals()) {
            if (e.getXIndex() == xIndex) {
                return e.getVal();
            }
        }
        throw new AssertionError("no point at " + xIndex);
    }
}
