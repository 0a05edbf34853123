/*
 * Shows the economic-distribution chart for one of four metrics, chosen with radio buttons mapped
 * to types 1 to 4. It borrows the host MyKpiActivity's kpiBiz, requests the data, and renders
 * economicKpiChart when EventBus delivers the success event on the main thread. This fragment's
 * own listener keeps the buttons mutually exclusive by unchecking the button stored in
 * checkedRBtn.
 */
package com.peltator.goldenglass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.peltator.goldenglass.biz.MyKPIBizNew;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.utils.ChartDataUtils;

import de.greenrobot.event.EventBus;

/**
 * 我的指标的经济分布fragment
 */
public class KpiEconomyFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private View view;
    private BarChart barchart;
    private HorizontalBarChart horizontalBarChart;
    private PieChart piechart;

    private RadioButton rbtnMonthCases;
    private RadioButton rbtnInhospitalAvg;
    private RadioButton rbtnTargetRank;
    private RadioButton rbtnLocusRank;
    private TextView tvExtra;
    private RelativeLayout rlChart;
    private TextView tvDescription;
    private TextView kpiChartDetail;
    private MyKpiActivity mActivity;
    /**
     * Metric sent with each request: 1 month cases, 2 in-hospital average, 3 target rank, 4 locus
     * rank.
     */
    private int type = 1;
    private MyKPIBizNew mKpiBiz;
    /**
     * The one button this fragment treats as checked. initView sets it to rbtnMonthCases to match
     * the starting type 1.
     */
    private RadioButton checkedRBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout_* attributes on the layout's root element get no
        // parent layout params here.
        view = inflater.inflate(R.layout.frag_apieconomy, null);
        // The fragment unregisters only in onDestroy, so it is still registered when its view is
        // rebuilt. EventBus rejects a second register for the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
        return view;
    }

    private void initView() {
        rbtnMonthCases = (RadioButton) view.findViewById(R.id.rbtn_month_cases);
        rbtnInhospitalAvg = (RadioButton) view.findViewById(R.id.rbtn_inhospital_avg);
        rbtnTargetRank = (RadioButton) view.findViewById(R.id.rbtn_target_rank);
        rbtnLocusRank = (RadioButton) view.findViewById(R.id.rbtn_locus_rank);
        rlChart = (RelativeLayout) view.findViewById(R.id.rl_chart);
        tvDescription = (TextView) view.findViewById(R.id.tv_description);
        kpiChartDetail = (TextView) view.findViewById(R.id.kpi_chart_detail);
        tvExtra = (TextView) view.findViewById(R.id.tv_extra);
        piechart = (PieChart) view.findViewById(R.id.piechart);
        barchart = (BarChart) view.findViewById(R.id.barchart);
        horizontalBarChart = (HorizontalBarChart) view.findViewById(R.id.horizontalBarChart);
        rbtnMonthCases.setOnCheckedChangeListener(this);
        rbtnInhospitalAvg.setOnCheckedChangeListener(this);
        rbtnTargetRank.setOnCheckedChangeListener(this);
        rbtnLocusRank.setOnCheckedChangeListener(this);
        // Must match the initial type, or the first tap would uncheck the wrong button.
        checkedRBtn = rbtnMonthCases;
        rlChart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), KpiChartsDetailActivity.class);
                intent.putExtra("DetailData", mKpiBiz.economicKpiChart);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        mActivity = (MyKpiActivity) getActivity();
        mKpiBiz = mActivity.kpiBiz;
        // The first load always uses type 1, the month-cases metric.
        mKpiBiz.reqGetEconomicDistribution(type);
    }

    /**
     * 此方法由EventBus按名称调用，不能被混淆！
     */
    public void onEventMainThread(Event event) {
        switch (event) {
            case NET_STATISTIC_ECONOMIC_DISTRIBUTION_SUCCESS:
                // A null chart keeps the previous display. The type string chooses the view as in
                // the efficacy fragment: "column" vertical bars, "pie" pie, "bar" horizontal bars.
                if (mKpiBiz.economicKpiChart != null) {
                    tvDescription.setText(mKpiBiz.economicKpiChart.title);
                    mActivity.initExtraInfo(tvExtra, mKpiBiz.economicKpiChart.extraList);
                    switch (mKpiBiz.economicKpiChart.type) {
                        case "column":
                            barchart.setVisibility(View.VISIBLE);
                            horizontalBarChart.setVisibility(View.GONE);
                            piechart.setVisibility(View.GONE);
                            mActivity.showBarChart(barchart, ChartDataUtils.getBarData(mKpiBiz.economicKpiChart), true, ChartDataUtils.getXValues(mKpiBiz.economicKpiChart));
                            break;
                        case "pie":
                            barchart.setVisibility(View.GONE);
                            horizontalBarChart.setVisibility(View.GONE);
                            piechart.setVisibility(View.VISIBLE);
                            mActivity.showPieChart(piechart, ChartDataUtils.getPieData(mKpiBiz.economicKpiChart, getActivity(), false));
                            break;
                        case "bar":
                            barchart.setVisibility(View.GONE);
                            horizontalBarChart.setVisibility(View.VISIBLE);
                            piechart.setVisibility(View.GONE);
                            mActivity.showHorizontalBarChart(horizontalBarChart, ChartDataUtils.getHorizontalBarData(mKpiBiz.economicKpiChart), ChartDataUtils.getXValues(mKpiBiz.economicKpiChart));
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // This is the only unregister, so events keep arriving while the view is destroyed and
        // then recreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the previous button fires this method again with isChecked false, and that
        // call is ignored. For example, tapping in-hospital average while month cases is checked
        // unchecks month cases, sets type 2 and sends one request.
        if (isChecked) {
            checkedRBtn.setChecked(false);
            switch (buttonView.getId()) {
                case R.id.rbtn_month_cases:
                    checkedRBtn = rbtnMonthCases;
                    type = 1;
                    break;
                case R.id.rbtn_inhospital_avg:
                    checkedRBtn = rbtnInhospitalAvg;
                    type = 2;
                    break;
                case R.id.rbtn_target_rank:
                    checkedRBtn = rbtnTargetRank;
                    type = 3;
                    break;
                case R.id.rbtn_locus_rank:
                    checkedRBtn = rbtnLocusRank;
                    type = 4;
                    break;
            }
            mKpiBiz.reqGetEconomicDistribution(type);
        }
    }
}
