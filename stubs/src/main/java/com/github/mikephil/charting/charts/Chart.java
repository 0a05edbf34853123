// Stand-in for the MPAndroidChart Chart: the base view of every chart. It keeps the data set the
// app gives it (setData/getData), its description, legend and marker, and the selection:
// highlightValue (or a tap on the chart) selects an entry, calls the OnChartValueSelectedListener
// and draws the marker there. Drawing is plain: subclasses draw bars, lines or slices on a Canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    protected Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected String mNoDataText = "No chart data available.";
    protected String mNoDataTextDescription;
    protected boolean mTouchEnabled = true;
    protected int mMaxVisibleCount = 100;
    protected MarkerView mMarkerView;
    protected OnChartValueSelectedListener mSelectionListener;
    protected Highlight[] mIndicesToHighlight;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    /** Area left for the data once legend, axis labels and padding are taken off. */
    protected final RectF mContentRect = new RectF();
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;

    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mMoved;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = getResources().getDisplayMetrics().density;
    }

    protected float dp(float value) {
        return value * mDensity;
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** True when there is no data or no entry to show. */
    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() == 0;
    }

    /** 2.x: sets the description text. */
    public void setDescription(String text) {
        mDescription.setText(text);
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public Description getDescription() {
        return mDescription;
    }

    /** 2.x: a second line drawn under the no-data text. */
    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** With more entries than this, no value texts are drawn. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    /** 2.x: the marker drawn at the selected entry. */
    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /** Selects the given entries without calling the listener; null or empty clears the selection. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    /** Selects the entry at x in the given data set and calls the listener. */
    public void highlightValue(float x, int dataSetIndex) {
        Highlight h = null;
        if (mData != null) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(dataSetIndex);
            if (set != null) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    // Only an entry whose x equals the given x exactly is selected; any other x
                    // clears the selection. MPAndroidChart 3.x instead looks up the entry closest
                    // to x.
                    if (e.getX() == x) {
                        h = new Highlight(e.getX(), e.getY(), dataSetIndex);
                        break;
                    }
                }
            }
        }
        highlightValue(h, true);
    }

    /**
     * Selects the entry the highlight points at (null clears the selection). With callListener the
     * listener hears of it: onValueSelected with the entry, or onNothingSelected.
     */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high != null && mData != null) {
            e = mData.getEntryForHighlight(high);
        }
        if (e == null) {
            high = null;
            mIndicesToHighlight = null;
        } else {
            mIndicesToHighlight = new Highlight[]{high};
        }
        if (callListener && mSelectionListener != null) {
            if (high == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, high);
                // This stub calls both the 2.x three-argument callback and the 3.x two-argument
                // one for every selection. The library calls only the one callback its own version
                // defines.
                mSelectionListener.onValueSelected(e, high.getDataSetIndex(), high);
            }
        }
        invalidate();
    }

    /** The entry under a touch point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Pixel position where the marker of a highlight goes, or null. */
    protected abstract float[] getMarkerPosition(Highlight high);

    /** Draws the data inside mContentRect. */
    protected abstract void drawChart(Canvas canvas);

    /** A drag over the chart; true when the chart moved. */
    protected boolean onDrag(float dx, float dy, float x, float y) {
        return false;
    }

    /** Legend entries: one per data set (label and first colour). */
    protected void collectLegendEntries(List<String> labels, List<Integer> colors) {
        // This gives each set one legend form in its first colour. MPAndroidChart gives a set with
        // several colours one form per colour, and the label goes on the last of them.
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12));
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            if (mNoDataTextDescription != null && mNoDataTextDescription.length() > 0) {
                canvas.drawText(mNoDataTextDescription, getWidth() / 2f, getHeight() / 2f + dp(16), mTextPaint);
            }
            return;
        }
        mContentRect.set(getPaddingLeft() + dp(5), getPaddingTop() + dp(5),
                getWidth() - getPaddingRight() - dp(5), getHeight() - getPaddingBottom() - dp(5));
        drawLegend(canvas);
        drawChart(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) {
            return;
        }
        List<String> allLabels = new ArrayList<String>();
        List<Integer> allColors = new ArrayList<Integer>();
        collectLegendEntries(allLabels, allColors);
        List<String> labels = new ArrayList<String>();
        List<Integer> colors = new ArrayList<Integer>();
        for (int i = 0; i < allLabels.size(); i++) {
            if (allLabels.get(i) != null && allLabels.get(i).length() > 0) {
                labels.add(allLabels.get(i));
                colors.add(allColors.get(i));
            }
        }
        if (labels.isEmpty()) {
            return;
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setColor(mLegend.getTextColor());
        float form = dp(mLegend.getFormSize());
        float gap = dp(3);
        float lineHeight = Math.max(form, mTextPaint.getTextSize()) + dp(2);
        float xSpace = dp(mLegend.getXEntrySpace());
        float ySpace = dp(mLegend.getYEntrySpace());
        // Only the two side-centre positions draw a column. Every other position draws one centred
        // row, at the bottom for BELOW_CHART_CENTER and at the top for any other value. The
        // library places the legend by the side and alignment that each position names.
        switch (mLegend.getPosition()) {
            case RIGHT_OF_CHART_CENTER:
            case LEFT_OF_CHART_CENTER: {
                float maxLabel = 0f;
                for (String label : labels) maxLabel = Math.max(maxLabel, mTextPaint.measureText(label));
                float width = form + gap + maxLabel;
                float height = labels.size() * lineHeight + (labels.size() - 1) * ySpace;
                boolean right = mLegend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART_CENTER;
                float x = right ? mContentRect.right - width : mContentRect.left;
                float y = mContentRect.centerY() - height / 2f;
                for (int i = 0; i < labels.size(); i++) {
                    drawLegendEntry(canvas, x, y + lineHeight / 2f, form, gap, labels.get(i), colors.get(i));
                    y += lineHeight + ySpace;
                }
                if (right) {
                    mContentRect.right -= width + xSpace;
                } else {
                    mContentRect.left += width + xSpace;
                }
                break;
            }
            default: {
                float width = 0f;
                for (String label : labels) width += form + gap + mTextPaint.measureText(label);
                width += (labels.size() - 1) * xSpace;
                boolean below = mLegend.getPosition() == Legend.LegendPosition.BELOW_CHART_CENTER;
                float x = mContentRect.centerX() - width / 2f;
                float cy = below ? mContentRect.bottom - lineHeight / 2f : mContentRect.top + lineHeight / 2f;
                for (int i = 0; i < labels.size(); i++) {
                    drawLegendEntry(canvas, x, cy, form, gap, labels.get(i), colors.get(i));
                    x += form + gap + mTextPaint.measureText(labels.get(i)) + xSpace;
                }
                if (below) {
                    mContentRect.bottom -= lineHeight + dp(4);
                } else {
                    mContentRect.top += lineHeight + dp(4);
                }
                break;
            }
        }
    }

    private void drawLegendEntry(Canvas canvas, float x, float cy, float form, float gap, String label, int color) {
        mRenderPaint.setColor(color);
        switch (mLegend.getForm()) {
            case CIRCLE:
                mRenderPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x + form / 2f, cy, form / 2f, mRenderPaint);
                break;
            case LINE:
                mRenderPaint.setStyle(Paint.Style.STROKE);
                mRenderPaint.setStrokeWidth(dp(2));
                canvas.drawLine(x, cy, x + form, cy, mRenderPaint);
                break;
            default:
                mRenderPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, cy - form / 2f, x + form, cy + form / 2f, mRenderPaint);
                break;
        }
        canvas.drawText(label, x + form + gap, cy + mTextPaint.getTextSize() / 3f, mTextPaint);
    }

    private void drawDescription(Canvas canvas) {
        String text = mDescription != null ? mDescription.getText() : null;
        if (text == null || text.length() == 0 || !mDescription.isEnabled()) {
            return;
        }
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        mTextPaint.setTextSize(dp(mDescription.getTextSize()));
        mTextPaint.setColor(mDescription.getTextColor());
        canvas.drawText(text, getWidth() - getPaddingRight() - dp(5), getHeight() - getPaddingBottom() - dp(5), mTextPaint);
    }

    private void drawMarkers(Canvas canvas) {
        if (mMarkerView == null || mIndicesToHighlight == null) {
            return;
        }
        for (Highlight high : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(high);
            float[] pos = getMarkerPosition(high);
            // Unlike MPAndroidChart, this stub has no check that the position lies inside the
            // content area. A marker is drawn even for an entry that lies outside it.
            if (e == null || pos == null) {
                continue;
            }
            mMarkerView.refreshContent(e, high);
            int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mMarkerView.measure(spec, spec);
            mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
            canvas.save();
            canvas.translate(pos[0] + mMarkerView.getXOffset(pos[0]), pos[1] + mMarkerView.getYOffset(pos[1]));
            mMarkerView.draw(canvas);
            canvas.restore();
        }
    }

    /** A tap selects the entry under it (a tap on the selected one, or on nothing, clears it). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || isEmpty()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        // Only single taps and one-finger drags are handled here. MPAndroidChart's bar and line
        // charts also handle pinch zoom, double-tap zoom and fling.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && Math.hypot(x - mDownX, y - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mMoved = true;
                }
                if (mMoved && onDrag(x - mLastX, y - mLastY, x, y)) {
                    invalidate();
                }
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    Highlight h = getHighlightByTouchPoint(x, y);
                    if (h != null && mIndicesToHighlight != null && mIndicesToHighlight[0].getX() == h.getX()
                            && mIndicesToHighlight[0].getDataSetIndex() == h.getDataSetIndex()) {
                        h = null;
                    }
                    highlightValue(h, true);
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
