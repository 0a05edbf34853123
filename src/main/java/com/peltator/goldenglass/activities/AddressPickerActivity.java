/*
 * Lets the user pick a province, city and district on three linked wheels and returns the choice
 * to the calling activity. The region tree is read once from shared settings as a JSON array of
 * AddressRegionModel, where each province holds cities and each city holds districts. Turning the
 * province wheel rebuilds the city wheel, which in turn rebuilds the district wheel, so the
 * current-name and current-id fields track the visible selection. Finish puts those six fields
 * into the result intent. Cancel and Back return an empty intent with result code 1 << 15.
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.model.AddressRegionModel;
import com.peltator.goldenglass.model.City;
import com.peltator.goldenglass.model.Districts;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.ArrayAddressWheelAdapter;
import com.peltator.goldenglass.view.ArrayCityWheelAdapter;
import com.peltator.goldenglass.view.ArrayDistrictWheelAdapter;
import com.peltator.goldenglass.view.OnWheelChangedListener;
import com.peltator.goldenglass.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AddressPickerActivity extends BaseActivity implements
		View.OnClickListener, OnWheelChangedListener {

	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;

	private TextView mTxtCancle;
	private TextView mTxtFinish;

	/**
	 * Name and id of the selected province, city and district are what the finish button returns.
	 * When the selected province has no cities, the city fields become null and the district name
	 * becomes "".
	 */
	private String mCurrentProviceName;
	private String mCurrentProviceId;
	private String mCurrentCityId;
	private String mCurrentCityName;
	private String mCurrentDistrictName = "";
	private String mCurrentDistrictId;
	
	/**
	 * 当前选中省份的下标
	 */
	private int mProviceId;
	
	/**
	 * Index of the selected city within the current province's city list. updateAreas refreshes
	 * it, and onChanged uses it together with mProviceId to look up districts.
	 */
	private int mCityId;

	/**
	 * Province list filled by initProvinceDatas; it is never null after that call but may be
	 * empty.
	 */
	List<AddressRegionModel> address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_address_picker);
		initView();
		initListener();
		setUpData();
	}

	private void initView() {
		mViewProvince = (WheelView) findViewById(R.id.id_province);
		mViewCity = (WheelView) findViewById(R.id.id_city);
		mViewDistrict = (WheelView) findViewById(R.id.id_district);
		mTxtCancle = (TextView) findViewById(R.id.txt_cancle);
		mTxtFinish = (TextView) findViewById(R.id.txt_finish);
	}

	private void initListener() {
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
		mTxtCancle.setOnClickListener(this);
		mTxtFinish.setOnClickListener(this);
	}

	/**
	 * Province data must be loaded before the adapter is built. The city and district wheels are
	 * filled only when at least one province exists, because updateCities indexes into the list.
	 */
	private void setUpData() {
		initProvinceDatas();
		mViewProvince.setViewAdapter(new ArrayAddressWheelAdapter<AddressRegionModel>(this, address));

		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		
		if (address.size()!=0) {
			
			// updateCities already ends by calling updateAreas, so this second call recomputes the
			// same district state.
			updateCities();
			updateAreas();
		}
		
		// 修改三个控件的高度
		android.view.ViewGroup.LayoutParams params = mViewProvince
				.getLayoutParams();
		ViewGroup.LayoutParams params1 = mViewCity.getLayoutParams();
		ViewGroup.LayoutParams params2 = mViewDistrict.getLayoutParams();
		// 获取屏幕高度
		int screenHeigh = getWindowManager().getDefaultDisplay().getHeight();
		// Each wheel is sized to half the screen height, e.g. a 1920 px screen gives 960 px.
		params.height = screenHeigh / 2;
		params1.height = screenHeigh / 2;
		params2.height = screenHeigh / 2;
		// 然后重新赋值 params
		mViewProvince.setLayoutParams(params);
		mViewCity.setLayoutParams(params);
		mViewDistrict.setLayoutParams(params);
	}

	private void initProvinceDatas() {
		String resultString = SPUtil.getSharedSettingMode(this, "useraddress",
				"");
		// When the stored JSON is missing, cannot be parsed or parses to null, address becomes an
		// empty list instead, so the size check in setUpData can run.
		try {
			address = JSONObject.parseArray(resultString,
					AddressRegionModel.class);
			if (address == null) {
				address = new ArrayList<AddressRegionModel>();
			}
		} catch (Exception e) {
			address = new ArrayList<AddressRegionModel>();
			e.printStackTrace();
		}
	}

	/**
	 * 更新地区
	 */
	private void updateAreas() {
		// Reads the city wheel position. updateCities resets that wheel to 0 first, so after a
		// province change this is the first city.
		mCityId = mViewCity.getCurrentItem();

		List<City> cityList = address.get(mProviceId).getCities();
		// A province without cities clears the city and district selection and shows an empty
		// district wheel instead of indexing into a missing list.
		if (cityList == null || cityList.isEmpty()) {
			mCurrentCityName = null;
			mCurrentCityId = null;
			mCurrentDistrictName = "";
			mCurrentDistrictId = null;
			mViewDistrict.setViewAdapter(new ArrayDistrictWheelAdapter<Districts>(this,
					new ArrayList<Districts>()));
			return;
		}

		mCurrentCityName = address.get(mProviceId).getCities()
				.get(mCityId).getName();
		mCurrentCityId = address.get(mProviceId).getCities()
				.get(mCityId).getId();

		// The first district is preselected. A null or empty district list lands in the catch,
		// which leaves the name "" and the id null.
		try {
			mCurrentDistrictName = address.get(mProviceId).getCities()
					.get(mCityId).getDistricts().get(0).getName();
			mCurrentDistrictId = address.get(mProviceId).getCities()
					.get(mCityId).getDistricts().get(0).getId();
		} catch (Exception e) {
			mCurrentDistrictName = "";
			mCurrentDistrictId = null;
		}
		List<Districts> areas = address.get(mProviceId)
				.getCities().get(mCityId).getDistricts();
		// A null district list still gets an adapter over an empty list, so the wheel shows
		// nothing rather than the previous city's districts.
		if (areas == null) {
			areas = new ArrayList<Districts>();
		}
		mViewDistrict.setViewAdapter(new ArrayDistrictWheelAdapter<Districts>(this,
				areas));
		mViewDistrict.setCurrentItem(0);
	}

	/**
	 * 更新城市
	 */
	private void updateCities() {
		// Caches the selected province's name and id, then resets the city wheel to its first
		// entry before updateAreas derives the city and district from it.
		mProviceId = mViewProvince.getCurrentItem();

		mCurrentProviceName = address.get(
				mProviceId).getName();
		mCurrentProviceId = address.get(mProviceId)
				.getId();

		List<City> cities = address.get(mProviceId).getCities();

		if (cities == null) {
			cities = new ArrayList<City>();
		}
		mViewCity.setViewAdapter(new ArrayCityWheelAdapter<City>(this,
				cities));
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince)
			updateCities();
		else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			// District changes only update the district fields. They use the province and city
			// indexes cached by the last updateCities or updateAreas call, and newValue is the
			// district's index in that city's list.
			mCurrentDistrictName = address.get(mProviceId).getCities().get(	mCityId).getDistricts()
					.get(newValue).getName();
			mCurrentDistrictId = address.get(mProviceId).getCities().get(mCityId).getDistricts()
					.get(newValue).getId();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_cancle:
			Intent intent = new Intent();
			// Cancel returns an empty intent with code 1 << 15 (32768). The finish branch below
			// uses code 0, so callers tell the two apart by result code.
			setResult(1 << 15, intent);
			finish();
			break;
		case R.id.txt_finish:
			Intent intent2 = new Intent();
			intent2.putExtra("provice", mCurrentProviceName);
			intent2.putExtra("pId", mCurrentProviceId);
			intent2.putExtra("city", mCurrentCityName);
			intent2.putExtra("cId", mCurrentCityId);
			intent2.putExtra("district", mCurrentDistrictName);
			intent2.putExtra("dId", mCurrentDistrictId);
			setResult(0, intent2);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like cancel: it returns code 1 << 15 and consumes the key event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(1 << 15, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
