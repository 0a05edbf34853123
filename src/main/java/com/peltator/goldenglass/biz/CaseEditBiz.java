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
import android.widget.CheckBox;
import com.peltator.goldenglass.model.dict.CascadeDict;
import android.widget.EditText;
import android.widget.Toast;
import com.peltator.goldenglass.utils.TextWatcherUtils;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import com.peltator.goldenglass.utils.BaseTools;
import com.peltator.goldenglass.utils.DisplayUtil;
import com.peltator.goldenglass.utils.FocusChangeListenerUtils;
import com.peltator.goldenglass.view.ExpandableLayout;
import android.content.Context;
import android.text.TextUtils;
import com.peltator.goldenglass.model.dict.SingleDict;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.ContainsEmojiEditText;
import com.peltator.goldenglass.utils.StringHelper;
import android.util.Log;
import android.widget.AdapterView;
import com.alibaba.fastjson.JSONArray;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.dict.Items;
import com.peltator.goldenglass.model.dict.Root;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.SPUtil;
import de.greenrobot.event.EventBus;
import org.apache.http.Header;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.StringUtil;
import com.loopj.android.http.RequestParams;
import android.widget.RadioGroup;
import com.peltator.goldenglass.model.AddressRegionModel;
import java.math.BigDecimal;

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
		pageView.setTag(views.size());
		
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
					int index = (Integer) pageView.getTag();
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
			public void onClick(View v) {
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

	/**
	 * 体格检查界面
	 * 
	 * @param layout
	 * @return
	 */
	public View getTiGeJianCha(LinearLayout layout) {
		// Inflated with no parent, so the root's layout params from XML are not applied until
		// layout.addView at the end.
		View view = inflater.inflate(R.layout.case_edit_tigecheck, null);
		TextView txtTigejianchaEcogps = (TextView) view
				.findViewById(R.id.ill_case_ill_case_tigejiancha_ecogps);
		// mContext must be a CaseEditActivity, because ShowOneColumn is its inner class. Any other
		// Activity throws ClassCastException here.
		txtTigejianchaEcogps.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"physicalScore", R.id.ill_case_ill_case_tigejiancha_ecogps));
		TextView num = (TextView) view
				.findViewById(R.id.ill_case_tigejiancha_num);
		EditText case_edit_tigejiancha_shenggao = (EditText) view
				.findViewById(R.id.case_edit_tigejiancha_shenggao);
		case_edit_tigejiancha_shenggao
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_tigejiancha_shenggao, 2));
		EditText case_edit_tigejiancha_tizhong = (EditText) view
				.findViewById(R.id.case_edit_tigejiancha_tizhong);
		case_edit_tigejiancha_tizhong
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_tigejiancha_tizhong, 2));
		EditText case_edit_tigejiancha_tibiaomianji = (EditText) view
				.findViewById(R.id.case_edit_tigejiancha_tibiaomianji);
		AutoCalculate(case_edit_tigejiancha_shenggao,
				case_edit_tigejiancha_tizhong,
				case_edit_tigejiancha_tibiaomianji);
		case_edit_tigejiancha_tibiaomianji
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_tigejiancha_tibiaomianji, 2));

		Counter counter = new Counter((ViewGroup) view, new Count(), num);
		counter.refresh();
		LinearLayout expandableLayout_delete = (LinearLayout) view
				.findViewById(R.id.tige_expandableLayout_delete);
		// The tag gives the delete click both the container and this block.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("layout", layout);
		map.put("view", view);
		expandableLayout_delete.setTag(R.id.tag_img_delete, map);
		expandableLayout_delete.setOnClickListener(listener);
		layout.addView(view);
		return view;
	}

	/**
	 * 分子检测界面
	 * 
	 * @param layout
	 * @return
	 */
	public View getFenZiJianCe(LinearLayout layout) {
		View view = inflater.inflate(R.layout.case_edit_fenzijiance, null);
		TextView case_edit_fenzi_zhiliaojiedian = (TextView) view
				.findViewById(R.id.case_edit_fenzi_zhiliaojiedian);
		case_edit_fenzi_zhiliaojiedian.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"treatment_node", R.id.case_edit_fenzi_zhiliaojiedian));
		final EditText case_edit_fenzijiance_jiance_price = (EditText) view
				.findViewById(R.id.case_edit_fenzijiance_jiance_price);
		// 价格最多保留两位小数
		case_edit_fenzijiance_jiance_price
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Keeps at most two digits after the first dot. For "12.345" the dot is at
						// 2 and 6-1-2 = 3 > 2, so the text becomes "12.34". The setText call
						// re-enters this watcher, but the shortened text passes every check, so it
						// stops there.
						if (s.toString().contains(".")
								&& s.length() - 1 - s.toString().indexOf(".") > 2) {
							s = s.toString().subSequence(0,
									s.toString().indexOf(".") + 3);
							case_edit_fenzijiance_jiance_price.setText(s);
							case_edit_fenzijiance_jiance_price.setSelection(s
									.length());
						}
						// Only a lone "." matches; it becomes "0." with the cursor after the dot.
						if (s.toString().trim().substring(0).equals(".")) {
							s = "0" + s;
							case_edit_fenzijiance_jiance_price.setText(s);
							case_edit_fenzijiance_jiance_price.setSelection(2);
						}
						// A leading zero followed by anything other than a dot is cut back to "0",
						// so "05" becomes "0" while "0.5" is kept.
						if (s.toString().startsWith("0")
								&& s.toString().trim().length() > 1
								&& !s.toString().substring(1, 2).equals(".")) {
							case_edit_fenzijiance_jiance_price.setText(s
									.subSequence(0, 1));
							case_edit_fenzijiance_jiance_price.setSelection(1);
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}

				});
		TextView case_edit_fenzijiance_jiance_mudi = (TextView) view
				.findViewById(R.id.case_edit_fenzijiance_jiance_mudi);
		case_edit_fenzijiance_jiance_mudi.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"molecule_test_purpose", R.id.case_edit_fenzijiance_jiance_mudi));
		TextView num = (TextView) view
				.findViewById(R.id.case_edit_fenzijiance_num);
		LinearLayout expandableLayout_delete = (LinearLayout) view
				.findViewById(R.id.fenzijiance_expandableLayout_delete);
		ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
				.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
		LinearLayout mRadioGroup_content = (LinearLayout) view
				.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view
				.findViewById(R.id.yingxiangjiancha_pager);

		// The adapter and the Counter hold this same list. Pages appended later are seen by both,
		// but the pager only shows them after notifyDataSetChanged.
		List<View> views = new ArrayList<View>();

		List<String> listName = new ArrayList<String>();
		YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(
				views, mContext);
		yingxiangjiancha_pager.setAdapter(pagerAdapter);

		Counter counter = new Counter((ViewGroup) view, views, new Count(), num);
		// The map is keyed by the block's root view, so each added block keeps its own Counter.
		mFenZiJianCeCounters.put(view, counter);
		View v1 = getFenzijianceJiYinWeiDianPart(yingxiangjiancha_pager,
				mRadioGroup_content, mColumnHorizontalScrollView, mInflater,
				listName, views, pagerAdapter, counter);
		// The gene-site part has already added its tab name, so this append restores the
		// one-to-one match between listName and views.
		views.add(v1);
		pagerAdapter.notifyDataSetChanged();
		yingxiangjiancha_pager.setCurrentItem(0);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("layout", layout);
		map.put("view", view);
		expandableLayout_delete.setTag(R.id.tag_img_delete, map);
		expandableLayout_delete.setOnClickListener(listener);
		layout.addView(view);
		counter.refresh();
		return view;
	}

	/**
	 * 分子检测中基因位点的一页
	 */
	private View getFenzijianceJiYinWeiDianPart(
			final CustomViewPager yingxiangjiancha_pager,
			final LinearLayout mRadioGroup_content,
			final ColumnHorizontalScrollView mColumnHorizontalScrollView,
			final LayoutInflater mInflater, final List<String> listName,
			final List<View> views,
			final YingxiangjianchaViewPagerAdapter pagerAdapter,
			final Counter counter) {
		final View v1 = mInflater.inflate(
				R.layout.case_edit_fenzijiance_viewpager_result, null);
		final TextView case_edit_fenzijiance_jiyinweidian = (TextView) v1
				.findViewById(R.id.case_edit_fenzijiance_jiyinweidian);
		v1.findViewById(R.id.case_edit_fenzijiance_voice).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Voice input fills the edit field of this page only.
						voiceManager.speakXfVoice((EditText) v1
								.findViewById(R.id.case_edit_fenzijiance_voice_edit));
					}
				});
		TextView case_edit_fenzijiance_xingzhi = (TextView) v1
				.findViewById(R.id.case_edit_fenzijiance_xingzhi);
		// Each page is freshly inflated, so this tag is still the layout's string form. It is
		// replaced below by a TagModel holding this page's index. A missing tag would throw here.
		TagModel tag = TagModel
				.getTagFromString(case_edit_fenzijiance_jiyinweidian.getTag()
						.toString());
		// The index is views.size() before the caller appends v1, so it equals the position v1
		// will take in views. listName gets its entry in this same call, which keeps listName,
		// views and the page tags aligned by index.
		tag.setIndex(views.size());
		case_edit_fenzijiance_jiyinweidian.setTag(tag);
		v1.setTag(views.size());
		case_edit_fenzijiance_jiyinweidian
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
						String partStr = case_edit_fenzijiance_jiyinweidian
								.getText().toString();
						// This is the Integer stored on v1 when the page was built. It is used as
						// this page's slot in listName.
						int index = (Integer) v1.getTag();
						if (!partStr.equals("")) {
							// The tab name is the text after the first comma, so "A,B" gives "B".
							// With no comma, indexOf returns -1 and the whole text is used.
							String st = partStr.substring(
									partStr.indexOf(",") + 1, partStr.length());
							if (index != -1) {
								listName.set(index, st);
								initTabColumn(yingxiangjiancha_pager,
										mRadioGroup_content,
										mColumnHorizontalScrollView, mInflater,
										listName, views, pagerAdapter, counter);
							}
						} else {
							// An empty gene site shows the placeholder tab name again.
							listName.set(index, "未定义");
							initTabColumn(yingxiangjiancha_pager,
									mRadioGroup_content,
									mColumnHorizontalScrollView, mInflater,
									listName, views, pagerAdapter, counter);
						}
					}

				});
		case_edit_fenzijiance_jiyinweidian.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"fenzijiance_jiyinweidian",
				R.id.case_edit_fenzijiance_jiyinweidian));
		case_edit_fenzijiance_xingzhi.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"molecule_test_result", R.id.case_edit_fenzijiance_xingzhi));
		// The placeholder name is added before the first initTabColumn call, so the new page's tab
		// already has an entry in listName.
		listName.add("未定义");
		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content,
				mColumnHorizontalScrollView, mInflater, listName, views,
				pagerAdapter, counter);
		ImageView ill_case_fenzijiancha_jiyinweidian_add = (ImageView) v1
				.findViewById(R.id.ill_case_fenzijiancha_jiyinweidian_add);
		ill_case_fenzijiancha_jiyinweidian_add
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						View v1 = getFenzijianceJiYinWeiDianPart(
								yingxiangjiancha_pager, mRadioGroup_content,
								mColumnHorizontalScrollView, mInflater,
								listName, views, pagerAdapter, counter);

						views.add(v1);
						pagerAdapter.notifyDataSetChanged();
						counter.refresh();
						// v1 was just appended, so this selects the last page.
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
	 * 影像检查界面
	 * 
	 * @param layout
	 * @return
	 */

	public View getYingXiangJianCha(LinearLayout layout) {
		View view = inflater.inflate(R.layout.case_edit_yingxiangcheck, null);
		TextView num = (TextView) view
				.findViewById(R.id.ill_case_yingxiangjiancha_num);
		final TextView ill_case_ill_case_yingxiangjiancha = (TextView) view
				.findViewById(R.id.ill_case_ill_case_yingxiangjiancha);
		LinearLayout expandableLayout_delete = (LinearLayout) view
				.findViewById(R.id.yingxiangjiancha_expandableLayout_delete);

		ill_case_ill_case_yingxiangjiancha.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"image_test", R.id.ill_case_ill_case_yingxiangjiancha));
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
				.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);

		final CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view
				.findViewById(R.id.yingxiangjiancha_pager);

		LinearLayout mRadioGroup_content = (LinearLayout) view
				.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);

		List<View> views = new ArrayList<View>();

		List<String> listName = new ArrayList<String>();
		final YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(
				views, mContext);
		yingxiangjiancha_pager.setAdapter(pagerAdapter);

		Counter counter = new Counter((ViewGroup) view, views, new Count(), num);
		// Same keying as mFenZiJianCeCounters, one Counter per image-check block.
		mYingxiangjianchaCounters.put(view, counter);
		View v1 = getYingxiangjianchaPart(ill_case_ill_case_yingxiangjiancha,
				yingxiangjiancha_pager, mRadioGroup_content,
				mColumnHorizontalScrollView, mInflater, listName, views,
				pagerAdapter, null, counter);
		views.add(v1);
		pagerAdapter.notifyDataSetChanged();

		// 切换页面时按当前页的高度调整ViewPager
		yingxiangjiancha_pager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						super.onPageSelected(position);
						// Sizes the pager to the measured height of the page the adapter reports
						// as primary, so pages of different heights do not clip. A page that has
						// not been measured yet reports 0.
						View vp = pagerAdapter.getPrimaryItem();

						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								vp.getMeasuredHeight());
						yingxiangjiancha_pager.setLayoutParams(params);
					}
				});

		yingxiangjiancha_pager.setCurrentItem(0);
		counter.refresh();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("layout", layout);
		map.put("view", view);
		expandableLayout_delete.setTag(R.id.tag_img_delete, map);
		expandableLayout_delete.setOnClickListener(listener);
		layout.addView(view);
		return view;
	}

	/**
	 * 影像检查中检查部位的一页
	 */
	private View getYingxiangjianchaPart(
			final TextView ill_case_ill_case_yingxiangjiancha,
			final CustomViewPager yingxiangjiancha_pager,
			final LinearLayout mRadioGroup_content,
			final ColumnHorizontalScrollView mColumnHorizontalScrollView,
			final LayoutInflater mInflater, final List<String> listName,
			final List<View> views,
			final YingxiangjianchaViewPagerAdapter pagerAdapter,
			String[] bingzaoMgs, final Counter counter) {
		final View v1 = mInflater.inflate(
				R.layout.case_edit_yingxiangjiancha_jiancha_part, null);
		final TextView ill_case_ill_case_yingxiangjiancha_part = (TextView) v1
				.findViewById(R.id.ill_case_ill_case_yingxiangjiancha_part);

		EditText bingzao_num = (EditText) v1
				.findViewById(R.id.case_edit_yingxiangjiancha_bingzao_num);
		bingzao_num
				.addTextChangedListener(new TextWatcherUtils(bingzao_num, 2));

		// As with the gene page, the part view's tag starts as the layout string and is replaced
		// by a TagModel holding this page's index.
		TagModel tag = TagModel
				.getTagFromString(ill_case_ill_case_yingxiangjiancha_part
						.getTag().toString());
		tag.setIndex(views.size());
		ill_case_ill_case_yingxiangjiancha_part.setTag(tag);
		v1.setTag(views.size());
		// listName grows here while views grows in the caller, so both must always be called as a
		// pair.
		listName.add("未定义");
		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content,
				mColumnHorizontalScrollView, mInflater, listName, views,
				pagerAdapter, counter);
		ill_case_ill_case_yingxiangjiancha_part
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
						String partStr = ill_case_ill_case_yingxiangjiancha_part
								.getText().toString();
						int index = (Integer) v1.getTag();
						if (!partStr.equals("")) {
							String st = partStr.substring(
									partStr.indexOf(",") + 1, partStr.length());
							// index is never -1 as set above; the check only guards the listName
							// access.
							if (index != -1) {

								listName.set(index, st);
								initTabColumn(yingxiangjiancha_pager,
										mRadioGroup_content,
										mColumnHorizontalScrollView, mInflater,
										listName, views, pagerAdapter, counter);

							}
						} else {
							if (index != -1) {
								listName.set(index, "未定义");
								initTabColumn(yingxiangjiancha_pager,
										mRadioGroup_content,
										mColumnHorizontalScrollView, mInflater,
										listName, views, pagerAdapter, counter);

							}

						}
					}

				});
		ill_case_ill_case_yingxiangjiancha_part
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						TagModel tagModel = TagModel
								.getTagFromString(ill_case_ill_case_yingxiangjiancha
										.getTag().toString());
						// The part list depends on the chosen image test. Its key is
						// "image_inspection_site_" plus the test's dictvalue, so without a test
						// the user only sees a toast.
						if (tagModel.getDictvalue() == null
								|| "".equals(tagModel.getDictvalue())) {

							Toast.makeText(mContext, "请选择影像检查 ",
									Toast.LENGTH_SHORT).show();

						} else {
							// After the first tap with a test chosen, this listener replaces
							// itself with the list picker and fires it, so the same tap opens the
							// list and later taps go straight to it.
							ill_case_ill_case_yingxiangjiancha_part
									.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
											"image_inspection_site_"
													+ tagModel.getDictvalue(),
											R.id.ill_case_ill_case_yingxiangjiancha_part));
							ill_case_ill_case_yingxiangjiancha_part
									.performClick();
						}
					}
				});

		ill_case_ill_case_yingxiangjiancha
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
						// Every part page adds its own watcher to the shared image-test view, so
						// changing the test resets the part on every page.
						if (!"".equals(s.toString())) {
							TagModel tagModel = TagModel
									.getTagFromString(ill_case_ill_case_yingxiangjiancha
											.getTag().toString());
							// 影像检查改变后清空检查部位
							if (tagModel.getDictvalue() != null
									&& !"".equals(tagModel.getDictvalue())) {
								// Clearing the text fires the part watcher, which renames this
								// page's tab back to "未定义". The part tag's key is then rebuilt for
								// the new test so an old part cannot remain selected.
								ill_case_ill_case_yingxiangjiancha_part
										.setText(null);
								TagModel ill_case_ill_case_yingxiangjiancha_part_tag = TagModel
										.getTagFromString(ill_case_ill_case_yingxiangjiancha_part
												.getTag().toString());
								ill_case_ill_case_yingxiangjiancha_part_tag
										.setDictvalue(null);
								ill_case_ill_case_yingxiangjiancha_part_tag
										.setDictkey("image_inspection_site_"
												+ tagModel.getDictvalue());
								ill_case_ill_case_yingxiangjiancha_part
										.setTag(ill_case_ill_case_yingxiangjiancha_part_tag);
								ill_case_ill_case_yingxiangjiancha_part
										.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
												"image_inspection_site_"
														+ tagModel
																.getDictvalue(),
												R.id.ill_case_ill_case_yingxiangjiancha_part));
							}
						}
					}

				});

		ImageView ill_case_yingxiangjiancha_part_add = (ImageView) v1
				.findViewById(R.id.ill_case_yingxiangjiancha_part_add);
		ill_case_yingxiangjiancha_part_add
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						View v1 = getYingxiangjianchaPart(
								ill_case_ill_case_yingxiangjiancha,
								yingxiangjiancha_pager, mRadioGroup_content,
								mColumnHorizontalScrollView, mInflater,
								listName, views, pagerAdapter, null, counter);

						views.add(v1);
						pagerAdapter.notifyDataSetChanged();
						counter.refresh();
						for (int i = 0; i < views.size(); i++) {
							if (v1.equals(views.get(i))) {
								yingxiangjiancha_pager.setCurrentItem(i);
							}
						}

					}

				});
		ImageView ill_case_yingxiangjiancha_bingzao_message_add = (ImageView) v1
				.findViewById(R.id.ill_case_yingxiangjiancha_bingzao_message_add);
		final LinearLayout ill_case_ill_case_yingxiangjiancha_bingzao_layout = (LinearLayout) v1
				.findViewById(R.id.ill_case_ill_case_yingxiangjiancha_bingzao_layout);
		ill_case_yingxiangjiancha_bingzao_message_add
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getYingXiangJianChaBinZaoInfo(
								ill_case_ill_case_yingxiangjiancha_bingzao_layout,
								counter);
					}
				});
		// The first lesion value goes into the field already on this page. Each further value adds
		// another lesion row through getYingXiangJianChaBinZaoInfo. Null entries leave their field
		// empty. A null or empty array leaves one empty field, which is what the add button and
		// getYingXiangJianCha pass.
		if (bingzaoMgs != null && bingzaoMgs.length != 0) {
			if (bingzaoMgs.length == 1) {
				EditText case_edit_yingxiangjiancha_bingzao_num = (EditText) v1
						.findViewById(R.id.case_edit_yingxiangjiancha_bingzao_num);
				if (bingzaoMgs[0] != null) {
					case_edit_yingxiangjiancha_bingzao_num
							.setText(bingzaoMgs[0]);
				}
			} else {
				EditText case_edit_yingxiangjiancha_bingzao_num = (EditText) v1
						.findViewById(R.id.case_edit_yingxiangjiancha_bingzao_num);
				if (bingzaoMgs[0] != null) {
					case_edit_yingxiangjiancha_bingzao_num
							.setText(bingzaoMgs[0]);
				}
				for (int i = 1; i < bingzaoMgs.length; i++) {
					EditText case_edit_yingxiangjiancha_bingzao_num_ = (EditText) getYingXiangJianChaBinZaoInfo(
							ill_case_ill_case_yingxiangjiancha_bingzao_layout,
							counter).findViewById(
							R.id.case_edit_yingxiangjiancha_bingzao_num);
					if (bingzaoMgs[i] != null) {
						case_edit_yingxiangjiancha_bingzao_num_
								.setText(bingzaoMgs[i]);
					}
				}
			}
		}
		return v1;
	}
	/**
	 * Rebuilds the whole tab strip from listName; it is called again after every add, rename and
	 * delete. Tab i, views.get(i) and pager page i must refer to the same entry.
	 */
	@SuppressLint("InlinedApi")
	public void initTabColumn(final CustomViewPager yingxiangjiancha_pager,final LinearLayout mRadioGroup_content,final ColumnHorizontalScrollView mColumnHorizontalScrollView,final LayoutInflater mInflater,final List<String> listName,final List<View> views, 
			final YingxiangjianchaViewPagerAdapter pagerAdapter,final Counter counter) {
		// An empty or null list returns before removeAllViews, so the old tabs stay on screen.
		if (listName == null || listName.isEmpty()) {
			return;
		}
		int mColumnSelectIndex =0;
		final int mScreenWidth = BaseTools.getWindowsWidth(mContext);
		int screenWidthdp = DisplayUtil.px2dip(mContext,mScreenWidth);
		int itemWidthdp = DisplayUtil.px2dip(mContext,75);
		DisplayUtil.dip2px(mContext,screenWidthdp-itemWidthdp);
		// Each tab takes a quarter of the screen width, so four tabs fit before the strip scrolls.
		final int mItemWidth = mScreenWidth / 4;
		mRadioGroup_content.removeAllViews();
		int count = listName.size();
		mColumnHorizontalScrollView.setParam(mContext, mScreenWidth, mRadioGroup_content);
		for (int i = 0; i < count; i++) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mItemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			final View view = mInflater.inflate(R.layout.item_yingxiangjiancha, null);
			final TextView tv = (TextView) view.findViewById(R.id.tv);
			ImageView iv = (ImageView) view.findViewById(R.id.img_del);
			// The first tab has no delete icon, and the delete handler also refuses index 0, so at
			// least one tab always remains.
			if(i == 0){
				iv.setVisibility(View.GONE);		//默认的隐藏
			}
			iv.setTag(R.id.tag_img_delete, i);
			tv.setId(i);
			tv.setText(listName.get(i));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The child index in the strip is used as the page index, which holds only
					// while tabs are added in listName order.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
							View tabView = mRadioGroup_content.getChildAt(i);
							if (tabView != v) {
								tabView.setSelected(false);
							} else {
								tabView.setSelected(true);
								yingxiangjiancha_pager.setCurrentItem(i);
							}
						}
				}
			});
			iv.setOnClickListener(new OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					// The order matters: listName shrinks first so the rebuilt strip has one tab
					// fewer, then mViews is updated while views.get(temp) still returns the
					// deleted page.
					int temp = (Integer) v.getTag(R.id.tag_img_delete);
					if(temp > 0){
						listName.remove(temp);
						initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);
						if(counter == ill_diseaseCounter){
							//当在对diseaseInfo中的tab进行计数时，刷新mViews（记录各Tab对应的pager）
							mViews.remove(views.get(temp));
						}
						views.remove(temp);		
						// Setting the same text again fires that field's text listeners.
						if(Mycase_edit_fangliao_buweizongjiliang_num != null){
							Mycase_edit_fangliao_buweizongjiliang_num.setText(Mycase_edit_fangliao_buweizongjiliang_num.getText());
						}
						// Later pages move down one slot, so their integer tags drop by one to
						// stay equal to their list positions. For example, deleting index 1 of
						// four pages turns tags 2 and 3 into 1 and 2. The rename listener depends
						// on these tags.
						for (int i2 = temp; i2 < views.size(); i2++) {
							int tag = (Integer) views.get(i2).getTag();
							views.get(i2).setTag(tag -1);
						}
						pagerAdapter.notifyDataSetChanged();
						counter.refresh();
					}
				}
			});
			// mColumnSelectIndex is always 0, so every rebuild marks the first tab selected
			// without changing the pager's current page.
			if (mColumnSelectIndex == i) {
				view.setSelected(true);
			}
			mRadioGroup_content.addView(view, i, params);
		}
	}
	/**
	 * 创建 影像检查中的 病灶信息
	 */
	public View getYingXiangJianChaBinZaoInfo(final LinearLayout layout, final Counter counter) {
		final View view = inflater.inflate(R.layout.case_edit_yingxiangjiancha_bingzao_message_info, null);
		ImageView ill_case_yingxiangjiancha_bingzao_message_sub = (ImageView) view.findViewById(R.id.ill_case_yingxiangjiancha_bingzao_message_sub);
		EditText case_edit_yingxiangjiancha_bingzao_num = (EditText) view.findViewById(R.id.case_edit_yingxiangjiancha_bingzao_num);
		case_edit_yingxiangjiancha_bingzao_num.addTextChangedListener(new TextWatcherUtils(case_edit_yingxiangjiancha_bingzao_num, 2));
		ill_case_yingxiangjiancha_bingzao_message_sub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this row is removed; the count is refreshed afterwards.
				if(layout.getChildCount() > 1){
					//大于1时，移除（最后至少留一个）
					layout.removeView(view);
					counter.refresh();
				}
				
			}
		});
		layout.addView(view);
		// Refresh after adding so the count includes the new row.
		counter.refresh();
		return view;
	}
	/**
	 * 创建 镜像检查
	 */
	public View getJingXiangJianCha(LinearLayout layout) {
		final View view = inflater.inflate(R.layout.case_edit_jingxiangcheck, null);
		TextView num = (TextView) view.findViewById(R.id.ill_case_jingxiangjiancha_num);
		LinearLayout expandableLayout_delete = (LinearLayout) view.findViewById(R.id.jingxiang_expandableLayout_delete);
		TextView txtJingxiangjiancha = (TextView)view.findViewById(R.id.ill_case_jingxiangjiancha);
		txtJingxiangjiancha.setOnClickListener(((CaseEditActivity)mContext).new ShowOneColumn("mirror_type",R.id.ill_case_jingxiangjiancha));
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		 ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);  		
		 final CustomViewPager yingxiangjiancha_pager = (CustomViewPager)view.findViewById(R.id.yingxiangjiancha_pager);
		 final LinearLayout mRadioGroup_content = (LinearLayout) view.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);  
		 final List<View> views = new ArrayList<View>();
		 final List<String> listName = new ArrayList<String>();
		 final YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views,mContext);
		 yingxiangjiancha_pager.setAdapter(pagerAdapter);
		 yingxiangjiancha_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
				@Override
				public void onPageSelected(int position) {
					super.onPageSelected(position);
					View vp = pagerAdapter.getPrimaryItem();
					// The pager takes the measured height of the page just shown, so a short page
					// does not keep a taller page's height.
					android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,vp.getMeasuredHeight());
					yingxiangjiancha_pager.setLayoutParams(params);
				}
		 });
		 Counter counter = new Counter((ViewGroup)view, views, new Count(), num);
		 // Each exam block keeps its own counter, keyed by the block's root view.
		 mJingxiangjianchaCounters.put(view, counter);
		 // The first part page is appended only after getJingxiangjianchaPart returns, because
		 // that method uses views.size() as the new page's index.
		 View v1= getJingxiangjianchaPart(view,txtJingxiangjiancha,yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter,null,counter);
		 views.add(v1);
		 pagerAdapter.notifyDataSetChanged();
		 yingxiangjiancha_pager.setCurrentItem(0);		//设置第一页显示
		 counter.refresh();
		 /******删除按钮*********/
		 Map<String, Object> map = new HashMap<String, Object>();
		 map.put("layout", layout);
		 map.put("view", view);
		 // The delete button carries both the parent layout and this block, so its click handler
		 // knows what to remove and from where.
		 expandableLayout_delete.setTag(R.id.tag_img_delete, map);
		 expandableLayout_delete.setOnClickListener(listener);
		layout.addView(view);
		return view;
	}
	
	/**
	 * Creates one part page, adds its "未定义" tab name, and optionally fills focus number rows from
	 * bingzaoMgs. The caller must add the returned view to views at the end straight away, or the
	 * tab and page indices drift apart.
	 */
	private View getJingxiangjianchaPart(final View view,final TextView ill_case_ill_case_yingxiangjiancha,final CustomViewPager yingxiangjiancha_pager,
			final LinearLayout mRadioGroup_content,final ColumnHorizontalScrollView mColumnHorizontalScrollView,final LayoutInflater mInflater, final List<String> listName,
			final List<View> views,final YingxiangjianchaViewPagerAdapter pagerAdapter,String bingzaoMgs[],final Counter counter){
		final View v1= mInflater.inflate(R.layout.case_edit_jingxiangcheck_part, null);
		 final LinearLayout linear_zhongliuwu_no = (LinearLayout)v1.findViewById(R.id.linear_zhongliuwu_no);
		 final TextView ill_case_jianchapart = (TextView) v1.findViewById(R.id.ill_case_jianchapart);
		 ill_case_jianchapart.setOnClickListener(((CaseEditActivity)mContext).new ShowOneColumn("mirrorSite",R.id.ill_case_jianchapart));
		 TextView ill_case_jingxiangjiancha_zhongliuwu = (TextView)v1.findViewById(R.id.ill_case_jingxiangjiancha_zhongliuwu);
		 ill_case_jingxiangjiancha_zhongliuwu.setOnClickListener(((CaseEditActivity)mContext).new ShowOneColumn("yes_no",R.id.ill_case_jingxiangjiancha_zhongliuwu));
		 ill_case_jingxiangjiancha_zhongliuwu.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable str) {
					// Only "是" shows the extra section; any other value, including empty, hides
					// it.
					if (!"".equals(str.toString())) {
						if(str.toString().equals("是")){
							//当选中“是”时，“无”布展开
							if(linear_zhongliuwu_no.getVisibility() == View.GONE){
								linear_zhongliuwu_no.setVisibility(View.VISIBLE);
								if(listName.size() ==1){
								}
							}
						}else{		
							//当选中“否”时，“无”布隐藏
							if(linear_zhongliuwu_no.getVisibility() == View.VISIBLE){
								linear_zhongliuwu_no.setVisibility(View.GONE);
								if(listName.size() ==1){
								}
							}
						}
					} else {
						if(linear_zhongliuwu_no.getVisibility() == View.VISIBLE){
							linear_zhongliuwu_no.setVisibility(View.GONE);
							if(listName.size() ==1){
							}
						}
					}
				}
			});
		 TextView case_edit_jingxiangjiancha_jianchahouxubingli = (TextView) v1.findViewById(R.id.case_edit_jingxiangjiancha_jianchahouxubingli);
		 case_edit_jingxiangjiancha_jianchahouxubingli.setOnClickListener(((CaseEditActivity)mContext).new ShowOneColumn("inspection_pathology",R.id.case_edit_jingxiangjiancha_jianchahouxubingli));
		 EditText bingzao_num = (EditText)v1.findViewById(R.id.case_edit_jingxiangjiancha_bingzao_num);
		 bingzao_num.addTextChangedListener(new TextWatcherUtils(bingzao_num, 2));
		 TagModel tag = TagModel.getTagFromString(ill_case_jianchapart.getTag().toString());
		 // views.size() is the index this page will get once the caller appends it.
		 tag.setIndex(views.size());
		 ill_case_jianchapart.setTag(tag);
		 v1.setTag(views.size());
		 listName.add("未定义");
		 initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter,counter);
		 ill_case_jianchapart.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				@Override
				public void afterTextChanged(Editable str) {
					String partStr = ill_case_jianchapart.getText().toString();
					// The tag holds the page's current index, kept up to date by the delete
					// handler; -1 skips the rename.
					int index = (Integer) v1.getTag();
					if (!partStr.equals("")) {
						// Only the text after the first comma becomes the tab name, so "A,B" gives
						// "B". With no comma, indexOf returns -1 and the whole text is used.
						String st = partStr.substring(partStr.indexOf(",")+1,
								partStr.length());
						if(index != -1){
							listName.set(index, st);
							initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter,counter);
						}
					} else {
						if(index != -1){
							listName.set(index, "未定义");
							initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter,counter);
						}
					}
				}
			});
		 // Until an exam type is chosen, a click only shows a toast. After that, the listener
		 // replaces itself with a picker for that type's site list and fires it once, so later
		 // clicks open the picker directly.
		 ill_case_jianchapart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
						TagModel tagModel = TagModel.getTagFromString(ill_case_ill_case_yingxiangjiancha.getTag().toString());
						if(tagModel.getDictvalue() != null && !"".equals(tagModel.getDictvalue())){
							ill_case_jianchapart.setOnClickListener(((CaseEditActivity)mContext).new ShowOneColumn("mirror_inspection_site_"+tagModel.getDictvalue(),R.id.ill_case_jianchapart));
							ill_case_jianchapart.performClick();//触发执行onClick,添加数据.
						}else{
							Toast.makeText(mContext, "请选择镜像检查 ",Toast.LENGTH_SHORT).show();
						}
				}
			});
		 ill_case_ill_case_yingxiangjiancha.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				@Override
				public void afterTextChanged(Editable str) {
					if (!"".equals(str.toString())) { 
						TagModel tagModel = TagModel.getTagFromString(ill_case_ill_case_yingxiangjiancha.getTag().toString());
						if(tagModel.getDictvalue() != null && !"".equals(tagModel.getDictvalue())){
							// A new exam type makes the chosen site invalid. Clearing the text
							// also renames this tab back to "未定义" through the site watcher, and
							// the tag's key and the picker move to the new type's site list.
							ill_case_jianchapart.setText(null);
							TagModel jingxiangjiancha_tag = TagModel.getTagFromString(ill_case_jianchapart.getTag().toString());
							jingxiangjiancha_tag.setDictvalue(null);
							jingxiangjiancha_tag.setDictkey("mirror_inspection_site_"+tagModel.getDictvalue());
							ill_case_jianchapart.setTag(jingxiangjiancha_tag);
							ill_case_jianchapart.setOnClickListener(((CaseEditActivity)mContext).new ShowOneColumn("mirror_inspection_site_"+tagModel.getDictvalue(),R.id.ill_case_jianchapart));	
						}
						
					}
				}
			});
		 
		 ImageView ill_case_jingxiangjiancha_part_add = (ImageView)v1.findViewById(R.id.ill_case_jingxiangjiancha_part_add);
		 ill_case_jingxiangjiancha_part_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new page shares this block's lists, adapter and counter. Its own add button
				// creates further pages in the same block.
				View v1=getJingxiangjianchaPart(view,ill_case_ill_case_yingxiangjiancha,yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter,null,counter);
				views.add(v1);
				pagerAdapter.notifyDataSetChanged();
				counter.refresh();
				// The new page is the last entry in views; the pager then switches to it.
				for (int i = 0; i < views.size(); i++) {
					if(v1.equals(views.get(i))){
						yingxiangjiancha_pager.setCurrentItem(i);
					}
				}
			}
		});
		ImageView ill_case_jingxiangjiancha_bingzao_message_add = (ImageView)v1.findViewById(R.id.ill_case_jingxiangjiancha_bingzao_message_add);
		final LinearLayout ill_case_ill_case_jingxiangjiancha_bingzao_layout = (LinearLayout)v1.findViewById(R.id.ill_case_ill_case_jingxiangjiancha_bingzao_layout);
		ill_case_jingxiangjiancha_bingzao_message_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getJingXiangJianChaBinZaoInfo(view,ill_case_ill_case_jingxiangjiancha_bingzao_layout,counter);
			}
		});
		 //加入病灶号
		if(bingzaoMgs!= null && bingzaoMgs.length !=0){
			// The first value goes into the row built into the page layout; each further value
			// adds a row through getJingXiangJianChaBinZaoInfo. Null entries keep their row but
			// leave it blank.
			if(bingzaoMgs.length == 1){
				 EditText case_edit_jingxiangjiancha_bingzao_num = (EditText)v1.findViewById(R.id.case_edit_jingxiangjiancha_bingzao_num);
				 if(bingzaoMgs[0] != null){
					 case_edit_jingxiangjiancha_bingzao_num.setText(bingzaoMgs[0]);
				 }
			}else{
				 EditText case_edit_jingxiangjiancha_bingzao_num = (EditText)v1.findViewById(R.id.case_edit_jingxiangjiancha_bingzao_num);
				 if(bingzaoMgs[0] != null){
					 case_edit_jingxiangjiancha_bingzao_num.setText(bingzaoMgs[0]);
				 }
				 for (int i = 1; i < bingzaoMgs.length; i++) {
					 View bingzaoView = getJingXiangJianChaBinZaoInfo(view,ill_case_ill_case_jingxiangjiancha_bingzao_layout,counter);
					 EditText case_edit_jingxiangjiancha_bingzao_num2 = (EditText)bingzaoView.findViewById(R.id.case_edit_jingxiangjiancha_bingzao_num);
					 if(bingzaoMgs[i] != null){
						 case_edit_jingxiangjiancha_bingzao_num2.setText(bingzaoMgs[i]);
					 }
				}
			}
		}	
		return v1;
	}
	
	public View getJingXiangJianChaBinZaoInfo(View viewGroup,final LinearLayout layout,final Counter counter) {
		final View view = inflater.inflate(R.layout.case_edit_jingxiangjiancha_bingzao_message_info, null);
		ImageView ill_case_yingxiangjiancha_bingzao_message_sub = (ImageView) view.findViewById(R.id.ill_case_jingxiangjiancha_bingzao_message_sub);
		EditText case_edit_yingxiangjiancha_bingzao_num = (EditText) view.findViewById(R.id.case_edit_jingxiangjiancha_bingzao_num);
		case_edit_yingxiangjiancha_bingzao_num.addTextChangedListener(new TextWatcherUtils(case_edit_yingxiangjiancha_bingzao_num, 2));
		ill_case_yingxiangjiancha_bingzao_message_sub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(layout.getChildCount() > 1){
				//大于1时，移除（最后至少留一个）
					layout.removeView(view);
					counter.refresh();
				}
			}
		});
		// The row is attached and counted straight away; the caller only uses the returned view to
		// fill in its number.
		layout.addView(view);
		counter.refresh();
		return view;
	}


    /**
     * 血液检查
     */
    public View getXueyeJianCha(LinearLayout parent) {
        // With a null root, the layout_ attributes on the root element of this layout are not
        // applied here. The root must be an ExpandableLayout, because setXueYeJianChaHeight casts
        // this view to that type.
        final View view = inflater.inflate(R.layout.case_edit_xueyejiancha, null);

        TextView num = (TextView) view.findViewById(R.id.case_edit_xueyejiancha_num);
        // The counter is bound to this block's root and its own num label, so each block keeps a
        // separate count.
        final Counter counter = new Counter((ViewGroup) view, new Count(), num);
        // The first refresh runs before any sub-section has been toggled.
        counter.refresh();

        final LinearLayout expandableLayout_delete = (LinearLayout) view.findViewById(R.id.xueyejiancha_expandableLayout_delete);
        final LinearLayout xueyejiancha_xueyexuezhibiao_layout = (LinearLayout) view.findViewById(R.id.xueyejiancha_xueyexuezhibiao_layout);
        final LinearLayout xueyejiancha_shenghuajiancha_layout = (LinearLayout) view.findViewById(R.id.xueyejiancha_shenghuajiancha_layout);
        final LinearLayout xueyejiancha_chuningxuegongnen_layout = (LinearLayout) view.findViewById(R.id.xueyejiancha_chuningxuegongnen_layout);

        final LinearLayout case_edit_xueyejiancha_xueyexuezhibiao_layout = (LinearLayout) view.findViewById(R.id.case_edit_xueyejiancha_xueyexuezhibiao_layout);
        final LinearLayout case_edit_xueyejiancha_shenghuajiancha_layout = (LinearLayout) view.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_layout);
        final LinearLayout case_edit_xueyejiancha_chuningxuegongnen_layout = (LinearLayout) view.findViewById(R.id.case_edit_xueyejiancha_chuningxuegongnen_layout);
        final ImageView case_edit_xueyejiancha_xueyexuezhibiao_image = (ImageView) view.findViewById(R.id.case_edit_xueyejiancha_xueyexuezhibiao_image);
        final ImageView case_edit_xueyejiancha_shenghuajiancha_image = (ImageView) view.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_image);
        final ImageView case_edit_xueyejiancha_chuningxuegongnen_image = (ImageView) view.findViewById(R.id.case_edit_xueyejiancha_chuningxuegongnen_image);
        // This one listener serves all three section headers and branches on the tapped view's id.
        // Any new header needs its own case.
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All three heights are read before any visibility changes, so they describe the
                // state at the moment of the tap.
                int xueyexuezhibiaoHeight = getViewHeihgt(case_edit_xueyejiancha_xueyexuezhibiao_layout);
                int shenghuajianchaHeight = getViewHeihgt(case_edit_xueyejiancha_shenghuajiancha_layout);
                int chuningxuegongnen = getViewHeihgt(case_edit_xueyejiancha_chuningxuegongnen_layout);
                switch (v.getId()) {
                    // The height swap happens only when this section is currently closed and
                    // another one is open. The visible-checks run in order, so only the first open
                    // section found is used for the difference.
                    case R.id.xueyejiancha_xueyexuezhibiao_layout://血液学指标打开
                        if (case_edit_xueyejiancha_xueyexuezhibiao_layout.getVisibility() != View.VISIBLE) {
                            if (case_edit_xueyejiancha_shenghuajiancha_layout.getVisibility() == View.VISIBLE) {
                                setXueYeJianChaHeight(view, shenghuajianchaHeight, xueyexuezhibiaoHeight);
                            } else if (case_edit_xueyejiancha_chuningxuegongnen_layout.getVisibility() == View.VISIBLE) {
                                setXueYeJianChaHeight(view, chuningxuegongnen, xueyexuezhibiaoHeight);
                            }
                        }
                        // The tapped section's layout and image always go first, followed by the
                        // other two pairs. The same order is used in every case.
                        setXueYeJianChaState(case_edit_xueyejiancha_xueyexuezhibiao_layout, case_edit_xueyejiancha_xueyexuezhibiao_image, case_edit_xueyejiancha_shenghuajiancha_layout, case_edit_xueyejiancha_shenghuajiancha_image, case_edit_xueyejiancha_chuningxuegongnen_layout, case_edit_xueyejiancha_chuningxuegongnen_image);
                        break;
                    // Unlike the first case, this branch does not check whether the tapped section
                    // is closed. When it is already open, no other section is open ahead of it and
                    // the xueyexuezhibiao section is closed, its height is left as is.
                    case R.id.xueyejiancha_shenghuajiancha_layout://生化检查打开
                        if (case_edit_xueyejiancha_xueyexuezhibiao_layout.getVisibility() == View.VISIBLE) {
                            setXueYeJianChaHeight(view, xueyexuezhibiaoHeight, shenghuajianchaHeight);
                        } else if (case_edit_xueyejiancha_shenghuajiancha_layout.getVisibility() == View.VISIBLE) {

                        } else if (case_edit_xueyejiancha_chuningxuegongnen_layout.getVisibility() == View.VISIBLE) {
                            setXueYeJianChaHeight(view, chuningxuegongnen, shenghuajianchaHeight);
                        }
                        setXueYeJianChaState(case_edit_xueyejiancha_shenghuajiancha_layout, case_edit_xueyejiancha_shenghuajiancha_image, case_edit_xueyejiancha_xueyexuezhibiao_layout, case_edit_xueyejiancha_xueyexuezhibiao_image, case_edit_xueyejiancha_chuningxuegongnen_layout, case_edit_xueyejiancha_chuningxuegongnen_image);
                        break;
                    // The checks follow the same order as the previous case. If the tapped section
                    // is the first open one found, the height is not changed.
                    case R.id.xueyejiancha_chuningxuegongnen_layout://初凝血功能检查打开
                        if (case_edit_xueyejiancha_xueyexuezhibiao_layout.getVisibility() == View.VISIBLE) {
                            setXueYeJianChaHeight(view, xueyexuezhibiaoHeight, chuningxuegongnen);
                        } else if (case_edit_xueyejiancha_shenghuajiancha_layout.getVisibility() == View.VISIBLE) {
                            setXueYeJianChaHeight(view, shenghuajianchaHeight, chuningxuegongnen);
                        } else if (case_edit_xueyejiancha_chuningxuegongnen_layout.getVisibility() == View.VISIBLE) {

                        }
                        setXueYeJianChaState(case_edit_xueyejiancha_chuningxuegongnen_layout, case_edit_xueyejiancha_chuningxuegongnen_image, case_edit_xueyejiancha_shenghuajiancha_layout, case_edit_xueyejiancha_shenghuajiancha_image, case_edit_xueyejiancha_xueyexuezhibiao_layout, case_edit_xueyejiancha_xueyexuezhibiao_image);
                        break;
                }
                // Runs after every toggle so the count reflects the new open/closed state.
                counter.refresh();
            }
        };
        // Only the first header has its listener when performClick runs, so the initial click
        // opens the xueyexuezhibiao section. Moving this listener after performClick would make
        // that click do nothing.
        xueyejiancha_xueyexuezhibiao_layout.setOnClickListener(clickListener);
        xueyejiancha_xueyexuezhibiao_layout.performClick();
        xueyejiancha_shenghuajiancha_layout.setOnClickListener(clickListener);
        xueyejiancha_chuningxuegongnen_layout.setOnClickListener(clickListener);
        // The shared delete handler gets the container under "layout" and this block under "view".
        // It can only tell blocks apart if it reads these same keys from the tag
        // R.id.tag_img_delete.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("layout", parent);
        map.put("view", view);
        expandableLayout_delete.setTag(R.id.tag_img_delete, map);
        expandableLayout_delete.setOnClickListener(listener);

        // Each field below gets a FocusChangeListenerUtils and a TextWatcherUtils with the same
        // argument 2. A field added to the layout needs both listeners to behave like the others.
        EditText case_edit_xueyejiancha_baixibao_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_baixibao_num);
        EditText case_edit_xueyejiancha_hongxibao_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_hongxibao_num);
        EditText case_edit_xueyejiancha_zhongxingli_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_zhongxingli_num);
        EditText case_edit_xueyejiancha_xuexiaoban_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_xuexiaoban_num);
        EditText case_edit_xueyejiancha_xuehongdanbai_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_xuehongdanbai_num);
        EditText case_edit_xueyejiancha_linbaxibao_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_linbaxibao_num);
        EditText case_edit_xueyejiancha_shenghuajiancha_k_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_k_num);
        EditText case_edit_xueyejiancha_shenghuajiancha_na_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_na_num);
        EditText case_edit_xueyejiancha_shenghuajiancha_cl_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_cl_num);
        EditText case_edit_xueyejiancha_shenghuajiancha_xuetang_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_xuetang_num);
        EditText case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei);
        EditText case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num);
        EditText case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num);
        EditText case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num);
        EditText case_edit_xueyejiancha_shenghuajiancha_baidanbai_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_baidanbai_num);
        EditText case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei);
        EditText case_edit_xueyejiancha_shenghuajiancha_xuejigan_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_xuejigan_num);
        EditText case_edit_xueyejiancha_shenghuajiancha_niaosudan_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_niaosudan_num);
        // 初凝血功能检查
        EditText case_edit_pt_time = (EditText) view.findViewById(R.id.case_edit_pt_time);
        // These nine fields belong to the 初凝血功能检查 section.
        EditText case_edit_pta_num = (EditText) view.findViewById(R.id.case_edit_pta_num);
        EditText case_edit_xueyejiancha_ptr_num = (EditText) view.findViewById(R.id.case_edit_xueyejiancha_ptr_num);
        EditText case_edit_xueyejiancha_inr_num = (EditText) view.findViewById(R.id.case_edit_xueyejiancha_inr_num);
        EditText case_edit_xueyejiancha_aptt_num = (EditText) view.findViewById(R.id.case_edit_xueyejiancha_aptt_num);
        EditText case_edit_xueyejiancha_tt_num = (EditText) view.findViewById(R.id.case_edit_xueyejiancha_tt_num);
        EditText case_edit_xueyejiancha_fib_num = (EditText) view.findViewById(R.id.case_edit_xueyejiancha_fib_num);
        EditText case_edit_xueyejiancha_ddimer_num = (EditText) view.findViewById(R.id.case_edit_xueyejiancha_ddimer_num);
        EditText case_edit_xueyejiancha_fdp_num = (EditText) view.findViewById(R.id.case_edit_xueyejiancha_fdp_num);

        // A new listener instance is created per field, and each instance holds the field it is
        // attached to.
        case_edit_xueyejiancha_baixibao_num.setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_baixibao_num));
        case_edit_xueyejiancha_baixibao_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_baixibao_num, 2));
        case_edit_xueyejiancha_hongxibao_num.setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_hongxibao_num));
        case_edit_xueyejiancha_hongxibao_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_hongxibao_num, 2));
        case_edit_xueyejiancha_zhongxingli_num.setOnFocusChangeListener(new FocusChangeListenerUtils(
                case_edit_xueyejiancha_zhongxingli_num));
        case_edit_xueyejiancha_zhongxingli_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_zhongxingli_num, 2));
        case_edit_xueyejiancha_xuexiaoban_num.setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_xuexiaoban_num));
        case_edit_xueyejiancha_xuexiaoban_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_xuexiaoban_num, 2));
        case_edit_xueyejiancha_xuehongdanbai_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_xuehongdanbai_num));
        case_edit_xueyejiancha_xuehongdanbai_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_xuehongdanbai_num, 2));
        case_edit_xueyejiancha_linbaxibao_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_linbaxibao_num));
        case_edit_xueyejiancha_linbaxibao_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_linbaxibao_num, 2));
        case_edit_xueyejiancha_shenghuajiancha_k_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_k_num));
        case_edit_xueyejiancha_shenghuajiancha_k_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_k_num, 2));
        case_edit_xueyejiancha_shenghuajiancha_na_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_na_num));
        case_edit_xueyejiancha_shenghuajiancha_na_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_na_num, 2));
        case_edit_xueyejiancha_shenghuajiancha_cl_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_cl_num));
        case_edit_xueyejiancha_shenghuajiancha_cl_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_cl_num, 2));
        case_edit_xueyejiancha_shenghuajiancha_xuetang_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_xuetang_num));
        case_edit_xueyejiancha_shenghuajiancha_xuetang_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_xuetang_num, 2));
        case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei));
        case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei, 2));
        case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num));
        case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num, 2));
        case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num));
        case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num, 2));
        case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num));
        case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num, 2));
        case_edit_xueyejiancha_shenghuajiancha_baidanbai_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_baidanbai_num));
        case_edit_xueyejiancha_shenghuajiancha_baidanbai_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_baidanbai_num, 2));
        case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei));
        case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei, 2));
        case_edit_xueyejiancha_shenghuajiancha_xuejigan_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_xuejigan_num));
        case_edit_xueyejiancha_shenghuajiancha_xuejigan_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_xuejigan_num, 2));
        case_edit_xueyejiancha_shenghuajiancha_niaosudan_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_niaosudan_num));
        case_edit_xueyejiancha_shenghuajiancha_niaosudan_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_niaosudan_num, 2));
        // 初凝血功能检查
        case_edit_pt_time
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_pt_time));
        case_edit_pt_time.addTextChangedListener(new TextWatcherUtils(case_edit_pt_time, 2));
        case_edit_pta_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_pta_num));
        case_edit_pta_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_pta_num, 2));
        case_edit_xueyejiancha_ptr_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_ptr_num));
        case_edit_xueyejiancha_ptr_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_ptr_num, 2));
        case_edit_xueyejiancha_inr_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_inr_num));
        case_edit_xueyejiancha_inr_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_inr_num, 2));
        case_edit_xueyejiancha_aptt_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_aptt_num));
        case_edit_xueyejiancha_aptt_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_aptt_num, 2));
        case_edit_xueyejiancha_tt_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_tt_num));
        case_edit_xueyejiancha_tt_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_tt_num, 2));
        case_edit_xueyejiancha_fib_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_fib_num));
        case_edit_xueyejiancha_fib_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_fib_num, 2));
        case_edit_xueyejiancha_ddimer_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_ddimer_num));
        case_edit_xueyejiancha_ddimer_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_ddimer_num, 2));
        case_edit_xueyejiancha_fdp_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_fdp_num));
        case_edit_xueyejiancha_fdp_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_fdp_num, 2));
        // The block is added only after every listener and the delete tag are in place. The
        // returned view is the same instance that was attached.
        parent.addView(view);
        return view;
    }


    /**
     * 这是血液检查的设置高度方法
     * 用于 血液检查展开小项的切换时用
     */
    private void setXueYeJianChaHeight(View view, int param1, int param2) {
        // The two branches give the same result as adding (param2 - param1). The split only keeps
        // updateHeight non-negative.
        if (param1 > param2) {// 表示需要减小
            int updateHeight = param1 - param2;
            ((ExpandableLayout) view).changeContentHeight(((ExpandableLayout) view).mContentHeight - updateHeight);
        } else {// 表示需要增大

            // Equal heights land here with an update of 0, so the content height is set to its
            // current value.
            int updateHeight = param2 - param1;

            ((ExpandableLayout) view).changeContentHeight(((ExpandableLayout) view).mContentHeight + updateHeight);
        }
    }

	/**
	 * 设置血液检查的状态
	 */
	private void setXueYeJianChaState(LinearLayout layout1,
			ImageView imageView1, LinearLayout layout2, ImageView imageView2,
			LinearLayout layout3, ImageView imageView3) {
		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.GONE);
		layout3.setVisibility(View.GONE);
		imageView1.setBackgroundResource(R.color.common_green_font);
		imageView2.setBackgroundResource(R.color.common_bg_gray);
		imageView3.setBackgroundResource(R.color.common_bg_gray);
	}

	/**
	 * This inflates one tumor marker block, wires its delete button and appends the block to
	 * layout. Each call adds a separate block.
	 */
	public View getTumorMarker(final LinearLayout layout) {
		final View view = inflater.inflate(
				R.layout.case_edit_tumor_marker, null);
		TextView num = (TextView) view
				.findViewById(R.id.case_edit_tumor_marker_num);
		EditText case_edit_aipeikangyuan_num = (EditText) view
				.findViewById(R.id.case_edit_aipeikangyuan_num);
		EditText case_edit_tangleikangyuan_num = (EditText) view
				.findViewById(R.id.case_edit_tangleikangyuan_num);
		EditText case_edit_tangleikangyuan199_num = (EditText) view
				.findViewById(R.id.case_edit_tangleikangyuan199_num);
		EditText case_edit_shengjingyuanhuamei_num = (EditText) view
				.findViewById(R.id.case_edit_shengjingyuanhuamei_num);
		EditText case_edit_zhongliuxiangguanky_num = (EditText) view
				.findViewById(R.id.case_edit_zhongliuxiangguanky_num);
		EditText case_edit_feixiaoxibaofaky_num = (EditText) view
				.findViewById(R.id.case_edit_feixiaoxibaofaky_num);
		// Each number field gets its own TextWatcherUtils bound to that field.
		case_edit_aipeikangyuan_num.addTextChangedListener(new TextWatcherUtils(
				case_edit_aipeikangyuan_num, 2));
		case_edit_tangleikangyuan_num.addTextChangedListener(new TextWatcherUtils(
				case_edit_tangleikangyuan_num, 2));
		case_edit_tangleikangyuan199_num.addTextChangedListener(new TextWatcherUtils(
				case_edit_tangleikangyuan199_num, 2));
		case_edit_shengjingyuanhuamei_num.addTextChangedListener(new TextWatcherUtils(
				case_edit_shengjingyuanhuamei_num, 2));
		case_edit_zhongliuxiangguanky_num.addTextChangedListener(new TextWatcherUtils(
				case_edit_zhongliuxiangguanky_num, 2));
		case_edit_feixiaoxibaofaky_num.addTextChangedListener(new TextWatcherUtils(
				case_edit_feixiaoxibaofaky_num, 2));
		
		LinearLayout tumor_marker_expandableLayout_delete = (LinearLayout) view
				.findViewById(R.id.tumor_marker_expandableLayout_delete);
		Counter counter = new Counter((ViewGroup) view, new Count(), num);
		// The delete button carries the parent and this block under R.id.tag_img_delete, in a map
		// keyed "layout" and "view". Any handler set on it reads those keys.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("layout", layout);
		map.put("view", view);
		tumor_marker_expandableLayout_delete
				.setTag(R.id.tag_img_delete, map);
		tumor_marker_expandableLayout_delete
				.setOnClickListener(listener);
		layout.addView(view);
		// Here the counter is refreshed after the block joins the parent. In getWaiKeZhiLiao it is
		// refreshed before.
		counter.refresh();
		return view;
	}

	/**
	 * 获取外科治疗的列表项
	 * 
	 * @param layout
	 *            加入数据的父视图
	 * @return view 创建的视图对象
	 */
	public View getWaiKeZhiLiao(final LinearLayout layout) {
		final View view = inflater.inflate(
				R.layout.case_edit_waikezhiliao, null);

		final EditText mCaseEditWaikezhiliaoLinbajienumTransfer = (EditText) view
				.findViewById(R.id.case_edit_waikezhiliao_linbajienum_transfer);
		final EditText mCaseEditWaikezhiliaoLinbajienumCut = (EditText) view
				.findViewById(R.id.case_edit_waikezhiliao_linbajienum_cut);
		mCaseEditWaikezhiliaoLinbajienumTransfer.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus
						&& !TextUtils
								.isEmpty(mCaseEditWaikezhiliaoLinbajienumTransfer
										.getText().toString())
						&& !TextUtils
								.isEmpty(mCaseEditWaikezhiliaoLinbajienumCut
										.getText().toString())) {
					String transfer = mCaseEditWaikezhiliaoLinbajienumTransfer
							.getText().toString();
					String cut = mCaseEditWaikezhiliaoLinbajienumCut.getText()
							.toString();
					// A move to the other field triggers this check. It only runs when both fields
					// are filled, and both must then hold text that Integer.parseInt accepts.
					// Equal counts pass. For example, transfer 5 and cut 3 shows the toast and
					// clears transfer, while 3 and 3 is kept.
					if (Integer.parseInt(transfer) > Integer.parseInt(cut)) {
						UIUtils.showToast("淋巴结转移数目<=手术切除总数目");
						mCaseEditWaikezhiliaoLinbajienumTransfer.setText("");
					}
				}
			}
		});
		mCaseEditWaikezhiliaoLinbajienumCut.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus
						&& !TextUtils
								.isEmpty(mCaseEditWaikezhiliaoLinbajienumTransfer
										.getText().toString())
						&& !TextUtils
								.isEmpty(mCaseEditWaikezhiliaoLinbajienumCut
										.getText().toString())) {
					String transfer = mCaseEditWaikezhiliaoLinbajienumTransfer
							.getText().toString();
					String cut = mCaseEditWaikezhiliaoLinbajienumCut.getText()
							.toString();
					// This mirrors the transfer check, but it clears the cut field, because that
					// is the field that just lost focus. The value the user was editing is always
					// the one discarded.
					if (Integer.parseInt(transfer) > Integer.parseInt(cut)) {
						UIUtils.showToast("淋巴结转移数目<=手术切除总数目");
						mCaseEditWaikezhiliaoLinbajienumCut.setText("");
					}
				}
			}
		});

		// Each field is looked up from this block's own view at click time. Several 外科治疗 blocks
		// can share the same ids, so speech input must land in the block whose button was pressed.
		view.findViewById(
				R.id.case_edit_waikezhiliao_linbajiezuanyipart_voice)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						voiceManager
								.speakXfVoice((EditText) view
										.findViewById(R.id.case_edit_waikezhiliao_linbajiezuanyipart_voice_edit));
					}
				});
		view.findViewById(
				R.id.case_edit_waikezhiliao_shuhoubingli_voice)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						voiceManager
								.speakXfVoice((EditText) view
										.findViewById(R.id.case_edit_waikezhiliao_shuhoubingli_voice_edit));
					}
				});
		view.findViewById(R.id.case_edit_waikezhiliao_jibinglaiyuan_voice)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						voiceManager
								.speakXfVoice((EditText) view
										.findViewById(R.id.case_edit_waikezhiliao_jibinglaiyuan_voice_edit));
					}
				});
		view.findViewById(
				R.id.case_edit_waikezhiliao_mianyizuhuazhibiao_voice)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						voiceManager
								.speakXfVoice((EditText) view
										.findViewById(R.id.case_edit_waikezhiliao_mianyizuhuazhibiao_voice_edit));
					}
				});
		TextView case_edit_waikezhiliao_shoushuxingzhi = (TextView) view
				.findViewById(R.id.case_edit_waikezhiliao_shoushuxingzhi);
		// ShowOneColumn is an inner class of CaseEditActivity, so mContext must be that activity,
		// or the cast throws. Each picker is given a dict key and the id of the view it fills.
		case_edit_waikezhiliao_shoushuxingzhi.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"operationProperty",
				R.id.case_edit_waikezhiliao_shoushuxingzhi));

		TextView case_edit_waikezhiliao_zhiliaojiedian = (TextView) view
				.findViewById(R.id.case_edit_waikezhiliao_zhiliaojiedian);
		case_edit_waikezhiliao_zhiliaojiedian.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"treatment_node",
				R.id.case_edit_waikezhiliao_zhiliaojiedian));

		TextView case_edit_waikezhiliao_shoushufangshi = (TextView) view
				.findViewById(R.id.case_edit_waikezhiliao_shoushufangshi);
		case_edit_waikezhiliao_shoushufangshi.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"operationMode",
				R.id.case_edit_waikezhiliao_shoushufangshi));
		TextView case_edit_waikezhiliao_tnm = (TextView) view
				.findViewById(R.id.case_edit_waikezhiliao_tnm);
		// TNM and 疾病分类 send their clicks to the activity's own onClick instead of a one-column
		// picker.
		case_edit_waikezhiliao_tnm
				.setOnClickListener(((CaseEditActivity) mContext));
		TextView case_edit_waikezhiliao_jibingfenlei = (TextView) view
				.findViewById(R.id.case_edit_waikezhiliao_jibingfenlei);
		case_edit_waikezhiliao_jibingfenlei
				.setOnClickListener(((CaseEditActivity) mContext));
		LinearLayout case_edit_jibingzhengduan_layout = (LinearLayout) view
				.findViewById(R.id.case_edit_jibingzhengduan_layout);
		case_edit_jibingzhengduan_layout
				.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
						"diseaseCategoryName",
						R.id.case_edit_jibingzhengduan_layout));
		TextView case_edit_waikezhiliao_geqieyuanshifouqichuganjin = (TextView) view
				.findViewById(R.id.case_edit_waikezhiliao_geqieyuanshifouqichuganjin);
		// Both yes/no questions use the same "yes_no" dict.
		case_edit_waikezhiliao_geqieyuanshifouqichuganjin
				.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
						"yes_no",
						R.id.case_edit_waikezhiliao_geqieyuanshifouqichuganjin));
		TextView case_edit_waikezhiliao_benyuanshifouyouliucheng = (TextView) view
				.findViewById(R.id.case_edit_waikezhiliao_benyuanshifouyouliucheng);
		case_edit_waikezhiliao_benyuanshifouyouliucheng
				.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
						"yes_no",
						R.id.case_edit_waikezhiliao_benyuanshifouyouliucheng));
		TextView num = (TextView) view
				.findViewById(R.id.case_edit_waikezhiliao_num);
		final Counter counter = new Counter((ViewGroup) view, new Count(), num);
		counter.refresh();
		LinearLayout expandableLayout_delete = (LinearLayout) view
				.findViewById(R.id.waikezhiliao_expandableLayout_delete);
		final TextView case_edit_waikezhiliao_zuanyibuwei = (TextView) view
				.findViewById(R.id.case_edit_waikezhiliao_zuanyibuwei);
		case_edit_waikezhiliao_zuanyibuwei.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"waikezhiliao_zuanyibuwei",
				R.id.case_edit_waikezhiliao_zuanyibuwei));
		MyGridView case_edit_waikezhiliao_linbazhuanyi_girdview = (MyGridView) view.findViewById(R.id.case_edit_waikezhiliao_linbazhuanyi_girdview);
		final List<Item> case_edit_waikezhiliao_linbazhuanyi_girdviewList = new ArrayList<Item>();
		// The 转移部位 cascade dict is fetched once per block. The lymph-transfer grid starts empty
		// and fills only after a site is chosen.
		final CascadeDict all_site = tnmPickerBiz.getCascadeDictDataFromDict("all_site");
		final IllCaseGridViewAdapter adapter2 = new IllCaseGridViewAdapter(case_edit_waikezhiliao_linbazhuanyi_girdviewList, mContext);
		case_edit_waikezhiliao_linbazhuanyi_girdview.setAdapter(adapter2);
		setMyGridViewOnclick(case_edit_waikezhiliao_linbazhuanyi_girdview, adapter2);
		case_edit_waikezhiliao_zuanyibuwei .addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text leaves the grid as it was, so items from an earlier site choice stay
				// listed.
				if(s == null ||"".equals(s.toString())){
					return;
				}
				// The tag on the 转移部位 field must already be set when its text changes. getTag() is
				// dereferenced directly here.
				TagModel tagModel = TagModel.getTagFromString(case_edit_waikezhiliao_zuanyibuwei.getTag().toString());
				List<Item> items = tnmPickerBiz.getListItemFromCascadeDict(all_site, tagModel.getDictvalue());
				// A null result also keeps the previous items. Otherwise the same list object is
				// cleared and refilled before the adapter is notified.
				if(items != null){
					case_edit_waikezhiliao_linbazhuanyi_girdviewList.clear();
					case_edit_waikezhiliao_linbazhuanyi_girdviewList.addAll(items);
					adapter2.notifyDataSetChanged();
				}
			}
		});
		MyGridView case_edit_waikezhiliao_linbajiezuanyipart_girdview = (MyGridView) view.findViewById(R.id.case_edit_waikezhiliao_linbajiezuanyipart_girdview);
		// These two grids are filled once from single dicts and do not depend on other fields.
		List<Item> items = getMyGridViewListDataFromDict(SingleDict.class, "lymph_tr_part");
		IllCaseGridViewAdapter zuanyiPartAdapter = new IllCaseGridViewAdapter(items, mContext);
		case_edit_waikezhiliao_linbajiezuanyipart_girdview.setAdapter(zuanyiPartAdapter);
		setMyGridViewOnclick(case_edit_waikezhiliao_linbajiezuanyipart_girdview, zuanyiPartAdapter);
		
		MyGridView case_edit_waikezhiliao_jibinglaiyuan_girdview = (MyGridView) view.findViewById(R.id.case_edit_waikezhiliao_jibinglaiyuan_girdview);
		List<Item> items3 = getMyGridViewListDataFromDict(SingleDict.class, "da_source_of_pathology");
		IllCaseGridViewAdapter adapter3 = new IllCaseGridViewAdapter(items3, mContext);
		case_edit_waikezhiliao_jibinglaiyuan_girdview.setAdapter(adapter3);
		setMyGridViewOnclick(case_edit_waikezhiliao_jibinglaiyuan_girdview, adapter3);
		
		RadioButton case_edit_waikezhiliao_youwuzuanyi_radio_wu = (RadioButton)view.findViewById(R.id.case_edit_waikezhiliao_youwuzuanyi_radio_wu);
		RadioButton case_edit_waikezhiliao_youwuzuanyi_radio_yizhuanyi = (RadioButton)view.findViewById(R.id.case_edit_waikezhiliao_youwuzuanyi_radio_yizhuanyi);
		final LinearLayout case_edit_waikezhiliao_youwuzuangyi_layout = (LinearLayout)view.findViewById(R.id.case_edit_waikezhiliao_youwuzuangyi_layout);
		// Both radio buttons share this listener. The isChecked guard skips the call for the
		// button being unchecked, so each switch is handled once.
		CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					switch(buttonView.getId()){
					case R.id.case_edit_waikezhiliao_youwuzuanyi_radio_yizhuanyi:{
						case_edit_waikezhiliao_youwuzuangyi_layout.setVisibility(View.VISIBLE);
						// Visibility has already changed at this point, so the counter is
						// refreshed before the height is updated.
						counter.refresh();
						setUpdateViewHeigth(view, case_edit_waikezhiliao_youwuzuangyi_layout, 0);
						break;
					}
					case R.id.case_edit_waikezhiliao_youwuzuanyi_radio_wu:{
						case_edit_waikezhiliao_youwuzuangyi_layout.setVisibility(View.GONE);
						counter.refresh();
						// setUpdateViewHeigth gets 0 when the section is shown and 1 when it is
						// hidden.
						setUpdateViewHeigth(view, case_edit_waikezhiliao_youwuzuangyi_layout, 1);
						break;
					}
					default:break;
					}
				}
			}
			
		};
		case_edit_waikezhiliao_youwuzuanyi_radio_wu.setOnCheckedChangeListener(checkedChangeListener);
		case_edit_waikezhiliao_youwuzuanyi_radio_yizhuanyi.setOnCheckedChangeListener(checkedChangeListener);
		// The delete tag uses the same "layout"/"view" map as the tumor marker block.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("layout", layout);
		map.put("view", view);
		expandableLayout_delete.setTag(R.id.tag_img_delete, map);
		expandableLayout_delete.setOnClickListener(listener);
		layout.addView(view);
		return view;
	}

	/**
	 * 获取本次诊断的列表项
	 * 
	 * @param layout
	 *            加入数据的父视图
	 * @return 创建的视图对象
	 */
	public View getBenCiZhengDuan(final LinearLayout layout, final Context context) {
		benCiView = inflater.inflate(R.layout.case_edit_bencizhengduan, null);

		benCiView.findViewById(R.id.case_gridview_first_voice)
				.setOnClickListener(this);
		benCiView.findViewById(R.id.case_gridview_second_voice)
				.setOnClickListener(this);
		benCiView.findViewById(R.id.case_gridview_third_voice)
				.setOnClickListener(this);

		final LinearLayout ll_zongshengcunqi = (LinearLayout) benCiView
				.findViewById(R.id.ll_zongshengcunqi);
		RadioButton rbtnYes = (RadioButton) benCiView
				.findViewById(R.id.rbtn_yes);
		TextView num = (TextView) benCiView
				.findViewById(R.id.case_edit_bencizhengduan_num);
		final Counter counter = new Counter((ViewGroup) benCiView, new Count(),
				num);

		rbtnYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// This shows or hides the 总生存期 fields, and the counter is refreshed either way.
				if (isChecked) {
					ll_zongshengcunqi.setVisibility(View.VISIBLE);
				} else {
					ll_zongshengcunqi.setVisibility(View.GONE);
				}
				counter.refresh();
			}
		});
		TextView tv_death_place = (TextView) benCiView
				.findViewById(R.id.tv_death_place);
		tv_death_place.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"death_place", R.id.tv_death_place));
		TextView tv_death_reason = (TextView) benCiView
				.findViewById(R.id.tv_death_reason);
		tv_death_reason.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"death_reason", R.id.tv_death_reason));
		// This refresh runs once after wiring, matching the initial state of the yes button.
		counter.refresh();
		LinearLayout expandableLayout_delete = (LinearLayout) benCiView
				.findViewById(R.id.bencizhengduan_expandableLayout_delete);
		expandableLayout_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This removes the view held in the field, not one captured at build time. If the
				// block has been rebuilt, this always removes the latest one.
				layout.removeView(benCiView);
				if (context instanceof CaseEditActivity) {
					((CaseEditActivity) context).setHasBenciZhengDuan(false);
				}
			}
		});

		layout.addView(benCiView);
		return benCiView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.case_gridview_first_voice:
			voiceManager
					.speakXfVoice((ContainsEmojiEditText) benCiView
							.findViewById(R.id.case_gridview_first_voice_edit));
			break;
		case R.id.case_gridview_second_voice:
			voiceManager
					.speakXfVoice((ContainsEmojiEditText) benCiView
							.findViewById(R.id.case_edit_bencizhengduan_yuanfazao));
			break;
		case R.id.case_gridview_third_voice:
			voiceManager
					.speakXfVoice((ContainsEmojiEditText) benCiView
							.findViewById(R.id.case_edit_bencizhengduan_zhuanyizao));
			break;
		default:
			break;
		}
	}

	
	/**
	 * 将化疗相关视图的id加入列表
	 * 
	 * @param listId
	 */
	private void getHUaliaoViewId(List<Integer> listId) {
		if (listId == null) {
			listId = new ArrayList<Integer>();
		} else {
			// Calling this twice on the same list adds every id twice.
			listId.add(R.id.case_edit_hualiaozhiliao_time);
			listId.add(R.id.case_edit_hualiao_zhiliaojiedian);
			listId.add(R.id.case_edit_hualiaozhiliao_name);
			listId.add(R.id.case_edit_hualiao_xingzi);
			listId.add(R.id.case_edit_hualiao_shiji_xian);
			listId.add(R.id.case_hualiao_shiji_ci);
			listId.add(R.id.case_edit_hualiao_bencihualiaozouqi_time);
			listId.add(R.id.case_edit_hualiao_zouqixushu);
			listId.add(R.id.yingxiangjiancha_mRadioGroup_content);
			listId.add(R.id.yingxiangjiancha_pager);
			listId.add(R.id.hualiao_liaoxiaopingjia_shi);
			listId.add(R.id.fangliao_liaoxiaopingjia_fou);
			listId.add(R.id.case_edit_hualiaopingjia_time);
			listId.add(R.id.case_edit_hualiaopingjia_wufapinggu_check);
			listId.add(R.id.case_edit_hualiaopingjia_dingliang_check);
			listId.add(R.id.case_edit_wanquan_huanjie_cr);
			listId.add(R.id.case_edit_hualiaopingjia_dingxing_check);
			listId.add(R.id.case_edit_zengda);
			listId.add(R.id.case_edit_hualiaopingjia_zijuezhengzhuang_check);
			listId.add(R.id.case_edit_wanquan_gaishan);
			listId.add(R.id.case_edit_hualiao_hualiaoguochengzhongshifouyanqi);
			listId.add(R.id.case_edit_hualiao_yanqiyuanyin);
			listId.add(R.id.case_edit_hualiao_bencizhiliao_price);

			listId.add(R.id.case_edit_hualiao_fufanying);

		}
	}

	/**
	 * Appends, in order, the text of every TextView that is a direct child of a RelativeLayout
	 * child of the tab strip. Other children and deeper views are ignored.
	 */
	private void getListNameFromTab(LinearLayout mRadioGroup_content, List<String> listname) {
		if (listname == null) {
			listname = new ArrayList<>();
		} else {
			for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
				if (mRadioGroup_content.getChildAt(i) instanceof RelativeLayout) {
					RelativeLayout relativeLayout = (RelativeLayout) mRadioGroup_content.getChildAt(i);
					for (int j = 0; j < relativeLayout.getChildCount(); j++) {
						View v = relativeLayout.getChildAt(j);
						if (v != null && v instanceof TextView) {
							listname.add(((TextView) v).getText().toString());
						}
					}
				}
			}
		}
	}

	/**
	 * 根据listid 获得改Id对应的View 值，然后将它们设置到 next view中
	 */
	private void copyTextViewValuesById(List<Integer> listid, View next, View oldView) {
		Integer id = -1;
		View string = null;
		for (int j = 0; j < listid.size(); j++) {
			id = listid.get(j);
			// findViewById returns null for an id the layout lacks, and instanceof is false for
			// null. An id missing from either view is therefore skipped without error.
			string = next.findViewById(id);
			View oldTextView = oldView.findViewById(id);
			if (id == R.id.case_edit_hualiao_liaoxiaopingjia_radiogroup) {
				int a=0;
				System.out.println("a==="+a);
			}
			// CheckBox and RadioButton are both TextView subclasses, so they must be tested before
			// the plain TextView branch. Otherwise only their text would be copied and the checked
			// state lost. The tag is copied in every branch so any data stored on the view travels
			// with it.
			if (oldTextView instanceof CheckBox && string instanceof CheckBox) {
				((CheckBox)string).setChecked(((CheckBox)oldTextView).isChecked());
				string.setTag(oldTextView.getTag());
			} else if (oldTextView instanceof RadioButton && string instanceof RadioButton) {
				boolean view2isCheaked = ((RadioButton)oldTextView).isChecked();
				((RadioButton)string).setChecked(view2isCheaked);
				string.setTag(oldTextView.getTag());
			}else if (string instanceof TextView &&oldTextView instanceof TextView) {
				((TextView) string).setText(((TextView) oldTextView).getText());
				string.setTag(oldTextView.getTag());
			} 
		}

	}

	public View getHuaLiaoAndValue(LinearLayout layout, View needCopyView) {
		List<Integer> listid = new ArrayList<Integer>();
		getHUaliaoViewId(listid);
		View next = getHuaLiao(layout);
		// getHuaLiao registers a Counter for every block it builds, so this lookup finds the one
		// created for next.
		Counter counter = mHuaLiaoCounters.get(next);
		ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) next
				.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);// 上方lanmuview
		LinearLayout mRadioGroup_content = (LinearLayout) next.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
		LayoutInflater mInflater = LayoutInflater.from(mContext);

		CustomViewPager yingxiangjiancha_pager = (CustomViewPager) next.findViewById(R.id.yingxiangjiancha_pager);

		List<View> views = new ArrayList<View>();

		List<String> listName = new ArrayList<>();
		YingxiangjianchaViewPagerAdapter adapter = new YingxiangjianchaViewPagerAdapter(views, mContext);
		/**
		 * 初始化增加栏目之前的选项代码view
		 */
		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName,
				views, adapter, counter);
		yingxiangjiancha_pager.setAdapter(adapter);
		// 将外面的数据赋值到生成的执行计划中
		copyTextViewValuesById(listid, next, needCopyView);

		/*
		 * 将执行计划中的各个方案对应view的数据也同步: 按需要复制的view的tab生成对应的tab,
		 * 再为每个方案生成一个getHuaLiaoPlanPartPart并复制其中的值
		 */
		views = ((YingxiangjianchaViewPagerAdapter) ((CustomViewPager) needCopyView
				.findViewById(R.id.yingxiangjiancha_pager)).getAdapter()).getmListViews();// 获得需要复制的各个plan项
		// Tab titles of the source block are appended to listName so the rebuilt tabs carry the
		// same names.
		getListNameFromTab((LinearLayout) needCopyView.findViewById(R.id.yingxiangjiancha_mRadioGroup_content),
				listName);
		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName,
				views, adapter, counter);
		View view1 = next.findViewById(R.id.yingxiangjiancha_pager);
		View view2 = needCopyView.findViewById(R.id.yingxiangjiancha_pager);
		if (view1 instanceof CustomViewPager && view2 instanceof CustomViewPager) {
			List<View> needCopyViewPagers = ((YingxiangjianchaViewPagerAdapter) ((CustomViewPager) view2).getAdapter())
					.getmListViews();
			if (needCopyViewPagers != null && needCopyViewPagers.size() != 0) {
				List<View> mlists = new ArrayList<>();
				// One fresh plan page is built per page of the source block, so the copy has the
				// same number of pages. Only the six drug fields listed below are copied into each
				// page.
				for (View view : needCopyViewPagers) {
					View viewpager_item = getHuaLiaoPlanPartPart(yingxiangjiancha_pager, mRadioGroup_content,
							mColumnHorizontalScrollView, mInflater, listName, mlists, adapter, counter, true);
					mlists.add(viewpager_item);
					List<Integer> listIdFromSecondTreatmentPlanpartpart = new ArrayList<>();

					listIdFromSecondTreatmentPlanpartpart.add(R.id.case_edit_hualiaoyaowu_name);
					listIdFromSecondTreatmentPlanpartpart.add(R.id.case_edit_hualiao_yaowucandi);
					listIdFromSecondTreatmentPlanpartpart.add(R.id.case_edit_hualiao_geiyao_time);
					listIdFromSecondTreatmentPlanpartpart.add(R.id.case_edit_hualiao_geiyaofangsi);
					listIdFromSecondTreatmentPlanpartpart.add(R.id.case_edit_hualiao_danweijiliang);
					listIdFromSecondTreatmentPlanpartpart.add(R.id.case_edit_hualiao_zhouqneizongjiliang);
					copyTextViewValuesById(listIdFromSecondTreatmentPlanpartpart, viewpager_item, view);
				}

				((YingxiangjianchaViewPagerAdapter) ((CustomViewPager) view1).getAdapter()).setmListViews(mlists);
				adapter.notifyDataSetChanged();
				counter.setAdditionalViews(mlists);
			}
		}

		// Refresh after all values are copied so the counter reflects the copied content.
		counter.refresh();
		return next;
	}

	public View getHuaLiao(LinearLayout layout) {
		// Inflated without a parent (the InflateParams lint warning is suppressed on the class).
		// The view is attached to layout at the end of this method.
		final View next = inflater.inflate(R.layout.case_edit_hualiao, null);
		final LinearLayout case_edit_expandableLayout_add_layout = (LinearLayout) next
				.findViewById(R.id.case_edit_expandableLayout_add_layout);

		final TextView num = (TextView) next.findViewById(R.id.case_edit_hualiaozhiliao_num);

		case_edit_expandableLayout_add_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The add button on a block creates a new block pre-filled from this one.
				getHuaLiaoAndValue(layout, next);
			}
		});

		TextView hualiao_xingzi = (TextView) next.findViewById(R.id.case_edit_hualiao_xingzi);
		// ShowOneColumn is an inner class of CaseEditActivity, so mContext must be a
		// CaseEditActivity or this cast throws.
		hualiao_xingzi.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn("nature",
				R.id.case_edit_hualiao_xingzi));

		TextView hualiao_zhiliaojiedian = (TextView) next.findViewById(R.id.case_edit_hualiao_zhiliaojiedian);
		hualiao_zhiliaojiedian.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn("treatment_node",
				R.id.case_edit_hualiao_zhiliaojiedian));

		EditText hualiao_bencizhiliao_price = (EditText) next
				.findViewById(R.id.case_edit_hualiao_bencizhiliao_price);// 本次治疗费用

		hualiao_bencizhiliao_price.addTextChangedListener(new TextWatcherUtils(hualiao_bencizhiliao_price, 2));

		TextView hualiao_yanqiyuanyin = (TextView) next.findViewById(R.id.case_edit_hualiao_yanqiyuanyin);
		hualiao_yanqiyuanyin.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn("delay_info",
				R.id.case_edit_hualiao_yanqiyuanyin));

		TextView wanquan_huanjie_cr = (TextView) next.findViewById(R.id.case_edit_wanquan_huanjie_cr);
		wanquan_huanjie_cr.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn("da_quantitative",
				R.id.case_edit_wanquan_huanjie_cr));
		TextView case_edit_zengda = (TextView) next.findViewById(R.id.case_edit_zengda);
		case_edit_zengda.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn("da_nature",
				R.id.case_edit_zengda));
		TextView case_edit_wanquan_gaishan = (TextView) next.findViewById(R.id.case_edit_wanquan_gaishan);
		case_edit_wanquan_gaishan.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"evaluationConscious", R.id.case_edit_wanquan_gaishan));

		TextView hualiao_hualiaoguochengzhongshifouyanqi = (TextView) next
				.findViewById(R.id.case_edit_hualiao_hualiaoguochengzhongshifouyanqi);
		hualiao_hualiaoguochengzhongshifouyanqi.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"yes_no", R.id.case_edit_hualiao_hualiaoguochengzhongshifouyanqi));
		final RelativeLayout relative_yanqi_reason = (RelativeLayout) next.findViewById(R.id.relative_yanqi_reason);// 延期原因
		// 栏目
		ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) next
				.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
		LinearLayout mRadioGroup_content = (LinearLayout) next.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		CustomViewPager yingxiangjiancha_pager = (CustomViewPager) next.findViewById(R.id.yingxiangjiancha_pager);
		List<View> viewpager_list = new ArrayList<View>();
		List<String> listName = new ArrayList<>();
		YingxiangjianchaViewPagerAdapter adapter = new YingxiangjianchaViewPagerAdapter(viewpager_list, mContext);
		yingxiangjiancha_pager.setAdapter(adapter);

		// The counter is created and registered before the first plan page is built, because page
		// construction receives it. getHuaLiaoAndValue later retrieves it by this view.
		final Counter counter = new Counter((ViewGroup) next, viewpager_list, new Count(), num);
		mHuaLiaoCounters.put(next, counter);
		// 生成执行计划的第一个方案布局
		View view = getHuaLiaoPlanPartPart(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView,
				mInflater, listName, viewpager_list, adapter, counter, false);
		viewpager_list.add(view);
		// The pager's adapter must be notified after the first page is added so the ViewPager
		// picks up the change.
		adapter.notifyDataSetChanged();
		yingxiangjiancha_pager.setCurrentItem(0);

		hualiao_hualiaoguochengzhongshifouyanqi.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// Only the exact text "是" shows the delay reason row. Any other value, including
				// empty, hides it.
				if (s != null && !"".equals(s.toString()) && "是".equals(s.toString())) {
					// The visibility check makes the height change apply only on a real show/hide
					// transition. Repeated edits with the same value would otherwise add or
					// subtract the height again each time.
					if (relative_yanqi_reason.getVisibility() == View.GONE) {
						relative_yanqi_reason.setVisibility(View.VISIBLE);
						setUpdateViewHeigth(next, relative_yanqi_reason, 0);
					}
				} else {
					if (relative_yanqi_reason.getVisibility() == View.VISIBLE) {
						relative_yanqi_reason.setVisibility(View.GONE);
						setUpdateViewHeigth(next, relative_yanqi_reason, 1);
					}
				}
				counter.refresh();
			}
		});

		TextView hualiao_fufanying = (TextView) next.findViewById(R.id.case_edit_hualiao_fufanying);
		hualiao_fufanying.setOnClickListener((CaseEditActivity) mContext);

		final LinearLayout expandableLayout_delete = (LinearLayout) next
				.findViewById(R.id.hualiao_expandableLayout_delete);
		/*
		 * 疗效评价
		 */
		final LinearLayout case_edit_hualiao_liaoxiaopingjia_layout = (LinearLayout) next
				.findViewById(R.id.case_edit_hualiao_liaoxiaopingjia_layout);
		final CheckBox case_edit_hualiaopingjia_wufapinggu_check = (CheckBox) next
				.findViewById(R.id.case_edit_hualiaopingjia_wufapinggu_check);

		final LinearLayout ll_dingliang = (LinearLayout) next.findViewById(R.id.ll_dingliang);
		final RelativeLayout rl_dingliang = (RelativeLayout) next.findViewById(R.id.rl_dingliang);
		final CheckBox case_edit_hualiaopingjia_dingliang_check = (CheckBox) next
				.findViewById(R.id.case_edit_hualiaopingjia_dingliang_check);
		final LinearLayout ll_dingxing = (LinearLayout) next.findViewById(R.id.ll_dingxing);
		final RelativeLayout rl_dingxing = (RelativeLayout) next.findViewById(R.id.rl_dingxing);
		final CheckBox case_edit_hualiaopingjia_dingxing_check = (CheckBox) next
				.findViewById(R.id.case_edit_hualiaopingjia_dingxing_check);

		final TextView barLine1 = (TextView) next.findViewById(R.id.barline1);
		final TextView barLine2 = (TextView) next.findViewById(R.id.barline2);
		final TextView case_edit_is_required_dingLiang = (TextView) next
				.findViewById(R.id.case_edit_is_required_dingliang);
		final TextView case_edit_is_required_dingxing = (TextView) next
				.findViewById(R.id.case_edit_is_required_dingxing);

		final RadioButton hualiao_liaoxiaopingjia_shi = (RadioButton) next
				.findViewById(R.id.hualiao_liaoxiaopingjia_shi);
		final RadioButton fangliao_liaoxiaopingjia_fou = (RadioButton) next
				.findViewById(R.id.fangliao_liaoxiaopingjia_fou);

		CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the newly checked button drives the layout. The unchecked callback of the
				// other button is ignored, so each choice is handled once.
				if (isChecked) {
					switch (buttonView.getId()) {
					case R.id.hualiao_liaoxiaopingjia_shi:

						case_edit_hualiao_liaoxiaopingjia_layout.setVisibility(View.VISIBLE);
						setUpdateViewHeigth(next, case_edit_hualiao_liaoxiaopingjia_layout, 0);
						break;
					case R.id.fangliao_liaoxiaopingjia_fou:
						case_edit_hualiao_liaoxiaopingjia_layout.setVisibility(View.GONE);
						setUpdateViewHeigth(next, case_edit_hualiao_liaoxiaopingjia_layout, 1);
						break;
					default:
						break;
					}
					counter.refresh();
				}
			}
		};
		hualiao_liaoxiaopingjia_shi.setOnCheckedChangeListener(onCheckedChangeListener);
		fangliao_liaoxiaopingjia_fou.setOnCheckedChangeListener(onCheckedChangeListener);
		// The "无法评估" box stays disabled while either the quantitative or qualitative box is
		// checked. It is re-enabled, and the required markers shown again, only when both are
		// unchecked.
		case_edit_hualiaopingjia_dingliang_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rl_dingliang.setVisibility(View.VISIBLE);
					case_edit_hualiaopingjia_wufapinggu_check.setEnabled(false);
					setUpdateNeiKeViewHeigth(next, rl_dingliang, 0);
					case_edit_is_required_dingxing.setVisibility(View.GONE);
					case_edit_is_required_dingLiang.setVisibility(View.GONE);
				} else {
					rl_dingliang.setVisibility(View.GONE);
					if (!case_edit_hualiaopingjia_dingxing_check.isChecked()) {
						case_edit_hualiaopingjia_wufapinggu_check.setEnabled(true);
						next.invalidate();
					}
					setUpdateNeiKeViewHeigth(next, rl_dingliang, 1);
					if (!case_edit_hualiaopingjia_dingxing_check.isChecked()) {
						case_edit_is_required_dingxing.setVisibility(View.VISIBLE);
						case_edit_is_required_dingLiang.setVisibility(View.VISIBLE);
					}
				}
				counter.refresh();

			}
		});
		// Mirror of the quantitative listener. It uses the same rule for enabling "无法评估" and for
		// the required markers.
		case_edit_hualiaopingjia_dingxing_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rl_dingxing.setVisibility(View.VISIBLE);
					case_edit_hualiaopingjia_wufapinggu_check.setEnabled(false);
					setUpdateNeiKeViewHeigth(next, rl_dingxing, 0);
					case_edit_is_required_dingxing.setVisibility(View.GONE);
					case_edit_is_required_dingLiang.setVisibility(View.GONE);
				} else {
					rl_dingxing.setVisibility(View.GONE);
					if (!case_edit_hualiaopingjia_dingliang_check.isChecked()) {
						case_edit_hualiaopingjia_wufapinggu_check.setEnabled(true);
					}
					setUpdateNeiKeViewHeigth(next, rl_dingxing, 1);
					if (!case_edit_hualiaopingjia_dingliang_check.isChecked()) {
						case_edit_is_required_dingxing.setVisibility(View.VISIBLE);
						case_edit_is_required_dingLiang.setVisibility(View.VISIBLE);
					}
				}
				counter.refresh();
			}
		});

		final RelativeLayout rl_zijuezhengzhuang = (RelativeLayout) next.findViewById(R.id.rl_zijuezhengzhuang);
		final CheckBox case_edit_hualiaopingjia_zijuezhengzhuang_check = (CheckBox) next
				.findViewById(R.id.case_edit_hualiaopingjia_zijuezhengzhuang_check);
		case_edit_hualiaopingjia_zijuezhengzhuang_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							rl_zijuezhengzhuang.setVisibility(View.VISIBLE);
							setUpdateNeiKeViewHeigth(next, rl_zijuezhengzhuang, 0);
						} else {
							rl_zijuezhengzhuang.setVisibility(View.GONE);
							setUpdateNeiKeViewHeigth(next, rl_zijuezhengzhuang, 1);
						}
						counter.refresh();
					}

				});

		// Checking "无法评估" hides both assessment sections and their bar lines, shrinking the
		// content height by each section. Unchecking restores them.
		case_edit_hualiaopingjia_wufapinggu_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ll_dingliang.setVisibility(View.GONE);
					ll_dingxing.setVisibility(View.GONE);
					barLine1.setVisibility(View.GONE);
					barLine2.setVisibility(View.GONE);
					setUpdateNeiKeViewHeigth(next, ll_dingliang, 1);
					setUpdateNeiKeViewHeigth(next, ll_dingxing, 1);
				} else {
					ll_dingliang.setVisibility(View.VISIBLE);
					ll_dingxing.setVisibility(View.VISIBLE);
					barLine1.setVisibility(View.VISIBLE);
					barLine2.setVisibility(View.VISIBLE);
					setUpdateNeiKeViewHeigth(next, ll_dingliang, 0);
					setUpdateNeiKeViewHeigth(next, ll_dingxing, 0);
					setUpdateNeiKeViewHeigth(next, barLine1, 0);
					setUpdateNeiKeViewHeigth(next, barLine2, 0);
				}
			}
		});

		// The delete handler reads this map from the tag under R.id.tag_img_delete. It uses
		// "layout" as the container and "view" as the block to remove.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("layout", layout);
		map.put("view", next);
		expandableLayout_delete.setTag(R.id.tag_img_delete, map);
		expandableLayout_delete.setOnClickListener(listener);
		// The block is added to the container only after all listeners are wired, followed by an
		// initial count.
		layout.addView(next);
		counter.refresh();
		return next;
	}

	/**
	 * Grows (i == 0) or shrinks (i == 1) the ExpandableLayout's content height by the measured
	 * height of needOperate. Any other i does nothing. For example, content 800 and view 120 gives
	 * 920 for 0 and 680 for 1. next must be an ExpandableLayout, because the cast before the try
	 * block throws otherwise.
	 */
	public void setUpdateNeiKeViewHeigth(View next, View needOperate, int i) {
		int updateHeight = getViewHeihgt(needOperate);

		int mContentHeight = ((ExpandableLayout) next).mContentHeight;
		System.out.println("((ExpandableLayout) view).mContentHeight=" + mContentHeight);
		System.out.println("updateHeight=" + updateHeight);
		// A content height of 0 is left alone, so no adjustment happens before a height has been
		// recorded. Exceptions from changeContentHeight are swallowed below.
		if (mContentHeight != 0) {
			switch (i) {
			case 0:
				try {
					((ExpandableLayout) next)
							.changeContentHeight(((ExpandableLayout) next).mContentHeight + updateHeight);
				} catch (Exception e) {

				}
				break;

			case 1:
				try {
					((ExpandableLayout) next)
							.changeContentHeight(((ExpandableLayout) next).mContentHeight - updateHeight);
				} catch (Exception e) {

				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 按 flag 增加(0)或减少(1)展开布局的内容高度，变化量为 layout 的测量高度
	 */
	public void setUpdateViewHeigth(View view, View layout, int flag) {
		// The delta is the layout's natural height. It is measured unconstrained, so it ignores
		// the width the parent would impose.
		int updateHeight = getViewHeihgt(layout);
		if (view instanceof ExpandableLayout) {

			int mContentHeight = ((ExpandableLayout) view).mContentHeight;

			System.out.println("((ExpandableLayout) view).mContentHeight="
					+ ((ExpandableLayout) view).mContentHeight);
			System.out.println("updateHeight=" + updateHeight);
			// A zero content height is left untouched, so only layouts that already hold a content
			// height are grown or shrunk.
			if (mContentHeight != 0) {
				switch (flag) {
				case 0:
					try {
						System.out.println("++++="
								+ (((ExpandableLayout) view).mContentHeight + updateHeight));
						((ExpandableLayout) view)
								.changeContentHeight(((ExpandableLayout) view).mContentHeight
										+ updateHeight);
					} catch (Exception e) {
					}
					// Any exception from the resize is swallowed, and the height then stays as it
					// was.
					break;

				case 1:
					try {
						System.out.println("------="
								+ (((ExpandableLayout) view).mContentHeight - updateHeight));
						((ExpandableLayout) view)
								.changeContentHeight(((ExpandableLayout) view).mContentHeight
										- updateHeight);
					} catch (Exception e) {
					}
					break;

				// Flags other than 0 and 1 change nothing.
				default:
					break;
				}
			}
		} else if (view instanceof ExpandableLayout2) {

			int mContentHeight = ((ExpandableLayout2) view).mContentHeight;
			System.out.println("((ExpandableLayout) view).mContentHeight="
					+ ((ExpandableLayout2) view).mContentHeight);
			System.out.println("updateHeight=" + updateHeight);
			// Same zero-height rule as the ExpandableLayout branch above.
			if (mContentHeight != 0) {
				switch (flag) {
				case 0:
					try {
						System.out.println("++++="
								+ (((ExpandableLayout2) view).mContentHeight + updateHeight));
						((ExpandableLayout) view)
								.changeContentHeight(((ExpandableLayout2) view).mContentHeight
										+ updateHeight);
					} catch (Exception e) {
					}
					break;

				case 1:
					try {
						System.out.println("------="
								+ (((ExpandableLayout2) view).mContentHeight - updateHeight));
						((ExpandableLayout) view)
								.changeContentHeight(((ExpandableLayout2) view).mContentHeight
										- updateHeight);
					} catch (Exception e) {
					}
					break;
				}
			}

		}
	}

	/**
	 * Calling measure() also overwrites the view's measured size, and later getMeasuredHeight()
	 * calls see the new value.
	 */
	private int getViewHeihgt(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int height = view.getMeasuredHeight();
		int width = view.getMeasuredWidth();
		return height;
	}

	/**
	 * 按 flag 增加(0)或减少(1)展开布局的内容高度，变化量为 layout 中可见子控件的高度之和
	 */
	public void setUpdatHistoryViewHeigth(View view, View layout, int flag) {
		// Unlike setUpdateViewHeigth, the delta here is the sum over the visible children, with a
		// pager counted by its tallest page.
		int updateHeight = getViewGroupHeight(layout);

		// The cast throws ClassCastException if view is not an ExpandableLayout. This cast is
		// outside the try blocks.
		int mContentHeight = ((ExpandableLayout) view).mContentHeight;
		System.out.println("((ExpandableLayout) view).mContentHeight="
				+ ((ExpandableLayout) view).mContentHeight);
		System.out.println("updateHeight=" + updateHeight);
		if (mContentHeight != 0) {
			switch (flag) {
			case 0:
				try {
					System.out.println("++++="
							+ (((ExpandableLayout) view).mContentHeight + updateHeight));
					((ExpandableLayout) view)
							.changeContentHeight(((ExpandableLayout) view).mContentHeight
									+ updateHeight);
				} catch (Exception e) {
				}
				break;

			case 1:
				try {
					System.out.println("------="
							+ (((ExpandableLayout) view).mContentHeight - updateHeight));
					((ExpandableLayout) view)
							.changeContentHeight(((ExpandableLayout) view).mContentHeight
									- updateHeight);
				} catch (Exception e) {
				}
				break;
			}
		}

	}

	/**
	 * Returns 0 for a view that is not a ViewGroup or has no children.
	 */
	private int getViewGroupHeight(View view) {
		int height = 0;
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		if (view instanceof ViewGroup) {	
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View childView = ((ViewGroup) view).getChildAt(i);
                // Gone children add nothing, while INVISIBLE ones still count.
                // Example: children of 40, 30 (gone) and a pager whose pages measure 100 and 150
                // give 40 + 150 = 190.
                if(childView.getVisibility()!=View.GONE){
                	if (childView instanceof CustomViewPager) {
                		// viewpager 取其页面中最高的一页
    					int hh = 0;
    					for(int j=0;j<((CustomViewPager)childView).getChildCount();j++){
    						View child = ((CustomViewPager)childView).getChildAt(j);
    						child.measure(w, h);
    						int h1 = child.getMeasuredHeight();
    						if(h1>hh)
    							hh = h1;
    					}
    					height += hh;
    				} else {
    					height += getViewHeihgt(childView);
    				}
                }
			}
		}
		return height;
	}

	/**
	 * Builds one pager page. Its index is views.size() at call time, so the caller must append the
	 * returned view to views right away, or the tag index points to the wrong slot.
	 */
	private View getHuaLiaoPlanPartPart(
			final CustomViewPager yingxiangjiancha_pager,
			final LinearLayout mRadioGroup_content,
			final ColumnHorizontalScrollView mColumnHorizontalScrollView,
			final LayoutInflater mInflater, final List<String> listName,
			final List<View> views,
			final YingxiangjianchaViewPagerAdapter pagerAdapter,
			final Counter counter, boolean isCopy) {

		final View v1 = mInflater.inflate(
				R.layout.case_edit_hualiao_viewpager_result, null);

		TextView case_edit_hualiao_yaowucandi = (TextView) v1
				.findViewById(R.id.case_edit_hualiao_yaowucandi);
		case_edit_hualiao_yaowucandi.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"chrtMadeFrom", R.id.case_edit_hualiao_yaowucandi));

		TextView case_edit_hualiao_geiyaofangsi = (TextView) v1
				.findViewById(R.id.case_edit_hualiao_geiyaofangsi);
		case_edit_hualiao_geiyaofangsi.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"chrtMode", R.id.case_edit_hualiao_geiyaofangsi));

		EditText case_edit_hualiao_danweijiliang = (EditText) v1
				.findViewById(R.id.case_edit_hualiao_danweijiliang);
		final ContainsEmojiEditText text = (ContainsEmojiEditText) v1
				.findViewById(R.id.case_edit_hualiao_geiyao_time);
		case_edit_hualiao_danweijiliang
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_hualiao_danweijiliang, 2));
		EditText case_edit_hualiao_zhouqneizongjiliang = (EditText) v1
				.findViewById(R.id.case_edit_hualiao_zhouqneizongjiliang);
		case_edit_hualiao_zhouqneizongjiliang
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_hualiao_zhouqneizongjiliang, 2));
		final TextView case_edit_hualiaoyaowu_name = (TextView) v1
				.findViewById(R.id.case_edit_hualiaoyaowu_name);
		case_edit_hualiaoyaowu_name
				.setOnClickListener((CaseEditActivity) mContext);
		TagModel tag = TagModel.getTagFromString(case_edit_hualiaoyaowu_name
				.getTag().toString());
		tag.setIndex(views.size());
		case_edit_hualiaoyaowu_name.setTag(tag);
		// The page's position is kept as a tag so the watcher below can update the matching tab
		// title.
		v1.setTag(views.size());
		case_edit_hualiaoyaowu_name.addTextChangedListener(new TextWatcher() {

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
				String partStr = case_edit_hualiaoyaowu_name.getText()
						.toString();
				int index = (Integer) v1.getTag();
				// The tab title is the text after the first comma, e.g. "3,abc" gives "abc". With
				// no comma, indexOf returns -1 and the whole text is used. Empty text resets the
				// title to "未定义".
				if (!partStr.equals("")) {
					String st = partStr.substring(partStr.indexOf(",") + 1,
							partStr.length());
					if (index != -1) {
						// set() needs listName to already hold an entry at index. Pages are added
						// either with isCopy false, which appends a placeholder below, or after
						// the names were copied in.
						listName.set(index, st);
						initTabColumn(yingxiangjiancha_pager,
								mRadioGroup_content,
								mColumnHorizontalScrollView, mInflater,
								listName, views, pagerAdapter, counter);
					}

				} else {
					if (index != -1) {
						listName.set(index, "未定义");
						initTabColumn(yingxiangjiancha_pager,
								mRadioGroup_content,
								mColumnHorizontalScrollView, mInflater,
								listName, views, pagerAdapter, counter);
					}

				}
			}
		});
		// Copies come with their names already in listName, so only a new page appends a
		// placeholder name here.
		if (!isCopy) {

			listName.add("未定义");
			initTabColumn(yingxiangjiancha_pager, mRadioGroup_content,
					mColumnHorizontalScrollView, mInflater, listName, views,
					pagerAdapter, counter);
		}

		ImageView ill_case_hualiao_part_add = (ImageView) v1
				.findViewById(R.id.ill_case_hualiao_part_add);
		ill_case_hualiao_part_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 增加新的viewpager page_item
				final View v1 = getHuaLiaoPlanPartPart(yingxiangjiancha_pager,
						mRadioGroup_content, mColumnHorizontalScrollView,
						mInflater, listName, views, pagerAdapter, counter,
						false);
				// The page is appended before notifyDataSetChanged and counter.refresh so both see
				// the new count. It is then selected by searching for it in the list.
				views.add(v1);
				pagerAdapter.notifyDataSetChanged();
				counter.refresh();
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
	 * The list must be non-null. A null argument only reassigns the local parameter, so the caller
	 * receives nothing.
	 */
	private void getFangliaoViewId(List<Integer> listId) {
		if (listId == null) {
			listId = new ArrayList<Integer>();
		} else {
			listId.add(R.id.case_edit_fangliao_time);
			listId.add(R.id.case_edit_fangliao_zhiliaojiedian);
			listId.add(R.id.case_edit_fangliao_name);
			listId.add(R.id.case_edit_fangliao_xingzi);
			listId.add(R.id.yingxiangjiancha_mRadioGroup_content);
			listId.add(R.id.yingxiangjiancha_pager);
			listId.add(R.id.case_edit_fangliao_gebuweizongjiliang_num);
			listId.add(R.id.case_edit_fangliao_fufanying);
		}

	}

	/**
	 * Builds a new block under layout and copies every value from needCopyView into it, including
	 * one copy of each pager page.
	 */
	public View getFangLiaoAndValue(final LinearLayout layout,
			final View needCopyView) {
		// 1.获取需要复制值的ViewId
		List<Integer> listId = new ArrayList<Integer>();
		getFangliaoViewId(listId);
		// getFangLiao registers the new block's counter in mFangLiaoCounters, which the next line
		// depends on.
		final View view = getFangLiao(layout);
		// 2.获取计数器
		Counter counter = mFangLiaoCounters.get(view);

		final ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
				.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
		final LinearLayout mRadioGroup_content = (LinearLayout) view
				.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
		final LayoutInflater mInflater = LayoutInflater.from(mContext);
		final CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view
				.findViewById(R.id.yingxiangjiancha_pager);
		List<View> views = new ArrayList<View>();
		List<String> listName = new ArrayList<String>();
		final YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(
				views, mContext);
		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content,
				mColumnHorizontalScrollView, mInflater, listName, views,
				pagerAdapter, counter);
		yingxiangjiancha_pager.setAdapter(pagerAdapter);
		// 复制被复制视图的值

		copyTextViewValuesById(listId, view, needCopyView);
		// From here on, views is the source block's page list, so the tab rebuild below runs on
		// the source's pages together with the source's tab names.
		views = ((YingxiangjianchaViewPagerAdapter) ((CustomViewPager) needCopyView
				.findViewById(R.id.yingxiangjiancha_pager)).getAdapter())
				.getmListViews();
		getListNameFromTab(
				(LinearLayout) needCopyView
						.findViewById(R.id.yingxiangjiancha_mRadioGroup_content),
				listName);
		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content,
				mColumnHorizontalScrollView, mInflater, listName, views,
				pagerAdapter, counter);
		// 复制viewpager中每一页的值
		View view1 = view.findViewById(R.id.yingxiangjiancha_pager);
		View view2 = needCopyView.findViewById(R.id.yingxiangjiancha_pager);
		if (view1 instanceof CustomViewPager
				&& view2 instanceof CustomViewPager) {
			List<View> needCopyViewPagers = ((YingxiangjianchaViewPagerAdapter) ((CustomViewPager) view2)
					.getAdapter()).getmListViews();
			// With no source pages, the single default page created by getFangLiao stays in place.
			if (needCopyViewPagers != null && needCopyViewPagers.size() != 0) {
				List<View> views1 = new ArrayList<View>();
				for (View v : needCopyViewPagers) {
					// isCopy is true, so listName is not extended. Each copy takes views1.size()
					// as its index before being appended.
					View viewpager_item = getFangLiaoPlanPartPart(view,
							yingxiangjiancha_pager, mRadioGroup_content,
							mColumnHorizontalScrollView, mInflater, listName,
							views1, pagerAdapter, counter, true);
					views1.add(viewpager_item);
					List<Integer> integers = new ArrayList<Integer>();
					integers.add(R.id.case_edit_fangliao_part);
					integers.add(R.id.case_edit_fangliao_fangliao_num);
					integers.add(R.id.case_edit_fangliao_danweijiliang_num);
					integers.add(R.id.case_edit_fangliao_buweizongjiliang_num);
					integers.add(R.id.case_edit_fangliao_fangsheyuan);
					integers.add(R.id.case_edit_fangliao_fangseyuan_voice_edit);
					integers.add(R.id.case_edit_fangliao_liaoxiaopingjia_radiogroup);
					integers.add(R.id.case_edit_fangliaopingjia_time);
					integers.add(R.id.case_edit_fangliaopingjia_wufapinggu_check);
					integers.add(R.id.case_edit_fangliaopingjia_dingliang_check);
					integers.add(R.id.case_edit_wanquan_huanjie_fangliao);
					integers.add(R.id.case_edit_fangliaopingjia_dingxing_check);
					integers.add(R.id.case_edit_zengda_fangliao);
					integers.add(R.id.case_edit_fangliaopingjia_zijuezhengzhuang_check);
					integers.add(R.id.case_edit_wanquan_gaishan_fangliao);
					copyTextViewValuesById(integers, viewpager_item, v);
				}
				((YingxiangjianchaViewPagerAdapter) ((CustomViewPager) view1)
						.getAdapter()).setmListViews(views1);
				pagerAdapter.notifyDataSetChanged();
				counter.setAdditionalViews(views1);

			}

		}

		counter.refresh();
		return view;
	}

	/**
	 * Inflates one fangliao block with one empty page, appends it to layout and returns it.
	 */
	public View getFangLiao(final LinearLayout layout) {

		final View view = inflater.inflate(R.layout.case_edit_fangliao, null);
		LinearLayout case_edit_expandableLayout_add_layout = (LinearLayout) view
				.findViewById(R.id.case_edit_expandableLayout_add_layout);
		case_edit_expandableLayout_add_layout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The add button clones this very block, values included, into the same
						// parent layout.
						getFangLiaoAndValue(layout, view);
					}
				});
		TextView case_edit_fangliao_xingzi = (TextView) view
				.findViewById(R.id.case_edit_fangliao_xingzi);
		case_edit_fangliao_xingzi.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"nature", R.id.case_edit_fangliao_xingzi));
		TextView case_edit_fangliao_zhiliaojiedian = (TextView) view
				.findViewById(R.id.case_edit_fangliao_zhiliaojiedian);
		case_edit_fangliao_zhiliaojiedian.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"treatment_node", R.id.case_edit_fangliao_zhiliaojiedian));
		final TextView num = (TextView) view
				.findViewById(R.id.case_edit_fangliao_num);

		LinearLayout expandableLayout_delete = (LinearLayout) view
				.findViewById(R.id.fangliao_expandableLayout_delete);
		TextView case_edit_fangliao_fufanying = (TextView) view
				.findViewById(R.id.case_edit_fangliao_fufanying);
		case_edit_fangliao_fufanying.setOnClickListener((CaseEditActivity) mContext);
		EditText case_edit_fangliao_gebuweizongjiliang_num = (EditText) view
				.findViewById(R.id.case_edit_fangliao_gebuweizongjiliang_num);
		case_edit_fangliao_gebuweizongjiliang_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_fangliao_gebuweizongjiliang_num, 2));

		final ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
				.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
		final LinearLayout mRadioGroup_content = (LinearLayout) view
				.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
		final LayoutInflater mInflater = LayoutInflater.from(mContext);
		final CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view
				.findViewById(R.id.yingxiangjiancha_pager);
		final List<View> views = new ArrayList<View>();
		final List<String> listName = new ArrayList<String>();
		final YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(
				views, mContext);
		yingxiangjiancha_pager.setAdapter(pagerAdapter);
		yingxiangjiancha_pager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						super.onPageSelected(position);
						// 按当前页的高度调整viewpager的高度
						View v = pagerAdapter.getPrimaryItem();
						if (v != null) {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									v.getMeasuredHeight());
							yingxiangjiancha_pager.setLayoutParams(params);
						}
					}
				});
		final Counter counter = new Counter((ViewGroup) view, views,
				new Count(), num);
		// The counter is registered before any page exists so getFangLiaoAndValue can look it up
		// right after this method returns.
		mFangLiaoCounters.put(view, counter);
		View v1 = getFangLiaoPlanPartPart(view, yingxiangjiancha_pager,
				mRadioGroup_content, mColumnHorizontalScrollView, mInflater,
				listName, views, pagerAdapter, counter, false);

		views.add(v1);
		pagerAdapter.notifyDataSetChanged();
		yingxiangjiancha_pager.setCurrentItem(0);

		counter.refresh();
		// The delete listener reads the parent layout and this block from this map, under the keys
		// "layout" and "view".
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("layout", layout);
		map.put("view", view);
		expandableLayout_delete.setTag(R.id.tag_img_delete, map);
		expandableLayout_delete.setOnClickListener(listener);
		// The block is attached last, after all of its pages and listeners are set up.
		layout.addView(view);
		return view;
	}

	/**
	 * @param mContentView
	 * @param contentHeight
	 *            change the height of the content view
	 */
	public void changeFangLiaoContentHeight(LinearLayout mContentView,
			int contentHeight) {
		// The cast requires a LinearLayout parent. If the view is not attached, getLayoutParams
		// returns null and the next line throws.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mContentView
				.getLayoutParams(); // 取控件当前的布局参数
		linearParams.height = contentHeight;
		mContentView.setLayoutParams(linearParams);
	}

	/**
	 * The delta is added to or subtracted from the view's current measured height, with no zero
	 * check. Example: 300 with flag 0 and a layout of 120 gives 420. A ClassCastException for a
	 * non-LinearLayout view is swallowed, leaving the height unchanged.
	 */
	private void setUpdateFangLiaoViewHeigth(View view, View layout, int flag) {
		int updateHeight = getViewHeihgt(layout);
		int mContentHeight = view.getMeasuredHeight();
		System.out.println("mContentHeight=" + mContentHeight);
		System.out.println("updateHeight=" + updateHeight);
		switch (flag) {
		case 0:
			try {
				changeFangLiaoContentHeight((LinearLayout) view,
						mContentHeight + updateHeight);
			} catch (Exception e) {
			}
			break;

		case 1:
			try {
				changeFangLiaoContentHeight((LinearLayout) view,
						mContentHeight - updateHeight);
			} catch (Exception e) {
			}
			break;

		default:
			break;
		}
	}

    /**
     * Builds one part page for the pager. The views and listName lists run in parallel, so the
     * page at position i has its tab title at listName[i]. With isCopy true no title is appended,
     * so listName must already hold an entry at this page's index.
     */
    private View getFangLiaoPlanPartPart(View view, final CustomViewPager yingxiangjiancha_pager, final LinearLayout mRadioGroup_content, final ColumnHorizontalScrollView mColumnHorizontalScrollView, final LayoutInflater inflater, final List<String> listName, final List<View> views, final YingxiangjianchaViewPagerAdapter mAdaper, final Counter counter, boolean isCopy) {
        final View v1 = inflater.inflate(R.layout.case_edit_fangliao_plan, null);
        // This field is looked up in the outer view, not the new page, because the overall total
        // is shared by all pages.
        final EditText case_edit_fangliao_gebuweizongjiliang_num = (EditText) view.findViewById(R.id.case_edit_fangliao_gebuweizongjiliang_num);
        final EditText fragDouseEdit = (EditText) v1.findViewById(R.id.case_edit_fangliao_danweijiliang_num);
        final EditText fraAmountEdit = (EditText) v1.findViewById(R.id.case_edit_fangliao_fangliao_num);
        fragDouseEdit.addTextChangedListener(new TextWatcherUtils(fragDouseEdit, 2));
        final EditText case_edit_fangliao_buweizongjiliang_num = (EditText) v1.findViewById(R.id.case_edit_fangliao_buweizongjiliang_num);
        // This is overwritten on every call, so it always refers to the field of the most recently
        // built page.
        Mycase_edit_fangliao_buweizongjiliang_num = case_edit_fangliao_buweizongjiliang_num;
        AutoCalculate(fraAmountEdit, fragDouseEdit, case_edit_fangliao_buweizongjiliang_num);
        // 监听部位总激量的变化，实时修改总激量
        case_edit_fangliao_buweizongjiliang_num.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resetting to zero before summing means edits and cleared fields never double
                // count. Empty fields are skipped and count as zero.
                totalJiLiangForFL = 0f;
                // The scan covers every page already in views. A newly built page only joins once
                // the caller adds it to views.
                for (View view : views) {
                    final EditText case_edit_fangliao_buweizongjiliang_num = (EditText) view.findViewById(R.id.case_edit_fangliao_buweizongjiliang_num);
                    if (!TextUtils.isEmpty(case_edit_fangliao_buweizongjiliang_num.getText().toString())) {
                        totalJiLiangForFL += Float.parseFloat(case_edit_fangliao_buweizongjiliang_num.getText().toString());
                    }
                }
                // The sum is scaled by 0.01 before display. For example, parts of 200 and 300 give
                // 500, shown as 5.0.
                case_edit_fangliao_gebuweizongjiliang_num.setText((totalJiLiangForFL * 0.01) + "");
            }
        });
        // This watcher is added after the summing watcher, so the summing watcher is registered
        // first on the same field.
        case_edit_fangliao_buweizongjiliang_num.addTextChangedListener(new TextWatcherUtils(case_edit_fangliao_buweizongjiliang_num, 2));
        v1.findViewById(R.id.case_edit_fangliao_fangseyuan_voice).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                voiceManager.speakXfVoice((EditText) v1.findViewById(R.id.case_edit_fangliao_fangseyuan_voice_edit));
            }
        });
        final TextView case_edit_fangliao_part = (TextView) v1.findViewById(R.id.case_edit_fangliao_part);
        // Every ShowOneColumn here requires mContext to be a CaseEditActivity. Any other Activity
        // fails this cast.
        case_edit_fangliao_part.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn("all_site", R.id.case_edit_fangliao_part));
        final TextView case_edit_fangliao_fangsheyuan = (TextView) v1.findViewById(R.id.case_edit_fangliao_fangsheyuan);
        case_edit_fangliao_fangsheyuan.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn("radioactive_source", R.id.case_edit_fangliao_fangsheyuan));
        final RelativeLayout case_edit_fangliao_fangsheyuan_other = (RelativeLayout) v1.findViewById(R.id.case_edit_fangliao_fangsheyuan_other);
        case_edit_fangliao_fangsheyuan.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                // The other-source row appears only when the exact text 其它 is selected.
                if ("其它".equals(case_edit_fangliao_fangsheyuan.getText().toString())) {
                    case_edit_fangliao_fangsheyuan_other.setVisibility(View.VISIBLE);
                    setUpdateFangLiaoViewHeigth(v1, case_edit_fangliao_fangsheyuan_other, 0);
                } else {
                    case_edit_fangliao_fangsheyuan_other.setVisibility(View.GONE);
                    if (case_edit_fangliao_fangsheyuan_other.getVisibility() == View.VISIBLE) {
                        setUpdateViewHeigth(v1, case_edit_fangliao_fangsheyuan_other, 1);
                    }
                }
                counter.refresh();
            }
        });
        // The index is views.size() taken before the caller appends this page, so it equals the
        // page's own position once added.
        final TagModel tag = TagModel.getTagFromString(case_edit_fangliao_part.getTag().toString());
        tag.setIndex(views.size());
        case_edit_fangliao_part.setTag(tag);
        // The part watcher below reads this position to know which listName entry to rewrite.
        v1.setTag(views.size());
        if (!isCopy) {
            // This placeholder title holds the tab's slot until a part is chosen, keeping listName
            // and views the same length.
            listName.add("未定义");
            initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, inflater, listName, views, mAdaper, counter);
        }
        // 监听部位的变化
        case_edit_fangliao_part.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String partStr = case_edit_fangliao_part.getText().toString();
                // A tag of -1 skips the tab update entirely, both for a filled and for a cleared
                // part.
                int index = (Integer) v1.getTag();
                if (!partStr.equals("")) {
                    // Only the text after the first comma becomes the tab title. For example,
                    // "a,b" gives "b" and "a,b,c" gives "b,c". With no comma, indexOf returns -1
                    // and the whole string is used.
                    String st = partStr.substring(partStr.indexOf(",") + 1, partStr.length());
                    if (index != -1) {
                        listName.set(index, st);
                        initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, inflater, listName, views, mAdaper, counter);
                    }
                } else {
                    if (index != -1) {
                        // Clearing the part restores the placeholder title rather than leaving the
                        // previous one.
                        listName.set(index, "未定义");
                        initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, inflater, listName, views, mAdaper, counter);
                    }
                }
            }
        });
        final ImageView ill_case_fangliaoplan_part_add = (ImageView) v1.findViewById(R.id.ill_case_fangliaoplan_part_add);
        ill_case_fangliaoplan_part_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This recursion passes false so a new tab title is appended for the new page. The
                // shadowed v1 here is the new page, not this one.
                final View v1 = getFangLiaoPlanPartPart(view, yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, inflater, listName, views, mAdaper, counter, false);
                // The page must be added only after it is built, because its index tag was taken
                // from views.size() during construction.
                views.add(v1);
                mAdaper.notifyDataSetChanged();
                counter.refresh();
                // This finds the new page's position (the last one) and switches the pager to it.
                for (int i = 0; i < views.size(); i++) {
                    if (v1.equals(views.get(i))) {
                        yingxiangjiancha_pager.setCurrentItem(i);
                    }
                }
            }
        });
        final LinearLayout case_edit_fangliao_liaoxiaopingjia_layout = (LinearLayout) v1.findViewById(R.id.case_edit_fangliao_liaoxiaopingjia_layout);
        final RadioButton fangliao_liaoxiaopingjia_shi = (RadioButton) v1.findViewById(R.id.fangliao_liaoxiaopingjia_shi);
        final RadioButton fangliao_liaoxiaopingjia_fou = (RadioButton) v1.findViewById(R.id.fangliao_liaoxiaopingjia_fou);
        // One listener serves both radio buttons. Only the checked side changes the layout, but
        // counter.refresh runs for the unchecked event too, so a switch refreshes twice.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switch (buttonView.getId()) {
                        case R.id.fangliao_liaoxiaopingjia_shi:
                            case_edit_fangliao_liaoxiaopingjia_layout.setVisibility(View.VISIBLE);
                            // Throughout this page the height update gets 0 right after a section
                            // is shown and 1 right after it is hidden. Visibility is always set
                            // before the call.
                            setUpdateFangLiaoViewHeigth(v1, case_edit_fangliao_liaoxiaopingjia_layout, 0);
                            break;
                        case R.id.fangliao_liaoxiaopingjia_fou:
                            case_edit_fangliao_liaoxiaopingjia_layout.setVisibility(View.GONE);
                            setUpdateFangLiaoViewHeigth(v1, case_edit_fangliao_liaoxiaopingjia_layout, 1);
                            break;
                    }
                }
                counter.refresh();
            }
        };
        fangliao_liaoxiaopingjia_shi.setOnCheckedChangeListener(onCheckedChangeListener);
        fangliao_liaoxiaopingjia_fou.setOnCheckedChangeListener(onCheckedChangeListener);

        final TextView case_edit_wanquan_huanjie_fangliao = (TextView) v1.findViewById(R.id.case_edit_wanquan_huanjie_fangliao);
        case_edit_wanquan_huanjie_fangliao.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn("da_quantitative", R.id.case_edit_wanquan_huanjie_fangliao));
        final TextView case_edit_zengda_fangliao = (TextView) v1.findViewById(R.id.case_edit_zengda_fangliao);
        case_edit_zengda_fangliao.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn("da_nature", R.id.case_edit_zengda_fangliao));
        final TextView case_edit_wanquan_gaishan_fangliao = (TextView) v1.findViewById(R.id.case_edit_wanquan_gaishan_fangliao);
        case_edit_wanquan_gaishan_fangliao.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn("evaluationConscious", R.id.case_edit_wanquan_gaishan_fangliao));
        final CheckBox case_edit_fangliaopingjia_wufapinggu_check = (CheckBox) v1.findViewById(R.id.case_edit_fangliaopingjia_wufapinggu_check);
        final LinearLayout ll_dingliang = (LinearLayout) v1.findViewById(R.id.ll_dingliang);
        final RelativeLayout rl_dingliang = (RelativeLayout) v1.findViewById(R.id.rl_dingliang);
        final CheckBox case_edit_fangliaopingjia_dingliang_check = (CheckBox) v1.findViewById(R.id.case_edit_fangliaopingjia_dingliang_check);
        final LinearLayout ll_dingxing = (LinearLayout) v1.findViewById(R.id.ll_dingxing);
        final RelativeLayout rl_dingxing = (RelativeLayout) v1.findViewById(R.id.rl_dingxing);
        final CheckBox case_edit_fangliaopingjia_dingxing_check = (CheckBox) v1.findViewById(R.id.case_edit_fangliaopingjia_dingxing_check);
        final TextView barline1 = (TextView) v1.findViewById(R.id.barline1);
        final TextView barline2 = (TextView) v1.findViewById(R.id.barline2);
        final TextView case_edit_is_required_dingliang = (TextView) v1.findViewById(R.id.case_edit_is_required_dingliang);
        final TextView case_edit_is_required_dingxing = (TextView) v1.findViewById(R.id.case_edit_is_required_dingxing);

        // While dingliang or dingxing is checked, wufapinggu is disabled and both required markers
        // are hidden. Unchecking one re-enables wufapinggu and shows the markers only if the other
        // box is also unchecked.
        case_edit_fangliaopingjia_dingliang_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    case_edit_fangliaopingjia_wufapinggu_check.setEnabled(false);
                    rl_dingliang.setVisibility(View.VISIBLE);
                    setUpdateFangLiaoViewHeigth(v1, rl_dingliang, 0);
                    case_edit_is_required_dingxing.setVisibility(View.GONE);
                    case_edit_is_required_dingliang.setVisibility(View.GONE);
                } else {
                    if (!case_edit_fangliaopingjia_dingxing_check.isChecked()) {
                        case_edit_fangliaopingjia_wufapinggu_check.setEnabled(true);
                    }
                    rl_dingliang.setVisibility(View.GONE);
                    setUpdateFangLiaoViewHeigth(v1, rl_dingliang, 1);
                    if (!case_edit_fangliaopingjia_dingxing_check.isChecked()) {
                        case_edit_is_required_dingxing.setVisibility(View.VISIBLE);
                        case_edit_is_required_dingliang.setVisibility(View.VISIBLE);
                    }
                }
                counter.refresh();
            }
        });
        // This mirrors the dingliang listener, so the two boxes share one rule: wufapinggu is
        // usable only when neither is checked.
        case_edit_fangliaopingjia_dingxing_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    case_edit_fangliaopingjia_wufapinggu_check.setEnabled(false);
                    rl_dingxing.setVisibility(View.VISIBLE);
                    setUpdateFangLiaoViewHeigth(v1, rl_dingxing, 0);
                    case_edit_is_required_dingxing.setVisibility(View.GONE);
                    case_edit_is_required_dingliang.setVisibility(View.GONE);
                } else {
                    rl_dingxing.setVisibility(View.GONE);
                    if (!case_edit_fangliaopingjia_dingliang_check.isChecked()) {
                        case_edit_fangliaopingjia_wufapinggu_check.setEnabled(true);
                    }
                    setUpdateFangLiaoViewHeigth(v1, rl_dingxing, 1);
                    if (!case_edit_fangliaopingjia_dingliang_check.isChecked()) {
                        case_edit_is_required_dingxing.setVisibility(View.VISIBLE);
                        case_edit_is_required_dingliang.setVisibility(View.VISIBLE);
                    }
                }
                counter.refresh();
            }
        });
        final RelativeLayout rl_zijuezhengzhuang = (RelativeLayout) v1.findViewById(R.id.rl_zijuezhengzhuang);
        final CheckBox case_edit_fangliaopingjia_zijuezhengzhuang_check = (CheckBox) v1.findViewById(R.id.case_edit_fangliaopingjia_zijuezhengzhuang_check);
        case_edit_fangliaopingjia_zijuezhengzhuang_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rl_zijuezhengzhuang.setVisibility(View.VISIBLE);
                    setUpdateFangLiaoViewHeigth(v1, rl_zijuezhengzhuang, 0);
                } else {
                    rl_zijuezhengzhuang.setVisibility(View.GONE);
                    setUpdateFangLiaoViewHeigth(v1, rl_zijuezhengzhuang, 1);
                }
                counter.refresh();
            }
        });
        // Checking wufapinggu hides both the dingliang and dingxing sections with their bar lines.
        // Unchecking brings them all back, including the height updates for the bar lines.
        case_edit_fangliaopingjia_wufapinggu_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    ll_dingliang.setVisibility(View.GONE);
                    ll_dingxing.setVisibility(View.GONE);
                    barline1.setVisibility(View.GONE);
                    barline2.setVisibility(View.GONE);
                    setUpdateFangLiaoViewHeigth(v1, ll_dingliang, 1);
                    setUpdateFangLiaoViewHeigth(v1, ll_dingxing, 1);
                } else {
                    ll_dingliang.setVisibility(View.VISIBLE);
                    ll_dingxing.setVisibility(View.VISIBLE);
                    barline1.setVisibility(View.VISIBLE);
                    barline2.setVisibility(View.VISIBLE);
                    setUpdateFangLiaoViewHeigth(v1, ll_dingliang, 0);
                    setUpdateFangLiaoViewHeigth(v1, ll_dingxing, 0);
                    setUpdateFangLiaoViewHeigth(v1, barline1, 0);
                    setUpdateFangLiaoViewHeigth(v1, barline2, 0);
                }
            }
        });


        return v1;
    }

    /**
     * 获取八项治疗的所有控件ID
     *
     * @param listViewId : 控件的ID要装进去的集合
     */
    private void getBaXiangZhiLiaoViewId(List<Integer> listViewId) {
        // On null input the new list is only assigned locally, so the caller receives nothing and
        // no IDs are collected.
        if (listViewId == null) listViewId = new ArrayList<Integer>();
        else {
            // IDs are appended, so a non-empty list keeps its earlier entries ahead of these.
            listViewId.add(R.id.case_edit_baxiangzhiliao_time);// 八项开始时间
            listViewId.add(R.id.case_edit_baxiang_zhiliaojiedian);// 治疗阶段
            listViewId.add(R.id.case_edit_baxiangzhiliao_name);// 八项名称
            listViewId.add(R.id.case_edit_baxiangzhiliao_xingzi);//类型
            listViewId.add(R.id.case_edit_baxiangzhiliao_shiji_xian);//时机线
            listViewId.add(R.id.case_edit_baxiangzhiliao_shiji_ci);//时机次
            listViewId.add(R.id.case_edit_baxiangzhiliao_yaowu_name);//药物名称
            listViewId.add(R.id.case_edit_baxiangzhiliao_geiyaofangsi);//给药方式次
            listViewId.add(R.id.case_edit_baxiangzhiliao_zhouqitianshu);//周期天数
            listViewId.add(R.id.case_edit_baxiangzhiliao_geiyaofangshi);//给药方式tv
            listViewId.add(R.id.case_edit_baxiangzhiliao_zhouqijiliang);//周期剂量
            listViewId.add(R.id.case_edit_baxiangzhiliao_manxing_rijiliang);//每次总日剂量
            listViewId.add(R.id.case_edit_baxiangzhiliao_manxing_yuejiliang);//每次总月剂量
            listViewId.add(R.id.case_edit_baxiangzhiliao_bencibaxaingyao_time);//本次八项所有药物总时间
            listViewId.add(R.id.case_edit_baxiangzhiliao_bencizouqileiyaowu_num);//本次周期类药物数量
            listViewId.add(R.id.case_edit_baxiangzhiliao_yaowufeiyong);//药物费用
            listViewId.add(R.id.case_edit_baxiangzhiliao_liaoxiaopingjia_radiogroup);//疗效评价总单选键
            //以下是八项评价控件
            listViewId.add(R.id.baxinagzhiliao_liaoxiaopingjia_shi);
            listViewId.add(R.id.baxinagzhiliao_liaoxiaopingjia_fou);
            listViewId.add(R.id.case_edit_baxiangzhiliaopingjia_time);//八项评价时间
            listViewId.add(R.id.case_edit_baxiangzhiliaopingjia_wufapinggu_check);
            listViewId.add(R.id.case_edit_baxiangzhiliaopingjia_dingliang_check);
            listViewId.add(R.id.case_edit_wanquan_huanjie_cr_baxiang);
            listViewId.add(R.id.case_edit_baxiangzhiliaopingjia_dingxing_check);
            listViewId.add(R.id.case_edit_zengda_baxiang);
            listViewId.add(R.id.case_edit_baxiangzhiliaopingjia_zijuezhengzhuang_check);
            listViewId.add(R.id.case_edit_wanquan_gaishan_baxiang);
            listViewId.add(R.id.case_edit_baxiangzhiliao_fufanying);//副反应

            listViewId.add(R.id.case_edit_targeted_therapy_date);//靶向治疗日期
            listViewId.add(R.id.case_edit_targeted_therapy_testing_rgb);//靶向治疗单选键
            listViewId.add(R.id.case_edit_targeted_therapy_testing_yes);//靶向治疗单选键
            listViewId.add(R.id.case_edit_targeted_therapy_testing_no);//靶向治疗单选键
            listViewId.add(R.id.case_edit_targeted_therapy_drug_rgb);//靶向治疗单选键
            listViewId.add(R.id.case_edit_targeted_therapy_drug_yes);//靶向治疗单选键
            listViewId.add(R.id.case_edit_targeted_therapy_drug_no);//靶向治疗单选键
        }
    }

    /**
     * 获取八项治疗view以及对应的值
     */
    public View getBaXiangZhiLiaoAndValue(LinearLayout mBaxiangLayout, View needCopyView) {
        // The ID list decides which fields are copied. A view ID left out of
        // getBaXiangZhiLiaoViewId is not carried over from needCopyView.
        List<Integer> listId = new ArrayList<Integer>();
        getBaXiangZhiLiaoViewId(listId);
        // A fresh section is built first, and the values are copied into it afterwards, field by
        // field, from needCopyView.
        View view = getBaXiangZhiLiao(mBaxiangLayout);
        copyTextViewValuesById(listId, view, needCopyView);
        return view;
    }

	/**
	 * 获取靶向治疗的编辑视图并添加到布局中
	 * 
	 * @param layout
	 * @return 新添加的视图
	 */
	public View getBaXiangZhiLiao(final LinearLayout layout) {

		final View view = inflater.inflate(R.layout.case_edit_baxiangzhiliao,
				null);
		// 添加
		LinearLayout case_edit_expandableLayout_add_layout = (LinearLayout) view
				.findViewById(R.id.case_edit_expandableLayout_add_layout);
		case_edit_expandableLayout_add_layout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The parent layout and this row are both passed on, so the handler can
						// work on this specific row.
						getBaXiangZhiLiaoAndValue(layout, view);
					}
				});

		// 副反应选择项的初始化设置
		TextView case_edit_fangliao_fufanying = (TextView) view
				.findViewById(R.id.case_edit_baxiangzhiliao_fufanying);
		// mContext must be a CaseEditActivity. Each cast here and below throws ClassCastException
		// on any other Activity.
		case_edit_fangliao_fufanying
				.setOnClickListener((CaseEditActivity) mContext);
		// 性质单选框
		TextView case_edit_baxiangzhiliao_xingzi = (TextView) view
				.findViewById(R.id.case_edit_baxiangzhiliao_xingzi);
		// The key string and the view id are passed together. Keep the id equal to the view the
		// listener is attached to.
		case_edit_baxiangzhiliao_xingzi
				.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
						"nature",R.id.case_edit_baxiangzhiliao_xingzi));
		// 选择项，治疗节点
		TextView case_edit_baxiang_zhiliaojiedian = (TextView) view
				.findViewById(R.id.case_edit_baxiang_zhiliaojiedian);
		case_edit_baxiang_zhiliaojiedian
				.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
						"treatment_node",R.id.case_edit_baxiang_zhiliaojiedian));
		// 药物名称的初始化设置
		TextView case_edit_baxiangzhiliao_yaowu_name = (TextView) view
				.findViewById(R.id.case_edit_baxiangzhiliao_yaowu_name);
		case_edit_baxiangzhiliao_yaowu_name
				.setOnClickListener(((CaseEditActivity) mContext));

		//选择项，完全缓解出现CR
		TextView case_edit_wanquan_huanjie_cr_baxiang = (TextView) view.findViewById(R.id.case_edit_wanquan_huanjie_cr_baxiang);
		case_edit_wanquan_huanjie_cr_baxiang.setOnClickListener(((CaseEditActivity)mContext).new ShowOneColumn("da_quantitative",R.id.case_edit_wanquan_huanjie_cr_baxiang));

		//选择项，增大
		TextView case_edit_zengda_baxiang = (TextView) view.findViewById(R.id.case_edit_zengda_baxiang);
		case_edit_zengda_baxiang.setOnClickListener(((CaseEditActivity)mContext).new ShowOneColumn("da_nature",R.id.case_edit_zengda_baxiang));

		//选择项，完全改善
		TextView case_edit_wanquan_gaishan_baxiang = (TextView) view.findViewById(R.id.case_edit_wanquan_gaishan_baxiang);
		case_edit_wanquan_gaishan_baxiang.setOnClickListener(((CaseEditActivity)mContext).new ShowOneColumn("evaluationConscious",R.id.case_edit_wanquan_gaishan_baxiang));



		// 数量编辑
		final TextView num = (TextView) view
				.findViewById(R.id.case_edit_baxiangzhiliao_num);

		EditText case_edit_baxiangzhiliao_zhouqijiliang = (EditText) view
				.findViewById(R.id.case_edit_baxiangzhiliao_zhouqijiliang);
		case_edit_baxiangzhiliao_zhouqijiliang
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_baxiangzhiliao_zhouqijiliang, 2));
		EditText case_edit_baxiangzhiliao_manxing_rijiliang = (EditText) view
				.findViewById(R.id.case_edit_baxiangzhiliao_manxing_rijiliang);
		final EditText case_edit_baxiangzhiliao_geiyaofangshi = (EditText) view
				.findViewById(R.id.case_edit_baxiangzhiliao_geiyaofangshi);
		case_edit_baxiangzhiliao_manxing_rijiliang
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_baxiangzhiliao_manxing_rijiliang, 2));

		EditText case_edit_baxiangzhiliao_manxing_yuejiliang = (EditText) view
				.findViewById(R.id.case_edit_baxiangzhiliao_manxing_yuejiliang);
		case_edit_baxiangzhiliao_manxing_yuejiliang
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_baxiangzhiliao_manxing_yuejiliang, 2));

		final EditText case_edit_baxiangzhiliao_bencizouqileiyaowu_num = (EditText) view
				.findViewById(R.id.case_edit_baxiangzhiliao_bencizouqileiyaowu_num);

		case_edit_baxiangzhiliao_zhouqijiliang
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
						// Typing in the per-cycle dose clears the result when the dose or the
						// administration field is empty. Otherwise it recomputes with the
						// multiplier of this row's own administration field, read here, only
						// when that is not -1, so otherwise the old result stays.
						if (TextUtils
								.isEmpty(case_edit_baxiangzhiliao_geiyaofangshi
										.getText().toString())
								|| TextUtils
										.isEmpty(case_edit_baxiangzhiliao_zhouqijiliang
												.getText().toString())) {
							case_edit_baxiangzhiliao_bencizouqileiyaowu_num
									.setText("");
						} else {
							int geiyaoValue = StringHelper
									.getValueForGeiYaoShiJian(case_edit_baxiangzhiliao_geiyaofangshi
											.getText().toString());
							if (geiyaoValue != -1) {
								// Float.parseFloat throws NumberFormatException on text that is
								// not a number, and this watcher does not catch it. The
								// TextWatcherUtils added earlier runs on each edit before this
								// one, because watchers fire in the order they were added.
								Float danweijiliang = Float
										.parseFloat(case_edit_baxiangzhiliao_zhouqijiliang
												.getText().toString());
								// A Float times an int, joined to "", always prints a decimal
								// point: 2.5 × 3 gives "7.5", and 2 × 3 gives "6.0", not "6".
								case_edit_baxiangzhiliao_bencizouqileiyaowu_num
										.setText(danweijiliang * geiyaoValue
												+ "");
							}
						}
					}
				});

		case_edit_baxiangzhiliao_geiyaofangshi
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Recalculates only when focus leaves the field, not on each keystroke.
						// Leaving it empty clears the result. A -1 multiplier or an empty dose
						// leaves the result as it was.
						if (!hasFocus) {
							if (!TextUtils
									.isEmpty(case_edit_baxiangzhiliao_geiyaofangshi
											.getText().toString())) {
								// geiyaoValue is shared by every row this object builds and is
								// set here from this row's field just before it is used; the dose
								// watcher reads its own row's multiplier instead. -1 means the
								// text gave no usable number.
								geiyaoValue = StringHelper
										.getValueForGeiYaoShiJian(case_edit_baxiangzhiliao_geiyaofangshi
												.getText().toString());
								if (geiyaoValue != -1
										&& !TextUtils.isEmpty(case_edit_baxiangzhiliao_zhouqijiliang
												.getText().toString())) {
									Float danweijiliang = Float
											.parseFloat(case_edit_baxiangzhiliao_zhouqijiliang
													.getText().toString());
									case_edit_baxiangzhiliao_bencizouqileiyaowu_num
											.setText(danweijiliang
													* geiyaoValue + "");

								}
							} else {
								case_edit_baxiangzhiliao_bencizouqileiyaowu_num
										.setText("");
							}

						}
					}
				});

		// The computed result is written by setText, so this formatter also sees the program's own
		// writes, not only typing.
		case_edit_baxiangzhiliao_bencizouqileiyaowu_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_baxiangzhiliao_bencizouqileiyaowu_num, 2));

		// 药物费用
		EditText case_edit_baxiangzhiliao_yaowufeiyong = (EditText) view
				.findViewById(R.id.case_edit_baxiangzhiliao_yaowufeiyong);
		case_edit_baxiangzhiliao_yaowufeiyong
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_baxiangzhiliao_yaowufeiyong, 2));

		// 计数的实例化
		final Counter counter = new Counter((ViewGroup) view, new Count(), num);
		// The counter gets one first refresh so num is set before any field is shown or hidden.
		counter.refresh();

		LinearLayout expandableLayout_delete = (LinearLayout) view
				.findViewById(R.id.baxiang_expandableLayout_delete);
		final LinearLayout case_edit_baxiangzhiliao_manxinggeiyao_layout = (LinearLayout) view
				.findViewById(R.id.case_edit_baxiangzhiliao_manxinggeiyao_layout);
		final LinearLayout case_edit_baxiangzhiliao_zouqigeiyao_layout = (LinearLayout) view
				.findViewById(R.id.case_edit_baxiangzhiliao_zouqigeiyao_layout);
		
		RadioButton baxinagzhiliao_liaoxiaopingjia_shi = (RadioButton) view.findViewById(R.id.baxinagzhiliao_liaoxiaopingjia_shi);
		RadioButton baxinagzhiliao_liaoxiaopingjia_fou = (RadioButton) view.findViewById(R.id.baxinagzhiliao_liaoxiaopingjia_fou);
		final LinearLayout case_edit_baxiangzhiliao_liaoxiaopingjia_layout = (LinearLayout) view.findViewById(R.id.case_edit_baxiangzhiliao_liaoxiaopingjia_layout);
		RadioButton.OnCheckedChangeListener checkedChangeListener=new  RadioButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking a radio button also fires this listener, so only the checked event is
				// acted on. Otherwise switching buttons would run both branches.
				if (isChecked) {
					switch (buttonView.getId()) {

					case R.id.baxinagzhiliao_liaoxiaopingjia_shi:
						case_edit_baxiangzhiliao_liaoxiaopingjia_layout.setVisibility(View.VISIBLE);
						// The last argument pairs 0 with making a section visible and 1 with
						// hiding it. Keep it matched to the setVisibility call next to it.
						setUpdateViewHeigth(view, case_edit_baxiangzhiliao_liaoxiaopingjia_layout, 0);
						break;
					case R.id.baxinagzhiliao_liaoxiaopingjia_fou:
						case_edit_baxiangzhiliao_liaoxiaopingjia_layout.setVisibility(View.GONE);
						setUpdateViewHeigth(view, case_edit_baxiangzhiliao_liaoxiaopingjia_layout, 1);
						break;
					default:
						break;
					}

					// Refresh after each change that shows or hides a section, so num follows what
					// is shown.
					counter.refresh();
				}
			}
		};
		
		baxinagzhiliao_liaoxiaopingjia_shi.setOnCheckedChangeListener(checkedChangeListener);
		baxinagzhiliao_liaoxiaopingjia_fou.setOnCheckedChangeListener(checkedChangeListener);

		// 疗效评价
		final CheckBox case_edit_baxiangzhiliaopingjia_wufapinggu_check = (CheckBox) view
				.findViewById(R.id.case_edit_baxiangzhiliaopingjia_wufapinggu_check);
		final LinearLayout ll_dingliang = (LinearLayout) view
				.findViewById(R.id.ll_dingliang);
		final RelativeLayout rl_dingliang = (RelativeLayout) view
				.findViewById(R.id.rl_dingliang);
		final CheckBox case_edit_baxiangzhiliaopingjia_dingliang_check = (CheckBox) view
				.findViewById(R.id.case_edit_baxiangzhiliaopingjia_dingliang_check);
		final LinearLayout ll_dingxing = (LinearLayout) view
				.findViewById(R.id.ll_dingxing);
		final RelativeLayout rl_dingxing = (RelativeLayout) view
				.findViewById(R.id.rl_dingxing);
		final CheckBox case_edit_baxiangzhiliaopingjia_dingxing_check = (CheckBox) view
				.findViewById(R.id.case_edit_baxiangzhiliaopingjia_dingxing_check);
		final TextView barLine1 = (TextView) view.findViewById(R.id.barline1);
		final TextView barLine2 = (TextView) view.findViewById(R.id.barline2);
		final TextView case_edit_is_required_dingLiang = (TextView) view.findViewById(R.id.case_edit_is_required_dingliang);
		final TextView case_edit_is_required_dingxing = (TextView) view.findViewById(R.id.case_edit_is_required_dingxing);
		case_edit_baxiangzhiliaopingjia_dingliang_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// "Unable to assess" stays disabled while either the quantitative or
						// qualitative box is checked. It is re-enabled only when both are
						// unchecked.
						if (isChecked) {
							case_edit_baxiangzhiliaopingjia_wufapinggu_check
									.setEnabled(false);
							rl_dingliang.setVisibility(View.VISIBLE);
							setUpdateNeiKeViewHeigth(view, rl_dingliang, 0);
							case_edit_is_required_dingxing.setVisibility(View.GONE);
							case_edit_is_required_dingLiang.setVisibility(View.GONE);
						} else {
							rl_dingliang.setVisibility(View.GONE);
							if (!case_edit_baxiangzhiliaopingjia_dingxing_check
									.isChecked()) {
								case_edit_baxiangzhiliaopingjia_wufapinggu_check
										.setEnabled(true);
							}
							setUpdateNeiKeViewHeigth(view, rl_dingliang, 1);
							
							//定性也未选中时显示必填标记
							if (!case_edit_baxiangzhiliaopingjia_dingxing_check
									.isChecked()) {
								case_edit_is_required_dingxing.setVisibility(View.VISIBLE);
								case_edit_is_required_dingLiang.setVisibility(View.VISIBLE);
							}
						}
						counter.refresh();
					}
				});
		case_edit_baxiangzhiliaopingjia_dingxing_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							case_edit_baxiangzhiliaopingjia_wufapinggu_check
									.setEnabled(false);
							rl_dingxing.setVisibility(View.VISIBLE);
							setUpdateNeiKeViewHeigth(view, rl_dingxing, 0);
							case_edit_is_required_dingxing.setVisibility(View.GONE);
							case_edit_is_required_dingLiang.setVisibility(View.GONE);
						} else {
							rl_dingxing.setVisibility(View.GONE);
							if (!case_edit_baxiangzhiliaopingjia_dingliang_check
									.isChecked()) {
								case_edit_baxiangzhiliaopingjia_wufapinggu_check
										.setEnabled(true);
							}
							setUpdateNeiKeViewHeigth(view, rl_dingxing, 1);
							if (!case_edit_baxiangzhiliaopingjia_dingliang_check
									.isChecked()) {
								case_edit_is_required_dingxing.setVisibility(View.VISIBLE);
								case_edit_is_required_dingLiang.setVisibility(View.VISIBLE);
							}
						}
						counter.refresh();
					}
				});

		case_edit_baxiangzhiliaopingjia_wufapinggu_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking "unable to assess" hides both evaluation sections and their
						// divider lines. Unchecking shows them again.
						if (isChecked) {
							ll_dingliang.setVisibility(View.GONE);
							ll_dingxing.setVisibility(View.GONE);
							barLine1.setVisibility(View.GONE);
							barLine2.setVisibility(View.GONE);
							setUpdateNeiKeViewHeigth(view, ll_dingliang, 1);
							setUpdateNeiKeViewHeigth(view, ll_dingxing, 1);
						} else {
							ll_dingliang.setVisibility(View.VISIBLE);
							ll_dingxing.setVisibility(View.VISIBLE);
							barLine1.setVisibility(View.VISIBLE);
							barLine2.setVisibility(View.VISIBLE);
							setUpdateNeiKeViewHeigth(view, ll_dingliang, 0);
							setUpdateNeiKeViewHeigth(view, ll_dingxing, 0);
							setUpdateNeiKeViewHeigth(view, barLine1, 0);
							setUpdateNeiKeViewHeigth(view, barLine2, 0);
						}
					}
				});

		final RelativeLayout rl_zijuezhengzhuang = (RelativeLayout) view
				.findViewById(R.id.rl_zijuezhengzhuang);
		CheckBox case_edit_baxiangzhiliaopingjia_zijuezhengzhuang_check = (CheckBox) view
				.findViewById(R.id.case_edit_baxiangzhiliaopingjia_zijuezhengzhuang_check);
		case_edit_baxiangzhiliaopingjia_zijuezhengzhuang_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							rl_zijuezhengzhuang.setVisibility(View.VISIBLE);
							setUpdateNeiKeViewHeigth(view,
									rl_zijuezhengzhuang, 0);
						} else {
							rl_zijuezhengzhuang.setVisibility(View.GONE);
							setUpdateNeiKeViewHeigth(view,
									rl_zijuezhengzhuang, 1);
						}
						counter.refresh();
					}
				});

		// 联动给药方式
		TextView case_edit_baxiangzhiliao_geiyaofangsi = (TextView) view
				.findViewById(R.id.case_edit_baxiangzhiliao_geiyaofangsi);
		case_edit_baxiangzhiliao_geiyaofangsi
				.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
						"targetedMode",R.id.case_edit_baxiangzhiliao_geiyaofangsi));
		case_edit_baxiangzhiliao_geiyaofangsi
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
						// Only the exact strings "周期给药" and "慢性给药" show a section, one at a time.
						// "未知", empty text or any other value hides both.
						switch (s.toString()) {

						case "周期给药":
							case_edit_baxiangzhiliao_zouqigeiyao_layout
									.setVisibility(View.VISIBLE);
							case_edit_baxiangzhiliao_manxinggeiyao_layout
									.setVisibility(View.GONE);
							break;
						case "慢性给药":
							case_edit_baxiangzhiliao_manxinggeiyao_layout
									.setVisibility(View.VISIBLE);
							case_edit_baxiangzhiliao_zouqigeiyao_layout
									.setVisibility(View.GONE);
							break;
						case "未知":
							case_edit_baxiangzhiliao_manxinggeiyao_layout
									.setVisibility(View.GONE);
							case_edit_baxiangzhiliao_zouqigeiyao_layout
									.setVisibility(View.GONE);
							break;
						default:
							case_edit_baxiangzhiliao_manxinggeiyao_layout
									.setVisibility(View.GONE);
							case_edit_baxiangzhiliao_zouqigeiyao_layout
									.setVisibility(View.GONE);
							break;
						}
						counter.refresh();
					}
				});
		//是否进行靶向基因检测
		RadioButton targetedTherapyRbNo = (RadioButton) view.findViewById(R.id.case_edit_targeted_therapy_testing_no);
		final RadioButton targetedTherapyRbYes = (RadioButton) view.findViewById(R.id.case_edit_targeted_therapy_testing_yes);
		final LinearLayout targetedTherapyLl = (LinearLayout) view.findViewById(R.id.case_edit_targeted_therapy_ll);
		RadioButton.OnCheckedChangeListener checkedListener = new RadioButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Each button reacts only to its own checked event. The unchecked event from the
				// other button does nothing.
				switch (buttonView.getId()){
					case R.id.case_edit_targeted_therapy_testing_yes:
						if(isChecked){
							targetedTherapyLl.setVisibility(View.VISIBLE);
							setUpdateNeiKeViewHeigth(view,targetedTherapyLl,0);
						}
						break;
					case R.id.case_edit_targeted_therapy_testing_no:
						if(isChecked){
							targetedTherapyLl.setVisibility(View.GONE);
							setUpdateNeiKeViewHeigth(view,targetedTherapyLl,1);
						}
						break;
				}
			}
		};
		targetedTherapyRbNo.setOnCheckedChangeListener(checkedListener);
		targetedTherapyRbYes.setOnCheckedChangeListener(checkedListener);

		// 绑定删除
		Map<String, Object> map = new HashMap<>();
		map.put("layout", layout);
		map.put("view", view);
		expandableLayout_delete.setTag(R.id.tag_img_delete, map);
		expandableLayout_delete.setOnClickListener(listener);

		// The row is appended last in the parent, after all its listeners are set. The same view
		// is returned to the caller.
		layout.addView(view);

		return view;
	}

	/**
	 * Appends the ids in a fixed order on every call without checking for duplicates, so calling
	 * it twice on one list repeats them. With null, only the local parameter is reassigned, so the
	 * caller receives no list.
	 */
	private void getNeiFenMiZhiLiaoViewId(List<Integer> listId) {
		if (listId == null) {
			listId = new ArrayList<>();
		} else {
			listId.add(R.id.case_edit_neifenmizhiliao_time);
			listId.add(R.id.case_edit_neifenmi_zhiliaojiedian);
			listId.add(R.id.case_edit_neifenmizhiliao_name);
			listId.add(R.id.case_edit_neifenmizhiliao_xingzi);
			listId.add(R.id.case_edit_neifenmizhiliao_shiji_xian);
			listId.add(R.id.case_edit_neifenmizhiliao_shiji_ci);
			listId.add(R.id.case_edit_neifenmizhiliao_yaowu_name);
			listId.add(R.id.case_edit_neifenmizhiliao_jiliang);
			listId.add(R.id.case_edit_neifenmizhiliao_yongyaoshijian);
			listId.add(R.id.case_edit_neifenmizhiliao_liaoxiaopingjia_radiogroup);
			listId.add(R.id.case_edit_neifenmizhiliaopingjia_time);
			listId.add(R.id.case_edit_neifenmizhiliaopingjia_wufapinggu_check);
			listId.add(R.id.case_edit_neifenmizhiliaopingjia_dingliang_check);
			listId.add(R.id.case_edit_neifenmizhiliaopingjia_dingliang_select);
			listId.add(R.id.case_edit_neifenmizhiliaopingjia_dingxing_check);
			listId.add(R.id.case_edit_neifenmizhiliaopingjia_dingxing_select);
			listId.add(R.id.case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_check);
			listId.add(R.id.case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_select);
			listId.add(R.id.case_edit_neifenmizhiliao_bencizhiliao_price);
		}

	}

	/**
	 * 内分泌治疗
	 * 
	 * @param layout
	 * @return
	 */
	public View getNeiFenMiZhiLiao(final LinearLayout layout) {
		// Each call inflates a fresh, independent section. Several endocrine-therapy sections can
		// sit in the same layout at once.
		final View view = inflater.inflate(R.layout.case_edit_neifenmizhiliao,
				null);

		LinearLayout case_edit_expandableLayout_add_layout = (LinearLayout) view
				.findViewById(R.id.case_edit_expandableLayout_add_layout);
		case_edit_expandableLayout_add_layout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The add button of every section builds a new section copied from that
						// same section. Pressing it on a copy therefore copies the copy, not the
						// first section.
						getNeiFenMiZhiLiaoAndValue(layout, view);
					}
				});

		// 性状
		TextView case_edit_neifenmizhiliao_xingzi = (TextView) view
				.findViewById(R.id.case_edit_neifenmizhiliao_xingzi);
		case_edit_neifenmizhiliao_xingzi
				.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn("nature",
						R.id.case_edit_neifenmizhiliao_xingzi));

		// 治疗节点
		TextView case_edit_neifenmi_zhiliaojiedian = (TextView) view
				.findViewById(R.id.case_edit_neifenmi_zhiliaojiedian);
		case_edit_neifenmi_zhiliaojiedian
				.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
						"treatment_node",
						R.id.case_edit_neifenmi_zhiliaojiedian));

		// 药物名称
		TextView case_edit_neifenmizhiliao_yaowu_name = (TextView) view
				.findViewById(R.id.case_edit_neifenmizhiliao_yaowu_name);
		// The drug name is handled by the activity's own onClick, not by a ShowOneColumn picker
		// like the fields around it.
		case_edit_neifenmizhiliao_yaowu_name.setOnClickListener((CaseEditActivity) mContext);

		// 定量
		TextView case_edit_neifenmizhiliaopingjia_dingliang_select = (TextView) view
				.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingliang_select);
		case_edit_neifenmizhiliaopingjia_dingliang_select
				.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
						"da_quantitative",
						R.id.case_edit_neifenmizhiliaopingjia_dingliang_select));
		// 定性
		TextView case_edit_neifenmizhiliaopingjia_dingxing_select = (TextView) view
				.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingxing_select);
		case_edit_neifenmizhiliaopingjia_dingxing_select
				.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn("da_nature",
						R.id.case_edit_neifenmizhiliaopingjia_dingxing_select));
		// 自觉症状
		TextView case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_select = (TextView) view
				.findViewById(R.id.case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_select);
		case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_select
				.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
						"evaluationConscious",
						R.id.case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_select));
		// 剂量
		EditText case_edit_neifenmizhiliao_jiliang = (EditText) view
				.findViewById(R.id.case_edit_neifenmizhiliao_jiliang);// 剂量
		case_edit_neifenmizhiliao_jiliang.addTextChangedListener(new TextWatcherUtils(case_edit_neifenmizhiliao_jiliang, 2));
		// 本次治疗费用
		EditText case_edit_neifenmizhiliao_bencizhiliao_price = (EditText) view
				.findViewById(R.id.case_edit_neifenmizhiliao_bencizhiliao_price);// 本次治疗费用
		case_edit_neifenmizhiliao_bencizhiliao_price.addTextChangedListener(new TextWatcherUtils(case_edit_neifenmizhiliao_bencizhiliao_price, 2));

		TextView num = (TextView) view
				.findViewById(R.id.case_edit_neifenmizhiliao_num);
		// The counter covers the whole section and writes into num. It is refreshed here once,
		// then again after each toggle that shows or hides fields, so num stays in step with what
		// is visible.
		final Counter counter = new Counter((ViewGroup) view, new Count(), num);
		counter.refresh();

		LinearLayout expandableLayout_delete = (LinearLayout) view
				.findViewById(R.id.neifenmizhiliao_expandableLayout_delete);

		// 疗效评价
		final LinearLayout case_edit_neifenmizhiliao_liaoxiaopingjia_layout = (LinearLayout) view
				.findViewById(R.id.case_edit_neifenmizhiliao_liaoxiaopingjia_layout);
		// 疗效评价---是Radio选项
		RadioButton neifenmizhiliao_liaoxiaopingjia_shi = (RadioButton) view
				.findViewById(R.id.neifenmizhiliao_liaoxiaopingjia_shi);
		// 疗效评价---否选项
		RadioButton neifenmizhiliao_liaoxiaopingjia_fou = (RadioButton) view
				.findViewById(R.id.neifenmizhiliao_liaoxiaopingjia_fou);
		// 疗效评价---Radio选择监听
		RadioButton.OnCheckedChangeListener checkedChangeListener = new RadioButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking a radio button also fires this listener with isChecked false. Acting
				// only on true means a single switch is handled once, by the button that became
				// checked.
				if (isChecked) {
					switch (buttonView.getId()) {
					case R.id.neifenmizhiliao_liaoxiaopingjia_shi:
						// 选中是
						case_edit_neifenmizhiliao_liaoxiaopingjia_layout
								.setVisibility(View.VISIBLE);
						// A 0 is passed after a view is shown and a 1 after it is hidden. The
						// helper calls below keep the same pairing.
						setUpdateViewHeigth(view,
								case_edit_neifenmizhiliao_liaoxiaopingjia_layout,
								0);
						break;
					case R.id.neifenmizhiliao_liaoxiaopingjia_fou:
						// 选中否
						case_edit_neifenmizhiliao_liaoxiaopingjia_layout
								.setVisibility(View.GONE);
						setUpdateViewHeigth(view,
								case_edit_neifenmizhiliao_liaoxiaopingjia_layout,
								1);
						
						break;
					}
					counter.refresh();
				}
			}
		};
		// 疗效评价---选'是'选择监听
		neifenmizhiliao_liaoxiaopingjia_shi
				.setOnCheckedChangeListener(checkedChangeListener);
		// 疗效评价---选'否'选择监听
		neifenmizhiliao_liaoxiaopingjia_fou
				.setOnCheckedChangeListener(checkedChangeListener);

		// 疗效评价---无法评估功能
		final CheckBox case_edit_neifenmizhiliaopingjia_wufapinggu_check = (CheckBox) view
				.findViewById(R.id.case_edit_neifenmizhiliaopingjia_wufapinggu_check);
		// 疗效评价---定量评估
		LinearLayout ll_dingliang = (LinearLayout) view
				.findViewById(R.id.ll_dingliang);
		final RelativeLayout rl_dingliang = (RelativeLayout) view
				.findViewById(R.id.rl_dingliang);
		// 疗效评价---定量评估复选框
		final CheckBox case_edit_neifenmizhiliaopingjia_dingliang_check = (CheckBox) view
				.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingliang_check);
		// 疗效评价---定性评估
		LinearLayout ll_dingxing = (LinearLayout) view
				.findViewById(R.id.ll_dingxing);
		final RelativeLayout rl_dingxing = (RelativeLayout) view
				.findViewById(R.id.rl_dingxing);
		// 疗效评价---定性评估复选框
		final CheckBox case_edit_neifenmizhiliaopingjia_dingxing_check = (CheckBox) view
				.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingxing_check);

		final TextView barLine1 = (TextView) view.findViewById(R.id.barline1);
		final TextView barLine2 = (TextView) view.findViewById(R.id.barline2);

		final TextView case_edit_is_required_dingLiang = (TextView) view
				.findViewById(R.id.case_edit_is_required_dingliang);
		final TextView case_edit_is_required_dingxing = (TextView) view
				.findViewById(R.id.case_edit_is_required_dingxing);

		// 疗效评价---定量评估复选框选择监听
		case_edit_neifenmizhiliaopingjia_dingliang_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// "Unable to assess" stays disabled while either the quantitative or the
						// qualitative box is checked. It is re-enabled only when both are
						// unchecked, so it cannot be combined with an assessment.
						if (isChecked) {
							case_edit_neifenmizhiliaopingjia_wufapinggu_check
									.setEnabled(false);
							rl_dingliang.setVisibility(View.VISIBLE);
							setUpdateNeiKeViewHeigth(view, rl_dingliang, 0);
							// The required markers are hidden as soon as one assessment type is
							// chosen. They reappear only when neither box is checked.
							case_edit_is_required_dingxing
									.setVisibility(View.GONE);
							case_edit_is_required_dingLiang
									.setVisibility(View.GONE);
						} else {
							rl_dingliang.setVisibility(View.GONE);
							// Both boxes share this rule, so the mirror check in the qualitative
							// listener must be changed together with this one.
							if (!case_edit_neifenmizhiliaopingjia_dingxing_check
									.isChecked()) {
								case_edit_neifenmizhiliaopingjia_wufapinggu_check.setEnabled(true);
							}
							setUpdateNeiKeViewHeigth(view, rl_dingliang, 1);
							if (!case_edit_neifenmizhiliaopingjia_dingxing_check
									.isChecked()) {
								case_edit_is_required_dingxing
										.setVisibility(View.VISIBLE);
								case_edit_is_required_dingLiang
										.setVisibility(View.VISIBLE);
							}
						}
						counter.refresh();
					}
				});
		// 疗效评价---定性评估复选框选择监听
		case_edit_neifenmizhiliaopingjia_dingxing_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							case_edit_neifenmizhiliaopingjia_wufapinggu_check
									.setEnabled(false);
							rl_dingxing.setVisibility(View.VISIBLE);
							setUpdateNeiKeViewHeigth(view, rl_dingxing, 0);
							case_edit_is_required_dingxing
									.setVisibility(View.GONE);
							case_edit_is_required_dingLiang
									.setVisibility(View.GONE);
						} else {
							rl_dingxing.setVisibility(View.GONE);
							if (!case_edit_neifenmizhiliaopingjia_dingliang_check.isChecked()) {
								case_edit_neifenmizhiliaopingjia_wufapinggu_check.setEnabled(true);
							}
							setUpdateNeiKeViewHeigth(view, rl_dingxing, 1);
							if (!case_edit_neifenmizhiliaopingjia_dingliang_check.isChecked()) {
								case_edit_is_required_dingxing
										.setVisibility(View.VISIBLE);
								case_edit_is_required_dingLiang
										.setVisibility(View.VISIBLE);
							}
						}
						counter.refresh();
					}
				});
		// 疗效评价---无法评估功能复选框选择监听
		case_edit_neifenmizhiliaopingjia_wufapinggu_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking "unable to assess" hides both assessment rows and their divider
						// lines. Unchecking shows them again and reports each one to the height
						// helper with 0.
						if (isChecked) {
							ll_dingliang.setVisibility(View.GONE);
							ll_dingxing.setVisibility(View.GONE);
							barLine1.setVisibility(View.GONE);
							barLine2.setVisibility(View.GONE);
							setUpdateNeiKeViewHeigth(view, ll_dingliang, 1);
							setUpdateNeiKeViewHeigth(view, ll_dingxing, 1);
						} else {
							ll_dingliang.setVisibility(View.VISIBLE);
							ll_dingxing.setVisibility(View.VISIBLE);
							barLine1.setVisibility(View.VISIBLE);
							barLine2.setVisibility(View.VISIBLE);
							setUpdateNeiKeViewHeigth(view, ll_dingliang, 0);
							setUpdateNeiKeViewHeigth(view, ll_dingxing, 0);
							setUpdateNeiKeViewHeigth(view, barLine1, 0);
							setUpdateNeiKeViewHeigth(view, barLine2, 0);
						}
					}
				});
		// 疗效评价---自觉症状
		RelativeLayout rl_zijuezhengzhuang = (RelativeLayout) view
				.findViewById(R.id.rl_zijuezhengzhuang);
		// 疗效评价---自觉症状复选框
		CheckBox case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_check = (CheckBox) view
				.findViewById(R.id.case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_check);
		// 疗效评价---自觉症状复选框选择监听
		case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							rl_zijuezhengzhuang.setVisibility(View.VISIBLE);
							setUpdateNeiKeViewHeigth(view, rl_zijuezhengzhuang,
									0);
						} else {
							rl_zijuezhengzhuang.setVisibility(View.GONE);
							setUpdateNeiKeViewHeigth(view, rl_zijuezhengzhuang,
									1);
						}
						counter.refresh();
					}
				});

		// The delete button carries its container and its own section under tag_img_delete. A
		// single shared click listener can then tell which section to remove from which layout.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("layout", layout);
		map.put("view", view);
		expandableLayout_delete.setTag(R.id.tag_img_delete, map);

		expandableLayout_delete.setOnClickListener(listener);

		// The section is attached before it is returned. Callers such as
		// getNeiFenMiZhiLiaoAndValue fill values into a view that is already on screen.
		layout.addView(view);
		return view;
	}

	/**
	 * 新增一份内分泌治疗并复制已有视图中的值
	 * 
	 * @param layout
	 * @param needCopyView
	 * 
	 * @return
	 */
	public View getNeiFenMiZhiLiaoAndValue(LinearLayout layout,
			View needCopyView) {
		// The id list is filled before the new section exists. copyTextViewValuesById then reads
		// each id from needCopyView and writes it into the new section, so only the listed ids are
		// carried over.
		List<Integer> listId = new ArrayList<Integer>();
		getNeiFenMiZhiLiaoViewId(listId);
		View view = getNeiFenMiZhiLiao(layout);
		copyTextViewValuesById(listId, view, needCopyView);
		return view;
	}

	/**
	 * 收集免疫治疗中需要复制值的视图Id
	 * 
	 * @param listId
	 */
	private void getMianYiZhiLiaoViewId(List<Integer> listId) {
		if (listId == null) {
			listId = new ArrayList<Integer>();
		} else {
			// 免疫治疗日期
			listId.add(R.id.case_edit_mianyizhiliao_time);
			// 免疫治疗节点
			listId.add(R.id.case_edit_mianyi_zhiliaojiedian);
			// 免疫治疗名称
			listId.add(R.id.case_edit_mianyizhiliao_name);
			// 免疫治疗次数
			listId.add(R.id.case_edit_mianyizhiliao_zhiliaotime_num);
			// 免疫治疗方案
			listId.add(R.id.case_edit_mianyizhiliao_fangan);
			// 免疫治疗周期
			listId.add(R.id.case_edit_mianyizhiliao_zhiliaozouqi_num);
			// 疗效评价
			listId.add(R.id.case_edit_mianyizhiliao_liaoxiaopingjia_radiogroup);
			// 评价日期
			listId.add(R.id.case_edit_mianyizhiliaopingjia_time);
			// 疗效评价定量定性自觉症状/无法评估相关
			listId.add(R.id.case_edit_mianyizhiliaopingjia_wufapinggu_check);
			// Each check box id is followed by the select id it controls, keeping both in the
			// copied set.
			listId.add(R.id.case_edit_mianyizhiliaopingjia_dingliang_check);
			listId.add(R.id.case_edit_mianyizhiliaopingjia_dingliang_select);
			listId.add(R.id.case_edit_mianyizhiliaopingjia_dingxing_check);
			listId.add(R.id.case_edit_mianyizhiliaopingjia_dingxing_select);
			listId.add(R.id.case_edit_mianyizhiliaopingjia_zijuezhengzhuang_check);
			listId.add(R.id.case_edit_mianyizhiliaopingjia_zijuezhengzhuang_select);
			// 副反应
			listId.add(R.id.case_edit_mianyizhiliao_fufanying);
		}
	}

	/**
	 * 新增一份免疫治疗并复制已有视图中的值
	 * 
	 * @param layout
	 * @param needCopyView
	 * 
	 * @return
	 */
	public View getMianYiZhiLiaoAndValue(LinearLayout layout,
			View needCopyView) {
		// Same pattern as getNeiFenMiZhiLiaoAndValue. The new immunotherapy section is added to
		// layout first, then receives the values of the listed ids from needCopyView.
		List<Integer> listId = new ArrayList<Integer>();
		getMianYiZhiLiaoViewId(listId);
		View view = getMianYiZhiLiao(layout);
		copyTextViewValuesById(listId, view, needCopyView);
		return view;
	}

	/**
	 * Inflates one immune-therapy block, wires its pickers and toggles, and appends it to layout.
	 * The caller gets the block back already attached to layout.
	 */
	public View getMianYiZhiLiao(final LinearLayout layout) {
		final View view = inflater
				.inflate(R.layout.case_edit_mianyizhiliao, null);
		LinearLayout case_edit_expandableLayout_add_layout = (LinearLayout) view
				.findViewById(R.id.case_edit_expandableLayout_add_layout);
		case_edit_expandableLayout_add_layout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getMianYiZhiLiaoAndValue(layout, view);
					}
				});
		TextView case_edit_mianyizhiliao_fufanying = (TextView) view
				.findViewById(R.id.case_edit_mianyizhiliao_fufanying);
		case_edit_mianyizhiliao_fufanying
				.setOnClickListener((CaseEditActivity) mContext);
		/* 治疗节点 */
		TextView case_edit_mianyi_zhiliaojiedian = (TextView) view
				.findViewById(R.id.case_edit_mianyi_zhiliaojiedian);
		case_edit_mianyi_zhiliaojiedian
				.setOnClickListener(((CaseEditActivity) mContext)
						.new ShowOneColumn("treatment_node",
						R.id.case_edit_mianyi_zhiliaojiedian));
		/* 方案 */
		TextView case_edit_mianyizhiliao_fangan = (TextView) view
				.findViewById(R.id.case_edit_mianyizhiliao_fangan);
		case_edit_mianyizhiliao_fangan
				.setOnClickListener(((CaseEditActivity) mContext)
						.new ShowOneColumn("cellular_immunity",
						R.id.case_edit_mianyizhiliao_fangan));
		TextView case_edit_mianyizhiliaopingjia_dingliang_select = (TextView) view
				.findViewById(R.id.case_edit_mianyizhiliaopingjia_dingliang_select);
		case_edit_mianyizhiliaopingjia_dingliang_select
				.setOnClickListener(((CaseEditActivity) mContext)
						.new ShowOneColumn("da_quantitative",
						R.id.case_edit_mianyizhiliaopingjia_dingliang_select));
		TextView case_edit_mianyizhiliaopingjia_dingxing_select = (TextView) view
				.findViewById(R.id.case_edit_mianyizhiliaopingjia_dingxing_select);
		case_edit_mianyizhiliaopingjia_dingxing_select
				.setOnClickListener(((CaseEditActivity) mContext)
						.new ShowOneColumn("da_nature",
						R.id.case_edit_mianyizhiliaopingjia_dingxing_select));
		TextView case_edit_mianyizhiliaopingjia_zijuezhengzhuang_select = (TextView) view
				.findViewById(R.id.case_edit_mianyizhiliaopingjia_zijuezhengzhuang_select);
		case_edit_mianyizhiliaopingjia_zijuezhengzhuang_select
				.setOnClickListener(((CaseEditActivity) mContext)
						.new ShowOneColumn("evaluationConscious",
						R.id.case_edit_mianyizhiliaopingjia_zijuezhengzhuang_select));
		final TextView num = (TextView) view
				.findViewById(R.id.case_edit_mainyizhiliao_num);
		// One counter serves the whole block. Each toggle that changes visibility refreshes it.
		final Counter counter = new Counter((ViewGroup) view, new Count(), num);
		counter.refresh();
		/*
		 * 删除
		 */
		final LinearLayout expandableLayout_delete = (LinearLayout) view
				.findViewById(R.id.mianyizhiliao_expandableLayout_delete);
		/*
		 * 疗效评价
		 */
		final LinearLayout case_edit_mianyizhiliao_liaoxiaopingjia_layout = (LinearLayout) view
				.findViewById(R.id.case_edit_mianyizhiliao_liaoxiaopingjia_layout);
		RadioButton mianyizhiliao_liaoxiaopingjia_shi = (RadioButton) view
				.findViewById(R.id.mianyizhiliao_liaoxiaopingjia_shi);
		RadioButton mianyizhiliao_liaoxiaopingjia_fou = (RadioButton) view
				.findViewById(R.id.mianyizhiliao_liaoxiaopingjia_fou);
		CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Each radio in the pair reports both unchecking and checking. Acting only on
				// isChecked handles a switch once.
				if (isChecked) {
					switch (buttonView.getId()) {
					case R.id.mianyizhiliao_liaoxiaopingjia_shi:
						case_edit_mianyizhiliao_liaoxiaopingjia_layout
								.setVisibility(View.VISIBLE);
						// Throughout this class the last argument is 0 when a section is shown and
						// 1 when it is hidden.
						setUpdateViewHeigth(view,
								case_edit_mianyizhiliao_liaoxiaopingjia_layout,
								0);
						break;
					case R.id.mianyizhiliao_liaoxiaopingjia_fou:
						case_edit_mianyizhiliao_liaoxiaopingjia_layout
								.setVisibility(View.GONE);
						setUpdateViewHeigth(view,
								case_edit_mianyizhiliao_liaoxiaopingjia_layout,
								1);
						break;

					default:
						break;
					}
					// The counter is refreshed after visibility changes so that num reflects the
					// fields now shown.
					counter.refresh();
				}
			}
		};
		mianyizhiliao_liaoxiaopingjia_shi
				.setOnCheckedChangeListener(checkedChangeListener);
		mianyizhiliao_liaoxiaopingjia_fou
				.setOnCheckedChangeListener(checkedChangeListener);
		/*
		 * 无法评估
		 */
		final CheckBox case_edit_mianyizhiliaopingjia_wufapinggu_check = (CheckBox) view
				.findViewById(R.id.case_edit_mianyizhiliaopingjia_wufapinggu_check);
		/*
		 * 定量整行布局
		 */
		final LinearLayout ll_dingliang = (LinearLayout) view
				.findViewById(R.id.ll_dingliang);
		/*
		 * 定量选择控件
		 */
		final RelativeLayout rl_dingliang = (RelativeLayout) view
				.findViewById(R.id.rl_dingliang);
		/*
		 * 定量
		 */
		final CheckBox case_edit_mianyizhiliaopingjia_dingliang_check = (CheckBox) view
				.findViewById(R.id.case_edit_mianyizhiliaopingjia_dingliang_check);
		/*
		 * 定性整行布局
		 */
		final LinearLayout ll_dingxing = (LinearLayout) view
				.findViewById(R.id.ll_dingxing);
		/*
		 * 定性选择控件
		 */
		final RelativeLayout rl_dingxing = (RelativeLayout) view
				.findViewById(R.id.rl_dingxing);
		/*
		 * 定性
		 */
		final CheckBox case_edit_mianyizhiliaopingjia_dingxing_check = (CheckBox) view
				.findViewById(R.id.case_edit_mianyizhiliaopingjia_dingxing_check);
		final TextView barline1 = (TextView) view.findViewById(R.id.barline1);
		final TextView barline2 = (TextView) view.findViewById(R.id.barline2);

		final TextView case_edit_is_required_dingLiang = (TextView) view
				.findViewById(R.id.case_edit_is_required_dingliang);
		final TextView case_edit_is_required_dingxing = (TextView) view
				.findViewById(R.id.case_edit_is_required_dingxing);
		case_edit_mianyizhiliaopingjia_dingliang_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Quantitative and qualitative exclude "cannot evaluate" while either one
						// is checked. Their required markers are hidden as soon as one of them is
						// checked.
						if (isChecked) {
							// 无法评估不可选
							case_edit_mianyizhiliaopingjia_wufapinggu_check
									.setEnabled(false);
							rl_dingliang.setVisibility(View.VISIBLE);
							setUpdateNeiKeViewHeigth(view, rl_dingliang, 0);
							case_edit_is_required_dingxing
									.setVisibility(View.GONE);
							case_edit_is_required_dingLiang
									.setVisibility(View.GONE);
						} else {
							rl_dingliang.setVisibility(View.GONE);
							// "Cannot evaluate" is re-enabled only when the qualitative box is
							// also unchecked. Both boxes must be off.
							if (!case_edit_mianyizhiliaopingjia_dingxing_check
									.isChecked()) {
								case_edit_mianyizhiliaopingjia_wufapinggu_check
										.setEnabled(true);
							}
							setUpdateNeiKeViewHeigth(view, rl_dingliang, 1);
							// The required markers return only when neither quantitative nor
							// qualitative is checked.
							if (!case_edit_mianyizhiliaopingjia_dingxing_check
									.isChecked()) {
								case_edit_is_required_dingxing
										.setVisibility(View.VISIBLE);
								case_edit_is_required_dingLiang
										.setVisibility(View.VISIBLE);
							}

						}
						counter.refresh();
					}
				});
		case_edit_mianyizhiliaopingjia_dingxing_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// 无法评估不可选
							case_edit_mianyizhiliaopingjia_wufapinggu_check
									.setEnabled(false);
							rl_dingxing.setVisibility(View.VISIBLE);
							setUpdateNeiKeViewHeigth(view, rl_dingxing, 0);
							case_edit_is_required_dingxing
									.setVisibility(View.GONE);
							case_edit_is_required_dingLiang
									.setVisibility(View.GONE);
						} else {
							rl_dingxing.setVisibility(View.GONE);
							// This mirrors the quantitative listener. The other box must also be
							// unchecked before "cannot evaluate" is enabled again.
							if (!case_edit_mianyizhiliaopingjia_dingliang_check
									.isChecked()) {
								case_edit_mianyizhiliaopingjia_wufapinggu_check
										.setEnabled(true);
							}
							setUpdateNeiKeViewHeigth(view, rl_dingxing, 1);
							if (!case_edit_mianyizhiliaopingjia_dingliang_check
									.isChecked()) {
								case_edit_is_required_dingxing
										.setVisibility(View.VISIBLE);
								case_edit_is_required_dingLiang
										.setVisibility(View.VISIBLE);
							}

						}
						counter.refresh();
					}
				});
		case_edit_mianyizhiliaopingjia_wufapinggu_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking "cannot evaluate" hides both whole rows and their divider
						// lines. The divider lines come back only when it is unchecked.
						if (isChecked) {
							// 无法评估 隐藏定量定性
							ll_dingliang.setVisibility(View.GONE);
							ll_dingxing.setVisibility(View.GONE);
							barline1.setVisibility(View.GONE);
							barline2.setVisibility(View.GONE);
							setUpdateNeiKeViewHeigth(view, ll_dingliang, 1);
							setUpdateNeiKeViewHeigth(view, ll_dingxing, 1);
						} else {
							// 无法评估取消 显示定量定性
							ll_dingliang.setVisibility(View.VISIBLE);
							ll_dingxing.setVisibility(View.VISIBLE);
							barline1.setVisibility(View.VISIBLE);
							barline2.setVisibility(View.VISIBLE);
							setUpdateNeiKeViewHeigth(view, ll_dingliang, 0);
							setUpdateNeiKeViewHeigth(view, ll_dingxing, 0);
							setUpdateNeiKeViewHeigth(view, barline1, 0);
							setUpdateNeiKeViewHeigth(view, barline2, 0);
						}
					}
				});
		/**
		 * 自觉症状
		 */
		final RelativeLayout rl_zijuezhengzhuang = (RelativeLayout) view
				.findViewById(R.id.rl_zijuezhengzhuang);

		final CheckBox case_edit_mianyizhiliaopingjia_zijuezhengzhuang_check = (CheckBox) view
				.findViewById(R.id.case_edit_mianyizhiliaopingjia_zijuezhengzhuang_check);
		case_edit_mianyizhiliaopingjia_zijuezhengzhuang_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							rl_zijuezhengzhuang.setVisibility(View.VISIBLE);
							setUpdateNeiKeViewHeigth(view,
									rl_zijuezhengzhuang, 0);
						} else {
							rl_zijuezhengzhuang.setVisibility(View.GONE);
							setUpdateNeiKeViewHeigth(view,
									rl_zijuezhengzhuang, 1);
						}
						counter.refresh();
					}
				});
		/*
		 * 删除按钮的点击事件
		 */
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("layout", layout);
		map.put("view", view);
		// The tag holds the parent layout and this block under tag_img_delete, for the click
		// listener to read.
		expandableLayout_delete.setTag(R.id.tag_img_delete, map);
		expandableLayout_delete.setOnClickListener(listener);
		// The block is attached here. Adding the returned view to another parent would throw
		// IllegalStateException.
		layout.addView(view);
		return view;
	}

	/**
	 * Inflates the chemotherapy side-effect block without attaching it to any parent. Only the
	 * bone-marrow grid gets an adapter, and that adapter starts from an empty list.
	 */
	public View getHuaLiaoFuFanYing() {
		final View view = inflater.inflate(R.layout.case_edit_hualiaofufanying,
				null);

		/* 骨髓抑制 */
		final MyGridView gusuiyizhi_girdview = (MyGridView) view
				.findViewById(R.id.case_edit_hualiaofufanyin_gusuiyizhi_girdview);
		List<Item> gusuiyizhi_girdviewList = new ArrayList<Item>();
		final IllCaseGridViewAdapter gusuiyizhiAdapter = new IllCaseGridViewAdapter(
				gusuiyizhi_girdviewList, mContext);
		gusuiyizhi_girdview.setAdapter(gusuiyizhiAdapter);
		/* 胃肠道反应 */
		final MyGridView weicangdaofanying_girdview = (MyGridView) view
				.findViewById(R.id.case_edit_hualiaofufanyin_weicangdaofanying_girdview);
		/* 肾脏毒性 */
		final MyGridView shenzangduxing_girdview = (MyGridView) view
				.findViewById(R.id.case_edit_hualiaofufanyin_shenzangduxing_girdview);
		/* 神经毒性 */
		final MyGridView shenjingduxing_girdview = (MyGridView) view
				.findViewById(R.id.case_edit_hualiaofufanyin_shenjingduxing_girdview);
		/* 过敏反应 */
		final MyGridView guominfanying_girdview = (MyGridView) view
				.findViewById(R.id.case_edit_hualiaofufanyin_guominfanying_girdview);
		/* 输液反应 */
		final MyGridView shuyefanying_girdview = (MyGridView) view
				.findViewById(R.id.case_edit_hualiaofufanyin_shuyefanying_girdview);
		/* 电解质紊乱 */
		final MyGridView dianjiezhiwenluan_girdview = (MyGridView) view
				.findViewById(R.id.case_edit_hualiaofufanyin_dianjiezhiwenluan_girdview);
		/* 肝胆毒性 */
		final MyGridView gandanduxing_girdview = (MyGridView) view
				.findViewById(R.id.case_edit_hualiaofufanyin_gandanduxing_girdview);
		/* 心血管毒性 */
		final MyGridView xinxueguanduxing_girdview = (MyGridView) view
				.findViewById(R.id.case_edit_hualiaofufanyin_xinxueguanduxing_girdview);
		/* 呼吸系统毒性 */
		final MyGridView huxixitongduxing_girdview = (MyGridView) view
				.findViewById(R.id.case_edit_hualiaofufanyin_huxixitongduxing_girdview);
		/* 内分泌系统毒性 */
		final MyGridView neifenmixitongduxing_girdview = (MyGridView) view
				.findViewById(R.id.case_edit_hualiaofufanyin_neifenmixitongduxing_girdview);
		/* 眼部反应 */
		final MyGridView yanbufanying_girdview = (MyGridView) view
				.findViewById(R.id.case_edit_hualiaofufanyin_yanbufanying_girdview);
		/* 皮肤及肌肉毒性 */
		final MyGridView pifujirouduxing_girdview = (MyGridView) view
				.findViewById(R.id.case_edit_hualiaofufanyin_pifujirouduxing_girdview);
		/* 其他 */
		final MyGridView other_girdview = (MyGridView) view
				.findViewById(R.id.case_edit_hualiaofufanyin_other_girdview);
		return view;
	}
	
	/**
	 * Walks the cached "Dict_root" JSON. It takes the first cascadeDict entry of type
	 * diseaseCategoryName, then the first child whose value equals firstType, then the first
	 * grandchild whose value equals secondType, and returns that grandchild's items. For example,
	 * ("A", "B") returns the items under A then B. It returns null if any level has no match. Both
	 * arguments must be non-null because equals is called on them.
	 */
	public List<Item> getThreeDictTiems(String firstType,String secondType) {
		List<Item> itemList = null;
		/*
		 * 从本地拿取字典表root对象
		 */
		String json = SPUtil.getSharedSettingMode(mContext,
				"Dict_root", "");
		/*
		 * 解析root对象,获取info对象，并从info中获取级联字典cascadeDict
		 */
		JSONArray list = JSONObject.parseObject(json).getJSONObject("info")
				.getJSONArray("cascadeDict");
		// Only the first diseaseCategoryName entry is used, because the outer loop breaks after
		// it.
		for (int i = 0; i < list.size(); i++) {
			JSONObject obj = list.getJSONObject(i);
			String type = obj.getString("type");
			if ("diseaseCategoryName".equals(type)) {
				ThreeDict tree = JSONObject.parseObject(obj.toJSONString(),
						ThreeDict.class);
				List<CascadeDict> itemss = tree.getItems();
				if (itemss != null) {
					for (int j = 0; j < itemss.size(); j++) {
						if (firstType.equals(itemss.get(j).getValue())) {
							List<Items> items3 = itemss.get(j).getItems();
							if (items3 != null) {
								for (int k = 0; k < items3.size(); k++) {
									if (secondType.equals(items3.get(k).getValue())) {
										itemList = items3.get(k).getItems();
										break;
									}
								}
							}
							// The loop stops at the first firstType match even when secondType is
							// not found under it. A later entry with the same value is never
							// searched.
							break;
						}
					}
				}
				break;
			}
		}
		return itemList;
	}

	/**
	 * The event is posted before the adapter changes state. Subscribers that run on the posting
	 * thread therefore see the grid as it was before this click.
	 */
	public void setMyGridViewOnclick(MyGridView MyGridView,
			final IllCaseGridViewAdapter adapter) {
		MyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				EventBus.getDefault().post(Event.CLICK_GRIDVIEW);
				adapter.changeState(position);
			}
		});
	}
	
	/** 从单选字典中取出指定type的选项 */
	public List<Item> getMyGridViewListDataFromDict(Class<?> clazz,String clazzType) {
		List<Item> list = null;
		/*
		 * 从本地拿取字典表root对象
		 */
		String json = SPUtil.getSharedSettingMode(mContext,
				"Dict_root", "");
		/*
		 * 解析root对象,获取info对象，并从info中获取单选字典singleDict
		 */
		try {
			Root root = JSONObject.parseObject(json, Root.class);
			List<SingleDict> items = root.getInfo().getSingleDict();
			root.getInfo().getCascadeDict();
			root.getInfo().getVersion();
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).getType().equals(clazzType)) {
						list = new ArrayList<Item>();
						List<Item> itemss = items.get(i).getItems();
						if (itemss != null) {
							list.addAll(itemss);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}	

	/**
	 * Posts json with token. The reply is handled through a LoadCacheResponseLoginouthandler
	 * around the callbacks below.
	 */
	public void reqPosCommit(String url, JSONObject json, String token) {
		Log.e("O_O", "url    " + url + "     str    " + json.toString());
		RequestClient.post(mContext, url, json, token,
				new LoadCacheResponseLoginouthandler(mContext,
						// 请求网络的回调
						new LoadDatahandler() {
							@Override
							public void onStart() {
								Log.e("O_O", "onStart");
								super.onStart();
							}

							@Override
							public void onLoadCaches(String obj) {
								Log.e("O_O", "onLoadCaches");
								super.onLoadCaches(obj);
							}

							/*
							 * 获取数据成功会调用这里
							 * 
							 * @param response 服务器返回的数据
							 */
							@Override
							public void onSuccess(Header[] headers, String response) {
								super.onSuccess(headers, response);
								Log.e("O_O", "onSuccess");
								System.out.println("获取的数据===" + response);
								try {
									int statu = JSONObject.parseObject(response)
											.getIntValue("status");
									// Only status 200 produces a toast or an event. Any other
									// status, or a body that cannot be parsed, posts neither
									// NET_SAVE_SUCCESS nor NET_SAVE_FAILED.
									if (statu == ConfigUtil.NET_CODE_OK) {
										Toast.makeText(mContext, "提交成功！",
												Toast.LENGTH_SHORT).show();
										EventBus.getDefault().post(
												Event.NET_SAVE_SUCCESS);
									} 
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

							// 当请求网络失败的时候调用这里
							@Override
							public void onFailure(String error, String msg) {
								// A commit failure gives no toast here. Feedback relies on
								// subscribers to NET_SAVE_FAILED.
								Log.e("O_O", "onFailure   " + msg);
								EventBus.getDefault().post(
										Event.NET_SAVE_FAILED);
								super.onFailure(error, msg);
							}

							// 在调用成功和失败后后调用这里
							@Override
							public void onFinish() {
								Log.e("O_O", "onFinish");
								super.onFinish();
							}
						}));
	}
	
	/**
	 * Same request flow as reqPosCommit, but it uses the save wording and also shows a toast on
	 * failure. Both methods post the same NET_SAVE_SUCCESS and NET_SAVE_FAILED events, so
	 * subscribers cannot tell a draft from a commit.
	 */
	public void reqPostDraft(String url, JSONObject json, String token) {
		Log.e("O_O", "url    " + url + "     str    " + json.toString());
		RequestClient.post(mContext, url, json, token,
				new LoadCacheResponseLoginouthandler(mContext,
						// 请求网络的回调
						new LoadDatahandler() {
							@Override
							public void onStart() {
								Log.e("O_O", "onStart");
								super.onStart();
							}

							@Override
							public void onLoadCaches(String obj) {
								Log.e("O_O", "onLoadCaches");
								super.onLoadCaches(obj);
							}

							/*
							 * 获取数据成功会调用这里
							 * 
							 * @param response 服务器返回的数据
							 */
							@Override
							public void onSuccess(Header[] headers, String response) {
								super.onSuccess(headers, response);
								Log.e("O_O", "onSuccess");
								System.out.println("获取的数据===" + response);
								try {
									int statu = JSONObject.parseObject(response)
											.getIntValue("status");
									if (statu == ConfigUtil.NET_CODE_OK) {
										Toast.makeText(mContext, "保存成功！",
												Toast.LENGTH_SHORT).show();
										EventBus.getDefault().post(
												Event.NET_SAVE_SUCCESS);
									} 
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

							// 当请求网络失败的时候调用这里
							@Override
							public void onFailure(String error, String msg) {
								Log.e("O_O", "onFailure   " + msg);
								EventBus.getDefault().post(
										Event.NET_SAVE_FAILED);
								Toast.makeText(mContext, "保存失败！",
										Toast.LENGTH_SHORT).show();
								super.onFailure(error, msg);
							}

							// 在调用成功和失败后后调用这里
							@Override
							public void onFinish() {
								Log.e("O_O", "onFinish");
								super.onFinish();
							}
						}));
	}

    /**
     * 获取凭证
     *
     * @param item
     */
    public void reqGetMediaToken(final ImageItem item, final String key, final Event event) {
        // With no network nothing is sent and no event is posted, so the caller gets no callback.
        if (!NetworkManager.getInstance().hasNetWork(mContext)) {
            // 没有网络
        } else {
            String imgsource = item.sourcePath;
            // The suffix is the text after the last dot with a dot put back, so "scan.jpg" gives
            // ".jpg". With no dot, lastIndexOf gives -1 and the whole path follows the dot.
            String suffix = "." + imgsource.substring(imgsource.lastIndexOf(".") + 1);
            RequestParams params = new RequestParams();
            params.add("suffix", suffix);
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/media/token", params,
                    new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onLoadCaches(String cacheStr) {
                            super.onLoadCaches(cacheStr);
                        }

                        @Override
                        public void onFailure(String data, String message) {
                            super.onFailure(data, message);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public void onSuccess(Header[] headers, String data) {
                            super.onSuccess(headers, data);
                            try {
                                // A body without an info object throws here. The exception is
                                // swallowed, so the upload is not started and no event is posted.
                                JSONObject obj = JSONObject.parseObject(data).getJSONObject("info");
                                String qiniuToken = obj.getString("token");// 获取
                                // The upload starts only after a token has been received, and it
                                // uses the caller's key and event.
                                item.qiniuManager.putFile(mContext, item, null, qiniuToken, key, event);
                            } catch (Exception e) {
                            }
                        }
                    }));
        }
    }

    /**
     * 输入id获取用药,医院的名字
     * 
     * @param text
     * @param type
     *            medicine; hospital
     * @param id
     */
    public void reqGetNameFromId(final TextView text, String type, String id) {
        String url = null;
        RequestParams params = new RequestParams();
        // A blank type or id returns before any request is made, so no success or failure event is
        // posted.
        if (type == null || "".equals(type) || id == null || "".equals(id)) {
            return;
        }
        if ("medicine".equals(type)) {
            url = ConfigUtil.NET_ROOT_URL + "/medicine/drugProductDetail";
        } else if ("hospital".equals(type)) {
            url = ConfigUtil.NET_ROOT_URL + "/hospital";
        }
        params.put("id", id);
        RequestClient.get(url, params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoadCaches(String cacheStr) {
                super.onLoadCaches(cacheStr);
            }

            @Override
            public void onFailure(String data, String message) {
                super.onFailure(data, message);
                System.out.println("错误信息：" + message);
                EventBus.getDefault().post(Event.NET_GET_NAME_FROM_ID_FAILURE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(Header[] headers, String data) {
                LogUtils.i("tester" + data);
                try {
                    JSONObject result = JSONObject.parseObject(data);
                    // The status arrives as a string and is parsed. A non-numeric status throws
                    // and is caught below. Any status other than 200 changes nothing and posts no
                    // event.
                    if (Integer.parseInt(result.getString("status")) == ConfigUtil.NET_CODE_OK) {
                        BaseIdName info = JSONObject.parseObject(result.getString("info"), BaseIdName.class);
                        text.setText(info.getName());
                        // The view's tag must be a string TagModel can parse. Afterwards the shown
                        // text is the server's name, while the tag's dictvalue holds the server's
                        // id.
                        TagModel tagId = TagModel.getTagFromString(text.getTag().toString());
                        tagId.setDictvalue(info.getId());
                        text.setTag(tagId);
                        EventBus.getDefault().post(Event.NET_GET_NAME_FROM_ID_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The base handler runs after this handling here, unlike the upload token request,
                // where it runs first.
                super.onSuccess(headers, data);
            }
        }));
    }

    /**
     * 获取基因位点
     */
    public void reqGetGenelocus() {

        RequestParams params = new RequestParams();
        String url = ConfigUtil.NET_ROOT_URL + "/genelocus";

        RequestClient.get(url, params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoadCaches(String cacheStr) {
                super.onLoadCaches(cacheStr);
            }

            @Override
            public void onFailure(String data, String message) {
                super.onFailure(data, message);
                System.out.println("错误信息：" + message);
                EventBus.getDefault().post(Event.NET_GENELOCUS_FAILURE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(Header[] headers, String data) {
                Log.i("devtag", data);
                try {
                    JSONObject result = JSONObject.parseObject(data);
                    List<Item> itemList = JSONObject.parseArray(result.getString("list"), Item.class);
                    // The third item is logged only when the list has more than two entries.
                    Log.i("devtag", "list.size() = " + itemList.size()
                            + (itemList.size() > 2 ? itemList.get(2).toString() : ""));
                    // The raw list string is stored under "genelocus" before the success event is
                    // posted. Subscribers that read the stored setting therefore see the new list.
                    SPUtil.setSharedSettingMode(mContext, "genelocus", result.getString("list"));
                    EventBus.getDefault().post(Event.NET_GENELOCUS_SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onSuccess(headers, data);
            }
        }));
    }

    /**
     * 填充主治医生内容
     *
     * @param jsonStr
     * @param flag
     *            为1时医院取自hospitalIdOfDiFu或hospitalId，性别值加1；否则医院取自hospital
     */
    public void setValueToZhuzhiyisheng(final String jsonStr, final View view, int flag) {
        final EditText mIllCaseMaindoctorName = (EditText) view.findViewById(R.id.ill_case_maindoctor_name);
        final TextView mIllCaseMaindoctorHospitalNameEt = (TextView) view
                .findViewById(R.id.ill_case_maindoctor_hospital_name_et);
        final TextView mIllCaseMaindoctorSex = (TextView) view.findViewById(R.id.ill_case_maindoctor_sex);

        final EditText mIllCaseMaindoctorAge = (EditText) view.findViewById(R.id.ill_case_maindoctor_age);
        final TextView mIllCaseMaindoctorKeshi = (TextView) view.findViewById(R.id.ill_case_maindoctor_keshi);
        final TextView mIllCaseMaindoctorZhiwu = (TextView) view.findViewById(R.id.ill_case_maindoctor_zhiwu);

        // The JSON must parse to an object, because the fields below are read from it without a
        // null check.
        JSONObject jo = JSONObject.parseObject(jsonStr);
        LogUtils.i("获取的主治医生" + jo.toString());
        // A missing field reads as null and is set as the text as it stands.
        mIllCaseMaindoctorName.setText(jo.getString("name"));
        mIllCaseMaindoctorAge.setText(jo.getString("birthYear"));
        if (flag == 1) {
            // The hospitalIdOfDiFu field wins when it is non-empty. Only otherwise is hospitalId
            // used.
            if (TextUtils.isEmpty(jo.getString("hospitalIdOfDiFu"))) {
                reqGetNameFromId(mIllCaseMaindoctorHospitalNameEt, "hospital", jo.getString("hospitalId"));// 根据医院id得到对应的名称
            } else {
                reqGetNameFromId(mIllCaseMaindoctorHospitalNameEt, "hospital", jo.getString("hospitalIdOfDiFu"));// 根据医院id得到对应的名称
            }

            if (!TextUtils.isEmpty(jo.getString("gender"))) {
                // With flag 1 the gender code is shifted up by one before the dictionary lookup,
                // so "0" becomes "1" and "1" becomes "2". A non-numeric value throws here, and
                // nothing in this method catches it.
                setSingledict(mIllCaseMaindoctorSex, String.valueOf(Integer.valueOf(jo.getString("gender")) + 1));
            }
        } else {
            reqGetNameFromId(mIllCaseMaindoctorHospitalNameEt, "hospital", jo.getString("hospital"));// 根据医院id得到对应的名称
            // This branch passes gender through unchanged and does not skip an empty value.
            setSingledict(mIllCaseMaindoctorSex, jo.getString("gender"));
        }
        // The department and title values are passed to setSingledict as they stand, with no empty
        // check.
        setSingledict(mIllCaseMaindoctorKeshi, jo.getString("section"));
        setSingledict(mIllCaseMaindoctorZhiwu, jo.getString("professionalTitle"));

    }

    /**
     * 填充本次诊断
     *
     * @param jsonStr
     * @param ll
     */
    public void setValueToBencizhengduan(final String jsonStr, final LinearLayout ll, Context context) {
        JSONObject jo = JSONObject.parseObject(jsonStr);

        Log.e("-_-jo的ToString", jo.toString());
        View view = getBenCiZhengDuan(ll, context);
        final ContainsEmojiEditText mCaseGridviewFirstVoiceEdit = (ContainsEmojiEditText) view
                .findViewById(R.id.case_gridview_first_voice_edit); // 个体化疗方案医生意见：
        final EditText mCaseEditBencizhengduanZongshengcunqios = (EditText) view
                .findViewById(R.id.case_edit_bencizhengduan_zongshengcunqiOS);// 总生存期（OS,月）：
        final ContainsEmojiEditText mCaseEditBencizhengduanYuanfazao = (ContainsEmojiEditText) view
                .findViewById(R.id.case_edit_bencizhengduan_yuanfazao);// 原发灶：
        final ContainsEmojiEditText mCaseEditBencizhengduanZhuanyizao = (ContainsEmojiEditText) view
                .findViewById(R.id.case_edit_bencizhengduan_zhuanyizao);// 转移灶：

        // 是否死亡RadioButton
        final RadioButton rbtnYes = (RadioButton) benCiView.findViewById(R.id.rbtn_yes);
        final RadioButton rbtnNo = (RadioButton) benCiView.findViewById(R.id.rbtn_no);
        // 死亡时间和死亡地点
        final TextView tv_death_time = (TextView) benCiView.findViewById(R.id.tv_death_time);
        final TextView tv_death_place = (TextView) benCiView.findViewById(R.id.tv_death_place);
        // 死亡原因
        final TextView tv_death_reason = (TextView) benCiView.findViewById(R.id.tv_death_reason);

        mCaseGridviewFirstVoiceEdit.setText(jo.getString("imtryIndex"));
        // The total-survival field is written only when "os" is present, so an existing value is
        // kept otherwise.
        if (null != jo.getString("os")) {
            mCaseEditBencizhengduanZongshengcunqios.setText(String.valueOf(jo.getString("os")));
        }
        // The pathology object must be present. When it is absent, getJSONObject returns null and
        // the next line throws.
        JSONObject pathology = jo.getJSONObject("pathology");
        Log.e("-_-我的病理学json", pathology.toString());
        mCaseEditBencizhengduanYuanfazao.setText(pathology.getString("primary"));
        mCaseEditBencizhengduanZhuanyizao.setText(pathology.getString("transfer"));

        // A value of "1" checks yes and fills the time, place and reason. "0" checks no. Any other
        // or missing value leaves both buttons as they were.
        if ("1".equals(jo.getString("isDeath"))) {
            rbtnYes.setChecked(true);
            tv_death_time.setText(jo.getString("deathTime"));
            setSingledict(tv_death_place, jo.getString("deathPlace"));
            setSingledict(tv_death_reason, jo.getString("deathReason"));
        } else if ("0".equals(jo.getString("isDeath"))) {
            rbtnNo.setChecked(true);
        }
    }

    /**
     * 填充血液检查数据列表
     *
     * @param jsonStr
     * @param ll
     */
    public void setValueToXueyeJiancha(final String jsonStr, final LinearLayout ll) {
        JSONArray jsonArray = JSONArray.parseArray(jsonStr);
        for (int i = 0; i < jsonArray.size(); i++) {
            // Each array element adds one new row. An empty array adds none.
            View view = getXueyeJianCha(ll);
            // Each element is parsed again from its string form. It must hold all three nested
            // objects, because the getString calls below have no null check.
            JSONObject object = JSONObject.parseObject(jsonArray.get(i).toString());
            JSONObject hematological = JSONObject.parseObject(object.getString("hematological"));
            JSONObject biochemical = JSONObject.parseObject(object.getString("biochemical"));
            JSONObject cruor = JSONObject.parseObject(object.getString("cruor"));

            ((TextView) view.findViewById(R.id.case_edit_xueyejiancha_time)).setText(object.getString("time"));// 检查时间

            // 血常规
            setViewById(view, hematological.getString("wbc"), R.id.case_edit_xueyejiancha_baixibao_num);// 白细胞
            setViewById(view, hematological.getString("rbc"), R.id.case_edit_xueyejiancha_hongxibao_num);// 红细胞
            setViewById(view, hematological.getString("ngc"), R.id.case_edit_xueyejiancha_zhongxingli_num);// 中性粒细胞
            setViewById(view, hematological.getString("bpc"), R.id.case_edit_xueyejiancha_xuexiaoban_num);// 血小板
            setViewById(view, hematological.getString("hemoglobin"), R.id.case_edit_xueyejiancha_xuehongdanbai_num);// 血红蛋白
            setViewById(view, hematological.getString("lymphocyteCount"), R.id.case_edit_xueyejiancha_linbaxibao_num);// 淋巴细胞

            // 生化检查
            setViewById(view, biochemical.getString("k"), R.id.case_edit_xueyejiancha_shenghuajiancha_k_num);// 血清钾
            setViewById(view, biochemical.getString("na"), R.id.case_edit_xueyejiancha_shenghuajiancha_na_num);// 血清钠
            setViewById(view, biochemical.getString("cl"), R.id.case_edit_xueyejiancha_shenghuajiancha_cl_num);// 血清氯
            setViewById(view, biochemical.getString("glu"), R.id.case_edit_xueyejiancha_shenghuajiancha_xuetang_num);// 血糖
            setViewById(view, biochemical.getString("alt"), R.id.case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei);// 谷丙转氨酶
            setViewById(view, biochemical.getString("ast"),
                    R.id.case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num);// 谷草转氨酶
            setViewById(view, biochemical.getString("ggt"),
                    R.id.case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num);// γ-谷氨酰转移酶
            setViewById(view, biochemical.getString("akp"),
                    R.id.case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num);// 碱性磷酸酶
            setViewById(view, biochemical.getString("alb"), R.id.case_edit_xueyejiancha_shenghuajiancha_baidanbai_num);// 白蛋白
            setViewById(view, biochemical.getString("tbil"),
                    R.id.case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei);// 总胆红素
            setViewById(view, biochemical.getString("bun"), R.id.case_edit_xueyejiancha_shenghuajiancha_niaosudan_num);// 尿素氮
            setViewById(view, biochemical.getString("cre"), R.id.case_edit_xueyejiancha_shenghuajiancha_xuejigan_num);// 血肌酐

            // 凝血检查
            setViewById(view, cruor.getString("pt"), R.id.case_edit_pt_time);// 凝血酶原时间（PT）
            setViewById(view, cruor.getString("pta"), R.id.case_edit_pta_num);// 凝血酶原活动度（PTA）
            setViewById(view, cruor.getString("ptr"), R.id.case_edit_xueyejiancha_ptr_num);// 凝血酶原比率（PTR）
            setViewById(view, cruor.getString("inr"), R.id.case_edit_xueyejiancha_inr_num);// 国际标准化比值（INR）
            setViewById(view, cruor.getString("aptt"), R.id.case_edit_xueyejiancha_aptt_num);// 活化部分凝血活酶时间（APTT）
            setViewById(view, cruor.getString("tt"), R.id.case_edit_xueyejiancha_tt_num);// 凝血酶时间（TT）
            setViewById(view, cruor.getString("fib"), R.id.case_edit_xueyejiancha_fib_num);// 纤维蛋白原（FIB）
            setViewById(view, cruor.getString("ddimer"), R.id.case_edit_xueyejiancha_ddimer_num);// D-二聚体（D-Dimer）
            setViewById(view, cruor.getString("fdp"), R.id.case_edit_xueyejiancha_fdp_num);// 纤维蛋白原降解产物（FDP）
        }
    }

    /**
     * 填充肿瘤相关指标数据列表
     *
     * @param jsonStr
     * @param ll
     */
    public void setValueToTumorSign(final String jsonStr, final LinearLayout ll) {
        JSONArray jsonArray = JSONArray.parseArray(jsonStr);
        for (int i = 0; i < jsonArray.size(); i++) {
            // Each array element adds one new marker row. An empty array adds none.
            View view = getTumorMarker(ll);
            JSONObject object = JSONObject.parseObject(jsonArray.get(i).toString());
            ((TextView) view.findViewById(R.id.case_edit_tumor_marker_time)).setText(object.getString("time"));// 检查的时间

            setViewById(view, object.getString("cea"), R.id.case_edit_aipeikangyuan_num);// 癌胚抗原（CEA）
            setViewById(view, object.getString("ca125"), R.id.case_edit_tangleikangyuan_num);// 糖类抗原（CA125）
            setViewById(view, object.getString("ca199"), R.id.case_edit_tangleikangyuan199_num);// CA199
            setViewById(view, object.getString("nse"), R.id.case_edit_shengjingyuanhuamei_num);// 神经元特异性烯醇化酶（NSE）
            setViewById(view, object.getString("ca724"), R.id.case_edit_zhongliuxiangguanky_num);// 肿瘤相关抗原（CA724）
            setViewById(view, object.getString("cyfra211"), R.id.case_edit_feixiaoxibaofaky_num);// 非小细胞肺癌抗原（CYFRA211）
        }
    }

    /**
     * The id must resolve to an EditText inside the given view. A null text is passed straight to
     * setText.
     */
    private void setViewById(View view, String text, int id) {
        EditText edit = (EditText) view.findViewById(id);
        edit.setText(text);
    }

    /**
     * 填充影像检查
     *
     * @param jsonStr
     * @param ll
     */
    public void setValueToJingxiangjiancha(final String jsonStr, final LinearLayout ll) {
        JSONArray jsonArray = JSONArray.parseArray(jsonStr);
        for (int i = 0; i < jsonArray.size(); i++) {
            // 遍历影像检查列表
            View view = getJingXiangJianCha(ll);
            ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
                    .findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
            CustomViewPager mYingxiangjianchaPager = (CustomViewPager) view.findViewById(R.id.yingxiangjiancha_pager);
            LinearLayout mYingxiangjianchaMradiogroupContent = (LinearLayout) view
                    .findViewById(R.id.yingxiangjiancha_mRadioGroup_content);

            // 检查时间
            TextView jinxiangjianchatime = (TextView) view.findViewById(R.id.case_edit_jingxiangjiancha_time);
            // 影像检查类型
            TextView jinxiangjiancha = (TextView) view.findViewById(R.id.ill_case_jingxiangjiancha);
            JSONObject jo = JSONObject.parseObject(jsonArray.get(i).toString());

            jinxiangjianchatime.setText(jo.getString("time"));
            // A new picker is created for every inspection, so the field ends up holding the one
            // from the last element.
            this.tnmPickerBiz = new TNMPickerBiz(mContext);

            setSingledict(jinxiangjiancha, jo.getString("name"));

            List<View> views = new ArrayList<View>();
            List<String> listName = new ArrayList<String>();
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            // The adapter shares the views list, which is still empty at this point. Pages are
            // appended further down.
            YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);

            // The counter is looked up by the section view, so getJingXiangJianCha must already
            // have registered one for it. If it has not, null is passed on here and the
            // counter.setAdditionalViews call below throws.
            Counter counter = mJingxiangjianchaCounters.get(view);
            initTabColumn(mYingxiangjianchaPager, mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView,
                    mInflater, listName, views, pagerAdapter, counter);
            mYingxiangjianchaPager.setAdapter(pagerAdapter);

            // 切换页面时按当前页的高度调整ViewPager高度
            mYingxiangjianchaPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    View vp = pagerAdapter.getPrimaryItem();
                    // Only the height follows the page now shown, taken from its last measurement;
                    // the width is WRAP_CONTENT. These are LinearLayout params, so the pager's
                    // parent must be a LinearLayout.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, vp.getMeasuredHeight());
                    mYingxiangjianchaPager.setLayoutParams(params);
                }
            });

            // 多个检查部位
            JSONArray contentResults = jo.getJSONArray("siteTumor");

            // With no siteTumor entries, one blank part page is still built with null lesion data.
            // The pager therefore always has at least one page.
            if (contentResults == null || contentResults.isEmpty()) {
                View vp = getJingxiangjianchaPart(view, jinxiangjiancha, mYingxiangjianchaPager,
                        mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView, mInflater, listName, views,
                        pagerAdapter, null, counter);
                // The blank page is added to the list only after it has been built.
                views.add(vp);
            } else {
                for (int j = 0; j < contentResults.size(); j++) {
                    JSONObject jb = contentResults.getJSONObject(j);
                    //单个检查部位大小
                    String[] lesionInformation = StringUtil.getArrayList(jb.getString("tumorSize"));

                    View vp = getJingxiangjianchaPart(view, jinxiangjiancha, mYingxiangjianchaPager,
                            mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView, mInflater, listName,
                            views, pagerAdapter, lesionInformation, counter);

                    // The part view's tag must be a string TagModel can parse.
                    TextView jiachabuwei = (TextView) vp.findViewById(R.id.ill_case_jianchapart);
                    TagModel jiachabuwei_tag = TagModel.getTagFromString(jiachabuwei.getTag().toString());
                    // The dictionary key is "mirror_inspection_site_" plus this inspection's name,
                    // so a name of "3" gives "mirror_inspection_site_3". It is set before
                    // setcascadeDictToView below, which receives this view with the updated tag.
                    jiachabuwei_tag.setDictkey("mirror_inspection_site_" + jo.getString("name"));
                    jiachabuwei.setTag(jiachabuwei_tag);

                    // 肿瘤物
                    TextView zhongliuwu = (TextView) vp.findViewById(R.id.ill_case_jingxiangjiancha_zhongliuwu);
                    // 检查后续病理
                    TextView houxubingli = (TextView) vp.findViewById(R.id.case_edit_jingxiangjiancha_jianchahouxubingli);

                    // 检查部位
                    setcascadeDictToView(jiachabuwei, jb.getString("detail"));

                    setSingledict(zhongliuwu, jb.getString("tumor"));
                    setSingledict(houxubingli, jb.getString("laterPathology"));

                    views.add(vp);
                }
            }
            // The adapter gets the full page list only after every page is built. The notify call
            // then makes the pager show them.
            pagerAdapter.setmListViews(views);
            pagerAdapter.notifyDataSetChanged();
            // The counter is given the same page list and refreshed last, after the adapter, so
            // both see the same pages.
            counter.setAdditionalViews(views);
            counter.refresh();
        }

    }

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

	/**
	 * Adds one FangLiao block per element of jsonStr. Each entry of the element's "plan" array
	 * becomes one pager page, and a null or empty "plan" gives a pager with no pages.
	 */
	public void setValueToFangLiao(String jsonStr, LinearLayout layout)
	{
		final JSONArray jsonArray = JSONArray.parseArray(jsonStr);
		for (int i = 0; i < jsonArray.size(); i++)
		{
			final View view = getFangLiao(layout);
			final JSONObject jsonObject = jsonArray.getJSONObject(i);

			final TextView view1 = (TextView) view.findViewById(R.id.case_edit_fangliao_num);
			TextView time = (TextView) view.findViewById(R.id.case_edit_fangliao_time);
			TextView case_edit_fangliao_zhiliaojiedian = (TextView) view
					.findViewById(R.id.case_edit_fangliao_zhiliaojiedian);
			EditText name = (EditText) view.findViewById(R.id.case_edit_fangliao_name);
			TextView xingZhi = (TextView) view.findViewById(R.id.case_edit_fangliao_xingzi);
			EditText zongJiLiang = (EditText) view.findViewById(R.id.case_edit_fangliao_gebuweizongjiliang_num);
			TextView fufanying = (TextView) view.findViewById(R.id.case_edit_fangliao_fufanying);
			time.setText(jsonObject.getString("time"));
			name.setText(jsonObject.getString("name"));
			setSingledict(xingZhi, jsonObject.getString("property"));
			setSingledict(case_edit_fangliao_zhiliaojiedian, jsonObject.getString("treatmentNode"));
			setFuFanYing(fufanying, jsonObject.getString("sideReaction"));

			final ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
					.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
			final CustomViewPager mYingxiangjianchaPager = (CustomViewPager) view
					.findViewById(R.id.yingxiangjiancha_pager);
			final LinearLayout mYingxiangjianchaMradiogroupContent = (LinearLayout) view
					.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
			final List<View> views = new ArrayList<View>();
			List<String> listName = new ArrayList<String>();
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			final YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);

			// The counter must already be in mFangLiaoCounters under this exact view instance. If
			// it is not, counter is null and setAdditionalViews below throws.
			Counter counter = mFangLiaoCounters.get(view);
			initTabColumn(mYingxiangjianchaPager, mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView,
					mInflater, listName, views, pagerAdapter, counter);
			mYingxiangjianchaPager.setAdapter(pagerAdapter);
			mYingxiangjianchaPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
			{
				@Override
				public void onPageSelected(int position)
				{
					super.onPageSelected(position);
					View vp = pagerAdapter.getPrimaryItem();
					// 计算view的高度 设置给滑动控件显示单个内容高度
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							vp.getMeasuredHeight());
					// A new LayoutParams is built on every selection. This also resets the width
					// to WRAP_CONTENT and drops any margins or weight set in the layout.
					mYingxiangjianchaPager.setLayoutParams(params);
				};
			});
			JSONArray contentResults = jsonObject.getJSONArray("plan");
			if (contentResults == null || contentResults.isEmpty())
			{

			}
			else
			{
				for (int j = 0; j < contentResults.size(); j++)
				{
					JSONObject jb = contentResults.getJSONObject(j);
					View vp = getFangLiaoPlanPartPart(view, mYingxiangjianchaPager, mYingxiangjianchaMradiogroupContent,
							mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter, false);
					TextView mCaseEditFangliaoPart = (TextView) vp.findViewById(R.id.case_edit_fangliao_part);
					EditText mCaseEditFangliaoFangliaoNum = (EditText) vp
							.findViewById(R.id.case_edit_fangliao_fangliao_num);
					EditText mCaseEditFangliaoDanweijiliangNum = (EditText) vp
							.findViewById(R.id.case_edit_fangliao_danweijiliang_num);
					EditText mCaseEditFangliaoBuweizongjiliangNum = (EditText) vp
							.findViewById(R.id.case_edit_fangliao_buweizongjiliang_num);
					TextView mCaseEditFangliaoFangsheyuan = (TextView) vp
							.findViewById(R.id.case_edit_fangliao_fangsheyuan);
					EditText mCaseEditFangliaoFangseyuanVoiceEdit = (EditText) vp
							.findViewById(R.id.case_edit_fangliao_fangseyuan_voice_edit);
					RadioGroup mCaseEditFangliaoLiaoxiaopingjiaRadiogroup = (RadioGroup) vp
							.findViewById(R.id.case_edit_fangliao_liaoxiaopingjia_radiogroup);
					TextView mCaseEditFangliaopingjiaTime = (TextView) vp
							.findViewById(R.id.case_edit_fangliaopingjia_time);
					
					CheckBox mCaseEditFangliaopingjiaWufapingguCheck = (CheckBox) vp
							.findViewById(R.id.case_edit_fangliaopingjia_wufapinggu_check);
					CheckBox mCaseEditFangliaopingjiaDingliangCheck = (CheckBox) vp
							.findViewById(R.id.case_edit_fangliaopingjia_dingliang_check);
					TextView mCaseEditWanquanHuanjieFangliao = (TextView) vp
							.findViewById(R.id.case_edit_wanquan_huanjie_fangliao);
					
					CheckBox mCaseEditFangliaopingjiaDingxingCheck = (CheckBox) vp
							.findViewById(R.id.case_edit_fangliaopingjia_dingxing_check);
					TextView mCaseEditZengdaFangliao = (TextView) vp.findViewById(R.id.case_edit_zengda_fangliao);
					
					CheckBox mCaseEditFangliaopingjiaZijuezhengzhuangCheck = (CheckBox) vp
							.findViewById(R.id.case_edit_fangliaopingjia_zijuezhengzhuang_check);
					TextView mCaseEditWanquanGaishanFangliao = (TextView) vp
							.findViewById(R.id.case_edit_wanquan_gaishan_fangliao);
					
					
					setcascadeDictToView(mCaseEditFangliaoPart, jb.getString("site"));

					mCaseEditFangliaoFangliaoNum.setText(jb.getString("times"));
					mCaseEditFangliaoDanweijiliangNum.setText(jb.getString("dose"));
					mCaseEditFangliaoBuweizongjiliangNum.setText(jb.getString("siteDose"));
					// Each plan entry must carry a "source" object, because it is dereferenced
					// without a check.
					JSONObject source = jb.getJSONObject("source");
					setSingledict(mCaseEditFangliaoFangsheyuan, source.getString("detail"));
					mCaseEditFangliaoFangseyuanVoiceEdit.setText(source.getString("other"));
					setLiaoXiaoPingjia(jb.getJSONObject("effect"), mCaseEditFangliaoLiaoxiaopingjiaRadiogroup,
							R.id.fangliao_liaoxiaopingjia_shi, R.id.fangliao_liaoxiaopingjia_fou,
							mCaseEditFangliaopingjiaWufapingguCheck, mCaseEditFangliaopingjiaDingliangCheck,
							mCaseEditFangliaopingjiaDingxingCheck, mCaseEditFangliaopingjiaZijuezhengzhuangCheck,
							mCaseEditWanquanHuanjieFangliao, mCaseEditZengdaFangliao,
							mCaseEditWanquanGaishanFangliao, mCaseEditFangliaopingjiaTime);
					views.add(vp);
				}
			}
			zongJiLiang.setText(jsonObject.getString("allDose"));
			// Pages reach the adapter only after the loop, so the pager sees the complete list at
			// once. With a null or empty "plan", the adapter and counter still receive the empty
			// list.
			pagerAdapter.setmListViews(views);
			pagerAdapter.notifyDataSetChanged();
			// The counter gets the same list instance the adapter holds and then recounts. Keep
			// this after every page has been added so the count includes them.
			counter.setAdditionalViews(views);
			counter.refresh();
		}
	}

	/**
	 * Adds one Baxiang block per element of jsonStr and fills it, including the optional
	 * targeted-testing section and the nested "medicine" object.
	 */
	public void setValueToBaxiangzhiLiao(String jsonStr, LinearLayout layout)
	{
		JSONArray jsonArray = JSONArray.parseArray(jsonStr);
		for (int i = 0; i < jsonArray.size(); i++)
		{
			View view = getBaXiangZhiLiao(layout);
			TextView time = (TextView) view.findViewById(R.id.case_edit_baxiangzhiliao_time);
			TextView case_edit_baxiang_zhiliaojiedian = (TextView) view
					.findViewById(R.id.case_edit_baxiang_zhiliaojiedian);
			EditText name = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_name);
			TextView xingzhi = (TextView) view.findViewById(R.id.case_edit_baxiangzhiliao_xingzi);

			EditText shijiXian = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_shiji_xian);
			EditText shijiCi = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_shiji_ci);

			TextView yaowuName = (TextView) view.findViewById(R.id.case_edit_baxiangzhiliao_yaowu_name);
			TextView geiYaoFangshi = (TextView) view.findViewById(R.id.case_edit_baxiangzhiliao_geiyaofangsi);
			EditText zhouQiDyas = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_zhouqitianshu);
			EditText geiYaoFangshi2 = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_geiyaofangshi);
			EditText jiLiang = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_zhouqijiliang);
			EditText dailyDose = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_manxing_rijiliang);

			EditText monthlyDose = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_manxing_yuejiliang);

			EditText yaoXiaoTime = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_bencibaxaingyao_time);
			EditText zongJiLiang = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_bencizouqileiyaowu_num);
			EditText cost = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_yaowufeiyong);

			RadioGroup group = (RadioGroup) view.findViewById(R.id.case_edit_baxiangzhiliao_liaoxiaopingjia_radiogroup);
			TextView liaoXiaoPingJianTime = (TextView) view.findViewById(R.id.case_edit_baxiangzhiliaopingjia_time);

			CheckBox canNotPingGu = (CheckBox) view.findViewById(R.id.case_edit_baxiangzhiliaopingjia_wufapinggu_check);
			CheckBox dingLiang = (CheckBox) view.findViewById(R.id.case_edit_baxiangzhiliaopingjia_dingliang_check);
			TextView dingLiangText = (TextView) view.findViewById(R.id.case_edit_wanquan_huanjie_cr_baxiang);

			CheckBox dingXing = (CheckBox) view.findViewById(R.id.case_edit_baxiangzhiliaopingjia_dingxing_check);
			TextView dingXingText = (TextView) view.findViewById(R.id.case_edit_zengda_baxiang);

			CheckBox ziJueZhengZhuang = (CheckBox) view
					.findViewById(R.id.case_edit_baxiangzhiliaopingjia_zijuezhengzhuang_check);
			TextView ziJueZhengZhuangText = (TextView) view.findViewById(R.id.case_edit_wanquan_gaishan_baxiang);
			TextView fuFanYing = (TextView) view.findViewById(R.id.case_edit_baxiangzhiliao_fufanying);

			// Re-parsing the element through toString accepts both a nested object and an object
			// stored as a JSON string.
			JSONObject jo = JSONObject.parseObject(jsonArray.get(i).toString());
			tnmPickerBiz = new TNMPickerBiz(mContext);
			time.setText(jo.getString("time"));
			name.setText(jo.getString("name"));
			setSingledict(xingzhi, jo.getString("property"));
			setSingledict(case_edit_baxiang_zhiliaojiedian, jo.getString("treatmentNode"));

			RadioGroup therapyTestingRgb = (RadioGroup) view.findViewById(R.id.case_edit_targeted_therapy_testing_rgb);
			RadioGroup therapyDrugRgb = (RadioGroup) view.findViewById(R.id.case_edit_targeted_therapy_drug_rgb);
			TextView therapyTestingDate = (TextView) view.findViewById(R.id.case_edit_targeted_therapy_date);
			LinearLayout therapyRl = (LinearLayout) view.findViewById(R.id.case_edit_targeted_therapy_ll);
			// Only "0" and "1" are recognised. Any other value, including a missing key, leaves
			// both radio groups unchecked and the targeted section at its layout visibility. The
			// last argument to setUpdateNeiKeViewHeigth follows the visibility chosen in each
			// branch.
			if ("0".equals(jo.getString("testing")))
			{
				therapyTestingRgb.check(R.id.case_edit_targeted_therapy_testing_no);
				therapyRl.setVisibility(View.GONE);
				setUpdateNeiKeViewHeigth(view, therapyRl, 0);
			}
			else if ("1".equals(jo.getString("testing")))
			{
				therapyTestingRgb.check(R.id.case_edit_targeted_therapy_testing_yes);
				therapyRl.setVisibility(View.VISIBLE);
				setUpdateNeiKeViewHeigth(view, therapyRl, 1);
				therapyTestingDate.setText(jo.getString("testingDate"));
				// The drug choice and testing date are restored only when testing is "1";
				// otherwise they stay as inflated.
				if ("0".equals(jo.getString("takeDrug")))
				{
					therapyDrugRgb.check(R.id.case_edit_targeted_therapy_drug_no);
				}
				else if ("1".equals(jo.getString("takeDrug")))
				{
					therapyDrugRgb.check(R.id.case_edit_targeted_therapy_drug_yes);
				}
			}
			JSONArray array = jo.getJSONArray("opportunity");
			// Indexes 0 and 1 are read unconditionally, so "opportunity" must be an array of at
			// least two elements. A JSON null element, or one whose text is "null", leaves its
			// field untouched instead of showing that text.
			if(array.get(0)!=null&&!"null".equals(array.get(0).toString())){
				shijiXian.setText(String.valueOf(array.get(0)));
			}
			if(array.get(1)!=null&&!"null".equals(array.get(1).toString())){
				shijiCi.setText(String.valueOf(array.get(1)));
			}
			// Here the id comes from "medicineName", while "medicine" holds the dosing object
			// below. The Neifenmi variant reads the id from "medicine" itself.
			reqGetNameFromId(yaowuName, "medicine", jo.getString("medicineName"));
			JSONObject jo2 = JSONObject.parseObject(jo.getString("medicine"));
			// Without a "medicine" object, no dosing, duration, total dose or cost field is
			// filled. With "medicine" but no "method", only the method fields are skipped, and
			// duration, total dose and cost are still set.
			if (jo2 != null)
			{
				JSONObject object = JSONObject.parseObject(jo2.getString("method"));
				if (object != null)
				{
					setSingledict(geiYaoFangshi, object.getString("type"));
					geiYaoFangshi2.setText(object.getString("mode"));
					jiLiang.setText(object.getString("dose"));
					zhouQiDyas.setText(object.getString("period"));
					dailyDose.setText(object.getString("dailyDose"));
					monthlyDose.setText(object.getString("monthlyDose"));
				}

				yaoXiaoTime.setText(jo2.getString("duration"));
				zongJiLiang.setText(jo2.getString("totalDose"));
				cost.setText(jo2.getString("cost"));
			}

			JSONObject jo3 = JSONObject.parseObject(jo.getString("effect"));
			// All three setLiaoXiaoPingjia calls pass the yes and no button ids, then four check
			// boxes, then three text views in matching order, then the time view. A new call has
			// to keep that order.
			setLiaoXiaoPingjia(jo3, group, R.id.baxinagzhiliao_liaoxiaopingjia_shi,
					R.id.baxinagzhiliao_liaoxiaopingjia_fou, canNotPingGu, dingLiang, dingXing, ziJueZhengZhuang,
					dingLiangText, dingXingText, ziJueZhengZhuangText, liaoXiaoPingJianTime);

			setFuFanYing(fuFanYing, jo.getString("sideReaction"));
		}
	}

	/**
	 * Adds one Neifenmi block per element of jsonStr. Here "opportunity" is parsed from its string
	 * form and "medicine" is read as a plain id.
	 */
	public void setValueToNeifenmizhiLiao(String jsonStr, LinearLayout layout)
	{
		JSONArray jsonArray = JSONArray.parseArray(jsonStr);
		for (int i = 0; i < jsonArray.size(); i++)
		{
			View view = getNeiFenMiZhiLiao(layout);
			TextView time = (TextView) view.findViewById(R.id.case_edit_neifenmizhiliao_time);
			TextView case_edit_neifenmi_zhiliaojiedian = (TextView) view
					.findViewById(R.id.case_edit_neifenmi_zhiliaojiedian);
			EditText zhiLiaoName = (EditText) view.findViewById(R.id.case_edit_neifenmizhiliao_name);
			TextView xingZhi = (TextView) view.findViewById(R.id.case_edit_neifenmizhiliao_xingzi);

			EditText shijiXian = (EditText) view.findViewById(R.id.case_edit_neifenmizhiliao_shiji_xian);
			EditText shijiCi = (EditText) view.findViewById(R.id.case_edit_neifenmizhiliao_shiji_ci);
			TextView yaowuName = (TextView) view.findViewById(R.id.case_edit_neifenmizhiliao_yaowu_name);
			EditText jiLiang = (EditText) view.findViewById(R.id.case_edit_neifenmizhiliao_jiliang);

			EditText yongYaoTime = (EditText) view.findViewById(R.id.case_edit_neifenmizhiliao_yongyaoshijian);

			RadioGroup group = (RadioGroup) view.findViewById(R.id.case_edit_neifenmizhiliao_liaoxiaopingjia_radiogroup);
			RadioButton button = (RadioButton) view.findViewById(R.id.neifenmizhiliao_liaoxiaopingjia_shi);

			RadioButton button1 = (RadioButton) view.findViewById(R.id.neifenmizhiliao_liaoxiaopingjia_fou);

			TextView pingJiaTime = (TextView) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_time);

			CheckBox canNotPingGu = (CheckBox) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_wufapinggu_check);
			CheckBox dingLiang = (CheckBox) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingliang_check);
			TextView dingLiangText = (TextView) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingliang_select);

			CheckBox dingXing = (CheckBox) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingxing_check);
			TextView dingXingText = (TextView) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingxing_select);

			CheckBox ziJueZhengZhuang = (CheckBox) view
					.findViewById(R.id.case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_check);
			TextView ziJueZhengZhuangText = (TextView) view
					.findViewById(R.id.case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_select);

			EditText cost = (EditText) view.findViewById(R.id.case_edit_neifenmizhiliao_bencizhiliao_price);

			JSONObject jo = JSONObject.parseObject(jsonArray.get(i).toString());
			tnmPickerBiz = new TNMPickerBiz(mContext);
			time.setText(jo.getString("time"));
			zhiLiaoName.setText(jo.getString("name"));
			setSingledict(xingZhi, jo.getString("property"));
			setSingledict(case_edit_neifenmi_zhiliaojiedian, jo.getString("treatmentNode"));
			// Unlike the Baxiang variant there is no guard here: both elements must exist, and
			// their values go straight into the fields.
			JSONArray array = JSONArray.parseArray(jo.getString("opportunity"));
			shijiXian.setText(array.getString(0));
			shijiCi.setText(array.getString(1));

			reqGetNameFromId(yaowuName, "medicine", jo.getString("medicine"));
			jiLiang.setText(jo.getString("dose"));
			yongYaoTime.setText(jo.getString("duration"));
			JSONObject jo2 = JSONObject.parseObject(jo.getString("effect"));
			setLiaoXiaoPingjia(jo2, group, R.id.neifenmizhiliao_liaoxiaopingjia_shi,
					R.id.neifenmizhiliao_liaoxiaopingjia_fou, canNotPingGu, dingLiang, dingXing, ziJueZhengZhuang,
					dingLiangText, dingXingText, ziJueZhengZhuangText, pingJiaTime);
			cost.setText(jo.getString("cost"));
		}
	}

    /**
     * jsonStr is a JSON array of immunotherapy records; each element gets its own row from
     * getMianYiZhiLiao. Rows already in the layout are not removed here.
     */
    public void setValueToMianyizhiLiao(String jsonStr,
                                        LinearLayout case_edit_mianyizhiliao_layout) {
        JSONArray jsonArray = JSONArray.parseArray(jsonStr);
        for (int i = 0; i < jsonArray.size(); i++) {
            View linearLayout = getMianYiZhiLiao(case_edit_mianyizhiliao_layout);
            TextView mCaseEditMianyizhiliaoTime = (TextView) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliao_time);
            TextView case_edit_mianyi_zhiliaojiedian = (TextView) linearLayout
                    .findViewById(R.id.case_edit_mianyi_zhiliaojiedian);
            EditText mCaseEditMianyizhiliaoName = (EditText) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliao_name);
            EditText mMianyizhiliaoZhiliaotimeNum = (EditText) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliao_zhiliaotime_num);
            TextView mCaseEditMianyizhiliaoFangan = (TextView) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliao_fangan);
            EditText mMianyizhiliaoZhiliaozouqiNum = (EditText) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliao_zhiliaozouqi_num);
            RadioGroup mMianyizhiliaoLiaoxiaopingjiaRadiogroup = (RadioGroup) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliao_liaoxiaopingjia_radiogroup);
            TextView mMianyizhiliaopingjiaTime = (TextView) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliaopingjia_time);
            CheckBox mMianyizhiliaopingjiaWufapinggu = (CheckBox) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliaopingjia_wufapinggu_check);
            CheckBox mMianyizhiliaopingjiaDingliang = (CheckBox) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliaopingjia_dingliang_check);
            TextView mMianyizhiliaopingjiaDingliangSelect = (TextView) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliaopingjia_dingliang_select);
            CheckBox mMianyizhiliaopingjiaDingxing = (CheckBox) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliaopingjia_dingxing_check);
            TextView mMianyizhiliaopingjiaDingxingSelect = (TextView) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliaopingjia_dingxing_select);
            CheckBox mMianyizhiliaopingjiaZijuezhengzhuang = (CheckBox) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliaopingjia_zijuezhengzhuang_check);
            TextView mMianyizhiliaopingjiaZijuezhengzhuangSelect = (TextView) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliaopingjia_zijuezhengzhuang_select);
            TextView mMianyizhiliaoFufanying = (TextView) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliao_fufanying);
            // Each element is turned back into text and parsed again so that it always comes out
            // as a JSONObject.
            JSONObject jo = JSONObject.parseObject(jsonArray.get(i).toString());
            mCaseEditMianyizhiliaoTime.setText(jo.getString("time"));
            mCaseEditMianyizhiliaoName.setText(jo.getString("name"));
            mMianyizhiliaoZhiliaotimeNum.setText(jo.getString("duration"));
            setSingledict(mCaseEditMianyizhiliaoFangan, jo.getString("plan"));
            setSingledict(case_edit_mianyi_zhiliaojiedian,
                    jo.getString("treatmentNode"));
            mMianyizhiliaoZhiliaozouqiNum.setText(jo.getString("period"));
            // effect is a nested object parsed from its string form; setLiaoXiaoPingjia sets the
            // yes/no radio and the evaluation checkboxes from it.
            JSONObject effecttJo = JSONObject.parseObject(jo
                    .getString("effect"));
            setLiaoXiaoPingjia(effecttJo,
                    mMianyizhiliaoLiaoxiaopingjiaRadiogroup,
                    R.id.mianyizhiliao_liaoxiaopingjia_shi,
                    R.id.mianyizhiliao_liaoxiaopingjia_fou,
                    mMianyizhiliaopingjiaWufapinggu, mMianyizhiliaopingjiaDingliang,
                    mMianyizhiliaopingjiaDingxing,
                    mMianyizhiliaopingjiaZijuezhengzhuang,
                    mMianyizhiliaopingjiaDingliangSelect,
                    mMianyizhiliaopingjiaDingxingSelect,
                    mMianyizhiliaopingjiaZijuezhengzhuangSelect,
                    mMianyizhiliaopingjiaTime);
            setFuFanYing(mMianyizhiliaoFufanying, jo.getString("sideReaction"));
        }
    }

    /**
     * jsonStr is a JSON array of surgery records. Each record fills one new row, including the
     * nested pathology, lnm and otherLNMSite blocks.
     */
    public void setValueToWaikezhiliao(String jsonStr,
                                       LinearLayout case_edit_layout_waikezhiliao) {
        JSONArray jsonArray = JSONArray.parseArray(jsonStr);
        for (int i = 0; i < jsonArray.size(); i++) {
            View linearLayout = getWaiKeZhiLiao(case_edit_layout_waikezhiliao);

            TextView mCaseEditWaikezhiliaoTime = (TextView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_time);

            TextView case_edit_waikezhiliao_zhiliaojiedian = (TextView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_zhiliaojiedian);
            TextView mCaseEditWaikezhiliaoShoushuxingzhi = (TextView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_shoushuxingzhi);
            TextView mCaseEditWaikezhiliaoShoushufangshi = (TextView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_shoushufangshi);
            EditText mCaseEditWaikezhiliaoShoushuName = (EditText) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_shoushu_name);
            TextView mCaseEditWaikezhiliaoTnm = (TextView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_tnm);
            TextView mCaseEditWaikezhiliaoGeqieyuanshifouqichuganjin = (TextView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_geqieyuanshifouqichuganjin);
            EditText mCaseEditWaikezhiliaoLiutidaxiao = (EditText) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_liutidaxiao);
            MyGridView mCaseEditWaikezhiliaoLinbajiezuanyipartGirdview = (MyGridView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_linbajiezuanyipart_girdview);
            TextView mCaseEditWaikezhiliaoBenyuanshifouyouliucheng = (TextView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_benyuanshifouyouliucheng);
            MyGridView mCaseEditWaikezhiliaoJibinglaiyuanGirdview = (MyGridView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_jibinglaiyuan_girdview);
            EditText mCaseEditWaikezhiliaoJibinglaiyuanVoiceEdit = (EditText) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_jibinglaiyuan_voice_edit);
            EditText mCaseEditWaikezhiliaoMianyizuhuazhibiaoVoiceEdit = (EditText) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_mianyizuhuazhibiao_voice_edit);
            EditText mCaseEditWaikezhiliaoLinbajiezuanyipartVoiceEdit = (EditText) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_linbajiezuanyipart_voice_edit);
            EditText mCaseEditWaikezhiliaoLinbajienumTransfer = (EditText) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_linbajienum_transfer);
            EditText mCaseEditWaikezhiliaoLinbajienumCut = (EditText) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_linbajienum_cut);

            RadioGroup mCaseEditWaikezhiliaoYouwuzuanyiRadiogroup = (RadioGroup) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_youwuzuanyi_radiogroup);
            TextView case_edit_waikezhiliao_zuanyibuwei = (TextView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_zuanyibuwei);
            MyGridView mCaseEditWaikezhiliaoLinbazhuanyiGirdview = (MyGridView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_linbazhuanyi_girdview);
            EditText mCaseEditWaikezhiliaoShuhoubingliVoiceEdit = (EditText) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_shuhoubingli_voice_edit);
            TextView mCaseEditWaikezhiliaoJibingfenlei = (TextView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_jibingfenlei);
            TextView mCaseEditWaikezhiliaoJibingmingcheng = (TextView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_jibingmingcheng);
            TextView mCaseEditWaikezhiliaoJibingbingli = (TextView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_jibingbingli);
            JSONObject jo = jsonArray.getJSONObject(i);
            mCaseEditWaikezhiliaoTime.setText(jo.getString("operationTime"));
            setSingledict(mCaseEditWaikezhiliaoShoushuxingzhi,
                    jo.getString("operationProperty"));
            setSingledict(case_edit_waikezhiliao_zhiliaojiedian,
                    jo.getString("treatmentNode"));
            setSingledict(mCaseEditWaikezhiliaoShoushufangshi,
                    jo.getString("operationMode"));
            mCaseEditWaikezhiliaoShoushuName.setText(jo.getString("operationName"));
            // pTNM holds three stage codes in T, N, M order. Index 0 is looked up in
            // cancer_t_stages, 1 in cancer_n_stages and 2 in cancer_m_stages. Any other number of
            // codes leaves the field as inflated.
            String[] phaseOfTNMValue = StringUtil
                    .getArrayList(jo.getString("pTNM"));
            if (phaseOfTNMValue != null && phaseOfTNMValue.length == 3) {
                String tValue = tnmPickerBiz.getDataValueFromDict(
                        phaseOfTNMValue[0], "cancer_t_stages");
                String nValue = tnmPickerBiz.getDataValueFromDict(
                        phaseOfTNMValue[1], "cancer_n_stages");
                String mValue = tnmPickerBiz.getDataValueFromDict(
                        phaseOfTNMValue[2], "cancer_m_stages");
                // The field is filled only when all three codes resolve, so a partly known stage
                // leaves it as inflated. The text shows the dictionary values, while the tag keeps
                // the raw codes joined the same way, for example codes "t2,n1,m0" shown as
                // "T2,N1,M0".
                if (tValue != null && nValue != null && mValue != null) {
                    mCaseEditWaikezhiliaoTnm.setText(tValue + "," + nValue
                            + "," + mValue);
                    setTag(mCaseEditWaikezhiliaoTnm, phaseOfTNMValue[0] + ","
                            + phaseOfTNMValue[1] + "," + phaseOfTNMValue[2]);
                }
            }
            // pathology and its lnm object are read without a null check, so every surgery record
            // is expected to carry both.
            JSONObject pathologyJo = jo.getJSONObject("pathology");
            setSingledict(mCaseEditWaikezhiliaoGeqieyuanshifouqichuganjin,
                    pathologyJo.getString("cutClean"));
            mCaseEditWaikezhiliaoLiutidaxiao.setText(pathologyJo
                    .getString("tumorSize"));

            JSONObject lnmJo = pathologyJo.getJSONObject("lnm");
            JSONArray siteArray = JSONArray.parseArray(lnmJo.getString("site"));
            // A missing site list leaves the lymph node site grid unchanged.
            if (siteArray != null) {
                setGridViewValue(mCaseEditWaikezhiliaoLinbajiezuanyipartGirdview, siteArray, "lymph_tr_part");
            }
            mCaseEditWaikezhiliaoLinbajiezuanyipartVoiceEdit
                    .setText(lnmJo.getString("other"));
            mCaseEditWaikezhiliaoLinbajienumTransfer.setText(lnmJo
                    .getString("transfer"));
            mCaseEditWaikezhiliaoLinbajienumCut.setText(lnmJo.getString("cut"));

            JSONObject otherLnmJo = JSONObject.parseObject(pathologyJo
                    .getString("otherLNMSite"));
            // The presence of otherLNMSite alone selects the "transferred" radio; its absence
            // selects "none", and the site, grid and note fields are then left untouched.
            if (otherLnmJo != null) {
                mCaseEditWaikezhiliaoYouwuzuanyiRadiogroup
                        .check(R.id.case_edit_waikezhiliao_youwuzuanyi_radio_yizhuanyi);
                JSONArray detailAry = JSONArray.parseArray(otherLnmJo
                        .getString("detail"));
                // The first detail entry is a site code looked up in the all_site cascade dict.
                // Any further entries go to the transfer grid. For example, ["s1","p1","p2"] sets
                // the site label from "s1" and passes ["p1","p2"] to the grid.
                if (detailAry != null && detailAry.size() > 0) {
                    setSingledictFromCascaseDict(
                            case_edit_waikezhiliao_zuanyibuwei, "all_site",
                            detailAry.getString(0));
                    if (detailAry.size() > 1) {
                        JSONArray lymph_tr_part_Ary = new JSONArray();

                        // subList is copied into a new JSONArray because setGridViewValue takes a
                        // JSONArray.
                        lymph_tr_part_Ary.addAll(detailAry.subList(1, detailAry.size()));
                        // An empty dict name is passed here, unlike the other grids, which name
                        // their dict.
                        setGridViewValue(mCaseEditWaikezhiliaoLinbazhuanyiGirdview, lymph_tr_part_Ary, "");

                    }
                }
                mCaseEditWaikezhiliaoShuhoubingliVoiceEdit.setText(otherLnmJo
                        .getString("other"));
            } else {
                mCaseEditWaikezhiliaoYouwuzuanyiRadiogroup
                        .check(R.id.case_edit_waikezhiliao_youwuzuanyi_radio_wu);
            }

            setSingledict(mCaseEditWaikezhiliaoBenyuanshifouyouliucheng,
                    pathologyJo.getString("sample"));
            JSONArray diagnosis = JSONArray.parseArray(pathologyJo
                    .getString("diagnosis"));
            // Only the first diagnosis entry is shown. Any others are ignored.
            if (diagnosis != null && diagnosis.size() != 0) {
                JSONObject objDetails = diagnosis.getJSONObject(0);
                String category = objDetails.getString("category");
                String name = objDetails.getString("name");
                String pathology = objDetails.getString("pathology");
                // Category, name and pathology are resolved together as one cascade path. Each
                // label is set only if the lookup returned that many levels, so a shorter result
                // leaves the deeper fields blank. Each tag keeps the original code, not the
                // display name.
                String[] data = tnmPickerBiz.getCascadeDictName("diseaseCategoryName",
                        new String[]{category, name, pathology});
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

            JSONArray fromAry = JSONArray
                    .parseArray(pathologyJo.getString("from"));
            setGridViewValue(mCaseEditWaikezhiliaoJibinglaiyuanGirdview, fromAry, "da_source_of_pathology");

            mCaseEditWaikezhiliaoJibinglaiyuanVoiceEdit.setText(pathologyJo
                    .getString("otherFrom"));
            mCaseEditWaikezhiliaoMianyizuhuazhibiaoVoiceEdit
                    .setText(pathologyJo.getString("imtryIndex"));
        }
    }


    /**
     * Resolves key against the cascade dict named dictName and writes the match into textView. If
     * the dict is not found, textView is left unchanged.
     */
    private void setSingledictFromCascaseDict(TextView textView, String dictName, String key) {
        CascadeDict cascadeDict = tnmPickerBiz.getCascadeDictDataFromDict(dictName);
        if (cascadeDict != null) {
            List<Item> items = tnmPickerBiz.getListItemsFromCascadeDict(cascadeDict);
            getValueFromOneList(items, key, textView);
        }


    }

    /**
     * 给疾病状况模块赋值
     * @param StateStr 疾病状况数据包含的JSON字符串
     * @param v 疾病状况所在的根View
     */
    public void setValueToBasicState(String StateStr,View v) {
        final TextView zhuanyiyufou = (TextView) v.findViewById(R.id.ill_case_idm_shifouzhuanyi);
        final TextView xianzhenstime = (TextView)v.findViewById(R.id.ill_case_ill_case_shouciruyuanshijian);
        final TextView xianzhengchixushijian = (TextView)v.findViewById(R.id.ill_case_ill_case_shijianduan);
        final TextView xianzhendu = (TextView)v.findViewById(R.id.ill_case_ill_case_shoucizhenzhuang);
        final CheckBox xuanzhen_checkbox=(CheckBox)v.findViewById(R.id.ill_case_shoucizhenzhuang_checkbox);
        final MyGridView xianzhengzhuangtai_gridview = (MyGridView)v.findViewById(R.id.case_gridview_first);
        final EditText xianzhengzhuangtai_edttext = (EditText)v.findViewById(R.id.case_gridview_first_voice_edit);

        ColumnHorizontalScrollView jibingzhuangkuang_mColumnHorizontalScrollView = (ColumnHorizontalScrollView) v.findViewById(R.id.jibingzhuangkuang_mColumnHorizontalScrollView);
        ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) v.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);

        LinearLayout jibingzhuangkuang_mRadioGroup_content = (LinearLayout)v.findViewById(R.id.jibingzhuangkuang_mRadioGroup_content);
        LinearLayout mRadioGroup_content = (LinearLayout)v.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);


        LayoutInflater mInflater = LayoutInflater.from(mContext);
        final CustomViewPager yingxiangjiancha_pager = (CustomViewPager) v.findViewById(R.id.yingxiangjiancha_pager);
        final CustomViewPager jibingzhuangkuang_pager= (CustomViewPager) v.findViewById(R.id.jibingzhuangkuang_pager);

        final YingxiangjianchaViewPagerAdapter pagerAdapter =(YingxiangjianchaViewPagerAdapter) yingxiangjiancha_pager.getAdapter();
        final YingxiangjianchaViewPagerAdapter jibingzhuangkuang_pagerAdapter =(YingxiangjianchaViewPagerAdapter) jibingzhuangkuang_pager.getAdapter();

        List<View> views = pagerAdapter.getmListViews();
        List<View> jibingzhuangkuang_views = jibingzhuangkuang_pagerAdapter.getmListViews();


        TextView temp_listname = (TextView) v.findViewById(R.id.temp_listname);
        TextView jibingzhuangkuang_temp_listname = (TextView) v.findViewById(R.id.jibingzhuangkuang_temp_listname);

        // The page titles are kept in the tag of a helper TextView and are passed on when new
        // pages are created.
        List<String> listName = (List<String>) temp_listname.getTag();
        List<String> jibingzhuangkuang_listName = (List<String>) jibingzhuangkuang_temp_listname.getTag();

        yingxiangjiancha_pager.setAdapter(pagerAdapter);
        // The pager height is set to the measured height of the current page on each selection, so
        // switching between pages of different height resizes the pager.
        yingxiangjiancha_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // 取出当前的pager，再计算它的高度
                View vp = pagerAdapter.getPrimaryItem();
                // 更新ViewPager高度
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,vp.getMeasuredHeight());
               yingxiangjiancha_pager.setLayoutParams(params);
            }
        });

        jibingzhuangkuang_pager.setAdapter(jibingzhuangkuang_pagerAdapter);
        // Same height adjustment as the imaging pager, for the disease status pages.
        jibingzhuangkuang_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // 取出当前的pager，再计算它的高度
                View vp = jibingzhuangkuang_pagerAdapter.getPrimaryItem();
                // 更新ViewPager高度
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,vp.getMeasuredHeight());
                jibingzhuangkuang_pager.setLayoutParams(params);
            }
        });
        final TextView jinqishshijian = (TextView)v.findViewById(R.id.ill_case_ill_case_bencizhenzhuang);
        final CheckBox jinqixuanzhen_checkbox=(CheckBox)v.findViewById(R.id.ill_case_bencizhenzhuang_checkbox);
        final MyGridView jinqizhuangtai_gridview =(MyGridView)v.findViewById(R.id.case_gridview_now);
        final EditText jinqizhuangtai_edttext = (EditText)v.findViewById(R.id.case_gridview_now_voice_edit);

        // "details" and "transferedTo" hold JSON arrays stored as strings, so they are parsed a
        // second time. A missing or empty array adds no pages and leaves page 0 as it is.
        JSONObject jo =JSONObject.parseObject(StateStr);
        JSONArray array = JSONArray.parseArray(jo.getString("details"));
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject objDetails = array.getJSONObject(i);
                View v1;
                // The first disease detail reuses page 0, which the adapter must already hold;
                // every later detail gets a new page appended. Three details give pages 0, 1 and
                // 2, and only the last two are new.
                if (i!=0){
                     v1=getDiseaseBasicStateDetailPart(v,jibingzhuangkuang_pager,
                             jibingzhuangkuang_mRadioGroup_content,jibingzhuangkuang_mColumnHorizontalScrollView,
                             mInflater,jibingzhuangkuang_listName,jibingzhuangkuang_views,
                             jibingzhuangkuang_pagerAdapter);
                    jibingzhuangkuang_views.add(v1);

                }else {
                    v1=jibingzhuangkuang_views.get(0);
                }
                TextView illType = (TextView) v1.findViewById(R.id.case_edit_disease_jibingfenlei);
                TextView illName = (TextView) v1.findViewById(R.id.case_edit_disease_jibingmingcheng);
                TextView bingLi = (TextView) v1.findViewById(R.id.case_edit_disease_jibingbingli);
                TextView fenHuaChengDu= (TextView)v1.findViewById(R.id.ill_case_differentiate_degree);
                TextView fenQi = (TextView)v1.findViewById(R.id.ill_case_ill_case_jibinfenqi_i);
                TextView tnmFenQi = (TextView) v1.findViewById(R.id.ill_case_ill_case_tnmfenqi_tx);

                String category = objDetails.getString("category");
                String name = objDetails.getString("name");
                String pathology = objDetails.getString("pathology");
                // The three codes are resolved as one cascade path of category, name and
                // pathology. Each level is filled only if a name came back for it, so a path that
                // resolves two levels deep leaves the pathology view untouched.
                String[] data = tnmPickerBiz.getCascadeDictName("diseaseCategoryName", new String[]{category, name, pathology});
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
                        setTag(bingLi,pathology);
                    }
                }
                setSingledict(fenHuaChengDu,objDetails.getString("differential"));
                setcascadeDictToView(fenQi,objDetails.getString("phase"));
                // Entries 0, 1 and 2 are read as the T, N and M codes, only when there are exactly
                // three. The view changes only when all three resolve. Codes "a","b","c" give the
                // tag "a,b,c", while the text shows their dictionary names joined by commas.
                String[]phaseOfTNMValue=StringUtil.getArrayList(objDetails.getString("phaseOfTNM"));
                if (phaseOfTNMValue != null && phaseOfTNMValue.length == 3) {
                    String tValue = tnmPickerBiz.getDataValueFromDict(phaseOfTNMValue[0],"cancer_t_stages");
                    String nValue = tnmPickerBiz.getDataValueFromDict(phaseOfTNMValue[1], "cancer_n_stages");
                    String mValue = tnmPickerBiz.getDataValueFromDict(phaseOfTNMValue[2], "cancer_m_stages");
                    if (tValue != null && nValue != null && mValue != null) {
                        tnmFenQi.setText(tValue + "," + nValue + "," + mValue);
                        setTag(tnmFenQi, phaseOfTNMValue[0] + "," + phaseOfTNMValue[1] + "," + phaseOfTNMValue[2]);
                    }
                }
                // Notifies the adapter after each page is added and returns to the first page, so
                // page 0 stays the visible one whatever the number of details.
                jibingzhuangkuang_pagerAdapter.notifyDataSetChanged();
                jibingzhuangkuang_pager.setCurrentItem(0);
            }
        }
        setSingledict(zhuanyiyufou,jo.getString("transfered"));

        JSONArray transferedTo = JSONArray.parseArray(jo.getString("transferedTo"));
        CascadeDict all_site = tnmPickerBiz.getCascadeDictDataFromDict("all_site");
        // Same rule as for details: transfer 0 fills page 0, and each later transfer appends a new
        // page.
        if (transferedTo != null&&transferedTo.size()!=0) {
            for (int i = 0; i < transferedTo.size(); i++) {
                JSONObject object = transferedTo.getJSONObject(i);
                View v1;
                if (i!=0){
                    v1=getDiseaseBasicStatePart(v,yingxiangjiancha_pager,
                            mRadioGroup_content,mColumnHorizontalScrollView,
                            mInflater,listName,views
                            ,pagerAdapter);
                    views.add(v1);

                }else {
                    v1=views.get(0);
                }
                TextView ill_case_zhuanyibuwei = (TextView)v1.findViewById(R.id.ill_case_zhuanyibuwei);
                MyGridView ill_case_zhuanyibuwei_gridview = (MyGridView)v1.findViewById(R.id.ill_case_zhuanyibuwei_gridview);
                // The sub-site grid is rebuilt on every page from the children of that page's
                // "site1". The "site2" values can only mark entries that are present in it. If
                // "site1" has no children, the list stays empty.
                List<Item>  case_history_gridviewList = new ArrayList<Item>();
                setSingledictFromCascaseDict(ill_case_zhuanyibuwei, "all_site", object.getString("site1"));
                List<Item> items = tnmPickerBiz.getListItemFromCascadeDict(all_site, object.getString("site1"));
                if (items!=null){
                    case_history_gridviewList.addAll(items);

                }
                IllCaseGridViewAdapter case_history_gridviewAdapter = new IllCaseGridViewAdapter(case_history_gridviewList, mContext);
                ill_case_zhuanyibuwei_gridview.setAdapter(case_history_gridviewAdapter);
                setMyGridViewOnclick(ill_case_zhuanyibuwei_gridview, case_history_gridviewAdapter);

                // An empty dictionary name is passed here, unlike the symptom grids, which use
                // "cancer_fr_desc".
                setGridViewValue(ill_case_zhuanyibuwei_gridview, object.getJSONArray("site2"), "");
                pagerAdapter.notifyDataSetChanged();
                yingxiangjiancha_pager.setCurrentItem(0);
            }
        }
        // "symptom", and its "first" and "current" parts, are also JSON strings nested inside the
        // object. The code reads them without a null check, so they are expected to be present.
        JSONObject jo2 =JSONObject.parseObject(jo.getString("symptom"));
        xianzhenstime.setText(jo2.getString("firstAdmissionDate"));
        xianzhengchixushijian.setText(jo2.getString("firstTreatment"));
        JSONObject jo3 =JSONObject.parseObject(jo2.getString("first"));
        xuanzhen_checkbox.setChecked(jo3.getBooleanValue("unknown"));
        xianzhendu.setText(jo3.getString("time"));
        JSONArray array2 = JSONArray.parseArray(jo3.getString("detail"));
        // The symptom grid is filled only when "detail" parses to an array. The free-text field is
        // still set either way.
        if (array2!=null){
            setGridViewValue(xianzhengzhuangtai_gridview,array2,"cancer_fr_desc");
        }
        xianzhengzhuangtai_edttext.setText(jo3.getString("other"));
        JSONObject jo4 =JSONObject.parseObject(jo2.getString("current"));
        jinqishshijian.setText(jo4.getString("time"));
        jinqixuanzhen_checkbox.setChecked(jo4.getBooleanValue("unknown"));
        JSONArray array3 = JSONArray.parseArray(jo4.getString("detail"));
        if (array3!=null){
            setGridViewValue(jinqizhuangtai_gridview,array3,"cancer_fr_desc");
        }
        jinqizhuangtai_edttext.setText(jo4.getString("other"));
        // The refresh runs last so the counter sees every value loaded above.
        ill_diseaseCounter.refresh();
    }
    /**
     * 给基本信息模块赋值
     */
    public void setValueToBasicMsg(String basicStr,View v){
        final TextView mIllCaseIdmAdmissionTime =(TextView)v.findViewById(R.id.ill_case_idm_admission_time);
        final TextView mIllCaseIdmAdmissionReasion =(TextView)v.findViewById(R.id.ill_case_idm_admission_reason);
        final TextView mIllCaseIdmHospitalNameEt =(TextView)v.findViewById(R.id.ill_case_idm_hospital_name_et);
        final EditText mIllCaseIdmPatientName =(EditText)v.findViewById(R.id.ill_case_idm_patient_name);

        final EditText mIllCaseIdmPatientShotname =(EditText)v.findViewById(R.id.ill_case_idm_patient_shotname);;
        final TextView mIllCaseIdmGender =(TextView)v.findViewById(R.id.ill_case_idm_gender);
        final TextView mIllCaseIdmDiseaseMarried=(TextView)v.findViewById(R.id.ill_case_idm_disease_married);
        final TextView mIllCaseIdmDepartment =(TextView)v.findViewById(R.id.ill_case_idm_department);;
        final EditText mIllCaseIdmCaseNumber=(EditText)v.findViewById(R.id.ill_case_idm_case_number);
        final EditText mIllCaseIdmAdmissionNumber =(EditText)v.findViewById(R.id.ill_case_idm_admission_number);
        final TextView mIllCaseIdmBirthPlace =(TextView)v.findViewById(R.id.ill_case_idm_birth_place);
        final TextView mIllCaseIdmResidence =(TextView)v.findViewById(R.id.ill_case_idm_residence);;
        final TextView mIllCaseIdmOccupation=(TextView)v.findViewById(R.id.ill_case_idm_occupation);
        final TextView mIllCaseIdmCerSelect=(TextView)v.findViewById(R.id.ill_case_idm_cer_select);
        final EditText mIllCaseIdmCertificates =(EditText)v.findViewById(R.id.ill_case_idm_certificates);
        final TextView mIllCaseIdmNation=(TextView)v.findViewById(R.id.ill_case_idm_nation);
        final EditText mIllCaseIdmContactInformation=(EditText)v.findViewById(R.id.ill_case_idm_contact_information);
        final EditText mIllCaseIdmQinshuName=(EditText)v.findViewById(R.id.ill_case_idm_qinshu_name);;
        final EditText mIllCaseIdmQinshuContact=(EditText)v.findViewById(R.id.ill_case_idm_qinshu_contact);
        final TextView mIllCaseIdmDiseaseChuyuanshijian=(TextView)v.findViewById(R.id.ill_case_idm_disease_chuyuanshijian);
        EditText mIllcaseIdmDiseaseAdmissionAge=(EditText)v.findViewById(R.id.ill_case_idm_admission_age);
        TextView mIllCaseIdmDiseaseBirthTime=(TextView)v.findViewById(R.id.ill_case_idm_birth_time);
        // All plain fields are copied as they are. A key missing from the JSON sets the text to
        // null, which clears the view.
        JSONObject jsonObject = JSONObject.parseObject(basicStr);
        mIllCaseIdmAdmissionTime.setText(jsonObject.getString("admissionDate"));
        // The hospital field holds an id, and its display name is looked up separately.
        reqGetNameFromId(mIllCaseIdmHospitalNameEt, "hospital", jsonObject.getString("hospital"));
        mIllCaseIdmPatientName.setText(jsonObject.getString("name"));
        mIllCaseIdmPatientShotname.setText(jsonObject.getString("shortName"));
        // Dictionary fields keep the code in the tag and show the matching name, the same as in
        // the disease status module.
        setSingledict(mIllCaseIdmGender,jsonObject.getString("gender"));
        setSingledict(mIllCaseIdmDiseaseMarried,jsonObject.getString("maritalStatus"));
        setSingledict(mIllCaseIdmDepartment,jsonObject.getString("hospitalSection"));
        setSingledict(mIllCaseIdmNation,jsonObject.getString("nationality"));
        setSingledict(mIllCaseIdmAdmissionReasion,jsonObject.getString("admissionWhy"));
        setcascadeDictToView(mIllCaseIdmOccupation,jsonObject.getString("profession"));
        mIllCaseIdmCaseNumber.setText(jsonObject.getString("caseNoInHospital"));
        mIllCaseIdmAdmissionNumber .setText(jsonObject.getString("admissionNo"));
        // Addresses arrive as JSON arrays and are turned into one place text for display.
        setPlace(mIllCaseIdmBirthPlace,jsonObject.getJSONArray("birthAddress"));
        setPlace(mIllCaseIdmResidence,jsonObject.getJSONArray("resideAddress"));
        mIllCaseIdmContactInformation.setText(jsonObject.getString("mobilePhoneNumber"));
        mIllCaseIdmContactInformation.setText(jsonObject.getString("mobilePhoneNumber"));
        mIllCaseIdmQinshuName.setText(jsonObject.getString("fcn"));
        mIllCaseIdmQinshuContact.setText(jsonObject.getString("fcpn"));
        mIllCaseIdmDiseaseChuyuanshijian.setText(jsonObject.getString("dischargeDate"));
        mIllcaseIdmDiseaseAdmissionAge.setText(jsonObject.getString("admissionAge"));
        mIllCaseIdmDiseaseBirthTime.setText(jsonObject.getString("birthDate"));
        JSONObject credential = jsonObject.getJSONObject("credential");
        // An absent or empty credential object leaves both the type selector and the number
        // untouched.
        if (credential != null && !credential.isEmpty()) {
            List<Item> zhengjianList = new ArrayList<>();
            tnmPickerBiz.getDataFromDict(zhengjianList, "credential");
            if (zhengjianList.size() != 0) {
                for (Item item:zhengjianList){
                    // The credential type is compared against the "credential" dictionary by
                    // value. If nothing matches, the selector text and tag stay as they were, but
                    // the number below is still set.
                    if (item.getValue().equals(credential.getString("type"))){
                        mIllCaseIdmCerSelect.setText(item.getName());
                        // The existing tag is parsed from its string form, and the new dictionary
                        // value is stored in it. From then on the tag holds a TagModel object in
                        // place of its string, so the view must already carry a tag before this
                        // method runs.
                        TagModel tagitem = TagModel.getTagFromString(mIllCaseIdmCerSelect.getTag().toString());
                        tagitem.setDictvalue(item.getValue());
                        mIllCaseIdmCerSelect.setTag(tagitem);
                    }
                }

            }
            mIllCaseIdmCertificates.setText(credential.getString("no"));
        }
    }

    /**
     * 功能：将基本信息填入界面（只填充尚为空的控件）
     *
     * @param jsonStr
     *            设置的内容
     * @param view
     *            视图
     */
    public void setValueToBasicMsgForCorrelateDcw(String jsonStr, View view) {
        TextView mIllCaseIdmHospitalNameEt = (TextView) view.findViewById(R.id.ill_case_idm_hospital_name_et);
        EditText mIllCaseIdmPatientName = (EditText) view.findViewById(R.id.ill_case_idm_patient_name);
        EditText mIllCaseIdmPatientShotname = (EditText) view.findViewById(R.id.ill_case_idm_patient_shotname);
        TextView mIllCaseIdmGender = (TextView) view.findViewById(R.id.ill_case_idm_gender);
        TextView mIllCaseIdmDiseaseMarried = (TextView) view.findViewById(R.id.ill_case_idm_disease_married);
        TextView mIllCaseIdmDepartment = (TextView) view.findViewById(R.id.ill_case_idm_department);
        TextView mIllCaseIdmBirthPlace = (TextView) view.findViewById(R.id.ill_case_idm_birth_place);
        TextView mIllCaseIdmResidence = (TextView) view.findViewById(R.id.ill_case_idm_residence);
        TextView mIllCaseIdmOccupation = (TextView) view.findViewById(R.id.ill_case_idm_occupation);
        TextView mIllCaseIdmCerSelect = (TextView) view.findViewById(R.id.ill_case_idm_cer_select);
        EditText mIllCaseIdmCertificates = (EditText) view.findViewById(R.id.ill_case_idm_certificates);
        TextView mIllCaseIdmNation = (TextView) view.findViewById(R.id.ill_case_idm_nation);
        EditText mIllCaseIdmContactInformation = (EditText) view.findViewById(R.id.ill_case_idm_contact_information);
        EditText mIllCaseIdmQinshuName = (EditText) view.findViewById(R.id.ill_case_idm_qinshu_name);
        EditText mIllCaseIdmQinshuContact = (EditText) view.findViewById(R.id.ill_case_idm_qinshu_contact);
        // 入院年龄
        EditText mIllcaseIdmDiseaseAdmissionAge = (EditText) view.findViewById(R.id.ill_case_idm_admission_age);
        // 出生日期
        TextView mIllCaseIdmDiseaseBirthTime = (TextView) view.findViewById(R.id.ill_case_idm_birth_time);

        // Every field except the unique short name is filled only while it is still empty, so
        // values the user has already entered are kept. The short name is always overwritten.
        JSONObject jsonObject = JSONObject.parseObject(jsonStr);
        // 就诊医院
        if (TextUtils.isEmpty(mIllCaseIdmHospitalNameEt.getText().toString())) {
            reqGetNameFromId(mIllCaseIdmHospitalNameEt, "hospital", jsonObject.getString("hospital"));
        }

        // 患者姓名
        if (TextUtils.isEmpty(mIllCaseIdmPatientName.getText().toString())) {
            mIllCaseIdmPatientName.setText(jsonObject.getString("name"));
        }

        // 唯一标识
        mIllCaseIdmPatientShotname.setText(jsonObject.getString("shortName"));
        // 性别
        if (TextUtils.isEmpty(mIllCaseIdmGender.getText().toString())) {
            setSingledict(mIllCaseIdmGender, jsonObject.getString("gender"));
        }
        // 婚姻状况
        if (TextUtils.isEmpty(mIllCaseIdmDiseaseMarried.getText().toString())) {
            setSingledict(mIllCaseIdmDiseaseMarried, jsonObject.getString("maritalStatus"));
        }
        // 科室
        if (TextUtils.isEmpty(mIllCaseIdmDepartment.getText().toString())) {
            setSingledict(mIllCaseIdmDepartment, jsonObject.getString("hospitalSection"));
        }
        // 民族
        if (TextUtils.isEmpty(mIllCaseIdmNation.getText().toString())) {
            setSingledict(mIllCaseIdmNation, jsonObject.getString("nationality"));
        }
        // 职业
        if (TextUtils.isEmpty(mIllCaseIdmOccupation.getText().toString())) {
            setcascadeDictToView(mIllCaseIdmOccupation, jsonObject.getString("profession"));
        }
        // 出生地址
        if (TextUtils.isEmpty(mIllCaseIdmBirthPlace.getText().toString())) {
            setPlace(mIllCaseIdmBirthPlace, jsonObject.getJSONArray("birthAddress"));
        }
        // 居住地址
        if (TextUtils.isEmpty(mIllCaseIdmResidence.getText().toString())) {
            setPlace(mIllCaseIdmResidence, jsonObject.getJSONArray("resideAddress"));
        }
        // 联系方式
        if (TextUtils.isEmpty(mIllCaseIdmContactInformation.getText().toString())) {
            mIllCaseIdmContactInformation.setText(jsonObject.getString("mobilePhoneNumber"));
        }
        // 亲属姓名
        if (TextUtils.isEmpty(mIllCaseIdmQinshuName.getText().toString())) {
            mIllCaseIdmQinshuName.setText(jsonObject.getString("fcn"));
        }
        // 亲属联系方式
        if (TextUtils.isEmpty(mIllCaseIdmQinshuContact.getText().toString())) {
            mIllCaseIdmQinshuContact.setText(jsonObject.getString("fcpn"));
        }
        // 出生日期
        if (TextUtils.isEmpty(mIllCaseIdmDiseaseBirthTime.getText().toString())) {
            mIllCaseIdmDiseaseBirthTime.setText(jsonObject.getString("birthDate"));
        }
        // 入院年龄
        if (TextUtils.isEmpty(mIllcaseIdmDiseaseAdmissionAge.getText().toString())) {
            mIllcaseIdmDiseaseAdmissionAge.setText(jsonObject.getString("admissionAge"));
        }

        JSONObject credential = jsonObject.getJSONObject("credential");
        if (credential != null && !credential.isEmpty()) {
            List<Item> zhengjianList = new ArrayList<Item>();
             // The list is passed in to be filled from the credential dictionary; if it stays
             // empty, no type is shown, but the certificate number below is still filled.
             tnmPickerBiz.getDataFromDict(zhengjianList,"credential");

            if (zhengjianList.size() != 0) {
                for (Item item : zhengjianList) {
                    // Only the first matching dictionary item takes effect: once its name is
                    // written the view is no longer empty, so later matches are skipped.
                    if (item.getValue().equals(credential.getString("type"))) {
                        if (TextUtils.isEmpty(mIllCaseIdmCerSelect.getText().toString())) {
                            mIllCaseIdmCerSelect.setText(item.getName());
                            // The view must already carry a tag. A TagModel is built from its
                            // string form, the dictionary value is stored in it, and the model
                            // replaces the tag.
                            TagModel tagitem = TagModel.getTagFromString(mIllCaseIdmCerSelect.getTag().toString());
                            tagitem.setDictvalue(item.getValue());
                            mIllCaseIdmCerSelect.setTag(tagitem);
                        }
                    }
                }
            }

            // 证件号
            if (TextUtils.isEmpty(mIllCaseIdmCertificates.getText().toString())) {
                mIllCaseIdmCertificates.setText(credential.getString("no"));
            }
        }
    }

    /**
     * 功能：获取数据并显示在界面上（病史本身信息，病史基本情况，病史影像学检查，治疗信息）
     *
     * @param jsonStr
     *            数据
     * @param view
     *            视图
     */
    public void setValueToDish(String jsonStr, final View view) {
        // Status codes shared by every radio group below: "1" yes, "0" no, "2" unknown. Any other
        // value, or a missing key, leaves the group unchanged. The treatment groups only know yes
        // and no.
        String yes = "1";
        String no = "0";
        String unknown = "2";
        String dictBingShi = "his_nation_cancer";
        LinearLayout case_history_bingshi_layout = (LinearLayout) view.findViewById(R.id.case_history_bingshi_layout);
        TextView view1 = (TextView) view.findViewById(R.id.ill_case_huanzhebinshi_num);

        RadioGroup mHistorySmoke = (RadioGroup) view.findViewById(R.id.history_smoke);
        EditText mCaseEditSmokingYear = (EditText) view.findViewById(R.id.case_edit_smoking_year);
        EditText mCaseEditSmokingNum = (EditText) view.findViewById(R.id.case_edit_smoking_num);

        RadioGroup mHistoryDrink = (RadioGroup) view.findViewById(R.id.history_drink);
        EditText mCaseEditDrinkYear = (EditText) view.findViewById(R.id.case_edit_drink_year);
        EditText mCaseEditDrinkNum = (EditText) view.findViewById(R.id.case_edit_drink_num);
        // 个人史语音信息
        EditText text = (EditText) view.findViewById(R.id.case_edit_history_voice_edit);

        RadioGroup history_bingshi = (RadioGroup) view.findViewById(R.id.history_bingshi);
        // 育有儿女
        EditText mIllHostoryBoyNum = (EditText) view.findViewById(R.id.ill_hostory_boy_num);
        // zuyue
        EditText history_zuyue_num = (EditText) view.findViewById(R.id.history_zuyue_num);
        // zaochan
        EditText mHistoryZaochanNum = (EditText) view.findViewById(R.id.history_zaochan_num);
        // liuchan
        EditText mHistoryLiuchanNum = (EditText) view.findViewById(R.id.history_liuchan_num);
        // xianyu
        EditText mHistoryXianyuNum = (EditText) view.findViewById(R.id.history_xianyu_num);

        RadioGroup pregnant_huaiyun = (RadioGroup) view.findViewById(R.id.pregnant_huaiyun);

        RadioGroup treatmentOperated = (RadioGroup) view.findViewById(R.id.treatment_operated);// 已手术治疗吗_单选框

        RadioGroup treatmentChemotherapy = (RadioGroup) view.findViewById(R.id.treatment_chemotherapy);// 已化疗吗_单选框

        RadioGroup treatmentRadiotherapy = (RadioGroup) view.findViewById(R.id.treatment_radiotherapy);// 已放射治疗吗_单选框

        // 已靶向治疗吗_单选框
        RadioGroup treatmentTargeted = (RadioGroup) view.findViewById(R.id.treatment_targeted);

        // 已中医治疗吗_单选框
        RadioGroup treatmentTraditional = (RadioGroup) view.findViewById(R.id.treatment_traditional);

        // 怀孕数目
        EditText illPregnantHuaiyunNum = (EditText) view.findViewById(R.id.ill_pregnant_huaiyun_num);

        /**** 影像检查及评估部分 *****/
        ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
                .findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
        LinearLayout mRadioGroup_content = (LinearLayout) view.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
        LayoutInflater mInflater = LayoutInflater.from(mContext);

        final CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view.findViewById(R.id.yingxiangjiancha_pager);
        TextView temp_listname = (TextView) view.findViewById(R.id.temp_listname);

        List<String> listName = (List<String>) temp_listname.getTag();

        final YingxiangjianchaViewPagerAdapter pagerAdapter = (YingxiangjianchaViewPagerAdapter) yingxiangjiancha_pager
                .getAdapter();

        final List<View> views = pagerAdapter.getmListViews();

        // On each page change the pager height is reset to the measured height of the current
        // primary page, so pages of different heights are neither clipped nor padded.
        yingxiangjiancha_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                View vp = pagerAdapter.getPrimaryItem();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, vp.getMeasuredHeight());
                yingxiangjiancha_pager.setLayoutParams(params);
            }
        });

        JSONObject jo = JSONObject.parseObject(jsonStr);
        // smoke, drink, history and obsth are read without null checks, so the JSON must contain
        // all four; history is used at the comorbidity step before its own null check further
        // down.
        JSONObject joSmoke = jo.getJSONObject("smoke");
        JSONObject joDrink = jo.getJSONObject("drink");
        JSONObject joHistory = jo.getJSONObject("history");
        JSONObject joObsth = jo.getJSONObject("obsth");
        JSONObject treatmentHistoryObj = jo.getJSONObject("treatmentHistory");

        // 吸烟史
        if (yes.equals(joSmoke.getString("detail"))) {
            mHistorySmoke.check(R.id.history_smoke_smoking);
        } else if (no.equals(joSmoke.getString("detail"))) {
            mHistorySmoke.check(R.id.history_smoke_nosmoking);
        }else if (unknown.equals(joSmoke.getString("detail"))) {
            mHistorySmoke.check(R.id.history_smoke_unknow);
        }

        // Smoking years and amount are written only when present, keeping existing text otherwise.
        // The drinking fields below are always written, so a missing key clears them.
        if (joSmoke.get("years") != null) {
            mCaseEditSmokingYear.setText(joSmoke.getString("years"));
        }

        if (joSmoke.get("measuresOfDay") != null) {
            mCaseEditSmokingNum.setText(joSmoke.getString("measuresOfDay"));
        }

        // 饮酒史
        if (yes.equals(joDrink.getString("detail"))) {
            mHistoryDrink.check(R.id.history_drink_drinking);
        } else if (no.equals(joDrink.getString("detail"))) {
            mHistoryDrink.check(R.id.history_drink_nodrinking);
        }else if (unknown.equals(joDrink.getString("detail"))) {
            mHistoryDrink.check(R.id.history_drink_unknow);
        }

        mCaseEditDrinkYear.setText(joDrink.getString("years"));
        mCaseEditDrinkNum.setText(joDrink.getString("measuresOfDay"));

        // 合并症
        if (yes.equals(joHistory.getString("detail"))) {
            history_bingshi.check(R.id.history_bingshi_yes);
        } else if (no.equals(joHistory.getString("detail"))) {
            history_bingshi.check(R.id.history_bingshi_no);
        }else if (unknown.equals(joHistory.getString("detail"))) {
            history_bingshi.check(R.id.history_bingshi_unknow);
        }

        // currentChildren fills both the children field and the field under the obstetric history
        // heading.
        mIllHostoryBoyNum.setText(joObsth.getString("currentChildren"));
        // 生育史
        mHistoryXianyuNum.setText(joObsth.getString("currentChildren"));

        history_zuyue_num.setText(joObsth.getString("fullMonthChildren"));

        mHistoryZaochanNum.setText(joObsth.getString("lackMonthChildren"));

        mHistoryLiuchanNum.setText(joObsth.getString("abortionChildren"));

        illPregnantHuaiyunNum.setText(joObsth.getString("pregnantChildrenCount"));

        if (yes.equals(joObsth.getString("pregnant"))) {
            pregnant_huaiyun.check(R.id.pregnant_huaiyun_yes);
        } else if (no.equals(joObsth.getString("pregnant"))) {
            pregnant_huaiyun.check(R.id.pregnant_huaiyun_no);
        }else if (unknown.equals(joObsth.getString("pregnant"))) {
            pregnant_huaiyun.check(R.id.pregnant_huaiyun_unknow);
        }

        initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName,
                views, pagerAdapter, historyCounter);
        // Setting the same adapter again after the tab column is built makes the pager rebuild its
        // pages.
        yingxiangjiancha_pager.setAdapter(pagerAdapter);

        // 2.病史基本情况
        View vp;
        if (joHistory != null) {
            JSONArray contentResults = joHistory.getJSONArray("items");
            if (contentResults != null && !contentResults.isEmpty()) {
                TextView history_ill_identify;
                MyGridView mCaseHistoryGridview;
                JSONObject jb;

                for (int j = 0; j < contentResults.size(); j++) {
                    jb = contentResults.getJSONObject(j);
                    // The first history item fills the page already at index 0, and every later
                    // item gets a new page appended. Items and pages therefore stay in the same
                    // order.
                    if (j == 0) {
                        vp = views.get(0);
                    } else {
                        vp = getDiseaseHistoryPart(view, case_history_bingshi_layout, yingxiangjiancha_pager,
                                mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views,
                                pagerAdapter);
                        views.add(vp);
                    }

                    history_ill_identify = (TextView) vp.findViewById(R.id.history_ill_identify);
                    // 病理数据
                    mCaseHistoryGridview = (MyGridView) vp.findViewById(R.id.case_history_gridview);

                    JSONObject jsonObject = tnmPickerBiz.getThreeDictJsonObject("diseaseCategoryName");
                    // Converting through a string turns the generic dictionary object into a typed
                    // ThreeDict. This is repeated for every item.
                    ThreeDict threeDict = JSONObject.parseObject(jsonObject.toString(), ThreeDict.class);
                    List<Item> oneList = tnmPickerBiz.getFirstItemFromThreeDict(threeDict);
                    // The category is looked up among first-level entries by value; on a match the
                    // label and the tag's dictionary value are set together.
                    getValueFromOneList(oneList, jb.getString("category"), history_ill_identify);// 病理归类（一级字典）

                    List<Item> case_history_gridviewList = new ArrayList<Item>();

                    // The grid offers the second-level entries under this item's category.
                    List<Item> items = tnmPickerBiz.getSecondItemFromThreeDict(threeDict, jb.getString("category"));
                    case_history_gridviewList.addAll(items);
                    if (case_history_gridviewList != null) {
                        IllCaseGridViewAdapter case_history_gridviewAdapter = new IllCaseGridViewAdapter(
                                case_history_gridviewList, mContext);
                        mCaseHistoryGridview.setAdapter(case_history_gridviewAdapter);
                        // 病理归类GridView的OnClick功能
                        setMyGridViewOnclick(mCaseHistoryGridview, case_history_gridviewAdapter);
                    }

                    // This must come after setAdapter, because setGridViewValue reads the items
                    // through the grid's current adapter.
                    JSONArray array = jb.getJSONArray("names");
                    if (array != null && array.size() > 0) {
                        setGridViewValue(mCaseHistoryGridview, array, dictBingShi);
                    }
                }
                // Once every item has its page, the full list is handed back to the adapter and
                // registered with historyCounter so both see the added pages.
                pagerAdapter.setmListViews(views);
                pagerAdapter.notifyDataSetChanged();
                historyCounter.setAdditionalViews(views);
            }
        }

        // 3，治疗信息设置
        if (treatmentHistoryObj != null) {
            // 有无手术治疗
            if (yes.equals(treatmentHistoryObj.getString("operated"))) {
                treatmentOperated.check(R.id.treatment_operated_yes);
            } else if (no.equals(treatmentHistoryObj.getString("operated"))) {
                treatmentOperated.check(R.id.treatment_operated_no);
            }

            // 有无化学治疗
            if (yes.equals(treatmentHistoryObj.getString("chemotherapyed"))) {
                treatmentChemotherapy.check(R.id.treatment_chemotherapy_yes);
            } else if (no.equals(treatmentHistoryObj.getString("chemotherapyed"))) {
                treatmentChemotherapy.check(R.id.treatment_chemotherapy_no);
            }

            // 有无放射治疗
            if (yes.equals(treatmentHistoryObj.getString("radiotherapyed"))) {
                treatmentRadiotherapy.check(R.id.treatment_radiotherapy_yes);
            } else if (no.equals(treatmentHistoryObj.getString("radiotherapyed"))) {
                treatmentRadiotherapy.check(R.id.treatment_radiotherapy_no);
            }

            // 有无靶向治疗
            if (yes.equals(treatmentHistoryObj.getString("targeted"))) {
                treatmentTargeted.check(R.id.treatment_targeted_yes);
            } else if (no.equals(treatmentHistoryObj.getString("targeted"))) {
                treatmentTargeted.check(R.id.treatment_targeted_no);
            }

            // 有无中医治疗
            if (yes.equals(treatmentHistoryObj.getString("traditionalChineseed"))) {
                treatmentTraditional.check(R.id.treatment_traditional_yes);
            } else if (no.equals(treatmentHistoryObj.getString("traditionalChineseed"))) {
                treatmentTraditional.check(R.id.treatment_traditional_no);
            }

            // Both counters are refreshed only when treatmentHistory is present.
            historyCounter.refresh();

            treatmentCounter.refresh();
        }
    }

    // 获取comBoxlist对象,当有key和list时直接给返回的名称赋值
    private boolean getValueFromOneList(List<Item> items, String key, TextView textView) {
        // Returns true only when an item's value equals key; only then are the text and the tag's
        // dictionary value changed. A null list or key, or no match, returns false and changes
        // nothing.
        if (items != null && key != null) {
            for (int i = 0; i < items.size(); i++) {
                if (key.equals(items.get(i).getValue())) {
                    String str = items.get(i).getName();
                    TagModel tag = TagModel.getTagFromString(textView.getTag().toString());
                    tag.setDictvalue(key);
                    textView.setTag(tag);
                    textView.setText(str);
                    return true;

                }
            }
            return false;
        }
        return false;

    }

    /**
     * 功能：字典数据给数据赋值
     *
     * @param gridView
     *            控件
     * @param value
     *            值
     * @param dictName
     *            字典名称
     */
    private void setGridViewValue(MyGridView gridView, JSONArray value, String dictName) {

        // The grid must already have an IllCaseGridViewAdapter; its item list is changed in place.
        IllCaseGridViewAdapter adapter = (IllCaseGridViewAdapter) gridView.getAdapter();

        List<Item> bingShiList = adapter.getList();

        if (value != null) {
            if (value.size() != 0) {

                for (int i = 0; i < value.size(); i++) {

                    Item item = getItem(bingShiList, value.getString(i));
                    if (item != null) {
                        // Toggles rather than sets, so an item that is already chosen becomes
                        // unchosen, and a value listed twice in the array ends up unselected.
                        // Values with no matching item are ignored.
                        boolean isChosen = item.isChosen();
                        item.setChosen(!isChosen);
                    }

                }
            }
            // Runs whenever the array is non-null, including when it is empty.
            adapter.notifyDataSetChanged();
        }
    }

    private Item getItem(List<Item> items, String key) {

        // Returns the first item whose value equals key, or null when there is no match or the
        // list or key is null.
        if (items != null && key != null) {
            for (int i = 0; i < items.size(); i++) {
                if (key.equals(items.get(i).getValue())) {
                    return items.get(i);
                }
            }
        } else {
            return null;
        }

        return null;
    }

    /**
     * 功能：根据是否有数据设置提示文字，有数据时存入tag
     *
     * @param text
     *            控件
     * @param json
     *            数据
     */
    private void setFuFanYing(TextView text, String json) {
        // Any non-null string, even an empty one, counts as selected and is stored as the tag's
        // dictionary value. With null, only the prompt text changes and the existing tag is left
        // as it is.
        if (json != null) {
            text.setText("已勾选，点击查看详情");
            TagModel tag = TagModel.getTagFromString(text.getTag().toString());
            tag.setDictvalue(json);
            text.setTag(tag);

        } else {
            text.setText("选择详细");

        }
    }

    /**
     * 设置疗效评价的内容
     *
     * @param object
     * @param group
     * @param yesId
     * @param noId
     * @param canNotPingGu
     * @param dingLiang
     * @param dingXing
     * @param ziJueZhengZhuang
     * @param dingLiangText
     * @param dingXingText
     * @param ziJueZhengZhuangText
     * @param liaoXiaoPingJianTime
     */
    private void setLiaoXiaoPingjia(JSONObject object,
                                    RadioGroup group,
                                    int yesId,
                                    int noId,
                                    CheckBox canNotPingGu,
                                    CheckBox dingLiang,
                                    CheckBox dingXing,
                                    CheckBox ziJueZhengZhuang,
                                    TextView dingLiangText,
                                    TextView dingXingText,
                                    TextView ziJueZhengZhuangText,
                                    TextView liaoXiaoPingJianTime
    ) {

        if (object != null) {
            // "exist" must be present, since the Boolean is unboxed directly; true checks yesId
            // and fills time and evaluation, false checks noId only.
            if (object.getBoolean("exist")) {
                group.check(yesId);
                liaoXiaoPingJianTime.setText(object.getString("time"));
                // The evaluation is held as a JSON string inside the object and is parsed a second
                // time here.
                JSONObject jo4 = JSONObject.parseObject(object.getString("evaluation"));

                if (jo4 != null && !jo4.isEmpty()) {

                    try {
                        // getBoolean yields null when "enable" is absent, and unboxing it for
                        // setChecked throws; catching that leaves the checkbox as it was instead
                        // of aborting the rest of the evaluation.
                        canNotPingGu.setChecked(jo4.getBoolean("enable"));
                    } catch (NullPointerException exception) {
                        exception.printStackTrace();
                    }

                    // A null and an empty string are treated alike: the box is unchecked, but the
                    // text view keeps whatever it showed before.
                    if (jo4.getString("quantify") != null && !"".equals(jo4.getString("quantify"))) {
                        dingLiang.setChecked(true);
                        setSingledict(dingLiangText, jo4.getString("quantify"));
                    } else {
                        dingLiang.setChecked(false);
                    }

                    if (jo4.getString("qualitative") != null && !"".equals(jo4.getString("qualitative"))) {// qualitative
                        dingXing.setChecked(true);
                        setSingledict(dingXingText, jo4.getString("qualitative"));
                    } else {
                        dingXing.setChecked(false);
                    }

                    if (jo4.getString("conscious") != null && !"".equals(jo4.getString("conscious"))) {
                        ziJueZhengZhuang.setChecked(true);
                        setSingledict(ziJueZhengZhuangText, jo4.getString("conscious"));
                    } else {
                        ziJueZhengZhuang.setChecked(false);
                    }
                }
            } else {
                group.check(noId);
            }
        }
    }

    /**
     * 为控件的tag设置字典值
     *
     * @param text
     *            控件
     * @param dictValue
     *            字典值
     */
    private void setTag(TextView text, String dictValue) {
        // The view must already have a tag; its string form is turned into a TagModel that
        // replaces it.
        TagModel tagModel = TagModel.getTagFromString(text.getTag().toString());

        tagModel.setDictvalue(dictValue);
        text.setTag(tagModel);
    }

    /**
     * 基因位点赋值
     *
     * @param txt
     *            控件
     * @param id
     *            值
     */
    @SuppressWarnings("unused")
    private void setGenelocus(TextView txt, String id) {

        // The list comes from the shared setting "genelocus"; when that setting is missing, or the
        // list or id is empty, nothing is changed.
        List<Item> oneList = JSONObject.parseArray(SPUtil.getSharedSettingMode(mContext, "genelocus", null),
                Item.class);
        if (oneList == null || id == null || oneList.size() == 0) {
            return;
        }
        for (int i = 0; i < oneList.size(); i++) {
            Item item = oneList.get(i);
            // Matches on the item's id, not its value as the other lookups here do; the first
            // match sets both text and tag.
            if (id.equals(item.getId())) {
                txt.setText(item.getName());

                TagModel tagModel = TagModel.getTagFromString(txt.getTag().toString());

                tagModel.setDictvalue(id);
                txt.setTag(tagModel);
                return;
            }
        }

    }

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
							if (address.get(i).getCities().get(j).getId()
									.equals(cid)) {
								strcity = address.get(i).getCities().get(j)
										.getName();
								for (int k = 0; k < address.get(i).getCities()
										.get(j).getDistricts().size(); k++) {
									if (address.get(i).getCities().get(j)
											.getDistricts().get(k).getId()
											.equals(did))
										strdis = address.get(i).getCities()
												.get(j).getDistricts().get(k)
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
