package com.sm.kid.mybaby.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text of a feed post or comment. The adapters put the emotion-spanned text in it and give it a
 * long-click (copy) listener; plain TextView behaviour covers both.
 */
public class ClassCircleContentTextView extends TextView {

    public ClassCircleContentTextView(Context context) {
        super(context);
    }

    public ClassCircleContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassCircleContentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
