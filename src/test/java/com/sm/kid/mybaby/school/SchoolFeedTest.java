package com.sm.kid.mybaby.school;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.ImageBrowserActivity;
import com.sm.kid.mybaby.common.util.SharePreferenceUtil;
import com.sm.kid.mybaby.module.queue.constant.UploadQueueConfig;
import com.sm.kid.mybaby.module.school.entity.ChildScoreUnion;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndex;
import com.sm.kid.mybaby.module.school.entity.ClassCirclePhoto;
import com.sm.kid.mybaby.module.school.entity.MsgAndActivity;
import com.sm.kid.mybaby.module.school.entity.PlatformInform;
import com.sm.kid.mybaby.module.school.ui.ActivityDetailActivity;
import com.sm.kid.mybaby.module.school.ui.ClassAlbumIndexDefaultActivity;
import com.sm.kid.mybaby.module.school.ui.ClassCircleIndexActivity;
import com.sm.kid.mybaby.module.school.ui.CookBookActivity;
import com.sm.kid.mybaby.module.school.ui.EvaluationWeekActivity;
import com.sm.kid.mybaby.module.school.ui.SchoolInformDetailActivity;
import com.sm.kid.mybaby.module.school.ui.SyllabusActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The class feed (班级 tab): acting on posts (S1–S4), a person's circle (S5), publishing (S6), and how
 * pending posts of the upload queue are merged into the feed.
 */
public class SchoolFeedTest extends SchoolSteps {

    private static final String ART = "今天的美术课"; // post of 王老师 with two comments
    private static final String MINE = "乐乐今天自己穿好了衣服"; // post of the logged-in parent

    private static ListView list(View page) {
        return (ListView) page.findViewById(R.id.swipe_target);
    }

