/*
 * Builds the marker text for a selected bar from every bar data set at the same group index: an
 * optional x label, then one line per data set with its label and value. The group index is the
 * selected entry's position in its highlighted data set, or the entry's x index when it is not
 * found there. Values show up to three decimals, with thousands separators if chosen, and the
 * offsets place the marker centered above the point.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.peltator.goldenglass.activities.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 柱状图的标记：选中一根柱子时显示这一组(同一 x 位置)每个数据集的值，如
 * "一月数据：\nA:12\nB:3.5"。x 标签取自 xValues，没有时取图表数据的 x 值。
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;
    private BarData barData;
    private List<String> xValues;
    /** true 时数值带千位分隔符 */
    private boolean isUseFormt1 = false;
    /**
     * Example: 1234.5678 becomes 1234.568.
     */
    private DecimalFormat df = new DecimalFormat("#.###");
    /**
     * Example: 1234567.5 becomes 1,234,567.5.
     */
    private DecimalFormat df1 = new DecimalFormat("###,###.###");

    public MyMarkerView(Context context, int layoutResource, BarData barData) {
        this(context, layoutResource, barData, null);
    }

    public MyMarkerView(Context context, int layoutResource, BarData barData, List<String> xValues) {
        super(context, layoutResource);
        this.barData = barData;
        this.xValues = xValues;
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    /**
     * 数值是否用千位分隔格式(如 1,234,567.5)
     */
    public void setIsUseFormt1(boolean isUseFormt1) {
        this.isUseFormt1 = isUseFormt1;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // With no text view in the layout or no entry, the previous text stays.
        if (tvContent == null || e == null) {
            return;
        }
        List<IBarDataSet> dataSets = barData == null ? null : barData.getDataSets();
        if (dataSets == null || dataSets.isEmpty()) {
            tvContent.setText(format(e.getY()));
            return;
        }
        // 选中的柱子在它所在数据集里的序号，即第几组
        int index = e.getXIndex();
        // Matched by identity: the index of this exact entry object in the highlighted set
        // replaces the x index when it is found.
        IBarDataSet selectedSet = highlight == null ? null : barData.getDataSetByIndex(highlight.getDataSetIndex());
        if (selectedSet != null) {
            for (int i = 0; i < selectedSet.getEntryCount(); i++) {
                if (selectedSet.getEntryForIndex(i) == e) {
                    index = i;
                    break;
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        String xLabel = getXLabel(index);
        if (xLabel != null) {
            builder.append(xLabel).append("数据：");
        }
        for (int i = 0; i < dataSets.size(); i++) {
            IBarDataSet set = dataSets.get(i);
            // Sets with no entry at this index are skipped, so rows appear only for sets that have
            // a value in this group.
            if (index < 0 || index >= set.getEntryCount()) {
                continue;
            }
            // A newline goes only after earlier text, so the text never starts with a blank line
            // when there is no x label.
            if (builder.length() > 0) {
                builder.append("\n");
            }
            if (!TextUtils.isEmpty(set.getLabel())) {
                builder.append(set.getLabel()).append(":");
            }
            builder.append(format(set.getEntryForIndex(index).getY()));
        }
        tvContent.setText(builder.toString());
    }

    /**
     * When xValues is given it replaces the chart's x values completely, even when the index falls
     * outside it.
     */
    private String getXLabel(int index) {
        if (xValues != null) {
            return index >= 0 && index < xValues.size() ? xValues.get(index) : null;
        }
        List<String> xVals = barData.getXVals();
        return index >= 0 && index < xVals.size() ? xVals.get(index) : null;
    }

    private String format(float value) {
        return isUseFormt1 ? df1.format(value) : df.format(value);
    }

    /**
     * 标记水平居中在柱子上方
     */
    @Override
    public int getXOffset(float xpos) {
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        return -getHeight();
    }
}
