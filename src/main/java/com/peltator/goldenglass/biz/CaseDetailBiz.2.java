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
import com.peltator.goldenglass.activities.dcw.CaseDetailActivity;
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
 * Builds the disease basic-state section of the case detail screen. mContext is cast to
 * CaseDetailActivity throughout, so it must be one, and tnmPickerBiz must be set before any page
 * is built.
 */
@SuppressLint("InflateParams")
public class CaseDetailBiz implements View.OnClickListener {
	private TextView case_edit_disease_jibingmingcheng;
	private TextView ill_case_differentiate_degree;
	private TextView ill_case_ill_case_jibinfenqi_i;
	private Counter ill_diseaseCounter;
	private View mDiseaseFirstPager;
	/**
	 * Pages the counter is built over. At first this holds only the disease-status page; imaging
	 * pages are added when metastasis is answered "是".
	 */
	private List<View> mViews = new ArrayList<View>();
	private Activity mContext;
	TNMPickerBiz tnmPickerBiz;

	/**
	 * 疾病基本情况view初始化
	 * @param view
	 */
	public void initDiseaseBasicState(final View view) {
		final ExpandableLayout2 case_edit_ill_disease=(ExpandableLayout2)view.findViewById(R.id.case_edit_ill_disease);
		final LinearLayout linear_ill_case_ill_case_zhuanyibuwei=(LinearLayout)view.findViewById(R.id.linear_ill_case_ill_case_zhuanyibuwei);
		final TextView num1 = (TextView) view.findViewById(R.id.ill_case_original_record_num);
		final TextView ill_case_idm_shifouzhuanyi=(TextView)view.findViewById(R.id.ill_case_idm_shifouzhuanyi);
		ill_case_idm_shifouzhuanyi.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("yes_no",
				R.id.ill_case_idm_shifouzhuanyi));
		final CheckBox ill_case_shoucizhenzhuang_checkbox=(CheckBox) view.findViewById(R.id.ill_case_shoucizhenzhuang_checkbox);
		final CheckBox ill_case_bencizhenzhuang_checkbox=(CheckBox) view.findViewById(R.id.ill_case_bencizhenzhuang_checkbox);
		final LinearLayout ill_case_shoucizhenzhuang_layout=(LinearLayout) view.findViewById(R.id.ill_case_shoucizhenzhuang_layout);
		final LinearLayout ill_case_ill_case_bencizhenzhuang_layout=(LinearLayout) view.findViewById(R.id.ill_case_ill_case_bencizhenzhuang_layout);
		
		final ColumnHorizontalScrollView jibingzhuangkuang_mColumnHorizontalScrollView=(ColumnHorizontalScrollView)view.findViewById(R.id.jibingzhuangkuang_mColumnHorizontalScrollView);
		final ColumnHorizontalScrollView  mColumnHorizontalScrollView=(ColumnHorizontalScrollView)view.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
		final LinearLayout jibingzhuangkuang_mRadioGroup_content=(LinearLayout) view.findViewById(R.id.jibingzhuangkuang_mRadioGroup_content);
		final LinearLayout mRadioGroup_content=(LinearLayout) view.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
		final CustomViewPager jibingzhuangkuang_pager=(CustomViewPager)view.findViewById(R.id.jibingzhuangkuang_pager);
		final CustomViewPager yingxiangjiancha_pager=(CustomViewPager)view.findViewById(R.id.yingxiangjiancha_pager);
		final LayoutInflater mInflater = LayoutInflater.from(mContext);
		final List<View> views=new ArrayList<View>();//影像检查viewpager
		final List<View> jibingzk_views=new ArrayList<View>();//疾病状况viewpager
		final List<String> listName=new ArrayList<String>();//影像检查标题
		final List<String> jibingzk_listName=new ArrayList<String>();//疾病状况标题
		
		final TextView jibingzhuangkuang_temp_listname=(TextView)view.findViewById(R.id.jibingzhuangkuang_temp_listname);
		// Both title lists are attached as view tags so they can be reached from the view tree;
		// each stays parallel to its page list (views / jibingzk_views).
		jibingzhuangkuang_temp_listname.setTag(jibingzk_listName);
		final TextView temp_listname=(TextView)view.findViewById(R.id.temp_listname);
		temp_listname.setTag(listName);
		
