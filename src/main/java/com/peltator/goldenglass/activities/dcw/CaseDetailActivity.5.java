package com.peltator.goldenglass.activities.dcw;
import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.biz.CaseDetailBiz;
import com.peltator.goldenglass.count.Count;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.utils.InputLowerToUpper;
import com.peltator.goldenglass.utils.TimeUtils;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.ExpandableLayout;
import com.peltator.goldenglass.view.ExpandableLayout2;
import com.peltator.goldenglass.view.MyDialogUtils;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CaseDetailActivity extends Activity implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener {

	private LinearLayout btnBack;
	private TextView btnRight;
	private ImageView ill_case_right;
	//病例类型
	private int mCaseType;
	private LinearLayout btn_revoke_layout;
	
	private RelativeLayout case_edit_footer_center;
	private RelativeLayout case_edit_footer_left;
	private RelativeLayout case_edit_footer_right;

	private RelativeLayout nopass_footer_right;
	private RelativeLayout nopass_footer_left;
	private MyDialogUtils dialog_entrance_hospital;
	private TextView ill_case_idm_admission_reason;//入院原因
	private TextView ill_case_idm_disease_married;//婚姻
	private TextView ill_case_idm_disease_chuyuanshijian;//出院时间
	private TextView ill_case_idm_hospital_name_et;
	private TextView ill_case_idm_gender;
	private TextView ill_case_idm_department;
	//患者基本信息中相关内容
	private TextView illCaseIdmCerSelect;
	private EditText ill_case_idm_certificates;
	private TextView ill_case_idm_nation;
	private EditText ill_case_idm_patient_shotname;
	private TextView ill_case_idm_occupation;
	private TextView ill_case_idm_admission_time;
	private TextView ill_case_idm_birth_time;
	private TextView mIllCaseIdmBirthPlace;
	private TextView mIllCaseIdmResidence;
	//主治医生信息
	private TextView ill_case_maindoctor_hospital_name_et;
	private TextView ill_case_maindoctor_keshi;
	private TextView ill_case_maindoctor_zhiwu;
	private TextView ill_case_maindoctor_sex;
	
	private TextView ill_case_ill_case_shoucizhenzhuang;
	private TextView ill_case_ill_case_shouciruyuanshijian;
	private TextView ill_case_ill_case_bencizhenzhuang;
	
	//性别 ---》婚育史
	private LinearLayout case_edit_history_hunyushi_layout_male;
	private LinearLayout case_edit_history_hunyushi_layout_female;
	private LinearLayout case_history_pregnant_layout;//妊娠，怀孕
	private ExpandableLayout2 case_edit_ill_history;//病史

	//患者基本信息
	private ExpandableLayout case_edit_sicker_infornatio;

	//主治的相关
	private TextView maindoctor_auto;//沿用主治的信息
	private ExpandableLayout case_edit_maindoctor_message;

	private CaseDetailBiz caseBiz;
	
	private ViewTreeObserver mViewTreeObserver;// 布局变化监听

	//首次症状与首次住院之间的时间段/月
	private TextView ill_case_ill_case_shijianduan;
	private TextView ill_case_first_diagnose_date;
	
	Counter huanzhebasicCounter;
	Counter maindoctorCounter;
	
	private boolean isCommonCase = true;//普通病例
	
	/**
	 * Every view field and caseBiz must already be assigned before this runs, or the first use
	 * throws a NullPointerException. Call it once only, because each call adds another layout
	 * listener and another set of text watchers.
	 */
	private void initEvents() {
		ill_case_maindoctor_hospital_name_et.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		illCaseIdmCerSelect.setOnClickListener(this);
		mIllCaseIdmBirthPlace.setOnClickListener(this);
		mIllCaseIdmResidence.setOnClickListener(this);
		ill_case_right.setOnClickListener(this);
		case_edit_footer_center.setOnClickListener(this);
		case_edit_footer_left.setOnClickListener(this);
		case_edit_footer_right.setOnClickListener(this);
		ill_case_idm_birth_time.setOnClickListener(this);
		btn_revoke_layout.setOnClickListener(this);
		nopass_footer_right.setOnClickListener(this);
		nopass_footer_left.setOnClickListener(this);
		ill_case_idm_admission_reason.setOnClickListener(this);
		ill_case_idm_hospital_name_et.setOnClickListener(this);
		ill_case_idm_disease_married.setOnClickListener(this);
		ill_case_idm_department.setOnClickListener(this);
		ill_case_idm_nation.setOnClickListener(this);
		ill_case_idm_occupation.setOnClickListener(this);
		
		maindoctor_auto.setOnClickListener(this);
		//主治
		ill_case_maindoctor_keshi.setOnClickListener(new ShowOneColumn("base_dept", R.id.ill_case_maindoctor_keshi));// 科室
		ill_case_maindoctor_zhiwu.setOnClickListener(new ShowOneColumn("post", R.id.ill_case_maindoctor_zhiwu));// 职务
		ill_case_maindoctor_sex.setOnClickListener(new ShowOneColumn("base_sex", R.id.ill_case_maindoctor_sex));// 性别
		
		// This registers on the decor view's tree, so onGlobalLayout fires for layout changes
		// anywhere in the window, including when the soft keyboard opens or closes.
		mViewTreeObserver = getWindow().getDecorView().getViewTreeObserver();
		mViewTreeObserver.addOnGlobalLayoutListener(this);
		
		ill_case_idm_gender.setOnClickListener(this);
		//自动计算
		caseBiz.AutoCalculate(ill_case_idm_admission_time, ill_case_idm_birth_time, (EditText)findViewById(R.id.ill_case_idm_admission_age));
		
		//身份证号输入验证
		ill_case_idm_certificates.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				boolean isCard =  "身份证".equals(illCaseIdmCerSelect.getText().toString().trim());
				try {
					if(isCard && !hasFocus){
						// The ID number is checked only when the type reads exactly "身份证" and only
						// when the field loses focus. The pattern checks the trimmed text for 18
						// characters with the year, month and day at fixed positions.
						if (!ill_case_idm_certificates.getText().toString().trim().matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$")) {
							UIUtils.showToast("您输入的身份证格式有误，请重新输入~");
						}else{
							StringBuilder sb = new StringBuilder();
							String idcard = ill_case_idm_certificates.getText().toString();
							// The pattern lets month "00" and day "00" through, so they are
							// rejected here.
							if("00".equals(idcard.substring(10,12))||"00".equals(idcard.substring(12,14))){
								UIUtils.showToast("您输入的身份证格式有误，请重新输入~");
							}else{
								// Characters 6-10, 10-12 and 12-14 give the year, month and day.
								// For example, a number whose characters 6-14 are "19900307"
								// yields "1990-03-07".
								sb.append(idcard.substring(6,10));
								sb.append("-");
								sb.append(idcard.substring(10,12));
								sb.append("-");
								sb.append(idcard.substring(12,14));
								// A birth date the user has already entered always wins over the
								// date taken from the ID.
								if(TextUtils.isEmpty(ill_case_idm_birth_time.getText().toString())){ // 如果用户已经录入出生日期信息,则不再重新赋值.
									ill_case_idm_birth_time.setText(sb.toString());
								}
							}
						}
					}
				} catch (Exception e) {
					UIUtils.showToast("您输入的身份证格式有误，请重新输入~");
					e.printStackTrace();
				}
			}
		});
		
		//性别切换婚育史及妊娠布局
		ill_case_idm_gender.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Only the exact value "女" shows the female and pregnancy layouts. Any other text,
				// including an empty one, shows the male layout.
				if (("女").equals(s.toString().trim())) {
					case_edit_history_hunyushi_layout_male.setVisibility(View.GONE);
					case_edit_history_hunyushi_layout_female.setVisibility(View.VISIBLE);
					case_history_pregnant_layout.setVisibility(View.VISIBLE);
				} else {
					case_edit_history_hunyushi_layout_male.setVisibility(View.VISIBLE);
					case_edit_history_hunyushi_layout_female.setVisibility(View.GONE);
					case_history_pregnant_layout.setVisibility(View.GONE);
				}
				//展开病史栏
				if (!case_edit_ill_history.isExpand()) {
					case_edit_ill_history.openItem();
				}
				caseBiz.getHistoryCounter().refresh();
			}
		});
		
		//证件类型的选择,选择无则不可以输入
		illCaseIdmCerSelect.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// "无" means the patient has no document, so the number field is disabled.
				if (("无").equals(s.toString().trim())) {
					ill_case_idm_certificates.setEnabled(false);
					ill_case_idm_certificates.setHint(null);
				} else {
					ill_case_idm_certificates.setEnabled(true);
					ill_case_idm_certificates.setHint("请输入证件号");
				}
				// Any change of document type, even back to the same type, always erases the
				// number already entered.
				ill_case_idm_certificates.setText(null);
			}
			
		});
		
		// 判断时间是否合法
		ill_case_idm_disease_chuyuanshijian.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This has the same comparison as the admission-time watcher. Here the discharge
				// field is the one cleared.
				if(TimeUtils.compare_date(ill_case_idm_admission_time.getText().toString(), ill_case_idm_disease_chuyuanshijian.getText().toString())==-1){
					UIUtils.showToast("出院时间不能小于入院时间，请重新设定~");
					ill_case_idm_disease_chuyuanshijian.setText(null);
				}
			}
		});
		
		// 判断出生日期是否合法
		ill_case_idm_birth_time.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = null;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	            Date curDate = new Date(System.currentTimeMillis());//获取当前时间        
	            str = sdf.format(curDate);
	            // Today's date is formatted as "yyyy-MM-dd" so it can be compared as the same kind
	            // of string as the birth date. A result of -1 means the birth date is after today.
	            if(str!=null && TimeUtils.compare_date(ill_case_idm_birth_time.getText().toString(), str)==-1){
	            	UIUtils.showToast("出生日期不能大于当天日期");
	            	ill_case_idm_birth_time.setText(null);
	            }
			}
			
		});


		// 判断时间是否合法
		ill_case_idm_admission_time.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This has the same comparison as the discharge watcher. Here the admission field
				// is cleared instead.
				if(TimeUtils.compare_date(ill_case_idm_admission_time.getText().toString(), ill_case_idm_disease_chuyuanshijian.getText().toString())==-1){
					UIUtils.showToast("出院时间不能小于入院时间，请重新设定~");
					ill_case_idm_admission_time.setText(null);
				}
			}
		});

		//首次症状时间<首次住院时间
		ill_case_ill_case_shoucizhenzhuang.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String zhenzhuang = ill_case_ill_case_shoucizhenzhuang.getText().toString();
				String ruyuan = ill_case_ill_case_shouciruyuanshijian.getText().toString();
				if(!"".equals(zhenzhuang) && !"".equals(ruyuan)){
					// Both dates are read as "yyyy-MM", so only year and month count. A negative
					// result means the first symptom comes after the first admission.
					int monthCount = TimeUtils.getMonthCount(zhenzhuang, "yyyy-MM",
							ruyuan, "yyyy-MM");
					if (monthCount >= 0) {
						ill_case_ill_case_shijianduan.setText(String.valueOf(monthCount));
					} else {
						Toast.makeText(CaseDetailActivity.this, "首次症状时间和首次住院时间冲突，请重新设定", Toast.LENGTH_LONG).show();
						// Clearing this field fires this watcher again with empty text. That
						// second pass skips the interval and only refreshes the counter.
						ill_case_ill_case_shoucizhenzhuang.setText(null);
					}
				}
				//刷新病史计数
				caseBiz.getIll_diseaseCounter().refresh();
			}
		});

		//首次症状与首次入院
		ill_case_ill_case_shouciruyuanshijian.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String zhenzhuang = ill_case_ill_case_shoucizhenzhuang.getText().toString();
				String ruyuan = ill_case_ill_case_shouciruyuanshijian.getText().toString();
				if(!"".equals(zhenzhuang) && !"".equals(ruyuan)){
					int monthCount = TimeUtils.getMonthCount(zhenzhuang, "yyyy-MM",
							ruyuan, "yyyy-MM");
					if (monthCount >= 0) {
						ill_case_ill_case_shijianduan.setText(String.valueOf(monthCount));
					} else {
						Toast.makeText(CaseDetailActivity.this, "首次症状时间和首次住院时间冲突，请重新设定", Toast.LENGTH_LONG).show();
						// On a conflict the first-symptom date is always cleared, even when the
						// admission date was the field just edited.
						ill_case_ill_case_shoucizhenzhuang.setText(null);
					}
				}
				//刷新病史计数
				caseBiz.getIll_diseaseCounter().refresh();
			}
		});
		
		//主治信息，以及个人基本情况,统计填了多少项
		TextView mMainDoctorNumTV = (TextView) case_edit_maindoctor_message.findViewById(R.id.ill_case_maindoctor_num);
		// Each counter is refreshed right after it is created, so the section header shows the
		// current number of filled items before any edit.
		maindoctorCounter = new Counter(case_edit_maindoctor_message, new Count(), mMainDoctorNumTV);// 主治信息
		maindoctorCounter.refresh();
		
		TextView num3 = (TextView) case_edit_sicker_infornatio.findViewById(R.id.ill_case_idm_title_num);
		huanzhebasicCounter = new Counter(case_edit_sicker_infornatio, new Count(), num3);// 患者基本信息
		huanzhebasicCounter.refresh();
		
		//本次症状变化时更新计数
		ill_case_ill_case_bencizhenzhuang.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				updateCounterNum();
			}
			
		});
		//大写模式
		ill_case_idm_patient_shotname.setTransformationMethod(new InputLowerToUpper());
		ill_case_idm_patient_shotname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				isShowViewToast(hasFocus);
			}
		});
		// 按病例类型及入院时间是否在三天内设置必填项
		ill_case_idm_admission_time.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Case type 7 is always treated as non-common, whatever the admission date is.
				if (mCaseType == 7) {
					handleIsRequiredByIsInsideThreeDays(false);
					isCommonCase = false;
				} else if (mCaseType == 1 && TimeUtils.isInsideThreeDays(ill_case_idm_admission_time)) {
					// The dialog is created once and reused on later admission-time changes.
					if (dialog_entrance_hospital == null) {
						dialog_entrance_hospital = new MyDialogUtils(CaseDetailActivity.this);
					}
					// Type 1 within three days of admission asks the user to choose. isCommonCase
					// keeps its earlier value until one of the buttons is pressed.
					dialog_entrance_hospital.showCheckDialog(5, R.string.dialog_tip, "请选择病例种类", 
							null, new View.OnClickListener() {
								@Override
								public void onClick(View v) { // 非普通病例
									isCommonCase = false;
									handleIsRequiredByIsInsideThreeDays(false);
									dialog_entrance_hospital.dismissDialog();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View arg0) { // 普通病例
									isCommonCase = true;
									handleIsRequiredByIsInsideThreeDays(true);
									dialog_entrance_hospital.dismissDialog();
								}
							}, null, false, 0, R.drawable.icon_full);
				} else {
					// Any other type, or a type 1 admission older than three days, is treated as a
					// common case.
					handleIsRequiredByIsInsideThreeDays(true);
					isCommonCase = true;
				}
			}
		});
	
		// 首次确诊日期
		ill_case_first_diagnose_date.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// This does not read the diagnosis date. It recomputes the symptom-to-admission
			// interval and refreshes the counter, just as the two date watchers above do.
			@Override
			public void afterTextChanged(Editable s) {
				// 重新计算首次症状与首次住院之间的间隔
				String zhenzhuang = ill_case_ill_case_shoucizhenzhuang.getText().toString();
				String ruyuan = ill_case_ill_case_shouciruyuanshijian.getText().toString();
				if(!"".equals(zhenzhuang) && !"".equals(ruyuan)){
					int monthCount = TimeUtils.getMonthCount(zhenzhuang, "yyyy-MM",
							ruyuan, "yyyy-MM");
					if (monthCount >= 0) {
						ill_case_ill_case_shijianduan.setText(String.valueOf(monthCount));
					} else {
						Toast.makeText(CaseDetailActivity.this, "首次症状时间和首次住院时间冲突，请重新设定", Toast.LENGTH_LONG).show();
						ill_case_ill_case_shoucizhenzhuang.setText(null);
					}
				}
				//刷新病史计数
				caseBiz.getIll_diseaseCounter().refresh();
			}
		});//end ill_case_first_diagnose_date
		
	}
	
}
