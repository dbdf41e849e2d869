package com.sm.kid.mybaby.common.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid that lays out all its items, so a wrap_content RecyclerView takes the height of every row
 * (for a grid inside a scrolling page). The auto-measure of
 * GridLayoutManager (on since support 23.2) does the measuring.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
