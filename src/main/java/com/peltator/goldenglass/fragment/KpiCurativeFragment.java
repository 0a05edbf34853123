/*
 * Shows the efficacy-distribution chart for the chosen disease, treatment type and period, and
 * lets the user change those filters. The fragment borrows the host MyKpiActivity's kpiBiz, asks
 * it for data, and redraws when EventBus delivers a success event on the main thread. Results are
 * read from fields on kpiBiz (efficacyKpiChart, diseaseList, treatmentTypeList), not from the
 * event. Disease and treatment choices come from MyPickerActivity1 through startActivityForResult.
 * Each new choice is stored, and the chart is requested again with the current period, disease and
 * treatment.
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
import android.widget.RadioGroup;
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

/**
 * 我的指标的疗效分布fragment
 *
 */
public class KpiCurativeFragment extends BaseFragment {

    /**
     * Both checkboxes work only as tappable labels that show the current choice. Their touch
     * listeners consume every event, so the checked state never toggles.
     */
    private CheckBox cboxDiseaseSelect;
    private CheckBox cboxTreatmentSelect;
    private RadioGroup radioGroup;
    private TextView tvExtra;
    private RelativeLayout rlChart;
    private TextView tvDescription;
    private View view;
    private PieChart piechart;
    private BarChart barchart;
    private HorizontalBarChart horizontalBarChart;
    private static final int REQ_CODE_DISEASE = 110;
    private static final int REQ_CODE_TREATMENT = 111;
    /**
     * Period sent with every request: 1 for the lifetime button, 2 for the remission button.
     */
    private int type = 1;
    private MyKpiActivity mActivity;
    private MyKPIBizNew mKpiBiz;
    /**
     * Treatment filter sent with each request. It starts as null and goes back to null when the
     * picker returns its clear result.
     */
    private String treatmentType;
    /**
     * Disease filter. initView fills it from the host's defaultInfoModel when there is one;
     * otherwise it stays null until the picker returns.
     */
    private String diseaseValue;
    /**
     * Set only when a tap had to load the disease list first. A disease-list success event the
     * fragment did not ask for therefore does not open the picker.
     */
    private boolean diseasePickerPending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_apicurative_new, container, false);
        // Registration has to come before initData(), which sends the first request; its success
        // event is only delivered to registered subscribers. It is undone in onDestroyView.
        EventBus.getDefault().register(this);
        initView();
        initData();
        return view;
    }

    private void initView() {
        cboxDiseaseSelect = (CheckBox) view.findViewById(R.id.cbox_disease_select);
        cboxTreatmentSelect = (CheckBox) view.findViewById(R.id.cbox_treatment_select);
        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        tvExtra = (TextView) view.findViewById(R.id.tv_extra);
        rlChart = (RelativeLayout) view.findViewById(R.id.rl_chart);
        tvDescription = (TextView) view.findViewById(R.id.tv_description);
        piechart = (PieChart) view.findViewById(R.id.piechart);
        barchart = (BarChart) view.findViewById(R.id.barchart);
        horizontalBarChart = (HorizontalBarChart) view.findViewById(R.id.horizontalBarChart);
        // These listeners use mKpiBiz, which is assigned later in initData. That works because
        // touch and check callbacks only run after onCreateView has returned.
        cboxDiseaseSelect.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on ACTION_DOWN, so one tap fires a single request or picker rather
                // than one per move or up event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A null list means it has not been loaded yet. Request it and let
                    // NET_STATISTIC_DISEASELIST_SUCCESS open the picker.
                    if (mKpiBiz.diseaseList == null) {
                        diseasePickerPending = true;
                        mKpiBiz.reqGetDiseaseList();
                    } else {
                        skipSelectDiseaseDialog();
                    }
                }
                return true;
            }
        });
        cboxTreatmentSelect.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // There is no pending flag here, so any treatment-type success event opens the
                    // picker.
                    if (mKpiBiz.treatmentTypeList == null) {
                        mKpiBiz.reqGetTreatmentTypeList();
                    } else {
                        skipSelectTreatmentTypeDialog();
                    }
                }
                return true;
            }
        });
        // Must run before initData, which sends the first request with diseaseValue. The order of
        // calls in onCreateView guarantees this.
        if (((MyKpiActivity) getActivity()).defaultInfoModel != null) {
            cboxDiseaseSelect.setText(((MyKpiActivity) getActivity()).defaultInfoModel.diseaseName);
            diseaseValue = ((MyKpiActivity) getActivity()).defaultInfoModel.diseaseId;
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each period switch requests the chart again, keeping the current disease and
                // treatment filters.
                switch (checkedId) {
                    case R.id.rbtn_lifetime:
                        type = 1;
                        mKpiBiz.reqGetEfficacyDistribution(type, diseaseValue, treatmentType);
                        break;
                    case R.id.rbtn_remission:
                        type = 2;
                        mKpiBiz.reqGetEfficacyDistribution(type, diseaseValue, treatmentType);
                        break;
                    default:
                        break;
                }
            }
        });
        rlChart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), KpiChartsDetailActivity.class);
                intent.putExtra("DetailData", mKpiBiz.efficacyKpiChart);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        mActivity = (MyKpiActivity) getActivity();
        mKpiBiz = mActivity.kpiBiz;
        // The first request uses period 1, the default disease if there is one, and a null
        // treatment.
        mKpiBiz.reqGetEfficacyDistribution(type, diseaseValue, treatmentType);
        // Draws the pie with null data so a chart is in place before the first result arrives.
        mActivity.showPieChart(piechart, null);
    }


    /**
     * 此方法由EventBus按名称调用，不能混淆!
     */
    public void onEventMainThread(Event event) {

        switch (event) {
            case NET_STATISTIC_EFFICACY_DISTRIBUTION_SUCCESS:
                // A null chart leaves the previous chart, title and extra info on screen.
                if (mKpiBiz.efficacyKpiChart != null) {
                    tvDescription.setText(mKpiBiz.efficacyKpiChart.title);
                    mActivity.initExtraInfo(tvExtra, mKpiBiz.efficacyKpiChart.extraList);
                    // The chart type string picks one of three views and hides the other two.
                    // "column" uses the vertical BarChart and "bar" the HorizontalBarChart. An
                    // unknown type updates only the title and extra info.
                    switch (mKpiBiz.efficacyKpiChart.type) {
                        case "column":
                            barchart.setVisibility(View.VISIBLE);
                            horizontalBarChart.setVisibility(View.GONE);
                            piechart.setVisibility(View.GONE);
                            mActivity.showBarChart(barchart, ChartDataUtils.getBarData(mKpiBiz.efficacyKpiChart), true, ChartDataUtils.getXValues(mKpiBiz.efficacyKpiChart));
                            break;
                        case "pie":
                            barchart.setVisibility(View.GONE);
                            horizontalBarChart.setVisibility(View.GONE);
                            piechart.setVisibility(View.VISIBLE);
                            mActivity.showPieChart(piechart, ChartDataUtils.getPieData(mKpiBiz.efficacyKpiChart,getActivity(), false));
                            break;
                        case "bar":
                            barchart.setVisibility(View.GONE);
                            horizontalBarChart.setVisibility(View.VISIBLE);
                            piechart.setVisibility(View.GONE);
                            mActivity.showHorizontalBarChart(horizontalBarChart, ChartDataUtils.getHorizontalBarData(mKpiBiz.efficacyKpiChart), ChartDataUtils.getXValues(mKpiBiz.efficacyKpiChart));
                            break;
                    }
                }
                break;
            case NET_STATISTIC_DISEASELIST_SUCCESS:
                // The flag is cleared before opening the picker, so a later list reload does not
                // open it a second time.
                if (diseasePickerPending) {
                    diseasePickerPending = false;
                    skipSelectDiseaseDialog();
                }
                break;
            case NET_STATISTIC_TREATMENTTYPE_SUCCESS:
                skipSelectTreatmentTypeDialog();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_DISEASE:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns the chosen label in "name_1" and its id in "value_1".
                    // Only the id is sent to the server.
                    String diseaseName = data.getStringExtra("name_1");
                    diseaseValue = data.getStringExtra("value_1");
                    cboxDiseaseSelect.setText(diseaseName);
                    mKpiBiz.reqGetEfficacyDistribution(type, diseaseValue, treatmentType);
                }
                break;
            case REQ_CODE_TREATMENT:
                if (resultCode == Activity.RESULT_OK) {
                    String treatmentTypeName = data.getStringExtra("name_1");
                    treatmentType = data.getStringExtra("value_1");
                    cboxTreatmentSelect.setText(treatmentTypeName);
                    mKpiBiz.reqGetEfficacyDistribution(type, diseaseValue, treatmentType);
                } else if (resultCode == ConfigUtil.PICKER_CLEAR_DATA) { // 清空
                    treatmentType = null;
                    cboxTreatmentSelect.setText("不限");
                    mKpiBiz.reqGetEfficacyDistribution(type, diseaseValue, treatmentType);
                }
                break;
        }
    }

    private void skipSelectDiseaseDialog() {
        // Copies diseaseId and diseaseName into picker Items in list order. An empty list opens
        // the picker with no rows.
        ArrayList<Item> oneList = new ArrayList<>();
        for (int i = 0; i < mKpiBiz.diseaseList.size(); i++) {
            Item item = new Item();
            item.setId(mKpiBiz.diseaseList.get(i).diseaseId);
            item.setName(mKpiBiz.diseaseList.get(i).diseaseName);
            oneList.add(item);
        }
        Intent intent = new Intent();
        intent.putExtra("first_list", oneList);
        intent.putExtra("isDic", false);
        intent.putExtra("isHideClearBtn", true);
        intent.setClass(getActivity(), MyPickerActivity1.class);
        startActivityForResult(intent, REQ_CODE_DISEASE);
    }

    private void skipSelectTreatmentTypeDialog() {
        ArrayList<Item> oneList = new ArrayList<>();
        for (int i = 0; i < mKpiBiz.treatmentTypeList.size(); i++) {
            Item item = new Item();
            // Treatment entries map key to the Item id and value to its display name.
            item.setId(mKpiBiz.treatmentTypeList.get(i).key);
            item.setName(mKpiBiz.treatmentTypeList.get(i).value);
            oneList.add(item);
        }
        Intent intent = new Intent();
        intent.putExtra("first_list", oneList);
        intent.putExtra("isDic", false);
        intent.setClass(getActivity(), MyPickerActivity1.class);
        startActivityForResult(intent, REQ_CODE_TREATMENT);
    }

    @Override
    public void onDestroyView() {
        // Matches the register in onCreateView. Events stop reaching views that are gone, and the
        // next onCreateView can register again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
