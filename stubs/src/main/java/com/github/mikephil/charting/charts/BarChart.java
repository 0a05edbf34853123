// Stand-in for the MPAndroidChart BarChart: draws each entry of each bar data set as a bar of the
// data's bar width (grouped when BarData.groupBars placed them), optional grey bar shadows, the
// value texts above or inside the bars, and darkens the selected bar.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Each bar spans the bar width in x and rises from 0, or from the range end nearest 0.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawValueAboveBar = true;
    private boolean mDrawBarShadow = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    @Override
    protected float getXPad() {
        // The half-bar pad is always added here, while the library adds it only after
        // setFitBars(true).
        return mData.getBarWidth() / 2f;
    }

    private RectF barRect(float x, float from, float to) {
        float half = mData.getBarWidth() / 2f;
        float[] a = toPixel(x - half, from);
        float[] b = toPixel(x + half, to);
        return new RectF(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]));
    }

    @Override
    protected void drawData(Canvas canvas) {
        float base = mYMin > 0f ? mYMin : (mYMax < 0f ? mYMax : 0f);
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (mDrawBarShadow) {
                    // The shadow colour is a fixed grey here, while the library takes the data
                    // set's bar shadow colour.
                    mRenderPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(barRect(e.getX(), mYMin, mYMax), mRenderPaint);
                }
                RectF bar = barRect(e.getX(), base, e.getY());
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawRect(bar, mRenderPaint);
                if (isHighlighted(s, e)) {
                    // The selection tint is a fixed black at alpha 120 here, while the library
                    // uses the set's highlight colour and alpha.
                    mRenderPaint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(bar, mRenderPaint);
                }
            }
        }
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            if (!drawValuesOf(set)) continue;
            mTextPaint.setColor(set.getValueTextColor());
            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF bar = barRect(e.getX(), base, e.getY());
                String text = formatValue(set, s, e);
                if (isHorizontal()) {
                    mTextPaint.setTextAlign(mDrawValueAboveBar ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(text, mDrawValueAboveBar ? bar.right + dp(3) : bar.right - dp(3),
                            bar.centerY() + mTextPaint.getTextSize() / 3f, mTextPaint);
                } else {
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(text, bar.centerX(), mDrawValueAboveBar ? bar.top - dp(3)
                            : bar.top + mTextPaint.getTextSize() + dp(2), mTextPaint);
                }
            }
        }
    }
}
