/*
 * Translation service detail screen. initData sends a detail request for the "serviceId" extra
 * through IndexServiceBiz, and the success event copies the biz's loaded model into
 * translateServiceDetailModel before initText fills the views. Status codes are strings, and
 * TNMPickerBiz dictionary lookups turn them and other codes into display text. The status also
 * decides which sections appear and what the bottom buttons do. initText sets state and
 * isOrderString for onClick to read later: state picks the cancel-reason list, and isOrderString
 * switches the right button between payment and viewing results.
 */
package com.peltator.goldenglass.activities.my;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.index.ServicePayActivity;
import com.peltator.goldenglass.activities.index.ServiceResultActivity;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.IndexServiceBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.TranslateServiceDetailModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class TranslateServiceDetailActivity extends MyBaseActivity {
    IndexServiceBiz indexServiceBiz;
    private TNMPickerBiz tnmPickerBiz;

    private TextView serviceStateTV;
    private TextView serviceKindTV, useKindTV,
            submitTimeTV, otherMondTV, serviceFeeTV, jifenTV, couponTV, paidTV, cancelReasonTV;
    private TextView cancelOrderTV, orderTV, feeTV;
    private LinearLayout feeDetailLL, cancelReasonLL;
    private RelativeLayout bottomRL,bottomFeeRL;
    private DialogUtils dialogUtils;
    /**
     * A value of 1 selects the before-payment cancel reasons; initText sets 2 only for status "1"
     * with a non-empty price.
     */
    private int state = 1;//取消订单的status;

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("服务详情");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_translate_service_detail;
    }

    @Override
    protected void initView() {
        serviceStateTV = (TextView) findViewById(R.id.tv_service_state);
        serviceKindTV = (TextView) findViewById(R.id.tv_service_kind);//服务种类
        useKindTV = (TextView) findViewById(R.id.tv_usekind);
        submitTimeTV = (TextView) findViewById(R.id.tv_submittime);
        otherMondTV = (TextView) findViewById(R.id.tv_othermamd);
        feeDetailLL = (LinearLayout) findViewById(R.id.ll_feedetail);
        serviceFeeTV = (TextView) findViewById(R.id.tv_service_fee);
        jifenTV = (TextView) findViewById(R.id.tv_service_jifen);
        couponTV = (TextView) findViewById(R.id.tv_service_coupon);
        paidTV = (TextView) findViewById(R.id.tv_payfee);
        cancelReasonLL = (LinearLayout) findViewById(R.id.ll_cancel_reason);
        cancelReasonTV = (TextView) findViewById(R.id.tv_cancel_reason);
        bottomRL = (RelativeLayout) findViewById(R.id.rl_bottom);
        bottomFeeRL= (RelativeLayout) findViewById(R.id.rl_bottomfee);
        feeTV= (TextView) findViewById(R.id.tv_fee);
        cancelOrderTV = (TextView) findViewById(R.id.tv_cancel_order);
        orderTV = (TextView) findViewById(R.id.tv_pay);
        orderTV.setOnClickListener(this);
        cancelOrderTV.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        indexServiceBiz = new IndexServiceBiz(TranslateServiceDetailActivity.this);
        tnmPickerBiz = new TNMPickerBiz(this);
        // With a missing or empty id no request is sent, no success event arrives, and the screen
        // keeps its layout defaults.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("serviceId"))) {
            indexServiceBiz.reqTranslateServiceDetail(getIntent().getStringExtra("serviceId"));
        }

    }

    @Override
    public void onEventMainThread(Event event) {
        switch (event) {
            case NET_TRANSLATESERVICE_DETAIL_SUCCESS:
                // The model must be copied here before initText runs, because initText reads only
                // this field.
                translateServiceDetailModel = indexServiceBiz.translateServiceDetailModel;
                initText();

                break;
            case NET_SERVICE_TRANSLATION_ORDERS_ITEM_SUCCESS:
                // A successful cancel request closes the dialog through the shared DialogUtils
                // instance, the same one the cancel dialog came from, and then closes the screen.
                DialogUtils.getInstance(TranslateServiceDetailActivity.this).dismissDialog();
                finish();
                break;
        }
    }

    TranslateServiceDetailModel translateServiceDetailModel;
    /**
     * Defaults to payment; it is set false only for status "3".
     */
    boolean isOrderString = true;//false 时按钮为查看服务成果

    void initText() {
        serviceStateTV.setText("服务状态：" + tnmPickerBiz.getDataValueFromDict(translateServiceDetailModel.status, "translation_status"));
        if (TextUtils.equals("3",translateServiceDetailModel.status)){
            serviceStateTV.setTextColor(Color.parseColor("#33B57E"));
        }
        // The fee breakdown appears for statuses "2", "3" and "5". Each amount is written only
        // when non-empty, so empty fields keep their layout text.
        if ("2".equals(translateServiceDetailModel.status) || "3".equals(translateServiceDetailModel.status) || "5".equals(translateServiceDetailModel.status)) {
            //查看费用明细
            feeDetailLL.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(translateServiceDetailModel.servicePrice)) {
                serviceFeeTV.setText(translateServiceDetailModel.servicePrice + " 元");
            }
            if (!TextUtils.isEmpty(translateServiceDetailModel.offsetPoints)) {
                jifenTV.setText(translateServiceDetailModel.offsetPoints + " 积分");
            }
            if (!TextUtils.isEmpty(translateServiceDetailModel.couponPrice)) {
                couponTV.setText(translateServiceDetailModel.couponPrice + " 元");
            }
            if (!TextUtils.isEmpty(translateServiceDetailModel.payPrice)) {
                paidTV.setText(translateServiceDetailModel.payPrice + " 元");
            }
        }
        // Status "4" shows the stored unfeasible reason.
        if ("4".equals(translateServiceDetailModel.status)) {
            //拒绝原因
            cancelReasonLL.setVisibility(View.VISIBLE);
            cancelReasonTV.setText(translateServiceDetailModel.unfeasibleReason);
        }
        serviceKindTV.setText(tnmPickerBiz.getDataValueFromDict(translateServiceDetailModel.serviceType, "serviceType"));//服务种类
        useKindTV.setText(tnmPickerBiz.getDataValueFromDict(translateServiceDetailModel.articleType, "article_use_type"));//文章用途
        submitTimeTV.setText(translateServiceDetailModel.submitTime);
        otherMondTV.setText(translateServiceDetailModel.extraDemand);

        // The bottom bar appears only for statuses "0", "1" and "3". Status "0" hides the pay
        // button, leaving only cancel. Status "1" shows the price and switches the cancel reasons.
        // Status "3" hides the price and cancel and turns the right button into the results link.
        if ("0".equals(translateServiceDetailModel.status) || "1".equals(translateServiceDetailModel.status) || "3".equals(translateServiceDetailModel.status)) {

            bottomRL.setVisibility(View.VISIBLE);
            if ("0".equals(translateServiceDetailModel.status)) {
                orderTV.setVisibility(View.GONE);
                state = 1;
            } else if ("1".equals(translateServiceDetailModel.status)) {
                // With status "1" but an empty price, state stays 1 and cancelling offers the
                // before-payment reasons.
                if (!TextUtils.isEmpty(translateServiceDetailModel.servicePrice)){
                    feeTV.setText(translateServiceDetailModel.servicePrice + " 元");
                    feeTV.setTextColor(Color.parseColor("#f69249"));
                    state = 2;
                }
            }else if ("3".equals(translateServiceDetailModel.status)) {
                bottomFeeRL.setVisibility(View.GONE);
                cancelOrderTV.setVisibility(View.GONE);
                orderTV.setText("服务成果");
                isOrderString = false;
            }
        }

    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_cancel_order:
                if (dialogUtils == null) {
                    dialogUtils = DialogUtils.getInstance(TranslateServiceDetailActivity.this);
                }

                // The reason list is rebuilt on every tap from the dictionary that state selects.
                List<Item> rejectTypeList = new ArrayList<>();
                if (state == 1) {
                    tnmPickerBiz.getDataFromDict(rejectTypeList, "translation_before_cancel_reason");
                } else {
                    tnmPickerBiz.getDataFromDict(rejectTypeList, "translation_after_cancel_reason");
                }
                dialogUtils.showRefuseConsultationDialog("取消订单", rejectTypeList, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A cancel reason type must be chosen; the free-text reason is sent as
                        // entered. The dialog stays open until the success event dismisses it.
                        if (!TextUtils.isEmpty(dialogUtils.getRejectType())) {
                            indexServiceBiz.reqDeleteOrder(translateServiceDetailModel.serviceId, dialogUtils.getRejectType(), dialogUtils.getRejectReason());
                        } else {
                            UIUtils.showToast("请选择取消原因");
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogUtils.dismissDialog();
                    }
                }, 1);
                break;
            case R.id.tv_pay:
                // The payment branch passes the price, the service id and the literal "service"
                // type, then closes this screen. The results branch keeps this screen on the back
                // stack.
                if (isOrderString){
                    //付款
                    ServicePayActivity.actionStart(TranslateServiceDetailActivity.this, translateServiceDetailModel.servicePrice, translateServiceDetailModel.serviceId, "service");
                    finish();
                }else {
                    //查看服务成果
                    Intent intent = new Intent(this, ServiceResultActivity.class);
                    intent.putExtra("docUrl", translateServiceDetailModel.serviceAchievementDoc);
                    startActivity(intent);
                }
                break;
        }
    }
}
