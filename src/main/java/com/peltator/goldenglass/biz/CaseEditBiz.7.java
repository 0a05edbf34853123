package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.dcw.CaseEditActivity;
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.count.Count;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.utils.TextWatcherUtils;
import com.peltator.goldenglass.view.CustomViewPager;
import com.peltator.goldenglass.view.ExpandableLayout;
import com.peltator.goldenglass.view.horizontalscrollview.ColumnHorizontalScrollView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class CaseEditBiz implements View.OnClickListener {
	private Activity mContext;
	private LayoutInflater inflater;
	private Map<View, Counter> mHuaLiaoCounters = new HashMap<>();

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

}
