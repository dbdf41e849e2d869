package com.sm.kid.mybaby.school;

import android.app.Activity;
import android.app.AlertDialog;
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

/**
 * Steps of the school screens: the class feed page, list texts as drawn, long presses, dialogs and
 * results handed back. The screen is tall, so a list lays out all of its rows.
 */
@Config(qualifiers = "w400dp-h6000dp")
abstract class SchoolSteps extends JobTest {

    /** The 班级 tab of the main screen (its fragment's page), after its first load. */
    static View feedPage(MainAppActivity main) {
        click(main, R.id.schoolTab);
        View page = main.findViewById(R.id.ly4Fragment2);
        ListView list = (ListView) page.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getCount() > 1);
        return page;
    }

    /** The row of a list laid out on screen whose view with the given id shows the text; null if none. */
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

    /** Lays a list out again now, as the next frame would after a data change. */
    static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** All texts of the rows of a list or grid, as its adapter draws them. */
    static String shown(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), sb);
            sb.append('\n');
        }
        return sb.toString();
    }

    static StringBuilder texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return sb;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
        return sb;
    }

    /** Long-presses the index-th row of a list (rows after its header views). */
    static void longPress(ListView list, int index) {
        int pos = index + list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(pos, null, list), pos,
                list.getAdapter().getItemId(pos));
        settle();
    }

    static void tap(ListView list, int index) {
        int pos = index + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
        settle();
    }

    /** Presses a button of the dialog shown last. */
    static void confirm(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        settle();
    }

    static void confirm() {
        confirm(DialogInterface.BUTTON_POSITIVE);
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    static void returnResult(Activity caller, Activity callee) {
        waitFor(callee::isFinishing);
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        settle();
    }

    /** The system's part in UploadDataService.getInstance(): the service it asked for is created and started. */
    static void startUploadService() {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(UploadDataService.class, intent).create().startCommand(0, 1);
    }
}
