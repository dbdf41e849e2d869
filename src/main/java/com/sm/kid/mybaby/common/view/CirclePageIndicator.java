/*
 * Draws one dot per adapter page of the attached ViewPager and fills the dot of the current page.
 * The indicator registers itself as the pager's page-change listener. onPageSelected updates
 * mCurrentPage and redraws, and every page event is also forwarded to the optional listener.
 * setViewPager has to come before setCurrentItem, which writes through to the pager. Height comes
 * from the dot radius and stroke, and the dots are centred both ways in the view.
 */
package com.sm.kid.mybaby.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, the current page's dot filled. Page events of the pager are
 * passed on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    /**
     * Pager whose adapter count sets the number of dots; null until setViewPager is called.
     */
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius of 3 dp; neighbouring dot centres are three radii apart.
     */
    private final float mRadius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.GRAY);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setStrokeWidth(density);
        mPaintStroke.setColor(Color.GRAY);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Re-attaching the same pager would register this listener a second time, so that case
        // returns early.
        if (mViewPager == view) {
            return;
        }
        // Detaches from the previous pager so its page events no longer move these dots.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Zero with no pager or no adapter, which makes onDraw draw nothing.
     */
    private int pageCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Dot diameter plus one stroke width on each side, plus vertical padding; at density 2
        // that is 12 + 4 = 16 px before padding. An EXACTLY height from the parent replaces it.
        int height = (int) (mRadius * 2 + mPaintStroke.getStrokeWidth() * 2) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float gap = mRadius * 3;
        // Centres the row of dots: with 3 pages, radius 6 and width 100, the gap is 18 and the
        // outer centres span 36 px, so the first centre is at (100 - 36) / 2 = 32.
        float startX = (getWidth() - gap * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = startX + gap * i;
            canvas.drawCircle(cx, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintStroke);
        }
    }
}
