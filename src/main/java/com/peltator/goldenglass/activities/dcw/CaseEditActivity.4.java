package com.peltator.goldenglass.activities.dcw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.JsonObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.picker.AddressPickerActivity;
import com.peltator.goldenglass.activities.picker.MyPickerActivity3;
import com.peltator.goldenglass.activities.picker.PickerActivity1;
import com.peltator.goldenglass.activities.picker.PickerActivity3;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.biz.CaseEditBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.StringHelper;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.ContainsEmojiEditText;
import com.peltator.goldenglass.view.DialogUtils;
import com.peltator.goldenglass.view.ExpandableLayout;
import com.peltator.goldenglass.view.ExpandableLayout2;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.peltator.goldenglass.view.PopWindowsManager;
import com.iflytek.XfVoiceManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for entering a case record. One onClick handles every tapped view by id, the sliding menu
 * adds result sections, and the footer buttons save a draft locally, save, or submit.
 */
public class CaseEditActivity extends Activity implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener{

	private ContainsEmojiEditText ill_case_idm_patient_name;
	// 姓名
	private ImageView ill_case_right;// 跳转到第二页
	private EditText ill_case_idm_patient_shotname;
	// 姓名缩写
	private TextView ill_case_maindoctor_hospital_name_et;
	private TextView ill_case_idm_gender;// 性别
	private TextView ill_case_idm_admission_reason;// 住院原因
	private ExpandableLayout case_edit_maindoctor_message;// 主治医师信息
	private TextView ill_case_idm_occupation;
	private TextView ill_case_idm_hospital_name_et;//医院选择
	private TextView maindoctor_auto; //自动获取主治医师信息


	/**
	 * Attachment lists checked by DcwTemporarySaveCase. All six must report finished uploads
	 * before a draft is saved without asking.
	 */
	private List<ImageItem> mOriginalRecordList;
	private List<ImageItem> mYiZhuList;
	private List<ImageItem> mYingXiangList;
	private List<ImageItem> mJingXiangList;
	private List<ImageItem> mXueYeList;
	private List<ImageItem> mZhongLiuList;

	private CaseEditBiz caseBiz;
	private TextView illCaseIdmCerSelect;
	/**
	 * The last TextView tapped, or the last tapped view that is a TextView subclass such as a
	 * Button. The side-effect pickers read its tag, so it must be set before the switch runs.
	 */
	private TextView mSeclectedTxt;

	private boolean isFromRecruit;
	private RelativeLayout case_edit_footer_left,case_edit_footer_center,case_edit_footer_right;
	private LinearLayout mNewLayout;
	private SlidingMenu slidingMenu;
	private XfVoiceManager voiceManager;
	//左侧侧滑菜单的点击项
	private LinearLayout case_sliding_menu_bencizhenduan_layout,case_sliding_menu_xueyexuezhibiao_layout,case_sliding_menu_neikezhiliao_layout;
	private LinearLayout case_sliding_menu_waikezhiliao_layout,case_sliding_menu_tumor_marker_layout,case_sliding_menu_jingxiangjiancha_layout;
	private LinearLayout case_sliding_menu_yingxiangjiancha_layout;
	private LinearLayout case_sliding_menu_tigejiancha_layout,case_sliding_menu_qitawenkexinxi_layout;
	//右侧页面的内容
	private LinearLayout case_edit_layout_bencizhenduan,case_edit_layout_fenzijiance,case_edit_layout_tigejiance;
	private LinearLayout case_edit_layout_yingxiangjiancha,case_edit_layout_jingxiangjiance,case_edit_layout_xueyejiancha;
	private LinearLayout case_edit_layout_waikezhiliao,case_edit_layout_tumor_marker;

	private List<BaseIdName> neikezhiliaoList = new ArrayList<BaseIdName>();

	private TNMPickerBiz tnmPickerBiz;// 数据字典的实现类

