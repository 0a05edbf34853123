// Stand-in for the MPAndroidChart ViewPortHandler: the chart's zoom/scroll matrix. refresh() takes
// a new matrix (the app uses it to zoom a bar chart along x); the chart draws with its x scale and
// translation.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {

    private final Matrix mMatrixTouch = new Matrix();
    private final float[] mValues = new float[9];

    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        mMatrixTouch.set(newMatrix);
        if (invalidate) {
            chart.invalidate();
        }
        return mMatrixTouch;
    }

    public float getScaleX() {
        mMatrixTouch.getValues(mValues);
        return mValues[Matrix.MSCALE_X] > 0f ? mValues[Matrix.MSCALE_X] : 1f;
    }

    public float getTransX() {
        mMatrixTouch.getValues(mValues);
        return mValues[Matrix.MTRANS_X];
    }

    /** Sets the x translation (pixels, zero or negative). */
    public void setTransX(float transX) {
        mMatrixTouch.getValues(mValues);
        mValues[Matrix.MTRANS_X] = transX;
        mMatrixTouch.setValues(mValues);
    }
}
