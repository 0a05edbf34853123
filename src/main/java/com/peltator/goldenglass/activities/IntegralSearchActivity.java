/*
 * Lets the user choose a year and a month, which arrive and leave as one string under the extra
 * "time". The incoming value is split into a four-character year and the remaining month text.
 * Buttons step each part. A release outside the picker panel, or the back key, joins both parts
 * again, returns the result with RESULT_OK and closes the screen. onActivityResult can also fill
 * either part from a "date" extra.
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.R;

import java.util.Calendar;

public class IntegralSearchActivity extends BaseActivity implements
		View.OnClickListener {

	Bundle bundle;
	private TextView isStartTimeEdit, isEndTimeEdit;
	private Button year_sub, year_add, month_sub, month_add;
	/**
	 * The inflated root is kept so the touch listener can watch the whole screen and not only the
	 * picker panel.
	 */
	private View view;
	private LinearLayout integral_search_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.activity_integral_search2,
				null);
		bundle = getIntent().getExtras();
		setContentView(view);
		initViews();
		initDatas();
		initEvents();
	}

	/*
	 * 初始化views
	 */
	private void initViews() {
		isStartTimeEdit = (TextView) findViewById(R.id.is_start_time_edit);
		isEndTimeEdit = (TextView) findViewById(R.id.is_end_time_edit);
		year_sub = (Button) findViewById(R.id.year_sub);
		year_sub.setOnClickListener(this);
		year_add = (Button) findViewById(R.id.year_add);
		year_add.setOnClickListener(this);
		month_sub = (Button) findViewById(R.id.month_sub);
		month_sub.setOnClickListener(this);
		month_add = (Button) findViewById(R.id.month_add);
		month_add.setOnClickListener(this);
		integral_search_layout = (LinearLayout) findViewById(R.id.integral_search_layout);
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A release above the panel's top, or more than 200 pixels below its bottom,
				// counts as dismissing. For example, with the panel spanning 300 to 700, a release
				// at y=850 closes the screen and one at y=800 does not.
				int height = integral_search_layout.getTop();
				int y = (int) event.getY();
				int buttom = integral_search_layout.getBottom();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height || y > buttom + 200) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						String date = isStartTimeEdit.getText().toString()
								+ isEndTimeEdit.getText().toString();
						bundle.putString("time", date);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
				// Returning true consumes every touch, including ACTION_DOWN, which is what lets
				// the later ACTION_UP reach this listener.
				return true;
			}
		});
	}

	/*
	 * 初始化数据
	 */
	private void initDatas() {
		// The incoming string needs at least four characters. For example, "201703" gives the year
		// "2017" and the month "03", and the month is everything after the fourth character.
		String date = bundle.getString("time");
		isStartTimeEdit.setText(date.substring(0, 4));
		isEndTimeEdit.setText(date.subSequence(4, date.length()));
	}

	/*
	 * 初始化事件
	 */
	private void initEvents() {
		isStartTimeEdit.setOnClickListener(this);
		isEndTimeEdit.setOnClickListener(this);
	}

	/*
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		int year; // 正在选择的年份
		int val; // 当前年份
		Calendar cal = Calendar.getInstance();
		switch (v.getId()) {
		case R.id.year_sub:
			// Decrementing has no lower bound, unlike year_add below, which is capped by the
			// device's current year.
			year = Integer.parseInt(isStartTimeEdit.getText().toString());
			cal.get(Calendar.YEAR);
			isStartTimeEdit.setText(year - 1 + "");
			break;
		case R.id.year_add:
			year = Integer.parseInt(isStartTimeEdit.getText().toString());
			val = cal.get(Calendar.YEAR);
			// The year steps forward only while it is below the current calendar year, so these
			// buttons never move it past that year.
			if (year < val)
				isStartTimeEdit.setText(year + 1 + "");
			break;
		case R.id.month_sub:
			int toatlMonth = Integer.parseInt(isEndTimeEdit.getText()
					.toString());
			// Month 1 wraps back to 12. Values below 10 are zero-padded so the joined string keeps
			// two month digits, for example 10 becomes "09".
			if (toatlMonth == 1) {
				toatlMonth = 12;
			} else {
				toatlMonth--;
			}
			if (toatlMonth < 10) {
				isEndTimeEdit.setText("0" + toatlMonth);
			} else {
				isEndTimeEdit.setText("" + toatlMonth);
			}
			break;
		case R.id.month_add:
			int month = Integer
					.parseInt(isEndTimeEdit.getText().toString());
			// Month 12 wraps to 1, which is then shown padded as "01".
			if (month == 12) {
				month = 1;
			} else {
				month++;
			}
			if (month < 10) {
				isEndTimeEdit.setText("0" + month);
			} else {
				isEndTimeEdit.setText("" + month);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// This is the same concatenation as the outside-tap path, so both exits return year text
		// followed by month text.
		String date = isStartTimeEdit.getText().toString()
				+ isEndTimeEdit.getText().toString();
		bundle.putString("time", date);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 sets the year view and code 2 sets the month view. Any exception, such as
		// missing data, is swallowed and the view keeps its text.
		switch (requestCode) {
		case 1:
			try {
				Bundle bundle = data.getExtras();
				isStartTimeEdit.setText(bundle.getString("date"));
			} catch (Exception e) {

			}
			break;
		case 2:
			try {
				Bundle bundle = data.getExtras();
				isEndTimeEdit.setText(bundle.getString("date"));
			} catch (Exception e) {

			}
			break;
		}
	}
}