		 final YingxiangjianchaViewPagerAdapter pagerAdapter=new YingxiangjianchaViewPagerAdapter(views, mContext);
		 final YingxiangjianchaViewPagerAdapter jibingzhuangkuang_pagerAdapter=new YingxiangjianchaViewPagerAdapter(jibingzk_views, mContext);
		 yingxiangjiancha_pager.setAdapter(pagerAdapter);
		 jibingzhuangkuang_pager.setAdapter(jibingzhuangkuang_pagerAdapter);
		yingxiangjiancha_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				View vp=pagerAdapter.getPrimaryItem();
				// Resizes the pager to the measured height of the page now shown. A fresh
				// LayoutParams replaces any margins or weight the pager had before.
				LinearLayout.LayoutParams params = new LinearLayout. LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, vp.getMeasuredHeight());
				yingxiangjiancha_pager.setLayoutParams(params);
			}
		});
		
		jibingzhuangkuang_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				View vp=jibingzhuangkuang_pagerAdapter.getPrimaryItem();
				LinearLayout.LayoutParams params = new LinearLayout. LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, vp.getMeasuredHeight());
				jibingzhuangkuang_pager.setLayoutParams(params);
			}
		});

		//初次进入added
		final View v1=getDiseaseBasicStatePart(view, yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter);
		final View v2=getDiseaseBasicStateDetailPart(view, jibingzhuangkuang_pager, jibingzhuangkuang_mRadioGroup_content, jibingzhuangkuang_mColumnHorizontalScrollView, mInflater, jibingzk_listName, jibingzk_views, jibingzhuangkuang_pagerAdapter);
		mDiseaseFirstPager = v2;
		mViews.clear();
		mViews.add(v2);
		// Starts with mViews holding only the disease-status page; the metastasis watcher below
		// rebuilds the counter whenever the page set changes.
		ill_diseaseCounter = new Counter((ViewGroup)view,mViews,new Count(),num1);
		
		// Pages are appended only after they are built, so each page's index tag (views.size() at
		// build time) equals its position here, e.g. the first page gets 0.
		views.add(v1);
		jibingzk_views.add(v2);
		// The adapters hold these lists, so they must be notified after every change.
		jibingzhuangkuang_pagerAdapter.notifyDataSetChanged();
		jibingzhuangkuang_pager.setCurrentItem(0);
		pagerAdapter.notifyDataSetChanged();
		yingxiangjiancha_pager.setCurrentItem(0);
		ill_case_idm_shifouzhuanyi.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					 
					// Only "是" shows the metastasis-site section and puts the imaging pages into
					// mViews; any other text, including empty, leaves only the disease-status
					// pages. The counter is rebuilt on each change because mViews was replaced.
					if ("是".equals(s.toString().trim())) {
						linear_ill_case_ill_case_zhuanyibuwei.setVisibility(View.VISIBLE);
						mViews.clear();
						mViews.addAll(views);
						mViews.addAll(jibingzk_views);
						ill_diseaseCounter = new Counter((ViewGroup)view,mViews,new Count(),num1);
					} else {
						mViews.clear();
						mViews.addAll(jibingzk_views);
						linear_ill_case_ill_case_zhuanyibuwei.setVisibility(View.GONE);
						ill_diseaseCounter = new Counter((ViewGroup)view,mViews,new Count(),num1);
					}
					 
					ill_diseaseCounter.refresh();
				}
			}
		});
		CompoundButton.OnCheckedChangeListener changeListener=new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				switch (buttonView.getId()) {
				case R.id.ill_case_shoucizhenzhuang_checkbox:
					// Checking the box hides that symptom layout. The expandable container's
					// height is then updated, and the counter refreshed because the visible fields
					// changed.
					if(isChecked){
						ill_case_shoucizhenzhuang_layout.setVisibility(View.GONE);
						
						setUpdateViewHeigth(case_edit_ill_disease, ill_case_shoucizhenzhuang_layout,1);
					}else{
						ill_case_shoucizhenzhuang_layout.setVisibility(View.VISIBLE);
						setUpdateViewHeigth(case_edit_ill_disease, ill_case_shoucizhenzhuang_layout,0);
					}
					ill_diseaseCounter.refresh();
					break;

				case R.id.ill_case_bencizhenzhuang_checkbox:
					if(isChecked){
						ill_case_ill_case_bencizhenzhuang_layout.setVisibility(View.GONE);
						setUpdateViewHeigth(case_edit_ill_disease, ill_case_ill_case_bencizhenzhuang_layout,1);
					}else{
						ill_case_ill_case_bencizhenzhuang_layout.setVisibility(View.VISIBLE);
						setUpdateViewHeigth(case_edit_ill_disease, ill_case_ill_case_bencizhenzhuang_layout,0);
					}
					ill_diseaseCounter.refresh();
					break;
				}
			}
		};
		ill_case_shoucizhenzhuang_checkbox.setOnCheckedChangeListener(changeListener);
		ill_case_bencizhenzhuang_checkbox.setOnCheckedChangeListener(changeListener);
		// Initial count over the disease-status page only.
		ill_diseaseCounter.refresh();
	}
	 
	
	/**
	 * 疾病基本情况 - 影像检查
	 * @param view				当前疾病基本情况view
	 * @param yingxiangjiancha_pager	影像检查pager
	 * @param mRadioGroup_content			影像检查tab
	 * @param mColumnHorizontalScrollView 	影像检查tab父类
	 * @param mInflater				当前viewgroup inflater
	 * @param listName					影像检查-标题
	 * @param views						影像检查view cache
	 * @param pagerAdapter				影像检查pager adapter
	 * @return
	 */
	private View getDiseaseBasicStatePart(final View view,
			final CustomViewPager yingxiangjiancha_pager,
			final LinearLayout mRadioGroup_content,
			final ColumnHorizontalScrollView mColumnHorizontalScrollView,
			final LayoutInflater mInflater, final List<String> listName,
			final List<View> views, final YingxiangjianchaViewPagerAdapter pagerAdapter) {
		final View v1;
		// Inflated without a parent; the pager adapter attaches it.
		v1=mInflater.inflate(R.layout.case_edit_ill_disease_viewpager, null); 
		final TextView ill_case_zhuanyibuwei=(TextView)v1.findViewById(R.id.ill_case_zhuanyibuwei);// 转移部位
		ill_case_zhuanyibuwei.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("ill_case_zhuanyibuwei",
				R.id.ill_case_zhuanyibuwei));
		
		final MyGridView ill_case_zhuanyibuwei_gridview=(MyGridView) v1.findViewById(R.id.ill_case_zhuanyibuwei_gridview);
		// The site dictionary is looked up once per page and reused on every text change below.
		final CascadeDict all_site = tnmPickerBiz.getCascadeDictDataFromDict("all_site");
		
		
		// The page's index is views.size() before the caller appends it, so it matches the slot
		// listName.add fills further down.
		TagModel tag = TagModel.getTagFromString(ill_case_zhuanyibuwei.getTag().toString());
		tag.setIndex(views.size());
		ill_case_zhuanyibuwei.setTag(tag);
		v1.setTag(views.size());	
		ill_case_zhuanyibuwei.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				String partStr=ill_case_zhuanyibuwei.getText().toString();
				// Index is read from the page tag on each change, and the TagModel from the
				// field's current tag.
				int index= (Integer)v1.getTag();
				if(!partStr.equals("")){
					// Keeps the text after the first comma, e.g. "12,肺" gives "肺". With no comma,
					// indexOf is -1, so the whole text is kept.
					String st=partStr.substring(partStr.indexOf(",")+1,partStr.length());
					TagModel tag = TagModel.getTagFromString(ill_case_zhuanyibuwei.getTag().toString());
					if(index!=-1){
						listName.set(index, st);
						initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views,
								pagerAdapter, ill_diseaseCounter);
					}
					List<Item> case_history_gridviewList=new ArrayList<Item>();
					// The grid is rebuilt from the children of the selected site's dictvalue.
					List<Item> items = tnmPickerBiz.getListItemFromCascadeDict(all_site, tag.getDictvalue());
					case_history_gridviewList.addAll(items);
					if(case_history_gridviewList!=null){
						final IllCaseGridViewAdapter case_history_gridviewAdapter=new IllCaseGridViewAdapter(case_history_gridviewList,mContext);
						ill_case_zhuanyibuwei_gridview.setAdapter(case_history_gridviewAdapter);
						setMyGridViewOnclick(ill_case_zhuanyibuwei_gridview, case_history_gridviewAdapter);
					}
				}else{
					
					// Clearing the site resets the tab title to "未定义" and empties the grid.
					if(index!=-1){
						listName.set(index, "未定义");
						initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, 
								pagerAdapter, ill_diseaseCounter);
					}
					ill_case_zhuanyibuwei_gridview.setAdapter(null);
				}
			}
		});
		// Appends this page's placeholder title; the slot must exist before the watcher's
		// listName.set can run for it.
		listName.add("未定义");
		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, ill_diseaseCounter);
		
		final ImageView ill_case_zhuanyibuwei_add=(ImageView) v1.findViewById(R.id.ill_case_zhuanyibuwei_add);
		ill_case_zhuanyibuwei_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("...............................................");
				ill_diseaseCounter.refresh();
			 
				// The new page is built with index views.size() and then appended, so listName and
				// views stay the same length.
				View v1 = getDiseaseBasicStatePart(view, yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter);
				views.add(v1);
				pagerAdapter.notifyDataSetChanged();
				System.out.println("...............................................");
				mViews.add(v1);
				ill_diseaseCounter.refresh();
				// Selects the page just added, which is always the last one.
				for (int i = 0; i < views.size(); i++) {
					if(v1.equals(views.get(i))){
						yingxiangjiancha_pager.setCurrentItem(i);
					}
				}
			}
		});
		return v1;
	}
	
	/**
	 * 疾病基本情况 - 疾病状况
	 * @param view				当前疾病基本情况view
	 * @param yingxiangjiancha_pager	疾病状况pager
	 * @param mRadioGroup_content			疾病状况tab
	 * @param mColumnHorizontalScrollView 	疾病状况tab父类
	 * @param mInflater				当前viewgroup inflater
	 * @param listName					疾病状况-标题
	 * @param views						疾病状况view cache
	 * @param pagerAdapter				疾病状况pager adapter
	 * @return
	 */
	private View getDiseaseBasicStateDetailPart(final View view,
			final CustomViewPager yingxiangjiancha_pager,
			final LinearLayout mRadioGroup_content,
			final ColumnHorizontalScrollView mColumnHorizontalScrollView,
			final LayoutInflater mInflater,final List<String> listName,
			final List<View> views, final YingxiangjianchaViewPagerAdapter pagerAdapter){
		final View v1;
		v1=mInflater.inflate(R.layout.item_viewpager_disease_detail, null); 
		
		LinearLayout case_edit_disease_layout = (LinearLayout)v1.findViewById(R.id.case_edit_disease_layout);
		// These fields are overwritten by each new disease-status page, so they always point at
		// the most recently built one.
		ill_case_differentiate_degree = (TextView) v1.findViewById(R.id.ill_case_differentiate_degree);
		ill_case_ill_case_jibinfenqi_i = (TextView) v1.findViewById(R.id.ill_case_ill_case_jibinfenqi_i);
		final TextView ill_case_ill_case_tnmfenqi_tx = (TextView) v1.findViewById(R.id.ill_case_ill_case_tnmfenqi_tx);
		case_edit_disease_jibingmingcheng = (TextView) v1.findViewById(R.id.case_edit_disease_jibingmingcheng);
		// Local copy for the watcher, so each page keeps its own text view even after the field
		// above is overwritten by a later page.
		final TextView mcase_edit_disease_jibingmingcheng=case_edit_disease_jibingmingcheng;
		
		// The activity handles these two clicks itself.
		ill_case_ill_case_tnmfenqi_tx.setOnClickListener((CaseDetailActivity) mContext);
		ill_case_ill_case_jibinfenqi_i.setOnClickListener((CaseDetailActivity) mContext);
		case_edit_disease_layout.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("diseaseCategoryName",
				R.id.case_edit_disease_layout));
		ill_case_differentiate_degree.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("cancer_divided",
				R.id.ill_case_differentiate_degree));
		// Same indexing as the imaging page: index and page tag are views.size() before the caller
		// appends the page.
		TagModel tag = TagModel.getTagFromString(mcase_edit_disease_jibingmingcheng.getTag().toString());
		
		tag.setIndex(views.size());
		mcase_edit_disease_jibingmingcheng.setTag(tag);
		v1.setTag(views.size());

		mcase_edit_disease_jibingmingcheng.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				String partStr=mcase_edit_disease_jibingmingcheng.getText().toString();
				int index= (Integer)v1.getTag();
				if(!partStr.equals("")){
					// Same comma rule as the site field: text after the first comma, or the whole
					// text if there is none.
					String st=partStr.substring(partStr.indexOf(",")+1,partStr.length());
					if(index!=-1){
						listName.set(index, st);
						initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views,
								pagerAdapter, ill_diseaseCounter);
					}
				}else{
					// The empty branch also checks that the index is within listName.
					if(index!=-1&&index<listName.size()){
						listName.set(index, "未定义");
						initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views,
								pagerAdapter, ill_diseaseCounter);
					}
				}
			}
		});
		
		// Placeholder title for this page, in the same slot as its index.
		listName.add("未定义");
		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, ill_diseaseCounter);
		final ImageView ill_case_jibingzhuangkuang_add=(ImageView) v1.findViewById(R.id.ill_case_jibingzhuangkuang_add);
		ill_case_jibingzhuangkuang_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Appends a new disease-status page, then adds it to mViews and selects it.
				View v1=getDiseaseBasicStateDetailPart(view, yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter);
				views.add(v1);
				pagerAdapter.notifyDataSetChanged();
				mViews.add(v1);
				ill_diseaseCounter.refresh();
				for (int i = 0; i < views.size(); i++) {
					if(v1.equals(views.get(i))){
						yingxiangjiancha_pager.setCurrentItem(i);
					}
				}
			}
		});
		return v1;
	}
	
	/**
	 * Appends five fixed treatment entries with ids "1000" to "1004". The list is not cleared
	 * first, so calling this twice adds duplicates.
	 */
	public void getNeiKeZhiLiaoList(List<BaseIdName> neikezhiliaoList ) {
		
		BaseIdName hualiao=new BaseIdName();
		hualiao.setId("1000");
		hualiao.setName("化疗");
		neikezhiliaoList.add(hualiao);
		 
		BaseIdName baxiangzhiliao=new BaseIdName();
		baxiangzhiliao.setId("1001");
		baxiangzhiliao.setName("靶向治疗");
		neikezhiliaoList.add(baxiangzhiliao);
		
		BaseIdName fangliao=new BaseIdName();
		fangliao.setId("1002");
		fangliao.setName("放疗");
		neikezhiliaoList.add(fangliao);
		
		BaseIdName neifenmizhiliao=new BaseIdName();
		neifenmizhiliao.setId("1003");
		neifenmizhiliao.setName("内分泌治疗");
		neikezhiliaoList.add(neifenmizhiliao);
		
		BaseIdName mianyizhiliao=new BaseIdName();
		mianyizhiliao.setId("1004");
		mianyizhiliao.setName("免疫治疗");
		neikezhiliaoList.add(mianyizhiliao);
		
	}
	
	
	
	@SuppressWarnings("unchecked")
	private void removeView(View v){
		// Expects a Map tagged under R.id.tag_img_delete with a "layout" LinearLayout and the
		// "view" to remove from it; a view without that tag fails here.
		Map<String, Object> map=(Map<String, Object>)v.getTag(R.id.tag_img_delete);
		LinearLayout layout=(LinearLayout)map.get("layout");
		View view=(View)map.get("view");
		layout.removeView(view);
	}
	 
	 
}
