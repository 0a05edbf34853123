// Stand-in for the MPAndroidChart PieEntry: one slice (value, label). Its x is the slice's index in
// its data set (set by PieDataSet), so the 2.x getXIndex() the app calls gives the slice index.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public float getValue() {
        return getY();
    }
}
