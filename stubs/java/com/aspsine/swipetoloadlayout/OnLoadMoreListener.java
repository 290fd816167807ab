// Stand-in for SwipeToLoadLayout (com.aspsine:swipetoloadlayout, not on Maven Central): called when a pull-up load-more starts.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
