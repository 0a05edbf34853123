/*
 * Feeds a list of KPI charts into a ListView and draws each row as a vertical bar, stacked bar,
 * line, pie or horizontal bar chart, chosen from the item's type string. getItemViewType maps the
 * type to one of five codes. getView inflates or reuses the row layout for that code, keeps its
 * views in a holder stored as the view tag, and passes the chart plus data built by ChartDataUtils
 * to the matching show method. Each row's detail text opens KpiChartsDetailActivity with the whole
 * item, and line and pie charts answer taps with a marker or a toast.
 */
package com.peltator.goldenglass.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.peltator.goldenglass.activities.KpiChartsDetailActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.model.KPIChart;
import com.peltator.goldenglass.utils.ChartDataUtils;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.MyKpiMarkerView;
import com.peltator.goldenglass.view.MyMarkerView;

import java.util.List;

/**
 * Row data, the inflater and the context come from the inherited mData, mInflater and mContext.
 */
public class ChartListAdapter extends MyBaseAdapter<KPIChart> {
	public Toast toast;

	public ChartListAdapter(Context context, List<KPIChart> data) {
		super(context, data);
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every code getItemViewType returns, 0 to 4. The ListView only hands back a
		// recycled row of the same code, which is what keeps the tag casts in getView valid.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// Matching is exact and case-sensitive. "pie" and "donut" share code 2, and "bar" means
		// the horizontal chart (3). Any other or null type falls to 4, which is drawn as a stacked
		// vertical bar chart, so a type of "Column" gets 4, not 0.
		return "column".equals(mData.get(position).type) ? 0
			: "line".equals(mData.get(position).type) ? 1
				: "pie".equals(mData.get(position).type) ? 2
					: "donut".equals(mData.get(position).type) ? 2
						: "bar".equals(mData.get(position).type) ? 3
							: 4;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final KPIChart item = getItem(position);
		int type = getItemViewType(position);

		// Only the holder for this row's code gets set and the other three stay null, so the
		// if-blocks below act as a dispatch on type.
		BarCharHolder barHolder = null;
		LineCharHolder lineHolder = null;
		PieCharHolder pieHolder = null;
		HorizontalBarChartHolder horizontalBarHolder = null;


		// Each branch inflates the layout for its code and stores a holder as the tag, so later
		// reuse skips findViewById. Codes 0 and 4 share the bar layout.
		if (convertView == null) {
			switch (type) {
				case 0:
				case 4:
					convertView = mInflater.inflate(R.layout.frag_item_barchart, null, false);
					barHolder = new BarCharHolder();
					barHolder.barChart = (BarChart) convertView.findViewById(R.id.barchart);
					barHolder.tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
					barHolder.tvChartDetail = (TextView) convertView.findViewById(R.id.kpi_chart_detail);
					convertView.setTag(barHolder);
					break;
				case 1:
					convertView = mInflater.inflate(R.layout.frag_item_linechart, null, false);
					lineHolder = new LineCharHolder();
					lineHolder.lineChart = (LineChart) convertView.findViewById(R.id.linechart);
					lineHolder.tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
					lineHolder.tvChartDetail = (TextView) convertView.findViewById(R.id.kpi_chart_detail);
					convertView.setTag(lineHolder);
					break;
				case 2:
					convertView = mInflater.inflate(R.layout.frag_item_piechart, null, false);
					pieHolder = new PieCharHolder();
					pieHolder.pieChart = (PieChart) convertView.findViewById(R.id.piechart);
					pieHolder.tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
					pieHolder.tvChartDetail = (TextView) convertView.findViewById(R.id.kpi_chart_detail);
					convertView.setTag(pieHolder);
					break;
				case 3:
					convertView = mInflater.inflate(R.layout.frag_item_horizontalbarchart, null, false);
					horizontalBarHolder = new HorizontalBarChartHolder();
					horizontalBarHolder.horizontalBarChart = (HorizontalBarChart) convertView.findViewById(
						R.id.horizontalbarchart);
					horizontalBarHolder.tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
					horizontalBarHolder.tvChartDetail = (TextView) convertView.findViewById(R.id.kpi_chart_detail);
					convertView.setTag(horizontalBarHolder);
					break;
			}

		} else {
			// A recycled view came from a row with the same code, so its tag is the holder class
			// that this code created.
			switch (type) {
				case 0:
				case 4:
					barHolder = (BarCharHolder) convertView.getTag();
					break;
				case 1:
					lineHolder = (LineCharHolder) convertView.getTag();
					break;
				case 2:
					pieHolder = (PieCharHolder) convertView.getTag();
					break;
				case 3:
					horizontalBarHolder = (HorizontalBarChartHolder) convertView.getTag();
					break;
			}
		}

		// Show chart data
		if (barHolder != null) {
			// Code 0 takes plain bar data with values drawn above the bars, and code 4 takes
			// stacked bar data with values drawn inside them.
			if (type == 0) {
				showBarChart(barHolder.barChart, ChartDataUtils.getBarData(item), true);
			} else {
				showBarChart(barHolder.barChart, ChartDataUtils.getStackedBarData(item), false);
			}
			barHolder.tvDescription.setText(item.title);
			initEvent(barHolder.tvChartDetail, item);
		}
		if (lineHolder != null) {
			showLineChart(lineHolder.lineChart, ChartDataUtils.getLineData(item));
			lineHolder.tvDescription.setText(item.title);
			initEvent(lineHolder.tvChartDetail, item);
		}
		if (pieHolder != null) {
			showPieChart(pieHolder.pieChart, ChartDataUtils.getPieData(item, mContext));
			pieHolder.tvDescription.setText(item.title);
			initEvent(pieHolder.tvChartDetail, item);
		}
		if (horizontalBarHolder != null) {
			// The HorizontalBarChart is passed where a BarChart is expected, which works because
			// it extends BarChart.
			showHorizontalBarChart(horizontalBarHolder.horizontalBarChart, ChartDataUtils.getHorizontalBarData(item));
			horizontalBarHolder.tvDescription.setText(item.title);
			initEvent(horizontalBarHolder.tvChartDetail, item);
		}

		return convertView;
	}

