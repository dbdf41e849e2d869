/*
 * Robolectric tests that drive the parent app's school screens: notices, activity sign-up and
 * comments, the timetable and menu weeks, evaluations, the class photo stream and albums, the
 * school bus and the praise list. Each test logs in through the base class, clicks its way through
 * the screens and waits for views filled from the test server's seed data before asserting on
 * their texts. Some tests add records to the server before the first screen opens, so that its
 * first load already returns them. The static helpers at the end turn adapters and view trees into
 * plain strings, so assertions can compare rows with contains and indexOf. SchoolJoinTest imports
 * bind, fragment, open, rows and text from here.
 */
package com.sm.kid.mybaby.school;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.JobTest;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.view.ExpandableLayout4CookBook;
import com.sm.kid.mybaby.module.home.fragment.MessageFragment;
import com.sm.kid.mybaby.module.school.ui.ActivityApplyIndexActivity;
import com.sm.kid.mybaby.module.school.ui.ActivityDetailActivity;
import com.sm.kid.mybaby.module.school.ui.ClassCircleIndexActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.time.LocalDate;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S15-S26: notices, activities, timetable, menu, evaluations, class photos, bus, praise list. */
public class SchoolInfoTest extends JobTest {

    /** S15: the term's notices, then one notice's body. */
    @Test
    public void notices() {
        // open clicks the given id and returns what follow gives for the screen that click
        // started.
        Activity list = open(allFunctions(), R.id.txtNotife);
        AdapterView<?> lv = list.findViewById(R.id.swipe_target);
        // The term's notice list holds three rows, so the test waits until all three are bound
        // before reading them.
        waitFor(() -> lv.getAdapter().getCount() == 3);
        String rows = rows(lv);
        // A smaller indexOf means the row comes earlier in the joined text. Passing rows as the
        // message prints the whole list if the check fails.
        assertTrue(rows, rows.indexOf("元旦联欢会通知") < rows.indexOf("寒假放假安排") && rows.contains("流感预防提示"));
        // With a null view, position and id are both 1, which selects the second row.
        lv.performItemClick(null, 1, 1);
        WebView web = ((PullToRefreshWebView) follow(list).findViewById(R.id.chart_f10_webview)).getRefreshableView();
        // The notice body is loaded as data with a base URL, not by URL, so the shadow's last
        // loadDataWithBaseURL call is the one to check.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("1月30日起放寒假"));
    }

    /** S16, S17: activity list and detail, sign-up; the detail shows it afterwards. */
    @Test
    public void activitySignUp() {
        Activity detail = activityDetail();
        // The detail's intent is kept so the same activity can be relaunched at the end and its
        // state reloaded.
        Intent toDetail = detail.getIntent();
        assertEquals("http://platform.kidschool.example/html/activity/9101.html",
                shadowOf((WebView) detail.findViewById(R.id.chart_f10_webview)).getLastLoadedUrl());
        assertEquals("报名", txt(detail, R.id.got_it));

        Activity apply = open(detail, R.id.got_it);
        assertEquals("2人", txt(apply, R.id.countApplied));
        // A seven-digit number fails the eleven-digit rule when apply is clicked, and the toast
        // shows the rule.
        type(apply, R.id.phone, "1380000");
        click(apply, R.id.apply);
        assertEquals("手机号为11位数字!", lastToast());
        type(apply, R.id.phone, "13800000000");
        // Three clicks on add must bring the count to 3, the per-family limit in the note.
        for (int i = 0; i < 3; i++) click(apply, R.id.add); // at most 3 per family
        assertEquals("3", txt(apply, R.id.applyPeople));
        click(apply, R.id.apply);
        waitFor(apply::isFinishing);
        assertEquals("报名成功", lastToast());
        // The apply screen sets result code 1 on itself before it finishes.
        assertEquals(1, shadowOf(apply).getResultCode());

        // A fresh detail from the saved intent must show the signed-up label on the sign-up button
        // and leave that button disabled.
        Activity again = launch(ActivityDetailActivity.class, toDetail);
        waitFor(() -> "已报名".equals(txt(again, R.id.got_it)));
        assertFalse(again.findViewById(R.id.got_it).isEnabled());
    }

