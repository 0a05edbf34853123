package com.peltator.goldenglass.activities.dcw;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.picker.MyPickerActivity1;
import com.peltator.goldenglass.activities.picker.MyPickerRelativeActivity3;
import com.peltator.goldenglass.activities.picker.PickerActivity1;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.biz.DcwRelationCaseBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.dict.ThreeDict;
import com.peltator.goldenglass.utils.ImagePickUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.TimeUtils;
import com.peltator.goldenglass.view.ContainsEmojiEditText;
import com.peltator.goldenglass.view.CustomerDatePickerDialog;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CaseEditActivity extends Activity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener {

	private String userId;

	private List<ImageItem> mOriginalRecordList;
	private List<ImageItem> mYiZhuList;
	private MyDialogUtils dialog_entrance_hospital;// 是或否入院三日于是否入院
	private List<ImageItem> mYingXiangList;
	private List<ImageItem> mJingXiangList;
	private List<ImageItem> mXueYeList;
	private List<ImageItem> mZhongLiuList;

	private ContainsEmojiEditText ill_case_idm_patient_name; // 名称
	private EditText ill_case_idm_patient_shotname; // 缩写
	private TextView ill_case_idm_gender;
	private TextView ill_case_idm_admission_time;

	private SlidingMenu slidingMenu;

	// 显示时间用
	 private CustomerDatePickerDialog mYTDPickerDialog;

	private MyDialogUtils myDialogUtils;
	private DcwRelationCaseBiz dcwRelationCaseBiz;
	private TNMPickerBiz tnmPickerBiz;

	private JsonObject jsonObject = new JsonObject();

	private TextView mSeclectedTxt;

	private LinearLayout mWaiKeZhiLiaoJiBingZhengDuan;//点击后把控件传入
	//病例种类
	private boolean isCommonCase = true;


	/**
	 * 根据填写的拼音 或者 姓名，检索是否已经创建过患者
	 */
	private void isShowViewToast(boolean b) {
		if (!b) {
			// The short name is upper-cased so that a lower-case entry still matches on search.
			String myUserId = SPUtil.getSharedSettingMode(getApplicationContext(), "userid", "");
			String name = ill_case_idm_patient_name.getText().toString();
			String short_name = ill_case_idm_patient_shotname.getText().toString().toUpperCase();
			 dcwRelationCaseBiz.reqGetSearchDcwList(myUserId,name, short_name,1,0,null);
		}
	}

	/**
	 * 针对病历图片(ListView)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each image list opens the picker with its own event and request code. The
		// original-record list allows up to 15 images, the others 9.
		switch (parent.getId()) {
		case R.id.hlistview_original_record:// 原始病历
			ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_ORIGINAL_RECORD, position, this, mOriginalRecordList, 111, 15, true, true);
			// The global current list is overwritten on every click, so it always refers to the
			// list tapped last.
			MyApplication.currentDataList = mOriginalRecordList;
			break;
		case R.id.hlistview_yizhu:// 医嘱
			ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_YIZHU, position, this, mYiZhuList, 222, 9, true, true);
			MyApplication.currentDataList = mYiZhuList;
			break;
		case R.id.hlistview_yingxiang:// 影像
			ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_YINGXINAG, position, this, mYingXiangList, 333, 9, true, true);
			MyApplication.currentDataList = mYingXiangList;
			break;
		case R.id.hlistview_jingxiang:// 镜像
			ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_JINGXIANG, position, this, mJingXiangList, 444, 9, true, true);
			MyApplication.currentDataList = mJingXiangList;
			break;
		case R.id.hlistview_xueye:// 血液
			ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_XUEYE, position, this, mXueYeList, 555, 9, true, true);
			MyApplication.currentDataList = mXueYeList;
			break;
		case R.id.hlistview_zhongliu:// 肿瘤标志物
			ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_ZHONGLIU, position, this, mZhongLiuList, 666, 9, true, true);
			MyApplication.currentDataList = mZhongLiuList;
			break;
		default:
			break;
		}

	}


	/**
	 * An empty list counts as complete.
	 */
	private boolean isUpLoadComplete(List<ImageItem> mImageItems) {
		boolean isFinish = true;
		for (ImageItem imageItem : mImageItems) {
			if (!imageItem.isUploadFinish) {
				isFinish = false;
				break;
			}
		}
		return isFinish;
	}

	/**
	 * Uploads still running for original-record and doctor-order images are cancelled before the
	 * activity closes; items with no manager are skipped.
	 */
	@Override
	public void finish() {
		// 取消七牛
		for (ImageItem imageItem : mOriginalRecordList) {
			if (imageItem.qiniuManager != null) {
				imageItem.qiniuManager.cancell();
			}
		}
		for (ImageItem imageItem : mYiZhuList) {
			if (imageItem.qiniuManager != null) {
				imageItem.qiniuManager.cancell();
			}
		}
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the sliding menu is open, Back closes the menu and consumes the event instead of
		// leaving the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_DOWN && slidingMenu.isMenuShowing()) {
			slidingMenu.toggle();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}



	/**
	 * 提示只有提交的案例才能关联患者招募，确认后按类型保存
	 */
	private void showRecruitDialog(final int type) {
		// The dialog is created once and reused on later calls.
		if (myDialogUtils == null) {
			myDialogUtils = new MyDialogUtils(this);
		}

		String line_separator = System.getProperty("line.separator");
		myDialogUtils.showCheckDialog(type, R.string.dialog_tip, "只有\"提交\"的案例" + line_separator + "才能关联患者招募哦", null,new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialogUtils.dismissDialog();
				// Type 10 saves temporarily and type 11 submits; any other type only closes the
				// dialog.
				if (type == 10) {// 临时保存
					DcwTemporarySaveCase();
				} else if (type == 11) {// 提交保存
					DcwSaveCase();
				}
			}
		}, null,null,  true, -1, R.drawable.icon_full);
	}

	/**
	 * One flag serves every date field. It is reset on each field click; when it is set before a
	 * date is chosen, the field is emptied instead of filled, and the flag is reset again.
	 */
	public boolean iscurrentDataDialogTextViewClear = false;
	// 内部类，生成时间日期
	 public class YTDPickerListener implements View.OnClickListener {

		private String mType;

		public YTDPickerListener(String type) {
			mType = type;
		}

		@Override
		public void onClick(final View v) {
			// 设置开始时间
			Calendar ca = Calendar.getInstance();
			
			iscurrentDataDialogTextViewClear = false;
			currentDataDialogTextView = (TextView) v;
			// DatePicker months are zero-based, hence monthOfYear + 1; nothing is zero-padded, so
			// month index 0 is written as 1.
			if (mType.equals("date_ym")) {// 生成日期年月控件
				mYTDPickerDialog = new CustomerDatePickerDialog(CaseEditActivity.this, 0,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
								if (v instanceof TextView) {
									currentDataDialogTextView = (TextView) v;
									if (iscurrentDataDialogTextViewClear) {
										((TextView) v).setText("");
										iscurrentDataDialogTextViewClear = false;
									} else
										((TextView) v).setText(year + "-" + (monthOfYear + 1));
								}
								mYTDPickerDialog.dismiss();
							}
						}, ca.get(Calendar.YEAR),ca.get(Calendar.MONTH));
			} else if(mType.equals("date_ymd")){// 生成日期年月日控件
				
				mYTDPickerDialog = new CustomerDatePickerDialog(CaseEditActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						if (v instanceof TextView) {
							currentDataDialogTextView = (TextView) v;
							if (iscurrentDataDialogTextViewClear) {
								((TextView) v).setText("");
								iscurrentDataDialogTextViewClear = false;
							} else
								((TextView) v).setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

							//针对入院时间改动做出判断
							if (v.getId() == R.id.ill_case_idm_admission_time) {
								//是否是入院三日以内
								if (TimeUtils.isInsideThreeDays(ill_case_idm_admission_time)) {
									//展示dialog
									if (dialog_entrance_hospital == null) {
										dialog_entrance_hospital = new MyDialogUtils(CaseEditActivity.this);
									}
									dialog_entrance_hospital.showCheckDialog(5, R.string.dialog_tip, "请选择病例种类", null,new View.OnClickListener() {

										// The first button marks a non-common case and relaxes the
										// required fields; the second keeps a common case.
										@Override
										public void onClick(View v) {
											isCommonCase = false;
											handleIsRequiredByIsInsideThreeDays(false);
											dialog_entrance_hospital.dismissDialog();
										}
									}, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											isCommonCase = true;
											handleIsRequiredByIsInsideThreeDays(true);
											dialog_entrance_hospital.dismissDialog();
										}
									}, null, false, 0, R.drawable.icon_full);

								} else {
									handleIsRequiredByIsInsideThreeDays(true);
									isCommonCase = true;
								}
							}
						}
						mYTDPickerDialog.dismiss();
					}
				}, ca.get(Calendar.YEAR),ca.get(Calendar.MONTH),ca.get(Calendar.DAY_OF_MONTH));

			}else{// 生成日期年月日控件
				
				mYTDPickerDialog = new CustomerDatePickerDialog(CaseEditActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						if (v instanceof TextView) {
							currentDataDialogTextView = (TextView) v;
							if (iscurrentDataDialogTextViewClear) {
								((TextView) v).setText("");
								iscurrentDataDialogTextViewClear = false;
							} else
								((TextView) v).setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
						}
						mYTDPickerDialog.dismiss();
					}
				}, ca.get(Calendar.YEAR),ca.get(Calendar.MONTH),ca.get(Calendar.DAY_OF_MONTH), false);
				
			}
			// mYTDPickerDialog is rebuilt on every click, so each onDateSet dismisses whichever
			// dialog was shown last.
			mYTDPickerDialog.setNegativeButton();
			mYTDPickerDialog.show();
		}
		
	}

	/**
	 * 点击后打开对应的选择器
	 */
	 public class ShowOneColumn implements View.OnClickListener {
		 private String mKey;
		 private int mId;

		 public ShowOneColumn(String key, int id) {
			 mKey = key;
			 this.mId = id;
		 }

		 @Override
		 public void onClick(View v) {
			 // For a LinearLayout with any other key, mSeclectedTxt keeps whatever the previous
			 // click set.
			 if (v instanceof TextView) {
				 mSeclectedTxt = (TextView) v;
			 } else if (v instanceof LinearLayout) {
				 if ("diseaseCategoryName".equals(mKey)) {
					 mWaiKeZhiLiaoJiBingZhengDuan = (LinearLayout) v;
					 mSeclectedTxt = null;
				 }
			 }
			 
			 // The listener only acts when the clicked view's id matches the id it was built with.
			 if(v.getId() == mId){
				 // oneList is a shared field that is cleared before each picker launch; the
				 // branches below that declare their own local oneList leave it empty.
				 oneList.clear();
				 // 包括影像、镜像
				 if(mKey.contains("image_inspection_site_") || mKey.contains("mirror_inspection_site_") || mKey.equals("radiotherapySite") || mKey.equals("all_site")){
					 toPickerRelativeActivity(mKey, 11);
				 }else if ("diseaseCategoryName".equals(mKey)) {
					 // The disease category picker returns with request code 14; the list pickers
					 // below all use 10000.
					 JSONObject jsonObject1 = tnmPickerBiz.getThreeDictJsonObject("diseaseCategoryName");
					 Intent intent1 = new Intent();
					 Bundle cascadeBundle = new Bundle();
					 cascadeBundle.putString("cascadeDict",jsonObject1.toJSONString());
					 cascadeBundle.putString("type", "diseaseCategoryName");
					 //按照性别传入
					 if ("男".equals(ill_case_idm_gender.getText().toString())) {
						 cascadeBundle.putInt("gender",1);
					 } else if ("女".equals(ill_case_idm_gender.getText().toString())) {
						 cascadeBundle.putInt("gender",2);
					 }
					 intent1.setClass(CaseEditActivity.this, MyPickerRelativeActivity3.class);
					 intent1.putExtras(cascadeBundle);
					 startActivityForResult(intent1, 14);
				 } else if ("history_ill_identify".equals(mKey)){//历史疾病选择
					 JSONObject jsonObject = tnmPickerBiz.getThreeDictJsonObject("diseaseCategoryName");
					 ThreeDict threeDict = JSONObject.parseObject(jsonObject.toString(),ThreeDict.class);
					 List<Item> oneList = tnmPickerBiz.getFirstItemFromThreeDict(threeDict);
					 Intent intent1 = new Intent();
					 intent1.putExtra("first_list",(Serializable) oneList);
					 intent1.setClass(CaseEditActivity.this, PickerActivity1.class);
					 startActivityForResult(intent1, 10000);
				 } else if("waikezhiliao_zuanyibuwei".equals(mKey) || "ill_case_zhuanyibuwei".equals(mKey)){ // 转移部位
					    CascadeDict cascadeDict_zhuanyibuwei = tnmPickerBiz.getCascadeDictDataFromDict("all_site");
					    List<Item> oneList = tnmPickerBiz.getListItemsFromCascadeDict(cascadeDict_zhuanyibuwei);
					    Intent intent_zhuanyibuwei = new Intent();
						intent_zhuanyibuwei.putExtra("first_list",(Serializable) oneList);
						intent_zhuanyibuwei.setClass(CaseEditActivity.this, PickerActivity1.class);// 并入选择通道
						startActivityForResult(intent_zhuanyibuwei, 10000);
				} else if("fenzijiance_jiyinweidian".equals(mKey)){ //基因位点
					List<Item> oneList = JSONObject.parseArray(SPUtil.getSharedSettingMode(CaseEditActivity.this, "genelocus", null),Item.class);
					//存入first_list,然后在这里的搜索框进行搜索
					Intent intent1 = new Intent();
					intent1.putExtra("first_list",(Serializable) oneList);
					intent1.putExtra("isDic", false);
					intent1.setClass(CaseEditActivity.this, MyPickerActivity1.class);
					startActivityForResult(intent1, 10000);
				} else if("base_dept".equals(mKey) || "base_nation".equals(mKey) || "post".equals(mKey)){ //科室、民族、职称
					tnmPickerBiz.getDataFromDict(oneList, mKey);
					Intent intent1 = new Intent();
					intent1.putExtra("first_list",(Serializable) oneList);
					intent1.setClass(CaseEditActivity.this, MyPickerActivity1.class);
					startActivityForResult(intent1, 10000);
				}else{
					tnmPickerBiz.getDataFromDict(oneList, mKey);
					Intent intent = new Intent();
					intent.putExtra("first_list",(Serializable) oneList);
					intent.setClass(CaseEditActivity.this, PickerActivity1.class);// 并入选择通道
					startActivityForResult(intent, 10000);
				}
			}
		}
	}

	/**
	 * The date field clicked last, set again when its date is chosen.
	 */
	private TextView currentDataDialogTextView;
	List<Item> oneList = new ArrayList<Item>();
}
