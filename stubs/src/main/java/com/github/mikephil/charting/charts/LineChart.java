// Stand-in for the MPAndroidChart LineChart: draws each line data set as a line through its
// entries (by x) with a circle on each point, the value texts above the points, and a vertical
// line at the selected x.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            List<Entry> entries = new ArrayList<Entry>();
            for (int i = 0; i < set.getEntryCount(); i++) entries.add(set.getEntryForIndex(i));
            // This stub draws a sorted copy, so entries given in any order still make one line
            // left to right. MPAndroidChart draws the entries in list order.
            Collections.sort(entries, new Comparator<Entry>() {
                @Override
                public int compare(Entry a, Entry b) {
                    return Float.compare(a.getX(), b.getX());
                }
            });
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                float[] p = toPixel(entries.get(i).getX(), entries.get(i).getY());
                if (i == 0) path.moveTo(p[0], p[1]);
                else path.lineTo(p[0], p[1]);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
            mRenderPaint.setColor(set.getColor());
            canvas.drawPath(path, mRenderPaint);
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getCircleColor());
            // Circles are drawn for every set. The library draws them only when the set's
            // draw-circles flag is on.
            for (Entry e : entries) {
                float[] p = toPixel(e.getX(), e.getY());
                canvas.drawCircle(p[0], p[1], dp(set.getCircleRadius()), mRenderPaint);
            }
            if (drawValuesOf(set)) {
                mTextPaint.setColor(set.getValueTextColor());
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                for (Entry e : entries) {
                    float[] p = toPixel(e.getX(), e.getY());
                    canvas.drawText(formatValue(set, s, e), p[0], p[1] - dp(set.getCircleRadius()) - dp(3), mTextPaint);
                }
            }
        }
        if (mIndicesToHighlight != null) {
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(dp(1));
            mRenderPaint.setColor(Color.rgb(255, 187, 115));
            for (Highlight h : mIndicesToHighlight) {
                float[] p = toPixel(h.getX(), h.getY());
                // Only a vertical highlight line is drawn. MPAndroidChart also draws a horizontal
                // one by default.
                canvas.drawLine(p[0], mContentRect.top, p[0], mContentRect.bottom, mRenderPaint);
            }
        }
    }
}
