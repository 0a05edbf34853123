package com.handmark.pulltorefresh.library.interf;

/**
 * Callback for each scroll; isTop tells whether the view is at the top.
 */
public interface MyOnScrollListener {
    void onScroll(boolean isTop);
}
