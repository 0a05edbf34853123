// Stand-in for the MPAndroidChart PieChart: draws the slices of its one data set as arcs starting
// at the rotation angle (clockwise from 3 o'clock), with the centre hole, the translucent ring
// around it, the centre text, value texts (as percentages with setUsePercentValues) and entry
// labels. A tap selects the slice under it (moved out by the set's selection shift); dragging
// turns the pie when rotation is on. setDrawSliceText is the 2.x name of setDrawEntryLabels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.text.DecimalFormat;
import java.util.List;

public class PieChart extends Chart<PieData> {

    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mUsePercentValues = false;
    private boolean mDrawEntryLabels = true;
    private int mEntryLabelColor = Color.WHITE;

    /** Geometry of the last draw. */
    private float mCenterX, mCenterY, mRadius;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** Radius of the translucent ring around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle % 360f;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /** Value texts show each slice's share of the total instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    /** 2.x name of setDrawEntryLabels. */
    public void setDrawSliceText(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    @Override
    protected void collectLegendEntries(List<String> labels, List<Integer> colors) {
        IPieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            labels.add(set.getEntryForIndex(i).getLabel());
            colors.add(set.getColor(i));
        }
    }

    private boolean isSelected(int index) {
        if (mIndicesToHighlight == null) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if ((int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }

    /** Start angle and sweep of every slice. */
    private float[][] angles(IPieDataSet set) {
        float total = mData.getYValueSum();
        float[][] angles = new float[set.getEntryCount()][2];
        float start = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = total == 0f ? 0f : Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
            angles[i][0] = start;
            angles[i][1] = sweep;
            start += sweep;
        }
        return angles;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        IPieDataSet set = mData.getDataSet();
        float shift = dp(set.getSelectionShift());
        mCenterX = mContentRect.centerX();
        mCenterY = mContentRect.centerY();
        mRadius = Math.min(mContentRect.width(), mContentRect.height()) / 2f - shift;
        if (mRadius <= 0f) {
            return;
        }
        float[][] angles = angles(set);
        float total = mData.getYValueSum();
        RectF oval = new RectF();
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (angles[i][1] <= 0f) continue;
            float dx = 0f, dy = 0f;
            if (isSelected(i)) {
                double mid = Math.toRadians(angles[i][0] + angles[i][1] / 2f);
                dx = (float) Math.cos(mid) * shift;
                dy = (float) Math.sin(mid) * shift;
            }
            // slice space (dp) as an angle at the rim, half on each side of the slice
            float space = Math.min(angles[i][1] / 4f, (float) Math.toDegrees(dp(set.getSliceSpace()) / mRadius) / 2f);
            oval.set(mCenterX - mRadius + dx, mCenterY - mRadius + dy, mCenterX + mRadius + dx, mCenterY + mRadius + dy);
            mRenderPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angles[i][0] + space, angles[i][1] - space * 2f, true, mRenderPaint);
        }
        if (mDrawHole) {
            mRenderPaint.setColor(Color.argb(100, Color.red(mHoleColor), Color.green(mHoleColor), Color.blue(mHoleColor)));
            canvas.drawCircle(mCenterX, mCenterY, mRadius * mTransparentCircleRadiusPercent / 100f, mRenderPaint);
            mRenderPaint.setColor(mHoleColor);
            canvas.drawCircle(mCenterX, mCenterY, mRadius * mHoleRadiusPercent / 100f, mRenderPaint);
        }
        if (mDrawCenterText && mCenterText.length() > 0) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(dp(12));
            mTextPaint.setColor(Color.BLACK);
            canvas.drawText(mCenterText.toString(), mCenterX, mCenterY + mTextPaint.getTextSize() / 3f, mTextPaint);
        }
        // value texts and entry labels in the middle of the slice ring
        float inner = mDrawHole ? mRadius * mHoleRadiusPercent / 100f : 0f;
        float textRadius = inner + (mRadius - inner) / 2f;
        IValueFormatter formatter = set.getValueFormatter();
        DecimalFormat plain = new DecimalFormat("###,###,##0.0");
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (angles[i][1] <= 0f) continue;
            PieEntry e = set.getEntryForIndex(i);
            double mid = Math.toRadians(angles[i][0] + angles[i][1] / 2f);
            float x = mCenterX + (float) Math.cos(mid) * textRadius;
            float y = mCenterY + (float) Math.sin(mid) * textRadius;
            boolean drawValue = set.isDrawValuesEnabled() && set.getEntryCount() <= mMaxVisibleCount;
            if (drawValue) {
                float value = mUsePercentValues && total != 0f ? Math.abs(e.getY()) / total * 100f : e.getY();
                String text = formatter != null ? formatter.getFormattedValue(value, e, 0, mViewPortHandler) : plain.format(value);
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                mTextPaint.setColor(set.getValueTextColor());
                canvas.drawText(text, x, y + (mDrawEntryLabels ? mTextPaint.getTextSize() : mTextPaint.getTextSize() / 3f), mTextPaint);
            }
            if (mDrawEntryLabels && e.getLabel() != null) {
                mTextPaint.setTextSize(dp(10));
                mTextPaint.setColor(mEntryLabelColor);
                canvas.drawText(e.getLabel(), x, y, mTextPaint);
            }
        }
    }

    /** The slice at a touch point (by its angle), or null outside the pie. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (isEmpty() || !mData.isHighlightEnabled() || mRadius <= 0f) {
            return null;
        }
        IPieDataSet set = mData.getDataSet();
        if (!set.isHighlightEnabled() || Math.hypot(x - mCenterX, y - mCenterY) > mRadius) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX));
        float[][] angles = angles(set);
        for (int i = 0; i < angles.length; i++) {
            float from = ((angle - angles[i][0]) % 360f + 360f) % 360f;
            if (from < angles[i][1]) {
                return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
            }
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Highlight high) {
        IPieDataSet set = mData.getDataSet();
        int index = (int) high.getX();
        if (set == null || index < 0 || index >= set.getEntryCount()) {
            return null;
        }
        float[] angle = angles(set)[index];
        double mid = Math.toRadians(angle[0] + angle[1] / 2f);
        float r = mRadius * 0.75f;
        return new float[]{mCenterX + (float) Math.cos(mid) * r, mCenterY + (float) Math.sin(mid) * r};
    }

    /** Turns the pie by the angle the drag moved round its centre. */
    @Override
    protected boolean onDrag(float dx, float dy, float x, float y) {
        if (!mRotationEnabled || mRadius <= 0f) {
            return false;
        }
        double before = Math.toDegrees(Math.atan2(y - dy - mCenterY, x - dx - mCenterX));
        double after = Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX));
        setRotationAngle(mRotationAngle + (float) (after - before));
        return true;
    }
}
