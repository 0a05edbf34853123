package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.model.dict.Item;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CaseDetailBiz implements View.OnClickListener {
	/**
	 * Must be assigned before either fill method gets a non-empty "credential" object. It is used
	 * there without a null check.
	 */
	TNMPickerBiz tnmPickerBiz;
    
	/**
	 * Overwrites every listed field with the JSON value, even when the user has already typed
	 * something.
	 */
	public void setValueToBasicMsg(String json,View jibenView){
		TextView mIllCaseIdmAdmissionTime = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_admission_time);
		TextView mIllCaseIdmHospitalNameEt = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_hospital_name_et);
		TextView mIllCaseIdmAdmissionReasion = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_admission_reason);
		EditText mIllCaseIdmPatientName = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_patient_name);
		EditText mIllCaseIdmPatientShotname = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_patient_shotname);
		TextView mIllCaseIdmGender = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_gender);
		TextView mIllCaseIdmDiseaseMarried = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_disease_married);
		TextView mIllCaseFirstDiagnoseDateEt = (TextView) jibenView
				.findViewById(R.id.ill_case_first_diagnose_date_et);
		TextView mIllCaseIdmDepartment = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_department);
		EditText mIllCaseIdmCaseNumber = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_case_number);
		EditText mIllCaseIdmAdmissionNumber = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_admission_number);
		TextView mIllCaseIdmBirthPlace = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_birth_place);
		TextView mIllCaseIdmResidence = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_residence);
		TextView mIllCaseIdmOccupation = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_occupation);
		//加入证件信息
    	TextView mIllCaseIdmCerSelect = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_cer_select);
    	EditText mIllCaseIdmCertificates = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_certificates);
    	//加入民族
        TextView mIllCaseIdmNation = (TextView) jibenView
                .findViewById(R.id.ill_case_idm_nation);
        
        //联系方式
        EditText mIllCaseIdmContactInformation = (EditText) jibenView
                .findViewById(R.id.ill_case_idm_contact_information);
		//亲属姓名
		EditText mIllCaseIdmQinshuName = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_qinshu_name);
		//亲属联系人电话
        EditText mIllCaseIdmQinshuContact = (EditText) jibenView
                .findViewById(R.id.ill_case_idm_qinshu_contact);
    	//添加出院日期，出生日期
		TextView mIllCaseIdmDiseaseChuyuanshijian = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_disease_chuyuanshijian);
		//添加入院年龄
		EditText mIllcaseIdmDiseaseAdmissionAge = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_admission_age);
		TextView mIllCaseIdmDiseaseBirthTime = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_birth_time);
		// The result is used without a check, so the JSON must parse to an object.
		JSONObject jsonobj = JSONObject.parseObject(json);

		mIllCaseIdmAdmissionTime.setText(jsonobj.getString("admissionDate"));
		reqGetNameFromId(mIllCaseIdmHospitalNameEt, "hospital", jsonobj.getString("hospital"));
		mIllCaseIdmPatientName.setText(jsonobj.getString("name"));
		mIllCaseIdmPatientShotname.setText(jsonobj.getString("shortName"));
		setSingledict(mIllCaseIdmGender, jsonobj.getString("gender"));
		setSingledict(mIllCaseIdmDiseaseMarried, jsonobj.getString("maritalStatus"));
		setSingledict(mIllCaseIdmDepartment, jsonobj.getString("hospitalSection"));
		setSingledict(mIllCaseIdmNation, jsonobj.getString("nationality"));
		setSingledict(mIllCaseIdmAdmissionReasion, jsonobj.getString("admissionWhy"));
		setcascadeDictToView(mIllCaseIdmOccupation, jsonobj.getString("profession"));
		mIllCaseIdmCaseNumber.setText(jsonobj.getString("caseNoInHospital"));
		mIllCaseIdmAdmissionNumber.setText(jsonobj.getString("admissionNo"));
		setPlace(mIllCaseIdmBirthPlace, jsonobj.getJSONArray("birthAddress"));
		mIllCaseFirstDiagnoseDateEt.setText(jsonobj.getString("firstDiagnoseDate"));
		setPlace(mIllCaseIdmResidence, jsonobj.getJSONArray("resideAddress"));
		mIllCaseIdmContactInformation.setText(jsonobj.getString("mobilePhoneNumber"));
		mIllCaseIdmQinshuName.setText(jsonobj.getString("fcn"));
		mIllCaseIdmQinshuContact.setText(jsonobj.getString("fcpn"));

		mIllCaseIdmDiseaseChuyuanshijian.setText(jsonobj.getString("dischargeDate"));
		mIllCaseIdmDiseaseBirthTime.setText(jsonobj.getString("birthDate"));
		mIllcaseIdmDiseaseAdmissionAge.setText(jsonobj.getString("admissionAge"));

		JSONObject credentialobj = jsonobj.getJSONObject("credential");
		// Without a non-empty credential object, the certificate type and number keep their
		// current contents.
		if(credentialobj!=null&&!credentialobj.isEmpty()){
			List<Item> zhengjianList = new ArrayList<>();
			tnmPickerBiz.getDataFromDict(zhengjianList,"credential");
			// With no credential dictionary entries the type label stays unchanged. The number
			// below is still filled.
			if(zhengjianList.size()==0){
			}else{
				for (Item entry : zhengjianList) {
					// Every dictionary entry needs a non-null value. If "type" is missing, nothing
					// matches. If several entries match, the last one sets the label.
					if(entry.getValue().equals(credentialobj.getString("type"))){
						mIllCaseIdmCerSelect.setText(entry.getName());
						// The view must already have a non-null tag, because its text form is
						// parsed here.
						TagModel tagitem = TagModel.getTagFromString(mIllCaseIdmCerSelect.getTag().toString());
						tagitem.setDictvalue(entry.getValue());
						mIllCaseIdmCerSelect.setTag(tagitem);
					}
				}
			}
			mIllCaseIdmCertificates.setText(credentialobj.getString("no"));
		}
	}

	/**
	 * Fills the form from linked data without overwriting user input. Each field is written only
	 * when its text is empty. The short name is always written. Admission date and reason, case
	 * and admission numbers, first diagnosis date and discharge date are never touched.
	 */
	public void setValueToBasicMsgForCorrelateDcw(String json,View jibenView){
		TextView mIllCaseIdmHospitalNameEt = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_hospital_name_et);
		EditText mIllCaseIdmPatientName = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_patient_name);
		EditText mIllCaseIdmPatientShotname = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_patient_shotname);
		TextView mIllCaseIdmGender = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_gender);
		TextView mIllCaseIdmDiseaseMarried = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_disease_married);
		TextView mIllCaseIdmDepartment = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_department);
		TextView mIllCaseIdmBirthPlace = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_birth_place);
		TextView mIllCaseIdmResidence = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_residence);
		TextView mIllCaseIdmOccupation = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_occupation);
		//加入证件信息
		TextView mIllCaseIdmCerSelect = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_cer_select);
		EditText mIllCaseIdmCertificates = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_certificates);
		//加入民族
		TextView mIllCaseIdmNation = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_nation);

		//联系方式
		EditText mIllCaseIdmContactInformation = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_contact_information);
		//亲属姓名
		EditText mIllCaseIdmQinshuName = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_qinshu_name);
		//亲属联系人电话
		EditText mIllCaseIdmQinshuContact = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_qinshu_contact);
		//添加入院年龄
		EditText mIllcaseIdmDiseaseAdmissionAge = (EditText) jibenView
				.findViewById(R.id.ill_case_idm_admission_age);
		TextView mIllCaseIdmDiseaseBirthTime = (TextView) jibenView
				.findViewById(R.id.ill_case_idm_birth_time);
		JSONObject jsonobj = JSONObject.parseObject(json);

		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmHospitalNameEt.getText().toString())){
			reqGetNameFromId(mIllCaseIdmHospitalNameEt, "hospital", jsonobj.getString("hospital"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmPatientName.getText().toString())){
			mIllCaseIdmPatientName.setText(jsonobj.getString("name"));
		}
		// Unlike the neighbouring fields, this one has no emptiness check.
		mIllCaseIdmPatientShotname.setText(jsonobj.getString("shortName"));
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmGender.getText().toString())){
			setSingledict(mIllCaseIdmGender, jsonobj.getString("gender"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmDiseaseMarried.getText().toString())){
			setSingledict(mIllCaseIdmDiseaseMarried, jsonobj.getString("maritalStatus"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmDepartment.getText().toString())){
			setSingledict(mIllCaseIdmDepartment, jsonobj.getString("hospitalSection"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmNation.getText().toString())){
			setSingledict(mIllCaseIdmNation, jsonobj.getString("nationality"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmOccupation.getText().toString())){
			setcascadeDictToView(mIllCaseIdmOccupation, jsonobj.getString("profession"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmBirthPlace.getText().toString())){
			setPlace(mIllCaseIdmBirthPlace, jsonobj.getJSONArray("birthAddress"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmResidence.getText().toString())){
			setPlace(mIllCaseIdmResidence, jsonobj.getJSONArray("resideAddress"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmContactInformation.getText().toString())){
			mIllCaseIdmContactInformation.setText(jsonobj.getString("mobilePhoneNumber"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmQinshuName.getText().toString())){
			mIllCaseIdmQinshuName.setText(jsonobj.getString("fcn"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmQinshuContact.getText().toString())){
			mIllCaseIdmQinshuContact.setText(jsonobj.getString("fcpn"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllCaseIdmDiseaseBirthTime.getText().toString())){
			mIllCaseIdmDiseaseBirthTime.setText(jsonobj.getString("birthDate"));
		}
		//只有label没有值的时候，才允许填充接口值
		if (TextUtils.isEmpty(mIllcaseIdmDiseaseAdmissionAge.getText().toString())){
			mIllcaseIdmDiseaseAdmissionAge.setText(jsonobj.getString("admissionAge"));
		}
		JSONObject credentialobj = jsonobj.getJSONObject("credential");
		if(credentialobj!=null&&!credentialobj.isEmpty()){
			List<Item> zhengjianList = new ArrayList<>();
			tnmPickerBiz.getDataFromDict(zhengjianList,"credential");
			if(zhengjianList.size()==0){
			}else{
				for (Item entry : zhengjianList) {
					if(entry.getValue().equals(credentialobj.getString("type"))){
						// This check is inside the loop. Once the first matching entry fills the
						// label, later matches are skipped, so here the first match wins. In the
						// other method the last match wins.
						if (TextUtils.isEmpty(mIllCaseIdmCerSelect.getText().toString())){
							mIllCaseIdmCerSelect.setText(entry.getName());
							TagModel tagitem = TagModel.getTagFromString(mIllCaseIdmCerSelect.getTag().toString());
							tagitem.setDictvalue(entry.getValue());
							mIllCaseIdmCerSelect.setTag(tagitem);
						}
					}
				}
			}
			//只有label没有值的时候，才允许填充接口值
			if (TextUtils.isEmpty(mIllCaseIdmCertificates.getText().toString())){
				mIllCaseIdmCertificates.setText(credentialobj.getString("no"));
			}

		}
	}
}
