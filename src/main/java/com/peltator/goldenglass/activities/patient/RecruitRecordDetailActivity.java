/*
 * Shows the details of one recruitment sign-up record. The record id arrives as the "recordId"
 * intent extra and is read in initTitle. initView creates CROBiz and TNMPickerBiz and binds the
 * views. initData asks CROBiz for the detail, which means recordId must already be set when
 * initData runs. When NET_GET_RECORD_DETAIL_SUCCESS arrives on the main thread, setDataToView
 * reads CROBiz's recruitRecordDetail field and fills the screen, and it attaches taps that open
 * the image viewer or the linked case detail.
 */
package com.peltator.goldenglass.activities.patient;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.ImageZoomActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.dcw.CaseDetailActivity;
import com.peltator.goldenglass.adapter.ContentPicturesAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.CROBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.CaseListItem;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.RecruitRecordDetailModel;
import com.peltator.goldenglass.view.MyGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * action 入组记录详情界面
 */
public class RecruitRecordDetailActivity extends MyBaseActivity {


    /**
     * Id of the record to show, taken from the intent. If the extra is missing it stays null and
     * is passed to reqGetRecordDetail as is.
     */
    private String recordId;
    private CROBiz mCroBiz;
    private TextView mRecordDetailTitle;
    private TextView mRecordDetailStatus;
    private TextView mRecordDetailBackReason;
    private TextView mRecordDetailName;
    private TextView mRecordDetailNumber;
    private TextView mRecordDetailNumber2;
    private TextView mRecordDetailRemark;
    private TextView mRecordDetailCaseTitle;
    private TextView mRecordDetailCaseNo;
    private MyGridView mRecordDetailImg;
    private TextView mRecordDetailScore;
    private TextView mRecordDetailBirth;
    private TextView mRecordDetailSex;
    private TextView mRecordDetailAddress;
    private TextView mRecordDetailHospital;
    private TextView mRecordDetailDept;
    private TextView mRecordDetailLinkman;
    private TextView mRecordDetailRelation;
    private TextView mRecordDetailCancer;
    private TextView mRecordDetailStages;
    private TextView mRecordDetailSendMessage;
    private TextView mRecordDetailCity;
    private RelativeLayout mRecordDetailRl;
    private LinearLayout mRecordDetailScoreLl;
    private LinearLayout mRecordDetailImgLl;
    private LinearLayout mRecordDetailDcwLl;
    private LinearLayout mRecordDetailBackLl;
    /**
     * Used only to turn a status code into display text through the "recruit_record_status"
     * dictionary.
     */
    private TNMPickerBiz tnmPickerBiz;
    private LinearLayout mRecordDetailOtherLl;
    private LinearLayout mRecordDetailAppLl;
    private TextView mRecordDetailDisease;

    @Override
    protected int getRootView() {
        return R.layout.activity_record_detail;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("报名详情");
        Intent intent = getIntent();
        // Read here rather than in initData because initData sends the request with this value.
        recordId = intent.getStringExtra("recordId");

    }

    @Override
    protected void initView() {
        mCroBiz = new CROBiz(this);
        tnmPickerBiz = new TNMPickerBiz(this);
        mRecordDetailTitle = (TextView) findViewById(R.id.record_detail_title);
        mRecordDetailStatus = (TextView) findViewById(R.id.record_detail_status);
        mRecordDetailBackLl = (LinearLayout) findViewById(R.id.record_detail_back_ll);
        mRecordDetailScoreLl = (LinearLayout) findViewById(R.id.record_detail_score_ll);
        mRecordDetailOtherLl = (LinearLayout) findViewById(R.id.source_other_ll);
        mRecordDetailAppLl = (LinearLayout) findViewById(R.id.source_app_ll);

        mRecordDetailBackReason = (TextView) findViewById(R.id.record_detail_back_reason);
        mRecordDetailName = (TextView) findViewById(R.id.record_detail_name);
        mRecordDetailNumber = (TextView) findViewById(R.id.record_detail_number);
        mRecordDetailNumber2 = (TextView) findViewById(R.id.record_detail_number_2);
        mRecordDetailRemark = (TextView) findViewById(R.id.record_detail_remark);

        mRecordDetailRl = (RelativeLayout) findViewById(R.id.record_detail_rl);
        mRecordDetailCaseTitle = (TextView) findViewById(R.id.record_detail_case_title);
        mRecordDetailCaseNo = (TextView) findViewById(R.id.record_detail_case_no);
        mRecordDetailImg = (MyGridView) findViewById(R.id.record_detail_img);
        mRecordDetailImgLl = (LinearLayout) findViewById(R.id.image_ll);
        mRecordDetailDcwLl = (LinearLayout) findViewById(R.id.dcw_ll);
        mRecordDetailScore = (TextView) findViewById(R.id.record_detail_score);
        mRecordDetailSendMessage = (TextView) findViewById(R.id.record_detail_send_message);

        mRecordDetailBirth = (TextView) findViewById(R.id.record_detail_birth);
        mRecordDetailSex = (TextView) findViewById(R.id.record_detail_sex);
        mRecordDetailCancer = (TextView) findViewById(R.id.record_detail_cancer);
        mRecordDetailStages = (TextView) findViewById(R.id.record_detail_stages);
        mRecordDetailCity = (TextView) findViewById(R.id.record_detail_city);
        mRecordDetailAddress = (TextView) findViewById(R.id.record_detail_address);
        mRecordDetailHospital = (TextView) findViewById(R.id.record_detail_hospital);
        mRecordDetailDept = (TextView) findViewById(R.id.record_detail_dept);
        mRecordDetailLinkman = (TextView) findViewById(R.id.record_detail_linkman);
        mRecordDetailRelation = (TextView) findViewById(R.id.record_detail_relation);
        mRecordDetailDisease = (TextView) findViewById(R.id.record_detail_disease);

    }

