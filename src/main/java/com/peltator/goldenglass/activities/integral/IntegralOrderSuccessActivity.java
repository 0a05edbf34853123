/*
 * Confirms a finished payment by showing the order number from the Serializable "orderResult"
 * extra. Both the back arrow and the system back key set RESULT_OK before finishing.
 */
package com.peltator.goldenglass.activities.integral;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.model.OrderResult;

public class IntegralOrderSuccessActivity extends BaseActivity {
	private LinearLayout mLeftLayout;
	private TextView tv_title, order_success_orderNum;
	private TextView btn_right;
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_success);
		// Extras are stored before initView, which reads orderResult from them.
		bundle = getIntent().getExtras();
		initView();
	}

	private void initView() {
		mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
		mLeftLayout.setOnClickListener(listener);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("完成支付");
		btn_right = (TextView) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);
		// The order number is read from the orderNo field of the passed OrderResult.
		OrderResult orderResult = (OrderResult) bundle.getSerializable("orderResult");
		order_success_orderNum = (TextView) findViewById(R.id.order_success_orderNum);
		order_success_orderNum.setText("已生成订单，订单号为：" + orderResult.orderNo);
	}

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				setResult(Activity.RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// The result is set before finishing so the caller receives RESULT_OK, the same as with
		// the back arrow.
		setResult(Activity.RESULT_OK);
		finish();
		super.onBackPressed();
	}

}