	/**
	 * Filled by initProvinceDatas right before either TNM picker is started and passed as the
	 * three cascade levels.
	 */
	List<Item> tList = new ArrayList<Item>();
	List<Item> nList = new ArrayList<Item>();
	List<Item> mList = new ArrayList<Item>();

	// 患者基本信息中性别的数据源
	List<Item> mHuanZheXingBieList = new ArrayList<Item>();
	private JsonObject jsonObject = new JsonObject();

	/**
	 * Set once the current-diagnosis section is added. From then on the menu entry only shows a
	 * toast, so at most one such section exists.
	 */
	private Boolean hasBenciZhengDuan=false;

	@Override
	public void onClick(View v) {
		// Recorded before the switch so cases further down, such as the side-effect pickers, see
		// the view that was just tapped.
		if (v instanceof TextView) {
			mSeclectedTxt = (TextView) v;
		}
		// Shared intent, used as-is by the birth place, residence and TNM memory cases. The
		// right-button case replaces it.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.tv_getdcwname:
				getDcwName();//获取DCWname
				break;
			case R.id.ill_case_idm_admission_reason:
				// 患者基本信息》住院原因
				mHuanZheXingBieList.clear();
				tnmPickerBiz.getDataFromDict(mHuanZheXingBieList, "hospitalize_cause");
				Intent intent_ill_case_admission_reason = new Intent();
				intent_ill_case_admission_reason.putExtra("first_list", (Serializable) mHuanZheXingBieList);
				intent_ill_case_admission_reason.setClass(CaseEditActivity.this, PickerActivity1.class);
				// Request codes are not unique. 10021 covers hospital and medicine searches, 1013
				// both address pickers, 1011 every side-effect picker and 5 both TNM pickers. The
				// result handler cannot tell these callers apart by code alone.
				startActivityForResult(intent_ill_case_admission_reason, 10030);
				break;

			case R.id.ill_case_idm_hospital_name_et:
				// 患者基本信息》医院跳转到搜索界面*注意*传入的参数为"type"，传入的值为"hospital"
				Intent intent_ill_case_idm_hospital_name_et = new Intent(getApplicationContext(), HospitalSearchActivity.class);
				intent_ill_case_idm_hospital_name_et.putExtra("type", "hospital");
				startActivityForResult(intent_ill_case_idm_hospital_name_et, 10021);
				break;

			case R.id.tv_getLogogram:
				// 患者基本信息》生成姓名缩写
				String jianXie = StringHelper.getJianXie(
						ill_case_idm_patient_name.getText().toString(), false);
				ill_case_idm_patient_shotname.setText(jianXie);
				isShowViewToast(false);
				break;

			case R.id.ill_case_idm_gender:
				// 患者基本信息》性别
				mHuanZheXingBieList.clear();
				tnmPickerBiz.getDataFromDict(mHuanZheXingBieList, "base_sex");
				Intent intent_ill_case_idm_gender = new Intent();
				intent_ill_case_idm_gender.putExtra("first_list",(Serializable) mHuanZheXingBieList);
				intent_ill_case_idm_gender.setClass(CaseEditActivity.this, PickerActivity1.class);
				startActivityForResult(intent_ill_case_idm_gender, 10018);
				break;

			case R.id.ill_case_idm_cer_select:
				// 患者基本信息》证件类型
				final PopWindowsManager pop = new PopWindowsManager(CaseEditActivity.this);
				List<Item> zhengjianList = new ArrayList<Item>();
				tnmPickerBiz.getDataFromDict(zhengjianList, "credential");
				final List<BaseIdName> zhengjians = caseBiz.itemToBaseIdName(zhengjianList);
				// No popup is shown when the dictionary conversion yields null.
				if (zhengjians != null) {
					pop.initPopWindows(v, zhengjians,
							new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(
										AdapterView<?> parent, View view,
										int position, long id) {
									illCaseIdmCerSelect
											.setText(zhengjians.get(position)
													.getName());
									String value1 = zhengjians.get(position).getId();
									// Requires the view's tag to be set already. Its string form
									// is parsed, and afterwards the tag holds the TagModel object
									// itself, so a later pick parses that object's string form.
									TagModel tag = TagModel.getTagFromString(illCaseIdmCerSelect.getTag().toString());
									tag.setDictvalue(value1);
									illCaseIdmCerSelect.setTag(tag);
									pop.dismissPopWindows();

								}
							});
				}

