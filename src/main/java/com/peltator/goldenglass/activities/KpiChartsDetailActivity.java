/*
 * Renders a KPIChart passed as the "DetailData" extra as a table. initData flattens the chart so
 * that each data series becomes a header entry plus a column of values, and each label becomes a
 * row heading. renderTable then builds the left heading column in ll_left, the header row inside
 * sc_title, and one vertical column per series inside ll_data. The two KpiChartScrollView
 * instances are registered with each other through setScrollView. Cell widths are derived from the
 * screen width and the number of series.
 */
package com.peltator.goldenglass.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.R;
import com.peltator.goldenglass.model.KPIChart;
import com.peltator.goldenglass.view.KpiChartScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KpiChartsDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private KpiChartScrollView sc_data, sc_title;
	private LinearLayout ll_data, ll_left, mBack;
	private TextView txt_title, mTitle;
	private DecimalFormat df;
	/**
	 * heardDataList holds one {"text": series label} map per series. leftDataList holds one per
	 * row label. contentDataList holds, per series, a single-entry map keyed by that series index
	 * as a string.
	 */
	private List<Map<String, String>> heardDataList = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> leftDataList = new ArrayList<Map<String, String>>();
	private List<Map<String, List<Float>>> contentDataList = new ArrayList<Map<String, List<Float>>>();
	/**
	 * Pixel width of the left heading column: a quarter of the screen width, set in initComponent
	 * before any cell is built.
	 */
	float leftColumnWidth = 0;
	private KPIChart data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kpi_detail);
		df = new DecimalFormat("#.###");

		// Order matters here: initData fills data, which initComponent reads for the title, and
		// initComponent sets leftColumnWidth and the views before renderTable uses them.
		initData();
		initComponent();
		initEvent();

		renderTable();
	}

	private void initEvent() {
		mBack.setOnClickListener(this);
	}

	private void initData() {
		data = (KPIChart) getIntent().getSerializableExtra("DetailData");

		for (int i = 0; i < data.item.data.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("text", data.item.data.get(i).label);

			heardDataList.add(map);
			Map<String, List<java.lang.Float>> datamap = new HashMap<String, List<Float>>();
			List<Float> datalist = new ArrayList<Float>();
			// Each series reads exactly one value per label, so every series needs at least as
			// many values as there are labels; any extra values are ignored.
			for (int j = 0; j < data.item.labels.size(); j++) {
				datalist.add(data.item.data.get(i).values.get(j));
			}
			// The key is the series index in decimal, which getDataColumn rebuilds with
			// platformIndex + "" to fetch the list.
			datamap.put(i + "", datalist);
			contentDataList.add(datamap);
		}
		for (int i = 0; i < data.item.labels.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("text", data.item.labels.get(i));
			leftDataList.add(map);
		}
	}

	private void initComponent() {
		mBack = (LinearLayout) findViewById(R.id.btn_back);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setText(data.title);
		// Width divided by 4; for example, a 1080-pixel-wide screen gives 270.
		leftColumnWidth = getUnitPx(this, 4)[0];
		sc_title = (KpiChartScrollView) findViewById(R.id.sc_title);
		sc_data = (KpiChartScrollView) findViewById(R.id.sc_data);
		ll_data = (LinearLayout) findViewById(R.id.ll_data);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		txt_title = (TextView) findViewById(R.id.txt_title);
		// Each scroll view receives the other as its partner.
		sc_title.setScrollView(sc_data);
		sc_data.setScrollView(sc_title);
	}

	private void renderTable() {
		int leftViewNum = leftDataList.size();
		for (int i = 0; i < leftViewNum; i++) {
			ll_left.addView(getClassifyRow(i));
		}
		sc_title.addView(getTitleRow());
		for (int i = 0; i < heardDataList.size(); i++) {
			ll_data.addView(getDataColumn(i));
		}
	}

	private LinearLayout getDataColumn(final int platformIndex) {
		LinearLayout veriLinearLayout = new LinearLayout(this);
		veriLinearLayout.setClickable(true);
		veriLinearLayout.setOrientation(LinearLayout.VERTICAL);

		int rowNum = leftDataList.size();
		for (int j = 0; j < rowNum; j++) {
			TextView textView = new TextView(this);
			// Every value cell shares the id txt_view, so onClick, which acts only on btn_back,
			// does nothing for cell taps.
			textView.setId(R.id.txt_view);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.btn_information_14sp));
			textView.setTextColor(getResources().getColor(R.color.black));
			textView.setMinHeight((int) getResources().getDimension(
					R.dimen.dpf_cell_height));
			// The "#.###" pattern prints at most three decimals and drops trailing zeros: 12.5
			// gives "12.5", 3.14159 gives "3.142" and 7.0 gives "7".
			textView.setText("" + df.format(contentDataList.get(platformIndex)
					.get(platformIndex + "").get(j)));
			textView.setBackgroundResource(R.drawable.border_dfp_content);
			textView.setOnClickListener(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// With a 1080-pixel screen, bodyW is 1080 - 270 = 810. One series gets 810, two get
			// 405 each (the cast truncates before halving), and three or more get 270 each. From
			// four series on, the columns together exceed the 810 pixels remaining.
			float bodyW = getUnitPx(this, 1)[0] - leftColumnWidth;
			int len = heardDataList.size();
			if (len == 1) {
				lp.width = (int) (bodyW);
			} else if (len == 2) {
				lp.width = (int) bodyW / 2;
			} else {
				lp.width = (int) leftColumnWidth;
			}
			textView.setLayoutParams(lp);// 对齐头上去
			veriLinearLayout.addView(textView);
		}

		return veriLinearLayout;
	}

	private LinearLayout getTitleRow() {
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		int len = heardDataList.size();
		for (int j = 0; j < len; j++) {
			// Each header cell is inflated from item_kpi_detail_text and must contain a TextView
			// with id txt_view. Its width follows the same rule as getDataColumn so the headers
			// line up over the value columns.
			LinearLayout cell = (LinearLayout) View.inflate(this,
					R.layout.item_kpi_detail_text, null);
			TextView textView = (TextView) cell.findViewById(R.id.txt_view);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(getResources().getColor(R.color.black));
			textView.setText(heardDataList.get(j).get("text"));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			float bodyW = getUnitPx(this, 1)[0] - leftColumnWidth;
			if (len == 1) {
				lp.width = (int) (bodyW);
			} else if (len == 2) {
				lp.width = (int) bodyW / 2;
			} else {
				lp.width = (int) leftColumnWidth;
			}

			cell.setLayoutParams(lp);
			linearLayout.addView(cell);
		}
		return linearLayout;
	}

	private TextView getClassifyRow(int i) {
		TextView textView = new TextView(this);
		textView.setWidth((int) leftColumnWidth);
		textView.setMinHeight((int) getResources().getDimension(
				R.dimen.dpf_cell_height));
		textView.setBackgroundResource(R.drawable.border_dfp_left_text);
		textView.setText(leftDataList.get(i).get("text"));
		textView.setTextColor(getResources().getColor(R.color.black));
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.btn_information_14sp));
		return textView;
	}

	/**
	 * Returns {screen width / num, screen height / num} in pixels; only the width element is used
	 * in this class.
	 */
	private float[] getUnitPx(Context context, int num) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float pxHeight = dm.heightPixels;
		float pxWidth = dm.widthPixels;
		return new float[] { pxWidth / num, pxHeight / num };
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
