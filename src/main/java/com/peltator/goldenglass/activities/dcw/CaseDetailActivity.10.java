package com.peltator.goldenglass.activities.dcw;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.ImagePublishAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.biz.CaseDetailBiz;
import com.peltator.goldenglass.biz.DcwRelationCaseBiz;
import com.peltator.goldenglass.biz.RegisterBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.interf.OnToastClickListener;
import com.peltator.goldenglass.model.AreaModel;
import com.peltator.goldenglass.model.Case;
import com.peltator.goldenglass.model.CaseListItem;
import com.peltator.goldenglass.model.DcwRelationModel;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.net.QiniuManager;
import com.peltator.goldenglass.utils.AnimUtil;
import com.peltator.goldenglass.utils.ResolveAddressUtil;
import com.peltator.goldenglass.utils.TimeUtils;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.ContainsEmojiEditText;
import com.peltator.goldenglass.view.ExpandableLayout;
import com.peltator.goldenglass.view.MyDialogUtils;
import java.util.List;

/**
 * 病例详情与病例编辑：查看与编辑病例的详细信息
 */
public class CaseDetailActivity extends Activity implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener {
	private RegisterBiz registerBiz;
	private ImagePublishAdapter imageYiZhuAdapter;
	private ImagePublishAdapter imageYingXiangAdapter;
	private ImagePublishAdapter imageJingXiangAdapter;
	private ImagePublishAdapter imageXueYeAdapter;
	private ImagePublishAdapter imageZhongLiuAdapter;
	private ImagePublishAdapter imageOriginalRecordAdapter;

	private ExpandableLayout case_edit_sicker_infornatio;

	private DcwRelationCaseBiz dcwRelationCaseBiz;

	private View view_toast;
	private String pId, cId, dId;

	private EditText ill_case_idm_case_number, ill_case_idm_admission_number,
			ill_case_idm_patient_shotname,
			ill_case_idm_qinshu_contact;

	private ContainsEmojiEditText ill_case_idm_patient_name;
	private ContainsEmojiEditText ill_case_idm_qinshu_name;

	private TextView ill_case_idm_birth_place;
	private TextView ill_case_idm_birth_time;
	private TextView ill_case_first_diagnose_date;
	private TextView ill_case_idm_disease_chuyuanshijian;
	private TextView ill_case_idm_disease_married;
	private TextView ill_case_idm_occupation;
	private TextView ill_case_idm_cer_select;
	private TextView ill_case_idm_nation;
	private TextView ill_case_idm_admission_time;
	private TextView ill_case_idm_residence;
	private TextView tvTitle;
	private TextView mIllCaseIdmBirthPlace;
	private TextView mIllCaseIdmResidence;

	private EditText ill_case_idm_certificates,
			ill_case_idm_contact_information;

	private RelativeLayout case_edit_footer_center, case_edit_footer_right;
	private MyDialogUtils dialog_entrance_hospital;

	/**
	 * The date field the current date dialog writes to.
	 */
	private TextView currentDataDialogTextView;

	private List<ImageItem> mYiZhuList, mYingXiangList, mZhongLiuList,
			mXueYeList, mJingXiangList, mOriginalRecordList;

	private Case mCase;
	private CaseListItem caseListItem;
	private CaseDetailBiz caseBiz;
	private int type = 0, mCaseType;
	private boolean isCommonCase = true;
	private boolean isBackHospition = false;// 是否有回院病例中的字段锁定
	private String myShortName = "";

	private TextView tv_original_record_required;

