package com.sm.kid.mybaby.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.HTML5Activity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.ui.BabyAlbumIndexActivity;
import com.sm.kid.mybaby.module.growth.ui.FollowActivity;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.home.ui.LoginActivity;
import com.sm.kid.mybaby.module.message.ui.MessageFocusActivity;
import com.sm.kid.mybaby.module.queue.service.UploadDataService;
import com.sm.kid.mybaby.module.school.entity.MsgAndActivity;
import com.sm.kid.mybaby.module.school.entity.PlatformInform;
import com.sm.kid.mybaby.module.school.ui.ActivityDetailActivity;
import com.sm.kid.mybaby.module.school.ui.AttendenceCareIndexActivity;
import com.sm.kid.mybaby.module.school.ui.AttendenceLeaveIndexActivity;
import com.sm.kid.mybaby.module.school.ui.AttendenceMedicineIndexActivity;
import com.sm.kid.mybaby.module.school.ui.ChildPickupActivity;
import com.sm.kid.mybaby.module.school.ui.ClassAlbumIndexDefaultActivity;
import com.sm.kid.mybaby.module.school.ui.CookBookActivity;
import com.sm.kid.mybaby.module.school.ui.EvaluationListActivity;
import com.sm.kid.mybaby.module.school.ui.SchoolBusActivity;
import com.sm.kid.mybaby.module.school.ui.SchoolInformDetailActivity;
import com.sm.kid.mybaby.module.school.ui.SyllabusActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules under the home jobs: forced re-login (HttpCommand), main-screen badges, push routing, boot start. */
public class HomeRulesTest extends HomeSteps {

