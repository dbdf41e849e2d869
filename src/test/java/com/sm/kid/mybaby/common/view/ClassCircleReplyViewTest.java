/*
 * Checks the reply box on its own, outside any activity. Its visibility flag must follow both
 * setVisible and a direct setVisibility(GONE). The send button must pass the typed text to the
 * listener, edits are reported as the text changes, and hint and clear are checked on the same
 * EditText.
 */
package com.sm.kid.mybaby.common.view;

import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sm.kid.mybaby.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The reply box: MainAppActivity.onBackPressed asks getVisible() and hides the box with
 * setVisibility(GONE), so the two must agree; the typed text goes to the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClassCircleReplyViewTest {

    @Test
    public void visibilityContractOfTheBackKey() {
        ClassCircleReplyView reply = new ClassCircleReplyView(RuntimeEnvironment.getApplication());
        // A new box starts hidden.
        assertFalse(reply.getVisible());

        reply.setVisible(true);
        assertTrue(reply.getVisible());
        assertEquals(View.VISIBLE, reply.getVisibility());

        // the back key's way of hiding it
        reply.setVisibility(View.GONE);
        // getVisible must follow a visibility set directly on the view, or the back key would see
        // the box as still open.
        assertFalse(reply.getVisible());

        reply.setVisible(true);
        reply.setVisible(false);
        assertEquals(View.GONE, reply.getVisibility());
    }

    @Test
    public void sendHandsTheTypedTextToTheListener() {
        ClassCircleReplyView reply = new ClassCircleReplyView(RuntimeEnvironment.getApplication());
        final List<String> sent = new ArrayList<String>();
        final List<String> edits = new ArrayList<String>();
        reply.setOnReplyEditListener(new ClassCircleReplyView.onReplyEditListener() {
            @Override
            public void onSendMsg(String msg) {
                sent.add(msg);
            }

            @Override
            public void onEditChange(String msg) {
                edits.add(msg);
            }
        });
        reply.setVisible(true);
        EditText edit = (EditText) reply.findViewById(R.id.txtEditView);
        edit.setText("好可爱");
        ((Button) reply.getChildAt(1)).performClick();
        assertEquals("[好可爱]", sent.toString());
        // Every text change is reported, so the last report holds the full text.
        assertEquals("好可爱", edits.get(edits.size() - 1));

        reply.setHint("回复小明：");
        // Clearing empties the text but keeps the hint set before it.
        reply.setClearText();
        assertEquals("", edit.getText().toString());
        assertEquals("回复小明：", edit.getHint().toString());
    }
}
