// Stand-in for the MPAndroidChart BarLineChartBase: the base of the bar and line charts, with an
// x axis, a left and a right value axis, grid, borders and the drag/scale switches. Entries map to
// pixels through the x/y ranges of the data (and the ViewPortHandler's x zoom); a tap selects the
// entry nearest in x; a drag scrolls a zoomed chart sideways.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * drawChart recomputes the ranges, shrinks the content rect for axis labels, then draws grid,
 * clipped data, axis lines, labels and border, in that order; toPixel and xValueAt are inverse
 * maps shared by drawing and touch.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected boolean mDrawBorders = false;
    protected boolean mDrawGridBackground = false;
    protected int mGridBackgroundColor = Color.rgb(240, 240, 240);
    protected boolean mDragEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mPinchZoom = false;

    /** Ranges of the last draw, in data units. */
    protected float mXMin, mXMax, mYMin, mYMax;

    private static final DecimalFormat VALUE_FORMAT = new DecimalFormat("###,###,##0.0");

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** True for a chart whose x axis runs vertically (HorizontalBarChart). */
    protected boolean isHorizontal() {
        return false;
    }

    /** Room (x units) kept on both sides of the first and last entry. */
    protected float getXPad() {
        return 0f;
    }

    /** Draws the data sets, their selection and their value texts (clipped to the content area). */
    protected abstract void drawData(Canvas canvas);

    /**
     * Both axes and every data set share one y range here, while the library sizes each axis from
     * its own data sets. Without a custom minimum the range always includes 0, a custom maximum is
     * never read, and 10% of the range is added on top. Example: data 3..8 gives 0..8.8.
     */
    protected void calcRanges() {
        float pad = getXPad();
        mXMin = mData.getXMin() - pad;
        mXMax = mData.getXMax() + pad;
        if (mXMax <= mXMin) {
            mXMin -= 0.5f;
            mXMax += 0.5f;
        }
        float dataMin = mData.getYMin();
        float dataMax = mData.getYMax();
        if (mAxisLeft.isAxisMinCustom()) {
            mYMin = mAxisLeft.getAxisMinimum();
        } else if (mAxisRight.isAxisMinCustom()) {
            mYMin = mAxisRight.getAxisMinimum();
        } else {
            mYMin = Math.min(0f, dataMin);
        }
        float range = Math.max(dataMax, mYMin) - mYMin;
        mYMax = Math.max(dataMax, mYMin) + range * 0.1f;
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1f;
        }
    }

    /** Pixel position of a data point. */
    protected float[] toPixel(float x, float y) {
        float fx = (x - mXMin) / (mXMax - mXMin);
        float fy = (y - mYMin) / (mYMax - mYMin);
        if (isHorizontal()) {
            return new float[]{mContentRect.left + fy * mContentRect.width(), mContentRect.bottom - fx * mContentRect.height()};
        }
        float scale = mViewPortHandler.getScaleX();
        return new float[]{mContentRect.left + fx * mContentRect.width() * scale + mViewPortHandler.getTransX(),
                mContentRect.bottom - fy * mContentRect.height()};
    }

    /** x value (data units) under a pixel. */
    protected float xValueAt(float px, float py) {
        float fx;
        if (isHorizontal()) {
            fx = (mContentRect.bottom - py) / mContentRect.height();
        } else {
            fx = (px - mContentRect.left - mViewPortHandler.getTransX()) / (mContentRect.width() * mViewPortHandler.getScaleX());
        }
        return mXMin + fx * (mXMax - mXMin);
    }

    protected boolean isHighlighted(int dataSetIndex, Entry e) {
        if (mIndicesToHighlight == null) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h.getDataSetIndex() == dataSetIndex && h.getX() == e.getX()) {
                return true;
            }
        }
        return false;
    }

    protected String formatValue(IDataSet<? extends Entry> set, int dataSetIndex, Entry e) {
        IValueFormatter formatter = set.getValueFormatter();
        if (formatter != null) {
            return formatter.getFormattedValue(e.getY(), e, dataSetIndex, mViewPortHandler);
        }
        return VALUE_FORMAT.format(e.getY());
    }

    protected boolean drawValuesOf(IDataSet<? extends Entry> set) {
        // Values show while the entry count is at most the max visible count. The library requires
        // the count to be below that number times the x zoom, so zooming in never brings values
        // back in this stub.
        return set.isDrawValuesEnabled() && mData.getEntryCount() <= mMaxVisibleCount;
    }

    /** Value-axis labels: about labelCount steps of a round size (exactly that many when forced). */
    private List<Float> yLabelValues(AxisBase axis) {
        List<Float> values = new ArrayList<Float>();
        int count = Math.max(2, axis.getLabelCount());
        float range = mYMax - mYMin;
        if (axis.isForceLabelsEnabled()) {
            float step = range / (count - 1);
            for (int i = 0; i < count; i++) values.add(mYMin + i * step);
            return values;
        }
        double raw = range / (count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normalized = raw / magnitude;
        double step = (normalized > 5 ? 10 : normalized > 2 ? 5 : normalized > 1 ? 2 : 1) * magnitude;
        if (axis.isGranularityEnabled() && step < axis.getGranularity()) {
            step = axis.getGranularity();
        }
        for (double v = Math.ceil(mYMin / step) * step; v <= mYMax + step * 1e-4; v += step) {
            values.add((float) v);
        }
        return values;
    }

    private String yLabel(AxisBase axis, float value, List<Float> values) {
        if (axis.getValueFormatter() != null) {
            return axis.getValueFormatter().getFormattedValue(value, axis);
        }
        float step = values.size() > 1 ? values.get(1) - values.get(0) : 1f;
        return new DecimalFormat(step >= 1f ? "#,##0" : "#,##0.##").format(value);
    }

    /**
     * x-axis labels sit at the categories of the data: for each whole x index, the middle of the
     * entries in it (one bar, or a group of bars). Every (skip+1)-th one is drawn; without a set
     * skip, as many as fit side by side.
     */
    private List<Float> xLabelValues() {
        TreeMap<Integer, float[]> categories = new TreeMap<Integer, float[]>();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = set.getEntryForIndex(i).getX();
                int index = (int) Math.floor(x);
                float[] sum = categories.get(index);
                if (sum == null) {
                    sum = new float[2];
                    categories.put(index, sum);
                }
                sum[0] += x;
                sum[1]++;
            }
        }
        List<Float> positions = new ArrayList<Float>();
        for (float[] sum : categories.values()) positions.add(sum[0] / sum[1]);
        int step = 1;
        if (mXAxis.getLabelsToSkip() >= 0) {
            step = mXAxis.getLabelsToSkip() + 1;
        } else if (mXAxis.isGranularityEnabled()) {
            step = Math.max(1, (int) mXAxis.getGranularity());
        }
        if (mXAxis.getLabelsToSkip() < 0 && positions.size() > 1 && !isHorizontal()) {
            float maxWidth = 0f;
            for (float p : positions) maxWidth = Math.max(maxWidth, mTextPaint.measureText(xLabel(p)));
            float unit = mContentRect.width() * mViewPortHandler.getScaleX() / (mXMax - mXMin);
            while (step < positions.size() && step * unit < maxWidth + dp(4)) step++;
        }
        List<Float> values = new ArrayList<Float>();
        for (int i = 0; i < positions.size(); i += step) values.add(positions.get(i));
        return values;
    }

    private String xLabel(float value) {
        if (mXAxis.getValueFormatter() != null) {
            return mXAxis.getValueFormatter().getFormattedValue(value, mXAxis);
        }
        return String.valueOf((int) Math.floor(value));
    }

    private float maxWidth(AxisBase axis, List<Float> values) {
        float max = 0f;
        for (float v : values) max = Math.max(max, mTextPaint.measureText(yLabel(axis, v, values)));
        return max;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calcRanges();
        boolean horizontal = isHorizontal();
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float textHeight = mTextPaint.getTextSize() * 1.2f;
        List<Float> leftValues = yLabelValues(mAxisLeft);
        List<Float> rightValues = yLabelValues(mAxisRight);

        // room for the axis labels
        if (!horizontal) {
            if (mAxisLeft.isEnabled()) mContentRect.left += maxWidth(mAxisLeft, leftValues) + dp(4);
            if (mAxisRight.isEnabled()) mContentRect.right -= maxWidth(mAxisRight, rightValues) + dp(4);
            if (mXAxis.isEnabled()) {
                if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) mContentRect.bottom -= textHeight + dp(2);
                else mContentRect.top += textHeight + dp(2);
            }
        } else {
            if (mAxisLeft.isEnabled()) mContentRect.top += textHeight + dp(2);
            if (mAxisRight.isEnabled()) mContentRect.bottom -= textHeight + dp(2);
            if (mXAxis.isEnabled()) {
                float max = 0f;
                for (float v : xLabelValues()) max = Math.max(max, mTextPaint.measureText(xLabel(v)));
                if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) mContentRect.left += max + dp(4);
                else mContentRect.right -= max + dp(4);
            }
        }
        if (mContentRect.width() <= 0 || mContentRect.height() <= 0) {
            return;
        }
        List<Float> xValues = xLabelValues();

        if (mDrawGridBackground) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mContentRect, mRenderPaint);
        }

        canvas.save();
        canvas.clipRect(mContentRect);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mRenderPaint.setColor(mXAxis.getGridColor());
            mRenderPaint.setStrokeWidth(dp(mXAxis.getGridLineWidth()));
            for (float v : xValues) {
                float[] p = toPixel(v, mYMin);
                if (horizontal) canvas.drawLine(mContentRect.left, p[1], mContentRect.right, p[1], mRenderPaint);
                else canvas.drawLine(p[0], mContentRect.top, p[0], mContentRect.bottom, mRenderPaint);
            }
        }
        // Only one y axis gets grid lines here, the left one when it is enabled, while the library
        // draws the grid of each enabled axis.
        YAxis gridAxis = mAxisLeft.isEnabled() ? mAxisLeft : mAxisRight;
        if (gridAxis.isEnabled() && gridAxis.isDrawGridLinesEnabled()) {
            mRenderPaint.setColor(gridAxis.getGridColor());
            mRenderPaint.setStrokeWidth(dp(gridAxis.getGridLineWidth()));
            for (float v : gridAxis == mAxisLeft ? leftValues : rightValues) {
                float[] p = toPixel(mXMin, v);
                if (horizontal) canvas.drawLine(p[0], mContentRect.top, p[0], mContentRect.bottom, mRenderPaint);
                else canvas.drawLine(mContentRect.left, p[1], mContentRect.right, p[1], mRenderPaint);
            }
        }
        drawData(canvas);
        canvas.restore();

        // axis lines
        mRenderPaint.setStyle(Paint.Style.STROKE);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mRenderPaint.setColor(mXAxis.getAxisLineColor());
            mRenderPaint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
            boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            if (horizontal) {
                float x = bottom ? mContentRect.left : mContentRect.right;
                canvas.drawLine(x, mContentRect.top, x, mContentRect.bottom, mRenderPaint);
            } else {
                float y = bottom ? mContentRect.bottom : mContentRect.top;
                canvas.drawLine(mContentRect.left, y, mContentRect.right, y, mRenderPaint);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || !axis.isDrawAxisLineEnabled()) continue;
            mRenderPaint.setColor(axis.getAxisLineColor());
            mRenderPaint.setStrokeWidth(dp(axis.getAxisLineWidth()));
            boolean left = axis == mAxisLeft;
            if (horizontal) {
                float y = left ? mContentRect.top : mContentRect.bottom;
                canvas.drawLine(mContentRect.left, y, mContentRect.right, y, mRenderPaint);
            } else {
                float x = left ? mContentRect.left : mContentRect.right;
                canvas.drawLine(x, mContentRect.top, x, mContentRect.bottom, mRenderPaint);
            }
        }

        // labels
        mTextPaint.setStyle(Paint.Style.FILL);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mTextPaint.setColor(mXAxis.getTextColor());
            boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            for (float v : xValues) {
                float[] p = toPixel(v, mYMin);
                String label = xLabel(v);
                if (horizontal) {
                    mTextPaint.setTextAlign(bottom ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    canvas.drawText(label, bottom ? mContentRect.left - dp(2) : mContentRect.right + dp(2),
                            p[1] + mTextPaint.getTextSize() / 3f, mTextPaint);
                } else {
                    if (p[0] < mContentRect.left - 1 || p[0] > mContentRect.right + 1) continue;
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label, p[0], bottom ? mContentRect.bottom + textHeight : mContentRect.top - dp(4), mTextPaint);
                }
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) continue;
            List<Float> values = axis == mAxisLeft ? leftValues : rightValues;
            boolean left = axis == mAxisLeft;
            mTextPaint.setColor(axis.getTextColor());
            mTextPaint.setTextSize(dp(axis.getTextSize()));
            for (float v : values) {
                float[] p = toPixel(mXMin, v);
                String label = yLabel(axis, v, values);
                if (horizontal) {
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label, p[0], left ? mContentRect.top - dp(4) : mContentRect.bottom + textHeight, mTextPaint);
                } else {
                    mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    canvas.drawText(label, left ? mContentRect.left - dp(2) : mContentRect.right + dp(2),
                            p[1] + mTextPaint.getTextSize() / 3f, mTextPaint);
                }
            }
        }

        if (mDrawBorders) {
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(Color.BLACK);
            mRenderPaint.setStrokeWidth(dp(1));
            canvas.drawRect(mContentRect, mRenderPaint);
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (isEmpty() || !mData.isHighlightEnabled() || mContentRect.width() <= 0) {
            return null;
        }
        float xValue = xValueAt(x, y);
        Entry best = null;
        int bestSet = -1;
        // A tap selects an entry only if it lies within half an x unit, and only x distance
        // counts. The library has no such limit in data units, only its maximum highlight distance
        // in pixels.
        float bestDistance = 0.5f;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float distance = Math.abs(e.getX() - xValue);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = e;
                    bestSet = s;
                }
            }
        }
        return best == null ? null : new Highlight(best.getX(), best.getY(), bestSet);
    }

    @Override
    protected float[] getMarkerPosition(Highlight high) {
        Entry e = mData.getEntryForHighlight(high);
        return e == null ? null : toPixel(e.getX(), e.getY());
    }

    /** Scrolls a chart zoomed along x (ViewPortHandler.refresh) when dragging is on. */
    @Override
    protected boolean onDrag(float dx, float dy, float x, float y) {
        float scale = mViewPortHandler.getScaleX();
        // Unlike the library, which drags a zoomed chart along either axis, this stub never
        // scrolls a horizontal chart and never moves along y.
        if (!mDragEnabled || isHorizontal() || scale <= 1f) {
            return false;
        }
        float minTrans = -(mContentRect.width() * scale - mContentRect.width());
        float trans = Math.max(minTrans, Math.min(0f, mViewPortHandler.getTransX() + dx));
        mViewPortHandler.setTransX(trans);
        return true;
    }
}
