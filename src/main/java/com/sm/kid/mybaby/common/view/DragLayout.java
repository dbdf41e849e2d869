package com.sm.kid.mybaby.common.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Side drawer of the main screen. The first child is the menu, the second the main content. The
 * content slides right to uncover the menu, by a swipe or by open()/close().
 */
public class DragLayout extends FrameLayout {

    public enum Status {
        Drag, Open, Close
    }

    /**
     * Share of the width the content moves when the drawer is open.
     */
    private static final float RANGE_RATE = 0.6f;

    private ViewDragHelper mDragHelper;
    private int mRange;
    private int mMainLeft;
    private Status mStatus = Status.Close;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mainView() || child == menuView();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return mRange;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // A drag on the menu is handed to the content in onViewPositionChanged, which puts the
            // menu back in place.
            if (child == menuView()) {
                return left;
            }
            return clampLeft(left);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (changedView == menuView()) {
                View main = mainView();
                changedView.layout(0, changedView.getTop(), changedView.getWidth(), changedView.getBottom());
                setMainLeft(clampLeft(mMainLeft + dx));
                main.layout(mMainLeft, main.getTop(), mMainLeft + main.getWidth(), main.getBottom());
            } else {
                setMainLeft(left);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (xvel > 0) {
                open();
            } else if (xvel < 0) {
                close();
            } else if (mMainLeft > mRange * 0.3f) {
                open();
            } else {
                close();
            }
        }
    }

    private int clampLeft(int left) {
        return Math.max(0, Math.min(left, mRange));
    }

    private void setMainLeft(int left) {
        mMainLeft = left;
        if (left <= 0) {
            mStatus = Status.Close;
        } else if (left >= mRange) {
            mStatus = Status.Open;
        } else {
            mStatus = Status.Drag;
        }
        // The closed drawer's menu is hidden, so nothing of it shows through the content.
        View menu = menuView();
        if (menu != null) {
            menu.setVisibility(mStatus == Status.Close ? INVISIBLE : VISIBLE);
        }
    }

    private View menuView() {
        return getChildAt(0);
    }

    private View mainView() {
        return getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRange = (int) (w * RANGE_RATE);
        setMainLeft(mStatus == Status.Open ? mRange : clampLeft(mMainLeft));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setMainLeft(mMainLeft);
        // A relayout keeps the content where the drag left it.
        View main = mainView();
        if (main != null) {
            main.layout(mMainLeft, main.getTop(), mMainLeft + main.getMeasuredWidth(), main.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Slides the content right until the menu shows.
     */
    public void open() {
        View main = mainView();
        if (main != null && mDragHelper.smoothSlideViewTo(main, mRange, main.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Slides the content back over the menu.
     */
    public void close() {
        View main = mainView();
        if (main != null && mDragHelper.smoothSlideViewTo(main, 0, main.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public Status getStatus() {
        return mStatus;
    }
}
