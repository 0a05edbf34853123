/*
 * No-argument callback fired when the toast itself is tapped.
 */
package com.peltator.goldenglass.interf;

public interface OnToastClickListener {
    void OnToastClick();
}
