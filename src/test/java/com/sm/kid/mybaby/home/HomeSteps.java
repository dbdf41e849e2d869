/*
 * Helpers for reading what the main screen's fragments and lists show and for feeding outside
 * events into the app. rows and texts flatten every visible TextView of each list row into
 * newline-separated text that tests search with contains. push builds a push-message intent, and
 * broadcast hands it straight to the receivers the manifest resolves, then settles. started, next
 * and toClass take screens off the activity queue and turn them into classes.
 */
package com.sm.kid.mybaby.home;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sm.kid.mybaby.JobTest;
import com.sm.kid.mybaby.MainAppActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the home, message and chat tests: fragments of the main screen, lists as shown, pushes. */
public abstract class HomeSteps extends JobTest {

    protected static View tab(MainAppActivity main, int containerId) {
        // The container must hold an attached fragment with a view; otherwise the lookup yields
        // null and this throws.
        return main.getSupportFragmentManager().findFragmentById(containerId).getView();
    }

    /** The texts of every row of a list, as its adapter draws them. */
    protected static String rows(AdapterView<?> list) {
        String s = "";
        // Every row is built fresh from the adapter, headers and footers included, with no view to
        // reuse.
        for (int i = 0; i < list.getAdapter().getCount(); i++) s += texts(list.getAdapter().getView(i, null, list));
        return s;
    }

    protected static String rows(RecyclerView list) {
        String s = "";
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) s += texts(row(list, i));
        return s;
    }

    /** One row of a recycler list: the laid-out one, else a freshly bound one. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView list, int position) {
        // A row on screen keeps its laid-out holder; a row off screen gets a new holder created
        // and bound for its position.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        if (h == null) {
            RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
            h = a.createViewHolder(list, a.getItemViewType(position));
            a.bindViewHolder(h, position);
        }
        return h.itemView;
    }

    protected static String texts(View v) {
        // Only TextViews that are themselves VISIBLE add text; each adds its text and a newline,
        // and groups are walked depth first.
        String s = v instanceof TextView && v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "\n" : "";
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    /** A tap on the list row of data index i (after the list's headers). */
    protected static void clickItem(ListView list, int i) {
        // The data index is shifted past the list's headers, so index 0 is the first data row.
        int pos = list.getHeaderViewsCount() + i;
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
        settle();
    }

    protected static void push(String type, String title, String content, String customContent) {
        // Setting the package makes the receiver query below resolve only this app's receivers.
        broadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, type).putExtra(XGPushBaseReceiver.EXTRA_TITLE, title)
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content).putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent));
    }

    /** A broadcast as the system delivers it to the receivers the manifest declares (the host registers none). */
    protected static void broadcast(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        java.util.List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // A broadcast no receiver declares fails at once instead of doing nothing.
        assertFalse("no receiver for " + intent.getAction(), receivers.isEmpty());
        try {
            // Each delivery creates a new receiver instance by reflection and calls onReceive
            // directly on the test thread.
            for (ResolveInfo r : receivers) ((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app, intent);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        settle();
    }

    protected static Intent started(Activity from) {
        // Takes the next started screen off the queue, so a later call sees the one after it.
        return shadowOf(from).getNextStartedActivity();
    }

    protected static Class<?> next(Activity from) {
        Intent next = started(from);
        // Gives null when nothing was started, so tests can assert that no screen opened.
        return next == null ? null : toClass(next);
    }

    protected static Class<?> toClass(Intent intent) {
        try {
            // The component names a class in the app, so an unknown name fails the test.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
