/*
 * Callback that receives the address name when a dialog's confirm button is pressed.
 */
package com.peltator.goldenglass.interf;

public interface OnDialogConfirmClickListener {
    void onConfirmButtonClick(String addressName);
}
