package com.sm.kid.mybaby;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowInsets;

import com.sm.kid.mybaby.module.home.ui.GuideActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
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
@Config(qualifiers = "w360dp-h640dp")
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
        Activity next = logIn(login, System.getProperty("kid.user", "13800000000"), System.getProperty("kid.passwd", "123456"));
        settle();
        save(next, "start-main.png");
        System.out.println("start: GuideActivity -> LoginActivity -> " + next.getClass().getSimpleName() + " (target/start-login.png, target/start-main.png)");
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A device hands the window the status bar's inset (the host hands none): content marked fitsSystemWindows moves below it.
        int top = activity.getResources().getDimensionPixelSize(activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        root.dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.statusBars(), Insets.of(0, top, 0, 0)).build());
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