    /** S18: an activity's comments: post one, like one, delete one's own. */
    @Test
    public void activityComments() {
        Activity detail = activityDetail();
        click(detail, R.id.comment);
        // peekNextStartedActivity reads the intent without consuming it, so follow can still open
        // it and the intent can be reused for relaunches.
        Intent toComments = shadowOf(detail).peekNextStartedActivity();
        Activity comments = follow(detail);
        AdapterView<?> replies = ptrList(comments);
        waitFor(() -> rows(replies).contains("已报名，期待！"));
        ViewGroup reply = comments.findViewById(R.id.viewReply);
        ((EditText) reply.findViewById(R.id.txtEditView)).setText("我们一家三口都去");
        clickText(reply, "发送");
        waitFor(() -> rows(replies).contains("我们一家三口都去"));

        // Relaunching proves the posted reply came back from the server. The user's own replies
        // show a leading "我" before their content.
        AdapterView<?> list = ptrList(launch(comments.getClass(), toComments));
        waitFor(() -> rows(list).contains("我 我们一家三口都去"));
        // newest first (the seed's comment, moved to this week, may still lie ahead)
        assertEquals(rows(list), server.moved("2026-12-15 08:05") < System.currentTimeMillis(),
                rows(list).indexOf("我们一家三口都去") < rows(list).indexOf("已报名，期待！ 2"));
        // The seed comment shows 2 likes before the click. Its praise icon raises the count to 3,
        // and the joined row text shows the count right after the content.
        row(list, "已报名，期待！").findViewById(R.id.imgPraise).performClick();
        waitFor(() -> rows(list).contains("已报名，期待！ 3"));
        // row gives a fresh row view, so its delete button runs the handler the adapter set on it.
        row(list, "我们一家三口都去").findViewById(R.id.txtDelete).performClick();
        // The delete asks for confirmation first, so the dialog's positive button completes it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !rows(list).contains("我们一家三口都去"));

        // A third launch shows that both the like and the delete were kept by the server.
        AdapterView<?> list2 = ptrList(launch(comments.getClass(), toComments));
        waitFor(() -> rows(list2).contains("已报名，期待！ 3"));
        assertFalse(rows(list2).contains("我们一家三口都去"));
    }

    /** S18 rule: each pull-up brings the next comments, each shown once, until no more come. */
    @Test
    public void activityCommentsPageOn() {
        // Reply ids run from 9301 to 9311. Reply i is i minutes old, so a lower i is newer. Eleven
        // added plus the seed's one make 12, which the list loads as a page of 10 and then a page
        // of 2.
        for (int i = 1; i <= 11; i++) // 12 with the seed's one: pages of 10 and 2
            server.add("activityReplies", "{replyId: " + (9300 + i) + ", activityId: 9101, replyType: 2, replyContent: '第" + i + "条', createdTime: "
                    + (System.currentTimeMillis() - i * 60000L) + "}");
        Activity detail = activityDetail();
        click(detail, R.id.comment);
        ActivityApplyIndexActivity comments = (ActivityApplyIndexActivity) follow(detail);
        // Unwrapping the HeaderViewListAdapter leaves out the list's header and footer views, so
        // the count covers only replies.
        Adapter replies = ((HeaderViewListAdapter) ptrList(comments).getAdapter()).getWrappedAdapter();
        waitFor(() -> replies.getCount() == 10);
        // Of three pull-ups, the first brings the last 2 replies and the other two bring none. A
        // final count of 12 shows nothing was added twice.
        for (int i = 0; i < 3; i++) {
            comments.onPullUpToRefresh(); // what the pull view calls
            Dialog progress = ShadowDialog.getLatestDialog();
            // Each load is awaited until its progress dialog closes, so the next pull-up does not
            // start while a load is still running.
            waitFor(() -> !progress.isShowing());
        }
        assertEquals(12, replies.getCount());
    }

