/*
 * Collects a booking request for a referral treatment service and posts it as a JSON object. Rows
 * open picker or search screens, and onActivityResult keeps both the name shown on screen and the
 * code sent to the server. Each case image starts its own upload as soon as it is added.
 * onEventMainThread receives upload progress and the server replies. When the screen is opened
 * from an online consultation (referralSource 1), it also prefills patient, hospital, department
 * and expert. commit validates the form, keeps only finished uploads, and hands the object to
 * IndexServiceBiz.
 */
package com.peltator.goldenglass.activities.index;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.dcw.HospitalSearchActivity;
import com.peltator.goldenglass.activities.picker.AddressPickerActivity;
import com.peltator.goldenglass.activities.picker.MyPickerActivity1;
import com.peltator.goldenglass.activities.picker.PickerActivity1;
import com.peltator.goldenglass.adapter.ImagePublishAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.ConsultationBiz;
import com.peltator.goldenglass.biz.EditUserInfoBiz;
import com.peltator.goldenglass.biz.IndexServiceBiz;
import com.peltator.goldenglass.biz.MediaBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.ConsultationEditModel;
import com.peltator.goldenglass.model.DistrictsTransferModel;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.net.QiniuManager;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.ImagePickUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.StringUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.HorizontalListView;
import com.peltator.goldenglass.view.MyDialogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Handles taps on the image strip here; the other tappable views register this activity as their
 * click listener and arrive in onClick, switched on view id.
 */
public class ReserveTransTreatmentServiceActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {
    private TextView tvServiceProject, tvDate;
    private EditText etPatientName, etPatientPhone, etProfessor;
    private TextView tvCity, tvHospital, tvDepartment;
    private HorizontalListView hLvImage;
    private IndexServiceBiz serviceBiz;
    private ConsultationBiz consultationBiz;
    private DistrictsTransferModel districtsModel;
    private ImagePublishAdapter imageListAdapter;
    private List<ImageItem> mImageList;
    private MediaBiz mediaBiz;
    private TNMPickerBiz tnmPickerBiz;
    /**
     * Picker codes sent as serviceItem and visitDept, while the TextViews show only the matching
     * names; clearing a picker sets the code to an empty string rather than null.
     */
    private String serviceProjectValue, departValue;
    /**
     * Set only by the hospital search result; while null, commit falls back to the consultation's
     * hospital id.
     */
    private BaseIdName hospitalModel;
    /**
     * Prefill data from the consultation lookup, kept so commit can reuse its hospitalId.
     */
    private ConsultationEditModel consultationEditModel;
    private int referralSource;//预约转诊来源，1为在线咨询
    private String businessKey;//预约转诊来源业务key
    /**
     * Request codes that tell onActivityResult which launched screen is returning, so each must
     * stay distinct from the others.
     */
    private static final int REQUEST_CODE_PIC = 0X78, REQUEST_CODE_DEPART = 0X96, REQUESTCODE_DISTRICT = 0X82, REQUEST_CODE_SERVICE_PROJECT = 0X83;
    private static final int REQUEST_CODE_HOSPITAL_NAME = 0X8c;
    /**
     * Created lazily and reused by both the upload warning and the success dialog.
     */
    private MyDialogUtils dialogUtils;

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("预定服务");
        // initData reads referralSource and businessKey to decide whether to load consultation
        // data, so it depends on these being set here first.
        referralSource = getIntent().getIntExtra("referralSource", 0);
        businessKey = getIntent().getStringExtra("businessKey");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_reserve_trans_treatment_service;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the strip on every return so changes to the items' upload state since the last
        // draw appear; the adapter must already exist from initData.
        imageListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        tvServiceProject = (TextView) findViewById(R.id.tv_service_project);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvCity = (TextView) findViewById(R.id.tv_city);
        etPatientName = (EditText) findViewById(R.id.et_patient_name);
        etPatientPhone = (EditText) findViewById(R.id.et_patient_phone);
        tvHospital = (TextView) findViewById(R.id.et_hospital);
        tvDepartment = (TextView) findViewById(R.id.et_department);
        etProfessor = (EditText) findViewById(R.id.et_professor);
        hLvImage = (HorizontalListView) findViewById(R.id.hlistview_image);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        tvServiceProject.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvHospital.setOnClickListener(this);
        tvDepartment.setOnClickListener(this);
        hLvImage.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        mImageList = new ArrayList<>();
        mediaBiz = new MediaBiz(this);
        tnmPickerBiz = new TNMPickerBiz(this);
        serviceBiz = new IndexServiceBiz(this);
        consultationBiz = new ConsultationBiz(this);
        // The adapter holds the same list instance as mImageList, so items appended later show
        // after setData or a notify.
        imageListAdapter = new ImagePublishAdapter(this, mImageList, 9);
        hLvImage.setAdapter(imageListAdapter);
        // Requests the city only when shared settings hold no saved user address.
        if ("".equals(SPUtil.getSharedSettingMode(this, "useraddress", "")))
            new EditUserInfoBiz(this).reqGetCity();

