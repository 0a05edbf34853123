/*
 * Collects a patient recruitment application and posts it as a CROSubmitModel through CROBiz. The
 * form is filled from three sources: a selected RecruitDcwItem or uploaded case photos, typed
 * fields, and picker screens opened with startActivityForResult. onActivityResult writes each
 * picker result both to a display TextView and to submitModel. Photos go through MediaBiz for
 * upload, and upload progress and server replies come back as events in onEventMainThread.
 * commitData validates the form, copies the typed fields into submitModel and sends it; the
 * success event opens the record list and closes this screen.
 */
package com.peltator.goldenglass.activities.patient;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.dcw.HospitalSearchActivity;
import com.peltator.goldenglass.activities.picker.AddressPickerActivity;
import com.peltator.goldenglass.activities.picker.MyPickerRelativeActivity2;
import com.peltator.goldenglass.activities.picker.PickerActivity1;
import com.peltator.goldenglass.activities.picker.PickerRelativeActivity2;
import com.peltator.goldenglass.adapter.ImagePublishAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.CROBiz;
import com.peltator.goldenglass.biz.MediaBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.interf.OnSwipLayoutClickListener;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.Cancer;
import com.peltator.goldenglass.model.DistrictsTransferModel;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.patient.CROSubmitModel;
import com.peltator.goldenglass.model.patient.RecruitDcwItem;
import com.peltator.goldenglass.net.QiniuManager;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.ImagePickUtils;
import com.peltator.goldenglass.utils.StringUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.CustomerDatePickerDialog;
import com.peltator.goldenglass.view.HorizontalListView;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.peltator.goldenglass.view.SwipeMenuLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecruitApplyActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request codes used to route each picker's result in onActivityResult; they must stay
     * distinct or one picker's result would be handled as another's.
     */
    private static final int REQUEST_CODE_PIC = 110;
    private static final int REQUEST_CODE_DCW = 120;
    private static final int REQUEST_CODE_DISEASE_NAME = 130;
    private static final int REQUEST_CODE_DISTRICT = 150;
    private static final int REQUEST_CODE_HOSPITAL_NAME = 160;
    private static final int REQUEST_CODE_STAGE = 170;
    private static final int REQUEST_CODE_RELATION = 180;

    /**
     * Holds the picker-derived values (cancer, city, hospital, stages, applyerType, birthday) as
     * results arrive; commitData adds the typed fields only at submit time.
     */
    private CROSubmitModel submitModel;
    //相册
    private HorizontalListView hLvImage;
    private ImagePublishAdapter imageListAdapter;
    /**
     * Shared with imageListAdapter, ImagePickUtils and MyApplication.currentDataList; each item
     * carries its own upload state (isUploadFinish, key) and QiniuManager.
     */
    private List<ImageItem> mImageList;
    private TNMPickerBiz tnmPickerBiz;
    private MediaBiz mediaBiz;
    private CROBiz croBiz;

    /**
     * Null means no record is chosen; it is set from the selector result or from the dcwId fetch,
     * and cleared by btn_delete.
     */
    private RecruitDcwItem selectedDcwItem;
    private String projectId;
    private TextView tvTitle1;
    private TextView tvTitle2;
    private TextView tvBirthdayTitle;
    private TextView tvSexTitle;
    private TextView tvTumourTypeTitle;
    private TextView tvStageTitle;
    private TextView tvLocationTitle;
    private TextView tvHospitalTitle;
    private TextView tvDeptTitle;
    private TextView tvContractTitle;
    private TextView tvRelationTitle;
    private TextView tvTitle3;

    private CheckBox cboxAgree;
    /**
     * Created on the first selectDate call and reused afterwards.
     */
    private CustomerDatePickerDialog mYTDPickerDialog;


    @Override
    protected int getRootView() {
        return R.layout.activity_recruit_apply;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the image strip so it reflects any changes made to mImageList while this screen
        // was not in front.
        imageListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("患者招募报名");
    }

    @Override
    protected void initView() {


        rlSelectDcw = (RelativeLayout) findViewById(R.id.rl_select_dcw);
        rlDcw = (RelativeLayout) findViewById(R.id.rl_dcw);
        tvDcwName = (TextView) findViewById(R.id.tv_dcw_name);
        tvDcwNumber = (TextView) findViewById(R.id.tv_dcw_number);
        hLvImage = (HorizontalListView) findViewById(R.id.hlistview_image);
        tvProjectName = (TextView) findViewById(R.id.tv_project_name);
        etPatientName = (EditText) findViewById(R.id.et_patient_name);
        etPatientPhone = (EditText) findViewById(R.id.et_patient_phone);
        etPatientPhone2 = (EditText) findViewById(R.id.et_patient_phone2);
        etRemark = (EditText) findViewById(R.id.et_remark);
        btnConfirmApply = (Button) findViewById(R.id.btn_confirm_apply);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        radioSex = (RadioGroup) findViewById(R.id.radio_sex);
        rbtnMale = (RadioButton) findViewById(R.id.rbtn_male);
        rbtnFemale = (RadioButton) findViewById(R.id.rbtn_female);
        tvTumourType = (TextView) findViewById(R.id.tv_tumour_type);
        tvStage = (TextView) findViewById(R.id.tv_stage);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        etLocationDetail = (EditText) findViewById(R.id.et_location_detail);
        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        etDept = (EditText) findViewById(R.id.et_dept);
        etContract = (EditText) findViewById(R.id.et_contract);
        tvRelation = (TextView) findViewById(R.id.tv_relation);
        cboxAgree = (CheckBox) findViewById(R.id.cbox_agree);

        // These views route their clicks to onClick below, where they are dispatched by view id.
        rlSelectDcw.setOnClickListener(this);
        btnConfirmApply.setOnClickListener(this);
        tvBirthday.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
        tvHospital.setOnClickListener(this);
        tvTumourType.setOnClickListener(this);
        tvStage.setOnClickListener(this);
        tvRelation.setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        // Taps on image cells go to onItemClick, which opens the add or preview dialog.
        hLvImage.setOnItemClickListener(this);

        initViewTitle();


        ((SwipeMenuLayout) findViewById(R.id.swip_layout)).setOnSwipLayoutClickListener(new OnSwipLayoutClickListener() {
            @Override
            public void OnContentViewClick() {
                // Tapping the content of the swipe row reopens the selector with the current
                // record passed in, while rl_select_dcw passes null.
                RecruitSelectDcwActivity.actionStart(RecruitApplyActivity.this, REQUEST_CODE_DCW, projectId, selectedDcwItem);
            }
        });

    }

    /**
     * Sets each required-field label as HTML, with a red asterisk before the grey label text.
     */
    private void initViewTitle() {

        tvTitle1 = (TextView) findViewById(R.id.tv_title1);
        tvTitle2 = (TextView) findViewById(R.id.tv_title2);
        tvBirthdayTitle = (TextView) findViewById(R.id.tv_birthday_title);
        tvSexTitle = (TextView) findViewById(R.id.tv_sex_title);
        tvTumourTypeTitle = (TextView) findViewById(R.id.tv_tumour_type_title);
        tvStageTitle = (TextView) findViewById(R.id.tv_stage_title);
        tvLocationTitle = (TextView) findViewById(R.id.tv_location_title);
        tvHospitalTitle = (TextView) findViewById(R.id.tv_hospital_title);
        tvDeptTitle = (TextView) findViewById(R.id.tv_dept_title);
        tvContractTitle = (TextView) findViewById(R.id.tv_contract_title);
        tvRelationTitle = (TextView) findViewById(R.id.tv_relation_title);
        tvTitle3 = (TextView) findViewById(R.id.tv_title3);

        tvTitle1.setText(Html.fromHtml("<font color='#ff0000'>*</font><font color='#444444'>选择患者上传案例或上传患者病例照片：</font>"));
        tvTitle2.setText(Html.fromHtml("<font color='#ff0000'>*</font><font color='#444444'>患者姓名：</font>"));
        tvBirthdayTitle.setText(Html.fromHtml("<font color='#ff0000'>*</font><font color='#444444'>患者出生年月：</font>"));
        tvSexTitle.setText(Html.fromHtml("<font color='#ff0000'>*</font><font color='#444444'>患者性别：</font>"));
        tvTumourTypeTitle.setText(Html.fromHtml("<font color='#ff0000'>*</font><font color='#444444'>肿瘤类型：</font>"));
        tvStageTitle.setText(Html.fromHtml("<font color='#ff0000'>*</font><font color='#444444'>分    期：</font>"));
        tvLocationTitle.setText(Html.fromHtml("<font color='#ff0000'>*</font><font color='#444444'>所在城市：</font>"));
        tvHospitalTitle.setText(Html.fromHtml("<font color='#ff0000'>*</font><font color='#444444'>最近一次就诊医院：</font>"));
        tvDeptTitle.setText(Html.fromHtml("<font color='#ff0000'>*</font><font color='#444444'>就诊科室：</font>"));
        tvContractTitle.setText(Html.fromHtml("<font color='#ff0000'>*</font><font color='#444444'>联 系 人：</font>"));
        tvRelationTitle.setText(Html.fromHtml("<font color='#ff0000'>*</font><font color='#444444'>与患者关系：</font>"));
        tvTitle3.setText(Html.fromHtml("<font color='#ff0000'>*</font><font color='#444444'>联系电话1：</font>"));


    }

    @Override
    protected void initData() {
        // The helpers and mImageList must exist before the adapter is built, because the adapter
        // is bound to this same list instance.
        croBiz = new CROBiz(this);
        mImageList = new ArrayList<>();
        mediaBiz = new MediaBiz(this);
        tnmPickerBiz = new TNMPickerBiz(this);
        submitModel = new CROSubmitModel();

        // projectId is later passed to the record selector and copied into submitModel on submit.
        projectId = getIntent().getStringExtra("projectId");

        // The limit of 9 matches the image cap enforced in onItemClick and in the REQUEST_CODE_PIC
        // result branch.
        imageListAdapter = new ImagePublishAdapter(this, mImageList, 9);
        hLvImage.setAdapter(imageListAdapter);

        tvProjectName.setText("报名项目：" + getIntent().getStringExtra("projectName"));

        String dcwId = getIntent().getStringExtra("dcwId");
        // Only the four-argument actionStart sets dcwId; when it is present, the record is fetched
        // and arrives as NET_SERVICE_RECRUIT_GET_PROJECT_AND_DCW_TO_MESSAGE_SUCCESS.
        if (dcwId != null) {
            croBiz.reqGetDcwMsg(dcwId);
        }

    }


    /**
     * Opens the form with no record preselected.
     */
    public static void actionStart(Context context, String projectId, String projectName) {

        Intent intent = new Intent(context, RecruitApplyActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("projectName", projectName);
        context.startActivity(intent);
    }

    /**
     * Opens the form and preselects the record with the given dcwId once initData fetches it.
     */
    public static void actionStart(Context context, String projectId, String projectName, String dcwId) {

        Intent intent = new Intent(context, RecruitApplyActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("projectName", projectName);
        intent.putExtra("dcwId", dcwId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.tv_hospital:
                selectHospital();
                break;
            case R.id.rl_select_dcw:
                // Passes null so the selector opens with nothing preselected.
                RecruitSelectDcwActivity.actionStart(this, REQUEST_CODE_DCW, projectId, null);
                break;
            case R.id.btn_delete:
                ((SwipeMenuLayout) findViewById(R.id.swip_layout)).smoothClose();
                selectedDcwItem = null;
                rlSelectDcw.setVisibility(View.VISIBLE);
                rlDcw.setVisibility(View.GONE);
                break;
            case R.id.tv_birthday:
                selectDate();
                break;
            case R.id.tv_tumour_type:
                selectDiseasePicker();
                break;
            case R.id.tv_stage:
                // Because "cancer_stages" is not "all_site", toPickerRelativeActivity opens
                // PickerRelativeActivity2.
                toPickerRelativeActivity("cancer_stages", REQUEST_CODE_STAGE);
                break;
            case R.id.tv_location:
                selectAreaDialog();
                break;
            case R.id.tv_relation:
                selectRelation();
                break;
            case R.id.btn_confirm_apply:
                // If any image is still uploading, the user confirms first; commitData then sends
                // only the finished uploads, since getImageIds skips unfinished ones. Cancelling
                // just closes the dialog.
                if (!isUpLoadComplete(mImageList)) {
                    final MyDialogUtils dialog = new MyDialogUtils(this);
                    dialog.showCheckDialog(4, R.string.dialog_tip, "图片正在上传中，是否发布？\n如果是，未上传完成图片会丢失", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismissDialog();
                            commitData();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismissDialog();
                        }
                    }, null, false, 0, R.drawable.icon_full);
                } else {
                    commitData();
                }


                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            // Newly picked images arrive in MyApplication.mDataList and are appended to
            // mImageList.
            case UPDATE_SELECT_PIC_POST:

                mImageList.addAll(MyApplication.mDataList);
                imageListAdapter.setData(mImageList);

                // Starts at the old size so only the new items get an upload. For example, with 3
                // existing and 2 picked the size becomes 5 and i runs over 3 and 4. This relies on
                // mDataList not changing between addAll and the loop.
                for (int i = mImageList.size() - MyApplication.mDataList.size(); i < mImageList.size(); i++) {
                    mImageList.get(i).qiniuManager = new QiniuManager();
                    // Each item gets its own QiniuManager before requesting a token; completion is
                    // reported as UPLOAD_PICTURE_POST_SUCCESS.
                    mediaBiz.reqGetMediaToken(mImageList.get(i), "", Event.UPLOAD_PICTURE_POST_SUCCESS);
                }

                break;
            case UPLOAD_PICTURE_POST_SUCCESS:
                UIUtils.showToast("图片上传成功");
                // Refreshes the strip so the finished item's state is redrawn.
                imageListAdapter.setData(mImageList);
                break;
            case NET_POST_CRO_SUBMIT_SUCCESS:
                // After a successful submit, opens the record list and finishes this screen so
                // Back does not return to a submitted form.
                RecruitRecordListActivity.actionStart(this);
                finish();
                break;
            case NET_SERVICE_RECRUIT_GET_PROJECT_AND_DCW_TO_MESSAGE_SUCCESS:
                // Updates the form only when the fetch actually produced a record.
                if (croBiz.recruitDcwItem != null) {
                    selectedDcwItem = croBiz.recruitDcwItem;
                    renderDcwInfo();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shows the add or preview prompt for the tapped cell, with the same cap of 9; the list is
        // also exposed through MyApplication.currentDataList.
        ImagePickUtils.promptSelectImgDialog(Event.UPDATE_SELECT_PIC_POST,
                position, this, mImageList, REQUEST_CODE_PIC, 9, true);
        MyApplication.currentDataList = mImageList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PIC:
                // A single image path comes back through ImagePickUtils.getImagePath; it is added
                // only while fewer than 9 images exist and the path is non-empty.
                if (mImageList.size() < 9 && resultCode == RESULT_OK && !TextUtils.isEmpty(ImagePickUtils.getImagePath())) {
                    ImageItem item = new ImageItem();
                    item.sourcePath = ImagePickUtils.getImagePath();
                    mImageList.add(item);
                    imageListAdapter.setData(mImageList);
                    // The last index is the item just added; it is uploaded the same way as the
                    // batch path in onEventMainThread.
                    mImageList.get(mImageList.size() - 1).qiniuManager = new QiniuManager();
                    mediaBiz.reqGetMediaToken(mImageList.get(mImageList.size() - 1), "", Event.UPLOAD_PICTURE_POST_SUCCESS);
                }
                break;
            case REQUEST_CODE_DCW:
                if (resultCode == RESULT_OK) {
                    // The selector returns the chosen record as a serializable extra.
                    selectedDcwItem = (RecruitDcwItem) data.getSerializableExtra("RecruitDcwItem");
                    renderDcwInfo();
                }
                break;
            case REQUEST_CODE_DISEASE_NAME:
                if (resultCode == RESULT_OK) {
                    // Of the two picker levels, only the second-level name is shown and only
                    // nameValue is stored for submit.
                    Cancer cancer = new Cancer();
                    cancer.category = data.getStringExtra("name_1");
                    cancer.name = data.getStringExtra("name_2");
                    cancer.categoryValue = data.getStringExtra("value_1");
                    cancer.nameValue = data.getStringExtra("value_2");
                    tvTumourType.setText(cancer.name);
                    submitModel.patientCancer = cancer.nameValue;
                }
                break;
            case REQUEST_CODE_DISTRICT:
                // This picker reports a selection with result code 0 plus data, unlike the
                // RESULT_OK pickers.
                if (resultCode == 0 && data != null) {
                    DistrictsTransferModel districtsModel = (DistrictsTransferModel) data.getSerializableExtra("data");
                    // Province and city must not be "UNKNOWN"; district "UNKNOWN" is rejected only
                    // when isSingleDict is false. For example, p, c, UNKNOWN with isSingleDict
                    // true is accepted and stored as three entries.
                    if (!TextUtils.equals(districtsModel.pId, "UNKNOWN") && !TextUtils.equals(districtsModel.cId, "UNKNOWN")) {
                        if (!districtsModel.isSingleDict && TextUtils.equals(districtsModel.dId, "UNKNOWN")) {
                            UIUtils.showToast("省市区不能有未知选项，请重新选择");
                        } else {
                            // Display text joins the names with commas; the id list keeps
                            // province, city, district order.
                            tvLocation.setText(districtsModel.pName + "," + districtsModel.cName + "," + districtsModel.dName);
                            ArrayList<String> list = new ArrayList<>();
                            list.add(districtsModel.pId);
                            list.add(districtsModel.cId);
                            list.add(districtsModel.dId);
                            submitModel.patientCity = list;
                        }
                    } else {
                        UIUtils.showToast("省市区不能有未知选项，请重新选择");
                    }
                } else if (resultCode == ConfigUtil.PICKER_CLEAR_DATA) {
                    tvLocation.setText("");
                    submitModel.patientCity = null;
                }
                break;
            case REQUEST_CODE_HOSPITAL_NAME:
                if (resultCode == RESULT_OK) {
                    // The hospital comes back nested in the "hospital" bundle under "baseIdName";
                    // its name is shown and its id is stored.
                    Bundle bundle = data.getBundleExtra("hospital");
                    BaseIdName hospitalModel = (BaseIdName) bundle.get("baseIdName");
                    tvHospital.setText(hospitalModel.getName());
                    submitModel.patientHospital = hospitalModel.getId();
                }
                break;
            case REQUEST_CODE_STAGE:
                if (resultCode == RESULT_OK) {
                    String firstName = data.getStringExtra("name_1");
                    String secondName = data.getStringExtra("name_2");
                    String firstValue = data.getStringExtra("value_1");
                    String secondValue = data.getStringExtra("value_2");

                    // A two-level stage is stored as [value_1, value_2] and shown as
                    // "name_1,name_2".
                    ArrayList<String> list = new ArrayList<>();
                    list.add(firstValue);
                    list.add(secondValue);

                    tvStage.setText(firstName + "," + secondName);
                    submitModel.patientStages = list;
                }
                break;
            case REQUEST_CODE_RELATION:
                if (resultCode == RESULT_OK) {
                    String relationName = data.getStringExtra("name_1");
                    // Only the first level is used: value_1 becomes applyerType and name_1 is
                    // displayed.
                    submitModel.applyerType = data.getStringExtra("value_1");
                    tvRelation.setText(relationName);
                } else if (resultCode == ConfigUtil.PICKER_CLEAR_DATA) {
                    tvRelation.setText("");
                    submitModel.applyerType = null;
                }
                break;
        }
    }

    /**
     * Swaps the select row for the record row. The number line prefers admissionNo and falls back
     * to caseNoInHospital when admissionNo is empty.
     */
    private void renderDcwInfo() {
        rlSelectDcw.setVisibility(View.GONE);
        rlDcw.setVisibility(View.VISIBLE);
        tvDcwName.setText(selectedDcwItem.subject);
        if (!TextUtils.isEmpty(selectedDcwItem.admissionNo)) {
            tvDcwNumber.setText("住院号：" + selectedDcwItem.admissionNo);
        } else {
            tvDcwNumber.setText("病历号：" + selectedDcwItem.caseNoInHospital);
        }
    }

    private void commitData() {
        // Validation runs in order and stops at the first failure with a toast; nothing is sent
        // until every check passes.
        String patientName = etPatientName.getText().toString().trim();
        String phone = etPatientPhone.getText().toString().trim();
        String phoneExtra = etPatientPhone2.getText().toString().trim();
        String remark = etRemark.getText().toString().trim();

        // Only items whose upload finished contribute keys.
        List<String> imageIds = getImageIds(mImageList);

        // Picker fields are checked through their display text, because each picker result and
        // each clear sets the text and the submitModel value together.
        String birthday = tvBirthday.getText().toString();
        int checkId = radioSex.getCheckedRadioButtonId();
        String tumourType = tvTumourType.getText().toString();
        String stage = tvStage.getText().toString();
        String location = tvLocation.getText().toString();
        // The detail address is sent but is not part of the required-field check.
        String locationDetail = etLocationDetail.getText().toString();
        String hostital = tvHospital.getText().toString();
        String dept = etDept.getText().toString();
        String contract = etContract.getText().toString();
        String relation = tvRelation.getText().toString();

        boolean isAgree = cboxAgree.isChecked();

        // Needs a selected record or at least one image, even one still uploading.
        if (selectedDcwItem == null && mImageList.size() == 0) {
            UIUtils.showToast("请选择案例或者上传案例图片后提交");
        } else if (TextUtils.isEmpty(patientName)) {
            UIUtils.showToast("请填写患者姓名后提交");
        } else if (TextUtils.isEmpty(phone) || phone.length() != 11 || !phone.startsWith("1")) {
            UIUtils.showToast("请填写正确的手机号后提交");
        } else if (TextUtils.isEmpty(patientName) || TextUtils.isEmpty(tumourType) || TextUtils.isEmpty(birthday)
                || TextUtils.isEmpty(stage) || TextUtils.isEmpty(location) || TextUtils.isEmpty(hostital)
                || TextUtils.isEmpty(dept) || TextUtils.isEmpty(contract) || TextUtils.isEmpty(relation) || checkId == -1) {
            UIUtils.showToast("请完善信息后提交");
        } else {
            submitModel.patientName = patientName;
            submitModel.patientPhone = phone;
            submitModel.patientPhoneExtra = phoneExtra;
            submitModel.remark = remark;
            submitModel.caseImgs = imageIds;
            // Record fields are written only when a record is selected.
            if (selectedDcwItem != null) {
                submitModel.dcwId = selectedDcwItem.dcwId;
                submitModel.dcwCode = selectedDcwItem.caseNo;
            }
            submitModel.projectId = projectId;
            submitModel.patientBirthday = birthday;
            // Male maps to "1" and the other checked button to "2"; the unchecked case (-1) was
            // already rejected above.
            if (checkId == R.id.rbtn_male) {
                submitModel.patientSex = "1";
            } else {
                submitModel.patientSex = "2";
            }
            submitModel.patientDept = dept;
            submitModel.patientLinkman = contract;
            submitModel.patientAddress = locationDetail;
            // The checkbox maps to "1" when checked and "0" otherwise.
            if (isAgree) {
                submitModel.recommendState = "1";
            } else {
                submitModel.recommendState = "0";
            }
            // The server reply arrives as NET_POST_CRO_SUBMIT_SUCCESS in onEventMainThread.
            croBiz.reqPostCROSubmit(submitModel);
        }


    }

    /**
     * Returns false at the first unfinished item; an empty list returns true, so submit proceeds
     * without the dialog.
     */
    private boolean isUpLoadComplete(List<ImageItem> list) {
        for (ImageItem item : list) {
            if (!item.isUploadFinish) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects the upload keys of finished items in list order, dropping any still in progress.
     */
    private List<String> getImageIds(List<ImageItem> list) {
        ArrayList<String> imageIds = new ArrayList<>();
        for (ImageItem item : list) {
            if (item.isUploadFinish) {
                imageIds.add(item.key);
            }
        }
        return imageIds;
    }


    //选择时间日期
    private void selectDate() {
        // The dialog opens at the current year and month.
        Calendar calendar = Calendar.getInstance();

        if (mYTDPickerDialog == null) {
            mYTDPickerDialog = new CustomerDatePickerDialog(this, R.style.HoleTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    // monthOfYear is zero-based, so 1 is added before the check and the
                    // formatting. Only months accepted by StringUtil.isBeforeThisMonth are
                    // allowed.
                    if (StringUtil.isBeforeThisMonth(year, monthOfYear + 1)) {
                        String time;
                        // Pads single-digit months, so year 1980 with monthOfYear 4 gives
                        // "1980-05", and monthOfYear 11 gives "1980-12".
                        if (monthOfYear + 1 < 10) {
                            time = year + "-0" + (monthOfYear + 1);
                        } else {
                            time = year + "-" + (monthOfYear + 1);
                        }
                        submitModel.patientBirthday = time;
                        tvBirthday.setText(time);

                    } else {
                        UIUtils.showToast("选择年月不得大于当前日期");
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));

        }

        mYTDPickerDialog.show();
    }


    private void selectDiseasePicker() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Passes the three-level disease dictionary as JSON; clearBtnGone hides the clear button,
        // so this picker only returns selections.
        bundle.putString("cascadeDict", tnmPickerBiz.getThreeDictJsonObject("diseaseCategoryName").toJSONString());
        bundle.putString("type", "diseaseCategoryName");
        bundle.putBoolean("clearBtnGone", true);
        intent.setClass(this, MyPickerRelativeActivity2.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_DISEASE_NAME);
    }

    //与患者关系
    private void selectRelation() {
        List<Item> departs = new ArrayList<>();
        // Fills the list from the "recruit_record_applyer_type" dictionary. The cast works because
        // ArrayList is Serializable.
        tnmPickerBiz.getDataFromDict(departs, "recruit_record_applyer_type");
        Intent intent = new Intent();
        intent.putExtra("first_list", (Serializable) departs);
        intent.setClass(this, PickerActivity1.class);
        startActivityForResult(intent, REQUEST_CODE_RELATION);
    }

    private void selectAreaDialog() {
        // The result is handled by the REQUEST_CODE_DISTRICT branch, which uses result code 0 for
        // a selection.
        RecruitApplyActivity.this.startActivityForResult(new Intent(getApplicationContext(), AddressPickerActivity.class), REQUEST_CODE_DISTRICT);
    }

    private void selectHospital() {
        Intent intent = new Intent(getApplicationContext(), HospitalSearchActivity.class);
        // The "hospital" type extra is read by HospitalSearchActivity; the result returns under
        // REQUEST_CODE_HOSPITAL_NAME.
        intent.putExtra("type", "hospital");
        RecruitApplyActivity.this.startActivityForResult(intent, REQUEST_CODE_HOSPITAL_NAME);
    }

    private void toPickerRelativeActivity(String type, int requestCode) {
        // Converts the cascade dictionary to JSON with fastjson; a null result means the
        // dictionary was not found, so a toast is shown and nothing is launched.
        CascadeDict cascadeDict = tnmPickerBiz.getCascadeDictDataFromDict(type);
        JSONObject jsonObject = (JSONObject) JSONObject.toJSON(cascadeDict);
        if (jsonObject != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("cascadeDict", jsonObject.toJSONString());
            // Only "all_site" uses MyPickerRelativeActivity2; in this class the method is called
            // only with "cancer_stages".
            if ("all_site".equals(type)) {
                intent.setClass(this, MyPickerRelativeActivity2.class);
            } else {
                intent.setClass(this, PickerRelativeActivity2.class);
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, requestCode);
        } else {
            Toast.makeText(this, "没有此字典", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * View references bound in initView; etDept is declared as TextView, which still works because
     * EditText extends it.
     */
    private TextView tvDcwName;
    private TextView tvDcwNumber;
    private TextView tvProjectName;
    private TextView tvLocation;
    private TextView tvHospital;
    private RelativeLayout rlDcw;
    private RelativeLayout rlSelectDcw;
    private Button btnConfirmApply;
    private TextView tvBirthday;
    private EditText etPatientPhone;
    private EditText etPatientPhone2;
    private EditText etRemark;
    private EditText etPatientName;
    private TextView tvTumourType;
    private TextView tvStage;
    private RadioGroup radioSex;
    private RadioButton rbtnFemale;
    private RadioButton rbtnMale;
    private EditText etLocationDetail;
    private TextView etDept;
    private EditText etContract;
    private TextView tvRelation;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels each image's QiniuManager so pending uploads stop with the screen; both add
        // paths give every item one before uploading.
        for (ImageItem item : mImageList) {
            item.qiniuManager.cancell();
        }
    }
}
