package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.ViewPager;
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
import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.StringUtil;
import com.peltator.goldenglass.view.CustomViewPager;
import com.peltator.goldenglass.view.MyGridView;
import com.peltator.goldenglass.view.horizontalscrollview.ColumnHorizontalScrollView;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CaseDetailBiz implements View.OnClickListener {

	private Activity mContext;

	private Counter ill_diseaseCounter;

	TNMPickerBiz tnmPickerBiz;

	/**
	 * Appends one surgery section per element of the JSON array. Sections already in the layout
	 * are not cleared, so calling this twice duplicates them.
	 */
	public void setValueToWaikezhiliao(String jsonStr, LinearLayout case_edit_layout_waikezhiliao) {
		JSONArray jsonArray = JSONArray.parseArray(jsonStr);
		for (int i = 0; i < jsonArray.size(); i++) {
			View view = getWaiKeZhiLiao(case_edit_layout_waikezhiliao);
			TextView mCaseEditWaikezhiliaoTime = (TextView) view.findViewById(R.id.case_edit_waikezhiliao_time);
			TextView case_edit_waikezhiliao_zhiliaojiedian = (TextView) view
					.findViewById(R.id.case_edit_waikezhiliao_zhiliaojiedian);

			TextView mWaikeId = (TextView) view.findViewById(R.id.ill_case_waike_id);
			TextView mCaseEditWaikezhiliaoShoushuxingzhi = (TextView) view
					.findViewById(R.id.case_edit_waikezhiliao_shoushuxingzhi);
			TextView mCaseEditWaikezhiliaoShoushufangshi = (TextView) view
					.findViewById(R.id.case_edit_waikezhiliao_shoushufangshi);

			EditText mCaseEditWaikezhiliaoShoushuName = (EditText) view
					.findViewById(R.id.case_edit_waikezhiliao_shoushu_name);

			TextView mCaseEditWaikezhiliaoTnm = (TextView) view.findViewById(R.id.case_edit_waikezhiliao_tnm);

			TextView mCaseEditWaikezhiliaoGeqieyuanshifouqichuganjin = (TextView) view
					.findViewById(R.id.case_edit_waikezhiliao_geqieyuanshifouqichuganjin);

			EditText mCaseEditWaikezhiliaoLiutidaxiao = (EditText) view
					.findViewById(R.id.case_edit_waikezhiliao_liutidaxiao);

			MyGridView mCaseEditWaikezhiliaoLinbajiezuanyipartGirdview = (MyGridView) view
					.findViewById(R.id.case_edit_waikezhiliao_linbajiezuanyipart_girdview);

			TextView mCaseEditWaikezhiliaoBenyuanshifouyouliucheng = (TextView) view
					.findViewById(R.id.case_edit_waikezhiliao_benyuanshifouyouliucheng);

			MyGridView mCaseEditWaikezhiliaoJibinglaiyuanGirdview = (MyGridView) view
					.findViewById(R.id.case_edit_waikezhiliao_jibinglaiyuan_girdview);

			EditText mCaseEditWaikezhiliaoJibinglaiyuanVoiceEdit = (EditText) view
					.findViewById(R.id.case_edit_waikezhiliao_jibinglaiyuan_voice_edit);

			EditText mCaseEditWaikezhiliaoMianyizuhuazhibiaoVoiceEdit = (EditText) view
					.findViewById(R.id.case_edit_waikezhiliao_mianyizuhuazhibiao_voice_edit);

			EditText mCaseEditWaikezhiliaoLinbajiezuanyipartVoiceEdit = (EditText) view
					.findViewById(R.id.case_edit_waikezhiliao_linbajiezuanyipart_voice_edit);

			EditText mCaseEditWaikezhiliaoLinbajienumTransfer = (EditText) view
					.findViewById(R.id.case_edit_waikezhiliao_linbajienum_transfer);

			EditText mCaseEditWaikezhiliaoLinbajienumCut = (EditText) view
					.findViewById(R.id.case_edit_waikezhiliao_linbajienum_cut);

			RadioGroup mCaseEditWaikezhiliaoYouwuzuanyiRadiogroup = (RadioGroup) view
					.findViewById(R.id.case_edit_waikezhiliao_youwuzuanyi_radiogroup);
			TextView case_edit_waikezhiliao_zuanyibuwei = (TextView) view
					.findViewById(R.id.case_edit_waikezhiliao_zuanyibuwei);
			MyGridView mCaseEditWaikezhiliaoLinbazhuanyiGirdview = (MyGridView) view
					.findViewById(R.id.case_edit_waikezhiliao_linbazhuanyi_girdview);
			EditText mCaseEditWaikezhiliaoShuhoubingliVoiceEdit = (EditText) view
					.findViewById(R.id.case_edit_waikezhiliao_shuhoubingli_voice_edit);

			TextView mCaseEditWaikezhiliaoJibingfenlei = (TextView) view
					.findViewById(R.id.case_edit_waikezhiliao_jibingfenlei);
			TextView mCaseEditWaikezhiliaoJibingmingcheng = (TextView) view
					.findViewById(R.id.case_edit_waikezhiliao_jibingmingcheng);
			TextView mCaseEditWaikezhiliaoJibingbingli = (TextView) view
					.findViewById(R.id.case_edit_waikezhiliao_jibingbingli);

			JSONObject jo = jsonArray.getJSONObject(i);
			// 外科治疗
			mCaseEditWaikezhiliaoTime.setText(jo.getString("operationTime"));
			mWaikeId.setText(jo.getString("id"));
			setSingledict(mCaseEditWaikezhiliaoShoushuxingzhi, jo.getString("operationProperty"));
			setSingledict(case_edit_waikezhiliao_zhiliaojiedian, jo.getString("treatmentNode"));
			setSingledict(mCaseEditWaikezhiliaoShoushufangshi, jo.getString("operationMode"));
			mCaseEditWaikezhiliaoShoushuName.setText(jo.getString("operationName"));
			String[] phaseOfTNMValue = StringUtil.getArrayList(jo.getString("pTNM"));
			// pTNM must split into exactly three codes (T, N and M). Otherwise the field is left
			// as it was. The text shows the three dictionary names, while the tag keeps the raw
			// codes joined by commas. For example, codes a, b and c give the tag "a,b,c". Nothing
			// is set unless all three lookups succeed.
			if (phaseOfTNMValue != null && phaseOfTNMValue.length == 3) {
				String tValue = tnmPickerBiz.getDataValueFromDict(phaseOfTNMValue[0], "cancer_t_stages");
				String nValue = tnmPickerBiz.getDataValueFromDict(phaseOfTNMValue[1], "cancer_n_stages");
				String mValue = tnmPickerBiz.getDataValueFromDict(phaseOfTNMValue[2], "cancer_m_stages");
				if (tValue != null && nValue != null && mValue != null) {
					mCaseEditWaikezhiliaoTnm.setText(tValue + "," + nValue + "," + mValue);
					setTag(mCaseEditWaikezhiliaoTnm, phaseOfTNMValue[0] + "," + phaseOfTNMValue[1] + ","
							+ phaseOfTNMValue[2]);
				}
			}

			// 病理学指标
			JSONObject jo2 = jo.getJSONObject("pathology");
			setSingledict(mCaseEditWaikezhiliaoGeqieyuanshifouqichuganjin, jo2.getString("cutClean"));
			mCaseEditWaikezhiliaoLiutidaxiao.setText(jo2.getString("tumorSize"));
			// 淋巴结
			JSONObject jo3 = jo2.getJSONObject("lnm");

			// A missing site list leaves the grid untouched.
			JSONArray array = JSONArray.parseArray(jo3.getString("site"));
			if (array != null) {
				setGridViewValue(mCaseEditWaikezhiliaoLinbajiezuanyipartGirdview, array,
						"lymph_tr_part");
			}
			mCaseEditWaikezhiliaoLinbajiezuanyipartVoiceEdit.setText(jo3.getString("other"));
			mCaseEditWaikezhiliaoLinbajienumTransfer.setText(jo3.getString("transfer"));
			mCaseEditWaikezhiliaoLinbajienumCut.setText(jo3.getString("cut"));
			// 淋巴转移
			JSONObject jo4 = JSONObject.parseObject(jo2.getString("otherLNMSite"));
			// A present otherLNMSite object is what selects the "transferred" radio button. An
			// absent one selects "none" and leaves the site views untouched.
			if (jo4 != null) { // 已转移
				mCaseEditWaikezhiliaoYouwuzuanyiRadiogroup.check(R.id.case_edit_waikezhiliao_youwuzuanyi_radio_yizhuanyi);
                JSONArray array2 = JSONArray.parseArray(jo4.getString("detail"));
                // The first detail entry is the top-level site, shown as text through the all_site
                // cascade dictionary. The rest go to the grid. For example, detail [a, b, c] shows
                // a in the text view and marks b and c in the grid.
                if (array2 != null && array2.size() > 0) {
                    setSingledictFromCascaseDict(case_edit_waikezhiliao_zuanyibuwei, "all_site", array2.getString(0));
                    if (array2.size() > 1) {
                        // subList gives a plain List, so the tail is copied into a JSONArray to
                        // match setGridViewValue.
                        JSONArray zuanyibuweiArray = new JSONArray();
                        zuanyibuweiArray.addAll(array2.subList(1, array2.size()));
                        setGridViewValue(mCaseEditWaikezhiliaoLinbazhuanyiGirdview, zuanyibuweiArray,
                                "");
                    }
                }
				mCaseEditWaikezhiliaoShuhoubingliVoiceEdit.setText(jo4.getString("other"));
			} else {
				mCaseEditWaikezhiliaoYouwuzuanyiRadiogroup.check(R.id.case_edit_waikezhiliao_youwuzuanyi_radio_wu);
			}

			setSingledict(mCaseEditWaikezhiliaoBenyuanshifouyouliucheng, jo2.getString("sample"));

			// 疾病名称
			JSONArray array3 = JSONArray.parseArray(jo2.getString("diagnosis"));
			// Only the first diagnosis entry is shown; any others are ignored.
			if (array3 != null && array3.size() != 0) {
				JSONObject objDetails = array3.getJSONObject(0);
				String category = objDetails.getString("category");
				String name = objDetails.getString("name");
				String pathology = objDetails.getString("pathology");

				// The three codes are resolved as levels of one cascade. Each field is filled only
				// if the lookup returned that many names, so a shorter result fills just the
				// leading fields. The text gets the display name and the tag keeps the raw code.
				String[] data = tnmPickerBiz.getCascadeDictName(
						"diseaseCategoryName", new String[] { category,
								name, pathology });
				if (data != null) {
					if (data.length > 0) {
						mCaseEditWaikezhiliaoJibingfenlei.setText(data[0]);
						setTag(mCaseEditWaikezhiliaoJibingfenlei, category);
					}
					if (data.length > 1) {
						mCaseEditWaikezhiliaoJibingmingcheng.setText(data[1]);
						setTag(mCaseEditWaikezhiliaoJibingmingcheng, name);
					}
					if (data.length > 2) {
						mCaseEditWaikezhiliaoJibingbingli.setText(data[2]);
						setTag(mCaseEditWaikezhiliaoJibingbingli, pathology);
					}
				}
			}

			// 疾病信息来源

			JSONArray array4 = JSONArray.parseArray(jo2.getString("from"));
			setGridViewValue(mCaseEditWaikezhiliaoJibinglaiyuanGirdview, array4, "da_source_of_pathology");
			mCaseEditWaikezhiliaoJibinglaiyuanVoiceEdit.setText(jo2.getString("otherFrom"));

			// 免疫组化指标
			mCaseEditWaikezhiliaoMianyizuhuazhibiaoVoiceEdit.setText(jo2.getString("imtryIndex"));
		}
	}

	/**
	 * Finds the item matching key among the top-level items of the named cascade dictionary and
	 * writes it into textView. If the dictionary is missing, the view keeps its current content.
	 */
	private void setSingledictFromCascaseDict(TextView textView, String dictName, String key) {
		CascadeDict cascadeDict = tnmPickerBiz.getCascadeDictDataFromDict(dictName);
		if (cascadeDict != null) {
			List<Item> items = tnmPickerBiz.getListItemsFromCascadeDict(cascadeDict);
			getValueFromOneList(items, key, textView);
		}
	}

	/**
	 * Fills the basic-state screen from one JSON object. Both pagers are expected to already hold
	 * their first page and their tab name lists in the temp_listname tags.
	 */
	public void setValueToBasicState(String jsonStr, View view) {
		TextView zhuanYiYuFo = (TextView) view.findViewById(R.id.ill_case_idm_shifouzhuanyi);
		TextView ruYuanTime = (TextView) view.findViewById(R.id.ill_case_ill_case_shouciruyuanshijian);
		TextView shiJianDuan = (TextView) view.findViewById(R.id.ill_case_ill_case_shijianduan);
		TextView shouCiZhengZhuang = (TextView) view.findViewById(R.id.ill_case_ill_case_shoucizhenzhuang);
		CheckBox zhengZhuangCheck = (CheckBox) view.findViewById(R.id.ill_case_shoucizhenzhuang_checkbox);
		MyGridView firstGrid = (MyGridView) view.findViewById(R.id.case_gridview_first);
		EditText firstEditText = (EditText) view.findViewById(R.id.case_gridview_first_voice_edit);

		ColumnHorizontalScrollView jibingzhuangkuang_mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
				.findViewById(R.id.jibingzhuangkuang_mColumnHorizontalScrollView);
		ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
				.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
		LinearLayout jibingzhuangkuang_mRadioGroup_content = (LinearLayout) view
				.findViewById(R.id.jibingzhuangkuang_mRadioGroup_content);
		LinearLayout mRadioGroup_content = (LinearLayout) view.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		final CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view
				.findViewById(R.id.yingxiangjiancha_pager);
		final CustomViewPager jibingzhuangkuang_pager = (CustomViewPager) view
				.findViewById(R.id.jibingzhuangkuang_pager);
		final YingxiangjianchaViewPagerAdapter pagerAdapter = (YingxiangjianchaViewPagerAdapter) yingxiangjiancha_pager
				.getAdapter();
		final YingxiangjianchaViewPagerAdapter jibingzhuangkuang_pagerAdapter = (YingxiangjianchaViewPagerAdapter) jibingzhuangkuang_pager
				.getAdapter();
		final List<View> views = pagerAdapter.getmListViews();
		final List<View> jibingzhuangkuang_views = jibingzhuangkuang_pagerAdapter.getmListViews();
		final TextView temp_listname = (TextView) view.findViewById(R.id.temp_listname);
		TextView jibingzhuangkuang_temp_listname = (TextView) view.findViewById(R.id.jibingzhuangkuang_temp_listname);
		// The tag holds the tab names of the pager. The cast is unchecked, so whatever set the tag
		// must store a List of String.
		@SuppressWarnings("unchecked")
		final List<String> listName = (List<String>) temp_listname.getTag();
		@SuppressWarnings("unchecked")
		final List<String> jibingzhuangkuang_listName = (List<String>) jibingzhuangkuang_temp_listname.getTag();

		yingxiangjiancha_pager.setAdapter(pagerAdapter);
		yingxiangjiancha_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				// 获取viewPage当前显示view ，重点客服其他view高度影响显示效果问题。
				View vp = pagerAdapter.getPrimaryItem();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						vp.getMeasuredHeight());
				yingxiangjiancha_pager.setLayoutParams(params);
			}
		});

		jibingzhuangkuang_pager.setAdapter(jibingzhuangkuang_pagerAdapter);
		jibingzhuangkuang_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				// 获取viewPage当前显示view ，重点客服其他view高度影响显示效果问题。
				View vp = jibingzhuangkuang_pagerAdapter.getPrimaryItem();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						vp.getMeasuredHeight());
				jibingzhuangkuang_pager.setLayoutParams(params);
			}
		});
		// 本次症状
		TextView benCiZhengZhuang = (TextView) view.findViewById(R.id.ill_case_ill_case_bencizhenzhuang);
		CheckBox benCiCheck = (CheckBox) view.findViewById(R.id.ill_case_bencizhenzhuang_checkbox);
		MyGridView benCiGrid = (MyGridView) view.findViewById(R.id.case_gridview_now);
		EditText benCiEditText = (EditText) view.findViewById(R.id.case_gridview_now_voice_edit);

		JSONObject jo = JSONObject.parseObject(jsonStr);

		//----------------------疾病分所分期---------------------------
		JSONArray array = JSONArray.parseArray(jo.getString("details"));
		if (array != null && array.size() > 0) {
			for (int i = 0; i < array.size(); i++) {
				JSONObject objDetails = array.getJSONObject(i);
				View v1;
				// Entries map to pages in order. Index 0 reuses the page the pager already holds,
				// and each later entry builds a new page and appends it to the adapter's view
				// list.
				if (i != 0) { // 增加之前的疾病，需要增加页面
					v1 = getDiseaseBasicStateDetailPart(view, jibingzhuangkuang_pager,
							jibingzhuangkuang_mRadioGroup_content, jibingzhuangkuang_mColumnHorizontalScrollView,
							mInflater, jibingzhuangkuang_listName, jibingzhuangkuang_views,
							jibingzhuangkuang_pagerAdapter);
					jibingzhuangkuang_views.add(v1);
				} else { // 第一次加载，不需要增加页面
					v1 = jibingzhuangkuang_views.get(0);
				}

				TextView illType = (TextView) v1.findViewById(R.id.case_edit_disease_jibingfenlei);
				TextView illName = (TextView) v1.findViewById(R.id.case_edit_disease_jibingmingcheng);
				TextView bingLi = (TextView) v1.findViewById(R.id.case_edit_disease_jibingbingli);

				TextView fenHuaChengDu = (TextView) v1.findViewById(R.id.ill_case_differentiate_degree);
				TextView fenQi = (TextView) v1.findViewById(R.id.ill_case_ill_case_jibinfenqi_i);
				TextView tnmFenQi = (TextView) v1.findViewById(R.id.ill_case_ill_case_tnmfenqi_tx);


				// 疾病类别
				String category = objDetails.getString("category");
				String name = objDetails.getString("name");
				String pathology = objDetails.getString("pathology");

				String[] data = tnmPickerBiz.getCascadeDictName("diseaseCategoryName",
						new String[] { category, name, pathology });
				if (data != null) {
					if (data.length > 0) {
						illType.setText(data[0]);
						setTag(illType, category);
					}
					if (data.length > 1) {
						illName.setText(data[1]);
						setTag(illName, name);
					}
					if (data.length > 2) {
						bingLi.setText(data[2]);
						setTag(bingLi, pathology);
					}
				}

				// 分化程度
				setSingledict(fenHuaChengDu, objDetails.getString("differential"));
				// 分期

				setcascadeDictToView(fenQi, objDetails.getString("phase"));
				String[] phaseOfTNMValue = StringUtil
						.getArrayList(objDetails.getString("phaseOfTNM"));
				if (phaseOfTNMValue != null) {
					String tValue = tnmPickerBiz.getDataValueFromDict(phaseOfTNMValue[0], "cancer_t_stages");
					String nValue = tnmPickerBiz.getDataValueFromDict(phaseOfTNMValue[1], "cancer_n_stages");
					String mValue = tnmPickerBiz.getDataValueFromDict(phaseOfTNMValue[2], "cancer_m_stages");
					if (tValue != null && nValue != null && mValue != null) {
						tnmFenQi.setText(tValue + "," + nValue + "," + mValue);
						setTag(tnmFenQi, phaseOfTNMValue[0] + "," + phaseOfTNMValue[1] + "," + phaseOfTNMValue[2]);
					}
				}

				// The adapter is notified after each append so it picks up the new page count. The
				// pager is then sent back to the first page every time.
				jibingzhuangkuang_pagerAdapter.notifyDataSetChanged();
				jibingzhuangkuang_pager.setCurrentItem(0);
			}
		}

		//----------------------影像检查---------------------------
		// 转移与否
		setSingledict(zhuanYiYuFo, jo.getString("transfered"));

		JSONArray transferedTo = JSONArray.parseArray(jo.getString("transferedTo"));
		// The all_site dictionary is fetched once and reused for every transfer entry.
		CascadeDict all_site = tnmPickerBiz.getCascadeDictDataFromDict("all_site");
		if (transferedTo != null && transferedTo.size() != 0) {
			for (int i = 0; i < transferedTo.size(); i++) {
				JSONObject object = transferedTo.getJSONObject(i);
				View v1;
				if (i != 0) { // 增加之前的疾病，需要增加页面
					v1 = getDiseaseBasicStatePart(view, yingxiangjiancha_pager, mRadioGroup_content,
							mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter);
					views.add(v1);
				} else { // 第一次加载，不需要增加页面
					v1 = views.get(0);
				}
				TextView ill_case_zhuanyibuwei = (TextView) v1.findViewById(R.id.ill_case_zhuanyibuwei);

				MyGridView ill_case_zhuanyibuwei_gridview = (MyGridView) v1
						.findViewById(R.id.ill_case_zhuanyibuwei_gridview);
				// Each transfer page gets a fresh grid adapter holding the second-level items
				// under site1. The adapter must be set before setGridViewValue below, so that the
				// site2 values are marked against these items.
				List<Item> case_history_gridviewList = new ArrayList<Item>();

				setSingledictFromCascaseDict(ill_case_zhuanyibuwei, "all_site", object.getString("site1"));
				List<Item> items = tnmPickerBiz.getListItemFromCascadeDict(all_site, object.getString("site1"));
				if (items != null) {
					case_history_gridviewList.addAll(items);
				}
				IllCaseGridViewAdapter case_history_gridviewAdapter = new IllCaseGridViewAdapter(
						case_history_gridviewList, mContext);
				ill_case_zhuanyibuwei_gridview.setAdapter(case_history_gridviewAdapter);
				setMyGridViewOnclick(ill_case_zhuanyibuwei_gridview, case_history_gridviewAdapter);

				// The dictionary name is empty because the grid items come from the all_site
				// cascade rather than a flat dictionary.
				setGridViewValue(ill_case_zhuanyibuwei_gridview, object.getJSONArray("site2"), "");

				pagerAdapter.notifyDataSetChanged();
				yingxiangjiancha_pager.setCurrentItem(0);
			}
		}

		//----------------------基本状况---------------------------
		JSONObject jo2 = JSONObject.parseObject(jo.getString("symptom"));
		ruYuanTime.setText(jo2.getString("firstAdmissionDate"));
		shiJianDuan.setText(jo2.getString("firstTreatment"));

		JSONObject jo3 = JSONObject.parseObject(jo2.getString("first"));
		// getBooleanValue gives false when the key is absent, so a missing flag unchecks the box.
		zhengZhuangCheck.setChecked(jo3.getBooleanValue("unknown"));

		shouCiZhengZhuang.setText(jo3.getString("time"));

		JSONArray array2 = JSONArray.parseArray(jo3.getString("detail"));
		if (array2 != null) {
			setGridViewValue(firstGrid, array2, "cancer_fr_desc");
		}
		firstEditText.setText(jo3.getString("other"));

		// 本次症状
		JSONObject jo4 = JSONObject.parseObject(jo2.getString("current"));
		benCiZhengZhuang.setText(jo4.getString("time"));
		benCiCheck.setChecked(jo4.getBooleanValue("unknown"));
		JSONArray array3 = JSONArray.parseArray(jo4.getString("detail"));
		if (array3 != null) {
			setGridViewValue(benCiGrid, array3, "cancer_fr_desc");
		}
		benCiEditText.setText(jo4.getString("other"));
		// This is called last so the counter runs after every field above has been filled.
		ill_diseaseCounter.refresh();
	}

}