    @Override
    protected void initData() {
        // Nothing is returned here. The result comes back as NET_GET_RECORD_DETAIL_SUCCESS and is
        // handled in onEventMainThread.
        mCroBiz.reqGetRecordDetail(recordId);
    }

    public static void actionStart(Context context, String recordId) {
        Intent intent = new Intent(context, RecruitRecordDetailActivity.class);
        intent.putExtra("recordId", recordId);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument form, but when isJpush is true it adds FLAG_ACTIVITY_NEW_TASK.
     * Android needs that flag when the context is not an Activity.
     */
    public static void actionStart(Context context, String recordId, boolean isJpush) {
        Intent intent = new Intent(context, RecruitRecordDetailActivity.class);
        if (isJpush) {

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("recordId", recordId);
        context.startActivity(intent);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {

            case NET_GET_RECORD_DETAIL_SUCCESS:
                // The payload is read from CROBiz's field, not from the event. A null detail is
                // skipped, so the views keep their layout state.
                RecruitRecordDetailModel recruitRecordDetail = mCroBiz.recruitRecordDetail;
                if (recruitRecordDetail != null) {
                    setDataToView(recruitRecordDetail);
                }
                break;


        }
    }

    /**
     * action 数据转换
     */
    private void setDataToView(final RecruitRecordDetailModel recruitRecordDetail) {
        mRecordDetailTitle.setText(recruitRecordDetail.projectName);
        String recruit_record_status;

        // Statuses "6", "8" and "9" all share one fixed success label. Any other code, for example
        // "20", is looked up in the "recruit_record_status" dictionary instead.
        if ("6".equals(recruitRecordDetail.status) || "8".equals(recruitRecordDetail.status) || "9".equals(recruitRecordDetail.status)) {

            recruit_record_status = "入组成功";
        } else {

            recruit_record_status = tnmPickerBiz.getDataValueFromDict(recruitRecordDetail.status, "recruit_record_status");
        }
        mRecordDetailStatus.setText(recruit_record_status);
        // The return-reason row is only ever made visible here, never hidden. A record with an
        // empty or null option leaves it as the layout set it.
        if (!TextUtils.isEmpty(recruitRecordDetail.option)) {
            mRecordDetailBackLl.setVisibility(View.VISIBLE);
            mRecordDetailBackReason.setText(recruitRecordDetail.option);
        }

        // Only the exact source "app" fills the cancer and stage fields, and that branch leaves
        // both sections' visibility untouched. Any other source, including null, shows the "other"
        // section, hides the app section and fills the free-text disease field.
        if ("app".equals(recruitRecordDetail.source)) {

            mRecordDetailCancer.setText(recruitRecordDetail.patientCancer);
            mRecordDetailStages.setText(recruitRecordDetail.patientStages);
        } else {
            mRecordDetailOtherLl.setVisibility(View.VISIBLE);
            mRecordDetailAppLl.setVisibility(View.GONE);
            // 来自其他
            mRecordDetailDisease.setText(recruitRecordDetail.patientCancerInsert);
        }


        mRecordDetailName.setText(recruitRecordDetail.patientName);
        mRecordDetailBirth.setText(recruitRecordDetail.patientBirthday);
        mRecordDetailSex.setText(recruitRecordDetail.patientSex);
        mRecordDetailCity.setText(recruitRecordDetail.patientCity);
        mRecordDetailAddress.setText(recruitRecordDetail.patientAddress);
        mRecordDetailHospital.setText(recruitRecordDetail.patientHospital);
        mRecordDetailDept.setText(recruitRecordDetail.patientDept);
        mRecordDetailLinkman.setText(recruitRecordDetail.patientLinkman);
        // The relation field shows applyerType, not a patient field.
        mRecordDetailRelation.setText(recruitRecordDetail.applyerType);

        mRecordDetailNumber.setText(recruitRecordDetail.patientPhone);
        mRecordDetailNumber2.setText(recruitRecordDetail.patientPhoneExtra);
        mRecordDetailRemark.setText(recruitRecordDetail.remark);

        mRecordDetailCaseTitle.setText(recruitRecordDetail.caseTitle);
        mRecordDetailCaseNo.setText(recruitRecordDetail.caseNo);

        // The score row needs both conditions: a non-zero doctorIntegral and one of the success
        // statuses 6, 8 or 9. For example, status "8" with an integral of 0 keeps the row hidden.
        // Concatenating with "" turns the number into a String, so setText shows it as text.
        if (recruitRecordDetail.doctorIntegral != 0 && ("6".equals(recruitRecordDetail.status) || "8".equals(recruitRecordDetail.status) || "9".equals(recruitRecordDetail.status))) {
            mRecordDetailScoreLl.setVisibility(View.VISIBLE);
            mRecordDetailScore.setText(recruitRecordDetail.doctorIntegral + "");
        }
        // Only status "20" (waiting for the patient) shows this view. Its click handler sends the
        // message to patientPhone, not patientPhoneExtra.
        if ("20".equals(recruitRecordDetail.status)) {
            mRecordDetailSendMessage.setVisibility(View.VISIBLE);
            // The listener captures the final recruitRecordDetail parameter. A later call to
            // setDataToView replaces it with a new listener.
            mRecordDetailSendMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCroBiz.reqPostMsgSend(recruitRecordDetail.patientPhone);
                }
            });
        } else {
            mRecordDetailSendMessage.setVisibility(View.GONE);
        }

