package com.peltator.goldenglass.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.R;

/**
 * Shown when placing an order from the cart fails. Leaving it returns RESULT_OK, so the cart
 * reloads (request code 1010 in ShoppingCartActivity).
 */
public class IntegralOrderFailureActivity extends BaseActivity {

	private LinearLayout mLeftLayout;
	private TextView tv_title;
	private TextView btn_right;
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// -1 is Activity.RESULT_OK, the same result as the system back key.
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_failure);
		initView();
	}
	private void initView(){
		mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
		mLeftLayout.setOnClickListener(listener);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText("下单失败");
		btn_right=(TextView)findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);
	}
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
		super.onBackPressed();
	}
}
