package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.dcw.CaseEditActivity;
import com.peltator.goldenglass.adapter.IllCaseGridViewAdapter;
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.count.Count;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.dict.ThreeDict;
import com.peltator.goldenglass.view.CustomViewPager;
import com.peltator.goldenglass.view.ExpandableLayout2;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.peltator.goldenglass.view.MyGridView;
import com.peltator.goldenglass.view.horizontalscrollview.ColumnHorizontalScrollView;
import com.iflytek.XfVoiceManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class CaseEditBiz implements View.OnClickListener{

	private Activity mContext;
	private LayoutInflater inflater;
	private XfVoiceManager voiceManager;
	TNMPickerBiz tnmPickerBiz;

	/**
	 * Each instance creates its own voice manager and TNM picker for the given Activity.
	 */
	public CaseEditBiz(Activity context) {
		super();
		mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		this.voiceManager = new XfVoiceManager(mContext);
		this.tnmPickerBiz = new TNMPickerBiz(mContext);
	}

	/*********************************** 疾病诊断 **************************************/

	private TextView case_edit_disease_jibingmingcheng;// 疾病诊断 - 疾病名称
	private TextView ill_case_differentiate_degree;// 疾病诊断 - 组织学分化程度
	private TextView ill_case_ill_case_jibinfenqi_i;
	private View mDiseaseFirstPager;
	
	public TextView getCase_edit_disease_jibingmingcheng() {
		return case_edit_disease_jibingmingcheng;
	}

	public TextView getIll_case_differentiate_degree() {
		return ill_case_differentiate_degree;
	}

	public TextView getIll_case_ill_case_jibinfenqi_i() {
		return ill_case_ill_case_jibinfenqi_i;
	}

	public View getmDiseaseFirstPager() {
		return mDiseaseFirstPager;
	}

	private View benCiView;
	private TextView Mycase_edit_fangliao_buweizongjiliang_num;
	private Float totalJiLiangForFL;
	private int geiyaoValue;
	private Counter treatmentCounter;
	private Map<View, Counter> mFenZiJianCeCounters = new HashMap<View, Counter>();
	private Map<View, Counter> mHuaLiaoCounters = new HashMap<View, Counter>();
	private Map<View, Counter> mFangLiaoCounters = new HashMap<View, Counter>();
	private Map<View, Counter> mYingxiangjianchaCounters = new HashMap<View, Counter>();
	private Map<View, Counter> mJingxiangjianchaCounters = new HashMap<View, Counter>();
	private List<View> mViews = new ArrayList<View>();
	
	/**
	 * Copies each Item into a BaseIdName, with the item's value as id and its name as name. A null
	 * list returns null and an empty list returns an empty list.
	 */
	public List<BaseIdName> itemToBaseIdName(List<Item> items) {
		List<BaseIdName> baseIdNames = null;
		if (items != null) {
			baseIdNames = new ArrayList<BaseIdName>();
			for (int i = 0; i < items.size(); i++) {
				
				Item item = items.get(i);
				BaseIdName baseIdName = new BaseIdName();
				baseIdName.setId(item.getValue());
				baseIdName.setName(item.getName());
				baseIdNames.add(baseIdName);
			}
		}
		return baseIdNames;
	}

	// 删除按钮：确认后移除对应的条目
	private View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(final View deleteTarget) {
			final MyDialogUtils dialog = new MyDialogUtils(mContext);
			dialog.showCheckDialog(4, R.string.dialog_tip, "确定删除？", null,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismissDialog();
							deleteItem(deleteTarget);
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismissDialog();
						}
					}, null, false, 0, R.drawable.icon_full);

		}

		private void deleteItem(View v){
			
			// Only the listed delete-button ids are acted on. A click from any other view is
			// ignored after confirmation.
			switch (v.getId()) {
			
			case R.id.baxiang_expandableLayout_delete:
				removeView(v);
				break;
				
			case R.id.bencizhengduan_expandableLayout_delete:
				removeView(v);
				break;
				
			case R.id.fangliao_expandableLayout_delete:
				removeView(v);
				break;
				
			case R.id.fenzijiance_expandableLayout_delete:
				removeView(v);
				break;
				
			case R.id.hualiao_expandableLayout_delete:
				removeView(v);
				break;
				
			case R.id.jingxiang_expandableLayout_delete:
				removeView(v);
				break;
				
			case R.id.mianyizhiliao_expandableLayout_delete:
				removeView(v);
				break;
				
			case R.id.neifenmizhiliao_expandableLayout_delete:
				removeView(v);
				break;
				
			case R.id.tige_expandableLayout_delete:
				removeView(v);
				break;
				
			case R.id.tumor_marker_expandableLayout_delete:
				removeView(v);
				break;
				
			case R.id.waikezhiliao_expandableLayout_delete:
				removeView(v);
				break;
				
			case R.id.xueyejiancha_expandableLayout_delete:
				removeView(v);
				break;
				
			case R.id.yingxiangjiancha_expandableLayout_delete:
				removeView(v);
				break;

			default:
				break;
			}
		}
	};
	
	
