/*
 * Supplies the library's pull-to-refresh list as the pulling view. The base class's listeners,
 * labels and getRefreshableView then all work on a ListView.
 */
package com.sm.kid.common.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView; getRefreshableView() is the ListView that takes the adapter.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> createPullView(Context context) {
        // Called from the base constructor; it uses only its argument.
        return new com.handmark.pulltorefresh.library.PullToRefreshListView(context);
    }
}
