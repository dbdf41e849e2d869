package com.sm.kid.mybaby;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.sm.kid.mybaby.module.growth.ui.BabySelectorActivity;
import com.sm.kid.mybaby.module.home.ui.GuideActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the stand-in server, the app from its manifest (MainApp, launcher GuideActivity),
 * followed as a user goes on a fresh install: the intro pages, then login with the seed account, then
 * the main screen. Saves target/start-login.png and target/start-main.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends JobTest {

    @Test
    public void start() throws Exception {
        Activity guide = launch(GuideActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpage);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        click(guide, R.id.start_Button);
        Activity login = follow(guide);
        save(login, "start-login.png");
        type(login, R.id.editUserName, System.getProperty("kid.user", "13800000000"));
        type(login, R.id.editPasswd, System.getProperty("kid.passwd", "123456"));
        click(login, R.id.btnLogin);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity next = follow(login);
        String path = "start: GuideActivity -> LoginActivity -> " + next.getClass().getSimpleName();
        if (next instanceof BabySelectorActivity) {
            // A parent of several babies picks the one to look at first.
            Activity selector = next;
            waitFor(() -> ((GridView) selector.findViewById(R.id.gdView)).getCount() > 0);
            click(selector, R.id.btnConfirm);
            waitFor(() -> shadowOf(selector).peekNextStartedActivity() != null);
            next = follow(selector);
            path += " -> " + next.getClass().getSimpleName();
        }
        settle();
        save(next, "start-main.png");
        System.out.println(path + " (target/start-login.png, target/start-main.png)");
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
