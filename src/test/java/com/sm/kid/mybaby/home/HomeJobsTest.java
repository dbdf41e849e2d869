/*
 * Runs the app's home flows end to end under Robolectric. These cover the guide screen and launch
 * ad, failed and successful login, and password reset with the texted code. They also cover the
 * main screen's tabs, drawer and side menu, binding a school baby, and the pages opened from list
 * rows. A second group feeds in events from outside the screens: a stored session the server
 * rejects, badge and tapped push messages delivered as broadcasts, and the boot broadcast. Started
 * screens are mostly read back as intents through started, next and follow, and lists are searched
 * as flattened text from the HomeSteps helpers.
 */
package com.sm.kid.mybaby.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.google.gson.JsonParser;
import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.*;
import com.sm.kid.mybaby.common.view.DragLayout;
import com.sm.kid.mybaby.common.view.pulltozoom.PullToZoomListViewEx;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.entity.GrowthManual;
import com.sm.kid.mybaby.module.growth.ui.*;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.home.ui.*;
import com.sm.kid.mybaby.module.message.ui.MessageFocusActivity;
import com.sm.kid.mybaby.module.more.ui.*;
import com.sm.kid.mybaby.module.queue.service.UploadDataService;
import com.sm.kid.mybaby.module.school.ui.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home jobs H1–H12 and K1–K5: start, login, reset password, the main screen, pushes, boot; with their rules. */
public class HomeJobsTest extends HomeSteps {

