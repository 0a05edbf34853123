package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.dcw.CaseDetailActivity;
import com.peltator.goldenglass.adapter.IllCaseGridViewAdapter;
import com.peltator.goldenglass.count.Count;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.dict.Items;
import com.peltator.goldenglass.model.dict.Root;
import com.peltator.goldenglass.model.dict.SingleDict;
import com.peltator.goldenglass.model.dict.ThreeDict;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.MyGridView;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Builds the repeatable blocks of the case edit form and sends case data to the server. Several
 * views get listeners that are inner classes of CaseDetailActivity, so mContext must be a
 * CaseDetailActivity or the casts throw ClassCastException.
 */
@SuppressLint("InflateParams")
public class CaseDetailBiz implements OnClickListener {
	private LayoutInflater inflater;
	private Activity mContext;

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
					if (JSONObject.parseObject(data).getIntValue("status") == 200) {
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
					if (JSONObject.parseObject(data).getIntValue("status") == 200) {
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

}