	public void onEventMainThread(Event event) {
		switch (event) {
		case UPDATE_SELECT_PIC_ORIGINAL_RECORD:
			// MyApplication.mDataList is the batch just picked. Every item in it is appended to
			// this list, so it must not still hold images from an earlier pick.
			mOriginalRecordList.addAll(MyApplication.mDataList);
			imageOriginalRecordAdapter.setData(mOriginalRecordList);

			// Only the items just appended are visited: the start index is the list size minus the
			// batch size, so with 3 old and 2 new images it runs over 3 and 4.
			// MyApplication.mDataList must not change between the addAll and this loop.
			for (int i = mOriginalRecordList.size()
					- MyApplication.mDataList.size(); i < mOriginalRecordList
					.size(); i++) {
				// Each new image gets its own QiniuManager before its token request. The event
				// passed with it decides which list's adapter is refreshed once the upload
				// succeeds.
				mOriginalRecordList.get(i).qiniuManager = new QiniuManager();
				caseBiz.reqGetMediaToken(mOriginalRecordList.get(i),
						"picture_path", Event.UPLOAD_PICTURE_RECORD_SUCCESS);
			}
			break;
		case UPDATE_SELECT_PIC_YIZHU:
			mYiZhuList.addAll(MyApplication.mDataList);
			imageYiZhuAdapter.setData(mYiZhuList);

			for (int i = mYiZhuList.size() - MyApplication.mDataList.size(); i < mYiZhuList
					.size(); i++) {
				mYiZhuList.get(i).qiniuManager = new QiniuManager();
				caseBiz.reqGetMediaToken(mYiZhuList.get(i), "picture_path",
						Event.UPLOAD_PICTURE_YIZHU_SUCCESS);
			}
			break;
		case UPDATE_SELECT_PIC_YINGXINAG:
			mYingXiangList.addAll(MyApplication.mDataList);
			imageYingXiangAdapter.setData(mYingXiangList);
			for (int i = mYingXiangList.size()
					- MyApplication.mDataList.size(); i < mYingXiangList.size(); i++) {
				mYingXiangList.get(i).qiniuManager = new QiniuManager();
				caseBiz.reqGetMediaToken(mYingXiangList.get(i), "picture_path",
						Event.UPLOAD_PICTURE_YINGXIANG_SUCCESS);
			}
			break;
		case UPDATE_SELECT_PIC_JINGXIANG:
			mJingXiangList.addAll(MyApplication.mDataList);
			imageJingXiangAdapter.setData(mJingXiangList);

			for (int i = mJingXiangList.size()
					- MyApplication.mDataList.size(); i < mJingXiangList.size(); i++) {
				mJingXiangList.get(i).qiniuManager = new QiniuManager();
				caseBiz.reqGetMediaToken(mJingXiangList.get(i), "picture_path",
						Event.UPLOAD_PICTURE_JINGXIANG_SUCCESS);
			}
			break;
		case UPDATE_SELECT_PIC_XUEYE:
			mXueYeList.addAll(MyApplication.mDataList);
			imageXueYeAdapter.setData(mXueYeList);

			for (int i = mXueYeList.size() - MyApplication.mDataList.size(); i < mXueYeList
					.size(); i++) {
				mXueYeList.get(i).qiniuManager = new QiniuManager();
				caseBiz.reqGetMediaToken(mXueYeList.get(i), "picture_path",
						Event.UPLOAD_PICTURE_XUEYE_SUCCESS);
			}
			break;
		case UPDATE_SELECT_PIC_ZHONGLIU:
			mZhongLiuList.addAll(MyApplication.mDataList);
			imageZhongLiuAdapter.setData(mZhongLiuList);

			for (int i = mZhongLiuList.size() - MyApplication.mDataList.size(); i < mZhongLiuList
					.size(); i++) {
				mZhongLiuList.get(i).qiniuManager = new QiniuManager();
				caseBiz.reqGetMediaToken(mZhongLiuList.get(i), "picture_path",
						Event.UPLOAD_PICTURE_ZHONGLIU_SUCCESS);
			}
			break;
		// Re-setting the same list makes the adapter show the item's new upload state. One toast
		// is shown per finished image.
		case UPLOAD_PICTURE_RECORD_SUCCESS:
			UIUtils.showToast("图片上传成功");
			// One successful upload of the original record is enough to hide its "required" hint.
			tv_original_record_required.setVisibility(View.GONE);
			imageOriginalRecordAdapter.setData(mOriginalRecordList);
			break;
		case UPLOAD_PICTURE_YIZHU_SUCCESS:
			UIUtils.showToast("图片上传成功");
			imageYiZhuAdapter.setData(mYiZhuList);
			break;
		case UPLOAD_PICTURE_YINGXIANG_SUCCESS:
			UIUtils.showToast("图片上传成功");
			imageYingXiangAdapter.setData(mYingXiangList);
			break;
		case UPLOAD_PICTURE_JINGXIANG_SUCCESS:
			UIUtils.showToast("图片上传成功");
			imageJingXiangAdapter.setData(mJingXiangList);
			break;
		case UPLOAD_PICTURE_XUEYE_SUCCESS:
			UIUtils.showToast("图片上传成功");
			imageXueYeAdapter.setData(mXueYeList);
			break;
		case UPLOAD_PICTURE_ZHONGLIU_SUCCESS:
			UIUtils.showToast("图片上传成功");
			imageZhongLiuAdapter.setData(mZhongLiuList);
			break;
		case NET_SHARE_CASE_DETAIL_SUCCESS:
			mCase = new Case(caseBiz.mDatas, type);
			// The case title is used only when the list item brought no subject of its own.
			if (caseListItem != null && caseListItem.getSubject() == null) {
				tvTitle.setText(mCase.getTitle());
			}
			initBlock();
			// Read after initBlock so the snapshot holds the short name loaded from the server,
			// not the empty field.
			myShortName = ill_case_idm_patient_shotname.getText().toString();

			// Type 7 never asks about the three days after admission. Type 1 asks only when the
			// admission time is within three days. Every other type is treated as a common case
			// with the fields required.
			if (mCaseType == 7) {// 该类型不判断是否在入院三天内
				handleIsRequiredByIsInsideThreeDays(false);
				isCommonCase = false;
			} else if (mCaseType == 1
					&& TimeUtils
							.isInsideThreeDays(ill_case_idm_admission_time)) {
				// The dialog is built once and reused on later detail loads.
				if (dialog_entrance_hospital == null) {
					dialog_entrance_hospital = new MyDialogUtils(
							CaseDetailActivity.this);
				}
				dialog_entrance_hospital
						.showCheckDialog(
								5,
								R.string.dialog_tip,
								"请选择病例种类",
								null,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// The user's choice here decides isCommonCase and whether
										// the fields are required. Until a button is tapped,
										// neither is set for this load.
										isCommonCase = false;
										handleIsRequiredByIsInsideThreeDays(false);
										dialog_entrance_hospital.dismissDialog();
									}
								},
								new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										isCommonCase = true;
										handleIsRequiredByIsInsideThreeDays(true);
										dialog_entrance_hospital.dismissDialog();
									}
								}, null, false, 0, R.drawable.icon_full);

			} else {
				handleIsRequiredByIsInsideThreeDays(true);
				isCommonCase = true;
			}
			// Runs after initBlock and the required-field handling, so the field locks it applies
			// are the last word on those views.
			handleDcwBackHospitionWhitchCanChangeLogic();
			setStyleByCasetype(mCaseType);
			// Status 2 or 4 collapses the other sections.
			if (caseListItem.getStatus() == 2
					|| caseListItem.getStatus() == 4) {
				closeOtherItem();
			}
			break;
		case NET_SAVE_SUCCESS:
			finish();
			break;
		case NET_SAVE_FAILED:
			// Makes both footer buttons clickable again so a failed save can be retried.
			setButtonOnClick();
			break;
		case NET_CLEAR_DATE:
			// Clears whichever date field last opened the date dialog, so
			// currentDataDialogTextView must be set before this event arrives.
			currentDataDialogTextView.setText("");
			break;
		case NET_REGISTER_AREA_SUCCESS:
			AreaModel areaData = registerBiz.getAreaData();
			if (areaData != null) {
				pId = areaData.province;
				cId = areaData.city;
				dId = areaData.county;

				// One resolved address fills both birth place and residence. Each tag keeps the
				// ids joined as "province,city,county", so ids p, c and d give "p,c,d". Both views
				// must already carry a tag string that TagModel can parse.
				String address = ResolveAddressUtil.setAddress(
						CaseDetailActivity.this, pId, cId, dId);
				mIllCaseIdmBirthPlace.setText(address);
				mIllCaseIdmResidence.setText(address);
				TagModel tag = TagModel.getTagFromString(mIllCaseIdmBirthPlace
						.getTag().toString());
				tag.setDictvalue(pId + "," + cId + "," + dId);
				mIllCaseIdmBirthPlace.setTag(tag);
				TagModel tag1 = TagModel.getTagFromString(mIllCaseIdmResidence
						.getTag().toString());
				tag1.setDictvalue(pId + "," + cId + "," + dId);
				mIllCaseIdmResidence.setTag(tag1);
			}
			break;
		case NET_DCW_CASE_LIST_SUCCESS:
			List<DcwRelationModel> dcwRelationList = dcwRelationCaseBiz
					.getDcwRelationList();
			// The banner is shown only for a non-empty relation list. Tapping it opens the
			// relation screen with request code 456.
			if (dcwRelationList != null && dcwRelationList.size() != 0) {
				AnimUtil.startTranslateAnim(view_toast, true,
						new OnToastClickListener() {
							@Override
							public void OnToastClick() {
								Intent intent = new Intent(
										CaseDetailActivity.this,
										DcwRelationCaseActivity.class);
								String name = ill_case_idm_patient_name
										.getText().toString();
								String shortName = ill_case_idm_patient_shotname
										.getText().toString();
								intent.putExtra("name", name);
								intent.putExtra("shortName", shortName);
								intent.putExtra("isSeries", caseBiz.isSeries);
								intent.putExtra(
										"caseNo",
										((TextView) findViewById(R.id.ill_case_caseNo))
												.getText().toString());
								// The cancel button is offered only for case types 1, 3 and 7.
								if (mCaseType == 1 || mCaseType == 3
										|| mCaseType == 7) {
									intent.putExtra("isShowCancelBt", true);
								} else {
									intent.putExtra("isShowCancelBt", false);
								}
								startActivityForResult(intent, 456);
							}
						});
				break;
			}
			if (caseBiz.isSeries == 1) {
			}
			break;
		case NET_DCW_CASE_RELATED_BASIC_SUCCESS:
			// An empty basic-info string leaves the patient section untouched.
			if (!TextUtils.isEmpty(dcwRelationCaseBiz.basicInfo)) {
				caseBiz.setValueToBasicMsgForCorrelateDcw(
						dcwRelationCaseBiz.basicInfo, case_edit_sicker_infornatio);
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Locks fields only for type 3 cases whose fixedFields list is non-empty. Each listed name
	 * disables its matching view. Names with no match are ignored, and unlisted fields stay as
	 * they were.
	 */
	private void handleDcwBackHospitionWhitchCanChangeLogic() {
		if (mCaseType == 3 && mCase.getﬁxedFields() != null
				&& mCase.getﬁxedFields().size() != 0) {
			isBackHospition = true;
			setTwoInfoMustInputUnable((ViewGroup) findViewById(R.id.case_edit_sicker_infornatio));
			setTwoInfoMustInputUnable((ViewGroup) findViewById(R.id.case_edit_maindoctor_message));
			for (String item : mCase.getﬁxedFields()) {
				switch (item) {
				case "name":
					ill_case_idm_patient_name.setEnabled(false);
					break;
				case "maritalStatus":
					ill_case_idm_disease_married.setEnabled(false);
					break;
				case "birthDate":
					ill_case_idm_birth_time.setEnabled(false);
					break;
				case "caseNoInHospital":
					ill_case_idm_case_number.setEnabled(false);
					break;
				case "admissionNo":
					ill_case_idm_admission_number.setEnabled(false);
					break;
				case "birthAddress":
					ill_case_idm_birth_place.setEnabled(false);
					break;
				case "resideAddress":
					ill_case_idm_residence.setEnabled(false);
					break;
				case "profession":
					ill_case_idm_occupation.setEnabled(false);
					break;
				case "credentialType":
					ill_case_idm_cer_select.setEnabled(false);
					break;
				case "credentialNo":
					ill_case_idm_certificates.setEnabled(false);
					break;
				case "nationality":
					ill_case_idm_nation.setEnabled(false);
					break;
				case "mobilePhoneNumber":
					ill_case_idm_contact_information.setEnabled(false);
					break;
				case "fcn":
					ill_case_idm_qinshu_name.setEnabled(false);
					break;
				case "fcpn":
					ill_case_idm_qinshu_contact.setEnabled(false);
					break;
				case "dischargeDate":
					ill_case_idm_disease_chuyuanshijian.setEnabled(false);
					break;
				case "firstDiagnoseDate":
					ill_case_first_diagnose_date.setEnabled(false);
					break;
				default:
					break;
				}
			}
		}
	}

	private void setButtonOnClick() {
		case_edit_footer_center.setClickable(true);
		case_edit_footer_right.setClickable(true);
	}

}
