/*
 * Maps a chart X-axis position to a label by using it as an index into a fixed list of strings,
 * leaving positions outside the list blank.
 */
package com.peltator.goldenglass.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

// 自定义X轴文字显示
public class MyXAxisValueFormatter implements IAxisValueFormatter {

    private List<String> mXValues;

    public MyXAxisValueFormatter(List<String> xValues) {
        this.mXValues = xValues;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // "value" 代表X轴刻度
        // mXValues 是X轴对应的字符串
        int index = (int) value;
        // The cast truncates toward zero, so 2.7 reads label 2 and -0.5 reads label 0; only whole
        // indexes below zero or at or past size() give an empty label.
        if (index < 0 || index >= mXValues.size()) {
            return "";
        } else {
            return mXValues.get(index);
        }
    }
}
