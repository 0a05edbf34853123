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
import com.peltator.goldenglass.activities.dcw.CaseDetailActivity;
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

@SuppressLint("InflateParams")
public class CaseDetailBiz implements View.OnClickListener{

	private Activity mContext;
	private LayoutInflater inflater;//布局填充工具
	private View benCiView;//本次诊断所有布局
	private XfVoiceManager voiceManager;
	TNMPickerBiz tnmPickerBiz;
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
		benCiView = (View) inflater.inflate(R.layout.case_edit_bencizhengduan, null);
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
}
