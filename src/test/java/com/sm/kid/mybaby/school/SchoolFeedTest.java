/*
 * Tests the class feed page under Robolectric. Each test logs in, reaches the feed, finds rows by
 * their text and taps row buttons or entries of the popup they open, then waits for the page to
 * reload from the server. post finds a row by its content, popup and send drive the action menu
 * and reply box, and refresh or load-more calls wait for the swipe header or footer to hide. The
 * pending-post tests either stop the server or seed the stored pending list before login, so posts
 * stay in the sending state. One test replaces the inherited server with a new one on the same
 * port.
 */
package com.sm.kid.mybaby.school;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.util.SharePreferenceUtil;
import com.sm.kid.mybaby.common.view.pulltozoom.PullToZoomListViewEx;
import com.sm.kid.mybaby.module.queue.constant.UploadQueueConfig;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndex;
import com.sm.kid.mybaby.module.school.ui.ClassCircleIndexActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class feed (班级 tab): jobs S1–S6 and the rule of merging my pending posts into it. */
public class SchoolFeedTest extends SchoolSteps {

    private static final String ART = "今天的美术课"; // 王老师's post with two comments
    private static final String MINE = "乐乐今天自己穿好了衣服"; // the logged-in parent's post

    /**
     * The feed's ListView is the swipe target inside the SwipeToLoadLayout.
     */
    private static ListView list(View page) {
        return (ListView) page.findViewById(R.id.swipe_target);
    }

    /**
     * The tests rely on this being null when no row shows the text, which is how deletions and
     * filtered posts are checked.
     */
    private static View post(ListView list, String text) {
        return row(list, R.id.txtContent, text);
    }

    /**
     * A pending post shows its "sending" label; the server's copy hides it.
     */
    private static boolean sending(ListView list, String text) {
        return post(list, text).findViewById(R.id.txtIsSending).getVisibility() == View.VISIBLE;
    }

