package com.sm.kid.mybaby.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.HTML5Activity;
import com.sm.kid.mybaby.common.ui.HTMLActivity;
import com.sm.kid.mybaby.common.view.DragLayout;
import com.sm.kid.mybaby.common.view.pulltozoom.PullToZoomListViewEx;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.entity.GrowthManual;
import com.sm.kid.mybaby.module.growth.ui.BabyDiaryIndexActivity;
import com.sm.kid.mybaby.module.home.ui.BabyConnectActivity;
import com.sm.kid.mybaby.module.home.ui.GrowthManualActivity;
import com.sm.kid.mybaby.module.home.ui.GuideActivity;
import com.sm.kid.mybaby.module.home.ui.LoginActivity;
import com.sm.kid.mybaby.module.home.ui.ResetPWDActivity;
import com.sm.kid.mybaby.module.more.ui.PrivateInfoActivity;
import com.sm.kid.mybaby.module.more.ui.SettingActivity;
import com.sm.kid.mybaby.module.school.entity.ChildCareKnowledgeModel;
import com.sm.kid.mybaby.module.school.adapter.CareKnowleageAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home jobs H1–H12: start, login, reset password, the main screen's tabs, drawer and side menu. */
public class HomeJobsTest extends HomeSteps {

    @Test
    public void h2_freshInstallGoesThroughTheIntroToLogin_laterStartsOnMainPastTheAd() {
        Activity guide = launch(GuideActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpage);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.start_Button).getVisibility());
        click(guide, R.id.start_Button);
        Activity login = follow(guide);
        assertTrue(login instanceof LoginActivity);

        logIn(login, "13800000000", "123456");
        settle();
        // Next start: the stored user goes straight to the main screen; the launch ad (loaded by the
        // main screen) shows first and a tap on it opens its page over the main screen.
        guide = launch(GuideActivity.class);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.txtAdvClose).getVisibility());
        guide.findViewById(R.id.imgAdvDisplay).performClick();
        assertStarted(guide, HTML5Activity.class);
        assertStarted(guide, MainAppActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void h1_wrongPasswordShowsTheServersMessage() {
        Activity login = launch(LoginActivity.class);
        type(login, R.id.editUserName, "13800000000");
        type(login, R.id.editPasswd, "999999");
        click(login, R.id.btnLogin);
        waitFor(() -> "用户名或密码错误".equals(lastToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void h1_rightPasswordOpensTheFourTabsFilledFromTheServer() {
        MainAppActivity main = logIn();
        View feedTab = main.findViewById(R.id.ly4Fragment2);
        ListView feed = (ListView) tab(main, R.id.ly4Fragment2).getView().findViewById(R.id.swipe_target);
        ListView stories = ((PullToZoomListViewEx) tab(main, R.id.ly4Fragment3).getView().findViewById(R.id.listview)).getPullRootView();
        ListView articles = ((PullToRefreshListView) tab(main, R.id.ly4Fragment4).getView().findViewById(R.id.ptrListView)).getRefreshableView();
        waitFor(() -> rows(feed).contains("乐乐今天自己穿好了衣服，给他点赞！")
                && rows(stories).contains("乐乐第一次自己系鞋带，系了三次终于成功啦。")
                && rows(articles).contains("冬季如何预防幼儿感冒"));
        // The class feed of 中二班 with the notices, the growth timeline of 王乐乐 only, the articles.
        assertTrue(rows(feed).contains("12月30日下午举行元旦联欢会"));
        assertFalse(rows(stories).contains("安安会翻身了。"));
        View growth = tab(main, R.id.ly4Fragment3).getView();
        assertEquals("王乐乐", ((TextView) growth.findViewById(R.id.nickname)).getText().toString());
        assertEquals("3", ((TextView) growth.findViewById(R.id.count_diary)).getText().toString());

        int[] tabs = {R.id.messageTab, R.id.schoolTab, R.id.growthTab, R.id.babyTab};
        int[] pages = {R.id.ly4Fragment1, R.id.ly4Fragment2, R.id.ly4Fragment3, R.id.ly4Fragment4};
        assertEquals(View.INVISIBLE, feedTab.getVisibility());
        for (int t = tabs.length - 1; t >= 0; t--) {
            click(main, tabs[t]);
            for (int p = 0; p < pages.length; p++) {
                assertEquals(p == t ? View.VISIBLE : View.INVISIBLE, main.findViewById(pages[p]).getVisibility());
            }
        }
    }

    @Test
    public void h1_resetPasswordWithTheTextedCode_thenLoginWithTheNewOne() throws Exception {
        Activity login = launch(LoginActivity.class);
        click(login, R.id.txtForgetPasswd);
        Activity reset = follow(login);
        assertTrue(reset instanceof ResetPWDActivity);
        type(reset, R.id.editMobile, "13800000000");
        click(reset, R.id.btnSendCode);
        waitFor(() -> !reset.findViewById(R.id.btnSendCode).isEnabled());
        String code = smsCode("13800000000");

        type(reset, R.id.editCode, code.equals("000000") ? "111111" : "000000");
        type(reset, R.id.editPasswd1, "654321");
        type(reset, R.id.editPasswd2, "654321");
        click(reset, R.id.right_btn);
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertFalse(reset.isFinishing());

        type(reset, R.id.editCode, code);
        click(reset, R.id.right_btn);
        waitFor(reset::isFinishing);
        assertEquals("密码已重置，请重新登录", lastToast());
        assertTrue(logIn(launch(LoginActivity.class), "13800000000", "654321") instanceof MainAppActivity);
    }

    /** The texted code as the user record shows it through the profile route the app calls (getUserInfo). */
    private String smsCode(String userName) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/kid4/user/getUserInfo").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"userName\":\"" + userName + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        JsonObject rsp = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        return rsp.getAsJsonObject("data").get("smsCode").getAsString();
    }

    @Test
    public void h4_backClosesTheDrawerThenAsksForASecondPress() {
        MainAppActivity main = logIn();
        DragLayout drag = main.getDragLayout();
        tab(main, R.id.ly4Fragment1).getView().findViewById(R.id.toggle).performClick();
        assertEquals(DragLayout.Status.Open, slide(drag));

        main.onBackPressed();
        assertEquals(DragLayout.Status.Close, slide(drag));
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void h5_babyRegisteredBySchoolIsBoundToTheFamilyBaby() {
        MainAppActivity main = (MainAppActivity) logIn(launch(LoginActivity.class), "13800000004", "123456");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent connectIntent = shadowOf(main).getNextStartedActivity();
        BabyConnectActivity connect = launch(BabyConnectActivity.class, connectIntent);
        assertEquals("陈小米", ((TextView) connect.findViewById(R.id.txtName)).getText().toString());
        ListView babies = (ListView) connect.findViewById(R.id.listView);
        assertTrue(rows(babies).contains("米米"));
        babies.getAdapter().getView(0, null, babies).findViewById(R.id.ryWrapper).performClick();
        waitFor(connect::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(connect).getResultCode());

        // Back on the main screen the class tab turns to the school's class; no further school baby.
        View classTab = tab(main, R.id.ly4Fragment2).getView();
        assertEquals(View.VISIBLE, classTab.findViewById(R.id.lyNoClass).getVisibility());
        shadowOf(main).receiveResult(connectIntent, Activity.RESULT_OK, null);
        settle();
        assertEquals(View.VISIBLE, classTab.findViewById(R.id.ryHasClass).getVisibility());
        assertEquals(View.GONE, classTab.findViewById(R.id.lyNoClass).getVisibility());
        assertEquals(4002, UserSingleton.getInstance().getClassId());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void h8_classRankOpensTheRankingPageOfTheClass() {
        MainAppActivity main = logIn();
        click(main, R.id.schoolTab);
        tab(main, R.id.ly4Fragment2).getView().findViewById(R.id.lyClassRank).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(HTMLActivity.class, toClass(page));
        assertTrue(page.getStringExtra("urlstr_html").endsWith("classRankFamily.html?classId=4001"));
    }

    @Test
    public void h10_articleOpensItsPageToShare() {
        MainAppActivity main = logIn();
        click(main, R.id.babyTab);
        ListView articles = ((PullToRefreshListView) tab(main, R.id.ly4Fragment4).getView().findViewById(R.id.ptrListView)).getRefreshableView();
        waitFor(() -> rows(articles).contains("培养孩子独立进餐"));
        android.widget.ListAdapter a = articles.getAdapter();
        if (a instanceof android.widget.HeaderViewListAdapter) a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
        List<ChildCareKnowledgeModel> data = ((CareKnowleageAdapter) a).getData();
        int i = 0;
        while (!"培养孩子独立进餐".equals(data.get(i).getKnowTitle())) i++;
        clickItem(articles, articles.getHeaderViewsCount(), i);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(HTMLActivity.class, toClass(page));
        assertEquals("http://platform.kidapp.example/know/13002.html", page.getStringExtra("urlstr_html"));
        assertTrue(page.getBooleanExtra("IsNeedShare", false));
    }

    @Test
    public void h11_growthManualListsTheChildsYearsAndOpensOne() {
        MainAppActivity main = logIn();
        click(main, R.id.growthTab);
        tab(main, R.id.ly4Fragment3).getView().findViewById(R.id.diary).performClick();
        GrowthManualActivity manual = (GrowthManualActivity) follow(main);
        ListView periods = ((PullToRefreshListView) manual.findViewById(R.id.ptrView)).getRefreshableView();
        waitFor(() -> rows(periods).contains("0岁"));
        assertTrue(rows(periods).indexOf("4岁") < rows(periods).indexOf("0岁"));
        clickItem(periods, periods.getHeaderViewsCount(), 0);
        Intent diary = shadowOf(manual).getNextStartedActivity();
        assertEquals(BabyDiaryIndexActivity.class, toClass(diary));
        assertEquals("4岁", ((GrowthManual) diary.getSerializableExtra("model")).getPeriodName());
    }

    @Test
    public void h12_sideMenuShowsTheUserAndOpensItsEntries() {
        MainAppActivity main = logIn();
        View menu = tab(main, R.id.activity_new_main_left_menu).getView();
        assertEquals("乐乐妈妈", ((TextView) menu.findViewById(R.id.nickname)).getText().toString());
        assertEquals("LV2", ((TextView) menu.findViewById(R.id.levelText)).getText().toString());
        menu.findViewById(R.id.lyUserInfo).performClick();
        assertStarted(main, PrivateInfoActivity.class);
        menu.findViewById(R.id.lySetting).performClick();
        assertStarted(main, SettingActivity.class);
    }
}
