/*
 * Fields hold a grid item's image, its name and its selection-state views.
 */
package com.peltator.goldenglass.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    // 单选
    public ImageView gridview_item_image;
    public TextView gridview_item_name;

    // 多选
    public ImageView gridview_item_select_state;

}
