/*
 * Callback pair fired when scrolling reaches the bottom or the top edge.
 */
package com.peltator.goldenglass.interf;

// 当滑动顶部和底部时的监听事件接口
public interface ISmartScrollChangedListener {
    void onScrolledToBottom();

    void onScrolledToTop();
}
