/*
 * Turns a KPIChart model into MPAndroidChart data for bar, horizontal bar, line and pie charts,
 * with helpers for axis labels and an all-zero test. Each builder takes the category count from
 * kpiChart.item.labels and builds one series per entry of kpiChart.item.data. It reads each
 * series' values by label position, so every series needs at least as many values as there are
 * labels. Series colors cycle through the shared mColors palette by index. When isViewFormat
 * equals "1", labels are shortened by the same rule in every method.
 */
package com.peltator.goldenglass.utils;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.peltator.goldenglass.model.KPIChart;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public	class	ChartDataUtils	{	
	public static DecimalFormat df = new DecimalFormat("#.###");
	/**
	 * Eight colors picked by index modulo the length, so the ninth series (j = 8) reuses the first
	 * color.
	 */
	protected	static	String[]	mColors	=	new	String[]	{	"#55c6fb","#ff599b",
			"#b655fb","#fba355","#556cfb", "#66cc66","#ff3333","#339999"}; 

	/**
	 *  柱状图
	 * @param kpiChart 
	 * @return
	 */
	public static BarData getBarData(KPIChart kpiChart){
		ArrayList<String> xValues = new ArrayList<String>();
		List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
		// Labels shorter than five characters are kept, and longer ones become their first four
		// characters plus "...": "Revenue" becomes "Reve...", while "Cost" stays as is. Here
		// xValues serves only as the entry count.
		if ("1".equals(kpiChart.isViewFormat)) {
			for (String label : kpiChart.item.labels) {
				if (label.length() < 5) {
					xValues.add(label);
				} else {
					xValues.add(label.substring(0,4)+"...");
				}
			}
		}else {
			for (String label : kpiChart.item.labels) {
				xValues.add(label);
			}
		}
		
		// Entry x is the label index i, so series j's value at label i sits at x = i before
		// grouping.
		for (int j = 0; j < kpiChart.item.data.size(); j++) {
			ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
			for (int i = 0; i < xValues.size(); i++) {
				yValues.add(new BarEntry(i, kpiChart.item.data.get(j).values.get(i)));
			}
			BarDataSet barDataSet = new BarDataSet(yValues, kpiChart.item.data.get(j).label);
			barDataSet.setColor(Color.parseColor(mColors[j % mColors.length]));
			dataSets.add(barDataSet);
		}
		BarData barData = new BarData(dataSets);
		barData.setHighlightEnabled(true);
		barData.setValueFormatter(new YAxisFormatter());
		// Values are drawn in a transparent color, which hides the numbers on the bars while the
		// formatter stays set.
		barData.setValueTextColor(Color.TRANSPARENT);
		int groupCount = kpiChart.item.data.size();
		// The spacing makes each group span exactly one x unit, since (barWidth + barSpace) *
		// groupCount + groupSpace = 1. For two series, 0.88 / 2 = 0.44 gives barSpace 0.044 and
		// barWidth 0.396, and 0.44 * 2 + 0.12 = 1. A single series keeps the library's default
		// width and is not grouped.
		if (groupCount >= 2) {
			float groupSpace = 0.12f;
			float barSpace = (float) ((0.88 / groupCount) / 10);
			float barWidth = (float) (0.88 / groupCount / 10 * 9);
			barData.setBarWidth(barWidth);
			barData.groupBars(0, groupSpace, barSpace);
		}
		return barData;
	}
	
	/**
	 *  水平柱状图 
	 * @param kpiChart 
	 * @return
	 */
	public static BarData getHorizontalBarData(KPIChart kpiChart){
		ArrayList<String> xValues = new ArrayList<String>();
		List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
		BarData barData=null;
		// Returns null when there are no labels, so callers must handle a null result for this
		// chart type.
		if (kpiChart.item.labels==null||kpiChart.item.labels.size()==0) {
			return barData;
		}else {
			if ("1".equals(kpiChart.isViewFormat)) {
				for (String label : kpiChart.item.labels) {
					if (label.length() < 5) {
						xValues.add(label);
					} else {
						xValues.add(label.substring(0,4)+"...");
					}
				}
			}else {
				for (String label : kpiChart.item.labels) {
					xValues.add(label);
				}
			}
			for (int j = 0; j < kpiChart.item.data.size(); j++) {
				ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
				for (int i = 0; i < xValues.size(); i++) {
					yValues.add(new BarEntry(i, kpiChart.item.data.get(j).values.get(i)));
				}
				BarDataSet barDataSet = new BarDataSet(yValues, kpiChart.item.data.get(j).label);
				barDataSet.setColor(Color.parseColor(mColors[j % mColors.length]));
				dataSets.add(barDataSet);
			}
			barData = new BarData(dataSets);
			barData.setValueFormatter(new YAxisFormatter());
			barData.setValueTextColor(Color.TRANSPARENT);
			int groupCount = kpiChart.item.data.size();
			if (groupCount >= 2) {
				float groupSpace = 0.12f;
				float barSpace = (float) ((0.88 / groupCount) / 10);
				float barWidth = (float) (0.88 / groupCount / 10 * 9);
				barData.setBarWidth(barWidth);
				barData.groupBars(0, groupSpace, barSpace);
			}
		}
		return barData;
	}
	
	/**
	 * 折线图 
	 * @param kpiChart 
	 * @return
	 */
	public static LineData getLineData(KPIChart kpiChart) {
		ArrayList<String> xValues = new ArrayList<String>();
		List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		if ("1".equals(kpiChart.isViewFormat)) {
			for (String label : kpiChart.item.labels) {
				if (label.length() < 5) {
					xValues.add(label);
				} else {
					xValues.add(label.substring(0,4)+"...");
				}
			}
		}else {
			for (String label : kpiChart.item.labels) {
				xValues.add(label);
			}
		}
		
		for (int j = 0; j < kpiChart.item.data.size(); j++) {
			ArrayList<Entry> yValues = new ArrayList<Entry>();
			for (int i = 0; i < xValues.size(); i++) {
				yValues.add(new BarEntry(i, kpiChart.item.data.get(j).values.get(i)));
			}
			LineDataSet lineDataSet = new LineDataSet(yValues, kpiChart.item.data.get(j).label);
			// The fill alpha of 110 is out of 255, and the fill is black. Line and circle colors
			// share the palette entry of the series.
			lineDataSet.setFillAlpha(110);
			lineDataSet.setFillColor(Color.BLACK);
			lineDataSet.setColor(Color.parseColor(mColors[j % mColors.length]));
			lineDataSet.setCircleColor(Color.parseColor(mColors[j % mColors.length]));
			lineDataSet.setLineWidth(2f);
			lineDataSet.setCircleSize(2f);
			lineDataSet.setHighlightEnabled(true);
			dataSets.add(lineDataSet);
		}
		LineData lineData = new LineData(dataSets);
		lineData.setValueFormatter(new YAxisFormatter());
		lineData.setValueTextColor(Color.TRANSPARENT);
		return lineData;
	}
	
	/**
	 * 饼状图 
	 * @param context 
	 * @param kpiChart 
	 * @return
	 */
	public static PieData getPieData(KPIChart kpiChart, Context context, boolean isHideLabel){
		ArrayList<String> xValues = new ArrayList<String>();
		PieDataSet pieDataSet = null;
		if ("1".equals(kpiChart.isViewFormat)) {
			for (String label : kpiChart.item.labels) {
				if (label.length() < 5) {
					xValues.add(label);
				} else {
					xValues.add(label.substring(0,4)+"...");
				}
			}
		}else {
			for (String label : kpiChart.item.labels) {
				xValues.add(label);
			}
		}
		
		ArrayList<Integer> colors = new ArrayList<Integer>();
		ArrayList<PieEntry> yValues = new ArrayList<PieEntry>();
		
		// Each pass adds one slice per label, named by the shortened label and colored by label
		// index i. yValues and colors are not reset between passes, and pieData is built from the
		// data set made on the last pass.
		for (int j = 0; j < kpiChart.item.data.size(); j++) {
			for (int i = 0; i < xValues.size(); i++) {
				yValues.add(new PieEntry(kpiChart.item.data.get(j).values.get(i), xValues.get(i)));
				colors.add(Color.parseColor(mColors[i % mColors.length]));
			}
			if (isHideLabel) {
				pieDataSet = new PieDataSet(yValues, "");
			}else {
				pieDataSet = new PieDataSet(yValues, kpiChart.item.data.get(j).label);
			}
			pieDataSet.setColors(colors);
			pieDataSet.setSliceSpace(0f);
			pieDataSet.setValueTextSize(10f);
			pieDataSet.setValueLinePart1OffsetPercentage(80.f);
			pieDataSet.setValueLinePart1Length(0.3f);
			pieDataSet.setValueLinePart2Length(0.4f);
			pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
			pieDataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
			// Turns 5 dp into pixels for the slice lift on selection: at densityDpi 480 the scale
			// is 3, so the shift is 15 px.
			final float scale = context.getResources().getDisplayMetrics().densityDpi / 160f;
			float mShift = ((float) (5) * scale);
			pieDataSet.setSelectionShift(mShift);
		}
		PieData pieData = new PieData(pieDataSet);
		pieData.setValueFormatter(new PercentFormatter());
		pieData.setValueTextColor(Color.BLACK);
		pieData.setDrawValues(true);
		return pieData;
	} 
	
	/**
	 * Returns true when kpiChart or its item is null, or when every value of the first series is
	 * zero. Only series 0 is checked, so [0, 0, 3] gives false and [0, 0] gives true.
	 */
	public static boolean isDataEmpty(KPIChart kpiChart) {
		boolean isHide = true;
		if (kpiChart != null && kpiChart.item != null) {
			List<Float> yValues = kpiChart.item.data.get(0).values;
			for (Float value : yValues) {
				if (value != 0) {
					isHide = false;
					break;
				}
			}
		}
		return isHide;
	}
	
	/**
	 * Builds count colors cycling the palette; count 10 repeats the first two colors at indexes 8
	 * and 9.
	 */
	private static int[] getColors(int count) {
		int[] colors = new int[count];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = Color.parseColor(mColors[i % mColors.length]);
		}
		return colors;
	}
	
	/**
	 * Applies the same shortening rule as the chart builders, so axis labels match the entries
	 * built for them.
	 */
	public static List<String> getXValues(KPIChart kpiChart) {
		ArrayList<String> xValues = new ArrayList<String>();
		if ("1".equals(kpiChart.isViewFormat)) {
			for (String label : kpiChart.item.labels) {
				if (label.length() < 5) {
					xValues.add(label);
				} else {
					xValues.add(label.substring(0,4)+"...");
				}
			}
		}else {
			for (String label : kpiChart.item.labels) {
				xValues.add(label);
			}
		}
		return xValues;
	}
	
	/**
	 * Returns the series labels, not the category labels, in series order, for use as the
	 * categories of a stacked bar chart. It gives an empty list when there is no data.
	 */
	public static List<String> getStackedBarXValues(KPIChart kpiChart) {
		ArrayList<String> xValues = new ArrayList<String>();
		String[] labels=new String[kpiChart.item.data.size()];
		if (kpiChart.item.data==null||kpiChart.item.data.size()==0) {
			return xValues;
		}else {
			for (int i = 0; i < kpiChart.item.data.size(); i++) {
				labels[i]=kpiChart.item.data.get(i).label;
				xValues.add(labels[i]);
			}
		}
		return xValues;
	}
	
}
