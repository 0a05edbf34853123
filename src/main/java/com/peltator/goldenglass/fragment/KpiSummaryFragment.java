/*
 * Shows a KPI summary screen: three case-count figures plus one distribution chart whose grouping
 * is picked with six radio buttons and can be narrowed to one disease. Setup takes the shared
 * MyKPIBizNew from the host MyKpiActivity and fires requests through it. Results come back as
 * EventBus events, and the fragment then reads the biz object's fields to fill the text views or
 * to choose and draw a pie, vertical bar or horizontal bar chart. Picking a grouping or a disease
 * re-sends the distribution request with the current type and diseaseId.
 */
package com.peltator.goldenglass.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.my.KpiChartsDetailActivity;
import com.peltator.goldenglass.activities.my.MyKpiActivity;
import com.peltator.goldenglass.activities.picker.MyPickerActivity1;
import com.peltator.goldenglass.biz.MyKPIBizNew;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.ChartDataUtils;
import com.peltator.goldenglass.utils.ConfigUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class KpiSummaryFragment extends BaseFragment implements
		CompoundButton.OnCheckedChangeListener
{
	/**
	 * Request code for the disease picker; onActivityResult only acts on results that carry this
	 * code.
	 */
	private static final int REQ_CODE_DISEASE = 234;

	private View view;

	/**
	 * Owned by the host activity, not this fragment; it holds the latest summary model, chart data
	 * and disease list that the event handler reads.
	 */
	private MyKPIBizNew mKpiBiz;

	private TextView tvTotalCaseCount;
	private TextView tvGeneCaseCount;
	private TextView tvTargetCaseCount;
	private CheckBox cboxDiseaseSelect;
	private TextView tvDiseaseTitle;

	private RadioButton rbtnPlan;
	private RadioButton rbtnDisease;
	private RadioButton rbtnPhases;
	private RadioButton rbtnAge;
	private RadioButton rbtnGender;
	private RadioButton rbtnArea;
	private RelativeLayout rlChart;
	private TextView tvDescription;
	private TextView kpiChartDetail;
	private TextView tvExtra;
	private PieChart piechart;
	private BarChart barchart;
	private HorizontalBarChart horizontalBarChart;

	private MyKpiActivity mActivity;
	/**
	 * Tracks the selected grouping button so it can be unchecked by hand when another one is
	 * checked.
	 */
	private RadioButton checkedRBtn;

	/**
	 * Null means no disease filter; it is sent as is with every distribution request.
	 */
	private String diseaseId;

	// 按默认按计划归属统计
	private int type = 5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_summary_new, container, false);
		// EventBus throws if the same subscriber registers twice, so the check keeps a recreated
		// view from crashing.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Views must be bound before initData, because the first chart call already uses piechart.
		initView();
		initData();
		return view;
	}

	private void initView() {
		tvTotalCaseCount = (TextView) view
				.findViewById(R.id.tv_total_case_count);
		tvGeneCaseCount = (TextView) view.findViewById(R.id.tv_gene_case_count);
		tvTargetCaseCount = (TextView) view
				.findViewById(R.id.tv_target_case_count);
		cboxDiseaseSelect = (CheckBox) view
				.findViewById(R.id.cbox_disease_select);
		tvDiseaseTitle = (TextView) view.findViewById(R.id.tv_disease_title);
		rbtnPlan = (RadioButton) view.findViewById(R.id.rbtn_plan);
		rbtnDisease = (RadioButton) view.findViewById(R.id.rbtn_disease);
		rbtnPhases = (RadioButton) view.findViewById(R.id.rbtn_phases);
		rbtnAge = (RadioButton) view.findViewById(R.id.rbtn_age);
		rbtnGender = (RadioButton) view.findViewById(R.id.rbtn_gender);
		rbtnArea = (RadioButton) view.findViewById(R.id.rbtn_area);

		rlChart = (RelativeLayout) view.findViewById(R.id.rl_chart);
		tvDescription = (TextView) view.findViewById(R.id.tv_description);
		kpiChartDetail = (TextView) view.findViewById(R.id.kpi_chart_detail);
		tvExtra = (TextView) view.findViewById(R.id.tv_extra);
		piechart = (PieChart) view.findViewById(R.id.piechart);
		barchart = (BarChart) view.findViewById(R.id.barchart);
		horizontalBarChart = (HorizontalBarChart) view
				.findViewById(R.id.horizontalBarChart);

		rbtnPlan.setOnCheckedChangeListener(this);
		rbtnDisease.setOnCheckedChangeListener(this);
		rbtnPhases.setOnCheckedChangeListener(this);
		rbtnAge.setOnCheckedChangeListener(this);
		rbtnGender.setOnCheckedChangeListener(this);
		rbtnArea.setOnCheckedChangeListener(this);
		checkedRBtn = rbtnPlan;

		rlChart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// 点击图形，查看图形详情
				Intent intent = new Intent(getActivity(),
						KpiChartsDetailActivity.class);
				// Sends whatever chart data is current, which is still null if the distribution
				// has not arrived yet.
				intent.putExtra("DetailData",
						mKpiBiz.summaryKpiChart);
				startActivity(intent);
			}
		});

		// Load the disease list first if needed, otherwise open the picker
		cboxDiseaseSelect.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so the checkbox never toggles its own
				// checked state and acts only as a trigger for the picker.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					// The first touch only requests the disease list; the picker opens on a later
					// touch, once diseaseList has been filled.
					if (mKpiBiz.diseaseList == null) {
						mKpiBiz.reqGetDiseaseList();
					} else {
						skipSelectDiseaseDialog();
					}
				}
				return true;
			}
		});

	}

	private void initData() {
		// Requires the host to be a MyKpiActivity; any other host fails with a ClassCastException.
		mActivity = (MyKpiActivity) getActivity();
		mKpiBiz = mActivity.kpiBiz;
		mKpiBiz.reqGetSummaryData();
		mKpiBiz.reqGetSummaryDistribution(type, diseaseId);
		// Draws the pie with null data first, so the chart area shows something before the
		// distribution response arrives.
		mActivity.showPieChart(piechart, null);

	}

	/**
	 * EventBus calls this method on the main thread because of its name, so views can be changed
	 * directly; events it does not list are ignored.
	 */
	public void onEventMainThread(Event event) {
		switch (event)
		{
		case NET_STATISTIC_SUMMARY_TOTAL_SUCCESS:
			if (mKpiBiz.kpiSummaryModel != null)
			{
				tvTotalCaseCount.setText(mKpiBiz.kpiSummaryModel.totalCaseCount);
				tvGeneCaseCount.setText(mKpiBiz.kpiSummaryModel.geneCaseCount);
				tvTargetCaseCount
						.setText(mKpiBiz.kpiSummaryModel.targetedTherapyCaseCount);
			}
			break;

		case NET_STATISTIC_SUMMARY_DISTRIBUTION_SUCCESS:
			if (mKpiBiz.summaryKpiChart != null) {
				tvDescription.setText(mKpiBiz.summaryKpiChart.title);

				// The server's type string picks the chart: "column" gives the vertical BarChart
				// and "bar" the HorizontalBarChart. Any other value updates the title but leaves
				// the charts as they were.
				switch (mKpiBiz.summaryKpiChart.type) {
				case "column":
					barchart.setVisibility(View.VISIBLE);
					horizontalBarChart.setVisibility(View.GONE);
					piechart.setVisibility(View.GONE);
					mActivity.showBarChart(barchart, ChartDataUtils.getBarData(mKpiBiz.summaryKpiChart), true,ChartDataUtils.getXValues(mKpiBiz.summaryKpiChart));
					break;
				case "pie":
					barchart.setVisibility(View.GONE);
					horizontalBarChart.setVisibility(View.GONE);
					piechart.setVisibility(View.VISIBLE);
					mActivity.showPieChart(piechart,ChartDataUtils.getPieData(mKpiBiz.summaryKpiChart, getActivity(),false));
					break;
				case "bar":
					barchart.setVisibility(View.GONE);
					horizontalBarChart.setVisibility(View.VISIBLE);
					piechart.setVisibility(View.GONE);
					mActivity.showHorizontalBarChart(horizontalBarChart,ChartDataUtils.getHorizontalBarData(mKpiBiz.summaryKpiChart),ChartDataUtils.getXValues(mKpiBiz.summaryKpiChart));
					break;
				}

			}

			break;

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the previous button calls this method again with isChecked false, which does
		// nothing, so only the newly checked button leads to a request.
		if (isChecked)
		{
			checkedRBtn.setChecked(false);

			switch (buttonView.getId()) {
			case R.id.rbtn_plan:
				checkedRBtn = rbtnPlan;
				type = 5;
				// The disease selector is hidden only for the disease grouping. diseaseId is not
				// cleared, so any disease chosen earlier is still sent with type 6.
				setDiseaseVisiable(View.VISIBLE);
				break;
			case R.id.rbtn_disease:
				checkedRBtn = rbtnDisease;
				type = 6;
				setDiseaseVisiable(View.GONE);
				break;
			case R.id.rbtn_phases:
				checkedRBtn = rbtnPhases;
				type = 4;
				setDiseaseVisiable(View.VISIBLE);
				break;
			case R.id.rbtn_age:
				checkedRBtn = rbtnAge;
				type = 2;
				setDiseaseVisiable(View.VISIBLE);
				break;
			case R.id.rbtn_gender:
				checkedRBtn = rbtnGender;
				type = 1;
				setDiseaseVisiable(View.VISIBLE);
				break;
			case R.id.rbtn_area:
				checkedRBtn = rbtnArea;
				type = 3;
				setDiseaseVisiable(View.VISIBLE);
				break;
			}
			// The request runs even when the id matched no case; type then keeps its previous
			// value.
			mKpiBiz.reqGetSummaryDistribution(type, diseaseId);

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case REQ_CODE_DISEASE:
			if (resultCode == Activity.RESULT_OK)
			{
				// The picker returns the chosen entry's name and id under these keys, matching the
				// Item name and id set in skipSelectDiseaseDialog.
				String diseaseName = data.getStringExtra("name_1");
				diseaseId = data.getStringExtra("value_1");
				cboxDiseaseSelect.setText(diseaseName);
				mKpiBiz.reqGetSummaryDistribution(type, diseaseId);
			} else if (resultCode == ConfigUtil.PICKER_CLEAR_DATA) {
				// Picker closed without a choice: reset to all diseases
				diseaseId = null;
				// Sets the label back to the all-diseases text, matching the null diseaseId sent
				// next.
				cboxDiseaseSelect.setText("全部疾病");
				mKpiBiz.reqGetSummaryDistribution(type, diseaseId);
			}

			break;

		default:
			break;
		}
	}

	private void skipSelectDiseaseDialog() {
		// Copies each disease's id and name into a picker Item, in list order, so the picker can
		// show a flat single-level list.
		ArrayList<Item> oneList = new ArrayList<Item>();
		for (int i = 0; i < mKpiBiz.diseaseList.size(); i++) {
			Item item = new Item();
			item.setId(mKpiBiz.diseaseList.get(i).diseaseId);
			item.setName(mKpiBiz.diseaseList.get(i).diseaseName);
			oneList.add(item);
		}

		Intent intent = new Intent();
		intent.putExtra("first_list", oneList);
		// isDic false tells the picker that first_list is the whole list to show.
		intent.putExtra("isDic", false);
		intent.setClass(getActivity(), MyPickerActivity1.class);
		startActivityForResult(intent, REQ_CODE_DISEASE);
	}

	/**
	 * Keeps the disease selector and its title shown or hidden together.
	 */
	private void setDiseaseVisiable(int visiable) {
		cboxDiseaseSelect.setVisibility(visiable);
		tvDiseaseTitle.setVisibility(visiable);
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreateView, so events stop reaching this fragment once
		// it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
