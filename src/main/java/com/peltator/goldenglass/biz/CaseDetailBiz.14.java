package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

@SuppressLint("InflateParams")
public class CaseDetailBiz implements View.OnClickListener {
	/**
	 * 分子检测存储
	 */
	private Map<View, Counter> mFenZiJianCeCounters = new HashMap<View, Counter>();
	/**
	 * 影像检查
	 */
	private Map<View, Counter> mYingxiangjianchaCounters = new HashMap<View, Counter>();
	/**
	 * 镜像检查
	 */
	private Map<View, Counter> mJingxiangjianchaCounters = new HashMap<View, Counter>();

	private Activity mContext;

	/**
	 * The id must refer to an EditText inside the view, or the cast fails.
	 */
	private void setViewById(View view, String text, int id) {
		EditText edit = (EditText) view.findViewById(id);
		edit.setText(text);
	}

	public void setValueToJingxiangjiancha(String jsonStr, LinearLayout case_edit_layout_jingxiangjiance) {
		JSONArray jsonArray = JSONArray.parseArray(jsonStr);
		for (int i = 0; i < jsonArray.size(); i++) {
			View view = getJingXiangJianCha(case_edit_layout_jingxiangjiance);
			final ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
			final CustomViewPager mYingxiangjianchaPager = (CustomViewPager) view.findViewById(R.id.yingxiangjiancha_pager);
			final LinearLayout mYingxiangjianchaMradiogroupContent = (LinearLayout) view.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
			TextView jinxiangjianchatime = (TextView) view.findViewById(R.id.case_edit_jingxiangjiancha_time);
			TextView jingxiangId = (TextView) view.findViewById(R.id.ill_case_jingxiang_id);
			TextView jinxiangjiancha = (TextView) view.findViewById(R.id.ill_case_jingxiangjiancha);
			// Re-parses the element's text to get an object, so each element must be a JSON
			// object.
			JSONObject jo = JSONObject.parseObject(jsonArray.get(i).toString());
			jinxiangjianchatime.setText(jo.getString("time"));
			jingxiangId.setText(jo.getString("id"));
			// Must be assigned before setSingledict and setcascadeDictToView run below, because
			// both read this field.
			tnmPickerBiz = new TNMPickerBiz(mContext);
			setSingledict(jinxiangjiancha, jo.getString("name"));

			/**数据**/
			final List<View> views = new ArrayList<View>();
			final List<String> listName = new ArrayList<String>();
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			final YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);
			// The counter is looked up by the freshly built section view. It is used below without
			// a null check, so the map must already hold an entry for this view.
			Counter counter = mJingxiangjianchaCounters.get(view);

			initTabColumn(mYingxiangjianchaPager, mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);
			mYingxiangjianchaPager.setAdapter(pagerAdapter);
			mYingxiangjianchaPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					super.onPageSelected(position);
					// 使当前Pager的高度自适应
					View vp = pagerAdapter.getPrimaryItem();
					// Only the height is taken from the selected page's measured height, so the
					// pager shrinks or grows to fit that page.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, vp.getMeasuredHeight());
					mYingxiangjianchaPager.setLayoutParams(params);
				}
			});

			JSONArray contentResults = jo.getJSONArray("siteTumor");
			if (contentResults != null && !contentResults.isEmpty()) {
				for (int j = 0; j < contentResults.size(); j++) {
					JSONObject jb = contentResults.getJSONObject(j);
					// tumorSize is split into the lesion fields of the new part.
					String[] lesionInformation = StringUtil.getArrayList(jb.getString("tumorSize"));
					View vp = getJingxiangjianchaPart(view, jinxiangjiancha, mYingxiangjianchaPager, mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter,
							lesionInformation, counter);
					TextView jiachabuwei = (TextView) vp.findViewById(R.id.ill_case_jianchapart);
					TagModel jiachabuwei_tag = TagModel.getTagFromString(jiachabuwei.getTag().toString());
					// The site dict key depends on the exam name. For example, name "x" gives
					// "mirror_inspection_site_x". It has to be set before setcascadeDictToView,
					// which looks values up under this key.
					jiachabuwei_tag.setDictkey("mirror_inspection_site_" + jo.getString("name"));
					jiachabuwei.setTag(jiachabuwei_tag);
					TextView zhongliuwu = (TextView) vp.findViewById(R.id.ill_case_jingxiangjiancha_zhongliuwu); // 肿瘤物
					TextView houxubingli = (TextView) vp.findViewById(R.id.case_edit_jingxiangjiancha_jianchahouxubingli); // 检查后续病理
					setcascadeDictToView(jiachabuwei,jb.getString("detail"));

					setSingledict(zhongliuwu, jb.getString("tumor"));
					setSingledict(houxubingli, jb.getString("laterPathology"));
					views.add(vp);
				}
			} else {
				// With no siteTumor entries, one blank part with no lesion data is added, so the
				// pager is never empty.
				View vp = getJingxiangjianchaPart(view, jinxiangjiancha, mYingxiangjianchaPager, mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter,
						null, counter);
				views.add(vp);
			}
			// The pages are appended after the adapter and the tab column were built. The adapter
			// therefore gets the list again and is notified, and the counter is refreshed with the
			// same pages.
			pagerAdapter.setmListViews(views);
			pagerAdapter.notifyDataSetChanged();
			counter.setAdditionalViews(views);
			counter.refresh();
		}
	}


	public void setValueToFenzijiance(String jsonStr, LinearLayout case_edit_layout_fenzijiance) {
		JSONArray jsonArray = JSONArray.parseArray(jsonStr);
		for (int i = 0; i < jsonArray.size(); i++) {
			View view = getFenZiJianCe(case_edit_layout_fenzijiance);
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			final ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
			final CustomViewPager mYingxiangjianchaPager = (CustomViewPager) view.findViewById(R.id.yingxiangjiancha_pager);
			TextView mCaseEditFenzijianceTime = (TextView) view.findViewById(R.id.case_edit_fenzijiance_time); // 样本提交时间
			TextView case_edit_fenzi_zhiliaojiedian = (TextView) view.findViewById(R.id.case_edit_fenzi_zhiliaojiedian); // 治疗节点
			TextView mFenziId  = (TextView) view.findViewById(R.id.ill_case_fenzi_id);
			EditText mCaseEditFenzijianceXiangmuName = (EditText) view.findViewById(R.id.case_edit_fenzijiance_xiangmu_name); // 项目名称
			TextView mCaseEditFenzijianceJianceMudi = (TextView) view.findViewById(R.id.case_edit_fenzijiance_jiance_mudi); // 检测目的
			EditText mCaseEditFenzijianceTaocanName = (EditText) view.findViewById(R.id.case_edit_fenzijiance_taocan_name); // 套餐名称
			EditText mCaseEditFenzijianceJiancejigou = (EditText) view.findViewById(R.id.case_edit_fenzijiance_jiancejigou); // 检测机构
			EditText mCaseEditFenzijianceJiancePrice = (EditText) view.findViewById(R.id.case_edit_fenzijiance_jiance_price); // 检测费用
			final LinearLayout mYingxiangjianchaMradiogroupContent = (LinearLayout) view.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);

			mCaseEditFenzijianceTime.setText(jsonObject.getString("time"));
			mFenziId.setText(jsonObject.getString("id"));
			mCaseEditFenzijianceXiangmuName.setText(jsonObject.getString("projectName"));
			mCaseEditFenzijianceTaocanName.setText(jsonObject.getString("packageName"));
			mCaseEditFenzijianceJiancePrice.setText(jsonObject.getString("cost"));
			mCaseEditFenzijianceJiancejigou.setText(jsonObject.getString("agency"));
			// Relies on tnmPickerBiz having been assigned by an earlier mirror or physical-exam
			// fill.
			setSingledict(mCaseEditFenzijianceJianceMudi, jsonObject.getString("purpose"));
			setSingledict(case_edit_fenzi_zhiliaojiedian, jsonObject.getString("treatmentNode"));
			/** 数据 **/
			final List<View> views = new ArrayList<View>();
			final List<String> listName = new ArrayList<String>();
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			final YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);

			// The counter must exist for this view, as in the mirror section; a missing entry
			// fails at setAdditionalViews.
			Counter counter = mFenZiJianCeCounters.get(view);

			initTabColumn(mYingxiangjianchaPager, mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);
			mYingxiangjianchaPager.setAdapter(pagerAdapter);
			// Unlike the image and mirror sections, an empty or missing contentResult adds no
			// placeholder page.
			JSONArray contentResults = jsonObject.getJSONArray("contentResult");
			if (contentResults != null && !contentResults.isEmpty()) {
				for (int j = 0; j < contentResults.size(); j++) {
					JSONObject jb = contentResults.getJSONObject(j);
					View vp = getFenzijianceJiYinWeiDianPart(mYingxiangjianchaPager, mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);
					TextView case_edit_fenzijiance_jiyinweidian = (TextView) vp.findViewById(R.id.case_edit_fenzijiance_jiyinweidian); // 基因位点
					TextView case_edit_fenzijiance_xingzhi = (TextView) vp.findViewById(R.id.case_edit_fenzijiance_xingzhi); // 性质
					EditText case_edit_fenzijiance_voice_edit = (EditText) vp.findViewById(R.id.case_edit_fenzijiance_voice_edit); // 说明

					setGenelocus(case_edit_fenzijiance_jiyinweidian,jb.getString("geneticLocus"));
					// Property and remark are filled only when a non-empty result object is
					// present; otherwise the part keeps its defaults.
					JSONObject result= jb.getJSONObject("result");
					if(result!=null&&!result.isEmpty()){
						setSingledict(case_edit_fenzijiance_xingzhi, result.getString("property"));
						case_edit_fenzijiance_voice_edit.setText(result.getString("other"));
					}
					// 尾部添加pager
					views.add(vp);
				}
			}

			pagerAdapter.setmListViews(views);
			pagerAdapter.notifyDataSetChanged();
			counter.setAdditionalViews(views);
			counter.refresh();
		}
	}

	TNMPickerBiz tnmPickerBiz;

	/**
	 * Needs tnmPickerBiz already assigned. This method never creates it, and only the mirror and
	 * physical-exam fillers do.
	 */
	private void setSingledict(TextView textView, String key) {
		// The view's tag is read back through toString and then replaced by a TagModel. Later
		// calls on the same view parse it again the same way.
		TagModel tag = TagModel.getTagFromString(textView.getTag().toString());
		tag.setDictvalue(key);
		textView.setTag(tag);
		textView.setText(tnmPickerBiz.getDataValueFromDict(key, tag.getDictkey()));
	}


	public void setValueToTigejiance(String jsonStr, LinearLayout case_edit_layout_tigejiance) {
		JSONArray jsonArray = JSONArray.parseArray(jsonStr);
		for (int i = 0; i < jsonArray.size(); i++) {
			View view = getTiGeJianCha(case_edit_layout_tigejiance);
			TextView tigeCheckTime = (TextView) view.findViewById(R.id.ill_case_ill_case_tigejianchatime);
			TextView tigeId = (TextView) view.findViewById(R.id.ill_case_tige_id);
			EditText height = (EditText) view.findViewById(R.id.case_edit_tigejiancha_shenggao);
			EditText weight = (EditText) view.findViewById(R.id.case_edit_tigejiancha_tizhong);
			EditText tibiaomianji = (EditText) view.findViewById(R.id.case_edit_tigejiancha_tibiaomianji);
			EditText bloodPressureMin = (EditText) view.findViewById(R.id.case_edit_tigejiancha_pinjunxueya);
			EditText bloodPressureMax = (EditText) view.findViewById(R.id.case_edit_tigejiancha_pinjunxueya2);
			TextView ecogps = (TextView) view.findViewById(R.id.ill_case_ill_case_tigejiancha_ecogps);

			// A new picker is created for every element, and the field keeps the last one.
			tnmPickerBiz = new TNMPickerBiz(mContext);

			JSONObject jo = JSONObject.parseObject(jsonArray.get(i).toString());
			tigeCheckTime.setText(jo.getString("time"));
			tigeId.setText(jo.getString("id"));
			height.setText(jo.getString("height"));
			weight.setText(jo.getString("weight"));
			tibiaomianji.setText(jo.getString("surfaceArea"));

			setSingledict(ecogps, jo.getString("score"));
			// bloodPressure is read as an array of [min, max]. Missing or empty arrays leave both
			// fields untouched.
			JSONArray array = JSONArray.parseArray(jo.getString("bloodPressure"));
			if (array != null && array.size() != 0) {
				// Skips both a JSON null and the literal text "null", so neither shows up in the
				// field.
				if (array.getString(0) != null && !"null".equals(array.getString(0)))
					bloodPressureMin.setText(String.valueOf(array.getString(0)));
				// The maximum is optional; a one-element array fills only the minimum.
				if (array.size() > 1 && array.getString(1) != null && !"null".equals(array.getString(1)))
					bloodPressureMax.setText(String.valueOf(array.getString(1)));
			}
		}

	}

	public void setValueToyingxiangjiance(String jsonStr, LinearLayout layout) {
		JSONArray jsonArray = JSONArray.parseArray(jsonStr);
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			View view = getYingXiangJianCha(layout);
			/** 初始化控件 **/
			TextView ill_case_ill_case_yingxiangjiancha_time = (TextView) view.findViewById(R.id.ill_case_ill_case_yingxiangjiancha_time);
			TextView yingxiangId = (TextView) view.findViewById(R.id.ill_case_yingxiang_id);
			TextView ill_case_ill_case_yingxiangjiancha = (TextView) view.findViewById(R.id.ill_case_ill_case_yingxiangjiancha); // 检查名称
			final ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
			final CustomViewPager mYingxiangjianchaPager = (CustomViewPager) view.findViewById(R.id.yingxiangjiancha_pager);
			final LinearLayout mYingxiangjianchaMradiogroupContent = (LinearLayout) view.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);

			/** 数据 **/
			final List<View> views = new ArrayList<View>();
			final List<String> listName = new ArrayList<String>();
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			final YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);
			Counter counter = mYingxiangjianchaCounters.get(view);
			initTabColumn(mYingxiangjianchaPager, mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);
			mYingxiangjianchaPager.setAdapter(pagerAdapter);
			mYingxiangjianchaPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					super.onPageSelected(position);
					// 使当前Pager的高度自适应
					View vp = pagerAdapter.getPrimaryItem();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, vp.getMeasuredHeight());
					mYingxiangjianchaPager.setLayoutParams(params);
				}
			});
			// An empty object adds no page at all, while an object with no sites gets one blank
			// part.
			if (!jsonObject.isEmpty()) {
				ill_case_ill_case_yingxiangjiancha_time.setText(jsonObject.getString("time"));
				yingxiangId.setText(jsonObject.getString("id"));
				// Relies on tnmPickerBiz having been assigned by an earlier mirror or
				// physical-exam fill.
				setSingledict(ill_case_ill_case_yingxiangjiancha, jsonObject.getString("name"));
				JSONArray array = jsonObject.getJSONArray("site");
				if (array != null && !array.isEmpty()) {
					for (int j = 0; j < array.size(); j++) {
						JSONObject site = array.getJSONObject(j);
						String[] lesionInformation = StringUtil.getArrayList(site.getString("lesionInformation"));
						View vp = getYingxiangjianchaPart(ill_case_ill_case_yingxiangjiancha, mYingxiangjianchaPager, mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView, mInflater, listName, views,
								pagerAdapter, lesionInformation, counter);
						TextView ill_case_ill_case_yingxiangjiancha_part = (TextView) vp.findViewById(R.id.ill_case_ill_case_yingxiangjiancha_part);
						TagModel jiachabuwei_tag = TagModel.getTagFromString(ill_case_ill_case_yingxiangjiancha_part.getTag().toString());
						// The dict key has to be set before setcascadeDictToView, which looks up
						// site names under it.
						jiachabuwei_tag.setDictkey("image_inspection_site_" + jsonObject.getString("name"));
						ill_case_ill_case_yingxiangjiancha_part.setTag(jiachabuwei_tag);
						setcascadeDictToView(ill_case_ill_case_yingxiangjiancha_part,site.getString("detail"));
						views.add(vp);
					}

				} else {
					View vp = getYingxiangjianchaPart(ill_case_ill_case_yingxiangjiancha, mYingxiangjianchaPager, mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView, mInflater, listName, views,
							pagerAdapter, null, counter);
					views.add(vp);
				}
			}
			pagerAdapter.setmListViews(views);
			pagerAdapter.notifyDataSetChanged();
			counter.setAdditionalViews(views);
			counter.refresh();
		}
	}

	/**
	 * Applies only when the JSON array has at least two keys, and uses only the first two. For
	 * example, ["a","b","c"] stores the dict value "a,b". With fewer than two keys, or unparseable
	 * text, the tag and text stay as they were.
	 */
	private void setcascadeDictToView(TextView textView, String json) {
		TagModel tag = TagModel.getTagFromString(textView.getTag().toString());
		JSONArray keys = JSONArray.parseArray(json);
		if(keys!=null&&keys.size()>1){
			tag.setDictvalue(keys.getString(0)+","+keys.getString(1));
			textView.setTag(tag);
			// Looks up names under the tag's dict key, so callers must set the dict key before
			// calling this.
			String[] values = tnmPickerBiz.getCascadeDictName(tag.getDictkey(),new String[]{keys.getString(0),keys.getString(1)});
			textView.setText(StringUtil.getStringFromList(values));
		}
	}
}
