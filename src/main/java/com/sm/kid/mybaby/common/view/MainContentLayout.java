/*
 * Content pane that blocks its children while the paired DragLayout is open or being dragged. In
 * that state it intercepts and consumes every touch, and on finger lift it asks the drawer to
 * close. Without setDragLayout it behaves as a plain RelativeLayout.
 */
package com.sm.kid.mybaby.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Main content inside a DragLayout. While the drawer is not closed, its children get no touches,
 * and a tap on it closes the drawer.
 */
public class MainContentLayout extends RelativeLayout {

    private DragLayout mDragLayout;

    public MainContentLayout(Context context) {
        super(context);
    }

    public MainContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainContentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDragLayout(DragLayout dragLayout) {
        mDragLayout = dragLayout;
    }

    private boolean isDrawerShown() {
        // Drag counts as shown too, so a half-open drawer also blocks the children.
        return mDragLayout != null && mDragLayout.getStatus() != DragLayout.Status.Close;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isDrawerShown()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isDrawerShown()) {
            // Only the lift closes the drawer, so one tap leads to one close call.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mDragLayout.close();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
