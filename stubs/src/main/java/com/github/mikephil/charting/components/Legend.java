// Stand-in for the MPAndroidChart Legend: the list of series (or slices) with their colour form,
// placed beside, above or below the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        SQUARE,
        CIRCLE,
        LINE
    }

    public enum LegendPosition {
        RIGHT_OF_CHART_CENTER,
        LEFT_OF_CHART_CENTER,
        BELOW_CHART_CENTER,
        ABOVE_CHART_CENTER
    }

    private LegendForm mShape = LegendForm.SQUARE;
    private LegendPosition mPosition = LegendPosition.BELOW_CHART_CENTER;
    private float mFormSize = 8f;
    private float mXEntrySpace = 6f;
    private float mYEntrySpace = 0f;

    public void setForm(LegendForm shape) {
        mShape = shape;
    }

    public LegendForm getForm() {
        return mShape;
    }

    public void setPosition(LegendPosition position) {
        mPosition = position;
    }

    public LegendPosition getPosition() {
        return mPosition;
    }

    /** Size of the colour form in dp. */
    public void setFormSize(float size) {
        mFormSize = size;
    }

    public float getFormSize() {
        return mFormSize;
    }

    /** Space (dp) between two entries side by side. */
    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public float getXEntrySpace() {
        return mXEntrySpace;
    }

    /** Space (dp) between two entries one above the other. */
    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }

    public float getYEntrySpace() {
        return mYEntrySpace;
    }
}
