/*
 * Drives the parent app's message tab and class chat screens under Robolectric, using the steps
 * inherited from HomeSteps. Each test logs in, clicks rows of the tab's RecyclerView by position,
 * and checks which activity that click starts and which extras it carries. The helper open ties
 * each row position to a screen, and the order asserted in m1_tabListsKindsAndOpensEach (0 to 7)
 * is what the later tests rely on when they pick rows 1, 2, 3 and 6. Several tests push a message
 * or save chat messages before opening a screen, so what the screen shows depends on those calls
 * coming first.
 */
package com.sm.kid.mybaby.message;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.hyphenate.chat.*;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.*;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.home.HomeSteps;
import com.sm.kid.mybaby.module.chat.ui.*;
import com.sm.kid.mybaby.module.growth.ui.BabySelectorActivity;
import com.sm.kid.mybaby.module.home.ui.LoginActivity;
import com.sm.kid.mybaby.module.message.ui.*;
import com.sm.kid.mybaby.module.school.ui.*;
import com.sm.kid.mybaby.module.school.ui.childreport.ReportChildApplyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Message tab M1–M5 with the pushes it shows (K4), and the chat screens C2–C4. */
public class MessageJobsTest extends HomeSteps {

    /**
     * Casts without a check, so an id naming another view type throws ClassCastException, and an
     * id absent from the layout gives null.
     */
    private static RecyclerView rowsOf(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    /**
     * The tab's list is found under R.id.recyclerView in the main activity; the same id is reused
     * for the lists inside the speaker and pickup screens.
     */
    private static RecyclerView msgs(MainAppActivity main) {
        return rowsOf(main, R.id.recyclerView);
    }

    /** Opens the message tab's row at position (Focus, Chat, Insp, Speaker, Praise, Comment, Team, JoinApply). */
    private static Activity open(MainAppActivity main, int position) {
        // The click goes to the row's lyWrapper child rather than the row view; a row layout
        // without that id throws NullPointerException here.
        row(msgs(main), position).findViewById(R.id.lyWrapper).performClick();
        // peek leaves the started intent queued, so it is still there for follow on the next line.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return follow(main);
    }

    /**
     * Waits for the join-apply row first, since the rows are not there at once, then opens every
     * position from the tab. Positions 4 and 5 both lead to UnreadMessageActivity, so a class
     * check alone cannot tell them apart.
     */
    @Test
    public void m1_tabListsKindsAndOpensEach() {
        MainAppActivity main = logIn();
        waitFor(() -> rows(msgs(main)).contains("王乐乐 申请加入 阳光幼儿园中二班"));
        assertTrue(rows(msgs(main)).contains("妈妈邀请您关注李朵朵"));
        Class<?>[] opens = {MessageFocusActivity.class, MoreSettingActivity.class, MessagePickUpActivity.class,
                MessageSpeakActivity.class, UnreadMessageActivity.class, UnreadMessageActivity.class,
                MessageTeamActivity.class, ReportChildApplyActivity.class};
        // open is always called on main, so each row is clicked from the tab itself, not from the
        // screen the previous row opened.
        for (int i = 0; i < opens.length; i++) assertEquals(opens[i], open(main, i).getClass());
    }

    @Test
    public void m2_invitationAccepted() {
        MainAppActivity main = (MainAppActivity) logIn(launch(LoginActivity.class), "13900000000", "123456");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The dialog shown after this account logs in is dismissed with its negative button; the
        // screen started afterwards is followed as the focus list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        Activity focus = follow(main);
        waitFor(() -> rows(rowsOf(focus, R.id.swipe_target)).contains("王乐乐妈妈邀请您以奶奶身份加入亲友团"));
        row(rowsOf(focus, R.id.swipe_target), 0).findViewById(R.id.acceptButton).performClick();
        // Accepting must finish the focus screen and start BabySelectorActivity, and set the
        // current family child id to 2001.
        waitFor(focus::isFinishing);
        assertEquals(BabySelectorActivity.class, next(focus));
        assertEquals(2001, UserSingleton.getInstance().getChildIdFamilyCurrent());
        // A fresh launch reads the list again, so the accepted state must come from stored data
        // rather than from the finished screen's views.
        Activity again = launch(MessageFocusActivity.class);
        waitFor(() -> rows(rowsOf(again, R.id.swipe_target)).contains("已通过"));
    }

    @Test
    public void m3_k4_noticePushStoredAndOpened() {
        MainAppActivity main = logIn();
        // Fixed meal time in epoch milliseconds; the CookBookActivity intent must carry a Calendar
        // holding exactly this value.
        long mealDay = 1797465600000L;
        // createTime comes from the clock at run time while mealTime is fixed, so only mealTime is
        // asserted later.
        push("text", "食谱", "本周食谱已更新", "{\"msgType\":\"meal\",\"userName\":\"13800000000\",\"childIdPlatform\":5001,"
                + "\"createTime\":" + System.currentTimeMillis() + ",\"mealTime\":" + mealDay + "}");
        // Row 3 is the speaker row; its summary must show the push title and text joined by one
        // space.
        assertTrue(texts(row(msgs(main), 3)).contains("食谱 本周食谱已更新"));

        Activity speak = open(main, 3);
        // Exactly one item, so the speaker list must hold only the pushed notice.
        assertEquals(1, rowsOf(speak, R.id.recyclerView).getAdapter().getItemCount());
        row(rowsOf(speak, R.id.recyclerView), 0).findViewById(R.id.lyWrapper).performClick();
        Intent meal = started(speak);
        assertEquals(CookBookActivity.class, toClass(meal));
        assertEquals(mealDay, ((Calendar) meal.getSerializableExtra("model")).getTimeInMillis());
        // Reopening shows the same item with grey content text, so opening it must have marked it
        // read and stored that state.
        View read = row(rowsOf(launch(MessageSpeakActivity.class), R.id.recyclerView), 0);
        assertEquals(Color.GRAY, ((TextView) read.findViewById(R.id.content)).getCurrentTextColor());
    }

    @Test
    public void m4_pickupPushOpensThatDay() {
        MainAppActivity main = logIn();
        Calendar day = Calendar.getInstance();
        // Calendar.set with five fields keeps the current seconds and milliseconds; only the date
        // is asserted, so they do not matter.
        day.set(2026, Calendar.DECEMBER, 14, 8, 5);
        push("text", "王乐乐已入园", "", "{\"msgType\":\"insp\",\"childIdPlatform\":5001,\"time\":" + day.getTimeInMillis() + "}");
        Activity pickups = open(main, 2);
        assertTrue(rows(rowsOf(pickups, R.id.recyclerView)).contains("王乐乐已入园"));
        row(rowsOf(pickups, R.id.recyclerView), 0).findViewById(R.id.lyWrapper).performClick();
        Intent records = started(pickups);
        assertEquals(ChildPickupActivity.class, toClass(records));
        // The strDate extra must be the pushed day formatted as year-month-day with zero-padded
        // parts.
        assertEquals("2026-12-14", records.getStringExtra("strDate"));
    }

    @Test
    public void m5_systemMessages() {
        MainAppActivity main = logIn();
        // A system push with empty title and body only has to light the red point of row 6.
        push("text", "", "", "{\"msgType\":\"system\"}");
        assertEquals(View.VISIBLE, row(msgs(main), 6).findViewById(R.id.redPoint).getVisibility());
        Activity team = open(main, 6);
        // The red point is checked back on the main tab, not on the opened screen.
        assertEquals(View.GONE, row(msgs(main), 6).findViewById(R.id.redPoint).getVisibility());
        // The system list is the ListView inside PullToRefreshListView, so its rows are read
        // through getRefreshableView.
        ListView list = ((PullToRefreshListView) team.findViewById(R.id.activity_system_notification_ptrView)).getRefreshableView();
        waitFor(() -> rows(list).contains("积分商城冬季好礼") && rows(list).contains("新版本上线：成长手册全新改版"));
        clickItem(list, 0);
        Intent page = started(team);
        assertEquals(HTMLActivity.class, toClass(page));
        // Only the prefix is fixed; anything appended after it is accepted.
        assertTrue(page.getStringExtra("urlstr_html").startsWith("http://platform.kidapp.example/sys/1310"));
    }

    @Test
    public void c2_membersAndMuteKeptForNextLogin() {
        Activity more = open(logIn(), 1);
        GridView members = (GridView) more.findViewById(R.id.chatList);
        waitFor(() -> members.getAdapter() != null);
        // (?s) lets .* cross line breaks, so the three names only need to appear in this order in
        // the joined row texts.
        assertTrue(rows(members).matches("(?s)王老师.*李老师.*朵朵妈妈.*"));
        more.findViewById(R.id.rySwichMsgTip).performClick();
        waitFor(() -> "设置成功".equals(lastToast()));
        assertEquals(View.VISIBLE, more.findViewById(R.id.imgUnCheckImgTip).getVisibility());

        // After logging out and in again a new settings screen is opened; the tip image still
        // showing means the mute setting is stored beyond the old activity.
        MainApp.getInstance().logout(null);
        Activity again = open(logIn(), 1);
        assertEquals(View.VISIBLE, again.findViewById(R.id.imgUnCheckImgTip).getVisibility());
    }

    @Test
    public void c3_allPhotos_thenClearedHistory() {
        EMChatManager chat = EMClient.getInstance().chatManager();
        // Starts from an empty g4001 conversation, then saves one received image with only a
        // remote URL and one sent image with a local path too, so the photo grid must count both
        // directions.
        chat.deleteConversation("g4001", true);
        chat.saveMessage(new EMMessage(EMMessage.Type.IMAGE, EMMessage.Direct.RECEIVE, "g4001", new EMImageMessageBody(null, "http://a/1.jpg")));
        chat.saveMessage(new EMMessage(EMMessage.Type.IMAGE, EMMessage.Direct.SEND, "g4001", new EMImageMessageBody("/sdcard/a.jpg", "http://a/2.jpg")));
        Activity more = open(logIn(), 1);
        click(more, R.id.all_chat_photo);
        Activity photos = follow(more);
        GridView grid = (GridView) photos.findViewById(R.id.gridViewChatPhoto);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals(ImageBrowserActivity.class, next(photos));

        // History is cleared from the same settings screen after the photo screens were opened
        // from it.
        click(more, R.id.cleanChatHistory);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("聊天记录清除成功", lastToast());
        click(more, R.id.all_chat_photo);
        // A newly followed photo screen shows no photos, so clearing removed the saved image
        // messages.
        assertEquals(0, ((GridView) follow(more).findViewById(R.id.gridViewChatPhoto)).getAdapter().getCount());
    }

    @Test
    public void c4_closedChatHelp() {
        // 米米's mother: her baby is in no class yet, so there is no class chat.
        Activity cannot = open((MainAppActivity) logIn(launch(LoginActivity.class), "13800000004", "123456"), 1);
        // For this account row 1 opens CannotChatActivity instead of MoreSettingActivity.
        assertTrue(cannot instanceof CannotChatActivity);
        click(cannot, R.id.help);
        Intent help = started(cannot);
        assertEquals(HTML5Activity.class, toClass(help));
        // The help page address travels in the urlstr_html extra, the same key the HTMLActivity
        // page uses in m5_systemMessages.
        assertEquals("http://platform.example/html/app/resource/tip/openTips.html", help.getStringExtra("urlstr_html"));
    }
}