        // The image section appears whenever caseImgs is non-null. An empty array still shows the
        // section, just with no pictures. The array is copied into a List because the adapter
        // takes a List.
        if (recruitRecordDetail.caseImgs != null) {

            mRecordDetailImgLl.setVisibility(View.VISIBLE);
            List<String> pictures = new ArrayList<>();

            Collections.addAll(pictures, recruitRecordDetail.caseImgs);
            mRecordDetailImg.setAdapter(new ContentPicturesAdapter(this, pictures));
            mRecordDetailImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The viewer list is rebuilt from caseImgs on every tap, one entry per image
                    // in array order. Each entry's imageId gets the tapped position, and the
                    // starting image is also passed as current_img_position.
                    List<ImageItem> list = new ArrayList<>();
                    for (int i = 0; i < recruitRecordDetail.caseImgs.length; i++) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.imageId = Integer.toString(position);
                        imageItem.sourcePath = recruitRecordDetail.caseImgs[i];
                        list.add(imageItem);
                    }
                    Intent intent = new Intent(RecruitRecordDetailActivity.this, ImageZoomActivity.class);
                    // The image list is handed to ImageZoomActivity through the static
                    // MyApplication.currentDataList rather than through intent extras. Each tap
                    // overwrites whatever list was there before.
                    MyApplication.currentDataList = list;
                    intent.putExtra("current_img_position", position);
                    intent.putExtra("isEditAble", false);
                    startActivity(intent);

                }
            });
        }
        // The case row is clickable whenever caseNo is non-null, even if it is empty. A tap opens
        // CaseDetailActivity with a new CaseListItem that holds only the case number and status 2,
        // plus case_type 2.
        if (recruitRecordDetail.caseNo != null) {

            mRecordDetailDcwLl.setVisibility(View.VISIBLE);
            mRecordDetailRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RecruitRecordDetailActivity.this, CaseDetailActivity.class);
                    CaseListItem caseItem = new CaseListItem();
                    caseItem.setCaseNo(recruitRecordDetail.caseNo);
                    caseItem.setStatus(2);
                    intent.putExtra("case_item", caseItem);
                    intent.putExtra("case_type", 2);
                    startActivity(intent);
                }
            });
        }

    }
}
