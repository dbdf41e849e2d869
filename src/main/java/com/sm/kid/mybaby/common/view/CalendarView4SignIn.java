package com.sm.kid.mybaby.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;

/**
 * Month calendar of the sign-in screen, marking the signed-in days with a background.
 */
public class CalendarView4SignIn extends MyCalendarView {

    public CalendarView4SignIn(Context context) {
        super(context);
    }

    public CalendarView4SignIn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the swipe handling; null keeps the calendar on its month.
     */
    public void setGesture(GestureDetector gesture) {
        mGesture = gesture;
    }
}
