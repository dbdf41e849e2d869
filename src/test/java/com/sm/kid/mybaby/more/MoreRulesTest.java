package com.sm.kid.mybaby.more;

import android.app.Activity;
import android.widget.CheckBox;

import com.sm.kid.mybaby.JobTest;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.module.home.ui.LoginActivity;
import com.sm.kid.mybaby.module.more.ui.AboutCreditActivity;
import com.sm.kid.mybaby.module.more.ui.PrivateInfoActivity;
import com.sm.kid.mybaby.module.more.ui.UpdatePasswdActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.sm.kid.mybaby.more.MoreJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the "more" jobs rest on: sign-in pays once a day, the password form's checks and the server's,
 * the nickname check, and the points tip below the middle.
 */
public class MoreRulesTest extends JobTest {

    @Test
    public void signInPaysOncePerDay() {
        MainAppActivity main = logIn();
        click(main, R.id.schoolTab);
        click(main, R.id.lySignin);
        waitFor(() -> shadowOf(main).getNextStartedActivity() != null);
        click(main, R.id.lySignin);
        waitFor(() -> shadowOf(main).getNextStartedActivity() != null);
        assertEquals("今天已经签到过了", lastToast());
        Activity credit = launch(AboutCreditActivity.class);
        waitFor(() -> "125".equals(text(credit, R.id.creditNum)));
    }

    /** Empty fields, a mismatch, a short password or one with *, # or @, and a login name that is not 11 digits stop the form. */
    @Test
    public void passwordFormChecks() {
        logIn();
        Activity pwd = launch(UpdatePasswdActivity.class);
        click(pwd, R.id.right_btn);
        assertEquals("您还有未填写的内容!", lastToast());

        type(pwd, R.id.txtOldPasswd, "123456");
        type(pwd, R.id.txtNewPasswd1, "abc1234");
        type(pwd, R.id.txtNewPasswd2, "abc12345");
        click(pwd, R.id.right_btn);
        assertEquals("新密码不一致!", lastToast());

        for (String bad : new String[]{"abc12", "abc#1234"}) {
            type(pwd, R.id.txtNewPasswd1, bad);
            type(pwd, R.id.txtNewPasswd2, bad);
            click(pwd, R.id.right_btn);
            assertEquals("密码长度大于6位,且不包含*,#,@ 等特殊字符。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            ShadowAlertDialog.reset();
        }

        type(pwd, R.id.txtNewPasswd1, "abc1234");
        type(pwd, R.id.txtNewPasswd2, "abc1234");
        ((CheckBox) pwd.findViewById(R.id.cbUpdateUserName)).setChecked(true);
        type(pwd, R.id.txtUsernameOld, "13800000000");
        type(pwd, R.id.txtUsernameNew, "1380000");
        click(pwd, R.id.right_btn);
        assertEquals("帐号应该为11位手机号码。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(pwd.isFinishing());
    }

    /** The server refuses a wrong old password; with the box ticked it changes the login name too. */
    @Test
    public void passwordServerChecksAndNewLoginName() {
        logIn();
        Activity pwd = launch(UpdatePasswdActivity.class);
        type(pwd, R.id.txtOldPasswd, "654321");
        type(pwd, R.id.txtNewPasswd1, "abc1234");
        type(pwd, R.id.txtNewPasswd2, "abc1234");
        click(pwd, R.id.right_btn);
        waitFor(() -> "原密码错误".equals(lastToast()));
        assertFalse(pwd.isFinishing());

        type(pwd, R.id.txtOldPasswd, "123456");
        ((CheckBox) pwd.findViewById(R.id.cbUpdateUserName)).setChecked(true);
        type(pwd, R.id.txtUsernameOld, "13800000000");
        type(pwd, R.id.txtUsernameNew, "13800000099");
        click(pwd, R.id.right_btn);
        waitFor(pwd::isFinishing);
        assertTrue(logIn(launch(LoginActivity.class), "13800000099", "abc1234") instanceof MainAppActivity);
    }

    /** A nickname with other signs than letters, digits and Chinese is not saved. */
    @Test
    public void nicknameMustBeAName() {
        logIn();
        Activity info = launch(PrivateInfoActivity.class);
        waitFor(() -> "乐乐妈妈".equals(text(info, R.id.txtNickname)));
        click(info, R.id.right_btn);
        type(info, R.id.txtNickname, "乐乐妈妈!");
        click(info, R.id.right_btn);
        assertEquals("名称只能包含汉字、字母或数字", lastToast());
        assertFalse(info.isFinishing());
        Activity again = launch(PrivateInfoActivity.class);
        waitFor(() -> "乐乐妈妈".equals(text(again, R.id.txtNickname)));
    }

    /** Below half of the other parents the tip encourages instead of congratulating. */
    @Test
    public void pointsTipBelowTheMiddle() {
        logIn(launch(LoginActivity.class), "13800000003", "123456");
        Activity credit = launch(AboutCreditActivity.class);
        waitFor(() -> "40".equals(text(credit, R.id.percentNum)));
        assertEquals("只超过了", text(credit, R.id.tip));
        assertEquals("继续努力>>", text(credit, R.id.tip2));
    }
}
