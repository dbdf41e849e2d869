package com.sm.kid.mybaby.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One evaluation category: the first child is the header (with header_text), the second the
 * content (with contentContainer). The content starts folded; a tap on the header unfolds or
 * folds it.
 */
public class ExpandableLayout4Evaluation extends LinearLayout {

    public ExpandableLayout4Evaluation(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout4Evaluation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() < 2) {
            return;
        }
        final View content = getChildAt(1);
        content.setVisibility(GONE);
        getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                content.setVisibility(content.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }
}
