/*
 * Shows two management-department KPI charts. The "inside" chart is filtered by disease and
 * metric; the "outside" chart is filtered by province, department and metric. Each one is drawn as
 * a column, horizontal bar or pie chart. The fragment takes its biz object and default filters
 * from the hosting MyKpiActivity and sends requests through that biz. It redraws only when
 * EventBus delivers the matching success event, reading the chart model that the biz has stored.
 * Radio buttons, the three picker checkboxes and the picker results each update a filter field and
 * then re-request only the chart that filter affects.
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

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.my.KpiChartsDetailActivity;
import com.peltator.goldenglass.activities.my.MyKpiActivity;
import com.peltator.goldenglass.activities.picker.MyPickerActivity1;
import com.peltator.goldenglass.activities.picker.PickerActivity1;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.biz.MyKPIBizNew;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.AddressRegionModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.ChartDataUtils;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Title:绩效统计-管理科室
 */
public class KpiManageFragment extends BaseFragment{

    /**
     * Root view from onCreateView; initView looks up every widget inside it, so it must be
     * assigned before initView runs.
     */
    private View view;
    private CheckBox cboxDiseaseSelect;
    private RadioGroup radioGroupInside;
    private RadioGroup radioGroupOutside;
    private RelativeLayout rlChartDeptInside;
    private TextView tvDescription;
    private TextView tvDescriptionOutside;
    private CheckBox cboxAreaSelect;
    private CheckBox cboxDeptSelect;
    private RelativeLayout rlChartDeptOutside;
    private TextView tvExtra;
    private PieChart piechartInside;
    private BarChart barchartInside;
    private HorizontalBarChart horizontalBarChartInside;
    private PieChart piechartOutside;
    private BarChart barchartOutside;
    private HorizontalBarChart horizontalBarChartOutside;

    /**
     * Hosting activity, obtained by a cast in initData, so this fragment can only be attached to a
     * MyKpiActivity; any other host makes the cast throw ClassCastException.
     */
    private MyKpiActivity mActivity;
    /**
     * Biz object owned by the activity. It holds the latest chart models and the disease list that
     * the event handler, click listeners and pickers read, so the fragment never keeps its own
     * copy of chart data.
     */
    private MyKPIBizNew mKpiBiz;
    private TNMPickerBiz tnmPickerBiz;
    /**
     * Metric codes sent with each request, both starting at 1 to match the first requests in
     * initData. Inside: 1 submitted cases, 2 average hospital stay. Outside: 1 gene, 2 target, 3
     * treatment period; outside value 2 also switches bar rendering and detail formatting.
     */
    private int insideType = 1;
    private int outsideType = 1;

    /**
     * Filters for the outside chart only. They are seeded from defaultInfoModel, replaced by
     * picker results, or set to "all" when a picker is cleared; they stay null if there is no
     * default and nothing has been picked.
     */
    private String provinceValue;
    private String deptValue;

