// Stand-in for the MPAndroidChart BarData: bar data sets plus the bar width (in x units) and
// groupBars, which places the bars of several series side by side in groups.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    private float mBarWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /** Width of one group: each series' bar and bar space, plus the group space. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return mDataSets.size() * (mBarWidth + barSpace) + groupSpace;
    }

    /**
     * Moves the i-th entry of every series into group i: group i starts at fromX + i * group
     * width; inside it the series follow one another after half the group space, each taking
     * barSpace + barWidth with its bar in the middle.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        int maxCount = 0;
        for (IBarDataSet set : mDataSets) maxCount = Math.max(maxCount, set.getEntryCount());
        for (int i = 0; i < maxCount; i++) {
            float groupStart = fromX + i * groupWidth;
            for (int s = 0; s < mDataSets.size(); s++) {
                IBarDataSet set = mDataSets.get(s);
                if (i < set.getEntryCount()) {
                    float x = groupStart + groupSpace / 2f + s * (barSpace + mBarWidth) + barSpace / 2f + mBarWidth / 2f;
                    set.getEntryForIndex(i).setX(x);
                }
            }
        }
    }
}
