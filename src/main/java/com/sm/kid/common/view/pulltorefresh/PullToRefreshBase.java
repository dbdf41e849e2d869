package com.sm.kid.common.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

/**
 * Pull-to-refresh container around a refreshable view. The pulling, the loading header and
 * footer and the scroll back come from the pull-to-refresh library's view, which this wraps;
 * this class gives the app's simpler listeners and Chinese labels.
 *
 * OnRefreshListener: pulling down from the top calls onRefresh().
 * OnRefreshListener2: pulling down from the top calls onPullDownToRefresh(), pulling up at the
 * end calls onPullUpToRefresh().
 * The caller ends the refreshing state with onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnRefreshListener2 {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private final com.handmark.pulltorefresh.library.PullToRefreshBase<T> mPullView;
    private boolean mStyled = false;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullView = createPullView(context);
        addView(mPullView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The library view that does the pulling; called once from the constructor. */
    protected abstract com.handmark.pulltorefresh.library.PullToRefreshBase<T> createPullView(Context context);

    /** The wrapped content view (for a list: the ListView that takes the adapter). */
    public T getRefreshableView() {
        return mPullView.getRefreshableView();
    }

    /** Sets the app's Chinese pull, release and refreshing labels. */
    public void initStyle() {
        mStyled = true;
        applyLabels();
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        mPullView.setMode(Mode.PULL_FROM_START);
        applyLabels();
        mPullView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<T>() {
            @Override
            public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<T> refreshView) {
                listener.onRefresh();
            }
        });
    }

    public void setOnRefreshListener(final OnRefreshListener2 listener) {
        mPullView.setMode(Mode.BOTH);
        applyLabels();
        mPullView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<T>() {
            @Override
            public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<T> refreshView) {
                listener.onPullDownToRefresh();
            }

            @Override
            public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<T> refreshView) {
                listener.onPullUpToRefresh();
            }
        });
    }

    /** Ends the refreshing state and hides the loading header or footer. */
    public void onRefreshComplete() {
        mPullView.onRefreshComplete();
    }

    // The library's label proxy only reaches the header/footer of the current mode, so labels
    // are set again whenever the mode changes.
    private void applyLabels() {
        if (!mStyled) {
            return;
        }
        ILoadingLayout start = mPullView.getLoadingLayoutProxy(true, false);
        start.setPullLabel("下拉刷新");
        start.setReleaseLabel("松开立即刷新");
        start.setRefreshingLabel("正在刷新...");
        ILoadingLayout end = mPullView.getLoadingLayoutProxy(false, true);
        end.setPullLabel("上拉加载更多");
        end.setReleaseLabel("松开加载更多");
        end.setRefreshingLabel("正在加载...");
    }
}