    /**
     * Request codes that onActivityResult uses to tell which of the three pickers returned.
     */
    private static final int REQ_CODE_DEPT = 111;
    private static final int REQ_CODE_PROVINCE = 112;
    private static final int REQ_CODE_DISEASE = 113;
    /**
     * Disease filter for the inside chart only; null means all diseases, both at start and after
     * the picker is cleared.
     */
    private String diseaseId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the inflated view is not attached here; the returned view is
        // attached by the fragment manager.
        view = inflater.inflate(R.layout.frag_apimanage, null);
        initView();
        // The guard prevents registering twice, which EventBus rejects. Registration happens
        // before initData sends the first requests, so their success events can reach
        // onEventMainThread; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
        return view;
    }

    /**
     * Title:初始化UI
     */
    private void initView() {
        cboxDiseaseSelect = (CheckBox) view.findViewById(R.id.cbox_disease_select);
        radioGroupInside = (RadioGroup) view.findViewById(R.id.radio_group_inside);
        radioGroupOutside = (RadioGroup) view.findViewById(R.id.radio_group_outside);
        rlChartDeptInside =(RelativeLayout) view.findViewById(R.id.rl_chart_dept_inside);
        tvDescription = (TextView) view.findViewById(R.id.tv_description);
        tvDescriptionOutside = (TextView) view.findViewById(R.id.tv_description_outside);
        cboxAreaSelect = (CheckBox) view.findViewById(R.id.cbox_area_select);
        cboxDeptSelect = (CheckBox) view.findViewById(R.id.cbox_dept_select);
        rlChartDeptOutside = (RelativeLayout) view.findViewById(R.id.rl_chart_dept_outside);
        tvExtra = (TextView) view.findViewById(R.id.tv_extra);
        piechartInside = (PieChart) view.findViewById(R.id.piechart_inside);
        barchartInside = (BarChart) view.findViewById(R.id.barchart_inside);
        horizontalBarChartInside = (HorizontalBarChart) view.findViewById(R.id.horizontalBarChart_inside);
        piechartOutside = (PieChart) view.findViewById(R.id.piechart_outside);
        barchartOutside = (BarChart) view.findViewById(R.id.barchart_outside);
        horizontalBarChartOutside = (HorizontalBarChart) view.findViewById(R.id.horizontalBarChart_outside);

        // Maps the checked button to insideType and re-requests the inside chart. An unrecognised
        // id leaves insideType unchanged but still sends a request.
        radioGroupInside.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.rbtn_submitCases:
                        insideType = 1;
                        break;
                    case R.id.rbtn_inHospitalTimeAvg:
                        insideType = 2;
                        break;
                }
                // The current disease filter is kept, so switching metric does not reset the
                // chosen disease.
                mKpiBiz.reqGetManagementDeptInsideDistribution(insideType,diseaseId);
            }
        });

        radioGroupOutside.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.rbtn_gene:
                        outsideType = 1;
                        break;
                    case R.id.rbtn_target:
                        outsideType = 2;
                        break;
                    case R.id.rbtn_treatment_period:
                        outsideType = 3;
                        break;
                }
               	// Keeps the current province and department filters and changes only the metric.
               	mKpiBiz.reqGetManagementDeptOutsideDistribution(outsideType, provinceValue, deptValue);
            }
        });

        // Returning true consumes every touch, so the checkbox never toggles its own checked
        // state; it acts purely as a button. Only ACTION_DOWN opens the picker, so one press opens
        // it once.
        cboxAreaSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()== MotionEvent.ACTION_DOWN){
                    skipSelectProvince();
                }
                return true;
            }
        });

        cboxDeptSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()== MotionEvent.ACTION_DOWN){
                    skipSelectDept();
                }
                return true;
            }
        });

        cboxDiseaseSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()== MotionEvent.ACTION_DOWN){
                    // The disease list is loaded lazily. A press made before diseaseList is set
                    // only sends the request, and the picker opens on a later press once the list
                    // is present.
                    if(mKpiBiz.diseaseList == null) {
                        mKpiBiz.reqGetDiseaseList();
                    }else{
                        skipSelectDiseaseDialog();
                    }
                }
                return true;
            }
        });

        rlChartDeptInside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), KpiChartsDetailActivity.class);
                // Sends whatever inside chart model the biz currently holds, which reflects the
                // most recent successful request and its filters.
                intent.putExtra("DetailData", mKpiBiz.managementDeptInsideKpiChart);
                startActivity(intent);
            }
        });

        rlChartDeptOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), KpiChartsDetailActivity.class);
                intent.putExtra("DetailData", mKpiBiz.managementDeptOutsideKpiChart);
                // For the target metric (outsideType 2) the detail screen gets isUseFormat1,
                // matching the extra true argument given to showBarChart for the same metric.
                if(outsideType == 2){
                    intent.putExtra("isUseFormat1", true);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Title:初始化UI并获取数据
     */
    private void initData() {
        // The default info model seeds only the outside filters and their labels; the inside chart
        // always starts with all diseases.
        mActivity = (MyKpiActivity) getActivity();
        mKpiBiz = mActivity.kpiBiz;
        tnmPickerBiz = new TNMPickerBiz(getActivity());
        if(mActivity.defaultInfoModel != null){
            cboxAreaSelect.setText(mActivity.defaultInfoModel.provinceName);
            cboxDeptSelect.setText(mActivity.defaultInfoModel.deptName);
            provinceValue = mActivity.defaultInfoModel.provinceValue;
            deptValue = mActivity.defaultInfoModel.deptValue;
        }

        // Both charts are requested once at creation with the initial filters; later requests come
        // only from user changes.
        mKpiBiz.reqGetManagementDeptInsideDistribution(insideType, diseaseId);
        mKpiBiz.reqGetManagementDeptOutsideDistribution(outsideType, provinceValue, deptValue);
    }

    /**
     * The method name makes EventBus call it on the main thread, so views can be updated directly.
     * Each success event reads its chart model from the biz, sets the title and extra text, then
     * shows exactly one of the three chart views matching the model type and draws it. Other
     * events are ignored, which is why the incomplete-switch warning is suppressed. A type other
     * than column, bar or pie leaves visibility and charts unchanged.
     */
    @SuppressWarnings("incomplete-switch")
    public void onEventMainThread(Event event){
        switch (event){
            case NET_STATISTICMANAGEMENT_INSIDE_DISTRIBUTION_SUCCESS:
                if(mKpiBiz.managementDeptInsideKpiChart != null){
                    tvDescription.setText(mKpiBiz.managementDeptInsideKpiChart.title);
                    // tvExtra is shared by both sections, so it shows the extra info of whichever
                    // success event arrived last.
                    mActivity.initExtraInfo(tvExtra, mKpiBiz.managementDeptInsideKpiChart.extraList);
            		if(mKpiBiz.managementDeptInsideKpiChart != null) {
            			tvDescription.setText(mKpiBiz.managementDeptInsideKpiChart.title);

            			switch (mKpiBiz.managementDeptInsideKpiChart.type){
            			case "column":
            				//柱状图
            				barchartInside.setVisibility(View.VISIBLE);
            				horizontalBarChartInside.setVisibility(View.GONE);
            				piechartInside.setVisibility(View.GONE);
            				mActivity.showBarChart(barchartInside, ChartDataUtils.getBarData(mKpiBiz.managementDeptInsideKpiChart),
            						true, ChartDataUtils.getXValues(mKpiBiz.managementDeptInsideKpiChart));

            				break;

            			case "bar":
            				//横向柱状图
            				barchartInside.setVisibility(View.GONE);
            				horizontalBarChartInside.setVisibility(View.VISIBLE);
            				piechartInside.setVisibility(View.GONE);
            				mActivity.showHorizontalBarChart(horizontalBarChartInside, ChartDataUtils.getHorizontalBarData(mKpiBiz.managementDeptInsideKpiChart),
            						ChartDataUtils.getXValues(mKpiBiz.managementDeptInsideKpiChart));

            				break;
            			case "pie":
            				//饼状图

            				barchartInside.setVisibility(View.GONE);
            				horizontalBarChartInside.setVisibility(View.GONE);
            				piechartInside.setVisibility(View.VISIBLE);
            				mActivity.showPieChart(piechartInside, ChartDataUtils.getPieData(mKpiBiz.managementDeptInsideKpiChart, getActivity(), false));

            				break;
            			}
            		}
                }
                break;
            case NET_STATISTICMANAGEMENT_OUTSIDE_DISTRIBUTION_SUCCESS:
                if(mKpiBiz.managementDeptOutsideKpiChart != null){
                	tvDescriptionOutside.setText(mKpiBiz.managementDeptOutsideKpiChart.title);
                	mActivity.initExtraInfo(tvExtra, mKpiBiz.managementDeptOutsideKpiChart.extraList);

                	switch (mKpiBiz.managementDeptOutsideKpiChart.type){
	        			case "column":
	        				//柱状图
	        				barchartOutside.setVisibility(View.VISIBLE);
	        				horizontalBarChartOutside.setVisibility(View.GONE);
	        				piechartOutside.setVisibility(View.GONE);
	        				// For the target metric, the trailing true selects the alternate
	        				// bar-chart variant, kept consistent with the isUseFormat1 flag passed
	        				// to the detail screen.
	        				if(outsideType == 2) {
	        					mActivity.showBarChart(barchartOutside, ChartDataUtils.getBarData(mKpiBiz.managementDeptOutsideKpiChart),
										true, ChartDataUtils.getXValues(mKpiBiz.managementDeptOutsideKpiChart) , true);
	        				} else {
	        					mActivity.showBarChart(barchartOutside, ChartDataUtils.getBarData(mKpiBiz.managementDeptOutsideKpiChart),
										true, ChartDataUtils.getXValues(mKpiBiz.managementDeptOutsideKpiChart));
	        				}
	        				break;

	        			case "bar":
	        				//横向柱状图
	        				barchartOutside.setVisibility(View.GONE);
	        				horizontalBarChartOutside.setVisibility(View.VISIBLE);
	        				piechartOutside.setVisibility(View.GONE);
	        				mActivity.showHorizontalBarChart(horizontalBarChartOutside, ChartDataUtils.getHorizontalBarData(mKpiBiz.managementDeptOutsideKpiChart),
	        						ChartDataUtils.getXValues(mKpiBiz.managementDeptOutsideKpiChart));

	        				break;
	        			case "pie":
	        				//饼状图
	        				barchartOutside.setVisibility(View.GONE);
	        				horizontalBarChartOutside.setVisibility(View.GONE);
	        				piechartOutside.setVisibility(View.VISIBLE);

	        				// Pie data is built the same way for both sections, so the inside and
	        				// outside pie charts look alike.
	        				mActivity.showPieChart(piechartOutside, ChartDataUtils.getPieData(mKpiBiz.managementDeptOutsideKpiChart, getActivity(), false));

	        				break;
                	}
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1852: the picker returned "select all"
        switch (requestCode){
            // Results are routed by request code. RESULT_OK reads the label from "name_1" and the
            // value from "value_1". PICKER_CLEAR_DATA restores the default label and unfiltered
            // value. Any other result code, such as a cancel, leaves the filters unchanged and
            // sends no request.
            case REQ_CODE_DEPT:
                if(resultCode == Activity.RESULT_OK){
                    // On RESULT_OK the picker is expected to return data carrying both extras; the
                    // name becomes the checkbox label.
                    String name = data.getStringExtra("name_1");
                    deptValue = data.getStringExtra("value_1");
                    cboxDeptSelect.setText(name);
                    mKpiBiz.reqGetManagementDeptOutsideDistribution(outsideType, provinceValue, deptValue);
                }else if(resultCode == ConfigUtil.PICKER_CLEAR_DATA){
                    // A cleared department is sent as "all" and its label goes back to "科室"; the
                    // province filter is kept.
                    deptValue = "all";
                    cboxDeptSelect.setText("科室");
                    mKpiBiz.reqGetManagementDeptOutsideDistribution(outsideType, provinceValue, deptValue);
                }
                break;
            case REQ_CODE_PROVINCE:
                if(resultCode == Activity.RESULT_OK){
                    String name = data.getStringExtra("name_1");
                    provinceValue = data.getStringExtra("value_1");
                    cboxAreaSelect.setText(name);
                    mKpiBiz.reqGetManagementDeptOutsideDistribution(outsideType, provinceValue, deptValue);
                }else if(resultCode == ConfigUtil.PICKER_CLEAR_DATA){
                    cboxAreaSelect.setText("全国");
                    // A cleared province is sent as "all" with the label "全国", matching the picker
                    // title used in skipSelectProvince.
                    provinceValue = "all";
                    mKpiBiz.reqGetManagementDeptOutsideDistribution(outsideType, provinceValue, deptValue);
                }
                break;
            case REQ_CODE_DISEASE:
                if(resultCode == Activity.RESULT_OK){
                    String name = data.getStringExtra("name_1");
                    diseaseId = data.getStringExtra("value_1");
                    cboxDiseaseSelect.setText(name);
                    mKpiBiz.reqGetManagementDeptInsideDistribution(insideType, diseaseId);
                }else if(resultCode == ConfigUtil.PICKER_CLEAR_DATA){
                    // Clearing the disease uses null, not "all", which returns the inside request
                    // to its initial state.
                    diseaseId = null;
                    cboxDiseaseSelect.setText("全部疾病");
                    mKpiBiz.reqGetManagementDeptInsideDistribution(insideType, diseaseId);
                }
                break;
        }
    }

    private void skipSelectDept(){
        // The department list comes from the "base_dept" dictionary, which tnmPickerBiz fills into
        // dataList. The Serializable cast holds because dataList is an ArrayList.
        List<com.peltator.goldenglass.model.dict.Item> dataList = new ArrayList<>();
        tnmPickerBiz.getDataFromDict(dataList, "base_dept");
        Intent intent = new Intent();
        intent.putExtra("first_list", (Serializable) dataList);
        intent.setClass(getActivity(), MyPickerActivity1.class);
        startActivityForResult(intent, REQ_CODE_DEPT);
    }

    private void skipSelectProvince(){
        // Provinces come from a JSON array stored under "useraddress". A missing value, a parse
        // failure or a null result all become an empty list, so the picker still opens, just with
        // no entries.
        String str = SPUtil.getSharedSettingMode(MyApplication.getContext(),"useraddress","");
        List<AddressRegionModel> regionList;
        ArrayList<Item> addressList = new ArrayList<>();
        try{
            regionList = JSONObject.parseArray(str, AddressRegionModel.class);
            if (regionList == null) {
                regionList = new ArrayList<>();
            }
        }catch (Exception e){
            regionList = new ArrayList<>();
            e.printStackTrace();
        }
        // Each region becomes a picker Item carrying its id and name; the id comes back as
        // "value_1" and is sent as provinceValue.
        for (AddressRegionModel addressRegionModel: regionList){
            Item item = new Item();
            item.setId(addressRegionModel.getId());
            item.setName(addressRegionModel.getName());
            addressList.add(item);
        }
        Intent intent = new Intent();
        intent.putExtra("first_list",addressList);
        intent.putExtra("isDic",false);
        intent.putExtra("title", "全国");
        // Provinces use PickerActivity1, while departments and diseases use MyPickerActivity1;
        // both pickers return results through the same name_1/value_1 extras.
        intent.setClass(getActivity(), PickerActivity1.class);
        startActivityForResult(intent,REQ_CODE_PROVINCE);
    }

    private void skipSelectDiseaseDialog(){
        ArrayList<Item> diseaseItemList = new ArrayList<>();
        // Called only after the touch listener has checked that diseaseList is non-null. Each
        // entry's diseaseId becomes the value that the picker returns as "value_1".
        for (int i = 0; i < mKpiBiz.diseaseList.size(); i++){
            Item item = new Item();
            item.setId(mKpiBiz.diseaseList.get(i).diseaseId);
            item.setName(mKpiBiz.diseaseList.get(i).diseaseName);
            diseaseItemList.add(item);
        }

        Intent intent = new Intent();
        intent.putExtra("first_list", diseaseItemList);
        intent.putExtra("isDic",false);
        intent.setClass(getActivity(),MyPickerActivity1.class);
        startActivityForResult(intent, REQ_CODE_DISEASE);

    }


}
