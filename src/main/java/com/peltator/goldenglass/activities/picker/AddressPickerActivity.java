/*
 * Three linked wheels pick a province, city and district from a region tree stored as JSON in
 * shared settings under "useraddress", and the choice is returned to the caller. Moving the
 * province wheel rebuilds the city wheel and, through updateAreas, the district wheel. Moving the
 * city wheel rebuilds only the districts, and moving the district wheel only records the new
 * district. The current names and ids are held in fields that each of these steps overwrites.
 * Finish returns them both as separate extras and packed in a DistrictsTransferModel; cancel and
 * Back return result code 32768, and the clear button returns ConfigUtil.PICKER_CLEAR_DATA.
 */
package com.peltator.goldenglass.activities.picker;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.model.AddressRegionModel;
import com.peltator.goldenglass.model.City;
import com.peltator.goldenglass.model.Districts;
import com.peltator.goldenglass.model.DistrictsTransferModel;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.ArrayAddressWheelAdapter;
import com.peltator.goldenglass.view.ArrayCityWheelAdapter;
import com.peltator.goldenglass.view.ArrayDistrictWheelAdapter;
import com.peltator.goldenglass.view.OnWheelChangedListener;
import com.peltator.goldenglass.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址picker
 */
public class AddressPickerActivity extends BaseActivity implements View.OnClickListener,
        OnWheelChangedListener {

    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;

    private TextView mTxtCancle;
    private TextView mTxtFinish;


    /**
     * These hold wheel positions, used as indices into address and into a province's cities. They
     * are not region ids; the ids are kept in the string fields below.
     */
    private int mProviceId;
    private int mCityId;

    private String mCurrentProviceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName = "";
    private String mCurrentProviceId;
    private String mCurrentCityId;
    private String mCurrentDistrictId;

    private List<Districts> mCurrentDistrictList;
    /**
     * The parsed region tree, whose list positions match the province wheel. setUpData checks it
     * for null and emptiness before building the city and district wheels.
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

        findViewById(R.id.bt_clear).setOnClickListener(this);
    }

    private void setUpData() {
        // The data must be loaded before the province adapter is built from it.
        initProvinceDatas();
        mViewProvince.setViewAdapter(new ArrayAddressWheelAdapter<>(this, address));
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        // With no provinces, the city and district wheels get no adapter. The current names and
        // ids then keep their initial values (null, and "" for the district name), and
        // mCurrentDistrictList stays null.
        if (address != null && address.size() != 0) {
            updateCities();
            updateAreas();
        }

        ViewGroup.LayoutParams params = mViewProvince.getLayoutParams();
        ViewGroup.LayoutParams params1 = mViewCity.getLayoutParams();
        ViewGroup.LayoutParams params2 = mViewDistrict.getLayoutParams();
        // Each wheel is given half the display height, for example 960 px on a 1920 px tall
        // screen.
        int height = getWindowManager().getDefaultDisplay().getHeight();
        params.height = height / 2;
        params1.height = height / 2;
        params2.height = height / 2;
        mViewProvince.setLayoutParams(params);
        mViewCity.setLayoutParams(params1);
        mViewDistrict.setLayoutParams(params2);
    }

    private void initProvinceDatas() {

        String addressStr = SPUtil.getSharedSettingMode(this, "useraddress", "");
        try {
            // If parsing throws, address becomes an empty list, so setUpData skips the city and
            // district cascade.
            address = JSONObject.parseArray(addressStr, AddressRegionModel.class);
        } catch (Exception e) {
            address = new ArrayList<AddressRegionModel>();
            e.printStackTrace();
        }
    }

    private void updateAreas() {
        // The city position is read from the wheel, and the bounds check below guards the lookup.
        mCityId = mViewCity.getCurrentItem();
        List<City> cityList = address.get(mProviceId).getCities();
        // If the province has no city list, or the position is past its end, the city and district
        // selection is cleared and the district wheel is given an empty list.
        if (cityList == null || cityList.size() <= mCityId) {
            mCurrentCityName = null;
            mCurrentCityId = null;
            mCurrentDistrictName = "";
            mCurrentDistrictId = null;
            mCurrentDistrictList = new ArrayList<Districts>();
            mViewDistrict.setViewAdapter(new ArrayDistrictWheelAdapter<>(this, mCurrentDistrictList));
            return;
        }
        mCurrentCityName = address.get(mProviceId).getCities().get(mCityId).getName();
        mCurrentCityId = address.get(mProviceId).getCities().get(mCityId).getId();
        // The district defaults to the city's first one. If the city has no districts, the
        // district name and id are cleared.
        try {
            mCurrentDistrictName = address.get(mProviceId).getCities().get(mCityId).getDistricts().get(0).getName();
            mCurrentDistrictId = address.get(mProviceId).getCities().get(mCityId).getDistricts().get(0).getId();
        } catch (Exception e1) {
            mCurrentDistrictName = "";
            mCurrentDistrictId = null;
        }
        List<Districts> areas = address.get(mProviceId).getCities().get(mCityId).getDistricts();
        // A null district list becomes an empty one, so mCurrentDistrictList is never null once
        // this method has run.
        if (areas == null) {
            areas = new ArrayList<Districts>();
        }
        mCurrentDistrictList = areas;
        mViewDistrict.setViewAdapter(new ArrayDistrictWheelAdapter<>(this, areas));
        // Puts the district wheel back on the first entry, matching the default district recorded
        // above.
        mViewDistrict.setCurrentItem(0);
    }

    private void updateCities() {
        mProviceId = mViewProvince.getCurrentItem();
        mCurrentProviceName = address.get(mProviceId).getName();
        // The province's name and id are taken from the entry at the wheel position.
        mCurrentProviceId = address.get(mProviceId).getId();
        List<City> cities = address.get(mProviceId).getCities();
        if (cities == null) {
            cities = new ArrayList<City>();
        }
        mViewCity.setViewAdapter(new ArrayCityWheelAdapter<>(this, cities));
        // The city wheel is reset to 0 before updateAreas reads its current position, so the new
        // province's first city is used. Without the reset, the old city position would be applied
        // to the new province's list.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();

        } else if (wheel == mViewDistrict) {
            // newValue is an index into the district list of the city at mProviceId and mCityId,
            // as recorded by the last updateAreas call.
            mCurrentDistrictName = address.get(mProviceId).getCities().get(mCityId).getDistricts().get(newValue).getName();
            mCurrentDistrictId = address.get(mProviceId).getCities().get(mCityId).getDistricts().get(newValue).getId();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancle:
                Intent intent = new Intent();
                // Cancel returns an empty intent with result code 32768.
                setResult(32768, intent);
                finish();
                break;
            case R.id.bt_clear:
                Intent intent1 = new Intent();
                // Clear returns an empty intent with the shared PICKER_CLEAR_DATA code.
                setResult(ConfigUtil.PICKER_CLEAR_DATA, intent1);
                finish();
                break;

            case R.id.txt_finish:
                Intent intent2 = new Intent();
                // The selection is sent twice: as six separate extras, and as the
                // DistrictsTransferModel under "data".
                intent2.putExtra("provice", mCurrentProviceName);
                intent2.putExtra("pId", mCurrentProviceId);
                intent2.putExtra("city", mCurrentCityName);
                intent2.putExtra("cId", mCurrentCityId);
                intent2.putExtra("district", mCurrentDistrictName);
                intent2.putExtra("dId", mCurrentDistrictId);
                DistrictsTransferModel data = new DistrictsTransferModel();
                data.pId = mCurrentProviceId;
                data.cId = mCurrentCityId;
                data.dId = mCurrentDistrictId;
                data.pName = mCurrentProviceName;
                data.cName = mCurrentCityName;
                data.dName = mCurrentDistrictName;
                // no district list yet when no address data was loaded
                if (mCurrentDistrictList == null || mCurrentDistrictList.size() < 2) {
                    // isSingleDict is true when the city has zero or one district. For example, a
                    // city with 1 district gives true and one with 5 gives false.
                    data.isSingleDict = true;
                } else {
                    data.isSingleDict = false;
                }
                intent2.putExtra("data", data);
                // The finish result uses result code 0.
                setResult(0, intent2);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the same result as the cancel button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(32768, intent);
            finish();
            return true;
        }
        // Only Back is consumed here; other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
