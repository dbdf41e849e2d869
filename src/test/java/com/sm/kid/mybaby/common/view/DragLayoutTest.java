/*
 * Checks the drawer at a fixed 1000x800 layout, with the first child as the drawer and a
 * MainContentLayout, linked back to the DragLayout, as the content. The tests call open or close,
 * step the slide by hand and check that the status passes through Drag before reaching Open or
 * Close. They also check that the content intercepts touches only while the drawer is open and
 * that a tap closes it.
 */
package com.sm.kid.mybaby.common.view;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The drawer's status as MainAppActivity.onBackPressed reads it, and the tap on the content that
 * closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DragLayoutTest {

    private DragLayout drag;
    private MainContentLayout main;

    @Before
    public void setUp() {
        drag = new DragLayout(RuntimeEnvironment.getApplication());
        drag.addView(new FrameLayout(RuntimeEnvironment.getApplication()));
        main = new MainContentLayout(RuntimeEnvironment.getApplication());
        drag.addView(main);
        main.setDragLayout(drag);
        // Exact measure and layout give the children sizes, which the slide needs to move across
        // the 1000 px width.
        drag.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        drag.layout(0, 0, 1000, 800);
    }

    /** Runs the slide animation frame by frame; true if a frame ended between the two ends. */
    private boolean settle() {
        // Each pass sleeps one 16 ms frame so the scroller's clock advances, then calls
        // computeScroll as drawing would; 100 passes give 1.6 s for the slide to finish.
        boolean sawDrag = false;
        for (int i = 0; i < 100; i++) {
            SystemClock.sleep(16);
            drag.computeScroll();
            sawDrag |= drag.getStatus() == DragLayout.Status.Drag;
        }
        return sawDrag;
    }

    @Test
    public void openAndCloseMoveThroughDragToTheirEnd() {
        assertEquals(DragLayout.Status.Close, drag.getStatus());

        drag.open();
        assertTrue(settle());
        assertEquals(DragLayout.Status.Open, drag.getStatus());
        // When open, the content's left edge sits at x=600 of the 1000 px width.
        assertEquals(600, main.getLeft());

        drag.close();
        assertTrue(settle());
        assertEquals(DragLayout.Status.Close, drag.getStatus());
        assertEquals(0, main.getLeft());
    }

    @Test
    public void contentTakesTouchesOnlyWhileTheDrawerShowsAndATapClosesIt() {
        // The point (800, 400) lies on the content both at left 0 and at left 600.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 800, 400, 0);
        MotionEvent up = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 800, 400, 0);
        // While closed, the content lets touches pass on to its children.
        assertFalse(main.onInterceptTouchEvent(down));

        drag.open();
        settle();
        assertTrue(main.onInterceptTouchEvent(down));
        // An up after the intercepted down counts as a tap, which closes the drawer.
        main.onTouchEvent(up);
        settle();
        assertEquals(DragLayout.Status.Close, drag.getStatus());
    }
}
