/*
 * Feeds a list of BaseIdName rows to the text wheel, one row per element, showing its getName
 * value.
 */
package com.peltator.goldenglass.view;

import android.content.Context;

import com.peltator.goldenglass.model.BaseIdName;

import java.util.List;

/**
 * 编辑选项(BaseIdName)滚轮适配器，显示名称。
 */
public class ArrayEditWheelAdapter<T> extends AbstractWheelTextAdapter {

    private List<BaseIdName> items;

    public ArrayEditWheelAdapter(Context context, List<BaseIdName> items) {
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
