package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.dcw.CaseEditActivity;
import com.peltator.goldenglass.adapter.IllCaseGridViewAdapter;
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.count.Count;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.view.CustomViewPager;
import com.peltator.goldenglass.view.ExpandableLayout2;
import com.peltator.goldenglass.view.MyGridView;
import com.peltator.goldenglass.view.horizontalscrollview.ColumnHorizontalScrollView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages are inflated with a null root because the ViewPager attaches them.
 */
@SuppressLint("InflateParams")
public class CaseEditBiz implements View.OnClickListener {

	/**
	 * Must be a CaseEditActivity; several listeners cast it.
	 */
	private Activity mContext;

	/**
	 * Must be set before initDiseaseBasicState, since the metastasis page reads its dictionary
	 * from it.
	 */
	TNMPickerBiz tnmPickerBiz;

	/**
	 * The pages the Counter currently counts; rebuilt whenever the metastasis answer changes.
	 */
	private List<View> mViews = new ArrayList<View>();

	private Counter ill_diseaseCounter;

	/**
	 * The first disease-state page, at index 0.
	 */
	private View mDiseaseFirstPager;

	private TextView case_edit_disease_jibingmingcheng;
	private TextView ill_case_differentiate_degree;
	private TextView ill_case_ill_case_jibinfenqi_i;