    /**
     * Reads a TextView from inside a fragment's view, where the base class helpers take an
     * Activity.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void h2_introToLoginOnFreshInstall_laterMainPastTheAd() {
        Activity guide = launch(GuideActivity.class);
        // Lets half a second of the guide's timed work run before paging to the page at index 2,
        // where the start button is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        ((ViewPager) guide.findViewById(R.id.viewpage)).setCurrentItem(2);
        click(guide, R.id.start_Button);
        // The start button opens the login screen, and logging in there stores the account for the
        // next start.
        logIn(follow(guide), "13800000000", "123456");
        settle();
        // Next start: the launch ad (loaded by the main screen) shows; a tap opens its page over the main screen.
        guide = launch(GuideActivity.class);
        guide.findViewById(R.id.imgAdvDisplay).performClick();
        // next returns started screens in the order they were started: first the ad's page, then
        // the main screen.
        assertEquals(HTML5Activity.class, next(guide));
        assertEquals(MainAppActivity.class, next(guide));
        // Backing out while the ad counts down opens no screen later.
        ActivityController<GuideActivity> left = Robolectric.buildActivity(GuideActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertNull(next(left.get()));
    }

    @Test
    public void h1_wrongPasswordShowsTheServersMessage() {
        Activity login = launch(LoginActivity.class);
        type(login, R.id.editUserName, "13800000000");
        type(login, R.id.editPasswd, "999999");
        click(login, R.id.btnLogin);
        // The toast carries the server's message, and since login failed no screen follows.
        waitFor(() -> "用户名或密码错误".equals(lastToast()));
        assertNull(next(login));
    }

    @Test
    public void h1_loginOpensTheTabsFilledFromTheServer() {
        MainAppActivity main = logIn();
        ListView feed = (ListView) tab(main, R.id.ly4Fragment2).findViewById(R.id.swipe_target);
        View growth = tab(main, R.id.ly4Fragment3);
        ListView stories = ((PullToZoomListViewEx) growth.findViewById(R.id.listview)).getPullRootView();
        // Each tab holds its list differently: a plain ListView, the inner list of a pull-to-zoom
        // view, and the inner list of a pull-to-refresh view.
        ListView care = ((PullToRefreshListView) tab(main, R.id.ly4Fragment4).findViewById(R.id.ptrListView)).getRefreshableView();
        // All three tabs load on their own, so the test waits until each has drawn its expected
        // entry.
        waitFor(() -> rows(feed).contains("12月30日下午举行元旦联欢会") && rows(stories).contains("乐乐第一次自己系鞋带")
                && rows(care).contains("冬季如何预防幼儿感冒"));
        // This story belongs to the account's other child, so it must not appear in the current
        // child's stories.
        assertFalse(rows(stories).contains("安安会翻身了。"));
        assertEquals("王乐乐", text(growth, R.id.nickname));
        assertEquals("3", text(growth, R.id.count_diary));
        click(main, R.id.growthTab);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly4Fragment3).getVisibility());
        // Switching tabs hides the old fragment with INVISIBLE, not GONE, and shows the growth
        // fragment.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ly4Fragment1).getVisibility());
    }

    @Test
    public void h1_tabBarIsARowOfFourButtons() {
        MainAppActivity main = logIn();
        // A width above zero shows that layout measured and placed each of the four buttons.
        for (int id : new int[]{R.id.messageTab, R.id.schoolTab, R.id.growthTab, R.id.babyTab}) assertTrue(main.findViewById(id).getWidth() > 0);
    }

    @Test
    public void h1_resetPasswordWithTheTextedCode() throws Exception {
        Activity login = launch(LoginActivity.class);
        click(login, R.id.txtForgetPasswd);
        Activity reset = follow(login);
        type(reset, R.id.editMobile, "13800000000");
        click(reset, R.id.btnSendCode);
        // The send button turns disabled once the code request has gone out, which is the signal
        // to wait for.
        waitFor(() -> !reset.findViewById(R.id.btnSendCode).isEnabled());
        // The code as the user record shows it through the profile route the app calls.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/kid4/user/getUserInfo").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("{\"userName\":\"13800000000\"}".getBytes("UTF-8"));
        String code = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("data").get("smsCode").getAsString();

        // Picks a code that must differ from the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        type(reset, R.id.editCode, code.equals("000000") ? "111111" : "000000");
        type(reset, R.id.editPasswd1, "654321");
        type(reset, R.id.editPasswd2, "654321");
        click(reset, R.id.right_btn);
        waitFor(() -> "验证码错误".equals(lastToast()));
        type(reset, R.id.editCode, code);
        click(reset, R.id.right_btn);
        waitFor(reset::isFinishing);
        assertEquals("密码已重置，请重新登录", lastToast());
        // The new password works on a fresh login screen, so the reset was stored.
        assertTrue(logIn(launch(LoginActivity.class), "13800000000", "654321") instanceof MainAppActivity);
    }

    private static DragLayout.Status slide(MainAppActivity main) {
        // Steps the drawer animation 100 times, 16 ms of clock apart, about 1.6 seconds, so it
        // comes to rest before its status is read.
        for (int i = 0; i < 100; i++) {
            android.os.SystemClock.sleep(16);
            main.getDragLayout().computeScroll();
        }
        return main.getDragLayout().getStatus();
    }

    @Test
    public void h4_backClosesDrawerThenAsksForSecondPress() {
        MainAppActivity main = logIn();
        tab(main, R.id.ly4Fragment1).findViewById(R.id.toggle).performClick();
        assertEquals(DragLayout.Status.Open, slide(main));
        // With the drawer open, the first back press only closes it.
        main.onBackPressed();
        assertEquals(DragLayout.Status.Close, slide(main));
        main.onBackPressed();
        // The next press only warns with a toast; the screen keeps running until a further press.
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void h5_schoolBabyBoundToFamilyBaby() {
        // This account has a school baby not yet bound to a family baby, so the main screen asks
        // to bind it.
        MainAppActivity main = (MainAppActivity) logIn(launch(LoginActivity.class), "13800000004", "123456");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The started intent is kept and launched by hand, so the same intent can carry the result
        // back to the main screen.
        Intent connectIntent = started(main);
        Activity connect = launch(BabyConnectActivity.class, connectIntent);
        ListView babies = (ListView) connect.findViewById(R.id.listView);
        // Tapping the first baby's row binds it, and the bind screen then finishes.
        babies.getAdapter().getView(0, null, babies).findViewById(R.id.ryWrapper).performClick();
        waitFor(connect::isFinishing);

        // Back on the main screen the class tab shows the school's class; no further school baby.
        shadowOf(main).receiveResult(connectIntent, Activity.RESULT_OK, null);
        settle();
        assertEquals(View.VISIBLE, tab(main, R.id.ly4Fragment2).findViewById(R.id.ryHasClass).getVisibility());
        // After binding, the user's class is the school's class.
        assertEquals(4002, UserSingleton.getInstance().getClassId());
        assertNull(next(main));
    }

    @Test
    public void h8_classRankPage() {
        MainAppActivity main = logIn();
        tab(main, R.id.ly4Fragment2).findViewById(R.id.lyClassRank).performClick();
        // The class rank page opens with the current class id in its URL.
        assertTrue(started(main).getStringExtra("urlstr_html").endsWith("classRankFamily.html?classId=4001"));
    }

    @Test
    public void h10_articleOpensItsPage() {
        MainAppActivity main = logIn();
        ListView care = ((PullToRefreshListView) tab(main, R.id.ly4Fragment4).findViewById(R.id.ptrListView)).getRefreshableView();
        // Waits for more than three adapter entries, so the article rows have arrived before one
        // is tapped.
        waitFor(() -> care.getAdapter().getCount() > 3);
        clickItem(care, 1); // pages come reversed: 13001, 13002, 13003
        Intent page = started(main);
        assertEquals(HTMLActivity.class, toClass(page));
        assertEquals("http://platform.kidapp.example/know/13002.html", page.getStringExtra("urlstr_html"));
        // Article pages open with sharing turned on.
        assertTrue(page.getBooleanExtra("IsNeedShare", false));
    }

    @Test
    public void h11_growthManualYears() {
        MainAppActivity main = logIn();
        tab(main, R.id.ly4Fragment3).findViewById(R.id.diary).performClick();
        Activity manual = follow(main);
        ListView periods = ((PullToRefreshListView) manual.findViewById(R.id.ptrView)).getRefreshableView();
        waitFor(() -> rows(periods).contains("0岁"));
        // The first period row is the child's current year, which is passed to the diary screen as
        // its model.
        clickItem(periods, 0);
        Intent diary = started(manual);
        assertEquals(BabyDiaryIndexActivity.class, toClass(diary));
        assertEquals("4岁", ((GrowthManual) diary.getSerializableExtra("model")).getPeriodName());
    }

    @Test
    public void h12_sideMenu() {
        MainAppActivity main = logIn();
        View menu = tab(main, R.id.activity_new_main_left_menu);
        assertEquals("乐乐妈妈", text(menu, R.id.nickname));
        assertEquals("LV2", text(menu, R.id.levelText));
        // Each side-menu entry starts its own screen, read back in turn with next.
        menu.findViewById(R.id.lyUserInfo).performClick();
        assertEquals(PrivateInfoActivity.class, next(main));
        menu.findViewById(R.id.lySetting).performClick();
        assertEquals(SettingActivity.class, next(main));
    }

    // ---- rules: forced re-login (HttpCommand), main-screen badges, push routing, boot start

    @Test
    public void k2_unknownSessionAsksToLogInAgain_pointsToasted() {
        // A stored session of an account the server does not know (flag 1005): a dialog, no toast.
        UserSingleton.setInstance(GsonUtil.getGsonInstance().fromJson(
                "{\"userId\":999,\"userName\":\"13700000000\",\"passwd\":\"x\",\"childIdFamilyCurrent\":2001}", UserInfo.class));
        MainAppActivity stale = launch(MainAppActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录已失效，请重新登录", shadowOf(dialog).getTitle().toString());
        // The rejection shows only as the dialog's title and is not also toasted.
        assertNotEquals("登录已失效，请重新登录", lastToast());
        // The negative button ends the session: the main screen finishes, the stored user is
        // cleared to id 0 and the login screen is started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(stale.isFinishing());
        assertEquals(0, UserSingleton.getInstance().getUserId());
        Activity login = follow(stale);
        assertTrue(login instanceof LoginActivity);

        // Logged in again, signing in rewards points with a toast of its own.
        MainAppActivity main = (MainAppActivity) logIn(login, "13800000000", "123456");
        tab(main, R.id.ly4Fragment2).findViewById(R.id.lySignin).performClick();
        // The sign-in reward message comes as a toast of its own.
        waitFor(() -> "恭喜你，奖励5分!".equals(lastToast()));
    }

    /** Which of the growth (g) and class (c) tabs show a red dot after a badge push of this type. */
    private static String badges(MainAppActivity main, String custom) {
        // The badge push is sent with the "text" type; the result is "g", "c", "gc" or empty, so
        // growth dot only gives "g".
        push("text", "", "", custom);
        return (main.findViewById(R.id.growBadge).getVisibility() == View.VISIBLE ? "g" : "")
                + (main.findViewById(R.id.classBadge).getVisibility() == View.VISIBLE ? "c" : "");
    }

