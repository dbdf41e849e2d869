/*
 * A reply bar built in code: a multi-line input that takes the free width and a fixed send button,
 * both reporting through one onReplyEditListener. Every edit reports the whole text to
 * onEditChange. The send button hands the current text to onSendMsg without clearing it; callers
 * clear it through setClearText. setVisible pairs the bar's visibility with focus and the soft
 * keyboard.
 */
package com.sm.kid.mybaby.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sm.kid.mybaby.R;

/**
 * Reply box of the feeds: an input (id txtEditView) and a send button. It starts hidden. Visible
 * means View.VISIBLE, so hiding it through setVisibility(GONE) also makes getVisible() false.
 */
public class ClassCircleReplyView extends LinearLayout {

    /**
     * Both callbacks receive the full input text as a string, not just the change.
     */
    public interface onReplyEditListener {
        void onSendMsg(String msg);

        void onEditChange(String msg);
    }

    /**
     * Created in the constructor, so it is not null afterwards.
     */
    private EditText mEditText;
    private onReplyEditListener mListener;

    public ClassCircleReplyView(Context context) {
        this(context, null);
    }

    public ClassCircleReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mEditText = new EditText(context);
        // The fixed id lets code outside look the input up through findViewById.
        mEditText.setId(R.id.txtEditView);
        mEditText.setMaxLines(4);
        // Width 0 with weight 1 gives the input all the width the button leaves.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the one made by setClearText, so the listener
                // also receives an empty string then.
                if (mListener != null) {
                    mListener.onEditChange(s.toString());
                }
            }
        });

        Button btnSend = new Button(context);
        btnSend.setText("发送");
        addView(btnSend, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        btnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSendMsg(mEditText.getText().toString());
                }
            }
        });

        // Stays hidden until setVisible(true).
        setVisibility(GONE);
    }

    public void setOnReplyEditListener(onReplyEditListener listener) {
        mListener = listener;
    }

    /**
     * Showing focuses the input and opens the keyboard; hiding closes the keyboard and drops the
     * focus, so the callers' focus listeners run.
     */
    public void setVisible(boolean visible) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            setVisibility(VISIBLE);
            // Focus is requested before showSoftInput, which expects the focused view that will
            // receive the input.
            mEditText.requestFocus();
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // The keyboard is closed through the input's window token before focus is dropped and
            // the bar hidden.
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            mEditText.clearFocus();
            setVisibility(GONE);
        }
    }

    public boolean getVisible() {
        // INVISIBLE also counts as not visible here.
        return getVisibility() == VISIBLE;
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    public void setClearText() {
        mEditText.setText("");
    }
}
