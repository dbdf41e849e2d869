// Stand-in for com.aspsine.swipetoloadlayout.OnLoadMoreListener: told when loading more starts.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
