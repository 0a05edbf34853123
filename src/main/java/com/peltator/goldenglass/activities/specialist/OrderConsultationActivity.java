/*
 * Collects a consultation booking (expert, time, purpose, patient name, age, gender, disease
 * description and photos) and sends it either as a submission or as a draft. The screen starts in
 * one of two ways: from an expert and time passed in the launch intent, or from an order id. With
 * an order id, the stored order is requested and its reply arrives as an event that replaces the
 * working model and refills the views. Photos live in one list shared by the adapter and the
 * picker, and each new photo gets its own upload manager and token request. Submit and draft both
 * wait until every photo reports its upload finished.
 */
package com.peltator.goldenglass.activities.specialist;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.ImagePublishAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.ConsultationBiz;
import com.peltator.goldenglass.biz.MediaBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ConsultationEditModel;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.PatientModel;
import com.peltator.goldenglass.net.QiniuManager;
import com.peltator.goldenglass.utils.ImagePickUtils;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.HorizontalListView;
import com.peltator.goldenglass.view.MyDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderConsultationActivity extends MyBaseActivity{
    private String dateTime;
    private String expertId,expertName;
    private String orderId;
    private TextView tvSpecialist,tvTime,tvCommit,tvSave;
    private EditText etPurpose;
    private EditText etPatientName,etPatientAge;
    private RadioGroup rgroupGender;
    private RadioButton rbtnMale,rbtnFemale;
    private EditText etDiseaseDescript;
    private ImagePublishAdapter imageAdapter;
    private List<ImageItem> mPicList;
    private HorizontalListView hlvPic;
    private MediaBiz mediaBiz;
    private ConsultationBiz consultationBiz;
    /**
     * Working model sent by commitData. Loading an existing order replaces it wholesale, so its
     * patient object may have to be re-created.
     */
    private ConsultationEditModel dataModel;
    /**
     * Request codes tell onActivityResult which picker returned: photo, expert or time.
     */
    private final static int REQUESTCODE_PIC = 456;
    private final static int REQUESTCODE_SPECIALIST = 457;
    private final static int REQUESTCODE_TIME = 458;

    @Override
    protected int getRootView() {
        return R.layout.activity_order_consultation;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("预约会诊");
        // Only one group of extras is present, depending on which actionStart overload launched
        // the screen: either dateTime, expertId and expertName, or orderId. The extras that were
        // not passed stay null.
        dateTime = getIntent().getStringExtra("dateTime");
        expertId = getIntent().getStringExtra("expertId");
        expertName = getIntent().getStringExtra("expertName");
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    protected void initView() {
        tvSpecialist = (TextView)findViewById(R.id.tv_consultation_specialist);
        tvTime = (TextView)findViewById(R.id.tv_consultation_time);
        tvCommit = (TextView)findViewById(R.id.tv_commit);
        tvSave = (TextView)findViewById(R.id.tv_save);
        etPurpose = (EditText)findViewById(R.id.et_purpose);
        etPatientName = (EditText)findViewById(R.id.et_patient_name);
        rgroupGender = (RadioGroup)findViewById(R.id.rgroup_gender);
        rbtnMale = (RadioButton)findViewById(R.id.rbtn_male);
        rbtnFemale = (RadioButton)findViewById(R.id.rbtn_female);
        etPatientAge = (EditText)findViewById(R.id.et_patient_age);
        etDiseaseDescript = (EditText)findViewById(R.id.et_disease_descript);
        hlvPic = (HorizontalListView)findViewById(R.id.hlistview_pic);

        tvSpecialist.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        hlvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the image dialog for the tapped cell with a limit of 10. The result comes
                // back either through onActivityResult with REQUESTCODE_PIC or through the
                // UPDATE_SELECT_PIC_ORDER_CONSULTATION event. The list is also published on
                // MyApplication so the picker works on the same instance.
                ImagePickUtils.promptSelectImgDialog(Event.UPDATE_SELECT_PIC_ORDER_CONSULTATION,position, OrderConsultationActivity.this,mPicList,REQUESTCODE_PIC,10,true);
                MyApplication.currentDataList = mPicList;
            }
        });
    }

    @Override
    protected void initData() {
        mediaBiz = new MediaBiz(this);
        consultationBiz = new ConsultationBiz(this);
        dataModel= new ConsultationEditModel();

        // The patient is created up front so that commitData can write its fields without a null
        // check.
        dataModel.patient = new PatientModel();
        dataModel.consultationTime = dateTime;
        dataModel.expertId = expertId;

        tvTime.setText(dateTime);
        tvSpecialist.setText(expertName);
        mPicList = new ArrayList<>();
        // The adapter and the activity hold the same list, and the adapter's limit of 10 matches
        // the size cap checked in onActivityResult.
        imageAdapter = new ImagePublishAdapter(this,mPicList,10);
        hlvPic.setAdapter(imageAdapter);

        // Only the orderId launch path reaches this request. The reply is applied in
        // onEventMainThread under NET_CONSULTATION_ORDEREDITINFO_SUCCESS.
        if(!TextUtils.isEmpty(orderId)) {
            consultationBiz.reqGetConsultationOrderEidtInfo(orderId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the images on return, because another screen may have changed the shared list
        // while this one was paused.
        imageAdapter.notifyDataSetChanged();
    }

    public static  void  actionStart(Context context,String dateTime,String expertId,String expertName){
        Intent intent = new Intent(context,OrderConsultationActivity.class);
        intent.putExtra("dateTime",dateTime);
        intent.putExtra("expertId",expertId);
        intent.putExtra("expertName",expertName);
        context.startActivity(intent);
    }

    public static  void  actionStart(Context context,String orderId){
        Intent intent = new Intent(context,OrderConsultationActivity.class);
        intent.putExtra("orderId",orderId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_consultation_specialist:
                Intent intent = new Intent(this, SpecialistActivity.class);
                intent.putExtra("isShowTopGov",false);
                startActivityForResult(intent, REQUESTCODE_SPECIALIST);
                break;
            case R.id.tv_consultation_time:
                // The time picker needs an expert, and this is judged by the displayed name, not
                // by dataModel.expertId.
                if(TextUtils.isEmpty(tvSpecialist.getText().toString())) {
                    UIUtils.showToast("请先选择专家~");
                    return;
                }
                SelectConsultationTimeActivity.actionStart(this,REQUESTCODE_TIME,dataModel.expertId,0);
                break;
            case R.id.tv_commit:
                checkData();
                break;
            case R.id.tv_save:
                // A draft skips all field checks but is still blocked while any photo upload is
                // unfinished. commitData(1) selects the draft request.
                if(!isUpLoadComplete(mPicList)) {
                    final MyDialogUtils dialog = new MyDialogUtils(this);
                    dialog.showCheckDialog(3, R.string.dialog_tip, "图片正在上传中，请稍后...", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismissDialog();
                        }
                    }, null, null, false, 0,R.drawable.icon_full);
                    return;
                }
                commitData(1);
                break;
        }

    }


    /**
     * Checks fields in a fixed order and shows only the first failure. For example, an empty
     * purpose together with an empty name shows only the purpose message. It submits with type 0
     * only when every check passes and all uploads are done.
     */
    private void checkData(){
        if(TextUtils.isEmpty(tvSpecialist.getText().toString())) {
            UIUtils.showToast("会诊专家不能为空");
        } else if(TextUtils.isEmpty(tvTime.getText().toString())) {
            UIUtils.showToast("会诊时间不能为空");
        }  else if(TextUtils.isEmpty(etPurpose.getText().toString())) {
            UIUtils.showToast("会诊目的不能为空");
        } else if(TextUtils.isEmpty(etPatientName.getText().toString())) {
            UIUtils.showToast("患者姓名不能为空");
        } else if(TextUtils.isEmpty(etPatientAge.getText().toString())) {
            UIUtils.showToast("患者年龄不能为空");
        } else if(TextUtils.isEmpty(etDiseaseDescript.getText().toString())) {
            UIUtils.showToast("病情描述不能为空");
        } else if(mPicList.size() ==0) {
            UIUtils.showToast("症状部位或检查单不能为空");
        } else if(!isUpLoadComplete(mPicList)) {
            final MyDialogUtils dialog = new MyDialogUtils(this);
            dialog.showCheckDialog(3, R.string.dialog_tip, "图片正在上传中，请稍后...", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissDialog();
                }
            }, null, null, false, 0,R.drawable.icon_full);
        } else {
            commitData(0);
        }
    }

    /**
     * Type 0 submits and any other value saves a draft. The form is copied into dataModel before
     * either request.
     */
    private void commitData(int type ) {
        dataModel.consultationPurpose = etPurpose.getText().toString().trim();


        dataModel.patient.patientName = etPatientName.getText().toString().trim();
        // Age is parsed only when present, so a draft with an empty age keeps whatever age the
        // model already held. Text that is not a whole number makes parseInt throw.
        if(!TextUtils.isEmpty(etPatientAge.getText().toString().trim()))
        dataModel.patient.patientAge = Integer.parseInt(etPatientAge.getText().toString().trim());

        // Gender is stored as 0 for male and 1 for female. If neither button is checked, the
        // model's previous value stays.
        if(rbtnMale.isChecked()) {
            dataModel.patient.patientGender = 0;
        } else if(rbtnFemale.isChecked()) {
            dataModel.patient.patientGender = 1;
        }
        dataModel.patient.diseaseDescription = etDiseaseDescript.getText().toString().trim();
        // Only keys of finished uploads are collected. Both commit paths first require every
        // upload to be finished, so in practice this is every photo.
        dataModel.patient.checkPhoto =getImageIds(mPicList);

        if(type == 0) {
            consultationBiz.reqPostConsultationSubmit(dataModel);
        }else {
            consultationBiz.reqPostConsultationDraft(dataModel);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUESTCODE_PIC:
                // A single picked image is accepted only if fewer than 10 are held, the result is
                // OK and a path was recorded. The new last item gets its own QiniuManager and
                // token request, and the upload success event later refreshes the adapter.
                if(mPicList.size()<10 &&resultCode == RESULT_OK && !TextUtils.isEmpty(ImagePickUtils.getImagePath())) {
                    final ImageItem image = new ImageItem();
                    image.sourcePath = ImagePickUtils.getImagePath();
                    mPicList.add(image);
                    imageAdapter.setData(mPicList);
                    mPicList.get(mPicList.size() - 1).qiniuManager = new QiniuManager();
                    mediaBiz.reqGetMediaToken(mPicList.get(mPicList.size() - 1),"", Event.UPLOAD_PICTURE_AVATAR_ORDER_CONSULTATION_SUCCESS);
                }
                break;
            case REQUESTCODE_SPECIALIST:
                // A new expert invalidates the chosen time, so the time is cleared in both the
                // view and the model, forcing a fresh selection.
                if(resultCode==RESULT_OK) {
                    String expertId = data.getStringExtra("expertId");
                    String specialist = data.getStringExtra("expertName");
                    tvSpecialist.setText(specialist);

                    dataModel.expertId = expertId;
                    tvTime.setText("");
                    dataModel.consultationTime = "";
                }
                break;
            case REQUESTCODE_TIME:
                if(resultCode==RESULT_OK) {
                    String time = data.getStringExtra("time");
                    String dateTime = data.getStringExtra("dateTime");
                    // The returned dateTime is both shown and stored as the consultation time.
                    tvTime.setText(dateTime);
                    dataModel.consultationTime = dateTime;
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case UPDATE_SELECT_PIC_ORDER_CONSULTATION:
                // Multi-select results arrive in MyApplication.mDataList and are appended to the
                // list. The loop then starts at the old size so only the new items start
                // uploading. For example, 3 existing plus 2 new gives a size of 5, and the loop
                // runs for i = 3 and 4.
                mPicList.addAll(MyApplication.mDataList);
                imageAdapter.setData(mPicList);
                for (int i = mPicList.size()-MyApplication.mDataList.size(); i < mPicList.size(); i++) {
                    mPicList.get(i).qiniuManager = new QiniuManager();
                    mediaBiz.reqGetMediaToken(mPicList.get(i),"", Event.UPLOAD_PICTURE_AVATAR_ORDER_CONSULTATION_SUCCESS);
                }
                break;
            case UPLOAD_PICTURE_AVATAR_ORDER_CONSULTATION_SUCCESS:

                // Only redraws, so the finished item's state becomes visible in the list.
                imageAdapter.setData(mPicList);
                break;
            case NET_CONSULTATION_SUBMIT_SUCCESS:
                finish();
                break;
            case NET_CONSULTATION_DRAFT_SUCCESS:
                finish();
                break;
            case NET_CONSULTATION_ORDEREDITINFO_SUCCESS:
                // The server's model becomes the working model, and setDataToView rebuilds the
                // views and photo list from it. The patient is created afterwards if it is
                // missing, so that commitData can write to it.
                if(consultationBiz.consultationEditModel!=null) {
                    dataModel = consultationBiz.consultationEditModel;
                    setDataToView(dataModel);
                    if(dataModel.patient==null) {
                        dataModel.patient = new PatientModel();
                    }
                }
                break;
        }
    }

    /**
     * Returns true for an empty list and stops at the first unfinished item.
     */
    private boolean isUpLoadComplete(List<ImageItem> list) {
        boolean isUpLoadcomplete =true;
        for(ImageItem imageItem :list) {
            if(!imageItem.isUploadFinish) {
                isUpLoadcomplete = false;
                break;
            }
        }
        return isUpLoadcomplete;
    }

    private List<String> getImageIds(List<ImageItem> list) {
        List<String> imageIds = new ArrayList<>();
        for(ImageItem imageItem :list) {
            if(imageItem.isUploadFinish) {
                imageIds.add(imageItem.key);
            }

        }
        return imageIds;
    }

    /**
     * An age of 0 is treated as unset and left blank. A gender other than 0 or 1 leaves both radio
     * buttons as they are.
     */
    public void setDataToView(ConsultationEditModel model) {
        tvSpecialist.setText(model.expertName);
        tvTime.setText(model.consultationTime);
        etPurpose.setText(model.consultationPurpose);
        if(model.patient!=null) {
            etPatientName.setText(model.patient.patientName);
            if(model.patient.patientAge!=0)
            etPatientAge.setText(model.patient.patientAge+"");
            if(model.patient.patientGender==0) {
                rbtnMale.setChecked(true);
            } else if(model.patient.patientGender==1) {
                rbtnFemale.setChecked(true);
            }
            etDiseaseDescript.setText(model.patient.diseaseDescription);
            if(model.patient.checkPhoto !=null ) {
                // Stored photo keys serve as both key and source path and are marked finished.
                // That way they pass the upload checks and are sent again by getImageIds.
                mPicList.clear();
                for (int i = 0; i < model.patient.checkPhoto.size(); i++) {
                    final ImageItem image = new ImageItem();
                    image.key = model.patient.checkPhoto.get(i);
                    image.sourcePath = model.patient.checkPhoto.get(i);
                    image.isUploadFinish = true;
                    mPicList.add(image);
                }
                imageAdapter.setData(mPicList);
            }
        }

    }


}
