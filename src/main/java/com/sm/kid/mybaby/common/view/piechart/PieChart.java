/*
 * Shows four attendance counts as a pie with a legend. setData turns a PieChartEntity into counts
 * through getEntries and redraws. onDraw puts the pie in the left half of the padded area and the
 * legend in the right half. Slices start at twelve o'clock and go clockwise in the order of LABELS
 * and COLORS. Until setData is called, all counts are 0 and a grey disk is shown.
 */
package com.sm.kid.mybaby.common.view.piechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pie of a month's attendance with a legend to its right: personal leave, sick leave, absence and
 * attended days, where attended = working days minus the three others (not below 0).
 */
public class PieChart extends View {

    private static final String[] LABELS = {"事假", "病假", "旷课", "出勤"};
    private static final int[] COLORS = {
            Color.rgb(0xff, 0xb7, 0x4d), Color.rgb(0x4f, 0xc3, 0xf7),
            Color.rgb(0xef, 0x53, 0x50), Color.rgb(0x66, 0xbb, 0x6a)};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Always four counts, with the same index order as LABELS and COLORS.
     */
    private int[] mEntries = new int[4];

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieChartEntity entity) {
        mEntries = getEntries(entity);
        invalidate();
    }

    /**
     * The four slices of the entity: leave, sick leave, absence, attended.
     */
    static int[] getEntries(PieChartEntity entity) {
        int[] v = new int[4];
        int[] src = entity == null ? null : entity.getValue();
        if (src != null) {
            // At most four values are copied; any value the entity lacks stays 0, and a null
            // entity or null array gives all zeros.
            System.arraycopy(src, 0, v, 0, Math.min(4, src.length));
        }
        // Slot 3 arrives as working days and is replaced by the attended days: {2, 1, 0, 20}
        // becomes {2, 1, 0, 17}, and {5, 5, 5, 10} gives 0 rather than -5.
        v[3] = Math.max(0, v[3] - v[0] - v[1] - v[2]);
        return v;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The pie fits the left half at 90% of its size. With w = 600 and h = 200, diameter =
        // min(200, 300) * 0.9 = 180, centred at left = padding + 60.
        float diameter = Math.min(h, w / 2f) * 0.9f;
        float left = getPaddingLeft() + (w / 2f - diameter) / 2;
        float top = getPaddingTop() + (h - diameter) / 2;
        mOval.set(left, top, left + diameter, top + diameter);

        int total = 0;
        for (int e : mEntries) {
            total += e;
        }
        mPaint.setStyle(Paint.Style.FILL);
        // With no days at all, a grey disk is drawn and the division by total below is never
        // reached.
        if (total == 0) {
            mPaint.setColor(Color.LTGRAY);
            canvas.drawOval(mOval, mPaint);
        } else {
            float start = -90;
            for (int i = 0; i < mEntries.length; i++) {
                // Each slice's angle is proportional to its count: {2, 1, 0, 17} with a total of
                // 20 gives 36, 18, 0 and 306 degrees.
                float sweep = 360f * mEntries[i] / total;
                mPaint.setColor(COLORS[i]);
                canvas.drawArc(mOval, start, sweep, true, mPaint);
                start += sweep;
            }
        }

        // legend
        float lineH = h / 5f;
        float textSize = lineH * 0.5f;
        mPaint.setTextSize(textSize);
        float x = getPaddingLeft() + w / 2f + lineH * 0.5f;
        for (int i = 0; i < mEntries.length; i++) {
            float cy = getPaddingTop() + lineH * (i + 1);
            mPaint.setColor(COLORS[i]);
            canvas.drawRect(x, cy - textSize / 2, x + textSize, cy + textSize / 2, mPaint);
            mPaint.setColor(Color.DKGRAY);
            // Subtracting half of descent plus ascent puts the text baseline where the text looks
            // vertically centred on cy, next to its colour square.
            canvas.drawText(LABELS[i] + " " + mEntries[i] + "天", x + textSize * 1.5f,
                    cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }
}
