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
import com.peltator.goldenglass.biz.CaseEditBiz;
import com.peltator.goldenglass.biz.DcwRelationCaseBiz;
import com.peltator.goldenglass.count.Count;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.utils.InputLowerToUpper;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.TimeUtils;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.ContainsEmojiEditText;
import com.peltator.goldenglass.view.ExpandableLayout;
import com.peltator.goldenglass.view.ExpandableLayout2;
import com.peltator.goldenglass.view.MyDialogUtils;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Edit screen for one case record. It wires the field listeners that cross-check dates, fill the
 * birth date from an ID number, switch the history section by gender, and refresh the section fill
 * counters.
 */
public class CaseEditActivity extends Activity implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener {

	private TextView ill_case_maindoctor_hospital_name_et;
	private TextView mIllCaseIdmBirthPlace; // 出生地
	private TextView mIllCaseIdmResidence; // 现住址
	private ImageView ill_case_right;
	private LinearLayout case_history_pregnant_layout, // 女性其他史
			case_edit_history_hunyushi_layout_male, // 男性婚育史
			case_edit_history_hunyushi_layout_female; // 女性婚育史
	private LinearLayout btnBack;
	private TextView btnRight;
	private CaseEditBiz caseBiz;

	private ExpandableLayout case_edit_sicker_infornatio,
			case_edit_maindoctor_message; // 患者住院医师信息

	private ExpandableLayout2 case_edit_ill_history;

	private EditText ill_case_idm_certificates,
			ill_case_idm_patient_shotname;
	private ContainsEmojiEditText ill_case_idm_patient_name;
	private TextView ill_case_first_diagnose_date, ill_case_idm_admission_reason,
			ill_case_idm_admission_time, ill_case_idm_birth_time,
			ill_case_idm_department, ill_case_idm_disease_chuyuanshijian,
			ill_case_idm_disease_married, ill_case_idm_gender,
			ill_case_idm_hospital_name_et, ill_case_idm_nation,
			ill_case_idm_occupation;
	private TextView ill_case_ill_case_bencizhenzhuang,
			ill_case_ill_case_shijianduan,
			ill_case_ill_case_shouciruyuanshijian,
			ill_case_ill_case_shoucizhenzhuang;
	private TextView ill_case_maindoctor_keshi, ill_case_maindoctor_sex,
			ill_case_maindoctor_zhiwu, maindoctor_auto;
	private RelativeLayout case_edit_footer_center, case_edit_footer_left,
			case_edit_footer_right;
	private ViewTreeObserver mViewTreeObserver;
	Counter huanzhebasicCounter;
	Counter maindoctorCounter;
	private String userId;
	private TextView illCaseIdmCerSelect;
	private DcwRelationCaseBiz dcwRelationCaseBiz;
	private MyDialogUtils dialog_entrance_hospital; // 入院时间小于三天  提示录入选项而弹出的dialog
	private boolean isCommonCase = true;  //标记该病例是否为普通病例

