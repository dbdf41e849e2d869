/*
 * Draws one month as a 7-by-7 grid, a weekday row over six week rows, with each cell keyed by its
 * "yyyy-MM-dd" date. Per-day backgrounds (drawable ids) and coloured dots live in two maps keyed
 * by the normalised date. Data for any month can be added at once, and onDraw looks up only the
 * shown days. A GestureDetector turns a tap into a cell click and a fast, mostly horizontal fling
 * into a month change, which notifies the date listener; initCalendar changes the month without
 * notifying. Subclasses may replace or clear mGesture.
 */
package com.sm.kid.mybaby.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Month calendar: a row of weekday names (Sunday first) over six weeks of seven days. Days of the
 * neighbouring months fill the first and last weeks. Days are named "yyyy-MM-dd"; dates handed in
 * are read as year, month, day in that order with any separators. Months are 1-12. A horizontal
 * swipe turns the month.
 */
public class MyCalendarView extends View {

    public interface OnCalendarClickListener {
        void onCalendarClick(int row, int col, String dateFormat);
    }

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    /**
     * Sunday to Saturday, matching getCellDate, where column 0 is Sunday.
     */
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Any run of digits; normalizeDate takes the first three runs.
     */
    private static final Pattern NUMBER = Pattern.compile("\\d+");
    private static final int DEFAULT_MARK_COLOR = Color.rgb(0x9e, 0x9e, 0x9e);

    private int mYear;
    private int mMonth;

    /**
     * Normalised date mapped to the drawable resource drawn behind that day's number.
     */
    private final Map<String, Integer> mBgData = new HashMap<String, Integer>();
    /**
     * Normalised date mapped to the colour of the dot under that day.
     */
    private final Map<String, Integer> mMarks = new HashMap<String, Integer>();

    private OnCalendarClickListener mClickListener;
    private OnCalendarDateChangedListener mDateChangedListener;
    /**
     * Protected so a subclass can swap it; null makes onTouchEvent treat each finger lift as a
     * tap.
     */
    protected GestureDetector mGesture;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyCalendarView(Context context) {
        this(context, null);
    }

    public MyCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        // Calendar counts months from 0, while this view counts them from 1.
        mMonth = today.get(Calendar.MONTH) + 1;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performCellClick(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 is checked because the platform may pass null. A fling counts only when it is
                // faster horizontally than vertically and has travelled more than one cell width.
                if (e1 != null && Math.abs(velocityX) > Math.abs(velocityY)
                        && Math.abs(e2.getX() - e1.getX()) > getWidth() / 7f) {
                    // A swipe to the left (negative velocity) shows the next month; a swipe to the
                    // right shows the previous one.
                    if (velocityX < 0) {
                        nextMonth();
                    } else {
                        lastMonth();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    // ---------- date math ----------

    /**
     * Date of a grid cell of the given month: {year, month 1-12, day}. Row 0 holds the 1st.
     */
    public static int[] getCellDate(int year, int month, int row, int col) {
        Calendar cal = new GregorianCalendar(year, month - 1, 1);
        // Column of the 1st: DAY_OF_WEEK is 1 for Sunday, so a month starting on a Wednesday gives
        // 3.
        int firstCol = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // Offset from the 1st; Calendar.add rolls over into the neighbouring months. March 2017
        // starts on a Wednesday (firstCol 3), so row 0 col 0 is offset -3, 26 February, and row 5
        // col 6 is offset 38, 8 April.
        cal.add(Calendar.DAY_OF_MONTH, row * 7 + col - firstCol);
        return new int[]{cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)};
    }

    public static String formatDate(int year, int month, int day) {
        // Zero-padded so it matches the keys made by normalizeDate, for example "2017-03-05".
        return String.format("%04d-%02d-%02d", year, month, day);
    }

    /**
     * "2017-3-5", "2017-03-05" and "2017年3月5日" all give "2017-03-05"; null if not a date.
     */
    public static String normalizeDate(String date) {
        if (date == null) {
            return null;
        }
        Matcher m = NUMBER.matcher(date);
        int[] parts = new int[3];
        // Only the first three digit runs count, so later numbers such as a time are ignored, and
        // fewer than three runs give null.
        for (int i = 0; i < 3; i++) {
            if (!m.find()) {
                return null;
            }
            parts[i] = Integer.parseInt(m.group());
        }
        return formatDate(parts[0], parts[1], parts[2]);
    }

    // ---------- month ----------

    public void initCalendar(int year, int month) {
        // Unlike changeMonth, this does not call the date-changed listener.
        mYear = year;
        mMonth = month;
        invalidate();
    }

    /**
     * Draws the month again with the current data.
     */
    public void setCalendarDate() {
        invalidate();
    }

    public int getCalendarYear() {
        return mYear;
    }

    public int getCalendarMonth() {
        return mMonth;
    }

    public void lastMonth() {
        changeMonth(-1);
    }

    public void nextMonth() {
        changeMonth(1);
    }

    private void changeMonth(int step) {
        // Counting months from year 0 makes the year carry plain division: December 2017 plus one
        // is 2017*12 + 11 + 1 = 24216, which gives year 2018, month 1.
        int index = mYear * 12 + (mMonth - 1) + step;
        mYear = index / 12;
        mMonth = index % 12 + 1;
        invalidate();
        if (mDateChangedListener != null) {
            mDateChangedListener.onCalendarDateChanged(mYear, mMonth);
        }
    }

    // ---------- day data ----------

    /**
     * Puts a small dot under each of the days; color 0 uses the default grey.
     */
    public void addMarks(List<String> dates, int color) {
        for (String d : dates) {
            String key = normalizeDate(d);
            if (key != null) {
                // A date given again overwrites its colour, and dates that cannot be parsed are
                // skipped.
                mMarks.put(key, color == 0 ? DEFAULT_MARK_COLOR : color);
            }
        }
        invalidate();
    }

    public void removeAllMarksData() {
        mMarks.clear();
        invalidate();
    }

    public void setCalendarDayBgColorData(String date, int drawableRes) {
        String key = normalizeDate(date);
        // Dates that cannot be parsed are skipped, but the view redraws anyway.
        if (key != null) {
            mBgData.put(key, drawableRes);
        }
        invalidate();
    }

    public void setCalendarDaysBgColorData(List<String> dates, int drawableRes) {
        for (String d : dates) {
            setCalendarDayBgColorData(d, drawableRes);
        }
    }

    public void removeAllBgColorData() {
        mBgData.clear();
        invalidate();
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        mClickListener = listener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        mDateChangedListener = listener;
    }

    // ---------- drawing and touch ----------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only an EXACTLY height is kept; any other mode, AT_MOST included, falls back to the
        // width.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Square cells: the weekday row plus six weeks.
            height = width;
        }
        setMeasuredDimension(width, height);
    }

