/*
 * Wraps a ListView so that pulling down at its top stretches a header and releasing animates it
 * back, and so that a scroll stopping at the end asks mOnRefreshListener for another page. The
 * pull hooks isReadyForPullStart, pullHeaderToZoom and resetZoom share mHeaderHeight, which the
 * first pull step sets and the end of the reset animation clears. Load-more works the same way:
 * onScrollStateChanged sets mLoadingMore and shows the footer, and onLoadMoreComplete or
 * setmPullUpLoadMore(false) clears it, so only one request is open at a time.
 */
package com.sm.kid.mybaby.common.view.pulltozoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * List with a zooming header (pull down at the top to refresh) and a "loading" footer: when the
 * user scrolls to the end, the listener is asked for more until onLoadMoreComplete.
 */
public class PullToZoomListViewEx extends PullToZoomBase<ListView> implements AbsListView.OnScrollListener {

    private FrameLayout mHeaderContainer;
    private View mHeaderView;
    /**
     * The layout height the header came with, or WRAP_CONTENT when it had none; it is restored at
     * the end of each reset so the header sizes itself again.
     */
    private int mHeaderOrigLpHeight;
    /** Height of the header before the current pull; 0 while no pull is going on. */
    private int mHeaderHeight;
    /**
     * Kept so a new pull can cancel a reset that is still running.
     */
    private ValueAnimator mResetAnimator;

    private TextView mFooterText;
    /**
     * Stays true until setmPullUpLoadMore(false) and gates every load-more request.
     */
    private boolean mPullUpLoadMore = true;
    /**
     * Set while a page request is open, so repeated idle events at the end do not ask twice.
     */
    private boolean mLoadingMore;

    public PullToZoomListViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text sits in a frame so that hiding it leaves an empty footer row.
        FrameLayout footer = new FrameLayout(context);
        mFooterText = new TextView(context);
        mFooterText.setText("正在加载...");
        mFooterText.setGravity(Gravity.CENTER);
        // 12 dp in pixels; for example, density 2.0 gives 24 px on each side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mFooterText.setPadding(pad, pad, pad, pad);
        mFooterText.setVisibility(GONE);
        footer.addView(mFooterText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added as a non-selectable row, so tapping it gives no item click; the row stays in the
        // list for good and only its text is shown or hidden.
        mRootView.addFooterView(footer, null, false);
        // The list reports its scroll states here, and that is where load-more is decided.
        mRootView.setOnScrollListener(this);
    }

    @Override
    protected ListView createRootView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected void setHeaderView(View headerView) {
        mHeaderView = headerView;
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        mHeaderOrigLpHeight = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        mHeaderContainer = new FrameLayout(getContext());
        // The list holds the container, while pulls resize the header's own params inside it;
        // those params are set here, so getLayoutParams in setHeaderHeight is never null.
        mHeaderContainer.addView(headerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mHeaderOrigLpHeight));
        mRootView.addHeaderView(mHeaderContainer, null, false);
    }

    public void setAdapter(ListAdapter adapter) {
        mRootView.setAdapter(adapter);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Ready only when the first row is in view and its top is not above the list padding, so
        // the list sits at its very top; an empty list with no child also counts as ready.
        if (mRootView.getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = mRootView.getChildAt(0);
        return first == null || first.getTop() >= mRootView.getPaddingTop();
    }

    @Override
    protected void pullHeaderToZoom(int pullValue) {
        // Without a header the pull still refreshes, nothing grows.
        if (mHeaderView == null) {
            return;
        }
        // A new pull stops any reset still running; mHeaderHeight is then still set, so the pull
        // keeps its original base height.
        if (mResetAnimator != null) {
            mResetAnimator.cancel();
        }
        // The first step of a pull records the base height, and pullValue is added to that base
        // rather than to the current height; for example, a 300 px header pulled by 50 becomes
        // 350, and then pulled by 80 becomes 380.
        if (mHeaderHeight == 0) {
            mHeaderHeight = mHeaderContainer.getHeight();
        }
        setHeaderHeight(mHeaderHeight + pullValue);
    }

    private void setHeaderHeight(int height) {
        mHeaderView.getLayoutParams().height = height;
        mHeaderView.requestLayout();
    }

    @Override
    protected void resetZoom() {
        // There is nothing to undo when there is no header or no pull has started.
        if (mHeaderView == null || mHeaderHeight == 0) {
            return;
        }
        // Animates from the stretched height back to the base over 200 ms, for example from 380 to
        // 300.
        mResetAnimator = ValueAnimator.ofInt(mHeaderView.getHeight(), mHeaderHeight);
        mResetAnimator.setDuration(200);
        mResetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // The last frame carries exactly the end value, so this branch runs once, at the
                // end, and closes the pull.
                if (value == mHeaderHeight) {
                    // Back to the header's own size, so later content changes resize it again.
                    mHeaderView.getLayoutParams().height = mHeaderOrigLpHeight;
                    mHeaderView.requestLayout();
                    mHeaderHeight = 0;
                } else {
                    setHeaderHeight(value);
                }
            }
        });
        mResetAnimator.start();
    }

    /**
     * Scrolls the list to its first row.
     */
    public void smoothScrollToTop() {
        mRootView.smoothScrollToPosition(0);
    }

    /**
     * Called by the owner when the page has arrived; it re-arms the next request.
     */
    public void onLoadMoreComplete() {
        mLoadingMore = false;
        mFooterText.setVisibility(GONE);
    }

    /**
     * false after the last page: scrolling to the end asks for nothing more.
     */
    public void setmPullUpLoadMore(boolean pullUpLoadMore) {
        // Turning paging off also ends any open request and hides the footer.
        mPullUpLoadMore = pullUpLoadMore;
        if (!pullUpLoadMore) {
            onLoadMoreComplete();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling has stopped, paging is on, no request is open, a listener
        // exists and the last row, the footer, is visible; getCount includes the header and footer
        // rows.
        if (scrollState == SCROLL_STATE_IDLE && mPullUpLoadMore && !mLoadingMore
                && mOnRefreshListener != null
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            mLoadingMore = true;
            mFooterText.setVisibility(VISIBLE);
            mOnRefreshListener.onPullUpLoadMore();
        }
    }

    /**
     * Nothing happens during scrolling; load-more is checked only in the idle state.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
