/*
 * Feeds a list of AddressRegionModel rows to the text wheel, one row per element, showing its
 * getName value.
 */
package com.peltator.goldenglass.view;

import android.content.Context;

import com.peltator.goldenglass.model.AddressRegionModel;

import java.util.List;

/**
 * 省份滚轮适配器，显示省名。
 */
public class ArrayAddressWheelAdapter<T> extends AbstractWheelTextAdapter {

    private List<AddressRegionModel> items;

    public ArrayAddressWheelAdapter(Context context, List<AddressRegionModel> items) {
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
