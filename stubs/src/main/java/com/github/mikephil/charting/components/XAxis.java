// Stand-in for the MPAndroidChart XAxis: the category axis (at the bottom or top). The 2.x calls
// setLabelsToSkip/setSpaceBetweenLabels are kept; skipping n labels draws every (n+1)-th one.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP,
        BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private int mLabelsToSkip = -1;
    private int mSpaceBetweenLabels = 4;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    /** 2.x: draw only every (count + 1)-th label; a negative count lets the chart choose. */
    public void setLabelsToSkip(int count) {
        mLabelsToSkip = count;
    }

    public int getLabelsToSkip() {
        return mLabelsToSkip;
    }

    /** 2.x: space, in characters, to keep between two labels when the chart chooses what to skip. */
    public void setSpaceBetweenLabels(int characters) {
        mSpaceBetweenLabels = characters;
    }
}