    @Test
    public void k2_sessionTheServerNoLongerKnowsAsksToLogInAgain_thenPointsAreToasted() {
        // A stored session of an account the server does not know (flag 1005): a dialog, no toast.
        UserSingleton.setInstance(GsonUtil.getGsonInstance().fromJson(
                "{\"userId\":999,\"userName\":\"13700000000\",\"passwd\":\"x\",\"childIdFamilyCurrent\":2001}", UserInfo.class));
        MainAppActivity stale = launch(MainAppActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录已失效，请重新登录", shadowOf(dialog).getTitle().toString());
        assertFalse("登录已失效，请重新登录".equals(lastToast()));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(stale.isFinishing());
        assertEquals(0, UserSingleton.getInstance().getUserId());
        android.app.Activity login = follow(stale);
        assertTrue(login instanceof LoginActivity);

        // Logged in again, signing in rewards points with a toast of its own.
        MainAppActivity main = (MainAppActivity) logIn(login, "13800000000", "123456");
        click(main, R.id.schoolTab);
        tab(main, R.id.ly4Fragment2).getView().findViewById(R.id.lySignin).performClick();
        waitFor(() -> "恭喜你，奖励5分!".equals(lastToast()));
    }

    @Test
    public void refreshRedPoint_growthTabForTheChildsOwnNews_classTabForClassAndOtherChildren() {
        MainAppActivity main = logIn();
        View grow = main.findViewById(R.id.growBadge), cls = main.findViewById(R.id.classBadge);
        View setting = tab(main, R.id.activity_new_main_left_menu).getView().findViewById(R.id.setting_badge);
        assertEquals(View.GONE, grow.getVisibility());
        assertEquals(View.GONE, cls.getVisibility());

        push("text", "", "", "{\"msgType\":\"update\"}");
        assertEquals(View.GONE, grow.getVisibility());
        assertEquals(View.GONE, cls.getVisibility());
        assertEquals(View.VISIBLE, setting.getVisibility());

        push("text", "", "", "{\"msgType\":\"cphoto\"}");
        assertEquals(View.VISIBLE, cls.getVisibility());
        tab(main, R.id.ly4Fragment2).getView().findViewById(R.id.lyAlbum).performClick();
        settle();
        assertEquals(ClassAlbumIndexDefaultActivity.class, next(main));
        assertEquals(View.GONE, cls.getVisibility());

        push("text", "", "", "{\"msgType\":\"P\"}");
        assertEquals(View.VISIBLE, grow.getVisibility());
        assertEquals(View.GONE, cls.getVisibility());
        tab(main, R.id.ly4Fragment3).getView().findViewById(R.id.photos).performClick();
        settle();
        assertEquals(BabyAlbumIndexActivity.class, next(main));
        assertEquals(View.GONE, grow.getVisibility());

        // News of the other baby (王安安) shows on the class tab, not on the growth tab.
        push("text", "", "", "{\"msgType\":\"story\",\"childIdFamily\":2002}");
        assertEquals(View.GONE, grow.getVisibility());
        assertEquals(View.VISIBLE, cls.getVisibility());
    }

    @Test
    public void dealWithPushMessage_aTappedPushOpensTheScreenOfItsType() {
        MainAppActivity main = logIn();
        long t = 1797500000000L;
        Object[][] routes = {
                {"offduty", AttendenceLeaveIndexActivity.class}, {"care", AttendenceCareIndexActivity.class},
                {"medicine", AttendenceMedicineIndexActivity.class}, {"score", EvaluationListActivity.class},
                {"bus", SchoolBusActivity.class}, {"security", ChildPickupActivity.class},
                {"invitation", MessageFocusActivity.class}, {"follow", FollowActivity.class},
        };
        for (Object[] r : routes) {
            push("clicked", "t", "c", "{\"msgType\":\"" + r[0] + "\"}");
            assertEquals((String) r[0], r[1], next(main));
        }
        push("clicked", "t", "c", "{\"msgType\":\"story\"}");
        push("clicked", "t", "c", "");
        assertNull(next(main));

        push("clicked", "t", "c", "{\"msgType\":\"inform\",\"infoId\":\"9001\"}");
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(SchoolInformDetailActivity.class, toClass(i));
        assertEquals(9001, ((PlatformInform) i.getSerializableExtra("model")).getInfoId());

        push("clicked", "t", "c", "{\"msgType\":\"meal\",\"mealTime\":" + t + ",\"dateStart\":5}");
        i = shadowOf(main).getNextStartedActivity();
        assertEquals(CookBookActivity.class, toClass(i));
        assertEquals(t, ((Calendar) i.getSerializableExtra("model")).getTimeInMillis());

        push("clicked", "t", "c", "{\"msgType\":\"course\",\"dateStart\":" + t + "}");
        i = shadowOf(main).getNextStartedActivity();
        assertEquals(SyllabusActivity.class, toClass(i));
        assertEquals(t, ((Calendar) i.getSerializableExtra("model")).getTimeInMillis());

        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.DECEMBER, 9, 8, 15);
        push("clicked", "t", "c", "{\"msgType\":\"insp\",\"time\":" + day.getTimeInMillis() + "}");
        i = shadowOf(main).getNextStartedActivity();
        assertEquals(ChildPickupActivity.class, toClass(i));
        assertEquals("2026-12-09", i.getStringExtra("strDate"));

        push("clicked", "t", "c", "{\"msgType\":\"activity\",\"activityId\":9101,\"activityTitle\":\"亲子运动会报名\"}");
        i = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class, toClass(i));
        assertEquals(9101, ((MsgAndActivity) i.getSerializableExtra("model")).getActivityId());

        push("clicked", "t", "c", "{\"msgType\":\"openhtml\",\"url\":\"http://platform.example/a.html\",\"title\":\"活动\"}");
        i = shadowOf(main).getNextStartedActivity();
        assertEquals(HTML5Activity.class, toClass(i));
        assertEquals("http://platform.example/a.html", i.getStringExtra("urlstr_html"));
        assertEquals("活动", i.getStringExtra("titlestr_html"));
    }

    @Test
    public void k5_bootStartsTheUploadQueueOfTheSignedInUser() {
        android.app.Activity login = launch(LoginActivity.class);
        type(login, R.id.editUserName, "13800000000");
        type(login, R.id.editPasswd, "123456");
        click(login, R.id.btnLogin);
        waitFor(() -> UserSingleton.getInstance().getUserId() != 0);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor(() -> {
            Intent s = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
            return s != null && UploadDataService.class.getName().equals(s.getComponent().getClassName());
        });
    }
}
