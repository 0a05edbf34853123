package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.dcw.CaseDetailActivity;
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.utils.TextWatcherUtils;
import com.peltator.goldenglass.view.CustomViewPager;
import com.peltator.goldenglass.view.horizontalscrollview.ColumnHorizontalScrollView;
import com.iflytek.XfVoiceManager;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CaseDetailBiz implements OnClickListener {
	
	/**
	 * Must be a CaseDetailActivity, because the part builder casts it to create ShowOneColumn
	 * listeners.
	 */
	private Activity mContext;
	
	private XfVoiceManager voiceManager;
	
	/**
	 * Shared by all part pages and recomputed in full whenever any part total changes.
	 */
	private Float totalJiLiangForFL;
	private TextView Mycase_edit_fangliao_buweizongjiliang_num;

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
	

}
