package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.dcw.CaseEditActivity;
import com.peltator.goldenglass.adapter.IllCaseGridViewAdapter;
import com.peltator.goldenglass.count.Count;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.dict.SingleDict;
import com.peltator.goldenglass.utils.TextWatcherUtils;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.ContainsEmojiEditText;
import com.peltator.goldenglass.view.MyGridView;
import com.iflytek.XfVoiceManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every inflate here passes a null root. The views are attached afterwards with addView, which is
 * why this lint warning is silenced.
 */
@SuppressLint("InflateParams")
public class CaseEditBiz implements View.OnClickListener {

	private Activity mContext;
	private LayoutInflater inflater;
	private XfVoiceManager voiceManager;
	/**
	 * getWaiKeZhiLiao dereferences this, so it must be set before that method is called.
	 */
	TNMPickerBiz tnmPickerBiz;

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
	 * Only one 本次诊断 block is tracked at a time. Each call to getBenCiZhengDuan overwrites this
	 * field, so onClick's voice lookups and the delete handler act on the most recently built
	 * block.
	 */
	private View benCiView;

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
}