    /** Pulls the feed down and waits for the reload. */
    private static void refresh(View page) {
        ((SwipeToLoadLayout) page.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        // The refresh header hides again once the reload finished.
        View header = page.findViewById(R.id.swipe_refresh_header);
        waitFor(() -> header.getVisibility() == View.GONE);
    }

    /** Taps a row's button and then an entry of the popup it opens. */
    private static void popup(View row, int button, int entry) {
        row.findViewById(button).performClick();
        // The popup is found through the application's shadow as the latest popup window; settle
        // then runs the work the tap queued.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        settle();
    }

    private static void send(View page, String text) {
        ViewGroup reply = (ViewGroup) page.findViewById(R.id.viewReply);
        ((TextView) reply.findViewById(R.id.txtEditView)).setText(text);
        // The send button is taken by position, as the second child of the reply bar.
        reply.getChildAt(1).performClick();
        settle();
    }

    private static TextView comment(View row, String start) {
        // Every child of the comment box is cast to TextView and matched by prefix; the result is
        // null when no comment starts that way.
        ViewGroup box = (ViewGroup) row.findViewById(R.id.lyContainer);
        for (int i = 0; i < box.getChildCount(); i++) {
            if (((TextView) box.getChildAt(i)).getText().toString().startsWith(start)) {
                return (TextView) box.getChildAt(i);
            }
        }
        return null;
    }

    private static String praise(ListView list, String text) {
        return text(post(list, text), R.id.txtPraise);
    }

    @Test
    public void praiseCommentAndReplyStayAfterReload() { // S1
        View page = feedPage(logIn());
        ListView list = list(page);
        popup(post(list, ART), R.id.showComments, R.id.imgPraise);
        // The praise line names the logged-in parent as 我 once the praise is recorded.
        waitFor(() -> praise(list, ART).contains("我"));
        popup(post(list, ART), R.id.showComments, R.id.imgReply);
        send(page, "孩子们真棒");
        waitFor(() -> comment(post(list, ART), "我：孩子们真棒") != null);
        // Tapping another parent's comment makes the next message a reply to her.
        comment(post(list, ART), "朵朵妈妈：").performClick();
        send(page, "谢谢分享");
        waitFor(() -> comment(post(list, ART), "我回复朵朵妈妈：谢谢分享") != null);

        // After a reload, the server's data must still hold the praise, the comment and the reply.
        refresh(page);
        assertEquals("icon朵朵妈妈、小宇爸爸、我", praise(list, ART));
        assertNotNull(comment(post(list, ART), "我：孩子们真棒"));
        assertNotNull(comment(post(list, ART), "我回复朵朵妈妈：谢谢分享"));
    }

    @Test
    public void ownCommentAndOwnPostAreDeleted() { // S1
        View page = feedPage(logIn());
        ListView list = list(page);
        popup(post(list, MINE), R.id.showComments, R.id.imgReply);
        send(page, "说错了");
        waitFor(() -> comment(post(list, MINE), "我：说错了") != null);
        comment(post(list, MINE), "我：说错了").performLongClick();
        // The long-press menu's second item deletes the comment, and confirm accepts the dialog
        // that follows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 删除
        confirm();
        // No comment starting with "我：" means all of this parent's comments on the post are gone.
        waitFor(() -> comment(post(list, MINE), "我：") == null);
        refresh(page);
        assertNull(comment(post(list, MINE), "我："));

        post(list, MINE).findViewById(R.id.txtDelete).performClick();
        confirm();
        waitFor(() -> post(list, MINE) == null);
        refresh(page);
        assertNull(post(list, MINE));
    }

    @Test
    public void shareOffersTheChannelsOnceTheServerMadeTheLink() { // S2
        View page = feedPage(logIn());
        popup(post(list(page), ART), R.id.showComments, R.id.llShare);
        // The share sheet opens only after the server answers with the link, so the test waits for
        // the dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog sheet = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("分享到", sheet.getTitle().toString());
        assertEquals("[微信好友, QQ好友]", Arrays.toString(sheet.getItems()));
    }

    @Test
    public void postCopiedIntoTheGrowthTimeline() { // S3
        MainAppActivity main = logIn();
        ListView list = list(feedPage(main));
        String text = "周末带朵朵去植物园";
        popup(post(list, text), R.id.imgAdvanceMore, R.id.btnAddDynamic);
        waitFor(() -> "添加成功!".equals(lastToast()));
        // the feed reloads: the post cannot be copied again
        waitFor(() -> post(list, text).findViewById(R.id.imgAdvanceMore).getVisibility() == View.GONE);
        click(main, R.id.growthTab);
        ListView growth = ((PullToZoomListViewEx) main.findViewById(R.id.ly4Fragment3).findViewById(R.id.listview)).getPullRootView();
        waitFor(() -> shown(growth).contains("周末带朵朵去植物园，看到了好多腊梅。"));
    }

    @Test
    public void rowsOpenTheirTargets() { // S4
        MainAppActivity main = logIn();
        ListView list = list(feedPage(main));
        // Each case gives a post's text, the view to tap in its row, and the simple class name of
        // the screen it must start.
        Object[][] cases = {{"亲子运动会开始报名啦", R.id.lyActivity, "ActivityDetailActivity"},
                {"元旦联欢会", R.id.lyActivity, "SchoolInformDetailActivity"}, {"乐乐的周评价", R.id.ly2Detail, "EvaluationWeekActivity"},
                {"本周食谱", R.id.ly2Detail, "CookBookActivity"}, {"本周课程表", R.id.ly2Detail, "SyllabusActivity"}};
        for (Object[] c : cases) {
            post(list, (String) c[0]).findViewById((Integer) c[1]).performClick();
            assertTrue(started(main).endsWith("." + c[2]));
        }
        // album post of 5 photos: two cells, then "+3" that opens the album; a photo opens the browser
        GridView grid = (GridView) post(list, "王老师添加了3张照片").findViewById(R.id.gridView);
        // The grid is laid out so its cell views exist to read and tap.
        layOut(grid);
        assertEquals("+3", text(grid.getChildAt(2), R.id.txtMore));
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertTrue(started(main).endsWith(".ClassAlbumIndexDefaultActivity"));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(started(main).endsWith(".ImageBrowserActivity"));
    }

    private static String started(Activity a) {
        // This takes the recorded intent off the queue, so each case checks only the screen its
        // own tap started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** The title and posts of a circle screen, once loaded; its list has a header row. */
    private static String circle(Activity a) {
        ListView posts = (ListView) a.findViewById(R.id.swipe_target);
        waitFor(() -> posts.getAdapter().getCount() > 1);
        // Drops the list's first line, its header row, and prefixes the screen's title; for
        // example "朵朵妈妈\n<post>" splits into two lines for one post.
        return text(a, R.id.title) + "\n" + shown(posts).replaceFirst("^[^\n]*\n", "");
    }

    @Test
    public void avatarsOpenCirclesAndACommentItsPost() { // S5
        MainAppActivity main = logIn();
        ListView list = list(feedPage(main));
        post(list, "周末带朵朵去植物园").findViewById(R.id.imgHeader).performClick();
        String hers = circle(follow(main));
        assertTrue(hers, hers.startsWith("朵朵妈妈\n") && hers.contains("周末带朵朵") && hers.split("\n").length == 2);
        post(list, MINE).findViewById(R.id.imgHeader).performClick();
        String mine = circle(follow(main));
        assertTrue(mine, mine.startsWith("我\n") && mine.contains(MINE) && mine.split("\n").length == 2);
        // type 3, as UnreadMessageActivity opens a comment: the post it answers
        ClassCircleIndex comment = new ClassCircleIndex();
        // The root id names the post this comment answers; the screen must show that post with its
        // comments.
        comment.setRootId("10001");
        Intent intent = new Intent(main, ClassCircleIndexActivity.class).putExtra("model", comment).putExtra("type", 3);
        String detail = circle(launch(ClassCircleIndexActivity.class, intent));
        assertTrue(detail, detail.contains(ART) && detail.contains("朵朵妈妈：朵朵回家一直在说树叶小兔子！"));
    }

    private static String top(ListView list, int i) {
        layOut(list);
        // The index is counted past the header rows among laid-out children, so only rows on
        // screen can be read.
        return text(list.getChildAt(list.getHeaderViewsCount() + i), R.id.txtContent);
    }

    @Test
    public void postPublishedOfflineShowsAsSendingUntilItsUploadIsListed() throws Exception { // S6; rule of pending posts
        MainAppActivity main = logIn();
        startUploadService();
        View page = feedPage(main);
        ListView list = list(page);
        // Keeps the server's port so it can be restarted at the same address the app already uses.
        int port = Integer.parseInt(server.url().replaceAll(".*:", ""));
        server.stop(); // offline: the upload is retried every 2 s
        page.findViewById(R.id.imgAddItem).performClick();
        Activity create = follow(main);
        type(create, R.id.txtInput, "刚发的动态");
        click(create, R.id.right_btn);
        assertTrue(create.isFinishing());
        assertTrue(ShadowToast.showedToast("消息稍后自动上传")); // the upload service runs beside the steps
        // on top, sending, without actions; the queue bubble counts it
        assertEquals("刚发的动态", top(list, 0));
        assertTrue(sending(list, "刚发的动态"));
        assertEquals(View.GONE, post(list, "刚发的动态").findViewById(R.id.showComments).getVisibility());
        assertEquals("1", text(page, R.id.txtQueue));
        // a reload that gets no answer still lists the pending post
        refresh(page);
        // With the server gone, the reload lists nothing from it, and the pending post is the only
        // row.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertTrue(sending(list, "刚发的动态"));
        // back online: the upload goes through and the feed lists the server's copy once, after the pinned notice,
        // and before the older posts (ART, moved to this week, may still lie ahead)
        server = StandInServer.start(port);
        // The upload is retried until it gets through; the wait ends when the row with this text
        // is the server's copy.
        waitFor(() -> post(list, "刚发的动态") != null && !sending(list, "刚发的动态"));
        String rows = shown(list);
        // The text must appear once, so the server's copy replaced the pending one instead of
        // being listed beside it.
        assertTrue(rows, top(list, 0).startsWith("12月30日") && rows.indexOf("刚发的动态") == rows.lastIndexOf("刚发的动态"));
        // The post is listed before ART only when ART's seed time, as moved, already lies in the
        // past.
        assertEquals(server.moved("2026-12-16 15:30") < System.currentTimeMillis(), rows.indexOf("刚发的动态") < rows.indexOf(ART));
        assertEquals(View.VISIBLE, post(list, "刚发的动态").findViewById(R.id.showComments).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ryQueue).getVisibility());
    }

    @Test
    public void formerClassFollowsUnderItsNameOfferingShareOnly() { // S1 rule: the child's former class, to the feed's end
        View page = feedPage(logIn());
        ListView list = list(page);
        View footer = page.findViewById(R.id.swipe_load_more_footer);
        for (int i = 0; i < 3; i++) { // pull up past the end: once no more come, pulling does nothing
            ((SwipeToLoadLayout) page.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
            waitFor(() -> footer.getVisibility() == View.GONE);
        }
        // After loading to the end, the former class's posts follow the newest current one.
        String rows = shown(list);
        String[] former = {"小一班的毕业照", "谢谢张老师", "春游去了动物园"};
        assertTrue(rows, rows.indexOf("王老师添加了3张照片") < rows.indexOf(former[0]));
        for (String f : former) {
            // Each former post appears once, and only the first carries the section header with
            // the class name.
            assertEquals(rows, rows.indexOf(f), rows.lastIndexOf(f));
            assertEquals(f.equals(former[0]) ? View.VISIBLE : View.GONE, post(list, f).findViewById(R.id.ryHistorySection).getVisibility());
        }
        assertEquals("小一班", text(post(list, former[0]), R.id.txtHistorySection));
        // Posts of a former class offer sharing but not praise or reply.
        post(list, former[1]).findViewById(R.id.showComments).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, menu.findViewById(R.id.imgPraise).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.imgReply).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.llShare).getVisibility());
    }

    /**
     * Builds a pending post the way the upload queue stores it: sending, with the user and class
     * it was written under.
     */
    private static ClassCircleIndex pending(long userId, long classId, String text) {
        ClassCircleIndex p = new ClassCircleIndex();
        p.setSending(true);
        p.setLocalUserId(userId);
        p.setLocalClassId(classId);
        p.setArticleContent(text);
        p.setMsgType("classcircle");
        return p;
    }

    @Test
    public void loadsMergeOnlyMyPendingPostsOfTheCurrentClassLastFirst() {
        // Two posts belong to user 1001 in class 4001. One belongs to another class and one to
        // another user; only the first two should be merged.
        ArrayList<ClassCircleIndex> kept = new ArrayList<>(Arrays.asList(pending(1001, 4001, "我的第一条"),
                pending(1001, 4000, "小一班时的"), pending(1002, 4001, "爸爸手机上的"), pending(1001, 4001, "我的第二条")));
        // Saved before login, so the feed's first load merges the stored list.
        SharePreferenceUtil.saveObject(RuntimeEnvironment.getApplication(), UploadQueueConfig.REMARK_CLASSCIRCLE, kept);
        ListView list = list(feedPage(logIn()));
        // The one stored last is shown first, and both pending posts come before the server's
        // rows.
        assertEquals("我的第二条", top(list, 0));
        assertEquals("我的第一条", top(list, 1));
        assertTrue(sending(list, "我的第一条"));
        assertTrue(top(list, 2).startsWith("12月30日")); // then the server's posts
        assertNull(post(list, "小一班时的"));
        assertNull(post(list, "爸爸手机上的"));
    }
}
