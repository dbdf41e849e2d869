package com.sm.kid.mybaby.school;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sm.kid.mybaby.JobTest;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.module.queue.service.UploadDataService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the school screens. The screen is tall, so a list lays out all of its rows. */
@Config(qualifiers = "w400dp-h6000dp")
abstract class SchoolSteps extends JobTest {

    /** The 班级 tab of the main screen (its fragment's view), after its first load. */
    static View feedPage(MainAppActivity main) {
        click(main, R.id.schoolTab);
        View page = main.findViewById(R.id.ly4Fragment2);
        ListView list = (ListView) page.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getCount() > 1);
        return page;
    }

    /** The row on screen whose view with the id shows the text; null if none. */
    static View row(ListView list, int id, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Lays a view out again now, as the next frame would. */
    static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    /** The visible texts of a list's rows as its adapter draws them: "|" after each, a line per row. */
    static String shown(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), sb).append('\n');
        }
        return sb.toString();
    }

    static StringBuilder texts(View v, StringBuilder sb) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), sb);
        }
        return sb;
    }

    /** Long-presses (or taps) the index-th row after the list's headers. */
    static void press(ListView list, int index, boolean longPress) {
        int pos = index + list.getHeaderViewsCount();
        View v = list.getAdapter().getView(pos, null, list);
        if (longPress) {
            list.getOnItemLongClickListener().onItemLongClick(list, v, pos, list.getAdapter().getItemId(pos));
        } else {
            list.performItemClick(v, pos, list.getAdapter().getItemId(pos));
        }
        settle();
    }

    /** Presses 确定 of the dialog shown last. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    static void returnResult(Activity caller, Activity callee) {
        waitFor(callee::isFinishing);
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        settle();
    }

    /** The system's part of UploadDataService.getInstance(): the service asked for is started. */
    static void startUploadService() {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(UploadDataService.class, intent).create().startCommand(0, 1);
    }
}
