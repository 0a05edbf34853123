/*
 * Feeds a list of Districts rows to the text wheel, one row per element, showing its getName
 * value.
 */
package com.peltator.goldenglass.view;

import android.content.Context;

import com.peltator.goldenglass.model.Districts;

import java.util.List;

/**
 * 区县滚轮适配器，显示区县名。
 */
public class ArrayDistrictWheelAdapter<T> extends AbstractWheelTextAdapter {

    private List<Districts> items;

    public ArrayDistrictWheelAdapter(Context context, List<Districts> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Called by the base getItem only after its range check, so index is inside the list here.
        return items.get(index).getName();
    }
}
