/*
 * Shows the sample shipping details of one genetic product. initData checks the "type" extra: "2"
 * shows a no-logistics message and sends no request. Any other value requests logistics for the
 * orderId and productId extras, each defaulting to -1. On NET_GENETIC_LOGISTICS_SUCCESS, the
 * result cached in the shared GeneticTestingBiz instance is passed to init, which fills the text
 * rows.
 */
package com.peltator.goldenglass.activities.gene;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.GeneticTestingBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.GeneticProductLogistics;

public class GeneSampleLogisticsActivity extends  MyBaseActivity{

	private GeneticTestingBiz geneticTestingBiz;
	private TextView sampleTypeTV;
	private TextView sampleDateTV;
	private TextView noTV;
	private TextView companyTV;
	private TextView dateTV;
	private TextView remarkTV;
	private TNMPickerBiz tnmPickerBiz;
	
	@Override
    protected int getRootView() {
        return R.layout.activity_gene_sample_logistics;
    }

	@Override
	protected void initView() {
		sampleTypeTV = (TextView) findViewById(R.id.tv_sample_type);
		sampleDateTV =(TextView) findViewById(R.id.tv_sample_date);
		noTV = (TextView) findViewById(R.id.tv_no);
		companyTV = (TextView) findViewById(R.id.tv_company);
		dateTV = (TextView) findViewById(R.id.tv_date);
		remarkTV = (TextView) findViewById(R.id.tv_remark);
	}

	@Override
	protected void initData() {
		tnmPickerBiz = new TNMPickerBiz(this);
		geneticTestingBiz = GeneticTestingBiz.getInstance(this);
		// With type "2", only the sample type row gets the message, and the other rows are not set
		// here.
		if(getIntent().getStringExtra("type").equals("2")) {
			sampleTypeTV.setText("尚未产生物流信息");
		}else {
			geneticTestingBiz.reqGetGeneticLogistics(getIntent().getIntExtra("orderId", -1), getIntent().getIntExtra("productId", -1));
		}
		
	}

	
	@Override
	protected void initTitle() {
		super.initTitle();
		tvTitle.setText("物流详情");
	}

	@Override
	public void onEventMainThread(Event event) {
		super.onEventMainThread(event);
		switch (event) {
		case NET_GENETIC_LOGISTICS_SUCCESS:
			if(geneticTestingBiz.geneticProductLogistics != null) {
				init(geneticTestingBiz.geneticProductLogistics);
			}
			break;
		}
	}

	private void init(GeneticProductLogistics geneticProductLogistics) {
		String sampleRequest = null;
		// Joins the specimen dictionary labels of all sample type codes with commas, so two codes
		// give "label1,label2". The first code starts the string, so there is no leading comma.
		for(int i = 0;i < geneticProductLogistics.sampleType.length;i++) {
			if(i == 0) {
				sampleRequest = tnmPickerBiz.getDataValueFromDict(geneticProductLogistics.sampleType[i], "specimen");
			}else {
				sampleRequest = sampleRequest + "," + tnmPickerBiz.getDataValueFromDict(geneticProductLogistics.sampleType[i], "specimen");
			}
		}
		sampleTypeTV.setText("样本类型： " + sampleRequest);
		companyTV.setText("快递公司： " + geneticProductLogistics.expressCompany);
		// When there is no express number, its row is hidden rather than shown blank.
		if(!TextUtils.isEmpty(geneticProductLogistics.expressNo))
			noTV.setText("快递单号： " + geneticProductLogistics.expressNo);
		else
			noTV.setVisibility(View.GONE);
		
		dateTV.setText("快递时间： " + geneticProductLogistics.expressTime);
		sampleDateTV.setText("采样日期：" + geneticProductLogistics.collectTime);
		remarkTV.setText("快递备注： " + geneticProductLogistics.remark);
	}
}
