// Stand-in for the MPAndroidChart MarkerView: a view inflated from a layout and drawn by the chart
// at the selected entry. refreshContent is called with the entry before drawing; getXOffset and
// getYOffset (2.x form, the one the app overrides) move it relative to the entry's point.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    /** Called with the selected entry before the marker is drawn. */
    public void refreshContent(Entry e, Highlight highlight) {
    }

    /** Horizontal offset (pixels) from the entry's point; centred by default. */
    public int getXOffset(float xpos) {
        return -(getWidth() / 2);
    }

    /** Vertical offset (pixels) from the entry's point; above it by default. */
    public int getYOffset(float ypos) {
        return -getHeight();
    }
}
