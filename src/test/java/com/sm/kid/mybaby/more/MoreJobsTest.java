/*
 * Runs the "more" jobs end to end under Robolectric: each test logs in through JobTest's steps,
 * clicks through the real screens and checks toasts, view texts, the user state in UserSingleton
 * and the intents the screens start. Data loaded after a screen opens is read inside waitFor,
 * while results of a click that need no loading are asserted straight after it. The static steps
 * at the end find views by walking the view tree: collect recurses through every ViewGroup, and
 * clickText, grids, findFirst build on it, while markedDays reads what a calendar draws.
 * MoreRulesTest imports text from here, so that step is shared.
 */
package com.sm.kid.mybaby.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.photoselector.model.PhotoModel;
import com.sm.kid.mybaby.JobTest;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.HTMLActivity;
import com.sm.kid.mybaby.factory.BadgeMsgEntity;
import com.sm.kid.mybaby.factory.MsgBadgeSingleton;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.ui.GuideActivity;
import com.sm.kid.mybaby.module.home.ui.LoginActivity;
import com.sm.kid.mybaby.module.more.ui.AboutAppActivity;
import com.sm.kid.mybaby.module.more.ui.AboutCreditActivity;
import com.sm.kid.mybaby.module.more.ui.CollectionActivity;
import com.sm.kid.mybaby.module.more.ui.DuibaCreditActivity;
import com.sm.kid.mybaby.module.more.ui.PrivateInfoActivity;
import com.sm.kid.mybaby.module.more.ui.SettingActivity;
import com.sm.kid.mybaby.module.more.ui.SignInActivity;
import com.sm.kid.mybaby.module.more.ui.UpdatePasswdActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "more" jobs (R1-R14): personal info, points and the mall, sign-in, the collection and the settings screen.
 */
public class MoreJobsTest extends JobTest {

    /** R1: the nickname is edited, saved on the server and shows when the screen is opened again. */
    @Test
    public void nicknameChangeIsSavedAndShownAgain() {
        MainAppActivity main = logIn();
        click(main, R.id.lyUserInfo);
        Activity info = follow(main);
        // The nickname is filled after the screen opens, so the test waits for the value instead
        // of reading it at once.
        waitFor(() -> "乐乐妈妈".equals(text(info, R.id.txtNickname)));
        assertEquals("13800000000", text(info, R.id.txtMobile));

        // The first right_btn click switches to edit mode, which enables the nickname field; the
        // second click saves.
        click(info, R.id.right_btn);
        assertTrue(info.findViewById(R.id.txtNickname).isEnabled());
        type(info, R.id.txtNickname, "乐乐的妈妈");
        click(info, R.id.right_btn);
        // Saving finishes the screen; the toast and the singleton are checked only after that.
        waitFor(info::isFinishing);
        assertEquals("更新成功", lastToast());
        assertEquals("乐乐的妈妈", UserSingleton.getInstance().getNickName());

        // A fresh launch must read the new name back instead of reusing the old screen's field.
        Activity again = launch(PrivateInfoActivity.class);
        waitFor(() -> "乐乐的妈妈".equals(text(again, R.id.txtNickname)));
    }

    /**
     * R1 portrait: a picked photo is cropped, uploaded to the file service and saved with its URL.
     */
    @Test
    public void portraitIsPickedCroppedUploadedAndSaved() throws Exception {
        // Set before any screen opens, so the portrait flow sees mounted external storage from its
        // start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        logIn();
        Activity info = launch(PrivateInfoActivity.class);
        waitFor(() -> "乐乐妈妈".equals(text(info, R.id.txtNickname)));
        // Edit mode is entered before the header is clicked, as in the nickname test.
        click(info, R.id.right_btn);
        click(info, R.id.imgHeader);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSelectPhoto).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        // The picker must be asked for exactly one photo.
        assertEquals(1, pick.getIntExtra("limitCount", 0));

