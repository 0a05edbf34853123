/*
 * Shows one genetic testing order, fetched by its order number. From this screen the user can call
 * the assigned engineer, view logistics, open customer chat or cancel the order. actionStart
 * passes the number as the "no" extra, and initData sends the detail request and binds three list
 * adapters that start empty. When the detail success event arrives, the handler copies the detail
 * cached in the shared GeneticTestingBiz instance and init renders it, choosing from appStatus
 * which sections and buttons appear. The click handlers read that same cached detail from the biz
 * object, and a cancel success event closes the screen.
 */
package com.peltator.goldenglass.activities.gene;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.GeneticProductListAdapter;
import com.peltator.goldenglass.adapter.GeneticSampleRequestAdapter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.GeneticTestingBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.GeneticOrderNewDetail;
import com.peltator.goldenglass.model.GeneticProductLogistics;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.ListViewUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.DialogUtils;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.v5kf.client.lib.V5ClientAgent;

import java.util.ArrayList;
import java.util.List;

public class GeneOrderDetailActivity extends MyBaseActivity{

	private ListView geneProductLV;
	private ListView sampleRequestLV;
	private ListView detectionReportLV;
	private TextView detectionProgressTV;
	private TextView detectionNameTV;
	private TextView detectionAgeTV;
	private TextView detectionSexTV;
	private TextView detectionPhoneTV;
	private TextView billTimeTV;
	private TextView orderTimeTV;
	private TextView detectionGoalTV;
	private TextView diseaseTV;
	private TextView orderRemarkTV;
	private TextView orderDifuName;
	private ImageView orderDifuPhone;
	private TextView sampleRequestTV;
	private TextView detectionReportTV;
	private TextView detectionReportRightTV;
	private TextView stateTV;
	private LinearLayout reportLL;
	/**
	 * Both product adapters use the same class and differ only in the third constructor argument
	 * set in initData: 1 for the product list and 2 for the report list.
	 */
	private GeneticProductListAdapter adapter;
	private GeneticProductListAdapter reportAdapter;
	private GeneticSampleRequestAdapter geneticSampleRequestAdapter;
	private GeneticTestingBiz geneticTestingBiz;
	private TextView orderPrice;
	private RelativeLayout orderFoot;
	private TextView orderAsk;
	private TextView orderCancel;
	/**
	 * This field is static, so other classes can read it and it is not tied to this screen's
	 * lifetime; it is only assigned when a detail success event finds a non-null result.
	 */
	public static GeneticOrderNewDetail geneticOrderNewDetail;
	private TNMPickerBiz tnmPickerBiz;



	@Override
    protected int getRootView() {
        return R.layout.acitivity_gene_detail;
    }

	@Override
	protected void initTitle() {
		super.initTitle();
		tvTitle.setText("订单详情");
	}
	
	@Override
	protected void initView() {
		geneProductLV = (ListView) findViewById(R.id.list_gene_product);
		sampleRequestLV = (ListView) findViewById(R.id.list_sample_request);
		detectionReportLV = (ListView) findViewById(R.id.list_detection_report);
		detectionProgressTV = (TextView) findViewById(R.id.tv_detection_progress);
		detectionNameTV = (TextView) findViewById(R.id.tv_detection_name);
		detectionAgeTV =(TextView) findViewById(R.id.tv_detection_age);
		detectionSexTV = (TextView) findViewById(R.id.tv_detection_sex);
		detectionPhoneTV = (TextView) findViewById(R.id.tv_detection_phone);
		billTimeTV = (TextView) findViewById(R.id.tv_bill_time);
		orderTimeTV = (TextView) findViewById(R.id.tv_order_time);
		detectionGoalTV = (TextView) findViewById(R.id.tv_detection_goal);
		diseaseTV = (TextView) findViewById(R.id.tv_disease);
		orderRemarkTV = (TextView) findViewById(R.id.tv_order_remark);
		orderDifuName = (TextView) findViewById(R.id.tv_difu_name);
		orderDifuPhone = (ImageView) findViewById(R.id.iv_difu_phone);
		orderDifuPhone.setOnClickListener(this);
		sampleRequestTV = (TextView) findViewById(R.id.tv_sample_request);
		detectionReportTV = (TextView) findViewById(R.id.tv_detection_report);
		detectionReportRightTV = (TextView) findViewById(R.id.tv_detection_right);
		detectionReportRightTV.setOnClickListener(this);
		stateTV = (TextView) findViewById(R.id.tv_state);
		reportLL = (LinearLayout) findViewById(R.id.ll_report);
		orderFoot = (RelativeLayout) findViewById(R.id.rl_order_foot);
		orderPrice = (TextView) findViewById(R.id.order_detail_price);
		orderAsk = (TextView) findViewById(R.id.order_detail_ask);
		orderCancel = (TextView) findViewById(R.id.order_detail_cancel);
		orderAsk.setOnClickListener(this);
		orderCancel.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The dictionary helper turns stored codes into display text, both in init and in the
		// cancel dialog's reason list.
		tnmPickerBiz = new TNMPickerBiz(this);
		geneticTestingBiz = GeneticTestingBiz.getInstance(this);
		// The order number comes from the "no" extra that actionStart writes; the result is
		// handled under NET_GENETICTING_ORDER_NEW_DETAIL_SUCCESS in onEventMainThread.
		geneticTestingBiz.reqGetOrderDetail_NEW(getIntent().getStringExtra("no"));
		// The adapters start with null data and are filled only when the detail event is handled.
		adapter = new GeneticProductListAdapter(this, null,1);
		reportAdapter = new GeneticProductListAdapter(this, null,2);
		geneticSampleRequestAdapter = new GeneticSampleRequestAdapter(this, null);
		geneProductLV.setAdapter(adapter);
		sampleRequestLV.setAdapter(geneticSampleRequestAdapter);
		detectionReportLV.setAdapter(reportAdapter);

		UIUtils.setUserInfoToV5(this);
	}

