/*
 * Feeds a list of dictionary Item rows to the text wheel, one row per element, showing its getName
 * value.
 */
package com.peltator.goldenglass.view;

import android.content.Context;

import com.peltator.goldenglass.model.dict.Item;

import java.util.List;

/**
 * 字典条目(Item)滚轮适配器，显示条目名称。
 */
public class ArrayTNMWheelAdapter<T> extends AbstractWheelTextAdapter {

    private List<Item> items;

    public ArrayTNMWheelAdapter(Context context, List<Item> items) {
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
