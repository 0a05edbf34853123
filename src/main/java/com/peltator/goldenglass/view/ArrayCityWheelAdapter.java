/*
 * Feeds a list of City rows to the text wheel, one row per element, showing its getName value.
 */
package com.peltator.goldenglass.view;

import android.content.Context;

import com.peltator.goldenglass.model.City;

import java.util.List;

/**
 * 城市滚轮适配器，显示城市名。
 */
public class ArrayCityWheelAdapter<T> extends AbstractWheelTextAdapter {

    private List<City> items;

    public ArrayCityWheelAdapter(Context context, List<City> items) {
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