    /**
     * S19, S20 and their rule: timetable and menu open on this week and today (Monday at the weekend; the seed's
     * week is this one); a day tab shows that day; the week arrows move a week and reload.
     */
    @Test
    public void timetableAndMenuWeeks() {
        // day runs from 1 (Monday) to 7 (Sunday). today is the tab index, 0 to 4, and is 0 on
        // Saturday and Sunday. other is a different weekday, 1 when today is 0, else 0. For
        // example, Wednesday gives day=3, today=2, other=0, and Saturday gives today=0, other=1.
        int day = LocalDate.now().getDayOfWeek().getValue(), today = day < 6 ? day - 1 : 0, other = today == 0 ? 1 : 0;
        // other is always 0 or 1, so only the first two day tabs are ever needed here.
        int[] tabs = {R.id.lyWeek1, R.id.lyWeek2};
        String[] courses = {"冬天的故事", "认识图形", "树叶拼贴", "冰的秘密", "我会分享"}; // Monday to Friday
        String[] lunches = {"番茄炒蛋", "土豆烧牛肉", "清蒸鱼", "咖喱鸡", "红烧肉"}, breakfasts = {"鸡蛋饼", "包子", "花卷", "豆浆", "蒸糕"};
        // The heading for the seed week, as the base class moves it to the current week, is in the
        // form "MM.dd~MM.dd".
        String week = moved("2026-12-14", "MM.dd~") + moved("2026-12-20", "MM.dd");
        Activity all = allFunctions();
        Activity syllabus = open(all, R.id.txtLession);
        AdapterView<?> lv = ptrList(syllabus);
        waitFor(() -> rows(lv).contains(courses[today]));
        assertEquals(week, txt(syllabus, R.id.txtCurDay));
        click(syllabus, tabs[other]);
        // The switch to the other day is asserted without waiting, so the tab change must update
        // the rows at once.
        assertTrue(rows(lv), rows(lv).contains(courses[other]) && !rows(lv).contains(courses[today]));
        // The next-week arrow moves the heading seven days ahead, and the first day tab then shows
        // that Monday's day of the month.
        click(syllabus, R.id.txtNextDay);
        assertEquals(moved("2026-12-21", "MM.dd~") + moved("2026-12-27", "MM.dd"), txt(syllabus, R.id.txtCurDay));
        assertEquals(moved("2026-12-21", "d"), txt(syllabus, R.id.txtDate1));
        // The week after the seed week has no timetable, so this week's rows disappear once the
        // reload is done.
        waitFor(() -> !rows(lv).contains("晨间活动"));
        click(syllabus, R.id.txtPreDay);
        // Going back a week reloads the seed week, and the other day's tab is still the one
        // selected.
        waitFor(() -> rows(lv).contains(courses[other]));
        assertEquals(week, txt(syllabus, R.id.txtCurDay));

        // The same all-functions screen opens the menu, so this part runs in the same login.
        Activity cookbook = open(all, R.id.txtCookbook);
        View lunch = cookbook.findViewById(R.id.expLayout3);
        waitFor(() -> text(lunch).contains(lunches[today]));
        assertTrue(text(cookbook.findViewById(R.id.expLayout1)).contains(breakfasts[today]));
        click(cookbook, tabs[other]);
        assertTrue(text(lunch), text(lunch).contains(lunches[other]) && !text(lunch).contains(lunches[today]));
        // The week before the seed week has no menu, so the lunch box falls back to its no-data
        // text.
        click(cookbook, R.id.txtPreDay);
        assertEquals(moved("2026-12-07", "MM.dd~") + moved("2026-12-13", "MM.dd"), txt(cookbook, R.id.txtCurDay));
        waitFor(() -> text(lunch).contains("暂无数据"));
        click(cookbook, R.id.txtNextDay);
        waitFor(() -> text(lunch).contains(lunches[other]));
        // next week's menu, whose Monday fruit (m2) is empty: Tuesday's lunch still shows
        String meal = "{classId: 4001, mealDate: %d, m1: '{}', m2: '%s', m3: '{\"%s\":{\"面粉\":\"40\"}}', m4: '{}', m5: '{}'}";
        server.add("meals", String.format(meal, server.moved("2026-12-21"), "", "饺子"));
        server.add("meals", String.format(meal, server.moved("2026-12-22"), "{}", "炒米粉"));
        // This arrow goes from the seed week to the week of the two added meals. The second tab is
        // Tuesday.
        click(cookbook, R.id.txtNextDay);
        click(cookbook, tabs[1]);
        waitFor(() -> text(lunch).contains("炒米粉"));
        // a listener set before the lunch box first opens gets its opening animation
        boolean[] started = {false};
        ExpandableLayout4CookBook box = (ExpandableLayout4CookBook) lunch;
        box.setLayoutAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                started[0] = true;
            }

            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        box.getHeaderLayout().performClick();
        // Robolectric does not run animations on its own. Asking the content's animation for a
        // transformation at the current time starts it, and that start is what calls
        // onAnimationStart.
        box.getContentLayout().getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        assertTrue(started[0]);
    }

    /** S21: evaluation list, then the week, month and semester detail. */
    @Test
    public void evaluations() {
        Activity list = open(allFunctions(), R.id.txtEvaluate);
        AdapterView<?> lv = list.findViewById(R.id.swipe_target);
        // The evaluation list holds three entries: the week, month and semester ones.
        waitFor(() -> lv.getAdapter().getCount() == 3);
        lv.performItemClick(null, 0, 0);
        Activity week = follow(list);
        waitFor(() -> text(week.getWindow().getDecorView()).contains("乐乐本周进餐很好"));
        ViewGroup stars = week.findViewById(R.id.container);
        // The week detail holds eight star rows. On the fifth one the second score view is hidden,
        // matching the three-star rating in the note.
        assertEquals(8, stars.getChildCount());
        assertEquals(View.GONE, stars.getChildAt(4).findViewById(R.id.scoreValue2).getVisibility()); // 睡眠: 3 stars

        // The same list view stays usable after the week detail opened, so the month and semester
        // entries are clicked from it.
        lv.performItemClick(null, 1, 1);
        Activity month = follow(list);
        assertEquals("11月", txt(month, R.id.titleTextView));
        waitFor(() -> text(month.getWindow().getDecorView()).contains("能主动和小朋友分享玩具"));

        lv.performItemClick(null, 2, 2);
        View semester = follow(list).getWindow().getDecorView();
        waitFor(() -> text(semester).contains("乐乐本学期适应良好"));
        // text joins visible labels with single spaces, so this string proves the three labels sit
        // next to each other.
        assertTrue(text(semester), text(semester).contains("健康 语言 社会"));
    }

    /** S22: the class photo stream of this month, grouped by day, the newest first: today's photo. */
    @Test
    public void classPhotoStream() {
        JsonObject photo = new JsonObject(); // the teacher's photo of just now
        photo.addProperty("classId", 4001);
        photo.addProperty("mediaType", "P");
        photo.addProperty("photoUrl", "http://childmanager.example/album/today.jpg");
        // Dating the photo now puts it in today's group, which must head the stream.
        photo.addProperty("createdTime", System.currentTimeMillis());
        server.add("classPhotos", photo.toString());
        MainAppActivity main = logIn();
        click(main, R.id.lyAlbum);
        AdapterView<?> lv = follow(main).findViewById(R.id.swipe_target);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        // The first row's text starts with today's group header, formatted as MM月dd日 in the
        // default locale.
        assertTrue(rows(lv), rows(lv).startsWith(new SimpleDateFormat("MM月dd日").format(new Date())));
    }

    /** S22 rule: photos of any hour of the month's first and last day are listed, whatever the time of day. */
    @Test
    public void classPhotoStreamHoldsTheWholeMonth() {
        // Day 1 at 09:00 and the month's last day at 23:00 are both within the current month.
        // Minutes and seconds stay as they are now. In a 30-day month, for example, last is day 30
        // at 23:00.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.set(Calendar.HOUR_OF_DAY, 9);
        // Cloning keeps the year and month, so both times fall in the same month.
        Calendar last = (Calendar) first.clone();
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        last.set(Calendar.HOUR_OF_DAY, 23);
        for (Calendar c : new Calendar[]{first, last})
            server.add("classPhotos", "{classId: 4001, mediaType: 'P', photoUrl: 'http://childmanager.example/album/m.jpg', createdTime: " + c.getTimeInMillis() + "}");
        MainAppActivity main = logIn();
        click(main, R.id.lyAlbum);
        AdapterView<?> lv = follow(main).findViewById(R.id.swipe_target);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        // The day header is formatted with a fixed locale, so the expected strings do not depend
        // on the test machine's default.
        SimpleDateFormat day = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        assertTrue(rows(lv), rows(lv).contains(day.format(first.getTime())) && rows(lv).contains(day.format(last.getTime())));
    }

    /** S23: class albums, then one album's photos. */
    @Test
    public void classAlbums() {
        Activity albums = open(allFunctions(), R.id.txtAlbum);
        AdapterView<?> grid = albums.findViewById(R.id.swipe_target);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // The two seeded albums are listed with the first one ahead of the second.
        assertTrue(rows(grid), rows(grid).indexOf("冬季运动") < rows(grid).indexOf("秋游"));
        grid.performItemClick(null, 0, 0);
        Activity photos = follow(albums);
        assertEquals("冬季运动", txt(photos, R.id.title));
        AdapterView<?> pg = photos.findViewById(R.id.swipe_target);
        waitFor(() -> pg.getAdapter().getCount() == 5);
    }

    /** S24: the bus driver, and calling him. */
    @Test
    public void schoolBus() {
        Activity bus = open(allFunctions(), R.id.schoolBus);
        waitFor(() -> "张师傅".equals(txt(bus, R.id.teacherName)));
        assertEquals("13700000000", txt(bus, R.id.phoneNumber));
        click(bus, R.id.imgCall);
        // Calling goes through a confirmation dialog. After its positive button and settle, the
        // next started intent is the call itself.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent call = shadowOf(bus).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000000", call.getDataString());
        // a report without position nor mobile: the driver shows, the phone is hidden
        server.add("buses", "{busId: 13702, platformId: 6001, busBatch: '1', status: 1, name: '李师傅', mobile: '', lat: '', lang: ''}");
        // Relaunching with the same intent loads the bus again, now including the added record.
        Activity again = launch(bus.getClass(), bus.getIntent());
        waitFor(() -> "李师傅".equals(txt(again, R.id.teacherName)));
        assertEquals(View.GONE, again.findViewById(R.id.phoneNumber).getVisibility());
    }

    /** S26: praise list from the message tab, the full list from the server, a post opens. */
    @Test
    public void praiseList() {
        MainAppActivity main = logIn();
        RecyclerView rv = fragment(main, MessageFragment.class).getView().findViewById(R.id.recyclerView);
        // Each position is bound to a fresh holder. Every row whose text starts with the praise
        // label is clicked.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View item = bind(rv, i);
            if (text(item).startsWith("赞")) item.findViewById(R.id.lyWrapper).performClick();
        }
        Activity local = follow(main);
        waitFor(() -> text(local.getWindow().getDecorView()).contains("班级动态暂未收到新的赞"));
        // The right button opens a menu dialog, and its list entry is found by its exact text.
        click(local, R.id.right_btn);
        clickText((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), "消息列表");
        Activity all = follow(local);
        AdapterView<?> lv = all.findViewById(R.id.swipe_target);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertTrue(rows(lv), rows(lv).contains("乐乐今天自己穿好了衣服"));
        lv.performItemClick(null, 0, 0);
        // getNextStartedActivity consumes the intent the row click started, so its target and its
        // type extra of 3 can be checked.
        Intent post = shadowOf(all).getNextStartedActivity();
        assertEquals(ClassCircleIndexActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(3, post.getIntExtra("type", 0));
    }

    // ---------------------------------------------------------------- steps

    /** The seed parent logged in, on the "all functions" screen of the class tab. */
    static Activity allFunctions() {
        // The all-content entry on the main screen leads to the screen that lists every school
        // function.
        MainAppActivity main = logIn();
        click(main, R.id.lyAllContent);
        return follow(main);
    }

    /** The first activity of the list, its page loaded. */
    static Activity activityDetail() {
        Activity index = open(allFunctions(), R.id.txtActivity);
        AdapterView<?> lv = index.findViewById(R.id.swipe_target);
        // The activity list holds two entries, and the first one is the activity that the sign-up
        // and comment tests use.
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertTrue(rows(lv).startsWith("亲子运动会"));
        lv.performItemClick(null, 0, 0);
        Activity detail = follow(index);
        // The detail is returned only after its web view has loaded a URL, so callers can read it
        // at once.
        waitFor(() -> shadowOf((WebView) detail.findViewById(R.id.chart_f10_webview)).getLastLoadedUrl() != null);
        return detail;
    }

    static Activity open(Activity from, int id) {
        click(from, id);
        return follow(from);
    }

    static String txt(Activity a, int id) {
        // It throws ClassCastException if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static AdapterView<?> ptrList(Activity a) {
        // The list inside the pull-to-refresh view is the one that holds the rows.
        return ((PullToRefreshListView) a.findViewById(R.id.ptrView)).getRefreshableView();
    }

    /** Texts of every row the adapter makes, one line per row. */
    static String rows(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        Adapter a = list.getAdapter();
        // A null convertView makes the adapter build a new view for every row, so this reads all
        // rows, not only those laid out on screen.
        for (int i = 0; i < a.getCount(); i++) sb.append(text(a.getView(i, null, list))).append('\n');
        return sb.toString();
    }

    /** A fresh view of the row that shows the text. */
    static View row(AdapterView<?> list, String text) {
        // The first row whose text contains the given text wins. If no row matches, the test fails
        // with that text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (text(v).contains(text)) return v;
        }
        throw new AssertionError("no row " + text);
    }

    @SuppressWarnings("unchecked")
    static View bind(RecyclerView rv, int position) {
        // The unchecked cast lets createViewHolder and bindViewHolder run outside layout for any
        // adapter. The returned itemView is a fresh copy.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(MainAppActivity main, Class<T> cls) {
        // It returns the first fragment of the given class among those the support fragment
        // manager holds; if none is found, the test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Visible texts of a view tree, space separated. */
    static String text(View v) {
        // A view that is INVISIBLE or GONE gives "" for its whole subtree. Only the view's own
        // flag is checked.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Any TextView, including EditText and Button, gives its text without looking further.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            // Empty children are skipped, so no extra spaces appear. For example, children "a", ""
            // and "b" give "a b".
            if (!t.isEmpty()) sb.append(sb.length() > 0 ? " " : "").append(t);
        }
        return sb.toString();
    }

    static void clickText(View root, String text) {
        // find matches the whole text exactly and takes the first hit in depth-first order.
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view " + text);
        v.performClick();
        // settle runs after the click, so whatever the click posts is done before the caller goes
        // on.
        settle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