    @Test
    public void refreshRedPoint_growthForOwnChild_classForClassAndOtherChildren() {
        MainAppActivity main = logIn();
        // An update push lights no tab dot, only the setting dot in the side menu.
        assertEquals("", badges(main, "{\"msgType\":\"update\"}"));
        assertEquals(View.VISIBLE, tab(main, R.id.activity_new_main_left_menu).findViewById(R.id.setting_badge).getVisibility());
        assertEquals("c", badges(main, "{\"msgType\":\"cphoto\"}"));
        // Opening the class album leaves the class dot off by the next check, which then shows
        // only the growth dot.
        tab(main, R.id.ly4Fragment2).findViewById(R.id.lyAlbum).performClick();
        assertEquals(ClassAlbumIndexDefaultActivity.class, next(main));
        assertEquals("g", badges(main, "{\"msgType\":\"P\"}"));
        // Opening the baby album likewise leaves the growth dot off by the next check.
        tab(main, R.id.ly4Fragment3).findViewById(R.id.photos).performClick();
        assertEquals(BabyAlbumIndexActivity.class, next(main));
        // News of the other baby (王安安) shows on the class tab, not on the growth tab.
        assertEquals("c", badges(main, "{\"msgType\":\"story\",\"childIdFamily\":2002}"));
    }

