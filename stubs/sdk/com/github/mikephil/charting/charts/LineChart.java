// Stand-in for MPAndroidChart 1.x com.github.mikephil.charting.charts.LineChart: a plain View drawing the lines it is given.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.OnChartGestureListener;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

public class LineChart extends View {
    private final XLabels xLabels = new XLabels();
    private final YLabels yLabels = new YLabels();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private final GestureDetector gestures;
    private LineData data;
    private String description = "";
    private String noDataText = "No chart data available.";
    private boolean drawYValues = true, drawVerticalGrid = true, drawHorizontalGrid = true, drawGridBackground = true;
    private boolean startAtZero = true, doubleTapToZoom = true, highlightEnabled = true, pinchZoom, scaleEnabled = true;
    private float scaleX = 1f;
    private float offsetX; // horizontal pan in px
    private float phaseX = 1f;
    private OnChartGestureListener gestureListener;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                offsetX += dx;
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap only reaches the gesture listener here; the library also highlights the
                // touched value when highlighting is enabled, a flag this stub stores but never
                // reads.
                if (gestureListener != null) gestureListener.onChartSingleTapped(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap only reaches the gesture listener; the library also zooms in when
                // double-tap zoom is enabled, which this stub never checks.
                if (gestureListener != null) gestureListener.onChartDoubleTapped(e);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (gestureListener != null) gestureListener.onChartLongPressed(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (gestureListener != null) gestureListener.onChartFling(e1, e2, vx, vy);
                return true;
            }
        });
    }

    public void setData(LineData data) {
        this.data = data;
        offsetX = 0;
    }

    public void setDescription(String desc) { description = desc; }
    public void setNoDataText(String text) { noDataText = text; }
    public void setDrawYValues(boolean enabled) { drawYValues = enabled; }
    public void setDrawVerticalGrid(boolean enabled) { drawVerticalGrid = enabled; }
    public void setDrawHorizontalGrid(boolean enabled) { drawHorizontalGrid = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setStartAtZero(boolean enabled) { startAtZero = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoom = enabled; }
    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
    /**
     * Stored but never read, so a two-finger pinch does not zoom here, unlike the library's chart,
     * which zooms on a pinch when scaling is enabled.
     */
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setOnChartGestureListener(OnChartGestureListener l) { gestureListener = l; }
    public XLabels getXLabels() { return xLabels; }
    public YLabels getYLabels() { return yLabels; }

    /** The smallest zoom: scaleX 4 shows a quarter of the x range at a time (pan to see the rest). */
    public void setScaleMinima(float scaleX, float scaleY) {
        // scaleY is ignored and only the horizontal minimum is kept, while the library applies the
        // minimum zoom to both axes.
        this.scaleX = Math.max(1f, scaleX);
    }

    /** Reveals the lines from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(durationMillis);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        a.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = data == null ? 0 : data.getXVals().size();
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.getYVals()) {
                    min = Math.min(min, e.getVal());
                    max = Math.max(max, e.getVal());
                    count = Math.max(count, e.getXIndex() + 1);
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
        if (count == 0 || min > max) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        if (startAtZero) min = Math.min(0f, min);
        float pad = (max - min) * 0.05f;
        if (pad == 0) pad = 1f;
        min -= pad;
        max += pad;

        float xText = xLabels.getTextSize() * dp, yText = yLabels.getTextSize() * dp;
        boolean xTop = xLabels.getPosition() == XLabels.XLabelPosition.TOP;
        float left = yText * 3.5f, right = getWidth() - 8 * dp;
        float top = 8 * dp + (xTop ? xText * 1.5f : 0);
        float bottom = getHeight() - yText * 2f - (xTop ? 0 : xText * 1.5f);
        float width = right - left, height = bottom - top;
        if (width <= 0 || height <= 0) return;
        float step = width / Math.max(1f, (count - 1) / scaleX);
        offsetX = Math.max(0f, Math.min(offsetX, (count - 1) * step - width));

        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        // y labels and horizontal grid
        paint.setTextSize(yText);
        paint.setTextAlign(Paint.Align.RIGHT);
        int yCount = Math.max(2, yLabels.getLabelCount());
        for (int i = 0; i < yCount; i++) {
            float v = min + (max - min) * i / (yCount - 1);
            float y = bottom - height * i / (yCount - 1);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(String.format("%.1f", v), left - 4 * dp, y + yText / 3, paint);
            if (drawHorizontalGrid) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(left, y, right, y, paint);
            }
        }
        // x labels and vertical grid
        paint.setTextSize(xText);
        paint.setTextAlign(Paint.Align.CENTER);
        float space = paint.measureText("a") * xLabels.getSpaceBetweenLabels();
        float lastRight = -Float.MAX_VALUE;
        for (int i = 0; i < data.getXVals().size(); i++) {
            String label = data.getXVals().get(i);
            float x = left + i * step - offsetX;
            if (label == null || label.isEmpty() || x < left - 1 || x > right + 1) continue;
            if (drawVerticalGrid) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, top, x, bottom, paint);
            }
            float lx = xLabels.isCenterXLabelText() ? x + step / 2 : x;
            float w = paint.measureText(label);
            if (lx - w / 2 < lastRight + space) continue;
            lastRight = lx + w / 2;
            paint.setColor(Color.DKGRAY);
            canvas.drawText(label, lx, xTop ? top - xText / 2 : bottom + xText * 1.2f, paint);
        }
        // lines, circles and values, clipped to the content area
        canvas.save();
        canvas.clipRect(left - 4 * dp, top - 4 * dp, right + 4 * dp, bottom + 4 * dp);
        float maxIndex = (count - 1) * phaseX;
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getYVals()) {
                if (e.getXIndex() > maxIndex) continue;
                float x = left + e.getXIndex() * step - offsetX;
                float y = bottom - (e.getVal() - min) / (max - min) * height;
                if (first) path.moveTo(x, y); else path.lineTo(x, y);
                first = false;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * dp);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            for (Entry e : set.getYVals()) {
                if (e.getXIndex() > maxIndex) continue;
                float x = left + e.getXIndex() * step - offsetX;
                float y = bottom - (e.getVal() - min) / (max - min) * height;
                if (set.getCircleSize() > 0) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, set.getCircleSize() * dp, paint);
                }
                if (drawYValues) {
                    paint.setColor(Color.DKGRAY);
                    canvas.drawText(String.format("%.1f", e.getVal()), x, y - 4 * dp, paint);
                }
            }
        }
        canvas.restore();
        // legend (bottom left) and description (bottom right)
        paint.setTextSize(yText * 0.8f);
        paint.setTextAlign(Paint.Align.LEFT);
        float lx = left, ly = getHeight() - yText * 0.6f;
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            canvas.drawRect(lx, ly - yText * 0.6f, lx + yText * 0.6f, ly, paint);
            paint.setColor(Color.DKGRAY);
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, lx + yText * 0.8f, ly, paint);
            lx += yText * 1.2f + paint.measureText(label);
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, right, ly, paint);
    }
}
