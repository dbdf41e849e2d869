package com.sm.kid.mybaby.home;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sm.kid.mybaby.JobTest;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.common.view.DragLayout;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the home, message and chat tests: reading lists as shown, pushes, the drawer. */
public abstract class HomeSteps extends JobTest {

    /** The fragment shown in one of the main screen's tab containers (R.id.ly4Fragment1..4). */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T tab(MainAppActivity main, int containerId) {
        return (T) main.getSupportFragmentManager().findFragmentById(containerId);
    }

    /** The texts of every row of a list, as its adapter draws them. */
    protected static String rows(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            texts(a.getView(i, null, list), sb);
        }
        return sb.toString();
    }

    /** One row of a recycler list: the laid-out one, else a freshly bound one. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        if (h == null) {
            @SuppressWarnings("unchecked")
            RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
            h = a.createViewHolder(list, a.getItemViewType(position));
            a.bindViewHolder(h, position);
        }
        return h.itemView;
    }

    protected static String rows(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts(row(list, i), sb);
        }
        return sb.toString();
    }

    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** A tap on the list row at data index i (headers are skipped as the list counts them). */
    protected static void clickItem(AdapterView<?> list, int headers, int i) {
        int pos = headers + i;
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
        settle();
    }

    /** A push as the push service delivers it to the app's receiver (type: text, showed or clicked). */
    protected static void push(String type, String title, String content, String customContent) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, type)
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, title)
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent);
        broadcast(intent);
    }

    /**
     * A broadcast as the system delivers it to the receivers the manifest declares for it (the
     * Robolectric host registers none of them itself).
     */
    protected static void broadcast(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertFalse("no receiver for " + intent.getAction(), receivers.isEmpty());
        for (ResolveInfo r : receivers) {
            try {
                ((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app, intent);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        settle();
    }

    /** Lets the drawer's slide run to its end. */
    protected static DragLayout.Status slide(DragLayout drag) {
        for (int i = 0; i < 100; i++) {
            SystemClock.sleep(16);
            drag.computeScroll();
        }
        return drag.getStatus();
    }

    protected static Class<?> next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : toClass(next);
    }

    protected static Class<?> toClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void assertStarted(Activity from, Class<?> expected) {
        assertEquals(expected, next(from));
    }
}
