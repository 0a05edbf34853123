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
import com.peltator.goldenglass.activities.dcw.CaseDetailActivity;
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
import com.peltator.goldenglass.view.LodingProgressDialog;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.peltator.goldenglass.view.MyGridView;
import com.peltator.goldenglass.view.horizontalscrollview.ColumnHorizontalScrollView;
import com.iflytek.XfVoiceManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds and wires the editable parts of the case detail page. It also keeps the counters that
 * show how many items on the page are filled in.
 */
@SuppressLint("InflateParams")
public class CaseDetailBiz implements View.OnClickListener {
	private Activity mContext;
	private LayoutInflater inflater;
	private LodingProgressDialog dialog;
	public String mDatas;
	private XfVoiceManager voiceManager;
	private int geiyaoValue;

	private Map<View, Counter> mFenZiJianCeCounters = new HashMap<View, Counter>(); // 分子检测的所有Counter
	private Map<View, Counter> mHuaLiaoCounters = new HashMap<View, Counter>(); // 化疗的所有Counter
	private Map<View, Counter> mFangLiaoCounters = new HashMap<View, Counter>(); // 放疗的所有Counter
	private Map<View, Counter> mYingxiangjianchaCounters = new HashMap<View, Counter>(); // 影像检查的所有Counter
	private Map<View, Counter> mJingxiangjianchaCounters = new HashMap<View, Counter>(); // 镜像检查的所有Counter
	private TextView currentTabColumnTv;
	private TextView ill_case_ill_case_jibinfenqi_i; // 疾病分期的key“I”
	private Counter treatmentCounter;
	private TextView case_edit_disease_jibingmingcheng;
	private TextView ill_case_differentiate_degree; // 分化程度
	
	// 下面这些Counter用于统计病例页面上的项数量
	private Counter ill_diseaseCounter;
	private Counter historyCounter;

	public int isSeries;
	public String seriesId;
	private View mDiseaseFirstPager; // 病例场景的初始页面
	
	private TextView Mycase_edit_fangliao_buweizongjiliang_num;
	/** 记录设置放疗部位总剂量的 */
	private Float totalJiLiangForFL;
	private View benCiView;
	private List<View> mViews=new ArrayList<View>();
	TNMPickerBiz tnmPickerBiz;
	/**
	 * The context must be a CaseDetailActivity, not just any Activity. getDiseaseHistoryPart casts
	 * it to create that activity's ShowOneColumn listener, and the cast throws otherwise.
	 */
	public CaseDetailBiz( Activity context) {

		mContext = context;
		inflater = LayoutInflater.from(mContext);
		voiceManager = new XfVoiceManager(mContext);
		tnmPickerBiz = new TNMPickerBiz(mContext);
	}

	
	
	/*******************
	 * getter / setter *
	 ********************/
	public Counter getHistoryCounter() {
		return historyCounter;
	}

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
	public TextView getCurrentTabColumnTv() {
		return currentTabColumnTv;
	}


	public void showmeidialog() {
		dialog = new LodingProgressDialog(mContext, "正在加载中", R.anim.loading_animation);
		dialog.show();
	}

	/**
	 * Shared delete handler for the expandable sections. It asks for confirmation before anything
	 * is removed.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(final View v1) {
			final MyDialogUtils dialog = new MyDialogUtils(mContext);
			dialog.showCheckDialog(4, R.string.dialog_tip, "确定删除？", null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
					// Passes v1, the delete button first clicked, not v, which is the dialog's
					// confirm button. deleteItem switches on the section's delete id.
					deleteItem(v1);
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismissDialog();
				}
			}, null, false, 0, R.drawable.icon_full);
		}

		// Every listed delete id goes through removeView. Any other id is ignored.
		private void deleteItem(View v) {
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
	
	/**
	 * A null list gives null and an empty list gives an empty list. Each Item's value becomes the
	 * id and its name becomes the name, in the same order.
	 */
	public List<BaseIdName> itemToBaseIdName(List<Item> items){
		List<BaseIdName> baseIdNames=null;
		if(items!=null) {
			baseIdNames=new ArrayList<BaseIdName>();
			for(int i=0;i<items.size();i++) {
				Item item=items.get(i);
				BaseIdName baseIdName=new BaseIdName();
				baseIdName.setId(item.getValue());
				baseIdName.setName(item.getName());
				baseIdNames.add(baseIdName);
			}
			
		}
		return baseIdNames;
	}

