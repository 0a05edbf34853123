package com.handmark.pulltorefresh.library.interf;

/**
 * Callback for scroll state; scrolling tells whether a scroll is in progress.
 */
public interface MyOnScrollListener {
    void onScroll(boolean scrolling);
}