    private static Intent tapped(MainAppActivity main, String custom) {
        // The "clicked" type stands for a tapped notification, which starts a screen from the main
        // screen.
        push("clicked", "t", "c", custom);
        return started(main);
    }

    @Test
    public void dealWithPushMessage_tappedPushOpensItsScreen() {
        MainAppActivity main = logIn();
        Object[][] routes = {{"offduty", AttendenceLeaveIndexActivity.class}, {"care", AttendenceCareIndexActivity.class},
                {"medicine", AttendenceMedicineIndexActivity.class}, {"score", EvaluationListActivity.class},
                {"bus", SchoolBusActivity.class}, {"security", ChildPickupActivity.class},
                {"invitation", MessageFocusActivity.class}, {"follow", FollowActivity.class},
                {"course", SyllabusActivity.class}, {"meal", CookBookActivity.class}, {"activity", ActivityDetailActivity.class},
                {"inform", SchoolInformDetailActivity.class}};
        for (Object[] r : routes) {
            // The message names the failing type, so a wrong route shows which push failed.
            assertEquals((String) r[0], r[1], toClass(tapped(main, "{\"msgType\":\"" + r[0] + "\"}")));
        }
        // A story push and a push with empty custom content open no screen.
        assertNull(tapped(main, "{\"msgType\":\"story\"}"));
        assertNull(tapped(main, ""));

        Calendar day = Calendar.getInstance();
        // Only the date and the time to the minute are set; the rest is taken from now, which does
        // not change the day checked below.
        day.set(2026, Calendar.DECEMBER, 9, 8, 15);
        Intent i = tapped(main, "{\"msgType\":\"insp\",\"time\":" + day.getTimeInMillis() + "}");
        // The inspection route passes the day of the push's time as a date string.
        assertEquals("2026-12-09", i.getStringExtra("strDate"));
        i = tapped(main, "{\"msgType\":\"openhtml\",\"url\":\"http://platform.example/a.html\"}");
        assertEquals(HTML5Activity.class, toClass(i));
        assertEquals("http://platform.example/a.html", i.getStringExtra("urlstr_html"));
    }

    @Test
    public void k5_bootStartsUploadQueue() {
        Activity login = launch(LoginActivity.class);
        type(login, R.id.editUserName, "13800000000");
        type(login, R.id.editPasswd, "123456");
        // Logs in by hand and waits only until a user id is stored, not for the main screen.
        click(login, R.id.btnLogin);
        waitFor(() -> UserSingleton.getInstance().getUserId() != 0);
        // A boot-completed broadcast goes to the manifest's receivers like any other.
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor(() -> {
            // peekNextStartedService leaves the queue as it is, so the wait can check it again on
            // each poll.
            Intent s = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
            return s != null && UploadDataService.class.getName().equals(s.getComponent().getClassName());
        });
    }
}
