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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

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

    /** The app's background tasks (AsyncTask) run here, counted, so that a step can wait for the loads it started. */
    private static final ExecutorService TASKS = Executors.newCachedThreadPool();
    private static AtomicInteger running;

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        AtomicInteger count = running = new AtomicInteger(); // per test: an earlier test's task doesn't count here
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            count.incrementAndGet();
            TASKS.execute(() -> {
                try {
                    task.run();
                } finally {
                    count.decrementAndGet();
                }
            });
        });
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

    /** Runs the main looper until the condition holds (at most 20 s); background tasks post their results there. */
    protected static void waitFor(Callable<Boolean> condition) {
        try {
            for (long end = System.nanoTime() + 20_000_000_000L; System.nanoTime() < end; ) {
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

    /**
     * Lets the work that the steps started finish, as a user sees a screen's load end before using it: no background
     * task left running (a finished one has posted its result) and nothing due on the main looper.
     */
    protected static void settle() {
        waitFor(() -> running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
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
