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
import com.peltator.goldenglass.biz.CaseDetailBiz;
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

public class CaseDetailActivity extends Activity implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener,AdapterView.OnItemClickListener {

	private MyDialogUtils dialog_entrance_hospital;
	private EditText ill_case_idm_patient_shotname;
	private ContainsEmojiEditText ill_case_idm_patient_name;
	private TextView ill_case_idm_gender;
	private TextView ill_case_idm_admission_time;
	private TextView mSeclectedTxt;
	private LinearLayout mWaiKeZhiLiaoJiBingZhengDuan;
	/**存放第一层数据*/
	List<Item> oneList=new ArrayList<Item>();
	private JsonObject jsonObject = new JsonObject();
	private CaseDetailBiz caseBiz;
	private String caseNo;
	/**原始病历的listData*/
	private List<ImageItem> mOriginalRecordList;
	/**医嘱的listData*/
	private List<ImageItem> mYiZhuList;
	private List<ImageItem> mYingXiangList;
	private List<ImageItem> mJingXiangList;
	private List<ImageItem> mXueYeList;
	private List<ImageItem> mZhongLiuList;
	private TNMPickerBiz tnmPickerBiz;
	/**时间选择器*/
	private CustomerDatePickerDialog mYTDPickerDialog;
	private int mCaseType;
	private TextView currentDataDialogTextView;
	public boolean iscurrentDataDialogTextViewClear = false;
	private SlidingMenu slidingMenu;
	
	private int type=0;
	
	/**是否为常规病例*/
	private boolean isCommonCase=true;

	/**关联病例的ID*/
	private String correlateDcwId="";
	/**1 表示已取消关联*/
	private int noCorrelate=0;

	private String myShortName="";

	private DcwRelationCaseBiz dcwRelationCaseBiz;
	