        // A real 300x200 PNG is written to a temp file so the crop screen has an actual image to
        // load.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<PhotoModel> photos = new ArrayList<>();
        photos.add(new PhotoModel(photo.getPath()));
        // Hands the picker's result back as if the user chose the file; the photos extra carries
        // the PhotoModel list.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        // The crop intent is peeked and kept before follow takes it, because the crop result must
        // later be delivered back paired with this same intent.
        Intent cropIntent = shadowOf(info).peekNextStartedActivity();
        Activity crop = follow(info);
        clickText(crop.getWindow().getDecorView(), "确定");
        // Pressing 确定 on the crop screen must set RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop result is passed to the info screen by hand, paired with the intent that
        // started the crop.
        shadowOf(info).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        settle();

        click(info, R.id.right_btn);
        waitFor(info::isFinishing);
        assertEquals("更新成功", lastToast());
        String url = UserSingleton.getInstance().getPortraitUrl();
        // The URL must be a new jpg on the file service host and no longer contain the previous
        // portrait path; the url is also the assertion message, so a failure shows it.
        assertTrue(url, url.startsWith("http://childmanager.example/") && url.endsWith(".jpg") && !url.contains("portrait/1001"));
    }

    /** R2: balance, level, rank and the rules page. */
    @Test
    public void pointsShowBalanceLevelAndRank() {
        MainAppActivity main = logIn();
        click(main, R.id.lyScore);
        Activity credit = follow(main);
        // Waits on the balance; the level, tip and rank are then expected to be filled from the
        // same load.
        waitFor(() -> "120".equals(text(credit, R.id.creditNum)));
        assertEquals("LV2", text(credit, R.id.creditLevel));
        // 120 points at LV2 plus the 180 still needed gives 300 as the LV3 threshold in this data.
        assertEquals("还差180分即可升级到LV3", text(credit, R.id.levelTip));
        // 4 of the 5 other parents have fewer points.
        assertEquals("80", text(credit, R.id.percentNum));
        // At 80 percent the tip congratulates; MoreRulesTest covers the wording below half.
        assertEquals("恭喜你超过了", text(credit, R.id.tip));

        click(credit, R.id.right_btn);
        // getNextStartedActivity takes the intent off the queue, unlike the peek used before
        // follow elsewhere.
        Intent rules = shadowOf(credit).getNextStartedActivity();
        assertEquals(HTMLActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("http://platform.kidcampus.example/html/parent.html", rules.getStringExtra("urlstr_html"));
    }

    /** R3: the mall opens in a web screen at the address the server gives for this user. */
    @Test
    public void pointsMallOpensAtTheUsersAddress() {
        logIn();
        // The credit screen is launched directly, not reached through the main screen.
        AboutCreditActivity credit = launch(AboutCreditActivity.class);
        click(credit, R.id.duiba);
        waitFor(() -> shadowOf(credit).peekNextStartedActivity() != null);
        Activity mall = follow(credit);
        assertTrue(mall instanceof DuibaCreditActivity);
        WebView web = findFirst(mall.getWindow().getDecorView(), WebView.class);
        // The address must carry this user's id and point balance as query parameters, so it
        // changes with the logged-in account's data.
        assertEquals("http://mall.kidapp.example/index.html?uid=1001&credits=120", shadowOf(web).getLastLoadedUrl());
    }

    /** R4: signing in on the class tab earns points and opens the calendar with today marked. */
    @Test
    public void signInEarnsPointsAndMarksToday() {
        MainAppActivity main = logIn();
        click(main, R.id.schoolTab);
        click(main, R.id.lySignin);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The reward toast is checked once the calendar screen has been started, not before.
        assertEquals("恭喜你，奖励5分!", lastToast());
        Activity sign = follow(main);
        assertTrue(sign instanceof SignInActivity);
        // Day of month without padding, the way the calendar draws it: 5, not 05.
        String today = new SimpleDateFormat("d", Locale.CHINA).format(new Date());
        waitFor(() -> markedDays(sign.findViewById(R.id.calendar)).contains(today));

        click(sign, R.id.checkCredit);
        Activity credit = follow(sign);
        // 125 is the 120 starting points plus the 5 awarded for signing in.
        waitFor(() -> "125".equals(text(credit, R.id.creditNum)));
    }

    /** R5: a photo is marked in edit mode and removed; it stays gone when the collection is opened again. */
    @Test
    public void collectionBatchRemove() {
        MainAppActivity main = logIn();
        click(main, R.id.lyCollection);
        Activity coll = follow(main);
        // The first grid holds photos and the second videos; each starts with one item.
        waitFor(() -> grids(coll).get(0).getCount() == 1 && grids(coll).get(1).getCount() == 1);

        // right_btn enters batch edit, a tap marks the photo, a second right_btn click asks to
        // remove it, and confirm accepts.
        click(coll, R.id.right_btn);
        GridView photos = grids(coll).get(0);
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        click(coll, R.id.right_btn);
        confirm();
        waitFor(() -> grids(coll).get(0).getCount() == 0);
        // The button text returning to 批量编辑 shows edit mode has ended.
        assertEquals("批量编辑", text(coll, R.id.right_btn));

        Activity again = launch(CollectionActivity.class);
        // The reopened screen waits on the video grid so its load has finished before the photo
        // grid is checked as empty.
        waitFor(() -> grids(again).get(1).getCount() == 1);
        assertEquals(0, grids(again).get(0).getCount());
    }

    /** R6-R10: feedback says the outside service is unavailable, the intro replays, sharing fails quietly, the update check clears its dot, about opens the terms. */
    @Test
    public void settingsFeedbackIntroShareUpdateAndAbout() {
        SettingActivity setting = setting(logIn());
        click(setting, R.id.lyFeedBack);
        // The feedback toast is expected at once, without waiting.
        assertEquals("反馈服务暂不可用", lastToast());

        click(setting, R.id.lyWelcome);
        Activity guide = follow(setting);
        assertTrue(guide instanceof GuideActivity);
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.viewpage)).getAdapter().getCount());
        click(guide, R.id.start_Button);
        assertTrue(guide.isFinishing());
        // Finishing the guide opened from settings must start no further screen.
        assertNull(shadowOf(guide).getNextStartedActivity());

        click(setting, R.id.lyShare);
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing the first share target must leave settings open.
        shadowOf(share).clickOnItem(0);
        settle();
        assertFalse(setting.isFinishing());

        // settle runs after the badge is put so the change reaches the screen before the dot is
        // checked.
        MsgBadgeSingleton.getInstance().putBadgeMsg("update", new BadgeMsgEntity());
        settle();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.updateBadge).getVisibility());
        click(setting, R.id.lyUpdateVersion);
        // The dot must be hidden as soon as the update row is clicked.
        assertEquals(View.GONE, setting.findViewById(R.id.updateBadge).getVisibility());

        click(setting, R.id.lyAbout);
        Activity about = follow(setting);
        assertTrue(about instanceof AboutAppActivity);
        // Only the prefix is fixed; the rest is the app's version.
        assertTrue(text(about, R.id.verionNumber).startsWith("版本号:V"));
        click(about, R.id.lyServiceTerm);
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals("http://platform.kidcampus.example/html/app/resource/service/familyServiceTerms.html", terms.getStringExtra("urlstr_html"));
    }

    /** R11, R12: clearing removes the conversations with the class's chat users, then the cache keeps the user. */
    @Test
    public void clearChatHistoryAndCache() {
        SettingActivity setting = setting(logIn());
        // t3001 and g4001 are expected to be conversations with the class's chat users and x9999
        // with nobody in the class, so only the first two may be removed.
        for (String id : new String[]{"t3001", "g4001", "x9999"}) {
            EMClient.getInstance().chatManager().saveMessage(new EMMessage(EMMessage.Type.IMAGE, EMMessage.Direct.RECEIVE, id, new EMImageMessageBody(null, "http://chat.example/1.jpg")));
        }
        click(setting, R.id.lyClear);
        clickText(ShadowDialog.getLatestDialog(), "清空所有聊天记录");
        waitFor(() -> "聊天记录清除完毕".equals(lastToast()));
        assertNull(EMClient.getInstance().chatManager().getConversation("t3001"));
        assertNull(EMClient.getInstance().chatManager().getConversation("g4001"));
        assertNotNull(EMClient.getInstance().chatManager().getConversation("x9999"));

        click(setting, R.id.lyClear);
        clickText(ShadowDialog.getLatestDialog(), "清空缓存数据");
        waitFor(() -> "缓存已清除!".equals(lastToast()));
        // Clearing the cache must keep the stored user with id 1001.
        assertEquals(1001, UserSingleton.readUserInfo().getUserId());
    }

    /** R13: the new password is taken by the server: logging in again works with it and not with the old one. */
    @Test
    public void passwordChangeTakesEffectAtNextLogin() {
        SettingActivity setting = setting(logIn());
        click(setting, R.id.lyUpdatePwd);
        Activity pwd = follow(setting);
        assertTrue(pwd instanceof UpdatePasswdActivity);
        type(pwd, R.id.txtOldPasswd, "123456");
        type(pwd, R.id.txtNewPasswd1, "abc1234");
        type(pwd, R.id.txtNewPasswd2, "abc1234");
        click(pwd, R.id.right_btn);
        waitFor(pwd::isFinishing);
        assertEquals("修改成功", lastToast());

        Activity login = launch(LoginActivity.class);
        type(login, R.id.editUserName, "13800000000");
        type(login, R.id.editPasswd, "123456");
        click(login, R.id.btnLogin);
        // The old password must now fail with the wrong-credentials toast.
        waitFor(() -> "用户名或密码错误".equals(lastToast()));
        // The same login screen is then used with the new password.
        assertTrue(logIn(login, "13800000000", "abc1234") instanceof MainAppActivity);
    }

    /** R14: logging out confirms, opens the login screen, closes the main screen and clears the stored user. */
    @Test
    public void logoutReturnsToLoginAndClearsTheUser() {
        MainAppActivity main = logIn();
        SettingActivity setting = setting(main);
        click(setting, R.id.lyLogout);
        confirm();
        // Logging out must start LoginActivity and finish both the settings and the main screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
        // The stored user is reset: id 0 and no password.
        assertEquals(0, UserSingleton.readUserInfo().getUserId());
        assertNull(UserSingleton.readUserInfo().getPasswd());
    }

    // ---------------------------------------------------------------- steps

    static SettingActivity setting(MainAppActivity main) {
        // Casts the followed screen, so anything other than SettingActivity started from lySetting
        // throws ClassCastException.
        click(main, R.id.lySetting);
        return (SettingActivity) follow(main);
    }

    static String text(Activity a, int id) {
        // Works for any TextView subclass such as EditText; an id absent from the layout throws
        // NullPointerException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Presses the positive button of the dialog shown last. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle runs after the click so the work the button starts is done before the caller
        // checks.
        settle();
    }

    static void clickText(Dialog dialog, String label) {
        // Searches the dialog's whole window rather than only its content view.
        clickText(dialog.getWindow().getDecorView(), label);
    }

    /**
     * Clicks the first TextView in depth-first order whose text equals label exactly, then
     * settles; contentEquals compares characters, so styled text also matches. When nothing
     * matches the test fails with the label in the message.
     */
    static void clickText(View root, String label) {
        List<TextView> found = new ArrayList<>();
        collect(root, TextView.class, found);
        for (TextView t : found) {
            if (label.contentEquals(t.getText())) {
                t.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    /** The photo grid and the video grid of the collection screen. */
    static List<GridView> grids(Activity coll) {
        // Order follows the view tree, so index 0 and 1 depend on the layout placing the photo
        // grid first.
        List<GridView> found = new ArrayList<>();
        collect(coll.getWindow().getDecorView(), GridView.class, found);
        return found;
    }

    /**
     * Returns the first match in depth-first order, the root itself included, or null when there
     * is none; the whole tree is walked even after a match.
     */
    static <T extends View> T findFirst(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Pre-order: a matching group is added before its children, so outer matches come first in the
     * list.
     */
    static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** Day numbers the calendar draws on a marked (coloured) background: their text is white. */
    static List<String> markedDays(View calendar) {
        final List<String> days = new ArrayList<>();
        // Draws the calendar into a bare Canvas that only catches drawText(String, float, float,
        // Paint); text drawn through another overload is not seen.
        calendar.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Exact comparison with opaque white, so any other colour or alpha is not counted
                // as marked.
                if (paint.getColor() == Color.WHITE) {
                    days.add(text);
                }
            }
        });
        return days;
    }
}
