/*
 * Expert detail page that loads one expert, identified by the expertId extra. initData sends a
 * detail request and a schedule request through SpecialistBiz, and their success events fill the
 * profile through init and the week grid in ConsultationDateView. Picking a slot stores its time
 * and date and asks SpecialistBiz to validate that date. On the validation event, the order screen
 * opens with the stored date and the loaded expert's id and name. A consultation submit event
 * reloads the schedule.
 */
package com.peltator.goldenglass.activities.specialist;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.SpecialistBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.interf.OnWeekDateItemClickListener;
import com.peltator.goldenglass.model.ExpertListModel;
import com.peltator.goldenglass.model.consultation.DateWeek;
import com.peltator.goldenglass.utils.DensityUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.CircleImageView;
import com.peltator.goldenglass.view.CollapsibleTextView;
import com.peltator.goldenglass.view.ConsultationDateView;

import java.util.List;

/**
 * 专家团详情页
 */
public class SpecialistDetailActivity extends MyBaseActivity {
    private ConsultationDateView consultationDateView;
    private CircleImageView mProfileImg;
    private TextView hospitalTV, docNameTV, goodAtProfessionalTV;
    private TextView consultationFeeTV, areaTV, titleTV;
    private CollapsibleTextView personalIntroductionTV; // 专家详情伸缩性TextView
    private LinearLayout mLinearRatingbar;
    private String selectTime, selectDateTime;
    private String expertId;

    private SpecialistBiz specialistBiz;

    @Override
    protected int getRootView() {
        return R.layout.activity_specialist_detail;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
    }

    @Override
    protected void initView() {
        consultationDateView = (ConsultationDateView) findViewById(R.id.consultation_view);
        mProfileImg = (CircleImageView) findViewById(R.id.profile_image);
        docNameTV = (TextView) findViewById(R.id.doctor_name);
        titleTV = (TextView) findViewById(R.id.tv_title);
        areaTV = (TextView) findViewById(R.id.tv_area);
        mLinearRatingbar = (LinearLayout) findViewById(R.id.room_ratingbar_layout);
        consultationFeeTV = (TextView) findViewById(R.id.consultation_fee);
        personalIntroductionTV = (CollapsibleTextView) findViewById(R.id.tv_personalIntroduction);
        goodAtProfessionalTV = (TextView) findViewById(R.id.tv_goodat_professional);
        hospitalTV = (TextView) findViewById(R.id.tv_hospital);

        findViewById(R.id.btn_back).setOnClickListener(this);
        specialistBiz = new SpecialistBiz(this);
    }

    @Override
    protected void initData() {
        expertId = getIntent().getStringExtra("expertId");
        specialistBiz.reqGetExpertDetail(expertId);
        specialistBiz.reqGetExpertTime(expertId);
        consultationDateView.setOnWeekDateItemClickListener(new OnWeekDateItemClickListener() {
            @Override
            public void OnItemClick(String time, String dateTime) {
                selectTime = time;
                selectDateTime = dateTime;
                // Only selectDateTime is sent for validation. The validation event reuses the same
                // field when opening the order screen, so it must be set before this request.
                specialistBiz.reqGetValidateExpertTime(expertId, selectDateTime, 0);
            }
        });
    }

    /**
     * 设置专家级别评分
     */
    private void addStar(int rating) {
        mLinearRatingbar.removeAllViews();
        // This single params object, with 2dp left, top and bottom margins, is shared by every
        // yellow star and the first grey star.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int left = DensityUtil.dip2px(this, 2.0F);
        int top = DensityUtil.dip2px(this, 2.0F);
        int bottom = DensityUtil.dip2px(this, 2.0F);
        lp.setMargins(left, top, 0, bottom);

        for (int i = 0; i < rating; i++) {
            ImageView imgView = new ImageView(this);
            imgView.setImageResource(R.drawable.icon_star_yellow);
            imgView.setLayoutParams(lp);
            mLinearRatingbar.addView(imgView);
        }
        for (int i = 0; i < 5 - rating; i++) {
            ImageView errImgView = new ImageView(this);
            errImgView.setImageResource(R.drawable.icon_star);

            if (i < 1) {
                errImgView.setLayoutParams(lp);
            } else {
                // Each later grey star gets its own params that also add a 2dp right margin.
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp2.setMargins(left, top, left, bottom);
                errImgView.setLayoutParams(lp2);
            }

            mLinearRatingbar.addView(errImgView);
        }
    }

    /**
     * 启动界面
     */
    public static void actionStart(Context context, String expertId, boolean fromJPush) {
        Intent intent = new Intent(context, SpecialistDetailActivity.class);
        intent.putExtra("expertId", expertId);
        if (fromJPush){
            // When fromJPush is set, the activity starts in a new task; Android requires this flag
            // when the caller's context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_EXPERT_TIME_SUCCESS:
                // A null list and an empty list both show the no-data toast; an empty list is
                // still passed to the view.
                List<DateWeek> list = specialistBiz.expertTimeModel;
                if (list != null) {
                    consultationDateView.setData(list);
                    if (list.size() == 0) {
                        UIUtils.showToast("暂无数据");
                    }
                } else {
                    UIUtils.showToast("暂无数据");
                }
                break;
            case NET_EXPERT_DETAIL_SUCCESS:
                ExpertListModel expertModel = specialistBiz.expertModel;
                if (expertModel != null) {
                    init(expertModel);
                }
                break;
            case NET_CONSULTATIONORDER_VALIDATEEXPERT_SUCCESS:
                // Uses the date stored when the slot was clicked and the expert loaded by the
                // detail request.
                OrderConsultationActivity.actionStart(this, selectDateTime, specialistBiz.expertModel.id, specialistBiz.expertModel.expertName);
                break;
            case NET_CONSULTATION_SUBMIT_SUCCESS:
                // Reloads the schedule so slots taken by the submitted consultation are refreshed.
                specialistBiz.reqGetExpertTime(expertId);
                break;
        }
    }

    private void init(ExpertListModel expertListModel) {
        // 头像
        ImageLoaderUtils.displayAvator(expertListModel.positivePhoto, mProfileImg, true);
        docNameTV.setText(expertListModel.expertName);
        titleTV.setText(expertListModel.expertPostName + " | " + expertListModel.expertDeptName);
        hospitalTV.setText(expertListModel.expertHospitalName);
        areaTV.setText(expertListModel.area);
        // A fee of 0 shows as free; any other value is formatted per visit, for example fee 50
        // gives ¥50/次.
        if (expertListModel.fee == 0 || Integer.valueOf(expertListModel.fee) == null) {
            consultationFeeTV.setText("免费");
        } else {
            consultationFeeTV.setText("¥" + expertListModel.fee + "/次");
        }
        personalIntroductionTV.setText(expertListModel.personalIntroduction);
        goodAtProfessionalTV.setText(expertListModel.goodAtProfessional);
        // expertGrade sets how many yellow stars addStar draws.
        addStar(expertListModel.expertGrade);

    }
}
