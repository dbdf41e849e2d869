package com.sm.kid.mybaby.school;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.JobTest;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.module.home.fragment.MessageFragment;
import com.sm.kid.mybaby.module.school.ui.ActivityApplyActivity;
import com.sm.kid.mybaby.module.school.ui.ActivityDetailActivity;
import com.sm.kid.mybaby.module.school.ui.ClassCircleIndexActivity;
import com.sm.kid.mybaby.module.school.ui.EvaluationMonthActivity;
import com.sm.kid.mybaby.module.school.ui.EvaluationSemesterActivity;
import com.sm.kid.mybaby.module.school.ui.EvaluationWeekActivity;
import com.sm.kid.mybaby.module.school.ui.UnreadMessageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * School information jobs S15-S26: notices, activities (sign-up, comments), timetable, menu,
 * evaluations, class photos and albums, school bus, praise/comment lists.
 */
public class SchoolInfoTest extends JobTest {

    /** S15: notice list of the class and term, then one notice's body. */
    @Test
    public void notices() {
        Activity list = open(allFunctions(), R.id.txtNotife);
        AdapterView<?> lv = list.findViewById(R.id.swipe_target);
        waitFor(() -> lv.getAdapter().getCount() == 3);
        String rows = rows(lv);
        assertTrue(rows, rows.indexOf("元旦联欢会通知") < rows.indexOf("寒假放假安排"));
        assertTrue(rows, rows.contains("流感预防提示"));
        lv.performItemClick(null, 1, 1);
        Activity detail = follow(list);
        WebView web = ((PullToRefreshWebView) detail.findViewById(R.id.chart_f10_webview)).getRefreshableView();
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("1月30日起放寒假"));
    }

    /** S16, S17: activity list and detail; signing up shows afterwards on the detail. */
    @Test
    public void activitySignUp() {
        Activity index = open(allFunctions(), R.id.txtActivity);
        AdapterView<?> lv = index.findViewById(R.id.swipe_target);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertTrue(rows(lv).startsWith("亲子运动会"));
        lv.performItemClick(null, 0, 0);
        Intent toDetail = shadowOf(index).peekNextStartedActivity();
        Activity detail = follow(index);
        WebView web = detail.findViewById(R.id.chart_f10_webview);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://platform.kidschool.example/html/activity/9101.html", shadowOf(web).getLastLoadedUrl());
        Button gotIt = detail.findViewById(R.id.got_it);
        assertEquals("报名", gotIt.getText().toString());

        click(detail, R.id.got_it);
        Activity apply = follow(detail);
        assertEquals("2人", ((TextView) apply.findViewById(R.id.countApplied)).getText().toString());
        click(apply, R.id.apply);
        assertEquals("手机号不能为空", lastToast());
        type(apply, R.id.phone, "1380000");
        click(apply, R.id.apply);
        assertEquals("手机号为11位数字!", lastToast());
        type(apply, R.id.phone, "13800000000");
        click(apply, R.id.add);
        click(apply, R.id.add);
        click(apply, R.id.add); // at most 3 per family
        assertEquals("3", ((TextView) apply.findViewById(R.id.applyPeople)).getText().toString());
        click(apply, R.id.apply);
        waitFor(apply::isFinishing);
        assertEquals("报名成功", lastToast());
        assertEquals(1, shadowOf(apply).getResultCode());

        Activity again = launch(ActivityDetailActivity.class, toDetail);
        Button gotIt2 = again.findViewById(R.id.got_it);
        waitFor(() -> "已报名".equals(gotIt2.getText().toString()));
        assertFalse(gotIt2.isEnabled());
    }

    /** S18: comments of an activity: post one, like one, delete one's own. */
    @Test
    public void activityComments() {
        Activity index = open(allFunctions(), R.id.txtActivity);
        AdapterView<?> lv = index.findViewById(R.id.swipe_target);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        lv.performItemClick(null, 0, 0);
        Activity detail = follow(index);
        waitFor(() -> shadowOf((WebView) detail.findViewById(R.id.chart_f10_webview)).getLastLoadedUrl() != null);
        click(detail, R.id.comment);
        Intent toComments = shadowOf(detail).peekNextStartedActivity();
        Activity comments = follow(detail);
        AdapterView<?> replies = ((PullToRefreshListView) comments.findViewById(R.id.ptrView)).getRefreshableView();
        waitFor(() -> rows(replies).contains("已报名，期待！"));

        ViewGroup reply = comments.findViewById(R.id.viewReply);
        ((EditText) reply.findViewById(R.id.txtEditView)).setText("我们一家三口都去");
        clickText(reply, "发送");
        waitFor(() -> rows(replies).contains("我们一家三口都去"));

        Activity reloaded = launch(comments.getClass(), toComments);
        AdapterView<?> list = ((PullToRefreshListView) reloaded.findViewById(R.id.ptrView)).getRefreshableView();
        waitFor(() -> rows(list).contains("我们一家三口都去"));
        String rows = rows(list);
        assertTrue(rows, rows.indexOf("我 我们一家三口都去") >= 0 && rows.indexOf("我们一家三口都去") < rows.indexOf("已报名，期待！"));

        // like the other parent's comment (2 likes in the seed)
        View other = row(list, "已报名，期待！");
        other.findViewById(R.id.imgPraise).performClick();
        waitFor(() -> rows(list).contains("已报名，期待！ 3"));
        // delete one's own
        row(list, "我们一家三口都去").findViewById(R.id.txtDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !rows(list).contains("我们一家三口都去"));

        Activity last = launch(comments.getClass(), toComments);
        AdapterView<?> list2 = ((PullToRefreshListView) last.findViewById(R.id.ptrView)).getRefreshableView();
        waitFor(() -> rows(list2).contains("已报名，期待！ 3"));
        assertFalse(rows(list2).contains("我们一家三口都去"));
    }

    /** S19: this week's timetable opens on today (Thursday 12-17 in the seed). */
    @Test
    public void timetable() {
        Activity syllabus = open(allFunctions(), R.id.txtLession);
        AdapterView<?> lv = ((PullToRefreshListView) syllabus.findViewById(R.id.ptrView)).getRefreshableView();
        waitFor(() -> rows(lv).contains("科学：冰的秘密"));
        assertEquals("12.14~12.20", ((TextView) syllabus.findViewById(R.id.txtCurDay)).getText().toString());
        assertEquals(View.VISIBLE, syllabus.findViewById(R.id.lyModeText).getVisibility());
    }

    /** S20: this week's menu opens on today's meals. */
    @Test
    public void menu() {
        Activity cookbook = open(allFunctions(), R.id.txtCookbook);
        waitFor(() -> text(cookbook.findViewById(R.id.expLayout3)).contains("咖喱鸡"));
        assertTrue(text(cookbook.findViewById(R.id.expLayout1)).contains("豆浆"));
    }

    /** Rule: the day tabs show that day; the week arrows move by a week and reload (timetable and menu). */
    @Test
    public void weekAndDaySwitching() {
        Activity all = allFunctions();
        Activity syllabus = open(all, R.id.txtLession);
        AdapterView<?> lv = ((PullToRefreshListView) syllabus.findViewById(R.id.ptrView)).getRefreshableView();
        waitFor(() -> rows(lv).contains("科学：冰的秘密"));
        click(syllabus, R.id.lyWeek1);
        assertTrue(rows(lv), rows(lv).contains("语言：冬天的故事") && !rows(lv).contains("冰的秘密"));
        click(syllabus, R.id.txtNextDay);
        assertEquals("12.21~12.27", ((TextView) syllabus.findViewById(R.id.txtCurDay)).getText().toString());
        assertEquals("21", ((TextView) syllabus.findViewById(R.id.txtDate1)).getText().toString());
        waitFor(() -> !rows(lv).contains("晨间活动"));
        click(syllabus, R.id.txtPreDay);
        waitFor(() -> rows(lv).contains("语言：冬天的故事"));
        assertEquals("12.14~12.20", ((TextView) syllabus.findViewById(R.id.txtCurDay)).getText().toString());

        Activity cookbook = open(all, R.id.txtCookbook);
        View lunch = cookbook.findViewById(R.id.expLayout3);
        waitFor(() -> text(lunch).contains("咖喱鸡"));
        click(cookbook, R.id.lyWeek1);
        assertTrue(text(lunch), text(lunch).contains("番茄炒蛋") && !text(lunch).contains("咖喱鸡"));
        click(cookbook, R.id.txtPreDay);
        assertEquals("12.07~12.13", ((TextView) cookbook.findViewById(R.id.txtCurDay)).getText().toString());
        waitFor(() -> text(lunch).contains("暂无数据"));
        click(cookbook, R.id.txtNextDay);
        waitFor(() -> text(lunch).contains("番茄炒蛋"));
    }

    /** S21: evaluation list, then the week, month and semester detail. */
    @Test
    public void evaluations() {
        Activity list = open(allFunctions(), R.id.txtEvaluate);
        AdapterView<?> lv = list.findViewById(R.id.swipe_target);
        waitFor(() -> lv.getAdapter().getCount() == 3);

        lv.performItemClick(null, 0, 0);
        Activity week = follow(list);
        assertTrue(week instanceof EvaluationWeekActivity);
        waitFor(() -> text(week.getWindow().getDecorView()).contains("乐乐本周进餐很好"));
        ViewGroup stars = week.findViewById(R.id.container);
        assertEquals(8, stars.getChildCount());
        assertEquals("进餐", ((TextView) stars.getChildAt(0).findViewById(R.id.scoreItem)).getText().toString());
        assertEquals(View.GONE, stars.getChildAt(4).findViewById(R.id.scoreValue2).getVisibility()); // 睡眠 3 stars

        lv.performItemClick(null, 1, 1);
        Activity month = follow(list);
        assertTrue(month instanceof EvaluationMonthActivity);
        assertEquals("11月", ((TextView) month.findViewById(R.id.titleTextView)).getText().toString());
        waitFor(() -> text(month.getWindow().getDecorView()).contains("能主动和小朋友分享玩具"));

        lv.performItemClick(null, 2, 2);
        Activity semester = follow(list);
        assertTrue(semester instanceof EvaluationSemesterActivity);
        waitFor(() -> text(semester.getWindow().getDecorView()).contains("乐乐本学期适应良好"));
        String all = text(semester.getWindow().getDecorView());
        assertTrue(all, all.contains("健康") && all.contains("语言") && all.contains("社会"));
    }

    /** S22: the class photo stream of this month, grouped by day. */
    @Test
    public void classPhotoStream() {
        MainAppActivity main = logIn();
        click(main, R.id.lyAlbum);
        Activity stream = follow(main);
        AdapterView<?> lv = stream.findViewById(R.id.swipe_target);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertTrue(rows(lv), rows(lv).contains("12月10日"));
    }

    /** S23: class albums, then the photos of one album. */
    @Test
    public void classAlbums() {
        Activity albums = open(allFunctions(), R.id.txtAlbum);
        AdapterView<?> grid = albums.findViewById(R.id.swipe_target);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertTrue(rows(grid), rows(grid).indexOf("冬季运动") < rows(grid).indexOf("秋游"));
        grid.performItemClick(null, 0, 0);
        Activity photos = follow(albums);
        assertEquals("冬季运动", ((TextView) photos.findViewById(R.id.title)).getText().toString());
        AdapterView<?> pg = photos.findViewById(R.id.swipe_target);
        waitFor(() -> pg.getAdapter().getCount() == 5);
    }

    /** S24: the bus driver and calling him. */
    @Test
    public void schoolBus() {
        Activity bus = open(allFunctions(), R.id.schoolBus);
        TextView name = bus.findViewById(R.id.teacherName);
        waitFor(() -> "张师傅".equals(name.getText().toString()));
        assertEquals("13700000000", ((TextView) bus.findViewById(R.id.phoneNumber)).getText().toString());
        click(bus, R.id.imgCall);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent call = shadowOf(bus).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000000", call.getDataString());
    }

    /** S26: praise list from the message tab; the full list from the server; a post opens. */
    @Test
    public void praiseList() {
        MainAppActivity main = logIn();
        MessageFragment messages = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) messages = (MessageFragment) f;
        }
        RecyclerView rv = messages.getView().findViewById(R.id.recyclerView);
        View praise = null;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View item = bind(rv, i);
            if (text(item).startsWith("赞")) praise = item;
        }
        praise.findViewById(R.id.lyWrapper).performClick();
        Activity local = follow(main);
        assertTrue(local instanceof UnreadMessageActivity);
        waitFor(() -> text(local.getWindow().getDecorView()).contains("班级动态暂未收到新的赞"));
        click(local, R.id.right_btn);
        clickText((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), "消息列表");
        Activity all = follow(local);
        AdapterView<?> lv = all.findViewById(R.id.swipe_target);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertTrue(rows(lv), rows(lv).contains("乐乐今天自己穿好了衣服"));
        lv.performItemClick(null, 0, 0);
        Intent post = shadowOf(all).getNextStartedActivity();
        assertEquals(ClassCircleIndexActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(3, post.getIntExtra("type", 0));
    }

    // ---------------------------------------------------------------- steps

    /** The seed parent logged in, on the "all functions" screen of the class tab. */
    static Activity allFunctions() {
        MainAppActivity main = logIn();
        click(main, R.id.lyAllContent);
        return follow(main);
    }

    static Activity open(Activity from, int id) {
        click(from, id);
        return follow(from);
    }

    /** Texts of every row the adapter makes, one line per row. */
    static String rows(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) sb.append(text(a.getView(i, null, list))).append('\n');
        return sb.toString();
    }

    /** The row that shows the text. */
    static View row(AdapterView<?> list, String text) {
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, list);
            if (text(v).contains(text)) return v;
        }
        throw new AssertionError("no row " + text);
    }

    @SuppressWarnings("unchecked")
    static View bind(RecyclerView rv, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    /** Visible texts of a view tree, space separated. */
    static String text(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String t = text(g.getChildAt(i));
                if (!t.isEmpty()) sb.append(sb.length() > 0 ? " " : "").append(t);
            }
        }
        return sb.toString();
    }

    static void clickText(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View c = root.getChildAt(i);
            if (c instanceof TextView && text.equals(((TextView) c).getText().toString())) {
                c.performClick();
                settle();
                return;
            }
            if (c instanceof ViewGroup) {
                try {
                    clickText((ViewGroup) c, text);
                    return;
                } catch (AssertionError e) {
                    // not in this branch
                }
            }
        }
        throw new AssertionError("no view " + text);
    }
}
