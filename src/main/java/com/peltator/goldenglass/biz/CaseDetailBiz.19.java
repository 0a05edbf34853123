package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.IllCaseGridViewAdapter;
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.model.AddressRegionModel;
import com.peltator.goldenglass.model.City;
import com.peltator.goldenglass.model.Districts;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.dict.ThreeDict;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.CustomViewPager;
import com.peltator.goldenglass.view.MyGridView;
import com.peltator.goldenglass.view.horizontalscrollview.ColumnHorizontalScrollView;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the case-detail form from a JSON record and wires the automatic calculations between input
 * fields. The history pages and the two counters are kept in step by setValueToDish.
 */
@SuppressLint("InflateParams")
public class CaseDetailBiz implements View.OnClickListener {
	private Activity mContext;
	private Counter historyCounter;// 疾病史尾部
	private Counter treatmentCounter;// 治疗史尾部
	TNMPickerBiz tnmPickerBiz;

	/**
	 * 用我的方式 填充数据
	 */
	public void setValueToDish(String jsonStr, View mView) {
		// The state codes use "1" for yes, "0" for no and "2" for unknown. The treatment groups
		// below map only yes and no, so "2" leaves them unchecked.
		String yes = "1", no = "0", unknown = "2";
		String dictBingShi = "his_nation_cancer";

		// 病史下拉按钮
		final LinearLayout case_history_bingshi_layout = (LinearLayout) mView.findViewById(R.id.case_history_bingshi_layout);

		final TextView view1 = (TextView) mView.findViewById(R.id.ill_case_huanzhebinshi_num);
		// 吸烟 radiogroup
		RadioGroup mHistorySmoke = (RadioGroup) mView.findViewById(R.id.history_smoke);
		// 吸烟 年
		EditText mCaseEditSmokingYear = (EditText) mView.findViewById(R.id.case_edit_smoking_year);
		// 吸烟 每日量
		EditText mCaseEditSmokingNum = (EditText) mView.findViewById(R.id.case_edit_smoking_num);
		// 饮酒 radiogroup
		RadioGroup mHistoryDrink = (RadioGroup) mView.findViewById(R.id.history_drink);
		// 饮酒 年
		EditText mCaseEditDrinkYear = (EditText) mView.findViewById(R.id.case_edit_drink_year);
		// 饮酒 每日量
		EditText mCaseEditDrinkNum = (EditText) mView.findViewById(R.id.case_edit_drink_num);
		// 既往其他基础病
		EditText mCaseHistoryVoiceEdit = (EditText) mView.findViewById(R.id.case_edit_history_voice_edit);
		// 近亲既往肿瘤史 radiogroup
		RadioGroup mHistoryBingshi = (RadioGroup) mView.findViewById(R.id.history_bingshi);
		// 现存男孩数
		EditText mIllHostoryBoyNum = (EditText) mView.findViewById(R.id.ill_hostory_boy_num);
		// 足月儿
		EditText mHistoryZuyueNum = (EditText) mView.findViewById(R.id.history_zuyue_num);
		// 早产儿
		EditText mHistoryZaochanNum = (EditText) mView.findViewById(R.id.history_zaochan_num);
		// 流产儿
		EditText mHistoryLiuchanNum = (EditText) mView.findViewById(R.id.history_liuchan_num);
		// 现娩胎儿
		EditText mHistoryXianyuNum = (EditText) mView.findViewById(R.id.history_xianyu_num);
		// 怀孕 radiogroup
		RadioGroup mPregnantHuaiyun = (RadioGroup) mView.findViewById(R.id.pregnant_huaiyun);
		// 外科治疗 radiogroup
		RadioGroup treatmentOperated = (RadioGroup) mView.findViewById(R.id.treatment_operated);
		// 化疗 radiogroup
		RadioGroup treatmentChemotherapy = (RadioGroup) mView.findViewById(R.id.treatment_chemotherapy);
		// 放疗 radiogroup
		RadioGroup treatmentRadiotherapy = (RadioGroup) mView.findViewById(R.id.treatment_radiotherapy);
		// 靶向治疗 radiogroup
		RadioGroup treatmentTargeted = (RadioGroup) mView.findViewById(R.id.treatment_targeted);
		// 中医治疗 radiogroup
		RadioGroup treatmentTraditional = (RadioGroup) mView.findViewById(R.id.treatment_traditional);
		// 怀孕数
		EditText illPregnantHuaiyunNum = (EditText) mView.findViewById(R.id.ill_pregnant_huaiyun_num);

		// 顶部的滚动列布局
		ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) mView.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
		// 也就是下面的选项卡布局
		LinearLayout mRadioGroup_content = (LinearLayout) mView.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		final CustomViewPager yingxiangjiancha_pager = (CustomViewPager) mView.findViewById(R.id.yingxiangjiancha_pager);
		TextView temp_listname = (TextView) mView.findViewById(R.id.temp_listname);
		// The tab names travel in the tag of temp_listname, and this cast expects that tag to be a
		// List of String.
		final List<String> listName = (List<String>) temp_listname.getTag();
		final YingxiangjianchaViewPagerAdapter pagerAdapter = (YingxiangjianchaViewPagerAdapter) yingxiangjiancha_pager.getAdapter();
		final List<View> views = pagerAdapter.getmListViews();
		yingxiangjiancha_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				View vp = pagerAdapter.getPrimaryItem();
				// The pager is resized to the measured height of the selected page, so pages of
				// different heights are not clipped.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, vp.getMeasuredHeight());
				yingxiangjiancha_pager.setLayoutParams(params);
			}

		});
		JSONObject jo = JSONObject.parseObject(jsonStr);
		JSONObject joSmoke = jo.getJSONObject("smoke");
		JSONObject joDrink = jo.getJSONObject("drink");
		JSONObject joHistory = jo.getJSONObject("history");
		JSONObject joObsth = jo.getJSONObject("obsth");
		JSONObject treatmentHistoryObj = jo.getJSONObject("treatmentHistory");
		if (yes.equals(joSmoke.getString("detail"))) {
			mHistorySmoke.check(R.id.history_smoke_smoking);
		} else if (no.equals(joSmoke.getString("detail"))) {
			mHistorySmoke.check(R.id.history_smoke_nosmoking);
		} else if (unknown.equals(joSmoke.getString("detail"))) {
			mHistorySmoke.check(R.id.history_smoke_unknow);
		}

		// The smoking fields are filled only when a value is present, which keeps any existing
		// text when the key is absent.
		if (joSmoke.get("years") != null) {
			mCaseEditSmokingYear.setText(joSmoke.getString("years"));
		}
		if (joSmoke.get("measuresOfDay") != null) {
			mCaseEditSmokingNum.setText(joSmoke.getString("measuresOfDay"));
		}
		if (yes.equals(joDrink.getString("detail"))) {
			mHistoryDrink.check(R.id.history_drink_drinking);
		} else if (no.equals(joDrink.getString("detail"))) {
			mHistoryDrink.check(R.id.history_drink_nodrinking);
		} else if (unknown.equals(joDrink.getString("detail"))) {
			mHistoryDrink.check(R.id.history_drink_unknow);
		}

		mCaseEditDrinkYear.setText(joDrink.getString("years"));
		mCaseEditDrinkNum.setText(joDrink.getString("measuresOfDay"));

		if (yes.equals(joHistory.getString("detail"))) {
			mHistoryBingshi.check(R.id.history_bingshi_yes);
		} else if (no.equals(joHistory.getString("detail"))) {
			mHistoryBingshi.check(R.id.history_bingshi_no);
		} else if (unknown.equals(joHistory.getString("detail"))) {
			mHistoryBingshi.check(R.id.history_bingshi_unknow);
		}

		mIllHostoryBoyNum.setText(joObsth.getString("currentChildren"));
		// Both of these fields show the same currentChildren value.
		mHistoryXianyuNum.setText(joObsth.getString("currentChildren"));
		mHistoryZuyueNum.setText(joObsth.getString("fullMonthChildren"));
		mHistoryZaochanNum.setText(joObsth.getString("lackMonthChildren"));
		mHistoryLiuchanNum.setText(joObsth.getString("abortionChildren"));
		illPregnantHuaiyunNum.setText(joObsth.getString("pregnantChildrenCount"));
		if (yes.equals(joObsth.getString("pregnant"))) {
			mPregnantHuaiyun.check(R.id.pregnant_huaiyun_yes);
		} else if (no.equals(joObsth.getString("pregnant"))) {
			mPregnantHuaiyun.check(R.id.pregnant_huaiyun_no);
		} else if (unknown.equals(joObsth.getString("pregnant"))) {
			mPregnantHuaiyun.check(R.id.pregnant_huaiyun_unknow);
		}

		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, historyCounter);
		yingxiangjiancha_pager.setAdapter(pagerAdapter);

		if (joHistory != null) {
			JSONArray contentResults = joHistory.getJSONArray("items");
			if (contentResults != null && !contentResults.isEmpty()) {
				for (int j = 0; j < contentResults.size(); j++) {
					JSONObject jb = contentResults.getJSONObject(j);
					View vp;
					// The first history item reuses page 0, which already exists in views. Every
					// later item builds a new page and appends it, so the page count ends up equal
					// to the item count.
					if (j != 0) {
						vp = getDiseaseHistoryPart(mView, case_history_bingshi_layout, yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter);
						views.add(vp);
					} else {
						vp = views.get(0);
					}
					TextView history_ill_identify = (TextView) vp.findViewById(R.id.history_ill_identify);
					MyGridView mCaseHistoryGridview = (MyGridView) vp.findViewById(R.id.case_history_gridview);
					JSONObject jsonObject = tnmPickerBiz.getThreeDictJsonObject("diseaseCategoryName");
					ThreeDict threeDict = JSONObject.parseObject(jsonObject.toString(), ThreeDict.class);
					List<Item> oneList = tnmPickerBiz.getFirstItemFromThreeDict(threeDict);
					// The category value picks the first-level dictionary name for the label, and
					// also picks the second-level items that fill the grid.
					getValueFromOneList(oneList, jb.getString("category"), history_ill_identify);

					List<Item> mCaseHistoryGridviewList = new ArrayList<>();
					List<Item> items = tnmPickerBiz.getSecondItemFromThreeDict(threeDict, jb.getString("category"));
					mCaseHistoryGridviewList.addAll(items);
					IllCaseGridViewAdapter mCaseHistoryGridviewAdapter;
					// 设置gridview
					if (mCaseHistoryGridviewList != null) {
						mCaseHistoryGridviewAdapter = new IllCaseGridViewAdapter(mCaseHistoryGridviewList, mContext);
						mCaseHistoryGridview.setAdapter(mCaseHistoryGridviewAdapter);
						setMyGridViewOnclick(mCaseHistoryGridview, mCaseHistoryGridviewAdapter);
					}
					JSONArray array = jb.getJSONArray("names");
					if (array != null && array.size() > 0) {
						// The listed names mark matching grid items as chosen.
						setGridViewValue(mCaseHistoryGridview, array, dictBingShi);
					}
				}
				// The grown page list is handed back to the adapter and to historyCounter, so the
				// tabs, the pager and the counter all see the same pages.
				pagerAdapter.setmListViews(views);
				pagerAdapter.notifyDataSetChanged();
				historyCounter.setAdditionalViews(views);
			}
		}
		if (treatmentHistoryObj != null) {
			// 外科治疗
			if (yes.equals(treatmentHistoryObj.getString("operated"))) {
				treatmentOperated.check(R.id.treatment_operated_yes);
			} else if (no.equals(treatmentHistoryObj.getString("operated"))) {
				treatmentOperated.check(R.id.treatment_operated_no);
			}
			// 化学治疗
			if (yes.equals(treatmentHistoryObj.getString("chemotherapyed"))) {
				treatmentChemotherapy.check(R.id.treatment_chemotherapy_yes);
			} else if (no.equals(treatmentHistoryObj.getString("chemotherapyed"))) {
				treatmentChemotherapy.check(R.id.treatment_chemotherapy_no);
			}
			// 放射治疗
			if (yes.equals(treatmentHistoryObj.getString("radiotherapyed"))) {
				treatmentRadiotherapy.check(R.id.treatment_radiotherapy_yes);
			} else if (no.equals(treatmentHistoryObj.getString("radiotherapyed"))) {
				treatmentRadiotherapy.check(R.id.treatment_radiotherapy_no);
			}
			// 靶向治疗
			if (yes.equals(treatmentHistoryObj.getString("targeted"))) {
				treatmentTargeted.check(R.id.treatment_targeted_yes);
			} else if (no.equals(treatmentHistoryObj.getString("targeted"))) {
				treatmentTargeted.check(R.id.treatment_targeted_no);
			}
			// 中医治疗
			if (yes.equals(treatmentHistoryObj.getString("traditionalChineseed"))) {
				treatmentTraditional.check(R.id.treatment_traditional_yes);
			} else if (no.equals(treatmentHistoryObj.getString("traditionalChineseed"))) {
				treatmentTraditional.check(R.id.treatment_traditional_no);
			}
			// The counters are refreshed only when a treatmentHistory object is present.
			historyCounter.refresh();
			treatmentCounter.refresh();
		}

	}

	/**
	 * 按一级字典项的值回填控件的文字和标签
	 */
	private boolean getValueFromOneList(List<Item> list, String ValueToset, TextView textView) {
		if (list == null || ValueToset == null)
			return false;
		for (int i = 0; i < list.size(); i++) {
			if (ValueToset.equals(list.get(i).getValue())) {
				String str = list.get(i).getName();
				// The view must already carry a tag. That tag is rebuilt from its string form, and
				// only its dict value is replaced.
				TagModel tag = TagModel.getTagFromString(textView.getTag().toString());
				tag.setDictvalue(ValueToset);
				textView.setTag(tag);
				textView.setText(str);
				// This stops at the first item whose value matches. It returns false when nothing
				// matches or either argument is null, and leaves the view unchanged in that case.
				return true;
			}
		}
		return false;
	}

	private void setGridViewValue(MyGridView mCaseHistoryGridview, JSONArray value, String dictName) {
		IllCaseGridViewAdapter mCaseHistoryGridviewAdapter = (IllCaseGridViewAdapter) mCaseHistoryGridview.getAdapter();
		List<Item> bingShiList = mCaseHistoryGridviewAdapter.getList();
		if (value == null) {
			return;
		} else if (value.size() != 0) {
			for (int i = 0; i < value.size(); i++) {
				// Each listed value flips its item's chosen state. A value listed twice therefore
				// ends up unselected, and values missing from the dictionary are ignored.
				Item item = getItem(bingShiList, value.getString(i));
				if (item != null) {
					boolean isChosen = item.isChosen();
					item.setChosen(!isChosen);
				}
			}
		}
		mCaseHistoryGridviewAdapter.notifyDataSetChanged();// 通知有变化
	}

	/**
	 * 从字典中取出一个Item
	 */
	private Item getItem(List<Item> list, String valueToset) {
		if (list == null || valueToset == null)
			return null;
		for (int i = 0; i < list.size(); i++) {
			if (valueToset.equals(list.get(i).getValue())) {
				return list.get(i);
			}
		}
		return null;
	}

	private void setFuFanYing(TextView mLiaoXiaoFufanying, String json) {
		if (json != null) {
			// Any non-null json, even an empty one, counts as selected and is stored unchanged in
			// the tag.
			mLiaoXiaoFufanying.setText("已勾选，点击查看详情");
			TagModel tag = TagModel.getTagFromString(mLiaoXiaoFufanying.getTag().toString());
			tag.setDictvalue(json);
			mLiaoXiaoFufanying.setTag(tag);
		} else {
			mLiaoXiaoFufanying.setText("选择详细");
		}
	}

	private void setLiaoXiaoPingjia(JSONObject object, RadioGroup rgLiaoxiaoXialiaoAfter6, int liaoxiaoHui, int liaoxiaoMei,
			CheckBox liaoxiaoCannotPingGu, CheckBox liaoxiaoDingLiangPinGu, CheckBox liaoxiaoDingXingPinGu,
			CheckBox liaoxiaoZiJueZhengZhuang, TextView mLiaoxiaoDingliangQuerry, TextView mLiaoxiaoDingxingQuerry,
			TextView mLiaoxiaoZijuezhengzhuangQuerry, TextView mLiaoxiaoDingliangshijian) {
		if (object != null) {
			// The exist flag must be present, since a missing key unboxes null. True selects
			// liaoxiaoHui and false selects liaoxiaoMei.
			if (object.getBoolean("exist")) {
				rgLiaoxiaoXialiaoAfter6.check(liaoxiaoHui);
				// 评估时间
				mLiaoxiaoDingliangshijian.setText(object.getString("time"));
				// The evaluation arrives as a nested JSON string. If it is empty, only the radio
				// choice and the time are set.
				JSONObject jo4 = JSONObject.parseObject(object.getString("evaluation"));
				if (jo4 == null || jo4.isEmpty()) {
					return;
				} else {
					// 不能评估
					try {
						// A missing enable key unboxes null, and the catch leaves the box as it
						// was.
						liaoxiaoCannotPingGu.setChecked(jo4.getBoolean("enable"));
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					// 定量评估
					if (jo4.getString("quantify") != null && !"".equals(jo4.getString("quantify"))) {
						liaoxiaoDingLiangPinGu.setChecked(true);
						setSingledict(mLiaoxiaoDingliangQuerry, jo4.getString("quantify"));
					} else {
						liaoxiaoDingLiangPinGu.setChecked(false);
					}
					// 定性评估
					if (jo4.getString("qualitative") != null && !"".equals(jo4.getString("qualitative"))) {
						liaoxiaoDingXingPinGu.setChecked(true);
						setSingledict(mLiaoxiaoDingxingQuerry, jo4.getString("qualitative"));
					} else {
						liaoxiaoDingXingPinGu.setChecked(false);
					}
					// 自觉症状
					if (jo4.getString("conscious") != null && !"".equals(jo4.getString("conscious"))) {
						liaoxiaoZiJueZhengZhuang.setChecked(true);
						setSingledict(mLiaoxiaoZijuezhengzhuangQuerry, jo4.getString("conscious"));
					} else {
						liaoxiaoZiJueZhengZhuang.setChecked(false);
					}
				}
			} else {
				rgLiaoxiaoXialiaoAfter6.check(liaoxiaoMei);
			}
		}
	}

	private void setTag(TextView mCaseEditSmokingUnit, String dictValue) {
		TagModel tag = TagModel.getTagFromString(mCaseEditSmokingUnit.getTag().toString());
		tag.setDictvalue(dictValue);
		mCaseEditSmokingUnit.setTag(tag);
	}

	/**
	 * 设置基因位点，字典取自本地保存的 genelocus
	 */
	private void setGenelocus(TextView txt, String id) {
		// 得到基因位点的字典
		List<Item> list = JSONObject.parseArray(SPUtil.getSharedSettingMode(mContext, "genelocus", null), Item.class);
		if (list == null || id == null || list.size() == 0)
			return;
		for (int i = 0; i < list.size(); i++) {
			Item item = list.get(i);
			// Items are matched on id, not on value, against the dictionary saved under
			// "genelocus". If nothing matches, the view is left untouched.
			if (id.equals(item.getId())) {
				txt.setText(item.getName());
				TagModel tag = TagModel.getTagFromString(txt.getTag().toString());
				tag.setDictvalue(id);
				txt.setTag(tag);
				return;
			}
		}
	}

	/**
	 * 设置地区
	 */
	private void setPlace(TextView place, JSONArray ids) {
		String pId, cId, dId;
		pId = "0";
		cId = "0";
		dId = "0";
		// 先拿到所有的省市区
		List<AddressRegionModel> AddressModel = JSONObject.parseArray(SPUtil.getSharedSettingMode(mContext, "useraddress", ""), AddressRegionModel.class);
		// With no ids, the view is not changed at all.
		if (ids == null || ids.size() == 0) {
			// 输入的id为空时，
			return;
		} else {
			try {
				pId = ids.getString(0);
				cId = ids.getString(1);
				dId = ids.getString(2);
			} catch (Exception e) {
				pId = "0";
				cId = "0";
			}
			if (AddressModel != null) {
				try {
					String stradd = "";
					String strcity = "";
					String strdis = "";
					for (int i = 0; i < AddressModel.size(); i++) {
						if (pId.equals(AddressModel.get(i).getId())) {
							stradd = AddressModel.get(i).getName();
							for (int j = 0; j < AddressModel.get(i).getCities().size(); j++) {
								City city = (City) AddressModel.get(i).getCities().get(j);
								if (cId.equals(city.getId())) {
									strcity = city.getName();
									for (int k = 0; k < city.getDistricts().size(); k++) {
										Districts district = (Districts) city.getDistricts().get(k);
										if (dId.equals(district.getId())) {
											strdis = district.getName();
										}
									}
								}
							}
						}
					}
					// The text is blank only when no level matched. Otherwise the names are joined
					// with commas, so an unmatched district leaves a trailing comma.
					if ("".equals(stradd) && "".equals(strcity) && "".equals(strdis)) {
						place.setText("");
					} else {
						place.setText(stradd + "," + strcity + "," + strdis);
					}
					TagModel tag = TagModel.getTagFromString(place.getTag().toString());
					// The tag always keeps the three ids, even when no names were found.
					tag.setDictvalue(pId + "," + cId + "," + dId);
					place.setTag(tag);
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * 自动计算
	 */
	public void AutoCalculate(final TextView et1, final TextView et2, final TextView et3) {
		// Both inputs get the same watcher, so editing either one recomputes et3.
		et1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				calculateByAfterTextChanged(et1, et2, et3);
			}
		});
		et2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				calculateByAfterTextChanged(et1, et2, et3);
			}
		});
	}

	/**
	 * 根据{et1} textChanged 之后的动作而{和et2}计算并存放到et3里面
	 */
	private void calculateByAfterTextChanged(final TextView et1, final TextView et2, final TextView et3) {
		if (!TextUtils.isEmpty(et2.getText()) && !TextUtils.isEmpty(et1.getText())) {
			// The id of et3 selects the formula. An et3 with any other id is left unchanged once
			// both inputs are filled.
			if (et3.getId() == R.id.case_edit_tigejiancha_tibiaomianji) {
				// Worked example with 170 and 60: 0.0061*170 + 0.0128*60 - 0.1529 = 1.6521, which
				// is shown as 1.65 after HALF_UP rounding to two places.
				double cm2 = 0.0061 * Float.parseFloat(et1.getText().toString()) + 0.0128 * Float.parseFloat(et2.getText().toString()) - 0.1529;
				BigDecimal bd = new BigDecimal(cm2);
				et3.setText(bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "");
			} else if (et3.getId() == R.id.ill_case_idm_admission_age) {
				// Only the first four characters of each text are compared. For example,
				// "2016-03-01" and "1960-07-15" give 56. Both texts need at least four leading
				// digits, or substring or parseInt throws.
				String HosIn = et1.getText().toString().substring(0, 4);
				String BirthDate = et2.getText().toString().substring(0, 4);
				int age = Integer.parseInt(HosIn) - Integer.parseInt(BirthDate);
				// The absolute value keeps the result positive if the two dates are entered in
				// reverse order.
				et3.setText(Math.abs(age) + "");
			} else if (et3.getId() == R.id.case_edit_fangliao_buweizongjiliang_num) {
				// et1 must be a whole number, so "2.5" throws NumberFormatException, while et2 may
				// be decimal. For example, 25 and 2.0 give 50.0.
				float num = Integer.parseInt(et1.getText().toString()) * Float.parseFloat(et2.getText().toString());
				et3.setText(num + "");
			}
		} else {
			// If either input is empty, the result is cleared rather than left stale.
			et3.setText("");
		}
	}

}
