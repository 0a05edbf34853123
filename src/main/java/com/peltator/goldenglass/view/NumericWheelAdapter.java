/*
 * Maps wheel index i to the integer minValue + i, formatted if a format is set and followed by the
 * label if one is set.
 */
package com.peltator.goldenglass.view;

import android.content.Context;

/**
 * 数字滚轮适配器：显示 minValue 到 maxValue 的整数，可按格式(如 "%02d")格式化并加上单位(如 "年")。
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private int minValue;
    private int maxValue;
    private String format;
    private String label;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /**
     * 条目后面显示的单位
     */
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getItemsCount() {
        // Both ends count: 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        int value = minValue + index;
        // Example: format "%02d", minValue 1 and index 3 give "04", and a label "月" makes "04月".
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        return label != null ? text + label : text;
    }
}