				break;
			case R.id.ill_case_idm_birth_place:
				// 患者基本信息》出生地点
				intent.setClass(CaseEditActivity.this,
						AddressPickerActivity.class);
				// Birth place and residence start the same picker with the same code 1013.
				startActivityForResult(intent, 1013);
				break;
			case R.id.ill_case_idm_residence:
				// 患者基本信息》户籍地
				intent.setClass(CaseEditActivity.this,
						AddressPickerActivity.class);
				startActivityForResult(intent, 1013);
				break;
			case R.id.ill_case_idm_occupation:
				// 患者基本信息》职业
				toPickerRelativeActivity("profession", 10);
				break;

			case R.id.ill_case_right:
				// 患者基本信息》右滑出现左侧分期内容
				slidingMenu.toggle();// 侧滑
				break;
			case R.id.btn_back:
				// 点击返回按钮返回到前一个页面
				finish();
				break;

			case R.id.btn_right:
				//患者基本信息》点击右侧按钮跳转到诊疗记录
				intent = new Intent(CaseEditActivity.this, DcwRelationCaseActivity.class);
				//给下一个界面传值
				String name = ill_case_idm_patient_name.getText().toString();
				String shortName = ill_case_idm_patient_shotname.getText().toString();
				intent.putExtra("name", name);
				intent.putExtra("isManual", true);
				intent.putExtra("shortName", shortName);
				startActivityForResult(intent, 456);
				break;

			case R.id.case_edit_baxiangzhiliao_yaowu_name:
				// 靶向治疗药物名称
				Intent intent_case_edit_baxiangzhiliao_yaowu_name = new Intent(
						getApplicationContext(), HospitalSearchActivity.class);
				intent_case_edit_baxiangzhiliao_yaowu_name.putExtra("type",
						"medicine");

				startActivityForResult(
						intent_case_edit_baxiangzhiliao_yaowu_name, 10021);
				break;

			case R.id.case_edit_baxiangzhiliao_fufanying:
				// 靶向治疗副反应
				Intent intent1 = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("title", "靶向治疗副反应");
				bundle.putInt("setunable", 0);
				intent1.putExtras(bundle);
				intent1.setClass(CaseEditActivity.this, FuFanYingActivity.class);
				// Without a tagged selected view, the picker opens with no preselected data.
				if (getTag(mSeclectedTxt) != null)
					intent1.putExtra("data", getTag(mSeclectedTxt)
							.getDictvalue());
				startActivityForResult(intent1, 1011);
				break;

			case R.id.case_gridview_first_voice:
				// 语音输入
				voiceManager
						.speakXfVoice((EditText) findViewById(R.id.case_gridview_first_voice_edit));
				break;

			case R.id.case_edit_fangliao_fufanying:
				// 放疗副作用
				Intent intent2 = new Intent();
				Bundle bundle2 = new Bundle();
				bundle2.putString("title", "放疗副反应");
				bundle2.putInt("setunable", 0);
				intent2.putExtras(bundle2);
				intent2.setClass(CaseEditActivity.this, FuFanYingActivity.class);
				if (getTag(mSeclectedTxt) != null)
					intent2.putExtra("data", getTag(mSeclectedTxt)
							.getDictvalue());
				startActivityForResult(intent2, 1011);
				break;

