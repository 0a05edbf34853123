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
import android.widget.CheckBox;
import com.peltator.goldenglass.model.dict.CascadeDict;
import android.widget.EditText;
import android.widget.Toast;
import com.peltator.goldenglass.utils.TextWatcherUtils;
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
import android.widget.RadioGroup;
import android.view.View.OnClickListener;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import android.os.Environment;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.loopj.android.http.RequestParams;
import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.peltator.goldenglass.utils.StringUtil;
import com.peltator.goldenglass.model.AddressRegionModel;
import com.peltator.goldenglass.model.City;
import com.peltator.goldenglass.model.Districts;
import java.math.BigDecimal;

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
				public void onClick(View v) {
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
		v1.setTag(views.size());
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
					int index=(Integer)v1.getTag();
					// An index of -1 skips the tab rename, but the grid below is still rebuilt.
					if(index!=-1) {
						listName.set(index, st);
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

	/* 体格检查 */
	public View getTiGeJianCha(LinearLayout layout) {
		View view = inflater.inflate(R.layout.case_edit_tigecheck, null);

		TextView txtTigejianchaEcogps = (TextView) view.findViewById(R.id.ill_case_ill_case_tigejiancha_ecogps);
		// Every picker here is an inner class of CaseDetailActivity, so mContext must be that
		// activity or this cast throws.
		txtTigejianchaEcogps.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
				"physicalScore", R.id.ill_case_ill_case_tigejiancha_ecogps));

		TextView txtTigejianchaNum = (TextView) view.findViewById(R.id.ill_case_tigejiancha_num);

		EditText case_edit_tigejiancha_shenggao = (EditText) view.findViewById(R.id.case_edit_tigejiancha_shenggao);
		case_edit_tigejiancha_shenggao.addTextChangedListener(new TextWatcherUtils(case_edit_tigejiancha_shenggao, 2));

		EditText case_edit_tigejiancha_tizhong = (EditText) view.findViewById(R.id.case_edit_tigejiancha_tizhong);
		case_edit_tigejiancha_tizhong.addTextChangedListener(new TextWatcherUtils(case_edit_tigejiancha_tizhong, 2));

		EditText case_edit_tigejiancha_tibiaomianji = (EditText) view.findViewById(R.id.case_edit_tigejiancha_tibiaomianji);
		AutoCalculate(case_edit_tigejiancha_shenggao, case_edit_tigejiancha_tizhong, case_edit_tigejiancha_tibiaomianji);
		case_edit_tigejiancha_tibiaomianji.addTextChangedListener(new TextWatcherUtils(case_edit_tigejiancha_tibiaomianji, 2));

		// The counter is refreshed once all fields are wired, so the first count shown covers the
		// whole section.
		Counter counter = new Counter((ViewGroup) view, new Count(), txtTigejianchaNum);
		counter.refresh();
		LinearLayout expandableLayout_delete = (LinearLayout) view.findViewById(R.id.tige_expandableLayout_delete);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("layout", layout);
		map.put("view", view);
		// The delete tag carries the parent layout and this section under the keys "layout" and
		// "view"; whatever reads it must use the same keys.
		expandableLayout_delete.setTag(R.id.tag_img_delete, map);
		expandableLayout_delete.setOnClickListener(listener);

		layout.addView(view);
		return view;
	}

	/* 分子检测 */
	public View getFenZiJianCe(LinearLayout layout) {
		View view = inflater.inflate(R.layout.case_edit_fenzijiance, null);
		TextView case_edit_fenzi_zhiliaojiedian = (TextView) view.findViewById(R.id.case_edit_fenzi_zhiliaojiedian);
		case_edit_fenzi_zhiliaojiedian.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
				"treatment_node", R.id.case_edit_fenzi_zhiliaojiedian));
		final EditText case_edit_fenzijiance_jiance_price = (EditText) view.findViewById(R.id.case_edit_fenzijiance_jiance_price);
		// Setting text inside onTextChanged fires this watcher again; each rewrite produces text
		// that passes every check, so the nesting stops after one level.
		case_edit_fenzijiance_jiance_price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps at most two decimals, for example "12.345" becomes "12.34" with the cursor
				// at the end.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						case_edit_fenzijiance_jiance_price.setText(s);
						case_edit_fenzijiance_jiance_price.setSelection(s.length());
					}
				}
				// Only a lone "." is matched, and it becomes "0." with the cursor after the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					case_edit_fenzijiance_jiance_price.setText(s);
					case_edit_fenzijiance_jiance_price.setSelection(2);
				}

				// A leading zero may only be followed by a dot, so "05" collapses back to "0".
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						case_edit_fenzijiance_jiance_price.setText(s.subSequence(0, 1));
						case_edit_fenzijiance_jiance_price.setSelection(1);
					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		TextView case_edit_fenzijiance_jiance_mudi = (TextView) view.findViewById(R.id.case_edit_fenzijiance_jiance_mudi);
		case_edit_fenzijiance_jiance_mudi.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
				"molecule_test_purpose", R.id.case_edit_fenzijiance_jiance_mudi));
		TextView txtFenZiJianceNum = (TextView) view.findViewById(R.id.case_edit_fenzijiance_num);
		LinearLayout expandableLayout_delete = (LinearLayout) view.findViewById(R.id.fenzijiance_expandableLayout_delete);
		ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
				.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
		LinearLayout mRadioGroup_content = (LinearLayout) view.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);

		LayoutInflater mInflater = LayoutInflater.from(mContext);
		CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view.findViewById(R.id.yingxiangjiancha_pager);
		List<View> views = new ArrayList<View>();
		List<String> listName = new ArrayList<String>();
		YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);

		yingxiangjiancha_pager.setAdapter(pagerAdapter);
		// This counter also gets the page list, so it can count across every result page of the
		// pager.
		Counter counter = new Counter((ViewGroup) view, views, new Count(), txtFenZiJianceNum);
		mFenZiJianCeCounters.put(view, counter);
		// The first page is built before it is added to views, so it takes index 0.
		View v1 = getFenzijianceJiYinWeiDianPart(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName,
				views, pagerAdapter, counter);
		views.add(v1);
		pagerAdapter.notifyDataSetChanged();
		yingxiangjiancha_pager.setCurrentItem(0);
		// Refresh runs after the first page is in views, so the count includes it.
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
	 * Builds one gene-site result page. The caller must add the returned view to views right
	 * after, because the page index and tab name slot are taken from views.size() here.
	 */
	private View getFenzijianceJiYinWeiDianPart(final CustomViewPager yingxiangjiancha_pager, final LinearLayout mRadioGroup_content,
			final ColumnHorizontalScrollView mColumnHorizontalScrollView, final LayoutInflater mInflater, final List<String> listName,
			final List<View> views, final YingxiangjianchaViewPagerAdapter pagerAdapter, final Counter counter) {
		final View v1 = mInflater.inflate(R.layout.case_edit_fenzijiance_viewpager_result, null);
		final TextView case_edit_fenzijiance_jiyinweidian = (TextView) v1.findViewById(R.id.case_edit_fenzijiance_jiyinweidian);
		v1.findViewById(R.id.case_edit_fenzijiance_voice).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				voiceManager.speakXfVoice((EditText) v1.findViewById(R.id.case_edit_fenzijiance_voice_edit));
			}
		});
		TextView case_edit_fenzijiance_xingzhi = (TextView) v1.findViewById(R.id.case_edit_fenzijiance_xingzhi);
		// The field's layout tag must be a string TagModel can parse; it is replaced by the parsed
		// model carrying this page's index.
		TagModel tag = TagModel.getTagFromString(case_edit_fenzijiance_jiyinweidian.getTag().toString());
		tag.setIndex(views.size());
		case_edit_fenzijiance_jiyinweidian.setTag(tag);
		// The page view's tag holds its index into views and listName, which the watcher below
		// uses to rename its own tab.
		v1.setTag(views.size());
		case_edit_fenzijiance_jiyinweidian.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String partStr = case_edit_fenzijiance_jiyinweidian.getText().toString();
				int index = (Integer) v1.getTag();
				if (!partStr.equals("")) {
					// Only the text after the first comma names the tab, for example "a,b" gives
					// "b"; with no comma indexOf is -1, so the whole text is used.
					String st = partStr.substring(partStr.indexOf(",") + 1, partStr.length());
					if (index != -1) {
						listName.set(index, st);
						initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views,
								pagerAdapter, counter);
					}
				} else {
					// Clearing the field resets the tab name to the placeholder.
					listName.set(index, "未定义");
					initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views,
							pagerAdapter, counter);
				}
			}
		});

		case_edit_fenzijiance_jiyinweidian.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
				"fenzijiance_jiyinweidian", R.id.case_edit_fenzijiance_jiyinweidian));
		case_edit_fenzijiance_xingzhi.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
				"molecule_test_result", R.id.case_edit_fenzijiance_xingzhi));

		// A placeholder name is added before the page joins views, so listName is one longer than
		// views while initTabColumn runs here.
		listName.add("未定义");
		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter,
				counter);

		ImageView ill_case_fenzijiancha_jiyinweidian_add = (ImageView) v1.findViewById(R.id.ill_case_fenzijiancha_jiyinweidian_add);
		ill_case_fenzijiancha_jiyinweidian_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each add builds a new page through the same method, so all pages share the
				// lists, adapter and counter.
				View v1 = getFenzijianceJiYinWeiDianPart(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater,
						listName, views, pagerAdapter, counter);
				views.add(v1);
				pagerAdapter.notifyDataSetChanged();
				counter.refresh();
				// Scans for the new page and selects it; it was appended, so it ends up as the
				// last item.
				for (int i = 0; i < views.size(); i++) {
					if (v1.equals(views.get(i))) {
						yingxiangjiancha_pager.setCurrentItem(i);
					}
				}
			}
		});
		return v1;
	}

	/* 影像检查 */
	public View getYingXiangJianCha(LinearLayout layout) {
		View view = inflater.inflate(R.layout.case_edit_yingxiangcheck, null);
		TextView tv = (TextView) view.findViewById(R.id.ill_case_yingxiangjiancha_num);
		TextView ill_case_ill_case_yingxiangjiancha = (TextView) view.findViewById(R.id.ill_case_ill_case_yingxiangjiancha);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
				.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
		final CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view.findViewById(R.id.yingxiangjiancha_pager);
		final LinearLayout mRadioGroup_content = (LinearLayout) view.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
		final LinearLayout expandableLayout_delete = (LinearLayout) view.findViewById(R.id.yingxiangjiancha_expandableLayout_delete);
		ill_case_ill_case_yingxiangjiancha.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
				"image_test", R.id.ill_case_ill_case_yingxiangjiancha));
		final List<View> views = new ArrayList<View>();
		final List<String> listName = new ArrayList<String>();
		final YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);
		yingxiangjiancha_pager.setAdapter(pagerAdapter);
		// On each page change the pager height is set to the measured height of the page the
		// adapter reports as primary, so the pager fits the current page.
		yingxiangjiancha_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				View vp = pagerAdapter.getPrimaryItem();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, vp.getMeasuredHeight());
				yingxiangjiancha_pager.setLayoutParams(params);
			}

		});
		// The counter is stored before the first page is built, because page building already
		// calls initTabColumn with it.
		final Counter counter = new Counter((ViewGroup) view, views, new Count(), tv);
		mYingxiangjianchaCounters.put(view, counter);
		View v1 = getYingxiangjianchaPart(ill_case_ill_case_yingxiangjiancha, yingxiangjiancha_pager, mRadioGroup_content,
				mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, null, counter);
		views.add(v1);
		pagerAdapter.notifyDataSetChanged();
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
	 * Builds one imaging-site page. bingzaoMgs, when given, fills the lesion fields: the first
	 * value goes into the built-in field, and each further value adds a new lesion row.
	 */
	private View getYingxiangjianchaPart(final TextView ill_case_ill_case_yingxiangjiancha, final CustomViewPager yingxiangjiancha_pager,
			final LinearLayout mRadioGroup_content, final ColumnHorizontalScrollView mColumnHorizontalScrollView,
			final LayoutInflater mInflater, final List<String> listName, final List<View> views, final YingxiangjianchaViewPagerAdapter pagerAdapter,
			String[] bingzaoMgs, final Counter counter) {
		final View v1 = mInflater.inflate(R.layout.case_edit_yingxiangjiancha_jiancha_part, null);
		final TextView ill_case_ill_case_yingxiangjiancha_part = (TextView) v1.findViewById(R.id.ill_case_ill_case_yingxiangjiancha_part);
		final EditText bingzao_num = (EditText) v1.findViewById(R.id.case_edit_yingxiangjiancha_bingzao_num);
		bingzao_num.addTextChangedListener(new TextWatcherUtils(bingzao_num, 2));
		// The layout tag must parse as a TagModel; the parsed model replaces it and records this
		// page's index.
		TagModel tag = TagModel.getTagFromString(ill_case_ill_case_yingxiangjiancha_part.getTag().toString());
		tag.setIndex(views.size());
		ill_case_ill_case_yingxiangjiancha_part.setTag(tag);
		v1.setTag(views.size());
		listName.add("未定义");
		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter,
				counter);
		ill_case_ill_case_yingxiangjiancha_part.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String partStr = ill_case_ill_case_yingxiangjiancha_part.getText().toString();
				int index = (Integer) v1.getTag();
				if (!partStr.equals("")) {
					String st = partStr.substring(partStr.indexOf(",") + 1, partStr.length());
					if (index != -1) {
						listName.set(index, st);
						initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views,
								pagerAdapter, counter);
					}
				} else {
					if (index != -1) {
						listName.set(index, "未定义");
						initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views,
								pagerAdapter, counter);
					}
				}
			}
		});

		// Until an imaging type is chosen, tapping the site only shows a toast.
		ill_case_ill_case_yingxiangjiancha_part.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TagModel tagModel = TagModel.getTagFromString(ill_case_ill_case_yingxiangjiancha.getTag().toString());
				if (tagModel.getDictvalue() == null || "".equals(tagModel.getDictvalue())) {
					Toast.makeText(mContext, "请选择影像检查 ", Toast.LENGTH_SHORT).show();
				} else {
					// The listener replaces itself with a picker keyed by the chosen type, then
					// performClick opens it within the same tap.
					ill_case_ill_case_yingxiangjiancha_part.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
							"image_inspection_site_" + tagModel.getDictvalue(),
							R.id.ill_case_ill_case_yingxiangjiancha_part));
					ill_case_ill_case_yingxiangjiancha_part.performClick();
				}
			}
		});
		// Changing the imaging type invalidates the chosen site, which this watcher clears.
		ill_case_ill_case_yingxiangjiancha.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!"".equals(s.toString())) {
					TagModel tagModel = TagModel.getTagFromString(ill_case_ill_case_yingxiangjiancha.getTag().toString());
					if (tagModel.getDictvalue() != null && !"".equals(tagModel.getDictvalue())) {
						// Clearing the site text also fires the site watcher, which resets this
						// page's tab to the placeholder.
						ill_case_ill_case_yingxiangjiancha_part.setText(null);
						TagModel ill_case_ill_case_yingxiangjiancha_part_tag = TagModel
								.getTagFromString(ill_case_ill_case_yingxiangjiancha_part.getTag().toString());
						ill_case_ill_case_yingxiangjiancha_part_tag.setDictvalue(null);
						ill_case_ill_case_yingxiangjiancha_part.setTag(ill_case_ill_case_yingxiangjiancha_part_tag);
						// Rebinding here makes later taps open the site list of the new type
						// directly.
						ill_case_ill_case_yingxiangjiancha_part.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
								"image_inspection_site_" + tagModel.getDictvalue(),
								R.id.ill_case_ill_case_yingxiangjiancha_part));
					}
				}
			}
		});
		ImageView ill_case_yingxiangjiancha_part_add = (ImageView) v1.findViewById(R.id.ill_case_yingxiangjiancha_part_add);
		ill_case_yingxiangjiancha_part_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View v1 = getYingxiangjianchaPart(ill_case_ill_case_yingxiangjiancha, yingxiangjiancha_pager, mRadioGroup_content,
						mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, null, counter);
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

		ImageView ill_case_yingxiangjiancha_bingzao_message_add = (ImageView) v1.findViewById(R.id.ill_case_yingxiangjiancha_bingzao_message_add);
		final LinearLayout ill_case_ill_case_yingxiangjiancha_bingzao_layout = (LinearLayout) v1
				.findViewById(R.id.ill_case_ill_case_yingxiangjiancha_bingzao_layout);
		ill_case_yingxiangjiancha_bingzao_message_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getYingXiangJianChaBinZaoInfo(ill_case_ill_case_yingxiangjiancha_bingzao_layout, counter);
			}
		});
		// A null or empty array leaves the page with one empty lesion field.
		if (bingzaoMgs != null && bingzaoMgs.length != 0) {
			if (bingzaoMgs.length == 1) {
				EditText case_edit_yingxiangjiancha_bingzao_num = (EditText) v1.findViewById(R.id.case_edit_yingxiangjiancha_bingzao_num);
				if (bingzaoMgs[0] != null) {
					case_edit_yingxiangjiancha_bingzao_num.setText(bingzaoMgs[0]);
				}
			} else {
				EditText case_edit_yingxiangjiancha_bingzao_num = (EditText) v1.findViewById(R.id.case_edit_yingxiangjiancha_bingzao_num);
				if (bingzaoMgs[0] != null) {
					case_edit_yingxiangjiancha_bingzao_num.setText(bingzaoMgs[0]);
				}
				// A null entry still adds a row but leaves it empty, for example {"3", null, "5"}
				// gives "3", an empty row and "5".
				for (int i = 1; i < bingzaoMgs.length; i++) {
					EditText case_edit_yingxiangjiancha_bingzao_num2 = (EditText) getYingXiangJianChaBinZaoInfo(
							ill_case_ill_case_yingxiangjiancha_bingzao_layout, counter).findViewById(R.id.case_edit_yingxiangjiancha_bingzao_num);
					if (bingzaoMgs[i] != null) {
						case_edit_yingxiangjiancha_bingzao_num2.setText(bingzaoMgs[i]);
					}
				}
			}
		}
		return v1;
	}

    @SuppressLint("InlinedApi")
    public void initTabColumn(final CustomViewPager yingxiangjiancha_pager, final LinearLayout mRadioGroup_content,
                              final ColumnHorizontalScrollView mColumnHorizontalScrollView, final LayoutInflater mInflater, final List<String> listName, final List<View> views, final YingxiangjianchaViewPagerAdapter pagerAdapter, final Counter counter) {
        // An empty or null list leaves the old tabs on screen untouched.
        if (listName == null || listName.isEmpty())
            return;
        int columnSelectIndex = 0;
        int mScreenWidth = BaseTools.getWindowsWidth(mContext);
        int screenWidthdp = DisplayUtil.px2dip(mContext, mScreenWidth);
        int itemWidthdp = DisplayUtil.px2dip(mContext, 75.0F);
        DisplayUtil.dip2px(mContext, screenWidthdp - itemWidthdp);
        // Four tabs fit across one screen width. For example, a 1080 px screen gives 270 px per
        // tab.
        int mItemWidth = mScreenWidth / 4;
        // Every call throws away all tabs and inflates them again from listName, so the tags and
        // listeners always match the current list order.
        mRadioGroup_content.removeAllViews();
        int count = listName.size();
        mColumnHorizontalScrollView.setParam(mContext, mScreenWidth, mRadioGroup_content);
        for (int i = 0; i < count; i++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mItemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            View view = mInflater.inflate(R.layout.item_yingxiangjiancha, null);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            ImageView iv = (ImageView) view.findViewById(R.id.img_del);
            iv.setTag(i);
            if (i == 0) {
                iv.setVisibility(View.GONE);
                // currentTabColumnTv is reset to the first tab on each rebuild and only moves when
                // a tab is clicked.
                currentTabColumnTv = tv;
            }
            tv.setId(i);
            tv.setText(listName.get(i));
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View tabView = mRadioGroup_content.getChildAt(i);
                        if (tabView != v) {
                            tabView.setSelected(false);
                        } else {
                            tabView.setSelected(true);
                            // The child index is used as the page index, so tabs and pages must
                            // stay in the same order.
                            yingxiangjiancha_pager.setCurrentItem(i);
                            currentTabColumnTv = (TextView) tabView.findViewById(R.id.tv);
                        }
                    }
                }
            });
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int temp = (Integer) v.getTag();
                    // Tab 0 has its delete icon hidden and is also refused here, so the first part
                    // can never be removed.
                    if (temp > 0) {
                        // The tab row is rebuilt from listName alone, so it can be redrawn before
                        // the matching page is dropped from views below.
                        listName.remove(temp);
                        initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView,
                                mInflater, listName, views, pagerAdapter, counter);

                        // mViews is only kept in step for the tabs that share ill_diseaseCounter.
                        if (counter == ill_diseaseCounter) {
                            mViews.remove(views.get(temp));
                        }
                        views.remove(temp);
                        if (Mycase_edit_fangliao_buweizongjiliang_num != null) {
                            // Setting the same text again fires that field's TextWatchers without
                            // changing its value.
                            Mycase_edit_fangliao_buweizongjiliang_num.setText(Mycase_edit_fangliao_buweizongjiliang_num.getText());
                        }
                        // Each part view's tag holds its position in views, which the site watcher
                        // uses as its listName index, so later parts shift down by one. For
                        // example, tags 0,1,2,3 with tab 1 deleted become 0,1,2.
                        for (int j = temp; j < views.size(); j++) {
                            int tag = (Integer) views.get(j).getTag();
                            views.get(j).setTag(tag - 1);
                        }
                        pagerAdapter.notifyDataSetChanged();
                        counter.refresh();
                    }

                }
            });
            // columnSelectIndex is always 0, so every rebuild marks the first tab as selected
            // whatever page the pager shows.
            if (columnSelectIndex == i) {
                view.setSelected(true);
            }
            mRadioGroup_content.addView(view, i, params);
        }
    }

    /***
     * 影像检查 病灶 部位次级菜单
     */
    public View getYingXiangJianChaBinZaoInfo(final LinearLayout layout, final Counter counter) {
        final View view = inflater.inflate(R.layout.case_edit_yingxiangjiancha_bingzao_message_info, null);
        // 删除按钮
        ImageView ill_case_yingxiangjiancha_bingzao_message_sub = (ImageView) view
                .findViewById(R.id.ill_case_yingxiangjiancha_bingzao_message_sub);
        EditText case_edit_yingxiangjiancha_bingzao_num = (EditText) view
                .findViewById(R.id.case_edit_yingxiangjiancha_bingzao_num);
        case_edit_yingxiangjiancha_bingzao_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_yingxiangjiancha_bingzao_num, 2));
        ill_case_yingxiangjiancha_bingzao_message_sub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At least one lesion row must stay, so the last one cannot be deleted.
                if (layout.getChildCount() > 1) {
                    layout.removeView(view);
                    counter.refresh();
                }

            }
        });
        layout.addView(view);
        // The counter is refreshed after the row is attached so that the new row is included.
        counter.refresh();
        return view;
    }

    /**
     * 镜像检查
     */
    public View getJingXiangJianCha(final LinearLayout layout) {
        final View view = inflater.inflate(R.layout.case_edit_jingxiangcheck, null);
        final TextView num = (TextView) view.findViewById(R.id.ill_case_jingxiangjiancha_num);
        LinearLayout expandableLayout_delete = (LinearLayout) view.findViewById(R.id.jingxiang_expandableLayout_delete);
        final TextView txtJingxiangjiancha = ((TextView) view.findViewById(R.id.ill_case_jingxiangjiancha));
        // mContext must be a CaseDetailActivity, because the inner ShowOneColumn listeners are
        // created from it.
        txtJingxiangjiancha.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("mirror_type",
                R.id.ill_case_jingxiangjiancha));
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        final ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
                .findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
        final CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view.findViewById(R.id.yingxiangjiancha_pager);
        final LinearLayout mRadioGroup_content = (LinearLayout) view
                .findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
        final List<View> views = new ArrayList<View>();
        final List<String> listName = new ArrayList<String>();
        final YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);
        yingxiangjiancha_pager.setAdapter(pagerAdapter);
        yingxiangjiancha_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                final View vp = pagerAdapter.getPrimaryItem();
                // The pager is resized to the current page's measured height so that it wraps each
                // page instead of keeping one fixed height.
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, vp.getMeasuredHeight());
                yingxiangjiancha_pager.setLayoutParams(params);
            }
        });
        final Counter counter = new Counter((ViewGroup) view, views, new Count(), num);
        // The counter is registered under this block's root view so it can be found again for that
        // block.
        mJingxiangjianchaCounters.put(view, counter);
        // The first part is built with no lesion values and becomes index 0.
        View v1 = getJingxiangjianchaPart(view, txtJingxiangjiancha, yingxiangjiancha_pager, mRadioGroup_content,
                mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, null, counter);
        views.add(v1);
        pagerAdapter.notifyDataSetChanged();
        yingxiangjiancha_pager.setCurrentItem(0);
        counter.refresh();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("layout", layout);
        map.put("view", view);
        // The shared delete listener reads the parent layout and this block from the tag to know
        // what to remove.
        expandableLayout_delete.setTag(R.id.tag_img_delete, map);
        expandableLayout_delete.setOnClickListener(listener);
        layout.addView(view);
        return view;
    }

    private View getJingxiangjianchaPart(final View view, final TextView ill_case_ill_case_yingxiangjiancha, final CustomViewPager yingxiangjiancha_pager,
                                         final LinearLayout mRadioGroup_content, final ColumnHorizontalScrollView mColumnHorizontalScrollView,
                                         final LayoutInflater mInflater, final List<String> listName, final List<View> views, final YingxiangjianchaViewPagerAdapter pagerAdapter, String[] bingzaoMgs, final Counter counter) {
        final View v1 = mInflater.inflate(R.layout.case_edit_jingxiangcheck_part, null);
        final LinearLayout linear_zhongliuwu_no = (LinearLayout) v1.findViewById(R.id.linear_zhongliuwu_no);

        final TextView ill_case_jianchapart = (TextView) v1.findViewById(R.id.ill_case_jianchapart);
        ill_case_jianchapart.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("mirrorSite",
                R.id.ill_case_jianchapart));
        final TextView ill_case_jingxiangjiancha_zhongliuwu = (TextView) v1
                .findViewById(R.id.ill_case_jingxiangjiancha_zhongliuwu);
        ill_case_jingxiangjiancha_zhongliuwu.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
                "yes_no", R.id.ill_case_jingxiangjiancha_zhongliuwu));

        ill_case_jingxiangjiancha_zhongliuwu.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!"".equals(s.toString()) && "是".equals(s.toString())) {
                    // The "no" section is shown only while the answer is exactly "是". Any other
                    // text, empty included, hides it.
                    if (linear_zhongliuwu_no.getVisibility() == View.GONE) {
                        linear_zhongliuwu_no.setVisibility(View.VISIBLE);
                        if (listName.size() == 1) {
                        }
                    }
                } else {
                    if (linear_zhongliuwu_no.getVisibility() == View.VISIBLE) {
                        linear_zhongliuwu_no.setVisibility(View.GONE);
                        if (listName.size() == 1) {
                        }
                    }
                }
            }
        });
        final TextView case_edit_jingxiangjiancha_jianchahouxubingli = (TextView) v1
                .findViewById(R.id.case_edit_jingxiangjiancha_jianchahouxubingli);
        case_edit_jingxiangjiancha_jianchahouxubingli.setOnClickListener(((CaseDetailActivity) mContext)
                .new ShowOneColumn("inspection_pathology", R.id.case_edit_jingxiangjiancha_jianchahouxubingli));
        final EditText bingzao_num = (EditText) v1.findViewById(R.id.case_edit_jingxiangjiancha_bingzao_num);
        bingzao_num.addTextChangedListener(new TextWatcherUtils(bingzao_num, 2));
        TagModel tag = TagModel.getTagFromString(ill_case_jianchapart.getTag().toString());
        // The part takes views.size() as its index, which is the slot it will fill once the caller
        // appends it. Both callers add v1 to views right after this returns, and that order must
        // be kept or indexes drift.
        tag.setIndex(views.size());
        ill_case_jianchapart.setTag(tag);
        v1.setTag(views.size());
        // The placeholder title is added before the rebuild so the tab count matches the page
        // count once v1 is appended.
        listName.add("未定义");
        initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName,
                views, pagerAdapter, counter);

        ill_case_jianchapart.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String partStr = ill_case_jianchapart.getText().toString();
                // The index is read from the tag at each change, not captured once, so the
                // renumbering after a tab delete is picked up.
                int index = (Integer) v1.getTag();
                if (!partStr.equals("")) {
                    // Only the text after the first comma becomes the tab title. For example,
                    // "a,b" gives "b". With no comma, indexOf gives -1, so the whole string is
                    // used.
                    String st = partStr.substring(partStr.indexOf(",") + 1, partStr.length());
                    if (index != -1) {
                        listName.set(index, st);
                        initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView,
                                mInflater, listName, views, pagerAdapter, counter);
                    }
                } else if (index != -1) {
                    listName.set(index, "未定义");
                    initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater,
                            listName, views, pagerAdapter, counter);
                }

            }
        });

        // This replaces the "mirrorSite" listener set above. Until an exam type is chosen, the
        // site list cannot be opened.
        ill_case_jianchapart.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final TagModel tagModel = TagModel.getTagFromString(ill_case_ill_case_yingxiangjiancha.getTag().toString());
                if (tagModel.getDictvalue() != null && !"".equals(tagModel.getDictvalue())) {
                    // The click swaps in a site list keyed by the chosen exam type and fires it at
                    // once. Later clicks go straight to that list, so this check runs only on the
                    // first successful click.
                    ill_case_jianchapart.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
                            "mirror_inspection_site_" + tagModel.getDictvalue(), R.id.ill_case_jianchapart));
                    ill_case_jianchapart.performClick();
                } else {
                    Toast.makeText(mContext, "请选择镜像检查 ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ill_case_ill_case_yingxiangjiancha.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!"".equals(s.toString())) {
                    final TagModel tagModel = TagModel.getTagFromString(ill_case_ill_case_yingxiangjiancha.getTag()
                            .toString());
                    if (tagModel.getDictvalue() != null && !"".equals(tagModel.getDictvalue())) {
                        // A new exam type clears the site text, which fires the site watcher and
                        // resets this part's tab to the placeholder. Each part adds its own
                        // watcher to the shared type field, so all parts are cleared together.
                        ill_case_jianchapart.setText(null);
                        TagModel jingxiangjiancha_tag = TagModel.getTagFromString(ill_case_jianchapart.getTag()
                                .toString());
                        jingxiangjiancha_tag.setDictvalue(null);
                        jingxiangjiancha_tag.setDictkey("mirror_inspection_site_" + tagModel.getDictvalue());
                        ill_case_jianchapart.setTag(jingxiangjiancha_tag);
                        ill_case_jianchapart.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
                                "mirror_inspection_site_" + tagModel.getDictvalue(), R.id.ill_case_jianchapart));
                    }

                }

            }
        });

        ImageView ill_case_jingxiangjiancha_part_add = (ImageView) v1
                .findViewById(R.id.ill_case_jingxiangjiancha_part_add);
        ill_case_jingxiangjiancha_part_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View v1 = getJingxiangjianchaPart(view, ill_case_ill_case_yingxiangjiancha, yingxiangjiancha_pager,
                        mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter,
                        null, counter);
                views.add(v1);
                pagerAdapter.notifyDataSetChanged();
                counter.refresh();
                // The new part is always appended last, so this loop switches the pager to the
                // final page.
                for (int i = 0; i < views.size(); i++) {
                    if (v1.equals(views.get(i))) {
                        yingxiangjiancha_pager.setCurrentItem(i);
                    }
                }
            }
        });

        ImageView ill_case_jingxiangjiancha_bingzao_message_add = (ImageView) v1
                .findViewById(R.id.ill_case_jingxiangjiancha_bingzao_message_add);
        final LinearLayout ill_case_ill_case_jingxiangjiancha_bingzao_layout = (LinearLayout) v1
                .findViewById(R.id.ill_case_ill_case_jingxiangjiancha_bingzao_layout);
        ill_case_jingxiangjiancha_bingzao_message_add.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getJingXiangJianChaBinZaoInfo(view, ill_case_ill_case_jingxiangjiancha_bingzao_layout, counter);
            }
        });
        // The first value fills the lesion field already in the part. Each further value adds a
        // new row, and null entries leave a field empty.
        if (bingzaoMgs != null && bingzaoMgs.length != 0) {
            if (bingzaoMgs.length == 1) {
                EditText case_edit_jingxiangjiancha_bingzao_num = (EditText) v1
                        .findViewById(R.id.case_edit_jingxiangjiancha_bingzao_num);
                if (bingzaoMgs[0] != null) {
                    case_edit_jingxiangjiancha_bingzao_num.setText(bingzaoMgs[0]);
                }
            } else {
                EditText case_edit_jingxiangjiancha_bingzao_num = (EditText) v1
                        .findViewById(R.id.case_edit_jingxiangjiancha_bingzao_num);
                if (bingzaoMgs[0] != null) {
                    case_edit_jingxiangjiancha_bingzao_num.setText(bingzaoMgs[0]);
                }
                for (int i = 1; i < bingzaoMgs.length; i++) {
                    View bingzaoView = getJingXiangJianChaBinZaoInfo(view,
                            ill_case_ill_case_jingxiangjiancha_bingzao_layout, counter);
                    EditText case_edit_jingxiangjiancha_bingzao_num2 = (EditText) bingzaoView
                            .findViewById(R.id.case_edit_jingxiangjiancha_bingzao_num);
                    if (bingzaoMgs[i] != null) {
                        case_edit_jingxiangjiancha_bingzao_num2.setText(bingzaoMgs[i]);
                    }
                }
            }

        }
        return v1;
    }

    /***
     * 镜像检查 病灶 部位次级菜单
     */
    public View getJingXiangJianChaBinZaoInfo(final View viewGroup, final LinearLayout layout, final Counter counter) {
        final View view = inflater.inflate(R.layout.case_edit_jingxiangjiancha_bingzao_message_info, null);
        // 删除按钮
        ImageView ill_case_yingxiangjiancha_bingzao_message_sub = (ImageView) view
                .findViewById(R.id.ill_case_jingxiangjiancha_bingzao_message_sub);
        EditText case_edit_yingxiangjiancha_bingzao_num = (EditText) view
                .findViewById(R.id.case_edit_jingxiangjiancha_bingzao_num);
        case_edit_yingxiangjiancha_bingzao_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_yingxiangjiancha_bingzao_num, 2));
        ill_case_yingxiangjiancha_bingzao_message_sub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At least one lesion row must stay, so the last one cannot be deleted.
                if (layout.getChildCount() > 1) {
                    layout.removeView(view);
                    counter.refresh();
                }

            }
        });
        layout.addView(view);
        // The counter is refreshed after the row is attached so that the new row is included.
        counter.refresh();
        return view;
    }
	//修改总面板高度
	private void setXueYeJianChaHeight(View view, int updateView,
			int showView) {
		// Swaps one open section's height for another's in the ExpandableLayout content height.
		// Both branches come to mContentHeight - updateView + showView. With mContentHeight 800,
		// updateView 300 and showView 120 the result is 620; with updateView 100 and showView 250
		// it is 950. Equal heights fall to the else branch and add 0.
		if (updateView > showView) {
			int updateHeight = updateView - showView;
			((ExpandableLayout) view)
					.changeContentHeight(((ExpandableLayout) view).mContentHeight
							- updateHeight);
		} else {
			int updateHeight = showView - updateView;
			((ExpandableLayout) view)
					.changeContentHeight(((ExpandableLayout) view).mContentHeight
							+ updateHeight);
		}
	}
	/**
	 * Inflates a new card and wires its three section headers, its delete button and its 27 input
	 * fields. It then appends the card to layout and returns it. Each call builds an independent
	 * card with its own Counter and its own captured views, so several cards can live in the same
	 * container.
	 */
	public View getXueyeJianCha(final LinearLayout layout) {
		final View view = inflater.inflate(R.layout.case_edit_xueyejiancha,
				null);
		// This TextView is handed to the Counter together with the whole card.
		TextView num = (TextView) view
				.findViewById(R.id.case_edit_xueyejiancha_num);
		final Counter counter = new Counter((ViewGroup)view,new Count(),num);
		// Runs once before any section is clicked; the click handler calls it again after every
		// section change.
		counter.refresh();
		LinearLayout expandableLayout_delete = (LinearLayout) view
				.findViewById(R.id.xueyejiancha_expandableLayout_delete);
		// The three xueyejiancha_*_layout views are the clickable headers. The case_edit_* layouts
		// below are the section bodies whose visibility and height the handler reads.
		final LinearLayout xueyejiancha_xueyexuezhibiao_layout = (LinearLayout) view
				.findViewById(R.id.xueyejiancha_xueyexuezhibiao_layout);
		final LinearLayout xueyejiancha_shenghuajiancha_layout = (LinearLayout) view
				.findViewById(R.id.xueyejiancha_shenghuajiancha_layout);
		final LinearLayout xueyejiancha_chuningxuegongnen_layout = (LinearLayout) view
				.findViewById(R.id.xueyejiancha_chuningxuegongnen_layout);
		final LinearLayout case_edit_xueyejiancha_xueyexuezhibiao_layout = (LinearLayout) view
				.findViewById(R.id.case_edit_xueyejiancha_xueyexuezhibiao_layout);
		final LinearLayout case_edit_xueyejiancha_shenghuajiancha_layout = (LinearLayout) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_layout);
		final LinearLayout case_edit_xueyejiancha_chuningxuegongnen_layout = (LinearLayout) view
				.findViewById(R.id.case_edit_xueyejiancha_chuningxuegongnen_layout);
		final ImageView case_edit_xueyejiancha_xueyexuezhibiao_image = (ImageView) view
				.findViewById(R.id.case_edit_xueyejiancha_xueyexuezhibiao_image);
		final ImageView case_edit_xueyejiancha_shenghuajiancha_image = (ImageView) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_image);
		final ImageView case_edit_xueyejiancha_chuningxuegongnen_image = (ImageView) view
				.findViewById(R.id.case_edit_xueyejiancha_chuningxuegongnen_image);
		// 定义点击事件
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取得各个层的高度
				int xueyexuezhibiaoHeight = getViewHeihgt(case_edit_xueyejiancha_xueyexuezhibiao_layout);
				int shenghuajianchaHeight = getViewHeihgt(case_edit_xueyejiancha_shenghuajiancha_layout);
				int chuningxuegongnen = getViewHeihgt(case_edit_xueyejiancha_chuningxuegongnen_layout);
				// All three heights are read before any visibility changes, so they describe the
				// card as it was when the click arrived. Switching on R.id values works because
				// they are compile-time constants in an application module's R class.
				switch (v.getId()) {
				// 血液血质表点击事件
				case R.id.xueyejiancha_xueyexuezhibiao_layout:
					// Height is adjusted only when this section is not already open, and the open
					// section's height is swapped for this one's. If neither other body is
					// visible, this step leaves the content height unchanged.
					if (case_edit_xueyejiancha_xueyexuezhibiao_layout
							.getVisibility() != View.VISIBLE) {
						if(case_edit_xueyejiancha_shenghuajiancha_layout.getVisibility() == View.VISIBLE){
							setXueYeJianChaHeight(view,
									shenghuajianchaHeight,
									xueyexuezhibiaoHeight);							
						}else if(case_edit_xueyejiancha_chuningxuegongnen_layout.getVisibility() == View.VISIBLE){
							setXueYeJianChaHeight(view,
									chuningxuegongnen,
									xueyexuezhibiaoHeight);
						}
					}
					// The clicked section's layout and image always come first, followed by the
					// other two pairs. Every case keeps this order.
					setXueYeJianChaState(case_edit_xueyejiancha_xueyexuezhibiao_layout
							,case_edit_xueyejiancha_xueyexuezhibiao_image
							,case_edit_xueyejiancha_shenghuajiancha_layout
							,case_edit_xueyejiancha_shenghuajiancha_image
							,case_edit_xueyejiancha_chuningxuegongnen_layout
							,case_edit_xueyejiancha_chuningxuegongnen_image);					
					break;
				// 生化检查点击事件
				case R.id.xueyejiancha_shenghuajiancha_layout:
					// When the first section is open, its height is swapped for this one's.
					// Otherwise only a visible chuningxuegongnen body triggers a swap.
					if (case_edit_xueyejiancha_xueyexuezhibiao_layout
							.getVisibility() == View.VISIBLE) {
						setXueYeJianChaHeight(view,
								xueyexuezhibiaoHeight, shenghuajianchaHeight);
					}else {
						if(case_edit_xueyejiancha_shenghuajiancha_layout.getVisibility() == View.VISIBLE){
						}else if(case_edit_xueyejiancha_chuningxuegongnen_layout.getVisibility() == View.VISIBLE){
							setXueYeJianChaHeight(view,
									chuningxuegongnen,
									shenghuajianchaHeight);
						}
					}
					setXueYeJianChaState(case_edit_xueyejiancha_shenghuajiancha_layout
							,case_edit_xueyejiancha_shenghuajiancha_image
							,case_edit_xueyejiancha_xueyexuezhibiao_layout
							,case_edit_xueyejiancha_xueyexuezhibiao_image
							,case_edit_xueyejiancha_chuningxuegongnen_layout
							,case_edit_xueyejiancha_chuningxuegongnen_image);	
					break;
				// 凝血功能点击事件
				case R.id.xueyejiancha_chuningxuegongnen_layout:
					// The first section is checked before the second, so only the first open body
					// found is swapped for this one's height.
					if (case_edit_xueyejiancha_xueyexuezhibiao_layout
							.getVisibility() == View.VISIBLE) {
						setXueYeJianChaHeight(view,
								xueyexuezhibiaoHeight, chuningxuegongnen);									
					}else if(case_edit_xueyejiancha_shenghuajiancha_layout.getVisibility() == View.VISIBLE){
						setXueYeJianChaHeight(view,
								shenghuajianchaHeight,chuningxuegongnen);
					}else if(case_edit_xueyejiancha_chuningxuegongnen_layout.getVisibility() == View.VISIBLE){
					}
					setXueYeJianChaState(case_edit_xueyejiancha_chuningxuegongnen_layout
							,case_edit_xueyejiancha_chuningxuegongnen_image
							,case_edit_xueyejiancha_shenghuajiancha_layout
							,case_edit_xueyejiancha_shenghuajiancha_image
							,case_edit_xueyejiancha_xueyexuezhibiao_layout
							,case_edit_xueyejiancha_xueyexuezhibiao_image);						
					break;
				}
				// Runs after the height and state changes, whichever header was clicked.
				counter.refresh();
			}
		};
		xueyejiancha_xueyexuezhibiao_layout.setOnClickListener(clickListener);
		// Runs the handler synchronously so the card starts with the first section in its clicked
		// state. This happens before the other two headers get their listener and before the card
		// is added to layout at the end.
		xueyejiancha_xueyexuezhibiao_layout.performClick();
		xueyejiancha_shenghuajiancha_layout.setOnClickListener(clickListener);
		xueyejiancha_chuningxuegongnen_layout
				.setOnClickListener(clickListener);
		// Lets a click handler on the delete button find both the container and this card. The
		// "layout" and "view" keys must match whatever reads this tag.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("layout", layout);
		map.put("view", view);
		expandableLayout_delete.setTag(R.id.tag_img_delete, map);
		// The same listener object from this instance is set on every card's delete button, so the
		// tag is what tells the cards apart.
		expandableLayout_delete.setOnClickListener(listener);
		final EditText case_edit_xueyejiancha_baixibao_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_baixibao_num);
		final EditText case_edit_xueyejiancha_hongxibao_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_hongxibao_num);
		final EditText case_edit_xueyejiancha_zhongxingli_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_zhongxingli_num);
		final EditText case_edit_xueyejiancha_xuexiaoban_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_xuexiaoban_num);
		final EditText case_edit_xueyejiancha_xuehongdanbai_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_xuehongdanbai_num);
		final EditText case_edit_xueyejiancha_linbaxibao_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_linbaxibao_num);
		final EditText case_edit_xueyejiancha_shenghuajiancha_k_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_k_num);
		final EditText case_edit_xueyejiancha_shenghuajiancha_na_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_na_num);
		final EditText case_edit_xueyejiancha_shenghuajiancha_cl_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_cl_num);
		final EditText case_edit_xueyejiancha_shenghuajiancha_xuetang_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_xuetang_num);
		final EditText case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei);
		final EditText case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num);
		final EditText case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num);
		final EditText case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num);
		final EditText case_edit_xueyejiancha_shenghuajiancha_baidanbai_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_baidanbai_num);
		final EditText case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei);
		final EditText case_edit_xueyejiancha_shenghuajiancha_xuejigan_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_xuejigan_num);
		final EditText case_edit_xueyejiancha_shenghuajiancha_niaosudan_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_niaosudan_num);
		final EditText case_edit_pt_time = (EditText) view
				.findViewById(R.id.case_edit_pt_time);
		final EditText case_edit_pta_num = (EditText) view
				.findViewById(R.id.case_edit_pta_num);
		final EditText case_edit_xueyejiancha_ptr_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_ptr_num);
		final EditText case_edit_xueyejiancha_inr_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_inr_num);
		final EditText case_edit_xueyejiancha_aptt_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_aptt_num);
		final EditText case_edit_xueyejiancha_tt_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_tt_num);
		final EditText case_edit_xueyejiancha_fib_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_fib_num);
		final EditText case_edit_xueyejiancha_ddimer_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_ddimer_num);
		final EditText case_edit_xueyejiancha_fdp_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_fdp_num);

		// Every input field gets the same pair of calls: a FocusChangeListenerUtils and a
		// TextWatcherUtils built with 2. A field added to the layout needs both calls to behave
		// like the others.
		case_edit_xueyejiancha_baixibao_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_baixibao_num));
		case_edit_xueyejiancha_baixibao_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_baixibao_num, 2));
		case_edit_xueyejiancha_hongxibao_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_hongxibao_num));
		case_edit_xueyejiancha_hongxibao_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_hongxibao_num, 2));
		case_edit_xueyejiancha_zhongxingli_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_zhongxingli_num));
		case_edit_xueyejiancha_zhongxingli_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_zhongxingli_num, 2));
		case_edit_xueyejiancha_xuexiaoban_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_xuexiaoban_num));
		case_edit_xueyejiancha_xuexiaoban_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_xuexiaoban_num, 2));
		case_edit_xueyejiancha_xuehongdanbai_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_xuehongdanbai_num));
		case_edit_xueyejiancha_xuehongdanbai_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_xuehongdanbai_num, 2));
		case_edit_xueyejiancha_linbaxibao_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_linbaxibao_num));
		case_edit_xueyejiancha_linbaxibao_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_linbaxibao_num, 2));
		case_edit_xueyejiancha_shenghuajiancha_k_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_k_num));
		case_edit_xueyejiancha_shenghuajiancha_k_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_k_num, 2));
		case_edit_xueyejiancha_shenghuajiancha_na_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_na_num));
		case_edit_xueyejiancha_shenghuajiancha_na_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_na_num, 2));
		case_edit_xueyejiancha_shenghuajiancha_cl_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_cl_num));
		case_edit_xueyejiancha_shenghuajiancha_cl_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_cl_num, 2));
		case_edit_xueyejiancha_shenghuajiancha_xuetang_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_xuetang_num));
		case_edit_xueyejiancha_shenghuajiancha_xuetang_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_xuetang_num, 2));
		case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei));
		case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei,
						2));
		case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num));
		case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num,
						2));
		case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num));
		case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num,
						2));
		case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num));
		case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num,
						2));
		case_edit_xueyejiancha_shenghuajiancha_baidanbai_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_baidanbai_num));
		case_edit_xueyejiancha_shenghuajiancha_baidanbai_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_baidanbai_num,
						2));
		case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei));
		case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei,
						2));
		case_edit_xueyejiancha_shenghuajiancha_xuejigan_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_xuejigan_num));
		case_edit_xueyejiancha_shenghuajiancha_xuejigan_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_xuejigan_num, 2));
		case_edit_xueyejiancha_shenghuajiancha_niaosudan_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_niaosudan_num));
		case_edit_xueyejiancha_shenghuajiancha_niaosudan_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_niaosudan_num,
						2));
		case_edit_pt_time.setOnFocusChangeListener(new FocusChangeListenerUtils(
				case_edit_pt_time));
		case_edit_pt_time.addTextChangedListener(new TextWatcherUtils(
				case_edit_pt_time, 2));
		case_edit_pta_num.setOnFocusChangeListener(new FocusChangeListenerUtils(
				case_edit_pta_num));
		case_edit_pta_num.addTextChangedListener(new TextWatcherUtils(
				case_edit_pta_num, 2));
		case_edit_xueyejiancha_ptr_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_ptr_num));
		case_edit_xueyejiancha_ptr_num.addTextChangedListener(new TextWatcherUtils(
				case_edit_xueyejiancha_ptr_num, 2));
		case_edit_xueyejiancha_inr_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_inr_num));
		case_edit_xueyejiancha_inr_num.addTextChangedListener(new TextWatcherUtils(
				case_edit_xueyejiancha_inr_num, 2));
		case_edit_xueyejiancha_aptt_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_aptt_num));
		case_edit_xueyejiancha_aptt_num.addTextChangedListener(new TextWatcherUtils(
				case_edit_xueyejiancha_aptt_num, 2));
		case_edit_xueyejiancha_tt_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_tt_num));
		case_edit_xueyejiancha_tt_num.addTextChangedListener(new TextWatcherUtils(
				case_edit_xueyejiancha_tt_num, 2));
		case_edit_xueyejiancha_fib_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_fib_num));
		case_edit_xueyejiancha_fib_num.addTextChangedListener(new TextWatcherUtils(
				case_edit_xueyejiancha_fib_num, 2));
		case_edit_xueyejiancha_ddimer_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_ddimer_num));
		case_edit_xueyejiancha_ddimer_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_ddimer_num, 2));
		case_edit_xueyejiancha_fdp_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_fdp_num));
		case_edit_xueyejiancha_fdp_num.addTextChangedListener(new TextWatcherUtils(
				case_edit_xueyejiancha_fdp_num, 2));
		// The card is added only after all listeners are wired. addView appends, so repeated calls
		// stack cards in call order.
		layout.addView(view);
		return view;
	}
    /**
     * Only the first layout is shown, and only its image gets the green background. The other two
     * are hidden and grey. The arguments come in layout and image pairs for the three states.
     */
    private void setXueYeJianChaState(LinearLayout mCaseEditXueyenvisChakuaiLayout, ImageView mCaseEditXueyenvisChakuai, LinearLayout mCaseEditXueyenvisChahuanLayout, ImageView mCaseEditXueyenvisChahuan, LinearLayout mCaseEditXueyenvisChamanLayout, ImageView mCaseEditXueyenvisChaman) {
		mCaseEditXueyenvisChakuaiLayout.setVisibility(View.VISIBLE);
		mCaseEditXueyenvisChahuanLayout.setVisibility(View.GONE);
		mCaseEditXueyenvisChamanLayout.setVisibility(View.GONE);
		mCaseEditXueyenvisChakuai.setBackgroundResource(R.color.common_green_font);
		mCaseEditXueyenvisChahuan.setBackgroundResource(R.color.common_bg_gray);
		mCaseEditXueyenvisChaman.setBackgroundResource(R.color.common_bg_gray);
	}

	/**
	 * 获取肿瘤标记布局
	 *
	 * @param layout
	 * @return
	 */
	public View getTumorMarker(LinearLayout layout) {
		// The inflate call passes a null parent, so the root's layout params from XML are not
		// applied. The class-level InflateParams suppression covers this.
		View view = inflater.inflate(R.layout.case_edit_tumor_marker, null);

		TextView num = (TextView) view.findViewById(R.id.case_edit_tumor_marker_num);
		EditText case_edit_aipeikangyuan_num = (EditText) view.findViewById(R.id.case_edit_aipeikangyuan_num);
		EditText case_edit_tangleikangyuan_num = (EditText) view.findViewById(R.id.case_edit_tangleikangyuan_num);
		EditText case_edit_tangleikangyuan199_num = (EditText) view.findViewById(R.id.case_edit_tangleikangyuan199_num);
		EditText case_edit_shengjingyuanhuamei_num = (EditText) view.findViewById(R.id.case_edit_shengjingyuanhuamei_num);
		EditText case_edit_zhongliuxiangguanky_num = (EditText) view.findViewById(R.id.case_edit_zhongliuxiangguanky_num);
		EditText case_edit_feixiaoxibaofaky_num = (EditText) view.findViewById(R.id.case_edit_feixiaoxibaofaky_num);
		case_edit_aipeikangyuan_num.addTextChangedListener(new TextWatcherUtils(case_edit_aipeikangyuan_num, 2));
		case_edit_tangleikangyuan_num.addTextChangedListener(new TextWatcherUtils(case_edit_tangleikangyuan_num, 2));
		case_edit_tangleikangyuan199_num.addTextChangedListener(new TextWatcherUtils(case_edit_tangleikangyuan199_num, 2));
		case_edit_shengjingyuanhuamei_num.addTextChangedListener(new TextWatcherUtils(case_edit_shengjingyuanhuamei_num, 2));
		case_edit_zhongliuxiangguanky_num.addTextChangedListener(new TextWatcherUtils(case_edit_zhongliuxiangguanky_num, 2));
		case_edit_feixiaoxibaofaky_num.addTextChangedListener(new TextWatcherUtils(case_edit_feixiaoxibaofaky_num, 2));
		LinearLayout tumor_marker_expandableLayout_delete = (LinearLayout) view.findViewById(R.id.tumor_marker_expandableLayout_delete);
		Counter counter = new Counter((ViewGroup) view, new Count(), num);
		// Same delete tag layout as the surgery block, with the "layout" and "view" keys.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("layout", layout);
		map.put("view", view);
		tumor_marker_expandableLayout_delete.setTag(R.id.tag_img_delete, map);
		tumor_marker_expandableLayout_delete.setOnClickListener(listener);
		layout.addView(view);
		// In this block refresh runs after addView, while the surgery block refreshes before it.
		counter.refresh();
		return view;
	}

	/**
	 * 获取外科治疗布局
	 *
	 * @param layout
	 * @return
	 */
	public View getWaiKeZhiLiao(LinearLayout layout) {
		// Every listener below captures this block's own view and fields, so each added block
		// fills and validates only its own inputs.
		final View view = inflater.inflate(R.layout.case_edit_waikezhiliao, null);
		final EditText mCaseEditWaikezhiliaoLinbajienumTransfer = (EditText) view.findViewById(R.id.case_edit_waikezhiliao_linbajienum_transfer);
		final EditText mCaseEditWaikezhiliaoLinbajienumCut = (EditText) view.findViewById(R.id.case_edit_waikezhiliao_linbajienum_cut);
		mCaseEditWaikezhiliaoLinbajienumTransfer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// The check runs only when the field loses focus and both counts are filled.
					// Example: transfer 5 and cut 3 shows the toast and clears the transfer field,
					// the one just left, while cut keeps its 3.
					if (!TextUtils.isEmpty(mCaseEditWaikezhiliaoLinbajienumTransfer.getText().toString()) && !TextUtils.isEmpty(mCaseEditWaikezhiliaoLinbajienumCut.getText().toString())) {//两个都不为空时。验证
						String transfer = mCaseEditWaikezhiliaoLinbajienumTransfer.getText().toString();
						String cut = mCaseEditWaikezhiliaoLinbajienumCut.getText().toString();
						int transferN = Integer.parseInt(transfer);
						int cutN = Integer.parseInt(cut);
						if (transferN > cutN) {
							UIUtils.showToast("淋巴结转移数目<=手术切除总数目");
							mCaseEditWaikezhiliaoLinbajienumTransfer.setText("");
						}
					}
				}
			}
		});
		mCaseEditWaikezhiliaoLinbajienumCut.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Same rule as the transfer field, but here the cut field is the one cleared.
					// Whichever field was edited last gives way.
					if (!TextUtils.isEmpty(mCaseEditWaikezhiliaoLinbajienumTransfer.getText().toString()) && !TextUtils.isEmpty(mCaseEditWaikezhiliaoLinbajienumCut.getText().toString())) {//两个都不为空时。验证
						String transfer = mCaseEditWaikezhiliaoLinbajienumTransfer.getText().toString();
						String cut = mCaseEditWaikezhiliaoLinbajienumCut.getText().toString();
						int transferN = Integer.parseInt(transfer);
						int cutN = Integer.parseInt(cut);
						if (transferN > cutN) {
							UIUtils.showToast("淋巴结转移数目<=手术切除总数目");
							mCaseEditWaikezhiliaoLinbajienumCut.setText("");
						}

					}
				}
			}
		});
		//淋巴结转移语音
		view.findViewById(R.id.case_edit_waikezhiliao_linbajiezuanyipart_voice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each lookup searches this block's view, so speech goes into that block's field
				// even when several surgery blocks are on screen.
				voiceManager.speakXfVoice((EditText) view.findViewById(R.id.case_edit_waikezhiliao_linbajiezuanyipart_voice_edit));
			}
		});
		//术后病理语音
		view.findViewById(R.id.case_edit_waikezhiliao_shuhoubingli_voice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voiceManager.speakXfVoice((EditText) view.findViewById(R.id.case_edit_waikezhiliao_shuhoubingli_voice_edit));
			}
		});
		//疾病来源语音
		view.findViewById(R.id.case_edit_waikezhiliao_jibinglaiyuan_voice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voiceManager.speakXfVoice((EditText) view.findViewById(R.id.case_edit_waikezhiliao_jibinglaiyuan_voice_edit));
			}
		});
		//免疫学指标语音
		view.findViewById(R.id.case_edit_waikezhiliao_mianyizuhuazhibiao_voice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voiceManager.speakXfVoice((EditText) view.findViewById(R.id.case_edit_waikezhiliao_mianyizuhuazhibiao_voice_edit));
			}
		});

		//手术性质
		TextView case_edit_waikezhiliao_shoushuxingzhi = (TextView) view.findViewById(R.id.case_edit_waikezhiliao_shoushuxingzhi);
		// Casting mContext requires that this biz was built with a CaseDetailActivity. Each picker
		// is keyed by a dictionary name plus the id of the view that receives the choice.
		case_edit_waikezhiliao_shoushuxingzhi.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("operationProperty", R.id.case_edit_waikezhiliao_shoushuxingzhi));
		//治疗节点
		TextView case_edit_waikezhiliao_zhiliaojiedian = (TextView) view.findViewById(R.id.case_edit_waikezhiliao_zhiliaojiedian);
		case_edit_waikezhiliao_zhiliaojiedian.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("treatment_node", R.id.case_edit_waikezhiliao_zhiliaojiedian));
		//手术方式
		TextView case_edit_waikezhiliao_shoushufangshi = (TextView) view.findViewById(R.id.case_edit_waikezhiliao_shoushufangshi);
		case_edit_waikezhiliao_shoushufangshi.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("operationMode", R.id.case_edit_waikezhiliao_shoushufangshi));
		TextView case_edit_waikezhiliao_tnm = (TextView) view.findViewById(R.id.case_edit_waikezhiliao_tnm);
		// TNM and disease classification clicks go to the activity's own click handler, not to a
		// one-column picker.
		case_edit_waikezhiliao_tnm.setOnClickListener((CaseDetailActivity) mContext);
		//疾病分类
		TextView case_edit_waikezhiliao_jibingfenlei = (TextView) view.findViewById(R.id.case_edit_waikezhiliao_jibingfenlei);
		case_edit_waikezhiliao_jibingfenlei.setOnClickListener((CaseDetailActivity) mContext);
		//疾病诊断
		LinearLayout case_edit_jibingzhengduan_layout = (LinearLayout) view.findViewById(R.id.case_edit_jibingzhengduan_layout);
		//点击受到的是整个布局
		case_edit_jibingzhengduan_layout.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("diseaseCategoryName", R.id.case_edit_jibingzhengduan_layout));
		TextView case_edit_waikezhiliao_geqieyuanshifouqichuganjin = (TextView) view.findViewById(R.id.case_edit_waikezhiliao_geqieyuanshifouqichuganjin);
		case_edit_waikezhiliao_geqieyuanshifouqichuganjin.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("yes_no", R.id.case_edit_waikezhiliao_geqieyuanshifouqichuganjin));
		TextView case_edit_waikezhiliao_benyuanshifouyouliucheng = (TextView) view.findViewById(R.id.case_edit_waikezhiliao_benyuanshifouyouliucheng);
		case_edit_waikezhiliao_benyuanshifouyouliucheng.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("yes_no", R.id.case_edit_waikezhiliao_benyuanshifouyouliucheng));
		TextView num = (TextView) view.findViewById(R.id.case_edit_waikezhiliao_num);
		final Counter counter = new Counter((ViewGroup) view, new Count(), num);
		counter.refresh();
		LinearLayout expandableLayout_delete = (LinearLayout) view.findViewById(R.id.waikezhiliao_expandableLayout_delete);
		final TextView case_edit_waikezhiliao_zuanyibuwei = (TextView) view.findViewById(R.id.case_edit_waikezhiliao_zuanyibuwei);
		case_edit_waikezhiliao_zuanyibuwei.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("waikezhiliao_zuanyibuwei", R.id.case_edit_waikezhiliao_zuanyibuwei));
        MyGridView case_edit_waikezhiliao_linbazhuanyi_girdview = (MyGridView) view.findViewById(R.id.case_edit_waikezhiliao_linbazhuanyi_girdview);
		final List<Item> case_edit_waikezhiliao_linbazhuanyi_girdviewList = new ArrayList<>();
		// The site dictionary is loaded once per block and reused by the text watcher below on
		// every change.
		final CascadeDict all_site = tnmPickerBiz.getCascadeDictDataFromDict("all_site");
		final IllCaseGridViewAdapter case_edit_waikezhiliao_linbazhuanyi_girdviewadapter = new IllCaseGridViewAdapter(case_edit_waikezhiliao_linbazhuanyi_girdviewList, mContext);
        case_edit_waikezhiliao_linbazhuanyi_girdview.setAdapter(case_edit_waikezhiliao_linbazhuanyi_girdviewadapter);
        setMyGridViewOnclick(case_edit_waikezhiliao_linbazhuanyi_girdview,case_edit_waikezhiliao_linbazhuanyi_girdviewadapter);

        // This depends on the picker setting the tag on zuanyibuwei before it sets the text,
        // because the watcher reads the tag to find the chosen site.
        case_edit_waikezhiliao_zuanyibuwei.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {//部位的点击事件
				// Empty text or an unknown site (items == null) leaves the grid showing its
				// previous entries.
				if(s!=null && !"".equals(s.toString())){
					TagModel tagModel = TagModel.getTagFromString(case_edit_waikezhiliao_zuanyibuwei.getTag().toString());
					List<Item> items = tnmPickerBiz.getListItemFromCascadeDict(all_site,tagModel.getDictvalue());
					if(items != null){
						// The list is refilled in place rather than replaced because the adapter
						// was built over this very list object.
						case_edit_waikezhiliao_linbazhuanyi_girdviewList.clear();
						case_edit_waikezhiliao_linbazhuanyi_girdviewList.addAll(items);
						case_edit_waikezhiliao_linbazhuanyi_girdviewadapter.notifyDataSetChanged();
					}
				}
			}
        });

        MyGridView case_edit_waikezhiliao_linbajiezuanyipart_girdview = (MyGridView) view.findViewById(R.id.case_edit_waikezhiliao_linbajiezuanyipart_girdview);
        // Each of these grids is filled once from a single-level dictionary, unlike the metastasis
        // grid, which is refilled when the site changes.
        List<Item> items = getMyGridViewListDataFromDict(SingleDict.class, "lymph_tr_part");
        IllCaseGridViewAdapter zuanyiPartAdapter = new IllCaseGridViewAdapter(items, mContext);
        case_edit_waikezhiliao_linbajiezuanyipart_girdview.setAdapter(zuanyiPartAdapter);
        setMyGridViewOnclick(case_edit_waikezhiliao_linbajiezuanyipart_girdview,zuanyiPartAdapter);

        MyGridView case_edit_waikezhiliao_jibinglaiyuan_girdview = (MyGridView) view.findViewById(R.id.case_edit_waikezhiliao_jibinglaiyuan_girdview);
        List<Item> items3 = getMyGridViewListDataFromDict(SingleDict.class, "da_source_of_pathology");
        IllCaseGridViewAdapter adapter3 = new IllCaseGridViewAdapter(items3, mContext);
        case_edit_waikezhiliao_jibinglaiyuan_girdview.setAdapter(adapter3);
        setMyGridViewOnclick(case_edit_waikezhiliao_jibinglaiyuan_girdview,adapter3);

		//有无转移部分
		RadioButton case_edit_waikezhiliao_youwuzuanyi_radio_wu = (RadioButton) view.findViewById(R.id.case_edit_waikezhiliao_youwuzuanyi_radio_wu);
		RadioButton case_edit_waikezhiliao_youwuzuanyi_radio_yizhuanyi = (RadioButton) view.findViewById(R.id.case_edit_waikezhiliao_youwuzuanyi_radio_yizhuanyi);
		final LinearLayout case_edit_waikezhiliao_youwuzuangyi_layout = (LinearLayout) view.findViewById(R.id.case_edit_waikezhiliao_youwuzuangyi_layout);
		CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Both radio buttons share this listener, and a switch fires it for the button
				// being unchecked too. Only the checked one acts, so each switch is handled once.
				if (isChecked) {
					switch (buttonView.getId()) {
						case R.id.case_edit_waikezhiliao_youwuzuanyi_radio_yizhuanyi:
							case_edit_waikezhiliao_youwuzuangyi_layout.setVisibility(View.VISIBLE);
							// refresh runs again after each show or hide so that num follows what
							// is currently visible. The last argument to setUpdateViewHeigth is 0
							// when the section is shown and 1 when it is hidden.
							counter.refresh();
							setUpdateViewHeigth(view, case_edit_waikezhiliao_youwuzuangyi_layout, 0);
							break;
						case R.id.case_edit_waikezhiliao_youwuzuanyi_radio_wu:
							case_edit_waikezhiliao_youwuzuangyi_layout.setVisibility(View.GONE);
							counter.refresh();
							setUpdateViewHeigth(view, case_edit_waikezhiliao_youwuzuangyi_layout, 1);
							break;
					}
				}
			}
		};
		case_edit_waikezhiliao_youwuzuanyi_radio_wu.setOnCheckedChangeListener(checkedChangeListener);
		case_edit_waikezhiliao_youwuzuanyi_radio_yizhuanyi.setOnCheckedChangeListener(checkedChangeListener);



		// The parent layout and this block travel together in the tag under R.id.tag_img_delete.
		// The keys "layout" and "view" must match what the delete listener reads.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("layout", layout);
		map.put("view", view);
		expandableLayout_delete.setTag(R.id.tag_img_delete, map);
		expandableLayout_delete.setOnClickListener(listener);
		layout.addView(view);
		return view;
	}

	/**
	 * 获取本次诊断布局
	 *
	 * @param layout
	 * @return
	 */
	public View getBenCiZhengDuan(final LinearLayout layout, final Context context) {
		// benCiView is a single field and each call overwrites it. The voice handler and the
		// delete handler both act on whichever view was inflated last.
		benCiView = inflater.inflate(R.layout.case_edit_bencizhengduan, null);
		// The three voice buttons share this class's onClick, which routes each button by its view
		// id.
		benCiView.findViewById(R.id.case_gridview_first_voice).setOnClickListener(this);
		benCiView.findViewById(R.id.case_gridview_second_voice).setOnClickListener(this);
		benCiView.findViewById(R.id.case_gridview_third_voice).setOnClickListener(this);
		final LinearLayout ll_zongshengcunqi = (LinearLayout) benCiView.findViewById(R.id.ll_zongshengcunqi);
		RadioButton rbtnYes = (RadioButton) benCiView.findViewById(R.id.rbtn_yes);
		TextView num = (TextView) benCiView.findViewById(R.id.case_edit_bencizhengduan_num);
		final Counter counter = new Counter((ViewGroup) benCiView, new Count(), num);
		rbtnYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The section in ll_zongshengcunqi is visible only while rbtnYes is checked.
				// refresh follows every change.
				if (isChecked) {//显示
					ll_zongshengcunqi.setVisibility(View.VISIBLE);
				} else {//隐藏
					ll_zongshengcunqi.setVisibility(View.GONE);
				}
				counter.refresh();
			}
		});
		TextView tv_death_place = (TextView) benCiView.findViewById(R.id.tv_death_place);
		tv_death_place.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("death_place", R.id.tv_death_place));
		TextView tv_death_reason = (TextView) benCiView.findViewById(R.id.tv_death_reason);
		tv_death_reason.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("death_reason", R.id.tv_death_reason));
		counter.refresh();
		LinearLayout expandableLayout_delete = (LinearLayout) benCiView.findViewById(R.id.bencizhengduan_expandableLayout_delete);
		expandableLayout_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Besides removing the view, this clears the activity's flag so that a new
				// diagnosis block can be added again. The flag is cleared only when the passed
				// context is a CaseDetailActivity.
				layout.removeView(benCiView);
				if (context instanceof CaseDetailActivity) {
					((CaseDetailActivity) context).setHasBenciZhengDuan(false);
				}
			}
		});
		layout.addView(benCiView);
		return benCiView;
	}


	/**
	 * 点击执行的语音
	 */
	@Override
	public void onClick(View v) {
		// Each voice button writes into its own edit field inside benCiView. Those fields must be
		// ContainsEmojiEditText, or the cast fails.
		switch (v.getId()) {
			case R.id.case_gridview_first_voice:
				voiceManager.speakXfVoice((ContainsEmojiEditText) benCiView.findViewById(R.id.case_gridview_first_voice_edit));
				break;
			case R.id.case_gridview_second_voice:
				voiceManager.speakXfVoice((ContainsEmojiEditText) benCiView.findViewById(R.id.case_edit_bencizhengduan_yuanfazao));
				break;
			case R.id.case_gridview_third_voice:
				voiceManager.speakXfVoice((ContainsEmojiEditText) benCiView.findViewById(R.id.case_edit_bencizhengduan_zhuanyizao));
				break;
		}
	}

	/**
	 * This appends the chemotherapy view ids to the caller's list in a fixed order. Calling it
	 * twice on the same list adds every id again.
	 */
	private void getHUaliaoViewId(List<Integer> listId) {
		if (listId == null) {
			listId = new ArrayList<Integer>();

		} else {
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
			listId.add(R.id.case_edit_hualiao_liaoxiaopingjia_radiogroup);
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
     * Appends, in child order, the text of every TextView held directly inside each RelativeLayout
     * child. Children of any other type are skipped, and nested layouts are not searched.
     */
    private void getListNameFromTab(LinearLayout linearLayout, List<String> listname) {
        if (listname == null) {
            List<String> listname2 = new ArrayList<String>();
        } else {
            int childCount = linearLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (linearLayout.getChildAt(i) instanceof RelativeLayout) {
                    RelativeLayout relativeLayout = (RelativeLayout) linearLayout.getChildAt(i);
                    int relativeChildCount = relativeLayout.getChildCount();
                    for (int j = 0; j < relativeChildCount; j++) {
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
     * For each id, copies the state of the matching view in needCopyView onto the view with the
     * same id in view. An id missing from either tree is skipped, because instanceof is false for
     * null.
     */
    private void copyTextViewValuesById(List<Integer> listId, View view, View needCopyView) {
        Integer id = -1;
        for (int i = 0; i < listId.size(); i++) {
            id = listId.get(i);
            View view1 = view.findViewById(id);
            View view2 = needCopyView.findViewById(id);
            if (id == R.id.case_edit_hualiao_liaoxiaopingjia_radiogroup) {

            }
            // CheckBox extends TextView, so this test must come before the TextView branch.
            // Otherwise only the label text would be copied and the checked state would be lost.
            if (view2 instanceof CheckBox && view1 instanceof CheckBox) {
                ((CheckBox) view1).setChecked(((CheckBox) view2).isChecked());
                view1.setTag(view2.getTag());
            } else if (view2 instanceof RadioGroup && view1 instanceof RadioGroup) {
                // Looks up the source's checked button id in the target group. This only works
                // while both trees come from the same layout, so their ids match.
                RadioButton viewById = (RadioButton) view1.findViewById(((RadioGroup) view2).getCheckedRadioButtonId());
                // nothing may be checked in the source group
                if (viewById != null) {
                    viewById.setChecked(true);
                }
                // If the source has nothing checked, the target keeps its current selection. Only
                // the tag is copied.
                view1.setTag(view2.getTag());
            } else if (view1 instanceof TextView && view2 instanceof TextView) {
                ((TextView) view1).setText(((TextView) view2).getText());
                view1.setTag(view2.getTag());
            }
        }
    }

    /**
     * Inflates a new block into layout through getHuaLiao, then copies needCopyView's fields, tabs
     * and pager pages into it. Returns the new block.
     */
    public View getHuaLiaoAndValue(final LinearLayout layout, View needCopyView) {
        List<Integer> listId = new ArrayList<Integer>();
        getHUaliaoViewId(listId);
        View view = getHuaLiao(layout);
        Counter counter = mHuaLiaoCounters.get(view);

        ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
        LinearLayout mRadioGroup_content = (LinearLayout) view.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view.findViewById(R.id.yingxiangjiancha_pager);

        List<View> views = new ArrayList<View>();
        List<String> listName = new ArrayList<String>();
        YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);
        // The first pass runs with empty name and page lists. The second pass below runs with the
        // source's tab names and pages.
        initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);
        yingxiangjiancha_pager.setAdapter(pagerAdapter);
        copyTextViewValuesById(listId, view, needCopyView);
        // From here on, views is the source pager's page list, not the new block's list.
        views = ((YingxiangjianchaViewPagerAdapter) ((CustomViewPager) needCopyView.findViewById(R.id.yingxiangjiancha_pager)).getAdapter()).getmListViews();
        // listName receives the source's tab labels, in tab order.
        getListNameFromTab((LinearLayout) needCopyView.findViewById(R.id.yingxiangjiancha_mRadioGroup_content), listName);
        initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);
        View view1 = view.findViewById(R.id.yingxiangjiancha_pager);
        View view2 = needCopyView.findViewById(R.id.yingxiangjiancha_pager);
        if (view1 instanceof CustomViewPager && view2 instanceof CustomViewPager) {
            List<View> needCopyViewPagers = ((YingxiangjianchaViewPagerAdapter) ((CustomViewPager) view2).getAdapter()).getmListViews();
            // When the source has no pages, the new block keeps only what the two initTabColumn
            // passes produced.
            if (needCopyViewPagers != null && needCopyViewPagers.size() != 0) {
                List<View> views1 = new ArrayList<View>();
                for (View v : needCopyViewPagers) {
                    // Builds one new page for each source page, in the same order. views1 grows as
                    // it goes, so each call sees the pages built so far.
                    View viewpager_item = getHuaLiaoPlanPartPart(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views1, pagerAdapter, counter, true);
                    views1.add(viewpager_item);
                    List<Integer> integers = new ArrayList<Integer>();
                    integers.add(R.id.case_edit_hualiaoyaowu_name);
                    integers.add(R.id.case_edit_hualiao_yaowucandi);
                    integers.add(R.id.case_edit_hualiao_geiyao_time);
                    integers.add(R.id.case_edit_hualiao_geiyaofangsi);
                    integers.add(R.id.case_edit_hualiao_danweijiliang);
                    integers.add(R.id.case_edit_hualiao_zhouqneizongjiliang);
                    // Only these six fields are copied on each page. Any other field on a page
                    // starts empty.
                    copyTextViewValuesById(integers, viewpager_item, v);
                }
                ((YingxiangjianchaViewPagerAdapter) ((CustomViewPager) view1).getAdapter()).setmListViews(views1);
                pagerAdapter.notifyDataSetChanged();
                counter.setAdditionalViews(views1);
            }
        }

        // Runs once, after all values are copied, so the counter sees the final state.
        counter.refresh();
        return view;
    }

    /**
     * Inflates one hualiao block, wires all of its listeners, gives it its own Counter and appends
     * it to layout. mContext must be a CaseDetailActivity, because of the casts below.
     */
    public View getHuaLiao(final LinearLayout layout) {
        final View view = inflater.inflate(R.layout.case_edit_hualiao, null);
        final LinearLayout case_edit_expandableLayout_add_layout = (LinearLayout) view.findViewById(R.id.case_edit_expandableLayout_add_layout);
        TextView num = (TextView) view.findViewById(R.id.case_edit_hualiaozhiliao_num);
        case_edit_expandableLayout_add_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The add button clones this block, including its current values, into the same
                // container.
                getHuaLiaoAndValue(layout, view);
            }
        });

        TextView case_edit_hualiao_xingzi = (TextView) view.findViewById(R.id.case_edit_hualiao_xingzi);
        case_edit_hualiao_xingzi.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("nature", R.id.case_edit_hualiao_xingzi));
        TextView case_edit_hualiao_zhiliaojiedian = (TextView) view.findViewById(R.id.case_edit_hualiao_zhiliaojiedian);
        case_edit_hualiao_zhiliaojiedian.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("treatment_node", R.id.case_edit_hualiao_zhiliaojiedian));
        EditText case_edit_hualiao_bencizhiliao_price = (EditText) view.findViewById(R.id.case_edit_hualiao_bencizhiliao_price);
        case_edit_hualiao_bencizhiliao_price.addTextChangedListener(new TextWatcherUtils(case_edit_hualiao_bencizhiliao_price, 2));
        TextView case_edit_hualiao_yanqiyuanyin = (TextView) view.findViewById(R.id.case_edit_hualiao_yanqiyuanyin);
        case_edit_hualiao_yanqiyuanyin.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("delay_info", R.id.case_edit_hualiao_yanqiyuanyin));
        TextView case_edit_wanquan_huanjie_cr = (TextView) view.findViewById(R.id.case_edit_wanquan_huanjie_cr);
        case_edit_wanquan_huanjie_cr.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("da_quantitative", R.id.case_edit_wanquan_huanjie_cr));
        TextView case_edit_zengda = (TextView) view.findViewById(R.id.case_edit_zengda);
        case_edit_zengda.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("da_nature", R.id.case_edit_zengda));
        TextView case_edit_wanquan_gaishan = (TextView) view.findViewById(R.id.case_edit_wanquan_gaishan);
        case_edit_wanquan_gaishan.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("evaluationConscious", R.id.case_edit_wanquan_gaishan));
        TextView case_edit_hualiao_hualiaoguochengzhongshifouyanqi = (TextView) view.findViewById(R.id.case_edit_hualiao_hualiaoguochengzhongshifouyanqi);
        case_edit_hualiao_hualiaoguochengzhongshifouyanqi.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("yes_no", R.id.case_edit_hualiao_hualiaoguochengzhongshifouyanqi));
        final RelativeLayout relative_yanqi_reason = (RelativeLayout) view.findViewById(R.id.relative_yanqi_reason);
        ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
        LinearLayout mRadioGroup_content = (LinearLayout) view.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view.findViewById(R.id.yingxiangjiancha_pager);

        List<View> views = new ArrayList<View>();
        List<String> listName = new ArrayList<String>();
        YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);
        yingxiangjiancha_pager.setAdapter(pagerAdapter);
        // The counter is created and registered before the first page is built, because
        // getHuaLiaoPlanPartPart receives it.
        final Counter counter = new Counter((ViewGroup) view, views, new Count(), num);
        mHuaLiaoCounters.put(view, counter);
        // false here, unlike the clone path, which passes true.
        View v = getHuaLiaoPlanPartPart(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter, false);
        views.add(v);
        pagerAdapter.notifyDataSetChanged();
        // Runs after notifyDataSetChanged, so the first page exists when it is selected.
        yingxiangjiancha_pager.setCurrentItem(0);
        case_edit_hualiao_hualiaoguochengzhongshifouyanqi.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The reason row is shown only when the text is exactly "是". Any other text,
                // including empty, hides it.
                if (s != null && !"".equals(s.toString()) && "是".equals(s.toString())) {
                    // The visibility check keeps the height from being added or removed twice when
                    // the text changes without changing the outcome.
                    if (relative_yanqi_reason.getVisibility() == View.GONE) {
                        relative_yanqi_reason.setVisibility(View.VISIBLE);
                        setUpdateViewHeigth(view, relative_yanqi_reason, 0);
                    }
                } else {
                    if (relative_yanqi_reason.getVisibility() == View.VISIBLE) {
                        relative_yanqi_reason.setVisibility(View.GONE);
                        setUpdateViewHeigth(view, relative_yanqi_reason, 1);
                    }
                }
                counter.refresh();
            }
        });

        TextView case_edit_hualiao_fufanying = (TextView) view.findViewById(R.id.case_edit_hualiao_fufanying);
        // Clicks on this field are handled by the activity itself.
        case_edit_hualiao_fufanying.setOnClickListener((CaseDetailActivity) mContext);

        final LinearLayout expandableLayout_delete = (LinearLayout) view.findViewById(R.id.hualiao_expandableLayout_delete);
        final LinearLayout case_edit_hualiao_liaoxiaopingjia_layout = (LinearLayout) view.findViewById(R.id.case_edit_hualiao_liaoxiaopingjia_layout);
        final CheckBox case_edit_hualiaopingjia_wufapinggu_check = (CheckBox) view.findViewById(R.id.case_edit_hualiaopingjia_wufapinggu_check);
        final LinearLayout ll_dingliang = (LinearLayout) view.findViewById(R.id.ll_dingliang);
        final RelativeLayout rl_dingliang = (RelativeLayout) view.findViewById(R.id.rl_dingliang);
        final CheckBox case_edit_hualiaopingjia_dingliang_check = (CheckBox) view.findViewById(R.id.case_edit_hualiaopingjia_dingliang_check);
        final LinearLayout ll_dingxing = (LinearLayout) view.findViewById(R.id.ll_dingxing);
        final RelativeLayout rl_dingxing = (RelativeLayout) view.findViewById(R.id.rl_dingxing);
        final CheckBox case_edit_hualiaopingjia_dingxing_check = (CheckBox) view.findViewById(R.id.case_edit_hualiaopingjia_dingxing_check);
        final TextView barLine1 = (TextView) view.findViewById(R.id.barline1);
        final TextView barLine2 = (TextView) view.findViewById(R.id.barline2);
        final TextView case_edit_is_required_dingLiang = (TextView) view.findViewById(R.id.case_edit_is_required_dingliang);
        final TextView case_edit_is_required_dingxing = (TextView) view.findViewById(R.id.case_edit_is_required_dingxing);

        RadioButton hualiao_liaoxiaopingjia_shi = (RadioButton) view.findViewById(R.id.hualiao_liaoxiaopingjia_shi);
        RadioButton fangliao_liaoxiaopingjia_fou = (RadioButton) view.findViewById(R.id.fangliao_liaoxiaopingjia_fou);
        CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the button that becomes checked acts. The group also reports the other
                // button turning unchecked, and that event would undo the change.
                if (isChecked) {
                    switch (buttonView.getId()) {
                        case R.id.hualiao_liaoxiaopingjia_shi:
                            case_edit_hualiao_liaoxiaopingjia_layout.setVisibility(View.VISIBLE);
                            setUpdateViewHeigth(view, case_edit_hualiao_liaoxiaopingjia_layout, 0);
                            break;
                        case R.id.fangliao_liaoxiaopingjia_fou:
                            case_edit_hualiao_liaoxiaopingjia_layout.setVisibility(View.GONE);
                            setUpdateViewHeigth(view, case_edit_hualiao_liaoxiaopingjia_layout, 1);
                            break;
                        default:
                            break;
                    }
                    counter.refresh();
                }
            }
        };
        hualiao_liaoxiaopingjia_shi.setOnCheckedChangeListener(checkedChangeListener);
        fangliao_liaoxiaopingjia_fou.setOnCheckedChangeListener(checkedChangeListener);

        case_edit_hualiaopingjia_dingliang_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While either the dingliang or dingxing box is checked, wufapinggu is disabled
                // and both required markers are hidden.
                if (isChecked) {
                    rl_dingliang.setVisibility(View.VISIBLE);
                    case_edit_hualiaopingjia_wufapinggu_check.setEnabled(false);
                    setUpdateNeiKeViewHeigth(view, rl_dingliang, 0);
                    case_edit_is_required_dingxing.setVisibility(View.GONE);
                    case_edit_is_required_dingLiang.setVisibility(View.GONE);
                } else {
                    rl_dingliang.setVisibility(View.GONE);
                    // wufapinggu is enabled again, and the markers shown again, only when the
                    // dingxing box is also unchecked.
                    if (!case_edit_hualiaopingjia_dingxing_check.isChecked()) {
                        case_edit_hualiaopingjia_wufapinggu_check.setEnabled(true);
                        view.invalidate();
                    }
                    setUpdateNeiKeViewHeigth(view, rl_dingliang, 1);
                    if (!case_edit_hualiaopingjia_dingxing_check.isChecked()) {
                        case_edit_is_required_dingxing.setVisibility(View.VISIBLE);
                        case_edit_is_required_dingLiang.setVisibility(View.VISIBLE);
                    }
                }
                counter.refresh();
            }
        });
        case_edit_hualiaopingjia_dingxing_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rl_dingxing.setVisibility(View.VISIBLE);
                    case_edit_hualiaopingjia_wufapinggu_check.setEnabled(false);
                    setUpdateNeiKeViewHeigth(view, rl_dingxing, 0);
                    case_edit_is_required_dingxing.setVisibility(View.GONE);
                    case_edit_is_required_dingLiang.setVisibility(View.GONE);
                } else {
                    rl_dingxing.setVisibility(View.GONE);
                    // Same rule as the dingliang listener, with the two boxes swapped. Keep both
                    // listeners in step.
                    if (!case_edit_hualiaopingjia_dingliang_check.isChecked()) {
                        case_edit_hualiaopingjia_wufapinggu_check.setEnabled(true);
                    }
                    setUpdateNeiKeViewHeigth(view, rl_dingxing, 1);

                    if (!case_edit_hualiaopingjia_dingliang_check.isChecked()) {
                        case_edit_is_required_dingxing.setVisibility(View.VISIBLE);
                        case_edit_is_required_dingLiang.setVisibility(View.VISIBLE);
                    }
                }
                counter.refresh();
            }
        });
        final RelativeLayout rl_zijuezhengzhuang = (RelativeLayout) view.findViewById(R.id.rl_zijuezhengzhuang);
        CheckBox case_edit_hualiaopingjia_zijuezhengzhuang_check = (CheckBox) view.findViewById(R.id.case_edit_hualiaopingjia_zijuezhengzhuang_check);
        case_edit_hualiaopingjia_zijuezhengzhuang_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rl_zijuezhengzhuang.setVisibility(View.VISIBLE);
                    setUpdateNeiKeViewHeigth(view, rl_zijuezhengzhuang, 0);
                } else {
                    rl_zijuezhengzhuang.setVisibility(View.GONE);
                    setUpdateNeiKeViewHeigth(view, rl_zijuezhengzhuang, 1);
                }
                counter.refresh();
            }
        });
        case_edit_hualiaopingjia_wufapinggu_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking wufapinggu hides both evaluation rows and their bar lines. The height
                // is reduced for the two rows only.
                if (isChecked) {
                    ll_dingliang.setVisibility(View.GONE);
                    ll_dingxing.setVisibility(View.GONE);
                    barLine1.setVisibility(View.GONE);
                    barLine2.setVisibility(View.GONE);
                    setUpdateNeiKeViewHeigth(view, ll_dingliang, 1);
                    setUpdateNeiKeViewHeigth(view, ll_dingxing, 1);
                } else {
                    // Unchecking shows all four again and adds the height of each of the four.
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
        // The delete button carries its container and its own block under the tag, with keys
        // "layout" and "view".
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("layout", layout);
        map.put("view", view);
        expandableLayout_delete.setTag(R.id.tag_img_delete, map);
        expandableLayout_delete.setOnClickListener(listener);
        // Added only after every listener is in place. The counter is then refreshed for the
        // initial state.
        layout.addView(view);
        counter.refresh();
        return view;
    }

    /**
     * view must be an ExpandableLayout. The cast sits outside the try, so any other view throws.
     * flag 0 adds layout's height to the content height, flag 1 subtracts it, and any other flag
     * does nothing. For example, 600 with a 120 row gives 720 for flag 0 and 480 for flag 1.
     */
    private void setUpdateNeiKeViewHeigth(View view, View layout, int flag) {
        int updateHeight = getViewHeihgt(layout);
        int mContentHeight = ((ExpandableLayout) view).mContentHeight;
        System.out.println("((ExpandableLayout) view).mContentHeight=" + mContentHeight);
        System.out.println("updateHeight=" + updateHeight);
        // While the stored content height is 0, no change is made.
        if (mContentHeight != 0) {
            switch (flag) {
                case 0:
                    // An exception from changeContentHeight is swallowed, and the content height
                    // stays as it was.
                    try {
                        ((ExpandableLayout) view).changeContentHeight(((ExpandableLayout) view).mContentHeight + updateHeight);
                    } catch (Exception e) {

                    }
                    break;
                case 1:
                    try {
                        ((ExpandableLayout) view).changeContentHeight(((ExpandableLayout) view).mContentHeight - updateHeight);
                    } catch (Exception e) {

                    }
                    break;

                default:
                    break;
            }
        }
    }

	/**
	 * Flag 0 grows the expandable content by the measured height of layout, flag 1 shrinks it, and
	 * any other flag does nothing. For example, content 600 and layout 120 give 720 or 480.
	 */
	public void setUpdateViewHeigth(View view, View layout, int flag) {
		int updateHeight = getViewHeihgt(layout);

		if (view instanceof ExpandableLayout) {

			int mContentHeight = ((ExpandableLayout) view).mContentHeight;
			System.out.println("((ExpandableLayout) view).mContentHeight=" + ((ExpandableLayout) view).mContentHeight);
			System.out.println("updateHeight=" + updateHeight);
			// A content height of 0 means the layout has not been measured yet, so it is left
			// alone rather than set to the layout's height alone.
			if (mContentHeight != 0) {

				switch (flag) {
					case 0:
						// Failures in changeContentHeight are ignored. The break inside catch
						// keeps case 0 from falling through into the shrink in case 1.
						try {
							System.out.println("++++=" + (((ExpandableLayout) view).mContentHeight + updateHeight));
							((ExpandableLayout) view).changeContentHeight(((ExpandableLayout) view).mContentHeight + updateHeight);
							break;
						} catch (Exception e) {
							break;
						}

					case 1:
						try {
							System.out.println("------=" + (((ExpandableLayout) view).mContentHeight - updateHeight));
							((ExpandableLayout) view).changeContentHeight(((ExpandableLayout) view).mContentHeight - updateHeight);
							break;
						} catch (Exception e) {
							break;
						}

					default:
						break;
				}

			}

		} else if (view instanceof ExpandableLayout2) {

			int mContentHeight = ((ExpandableLayout2) view).mContentHeight;
			System.out.println("((ExpandableLayout) view).mContentHeight=" + ((ExpandableLayout2) view).mContentHeight);
			System.out.println("updateHeight=" + updateHeight);
			if (mContentHeight != 0) {

				switch (flag) {
					case 0:
						try {
							System.out.println("++++=" + (((ExpandableLayout2) view).mContentHeight + updateHeight));
							((ExpandableLayout) view).changeContentHeight(((ExpandableLayout2) view).mContentHeight + updateHeight);
							break;
						} catch (Exception e) {
							break;
						}

					case 1:
						try {
							System.out.println("------=" + (((ExpandableLayout2) view).mContentHeight - updateHeight));
							((ExpandableLayout) view).changeContentHeight(((ExpandableLayout2) view).mContentHeight - updateHeight);
							break;
						} catch (Exception e) {
							break;
						}

					default:
						break;
				}

			}

		}
	}

	/**
	 * Both specs are UNSPECIFIED, so the result is the view's natural height with no parent limit.
	 * This call also overwrites the view's stored measured size.
	 */
	private int getViewHeihgt(View view) {
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
		int height = view.getMeasuredHeight();
		view.getMeasuredWidth();

		return height;
	}

	/**
	 * Builds one chemotherapy pager page. Its position is views.size() at call time, so the caller
	 * must append the returned view before building another page. listName stays parallel to views
	 * by position.
	 */
	private View getHuaLiaoPlanPartPart(final CustomViewPager yingxiangjiancha_pager, LinearLayout mRadioGroup_content, ColumnHorizontalScrollView mColumnHorizontalScrollView, LayoutInflater mInflater, List<String> listName,
			List<View> views, YingxiangjianchaViewPagerAdapter pagerAdapter, Counter counter, boolean isCopy) {
		final View v = mInflater.inflate(R.layout.case_edit_hualiao_viewpager_result, null);

		TextView case_edit_hualiao_yaowucandi = (TextView) v.findViewById(R.id.case_edit_hualiao_yaowucandi);
		case_edit_hualiao_yaowucandi.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("chrtMadeFrom", R.id.case_edit_hualiao_yaowucandi));

		TextView case_edit_hualiao_geiyaofangsi = (TextView) v.findViewById(R.id.case_edit_hualiao_geiyaofangsi);
		case_edit_hualiao_geiyaofangsi.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("chrtMode", R.id.case_edit_hualiao_geiyaofangsi));

		EditText case_edit_hualiao_danweijiliang = (EditText) v.findViewById(R.id.case_edit_hualiao_danweijiliang);

		ContainsEmojiEditText text = (ContainsEmojiEditText) v.findViewById(R.id.case_edit_hualiao_geiyao_time);

		case_edit_hualiao_danweijiliang.addTextChangedListener(new TextWatcherUtils(case_edit_hualiao_danweijiliang, 2));

		EditText case_edit_hualiao_zhouqneizongjiliang = (EditText) v.findViewById(R.id.case_edit_hualiao_zhouqneizongjiliang);
		case_edit_hualiao_zhouqneizongjiliang.addTextChangedListener(new TextWatcherUtils(case_edit_hualiao_zhouqneizongjiliang, 2));

		final TextView case_edit_hualiaoyaowu_name = (TextView) v.findViewById(R.id.case_edit_hualiaoyaowu_name);
		case_edit_hualiaoyaowu_name.setOnClickListener((CaseDetailActivity) mContext);

		TagModel tag = TagModel.getTagFromString(case_edit_hualiaoyaowu_name.getTag().toString());

		// The page is about to be appended, so this index is its position in both views and
		// listName.
		tag.setIndex(views.size());
		case_edit_hualiaoyaowu_name.setTag(tag);

		// afterTextChanged reads this tag to know which tab name to replace.
		v.setTag(views.size());
		// 设置标记值，方便changtext的时候取
		case_edit_hualiaoyaowu_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				String partStr = case_edit_hualiaoyaowu_name.getText().toString();
				int index = (Integer) v.getTag();

				if (!partStr.equals("")) {
					// Keeps the text after the first comma, so "3,ABC" becomes "ABC". With no
					// comma, indexOf is -1 and the whole text is kept.
					String st = partStr.substring(partStr.indexOf(",") + 1, partStr.length());
					if (index != -1) {
						// 说明添加到了集合中
						listName.set(index, st);
						initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);
					}
				} else {
					if (index != -1) {
						// 说明添加到了集合中
						listName.set(index, "未定义");
						initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);
					}
				}
			}
		});

		// Copied pages get their names from the source tabs. Adding a placeholder here too would
		// put an extra name in listName and shift it out of step with views.
		if (!isCopy) {
			// 如果不是复制就需要加未定义
			listName.add("未定义");
			initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);

		}

		ImageView ill_case_hualiao_part_add = (ImageView) v.findViewById(R.id.ill_case_hualiao_part_add);

		ill_case_hualiao_part_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View viewR) {
				// Passes false so this new page adds its own placeholder tab name.
				View v1 = getHuaLiaoPlanPartPart(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter, false);
				views.add(v1);

				// The adapter is notified before setCurrentItem so the pager already counts the
				// new page.
				pagerAdapter.notifyDataSetChanged();
				counter.refresh();

				// The page was just appended, so this match is always the last position.
				for (int i = 0; i < views.size(); i++) {
					if (v1.equals(views.get(i))) {

						yingxiangjiancha_pager.setCurrentItem(i);
					}
				}

			}
		});
		return v;

	}

	/**
	 * The ids of the block-level fields copied from one radiotherapy block to another. The tab
	 * strip and pager are listed before the total dose so the tabs exist when values are copied.
	 */
	private void getFangliaoViewId(List<Integer> listId) {

		if ((listId == null)) {
			listId = new ArrayList<>();

		} else {
			listId.add(R.id.case_edit_fangliao_time);
			listId.add(R.id.case_edit_fangliao_zhiliaojiedian);
			listId.add(R.id.case_edit_fangliao_name);
			listId.add(R.id.case_edit_fangliao_xingzi);
			listId.add(R.id.yingxiangjiancha_mRadioGroup_content);
			// 在复制的时候要先初始化全部的tab
			listId.add(R.id.yingxiangjiancha_pager);
			listId.add(R.id.case_edit_fangliao_gebuweizongjiliang_num);
			listId.add(R.id.case_edit_fangliao_fufanying);
		}
	}

	/**
	 * 复制方疗
	 */
	public View getFangLiaoAndValue(final LinearLayout layout, View needCopyView) {
		List<Integer> listId = new ArrayList<>();
		getFangliaoViewId(listId);
		// getFangLiao already adds the new block to layout and puts its Counter in
		// mFangLiaoCounters, so the lookup below finds it.
		final View view = getFangLiao(layout);

		Counter counter = mFangLiaoCounters.get(view);

		ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
		LinearLayout mRadioGroup_content = (LinearLayout) view.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view.findViewById(R.id.yingxiangjiancha_pager);
		List<View> views = new ArrayList<View>();
		List<String> listName = new ArrayList<String>();
		YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);

		// 初始化方疗所复制内容的tab
		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);

		// Replaces the adapter set in getFangLiao with this one, which starts with an empty page
		// list.
		yingxiangjiancha_pager.setAdapter(pagerAdapter);

		// 复制方疗其他数据
		copyTextViewValuesById(listId, view, needCopyView);

		// 现在开始复制方疗的部位
		views = ((YingxiangjianchaViewPagerAdapter) ((CustomViewPager) needCopyView.findViewById(R.id.yingxiangjiancha_pager)).getAdapter()).getmListViews();

		// 获取list
		getListNameFromTab((LinearLayout) needCopyView.findViewById(R.id.yingxiangjiancha_mRadioGroup_content), listName);
		// 初始化所复制的tab
		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);

		View view1 = view.findViewById(R.id.yingxiangjiancha_pager);

		View view2 = needCopyView.findViewById(R.id.yingxiangjiancha_pager);

		// Pages are copied only when both pagers are CustomViewPager.
		if (view1 instanceof CustomViewPager && view2 instanceof CustomViewPager) {
			List<View> needCopyViewPagers = ((YingxiangjianchaViewPagerAdapter) ((CustomViewPager) view2).getAdapter()).getmListViews();

			// When the source has no pages, nothing is replaced and only the counter is refreshed.
			if (needCopyViewPagers != null && needCopyViewPagers.size() != 0) {
				List<View> views1 = new ArrayList<View>();
				for (View v : needCopyViewPagers) {
					// views1 is passed so each copy's index is views1.size(), matching the
					// position it gets on the next line. true keeps the tab names taken from the
					// source.
					View viewpager_item = getFangLiaoPlanPartPart(view, yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views1, pagerAdapter, counter, true);
					views1.add(viewpager_item);

					// The per-page fields copied from source page v into its new copy. The list is
					// rebuilt for every page.
					List<Integer> integers = new ArrayList<Integer>();
					integers.add(R.id.case_edit_fangliao_part); // 部位
					integers.add(R.id.case_edit_fangliao_fangliao_num); // 方疗数
					integers.add(R.id.case_edit_fangliao_danweijiliang_num);// 单位剂量
					integers.add(R.id.case_edit_fangliao_buweizongjiliang_num);// 部位总剂量
					integers.add(R.id.case_edit_fangliao_fangsheyuan); // 放射源
					integers.add(R.id.case_edit_fangliao_fangseyuan_voice_edit); // 语音编辑
					integers.add(R.id.case_edit_fangliao_liaoxiaopingjia_radiogroup);// 疗效评价
					integers.add(R.id.case_edit_fangliaopingjia_time);
					integers.add(R.id.case_edit_fangliaopingjia_wufapinggu_check);// 无法评估
					integers.add(R.id.case_edit_fangliaopingjia_dingliang_check);
					integers.add(R.id.case_edit_wanquan_huanjie_fangliao);
					integers.add(R.id.case_edit_fangliaopingjia_dingxing_check);
					integers.add(R.id.case_edit_zengda_fangliao);
					integers.add(R.id.case_edit_fangliaopingjia_zijuezhengzhuang_check);
					integers.add(R.id.case_edit_wanquan_gaishan_fangliao);

					copyTextViewValuesById(integers, viewpager_item, v);

				}
				((YingxiangjianchaViewPagerAdapter) ((CustomViewPager) view1).getAdapter()).setmListViews(views1);
				// The counter must track the same page list the adapter now shows.
				pagerAdapter.notifyDataSetChanged();
				counter.setAdditionalViews(views1);

			}
		}
		// Runs whether or not any pages were copied.
		counter.refresh();

		return view;
	}

	/**
	 * Inflates a radiotherapy block with one empty page, wires its pickers and delete button, and
	 * appends it to layout. Its add button makes a copy of this block and its values.
	 */
	public View getFangLiao(final LinearLayout layout) {
		final View view = inflater.inflate(R.layout.case_edit_fangliao, null);

		final LinearLayout case_edit_expandableLayout_add_layout = ((LinearLayout) view.findViewById(R.id.case_edit_expandableLayout_add_layout));

		case_edit_expandableLayout_add_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 添加方疗
				getFangLiaoAndValue(layout, view);

			}
		});

		TextView case_edit_fangliao_xingzi = (TextView) view.findViewById(R.id.case_edit_fangliao_xingzi);
		case_edit_fangliao_xingzi.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("nature", R.id.case_edit_fangliao_xingzi));

		TextView case_edit_fangliao_zhiliaojiedian = (TextView) view.findViewById(R.id.case_edit_fangliao_zhiliaojiedian);
		case_edit_fangliao_zhiliaojiedian.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("treatment_node", R.id.case_edit_fangliao_zhiliaojiedian));

		TextView num = (TextView) view.findViewById(R.id.case_edit_fangliao_num);

		LinearLayout expandableLayout_delete = (LinearLayout) view.findViewById(R.id.fangliao_expandableLayout_delete);

		TextView case_edit_fangliao_fufanying = (TextView) view.findViewById(R.id.case_edit_fangliao_fufanying);
		case_edit_fangliao_fufanying.setOnClickListener((CaseDetailActivity) mContext);

		EditText case_edit_fangliao_gebuweizongjiliang_num = (EditText) view.findViewById(R.id.case_edit_fangliao_gebuweizongjiliang_num);
		case_edit_fangliao_gebuweizongjiliang_num.addTextChangedListener(new TextWatcherUtils(case_edit_fangliao_gebuweizongjiliang_num, 2));

		ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
		LinearLayout mRadioGroup_content = (LinearLayout) view.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		final CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view.findViewById(R.id.yingxiangjiancha_pager);
		final List<View> views = new ArrayList<View>();
		List<String> listName = new ArrayList<String>();
		final YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);
		yingxiangjiancha_pager.setAdapter(pagerAdapter);

		// 改变大小
		yingxiangjiancha_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				// Sets the pager height to the selected page's last measured height so pages of
				// different heights are not clipped. With no primary item yet, the height is left
				// as it is.
				View vp = pagerAdapter.getPrimaryItem();

				if (vp != null) {

					android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, vp.getMeasuredHeight());

					yingxiangjiancha_pager.setLayoutParams(params);

				}
			}
		});

		// Created and registered before the first page is built, because each page takes this
		// counter.
		Counter counter = new Counter((ViewGroup) view, views, new Count(), num);
		mFangLiaoCounters.put(view, counter);

		View v1 = getFangLiaoPlanPartPart(view, yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter, false);
		views.add(v1);
		pagerAdapter.notifyDataSetChanged();
		yingxiangjiancha_pager.setCurrentItem(0);
		counter.refresh();

		// The shared delete listener reads the parent layout and this block from the tag
		// R.id.tag_img_delete.
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("layout", layout);
		map.put("view", view);
		expandableLayout_delete.setTag(R.id.tag_img_delete, map);

		expandableLayout_delete.setOnClickListener(listener);

		layout.addView(view);
		return view;
	}

	// 设置整个contentview改变
	public void changeFangLiaoContentHeight(LinearLayout mContentView, int contentHeight) {
		// The view must sit in a LinearLayout. Other layout params would fail this cast.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		linearParams.height = contentHeight;

		mContentView.setLayoutParams(linearParams);

	}

	/**
	 * 改变当前view高度
	 * 
	 * @param view：所需要更改高度的view
	 * @param layout：布局文件
	 * @param flag：0：增加高度，1：减小高度
	 */
	private void setUpdateFangLiaoViewHeigth(View view, View layout, int flag) {
		// Starts from the view's last measured height, not its layout params. If view is not a
		// LinearLayout, the failure is ignored and nothing changes.
		int updateHeight = getViewHeihgt(layout);
		int mContentHeight = view.getMeasuredHeight();
		System.out.println("((LinearLayout) view).mContentHeight=" + mContentHeight);
		System.out.println("updateHeight=" + updateHeight);
		switch (flag) {
			case 0:

				try {
					changeFangLiaoContentHeight((LinearLayout) view, mContentHeight + updateHeight);
				} catch (Exception e) {
				}

				break;
			case 1:
				try {
					changeFangLiaoContentHeight((LinearLayout) view, mContentHeight - updateHeight);
				} catch (Exception e) {
				}

				break;
			default:
				break;
		}
	}

	/**
	 * Builds one radiotherapy part page and wires its listeners. It returns the view without
	 * adding it to views, so the caller must do that.
	 */
	private View getFangLiaoPlanPartPart(final View view,final CustomViewPager yingxiangjiancha_pager,
			final LinearLayout mRadioGroup_content,final ColumnHorizontalScrollView mColumnHorizontalScrollView,
			final LayoutInflater mInflater,final List<String> listName,final List<View> views,
			final YingxiangjianchaViewPagerAdapter pagerAdapter,final Counter counter,boolean isCopy){
		final View v1 = mInflater.inflate(R.layout.case_edit_fangliao_plan, null);
		// This total field is looked up in the outer view, not in v1, so every part page writes
		// into the one shared total.
		final EditText case_edit_fangliao_gebuweizongjiliang_num = (EditText) view.findViewById(R.id.case_edit_fangliao_gebuweizongjiliang_num);
		final EditText case_edit_fangliao_danweijiliang_num = (EditText) v1.findViewById(R.id.case_edit_fangliao_danweijiliang_num);
		final EditText case_edit_fangliao_fangliao_num = (EditText) v1.findViewById(R.id.case_edit_fangliao_fangliao_num);
		case_edit_fangliao_danweijiliang_num.addTextChangedListener(new TextWatcherUtils(case_edit_fangliao_danweijiliang_num, 2));
		final EditText case_edit_fangliao_buweizongjiliang_num = (EditText) v1.findViewById(R.id.case_edit_fangliao_buweizongjiliang_num);
		// Holds only the part total field from the most recent call. Each new part overwrites it.
		Mycase_edit_fangliao_buweizongjiliang_num = case_edit_fangliao_buweizongjiliang_num;
		AutoCalculate(case_edit_fangliao_fangliao_num, case_edit_fangliao_danweijiliang_num, case_edit_fangliao_buweizongjiliang_num);

		case_edit_fangliao_buweizongjiliang_num.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Reset before every pass, so the total is rebuilt from all pages and never adds
				// to an earlier result.
				totalJiLiangForFL = (float) 0;
				for (View view : views) {
					EditText et = (EditText) view.findViewById(R.id.case_edit_fangliao_buweizongjiliang_num);
					// Empty fields are skipped. Any other non-numeric text makes parseFloat throw
					// NumberFormatException.
					if (!TextUtils.isEmpty(et.getText().toString())) {
						totalJiLiangForFL += Float.parseFloat(et.getText().toString());
					}
				}
				// Shows the sum scaled by 0.01, so part totals of 200 and 300 give 500 * 0.01 =
				// 5.0 here. Float math can print extra digits, such as 4.9999998.
				case_edit_fangliao_gebuweizongjiliang_num.setText(""+(totalJiLiangForFL * 0.01));
				
			}
		});
		case_edit_fangliao_buweizongjiliang_num.addTextChangedListener(new TextWatcherUtils(case_edit_fangliao_buweizongjiliang_num, 2));
		// 放射源语音录入
		v1.findViewById(R.id.case_edit_fangliao_fangseyuan_voice).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// voiceManager must be set before the button is tapped, or this call throws
				// NullPointerException.
				voiceManager.speakXfVoice((EditText)v1.findViewById(R.id.case_edit_fangliao_fangseyuan_voice_edit));
			}
		});
		
		final TextView case_edit_fangliao_part = (TextView) v1.findViewById(R.id.case_edit_fangliao_part);
		// ShowOneColumn is an inner class of CaseDetailActivity, so mContext must be that activity
		// or this cast throws ClassCastException.
		case_edit_fangliao_part.setOnClickListener(((CaseDetailActivity)mContext).new ShowOneColumn("all_site", R.id.case_edit_fangliao_part));
		
		final TextView case_edit_fangliao_fangsheyuan = (TextView) v1.findViewById(R.id.case_edit_fangliao_fangsheyuan);
		case_edit_fangliao_fangsheyuan.setOnClickListener(((CaseDetailActivity)mContext).new ShowOneColumn("radioactive_source", R.id.case_edit_fangliao_fangsheyuan));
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
				if("其它".equals(case_edit_fangliao_fangsheyuan.getText().toString())){
					case_edit_fangliao_fangsheyuan_other.setVisibility(View.VISIBLE);
					setUpdateFangLiaoViewHeigth(v1, case_edit_fangliao_fangsheyuan_other, 0);
				}else{
					case_edit_fangliao_fangsheyuan_other.setVisibility(View.GONE);
					if(case_edit_fangliao_fangsheyuan_other.getVisibility() == View.VISIBLE){
						setUpdateViewHeigth(v1, case_edit_fangliao_fangsheyuan_other, 1);
					}
				}
				
				counter.refresh();
			}
		});
		
		// The index is views.size() taken before the caller adds v1 to views, so it equals the
		// page position once the add on the click path runs.
		TagModel tag = TagModel.getTagFromString(case_edit_fangliao_part.getTag().toString());
		tag.setIndex(views.size());
		case_edit_fangliao_part.setTag(tag);
		// The Integer tag is read back as the tab index when the part text changes. -1 is treated
		// as having no tab slot.
		v1.setTag(views.size());
		// A new part gets a placeholder tab name so listName stays index-aligned with views. On a
		// copy the caller must add the name itself.
		if(!isCopy){
			listName.add("未定义");
			initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);
		}
		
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
				int index = (int) v1.getTag();
				if(!partStr.equals("")){
					// Keeps the text after the first comma: "A,B" gives "B" and "A,B,C" gives
					// "B,C". With no comma, indexOf returns -1, so the whole string is kept.
					String st = partStr.substring(partStr.indexOf(",")+1,partStr.length());
					if(index != -1){
						listName.set(index, st);
						initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter,counter);
					}
				}else{
					if(index != -1){
						listName.set(index, "未定义");
						initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter,counter);
					}
				}
			}
		});
		
		ImageView ill_case_fangliaoplan_part_add = (ImageView) v1.findViewById(R.id.ill_case_fangliaoplan_part_add);
		ill_case_fangliaoplan_part_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isCopy is false here, so the new part gets its own placeholder tab name before
				// it is added to views.
				View v1 = getFangLiaoPlanPartPart(view, yingxiangjiancha_pager , mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter,counter,false);
				views.add(v1);
				pagerAdapter.notifyDataSetChanged();
				counter.refresh();
				// equals on views compares identity. The new page was appended last, so this
				// always selects index views.size() - 1.
				for (int i=0;i<views.size();i++) {
					if(v1.equals(views.get(i))){
						yingxiangjiancha_pager.setCurrentItem(i);
					}
				}
			}
		});
		
		final LinearLayout case_edit_fangliao_liaoxiaopingjia_layout = (LinearLayout) v1.findViewById(R.id.case_edit_fangliao_liaoxiaopingjia_layout);
		RadioButton yesButton = (RadioButton) v1.findViewById(R.id.fangliao_liaoxiaopingjia_shi);
		RadioButton noButton = (RadioButton) v1.findViewById(R.id.fangliao_liaoxiaopingjia_fou);
		OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Both radio buttons share this listener. The uncheck event of the other button
				// changes no layout but still refreshes the counter.
				if(isChecked){
					switch (buttonView.getId()) {
					case R.id.fangliao_liaoxiaopingjia_shi:
						case_edit_fangliao_liaoxiaopingjia_layout.setVisibility(View.VISIBLE);
						setUpdateFangLiaoViewHeigth(v1, case_edit_fangliao_liaoxiaopingjia_layout, 0);
						break;
					case R.id.fangliao_liaoxiaopingjia_fou:
						case_edit_fangliao_liaoxiaopingjia_layout.setVisibility(View.GONE);
						setUpdateFangLiaoViewHeigth(v1, case_edit_fangliao_liaoxiaopingjia_layout, 1);
						break;
					default:
						break;
					}
				}
				counter.refresh();
			}
		};
		yesButton.setOnCheckedChangeListener(onCheckedChangeListener);
		noButton.setOnCheckedChangeListener(onCheckedChangeListener);
		
		// 完全缓解
		TextView case_edit_wanquan_huanjie_fangliao = (TextView) v1.findViewById(R.id.case_edit_wanquan_huanjie_fangliao);
		case_edit_wanquan_huanjie_fangliao.setOnClickListener(((CaseDetailActivity)mContext).new ShowOneColumn("da_quantitative", R.id.case_edit_wanquan_huanjie_fangliao));
		TextView case_edit_zengda_fangliao = (TextView) v1.findViewById(R.id.case_edit_zengda_fangliao);
		case_edit_zengda_fangliao.setOnClickListener(((CaseDetailActivity)mContext).new ShowOneColumn("da_nature", R.id.case_edit_zengda_fangliao));
		TextView case_edit_wanquan_gaishan_fangliao = (TextView) v1.findViewById(R.id.case_edit_wanquan_gaishan_fangliao);
		case_edit_wanquan_gaishan_fangliao.setOnClickListener(((CaseDetailActivity)mContext).new ShowOneColumn("evaluationConscious", R.id.case_edit_wanquan_gaishan_fangliao));

		final CheckBox case_edit_fangliaopingjia_wufapinggu_check = (CheckBox) v1.findViewById(R.id.case_edit_fangliaopingjia_wufapinggu_check);
		final LinearLayout ll_dingliang = (LinearLayout) v1.findViewById(R.id.ll_dingliang);
		final RelativeLayout rl_dingliang = (RelativeLayout) v1.findViewById(R.id.rl_dingliang);
		final CheckBox case_edit_fangliaopingjia_dingliang_check = (CheckBox) v1.findViewById(R.id.case_edit_fangliaopingjia_dingliang_check);
		final LinearLayout ll_dingxing = (LinearLayout) v1.findViewById(R.id.ll_dingxing);
		final RelativeLayout rl_dingxing = (RelativeLayout) v1.findViewById(R.id.rl_dingxing);
		final CheckBox case_edit_fangliaopingjia_dingxing_check = (CheckBox) v1.findViewById(R.id.case_edit_fangliaopingjia_dingxing_check);
		
		final TextView barLine1 = (TextView) v1.findViewById(R.id.barline1);
		final TextView barLine2 = (TextView) v1.findViewById(R.id.barline2);
		
		final TextView case_edit_is_required_dingLiang = (TextView) v1.findViewById(R.id.case_edit_is_required_dingliang);
		final TextView case_edit_is_required_dingxing = (TextView) v1.findViewById(R.id.case_edit_is_required_dingxing);
		case_edit_fangliaopingjia_dingliang_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					case_edit_fangliaopingjia_wufapinggu_check.setEnabled(false);
					rl_dingliang.setVisibility(View.VISIBLE);
					setUpdateFangLiaoViewHeigth(v1, rl_dingliang, 0);
					case_edit_is_required_dingxing.setVisibility(View.GONE);
					case_edit_is_required_dingLiang.setVisibility(View.GONE);
				}else{
					// The cannot-evaluate box is enabled again only when neither the quantitative
					// nor the qualitative box is checked.
					if(case_edit_fangliaopingjia_dingxing_check.isChecked()){
						
					}else{
						case_edit_fangliaopingjia_wufapinggu_check.setEnabled(true);
					}
					
					rl_dingliang.setVisibility(View.GONE);
					setUpdateFangLiaoViewHeigth(v1, rl_dingliang, 1);
					
					// The required markers come back only when both boxes are unchecked. Checking
					// either box hides both markers.
					if(case_edit_fangliaopingjia_dingxing_check.isChecked()){
						
					}else{
						case_edit_is_required_dingxing.setVisibility(View.VISIBLE);
						case_edit_is_required_dingLiang.setVisibility(View.VISIBLE);
					}
				}
				counter.refresh();
			}
		});
		
		
		case_edit_fangliaopingjia_dingxing_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					// Checking either evaluation box disables the cannot-evaluate box, so the two
					// kinds of answer cannot be mixed.
					case_edit_fangliaopingjia_wufapinggu_check.setEnabled(false);
					rl_dingxing.setVisibility(View.VISIBLE);
					setUpdateFangLiaoViewHeigth(v1, rl_dingxing, 0);
					case_edit_is_required_dingxing.setVisibility(View.GONE);
					case_edit_is_required_dingLiang.setVisibility(View.GONE);
				}else{
					rl_dingxing.setVisibility(View.GONE);
					
					// Mirrors the quantitative handler: re-enable and show the markers only when
					// the other box is also unchecked.
					if(case_edit_fangliaopingjia_dingliang_check.isChecked()){
						
					}else{
						case_edit_fangliaopingjia_wufapinggu_check.setEnabled(true);
					}
					setUpdateFangLiaoViewHeigth(v1, rl_dingxing, 1);
					if(case_edit_fangliaopingjia_dingliang_check.isChecked()){
						
					}else{
						case_edit_is_required_dingxing.setVisibility(View.VISIBLE);
						case_edit_is_required_dingLiang.setVisibility(View.VISIBLE);
					}
				}
				counter.refresh();
			}
		});
		
		final RelativeLayout rl_zijuezhengzhuang = (RelativeLayout) v1.findViewById(R.id.rl_zijuezhengzhuang);
		CheckBox case_edit_fangliaopingjia_zijuezhengzhuang_check = (CheckBox) v1.findViewById(R.id.case_edit_fangliaopingjia_zijuezhengzhuang_check);
		case_edit_fangliaopingjia_zijuezhengzhuang_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					rl_zijuezhengzhuang.setVisibility(View.VISIBLE);
					setUpdateFangLiaoViewHeigth(v1, rl_zijuezhengzhuang, 0);
				}else{
					rl_zijuezhengzhuang.setVisibility(View.GONE);
					setUpdateFangLiaoViewHeigth(v1, rl_zijuezhengzhuang, 1);
				}
				counter.refresh();
			}
		});
		case_edit_fangliaopingjia_wufapinggu_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Hiding both evaluation blocks and their divider lines leaves only the
				// cannot-evaluate answer on the page.
				if(isChecked){
					ll_dingliang.setVisibility(View.GONE);
					ll_dingxing.setVisibility(View.GONE);
					
					barLine1.setVisibility(View.GONE);
					barLine2.setVisibility(View.GONE);
					
					// Height updates follow the visibility change. Shown calls pass 0 when a block
					// appears and 1 when it goes away.
					setUpdateFangLiaoViewHeigth(v1, ll_dingliang, 1);
					setUpdateFangLiaoViewHeigth(v1, ll_dingxing, 1);
				}else{
					ll_dingliang.setVisibility(View.VISIBLE);
					ll_dingxing.setVisibility(View.VISIBLE);
					barLine1.setVisibility(View.VISIBLE);
					barLine2.setVisibility(View.VISIBLE);
					setUpdateFangLiaoViewHeigth(v1, ll_dingliang, 0);
					setUpdateFangLiaoViewHeigth(v1, ll_dingxing, 0);
					setUpdateFangLiaoViewHeigth(v1, barLine1, 0);
					setUpdateFangLiaoViewHeigth(v1, barLine2, 0);
				}
			}
		});
		return v1;
	}
	
	/**
	 * Appends the targeted therapy field ids to listId without clearing it, so pass an empty list
	 * to avoid duplicates. On null only the local parameter is rebound, and the caller gets no
	 * ids.
	 */
	private void getBaXiangZhiLiaoViewId(List<Integer> listId){
		if(listId == null){
			listId = new ArrayList<Integer>();
		}else{
			listId.add(R.id.case_edit_baxiangzhiliao_time);
			listId.add(R.id.case_edit_baxiang_zhiliaojiedian);
			listId.add(R.id.case_edit_baxiangzhiliao_name);
			listId.add(R.id.case_edit_baxiangzhiliao_xingzi);
			listId.add(R.id.case_edit_baxiangzhiliao_shiji_xian);
			listId.add(R.id.case_edit_baxiangzhiliao_shiji_ci);
			listId.add(R.id.case_edit_baxiangzhiliao_yaowu_name);
			listId.add(R.id.case_edit_baxiangzhiliao_geiyaofangsi);
			listId.add(R.id.case_edit_baxiangzhiliao_zhouqitianshu);
			listId.add(R.id.case_edit_baxiangzhiliao_geiyaofangshi);
			listId.add(R.id.case_edit_baxiangzhiliao_zhouqijiliang);
			listId.add(R.id.case_edit_baxiangzhiliao_manxing_rijiliang);
			listId.add(R.id.case_edit_baxiangzhiliao_manxing_yuejiliang);
			listId.add(R.id.case_edit_baxiangzhiliao_bencibaxaingyao_time);
			listId.add(R.id.case_edit_baxiangzhiliao_bencizouqileiyaowu_num);
			listId.add(R.id.case_edit_baxiangzhiliao_yaowufeiyong);
			listId.add(R.id.case_edit_baxiangzhiliao_liaoxiaopingjia_radiogroup);
			listId.add(R.id.baxinagzhiliao_liaoxiaopingjia_shi);
			listId.add(R.id.baxinagzhiliao_liaoxiaopingjia_fou);
			listId.add(R.id.case_edit_baxiangzhiliaopingjia_time);
			listId.add(R.id.case_edit_baxiangzhiliaopingjia_wufapinggu_check);
			listId.add(R.id.case_edit_baxiangzhiliaopingjia_dingliang_check);
			listId.add(R.id.case_edit_wanquan_huanjie_cr_baxiang);
			listId.add(R.id.case_edit_baxiangzhiliaopingjia_dingxing_check);
			listId.add(R.id.case_edit_zengda_baxiang);
			listId.add(R.id.case_edit_baxiangzhiliaopingjia_zijuezhengzhuang_check);
			listId.add(R.id.case_edit_wanquan_gaishan_baxiang);
			listId.add(R.id.case_edit_baxiangzhiliao_fufanying);
			listId.add(R.id.case_edit_targeted_therapy_date);
			listId.add(R.id.case_edit_targeted_therapy_testing_rgb);
			listId.add(R.id.case_edit_targeted_therapy_testing_yes);
			listId.add(R.id.case_edit_targeted_therapy_testing_no);
			listId.add(R.id.case_edit_targeted_therapy_drug_rgb);
			listId.add(R.id.case_edit_targeted_therapy_drug_yes);
			listId.add(R.id.case_edit_targeted_therapy_drug_no);
		}
	}
	/**
	 * 靶向治疗：新建视图并复制 needCopyView 中各控件的值
	 */
	public View getBaXiangZhiLiaoAndValue(LinearLayout layout,View needCopyView){
		// A fresh list is passed, so the id method never takes its null branch.
		List<Integer> listId = new ArrayList<Integer>();
		this.getBaXiangZhiLiaoViewId(listId);
		// The new view is built first, then each listed control's value is copied from
		// needCopyView.
		View v1 = this.getBaXiangZhiLiao(layout);
		this.copyTextViewValuesById(listId, v1, needCopyView);
		return v1; 
	}

    /**
     * Inflates one targeted-therapy block, wires its pickers, dose arithmetic and show/hide
     * toggles, adds it to layout and returns it. The returned view already has a parent, so adding
     * it again throws IllegalStateException.
     */
    public View getBaXiangZhiLiao(final LinearLayout layout) {
        final View view = inflater.inflate(R.layout.case_edit_baxiangzhiliao, null);

        final LinearLayout case_edit_expandableLayout_add_layout = (LinearLayout) view.findViewById(R.id.case_edit_expandableLayout_add_layout);
        case_edit_expandableLayout_add_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button hands on the same container and this block, so repeated adds go
                // into the same layout.
                getBaXiangZhiLiaoAndValue(layout, view);
            }
        });


        // ============================================ 初始化UI数据  start============================================
        /**** 副反应  start*****/
        final TextView case_edit_fangliao_fufanying = (TextView) view.findViewById(R.id.case_edit_baxiangzhiliao_fufanying);
        // Taps are handled by the activity itself, which is another reason mContext must be a
        // CaseDetailActivity.
        case_edit_fangliao_fufanying.setOnClickListener(((CaseDetailActivity) mContext));

        /**** 性质  start*****/
        final TextView case_edit_baxiangzhiliao_xingzi = (TextView) view.findViewById(R.id.case_edit_baxiangzhiliao_xingzi);
        // ShowOneColumn is an inner class of the activity, so it is created from the activity
        // instance with a key string and the id of the view it serves.
        case_edit_baxiangzhiliao_xingzi.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("nature", R.id.case_edit_baxiangzhiliao_xingzi));

        /**** 治疗节点  start*****/
        final TextView case_edit_baxiang_zhiliaojiedian = (TextView) view.findViewById(R.id.case_edit_baxiang_zhiliaojiedian);
        case_edit_baxiang_zhiliaojiedian.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("treatment_node", R.id.case_edit_baxiang_zhiliaojiedian));

        /**** 给药药物  start*****/
        final TextView case_edit_baxiangzhiliao_yaowu_name = (TextView) view.findViewById(R.id.case_edit_baxiangzhiliao_yaowu_name);
        case_edit_baxiangzhiliao_yaowu_name.setOnClickListener((CaseDetailActivity) mContext);

        /**** 单位剂量 start*****/
        final EditText case_edit_baxiangzhiliao_zhouqijiliang = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_zhouqijiliang);
        // This watcher is registered before the total watcher below, and TextView notifies
        // watchers in the order they were added, so it sees each edit first.
        case_edit_baxiangzhiliao_zhouqijiliang.addTextChangedListener(new TextWatcherUtils(case_edit_baxiangzhiliao_zhouqijiliang, 2));

       /**** 慢性_日剂量 start*****/
        final EditText case_edit_baxiangzhiliao_manxing_rijiliang = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_manxing_rijiliang);
        final EditText case_edit_baxiangzhiliao_geiyaofangshi = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_geiyaofangshi);
        case_edit_baxiangzhiliao_manxing_rijiliang.addTextChangedListener(new TextWatcherUtils(case_edit_baxiangzhiliao_manxing_rijiliang, 2));

        /**** 慢性_月剂量 start*****/
        final EditText case_edit_baxiangzhiliao_manxing_yuejiliang = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_manxing_yuejiliang);
        case_edit_baxiangzhiliao_manxing_yuejiliang.addTextChangedListener(new TextWatcherUtils(case_edit_baxiangzhiliao_manxing_yuejiliang, 2));

        /**** 本次周期内给药总数 start*****/
        final EditText case_edit_baxiangzhiliao_bencizouqileiyaowu_num =
                (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_bencizouqileiyaowu_num);
        // 单位剂量变化时重新计算本次周期内给药总数
        case_edit_baxiangzhiliao_zhouqijiliang.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The total is kept only while both the administration field and the unit dose are
                // filled in; if either is empty it is cleared. Example: multiplier 3 and unit dose
                // "2.5" gives 3 * 2.5f = 7.5, shown as "7.5". Whole results keep the float form,
                // such as "6.0".
                if (!TextUtils.isEmpty(case_edit_baxiangzhiliao_geiyaofangshi.getText().toString())
                        && !TextUtils.isEmpty(case_edit_baxiangzhiliao_zhouqijiliang.getText().toString())) {
                    // The multiplier is read from this block's own administration field on each edit
                    // (this local hides the shared field, which another block may have set).
                    int geiyaoValue = StringHelper.getValueForGeiYaoShiJian(case_edit_baxiangzhiliao_geiyaofangshi.getText().toString());
                    // With multiplier -1 the old total is left unchanged, not cleared.
                    if (geiyaoValue != -1) {
                        // parseFloat throws NumberFormatException on text that is not a number,
                        // such as a lone ".".
                        Float danweijiliang = Float.parseFloat(case_edit_baxiangzhiliao_zhouqijiliang.getText().toString());
                        case_edit_baxiangzhiliao_bencizouqileiyaowu_num.setText(geiyaoValue * danweijiliang + "");
                    }
                } else {
                    case_edit_baxiangzhiliao_bencizouqileiyaowu_num.setText("");
                }
            }
        });
        //联动 单位剂量  本次周期内给药总数  start
        case_edit_baxiangzhiliao_geiyaofangshi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The total is recomputed here only when the administration field loses focus, and
                // only if the field is not empty. A blank field leaves the total as it is.
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(case_edit_baxiangzhiliao_geiyaofangshi.getText().toString())) {
                        geiyaoValue = StringHelper.getValueForGeiYaoShiJian(case_edit_baxiangzhiliao_geiyaofangshi.getText().toString());
                        if (geiyaoValue != -1 && !TextUtils.isEmpty(case_edit_baxiangzhiliao_zhouqijiliang.getText().toString())) {
                            Float danweijiliang = Float.parseFloat(case_edit_baxiangzhiliao_zhouqijiliang.getText().toString());
                            case_edit_baxiangzhiliao_bencizouqileiyaowu_num.setText(geiyaoValue * danweijiliang + "");
                        }
                    }
                } else {
                    // Gaining focus clears the total, so a value left on screen always matches the
                    // last blur.
                    case_edit_baxiangzhiliao_bencizouqileiyaowu_num.setText("");
                }

            }
        });
        //联动 单位剂量  本次周期内给药总数  end
        case_edit_baxiangzhiliao_bencizouqileiyaowu_num.addTextChangedListener(new TextWatcherUtils(case_edit_baxiangzhiliao_bencizouqileiyaowu_num, 2));

        /**** 当次给药费用（元） start*****/
        final EditText case_edit_baxiangzhiliao_yaowufeiyong = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_yaowufeiyong);
        case_edit_baxiangzhiliao_yaowufeiyong.addTextChangedListener(new TextWatcherUtils(case_edit_baxiangzhiliao_yaowufeiyong, 2));

        final TextView case_edit_wanquan_huanjie_cr_baxiang = (TextView) view.findViewById(R.id.case_edit_wanquan_huanjie_cr_baxiang);
        case_edit_wanquan_huanjie_cr_baxiang.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("da_quantitative",
                R.id.case_edit_wanquan_huanjie_cr_baxiang));
        final TextView case_edit_zengda_baxiang = (TextView) view.findViewById(R.id.case_edit_zengda_baxiang);
        case_edit_zengda_baxiang.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("da_nature",
                R.id.case_edit_zengda_baxiang));
        final TextView case_edit_wanquan_gaishan_baxiang = (TextView) view.findViewById(R.id.case_edit_wanquan_gaishan_baxiang);
        case_edit_wanquan_gaishan_baxiang.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("evaluationConscious",
                R.id.case_edit_wanquan_gaishan_baxiang));

        // =============================================初始化UI数据  end================================

        // 计数
        final TextView case_edit_baxiangzhiliao_num = (TextView) view.findViewById(R.id.case_edit_baxiangzhiliao_num);
        // The counter is refreshed once here and again after each toggle that shows or hides a
        // section, so it always sees the current visibility.
        final Counter counter = new Counter((ViewGroup) view,
                new Count(), case_edit_baxiangzhiliao_num);
        counter.refresh();

        // ================================执行删除操作 start================================
        LinearLayout expandableLayout_delete = (LinearLayout) view.findViewById(R.id.baxiang_expandableLayout_delete);
        //慢性给药
        final LinearLayout case_edit_baxiangzhiliao_manxinggeiyao_layout = (LinearLayout) view.findViewById(R.id.case_edit_baxiangzhiliao_manxinggeiyao_layout);
        //周期给药
        final LinearLayout case_edit_baxiangzhiliao_zouqigeiyao_layout = (LinearLayout) view.findViewById(R.id.case_edit_baxiangzhiliao_zouqigeiyao_layout);
        /**** 疗效评价 是/否  start*****/
        RadioButton baxinagzhiliao_liaoxiaopingjia_shi = (RadioButton) view.findViewById(R.id.baxinagzhiliao_liaoxiaopingjia_shi);
        RadioButton baxinagzhiliao_liaoxiaopingjia_fou = (RadioButton) view.findViewById(R.id.baxinagzhiliao_liaoxiaopingjia_fou);
        //疗效评价布局
        final LinearLayout case_edit_baxiangzhiliao_liaoxiaopingjia_layout = (LinearLayout) view.findViewById(R.id.case_edit_baxiangzhiliao_liaoxiaopingjia_layout);

        CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Both buttons share this listener; the unchecked callback is ignored, so only the
                // button that became checked drives the layout. The height helper gets 0 when the
                // section is shown and 1 when it is hidden.
                if (isChecked) {
                    switch (buttonView.getId()) {
                        case R.id.baxinagzhiliao_liaoxiaopingjia_shi:
                            //open
                            case_edit_baxiangzhiliao_liaoxiaopingjia_layout.setVisibility(View.VISIBLE);
                            setUpdateViewHeigth(view, case_edit_baxiangzhiliao_liaoxiaopingjia_layout, 0);
                            break;
                        case R.id.baxinagzhiliao_liaoxiaopingjia_fou:
                            //close
                            case_edit_baxiangzhiliao_liaoxiaopingjia_layout.setVisibility(View.GONE);
                            setUpdateViewHeigth(view, case_edit_baxiangzhiliao_liaoxiaopingjia_layout, 1);
                            break;
                        default:
                            break;
                    }
                    counter.refresh();
                }

            }
        };

        baxinagzhiliao_liaoxiaopingjia_shi.setOnCheckedChangeListener(checkedChangeListener);
        baxinagzhiliao_liaoxiaopingjia_fou.setOnCheckedChangeListener(checkedChangeListener);

        /**** 无法评估、定量、定性  begin*****/
        final CheckBox case_edit_baxiangzhiliaopingjia_wufapinggu_check = (CheckBox) view.findViewById(R.id.case_edit_baxiangzhiliaopingjia_wufapinggu_check);
        final LinearLayout ll_dingliang = (LinearLayout) view.findViewById(R.id.ll_dingliang);
        final RelativeLayout rl_dingliang = (RelativeLayout) view.findViewById(R.id.rl_dingliang);
        final CheckBox case_edit_baxiangzhiliaopingjia_dingliang_check = (CheckBox) view.findViewById(R.id.case_edit_baxiangzhiliaopingjia_dingliang_check);

        final LinearLayout ll_dingxing = (LinearLayout) view.findViewById(R.id.ll_dingxing);
        final RelativeLayout rl_dingxing = (RelativeLayout) view.findViewById(R.id.rl_dingxing);
        final CheckBox case_edit_baxiangzhiliaopingjia_dingxing_check = (CheckBox) view.findViewById(R.id.case_edit_baxiangzhiliaopingjia_dingxing_check);
        //竖线
        final TextView barLine1 = (TextView) view.findViewById(R.id.barline1);
        final TextView barLine2 = (TextView) view.findViewById(R.id.barline2);

        final TextView case_edit_is_required_dingLiang = (TextView) view.findViewById(R.id.case_edit_is_required_dingliang);
        final TextView case_edit_is_required_dingxing = (TextView) view.findViewById(R.id.case_edit_is_required_dingxing);
        //定量
        case_edit_baxiangzhiliaopingjia_dingliang_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The "unable to assess" box stays disabled while either the quantitative or the
                // qualitative box is checked. It is enabled again only when both are unchecked.
                if (isChecked) {
                    //禁用无法评估
                    case_edit_baxiangzhiliaopingjia_wufapinggu_check.setEnabled(false);
                    rl_dingliang.setVisibility(View.VISIBLE);
                    setUpdateNeiKeViewHeigth(view, rl_dingliang, 0);
                    // The required markers are hidden once either box is checked and shown again
                    // only when neither is.
                    case_edit_is_required_dingxing.setVisibility(View.GONE);
                    case_edit_is_required_dingLiang.setVisibility(View.GONE);
                } else {
                    rl_dingliang.setVisibility(View.GONE);
                    // The other box is checked before re-enabling, so unchecking one of two
                    // checked boxes keeps "unable to assess" disabled.
                    if (!case_edit_baxiangzhiliaopingjia_dingxing_check.isChecked()) {
                        //启用无法评估
                        case_edit_baxiangzhiliaopingjia_wufapinggu_check.setEnabled(true);
                    }
                    setUpdateNeiKeViewHeigth(view, rl_dingliang, 1);
                    if (!case_edit_baxiangzhiliaopingjia_dingxing_check.isChecked()) {
                        case_edit_is_required_dingxing.setVisibility(View.VISIBLE);
                        case_edit_is_required_dingLiang.setVisibility(View.VISIBLE);
                    }
                }
                counter.refresh();
            }
        });
        //定性
        case_edit_baxiangzhiliaopingjia_dingxing_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //禁用无法评估
                    case_edit_baxiangzhiliaopingjia_wufapinggu_check.setEnabled(false);
                    rl_dingxing.setVisibility(View.VISIBLE);
                    setUpdateNeiKeViewHeigth(view, rl_dingxing, 0);
                    case_edit_is_required_dingxing.setVisibility(View.GONE);
                    case_edit_is_required_dingLiang.setVisibility(View.GONE);
                } else {
                    rl_dingxing.setVisibility(View.GONE);
                    // Mirror of the quantitative case: enabling and the required markers depend on
                    // both boxes being unchecked.
                    if (!case_edit_baxiangzhiliaopingjia_dingliang_check.isChecked()) {
                        //启用无法评估
                        case_edit_baxiangzhiliaopingjia_wufapinggu_check.setEnabled(true);

                    }
                    setUpdateNeiKeViewHeigth(view, rl_dingxing, 1);
                    if (!case_edit_baxiangzhiliaopingjia_dingliang_check.isChecked()) {
                        case_edit_is_required_dingxing.setVisibility(View.VISIBLE);
                        case_edit_is_required_dingLiang.setVisibility(View.VISIBLE);
                    }
                }
                counter.refresh();
            }
        });
        //无法评估
        case_edit_baxiangzhiliaopingjia_wufapinggu_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking "unable to assess" hides both the quantitative and qualitative rows and
                // their divider lines. Unchecking shows all four again and also passes the divider
                // lines to the height helper.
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


        /**** 自觉症状  begin*****/
        final RelativeLayout rl_zijuezhengzhuang = (RelativeLayout) view.findViewById(R.id.rl_zijuezhengzhuang);
        CheckBox case_edit_baxiangzhiliaopingjia_zijuezhengzhuang_check = (CheckBox) view.findViewById(R.id.case_edit_baxiangzhiliaopingjia_zijuezhengzhuang_check);
        case_edit_baxiangzhiliaopingjia_zijuezhengzhuang_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The subjective-symptom details are shown only while this box is checked; the
                // height helper gets 0 on show and 1 on hide.
                if (isChecked) {
                    rl_zijuezhengzhuang.setVisibility(View.VISIBLE);
                    setUpdateNeiKeViewHeigth(view, rl_zijuezhengzhuang, 0);
                } else {
                    rl_zijuezhengzhuang.setVisibility(View.GONE);
                    setUpdateNeiKeViewHeigth(view, rl_zijuezhengzhuang, 1);
                }
                counter.refresh();
            }
        });
        /**** 自觉症状  is end  *****/
        /**** 给药方式 start*****/
        final TextView case_edit_baxiangzhiliao_geiyaofangsi = (TextView) view.findViewById(R.id.case_edit_baxiangzhiliao_geiyaofangsi);
        // The mode chosen here arrives as a text change, which the watcher below maps to the
        // matching sub-form.
        case_edit_baxiangzhiliao_geiyaofangsi.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("targetedMode",
                R.id.case_edit_baxiangzhiliao_geiyaofangsi));
        case_edit_baxiangzhiliao_geiyaofangsi.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String toString = s.toString();
                // Exact string match on the picker text: periodic and chronic each show their own
                // sub-form and hide the other. "未知" and any other text hide both.
                switch (toString) {
                    case "周期给药":
                        case_edit_baxiangzhiliao_zouqigeiyao_layout.setVisibility(View.VISIBLE);
                        case_edit_baxiangzhiliao_manxinggeiyao_layout.setVisibility(View.GONE);
                        break;
                    case "慢性给药":
                        case_edit_baxiangzhiliao_manxinggeiyao_layout.setVisibility(View.VISIBLE);
                        case_edit_baxiangzhiliao_zouqigeiyao_layout.setVisibility(View.GONE);
                        break;
                    case "未知":
                        case_edit_baxiangzhiliao_manxinggeiyao_layout.setVisibility(View.GONE);
                        case_edit_baxiangzhiliao_zouqigeiyao_layout.setVisibility(View.GONE);
                        break;
                    default:
                        case_edit_baxiangzhiliao_manxinggeiyao_layout.setVisibility(View.GONE);
                        case_edit_baxiangzhiliao_zouqigeiyao_layout.setVisibility(View.GONE);
                        break;
                }
                // Refreshed after every text change, including ones that leave both sub-forms
                // hidden.
                counter.refresh();
            }
        });
        // 分子靶向：靶向治疗检测 start
        final RadioButton targetedTherapyRbNo = (RadioButton) view.findViewById(R.id.case_edit_targeted_therapy_testing_no);
        final RadioButton targetedTherapyRbYes = (RadioButton) view.findViewById(R.id.case_edit_targeted_therapy_testing_yes);
        final LinearLayout targetedTherapyLl = (LinearLayout) view.findViewById(R.id.case_edit_targeted_therapy_ll);
        CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the button that became checked acts; "yes" shows the testing section and
                // "no" hides it.
                switch (buttonView.getId()) {
                    case R.id.case_edit_targeted_therapy_testing_yes:
                        if (isChecked) {
                            targetedTherapyLl.setVisibility(View.VISIBLE);
                            setUpdateNeiKeViewHeigth(view, targetedTherapyLl, 0);
                        }
                        break;
                    case R.id.case_edit_targeted_therapy_testing_no:
                        if (isChecked) {
                            targetedTherapyLl.setVisibility(View.GONE);
                            setUpdateNeiKeViewHeigth(view, targetedTherapyLl, 1);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        targetedTherapyRbNo.setOnCheckedChangeListener(checkedListener);
        targetedTherapyRbYes.setOnCheckedChangeListener(checkedListener);
        // 分子靶向：靶向治疗检测 end
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("layout", layout);
        map.put("view", view);

        expandableLayout_delete.setTag(R.id.tag_img_delete, map);
        expandableLayout_delete.setOnClickListener(listener);

        // Added only after all listeners are set up.
        layout.addView(view);

        // ===================================执行删除 end=========================================

        return view;

    }

    /**
     * 把内分泌治疗表单中各控件的 id 依次加入 listId
     *
     * @param listId
     */
    private void getNeiFenMiZhiLiaoViewId(List<Integer> listId) {
        // A null argument is replaced only by a local list the caller never sees, so nothing is
        // returned. Ids are added only to a list passed in, in the fixed order shown, and calling
        // this twice on the same list adds each id twice.
        if (listId == null) {
            listId = new ArrayList<Integer>();
        } else {
            listId.add(R.id.case_edit_neifenmizhiliao_time);
            listId.add(R.id.case_edit_neifenmi_zhiliaojiedian);
            listId.add(R.id.case_edit_neifenmizhiliao_name);
            listId.add(R.id.case_edit_neifenmizhiliao_xingzi);

            listId.add(R.id.case_edit_neifenmizhiliao_shiji_xian);
            listId.add(R.id.case_edit_neifenmizhiliao_shiji_ci);

            //给药药物 name
            listId.add(R.id.case_edit_neifenmizhiliao_yaowu_name);
            //给药药物 剂量、用药时间
            listId.add(R.id.case_edit_neifenmizhiliao_jiliang);
            listId.add(R.id.case_edit_neifenmizhiliao_yongyaoshijian);

            //疗效评价：是 / 否
            listId.add(R.id.case_edit_neifenmizhiliao_liaoxiaopingjia_radiogroup);

            ////////////////////疗效评价 start/////////////////////

            listId.add(R.id.case_edit_neifenmizhiliaopingjia_time);

            //无法评估
            listId.add(R.id.case_edit_neifenmizhiliaopingjia_wufapinggu_check);

            //定量
            listId.add(R.id.case_edit_neifenmizhiliaopingjia_dingliang_check);
            listId.add(R.id.case_edit_neifenmizhiliaopingjia_dingliang_select);
            //定性
            listId.add(R.id.case_edit_neifenmizhiliaopingjia_dingxing_check);
            listId.add(R.id.case_edit_neifenmizhiliaopingjia_dingxing_select);

            //自觉症状
            listId.add(R.id.case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_check);
            listId.add(R.id.case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_select);

            ////////////////////疗效评价 end/////////////////////

            //本次治疗费用
            listId.add(R.id.case_edit_neifenmizhiliao_bencizhiliao_price);
        }
    }

/**
 * Builds a new section and copies the field values of needCopyView into it. The ids are collected
 * before the section exists, and the copy runs after the new view has already been appended to
 * layout.
 */
public View getNeiFenMiZhiLiaoAndValue(LinearLayout layout, View needCopyView)
    {
        List<Integer> listId = new ArrayList<Integer>();
        getNeiFenMiZhiLiaoViewId(listId);
        View view = getNeiFenMiZhiLiao(layout);
        copyTextViewValuesById(listId, view, needCopyView);
        return view;
    }
public View getNeiFenMiZhiLiao(LinearLayout layout)
    {
        // Inflated with a null parent, so the root's layout params from the XML are not used when
        // it is added to layout.
        final View view = inflater.inflate(R.layout.case_edit_neifenmizhiliao, null);
        LinearLayout case_edit_expandableLayout_add_layout =
                (LinearLayout) view.findViewById(R.id.case_edit_expandableLayout_add_layout);
        // The add button clones this section, including the values currently entered in it, rather
        // than adding a blank one.
        case_edit_expandableLayout_add_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getNeiFenMiZhiLiaoAndValue(layout, view);
            }
        });
        TextView case_edit_neifenmizhiliao_xingzi = (TextView) view.findViewById(R.id.case_edit_neifenmizhiliao_xingzi);
        case_edit_neifenmizhiliao_xingzi.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
           "nature",
            R.id.case_edit_neifenmizhiliao_xingzi));
        TextView case_edit_neifenmi_zhiliaojiedian = (TextView) view.findViewById(R.id.case_edit_neifenmi_zhiliaojiedian);
        case_edit_neifenmi_zhiliaojiedian.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
            "treatment_node",
            R.id.case_edit_neifenmi_zhiliaojiedian));
        TextView case_edit_neifenmizhiliao_yaowu_name =
                (TextView) view.findViewById(R.id.case_edit_neifenmizhiliao_yaowu_name);
        // The drug name field is handled by the activity's own onClick, not by a ShowOneColumn
        // picker.
        case_edit_neifenmizhiliao_yaowu_name.setOnClickListener((CaseDetailActivity) mContext);
        TextView case_edit_neifenmizhiliaopingjia_dingliang_select =
                (TextView) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingliang_select);
        case_edit_neifenmizhiliaopingjia_dingliang_select.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
                "da_quantitative",
            R.id.case_edit_neifenmizhiliaopingjia_dingliang_select));
        EditText case_edit_neifenmizhiliao_jiliang = (EditText) view.findViewById(R.id.case_edit_neifenmizhiliao_jiliang);
        case_edit_neifenmizhiliao_jiliang.addTextChangedListener(new TextWatcherUtils(case_edit_neifenmizhiliao_jiliang,
            2));
        EditText case_edit_neifenmizhiliao_bencizhiliao_price =
            (EditText) view.findViewById(R.id.case_edit_neifenmizhiliao_bencizhiliao_price);
        case_edit_neifenmizhiliao_bencizhiliao_price.addTextChangedListener(new TextWatcherUtils(
            case_edit_neifenmizhiliao_bencizhiliao_price,
            2));
        TextView case_edit_neifenmizhiliaopingjia_dingxing_select =
                (TextView) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingxing_select);
        case_edit_neifenmizhiliaopingjia_dingxing_select.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
                "da_nature",
            R.id.case_edit_neifenmizhiliaopingjia_dingxing_select));
        TextView case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_select =
                (TextView) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_select);
        case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_select.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
                "evaluationConscious",
            R.id.case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_select));
        TextView num = (TextView) view.findViewById(R.id.case_edit_neifenmizhiliao_num);
        // Each section has its own Count and Counter, so refreshing one section never touches the
        // others.
        final Count count = new Count();
        final Counter counter = new Counter((ViewGroup) view, count, num);
        // Refreshed once here so the number shown is right before any check box or radio button
        // has changed.
        counter.refresh();
        LinearLayout expandableLayout_delete =
                (LinearLayout) view.findViewById(R.id.neifenmizhiliao_expandableLayout_delete);
        final LinearLayout case_edit_neifenmizhiliao_liaoxiaopingjia_layout =
                (LinearLayout) view.findViewById(R.id.case_edit_neifenmizhiliao_liaoxiaopingjia_layout);
        RadioButton neifenmizhiliao_liaoxiaopingjia_shi = (RadioButton) view.findViewById(R.id.neifenmizhiliao_liaoxiaopingjia_shi);
        RadioButton neifenmizhiliao_liaoxiaopingjia_fou = (RadioButton) view.findViewById(R.id.neifenmizhiliao_liaoxiaopingjia_fou);

        CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Checking one radio button also unchecks the other, which fires this listener a
                // second time with false. Acting only on true handles each switch once.
                if (isChecked)
                {
                    switch (buttonView.getId())
                    {
                    case R.id.neifenmizhiliao_liaoxiaopingjia_shi:
                        // Showing the layout passes 0 to the height update, and hiding it passes
                        // 1. The same pairing is used by every listener below.
                        case_edit_neifenmizhiliao_liaoxiaopingjia_layout.setVisibility(LinearLayout.VISIBLE);
                        setUpdateViewHeigth(view, case_edit_neifenmizhiliao_liaoxiaopingjia_layout, 0);
                        break;
                    case R.id.neifenmizhiliao_liaoxiaopingjia_fou:
                        case_edit_neifenmizhiliao_liaoxiaopingjia_layout.setVisibility(LinearLayout.GONE);
                        setUpdateViewHeigth(view, case_edit_neifenmizhiliao_liaoxiaopingjia_layout, 1);
                        break;
                    default:
                        break;
                    }
                    counter.refresh();
                }

            }
        };
        neifenmizhiliao_liaoxiaopingjia_shi.setOnCheckedChangeListener(checkedChangeListener);
        neifenmizhiliao_liaoxiaopingjia_fou.setOnCheckedChangeListener(checkedChangeListener);

        final CheckBox case_edit_neifenmizhiliaopingjia_wufapinggu_check =
            (CheckBox) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_wufapinggu_check);
        final LinearLayout ll_dingliang = (LinearLayout) view.findViewById(R.id.ll_dingliang);
        final RelativeLayout rl_dingliang = (RelativeLayout) view.findViewById(R.id.rl_dingliang);

        final CheckBox case_edit_neifenmizhiliaopingjia_dingliang_check =
                (CheckBox) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingliang_check);

        final LinearLayout ll_dingxing = (LinearLayout) view.findViewById(R.id.ll_dingxing);
        final RelativeLayout rl_dingxing = (RelativeLayout) view.findViewById(R.id.rl_dingxing);
        final CheckBox case_edit_neifenmizhiliaopingjia_dingxing_check =
                (CheckBox) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingxing_check);
        final TextView barLine1 = (TextView)view.findViewById(R.id.barline1);
        final TextView barLine2 = (TextView)view.findViewById(R.id.barline2);
        final TextView case_edit_is_required_dingLiang =
                (TextView) view.findViewById(R.id.case_edit_is_required_dingliang);
        final TextView case_edit_is_required_dingxing =
                (TextView) view.findViewById(R.id.case_edit_is_required_dingxing);
        case_edit_neifenmizhiliaopingjia_dingliang_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    // The "wufapinggu" box stays disabled while either the dingliang or the
                    // dingxing box is checked. It is re-enabled only when both are unchecked.
                    case_edit_neifenmizhiliaopingjia_wufapinggu_check.setEnabled(false);
                    rl_dingliang.setVisibility(RelativeLayout.VISIBLE);
                    setUpdateNeiKeViewHeigth(view, rl_dingliang, 0);
                    // Both required markers are hidden as soon as either evaluation is checked.
                    // They come back only when neither is checked, so both are updated together
                    // each time.
                    case_edit_is_required_dingxing.setVisibility(TextView.GONE);
                    case_edit_is_required_dingLiang.setVisibility(TextView.GONE);
                }
                else
                {
                    rl_dingliang.setVisibility(RelativeLayout.GONE);
                    // Reads the sibling box's state to decide whether this uncheck leaves the
                    // section with no evaluation selected.
                    if (case_edit_neifenmizhiliaopingjia_dingxing_check.isChecked() == false)
                    {
                        case_edit_neifenmizhiliaopingjia_wufapinggu_check.setEnabled(true);
                    }
                    setUpdateNeiKeViewHeigth(view, rl_dingliang, 1);

                    if(case_edit_neifenmizhiliaopingjia_dingxing_check.isChecked() == false)
                    {
                        case_edit_is_required_dingxing.setVisibility(TextView.VISIBLE);
                        case_edit_is_required_dingLiang.setVisibility(TextView.VISIBLE);
                    }
                }
                counter.refresh();
            }
        });
        case_edit_neifenmizhiliaopingjia_dingxing_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    // This mirrors the dingliang listener. Any change to the enable or
                    // required-marker rules has to be made in both listeners.
                    case_edit_neifenmizhiliaopingjia_wufapinggu_check.setEnabled(false);
                    rl_dingxing.setVisibility(RelativeLayout.VISIBLE);
                    setUpdateNeiKeViewHeigth(view, rl_dingxing, 0);
                    case_edit_is_required_dingxing.setVisibility(TextView.GONE);
                    case_edit_is_required_dingLiang.setVisibility(TextView.GONE);
                }
                else
                {
                    rl_dingxing.setVisibility(RelativeLayout.GONE);
                    if (case_edit_neifenmizhiliaopingjia_dingliang_check.isChecked() == false)
                    {
                        case_edit_neifenmizhiliaopingjia_wufapinggu_check.setEnabled(true);
                    }
                    setUpdateNeiKeViewHeigth(view, rl_dingxing, 1);

                    if(case_edit_neifenmizhiliaopingjia_dingliang_check.isChecked() == false)
                    {
                        case_edit_is_required_dingxing.setVisibility(TextView.VISIBLE);
                        case_edit_is_required_dingLiang.setVisibility(TextView.VISIBLE);
                    }
                }
                counter.refresh();
            }
        });
        case_edit_neifenmizhiliaopingjia_wufapinggu_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    // Checking this box hides both evaluation groups and their divider lines. The
                    // user can only reach it while neither of those groups is checked.
                    ll_dingliang.setVisibility(LinearLayout.GONE);
                    ll_dingxing.setVisibility(LinearLayout.GONE);
                    barLine1.setVisibility(TextView.GONE);
                    barLine2.setVisibility(TextView.GONE);
                    setUpdateNeiKeViewHeigth(view, ll_dingliang, 1);
                    setUpdateNeiKeViewHeigth(view, ll_dingxing, 1);
                }
                else
                {
                    ll_dingliang.setVisibility(LinearLayout.VISIBLE);
                    ll_dingxing.setVisibility(LinearLayout.VISIBLE);
                    barLine1.setVisibility(TextView.VISIBLE);
                    barLine2.setVisibility(TextView.VISIBLE);
                    setUpdateNeiKeViewHeigth(view, ll_dingliang, 0);
                    setUpdateNeiKeViewHeigth(view, ll_dingxing, 0);
                    setUpdateNeiKeViewHeigth(view, barLine1, 0);
                    setUpdateNeiKeViewHeigth(view, barLine2, 0);
                }

            }
        });
        final RelativeLayout rl_zijuezhengzhuang = (RelativeLayout) view.findViewById(R.id.rl_zijuezhengzhuang);
        CheckBox case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_check =
            (CheckBox) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_check);
        case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    rl_zijuezhengzhuang.setVisibility(RelativeLayout.VISIBLE);
                    setUpdateViewHeigth(view, rl_zijuezhengzhuang, 0);
                }
                else
                {
                    rl_zijuezhengzhuang.setVisibility(RelativeLayout.GONE);
                    setUpdateNeiKeViewHeigth(view, rl_zijuezhengzhuang, 1);
                }
                counter.refresh();
            }
        });
        // The delete button carries its container and its own section in a tag. This lets one
        // shared listener remove the right section from the right layout.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("layout", layout);
        map.put("view", view);
        expandableLayout_delete.setTag(R.id.tag_img_delete, map);
        expandableLayout_delete.setOnClickListener(listener);
        // The section is attached here, so callers get back a view that is already part of layout.
        layout.addView(view);
        return view;
    }
