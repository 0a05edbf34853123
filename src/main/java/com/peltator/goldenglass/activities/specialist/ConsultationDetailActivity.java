/*
 * Shows the details of one consultation booking and drives its status changes, either as the
 * booker (type 1) or as the invited party (type 2, any other value takes the invitee path in most
 * branches). initView reads the type and id from the intent, and initData asks consultaitonBiz for
 * the record. The NET_CONSULTATION_ORDERINFO_SUCCESS event stores that record and calls init. init
 * fills the views and sets num, which decides what the two footer buttons do. Most button actions
 * send a request and finish their work in onEventMainThread, where the time-check answers are read
 * from the static ConsultationBiz.flagModel.
 */
package com.peltator.goldenglass.activities.specialist;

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
import com.peltator.goldenglass.activities.index.ReserveTransTreatmentServiceActivity;
import com.peltator.goldenglass.activities.my.ReferralServiceDetailActivity;
import com.peltator.goldenglass.adapter.ContentPicturesAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.ConsultationBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.chat.ui.ChatActivity;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ConsultationFlagModel;
import com.peltator.goldenglass.model.ConsultationModel;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.DialogUtils;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.peltator.goldenglass.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ConsultationDetailActivity extends MyBaseActivity {
    
    private TextView consultationDateTV;
    private TextView consultationGoalTV;
    private TextView docOrExpertTV;
    private TextView docNameTV;
    private TextView docDeptTV;
    private TextView docTitleTV;
    private TextView docHospitalTV;
    
    private TextView patNameTV;
    private TextView patSexTV;
    private TextView patAgeTV;
    private TextView patDescriptionTV;
    private MyGridView authorPictures;
    private RelativeLayout followUpRL;
    private LinearLayout noApproveLL;
    private TextView reasonTV;
    private TextView changeTimeTV;
    private TextView finish_consultTV;
    private TextView start_consultTV;
    
    /**
     * Button mode set by init: 1 is a type-1 order with status "1", 2 is status "3", 3 is status
     * "4" or "5" for either type, 4 is status "6", 5 is a type-2 order with status "2". It stays
     * 0, so the footer buttons do nothing, for any other status.
     */
    private int num;
    private TNMPickerBiz tnmPickerBiz;
    
    /**
     * Two instances are kept. Record loads, delete and evaluation go through consultaitonBiz,
     * whose consultationOrderInfoModel the ORDERINFO event reads. Time checks and status changes
     * go through mBiz.
     */
    private ConsultationBiz mBiz;
    private ConsultationBiz consultaitonBiz;
    private ConsultationModel consultationModel;
    private String consultationId;
    /**
     * Defaults to 1 when the intent has no "type" extra.
     */
    private int type = 1;//1.对应playOrder 2对应inviteOrder
    private Intent intent;
    @Override
    protected int getRootView() {
        return R.layout.activity_consultation_detail;
    }
    
    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("预约详情");
    }

    @Override
    protected void initView() {
        consultationDateTV = (TextView) findViewById(R.id.tv_date);
        consultationGoalTV = (TextView) findViewById(R.id.tv_goal);
        docNameTV = (TextView) findViewById(R.id.tv_docname);
        docDeptTV = (TextView) findViewById(R.id.tv_doc_dept);
        docTitleTV = (TextView) findViewById(R.id.tv_doc_title);
        docHospitalTV = (TextView) findViewById(R.id.tv_hospital);
        patNameTV = (TextView) findViewById(R.id.tv_patname);
        patSexTV = (TextView) findViewById(R.id.tv_sex);
        patAgeTV = (TextView) findViewById(R.id.tv_age);
        patDescriptionTV = (TextView) findViewById(R.id.tv_pat_description);
        authorPictures = (MyGridView) findViewById(R.id.item_content_pictures);
        followUpRL = (RelativeLayout) findViewById(R.id.rl_follow_up);
        noApproveLL = (LinearLayout) findViewById(R.id.ll_noapprove);
        reasonTV = (TextView) findViewById(R.id.tv_reason);
        changeTimeTV = (TextView) findViewById(R.id.tv_change_time);
        finish_consultTV = (TextView) findViewById(R.id.tv_finish_consult);
        start_consultTV = (TextView) findViewById(R.id.tv_start_consult);
        docOrExpertTV = (TextView) findViewById(R.id.tv_data_name);
        
        changeTimeTV.setOnClickListener(this);
        finish_consultTV.setOnClickListener(this);
        start_consultTV.setOnClickListener(this);
        // The type must be read here because initData uses it to choose which order query to send.
        type = getIntent().getIntExtra("type", 1);
        consultationId = getIntent().getStringExtra("consultationId");
    }

    @Override
    protected void initData() {
        tnmPickerBiz = new TNMPickerBiz(this);
        mBiz = new ConsultationBiz(this);
        consultaitonBiz = new ConsultationBiz(this);
        // Both queries are answered through the same NET_CONSULTATION_ORDERINFO_SUCCESS case,
        // which reads consultaitonBiz.consultationOrderInfoModel.
        if(type == 1){//我预约的
    
            consultaitonBiz.reqGetConsultationOrderInfo(consultationId);
        }else{//其它用户预约的
    
            consultaitonBiz.reqGetConsultationInviteOrderInfo(consultationId);
        }
    }
    
    /**
     *
     * @param isJPush
     * @param context
     * @param consultationId
     * @param type 1：playOrder 2：inviteOrder
     */
    public static void actionStart(boolean isJPush,Context context,String consultationId,int type){
        Intent intent = new Intent(context,ConsultationDetailActivity.class);
        intent.putExtra("consultationId",consultationId);
        intent.putExtra("type",type);
        // An Android context that is not an Activity can only start an activity with
        // FLAG_ACTIVITY_NEW_TASK, so this path is needed when launching from a push notification.
        if(isJPush)intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event){
            case NET_CONSULTATION_ORDERINFO_SUCCESS:
                // The record is kept in a field because the later button and event handlers read
                // its id, times and names. Any handler that runs before this event sees
                // consultationModel as null.
                consultationModel = consultaitonBiz.consultationOrderInfoModel;
                if(consultationModel!=null)init();
                else UIUtils.showToast("暂无数据");
                break;
            case NET_CONSULTATION_DELETE_SUCCESS:
                finish();
                break;
            case NET_CONSULTATION_ORDERCHANGE_SUCCESS:
                // Only the booker is sent to the comment screen after a status change; for type 2
                // the screen just closes.
                if(type == 1) {//1：playOrder
                    ConsultationCommentActivity.actionStart(this, consultationId, 1);
                }
                finish();
                break;
            case NET_CONSULTATION_EVALUATION_SUCCESS:
                // DialogUtils is reached through getInstance, so this dismisses the refuse dialog
                // opened in onClick for num 5. That dialog stays open until this event arrives.
                DialogUtils.getInstance(this).dismissDialog();
                finish();
                break;
            case NET_CONSULTATION_COMMENT_SUCCESS:
                //评价成功刷新状态
                initData();
                break;
            case NET_DETAIL_DONE_SUCCESS:
                // flagModel is static on ConsultationBiz and is shared by this case,
                // NET_CHANGE_TIME_SUCCESS_3 and NET_CONSULTATION_DETAIL_SUCCESS. Each case reads
                // whatever the last check stored there. From the toasts, flag 0 means the order is
                // not in consultation, 1 means it has not started, 2 means it is running and 3
                // means it has expired.
                if (null != ConsultationBiz.flagModel) {
                    final int flag = ConsultationBiz.flagModel.flag;
                    if (flag == 0)UIUtils.showToast("该订单状态非会诊状态");
                    else if (flag == 1)UIUtils.showToast("还未到开始会诊时间!");
                    else if (flag == 2 || flag == 3){
                         final MyDialogUtils dialog = new MyDialogUtils(this);
                        dialog.showCheckDialog(4, R.string.dialog_tip, "完成会诊后将不可在发起会诊，确定已完成？", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(ConsultationDetailActivity.this.type == 1) {
                                    mBiz.reqPostConsultationOrderChange(consultationModel.id,6,true);
                                }else if(ConsultationDetailActivity.this.type == 2){
                                    mBiz.reqPostConsultationOrderChange(consultationModel.id,6,false);
                                }
                                dialog.dismissDialog();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismissDialog();
                            }
                        }, null, false, -1, R.drawable.icon_full);
                    }
                }
                break;
            case NET_CHANGE_TIME_SUCCESS_3:
                if (null != ConsultationBiz.flagModel) {
                    int flag = ConsultationBiz.flagModel.flag;
                    int isApply = ConsultationBiz.flagModel.isApply;
                    // isApply 1 means a change request was already filed, so only isApply 0 goes
                    // on to the flag check. For example, flag 1 with isApply 0 opens the
                    // change-time screen and passes the type as a string. Flag 2 with isApply 0
                    // only shows a toast.
                    if (isApply == 0) {
                        if (flag == 0)UIUtils.showToast("该订单状态非会诊状态");
                        else if (flag == 1)ApplyChangeInviteTimeActivity.actionStart(this,consultationModel.expertId,consultationModel.consultationTime,consultationModel.id,String.valueOf(type));
                        else if (flag == 2)UIUtils.showToast("会诊时间已开始，不可再更改!");
                        else if (flag == 3)UIUtils.showToast("会诊时间已过期，不可再进行更改!");
                    }else if(isApply == 1){//已提交过申请
                        UIUtils.showToast("已提交过申请");
                    }
                }
                break;
            case NET_CONSULTATION_DETAIL_SUCCESS:

                if(null != ConsultationBiz.flagModel){
                   final int flag = ConsultationBiz.flagModel.flag;
                   if(flag == 0) UIUtils.showToast("该订单状态非会诊状态");
                   else if(flag == 1)UIUtils.showToast("还未到开始会诊时间,请于 "+consultationModel.consultationTime+" 进行会诊");
                   else if(flag == 2) {
                       // Chat opens first. When orderStatus is still "4", a status-5 change is
                       // then posted, and its success event closes this screen through
                       // NET_CONSULTATION_ORDERCHANGE_SUCCESS.
                       skipToIM();
                       if (consultationModel.id != null) {
                           if ("4".equals(consultationModel.orderStatus)) {
                               mBiz.reqPostConsultationOrderChange(consultationModel.id, 5, false);
                           }
                       }
                   }
                    else if(flag == 3)UIUtils.showToast("会诊时间已过期，不可再进行会诊!");
                }
                break;
            case NET_CONSULTATION_UPDATE_SUCCESS:
                finish();
                break;
        }
    }
    /**
     * Opens chat with the other party of the order. The booker talks to the expert and the invitee
     * talks to the booking doctor; the order id is passed along.
     */
    private void skipToIM(){
        if(type == 1) {//type==1:playOrder
            ChatActivity.actionStart(this,consultationModel.expertId, 1, consultationModel.id,consultationModel.expertName);
        }else if(type == 2){//type==2:inviteOrder
            ChatActivity.actionStart(this,consultationModel.doctorId, 1, consultationModel.id,consultationModel.doctorName);
        }
    }
    /**
     * The screen changes views from their layout defaults and never resets them. Fields set by an
     * earlier run of init stay as they were when the record is reloaded.
     */
    private void init(){
        consultationDateTV.setText(consultationModel.consultationTime);
        consultationGoalTV.setText(consultationModel.consultationPurpose);
        if(type == 1) {//playOrder
            docNameTV.setText(consultationModel.expertName);
            docDeptTV.setText(consultationModel.expertDept);
            docTitleTV.setText(consultationModel.expertTitle);
            docHospitalTV.setText(consultationModel.expertHospital);
            // For a pending-review booking the footer becomes delete/edit, the time change is
            // hidden, and the date is shown as a placeholder.
            if(consultationModel.orderStatus.equals("1")){//待审核
                num =1;
                followUpRL.setVisibility(View.VISIBLE);
                changeTimeTV.setVisibility(View.GONE);
                finish_consultTV.setBackgroundResource(R.drawable.consult_detail_grey_border);
                finish_consultTV.setTextColor(getResources().getColor(R.color.detail_footer_agreetext));
                finish_consultTV.setText("删除");
                start_consultTV.setText("编辑");
                consultationDateTV.setText("- -");
            }else if(consultationModel.orderStatus.equals("3")){//已拒绝
                num =2;
                noApproveLL.setVisibility(View.VISIBLE);
                reasonTV.setText(consultationModel.rejectReason);
            }else if(consultationModel.orderStatus.equals("4") || consultationModel.orderStatus.equals("5")){//待会诊  进行中
                num =3;
                followUpRL.setVisibility(View.VISIBLE);
            }
            else if(consultationModel.orderStatus.equals("6")){//已完成
                num =4;
                followUpRL.setVisibility(View.VISIBLE);
                changeTimeTV.setVisibility(View.GONE);
                
                // referralStatus 1 means a referral can still be applied for; any other value
                // shows the finished state in grey. evaluateStatus follows the same rule for the
                // evaluate button.
                if(consultationModel.referralStatus.intValue() == 1) finish_consultTV.setText("申请转诊");
                else{
                    finish_consultTV.setText("已转诊");
                    finish_consultTV.setBackgroundResource(R.drawable.consult_detail_grey_border);
                    finish_consultTV.setTextColor(getResources().getColor(R.color.detail_footer_agreetext));
                }
                if(consultationModel.evaluateStatus.intValue() == 1) start_consultTV.setText("评价");
                else {
                    start_consultTV.setText("已评价");
                    start_consultTV.setBackgroundResource(R.drawable.consult_detail_grey_border);
                    start_consultTV.setTextColor(getResources().getColor(R.color.detail_footer_agreetext));
                }
            }
        }else{//inviteOrder
            // For an invitation, the person card shows the booking doctor rather than the expert.
            docOrExpertTV.setText("预约人资料");
            docNameTV.setText(consultationModel.doctorName);
            docDeptTV.setText(consultationModel.doctorDept);
            docTitleTV.setText(consultationModel.doctorTitle);
            docHospitalTV.setText(consultationModel.doctorHospital);
            // Status "2" is the only invite state with agree/refuse buttons (num 5). Invite orders
            // with other statuses except "4" and "5" leave num unchanged.
            if(consultationModel.orderStatus.equals("2")){//待确认
                num =5;
                followUpRL.setVisibility(View.VISIBLE);
                changeTimeTV.setVisibility(View.GONE);
                finish_consultTV.setBackgroundResource(R.drawable.consult_detail_grey_border);
                finish_consultTV.setTextColor(getResources().getColor(R.color.detail_footer_agreetext));
                finish_consultTV.setText("拒绝会诊");
                start_consultTV.setText("同意会诊");
            }else if(consultationModel.orderStatus.equals("4") || consultationModel.orderStatus.equals("5")){//待会诊 进行中
                num =3;
                followUpRL.setVisibility(View.VISIBLE);
            }
        }
        patNameTV.setText(consultationModel.patientName);
        patSexTV.setText(consultationModel.patientGender);
        patAgeTV.setText(consultationModel.patientAge+"岁");
        patDescriptionTV.setText(consultationModel.diseaseDescription);
        // The photo array is copied into a list because ContentPicturesAdapter takes a List.
        List<String> pictures = new ArrayList<>();
        for(int i=0;i<consultationModel.checkPhoto.length;i++){
            pictures.add(consultationModel.checkPhoto[i]);
        }
        authorPictures.setAdapter(new ContentPicturesAdapter(this,pictures));
        authorPictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The full photo list is rebuilt on each tap. It is handed over through the static
                // MyApplication.currentDataList, and the intent carries only the tapped index.
                List<ImageItem> list = new ArrayList<ImageItem>();
                for(int i=0;i<consultationModel.checkPhoto.length;i++){
                    ImageItem imageItem = new ImageItem();
                    imageItem.imageId = Integer.toString(position);
                    imageItem.sourcePath = consultationModel.checkPhoto[i];
                    list.add(imageItem);
                }
                Intent intent = new Intent(ConsultationDetailActivity.this, ImageZoomActivity.class);
                MyApplication.currentDataList = list;
                intent.putExtra("current_img_position", position);
                intent.putExtra("isEditAble", false);
                ConsultationDetailActivity.this.startActivity(intent);
            }
        });
       
    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            // The server allows only one time-change request per order. The check result comes
            // back through NET_CHANGE_TIME_SUCCESS_3, which reads flagModel.isApply before doing
            // anything.
            case R.id.tv_change_time://申请更改时间
                if(consultationModel!=null)
                    mBiz.reqGetCheckTime(consultationModel.id,3);//还只能提交一次（确保有没有提交过申请）

                break;
            case R.id.tv_finish_consult:
                switch (num){
                    case 1:
                        consultaitonBiz.reqDeleteConsultation(consultationId);
                        break;
                    case 3:
                        // Finishing needs a server time check first. The dialog is shown from
                        // NET_DETAIL_DONE_SUCCESS only when the flag is 2 or 3.
                        mBiz.reqGetConsultationValidateTime(consultationModel.id,true,3);
                        break;
                    case 4:
                        // A finished order with referralStatus 1 opens a new referral request;
                        // otherwise the existing referral detail opens for the same order id.
                        if(consultationModel.referralStatus.intValue() == 1) {
    
                            ReserveTransTreatmentServiceActivity.actionStart(this,1, consultationId);
                        }else{
                            intent = new Intent(this, ReferralServiceDetailActivity.class);
                            intent.putExtra("orderId",consultationId);
                            startActivity(intent);
                        }
                        break;
        
                    case 5:
                        final DialogUtils dialogUtils = DialogUtils.getInstance(this);
                        //加载拒绝会诊界面的dialog
                        List<Item> rejectTypeList  = new ArrayList<>();
                        // Fills rejectTypeList with the "consultation_reject_reason" dictionary
                        // entries, which the refuse dialog offers as choices.
                        tnmPickerBiz.getDataFromDict(rejectTypeList,"consultation_reject_reason");
                        dialogUtils.showRefuseConsultationDialog("拒绝会诊",rejectTypeList,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A reason type must be chosen. Type "3" also needs free text of
                                // at least 6 characters, so a 5-character reason only shows a
                                // toast and sends nothing. Other types send an empty reason.
                                if(!TextUtils.isEmpty(dialogUtils.getRejectType())) {
                                    if (dialogUtils.getRejectType().equals("3")) {//其他原因（拒绝）
                                        if (dialogUtils.getRejectReason().length() < 6)
                                            UIUtils.showToast("拒绝原因不得少于6个字");
                                        else
                                            consultaitonBiz.reqPostConsultationEvaluation(consultationId, 1, dialogUtils.getRejectType(), dialogUtils.getRejectReason());
                                    } else
                                        consultaitonBiz.reqPostConsultationEvaluation(consultationId, 1, dialogUtils.getRejectType(), "");
                                }else{
                                    UIUtils.showToast("请选择拒绝原因");
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogUtils.dismissDialog();
                            }
                        },0);
                        break;
                }

                break;
            case R.id.tv_start_consult:
                // num 2 (rejected) has no case here or under tv_finish_consult, so both buttons do
                // nothing in that state.
                switch (num){
                    case 1:
                        OrderConsultationActivity.actionStart(this,consultationId);
                        break;
                    case 3://开始会诊时间过后才能参与会诊
                        // Joining is allowed only after the start time. The answer is handled in
                        // NET_CONSULTATION_DETAIL_SUCCESS, where flag 2 opens chat and moves
                        // status "4" to "5".
                        mBiz.reqGetConsultationValidateTime(consultationModel.id,false,3);
                        break;
                    case 4:
                        // Mode 1 is passed while the order is still unrated, and mode 2 is passed
                        // once it has been rated.
                        if(consultationModel.evaluateStatus.intValue() == 1){
                            ConsultationCommentActivity.actionStart(this, consultationId, 1);
                        }else {
                            ConsultationCommentActivity.actionStart(this, consultationId, 2);
                        }
                        break;
                    case 5:
                        // Agreeing uses the same evaluation call as refusing, but with 0 instead
                        // of 1 and no reason fields.
                        consultaitonBiz.reqPostConsultationEvaluation(consultationId, 0,"","");
                        break;
                }
                break;
        }
    }
}
