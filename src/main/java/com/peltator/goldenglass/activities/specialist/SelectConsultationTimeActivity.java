/*
 * Lets the user pick a consultation slot for one expert and returns it to the caller only after
 * the server accepts it. On start it requests the expert's time data and fills the date view when
 * NET_EXPERT_TIME_SUCCESS arrives. Tapping a slot stores time and dateTime and sends a validation
 * request with expertId and operateType. The validation success event returns both values with
 * RESULT_OK and closes the screen.
 */
package com.peltator.goldenglass.activities.specialist;

import android.app.Activity;
import android.content.Intent;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.SpecialistBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.interf.OnWeekDateItemClickListener;
import com.peltator.goldenglass.view.ConsultationDateView;

public class SelectConsultationTimeActivity extends MyBaseActivity{
    private String expertId;
    private SpecialistBiz specialistBiz;
    private ConsultationDateView consultationDateView;
    /**
     * Holds the tapped slot between the tap and the validation reply; a second tap before the
     * reply overwrites it.
     */
    private String selectTime,selectDateTime;
    private int operateType;
    @Override
    protected int getRootView() {
        return R.layout.activity_select_consultation_time;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("选择会诊时间");
        expertId = getIntent().getStringExtra("expertId");
        // Defaults to 0 when the extra is missing and is passed unchanged to the validation
        // request.
        operateType = getIntent().getIntExtra("operateType",0);
    }

    @Override
    protected void initView() {
        consultationDateView = (ConsultationDateView)findViewById(R.id.consultation_view);
        consultationDateView.setOnWeekDateItemClickListener(new OnWeekDateItemClickListener() {
            @Override
            public void OnItemClick(String time, String dateTime) {
                selectTime = time;
                selectDateTime = dateTime;
                specialistBiz.reqGetValidateExpertTime(expertId,dateTime,operateType);
            }
        });

    }

    @Override
    protected void initData() {
        specialistBiz = new SpecialistBiz(this);
        //获取专家当前的可以时间
        specialistBiz.reqGetExpertTime(expertId);
    }

    /**
     * Must be started from an Activity for a result; the caller reads the "time" and "dateTime"
     * extras from the returned intent.
     */
    public static void actionStart(Activity context,int requestCode,String expertId,int operateType) {
        Intent intent =new Intent(context,SelectConsultationTimeActivity.class);
        intent.putExtra("expertId",expertId);
        intent.putExtra("operateType",operateType);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_EXPERT_TIME_SUCCESS:
                consultationDateView.setData(specialistBiz.expertTimeModel);
                break;
            case NET_CONSULTATIONORDER_VALIDATEEXPERT_SUCCESS:
                Intent intent = new Intent();
                intent.putExtra("time",selectTime);
                intent.putExtra("dateTime",selectDateTime);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
