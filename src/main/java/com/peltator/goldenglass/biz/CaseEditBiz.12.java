package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.dcw.CaseEditActivity;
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
 * Builds and wires the sub-forms of the case edit screen. mContext is cast to CaseEditActivity in
 * several places, so it must be that activity or those casts throw ClassCastException.
 */
@SuppressLint("InflateParams")
public class CaseEditBiz implements View.OnClickListener {
	private Activity mContext;
	private LayoutInflater inflater;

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
									if (statu == 200) {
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
									if (statu == 200) {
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
}