    private float rowHeight() {
        // Seven rows share the height: the weekday row, then six weeks.
        return getHeight() / 7f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellW = getWidth() / 7f;
        float rowH = rowHeight();
        // Text is 38% of the smaller cell side, so it fits both square and stretched cells.
        mTextPaint.setTextSize(Math.min(cellW, rowH) * 0.38f);
        // ascent is negative, so subtracting this half-sum moves the baseline down and centres the
        // glyphs on the given y.
        float textOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2;

        mTextPaint.setColor(Color.GRAY);
        for (int col = 0; col < 7; col++) {
            canvas.drawText(WEEK_NAMES[col], cellW * col + cellW / 2, rowH / 2 - textOffset, mTextPaint);
        }

        // Background and dot are sized from a square of 80% of the smaller cell side.
        float side = Math.min(cellW, rowH) * 0.8f;
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                int[] date = getCellDate(mYear, mMonth, row, col);
                String key = formatDate(date[0], date[1], date[2]);
                float cx = cellW * col + cellW / 2;
                // Week row 0 sits below the weekday row, hence row + 1.
                float cy = rowH * (row + 1) + rowH / 2;

                Integer bg = mBgData.get(key);
                if (bg != null) {
                    Drawable d = getResources().getDrawable(bg);
                    d.setBounds((int) (cx - side / 2), (int) (cy - side / 2), (int) (cx + side / 2), (int) (cy + side / 2));
                    d.draw(canvas);
                }

                // Days of neighbouring months stay light grey even when they have a background; a
                // day of this month with a background gets white text on it.
                if (date[1] != mMonth) {
                    mTextPaint.setColor(Color.LTGRAY);
                } else if (bg != null) {
                    mTextPaint.setColor(Color.WHITE);
                } else {
                    mTextPaint.setColor(Color.DKGRAY);
                }
                canvas.drawText(String.valueOf(date[2]), cx, cy - textOffset, mTextPaint);

                Integer mark = mMarks.get(key);
                if (mark != null) {
                    mMarkPaint.setColor(mark);
                    // The dot sits below the number, with a radius of 5% of the square's side.
                    canvas.drawCircle(cx, cy + side * 0.35f, side * 0.05f, mMarkPaint);
                }
            }
        }
    }

    /**
     * With no gesture detector (see CalendarView4SignIn) a lifted finger is taken as a tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGesture != null) {
            mGesture.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            performCellClick(event.getX(), event.getY());
        }
        // The touch is always consumed, so the later events of the same gesture keep arriving.
        return true;
    }

    private void performCellClick(float x, float y) {
        float rowH = rowHeight();
        // Taps on the weekday row, taps before layout and taps with no listener do nothing.
        if (y < rowH || mClickListener == null || getWidth() == 0) {
            return;
        }
        // Clamped so a touch at the very bottom or right edge still maps to the last row or
        // column.
        int row = Math.min(5, (int) ((y - rowH) / rowH));
        int col = Math.min(6, (int) (x / (getWidth() / 7f)));
        int[] date = getCellDate(mYear, mMonth, row, col);
        // Cells of neighbouring months report their own date, not one in the shown month.
        mClickListener.onCalendarClick(row, col, formatDate(date[0], date[1], date[2]));
    }
}
