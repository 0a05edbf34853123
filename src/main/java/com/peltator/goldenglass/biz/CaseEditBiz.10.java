package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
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
import com.peltator.goldenglass.count.Count;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.utils.StringHelper;
import com.peltator.goldenglass.utils.TextWatcherUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are inflated with a null root, so layout_* attributes on each row's root element are
 * ignored and the parent's defaults apply.
 */
@SuppressLint("InflateParams")
public class CaseEditBiz implements View.OnClickListener {
	private Activity mContext;
	/** 手动计算当周期给药量 */
	private int geiyaoValue;
	/**
	 * 用于获取View
	 */
	private LayoutInflater inflater;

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
						// administration field is empty. It recomputes only when geiyaoValue is
						// not -1, so otherwise the old result stays.
						if (TextUtils
								.isEmpty(case_edit_baxiangzhiliao_geiyaofangshi
										.getText().toString())
								|| TextUtils
										.isEmpty(case_edit_baxiangzhiliao_zhouqijiliang
												.getText().toString())) {
							case_edit_baxiangzhiliao_bencizouqileiyaowu_num
									.setText("");
						} else {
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
								// geiyaoValue is shared by every row this object builds and
								// changes only when this field loses focus with text in it. Until
								// then it keeps its starting value, and -1 means the text gave no
								// usable number.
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
}
