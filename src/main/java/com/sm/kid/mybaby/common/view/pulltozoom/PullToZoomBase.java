package com.sm.kid.mybaby.common.view.pulltozoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Wraps a scrolling view (the root view) whose header grows while the user pulls down at the top.
 * Letting go after a long enough pull asks the listener to refresh; the header then shrinks back.
 * The first child given in the layout XML, if any, becomes the header.
 */
public abstract class PullToZoomBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onPullDownRefresh();

        void onPullUpLoadMore();
    }

    /** The header grows by half the finger's way. */
    private static final float FRICTION = 2.0f;

    protected T mRootView;
    protected OnRefreshListener mOnRefreshListener;

    private final int mTouchSlop;
    private final int mRefreshDistance;
    private float mInitialY, mLastY, mInitialX;
    private boolean mIsBeingDragged;
    private int mPullValue;

    public PullToZoomBase(Context context) {
        this(context, null);
    }

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
        mRootView = createRootView(context, attrs);
        addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mRootView) {
                removeView(child);
                setHeaderView(child);
                break;
            }
        }
    }

    public T getPullRootView() {
        return mRootView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Touches are watched on the root view, where they land.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        mRootView.setOnTouchListener(l);
    }

    protected abstract T createRootView(Context context, AttributeSet attrs);

    protected abstract void setHeaderView(View headerView);

    /** True when the root view is scrolled to its very top. */
    protected abstract boolean isReadyForPullStart();

    /** Grows the header by the given number of pixels. */
    protected abstract void pullHeaderToZoom(int pullValue);

    /** Animates the header back to its own height. */
    protected abstract void resetZoom();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = mLastY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isReadyForPullStart()) {
                    float dy = ev.getY() - mInitialY;
                    float dx = ev.getX() - mInitialX;
                    if (dy > mTouchSlop && dy > Math.abs(dx)) {
                        mLastY = ev.getY();
                        mIsBeingDragged = true;
                    }
                }
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return isReadyForPullStart();
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastY = event.getY();
                    mPullValue = Math.round(Math.max(mLastY - mInitialY, 0) / FRICTION);
                    pullHeaderToZoom(mPullValue);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mPullValue >= mRefreshDistance && mOnRefreshListener != null) {
                        mOnRefreshListener.onPullDownRefresh();
                    }
                    mPullValue = 0;
                    resetZoom();
                    return true;
                }
                break;
        }
        return false;
    }
}