	/**
	 * 新建一个病史页，并为其加上标签栏
	 * @param view
	 * @param case_history_bingshi_layout
	 * @return
	 */
	private View getDiseaseHistoryPart(final View view,final LinearLayout case_history_bingshi_layout
			,final CustomViewPager yingxiangjiancha_pager,final LinearLayout mRadioGroup_content
			,final ColumnHorizontalScrollView mColumnHorizontalScrollView, final LayoutInflater mInflater,
			 final List<String> listName,final List<View> views,final YingxiangjianchaViewPagerAdapter pagerAdapter) {
		
		View v1 = mInflater.inflate(R.layout.case_edit_history_viewpager, null);
		
		final TextView history_ill_identify = (TextView) v1
				.findViewById(R.id.history_ill_identify);
		// Each page's selector gets its own ShowOneColumn, keyed by the same id string and view
		// id.
		history_ill_identify.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("history_ill_identify",
				R.id.history_ill_identify));
		final MyGridView case_history_gridview = (MyGridView) v1
				.findViewById(R.id.case_history_gridview);
		// Parses the tag from the layout into a TagModel and stores it back with the page index.
		// From then on the view's tag is a TagModel, not the original string.
		final TagModel tag=TagModel.getTagFromString(history_ill_identify.getTag().toString());
		tag.setIndex(views.size());//设置索引后将标签写入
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
				// Empty text leaves the tab name and the grid unchanged.
				if(!partStr.equals("")) {
					// Keeps the text after the first comma as the tab name. For example, "A,B"
					// gives "B". With no comma, indexOf gives -1, so the whole text is kept.
					String st=partStr.substring(partStr.indexOf(",")+1,partStr.length());
					TagModel tag=TagModel.getTagFromString(history_ill_identify.getTag().toString());
					int index=tag.getIndex();
					// An index of -1 skips the tab rename, but the grid below is still rebuilt.
					if(index!=-1) {
						listName.set(tag.getIndex(), st);
						initTabColumn(yingxiangjiancha_pager, mRadioGroup_content,
								mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, historyCounter);
					}
					List<Item> case_history_gridviewList=new ArrayList<Item>();
					// Loads the second-level items of the "diseaseCategoryName" dictionary that
					// sit under the tag's dict value. A new adapter replaces the grid's old one on
					// every text change.
					JSONObject jsonObject=tnmPickerBiz.getThreeDictJsonObject("diseaseCategoryName");
					ThreeDict threeDict=JSONObject.parseObject(jsonObject.toString(),ThreeDict.class);
					List<Item> items=tnmPickerBiz.getSecondItemFromThreeDict(threeDict,tag.getDictvalue());
					case_history_gridviewList.addAll(items);
					if (case_history_gridviewList != null) {
						IllCaseGridViewAdapter case_history_gridviewAdapter = new IllCaseGridViewAdapter(
								case_history_gridviewList, mContext);
						case_history_gridview
								.setAdapter(case_history_gridviewAdapter);
						setMyGridViewOnclick(case_history_gridview,
								case_history_gridviewAdapter);
					}
				}
			}
		});
		
		// Adds the placeholder name now, at index views.size(). This keeps listName in step with
		// the page the caller is about to add.
		listName.add("未定义");
		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content,
				mColumnHorizontalScrollView, mInflater, listName,views, pagerAdapter, historyCounter);
		
		ImageView history_ill_identify_add=(ImageView) v1.findViewById(R.id.history_ill_identify_add);
		history_ill_identify_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/** 新增一个病史页并切换过去 **/
				final	View v1 = getDiseaseHistoryPart(view, case_history_bingshi_layout, yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, 
						listName, views,pagerAdapter);
					
					views.add(v1);
					pagerAdapter.notifyDataSetChanged();
					historyCounter.refresh();
					// The new page was just appended, so this finds it at the last position and
					// switches to it.
					for(int i=0;i<views.size();i++) {
						if(v1.equals(views.get(i))) {
							yingxiangjiancha_pager.setCurrentItem(i);
						}
					}
			}
		});
		return v1;
	}
	/**
	 * 初始化治疗病史信息
	 * @param view
	 */
	public void initTreatmentHistory(View view) {
		ExpandableLayout2 case_edit_ill_treatment = (ExpandableLayout2) view
				.findViewById(R.id.case_edit_ill_treatment);// 治疗史版块外层的expandablelayout
		TextView treatmentNum = (TextView) case_edit_ill_treatment
				.findViewById(R.id.ill_case_treatment_num);
		treatmentCounter = new Counter(case_edit_ill_treatment, new Count(),
				treatmentNum);
		// 对此内部的元素修改，treatmentCounter值也会变化
		RadioButton treatment_operated_yes = (RadioButton) view
				.findViewById(R.id.treatment_operated_yes);
		RadioButton treatment_operated_no = (RadioButton) view
				.findViewById(R.id.treatment_operated_no);
		RadioButton treatment_chemotherapy_yes = (RadioButton) view
				.findViewById(R.id.treatment_chemotherapy_yes);
		RadioButton treatment_chemotherapy_no = (RadioButton) view
				.findViewById(R.id.treatment_chemotherapy_no);
		RadioButton treatment_radiotherapy_yes = (RadioButton) view
				.findViewById(R.id.treatment_radiotherapy_yes);
		RadioButton treatment_radiotherapy_no = (RadioButton) view
				.findViewById(R.id.treatment_radiotherapy_no);
		RadioButton treatment_targeted_yes = (RadioButton) view
				.findViewById(R.id.treatment_targeted_yes);
		RadioButton treatment_targeted_no = (RadioButton) view
				.findViewById(R.id.treatment_targeted_no);
		RadioButton treatment_traditional_yes = (RadioButton) view
				.findViewById(R.id.treatment_traditional_yes);
		RadioButton treatment_traditional_no = (RadioButton) view
				.findViewById(R.id.treatment_traditional_no);
		CompoundButton.OnCheckedChangeListener radioButtonListener = new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton rb, boolean isChecked) {
						// In a radio group, one change fires twice: unchecked for the old button
						// and checked for the new one. Acting only on checked refreshes once per
						// change.
						if (isChecked) {
							switch (rb.getId()) {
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
								treatmentCounter.refresh();
								break;
							default:
								break;
							}
						}
					}
				};
		treatment_operated_yes.setOnCheckedChangeListener(radioButtonListener);
		treatment_operated_no.setOnCheckedChangeListener(radioButtonListener);
		treatment_chemotherapy_yes
				.setOnCheckedChangeListener(radioButtonListener);
		treatment_chemotherapy_no
				.setOnCheckedChangeListener(radioButtonListener);
		treatment_radiotherapy_yes
				.setOnCheckedChangeListener(radioButtonListener);
		treatment_radiotherapy_no
				.setOnCheckedChangeListener(radioButtonListener);
		treatment_targeted_yes.setOnCheckedChangeListener(radioButtonListener);
		treatment_targeted_no.setOnCheckedChangeListener(radioButtonListener);
		treatment_traditional_yes
				.setOnCheckedChangeListener(radioButtonListener);
		treatment_traditional_no
				.setOnCheckedChangeListener(radioButtonListener);
	}


	/**
	 * 初始化病历录入页面的疾病史和治疗史
	 * @param view
	 */
	public void initDiseaseHistory(final View view) {
		// 治疗史情况初始化
		initTreatmentHistory(view);

		// 疾病史情况初始化
		final TextView num1 = (TextView) view
				.findViewById(R.id.ill_case_huanzhebinshi_num);
		// 患者病史的计数显示

		final LinearLayout history_smoke_layout = (LinearLayout) view
				.findViewById(R.id.history_smoke_layout);// 烟酒史那段
		final LinearLayout history_drink_layout = (LinearLayout) view
				.findViewById(R.id.history_drink_layout);
		final LinearLayout case_history_bingshi_layout = (LinearLayout) view
				.findViewById(R.id.case_history_bingshi_layout);// 患者病史
		final LinearLayout case_pregnant_huaiyun_layout = (LinearLayout) view
				.findViewById(R.id.case_pregnant_huaiyun_layout);// 怀孕那段（女）

		RadioButton history_smoke_smoking = (RadioButton) view
				.findViewById(R.id.history_smoke_smoking);// 吸烟
		RadioButton history_smoke_nosmoking = (RadioButton) view
				.findViewById(R.id.history_smoke_nosmoking);// 不吸烟
		RadioButton history_smoke_unknow = (RadioButton) view
				.findViewById(R.id.history_smoke_unknow);// 不知道
		RadioButton history_drink_drinking = (RadioButton) view
				.findViewById(R.id.history_drink_drinking);// 喝酒
		RadioButton history_drink_nodrinking = (RadioButton) view
				.findViewById(R.id.history_drink_nodrinking);// 不喝酒
		RadioButton history_drink_unknow = (RadioButton) view
				.findViewById(R.id.history_drink_unknow);// 不知道
		RadioButton history_bingshi_yes = (RadioButton) view
				.findViewById(R.id.history_bingshi_yes);//有
		RadioButton history_bingshi_no = (RadioButton) view
				.findViewById(R.id.history_bingshi_no);
		RadioButton history_bingshi_unknow = (RadioButton) view
				.findViewById(R.id.history_bingshi_unknow);
		
		RadioButton pregnant_huaiyun_yes = (RadioButton) view
				.findViewById(R.id.pregnant_huaiyun_yes);
		RadioButton pregnant_huaiyun_no = (RadioButton) view
				.findViewById(R.id.pregnant_huaiyun_no);
		RadioButton pregnant_huaiyun_unknow = (RadioButton) view
				.findViewById(R.id.pregnant_huaiyun_unknow);
		
		
		/** 病史分页部分 **/
		final ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
				.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
		final LinearLayout mRadioGroup_content = (LinearLayout) view
				.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		final CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view
				.findViewById(R.id.yingxiangjiancha_pager);
		final List<View> views = new ArrayList<View>();
		final List<String> listName=new ArrayList<String>();
		final TextView temp_listname=(TextView) view.findViewById(R.id.temp_listname);
		// The tab name list hangs on this view's tag, so it can be reached through temp_listname.
		temp_listname.setTag(listName);
		final	YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);
			yingxiangjiancha_pager.setAdapter(pagerAdapter);
		
		// The pager takes the measured height of the selected page. Pages of different heights
		// then show without clipping or empty space.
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

		
		/** 初始化病史的Counter **/
		historyCounter = new Counter((ViewGroup) view, new Count(), num1);
			
		CompoundButton.OnCheckedChangeListener radioButtonListener = new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton rb, boolean isChecked) {
						if (isChecked) {
							switch (rb.getId()) {
							case R.id.history_smoke_smoking:
								if (history_smoke_layout.getVisibility() == View.GONE) {
									history_smoke_layout
											.setVisibility(View.VISIBLE);
								}
								break;
							case R.id.history_smoke_nosmoking:
								if (history_smoke_layout.getVisibility() == View.VISIBLE) {
									history_smoke_layout.setVisibility(View.GONE);
								}
								break;
							case R.id.history_smoke_unknow:
								if (history_smoke_layout.getVisibility() == View.VISIBLE) {
									history_smoke_layout.setVisibility(View.GONE);
								}
								break;
							case R.id.history_drink_drinking:
								if (history_drink_layout.getVisibility() == View.GONE) {
									history_drink_layout.setVisibility(View.VISIBLE);
								}
								break;
							case R.id.history_drink_nodrinking:
							case R.id.history_drink_unknow:
								
								if (history_drink_layout.getVisibility() == View.VISIBLE) {
									history_drink_layout.setVisibility(View.GONE);
								}
								break;
							case R.id.history_bingshi_yes:
								// Only "有" builds the counter with the page list, so the history
								// pages are counted too. "否" and "不知道" rebuild it over the view
								// alone.
								historyCounter = new Counter((ViewGroup) view, views, new Count(), num1);
			
								if (case_history_bingshi_layout.getVisibility() == View.GONE) {
									case_history_bingshi_layout
											.setVisibility(View.VISIBLE);
								}
								break;
							case R.id.history_bingshi_no:
							case R.id.history_bingshi_unknow:
								historyCounter = new Counter((ViewGroup) view, new Count(), num1);
								if (case_history_bingshi_layout.getVisibility() == View.VISIBLE) {
									case_history_bingshi_layout.setVisibility(View.GONE);
								}
								break;
							case R.id.pregnant_huaiyun_yes:
								// Every pregnancy choice also rebuilds historyCounter without the
								// page list. After this, the history pages are not counted until
								// "有" is checked again.
								historyCounter = new Counter((ViewGroup) view, new Count(), num1);
								if (case_pregnant_huaiyun_layout.getVisibility() == View.GONE) {
									case_pregnant_huaiyun_layout
											.setVisibility(View.VISIBLE);
								}
								historyCounter.refresh();
								break;
							case R.id.pregnant_huaiyun_no:
								if (case_pregnant_huaiyun_layout.getVisibility() == View.VISIBLE) {
									case_pregnant_huaiyun_layout.setVisibility(View.GONE);
								}
								// 注意哦这里会让Counter重新来过哦
								historyCounter = new Counter((ViewGroup) view, new Count(), num1);
								historyCounter.refresh();
								break;
							case R.id.pregnant_huaiyun_unknow:
								// 注意哦这里会让Counter重新来过哦
								historyCounter = new Counter((ViewGroup) view, new Count(), num1);
								if (case_pregnant_huaiyun_layout.getVisibility() == View.VISIBLE) {
									case_pregnant_huaiyun_layout.setVisibility(View.GONE);
								}
								historyCounter.refresh();
								break;
							default:
								break;
							}
							// Runs for every checked button in this listener. The pregnancy cases
							// therefore refresh twice.
							historyCounter.refresh();
						}
					}
				};

		history_smoke_smoking.setOnCheckedChangeListener(radioButtonListener);
		history_smoke_nosmoking.setOnCheckedChangeListener(radioButtonListener);
		history_smoke_unknow.setOnCheckedChangeListener(radioButtonListener);
		history_drink_drinking.setOnCheckedChangeListener(radioButtonListener);
		history_drink_nodrinking
				.setOnCheckedChangeListener(radioButtonListener);
		history_drink_unknow.setOnCheckedChangeListener(radioButtonListener);
		history_bingshi_yes.setOnCheckedChangeListener(radioButtonListener);
		history_bingshi_no.setOnCheckedChangeListener(radioButtonListener);
		history_bingshi_unknow.setOnCheckedChangeListener(radioButtonListener);
		
		pregnant_huaiyun_yes.setOnCheckedChangeListener(radioButtonListener);
		pregnant_huaiyun_no.setOnCheckedChangeListener(radioButtonListener);
		pregnant_huaiyun_unknow.setOnCheckedChangeListener(radioButtonListener);
	
			// The first history page is built only after the listeners and historyCounter exist.
			// Its tag index is 0, matching the 0 selected below.
			View v1 = getDiseaseHistoryPart(view, case_history_bingshi_layout, yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, 
					mInflater, listName, views,pagerAdapter);
				
			views.add(v1);
			pagerAdapter.notifyDataSetChanged();
			yingxiangjiancha_pager.setCurrentItem(0);
			historyCounter.refresh();
	}
	
	public Counter getIll_diseaseCounter() {
		return ill_diseaseCounter;
	}
}
