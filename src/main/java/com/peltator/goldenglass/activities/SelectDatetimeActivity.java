/*
 * Month-and-year picker: it reads a "date" string from the intent, presets two cyclic wheels
 * (years 1950 to ten years past now, months 1 to 12) and returns "yyyy-MM" with result code 1 when
 * Finish is tapped. Wheel indexes map to values by offset: year = index + 1950, month = index + 1.
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.peltator.goldenglass.R;
import com.peltator.goldenglass.view.NumericWheelAdapter;
import com.peltator.goldenglass.view.OnWheelScrollListener;
import com.peltator.goldenglass.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SelectDatetimeActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView txtFinish;

	private WheelView dtYear, dtMonth;

	/**
	 * Defaults used when the incoming date cannot be parsed; mMonth is zero-based like
	 * Date.getMonth.
	 */
	private int mYear = 2015;
	private int mMonth = 0;

	private SimpleDateFormat format;
	private String time = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_datetime_picker);
		format = new SimpleDateFormat("yyyy-MM-dd");
		// The extras bundle must exist and hold "date"; a string Date cannot parse leaves the
		// 2015/January defaults in place.
		time = getIntent().getExtras().getString("date");
		try {
			Date date = new Date(time);
			mYear = date.getYear() + 1900;
			mMonth = date.getMonth();
		} catch (Exception e) {
			e.printStackTrace();
		}
		initView();
		initDatas();
		initEvent();
	}

	/** 初始化数据 */
	private void initDatas() {

	}

	/** 初始化事件 */
	private void initEvent() {
		txtFinish.setOnClickListener(this);
	}

	/** 初始化View */
	private void initView() {

		txtFinish = (TextView) findViewById(R.id.txt_finish);
		final Calendar c = Calendar.getInstance();
		// Upper end of the year wheel, e.g. with the current year 2024 the wheel runs 1950 to
		// 2034.
		final int norYear = c.get(Calendar.YEAR) + 10;
		final int curYear = mYear ;
		final int curMonth = mMonth + 1;
		dtYear = (WheelView) this.findViewById(R.id.dt_year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this,
				1950, norYear);
		numericWheelAdapter1.setLabel("年");
		dtYear.setViewAdapter(numericWheelAdapter1);
		dtYear.setCyclic(true);
		dtYear.addScrollingListener(scrollListener);
		dtMonth = (WheelView) this.findViewById(R.id.dt_month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this,
				1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		dtMonth.setViewAdapter(numericWheelAdapter2);

		dtMonth.setCyclic(true);
		dtMonth.addScrollingListener(scrollListener);

		dtYear.setVisibleItems(7);
		dtMonth.setVisibleItems(7);

		// Index = year − 1950, e.g. 2015 → 65; the month index equals the zero-based mMonth.
		dtYear.setCurrentItem(curYear - 1950);
		dtMonth.setCurrentItem(curMonth - 1);

	}

	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		// A year divisible by 4 gives February 29 days, e.g. getDay(2016, 2) = 29 and getDay(2015,
		// 2) = 28; months not listed get 30.
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	private void initDay(int year, int month) {
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this,
				1, getDay(year, month), "%02d");

		numericWheelAdapter.setLabel("日");
	}

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		// Converts both wheel indexes back to a calendar year and a 1-based month after each
		// scroll.
		public void onScrollingFinished(WheelView wheel) {
			int n_year = dtYear.getCurrentItem() + 1950;// 年
			int n_month = dtMonth.getCurrentItem() + 1;// 月
			initDay(n_year, n_month);
		}
	};

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_finish:
			// Month is padded to two digits, e.g. year index 65 and month index 2 give "2015-03".
			String datetime = dtYear.getCurrentItem() + 1950 + "-"
					+ (dtMonth.getCurrentItem() + 1 < 10 ? ("0" + (dtMonth
							.getCurrentItem() + 1)) : (dtMonth
							.getCurrentItem() + 1));
			Toast.makeText(this, datetime, Toast.LENGTH_SHORT).show();
			Intent i = new Intent();
			i.putExtra("date", datetime);
			// Result code 1 rather than RESULT_OK, so the caller must check for 1 to read the
			// "date" extra.
			setResult(1, i);
			finish();
			break;

		default:
			break;
		}
	}

}