	/**
	 * A new click listener is set on every bind and replaces the one from the row's previous item,
	 * so a recycled row opens the item it now shows. putExtra needs KPIChart to be Serializable or
	 * Parcelable.
	 */
	private void initEvent(TextView tvChartDetail, final KPIChart item) {
		tvChartDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id check always passes, because the only view given this listener is the one
				// found by R.id.kpi_chart_detail.
				switch (v.getId()) {
					case R.id.kpi_chart_detail:
						Intent intent = new Intent(mContext, KpiChartsDetailActivity.class);
						intent.putExtra("DetailData", item);
						mContext.startActivity(intent);
						break;
				}
			}
		});
	}

	//	柱状图(纵向)
	private void showBarChart(BarChart barChart, BarData barData, boolean isDrawValueAboveBar) {
		// Touch and drag stay on so a tapped bar can show the marker, while scaling and pinch zoom
		// are off.
		barChart.setDrawBorders(false);
		barChart.setDescription("");
		barChart.setNoDataTextDescription("You need to provide data for the chart.");
		barChart.setDrawGridBackground(false);
		barChart.setGridBackgroundColor(Color.WHITE);
		barChart.setTouchEnabled(true);
		barChart.setDragEnabled(true);
		barChart.setScaleEnabled(false);
		barChart.setDrawValueAboveBar(true);
		barChart.setPinchZoom(false);
		// This later call sets the final value: true for column rows and false for stacked rows.
		barChart.setDrawValueAboveBar(isDrawValueAboveBar);
		barChart.setDrawBarShadow(false); // 阴影

		// set the marker to the chart
		MyMarkerView myMarkerView = new MyMarkerView(mContext, R.layout.kpi_marker_view, barData);
		// A new marker view is made on each bind and given this row's bar data.
		barChart.setMarkerView(myMarkerView);

		// add data
		barChart.setData(barData);

		Legend mLegend = barChart.getLegend();
		mLegend.setForm(Legend.LegendForm.SQUARE);
		mLegend.setFormSize(6f);
		mLegend.setTextColor(Color.BLACK);
		mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);

		XAxis xAxis = barChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawAxisLine(true);
		xAxis.setSpaceBetweenLabels(10);
		// Zero labels to skip forces every x label to be drawn. The transparent grid color hides
		// the vertical grid lines while the axis line stays.
		xAxis.setLabelsToSkip(0);
		xAxis.setGridColor(mContext.getResources().getColor(R.color.transparent));

		// Only the left axis is shown; it starts at 0 and aims for about 6 labels without forcing
		// exactly 6.
		barChart.getAxisRight().setEnabled(false);

		barChart.getAxisLeft().setGridLineWidth(1);
		barChart.getAxisLeft().setLabelCount(6, false);
		barChart.getAxisLeft().setAxisMinValue(0);
	}

	//	横向柱状图
	private void showHorizontalBarChart(BarChart barChart, BarData barData) {
		// setting
		barChart.setDrawBarShadow(false);
		// With touch off, taps cannot highlight a bar on this chart.
		barChart.setTouchEnabled(false);
		barChart.setDrawValueAboveBar(true);
		barChart.setDescription("");
		// if more than 60 entries are displayed in the chart, no values will be
		// drawn
		barChart.setMaxVisibleValueCount(60);
		barChart.setPinchZoom(false);

		Legend mLegend = barChart.getLegend();
		mLegend.setForm(Legend.LegendForm.SQUARE);
		mLegend.setFormSize(6f);
		mLegend.setTextColor(Color.BLACK);
		mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);

		barChart.setDrawGridBackground(false);

		// set the marker to the chart
		MyMarkerView myMarkerView = new MyMarkerView(mContext, R.layout.kpi_marker_view, barData);
		barChart.setMarkerView(myMarkerView);

		barChart.setData(barData);

		XAxis xl = barChart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setDrawAxisLine(true);
		xl.setDrawGridLines(true);
		xl.setGridLineWidth(0.3f);
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);

		// The left axis is hidden and the right axis carries the value scale; both start at 0.
		barChart.getAxisLeft().setAxisMinValue(0f);
		barChart.getAxisLeft().setEnabled(false);

		xl.setGridColor(mContext.getResources().getColor(R.color.transparent));

		barChart.getAxisLeft().setAxisLineWidth(1);

		YAxis yr = barChart.getAxisRight();
		yr.setDrawAxisLine(true);
		yr.setDrawGridLines(true);
		yr.setAxisMinValue(0f);

	}

	// 线形图
	private void showLineChart(final LineChart lineChart, final LineData lineData) {
		lineChart.setDrawBorders(false);
		lineChart.setDescription("");
		lineChart.setNoDataTextDescription("You need to provide data for the chart.");
		lineChart.setDrawGridBackground(false);
		lineChart.setGridBackgroundColor(0x70FFFFFF);
		lineChart.setTouchEnabled(true);
		lineChart.setDragEnabled(true);
		lineChart.setScaleEnabled(false);
		lineChart.setPinchZoom(false);

		// add data
		lineChart.setData(lineData);
		// Value labels are made transparent rather than removed, so the numbers stay in the data
		// but only appear through the marker.
		lineData.setValueTextColor(Color.TRANSPARENT);

		Legend mLegend = lineChart.getLegend();
		mLegend.setForm(Legend.LegendForm.LINE);
		mLegend.setFormSize(6f);
		mLegend.setTextColor(Color.BLACK);
		mLegend.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);

		XAxis xAxis = lineChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setLabelsToSkip(0);

		lineChart.getAxisLeft().setAxisMinValue(0f);

		lineChart.getAxisRight().setEnabled(false);

		xAxis.setGridColor(mContext.getResources().getColor(R.color.transparent));

		lineChart.getAxisLeft().setAxisLineWidth(1);

		// set the marker to the chart
		final MyKpiMarkerView myKpiMarkerView = new MyKpiMarkerView(mContext, R.layout.kpi_marker_view);
		lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				StringBuilder builder = new StringBuilder();
				// The text starts with the x label of the tapped point followed by 数据：, then one
				// line per data set, such as A:value and B:value, with no newline after the last
				// line. getEntryForIndex treats the x index as an entry position, so each data set
				// must hold an entry there.
				builder.append(lineData.getXVals().get(e.getXIndex()) + "数据：\n");
				for (int i = 0; i < lineData.getDataSets().size(); i++) {
					Entry entry = lineData.getDataSets().get(i).getEntryForIndex(e.getXIndex());
					if (i != lineData.getDataSets().size() - 1) {
						builder.append(lineData.getDataSets().get(i).getLabel() + ":" + ChartDataUtils.df.format(entry.getVal()) + "\n");
					} else {
						builder.append(lineData.getDataSets().get(i).getLabel() + ":" + ChartDataUtils.df.format(entry.getVal()));
					}
				}

				myKpiMarkerView.setData(builder.toString());
				lineChart.setMarkerView(myKpiMarkerView);
			}

			@Override
			public void onNothingSelected() {
			}
		});

	}

	//	饼状图
	private void showPieChart(final PieChart pieChart, final PieData pieData) {
		// radius of the center hole in percent of maximum radius
		pieChart.setHoleRadius(60);
		// The translucent ring reaches 64% of the radius, 4 points past the 60% hole.
		pieChart.setTransparentCircleRadius(64);
		pieChart.setDescription("");
		pieChart.setDrawCenterText(true);
		pieChart.setDrawHoleEnabled(true);
		pieChart.setRotationAngle(90);
		pieChart.setRotationEnabled(true);
		pieChart.setUsePercentValues(true); // 设置显示百分制
		pieChart.setCenterText("");
		//		添加数据
		pieChart.setData(pieData);

		Legend mLegend = pieChart.getLegend();
		mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
		mLegend.setForm(Legend.LegendForm.CIRCLE);
		mLegend.setXEntrySpace(7f);
		mLegend.setYEntrySpace(5f);

		pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				// The toast shows the slice's x label and its raw value formatted by
				// ChartDataUtils.df, not the percentage drawn on the slice.
				UIUtils.showToast(pieData.getXVals().get(e.getXIndex()) + ":" + ChartDataUtils.df.format(e.getVal()));
			}

			@Override
			public void onNothingSelected() {
			}
		});
	}

	/**
	 * Each holder keeps one row layout's chart, title text and detail link, so a recycled row
	 * skips findViewById.
	 */
	class LineCharHolder {
		LineChart lineChart;
		TextView tvDescription;
		TextView tvChartDetail;
	}

	class BarCharHolder {
		BarChart barChart;
		TextView tvDescription;
		TextView tvChartDetail;
	}

	class PieCharHolder {
		PieChart pieChart;
		TextView tvDescription;
		TextView tvChartDetail;
	}

	class HorizontalBarChartHolder {
		HorizontalBarChart horizontalBarChart;
		TextView tvDescription;
		TextView tvChartDetail;
	}
}