	/**
	 * initData reads the order number from the "no" key, so any caller must use this method or set
	 * the same extra.
	 */
	public static void actionStart(Context context, String no) {
		Intent intent = new Intent(context, GeneOrderDetailActivity.class);
		intent.putExtra("no", no);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent ;
		switch (v.getId()) {
		case R.id.iv_difu_phone:
			// 拨打电话
			if(geneticTestingBiz.geneticOrderNewDetail != null
					&& !TextUtils.isEmpty(geneticTestingBiz.geneticOrderNewDetail.difuInfo.serviceEngineerMobile)) {
				// ACTION_CALL places the call directly instead of opening the dialer, and on
				// Android this needs the CALL_PHONE permission; the click does nothing until a
				// detail has loaded with a non-empty engineer mobile.
				intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+geneticTestingBiz.geneticOrderNewDetail.difuInfo.serviceEngineerMobile));
				startActivity(intent);
			}
			
			break;
		case R.id.tv_detection_right:
			// 物流详情
			if(geneticTestingBiz.geneticOrderNewDetail != null) {
				// The logistics screen gets orderNo from the loaded detail, and the click is
				// ignored until the detail request has succeeded.
				intent = new Intent(this, GeneLogisticsDetail.class);
				intent.putExtra("orderNo", geneticTestingBiz.geneticOrderNewDetail.orderNo);
				startActivity(intent);
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.order_detail_ask:
			// The stored V5 message count is reset to an empty string before the chat opens.
			SPUtil.setSharedSettingMode(this,"v5_message_count","");
			V5ClientAgent.getInstance().startV5ChatActivity(GeneOrderDetailActivity.this);
			break;
		case R.id.order_detail_cancel:
			final DialogUtils dialogUtils = new DialogUtils(this);
			List<Item> rejectTypeList = new ArrayList<>();
			// This fills the empty list with the cancel reasons stored under the
			// genetic_order_cancel_type dictionary key, the same key init uses to show a chosen
			// reason.
			tnmPickerBiz.getDataFromDict(rejectTypeList, "genetic_order_cancel_type");
			dialogUtils.showRefuseConsultationDialog("取消订单",rejectTypeList,new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A reason type is required. Without one, the dialog stays open and a toast
					// asks for a choice. With one, the cancel request is sent and the dialog
					// closes, but the screen itself finishes only on
					// NET_GENETIC_CANCEL_ORDER_SUCCESS.
					if(!TextUtils.isEmpty(dialogUtils.getRejectType())){
						geneticTestingBiz.reqPutOrderCancel(
								geneticTestingBiz.geneticOrderNewDetail.orderNo, dialogUtils.getRejectReason(), dialogUtils.getRejectType());
						dialogUtils.dismissDialog();
					}else{
						UIUtils.showToast("请选择取消原因");
					}
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogUtils.dismissDialog();
				}
			},1);
			break;
		}
	}

	@Override
	public void onEventMainThread(Event event) {
		super.onEventMainThread(event);
		switch (event) {
		case NET_GENETICTING_ORDER_NEW_DETAIL_SUCCESS:
			if(geneticTestingBiz.geneticOrderNewDetail != null) {
				geneticOrderNewDetail = geneticTestingBiz.geneticOrderNewDetail;
				// The product list is filled and measured first. init then fills the sample and
				// report adapters, so those two lists are measured only after it returns, once
				// they hold the rows it added.
				adapter.setData(geneticTestingBiz.geneticOrderNewDetail.products);
				ListViewUtil.setListViewHeightBasedOnChildren(geneProductLV);
				init(geneticTestingBiz.geneticOrderNewDetail);
				ListViewUtil.setListViewHeightBasedOnChildren(sampleRequestLV);
				ListViewUtil.setListViewHeightBasedOnChildren(detectionReportLV);
			}
			break;
		case NET_GENETIC_LOGISTICS_SUCCESS:
			if(geneticTestingBiz.geneticProductLogistics != null) {
				GeneticProductLogistics geneticProductLogistics = geneticTestingBiz.geneticProductLogistics;
				String mNo="";
				if(TextUtils.isEmpty(geneticProductLogistics.expressNo)){
					mNo = "无";
				}else{
					mNo = geneticProductLogistics.expressNo;
				}
				// The dialog lines are joined with <br/> tags. An empty express number is replaced
				// by a placeholder, while the company and time are inserted as they are.
				String str = "快递公司："+geneticProductLogistics.expressCompany+"<br/>" +
						"快递单号："+mNo+"<br/>" +
						"寄送时间："+geneticProductLogistics.expressTime;
				MyDialogUtils dialogUtils=new MyDialogUtils(this);
				dialogUtils.showCheckDialog(0, R.string.order_detail_tip,str,null, null,null,null,false,-1,R.drawable.icon_full);
			}
			break;
			// This event follows the request sent from the cancel dialog and closes the screen.
			case NET_GENETIC_CANCEL_ORDER_SUCCESS:
				this.finish();
				break;
		}
	}

	private void init(GeneticOrderNewDetail geneticOrderNewDetail) {
		// Maps the server status to a progress label, with several statuses sharing one label; for
		// example, "difu_completed", "audit_pass" and "testing" all give the same text. A status
		// not listed leaves the label showing only its prefix.
		String progress = "";
		switch (geneticOrderNewDetail.status) {
		case "init":
			progress = "大数据服务工程师上门取样中";
			break;
		case "difu_confirmed":
			progress = "信息审核中";
			break;
		case "pre_audit_pass":
			progress = "大数据服务工程师上门收款中";
			break;
		case "difu_completed":
		case "audit_pass":
		case "testing":
			progress = "样本正在送往检测机构";
			break;
		case "receive_payment_confirmed":
			progress = "已启动检测";
			break;
		case "reported":
		case "apply_bill":
		case "bill_confirmed":
		case "mail":
		case "done":
			progress = "已出报告";
			break;
		case "canceled":
			progress = "已取消";
			break;
		case "exception":
			progress = "异常";
			break;
		case "stop":
			progress = "终止";
			break;
		}
		detectionProgressTV.setText("检测进度：" + progress);
		// The appStatus strings "0" to "7" become the matching int, and any other string leaves
		// -1. Both -1 and 0 match no case below, so the buttons and sections keep their layout
		// defaults.
		int appState = -1;
		switch (geneticOrderNewDetail.appStatus) {
		case "0":
			appState=0;
			break;
		case "1":
			appState=1;
			break;
		case "2":
			appState=2;
			break;
		case "3":
			appState=3;
			break;
		case "4":
			appState=4;
			break;
		case "5":
			appState=5;
			break;
		case "6":
			appState=6;
			break;
		case "7":
			appState=7;
			break;
		}
		switch (appState) {
		case 1:
			// In state 1, only an "init" order shows the ask and cancel buttons. For
			// "difu_confirmed" and "pre_audit_fail", the sample text is hidden and the sample list
			// is filled instead.
			if("init".equals(geneticOrderNewDetail.status)) {
				orderAsk.setVisibility(View.VISIBLE);
				orderCancel.setVisibility(View.VISIBLE);
			}else if("difu_confirmed".equals(geneticOrderNewDetail.status) || "pre_audit_fail".equals(geneticOrderNewDetail.status) ) {
				sampleRequestTV.setVisibility(View.GONE);
				geneticSampleRequestAdapter.addData(geneticOrderNewDetail.products);
			}
			break;
		// State 2 shows both buttons and the sample list, and hides the logistics link.
		case 2:
			orderAsk.setVisibility(View.VISIBLE);
			orderCancel.setVisibility(View.VISIBLE);
			sampleRequestTV.setVisibility(View.GONE);
			geneticSampleRequestAdapter.addData(geneticOrderNewDetail.products);
			detectionReportRightTV.setVisibility(View.GONE);
		    break;
		// State 3 shows the ask button but not the cancel button.
		case 3:
			orderAsk.setVisibility(View.VISIBLE);
			sampleRequestTV.setVisibility(View.GONE);
			geneticSampleRequestAdapter.addData(geneticOrderNewDetail.products);
			break;
		// This state always shows the report section; 6 and 7 show it when there are reports.
		case 4:
			reportLL.setVisibility(View.VISIBLE);
			sampleRequestTV.setVisibility(View.GONE);
			geneticSampleRequestAdapter.addData(geneticOrderNewDetail.products);
			detectionReportTV.setVisibility(View.GONE);
			detectionReportRightTV.setText("查看物流");
			// The report list gets the same products list as the sample list; only the adapter
			// type set in initData differs.
			reportAdapter.addData(geneticOrderNewDetail.products);
			break;
		case 5:
			// For cancelled orders, the sample text view is reused for the reason and its heading
			// changes. The text becomes the dictionary label of cancelType followed by a space and
			// cancelReason, or cancelReason alone when the type has no label.
			stateTV.setText("取消原因");
			String typeCancel =tnmPickerBiz.getDataValueFromDict(geneticOrderNewDetail.cancelType, "genetic_order_cancel_type");
			if(TextUtils.isEmpty(typeCancel)){
				sampleRequestTV.setText(geneticOrderNewDetail.cancelReason);
			}else{
				sampleRequestTV.setText(typeCancel + " "+ geneticOrderNewDetail.cancelReason);
			}
			break;
		case 6:
			sampleRequestTV.setVisibility(View.GONE);
			geneticSampleRequestAdapter.addData(geneticOrderNewDetail.products);
			detectionReportTV.setVisibility(View.GONE);
			// Only the first product's reportNames decides whether the report section and
			// logistics link appear. With no names, the link is hidden and the report list stays
			// empty.
			if(geneticOrderNewDetail.products.get(0).reportNames.length != 0) {
				reportLL.setVisibility(View.VISIBLE);
				detectionReportRightTV.setText("查看物流");
				reportAdapter.addData(geneticOrderNewDetail.products);
			}else {
				detectionReportRightTV.setVisibility(View.GONE);
			}
			break;
		// State 7 is handled the same way as state 6.
		case 7:
			sampleRequestTV.setVisibility(View.GONE);
			geneticSampleRequestAdapter.addData(geneticOrderNewDetail.products);
			detectionReportTV.setVisibility(View.GONE);
			if(geneticOrderNewDetail.products.get(0).reportNames.length != 0) {
				reportLL.setVisibility(View.VISIBLE);
				detectionReportRightTV.setText("查看物流");
				reportAdapter.addData(geneticOrderNewDetail.products);
			}else {
				detectionReportRightTV.setVisibility(View.GONE);
			}
			break;
		}
		
		// Each patient row is hidden when its value is empty; its text is still set afterwards but
		// is not visible.
		if(TextUtils.isEmpty(geneticOrderNewDetail.patient.patientName)) {
			detectionNameTV.setVisibility(View.GONE);
		}
		detectionNameTV.setText("患者姓名：" + geneticOrderNewDetail.patient.patientName);
		if(TextUtils.isEmpty(geneticOrderNewDetail.patient.patientAge)) {
			detectionAgeTV.setVisibility(View.GONE);
		}
		detectionAgeTV.setText("年龄：" + geneticOrderNewDetail.patient.patientAge);
		if(TextUtils.isEmpty(geneticOrderNewDetail.patient.patientSex)) {
			detectionSexTV.setVisibility(View.GONE);
		}
		// Sex is stored as a code and is shown through the "sex" dictionary.
		detectionSexTV.setText("性别：" + tnmPickerBiz.getDataValueFromDict(geneticOrderNewDetail.patient.patientSex, "sex"));
		if(TextUtils.isEmpty(geneticOrderNewDetail.patient.patientPhoneNumber)) {
			detectionPhoneTV.setVisibility(View.GONE);
		}
		detectionPhoneTV.setText("联系电话：" + geneticOrderNewDetail.patient.patientPhoneNumber);
		billTimeTV.setText("下单时间：" + geneticOrderNewDetail.createTime);
		// The sampling time and purpose rows keep their layout text when the order has no value
		// for them.
		if (!TextUtils.isEmpty(geneticOrderNewDetail.testingTime)) {
			orderTimeTV.setText("预约取样时间：" + geneticOrderNewDetail.testingTime);
		}
		if(!TextUtils.isEmpty(geneticOrderNewDetail.testingPurpose)) {
			detectionGoalTV.setText("检测目的：" + tnmPickerBiz.getDataValueFromDict(geneticOrderNewDetail.testingPurpose, "molecule_test_purpose"));
		}
		diseaseTV.setText("患者疾病：" + geneticOrderNewDetail.cancerNames);
		orderRemarkTV.setText("备注：" + geneticOrderNewDetail.remark);
		// The engineer's name is shown on its own, and the call button beside it dials the mobile
		// stored in the same difuInfo.
		orderDifuName.setText(geneticOrderNewDetail.difuInfo.serviceEngineerName);
		orderPrice.setText("订单金额：￥" + geneticOrderNewDetail.totalCharges);
	}

}
