/*
 * Callback for a cart action on a list row, passing the row position and its ImageView.
 */
package com.peltator.goldenglass.interf;

import android.widget.ImageView;

public interface OnGeneItemCartClickListener {
    void OnGeneItemCartClick(int pos, ImageView img);
}