/**
 * Appends the ids whose values are carried over when an immune-therapy section is cloned. The list
 * includes check boxes and a radio group as well as text fields.
 */
private void getMianYiZhiLiaoViewId(List<Integer> listId)
    {
        // When the argument is null, the new list exists only inside this method, and no ids reach
        // the caller.
        if (listId == null)
        {
            listId = new ArrayList<Integer>();
        }
        else
        {
            listId.add(R.id.case_edit_mianyizhiliao_time);
            listId.add(R.id.case_edit_mianyi_zhiliaojiedian);
            listId.add(R.id.case_edit_mianyizhiliao_name);
            listId.add(R.id.case_edit_mianyizhiliao_zhiliaotime_num);
            listId.add(R.id.case_edit_mianyizhiliao_fangan);
            listId.add(R.id.case_edit_mianyizhiliao_zhiliaozouqi_num);
            listId.add(R.id.case_edit_mianyizhiliao_liaoxiaopingjia_radiogroup);
            listId.add(R.id.case_edit_mianyizhiliaopingjia_time);
            listId.add(R.id.case_edit_mianyizhiliaopingjia_wufapinggu_check);
            listId.add(R.id.case_edit_mianyizhiliaopingjia_dingliang_check);
            listId.add(R.id.case_edit_mianyizhiliaopingjia_dingliang_select);
            listId.add(R.id.case_edit_mianyizhiliaopingjia_dingxing_check);
            listId.add(R.id.case_edit_mianyizhiliaopingjia_dingxing_select);
            listId.add(R.id.case_edit_mianyizhiliaopingjia_zijuezhengzhuang_check);
            listId.add(R.id.case_edit_mianyizhiliaopingjia_zijuezhengzhuang_select);
            listId.add(R.id.case_edit_mianyizhiliao_fufanying);
        }
    }
