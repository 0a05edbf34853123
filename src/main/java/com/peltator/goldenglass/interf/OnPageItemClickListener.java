/*
 * Callback that reports the position of a tapped page item.
 */
package com.peltator.goldenglass.interf;

public interface OnPageItemClickListener {
    void onPageItemClick(int pos);
}