        // Loading the consultation's order info ends in NET_CONSULTATION_ORDEREDITINFO_SUCCESS,
        // which prefills the form.
        if (referralSource == 1)
            consultationBiz.reqGetConsultationOrderEidtInfo(businessKey);
    }

    /**
     * Entry point for callers; referralSource 1 with a consultation businessKey turns on
     * prefilling and adds both values to the posted request.
     */
    public static void actionStart(Context context, int referralSource, String businessKey) {
        Intent intent = new Intent(context, ReserveTransTreatmentServiceActivity.class);
        intent.putExtra("referralSource", referralSource);
        intent.putExtra("businessKey", businessKey);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_commit:
                // If any image is still uploading, a confirm dialog opens first. Choosing to go on
                // calls commit, which sends only finished uploads, so unfinished images are
                // dropped as the message warns.
                boolean isComplete = isUpLoadComplete(mImageList);
                if (!isComplete) {
                    if (dialogUtils == null)
                        dialogUtils = new MyDialogUtils(this);
                    dialogUtils.showCheckDialog(4, R.string.dialog_tip, "图片正在上传中，是否发布？\n如果是，未上传完成图片会丢失", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogUtils.dismissDialog();
                            commit();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogUtils.dismissDialog();
                        }
                    }, null, false, 0, R.drawable.icon_full);
                } else
                    commit();
                break;
            case R.id.tv_date:
                popupDateDialog();
                break;
            case R.id.tv_service_project:
                popupServiceProjectDialog();
                break;
            case R.id.tv_city:
                popupAreaDialog();
                break;
            case R.id.et_hospital:
                // The search screen returns through REQUEST_CODE_HOSPITAL_NAME with a BaseIdName
                // inside a bundle.
                Intent intent2 = new Intent(getApplicationContext(), HospitalSearchActivity.class);
                intent2.putExtra("type", "hospital");
                startActivityForResult(intent2, REQUEST_CODE_HOSPITAL_NAME);
                break;
            case R.id.et_department:
                popupDepartDialog();
                break;
        }
    }

    private void popupDepartDialog() {
        List<Item> departs = new ArrayList<>();
        // Fills the list from the base_dept dictionary for the picker; the choice comes back
        // through REQUEST_CODE_DEPART as name_1 and value_1.
        tnmPickerBiz.getDataFromDict(departs, "base_dept");
        Intent post = new Intent();
        post.putExtra("first_list", (Serializable) departs);
        post.setClass(this, MyPickerActivity1.class);
        startActivityForResult(post, REQUEST_CODE_DEPART);
    }


    private void popupAreaDialog() {
        Intent intent2 = new Intent(getApplicationContext(), AddressPickerActivity.class);
        startActivityForResult(intent2, REQUESTCODE_DISTRICT);

    }

    private void popupServiceProjectDialog() {
        List<Item> serviceProjects = new ArrayList<>();
        // Same pattern as the department picker, but with the referral_item dictionary and
        // PickerActivity1.
        tnmPickerBiz.getDataFromDict(serviceProjects, "referral_item");
        Intent post = new Intent();
        post.putExtra("first_list", (Serializable) serviceProjects);
        post.setClass(this, PickerActivity1.class);
        startActivityForResult(post, REQUEST_CODE_SERVICE_PROJECT);
    }

    private void popupDateDialog() {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months start at 0, so one is added before both the check and the
                // text. Month index 2 becomes 3, giving text like year-3-day with no zero padding.
                // A rejected date clears the field, which then fails commit's required check.
                if (StringUtil.isAfterToday(year, monthOfYear + 1, dayOfMonth)) {
                    tvDate.setText(year + "-" + (monthOfYear + 1)
                            + "-" + dayOfMonth);
                } else {
                    UIUtils.showToast("预约时间不得小于当前时间");
                    tvDate.setText("");
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();

    }

    private void commit() {
        // With no network, nothing is built or sent; only a toast appears.
        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext()))
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
        else {
            String serviceProjectStr = tvServiceProject.getText().toString().trim();
            String patientNameStr = etPatientName.getText().toString().trim();
            String patientPhoneStr = etPatientPhone.getText().toString().trim();
            String dataStr = tvDate.getText().toString().trim();
            // Service, patient name, phone and date are required. The department code is sent as
            // is, even if null or empty, and the expert text is sent as typed.
            if (TextUtils.isEmpty(serviceProjectStr) || TextUtils.isEmpty(patientNameStr) || TextUtils.isEmpty(patientPhoneStr) || TextUtils.isEmpty(dataStr)) {
                UIUtils.showToast("请完善信息后提交~");
                return;
            }
            // Counts list items, not finished uploads, so dcwPic can still be an empty list if no
            // upload has finished.
            if (mImageList == null || mImageList.size() == 0) {
                UIUtils.showToast("请上传病例后提交~");
                return;
            }
            JSONObject object = new JSONObject();
            if (districtsModel != null) {
                // Area is sent as pId, cId and dId in that order, and is left out entirely when no
                // district was picked or the picker was cleared.
                ArrayList<String> list = new ArrayList<String>();
                list.add(districtsModel.pId);
                list.add(districtsModel.cId);
                list.add(districtsModel.dId);
                object.put("area", list);
            }
            object.put("serviceItem", serviceProjectValue);
            object.put("patientName", patientNameStr);
            object.put("patientPhone", patientPhoneStr);
            object.put("visitTime", dataStr);
            // A hospital picked on this screen takes priority; otherwise a consultation referral
            // supplies its stored hospitalId.
            if (hospitalModel != null)
                object.put("visitHospital", hospitalModel.getId());
            else if (referralSource == 1 && consultationEditModel != null)
                object.put("visitHospital", consultationEditModel.hospitalId);
            object.put("visitDept", departValue);
            object.put("visitDoctor", etProfessor.getText().toString());
            object.put("dcwPic", getImageIds(mImageList));
            // Marks the request as coming from a consultation, matching the condition checked in
            // initData.
            if (referralSource == 1) {
                object.put("referralSource", 1);
                object.put("businessKey", businessKey);
            }

            serviceBiz.reqPostApplyService(object, 2);
        }
    }



    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case UPDATE_SELECT_PIC_POST:
                // Appends the batch from the shared MyApplication.mDataList, then starts uploads
                // for only the new tail. For example, 2 existing items plus 3 added gives size 5,
                // so the loop covers indexes 2 to 4.
                mImageList.addAll(MyApplication.mDataList);
                imageListAdapter.setData(mImageList);
                for (int i = mImageList.size() - MyApplication.mDataList.size(); i < mImageList.size(); i++) {
                    // Each item gets its own QiniuManager before the token request that begins its
                    // upload; success returns as UPLOAD_PICTURE_POST_SUCCESS.
                    mImageList.get(i).qiniuManager = new QiniuManager();
                    mediaBiz.reqGetMediaToken(mImageList.get(i), "", Event.UPLOAD_PICTURE_POST_SUCCESS);
                }
                break;
            case UPLOAD_PICTURE_POST_SUCCESS:
                UIUtils.showToast("图片上传成功");
                // Redraws so the newly finished state of the item shows.
                imageListAdapter.setData(mImageList);
                break;
            case NET_SERVICE_APPLY_SUCCESS:
                if (dialogUtils == null)
                    dialogUtils = new MyDialogUtils(this);
                // Confirming closes the dialog and finishes the activity.
                dialogUtils.showCheckDialog(3, R.string.dialog_tip_commit_success, "示例医疗客服人员将会与您联系，请耐心等待！", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogUtils.dismissDialog();
                        finish();
                    }
                }, null, null, false, -1, R.drawable.icon_complete);
                break;
            case NET_CONSULTATION_ORDEREDITINFO_SUCCESS:
                // Copies the biz's model so commit can fall back to its hospitalId.
                consultationEditModel = consultationBiz.consultationEditModel;
                etPatientName.setText(consultationEditModel.patient.patientName);
                tvHospital.setText(consultationEditModel.hospitalName);
                // Shows the dictionary name for the department code, while departValue keeps the
                // code itself for the request.
                tvDepartment.setText(tnmPickerBiz.getDataValueFromDict(consultationEditModel.expertDept, "base_dept"));
                departValue = consultationEditModel.expertDept;
                etProfessor.setText(consultationEditModel.expertName);
                // Locking the hospital row keeps hospitalModel null, so commit sends the
                // consultation's hospitalId.
                tvHospital.setEnabled(false);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
        // Passes the list and request code so results can come back either through
        // REQUEST_CODE_PIC in onActivityResult or as the UPDATE_SELECT_PIC_POST event.
        ImagePickUtils.promptSelectImgDialog(Event.UPDATE_SELECT_PIC_POST, position, this, mImageList, REQUEST_CODE_PIC, 9, true);
        // Exposes this same list instance through a static field on MyApplication.
        MyApplication.currentDataList = mImageList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PIC:
                // A path from ImagePickUtils is added only while fewer than 15 items are listed; a
                // non-OK result or an empty path adds nothing.
                if (mImageList.size() < 15) {
                    if (resultCode == RESULT_OK && !TextUtils.isEmpty(ImagePickUtils.getImagePath())) {
                        ImageItem imageEntity = new ImageItem();
                        imageEntity.sourcePath = ImagePickUtils.getImagePath();
                        mImageList.add(imageEntity);
                        imageListAdapter.setData(mImageList);
                        // Starts the upload for the item just appended, the same way the event
                        // path does for a batch.
                        mImageList.get(mImageList.size() - 1).qiniuManager = new QiniuManager();
                        mediaBiz.reqGetMediaToken(mImageList.get(mImageList.size() - 1), "", Event.UPLOAD_PICTURE_POST_SUCCESS);
                    }
                }
                break;
            case REQUESTCODE_DISTRICT:
                // The address selection is read under RESULT_CANCELED as a DistrictsTransferModel
                // in the data extra and shown as three comma-separated names. PICKER_CLEAR_DATA
                // removes it, so commit omits area.
                if (resultCode == RESULT_CANCELED) {
                    districtsModel = (DistrictsTransferModel) data.getSerializableExtra("data");
                    tvCity.setText(districtsModel.pName + "," + districtsModel.cName + "," + districtsModel.dName);
                } else if (resultCode == ConfigUtil.PICKER_CLEAR_DATA) {
                    districtsModel = null;
                    tvCity.setText("");
                }
                break;
            case REQUEST_CODE_SERVICE_PROJECT:
                if (resultCode == RESULT_OK) {
                    String name = data.getStringExtra("name_1");
                    serviceProjectValue = data.getStringExtra("value_1");
                    tvServiceProject.setText(name);
                } else if (resultCode == ConfigUtil.PICKER_CLEAR_DATA) {
                    tvServiceProject.setText("");
                    serviceProjectValue = "";
                }
                break;
            case REQUEST_CODE_DEPART:
                if (resultCode == RESULT_OK) {
                    String name = data.getStringExtra("name_1");
                    departValue = data.getStringExtra("value_1");
                    tvDepartment.setText(name);
                } else if (resultCode == ConfigUtil.PICKER_CLEAR_DATA) {
                    tvDepartment.setText("");
                    departValue = "";
                }
                break;
            case REQUEST_CODE_HOSPITAL_NAME:
                if (resultCode == RESULT_OK) {
                    // Reads baseIdName from the hospital bundle; any other result keeps the
                    // earlier choice.
                    Bundle bundle = data.getBundleExtra("hospital");
                    hospitalModel = (BaseIdName) bundle.get("baseIdName");
                    tvHospital.setText(hospitalModel.getName());
                }
                break;
        }
    }

    /**
     * Returns true for an empty list, so commit runs straight away and then stops at its own image
     * check.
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
     * Collects upload keys of finished items only, in list order; this list becomes dcwPic.
     */
    private List<String> getImageIds(List<ImageItem> list) {
        List<String> imageIds = new ArrayList<>();
        for (ImageItem item : list) {
            if (item.isUploadFinish)
                imageIds.add(item.key);
        }
        return imageIds;
    }
}
