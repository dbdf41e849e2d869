package com.sm.kid.mybaby.school;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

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
}
