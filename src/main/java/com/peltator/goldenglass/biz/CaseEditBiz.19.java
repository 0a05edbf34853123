package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.model.AddressRegionModel;
import com.peltator.goldenglass.model.City;
import com.peltator.goldenglass.model.Districts;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.utils.SPUtil;

import java.math.BigDecimal;
import java.util.List;

@SuppressLint("InflateParams")
public class CaseEditBiz implements View.OnClickListener {
	private Activity mContext;

	/**
	 * 初始化地点表格，传入Textview 控件，以及地点的JSONArray
	 * 
	 * @param et_Place
	 * @param jarray
	 */
	@SuppressWarnings({ "deprecation", "unused" })
	private void setPlace(TextView et_Place, JSONArray jarray) {
		List<AddressRegionModel> address = JSONObject.parseArray(
				SPUtil.getSharedSettingMode(mContext, "useraddress", ""),
				AddressRegionModel.class);
		if (jarray == null || jarray.size() == 0) {
		} else {
			String pid="0",cid="0",did = "0" ;
			// Any missing entry leaves pid, cid and did all at "0".
			try {
			 pid = jarray.getString(0);
			 cid = jarray.getString(1);
			 did = jarray.getString(2);
			} catch (Exception e) {
			 pid = "0";
			 cid = "0";
			}
			if (address == null) {
			} else {
               try {
				String stradd = "", strcity = "", strdis = "";
				for (int i = 0; i < address.size(); i++) {
					if (address.get(i).getId().equals(pid)) {
						stradd = address.get(i).getName();
						for (int j = 0; j < address.get(i).getCities().size(); j++) {
							if (((City) address.get(i).getCities().get(j)).getId()
									.equals(cid)) {
								strcity = ((City) address.get(i).getCities().get(j))
										.getName();
								for (int k = 0; k < ((City) address.get(i).getCities()
										.get(j)).getDistricts().size(); k++) {
									if (((Districts) ((City) address.get(i).getCities().get(j))
											.getDistricts().get(k)).getId()
											.equals(did))
										strdis = ((Districts) ((City) address.get(i).getCities()
												.get(j)).getDistricts().get(k))
												.getName();
								}
							}
						}
					}
				}
				// The text is set once any name matches, and parts that did not match stay empty.
				if ("".equals(stradd) && "".equals(strcity)
						&& "".equals(strdis)) {
					et_Place.setText("");
				} else {
					et_Place.setText(stradd + "," + strcity + "," + strdis);
				}
				// The ids are stored in the tag as "pid,cid,did"; any failure here is swallowed.
				TagModel tag = TagModel.getTagFromString(et_Place.getTag()
						.toString());
				tag.setDictvalue(pid+","+cid+","+did);
				et_Place.setTag(tag);
			} catch (Exception e) {
			}
			}
		}

	}

	/**
	 * 监听，当有值改变时 动手算少量汇总算的控件数值
	 * 
	 * @param et1
	 * @param et2
	 */
	public void AutoCalculate(final TextView et1, final TextView et2,
			final TextView et3) {

		et1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				calculateByAfterTextChanged(et1, et2, et3);
			}
		});
		et2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				calculateByAfterTextChanged(et1, et2, et3);
			}
		});
	}

	private void calculateByAfterTextChanged(final TextView et1,
			final TextView et2, final TextView et3) {
		// An empty input clears the result.
		if (TextUtils.isEmpty(et2.getText())
				|| TextUtils.isEmpty(et1.getText()))
			et3.setText("");

		else
		// 计算
		{

			// The id of et3 selects the formula, and an unknown id leaves et3 unchanged.
			if (et3.getId() == R.id.case_edit_tigejiancha_tibiaomianji) {
				// 计算BSA
				double value = 0.0061 * Float.parseFloat(et1.getText() // 身高
						.toString())
						+ 0.0128 * Float.parseFloat(et2
								.getText().toString()) // et2体重
						- 0.1529;
				// The formula result is rounded half-up to two places, e.g. height 170 and weight
				// 60 give 1.6521, shown as 1.65.
				BigDecimal bd = new BigDecimal(value);
				et3.setText("" + bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
				return;

			}
			if (et3.getId() == R.id.ill_case_idm_admission_age) {
				// 计算年龄
				// 如果日期为空，不计算
				if ((TextUtils.isEmpty(et1.getText().toString()) || TextUtils.isEmpty(et2.getText().toString())))
					return;

				// Only the first four characters of each date are used as a year, so the age
				// ignores month and day, and text shorter than four characters throws.
				String HosIn = et1.getText().toString().substring(0, 4);
				String BirthDate = et2.getText().toString().substring(0, 4);
				int age = Integer.parseInt(HosIn) - Integer.parseInt(BirthDate);
				// The absolute value makes the result the same whichever of the two dates is
				// earlier.
				et3.setText("" + Math.abs(age));
				return;
			}
			// The first field is parsed as an integer, so it must be a whole number, e.g. 2 times
			// 1.8 gives 3.6.
			if (et3.getId() == R.id.case_edit_fangliao_buweizongjiliang_num) {
				// 计算总剂量
				float value = Integer.parseInt((et1.getText().toString()))
						* Float.parseFloat(et2.getText().toString());
				et3.setText("" + value);
				return;
			}
		}
	}

}
