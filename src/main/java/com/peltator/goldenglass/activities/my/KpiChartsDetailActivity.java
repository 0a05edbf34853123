/*
 * Shows a KPIChart passed in the intent as a table: a left column of row labels, a header row, and
 * one vertical column of formatted values per data series. initData reshapes the chart into three
 * lists, and initComponent binds the views and pairs the two KpiChartScrollView instances with
 * each other. renderTable then builds every cell from those lists. Cell widths come from the
 * screen width, with the left column taking half of it.
 */
package com.peltator.goldenglass.activities.my;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.model.KPIChart;
import com.peltator.goldenglass.view.KpiChartScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KpiChartsDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private KPIChart data;
	private LinearLayout mBack;
	private TextView mTitle;
	private KpiChartScrollView sc_title;
	private KpiChartScrollView sc_data;
	private LinearLayout ll_data;
	private LinearLayout ll_left;
	private TextView txt_title;

	/**
	 * One map per series, holding its "text" label and "unit"; its size is the number of data
	 * columns.
	 */
	private List<Map<String, String>> heardDataList = new ArrayList<Map<String, String>>();
	/**
	 * One map per row label, holding only "text"; its size is the row count for both the left
	 * column and the data columns.
	 */
	private List<Map<String, String>> leftDataList = new ArrayList<Map<String, String>>();
	/**
	 * Entry i holds a single key, the string form of i, mapped to series i's values in label
	 * order.
	 */
	private List<Map<String, List<Float>>> contentDataList = new ArrayList<Map<String, List<Float>>>();

	/**
	 * Half the screen width in pixels, set in initComponent; it is also the width of each data
	 * column when there are three or more series.
	 */
	float leftColumnWidth = 0;

	/**
	 * df keeps up to three decimals with no grouping, e.g. 1234.5678 gives "1234.568"; df1 adds
	 * comma grouping, giving "1,234.568".
	 */
	private DecimalFormat df;
	private DecimalFormat df1;

	/**
	 * Taken from the "isUseFormat1" extra with a default of false; when true, cells use the
	 * grouped df1 format.
	 */
	private boolean isUseFormat1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_kpi_detail);
		df = new DecimalFormat("#.###");
		df1 = new DecimalFormat("###,###.###");
		// initData must run before initComponent and renderTable, because both read data and the
		// lists it fills.
		initData();
		initComponent();
		initEvent();
		renderTable();
	}

	private void initEvent() {
		mBack.setOnClickListener(this);
	}

	private void initData() {
		// The "DetailData" extra is required, since data.item is read right below.
		data = (KPIChart) getIntent().getSerializableExtra("DetailData");
		isUseFormat1 = getIntent().getBooleanExtra("isUseFormat1", false);
		for (int i = 0; i < data.item.data.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("text", data.item.data.get(i).label);
			map.put("unit", data.item.data.get(i).unit);
			heardDataList.add(map);
			List<Float> list = new ArrayList<Float>();
			Map<String, List<Float>> map1 = new HashMap<String, List<Float>>();
			// Values are read by label index, so every series needs at least as many values as
			// there are labels.
			for (int j = 0; j < data.item.labels.size(); j++) {
				list.add(data.item.data.get(i).values.get(j));
			}
			// The key is the series index as a string, matching the lookup in getDataColumn.
			map1.put(i + "", list);
			contentDataList.add(map1);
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

		leftColumnWidth = getUnitPx(this, 2)[0];

		sc_title = (KpiChartScrollView) findViewById(R.id.sc_title);
		sc_data = (KpiChartScrollView) findViewById(R.id.sc_data);
		ll_data = (LinearLayout) findViewById(R.id.ll_data);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		txt_title = (TextView) findViewById(R.id.txt_title);
		// globalLabel is shown only when at least one series exists.
		if (heardDataList != null && !heardDataList.isEmpty()
				&& heardDataList.get(0) != null) {
			txt_title.setText(data.globalLabel);
		}
		// Each scroll view gets a reference to the other, pairing the header area with the data
		// area.
		sc_title.setScrollView(sc_data);
		sc_data.setScrollView(sc_title);
	}

	private void renderTable() {
		// 添加第一列
		int leftDataCount = leftDataList.size();
		for (int i = 0; i < leftDataCount; i++) {
			ll_left.addView(getClassifyRow(i));
		}
		// 添加标题
		sc_title.addView(getTitleRow());
		// 添加数据
		for (int i = 0; i < heardDataList.size(); i++) {
			ll_data.addView(getDataColumn(i));
		}
	}

	/**
	 * Row j of this column shows value j of the series; its alternating backgrounds and minimum
	 * height match getClassifyRow so data rows line up with their labels.
	 */
	private LinearLayout getDataColumn(int platformIndex) {
		LinearLayout veriLinearLayout = new LinearLayout(this);
		veriLinearLayout.setClickable(true);
		veriLinearLayout.setOrientation(LinearLayout.VERTICAL);
		int rowCount = leftDataList.size();
		for (int j = 0; j < rowCount; j++) {
			TextView textView = new TextView(this);
			textView.setId(R.id.txt_view);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.btn_information_14sp));
			textView.setTextColor(getResources().getColor(R.color.color_333333));
			textView.setMinHeight((int) getResources().getDimension(
					R.dimen.dpf_cell_height));
			if (isUseFormat1) {
				textView.setText(""
						+ df1.format(contentDataList.get(platformIndex).get(
								platformIndex + "").get(j)));
			} else {
				textView.setText(""
						+ df.format(contentDataList.get(platformIndex).get(
								platformIndex + "").get(j)));
			}

			if (j % 2 == 0) {
				textView.setBackgroundResource(R.drawable.border_dfp_e8f8f1);
			} else {
				textView.setBackgroundResource(R.drawable.border_dfp_white);
			}

			textView.setOnClickListener(this);
			LinearLayout.LayoutParams lp;
			lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			// On a 1080 px wide screen leftColumnWidth and oneWidth are both 540, giving widths of
			// 540 for one series, 270 for two, and 540 each for three or more.
			float oneWidth = getUnitPx(this, 1)[0] - leftColumnWidth;
			int headerCount = heardDataList.size();
			if (headerCount == 1) {
				lp.width = (int) oneWidth;
			} else if (headerCount == 2) {
				lp.width = (int) oneWidth / 2;
			} else {
				lp.width = (int) leftColumnWidth;
			}

			textView.setLayoutParams(lp);
			veriLinearLayout.addView(textView);
		}
		return veriLinearLayout;
	}

	private LinearLayout getTitleRow() {
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		layout.setOrientation(LinearLayout.HORIZONTAL);

		int headerCount = heardDataList.size();
		for (int j = 0; j < headerCount; j++) {
			LinearLayout view = (LinearLayout) View.inflate(
					KpiChartsDetailActivity.this, R.layout.item_kpi_detail_text,
					null);
			TextView textView = (TextView) view.findViewById(R.id.txt_view);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.parseColor("#1db77a"));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.textsize_16));

			// A single series shows its unit in the header; with several series each header shows
			// its label.
			if (headerCount == 1) {
				textView.setText(heardDataList.get(j).get("unit"));
			} else {
				textView.setText(heardDataList.get(j).get("text"));
			}

			LinearLayout.LayoutParams lp;
			lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			// Uses the same width rule as getDataColumn so each header cell lines up with its
			// column.
			float oneWidth = getUnitPx(this, 1)[0] - leftColumnWidth;
			if (headerCount == 1) {
				lp.width = (int) oneWidth;
			} else if (headerCount == 2) {
				lp.width = (int) oneWidth / 2;
			} else {
				lp.width = (int) leftColumnWidth;
			}

			view.setLayoutParams(lp);
			layout.addView(view);
		}
		return layout;
	}

	/**
	 * Builds left label i at half the screen width, with even rows on the e8f8f1 background and
	 * odd rows on white.
	 */
	private TextView getClassifyRow(int i) {
		TextView textView = new TextView(this);
		textView.setWidth((int) leftColumnWidth);
		textView.setMinHeight((int) getResources().getDimension(
				R.dimen.dpf_cell_height));
		// 根据奇偶行，设置行的背景颜色
		if (i % 2 == 0) {
			textView.setBackgroundResource(R.drawable.border_dfp_e8f8f1);
		} else {
			textView.setBackgroundResource(R.drawable.border_dfp_white);
		}
		textView.setText(leftDataList.get(i).get("text"));
		textView.setTextColor(getResources().getColor(R.color.color_333333));
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.btn_information_14sp));
		return textView;
	}

	/**
	 * 获取屏幕宽或高的相应的份数。
	 * 
	 * @param context
	 * @param num
	 *            总份数
	 * @return float[] {宽份数，高份数}
	 */
	private float[] getUnitPx(Context context, int num) {
		float[] result = new float[2];
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		float pxHeight = displayMetrics.heightPixels;
		float pxWidth = displayMetrics.widthPixels;
		// For num 2 on a 1080x1920 screen this returns {540, 960}; only the width entry is used in
		// this class.
		result[0] = pxWidth / num;
		result[1] = pxHeight / num;
		return result;
	}

	@Override
	public void onClick(View v) {
		// Data cells also send clicks here, but only the back button has a case, so their clicks
		// do nothing.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		}
	}
}