    /** Pulls the feed down and waits until the reload is shown. */
    private static void refresh(View page) {
        ((SwipeToLoadLayout) page.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        View header = page.findViewById(R.id.swipe_refresh_header);
        waitFor(() -> header.getVisibility() == View.GONE);
    }

    /** Opens the action popup of a row and taps one of its entries. */
    private static void action(View row, int entry) {
        row.findViewById(R.id.showComments).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        settle();
    }

    private static void send(View page, String text) {
        ViewGroup reply = (ViewGroup) page.findViewById(R.id.viewReply);
        assertTrue(reply.getVisibility() == View.VISIBLE);
        ((TextView) reply.findViewById(R.id.txtEditView)).setText(text);
        reply.getChildAt(1).performClick();
        settle();
    }

    /** The comment line of a row that starts with the text. */
    private static TextView comment(View row, String start) {
        ViewGroup box = (ViewGroup) row.findViewById(R.id.lyContainer);
        for (int i = 0; i < box.getChildCount(); i++) {
            TextView t = (TextView) box.getChildAt(i);
            if (t.getText().toString().startsWith(start)) {
                return t;
            }
        }
        return null;
    }

    private static String praise(ListView list, String post) {
        return ((TextView) row(list, R.id.txtContent, post).findViewById(R.id.txtPraise)).getText().toString();
    }

    @Test
    public void praiseCommentAndReplyStayAfterReload() { // S1
        View page = feedPage(logIn());
        ListView list = list(page);
        action(row(list, R.id.txtContent, ART), R.id.imgPraise);
        waitFor(() -> praise(list, ART).contains("我"));

        action(row(list, R.id.txtContent, ART), R.id.imgReply);
        send(page, "孩子们真棒");
        waitFor(() -> comment(row(list, R.id.txtContent, ART), "我：孩子们真棒") != null);

        comment(row(list, R.id.txtContent, ART), "朵朵妈妈：").performClick();
        send(page, "谢谢分享");
        waitFor(() -> comment(row(list, R.id.txtContent, ART), "我回复朵朵妈妈：谢谢分享") != null);

        refresh(page);
        View row = row(list, R.id.txtContent, ART);
        assertEquals("icon朵朵妈妈、小宇爸爸、我", praise(list, ART));
        assertNotNull(comment(row, "我：孩子们真棒"));
        assertNotNull(comment(row, "我回复朵朵妈妈：谢谢分享"));
    }

    @Test
    public void ownCommentAndOwnPostAreDeleted() { // S1
        View page = feedPage(logIn());
        ListView list = list(page);
        action(row(list, R.id.txtContent, MINE), R.id.imgReply);
        send(page, "说错了");
        waitFor(() -> comment(row(list, R.id.txtContent, MINE), "我：说错了") != null);

        comment(row(list, R.id.txtContent, MINE), "我：说错了").performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 删除
        confirm();
        waitFor(() -> comment(row(list, R.id.txtContent, MINE), "我：") == null);
        refresh(page);
        assertNull(comment(row(list, R.id.txtContent, MINE), "我："));
        assertNotNull(comment(row(list, R.id.txtContent, MINE), "小宇爸爸："));

        // copy the text, then delete the post itself
        row(list, R.id.txtContent, MINE).findViewById(R.id.txtContent).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ClipboardManager cm = (ClipboardManager) page.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("乐乐今天自己穿好了衣服，给他点赞！", cm.getPrimaryClip().getItemAt(0).getText().toString());

        row(list, R.id.txtContent, MINE).findViewById(R.id.txtDelete).performClick();
        confirm();
        waitFor(() -> row(list, R.id.txtContent, MINE) == null);
        refresh(page);
        assertNull(row(list, R.id.txtContent, MINE));
        assertNotNull(row(list, R.id.txtContent, ART));
    }

    @Test
    public void shareOffersTheChannelsOnceTheServerMadeTheLink() { // S2
        View page = feedPage(logIn());
        action(row(list(page), R.id.txtContent, ART), R.id.llShare);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog sheet = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("分享到", sheet.getTitle().toString());
        assertEquals("[微信好友, QQ好友]", java.util.Arrays.toString(sheet.getItems()));
    }

    @Test
    public void postCopiedIntoTheGrowthTimeline() { // S3
        MainAppActivity main = logIn();
        View page = feedPage(main);
        ListView list = list(page);
        String post = "周末带朵朵去植物园";
        row(list, R.id.txtContent, post).findViewById(R.id.imgAdvanceMore).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnAddDynamic).performClick();
        waitFor(() -> "添加成功!".equals(lastToast()));
        // the feed reloads: the post can no longer be copied
        waitFor(() -> row(list, R.id.txtContent, post).findViewById(R.id.imgAdvanceMore).getVisibility() == View.GONE);
        click(main, R.id.growthTab);
        ListView growth = ((com.sm.kid.mybaby.common.view.pulltozoom.PullToZoomListViewEx)
                main.findViewById(R.id.ly4Fragment3).findViewById(R.id.listview)).getPullRootView();
        waitFor(() -> shown(growth).contains("周末带朵朵去植物园，看到了好多腊梅。"));
    }