			/*
			 * 数据操作区 开始
			 */
			case R.id.case_edit_footer_left:
				// 临时保存
				if (isFromRecruit) {
					// Recruit flow goes through a dialog: 10 here for the temporary save, 11 below
					// for the full save.
					showRecruitDialog(10);
				}else{
					//诊疗记录临时保存
					DcwTemporarySaveCase();
				}
				break;
			case R.id.case_edit_footer_center:
				// 保存 dcw
				if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
					UIUtils.showNoNetWorkToast(MyApplication.getContext());
					return;
				}
				if (isFromRecruit) {
					showRecruitDialog(11);
				}else{
					DcwSaveCase();
				}
				break;
			case R.id.case_edit_footer_right:// 提交 DCW
				// The event is logged before the network check, so it is recorded even when
				// submission is then refused for lack of network.
				MyApplication.onEvent(38, null, null);
				if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
					UIUtils.showNoNetWorkToast(MyApplication.getContext());
					return;
				}
					DcwCommitCase();

				break;

			case R.id.case_edit_hualiao_fufanying:
				// 化疗副作用
				Intent intent3 = new Intent();
				Bundle bundle3 = new Bundle();
				bundle3.putString("title", "化疗副反应");
				bundle3.putInt("setunable", 0);
				intent3.putExtras(bundle3);
				intent3.setClass(CaseEditActivity.this, FuFanYingActivity.class);
				if (getTag(mSeclectedTxt) != null)
					intent3.putExtra("data", getTag(mSeclectedTxt)
							.getDictvalue());
				startActivityForResult(intent3, 1011);
				break;

			case R.id.case_edit_hualiaoyaowu_name:
				// 化疗药物名称
				Intent intent_case_edit_hualiaoyaowu_name = new Intent(
						getApplicationContext(), HospitalSearchActivity.class);
				intent_case_edit_hualiaoyaowu_name.putExtra("type", "medicine");

				startActivityForResult(intent_case_edit_hualiaoyaowu_name,
						10021);
				break;

			case R.id.case_gridview_now_voice:
				//现病史输入
				voiceManager
						.speakXfVoice((EditText) findViewById(R.id.case_gridview_now_voice_edit));
				break;

			case R.id.ill_case_zhuanyibuwei:
				// 新恶性肿瘤TNM分期》转移部位
				toPickerRelativeActivity("all_site", 12);
				break;

			case R.id.case_edit_history_voice:
				//既往史
				voiceManager
						.speakXfVoice((EditText) findViewById(R.id.case_edit_history_voice_edit));
				break;
			case R.id.maindoctor_auto:
				String strUser = SPUtil.getSharedSettingMode(CaseEditActivity.this, "userinfo", "");
				LogUtils.i("获取本地用户的基本信息数据O_O" + strUser); //获取用户信息
				// Only fills doctor info when stored user info exists, with "" as the default.
				// After filling, the button is made unclickable so it works once per screen.
				if (!strUser.isEmpty()) {
					caseBiz.setValueToZhuzhiyisheng(strUser, case_edit_maindoctor_message, 1);
					maindoctor_auto.setClickable(false);
				}

				break;

			case R.id.case_edit_neifenmizhiliao_yaowu_name:
				// 内分泌治疗药物名称
				Intent intent_case_edit_neifenmizhiliao_yaowu_name = new Intent(
						getApplicationContext(), HospitalSearchActivity.class);
				intent_case_edit_neifenmizhiliao_yaowu_name.putExtra("type",
						"medicine");

				startActivityForResult(
						intent_case_edit_neifenmizhiliao_yaowu_name, 10021);
				break;

			case R.id.ill_case_maindoctor_hospital_name_et:
				// 主治医师信息》医院
				Intent intent_ill_case_maindoctor_address_icon = new Intent(
						getApplicationContext(), HospitalSearchActivity.class);
				intent_ill_case_maindoctor_address_icon.putExtra("type",
						"hospital");

				startActivityForResult(intent_ill_case_maindoctor_address_icon,
						10021);
				break;

			case R.id.case_edit_mianyizhiliao_fufanying:
				// 免疫治疗副作用
				Intent intent4 = new Intent();
				Bundle bundle4 = new Bundle();
				bundle4.putString("title", "免疫治疗副反应");
				bundle4.putInt("setunable", 0);
				intent4.putExtras(bundle4);
				intent4.setClass(CaseEditActivity.this, FuFanYingActivity.class);
				if (getTag(mSeclectedTxt) != null)
					intent4.putExtra("data", getTag(mSeclectedTxt)
							.getDictvalue());
				startActivityForResult(intent4, 1011);
				break;

			case R.id.case_edit_waikezhiliao_tnm://外科治疗》tnm
				/**
				 *  弹出选择框
				 */

				initProvinceDatas(); //传递数据源

				Intent shtnsIntent = new Intent();
				shtnsIntent.putExtra("first_list", (Serializable) tList);
				shtnsIntent.putExtra("second_list", (Serializable) nList);
				shtnsIntent.putExtra("three_list", (Serializable) mList);
				shtnsIntent.setClass(CaseEditActivity.this, PickerActivity3.class);
				startActivityForResult(shtnsIntent, 5);
				break;
			case R.id.ill_case_ill_case_jibinfenqi_i:
				// 新恶性肿瘤TNM分期》疾病分期的分期
				toPickerRelativeActivity("cancer_stages", 11);
				break;
			case R.id.ill_case_ill_case_tnmfenqi_tx:
				 /**	新恶性肿瘤TNM病例》TNM记忆填充框
				 */

				initProvinceDatas(); //传递数据源

				intent.putExtra("first_list", (Serializable) tList);
				intent.putExtra("second_list", (Serializable) nList);
				intent.putExtra("three_list", (Serializable) mList);
				intent.setClass(CaseEditActivity.this,
						MyPickerActivity3.class);

				//将数据源传递给下一个界面进行加载，确定一级二级三级联动
				startActivityForResult(intent, 5);
				break;

			case R.id.case_sliding_menu_fenzijiance_layout:
				View view = (ExpandableLayout) caseBiz
						.getFenZiJianCe(case_edit_layout_fenzijiance);

				mNewLayout = (LinearLayout) view;
				// Close the menu only if it is open; toggling an already closed menu would open it
				// again.
				if (slidingMenu.isShown()) {
					slidingMenu.toggle();
				}
				closeItem();
				break;

			case R.id.case_sliding_menu_tigejiancha_layout:
				View views = (ExpandableLayout) caseBiz
						.getTiGeJianCha(case_edit_layout_tigejiance);

				mNewLayout = (LinearLayout) views;
				if (slidingMenu.isShown()) {
					slidingMenu.toggle();
				}
				closeItem();
				break;

			case R.id.case_sliding_menu_yingxiangjiancha_layout:
				View view2 = (ExpandableLayout2) caseBiz
						.getYingXiangJianCha(case_edit_layout_yingxiangjiancha);

				mNewLayout = (LinearLayout) view2;
				if (slidingMenu.isShown()) {
					slidingMenu.toggle();
				}
				closeItem();
				break;

			case R.id.case_sliding_menu_jingxiangjiancha_layout:
				View view3 = (ExpandableLayout2) caseBiz
						.getJingXiangJianCha(case_edit_layout_jingxiangjiance);

				mNewLayout = (LinearLayout) view3;
				if (slidingMenu.isShown()) {
					slidingMenu.toggle();
				}
				closeItem();
				break;

			case R.id.case_sliding_menu_xueyexuezhibiao_layout:
				View view4 = (ExpandableLayout) caseBiz
						.getXueyeJianCha(case_edit_layout_xueyejiancha);

				mNewLayout = (LinearLayout) view4;
				if (slidingMenu.isShown()) {
					slidingMenu.toggle();
				}
				closeItem();
				break;
			case R.id.case_sliding_menu_tumor_marker_layout://肿瘤标志物
				View view5 = (ExpandableLayout) caseBiz
						.getTumorMarker(case_edit_layout_tumor_marker);

				mNewLayout = (LinearLayout) view5;
				if (slidingMenu.isShown()) {
					slidingMenu.toggle();
				}
				closeItem();
				break;
			case R.id.case_sliding_menu_neikezhiliao_layout://内科治疗
				DialogUtils.getInstance(CaseEditActivity.this)
						.showCheckDialog(1, R.string.neikezhiliao, -1,
								neikezhiliaoList, null, null, listListener,
								false, -1);
				break;

			case R.id.case_sliding_menu_waikezhiliao_layout://外科治疗
				View view6 = (ExpandableLayout) caseBiz
						.getWaiKeZhiLiao(case_edit_layout_waikezhiliao);

				mNewLayout = (LinearLayout) view6;
				if (slidingMenu.isShown()) {
					slidingMenu.toggle();
				}
				closeItem();
				break;

			case R.id.case_sliding_menu_bencizhenduan_layout://本次诊断
				// Only the first tap adds the section; later taps just warn.
				if (!hasBenciZhengDuan){
					View view1 = (ExpandableLayout) caseBiz
							.getBenCiZhengDuan(case_edit_layout_bencizhenduan,this);

					mNewLayout = (LinearLayout) view1;
					setHasBenciZhengDuan(true);//本此诊断只能添加为一个
					if (slidingMenu.isShown()) {
						slidingMenu.toggle();
					}
					closeItem();
				}else{
					Toast.makeText(this,"您已添加过本次诊断",Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.case_sliding_menu_qitawenkexinxi_layout://其他文本信息
				// This entry adds no section. It only shows a toast and closes the menu.
				Toast.makeText(this,"其他文本信息",Toast.LENGTH_SHORT).show();
				if (slidingMenu.isShown()) {
					slidingMenu.toggle();
				}
				closeItem();
				break;

			default:
				break;
		}

	}

	/**
	 * 病历临时保存
	 */
	private void DcwTemporarySaveCase() {
		// Draft is saved straight away only when every attachment list has finished uploading.
		// Otherwise the user must confirm that in-progress images will be lost.
		if(isUpLoadComplete(mOriginalRecordList) && isUpLoadComplete(mYiZhuList) && isUpLoadComplete(mYingXiangList)
				&& isUpLoadComplete(mJingXiangList) && isUpLoadComplete(mXueYeList) && isUpLoadComplete(mZhongLiuList)){
			// The draft is stored under the single key "case_zancun", replacing any earlier draft.
			String zancun = collectData((ViewGroup) this.findViewById(R.id.main), jsonObject, false).toString();
			SPUtil.setSharedSettingMode(CaseEditActivity.this, "case_zancun", zancun);
			Toast.makeText(CaseEditActivity.this, "本地保存成功！", Toast.LENGTH_SHORT).show();
			// finish() does not return early, so the log line below still runs.
			CaseEditActivity.this.finish();
			LogUtils.i("病历暂存---------------------" + zancun);
		}else{
			final MyDialogUtils dialog = new MyDialogUtils(this);
			dialog.showCheckDialog(4, R.string.dialog_tip,
					"附件正在上传中，是否执行此操作。\n如果是，图片会丢失",null,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The confirmed path saves the same way but does not finish the
							// activity, so the user stays on the screen.
							String zancun = collectData((ViewGroup) CaseEditActivity.this.findViewById(R.id.main), jsonObject, false).toString();
							SPUtil.setSharedSettingMode(MyApplication.getContext(), "case_zancun", zancun);

							dialog.dismissDialog();
							UIUtils.showToast("本地保存成功！");
						}
					},
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismissDialog();
						}
					}, null, false, 0, R.drawable.icon_full);
		}

	}

}
