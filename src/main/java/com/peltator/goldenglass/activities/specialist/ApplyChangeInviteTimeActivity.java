/*
 * Lets the user ask for a new consultation time on an existing order. actionStart packs the expert
 * id, original time, order id and apply type into intent extras, initView reads them back, and
 * initData shows the original time. Tapping the time row opens the time picker for a result, and
 * onActivityResult stores and shows the chosen dateTime. Submit sends the order id, new time,
 * trimmed reason and apply type through ConsultationBiz, and the screen closes only when the
 * change-time success event arrives.
 */
package com.peltator.goldenglass.activities.specialist;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.ConsultationBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.utils.UIUtils;

public class ApplyChangeInviteTimeActivity extends MyBaseActivity {
    private TextView originalTimeTV;
    private TextView forwardTimeTV;
    private TextView etReason;
    private String expertId;
    private RelativeLayout changeTimeRL;
    /**
     * Stays null until the picker returns a time; commitData refuses to submit while it is null or
     * empty.
     */
    private String dateTime;
    private String orderId;
    private ConsultationBiz consultationBiz;
    private String applyType;
    private String originalTime;
    /**
     * 会诊时间
     */
    private static final int REQUESTCODE_TIME = 158;

    @Override
    protected int getRootView() {
        return R.layout.activity_change_invite_time;
    }

    @Override
    protected void initView() {
        tvTitle.setText("申请更改会诊时间");
        tvRight.setText("提交");
        // Extras are read with the same keys actionStart writes; a missing extra leaves the field
        // null.
        expertId = getIntent().getStringExtra("expertId");
        originalTime = getIntent().getStringExtra("originalTime");
        orderId = getIntent().getStringExtra("orderId");
        applyType = getIntent().getStringExtra("applyType");
        originalTimeTV = (TextView) findViewById(R.id.tv_original_time);
        forwardTimeTV = (TextView) findViewById(R.id.tv_forward_time);
        etReason = (EditText) findViewById(R.id.et_reason);
        changeTimeRL = (RelativeLayout) findViewById(R.id.rl_change_time);
        // Only the time row is registered here; its clicks arrive in onClick alongside the back
        // and right buttons.
        changeTimeRL.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        consultationBiz = new ConsultationBiz(this);
        // Depends on originalTimeTV having been bound in initView, and consultationBiz must exist
        // before commitData can run.
        originalTimeTV.setText(originalTime);
    }

    /**
     * The extra keys here must match the ones initView reads, or the fields come back null.
     */
    public static void actionStart(Context context, String expertId, String originalTime,
                                   String orderId, String applyType) {
        Intent intent = new Intent(context, ApplyChangeInviteTimeActivity.class);
        intent.putExtra("expertId", expertId);
        intent.putExtra("originalTime", originalTime);
        intent.putExtra("orderId", orderId);
        intent.putExtra("applyType", applyType);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_change_time:
                // REQUESTCODE_TIME lets onActivityResult tell this picker's reply apart; the final
                // argument 1 is passed through unchanged.
                SelectConsultationTimeActivity.actionStart(ApplyChangeInviteTimeActivity.this,
                        REQUESTCODE_TIME, expertId, 1);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right:
                commitData();
                break;
        }
    }

    /**
     * 点击提交
     */
    private void commitData() {
        if (TextUtils.isEmpty(dateTime)) {
            UIUtils.showToast("请选择新的会诊时间后提交");
        } else {
            // An empty reason is still sent; only the new time is required.
            String applyReason = etReason.getText().toString().trim();
            consultationBiz.reqPostConsultationChangeTime(orderId, dateTime, applyReason, applyType);
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_CONSULTATION_CHANGETIME_SUCCESS:
                // The screen stays open after submitting until this success event arrives; other
                // events are left to the base class.
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTCODE_TIME:
                // A cancelled pick leaves any earlier dateTime and its label unchanged.
                if (resultCode == RESULT_OK) {
                    String time = data.getStringExtra("time");
                    // Only dateTime is kept and shown, and it is the value commitData later sends.
                    dateTime = data.getStringExtra("dateTime");
                    forwardTimeTV.setText(dateTime);
                }
                break;
        }
    }
}