	/**
	 * Runs only when focus leaves a field in case types 1, 3 or 7. A linked case whose short name
	 * no longer matches myShortName asks whether to drop the link. An unlinked case searches for
	 * matching cases instead.
	 */
	private void isShowViewToast(boolean hasFocus){
		if (!hasFocus&&(mCaseType==1||mCaseType==3||mCaseType==7)) {
			
			if (caseBiz.isSeries==1) {
				
				if (!myShortName.equals(ill_case_idm_patient_shotname.getText().toString())) {
					final MyDialogUtils dialog = new MyDialogUtils(CaseDetailActivity.this);
					dialog.showCheckDialogNoCancel(4, R.string.dialog_tip, "是否取消关联病例？",null, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Confirming clears the link: no linked ID, noCorrelate marked 1, and
							// isSeries reset so this dialog is not shown again.
							correlateDcwId="";
							noCorrelate=1;
							caseBiz.isSeries=0;
							dialog.dismissDialog();
							
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View view) {
                            // Declining puts the linked short name back, so the link stays
                            // consistent with the field.
                            ill_case_idm_patient_shotname.setText(myShortName);
							dialog.dismissDialog();
						}
					}, null, false, 0, R.drawable.icon_full);
				}
			}else{
				final String _userId = SPUtil.getSharedSettingMode(getApplicationContext(), "userid", "");
				final String _patientName=ill_case_idm_patient_name.getText().toString();
				// The short name is upper-cased before searching, so the query uses capitals
				// whatever the user typed.
				final String _patientShotName = ill_case_idm_patient_shotname.getText().toString().toUpperCase();
				dcwRelationCaseBiz.reqGetSearchDcwList(_userId, _patientName, _patientShotName,1,0,caseNo);
			}
			
			
		}
	}

	public class YTDPickerListener implements View.OnClickListener {
		private String mType;


		public YTDPickerListener(String type) {
			mType = type;
		}

		public YTDPickerListener() {
			mType = "date_ymd";
		}

		@Override
		public void onClick(final View v) {
			Calendar calendar = Calendar.getInstance();
			// The clear flag is reset each time a picker opens. When it is true at onDateSet, the
			// field is emptied instead of getting a date, and the flag is turned off again.
			iscurrentDataDialogTextViewClear = false;
			currentDataDialogTextView = (TextView) v;

				if (mType.equals("date_ym")) {
					// This type picks only year and month and writes "year-month". monthOfYear is
					// zero-based, so 0 is written as 1. Months are not zero-padded.
					mYTDPickerDialog = new CustomerDatePickerDialog(CaseDetailActivity.this, 0, new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view,
								int year, int monthOfYear, int dayOfMonth) {
							if (v instanceof TextView) {
								currentDataDialogTextView = (TextView) v;
								if (iscurrentDataDialogTextViewClear) {
									((TextView) v).setText("");
									iscurrentDataDialogTextViewClear = false;
								} else {
									// 设置textview的点击事件，然后根据textview对象赋值，就可以确定点击了哪一个
									((TextView) v).setText(year + "-"
											+ (monthOfYear + 1));
								}
							}
							mYTDPickerDialog.dismiss();
						}
					}, calendar.get(Calendar.YEAR), calendar
							.get(Calendar.MONTH));
				} else if(mType.equals("date_ymd")) {
					mYTDPickerDialog = new CustomerDatePickerDialog(CaseDetailActivity.this,
							new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker view,
														   int year, int monthOfYear, int dayOfMonth) {
									if (v instanceof TextView) {
										currentDataDialogTextView = (TextView) v;
										if (iscurrentDataDialogTextViewClear) {
											((TextView) v).setText("");
											iscurrentDataDialogTextViewClear = false;
										} else {
											// 设置textview的点击事件，然后根据textview对象赋值，就可以确定点击了哪一个
											((TextView) v).setText(year + "-"
													+ (monthOfYear + 1) + "-"
													+ dayOfMonth);
										}
										// Only the admission-time field changes required-field
										// rules. Type 7 is always non-common, type 1 within three
										// days lets the user choose, and everything else is
										// common.
										if (v.getId()==R.id.ill_case_idm_admission_time) {
											
											if (mCaseType==7) {
												
												handleIsRequiredByIsInsideThreeDays(false);
												isCommonCase=false;
												
											}else if (mCaseType==1) {
												
												if (TimeUtils.isInsideThreeDays(ill_case_idm_admission_time)) {
													
													// The case-kind dialog is created once and reused on
													// later date picks.
													if(dialog_entrance_hospital==null){
														dialog_entrance_hospital=new MyDialogUtils(CaseDetailActivity.this);
													}
													// 入院时间在三天内时弹框选择病例种类
													dialog_entrance_hospital.showCheckDialog(5, R.string.dialog_tip, "请选择病例种类", null, new View.OnClickListener() {
														// First button marks the case as non-common.
														@Override
														public void onClick(View v) {
															
															isCommonCase=false;
															
															handleIsRequiredByIsInsideThreeDays(false);
															
															dialog_entrance_hospital.dismissDialog();
														}
													}, new View.OnClickListener() {
														// Second button marks the case as common.
														@Override
														public void onClick(View dialog) {
															
															isCommonCase=true;
															
															handleIsRequiredByIsInsideThreeDays(true);
															
															dialog_entrance_hospital.dismissDialog();
															
														}
													},null, false, 0, R.drawable.icon_full);
												}else{
													
													handleIsRequiredByIsInsideThreeDays(true);
													isCommonCase=true;
												}
											}else{
												handleIsRequiredByIsInsideThreeDays(true);
												isCommonCase=true;
											}	
											
										}	

									}
									mYTDPickerDialog.dismiss();
								}
							}, calendar.get(Calendar.YEAR), calendar
							.get(Calendar.MONTH), calendar
							.get(Calendar.DAY_OF_MONTH));
				}else{
					mYTDPickerDialog = new CustomerDatePickerDialog(CaseDetailActivity.this,
							new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker view,
													  int year, int monthOfYear, int dayOfMonth) {
									if (v instanceof TextView) {
										currentDataDialogTextView = (TextView) v;
										if (iscurrentDataDialogTextViewClear) {
											((TextView) v).setText("");
											iscurrentDataDialogTextViewClear = false;
										} else {
											// 设置textview的点击事件，然后根据textview对象赋值，就可以确定点击了哪一个
											((TextView) v).setText(year + "-"
													+ (monthOfYear + 1) + "-"
													+ dayOfMonth);
										}

									}
									mYTDPickerDialog.dismiss();
								}
							}, calendar.get(Calendar.YEAR), calendar
							.get(Calendar.MONTH), calendar
							.get(Calendar.DAY_OF_MONTH),false);
				}
				
			// The negative button is set on whichever dialog was just built, before it is shown.
			mYTDPickerDialog.setNegativeButton();
			mYTDPickerDialog.show();
		}
	}

	/**
	 * Opens the picker chosen by mKey, but only when the clicked view's ID equals mId. A different
	 * ID still updates mSeclectedTxt and opens nothing.
	 */
	public class ShowOneColumn implements View.OnClickListener {
		private String mKey;// 是用哪个字段
		private int mId;// 是哪个按钮触发

		public ShowOneColumn(String key, int id) {
			mKey = key;
			mId = id;
		}
		
		@Override
		public void onClick(View v) {
			// 更具VIEW类型找是哪个控件被点击
			if (v instanceof TextView) {
				mSeclectedTxt = (TextView) v;
			} else if (v instanceof LinearLayout) {
				if ("diseaseCategoryName".equals(mKey)) {
					mWaiKeZhiLiaoJiBingZhengDuan = (LinearLayout) v;
					// For the disease category the layout is the target, so no earlier text view
					// stays selected.
					mSeclectedTxt=null;
				}
			}
			// 更具参数判断是哪个按钮触发
			if (v.getId() == mId) {
				// oneList is cleared first so entries from an earlier click do not carry over into
				// this picker.
				oneList.clear();
				if (mKey.contains("image_inspection_site_")||mKey.contains("mirror_inspection_site_")||mKey.equals("radiotherapySite")||mKey.equals("all_site")) {//检查部位
					
					toPickerRelativeActivity(mKey, 11);
					
				}else if("diseaseCategoryName".equals(mKey)) {//疾病分类
					JSONObject jsonObject = tnmPickerBiz.getThreeDictJsonObject("diseaseCategoryName");
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("cascadeDict", jsonObject.toJSONString());
					bundle.putString("type", "diseaseCategoryName");
					// Gender is sent as 1 for 男 and 2 for 女. Any other text sends no gender extra.
					if("男".equals(ill_case_idm_gender.getText().toString())){
						bundle.putInt("gender", 1);
					}else if("女".equals(ill_case_idm_gender.getText().toString())){
						bundle.putInt("gender", 2);
					}
					intent.setClass(CaseDetailActivity.this, MyPickerRelativeActivity3.class);
					intent.putExtras(bundle);
					// Request code 14 keeps this result apart from the 10000 used by the
					// single-column pickers and the 11 used for sites.
					startActivityForResult(intent, 14);
				}else if("history_ill_identify".equals(mKey)){
					JSONObject jsonObject = tnmPickerBiz.getThreeDictJsonObject("diseaseCategoryName");
					ThreeDict dictData = JSONObject.parseObject(jsonObject.toString(), ThreeDict.class);
					List<Item> firstItemFromThreeDict = tnmPickerBiz.getFirstItemFromThreeDict(dictData);
					Intent intent = new Intent();
					intent.putExtra("first_list", (Serializable) firstItemFromThreeDict);
					intent.setClass(CaseDetailActivity.this, PickerActivity1.class);
					startActivityForResult(intent, 10000);
				}else if("waikezhiliao_zuanyibuwei".equals(mKey)||"ill_case_zhuanyibuwei".equals(mKey)) {//转移部位
					CascadeDict dictData = tnmPickerBiz.getCascadeDictDataFromDict("all_site");
					List<Item> zhuanyibuweiList = tnmPickerBiz.getListItemsFromCascadeDict(dictData);
					Intent intent = new Intent();
					intent.putExtra("first_list", (Serializable) zhuanyibuweiList);
					intent.setClass(CaseDetailActivity.this, PickerActivity1.class);
					startActivityForResult(intent, 10000);
				}else if("fenzijiance_jiyinweidian".equals(mKey)) {//基因位点
					List<Item> list = JSONObject.parseArray( SPUtil.getSharedSettingMode(CaseDetailActivity.this,  "genelocus", null), Item.class);
					Intent intent = new Intent();
					intent.putExtra("first_list", (Serializable)list);
					// The gene-locus list comes from shared settings rather than the dictionary,
					// hence isDic false.
					intent.putExtra("isDic",false);
					intent.setClass(CaseDetailActivity.this, MyPickerActivity1.class);
					startActivityForResult(intent, 10000);
				}else if("base_dept".equals(mKey)||"base_nation".equals(mKey)||"post".equals(mKey)){//科室、民族、职务
					tnmPickerBiz.getDataFromDict(oneList, mKey);// 获取数据
					Intent intent = new Intent();
					//数组集合一定要强转，否则你放进去的List不是序列化对象
					intent.putExtra("first_list", (Serializable) oneList);
					intent.setClass(CaseDetailActivity.this, MyPickerActivity1.class);
					startActivityForResult(intent, 10000);
				}else {

					tnmPickerBiz.getDataFromDict(oneList, mKey);// 获取数据
					Intent intent = new Intent();
					//数组集合一定要强转，否则你放进去的List不是序列化对象
					intent.putExtra("first_list", (Serializable) oneList);
					intent.setClass(CaseDetailActivity.this, PickerActivity1.class);
					startActivityForResult(intent, 10000);
				}
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open sliding menu first and consumes the key. Only a second back reaches
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (slidingMenu.isMenuShowing()) {
            	slidingMenu.toggle();
            	
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void finish() {
		// Pending uploads are cancelled only for original records and doctor orders. Both lists
		// must be non-null when finish runs.
		for (ImageItem imageItem : mOriginalRecordList) {
			if(imageItem.qiniuManager!=null)
				imageItem.qiniuManager.cancell();
		}
		for (ImageItem imageItem : mYiZhuList) {
			if(imageItem.qiniuManager!=null)
				imageItem.qiniuManager.cancell();
		}
		super.finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		/**仅部分病例类型可编辑*/
		boolean isEditAble;
		// Only case types 1, 3, 7 and 8 can edit images. The same flag is passed for both editing
		// arguments.
		if(mCaseType==1||mCaseType==3||mCaseType==7||mCaseType==8){
			isEditAble=true;
		}else{
			isEditAble=false;
		}
			switch (parent.getId()) {
			/**原始病历*/
			case R.id.hlistview_original_record:
				// Each image list has its own event and request code, 111 to 666. Original records
				// pass 15 where the other lists pass 9.
				ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_ORIGINAL_RECORD, position, CaseDetailActivity.this,
						mOriginalRecordList,111,15,isEditAble,isEditAble);
				// currentDataList is pointed at the list just shown, replacing any earlier one.
				MyApplication.currentDataList=mOriginalRecordList;
				break;
			/**医嘱*/
			case R.id.hlistview_yizhu:
				ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_YIZHU, position, CaseDetailActivity.this,
						mYiZhuList,222,9,isEditAble,isEditAble);
				MyApplication.currentDataList=mYiZhuList;
				break;
			/**影像*/
			case R.id.hlistview_yingxiang:
				ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_YINGXINAG, position, CaseDetailActivity.this,
						mYingXiangList,333,9,isEditAble,isEditAble);
				MyApplication.currentDataList=mYingXiangList;
				break;
			/**镜像*/	
			case R.id.hlistview_jingxiang:
				ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_JINGXIANG, position, CaseDetailActivity.this,
						mJingXiangList,444,9,isEditAble,isEditAble);
				MyApplication.currentDataList=mJingXiangList;
				break;

			case R.id.hlistview_xueye:
				ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_XUEYE, position, CaseDetailActivity.this,
						mXueYeList,555,9,isEditAble,isEditAble);
				MyApplication.currentDataList=mXueYeList;
				break;

			case R.id.hlistview_zhongliu:
				ImagePickUtils.promptDcwSelectImgDialog(Event.UPDATE_SELECT_PIC_ZHONGLIU, position, CaseDetailActivity.this,
						mZhongLiuList,666,9,isEditAble,isEditAble);
				MyApplication.currentDataList=mZhongLiuList;
				break;
			}
	}
	
	/**
	 * Returns true for an empty list. Otherwise it returns false at the first item whose upload
	 * has not finished.
	 */
	private boolean isUpLoadComplete(List<ImageItem> items) {
		for (ImageItem imageItem : items) {
			if (!imageItem.isUploadFinish) {
				return false;
			}
		}
		return true;
	}
}
