/*
 * Shows one of two failure screens, chosen by the "authIdea" extra. A non-empty value explains a
 * rejected membership verification and turns the button into a link to the profile edit screen,
 * opened with status 2; otherwise only the "order failed" title is set. Both the back arrow and
 * the system back key return RESULT_OK to the caller before finishing.
 */
package com.peltator.goldenglass.activities.integral;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.my.EditMessageActivity;
import com.peltator.goldenglass.utils.UIUtils;

public class IntegralOrderFailureActivity extends BaseActivity {
	private LinearLayout mLeftLayout;
	private TextView tv_title;
	private TextView btn_right;
	private TextView failIdea, failBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_failure);
		initView();
	}

	private void initView() {
		// getExtras is used directly, so the starting intent is expected to carry extras.
		Bundle extras = getIntent().getExtras();
		String authIdea = extras.getString("authIdea");
		mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
		mLeftLayout.setOnClickListener(listener);
		tv_title = (TextView) findViewById(R.id.tv_title);
		failIdea = (TextView) findViewById(R.id.vip_adopt_fail_idea);
		failBtn = (TextView) findViewById(R.id.vip_adopt_fail_btn);
		
		if (!TextUtils.isEmpty(authIdea)) {
			tv_title.setText("认证未通过");
			String idea = "真遗憾，您的会员认证未通过审核，原因如下：\n" + authIdea;
			failIdea.setText(idea);
			// The text size is computed by dip2px from 5 and then passed to setTextSize.
			failIdea.setTextSize(UIUtils.dip2px(this, 5f));
			failBtn.setText("修改资料重新认证");
			failBtn.setTextColor(Color.WHITE);
			failBtn.setPadding(20, 10, 20, 10);
			Drawable drawable = getResources().getDrawable(R.drawable.icon_compile);
			// setCompoundDrawables draws using the drawable's bounds, so they are set to its
			// minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			failBtn.setCompoundDrawables(drawable, null, null, null);
			failBtn.setBackgroundResource(R.drawable.btn);
			failBtn.setOnClickListener(listener);
		} else {
			tv_title.setText("下单失败");
		}
		btn_right = (TextView) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);
	}

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// The caller gets RESULT_OK whichever way the screen is left.
				setResult(Activity.RESULT_OK);
				finish();
				break;
			case R.id.vip_adopt_fail_btn:
				Intent intent = new Intent();
				intent.setClass(IntegralOrderFailureActivity.this, EditMessageActivity.class);
				intent.putExtra("status", 2);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_OK);
		finish();
		super.onBackPressed();
	}
}
