/*
 * Callback that reports the position of the item that was tapped.
 */
package com.peltator.goldenglass.interf;

public interface OnItemSelectListener {
    void onPageItemClick(int pos);
}
