/*
 * Callback for a list row's cancel and pay buttons, each reported by row position.
 */
package com.peltator.goldenglass.interf;

/**
 * 聚合列表按钮点击事件
 */
public interface OnLiteratureOrderItemClickListener {
    void onCancelClick(int pos);
    void onPayClick(int pos);
}
