package com.sm.kid.mybaby.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.HTML5Activity;
import com.sm.kid.mybaby.common.ui.HTMLActivity;
import com.sm.kid.mybaby.common.ui.ImageBrowserActivity;
import com.sm.kid.mybaby.common.ui.MainApp;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.home.HomeSteps;
import com.sm.kid.mybaby.module.chat.ui.CannotChatActivity;
import com.sm.kid.mybaby.module.chat.ui.ChatAllPhotoActivity;
import com.sm.kid.mybaby.module.chat.ui.MoreSettingActivity;
import com.sm.kid.mybaby.module.growth.ui.BabySelectorActivity;
import com.sm.kid.mybaby.module.home.ui.LoginActivity;
import com.sm.kid.mybaby.module.message.ui.MessageFocusActivity;
import com.sm.kid.mybaby.module.message.ui.MessagePickUpActivity;
import com.sm.kid.mybaby.module.message.ui.MessageSpeakActivity;
import com.sm.kid.mybaby.module.message.ui.MessageTeamActivity;
import com.sm.kid.mybaby.module.school.ui.ChildPickupActivity;
import com.sm.kid.mybaby.module.school.ui.CookBookActivity;
import com.sm.kid.mybaby.module.school.ui.UnreadMessageActivity;
import com.sm.kid.mybaby.module.school.ui.childreport.ReportChildApplyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Message tab M1–M5 with the pushes it shows (K4), and the chat screens C2–C4. */
public class MessageJobsTest extends HomeSteps {

    private static RecyclerView messageRows(MainAppActivity main) {
        return (RecyclerView) tab(main, R.id.ly4Fragment1).getView().findViewById(R.id.recyclerView);
    }

    /** Opens the message tab's row at position (the order MessageFragment builds) and follows it. */
    private static Activity open(MainAppActivity main, int position) {
        row(messageRows(main), position).findViewById(R.id.lyWrapper).performClick();
        settle();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return follow(main);
    }

    @Test
    public void m1_messageTabListsItsKindsAndOpensEach() {
        MainAppActivity main = logIn();
        RecyclerView list = messageRows(main);
        waitFor(() -> rows(list).contains("入班申请消息"));
        String shown = rows(list);
        for (String title : new String[]{"邀请关注消息", "聊天", "安全接送", "园所小喇叭", "赞", "评论", "示例团队"}) {
            assertTrue(title, shown.contains(title));
        }
        assertTrue(shown.contains("妈妈邀请您关注李朵朵"));
        assertTrue(shown.contains("王乐乐 申请加入 阳光幼儿园中二班"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.msgBadge).getVisibility());

        Class<?>[] opens = {MessageFocusActivity.class, MoreSettingActivity.class, MessagePickUpActivity.class,
                MessageSpeakActivity.class, UnreadMessageActivity.class, UnreadMessageActivity.class,
                MessageTeamActivity.class, ReportChildApplyActivity.class};
        for (int i = 0; i < opens.length; i++) {
            assertEquals(opens[i], open(main, i).getClass());
        }
    }

    @Test
    public void m2_invitationAcceptedByARelativeWithoutBabies() {
        MainAppActivity main = (MainAppActivity) logIn(launch(LoginActivity.class), "13900000000", "123456");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您收到宝宝关注邀请，请进行查看", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        Activity focus = follow(main);
        RecyclerView list = (RecyclerView) focus.findViewById(R.id.swipe_target);
        waitFor(() -> rows(list).contains("王乐乐妈妈邀请您以奶奶身份加入亲友团"));

        row(list, 0).findViewById(R.id.acceptButton).performClick();
        waitFor(focus::isFinishing);
        assertEquals(BabySelectorActivity.class, next(focus));
        assertEquals(2001, UserSingleton.getInstance().getChildIdFamilyCurrent());
        Activity again = launch(MessageFocusActivity.class);
        RecyclerView list2 = (RecyclerView) again.findViewById(R.id.swipe_target);
        waitFor(() -> rows(list2).contains("已通过"));
    }

    @Test
    public void m3_k4_schoolNoticePushIsStoredAndOpensItsScreen() {
        MainAppActivity main = logIn();
        long mealDay = 1797465600000L;
        push("text", "食谱", "本周食谱已更新", "{\"msgType\":\"meal\",\"userName\":\"13800000000\",\"childIdPlatform\":5001,"
                + "\"createTime\":" + System.currentTimeMillis() + ",\"mealTime\":" + mealDay + "}");
        // The same push for another child stays off this child's list.
        push("text", "食谱", "别的班", "{\"msgType\":\"meal\",\"userName\":\"13800000000\",\"childIdPlatform\":5002}");
        assertTrue(texts(row(messageRows(main), 3)).contains("食谱 本周食谱已更新"));

        MessageSpeakActivity speak = (MessageSpeakActivity) open(main, 3);
        RecyclerView list = (RecyclerView) speak.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(Color.BLACK, ((TextView) row(list, 0).findViewById(R.id.content)).getCurrentTextColor());
        row(list, 0).findViewById(R.id.lyWrapper).performClick();
        Intent meal = shadowOf(speak).getNextStartedActivity();
        assertEquals(CookBookActivity.class, toClass(meal));
        assertEquals(mealDay, ((Calendar) meal.getSerializableExtra("model")).getTimeInMillis());

        RecyclerView reread = (RecyclerView) launch(MessageSpeakActivity.class).findViewById(R.id.recyclerView);
        assertEquals(Color.GRAY, ((TextView) row(reread, 0).findViewById(R.id.content)).getCurrentTextColor());
    }

