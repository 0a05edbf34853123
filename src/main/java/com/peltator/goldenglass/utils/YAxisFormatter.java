/*
 * Formats each chart value label with the shared ChartDataUtils.df pattern, ignoring the entry,
 * data set index and viewport it is given.
 */
package com.peltator.goldenglass.utils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

// 自定义图表数值文字显示：最多三位小数，去掉末尾的0，如12.50显示“12.5”
public class YAxisFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return ChartDataUtils.df.format(value);
    }
}
