/*
 * Callback that passes the order id of the list item being cancelled.
 */
package com.peltator.goldenglass.interf;

public interface OnItemCancelListener {
    void onCancel(String orderId);
}
