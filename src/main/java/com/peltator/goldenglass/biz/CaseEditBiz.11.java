package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.peltator.goldenglass.count.Count;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.utils.TextWatcherUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views are inflated with a null root, so the root layout_* attributes of each section XML are not
 * applied against the parent. This annotation silences the lint warning about that.
 */
@SuppressLint("InflateParams")
public class CaseEditBiz implements View.OnClickListener {
	/**
	 * Must be a CaseEditActivity. Each click listener casts it, and ShowOneColumn is an inner
	 * class of that activity, so any other Activity throws ClassCastException on first use.
	 */
	private Activity mContext;
	/**
	 * Must be set before any get* method runs, or inflate throws a NullPointerException.
	 */
	private LayoutInflater inflater;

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

}
