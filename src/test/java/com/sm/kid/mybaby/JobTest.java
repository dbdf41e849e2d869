package com.sm.kid.mybaby;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.sm.kid.mybaby.module.growth.ui.BabySelectorActivity;
import com.sm.kid.mybaby.module.home.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app from the manifest (MainApp), a fresh stand-in server per test that
 * the app is pointed at with kid.server (uploads too, with its token in kid.qiniu.token), and the steps a user takes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    /** App singletons that outlive a test in this JVM; cleared so that each test starts installed anew. */
    private static final String[][] STATICS = {
            {"com.sm.kid.mybaby.factory.UserSingleton", "userInfo"},
            {"com.sm.kid.mybaby.factory.MsgBadgeSingleton", "mInstance"},
            {"com.sm.kid.mybaby.factory.MsgBadgeSingleton", "mMsgMap"},
            {"com.sm.kid.mybaby.factory.CacheDBSington", "mInstance"},
            {"com.sm.kid.mybaby.module.queue.service.UploadDataService", "mInstance"},
            {"com.sm.kid.mybaby.module.queue.service.UploadDataService", "mWorkTask"},
            {"de.greenrobot.event.EventBus", "defaultInstance"},
    };

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        for (String[] s : STATICS) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        server = StandInServer.start(0);
        System.setProperty("kid.server", server.url());
        System.setProperty("kid.qiniu.token", server.token());
    }

    @After
    public void stopServer() {
        System.clearProperty("kid.server");
        System.clearProperty("kid.qiniu.token");
        server.stop();
    }

    /** A seed date ("yyyy-MM-dd[ HH:mm]") where the stand-in moved it (to the current week), in a screen's format. */
    protected String moved(String seedDate, String format) {
        return new SimpleDateFormat(format).format(new Date(server.moved(seedDate)));
    }

    /** Runs the main looper until the condition holds; background tasks post their results there. */
    protected static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 400; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /** Lets queued work finish: background tasks and what they post. */
    protected static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, null);
    }

    /** The screen the activity started last, built and shown as Android would. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            fail("no screen started from " + from.getClass().getSimpleName());
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return launch(cls, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in on the login screen as a user does (seed parent by default) and follows on to the main screen. */
    protected static Activity logIn(Activity login, String userName, String passwd) {
        type(login, R.id.editUserName, userName);
        type(login, R.id.editPasswd, passwd);
        click(login, R.id.btnLogin);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity next = follow(login);
        if (next instanceof BabySelectorActivity) {
            // A parent of several babies picks the one to look at first (the current one is preselected).
            Activity selector = next;
            waitFor(() -> ((GridView) selector.findViewById(R.id.gdView)).getCount() > 0);
            click(selector, R.id.btnConfirm);
            waitFor(() -> shadowOf(selector).peekNextStartedActivity() != null);
            next = follow(selector);
        }
        return next;
    }

    /** The seed parent (13800000000 / 123456) logged in, on the main screen. */
    protected static MainAppActivity logIn() {
        return (MainAppActivity) logIn(launch(LoginActivity.class), "13800000000", "123456");
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
