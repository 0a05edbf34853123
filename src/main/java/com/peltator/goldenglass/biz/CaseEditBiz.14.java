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
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.utils.StringUtil;
import com.peltator.goldenglass.view.CustomViewPager;
import com.peltator.goldenglass.view.horizontalscrollview.ColumnHorizontalScrollView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills the case-edit screen from stored JSON. Each setValueTo* method adds one block per array
 * element and, where a block has tabs, fills a pager with one sub-view per entry.
 */
@SuppressLint("InflateParams")
public class CaseEditBiz implements View.OnClickListener {
	private Activity mContext;

	// 存有初始计数的计数器
	private Map<View, Counter> mFenZiJianCeCounters = new HashMap<View, Counter>();// 分子检测计数器
	private Map<View, Counter> mHuaLiaoCounters = new HashMap<View, Counter>();// 化疗计数器
	private Map<View, Counter> mYingxiangjianchaCounters = new HashMap<View, Counter>();// 影像检查计数器


	/**
	 * setSingledict and setcascadeDictToView dereference this, so it must be assigned first.
	 * setValueToTigejiance is where it gets assigned.
	 */
	TNMPickerBiz tnmPickerBiz;

	// 设置分子检测
	public void setValueToFenzijiance(String jsonStr,
			LinearLayout case_edit_layout_fenzijiance) {
		// jsonStr must parse to a JSON array. An empty array adds no blocks.
		JSONArray jsonArray = JSONArray.parseArray(jsonStr);
		for (int i = 0; i < jsonArray.size(); i++) {
			View view = getFenZiJianCe(case_edit_layout_fenzijiance);
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
					.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
			CustomViewPager mYingxiangjianchaPager = (CustomViewPager) view
					.findViewById(R.id.yingxiangjiancha_pager);
			TextView mCaseEditFenzijianceTime = (TextView) view
					.findViewById(R.id.case_edit_fenzijiance_time);
			TextView case_edit_fenzi_zhiliaojiedian = (TextView) view
					.findViewById(R.id.case_edit_fenzi_zhiliaojiedian);


			EditText mCaseEditFenzijianceXiangmuName = (EditText) view
					.findViewById(R.id.case_edit_fenzijiance_xiangmu_name);
			TextView mCaseEditFenzijianceJianceMudi = (TextView) view
					.findViewById(R.id.case_edit_fenzijiance_jiance_mudi);
			EditText mCaseEditFenzijianceTaocanName = (EditText) view
					.findViewById(R.id.case_edit_fenzijiance_taocan_name);
			EditText mCaseEditFenzijianceJiancejigou = (EditText) view
					.findViewById(R.id.case_edit_fenzijiance_jiancejigou);
			EditText mCaseEditFenzijianceJiancePrice = (EditText) view
					.findViewById(R.id.case_edit_fenzijiance_jiance_price);
			LinearLayout mYingxiangjianchaMradiogroupContent = (LinearLayout) view
					.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);// 标签

			mCaseEditFenzijianceTime.setText(jsonObject.getString("time"));

			mCaseEditFenzijianceXiangmuName.setText(jsonObject
					.getString("projectName"));
			mCaseEditFenzijianceTaocanName.setText(jsonObject
					.getString("packageName"));
			mCaseEditFenzijianceJiancePrice.setText(jsonObject
					.getString("cost"));
			mCaseEditFenzijianceJiancejigou.setText(jsonObject
					.getString("agency"));

			setSingledict(mCaseEditFenzijianceJianceMudi,
					jsonObject.getString("purpose"));
			setSingledict(case_edit_fenzi_zhiliaojiedian,
					jsonObject.getString("treatmentNode"));

			List<View> views = new ArrayList<>();
			List<String> listName = new ArrayList<>();
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(
					views, mContext);

			// The counter must already be in the map. It is dereferenced after the loop, so a
			// missing entry throws NullPointerException there.
			Counter counter = mFenZiJianCeCounters.get(view);

			// 新增tab
			initTabColumn(mYingxiangjianchaPager,
					mYingxiangjianchaMradiogroupContent,
					mColumnHorizontalScrollView, mInflater, listName, views,
					pagerAdapter, counter);

			mYingxiangjianchaPager.setAdapter(pagerAdapter);

			JSONArray contentResults = jsonObject.getJSONArray("contentResult");
			// A missing or empty contentResult leaves the block with no gene-locus tabs.
			if (contentResults != null && !contentResults.isEmpty()) {
				for (int j = 0; j < contentResults.size(); j++) {
					JSONObject jb = contentResults.getJSONObject(j);
					View vp = getFenzijianceJiYinWeiDianPart(
							mYingxiangjianchaPager,
							mYingxiangjianchaMradiogroupContent,
							mColumnHorizontalScrollView, mInflater, listName,
							views, pagerAdapter, counter);

					TextView case_edit_fenzijiance_jiyinweidian = (TextView) vp
							.findViewById(R.id.case_edit_fenzijiance_jiyinweidian);
					TextView case_edit_fenzijiance_xingzhi = (TextView) vp
							.findViewById(R.id.case_edit_fenzijiance_xingzhi);
					EditText case_edit_fenzijiance_voice_edit = (EditText) vp
							.findViewById(R.id.case_edit_fenzijiance_voice_edit);

					setGenelocus(case_edit_fenzijiance_jiyinweidian,
							jb.getString("geneticLocus"));

					JSONObject result = jb.getJSONObject("result");

					// Without a result object the property and free-text fields of this tab stay
					// blank.
					if (result != null && !result.isEmpty()) {
						setSingledict(case_edit_fenzijiance_xingzhi,
								result.getString("property"));

						case_edit_fenzijiance_voice_edit.setText(result
								.getString("other"));
					}

					views.add(vp);
				}
			}

			// The adapter is given the filled list and notified only after every part is built, so
			// the pager lays out once with all tabs.
			pagerAdapter.setmListViews(views);
			pagerAdapter.notifyDataSetChanged();

			// The counter then counts the part views of this block.
			counter.setAdditionalViews(views);
			counter.refresh();
		}
	}

	/**
	 * 设置数据字典
	 * 
	 * @param textView
	 * @param key
	 */
	public void setSingledict(TextView textView, String key) {
		// The view's tag must be non-null and readable by TagModel.getTagFromString. After this
		// call the tag is a TagModel, so a later call on the same view parses that TagModel's
		// toString().
		TagModel tag = TagModel.getTagFromString(textView.getTag().toString());
		tag.setDictvalue(key);
		textView.setTag(tag);
		// Stores the raw key in the tag and shows the dictionary text looked up for it under the
		// tag's dictkey.
		textView.setText(tnmPickerBiz.getDataValueFromDict(key,
				tag.getDictkey()));
	}

	// 设置体格检查
	public void setValueToTigejiance(String jsonStr,
			LinearLayout case_edit_layout_tigejiance) {
		JSONArray jsonArray = JSONArray.parseArray(jsonStr);
		for (int i = 0; i < jsonArray.size(); i++) {
			View view = getTiGeJianCha(case_edit_layout_tigejiance);
			TextView tigeCheckTime = (TextView) view
					.findViewById(R.id.ill_case_ill_case_tigejianchatime);
			EditText height = (EditText) view
					.findViewById(R.id.case_edit_tigejiancha_shenggao);
			EditText weight = (EditText) view
					.findViewById(R.id.case_edit_tigejiancha_tizhong);
			EditText tibiaomianji = (EditText) view
					.findViewById(R.id.case_edit_tigejiancha_tibiaomianji);
			EditText bloodPressureMin = (EditText) view
					.findViewById(R.id.case_edit_tigejiancha_pinjunxueya);
			EditText bloodPressureMax = (EditText) view
					.findViewById(R.id.case_edit_tigejiancha_pinjunxueya2);
			TextView ecogps = (TextView) view
					.findViewById(R.id.ill_case_ill_case_tigejiancha_ecogps);
			// Assigned here before setSingledict is used below.
			tnmPickerBiz = new TNMPickerBiz(mContext);

			// Re-parses the element's text so the element can be read as a JSONObject.
			JSONObject jo = JSONObject.parseObject(jsonArray.get(i).toString());

			tigeCheckTime.setText(jo.getString("time"));
			height.setText(jo.getString("height"));
			weight.setText(jo.getString("weight"));
			tibiaomianji.setText(jo.getString("surfaceArea"));

			setSingledict(ecogps, jo.getString("score"));

			// bloodPressure
			JSONArray array = JSONArray.parseArray(jo
					.getString("bloodPressure"));
			// Both a JSON null and the literal text "null" leave the field untouched.
			if (array.getString(0) != null
					&& !"null".equals(array.getString(0))) {
				bloodPressureMin.setText(String.valueOf(array.getString(0)));
			}
			if (array.getString(1) != null
					&& !"null".equals(array.getString(1))) {
				bloodPressureMax.setText(String.valueOf(array.getString(1)));
			}

		}
	}

	// 影像检查
	public void setValueToyingxiangjiance(String jsonStr,
			LinearLayout layout) {
		JSONArray jsonArray = JSONArray.parseArray(jsonStr);
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);

			View view = getYingXiangJianCha(layout);

			TextView ill_case_ill_case_yingxiangjiancha_time = (TextView) view
					.findViewById(R.id.ill_case_ill_case_yingxiangjiancha_time);
			TextView ill_case_ill_case_yingxiangjiancha = (TextView) view
					.findViewById(R.id.ill_case_ill_case_yingxiangjiancha);

			ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
					.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
			CustomViewPager mYingxiangjianchaPager = (CustomViewPager) view
					.findViewById(R.id.yingxiangjiancha_pager);
			LinearLayout mYingxiangjianchaMradiogroupContent = (LinearLayout) view
					.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);// 标签

			List<View> views = new ArrayList<>();
			List<String> listName = new ArrayList<>();
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(
					views, mContext);

			Counter counter = mYingxiangjianchaCounters.get(view);

			// 新增tab
			initTabColumn(mYingxiangjianchaPager,
					mYingxiangjianchaMradiogroupContent,
					mColumnHorizontalScrollView, mInflater, listName, views,
					pagerAdapter, counter);

			mYingxiangjianchaPager.setAdapter(pagerAdapter);

			// Each time a tab is selected, the pager height is set to the selected page's measured
			// height. Tabs of different heights then do not keep the height of an earlier page.
			mYingxiangjianchaPager
					.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							super.onPageSelected(position);
							View vp = pagerAdapter.getPrimaryItem();
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									vp.getMeasuredHeight());
							mYingxiangjianchaPager.setLayoutParams(params);
						}
					});

			// An empty exam object gives a block with time, name and tabs left blank.
			if (!jsonObject.isEmpty()) {
				ill_case_ill_case_yingxiangjiancha_time.setText(jsonObject
						.getString("time"));

				setSingledict(ill_case_ill_case_yingxiangjiancha,
						jsonObject.getString("name"));

				JSONArray array = jsonObject.getJSONArray("site");
				// With no site entries, one blank part is still added (null lesion information),
				// so the block always shows one tab.
				if (array == null || array.isEmpty()) {
					View vp = getYingxiangjianchaPart(
							ill_case_ill_case_yingxiangjiancha,
							mYingxiangjianchaPager,
							mYingxiangjianchaMradiogroupContent,
							mColumnHorizontalScrollView, mInflater, listName,
							views, pagerAdapter, null, counter);

					views.add(vp);
				} else {
					for (int j = 0; j < array.size(); j++) {
						JSONObject site = array.getJSONObject(j);
						String[] lesionInformation = StringUtil.getArrayList(site
								.getString("lesionInformation"));
						View vp = getYingxiangjianchaPart(
								ill_case_ill_case_yingxiangjiancha,
								mYingxiangjianchaPager,
								mYingxiangjianchaMradiogroupContent,
								mColumnHorizontalScrollView, mInflater, listName,
								views, pagerAdapter, lesionInformation, counter);
						TextView ill_case_ill_case_yingxiangjiancha_part = (TextView) vp
								.findViewById(R.id.ill_case_ill_case_yingxiangjiancha_part);
						TagModel jiachabuwei_tag = TagModel
								.getTagFromString(ill_case_ill_case_yingxiangjiancha_part
										.getTag().toString());
						// The site dictionary depends on the exam name. For example, name "3"
						// gives dictkey "image_inspection_site_3". The key must be set on the tag
						// before setcascadeDictToView reads it.
						jiachabuwei_tag
								.setDictkey("image_inspection_site_"
										+ jsonObject.getString("name"));

						ill_case_ill_case_yingxiangjiancha_part
								.setTag(jiachabuwei_tag);
						setcascadeDictToView(ill_case_ill_case_yingxiangjiancha_part,
								site.getString("detail"));
						views.add(vp);
					}
				}
			}

			pagerAdapter.setmListViews(views);
			pagerAdapter.notifyDataSetChanged();

			counter.setAdditionalViews(views);
			counter.refresh();

		}
	}

	/**
	 * 将检查部位和检查所见放入view
	 * 
	 * @param textView
	 * @param json
	 */
	private void setcascadeDictToView(TextView textView, String json) {
		TagModel tag = TagModel.getTagFromString(textView.getTag().toString());
		JSONArray keys = JSONArray.parseArray(json);
		// json must be an array with at least two entries. Otherwise the view's tag and text are
		// left unchanged, and entries after the second are ignored.
		if (keys == null || keys.size() <= 1) {
			return;
		}
		// For ["a","b"] the stored dictvalue is "a,b".
		tag.setDictvalue(keys.getString(0) + "," + keys.getString(1));
		textView.setTag(tag);
		String[] values = tnmPickerBiz.getCascadeDictName(tag.getDictkey(),
				new String[] { keys.getString(0), keys.getString(1) });
		textView.setText(StringUtil.getStringFromList(values));

	}

	// 化疗
	public void setValueToHuaLiao(String jsonStr, LinearLayout layout) {
		// jsonStr must parse to a JSON array. Each element adds one chemotherapy block.
		JSONArray jsonArray = JSONArray.parseArray(jsonStr);
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			View view = getHuaLiao(layout);
			TextView mCaseEditHualiaozhiliaoTime = (TextView) view
					.findViewById(R.id.case_edit_hualiaozhiliao_time);
			TextView case_edit_hualiao_zhiliaojiedian = (TextView) view
					.findViewById(R.id.case_edit_hualiao_zhiliaojiedian);
			EditText mCaseEditHualiaozhiliaoName = (EditText) view
					.findViewById(R.id.case_edit_hualiaozhiliao_name);
			TextView mCaseEditHualiaoXingzi = (TextView) view
					.findViewById(R.id.case_edit_hualiao_xingzi);

			EditText mCaseEditHualiaoShijiXian = (EditText) view
					.findViewById(R.id.case_edit_hualiao_shiji_xian);

			EditText mCaseHualiaoShijiCi = (EditText) view
					.findViewById(R.id.case_hualiao_shiji_ci);
			EditText mCaseEditHualiaoBencihualiaozouqiTime = (EditText) view
					.findViewById(R.id.case_edit_hualiao_bencihualiaozouqi_time);
			EditText mCaseEditHualiaoZouqixushu = (EditText) view
					.findViewById(R.id.case_edit_hualiao_zouqixushu);
			TextView mCaseEditHualiaoHualiaoguochengzhongshifouyanqi = (TextView) view
					.findViewById(R.id.case_edit_hualiao_hualiaoguochengzhongshifouyanqi);
			TextView mCaseEditHualiaoYanqiyuanyin = (TextView) view
					.findViewById(R.id.case_edit_hualiao_yanqiyuanyin);
			EditText mCaseEditHualiaoBencizhiliaoPrice = (EditText) view
					.findViewById(R.id.case_edit_hualiao_bencizhiliao_price);
			TextView mCaseEditHualiaoFufanying = (TextView) view
					.findViewById(R.id.case_edit_hualiao_fufanying);
			RadioGroup mCaseEditHualiaoLiaoxiaopingjiaRadiogroup = (RadioGroup) view
					.findViewById(R.id.case_edit_hualiao_liaoxiaopingjia_radiogroup);
			TextView mCaseEditHualiaopingjiaTime = (TextView) view
					.findViewById(R.id.case_edit_hualiaopingjia_time);
			CheckBox mCaseEditHualiaopingjiaWufapingguCheck = (CheckBox) view
					.findViewById(R.id.case_edit_hualiaopingjia_wufapinggu_check);
			CheckBox mCaseEditHualiaopingjiaDingliangCheck = (CheckBox) view
					.findViewById(R.id.case_edit_hualiaopingjia_dingliang_check);
			TextView mCaseEditWanquanHuanjieCr = (TextView) view
					.findViewById(R.id.case_edit_wanquan_huanjie_cr);
			CheckBox mCaseEditHualiaopingjiaDingxingCheck = (CheckBox) view
					.findViewById(R.id.case_edit_hualiaopingjia_dingxing_check);
			TextView mCaseEditZengda = (TextView) view
					.findViewById(R.id.case_edit_zengda);
			CheckBox mCaseEditHualiaopingjiaZijuezhengzhuangCheck = (CheckBox) view
					.findViewById(R.id.case_edit_hualiaopingjia_zijuezhengzhuang_check);
			TextView mCaseEditWanquanGaishan = (TextView) view
					.findViewById(R.id.case_edit_wanquan_gaishan);
			mCaseEditHualiaozhiliaoTime.setText(jsonObject.getString("time"));
			mCaseEditHualiaozhiliaoName
					.setText(jsonObject.getString("name"));

			
			setSingledict(mCaseEditHualiaoXingzi,
					jsonObject.getString("property"));
			setSingledict(case_edit_hualiao_zhiliaojiedian,
					jsonObject.getString("treatmentNode"));

			String[] opportunity = StringUtil.getArrayList(jsonObject
					.getString("opportunity"));

			// opportunity must split into exactly two parts, which go to the two timing fields.
			// Any other count leaves both fields blank.
			if (opportunity != null && opportunity.length == 2) {
				mCaseEditHualiaoShijiXian.setText(opportunity[0]);

				mCaseHualiaoShijiCi.setText(opportunity[1]);
			}

			mCaseEditHualiaoBencihualiaozouqiTime.setText(jsonObject
					.getString("period"));
			mCaseEditHualiaoZouqixushu.setText(jsonObject
					.getString("periodIndex"));
			mCaseEditHualiaoBencizhiliaoPrice.setText(jsonObject
					.getString("cost"));

			setSingledict(mCaseEditHualiaoHualiaoguochengzhongshifouyanqi,
					jsonObject.getString("delay"));

			setSingledict(mCaseEditHualiaoYanqiyuanyin,
					jsonObject.getString("delayedCause"));

			setFuFanYing(mCaseEditHualiaoFufanying,
					jsonObject.getString("sideReaction"));

			// effect fills the efficacy radio group, the four check boxes and their text fields.
			// The two ids tell it which radio buttons to use.
			setLiaoXiaoPingjia(jsonObject.getJSONObject("effect"),
					mCaseEditHualiaoLiaoxiaopingjiaRadiogroup,
					R.id.hualiao_liaoxiaopingjia_shi,
					R.id.fangliao_liaoxiaopingjia_fou,
					mCaseEditHualiaopingjiaWufapingguCheck,
					mCaseEditHualiaopingjiaDingliangCheck,
					mCaseEditHualiaopingjiaDingxingCheck,
					mCaseEditHualiaopingjiaZijuezhengzhuangCheck,
					mCaseEditWanquanHuanjieCr, mCaseEditZengda,
					mCaseEditWanquanGaishan, mCaseEditHualiaopingjiaTime);

			ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
					.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
			CustomViewPager mYingxiangjianchaPager = (CustomViewPager) view
					.findViewById(R.id.yingxiangjiancha_pager);
			LinearLayout mYingxiangjianchaMradiogroupContent = (LinearLayout) view
					.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);// 标签

			List<View> views = new ArrayList<>();
			List<String> listName = new ArrayList<>();
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(
					views, mContext);

			// The counter must already be in the map. It is dereferenced after the loop.
			Counter counter = mHuaLiaoCounters.get(view);

			// 新增tab
			initTabColumn(mYingxiangjianchaPager,
					mYingxiangjianchaMradiogroupContent,
					mColumnHorizontalScrollView, mInflater, listName, views,
					pagerAdapter, counter);

			mYingxiangjianchaPager.setAdapter(pagerAdapter);

			JSONArray array = jsonObject.getJSONArray("medicinePlan");
			// Each medicinePlan entry becomes one tab. A missing or empty plan leaves the block
			// with no tabs.
			if (array != null && !array.isEmpty()) {
				for (int j = 0; j < array.size(); j++) {
					JSONObject jb = array.getJSONObject(j);
					View vp = getHuaLiaoPlanPartPart(mYingxiangjianchaPager,
							mYingxiangjianchaMradiogroupContent,
							mColumnHorizontalScrollView, mInflater, listName,
							views, pagerAdapter, counter, false);
					TextView mCaseEditHualiaoyaowuName = (TextView) vp
							.findViewById(R.id.case_edit_hualiaoyaowu_name);
					reqGetNameFromId(mCaseEditHualiaoyaowuName, "medicine",
							jb.getString("medicineName"));

					TextView mCaseEditHualiaoYaowucandi = (TextView) vp
							.findViewById(R.id.case_edit_hualiao_yaowucandi);
					

					setSingledict(mCaseEditHualiaoYaowucandi,
							jb.getString("madeFrom"));
					
					EditText mCaseEditHualiaoGeiyaoTime = (EditText) vp
							.findViewById(R.id.case_edit_hualiao_geiyao_time);

					mCaseEditHualiaoGeiyaoTime.setText(jb
							.getString("mode"));

					TextView mCaseEditHualiaoGeiyaofangsi = (TextView) vp
							.findViewById(R.id.case_edit_hualiao_geiyaofangsi);
					
					setSingledict(mCaseEditHualiaoGeiyaofangsi, jb.getString("method"));

					EditText mCaseEditHualiaoDanweijiliang = (EditText) vp
							.findViewById(R.id.case_edit_hualiao_danweijiliang);

					mCaseEditHualiaoDanweijiliang.setText(jb
							.getString("dose"));
					
					EditText mCaseEditHualiaoZhouqneizongjiliang = (EditText) vp
							.findViewById(R.id.case_edit_hualiao_zhouqneizongjiliang);

					mCaseEditHualiaoZhouqneizongjiliang.setText(jb
							.getString("totalDose"));

					views.add(vp);
				}
			}
			// The adapter gets the full list of drug tabs at once, after all of them are built.
			pagerAdapter.setmListViews(views);
			pagerAdapter.notifyDataSetChanged();

			counter.setAdditionalViews(views);
			counter.refresh();
		}
	}

}
