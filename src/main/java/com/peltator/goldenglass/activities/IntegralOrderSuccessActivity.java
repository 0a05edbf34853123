/*
 * Confirms a placed order by reading an OrderResult serialized under "orderResult" in the
 * launching intent and showing its order number under a fixed title. The title bar's back button
 * and the system back key both set RESULT_OK before finishing, so the calling screen receives the
 * same result whichever way the user leaves.
 */
package com.peltator.goldenglass.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.R;
import com.peltator.goldenglass.model.OrderResult;

public class IntegralOrderSuccessActivity extends BaseActivity {

	private Bundle bundle;
	
	private LinearLayout mLeftLayout;
	private TextView tv_title;
	private TextView btn_right;
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_success);
		// The bundle is captured here because initView reads the OrderResult from it, so it must
		// be set before initView runs.
		bundle=getIntent().getExtras();
		initView();
	}
	private TextView order_success_orderNum;
	private void initView(){
		mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
		mLeftLayout.setOnClickListener(listener);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText("完成支付");
		btn_right=(TextView)findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);
		// The launching intent must carry a serializable OrderResult under "orderResult", since
		// its order number is read on the next lines.
		OrderResult orderResult=(OrderResult)bundle.getSerializable("orderResult");
		order_success_orderNum=(TextView)findViewById(R.id.order_success_orderNum);
		order_success_orderNum.setText("已生成订单，订单号为："+orderResult.getOrderNo());
		
	}
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
		super.onBackPressed();
	}
}