    @Test
    public void rowsOpenTheirTargets() { // S4
        MainAppActivity main = logIn();
        ListView list = list(feedPage(main));
        Object[][] cases = {
                {"亲子运动会开始报名啦", R.id.lyActivity, ActivityDetailActivity.class},
                {"元旦联欢会", R.id.lyActivity, SchoolInformDetailActivity.class},
                {"乐乐的周评价已发布", R.id.ly2Detail, EvaluationWeekActivity.class},
                {"本周食谱已发布", R.id.ly2Detail, CookBookActivity.class},
                {"本周课程表已发布", R.id.ly2Detail, SyllabusActivity.class},
        };
        for (Object[] c : cases) {
            row(list, R.id.txtContent, (String) c[0]).findViewById((Integer) c[1]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) c[2]).getName(), next.getComponent().getClassName());
            assertNotNull(next.getSerializableExtra("model"));
        }
        assertEquals(9101, ((MsgAndActivity) startedFrom(main, list, "亲子运动会开始报名啦", R.id.lyActivity)
                .getSerializableExtra("model")).getActivityId());
        assertEquals(9001, ((PlatformInform) startedFrom(main, list, "元旦联欢会", R.id.lyActivity)
                .getSerializableExtra("model")).getInfoId());
        assertEquals(9401, ((ChildScoreUnion) startedFrom(main, list, "乐乐的周评价", R.id.ly2Detail)
                .getSerializableExtra("model")).getScoreId());

        // album post: 3 of its 5 photos, the third cell ("+3") opens the whole album, a photo the browser
        GridView grid = (GridView) row(list, R.id.txtContent, "王老师添加了3张照片").findViewById(R.id.gridView);
        layOut(grid);
        assertEquals("+3", ((TextView) grid.getChildAt(2).findViewById(R.id.txtMore)).getText().toString());
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(ClassAlbumIndexDefaultActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(ImageBrowserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static Intent startedFrom(MainAppActivity main, ListView list, String post, int view) {
        row(list, R.id.txtContent, post).findViewById(view).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void avatarOpensThatPersonsCircleAndMineOpensMine() { // S5
        MainAppActivity main = logIn();
        ListView list = list(feedPage(main));
        row(list, R.id.txtContent, "周末带朵朵去植物园").findViewById(R.id.imgHeader).performClick();
        Activity circle = follow(main);
        ListView posts = (ListView) circle.findViewById(R.id.swipe_target);
        waitFor(() -> posts.getAdapter().getCount() > 1);
        assertEquals("朵朵妈妈", ((TextView) circle.findViewById(R.id.title)).getText().toString());
        assertTrue(shown(posts).contains("周末带朵朵去植物园"));
        assertEquals(2, posts.getAdapter().getCount()); // header + her one post

        row(list, R.id.txtContent, MINE).findViewById(R.id.imgHeader).performClick();
        Activity mine = follow(main);
        ListView myPosts = (ListView) mine.findViewById(R.id.swipe_target);
        waitFor(() -> myPosts.getAdapter().getCount() > 1);
        assertEquals("我", ((TextView) mine.findViewById(R.id.title)).getText().toString());
        assertTrue(shown(myPosts).contains(MINE));
        assertEquals(2, myPosts.getAdapter().getCount());
    }

    @Test
    public void commentNotificationOpensThePostItAnswers() { // S5, type 3 as UnreadMessageActivity starts it
        logIn();
        ClassCircleIndex comment = new ClassCircleIndex();
        comment.setArticleId("10101");
        comment.setRootId("10001");
        comment.setParentId("10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassCircleIndexActivity.class);
        intent.putExtra("model", comment);
        intent.putExtra("type", 3);
        Activity detail = launch(ClassCircleIndexActivity.class, intent);
        ListView posts = (ListView) detail.findViewById(R.id.swipe_target);
        waitFor(() -> posts.getAdapter().getCount() > 1);
        String text = shown(posts);
        assertTrue(text, text.contains(ART) && text.contains("朵朵妈妈：朵朵回家一直在说树叶小兔子！"));
    }

    /** Writes a post on the create screen and taps 发布 (the upload queue gets it at once). */
    private static Activity publish(MainAppActivity main, View page, String text) {
        page.findViewById(R.id.imgAddItem).performClick();
        Activity create = follow(main);
        type(create, R.id.txtInput, text);
        create.findViewById(R.id.right_btn).performClick();
        return create;
    }

    @Test
    public void publishedPostIsPostedAndListed() { // S6
        MainAppActivity main = logIn();
        startUploadService();
        View page = feedPage(main);
        Activity create = publish(main, page, "新的一天，新的班级圈");
        settle();
        assertTrue(create.isFinishing());
        assertEquals("消息稍后自动上传", lastToast());
        ListView list = list(page);
        waitFor(() -> row(list, R.id.txtContent, "新的一天，新的班级圈") != null
                && row(list, R.id.txtContent, "新的一天，新的班级圈").findViewById(R.id.txtIsSending).getVisibility() == View.GONE);
        assertEquals("我", ((TextView) row(list, R.id.txtContent, "新的一天，新的班级圈").findViewById(R.id.txtName)).getText().toString());
        refresh(page);
        assertNotNull(row(list, R.id.txtContent, "新的一天，新的班级圈"));
    }

    // ---- rules: pending posts of the upload queue in the feed

    private static int rowsShowing(ListView list, String text) {
        layOut(list);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.txtContent);
            if (t != null && t.getText().toString().contains(text)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void pendingPostShowsOnTopAsSendingUntilItsUploadReplacesIt() {
        MainAppActivity main = logIn();
        startUploadService();
        View page = feedPage(main);
        ListView list = list(page);
        publish(main, page, "刚发的动态");
        // before the upload is reported back: first row, marked as sending, no actions; the queue bubble counts it
        layOut(list);
        View top = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("刚发的动态", ((TextView) top.findViewById(R.id.txtContent)).getText().toString());
        assertEquals(View.VISIBLE, top.findViewById(R.id.txtIsSending).getVisibility());
        assertEquals(View.GONE, top.findViewById(R.id.showComments).getVisibility());
        assertEquals(View.GONE, top.findViewById(R.id.txtDelete).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ryQueue).getVisibility());
        assertEquals("1", ((TextView) page.findViewById(R.id.txtQueue)).getText().toString());
        // after it: the server's copy, once, with the actions, and no bubble
        waitFor(() -> row(list, R.id.txtContent, "刚发的动态") != null
                && row(list, R.id.txtContent, "刚发的动态").findViewById(R.id.txtIsSending).getVisibility() == View.GONE);
        assertEquals(1, rowsShowing(list, "刚发的动态"));
        assertEquals(View.VISIBLE, row(list, R.id.txtContent, "刚发的动态").findViewById(R.id.txtDelete).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ryQueue).getVisibility());
    }

    private static ClassCircleIndex pending(long userId, long classId, String text) {
        ClassCircleIndex p = new ClassCircleIndex();
        p.setSending(true);
        p.setLocalUserId(userId);
        p.setLocalClassId(classId);
        p.setArticleId(text);
        p.setArticleContent(text);
        p.setEditorId(userId);
        p.setMsgType("classcircle");
        p.setPhotoList(new ArrayList<ClassCirclePhoto>());
        return p;
    }

    @Test
    public void loadingMergesOnlyMyPendingPostsOfTheCurrentClassOnTop() {
        ArrayList<ClassCircleIndex> kept = new ArrayList<>();
        kept.add(pending(1001, 4001, "我的第一条"));
        kept.add(pending(1001, 4000, "小一班时的"));
        kept.add(pending(1002, 4001, "爸爸手机上的"));
        kept.add(pending(1001, 4001, "我的第二条"));
        SharePreferenceUtil.saveObject(RuntimeEnvironment.getApplication(), UploadQueueConfig.REMARK_CLASSCIRCLE, kept);

        View page = feedPage(logIn());
        ListView list = list(page);
        for (int round = 0; round < 2; round++) { // the first load, then a pull to refresh
            layOut(list);
            int first = list.getHeaderViewsCount();
            assertEquals("我的第二条", ((TextView) list.getChildAt(first).findViewById(R.id.txtContent)).getText().toString());
            assertEquals("我的第一条", ((TextView) list.getChildAt(first + 1).findViewById(R.id.txtContent)).getText().toString());
            assertEquals(View.VISIBLE, list.getChildAt(first + 1).findViewById(R.id.txtIsSending).getVisibility());
            assertEquals(0, rowsShowing(list, "小一班时的") + rowsShowing(list, "爸爸手机上的"));
            assertEquals(1, rowsShowing(list, "我的第一条"));
            assertNotNull(row(list, R.id.txtContent, "元旦联欢会"));
            refresh(page);
        }
    }
}