/******************************* 病史 *********************************************/
	private  Counter historyCounter;//就诊信息---疾病史计数
	
	
	public Counter getHistoryCounter() {
		return historyCounter;
	}
	
	/**
	 * 疾病史
	 * @param view
	 * @return
	 */
	private View getDiseaseHistoryPart(final View view, final LinearLayout case_history_bingshi_layout,
			final CustomViewPager yingxiangjiancha_pager, final LinearLayout mRadioGroup_content,
			final ColumnHorizontalScrollView mColumnHorizontalScrollView, final LayoutInflater mInflater,
			final List<String> listName, final List<View> views, final YingxiangjianchaViewPagerAdapter pagerAdapter) {
		// The page is inflated without a parent because the pager adapter attaches it later. The
		// class-level InflateParams suppression covers this call.
		final View pageView = mInflater.inflate(R.layout.case_edit_history_viewpager, null);
		
		final TextView history_ill_identify = (TextView) pageView.findViewById(R.id.history_ill_identify);
		// Casting mContext to CaseEditActivity means this section only works when the Activity
		// passed to the constructor is a CaseEditActivity. Otherwise a ClassCastException is
		// thrown.
		history_ill_identify.setOnClickListener(((CaseEditActivity)mContext).new ShowOneColumn("history_ill_identify", R.id.history_ill_identify));
		
		final MyGridView case_history_gridview = (MyGridView) pageView.findViewById(R.id.case_history_gridview);
		
		final TagModel tag = TagModel.getTagFromString(history_ill_identify.getTag().toString());
		tag.setIndex(views.size());
		history_ill_identify.setTag(tag);
		
		history_ill_identify.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String partStr = history_ill_identify.getText().toString();
				if(!partStr.equals("")) {
					// Keeps the text after the first comma. If there is no comma, indexOf gives
					// -1, so the substring starts at 0 and the whole text is used.
					String st = partStr.substring(partStr.indexOf(",") +1,partStr.length());
					// The tag is read back from the view on every change rather than captured, so
					// it reflects whatever tag is stored at the time.
					TagModel tag = TagModel.getTagFromString(history_ill_identify.getTag().toString());
					int index = tag.getIndex();
					// An index of -1 skips the tab rename, but the grid below is still rebuilt.
					if(index != -1) {
						listName.set(index, st);
						// historyCounter is read from the field at call time. The radio handlers
						// may have replaced it since this page was built.
						initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, 
								mInflater, listName, views, pagerAdapter, historyCounter);
					}
					List<Item> case_history_gridviewList = new ArrayList<>();
					// The grid is rebuilt on every text change from the second level of the
					// "diseaseCategoryName" dictionary, selected by the tag's dict value.
					JSONObject jsonObject = tnmPickerBiz.getThreeDictJsonObject("diseaseCategoryName");
					
					ThreeDict threeDict = JSONObject.parseObject(jsonObject.toString(), ThreeDict.class);
					List<Item> items = tnmPickerBiz.getSecondItemFromThreeDict(threeDict, tag.getDictvalue());
					case_history_gridviewList.addAll(items);
					
					if(case_history_gridviewList != null) {
						IllCaseGridViewAdapter  case_history_gridviewAdapter = new IllCaseGridViewAdapter(case_history_gridviewList, mContext);
						case_history_gridview.setAdapter(case_history_gridviewAdapter);
						
						setMyGridViewOnclick(case_history_gridview, case_history_gridviewAdapter);
					}
					
				}
			}
			 
		 });
		listName.add("未定义");
		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, 
				mInflater, listName, views, pagerAdapter, historyCounter);
		
		ImageView history_ill_identify_add = (ImageView) pageView.findViewById(R.id.history_ill_identify_add);
		history_ill_identify_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				View newPage = getDiseaseHistoryPart(view, case_history_bingshi_layout, 
						yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, 
						mInflater, listName, views, pagerAdapter);
				views.add(newPage);
				pagerAdapter.notifyDataSetChanged();
				historyCounter.refresh();
				// The new page was just appended, so this finds the last position and switches the
				// pager to it.
				for(int i = 0; i < views.size(); i++) {
					if(newPage.equals(views.get(i))) {
						yingxiangjiancha_pager.setCurrentItem(i);
					}
				}
			}
		});
		
		return pageView;
		
	}
		
	
 /**
	 * 疾病史 
	 * @param view
	 */
	public void initDiseaseHistory(final View view) {
		// Every view lookup below assumes the passed view holds the whole history section. A
		// missing id makes a later call fail with a NullPointerException.
		final TextView historyNum = (TextView) view.findViewById(R.id.ill_case_huanzhebinshi_num);// 疾病史 - 计量

		final LinearLayout history_smoke_layout = (LinearLayout) view.findViewById(R.id.history_smoke_layout);// 疾病史 - 吸烟 -- 控制显示
		final LinearLayout history_drink_layout = (LinearLayout) view.findViewById(R.id.history_drink_layout);// 疾病史 - 饮酒 -- 控制显示
		final LinearLayout case_history_bingshi_layout = (LinearLayout) view.findViewById(R.id.case_history_bingshi_layout);// 疾病史 - 合并其他疾病 -- 控制显示
		final LinearLayout case_pregnant_huaiyun_layout = (LinearLayout) view.findViewById(R.id.case_pregnant_huaiyun_layout);// 疾病史 - 是否怀孕 -- 控制显示
		

		ExpandableLayout2 case_edit_ill_treatment = (ExpandableLayout2) view.findViewById(R.id.case_edit_ill_treatment);// 疾病史 - 有无治疗
		TextView treatmentNum = (TextView) case_edit_ill_treatment.findViewById(R.id.ill_case_treatment_num);
		// The treatment counter covers only the treatment block and shows its total in
		// treatmentNum.
		treatmentCounter = new Counter(case_edit_ill_treatment, new Count(), treatmentNum);// 治疗计量

		
		// 疾病史 - 有无治疗
		final RadioButton treatment_operated_yes = (RadioButton) view.findViewById(R.id.treatment_operated_yes);
		final RadioButton treatment_operated_no = (RadioButton) view.findViewById(R.id.treatment_operated_no);
		final RadioButton treatment_chemotherapy_yes = (RadioButton) view.findViewById(R.id.treatment_chemotherapy_yes);
		final RadioButton treatment_chemotherapy_no = (RadioButton) view.findViewById(R.id.treatment_chemotherapy_no);
		final RadioButton treatment_radiotherapy_yes = (RadioButton) view.findViewById(R.id.treatment_radiotherapy_yes);
		final RadioButton treatment_radiotherapy_no = (RadioButton) view.findViewById(R.id.treatment_radiotherapy_no);
		final RadioButton treatment_targeted_yes = (RadioButton) view.findViewById(R.id.treatment_targeted_yes);
		final RadioButton treatment_targeted_no = (RadioButton) view.findViewById(R.id.treatment_targeted_no);
		final RadioButton treatment_traditional_yes = (RadioButton) view.findViewById(R.id.treatment_traditional_yes);
		final RadioButton treatment_traditional_no = (RadioButton) view.findViewById(R.id.treatment_traditional_no);
		// 疾病史 - 吸烟
		final RadioButton history_smoke_smoking = (RadioButton) view.findViewById(R.id.history_smoke_smoking);
		final RadioButton history_smoke_nosmoking = (RadioButton) view.findViewById(R.id.history_smoke_nosmoking);
		final RadioButton history_smoke_unknow = (RadioButton) view.findViewById(R.id.history_smoke_unknow);
		// 疾病史 - 饮酒
		final RadioButton history_drink_drinking = (RadioButton) view.findViewById(R.id.history_drink_drinking);
		final RadioButton history_drink_nodrinking = (RadioButton) view.findViewById(R.id.history_drink_nodrinking);
		final RadioButton history_drink_unknow = (RadioButton) view.findViewById(R.id.history_drink_unknow);
		// 疾病史 - 合并其他疾病
		final RadioButton history_bingshi_yes = (RadioButton) view.findViewById(R.id.history_bingshi_yes);
		final RadioButton history_bingshi_no = (RadioButton) view.findViewById(R.id.history_bingshi_no);
		final RadioButton history_bingshi_unknow = (RadioButton) view.findViewById(R.id.history_bingshi_unknow);
		
		//疾病史 - 孕情
		final RadioButton pregnant_huaiyun_yes = (RadioButton) view.findViewById(R.id.pregnant_huaiyun_yes);
		final RadioButton pregnant_huaiyun_no = (RadioButton) view.findViewById(R.id.pregnant_huaiyun_no);
		final RadioButton pregnant_huaiyun_unknow = (RadioButton) view.findViewById(R.id.pregnant_huaiyun_unknow);

		final ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);//影像检查 - 标签
		final LinearLayout mRadioGroup_content = (LinearLayout) view.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);//影像检查 - 内容
		
		final LayoutInflater mInflater = LayoutInflater.from(mContext);
		
		final CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view.findViewById(R.id.yingxiangjiancha_pager);
		final List<View> views = new ArrayList<View>();
		final List<String> listName = new ArrayList<String>();
		final TextView temp_listname = (TextView) view.findViewById(R.id.temp_listname);
		// The tab-name list is stored as this view's tag so other code can reach it through the
		// view.
		temp_listname.setTag(listName);
		final YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);
		yingxiangjiancha_pager.setAdapter(pagerAdapter);
		
		//调整ViewPager高度自适应
		yingxiangjiancha_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				super.onPageSelected(position);
				// The pager is resized to the measured height of the page now shown, so its height
				// follows the current page.
				final View vp = pagerAdapter.getPrimaryItem();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						vp.getMeasuredHeight());
				yingxiangjiancha_pager.setLayoutParams(params);
			}
		});

		historyCounter = new Counter((ViewGroup) view, new Count(), historyNum);

		final CompoundButton.OnCheckedChangeListener radioButtonListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking one button in a group also unchecks another, so each choice fires
				// twice. Only the checked call is handled.
				if (isChecked) {
					switch (buttonView.getId()) {

					case R.id.history_smoke_smoking:
						if (history_smoke_layout.getVisibility() == View.GONE) {
							history_smoke_layout.setVisibility(View.VISIBLE);
						}
						historyCounter.refresh();
						break;
					case R.id.history_smoke_nosmoking:
						if (history_smoke_layout.getVisibility() == View.VISIBLE) {
							history_smoke_layout.setVisibility(View.GONE);
						}
						historyCounter.refresh();
						break;
					case R.id.history_smoke_unknow:
						if (history_smoke_layout.getVisibility() == View.VISIBLE) {
							history_smoke_layout.setVisibility(View.GONE);
						}
						historyCounter.refresh();
						break;
					case R.id.history_drink_drinking:
						if (history_drink_layout.getVisibility() == View.GONE) {
							history_drink_layout.setVisibility(View.VISIBLE);
						}
						historyCounter.refresh();
						break;
					case R.id.history_drink_nodrinking:
						if (history_drink_layout.getVisibility() == View.VISIBLE) {
							history_drink_layout.setVisibility(View.GONE);
						}
						historyCounter.refresh();
						break;
					case R.id.history_drink_unknow:
						if (history_drink_layout.getVisibility() == View.VISIBLE) {
							history_drink_layout.setVisibility(View.GONE);
						}
						historyCounter.refresh();
						break;
					case R.id.history_bingshi_yes:
						if (case_history_bingshi_layout.getVisibility() == View.GONE) {
							case_history_bingshi_layout.setVisibility(View.VISIBLE);
						}
						// Only when "combined other disease" is yes is the counter rebuilt to
						// include the history pages in views. The no and unknown choices rebuild
						// it without them. Because the instance is replaced, callers must fetch it
						// through getHistoryCounter each time rather than keep a reference.
						historyCounter = new Counter((ViewGroup)view, views, new Count(), historyNum);
						historyCounter.refresh();
						break;
					case R.id.history_bingshi_no:
						if (case_history_bingshi_layout.getVisibility() == View.VISIBLE) {
							case_history_bingshi_layout.setVisibility(View.GONE);
						}
						historyCounter = new Counter((ViewGroup) view, new Count(), historyNum);
						historyCounter.refresh();
						break;
					case R.id.history_bingshi_unknow:
						historyCounter = new Counter((ViewGroup) view, new Count(), historyNum);
						if (case_history_bingshi_layout.getVisibility() == View.VISIBLE) {
							case_history_bingshi_layout.setVisibility(View.GONE);
						}
						historyCounter.refresh();
						break;
					case R.id.pregnant_huaiyun_yes:
						historyCounter = new Counter((ViewGroup) view, new Count(), historyNum);
						if (case_pregnant_huaiyun_layout.getVisibility() == View.GONE) {
							case_pregnant_huaiyun_layout.setVisibility(View.VISIBLE);
						}
						historyCounter.refresh();
						break;
						
					case R.id.pregnant_huaiyun_no:
						if (case_pregnant_huaiyun_layout.getVisibility() == View.VISIBLE) {
							case_pregnant_huaiyun_layout.setVisibility(View.GONE);
						}
						historyCounter = new Counter((ViewGroup) view, new Count(), historyNum);
						historyCounter.refresh();
						break;
						
					case R.id.pregnant_huaiyun_unknow:
						historyCounter = new Counter((ViewGroup) view, new Count(), historyNum);
						if (case_pregnant_huaiyun_layout.getVisibility() == View.VISIBLE) {
							case_pregnant_huaiyun_layout.setVisibility(View.GONE);
						}
						historyCounter.refresh();
						break;
						
					case R.id.treatment_operated_yes:
					case R.id.treatment_operated_no:
					case R.id.treatment_chemotherapy_yes:
					case R.id.treatment_chemotherapy_no:
					case R.id.treatment_radiotherapy_yes:
					case R.id.treatment_radiotherapy_no:
					case R.id.treatment_targeted_yes:
					case R.id.treatment_targeted_no:
					case R.id.treatment_traditional_yes:
					case R.id.treatment_traditional_no:
						// A treatment answer changes both the treatment count and the overall
						// history count, so both are refreshed.
						treatmentCounter.refresh();
						historyCounter.refresh();
						break;

					default:
						break;
					}
				}
			}
		};
		
		
		treatment_operated_yes.setOnCheckedChangeListener(radioButtonListener);
		treatment_operated_no.setOnCheckedChangeListener(radioButtonListener);
		treatment_chemotherapy_yes.setOnCheckedChangeListener(radioButtonListener);
		treatment_chemotherapy_no.setOnCheckedChangeListener(radioButtonListener);
		treatment_radiotherapy_yes.setOnCheckedChangeListener(radioButtonListener);
		treatment_radiotherapy_no.setOnCheckedChangeListener(radioButtonListener);
		treatment_targeted_yes.setOnCheckedChangeListener(radioButtonListener);
		treatment_targeted_no.setOnCheckedChangeListener(radioButtonListener);
		treatment_traditional_yes.setOnCheckedChangeListener(radioButtonListener);
		treatment_traditional_no.setOnCheckedChangeListener(radioButtonListener);

		// 吸烟
		history_smoke_smoking.setOnCheckedChangeListener(radioButtonListener);
		history_smoke_nosmoking.setOnCheckedChangeListener(radioButtonListener);
		history_smoke_unknow.setOnCheckedChangeListener(radioButtonListener);

		// 饮酒
		history_drink_drinking.setOnCheckedChangeListener(radioButtonListener);
		history_drink_nodrinking.setOnCheckedChangeListener(radioButtonListener);
		history_drink_unknow.setOnCheckedChangeListener(radioButtonListener);

		// 合并其他疾病
		history_bingshi_yes.setOnCheckedChangeListener(radioButtonListener);
		history_bingshi_no.setOnCheckedChangeListener(radioButtonListener);
		history_bingshi_unknow.setOnCheckedChangeListener(radioButtonListener);
		
		//孕情
		pregnant_huaiyun_yes.setOnCheckedChangeListener(radioButtonListener);
		pregnant_huaiyun_no.setOnCheckedChangeListener(radioButtonListener);
		pregnant_huaiyun_unknow.setOnCheckedChangeListener(radioButtonListener);
		
		
		// The first page is built, appended at index 0 to match its tag, and shown. The counter is
		// then refreshed to include it.
		View pageView = getDiseaseHistoryPart(view, case_history_bingshi_layout, 
				yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views,
				pagerAdapter);
		views.add(pageView);
		pagerAdapter.notifyDataSetChanged();
		yingxiangjiancha_pager.setCurrentItem(0);
		historyCounter.refresh();
	}
	
	private  Counter ill_diseaseCounter;//疾病诊断检查计数

	public Counter getIll_diseaseCounter() {
		return ill_diseaseCounter;
	}

}