	/**
	 * 添加各种监听事件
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
		// 入院原因
		ill_case_idm_admission_reason.setOnClickListener(this);
		ill_case_idm_hospital_name_et.setOnClickListener(this);
		
		// 婚姻状态选项
		ill_case_idm_disease_married.setOnClickListener(
				new ShowOneColumn("base_marriage",
						R.id.ill_case_idm_disease_married));
		// 科室

		ill_case_idm_department.setOnClickListener(new ShowOneColumn("base_dept",
				R.id.ill_case_idm_department));// 科室
		// 民族
		ill_case_idm_nation.setOnClickListener(new ShowOneColumn("base_nation",
				R.id.ill_case_idm_nation));
		ill_case_idm_occupation.setOnClickListener(this);
		// 医务人员信息
		// 科室
		ill_case_maindoctor_keshi.setOnClickListener(new ShowOneColumn(
				"base_dept", R.id.ill_case_maindoctor_keshi));
		// 职务
		ill_case_maindoctor_zhiwu.setOnClickListener(new ShowOneColumn("post",
				R.id.ill_case_maindoctor_zhiwu));// 职务
		maindoctor_auto.setOnClickListener(this);
		ill_case_maindoctor_sex.setOnClickListener(new ShowOneColumn(
				"base_sex", R.id.ill_case_maindoctor_sex));

		// The listener is attached to the window's decor view, so it is called on every layout
		// pass of the whole screen.
		mViewTreeObserver = this.getWindow().getDecorView()
				.getViewTreeObserver();
		mViewTreeObserver.addOnGlobalLayoutListener(this);

		ill_case_idm_gender.setOnClickListener(this);
		// 入院年龄
		caseBiz.AutoCalculate(ill_case_idm_admission_time,
				ill_case_idm_birth_time,
				(EditText) this.findViewById(R.id.ill_case_idm_admission_age));
		TextView num = (TextView) case_edit_maindoctor_message
				.findViewById(R.id.ill_case_maindoctor_num);
		// The counters are built after the section views exist. Each is refreshed once so its
		// count is shown before any edit.
		maindoctorCounter = new Counter(case_edit_maindoctor_message,
				new Count(), num);
		maindoctorCounter.refresh();

		TextView info_num = (TextView) case_edit_sicker_infornatio
				.findViewById(R.id.ill_case_idm_title_num);
		huanzhebasicCounter = new Counter(case_edit_sicker_infornatio,
				new Count(), info_num);
		huanzhebasicCounter.refresh();
		
		// 首次诊断日期
		ill_case_first_diagnose_date.addTextChangedListener(new TextWatcher() {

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
				String shoucizhenzhuangTime = ill_case_ill_case_shoucizhenzhuang
						.getText().toString();

				String shouciRuyuanTime = ill_case_ill_case_shouciruyuanshijian
						.getText().toString();
				// The span is recomputed only when both month fields are set. This same block is
				// repeated in the first-symptom and first-admission watchers, so all three must be
				// changed together.
				if (!"".equals(shoucizhenzhuangTime)
						&& !"".equals(shouciRuyuanTime)) {
					int monthCount = TimeUtils.getMonthCount(
							shoucizhenzhuangTime, "yyyy-MM", shouciRuyuanTime,
							"yyyy-MM");
					if (monthCount >= 0) {
						ill_case_ill_case_shijianduan.setText(String
								.valueOf(monthCount));

					} else {
						Toast.makeText(CaseEditActivity.this, "首次症状时间和首次住院时间冲突，请重新设定",
								Toast.LENGTH_LONG).show();
						// Clearing the first-symptom field fires its own watcher again with empty
						// text. That pass skips the span check and only refreshes the counter.
						ill_case_ill_case_shoucizhenzhuang.setText(null);
					}
				}
				caseBiz.getIll_diseaseCounter().refresh();
			}

		});
		// 身份证号处理
		ill_case_idm_certificates.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						boolean isShenfenZheng = "身份证".equals(illCaseIdmCerSelect.getText()
								.toString().trim());
						try {
							// The number is checked only when the type reads 身份证 and the field
							// loses focus. Other document types are never validated here.
							if (isShenfenZheng && !hasFocus) {
								String str = ill_case_idm_certificates
										.getText().toString().trim();
								// The pattern takes 18 characters: six digits, a four-digit year
								// starting 1-9, a two-digit month, a two-digit day, three digits,
								// and a final digit or X. The month pattern also admits 00, and so
								// does the day pattern, so those are rejected separately below.
								if (!str
										.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$")) {
									UIUtils.showToast("您输入的身份证格式有误，请重新输入~");
									return;
								}
								StringBuilder strBuilder = new StringBuilder();
								String id = ill_case_idm_certificates.getText()
										.toString();
								// 出生时间
								if ("00".equals(id.substring(10, 12))) {
									UIUtils.showToast("您输入的身份证格式有误，请重新输入~");
									return;
								}
								if ("00".equals(id.substring(12, 14))) {
									UIUtils.showToast("您输入的身份证格式有误，请重新输入~");
									return;
								}
								// Characters 6-9, 10-11 and 12-13 form yyyy-MM-dd. For example,
								// the middle digits 19900115 give 1990-01-15. A birth date the
								// user already entered is never overwritten.
								strBuilder.append(id.substring(6, 10))
										.append("-").append(id.substring(10, 12))
										.append("-").append(id.substring(12, 14));
								if (TextUtils.isEmpty(ill_case_idm_birth_time
										.getText().toString())) {
									// 出生日期

									ill_case_idm_birth_time.setText(strBuilder
											.toString());
								}

							}
						} catch (Exception e) {
							UIUtils.showToast("您输入的身份证格式有误，请重新输入~");
							e.printStackTrace();
						}

					}
				});
		ill_case_idm_gender.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Any value other than 女, including an empty one, shows the male history layout.
				// The history section is expanded so the swapped rows can be seen.
				if("女".equals(s.toString().trim())){
					case_edit_history_hunyushi_layout_male.setVisibility(View.GONE);
					case_edit_history_hunyushi_layout_female.setVisibility(View.VISIBLE);
					case_history_pregnant_layout.setVisibility(View.VISIBLE);
				}else{
					case_edit_history_hunyushi_layout_male.setVisibility(View.VISIBLE);
					case_edit_history_hunyushi_layout_female.setVisibility(View.GONE);
					case_history_pregnant_layout.setVisibility(View.GONE);
				}
				if (!case_edit_ill_history.isExpand()) {
					case_edit_ill_history.openItem();
				}
				caseBiz.getHistoryCounter().refresh();
			}
		});
		// 证件选择
		illCaseIdmCerSelect.addTextChangedListener(new TextWatcher() {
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
				if ("无".equals(s.toString().trim())) {
					ill_case_idm_certificates.setEnabled(false);
					ill_case_idm_certificates.setHint(null);
				} else {
					ill_case_idm_certificates.setEnabled(true);
					ill_case_idm_certificates.setHint("请输入证件号");
				}
				// Every change of document type empties the number, so a number typed under one
				// type does not stay under another. The type 无 also disables the field.
				ill_case_idm_certificates.setText(null);
			}
		});
		// 出生日期
		ill_case_idm_birth_time.addTextChangedListener(new TextWatcher() {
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
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				String today = df.format(new Date());
				// Setting the text to null fires this watcher again with the emptied field.
				if (today != null) {
					int result = TimeUtils.compare_date(ill_case_idm_birth_time
							.getText().toString(), today);
					if (result == -1) {
						UIUtils.showToast("出生日期不能大于当天日期");
						ill_case_idm_birth_time.setText(null);
					}
				}
			}
		});
		// 出院时间
		ill_case_idm_disease_chuyuanshijian.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int result = TimeUtils.compare_date(
						ill_case_idm_admission_time.getText().toString(),
						ill_case_idm_disease_chuyuanshijian.getText().toString());
				// Only the discharge field is cleared here. In the admission-time watcher the same
				// comparison clears the admission field instead, so whichever date was edited last
				// gets dropped.
				if (result == -1) {
					UIUtils.showToast("出院时间不能小于入院时间，请重新设定~");
					ill_case_idm_disease_chuyuanshijian.setText(null);
				}
			}
		});
		// 入院时间
		ill_case_idm_admission_time.addTextChangedListener(new TextWatcher() {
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
				int result = TimeUtils.compare_date(
						ill_case_idm_admission_time.getText().toString(),
						ill_case_idm_disease_chuyuanshijian.getText().toString());
				if (result == -1) {
					UIUtils.showToast("出院时间不能小于入院时间，请重新设定~");
					ill_case_idm_admission_time.setText(null);
				}
			}

		});
		// 首次症状时间
		ill_case_ill_case_shoucizhenzhuang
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

						String shoucizhenzhuangTime = ill_case_ill_case_shoucizhenzhuang
								.getText().toString();

						String shouciRuyuanTime = ill_case_ill_case_shouciruyuanshijian
								.getText().toString();
						if (!"".equals(shoucizhenzhuangTime)
								&& !"".equals(shouciRuyuanTime)) {
							int monthCount = TimeUtils.getMonthCount(
									shoucizhenzhuangTime, "yyyy-MM",
									shouciRuyuanTime, "yyyy-MM");
							if (monthCount >= 0) {
								ill_case_ill_case_shijianduan.setText(String
										.valueOf(monthCount));

							} else {
								Toast.makeText(CaseEditActivity.this,
										"首次症状时间和首次住院时间冲突，请重新设定",
										Toast.LENGTH_LONG).show();
								ill_case_ill_case_shoucizhenzhuang.setText(null);
							}
						}
						caseBiz.getIll_diseaseCounter().refresh();
					}

				});
		// 首次住院时间
		ill_case_ill_case_shouciruyuanshijian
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

						String shoucizhenzhuangTime = ill_case_ill_case_shoucizhenzhuang
								.getText().toString();

						String shouciRuyuanTime = ill_case_ill_case_shouciruyuanshijian
								.getText().toString();
						if (!"".equals(shoucizhenzhuangTime)
								&& !"".equals(shouciRuyuanTime)) {
							int monthCount = TimeUtils.getMonthCount(
									shoucizhenzhuangTime, "yyyy-MM",
									shouciRuyuanTime, "yyyy-MM");
							if (monthCount >= 0) {
								ill_case_ill_case_shijianduan.setText(String
										.valueOf(monthCount));

							} else {
								Toast.makeText(CaseEditActivity.this,
										"首次症状时间和首次住院时间冲突，请重新设定",
										Toast.LENGTH_LONG).show();
								ill_case_ill_case_shoucizhenzhuang.setText(null);
							}
						}
						caseBiz.getIll_diseaseCounter().refresh();
					}
				});

		// 本次症状
		ill_case_ill_case_bencizhenzhuang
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
						// A change to the current-symptom field only updates the counters and does
						// not check any dates.
						updateCounterNum();
					}
				});
		// The transformation only changes how the text is displayed. The text itself can still
		// hold lower case, so it is uppercased again before the search.
		ill_case_idm_patient_shotname
				.setTransformationMethod(new InputLowerToUpper());
		// On leaving the short-name field, a search is sent for related cases using the current
		// full name and short name.
		ill_case_idm_patient_shotname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// This local userId, read from shared preferences with an empty default, hides
					// the field of the same name.
					String userId = SPUtil.getSharedSettingMode(
							getApplicationContext(), "userid", "");
					String name = ill_case_idm_patient_name.getText()
							.toString();
					String shotName = ill_case_idm_patient_shotname.getText()
							.toString().toUpperCase();
					dcwRelationCaseBiz.reqGetSearchDcwList(userId, name,
							shotName, 1, 0,null);
				}

			}
		});
		// Each admission-time change inside three days asks again whether the case is a common
		// case. Outside that window the case is always treated as common.
		ill_case_idm_admission_time.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			    if (TimeUtils.isInsideThreeDays(ill_case_idm_admission_time)) {
			    	// The dialog is created once and reused for later changes.
			    	if (dialog_entrance_hospital == null) {
						dialog_entrance_hospital = new MyDialogUtils(CaseEditActivity.this);
					}
					dialog_entrance_hospital.showCheckDialog(5, R.string.dialog_tip,"请选择病例种类", null,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {//入院时间小于三天，选择非普通病例时
									// The flag is set before the required fields are updated, so
									// both stay consistent with the button the user chose.
									isCommonCase = false;
									handleIsRequiredByIsInsideThreeDays(false);
									dialog_entrance_hospital.dismissDialog();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									isCommonCase = true;
									handleIsRequiredByIsInsideThreeDays(true);
									dialog_entrance_hospital.dismissDialog();
								}
							}, null, false, 0, R.drawable.icon_full);
				}else {
					isCommonCase = true;
					handleIsRequiredByIsInsideThreeDays(true);
				}
			}
		});
		
	}

}