    @Test
    public void m4_pickupPushListsAndOpensThatDaysRecords() {
        MainAppActivity main = logIn();
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.DECEMBER, 14, 8, 5);
        push("text", "王乐乐已入园", "", "{\"msgType\":\"insp\",\"childIdPlatform\":5001,\"time\":" + day.getTimeInMillis() + "}");
        assertTrue(texts(row(messageRows(main), 2)).contains("王乐乐已入园"));

        Activity pickups = open(main, 2);
        RecyclerView list = (RecyclerView) pickups.findViewById(R.id.recyclerView);
        assertTrue(rows(list).contains("王乐乐已入园"));
        row(list, 0).findViewById(R.id.lyWrapper).performClick();
        Intent records = shadowOf(pickups).getNextStartedActivity();
        assertEquals(ChildPickupActivity.class, toClass(records));
        assertEquals("2026-12-14", records.getStringExtra("strDate"));
    }

    @Test
    public void m5_systemMessagesListOpenAndClearTheirDot() {
        MainAppActivity main = logIn();
        push("text", "", "", "{\"msgType\":\"system\"}");
        assertEquals(View.VISIBLE, row(messageRows(main), 6).findViewById(R.id.redPoint).getVisibility());

        Activity team = open(main, 6);
        assertEquals(View.GONE, row(messageRows(main), 6).findViewById(R.id.redPoint).getVisibility());
        ListView list = ((PullToRefreshListView) team.findViewById(R.id.activity_system_notification_ptrView)).getRefreshableView();
        waitFor(() -> rows(list).contains("积分商城冬季好礼"));
        assertTrue(rows(list).contains("新版本上线：成长手册全新改版"));
        clickItem(list, list.getHeaderViewsCount(), 0);
        Intent page = shadowOf(team).getNextStartedActivity();
        assertEquals(HTMLActivity.class, toClass(page));
        assertTrue(page.getStringExtra("urlstr_html").startsWith("http://platform.kidapp.example/sys/1310"));

        click(team, R.id.buttonHelp);
        page = shadowOf(team).getNextStartedActivity();
        assertEquals("http://platform.kidapp.example/doc/html/parent/parentHelp.html", page.getStringExtra("urlstr_html"));
    }

    @Test
    public void c2_groupMembersAndMuteKeptOnTheServerForTheNextLogin() {
        MoreSettingActivity more = (MoreSettingActivity) open(logIn(), 1);
        GridView members = (GridView) more.findViewById(R.id.chatList);
        waitFor(() -> members.getAdapter() != null);
        String names = rows(members);
        assertTrue(names.contains("王老师") && names.contains("李老师") && names.contains("朵朵妈妈"));
        assertFalse(names.contains("中二班家长群"));

        assertEquals(View.VISIBLE, more.findViewById(R.id.imgCheckMsgTip).getVisibility());
        more.findViewById(R.id.rySwichMsgTip).performClick();
        waitFor(() -> "设置成功".equals(lastToast()));
        assertEquals(View.VISIBLE, more.findViewById(R.id.imgUnCheckImgTip).getVisibility());

        MainApp.getInstance().logout(null);
        MoreSettingActivity again = (MoreSettingActivity) open(logIn(), 1);
        assertEquals(View.GONE, again.findViewById(R.id.imgCheckMsgTip).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.imgUnCheckImgTip).getVisibility());
    }

    @Test
    public void c3_allPhotosOfTheGroupChat_thenClearedHistory() {
        EMClient.getInstance().chatManager().deleteConversation("g4001", true);
        EMClient.getInstance().chatManager().saveMessage(new EMMessage(EMMessage.Type.IMAGE, EMMessage.Direct.RECEIVE, "g4001",
                new EMImageMessageBody(null, "http://childmanager.example/chat/1.jpg")));
        EMClient.getInstance().chatManager().saveMessage(new EMMessage(EMMessage.Type.IMAGE, EMMessage.Direct.SEND, "g4001",
                new EMImageMessageBody("/sdcard/a.jpg", "http://childmanager.example/chat/2.jpg")));
        MoreSettingActivity more = (MoreSettingActivity) open(logIn(), 1);
        click(more, R.id.all_chat_photo);
        Activity photos = follow(more);
        assertTrue(photos instanceof ChatAllPhotoActivity);
        GridView grid = (GridView) photos.findViewById(R.id.gridViewChatPhoto);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent browse = shadowOf(photos).getNextStartedActivity();
        assertEquals(ImageBrowserActivity.class, toClass(browse));
        assertEquals(1, browse.getIntExtra("curPosition", -1));

        click(more, R.id.cleanChatHistory);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("聊天记录清除成功", lastToast());
        click(more, R.id.all_chat_photo);
        assertEquals(0, ((GridView) follow(more).findViewById(R.id.gridViewChatPhoto)).getAdapter().getCount());
    }

    @Test
    public void c4_closedChatExplainsHowToOpenIt() {
        // 米米's mother: her baby is in no class yet, so there is no class chat.
        MainAppActivity main = (MainAppActivity) logIn(launch(LoginActivity.class), "13800000004", "123456");
        Activity cannot = open(main, 1);
        assertTrue(cannot instanceof CannotChatActivity);
        click(cannot, R.id.help);
        Intent help = shadowOf(cannot).getNextStartedActivity();
        assertEquals(HTML5Activity.class, toClass(help));
        assertEquals("http://platform.example/html/app/resource/tip/openTips.html", help.getStringExtra("urlstr_html"));
    }
}
