// Stand-in for the MPAndroidChart PieData: the one data set of a pie chart. Its 2.x x-values are
// the slice labels.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PieData extends ChartData<IPieDataSet> {

    public PieData(IPieDataSet dataSet) {
        super(dataSet != null ? new ArrayList<IPieDataSet>(Collections.singletonList(dataSet)) : new ArrayList<IPieDataSet>());
    }

    public IPieDataSet getDataSet() {
        return mDataSets.isEmpty() ? null : mDataSets.get(0);
    }

    /** Sum of the slice values. */
    public float getYValueSum() {
        float sum = 0f;
        IPieDataSet set = getDataSet();
        if (set != null) {
            for (int i = 0; i < set.getEntryCount(); i++) sum += Math.abs(set.getEntryForIndex(i).getY());
        }
        return sum;
    }

    @Override
    public List<String> getXVals() {
        List<String> xVals = new ArrayList<String>();
        IPieDataSet set = getDataSet();
        if (set != null) {
            for (int i = 0; i < set.getEntryCount(); i++) xVals.add(set.getEntryForIndex(i).getLabel());
        }
        return xVals;
    }
}
