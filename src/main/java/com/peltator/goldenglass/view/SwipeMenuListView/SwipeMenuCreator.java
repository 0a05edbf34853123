/*
 * Single-method callback that receives a SwipeMenu through create.
 */
package com.peltator.goldenglass.view.SwipeMenuListView;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
