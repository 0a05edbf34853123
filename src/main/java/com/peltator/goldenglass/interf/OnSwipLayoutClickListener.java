/*
 * No-argument callback fired when the layout's content view is tapped.
 */
package com.peltator.goldenglass.interf;

public interface OnSwipLayoutClickListener {
    void OnContentViewClick();
}