	public void initDiseaseBasicState(final View view) {

		final ExpandableLayout2 case_edit_ill_disease = (ExpandableLayout2) view
				.findViewById(R.id.case_edit_ill_disease);
		// 转移部位区域
		final LinearLayout linear_ill_case_ill_case_zhuanyibuwei = (LinearLayout) view
				.findViewById(R.id.linear_ill_case_ill_case_zhuanyibuwei);

		final TextView num1 = (TextView) view
				.findViewById(R.id.ill_case_original_record_num);

		final TextView ill_case_idm_shifouzhuanyi = (TextView) view
				.findViewById(R.id.ill_case_idm_shifouzhuanyi);

		// ShowOneColumn is an inner class of CaseEditActivity, so mContext must be a
		// CaseEditActivity or this cast throws.
		ill_case_idm_shifouzhuanyi.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"yes_no", R.id.ill_case_idm_shifouzhuanyi));

		final CheckBox ill_case_shoucizhenzhuang_checkbox = (CheckBox) view
				.findViewById(R.id.ill_case_shoucizhenzhuang_checkbox);

		final CheckBox ill_case_bencizhenzhuang_checkbox = (CheckBox) view
				.findViewById(R.id.ill_case_bencizhenzhuang_checkbox);

		final LinearLayout ill_case_shoucizhenzhuang_layout = (LinearLayout) view
				.findViewById(R.id.ill_case_shoucizhenzhuang_layout);

		final LinearLayout ill_case_ill_case_bencizhenzhuang_layout = (LinearLayout) view
				.findViewById(R.id.ill_case_ill_case_bencizhenzhuang_layout);

		// 疾病状况的横向移动菜单
		final ColumnHorizontalScrollView jibingzhuangkuang_mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
				.findViewById(R.id.jibingzhuangkuang_mColumnHorizontalScrollView);

		// 影像检查的横向移动菜单
		final ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
				.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);

		// 疾病状况的横向移动菜单的内容容器
		final LinearLayout jibingzhuangkuang_mRadioGroup_content = (LinearLayout) view
				.findViewById(R.id.jibingzhuangkuang_mRadioGroup_content);

		// 影像检查的横向移动菜单的内容容器
		final LinearLayout mRadioGroup_content = (LinearLayout) view
				.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);

		// 疾病状况的viewpager
		final CustomViewPager jibingzhuangkuang_pager = (CustomViewPager) view
				.findViewById(R.id.jibingzhuangkuang_pager);

		// 影像检查的viewpager
		final CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view
				.findViewById(R.id.yingxiangjiancha_pager);

		LayoutInflater mInflater = LayoutInflater.from(mContext);

		final List<View> views = new ArrayList<View>();

		final List<View> jibingzk_views = new ArrayList<View>();

		final List<String> listName = new ArrayList<String>();

		final List<String> jibingzk_listName = new ArrayList<String>();

		final TextView jibingzhuangkuang_temp_listname = (TextView) view
				.findViewById(R.id.jibingzhuangkuang_temp_listname);

		// The name list is kept as this view's tag so it can be reached through the view. The same
		// list instance is changed later, so the tag stays current.
		jibingzhuangkuang_temp_listname.setTag(jibingzk_listName);

		final TextView temp_listname = (TextView) view
				.findViewById(R.id.temp_listname);

		temp_listname.setTag(listName);

		final YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views,
				mContext);

		final YingxiangjianchaViewPagerAdapter jibingzhuangkuang_pagerAdapter = new YingxiangjianchaViewPagerAdapter(
				jibingzk_views, mContext);

		// 影像检查
		yingxiangjiancha_pager.setAdapter(pagerAdapter);
		// 疾病状况
		jibingzhuangkuang_pager.setAdapter(jibingzhuangkuang_pagerAdapter);

		yingxiangjiancha_pager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

					// 页面选中时按当前页的高度调整pager
					@Override
					public void onPageSelected(int position) {
						super.onPageSelected(position);
						View vp = pagerAdapter.getPrimaryItem();
						// Size the pager to the height of the page now shown, so pages of
						// different lengths are not clipped. This uses the page's last measured
						// height, and the primary item must already be set when a page is
						// selected.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, vp
										.getMeasuredHeight());
						yingxiangjiancha_pager.setLayoutParams(params);
					}

				});

		jibingzhuangkuang_pager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

					// 页面选中时按当前页的高度调整pager
					@Override
					public void onPageSelected(int position) {
						super.onPageSelected(position);
						View vp = jibingzhuangkuang_pagerAdapter
								.getPrimaryItem();
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, vp
										.getMeasuredHeight());
						jibingzhuangkuang_pager.setLayoutParams(params);
					}

				});

		// 影像检查呈报 获取页面 基本部位
		View v1 = getDiseaseBasicStatePart(view, yingxiangjiancha_pager,
				mRadioGroup_content, mColumnHorizontalScrollView, mInflater,
				listName, views, pagerAdapter);

		// 疾病状况 分化 分期子页面
		View v2 = getDiseaseBasicStateDetailPart(view,
				jibingzhuangkuang_pager,
				jibingzhuangkuang_mRadioGroup_content,
				jibingzhuangkuang_mColumnHorizontalScrollView, mInflater,
				jibingzk_listName, jibingzk_views, jibingzhuangkuang_pagerAdapter);

		// The first disease-state page sits at index 0 of jibingzk_views and of its name list.
		v2.setTag(0);
		mDiseaseFirstPager = v2;

		views.add(v1);
		jibingzk_views.add(v2);

		// The adapters are notified after the first pages are added, so setCurrentItem(0) has a
		// page to show.
		jibingzhuangkuang_pagerAdapter.notifyDataSetChanged();
		jibingzhuangkuang_pager.setCurrentItem(0);
		pagerAdapter.notifyDataSetChanged();
		yingxiangjiancha_pager.setCurrentItem(0);

		// Until the yes/no field changes, only the disease-state pages are counted.
		ill_diseaseCounter = new Counter((ViewGroup) view,
				jibingzk_views, new Count(), num1);

		ill_diseaseCounter.refresh();

		// 是否转移：决定转移部位页面是否显示并参与计数
		ill_case_idm_shifouzhuanyi
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {

						if (s != null) {
							// Only an exact "是" after trimming counts as yes. Any other text,
							// including empty, hides the metastasis section.
							if (("是").equals(s.toString().trim())) {
								linear_ill_case_ill_case_zhuanyibuwei
										.setVisibility(View.VISIBLE);

								// With metastasis set to "是", both the metastasis pages and the
								// disease-state pages are counted. The Counter is rebuilt over the
								// new set and then refreshed.
								mViews.clear();
								mViews.addAll(views);
								mViews.addAll(jibingzk_views);

								ill_diseaseCounter = new Counter(
										(ViewGroup) view, mViews, new Count(),
										num1);

							} else {
								// With any other answer, only the disease-state pages are counted.
								mViews.clear();
								mViews.addAll(jibingzk_views);

								linear_ill_case_ill_case_zhuanyibuwei
										.setVisibility(View.GONE);

								ill_diseaseCounter = new Counter(
										(ViewGroup) view, mViews, new Count(),
										num1);
							}
							
							ill_diseaseCounter.refresh();
						}
					}

				});

		// 首次诊断控制
		CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(
					CompoundButton buttonView, boolean isChecked) {

				// One listener serves both checkboxes; the view id tells which section to toggle.
				// The counter is refreshed after the visibility change.
				switch (buttonView.getId()) {
					case R.id.ill_case_shoucizhenzhuang_checkbox :
						if (isChecked) {
							ill_case_shoucizhenzhuang_layout
									.setVisibility(View.GONE);
							setUpdateViewHeigth(
									case_edit_ill_disease,
									ill_case_shoucizhenzhuang_layout, 1);
						} else {
							ill_case_shoucizhenzhuang_layout
									.setVisibility(View.VISIBLE);
							setUpdateViewHeigth(
									case_edit_ill_disease,
									ill_case_shoucizhenzhuang_layout, 0);
						}
				
						ill_diseaseCounter.refresh();
				
						break;
					case R.id.ill_case_bencizhenzhuang_checkbox :
						if (isChecked) {
							ill_case_ill_case_bencizhenzhuang_layout
									.setVisibility(View.GONE);
							setUpdateViewHeigth(
									case_edit_ill_disease,
									ill_case_ill_case_bencizhenzhuang_layout, 1);
						} else {
							ill_case_ill_case_bencizhenzhuang_layout
									.setVisibility(View.VISIBLE);
							setUpdateViewHeigth(
									case_edit_ill_disease,
									ill_case_ill_case_bencizhenzhuang_layout, 0);
						}
				
						ill_diseaseCounter.refresh();
				
						break;
					default :
						break;
				}

			}

		};

		ill_case_shoucizhenzhuang_checkbox
				.setOnCheckedChangeListener(changeListener);

		ill_case_bencizhenzhuang_checkbox
				.setOnCheckedChangeListener(changeListener);

		ill_diseaseCounter.refresh();

	}

	/**
	 * 转移部位页面
	 */
	private View getDiseaseBasicStatePart(final View view,
			final CustomViewPager yingxiangjiancha_pager,
			final LinearLayout mRadioGroup_content,
			final ColumnHorizontalScrollView mColumnHorizontalScrollView,
			LayoutInflater mInflater, final List<String> listName,
			final List<View> views,
			final YingxiangjianchaViewPagerAdapter pagerAdapter) {
		// A null root means the pager gives the page its layout params when it is added.
		final View v1 = mInflater.inflate(R.layout.case_edit_ill_disease_viewpager, null);

		final TextView ill_case_zhuanyibuwei = (TextView) v1
				.findViewById(R.id.ill_case_zhuanyibuwei);
		ill_case_zhuanyibuwei.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"ill_case_zhuanyibuwei", R.id.ill_case_zhuanyibuwei));

		final MyGridView ill_case_zhuanyibuwei_gridview = (MyGridView) v1
				.findViewById(R.id.ill_case_zhuanyibuwei_gridview);

		final CascadeDict all_site = tnmPickerBiz
				.getCascadeDictDataFromDict("all_site");

		// The layout must give this view a string tag, and TagModel parses it. With no tag set,
		// toString() throws.
		TagModel tag = TagModel.getTagFromString(ill_case_zhuanyibuwei.getTag()
				.toString());
		// The index is the position this page will take once the caller appends it to views. For
		// example, with two pages already present, the new page gets index 2.
		tag.setIndex(views.size());
		ill_case_zhuanyibuwei.setTag(tag);
		v1.setTag(views.size());

		ill_case_zhuanyibuwei.addTextChangedListener(new TextWatcher() {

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

				String partStr = ill_case_zhuanyibuwei.getText().toString();
				// The tag is the page's index in both views and listName. It was taken as
				// views.size() before the caller appended the page, so the page must be appended
				// right after it is built or the tab name lands on the wrong slot.
				int index = (Integer) v1.getTag();
				// 取逗号后的名称作为标签名
				if (!partStr.equals("")) {
					// Use the text after the first comma as the tab name, so "12,肺" gives "肺".
					// With no comma, indexOf is -1, the start becomes 0, and the whole text is
					// used.
					String st = partStr.substring(partStr.indexOf(",") + 1,
							partStr.length());
					TagModel tag = TagModel.getTagFromString(ill_case_zhuanyibuwei
							.getTag().toString());

					if (index != -1) {
						listName.set(index, st);
						initTabColumn(yingxiangjiancha_pager,
								mRadioGroup_content,
								mColumnHorizontalScrollView, mInflater,
								listName, views, pagerAdapter,
								ill_diseaseCounter);
					}

					List<Item> case_history_gridviewList = new ArrayList<Item>();

					List<Item> items = tnmPickerBiz
							.getListItemFromCascadeDict(all_site,
									tag.getDictvalue());
					case_history_gridviewList.addAll(items);

					if (case_history_gridviewList != null) {
						IllCaseGridViewAdapter case_history_gridviewAdapter = new IllCaseGridViewAdapter(
								case_history_gridviewList, mContext);

						ill_case_zhuanyibuwei_gridview
								.setAdapter(case_history_gridviewAdapter);
						setMyGridViewOnclick(
								ill_case_zhuanyibuwei_gridview,
								case_history_gridviewAdapter);
					}

				} else {
					if (index != -1) {
						listName.set(index, "未定义");
						initTabColumn(yingxiangjiancha_pager,
								mRadioGroup_content,
								mColumnHorizontalScrollView, mInflater,
								listName, views, pagerAdapter,
								ill_diseaseCounter);
					}
					// Clearing the site also removes the item grid.
					ill_case_zhuanyibuwei_gridview.setAdapter(null);
				}

			}

		});

		// Reserve this page's slot in listName so the later listName.set(index, ...) stays in
		// range. listName and views must grow together, in the same order.
		listName.add("未定义");

		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content,
				mColumnHorizontalScrollView, mInflater, listName, views,
				pagerAdapter, ill_diseaseCounter);

		final ImageView ill_case_zhuanyibuwei_add = (ImageView) v1
				.findViewById(R.id.ill_case_zhuanyibuwei_add);

		// 新增一页并切换到该页
		ill_case_zhuanyibuwei_add
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						final View v1 = getDiseaseBasicStatePart(view,
								yingxiangjiancha_pager, mRadioGroup_content,
								mColumnHorizontalScrollView, mInflater,
								listName, views, pagerAdapter);

						views.add(v1);
						pagerAdapter.notifyDataSetChanged();

						// The new page joins the counted set, and refresh updates the total.
						mViews.add(v1);
						ill_diseaseCounter.refresh();

						// The new page was just appended, so this finds the last index and shows
						// it.
						for (int i = 0; i < views.size(); i++) {
							if (v1.equals(views.get(i))) {
								yingxiangjiancha_pager.setCurrentItem(i);
							}
						}

					}

				});

		return v1;
	}

	/**
	 * 疾病状况详情页面
	 */
	private View getDiseaseBasicStateDetailPart(final View view,
			final CustomViewPager yingxiangjiancha_pager,
			final LinearLayout mRadioGroup_content,
			final ColumnHorizontalScrollView mColumnHorizontalScrollView,
			LayoutInflater mInflater, final List<String> listName,
			final List<View> views,
			final YingxiangjianchaViewPagerAdapter pagerAdapter) {
		final View v1 = mInflater
				.inflate(R.layout.item_viewpager_disease_detail, null);

		final LinearLayout case_edit_disease_layout = (LinearLayout) v1
				.findViewById(R.id.case_edit_disease_layout);
		// 分化
		ill_case_differentiate_degree = (TextView) v1
				.findViewById(R.id.ill_case_differentiate_degree);
		// 肿瘤分期

		ill_case_ill_case_jibinfenqi_i = (TextView) v1
				.findViewById(R.id.ill_case_ill_case_jibinfenqi_i);

		final TextView ill_case_ill_case_tnmfenqi_tx = (TextView) v1
				.findViewById(R.id.ill_case_ill_case_tnmfenqi_tx);

		case_edit_disease_jibingmingcheng = (TextView) v1
				.findViewById(R.id.case_edit_disease_jibingmingcheng);	
		// The field is overwritten by every new detail page. This local keeps the watcher bound to
		// its own page's view.
		final TextView mcase_edit_disease_jibingmingcheng = case_edit_disease_jibingmingcheng;

		ill_case_ill_case_tnmfenqi_tx
				.setOnClickListener((CaseEditActivity) this.mContext);
		ill_case_ill_case_jibinfenqi_i
				.setOnClickListener((CaseEditActivity) this.mContext);

		case_edit_disease_layout.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"diseaseCategoryName", R.id.case_edit_disease_layout));

		ill_case_differentiate_degree.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"cancer_divided", R.id.ill_case_differentiate_degree));

		TagModel tag = TagModel.getTagFromString(mcase_edit_disease_jibingmingcheng
				.getTag().toString());
		tag.setIndex(views.size());
		mcase_edit_disease_jibingmingcheng.setTag(tag);
		v1.setTag(views.size());

		mcase_edit_disease_jibingmingcheng
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						String partStr = mcase_edit_disease_jibingmingcheng
								.getText().toString();
						int index = (Integer) v1.getTag();
						if (!partStr.equals("")) {
							// 取逗号后的名称作为标签名
							String st = partStr.substring(
									partStr.indexOf(",") + 1, partStr.length());
							if (index != -1) {
								listName.set(index, st);
								initTabColumn(yingxiangjiancha_pager,
										mRadioGroup_content,
										mColumnHorizontalScrollView, mInflater,
										listName, views, pagerAdapter,
										ill_diseaseCounter);
							}

							ill_diseaseCounter.refresh();
						} else {
							// On an empty name, the index is also checked against the list size
							// before writing.
							if (index != -1 && index < listName.size()) {
								listName.set(index, "未定义");
								initTabColumn(yingxiangjiancha_pager,
										mRadioGroup_content,
										mColumnHorizontalScrollView, mInflater,
										listName, views, pagerAdapter,
										ill_diseaseCounter);
							}
						}

					}

				});

		listName.add("未定义");
		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content,
				mColumnHorizontalScrollView, mInflater, listName, views,
				pagerAdapter, ill_diseaseCounter);

		final ImageView ill_case_jibingzhuangkuang_add = (ImageView) v1
				.findViewById(R.id.ill_case_jibingzhuangkuang_add);

		// 新增一页并切换到该页
		ill_case_jibingzhuangkuang_add
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						final View v1 = getDiseaseBasicStateDetailPart(view,
								yingxiangjiancha_pager, mRadioGroup_content,
								mColumnHorizontalScrollView, mInflater,
								listName, views, pagerAdapter);

						// The page is appended right after it is built, which keeps its tag equal
						// to its position.
						views.add(v1);
						pagerAdapter.notifyDataSetChanged();

						mViews.add(v1);
						ill_diseaseCounter.refresh();

						// In this method the parameter named yingxiangjiancha_pager is the
						// disease-state pager the caller passed in, so a new detail page switches
						// that pager, not the imaging one.
						for (int i = 0; i < views.size(); i++) {
							if (v1.equals(views.get(i))) {
								yingxiangjiancha_pager.setCurrentItem(i);
							}
						}

					}

				});

		return v1;
	}

	/**
	 * 内科治疗的获得集合
	 * 
	 * @param neikezhiliaoList 接收治疗项的集合
	 */
	public void getNeiKeZhiLiaoList(List<BaseIdName> neikezhiliaoList) {

		BaseIdName hualiao = new BaseIdName();
		// The ids 1000 to 1004 are fixed. Items are appended without clearing the list, so calling
		// this twice adds duplicates.
		hualiao.setId("1000");
		hualiao.setName("化疗");
		neikezhiliaoList.add(hualiao);

		BaseIdName baxiangzhiliao = new BaseIdName();
		baxiangzhiliao.setId("1001");
		baxiangzhiliao.setName("靶向治疗");
		neikezhiliaoList.add(baxiangzhiliao);

		BaseIdName fangliao = new BaseIdName();
		fangliao.setId("1002");
		fangliao.setName("放疗");
		neikezhiliaoList.add(fangliao);

		BaseIdName neifenmizhiliao = new BaseIdName();
		neifenmizhiliao.setId("1003");
		neifenmizhiliao.setName("内分泌治疗");
		neikezhiliaoList.add(neifenmizhiliao);

		BaseIdName mianyizhiliao = new BaseIdName();
		mianyizhiliao.setId("1004");
		mianyizhiliao.setName("免疫治疗");
		neikezhiliaoList.add(mianyizhiliao);

	}

	private void removeView(View v) {
		// The view must carry a map under tag_img_delete with the keys "layout" and "view". The
		// view stored under "view" is removed from the layout stored under "layout".
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) v
				.getTag(R.id.tag_img_delete);

		LinearLayout layout = (LinearLayout) map.get("layout");
		View view = (View) map.get("view");
		layout.removeView(view);

	}

}
