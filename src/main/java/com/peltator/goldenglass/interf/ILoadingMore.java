package com.peltator.goldenglass.interf;

/**
 * 加载更多的接口
 */
public interface ILoadingMore {

    /**
     * 加载更多的动作
     */
    void onLoad();
}
