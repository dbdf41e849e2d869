/*
 * Builds the whole sheet in code inside the constructor. A padded vertical root holds a rounded
 * white group with an optional title and the item rows, separated by thin lines. A separate
 * rounded cancel button sits below the group. The window is pinned to the bottom at full width,
 * with a transparent background and a dimmed screen behind. makeText, divider and rounded style
 * the parts, and dp converts sizes with the display density.
 */
package com.sm.kid.common.view.actionsheet.baoyz;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Sheet of choices that slides in at the bottom of the screen, with a cancel button under
 * them. A tap on a choice reports its index to the listener and closes the sheet; cancel,
 * back or a tap outside close it without a report.
 */
public class ActionSheet extends Dialog {

    /**
     * Receives the sheet and the zero-based position of the tapped entry in items.
     */
    public interface ItemClikListener {
        void onItemClick(ActionSheet actionSheet, int index);
    }

    /**
     * Blue is used for the item and cancel text, grey for the title.
     */
    private static final int COLOR_ITEM = Color.parseColor("#007AFF");
    private static final int COLOR_TITLE = Color.parseColor("#8F8F8F");

    /**
     * @param title shown above the items when not null
     */
    public ActionSheet(Context context, String[] items, final ItemClikListener listener, String cancelTitle,
                       String title) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int margin = dp(8);
        root.setPadding(margin, margin, margin, margin);

        LinearLayout group = new LinearLayout(context);
        group.setOrientation(LinearLayout.VERTICAL);
        group.setBackground(rounded(Color.WHITE));
        // A title gets a divider under it, so the first item is set apart from it.
        if (title != null) {
            TextView txtTitle = makeText(context, title, COLOR_TITLE, 13);
            group.addView(txtTitle);
            group.addView(divider(context));
        }
        for (int i = 0; i < items.length; i++) {
            // Each row's listener captures its own final copy of i, so each row reports its own
            // index.
            final int index = i;
            TextView txtItem = makeText(context, items[i], COLOR_ITEM, 18);
            txtItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is closed first and the listener told after; with a null listener
                    // the tap only closes the sheet.
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(ActionSheet.this, index);
                    }
                }
            });
            // Dividers go only between rows, so n items give n - 1 lines, plus one under a title.
            if (i > 0) {
                group.addView(divider(context));
            }
            group.addView(txtItem);
        }
        root.addView(group);

        TextView btnCancel = makeText(context, cancelTitle, COLOR_ITEM, 18);
        btnCancel.setBackground(rounded(Color.WHITE));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() runs any OnCancelListener and then dismisses, the same path as a back
                // press or an outside tap.
                cancel();
            }
        });
        LinearLayout.LayoutParams lpCancel = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The cancel button sits one margin (8 dp) below the group.
        lpCancel.topMargin = margin;
        root.addView(btnCancel, lpCancel);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Bottom gravity with full width and content height makes the sheet span the screen
            // and only as tall as its rows. The transparent background lets the rounded corners
            // and root padding show, and the screen behind is dimmed to 0.4.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.4f);
        }
    }

    private TextView makeText(Context context, String text, int color, int sp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        // Every row is at least 48 dp tall, whatever the size of its text.
        tv.setMinHeight(dp(48));
        tv.setPadding(dp(10), dp(8), dp(10), dp(8));
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    private View divider(Context context) {
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // The divider is one pixel tall, not one dp.
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(dp(8));
        return bg;
    }

    private int dp(int value) {
        // applyDimension multiplies by the display density and the cast drops the fraction; for
        // example, 10 dp at density 2.625 gives 26.25, which becomes 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