/**
 * Same clone flow as the endocrine-therapy section. Ids are gathered first, then the new section
 * is built and attached, then values are copied from needCopyView.
 */
public View getMianYiZhiLiaoAndValue(LinearLayout layout, View needCopyView)
    {
        List<Integer> listId = new ArrayList<Integer>();
        getMianYiZhiLiaoViewId(listId);
        View view = getMianYiZhiLiao(layout);
        copyTextViewValuesById(listId, view, needCopyView);
        return view;
    }

	public View getMianYiZhiLiao(final LinearLayout layout) {
		// With a null parent, the layout_* attributes on the XML root are ignored. The block gets
		// layout params only when it is added to the container further down.
		final View view = inflater.inflate(R.layout.case_edit_mianyizhiliao, null);

		LinearLayout case_edit_expandableLayout_add_layout = (LinearLayout) view.findViewById(R.id.case_edit_expandableLayout_add_layout);
		case_edit_expandableLayout_add_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap on the add row appends another block to the same container, so the form
				// can hold any number of these blocks.
				getMianYiZhiLiaoAndValue(layout,view);
			}
		});
		TextView case_edit_mianyizhiliao_fufanying = (TextView) view.findViewById(R.id.case_edit_mianyizhiliao_fufanying);
		case_edit_mianyizhiliao_fufanying.setOnClickListener((CaseDetailActivity) mContext);
		TextView case_edit_mianyi_zhiliaojiedian = (TextView) view.findViewById(R.id.case_edit_mianyi_zhiliaojiedian);
		case_edit_mianyi_zhiliaojiedian.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("treatment_node",R.id.case_edit_mianyi_zhiliaojiedian));
		TextView case_edit_mianyizhiliao_fangan = (TextView) view.findViewById(R.id.case_edit_mianyizhiliao_fangan);
		case_edit_mianyizhiliao_fangan.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("cellular_immunity",R.id.case_edit_mianyizhiliao_fangan));
		TextView case_edit_mianyizhiliaopingjia_dingliang_select = (TextView) view.findViewById(R.id.case_edit_mianyizhiliaopingjia_dingliang_select);
		case_edit_mianyizhiliaopingjia_dingliang_select.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("da_quantitative",R.id.case_edit_mianyizhiliaopingjia_dingliang_select));
		TextView case_edit_mianyizhiliaopingjia_dingxing_select = (TextView) view.findViewById(R.id.case_edit_mianyizhiliaopingjia_dingxing_select);
		case_edit_mianyizhiliaopingjia_dingxing_select.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("da_nature",R.id.case_edit_mianyizhiliaopingjia_dingxing_select));
		TextView case_edit_mianyizhiliaopingjia_zijuezhengzhuang_select = (TextView) view.findViewById(R.id.case_edit_mianyizhiliaopingjia_zijuezhengzhuang_select);
		case_edit_mianyizhiliaopingjia_zijuezhengzhuang_select.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("evaluationConscious",R.id.case_edit_mianyizhiliaopingjia_zijuezhengzhuang_select));
		// 存放的是字段中心必填项的个数
		TextView num = (TextView) view.findViewById(R.id.case_edit_mainyizhiliao_num);
		// The counter covers the whole block. Every listener that shows or hides a field calls
		// refresh(), so the required-field count shown in num tracks what is visible.
		final Counter counter = new Counter((ViewGroup) view, new Count(), num);
		counter.refresh();

		LinearLayout expandableLayout_delete = (LinearLayout) view.findViewById(R.id.mianyizhiliao_expandableLayout_delete);

		final LinearLayout case_edit_mianyizhiliao_liaoxiaopingjia_layout = (LinearLayout) view.findViewById(R.id.case_edit_mianyizhiliao_liaoxiaopingjia_layout);
		RadioButton mianyizhiliao_liaoxiaopingjia_shi = (RadioButton) view.findViewById(R.id.mianyizhiliao_liaoxiaopingjia_shi);
		RadioButton mianyizhiliao_liaoxiaopingjia_fou = (RadioButton) view.findViewById(R.id.mianyizhiliao_liaoxiaopingjia_fou);
		OnCheckedChangeListener checkedChangeListener = new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// When the selection moves between these two radio buttons, this listener fires
				// twice: once unchecking one button and once checking the other. Acting only on
				// the checked call runs the layout and counter update once.
				if (isChecked) {
					switch (buttonView.getId()) {
					case R.id.mianyizhiliao_liaoxiaopingjia_shi:
						case_edit_mianyizhiliao_liaoxiaopingjia_layout.setVisibility(View.VISIBLE);
						// Throughout this method, a third argument of 0 goes with showing a view
						// and 1 with hiding it.
						setUpdateViewHeigth(view, case_edit_mianyizhiliao_liaoxiaopingjia_layout, 0);
						break;
					case R.id.mianyizhiliao_liaoxiaopingjia_fou:
						case_edit_mianyizhiliao_liaoxiaopingjia_layout.setVisibility(View.GONE);
						setUpdateViewHeigth(view, case_edit_mianyizhiliao_liaoxiaopingjia_layout, 1);
						break;
					}
					counter.refresh();
				}
			}
		};
		mianyizhiliao_liaoxiaopingjia_shi.setOnCheckedChangeListener(checkedChangeListener);
		mianyizhiliao_liaoxiaopingjia_fou.setOnCheckedChangeListener(checkedChangeListener);

		final CheckBox case_edit_mianyizhiliaopingjia_wufapinggu_check  = (CheckBox) view.findViewById(R.id.case_edit_mianyizhiliaopingjia_wufapinggu_check);
		
		final LinearLayout ll_dingliang = (LinearLayout) view.findViewById(R.id.ll_dingliang);
		final RelativeLayout rl_dingliang = (RelativeLayout) view.findViewById(R.id.rl_dingliang);
		final CheckBox case_edit_mianyizhiliaopingjia_dingliang_check = (CheckBox) view.findViewById(R.id.case_edit_mianyizhiliaopingjia_dingliang_check);

		final LinearLayout ll_dingxing = (LinearLayout) view.findViewById(R.id.ll_dingxing);
		final RelativeLayout rl_dingxing = (RelativeLayout) view.findViewById(R.id.rl_dingxing);
		final CheckBox case_edit_mianyizhiliaopingjia_dingxing_check = (CheckBox) view.findViewById(R.id.case_edit_mianyizhiliaopingjia_dingxing_check);
		
		final TextView barLine1 = (TextView) view.findViewById(R.id.barline1);
		final TextView barLine2 = (TextView) view.findViewById(R.id.barline2);
		final TextView case_edit_is_required_dingLiang = (TextView) view.findViewById(R.id.case_edit_is_required_dingliang);
		final TextView case_edit_is_required_dingxing = (TextView) view.findViewById(R.id.case_edit_is_required_dingxing);
		
		
		case_edit_mianyizhiliaopingjia_dingliang_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// While quantitative or qualitative evaluation is checked, the "cannot
					// evaluate" box stays disabled. It is re-enabled only when the other one is
					// also unchecked, so the two choices never apply at the same time.
					case_edit_mianyizhiliaopingjia_wufapinggu_check.setEnabled(false);
					rl_dingliang.setVisibility(View.VISIBLE);
					setUpdateNeiKeViewHeigth(view, rl_dingliang, 0);
					
					// The required markers on both rows are hidden once either evaluation is
					// chosen. They reappear only when neither is checked.
					case_edit_is_required_dingxing.setVisibility(View.GONE);
					case_edit_is_required_dingLiang.setVisibility(View.GONE);
				} else {
					rl_dingliang.setVisibility(View.GONE);
					if(!case_edit_mianyizhiliaopingjia_dingxing_check.isChecked()) {
						case_edit_mianyizhiliaopingjia_wufapinggu_check.setEnabled(true);
					}
					setUpdateNeiKeViewHeigth(view, rl_dingliang, 1);
					
					if(!case_edit_mianyizhiliaopingjia_dingxing_check.isChecked())  {
						case_edit_is_required_dingxing.setVisibility(View.VISIBLE);
						case_edit_is_required_dingLiang.setVisibility(View.VISIBLE);
					}
				}
				counter.refresh();
			}
		});
		// Mirrors the quantitative listener with the roles of the two checkboxes swapped. Keep
		// both in step when changing either.
		case_edit_mianyizhiliaopingjia_dingxing_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					case_edit_mianyizhiliaopingjia_wufapinggu_check.setEnabled(false);
					rl_dingxing.setVisibility(View.VISIBLE);
					setUpdateNeiKeViewHeigth(view, rl_dingxing, 0);
					
					
					case_edit_is_required_dingxing.setVisibility(View.GONE);
					case_edit_is_required_dingLiang.setVisibility(View.GONE);
				} else {
					rl_dingxing.setVisibility(View.GONE);
					if(!case_edit_mianyizhiliaopingjia_dingliang_check.isChecked()) {
						case_edit_mianyizhiliaopingjia_wufapinggu_check.setEnabled(true);
					}
					setUpdateNeiKeViewHeigth(view, rl_dingxing, 1);
					
					if(!case_edit_mianyizhiliaopingjia_dingliang_check.isChecked())  {
						case_edit_is_required_dingxing.setVisibility(View.VISIBLE);
						case_edit_is_required_dingLiang.setVisibility(View.VISIBLE);
					}
				}
				counter.refresh();
			}
		});
		case_edit_mianyizhiliaopingjia_wufapinggu_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking "cannot evaluate" hides both evaluation rows and their divider lines.
				// The dividers are only re-measured when shown again, and this listener does not
				// refresh the counter.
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
		
		
		final RelativeLayout rl_zijuezhengzhuang= (RelativeLayout) view.findViewById(R.id.rl_zijuezhengzhuang);
		CheckBox case_edit_mianyizhiliaopingjia_zijuezhengzhuang_check= (CheckBox) view.findViewById(R.id.case_edit_mianyizhiliaopingjia_zijuezhengzhuang_check);
		case_edit_mianyizhiliaopingjia_zijuezhengzhuang_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rl_zijuezhengzhuang.setVisibility(View.VISIBLE);
					setUpdateNeiKeViewHeigth(view, rl_zijuezhengzhuang, 0);
				} else {
					rl_zijuezhengzhuang.setVisibility(View.GONE);
					setUpdateNeiKeViewHeigth(view, rl_zijuezhengzhuang, 1);
				}
				counter.refresh();
			}
		});
		
		// The delete row carries both the container and this block in its tag, so one shared click
		// listener can tell which block to remove from which parent.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("layout", layout);
		map.put("view", view);
		expandableLayout_delete.setTag(R.id.tag_img_delete, map);
		expandableLayout_delete.setOnClickListener(listener);
		// The block attaches itself to the container and is also returned to the caller.
		layout.addView(view);

		return view;
	}

	/**
	 * Returns a view that is not yet attached to a parent. Only the bone-marrow grid gets an
	 * adapter, and its list starts empty.
	 */
	public View getHuaLiaoFuFanYing() {
		View view = inflater.inflate(R.layout.case_edit_hualiaofufanying, null);

		/* 骨髓抑制_gridView */
		MyGridView gusuiyizhi_girdview = (MyGridView) view.findViewById(R.id.case_edit_hualiaofufanyin_gusuiyizhi_girdview);
		List<Item> gusuiyizhi_girdviewList = new ArrayList<Item>();
		IllCaseGridViewAdapter gusuiyizhiAdapter = new IllCaseGridViewAdapter(gusuiyizhi_girdviewList, mContext);
		gusuiyizhi_girdview.setAdapter(gusuiyizhiAdapter);

		/* 胃肠道反应_gridView */
		MyGridView weicangdaofanyingGridView = (MyGridView) view.findViewById(R.id.case_edit_hualiaofufanyin_weicangdaofanying_girdview);
		/* 肾脏毒性_gridView */
		MyGridView shenzangduxingGridView = (MyGridView) view.findViewById(R.id.case_edit_hualiaofufanyin_shenzangduxing_girdview);
		/* 神经毒性_gridView */
		MyGridView shenjingduxingGridView = (MyGridView) view.findViewById(R.id.case_edit_hualiaofufanyin_shenjingduxing_girdview);
		/* 过敏反应_gridView */
		MyGridView guominfanyingGridView = (MyGridView) view.findViewById(R.id.case_edit_hualiaofufanyin_guominfanying_girdview);
		/* 输液反应_gridView */
		MyGridView shuyefanyingGridView = (MyGridView) view.findViewById(R.id.case_edit_hualiaofufanyin_shuyefanying_girdview);
		/* 电解质紊乱_gridView */
		MyGridView dianjiezhiwenluanGridView = (MyGridView) view.findViewById(R.id.case_edit_hualiaofufanyin_dianjiezhiwenluan_girdview);
		/* 肝胆毒性_gridView */
		MyGridView gandanduxingGridView = (MyGridView) view.findViewById(R.id.case_edit_hualiaofufanyin_gandanduxing_girdview);
		/* 心血管毒性_gridView */
		MyGridView xinxueguanduxingGridView = (MyGridView) view.findViewById(R.id.case_edit_hualiaofufanyin_xinxueguanduxing_girdview);
		/* 呼吸系统毒性_gridView */
		MyGridView huxixitongduxingGridView = (MyGridView) view.findViewById(R.id.case_edit_hualiaofufanyin_huxixitongduxing_girdview);
		/* 内分泌系统毒性_gridView */
		MyGridView neifenmixitongduxingGridView = (MyGridView) view.findViewById(R.id.case_edit_hualiaofufanyin_neifenmixitongduxing_girdview);
		/* 眼部反应_gridView */
		MyGridView yanbufanyingGridView = (MyGridView) view.findViewById(R.id.case_edit_hualiaofufanyin_yanbufanying_girdview);
		/* 皮肤及肌肉毒性_gridView */
		MyGridView pifujirouduxingGridView = (MyGridView) view.findViewById(R.id.case_edit_hualiaofufanyin_pifujirouduxing_girdview);
		/* Other_gridView */
		MyGridView otherGridView = (MyGridView) view.findViewById(R.id.case_edit_hualiaofufanyin_other_girdview);

		return view;

	}

	// 从级联字典中按病种和二级类型取出第三级的条目
	public List<Item> getThreeDictTiems(String firstType,String secondType){
		List<Item> list = null;
		String data = SPUtil.getSharedSettingMode(mContext, "Dict_root", "");
		JSONArray arr = JSONObject.parseObject(data).getJSONObject("info").getJSONArray("cascadeDict");
		for(int i=0 ;i< arr.size();i++) {
			JSONObject obj = arr.getJSONObject(i);
			if("diseaseCategoryName".equals(obj.getString("type"))) {
				ThreeDict threeDict = JSONObject.parseObject(obj.toJSONString(),ThreeDict.class);
				List<CascadeDict> list2 = threeDict.getItems();
				if(list2 != null) {
					for(int j =0 ; j<list2.size() ; j ++) {
						if(firstType.equals(list2.get(j).getValue())) {
							List<Items> list3 = list2.get(j).getItems();
							if(list3 != null) {
								for(int k = 0 ; k < list3.size() ; k++) {
									if(secondType.equals(list3.get(k).getValue())){
										list = list3.get(k).getItems(); 
										break;
									}
								}
							}
							break;
						}
					}
				}
				// Only the first diseaseCategoryName entry is searched, even if it holds no match.
				break;
			}
		}
		return list;
	}

	public void setMyGridViewOnclick(final MyGridView gridView , final IllCaseGridViewAdapter adapter) {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The event is posted before the adapter toggles the item. Subscribers delivered
				// on the posting thread therefore see the state from before the click.
				EventBus.getDefault().post(Event.CLICK_GRIDVIEW);
				adapter.changeState(position);
			}
		});
	}

	//查询字典数据
	public List<Item> getMyGridViewListDataFromDict(Class<?> tableClass, String type) {
		List<Item> list = null;
		String data = SPUtil.getSharedSettingMode(mContext, "Dict_root", "");
		try {
			Root root = JSONObject.parseObject(data, Root.class);
			List<SingleDict> singlelist = root.getInfo().getSingleDict();
			root.getInfo().getCascadeDict();
			root.getInfo().getVersion();
			if (singlelist != null) {
				for (int i = 0; i < singlelist.size(); i++) {
					if (singlelist.get(i).getType().equals(type)) {
						// If the type appears more than once, each match starts a new list, so the
						// last matching entry wins.
						list = new ArrayList<Item>();
						List<Item> list2 = singlelist.get(i).getItems();
						if (list2 != null) {
							list.addAll(list2);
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
	 * 向服务器提交数据
	 * 
	 * @param url
	 * @param str
	 * @param token
	 */
	public void reqPosCommit(String url, JSONObject str,String token) {
		Log.e("O_O", "url    " + url + "     str    " + str.toString());
		RequestClient.post(mContext, url,str,token, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
			@Override
			public void onStart() {
				Log.e("O_O", "onStart");
				super.onStart();
			}

			@Override
			public void onLoadCaches(String data) {
				Log.e("O_O", "onLoadCaches");
				super.onLoadCaches(data);
			}

			@Override
			public void onSuccess(Header[] headers, String data) {
				super.onSuccess(headers, data);
				Log.e("O_O", "onSuccess");
				System.out.println("获取的数据===" + data);
				try {
					// Success is decided by the status field in the response body, not by the HTTP
					// result. A body without status 200, or one that fails to parse, shows no
					// toast, leaves the activity result unset and posts neither save event.
					if (JSONObject.parseObject(data).getIntValue("status") == ConfigUtil.NET_CODE_OK) {
						Toast.makeText(mContext, "提交成功！", Toast.LENGTH_SHORT).show();
						// The result is set before the event is posted, so a subscriber that
						// finishes the activity already returns RESULT_OK.
						mContext.setResult(Activity.RESULT_OK);
						EventBus.getDefault().post(Event.NET_SAVE_SUCCESS);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String error, String message) {
				Log.e("O_O", "onFailure   " + message);
				Toast.makeText(mContext, "提交失败！\n" + message, Toast.LENGTH_SHORT).show();
				// Failure always posts NET_SAVE_FAILED, so listeners waiting on the save are
				// released even when the request itself fails.
				EventBus.getDefault().post(Event.NET_SAVE_FAILED);
				super.onFailure(error, message);
			}

			@Override
			public void onFinish() {
				Log.e("O_O", "onFinish");
				super.onFinish();
			}
		}));
	}

	/**
	 * 保存草稿
	 * 
	 * @param url
	 * @param jsonObject
	 * @param token
	 */
	public void reqPostDraft(String url, JSONObject jsonObject,String token) {
		Log.e("DraftLog", "url    " + url + "     str    " + jsonObject.toString());
		RequestClient.post(mContext, url,jsonObject,token, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
			@Override
			public void onStart() {
				Log.e("O_O", "onStart");
				super.onStart();
			}

			@Override
			public void onLoadCaches(String data) {
				Log.e("O_O", "onLoadCaches");
				super.onLoadCaches(data);
			}

			@Override
			public void onSuccess(Header[] headers, String data) {
				super.onSuccess(headers, data);
				Log.e("O_O", "onSuccess");
				System.out.println("获取的数据===" + data);
				try {					
					if (JSONObject.parseObject(data).getIntValue("status") == ConfigUtil.NET_CODE_OK) {
						Toast.makeText(mContext, "保存成功！", Toast.LENGTH_SHORT).show();
						mContext.setResult(Activity.RESULT_OK);
						EventBus.getDefault().post(Event.NET_SAVE_SUCCESS);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String error, String message) {
				Log.e("O_O", "onFailure   " + message);

				Toast.makeText(mContext, "保存失败！", Toast.LENGTH_SHORT).show();
				EventBus.getDefault().post(Event.NET_SAVE_FAILED);
				super.onFailure(error, message);
			}

			@Override
			public void onFinish() {
				Log.e("O_O", "onFinish");
				super.onFinish();
			}
		}));
	}

	// 撤回病例，状态为204时关闭当前页面
	public void reqPutRevoke(String url, final JSONObject str,final String token) {
		Log.e("O_O","url    "+url+"     str    "+str.toString());
		RequestClient.put(mContext, url, str, token, new LoadCacheResponseLoginouthandler(mContext,new LoadDatahandler() {

			@Override
			public void onStart() {
				Log.e("O_O","onStart");
				super.onStart();
			}

			@Override
			public void onLoadCaches(String data) {
				Log.e("O_O","onLoadCaches");
				super.onLoadCaches(data);
			}

			@Override
			public void onSuccess(Header[] headers, String data) {
				super.onSuccess(headers, data);
				System.out.println("获取的数据===" + data);
				try {
					JSONObject obj = JSONObject.parseObject(data);
					// Success is decided by the status field in the body. Only 204 returns
					// RESULT_OK and closes the page; any other status leaves it open without a
					// message.
					if(ConfigUtil.NET_CODE_204 == obj.getIntValue("status")){
						Toast.makeText(mContext, "撤回成功！", Toast.LENGTH_LONG).show();
						mContext.setResult(Activity.RESULT_OK);
						mContext.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error, String message) {
				Log.e("O_O","onFailure   "+message);
				Toast.makeText(mContext, "撤回失败！", Toast.LENGTH_LONG).show();
				super.onFailure(error, message);
			}

			@Override
			public void onFinish() {
				Log.e("O_O","onFinish");
				super.onFinish();
			}

		}));
	}

	/**
	 * The progress dialog is shown first; both onSuccess and onFailure dismiss it.
	 */
	public void reqCaseDetailGet(String url, RequestParams params, String strtoken) {
		showmeidialog();
		RequestClient.get(url, params, strtoken,
				new LoadCacheResponseLoginouthandler(mContext,new LoadDatahandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoadCaches(String data) {
						super.onLoadCaches(data);
					}

					@Override
					public void onSuccess(Header[] headers, String data) {
						LogUtils.i("caseLog"+data);
						// The dialog is dismissed before parsing, so a parse error still closes
						// it. Nulling it keeps a later dismiss from touching the closed one.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
							dialog = null;
						}
						try {
							JSONObject dataObj = JSONObject.parseObject(data);
							// status is read as a string and parsed. A missing or non-numeric
							// status throws and is swallowed. Any status other than 200 posts
							// neither the success nor the failure event.
							if(Integer.parseInt(dataObj.getString("status")) == ConfigUtil.NET_CODE_OK){

								// mDatas, isSeries and seriesId are assigned before the event is
								// posted, so subscribers that read them when the event arrives see
								// this response.
								mDatas = dataObj.getString("info");
								String extra = dataObj.getString("extra");
								if(!TextUtils.isEmpty(extra))
								{
									JSONObject objectExtra = JSONObject.parseObject(extra);

									// extra must carry isSeries: getInteger returns an Integer,
									// and a missing key fails on unboxing into the int field. The
									// catch then swallows it, so no success event is posted even
									// though mDatas is already set.
									isSeries = objectExtra.getInteger("isSeries");
									seriesId = objectExtra.getString("seriesId");
								}

								Event event = Event.NET_SHARE_CASE_DETAIL_SUCCESS;
								EventBus.getDefault().post(event);


							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(headers, data);
					}

					@Override
					public void onFailure(String error, String message) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
							dialog = null;
						}
						super.onFailure(error, message);
						System.out.println("错误信息：" + message);
						// Listeners learn of a failed detail request only through this event;
						// nothing is shown to the user here.
						Event event = Event.NET_SHARE_CASE_DETAIL_FAILURE;
						EventBus.getDefault().post(event);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				}));
	}

	private void write(String content){
		try{
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
				String date = sDateFormat.format(new Date());
				// The file name carries the time to the second, so each new second starts a new
				// file. Within one second the seek below appends to the same file. The GOLDENGLASS
				// directory is not created here; if it is absent, opening fails and the catch
				// swallows it.
				File logFile =  new File(Environment.getExternalStorageDirectory()+"/GOLDENGLASS/" + "Log_" + date + ".txt");
				RandomAccessFile raf = new RandomAccessFile(logFile, "rw");
				raf.seek(logFile.length());
				// getBytes uses the platform default charset.
				raf.write(content.getBytes());
				raf.close();
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	};



	//案例撤回的网络请求
	public void reqBackCaseDetailGet(String url, RequestParams params, String strtoken) {
		showmeidialog();
		RequestClient.get(url, params, strtoken,
				new LoadCacheResponseLoginouthandler(mContext,new LoadDatahandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoadCaches(String data) {
						super.onLoadCaches(data);
					}

					@Override
					public void onSuccess(Header[] headers, String data) {
						LogUtils.i("caseLog"+data);
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
							dialog = null;
						}							
						
						try {
							JSONObject dataObj = JSONObject.parseObject(data);
							if(Integer.parseInt(dataObj.getString("status")) == ConfigUtil.NET_CODE_OK){

								mDatas = dataObj.getString("info");
								String extra = dataObj.getString("extra");
								if(!TextUtils.isEmpty(extra))
								{
									JSONObject objectExtra = JSONObject.parseObject(extra);

									isSeries = objectExtra.getInteger("isSeries");
									seriesId = objectExtra.getString("seriesId");
								}

								Event event = Event.NET_SHARE_CASE_DETAIL_SUCCESS;
								EventBus.getDefault().post(event);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(headers, data);
					}

					@Override
					public void onFailure(String error, String message) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
							dialog = null;
						}						
						super.onFailure(error, message);
						System.out.println("错误信息：" + message);
						// message is parsed as JSON and must hold a "message" field. This call is
						// outside any try, so the failure event below is posted only if that parse
						// succeeds.
						Toast.makeText(mContext, JSONObject.parseObject(message).getString("message"), Toast.LENGTH_SHORT).show();
						
						Event event = Event.NET_SHARE_CASE_DETAIL_FAILURE;
						EventBus.getDefault().post(event);
						

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				}));
	}
	/* 获取七牛的token并上传文件 */
	public void reqGetMediaToken(final ImageItem imageLoadModel,final String flag, final Event event) {
		// Without a network nothing is sent and no callback or event follows, so callers waiting
		// on the event get nothing.
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			String strpath = imageLoadModel.sourcePath;
			// The suffix is everything after the last dot, e.g. "/sd/a/photo.jpg" gives ".jpg". A
			// path without a dot gives lastIndexOf -1, so the whole path follows the dot.
			String suffixstr = "." + strpath.substring(strpath.lastIndexOf(".") + 1);
			RequestParams param = new RequestParams();
			param.add("suffix", suffixstr);
			RequestClient.get(ConfigUtil.NET_ROOT_URL + "/media/token", param,
					new LoadCacheResponseLoginouthandler(mContext,new LoadDatahandler() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onLoadCaches(String data) {
							super.onLoadCaches(data);
						}

						@Override
						public void onSuccess(Header[] headers, String data) {
							super.onSuccess(headers, data);
							// The upload starts only after a token arrives; flag and event are
							// passed through to putFile. Any parse error ends the upload silently.
							try {
								JSONObject obj = JSONObject.parseObject(data);
								JSONObject info = obj.getJSONObject("info");
								String strtoken = info.getString("token");
								imageLoadModel.qiniuManager.putFile(mContext,
										imageLoadModel, null, strtoken, flag,event);
							} catch (Exception e) {

							}
						}

						@Override
						public void onFailure(String error, String message) {
							super.onFailure(error, message);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

					}));
		}
	}
	/**
	 * 根据id获取name
	 * @param text :需要赋值的对象
	 * @param flag :查询的种类：medicine：药品，hospital：医院
	 * @param id :id
	 */
	public void reqGetNameFromId(final TextView text, final String flag,final String id) {
		String url = null;
		RequestParams params = new RequestParams();
		// A null or empty flag or id returns before any request, so no event is posted.
		if((flag==null||"".equals(flag))||(id==null||"".equals(id)))
		{
			return;
		}
		// Only "medicine" and "hospital" select a URL.
		if("medicine".equals(flag))
		{
			url = ConfigUtil.NET_ROOT_URL + "/medicine/drugProductDetail";
		}else if("hospital".equals(flag)){
			url = ConfigUtil.NET_ROOT_URL + "/hospital";
		}
		params.put("id", id);
		RequestClient.get(url, params, new LoadCacheResponseLoginouthandler(mContext,new LoadDatahandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoadCaches(String data) {
				super.onLoadCaches(data);
			}

			@Override
			public void onSuccess(Header[] headers, String data) {
				Log.i("caseLog",data);
				try {
					JSONObject dataObj = JSONObject.parseObject(data);
					if(Integer.parseInt(dataObj.getString("status")) == ConfigUtil.NET_CODE_OK){
						
						BaseIdName base = JSONObject.parseObject(dataObj.getString("info"), BaseIdName.class);
						// The name is shown before the tag is parsed. A null or unparsable tag
						// still leaves the name set but skips the id update and the success event.
						text.setText(base.getName());
						//更新id号
						TagModel tag = TagModel.getTagFromString(text.getTag().toString());
						
						tag.setDictvalue(base.getId());
						// The tag was read as a string and is replaced by the TagModel object
						// carrying the resolved id.
						text.setTag(tag);
						Event event = Event.NET_GET_NAME_FROM_ID_SUCCESS;
						EventBus.getDefault().post(event);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(headers, data);
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				System.out.println("错误信息：" + message);
				Event event = Event.NET_GET_NAME_FROM_ID_FAILURE;
				EventBus.getDefault().post(event);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		}));
	}

	/** 基因位点 */
	public void reqGetGenelocus() {

		RequestParams params = new RequestParams();
		String url = ConfigUtil.NET_ROOT_URL + "/genelocus";
		RequestClient.get(url, params, new LoadCacheResponseLoginouthandler(mContext,new LoadDatahandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoadCaches(String data) {
				super.onLoadCaches(data);
			}

			@Override
			public void onSuccess(Header[] headers, String data) {
				try {
					JSONObject dataObj = JSONObject.parseObject(data);
					// The parsed list is discarded; parsing serves as a check. A malformed list
					// throws before the raw string is stored under "genelocus" and before the
					// success event.
					JSONObject.parseArray(dataObj.getString("list"), Item.class);
					SPUtil.setSharedSettingMode(mContext,"genelocus", dataObj.getString("list"));
					Event event = Event.NET_GENELOCUS_SUCCESS;
					EventBus.getDefault().post(event);
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(headers, data);
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				System.out.println("错误信息：" + message);
				Event event = Event.NET_GENELOCUS_FAILURE;
				EventBus.getDefault().post(event);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		}));
	}

	/** 主治医生的赋值 
	 * @param jsonStr 获取到的主治医生的json字符串
	 * @param view 主治医生的视图
	 * @param pagetype 页面类型，为1时按采集字段取医院与性别*/
	public void setValueToZhuzhiyisheng(String jsonStr, View view, int pagetype) {
		// 主治医生的组件的赋值
		EditText mIllCaseMaindoctorName = (EditText) view.findViewById(R.id.ill_case_maindoctor_name);
		TextView mIllCaseMaindoctorHospitalNameEt = (TextView) view.findViewById(R.id.ill_case_maindoctor_hospital_name_et);
		TextView mIllCaseMaindoctorSex = (TextView) view.findViewById(R.id.ill_case_maindoctor_sex);
		EditText mIllCaseMaindoctorAge = (EditText) view.findViewById(R.id.ill_case_maindoctor_age);
		TextView mIllCaseMaindoctorKeshi = (TextView) view.findViewById(R.id.ill_case_maindoctor_keshi);
		TextView mIllCaseMaindoctorZhiwu = (TextView) view.findViewById(R.id.ill_case_maindoctor_zhiwu);
		// jsonStr must be a JSON object. Missing string fields come back null and are passed on as
		// they are.
		JSONObject jo = JSONObject.parseObject(jsonStr);
		LogUtils.i("获取的主治医生" + jo.toString());
		mIllCaseMaindoctorName.setText(jo.getString("name"));
		mIllCaseMaindoctorAge.setText(jo.getString("birthYear"));
		// Page type 1 prefers hospitalIdOfDiFu and falls back to hospitalId when that is empty.
		// The gender is shifted by one, so a returned "0" becomes dictionary value "1". Other page
		// types read "hospital" and pass the gender unchanged. A non-numeric gender makes
		// Integer.valueOf throw, and nothing here catches it.
		if(pagetype == 1)
		{
			//优先获取地府医院
			if(TextUtils.isEmpty(jo.getString("hospitalIdOfDiFu")))
			{
				reqGetNameFromId(mIllCaseMaindoctorHospitalNameEt, "hospital", jo.getString("hospitalId"));
			}else{
				reqGetNameFromId(mIllCaseMaindoctorHospitalNameEt, "hospital", jo.getString("hospitalIdOfDiFu"));
			}

			//性别
			if(!TextUtils.isEmpty(jo.getString("gender")))
			{
				//字典值比返回的性别值大1
				setSingledict(mIllCaseMaindoctorSex,String.valueOf(Integer.valueOf(jo.getString("gender"))+1));
			}
		}else{
			reqGetNameFromId(mIllCaseMaindoctorHospitalNameEt, "hospital", jo.getString("hospital"));

			//性别
			setSingledict(mIllCaseMaindoctorSex,jo.getString("gender"));			
		}

		//科室        
		setSingledict(mIllCaseMaindoctorKeshi, jo.getString("section"));
		//职务
		setSingledict(mIllCaseMaindoctorZhiwu,jo.getString("professionalTitle"));

	}


	/** 本次诊断 的赋值
	 * @param jsonStr 本次诊断的jsonStr数据
	 * @param case_edit_layout_bencizhenduan 本次诊断的父布局，用来添加子布局
	 * @param context */
	public void setValueToBencizhengduan(String jsonStr, LinearLayout case_edit_layout_bencizhenduan, Context context) {
		JSONObject jo = JSONObject.parseObject(jsonStr);
		LogUtils.e("-_-jo的ToString" + jo.toString());
		View view = getBenCiZhengDuan(case_edit_layout_bencizhenduan, context);
		ContainsEmojiEditText mCaseGridviewFirstVoiceEdit = (ContainsEmojiEditText) view.findViewById(R.id.case_gridview_first_voice_edit);
		EditText mCaseEditBencizhengduanZongshengcunqios =(EditText) view.findViewById(R.id.case_edit_bencizhengduan_zongshengcunqiOS);
		ContainsEmojiEditText mCaseEditBencizhengduanYuanfazao = (ContainsEmojiEditText) view.findViewById(R.id.case_edit_bencizhengduan_yuanfazao);
		ContainsEmojiEditText mCaseEditBencizhengduanZhuanyizao = (ContainsEmojiEditText) view.findViewById(R.id.case_edit_bencizhengduan_zhuanyizao);
		// 本次诊断的是否死亡判断
		RadioButton rbtnYes = (RadioButton) benCiView.findViewById(R.id.rbtn_yes);
		RadioButton rbtnNo = (RadioButton) benCiView.findViewById(R.id.rbtn_no);

		// 死亡开始显示的三个组件
		TextView tv_death_time = (TextView) benCiView.findViewById(R.id.tv_death_time);
		TextView tv_death_place = (TextView) benCiView.findViewById(R.id.tv_death_place);
		TextView tv_death_reason = (TextView) benCiView.findViewById(R.id.tv_death_reason);
		mCaseGridviewFirstVoiceEdit.setText(jo.getString("imtryIndex"));
		// A null os leaves the field's current text.
		if (jo.getString("os") != null) {
			mCaseEditBencizhengduanZongshengcunqios.setText(String.valueOf(jo.getString("os")));
		}
		
		// pathology must be present; a missing object makes the toString in the log call throw.
		JSONObject pathology = jo.getJSONObject("pathology");
		Log.e("-_-我的病理学json", pathology.toString());
		mCaseEditBencizhengduanYuanfazao.setText(pathology.getString("primary"));
		mCaseEditBencizhengduanZhuanyizao.setText(pathology.getString("transfer"));

		// "1" checks yes and fills time, place and reason. "0" checks no. Any other value,
		// including null, leaves both buttons as they were.
		if ("1".equals(jo.getString("isDeath"))) {
			rbtnYes.setChecked(true);
			tv_death_time.setText(jo.getString("deathTime"));
			//死亡地点
			setSingledict(tv_death_place,jo.getString("deathPlace"));
			//死亡原因
			setSingledict(tv_death_reason,jo.getString("deathReason"));
		} else if ("0".equals(jo.getString("isDeath"))) {
			rbtnNo.setChecked(true);
		}
	}

	/** 设置血液检查的值
	 * @param jsonStr 血液检查的Jsonstr数据
	 * @param case_edit_layout_xueyejiancha
	 * 
	 * */
	public void setValueToXueyeJiancha(String jsonStr, LinearLayout case_edit_layout_xueyejiancha) {
		// One child view per array entry; an empty array adds none. Each entry must hold
		// hematological, biochemical and cruor objects, or the getString calls on the missing one
		// throw.
		JSONArray jsonArray = JSONArray.parseArray(jsonStr);
		for (int i = 0; i < jsonArray.size(); i++) {
			View view = getXueyeJianCha(case_edit_layout_xueyejiancha);
			JSONObject object = JSONObject.parseObject(jsonArray.get(i).toString());
			JSONObject hematological = JSONObject.parseObject(object.getString("hematological"));
			JSONObject biochemical = JSONObject.parseObject(object.getString("biochemical"));
			JSONObject cruor = JSONObject.parseObject(object.getString("cruor"));
			// 获取血液检查time时间
			((TextView) view.findViewById(R.id.case_edit_xueyejiancha_time)).setText(object.getString("time"));
			((TextView) view.findViewById(R.id.ill_case_blood_id)).setText(object.getString("id"));

			// 对xueyejianchaTime内部赋值
			setViewById(view, hematological.getString("wbc"), R.id.case_edit_xueyejiancha_baixibao_num);
			setViewById(view, hematological.getString("rbc"), R.id.case_edit_xueyejiancha_hongxibao_num);
			setViewById(view, hematological.getString("ngc"), R.id.case_edit_xueyejiancha_zhongxingli_num);
			setViewById(view, hematological.getString("bpc"), R.id.case_edit_xueyejiancha_xuexiaoban_num);
			setViewById(view, hematological.getString("hemoglobin"), R.id.case_edit_xueyejiancha_xuehongdanbai_num);
			setViewById(view, hematological.getString("lymphocyteCount"), R.id.case_edit_xueyejiancha_linbaxibao_num);
			// xueyejiancha内部赋值shenghuajiancha_k
			setViewById(view, biochemical.getString("k"), R.id.case_edit_xueyejiancha_shenghuajiancha_k_num);
			setViewById(view, biochemical.getString("na"), R.id.case_edit_xueyejiancha_shenghuajiancha_na_num);
			setViewById(view, biochemical.getString("cl"), R.id.case_edit_xueyejiancha_shenghuajiancha_cl_num);
			setViewById(view, biochemical.getString("glu"), R.id.case_edit_xueyejiancha_shenghuajiancha_xuetang_num);
			setViewById(view, biochemical.getString("alt"), R.id.case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei);
			setViewById(view, biochemical.getString("ast"), R.id.case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num);
			setViewById(view, biochemical.getString("ggt"), R.id.case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num);
			setViewById(view, biochemical.getString("akp"), R.id.case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num);
			setViewById(view, biochemical.getString("alb"), R.id.case_edit_xueyejiancha_shenghuajiancha_baidanbai_num);
			setViewById(view, biochemical.getString("tbil"), R.id.case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei);
			setViewById(view, biochemical.getString("bun"), R.id.case_edit_xueyejiancha_shenghuajiancha_niaosudan_num);
			setViewById(view, biochemical.getString("cre"), R.id.case_edit_xueyejiancha_shenghuajiancha_xuejigan_num);
			// 内部xueyejianchaTime内部cruor内的子节点
			setViewById(view, cruor.getString("pt"), R.id.case_edit_pt_time);
			setViewById(view, cruor.getString("pta"), R.id.case_edit_pta_num);
			setViewById(view, cruor.getString("ptr"), R.id.case_edit_xueyejiancha_ptr_num);
			setViewById(view, cruor.getString("inr"), R.id.case_edit_xueyejiancha_inr_num);
			setViewById(view, cruor.getString("aptt"), R.id.case_edit_xueyejiancha_aptt_num);
			setViewById(view, cruor.getString("tt"), R.id.case_edit_xueyejiancha_tt_num);
			setViewById(view, cruor.getString("fib"), R.id.case_edit_xueyejiancha_fib_num);
			setViewById(view, cruor.getString("ddimer"), R.id.case_edit_xueyejiancha_ddimer_num);
			setViewById(view, cruor.getString("fdp"), R.id.case_edit_xueyejiancha_fdp_num);

		}
	}
	/** 设置肿瘤标志物的值
	 * @param jsonStr 肿瘤标志物jsonStr数据
	 * @param case_edit_layout_tumor_marker  父布局，用来加载子布局
	 *  */
	public void setValueToTumorSign(String jsonStr, LinearLayout case_edit_layout_tumor_marker) {
		// One child view per marker entry; each entry carries its time and six marker values
		// directly, with no nested objects.
		JSONArray jsonArray = JSONArray.parseArray(jsonStr);
		for (int i = 0; i < jsonArray.size(); i++) {
			View view = getTumorMarker(case_edit_layout_tumor_marker);
			JSONObject object = JSONObject.parseObject(jsonArray.get(i).toString());
			((TextView) view.findViewById(R.id.case_edit_tumor_marker_time)).setText(object.getString("time"));
			setViewById(view, object.getString("cea"), R.id.case_edit_aipeikangyuan_num);//癌胚抗原
			setViewById(view, object.getString("ca125"), R.id.case_edit_tangleikangyuan_num);//糖类抗原125
			setViewById(view, object.getString("ca199"), R.id.case_edit_tangleikangyuan199_num);//糖类抗原199
			setViewById(view, object.getString("nse"), R.id.case_edit_shengjingyuanhuamei_num);//神经原烯醇化酶
			setViewById(view, object.getString("ca724"), R.id.case_edit_zhongliuxiangguanky_num);//肿瘤相关抗原
			setViewById(view, object.getString("cyfra211"), R.id.case_edit_feixiaoxibaofaky_num);//细胞角蛋白片段
		}
	}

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

	/**
	 * Adds one chemotherapy block to mDescView for each element of the JSON array. The text must
	 * parse to an array, because size() is called on the result without a check.
	 */
	public void setValueToHuaLiao(String json, LinearLayout mDescView) {
		JSONArray result = JSONArray.parseArray(json);
		for (int i = 0; i < result.size(); i++) {
			JSONObject jsonbefore = result.getJSONObject(i);

			View vHualiao = getHuaLiao(mDescView);
			TextView mCaseEditHualiaozhiliaoTime = (TextView) vHualiao.findViewById(R.id.case_edit_hualiaozhiliao_time);
			TextView case_edit_hualiao_zhiliaojiedian = (TextView) vHualiao.findViewById(R.id.case_edit_hualiao_zhiliaojiedian);
			TextView mHualiaoId = (TextView) vHualiao.findViewById(R.id.ill_case_hualiao_id);
			EditText mCaseEditHualiaozhiliaoName = (EditText) vHualiao.findViewById(R.id.case_edit_hualiaozhiliao_name);
			TextView mCaseEditHualiaoXingzi = (TextView) vHualiao.findViewById(R.id.case_edit_hualiao_xingzi);
			EditText mCaseEditHualiaoShijiXian = (EditText) vHualiao.findViewById(R.id.case_edit_hualiao_shiji_xian);
			EditText mCaseHualiaoShijiCi = (EditText) vHualiao.findViewById(R.id.case_hualiao_shiji_ci);
			EditText mCaseEditHualiaoBencihualiaozouqiTime = (EditText) vHualiao.findViewById(R.id.case_edit_hualiao_bencihualiaozouqi_time);
			EditText mCaseEditHualiaoZouqixushu = (EditText) vHualiao.findViewById(R.id.case_edit_hualiao_zouqixushu);
			TextView mCaseEditHualiaoHualiaoguochengzhongshifouyanqi = (TextView) vHualiao.findViewById(R.id.case_edit_hualiao_hualiaoguochengzhongshifouyanqi);
			TextView mCaseEditHualiaoYanqiyuanyin = (TextView) vHualiao.findViewById(R.id.case_edit_hualiao_yanqiyuanyin);
			EditText mCaseEditHualiaoBencizhiliaoPrice = (EditText) vHualiao.findViewById(R.id.case_edit_hualiao_bencizhiliao_price);
			TextView mCaseEditHualiaoFufanying = (TextView) vHualiao.findViewById(R.id.case_edit_hualiao_fufanying);
			RadioGroup mCaseEditHualiaoLiaoxiaopingjiaRadiogroup = (RadioGroup) vHualiao.findViewById(R.id.case_edit_hualiao_liaoxiaopingjia_radiogroup);
			TextView mCaseEditHualiaopingjiaTime = (TextView) vHualiao.findViewById(R.id.case_edit_hualiaopingjia_time);
			CheckBox mCaseEditHualiaopingjiaWufapingguCheck = (CheckBox) vHualiao.findViewById(R.id.case_edit_hualiaopingjia_wufapinggu_check);
			CheckBox mCaseEditHualiaopingjiaDingliangCheck = (CheckBox) vHualiao.findViewById(R.id.case_edit_hualiaopingjia_dingliang_check);
			TextView mCaseEditWanquanHuanjieCr = (TextView) vHualiao.findViewById(R.id.case_edit_wanquan_huanjie_cr);
			CheckBox mCaseEditHualiaopingjiaDingxingCheck = (CheckBox) vHualiao.findViewById(R.id.case_edit_hualiaopingjia_dingxing_check);
			TextView mCaseEditZengda = (TextView) vHualiao.findViewById(R.id.case_edit_zengda);
			CheckBox mCaseEditHualiaopingjiaZijuezhengzhuangCheck = (CheckBox) vHualiao.findViewById(R.id.case_edit_hualiaopingjia_zijuezhengzhuang_check);
			TextView mCaseEditWanquanGaishan = (TextView) vHualiao.findViewById(R.id.case_edit_wanquan_gaishan);

			mCaseEditHualiaozhiliaoTime.setText(jsonbefore.getString("time"));
			mHualiaoId.setText(jsonbefore.getString("id"));
			mCaseEditHualiaozhiliaoName.setText(jsonbefore.getString("name"));
			
			setSingledict(mCaseEditHualiaoXingzi, jsonbefore.getString("property"));
			setSingledict(case_edit_hualiao_zhiliaojiedian, jsonbefore.getString("treatmentNode"));
			
			// The field holds two values. The two edit boxes are filled only when it splits into
			// exactly two parts; otherwise they keep their inflated contents.
			String str=jsonbefore.getString("opportunity");
			String[] strColumns = StringUtil.getArrayList(str);
			if(strColumns!=null&&strColumns.length==2){
				mCaseEditHualiaoShijiXian.setText(strColumns[0]);
				mCaseHualiaoShijiCi.setText(strColumns[1]);
			}
			
			mCaseEditHualiaoBencihualiaozouqiTime.setText(jsonbefore.getString("period"));
			mCaseEditHualiaoZouqixushu.setText(jsonbefore.getString("periodIndex"));
			mCaseEditHualiaoBencizhiliaoPrice.setText(jsonbefore.getString("cost"));
			setSingledict(mCaseEditHualiaoHualiaoguochengzhongshifouyanqi, jsonbefore.getString("delay"));
			setSingledict(mCaseEditHualiaoYanqiyuanyin, jsonbefore.getString("delayedCause"));

			setFuFanYing(mCaseEditHualiaoFufanying, jsonbefore.getString("sideReaction"));

			JSONObject effect = jsonbefore.getJSONObject("effect");
			setLiaoXiaoPingjia(effect, mCaseEditHualiaoLiaoxiaopingjiaRadiogroup, R.id.hualiao_liaoxiaopingjia_shi, R.id.fangliao_liaoxiaopingjia_fou,
					mCaseEditHualiaopingjiaWufapingguCheck, mCaseEditHualiaopingjiaDingliangCheck, mCaseEditHualiaopingjiaDingxingCheck, mCaseEditHualiaopingjiaZijuezhengzhuangCheck,
					mCaseEditWanquanHuanjieCr, mCaseEditZengda, mCaseEditWanquanGaishan, mCaseEditHualiaopingjiaTime);

			ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) vHualiao.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
			CustomViewPager mYingxiangjianchaPager = (CustomViewPager) vHualiao.findViewById(R.id.yingxiangjiancha_pager);
			LinearLayout mYingxiangjianchaMradiogroupContent = (LinearLayout) vHualiao.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
			List<View> views = new ArrayList<View>();
			List<String> listName = new ArrayList<String>();
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);
			// The counter is looked up by the block just created. It must be present, because
			// setAdditionalViews and refresh below are called on it without a check.
			Counter counter = mHuaLiaoCounters.get(vHualiao);
			initTabColumn(mYingxiangjianchaPager, mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);
			mYingxiangjianchaPager.setAdapter(pagerAdapter);
			
			
			// A missing or empty medicine plan adds no pages, and the pager is left with whatever
			// initTabColumn set up.
			JSONArray contentResults = jsonbefore.getJSONArray("medicinePlan");
			if (contentResults != null && !contentResults.isEmpty()) {
				for (int j = 0; j < contentResults.size(); j++) {
					JSONObject jb = contentResults.getJSONObject(j);
					View vp = getHuaLiaoPlanPartPart(mYingxiangjianchaPager, mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter, false);
					TextView mCaseEditHualiaoyaowuName = (TextView) vp.findViewById(R.id.case_edit_hualiaoyaowu_name);
					reqGetNameFromId(mCaseEditHualiaoyaowuName, "medicine", jb.getString("medicineName"));

					TextView mCaseEditHualiaoYaowucandi = (TextView) vp.findViewById(R.id.case_edit_hualiao_yaowucandi);
					setSingledict(mCaseEditHualiaoYaowucandi, jb.getString("madeFrom"));
					
					EditText mCaseEditHualiaoGeiyaoTime = (EditText) vp.findViewById(R.id.case_edit_hualiao_geiyao_time);
					mCaseEditHualiaoGeiyaoTime.setText(jb.getString("mode"));

					TextView mCaseEditHualiaoGeiyaofangsi = (TextView) vp.findViewById(R.id.case_edit_hualiao_geiyaofangsi);
					setSingledict(mCaseEditHualiaoGeiyaofangsi, jb.getString("method"));

					EditText mCaseEditHualiaoDanweijiliang = (EditText) vp.findViewById(R.id.case_edit_hualiao_danweijiliang);
					mCaseEditHualiaoDanweijiliang.setText(jb.getString("dose"));

					EditText mCaseEditHualiaoZhouqneizongjiliang = (EditText) vp.findViewById(R.id.case_edit_hualiao_zhouqneizongjiliang);
					mCaseEditHualiaoZhouqneizongjiliang.setText(jb.getString("totalDose"));

					// Each plan page is added to the shared list only after all its fields are
					// filled.
					views.add(vp);
				}
			}
			// The list changed after the adapter was attached. ViewPager requires
			// notifyDataSetChanged once the page count changes, or it fails on its next update.
			pagerAdapter.setmListViews(views);
			pagerAdapter.notifyDataSetChanged();
			// Refresh runs only after the full page list is handed over, so it sees every plan
			// page.
			counter.setAdditionalViews(views);
			counter.refresh();

		}
	}

	/**
	 * Adds one radiotherapy block to mDescView for each element of the JSON array. As with the
	 * chemotherapy blocks, the text must parse to an array.
	 */
	public void setValueToFangLiao(String json, LinearLayout mDescView) {
		JSONArray result = JSONArray.parseArray(json);
		for (int i = 0; i < result.size(); i++) {
			View vFangliao = getFangLiao(mDescView);

			JSONObject jsonbefore = result.getJSONObject(i);

			TextView view = (TextView) vFangliao.findViewById(R.id.case_edit_fangliao_num);
			TextView time = (TextView) vFangliao.findViewById(R.id.case_edit_fangliao_time);
			TextView case_edit_fangliao_zhiliaojiedian = (TextView) vFangliao.findViewById(R.id.case_edit_fangliao_zhiliaojiedian);
			TextView fangliaoId = (TextView) vFangliao.findViewById(R.id.ill_case_fangliao_id);
			// 放疗名称
			EditText name = (EditText) vFangliao.findViewById(R.id.case_edit_fangliao_name);
			// 放疗性质
			TextView xingZhi = (TextView) vFangliao.findViewById(R.id.case_edit_fangliao_xingzi);
			// 各部位总放疗量
			EditText zongJiLiang = (EditText) vFangliao.findViewById(R.id.case_edit_fangliao_gebuweizongjiliang_num);
			// 副反应
			TextView fufanying = (TextView) vFangliao.findViewById(R.id.case_edit_fangliao_fufanying);

			time.setText(jsonbefore.getString("time"));
			fangliaoId.setText(jsonbefore.getString("id"));
			name.setText(jsonbefore.getString("name"));
			setSingledict(xingZhi, jsonbefore.getString("property"));
			setSingledict(case_edit_fangliao_zhiliaojiedian, jsonbefore.getString("treatmentNode"));

			setFuFanYing(fufanying, jsonbefore.getString("sideReaction"));

			ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) vFangliao.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
			// Declared final because the page-change listener below captures it.
			final CustomViewPager mYingxiangjianchaPager = (CustomViewPager) vFangliao.findViewById(R.id.yingxiangjiancha_pager);
			LinearLayout mYingxiangjianchaMradiogroupContent = (LinearLayout) vFangliao.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
			List<View> views = new ArrayList<View>();
			List<String> listName = new ArrayList<String>();
			LayoutInflater mInflater = LayoutInflater.from(mContext);


			// Declared final for the same listener.
			final YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);
			// Must be present for the same reason as the chemotherapy counter, since it is used
			// without a check at the end of the loop.
			Counter counter = mFangLiaoCounters.get(vFangliao);
			initTabColumn(mYingxiangjianchaPager, mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);
			mYingxiangjianchaPager.setAdapter(pagerAdapter);

			// Plan pages can differ in height, so the pager is resized to match whichever page is
			// current.
			mYingxiangjianchaPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {


				@Override
				public void onPageSelected(int position) {
					super.onPageSelected(position);

					// The adapter's primary item is the page now shown.
					View vp = pagerAdapter.getPrimaryItem();
					// These fresh LinearLayout params replace any width, margins or weight set in
					// the layout. They assume the pager's parent is a LinearLayout.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							vp.getMeasuredHeight());
					mYingxiangjianchaPager.setLayoutParams(params);

				}
			});



			// A missing or empty plan adds no pages; the total dose below is still filled.
			JSONArray contentResults = jsonbefore.getJSONArray("plan");
			if (contentResults != null && !contentResults.isEmpty()) {
				for (int j = 0; j < contentResults.size(); j++) {
					JSONObject jb = contentResults.getJSONObject(j);
					View vp = getFangLiaoPlanPartPart(vFangliao, mYingxiangjianchaPager, mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter, false);

					
					TextView mCaseEditFangliaoPart = (TextView) vp.findViewById(R.id.case_edit_fangliao_part);
					EditText mCaseEditFangliaoFangliaoNum = (EditText) vp.findViewById(R.id.case_edit_fangliao_fangliao_num);
					EditText mCaseEditFangliaoDanweijiliangNum = (EditText) vp.findViewById(R.id.case_edit_fangliao_danweijiliang_num);
					EditText mCaseEditFangliaoBuweizongjiliangNum = (EditText) vp.findViewById(R.id.case_edit_fangliao_buweizongjiliang_num);
					TextView mCaseEditFangliaoFangsheyuan = (TextView) vp.findViewById(R.id.case_edit_fangliao_fangsheyuan);
					EditText mCaseEditFangliaoFangseyuanVoiceEdit = (EditText) vp.findViewById(R.id.case_edit_fangliao_fangseyuan_voice_edit);
					RadioGroup mCaseEditFangliaoLiaoxiaopingjiaRadiogroup = (RadioGroup) vp.findViewById(R.id.case_edit_fangliao_liaoxiaopingjia_radiogroup);
					TextView mCaseEditFangliaopingjiaTime = (TextView) vp.findViewById(R.id.case_edit_fangliaopingjia_time);
					CheckBox mCaseEditFangliaopingjiaWufapingguCheck = (CheckBox) vp.findViewById(R.id.case_edit_fangliaopingjia_wufapinggu_check);
					CheckBox mCaseEditFangliaopingjiaDingliangCheck = (CheckBox) vp.findViewById(R.id.case_edit_fangliaopingjia_dingliang_check);
					TextView mCaseEditWanquanHuanjieFangliao = (TextView) vp.findViewById(R.id.case_edit_wanquan_huanjie_fangliao);
					CheckBox mCaseEditFangliaopingjiaDingxingCheck = (CheckBox) vp.findViewById(R.id.case_edit_fangliaopingjia_dingxing_check);
					TextView mCaseEditZengdaFangliao = (TextView) vp.findViewById(R.id.case_edit_zengda_fangliao);
					CheckBox mCaseEditFangliaopingjiaZijuezhengzhuangCheck = (CheckBox) vp.findViewById(R.id.case_edit_fangliaopingjia_zijuezhengzhuang_check);
					TextView mCaseEditWanquanGaishanFangliao = (TextView) vp.findViewById(R.id.case_edit_wanquan_gaishan_fangliao);

					//部位
					setcascadeDictToView(mCaseEditFangliaoPart, jb.getString("site"));
					
					//次数
					mCaseEditFangliaoFangliaoNum.setText(jb.getString("times"));
					//单位剂量
					mCaseEditFangliaoDanweijiliangNum.setText(jb.getString("dose"));
					//部位总剂量
					mCaseEditFangliaoBuweizongjiliangNum.setText(jb.getString("siteDose"));
					
					//放射源
					JSONObject source = jb.getJSONObject("source");
					// Every plan entry must carry a "source" object, since its fields are read
					// without a null check.
					setSingledict(mCaseEditFangliaoFangsheyuan, source.getString("detail"));
					//语言描述 
					mCaseEditFangliaoFangseyuanVoiceEdit.setText(source.getString("other"));
					//疗效评价
					JSONObject effectPingJia = jb.getJSONObject("effect");
					setLiaoXiaoPingjia(effectPingJia, mCaseEditFangliaoLiaoxiaopingjiaRadiogroup, 
							R.id.fangliao_liaoxiaopingjia_shi, R.id.fangliao_liaoxiaopingjia_fou, 
							mCaseEditFangliaopingjiaWufapingguCheck,
							mCaseEditFangliaopingjiaDingliangCheck, mCaseEditFangliaopingjiaDingxingCheck,
							mCaseEditFangliaopingjiaZijuezhengzhuangCheck, mCaseEditWanquanHuanjieFangliao, 
							mCaseEditZengdaFangliao, mCaseEditWanquanGaishanFangliao, mCaseEditFangliaopingjiaTime);
					// Like the chemotherapy pages, each page is added only after its fields and
					// effect evaluation are filled.
					views.add(vp);
				}
			}
			zongJiLiang.setText(jsonbefore.getString("allDose"));


			// The page list changed after setAdapter, so the adapter must be told before the pager
			// next updates.
			pagerAdapter.setmListViews(views);
			pagerAdapter.notifyDataSetChanged();
			// The counter gets the finished page list before refreshing.
			counter.setAdditionalViews(views);
			counter.refresh();

		}
	}


    /**
     * 做修改页面时
     * 查看病例页面病例回显
     *
     * @param json
     * @param mCaseBioxiangzhiLiaoll
     */
    public void setValueToBaxiangzhiLiao(String json, LinearLayout mCaseBioxiangzhiLiaoll) {

        // The json must be JSON array text. For null or blank text fastjson returns null and the
        // size() call throws. An empty array requests no child views.
        JSONArray jsonArray = JSONArray.parseArray(json);
        for (int i = 0; i < jsonArray.size(); i++) {
            //单条病例模块
            View mCaseBioxiangzhiLiaochild = getBaXiangZhiLiao(mCaseBioxiangzhiLiaoll);

            TextView time = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_time);
            TextView case_edit_baxiang_zhiliaojiedian = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiang_zhiliaojiedian);
            TextView baxiangId = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.ill_case_baxiang_id);
            EditText name = (EditText) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_name);
            TextView xingzhi = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_xingzi);
            EditText shijiXian = (EditText) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_shiji_xian);
            EditText shijiCi = (EditText) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_shiji_ci);
            TextView yaowuName = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_yaowu_name);
            TextView geiYaoFangshi = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_geiyaofangsi);
            EditText zhouQiDyas = (EditText) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_zhouqitianshu);
            EditText geiYaoFangshi2 = (EditText) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_geiyaofangshi);
            EditText jiLiang = (EditText) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_zhouqijiliang);
            EditText dailyDose = (EditText) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_manxing_rijiliang);
            EditText monthlyDose = (EditText) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_manxing_yuejiliang);
            EditText yaoXiaoTime = (EditText) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_bencibaxaingyao_time);
            EditText zongJiLiang = (EditText) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_bencizouqileiyaowu_num);
            EditText cost = (EditText) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_yaowufeiyong);
            RadioGroup group = (RadioGroup) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_liaoxiaopingjia_radiogroup);
            TextView liaoXiaoPingJianTime = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliaopingjia_time);
            CheckBox canNotPingGu = (CheckBox) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliaopingjia_wufapinggu_check);
            CheckBox dingLiang = (CheckBox) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliaopingjia_dingliang_check);
            TextView dingLiangText = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_wanquan_huanjie_cr_baxiang);
            CheckBox dingXing = (CheckBox) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliaopingjia_dingxing_check);
            TextView dingXingText = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_zengda_baxiang);
            CheckBox ziJueZhengZhuang = (CheckBox) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliaopingjia_zijuezhengzhuang_check);
            TextView ziJueZhengZhuangText = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_wanquan_gaishan_baxiang);
            TextView fuFanYing = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_fufanying);

            //靶向治疗
            RadioGroup therapyTestingRgb = (RadioGroup) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_targeted_therapy_testing_rgb);//基因检测： 否-是
            RadioGroup therapyDrugRgb = (RadioGroup) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_targeted_therapy_drug_rgb);//用药： 否-是
            TextView therapyTestingDate = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_targeted_therapy_date);//基因检测日期
            LinearLayout therapyRl = (LinearLayout) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_targeted_therapy_ll);
            //靶向数据回显
            JSONObject jo3 = null;
            // Each element is turned back into text and parsed again, so an element may be an
            // object or a string holding object text. A null element fails at toString().
            jo3 = JSONObject.parseObject(jsonArray.get(i).toString());
            // Testing and takeDrug are compared as the strings "0" and "1"; getString also turns a
            // numeric 0 or 1 into that text. Any other value, including a missing key, checks
            // neither button and leaves the section's visibility as inflated.
            if ("0".equals(jo3.getString("testing"))) {
                therapyTestingRgb.check(R.id.case_edit_targeted_therapy_testing_no);
                therapyRl.setVisibility(View.GONE);
                // The last argument follows the visibility just set: 0 with GONE, 1 with VISIBLE.
                setUpdateNeiKeViewHeigth(mCaseBioxiangzhiLiaochild, therapyRl, 0);
            } else if ("1".equals(jo3.getString("testing"))) {
                therapyTestingRgb.check(R.id.case_edit_targeted_therapy_testing_yes);
                therapyRl.setVisibility(View.VISIBLE);
                setUpdateNeiKeViewHeigth(mCaseBioxiangzhiLiaochild, therapyRl, 1);
                // The testing date and drug choice are filled only when testing is "1". With "0"
                // they stay as inflated inside the hidden section.
                therapyTestingDate.setText(jo3.getString("testingDate"));
                if ("0".equals(jo3.getString("takeDrug"))) {
                    therapyDrugRgb.check(R.id.case_edit_targeted_therapy_drug_no);
                } else if ("1".equals(jo3.getString("takeDrug"))) {
                    therapyDrugRgb.check(R.id.case_edit_targeted_therapy_drug_yes);
                }
            }

            // A new picker is built for every record, so after the loop the field holds the one
            // from the last record.
            tnmPickerBiz = new TNMPickerBiz(mContext);
            // A missing key makes getString return null, and setText(null) shows empty text, so
            // absent fields are cleared rather than left as inflated.
            time.setText(jo3.getString("time"));//时间
            baxiangId.setText(jo3.getString("id"));//靶向药编号
            name.setText(jo3.getString("name"));//靶向药名称
            setSingledict(xingzhi, jo3.getString("property"));//靶向药性质
            setSingledict(case_edit_baxiang_zhiliaojiedian, jo3.getString("treatmentNode"));//治疗节点
            JSONArray array = jo3.getJSONArray("opportunity");
            // Opportunity is read only as a two-entry array of line and count. For example, [2, 3]
            // fills line "2" and count "3". Any other size leaves both fields as inflated. An
            // entry that is null or the text "null" is skipped, so [2, null] fills only the line.
            if (array != null && array.size() == 2) {
                if (array.get(0) != null && !"null".equals(array.get(0).toString())) {
                    shijiXian.setText(String.valueOf(array.get(0)));//实际线
                }
                if (array.get(1) != null && !"null".equals(array.get(1).toString())) {
                    shijiCi.setText(String.valueOf(array.get(1)));//实际次
                }
            }
            //在回显数据时，传递过来的是一个id，根据这个id在数据字典里面找到对应的内容，回显到文本中
            reqGetNameFromId(yaowuName, "medicine", jo3.getString("medicineName"));//靶向药物名称

            // Medicine may be a nested object or a string of object text. When the key is missing,
            // parseObject gets null and returns null, so the whole block is skipped and its fields
            // keep their inflated text.
            JSONObject jo2 = JSONObject.parseObject(jo3.getString("medicine"));
            if (jo2 != null) {

                // When method is absent, route, mode and doses stay as inflated, while duration,
                // total dose and cost below are still filled.
                JSONObject object = JSONObject.parseObject(jo2.getString("method"));
                if (object != null) {
                    setSingledict(geiYaoFangshi, object.getString("type"));//进药途径
                    geiYaoFangshi2.setText(object.getString("mode"));//进药方式
                    jiLiang.setText(object.getString("dose"));//本周期计量
                    zhouQiDyas.setText(object.getString("period"));//周期
                    dailyDose.setText(object.getString("dailyDose"));//日平均剂量
                    monthlyDose.setText(object.getString("monthlyDose"));//月平均剂量
                }

                yaoXiaoTime.setText(jo2.getString("duration"));//本次服用靶向药时间
                zongJiLiang.setText(jo2.getString("totalDose"));//本周期总计量
                cost.setText(jo2.getString("cost"));//靶向药费用
            }

            //疗效评价
            JSONObject jo1 = JSONObject.parseObject(jo3.getString("effect"));
            // The arguments after the group run checkboxes first, then their matching texts, then
            // the evaluation time. Several share a type, so a swapped pair still compiles and
            // fills the wrong view. The two ids must be the yes and no buttons of that same group.
            setLiaoXiaoPingjia(jo1, group, R.id.baxinagzhiliao_liaoxiaopingjia_shi, R.id.baxinagzhiliao_liaoxiaopingjia_fou,
                    canNotPingGu, dingLiang, dingXing, ziJueZhengZhuang, dingLiangText, dingXingText, ziJueZhengZhuangText, liaoXiaoPingJianTime);

            setFuFanYing(fuFanYing, jo3.getString("sideReaction"));

        }
    }


    /**
     * 做修改页面时
     * 病例的内分泌治疗数据回显
     *
     * @param json
     * @param mCaseNeifenmiZhiliaoll
     */


    public void setValueToNeifenmizhiLiao(String json, LinearLayout mCaseNeifenmiZhiliaoll) {
        // Same precondition as setValueToBaxiangzhiLiao: array text, not null or blank.
        JSONArray jsonArray = JSONArray.parseArray(json);
        for (int i = 0; i < jsonArray.size(); i++) {
            //单条病例模块
            View mCaseBioNeifenmiZhiliaochild = getNeiFenMiZhiLiao(mCaseNeifenmiZhiliaoll);
            TextView time = (TextView) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliao_time);
            TextView case_edit_neifenmi_zhiliaojiedian = (TextView) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmi_zhiliaojiedian);
            TextView neifenmiId = (TextView) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.ill_case_neifenmi_id);
            EditText zhiLiaoName = (EditText) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliao_name);
            TextView xingZhi = (TextView) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliao_xingzi);
            EditText shijiXian = (EditText) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliao_shiji_xian);
            EditText shijiCi = (EditText) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliao_shiji_ci);
            TextView yaowuName = (TextView) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliao_yaowu_name);
            EditText jiLiang = (EditText) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliao_jiliang);
            EditText yongYaoTime = (EditText) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliao_yongyaoshijian);
            RadioGroup group = (RadioGroup) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliao_liaoxiaopingjia_radiogroup);
            RadioButton button = (RadioButton) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.neifenmizhiliao_liaoxiaopingjia_shi);
            RadioButton button1 = (RadioButton) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.neifenmizhiliao_liaoxiaopingjia_fou);
            TextView pingJiaTime = (TextView) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliaopingjia_time);
            CheckBox canNotPingGu = (CheckBox) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliaopingjia_wufapinggu_check);
            CheckBox dingLiang = (CheckBox) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingliang_check);
            TextView dingLiangText = (TextView) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingliang_select);
            CheckBox dingXing = (CheckBox) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingxing_check);
            TextView dingXingText = (TextView) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingxing_select);
            CheckBox ziJueZhengZhuang = (CheckBox) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_check);
            TextView ziJueZhengZhuangText = (TextView) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_select);
            EditText cost = (EditText) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliao_bencizhiliao_price);

            //数据回显
            JSONObject jo3 = null;
            jo3 = JSONObject.parseObject(jsonArray.get(i).toString());
            // Rebuilt per record here as well; the immune therapy method does not set it.
            tnmPickerBiz = new TNMPickerBiz(mContext);
            time.setText(jo3.getString("time"));//时间
            neifenmiId.setText(jo3.getString("id"));//内分泌药编号
            zhiLiaoName.setText(jo3.getString("name"));//内分泌药名称
            setSingledict(xingZhi, jo3.getString("property"));//内分泌药性质
            setSingledict(case_edit_neifenmi_zhiliaojiedian, jo3.getString("treatmentNode"));//治疗节点
            JSONArray array = JSONArray.parseArray(jo3.getString("opportunity"));
            // Unlike the targeted therapy path, any non-empty array is read at indexes 0 and 1, so
            // opportunity must hold at least two entries when present. A null entry comes back as
            // null, which setText shows as empty text.
            if (array != null && array.size() != 0) {
                shijiXian.setText(array.getString(0));//实际线数
                shijiCi.setText(array.getString(1));//第几次
            }
            // In this record medicine is the dictionary id itself, not a nested object as in
            // targeted therapy.
            reqGetNameFromId(yaowuName, "medicine", jo3.getString("medicine"));//内分泌药名称
            jiLiang.setText(jo3.getString("dose"));//计量
            yongYaoTime.setText(jo3.getString("duration"));//用药时间

            //疗效评价
            JSONObject jo4 = JSONObject.parseObject(jo3.getString("effect"));
            // Argument order is the same as in the targeted therapy call: checkboxes, their texts,
            // then the evaluation time.
            setLiaoXiaoPingjia(jo4, group, R.id.neifenmizhiliao_liaoxiaopingjia_shi, R.id.neifenmizhiliao_liaoxiaopingjia_fou,
                    canNotPingGu, dingLiang, dingXing, ziJueZhengZhuang, dingLiangText, dingXingText, ziJueZhengZhuangText, pingJiaTime);
            cost.setText(jo3.getString("cost"));


        }
    }


    /**
     * 做修改页面时
     * 病例免疫治疗数据回显
     *
     * @param json
     * @param mCaseMianyiZhiLiaoll
     */

    public void setValueToMianyizhiLiao(String json, LinearLayout mCaseMianyiZhiLiaoll) {
        // Same precondition as setValueToBaxiangzhiLiao: array text, not null or blank.
        JSONArray jsonArray = JSONArray.parseArray(json);

        for (int i = 0; i < jsonArray.size(); i++) {
            //单条病例模块
            View mCaseMianyiZhiLiaochild = getMianYiZhiLiao(mCaseMianyiZhiLiaoll);
            TextView time = (TextView) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliao_time);
            TextView case_edit_mianyi_zhiliaojiedian = (TextView) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyi_zhiliaojiedian);
            TextView mianyiId = (TextView) mCaseMianyiZhiLiaochild.findViewById(R.id.ill_case_mianyi_id);
            EditText name = (EditText) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliao_name);
            EditText chixuTime = (EditText) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliao_zhiliaotime_num);
            TextView fangAn = (TextView) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliao_fangan);
            EditText zhouQiCount = (EditText) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliao_zhiliaozouqi_num);
            RadioGroup group = (RadioGroup) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliao_liaoxiaopingjia_radiogroup);
            TextView liaoXiaoPingJianTime = (TextView) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliaopingjia_time);
            CheckBox canNotPingGu = (CheckBox) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliaopingjia_wufapinggu_check);
            CheckBox dingLiang = (CheckBox) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliaopingjia_dingliang_check);
            TextView dingLiangText = (TextView) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliaopingjia_dingliang_select);
            CheckBox dingXing = (CheckBox) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliaopingjia_dingxing_check);
            TextView dingXingText = (TextView) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliaopingjia_dingxing_select);
            CheckBox ziJueZhengZhuang = (CheckBox) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliaopingjia_zijuezhengzhuang_check);
            TextView ziJueZhengZhuangText = (TextView) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliaopingjia_zijuezhengzhuang_select);
            TextView fuFanYing = (TextView) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliao_fufanying);

            //数据回显
            JSONObject jo3 = null;
            jo3 = JSONObject.parseObject(jsonArray.get(i).toString());
            time.setText(jo3.getString("time"));//时间
            mianyiId.setText(jo3.getString("id"));//免疫治疗编号
            name.setText(jo3.getString("name"));//免疫治疗名称
            chixuTime.setText(jo3.getString("duration"));//持续时间
            setSingledict(fangAn, jo3.getString("plan"));//方案
            setSingledict(case_edit_mianyi_zhiliaojiedian, jo3.getString("treatmentNode"));//治疗节点
            zhouQiCount.setText(jo3.getString("period"));//周期

            //疗效评价
            JSONObject jo4 = JSONObject.parseObject(jo3.getString("effect"));
            // Argument order is the same as in the targeted therapy call: checkboxes, their texts,
            // then the evaluation time.
            setLiaoXiaoPingjia(jo4, group, R.id.mianyizhiliao_liaoxiaopingjia_shi, R.id.mianyizhiliao_liaoxiaopingjia_fou,
                    canNotPingGu, dingLiang, dingXing, ziJueZhengZhuang, dingLiangText, dingXingText, ziJueZhengZhuangText, liaoXiaoPingJianTime);

            //副反应
            setFuFanYing(fuFanYing, jo3.getString("sideReaction"));

        }
    }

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
				if (phaseOfTNMValue != null && phaseOfTNMValue.length == 3) {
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
    
	/**
	 * Overwrites every listed field with the JSON value, even when the user has already typed
	 * something.
	 */
	public void setValueToBasicMsg(String json,View jibenView){
		TextView mIllCaseIdmAdmissionTime = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_admission_time);
		TextView mIllCaseIdmHospitalNameEt = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_hospital_name_et);
		TextView mIllCaseIdmAdmissionReasion = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_admission_reason);
		EditText mIllCaseIdmPatientName = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_patient_name);
		EditText mIllCaseIdmPatientShotname = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_patient_shotname);
		TextView mIllCaseIdmGender = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_gender);
		TextView mIllCaseIdmDiseaseMarried = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_disease_married);
		TextView mIllCaseFirstDiagnoseDateEt = (TextView) jibenView
				.findViewById(R.id.ill_case_first_diagnose_date_et);
		TextView mIllCaseIdmDepartment = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_department);
		EditText mIllCaseIdmCaseNumber = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_case_number);
		EditText mIllCaseIdmAdmissionNumber = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_admission_number);
		TextView mIllCaseIdmBirthPlace = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_birth_place);
		TextView mIllCaseIdmResidence = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_residence);
		TextView mIllCaseIdmOccupation = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_occupation);
		//加入证件信息
    	TextView mIllCaseIdmCerSelect = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_cer_select);
    	EditText mIllCaseIdmCertificates = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_certificates);
    	//加入民族
        TextView mIllCaseIdmNation = (TextView) jibenView
                .findViewById(R.id.ill_case_idm_nation);
        
        //联系方式
        EditText mIllCaseIdmContactInformation = (EditText) jibenView
                .findViewById(R.id.ill_case_idm_contact_information);
		//亲属姓名
		EditText mIllCaseIdmQinshuName = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_qinshu_name);
		//亲属联系人电话
        EditText mIllCaseIdmQinshuContact = (EditText) jibenView
                .findViewById(R.id.ill_case_idm_qinshu_contact);
    	//添加出院日期，出生日期
		TextView mIllCaseIdmDiseaseChuyuanshijian = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_disease_chuyuanshijian);
		//添加入院年龄
		EditText mIllcaseIdmDiseaseAdmissionAge = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_admission_age);
		TextView mIllCaseIdmDiseaseBirthTime = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_birth_time);
		// The result is used without a check, so the JSON must parse to an object.
		JSONObject jsonobj = JSONObject.parseObject(json);

		mIllCaseIdmAdmissionTime.setText(jsonobj.getString("admissionDate"));
		reqGetNameFromId(mIllCaseIdmHospitalNameEt, "hospital", jsonobj.getString("hospital"));
		mIllCaseIdmPatientName.setText(jsonobj.getString("name"));
		mIllCaseIdmPatientShotname.setText(jsonobj.getString("shortName"));
		setSingledict(mIllCaseIdmGender, jsonobj.getString("gender"));
		setSingledict(mIllCaseIdmDiseaseMarried, jsonobj.getString("maritalStatus"));
		setSingledict(mIllCaseIdmDepartment, jsonobj.getString("hospitalSection"));
		setSingledict(mIllCaseIdmNation, jsonobj.getString("nationality"));
		setSingledict(mIllCaseIdmAdmissionReasion, jsonobj.getString("admissionWhy"));
		setcascadeDictToView(mIllCaseIdmOccupation, jsonobj.getString("profession"));
		mIllCaseIdmCaseNumber.setText(jsonobj.getString("caseNoInHospital"));
		mIllCaseIdmAdmissionNumber.setText(jsonobj.getString("admissionNo"));
		setPlace(mIllCaseIdmBirthPlace, jsonobj.getJSONArray("birthAddress"));
		mIllCaseFirstDiagnoseDateEt.setText(jsonobj.getString("firstDiagnoseDate"));
		setPlace(mIllCaseIdmResidence, jsonobj.getJSONArray("resideAddress"));
		mIllCaseIdmContactInformation.setText(jsonobj.getString("mobilePhoneNumber"));
		mIllCaseIdmQinshuName.setText(jsonobj.getString("fcn"));
		mIllCaseIdmQinshuContact.setText(jsonobj.getString("fcpn"));

		mIllCaseIdmDiseaseChuyuanshijian.setText(jsonobj.getString("dischargeDate"));
		mIllCaseIdmDiseaseBirthTime.setText(jsonobj.getString("birthDate"));
		mIllcaseIdmDiseaseAdmissionAge.setText(jsonobj.getString("admissionAge"));

		JSONObject credentialobj = jsonobj.getJSONObject("credential");
		// Without a non-empty credential object, the certificate type and number keep their
		// current contents.
		if(credentialobj!=null&&!credentialobj.isEmpty()){
			List<Item> zhengjianList = new ArrayList<>();
			tnmPickerBiz.getDataFromDict(zhengjianList,"credential");
			// With no credential dictionary entries the type label stays unchanged. The number
			// below is still filled.
			if(zhengjianList.size()==0){
			}else{
				for (Item entry : zhengjianList) {
					// Every dictionary entry needs a non-null value. If "type" is missing, nothing
					// matches. If several entries match, the last one sets the label.
					if(entry.getValue().equals(credentialobj.getString("type"))){
						mIllCaseIdmCerSelect.setText(entry.getName());
						// The view must already have a non-null tag, because its text form is
						// parsed here.
						TagModel tagitem = TagModel.getTagFromString(mIllCaseIdmCerSelect.getTag().toString());
						tagitem.setDictvalue(entry.getValue());
						mIllCaseIdmCerSelect.setTag(tagitem);
					}
				}
			}
			mIllCaseIdmCertificates.setText(credentialobj.getString("no"));
		}
	}

	/**
	 * Fills the form from linked data without overwriting user input. Each field is written only
	 * when its text is empty. The short name is always written. Admission date and reason, case
	 * and admission numbers, first diagnosis date and discharge date are never touched.
	 */
	public void setValueToBasicMsgForCorrelateDcw(String json,View jibenView){
		TextView mIllCaseIdmHospitalNameEt = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_hospital_name_et);
		EditText mIllCaseIdmPatientName = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_patient_name);
		EditText mIllCaseIdmPatientShotname = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_patient_shotname);
		TextView mIllCaseIdmGender = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_gender);
		TextView mIllCaseIdmDiseaseMarried = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_disease_married);
		TextView mIllCaseIdmDepartment = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_department);
		TextView mIllCaseIdmBirthPlace = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_birth_place);
		TextView mIllCaseIdmResidence = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_residence);
		TextView mIllCaseIdmOccupation = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_occupation);
		//加入证件信息
		TextView mIllCaseIdmCerSelect = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_cer_select);
		EditText mIllCaseIdmCertificates = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_certificates);
		//加入民族
		TextView mIllCaseIdmNation = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_nation);

		//联系方式
		EditText mIllCaseIdmContactInformation = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_contact_information);
		//亲属姓名
		EditText mIllCaseIdmQinshuName = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_qinshu_name);
		//亲属联系人电话
		EditText mIllCaseIdmQinshuContact = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_qinshu_contact);
		//添加入院年龄
		EditText mIllcaseIdmDiseaseAdmissionAge = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_admission_age);
		TextView mIllCaseIdmDiseaseBirthTime = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_birth_time);
		JSONObject jsonobj = JSONObject.parseObject(json);

		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmHospitalNameEt.getText().toString())){
			reqGetNameFromId(mIllCaseIdmHospitalNameEt, "hospital", jsonobj.getString("hospital"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmPatientName.getText().toString())){
			mIllCaseIdmPatientName.setText(jsonobj.getString("name"));
		}
		// Unlike the neighbouring fields, this one has no emptiness check.
		mIllCaseIdmPatientShotname.setText(jsonobj.getString("shortName"));
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmGender.getText().toString())){
			setSingledict(mIllCaseIdmGender, jsonobj.getString("gender"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmDiseaseMarried.getText().toString())){
			setSingledict(mIllCaseIdmDiseaseMarried, jsonobj.getString("maritalStatus"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmDepartment.getText().toString())){
			setSingledict(mIllCaseIdmDepartment, jsonobj.getString("hospitalSection"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmNation.getText().toString())){
			setSingledict(mIllCaseIdmNation, jsonobj.getString("nationality"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmOccupation.getText().toString())){
			setcascadeDictToView(mIllCaseIdmOccupation, jsonobj.getString("profession"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmBirthPlace.getText().toString())){
			setPlace(mIllCaseIdmBirthPlace, jsonobj.getJSONArray("birthAddress"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmResidence.getText().toString())){
			setPlace(mIllCaseIdmResidence, jsonobj.getJSONArray("resideAddress"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmContactInformation.getText().toString())){
			mIllCaseIdmContactInformation.setText(jsonobj.getString("mobilePhoneNumber"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmQinshuName.getText().toString())){
			mIllCaseIdmQinshuName.setText(jsonobj.getString("fcn"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmQinshuContact.getText().toString())){
			mIllCaseIdmQinshuContact.setText(jsonobj.getString("fcpn"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmDiseaseBirthTime.getText().toString())){
			mIllCaseIdmDiseaseBirthTime.setText(jsonobj.getString("birthDate"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllcaseIdmDiseaseAdmissionAge.getText().toString())){
			mIllcaseIdmDiseaseAdmissionAge.setText(jsonobj.getString("admissionAge"));
		}
		JSONObject credentialobj = jsonobj.getJSONObject("credential");
		if(credentialobj!=null&&!credentialobj.isEmpty()){
			List<Item> zhengjianList = new ArrayList<>();
			tnmPickerBiz.getDataFromDict(zhengjianList,"credential");
			if(zhengjianList.size()==0){
			}else{
				for (Item entry : zhengjianList) {
					if(entry.getValue().equals(credentialobj.getString("type"))){
						// This check is inside the loop. Once the first matching entry fills the
						// label, later matches are skipped, so here the first match wins. In the
						// other method the last match wins.
						if (TextUtils.isEmpty(mIllCaseIdmCerSelect.getText().toString())){
							mIllCaseIdmCerSelect.setText(entry.getName());
							TagModel tagitem = TagModel.getTagFromString(mIllCaseIdmCerSelect.getTag().toString());
							tagitem.setDictvalue(entry.getValue());
							mIllCaseIdmCerSelect.setTag(tagitem);
						}
					}
				}
			}
			//只有label没有值的时候，才允许填充接口值
			if (TextUtils.isEmpty(mIllCaseIdmCertificates.getText().toString())){
				mIllCaseIdmCertificates.setText(credentialobj.getString("no"));
			}

		}
	}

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
								City city = AddressModel.get(i).getCities().get(j);
								if (cId.equals(city.getId())) {
									strcity = city.getName();
									for (int k = 0; k < city.getDistricts().size(); k++) {
										Districts district = city.getDistricts().get(k);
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
