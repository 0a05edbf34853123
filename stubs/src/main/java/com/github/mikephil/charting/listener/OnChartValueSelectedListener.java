// Stand-in for the MPAndroidChart OnChartValueSelectedListener. The app implements both the 3.x
// onValueSelected(Entry, Highlight) and the 2.x onValueSelected(Entry, int, Highlight); both are
// default methods here and a chart calls both on a selection, so whichever one a listener
// overrides runs.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    default void onValueSelected(Entry e, Highlight h) {
    }

    default void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
    }

    void onNothingSelected();
}
