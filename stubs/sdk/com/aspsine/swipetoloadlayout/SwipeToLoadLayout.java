// Stand-in for com.aspsine.swipetoloadlayout.SwipeToLoadLayout: pull down at the top to refresh, pull up at the end to load more.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps the child with id swipe_target; optional children swipe_refresh_header and
 * swipe_load_more_footer are shown (top / bottom) only while refreshing / loading more.
 */
public class SwipeToLoadLayout extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int triggerDistance;
    private View target, header, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true, loadMoreEnabled = true;
    private boolean refreshing, loadingMore;
    private float downY;
    private int dragging; // 1 = pulling down, -1 = pulling up, 0 = none

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = findViewById(id("swipe_target"));
        header = findViewById(id("swipe_refresh_header"));
        footer = findViewById(id("swipe_load_more_footer"));
        place(header, Gravity.TOP);
        place(footer, Gravity.BOTTOM);
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    private void place(View v, int gravity) {
        if (v != null && v.getLayoutParams() instanceof LayoutParams) {
            ((LayoutParams) v.getLayoutParams()).gravity = gravity;
            v.setVisibility(GONE);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** true starts a refresh (the listener is called on the main looper); false ends it. */
    public void setRefreshing(boolean refresh) {
        if (refresh) {
            if (!refreshEnabled || refreshing || loadingMore) return;
            refreshing = true;
            // Only makes the header visible; the library instead animates the header and content
            // down into the refreshing position before the listener runs.
            show(header, true);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (refreshing && refreshListener != null) refreshListener.onRefresh();
                }
            });
        } else {
            refreshing = false;
            show(header, false);
        }
    }

    /** true starts loading more (the listener is called on the main looper); false ends it. */
    public void setLoadingMore(boolean load) {
        if (load) {
            if (!loadMoreEnabled || loadingMore || refreshing) return;
            loadingMore = true;
            show(footer, true);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (loadingMore && loadMoreListener != null) loadMoreListener.onLoadMore();
                }
            });
        } else {
            loadingMore = false;
            show(footer, false);
        }
    }

    private void show(View v, boolean visible) {
        if (v != null) v.setVisibility(visible ? VISIBLE : GONE);
    }

    private boolean atTop() {
        return target == null || !target.canScrollVertically(-1);
    }

    private boolean atEnd() {
        return target == null || !target.canScrollVertically(1);
    }

    /** Notes a drag past the touch slop: down at the top, or up at the end. */
    private void detect(MotionEvent ev) {
        if (dragging != 0 || refreshing || loadingMore) return;
        float dy = ev.getY() - downY;
        if (dy > touchSlop && refreshEnabled && atTop()) dragging = 1;
        else if (dy < -touchSlop && loadMoreEnabled && atEnd()) dragging = -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            detect(ev);
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                detect(ev);
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                // The header and content stay still during the drag here, while the library moves
                // them with the finger as it is pulled.
                if (dragging == 1 && dy >= triggerDistance) setRefreshing(true);
                else if (dragging == -1 && -dy >= triggerDistance) setLoadingMore(true);
                dragging = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                break;
        }
        return true;
    }
}
