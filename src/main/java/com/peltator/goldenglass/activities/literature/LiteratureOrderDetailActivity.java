/*
 * Shows one literature service order fetched by id. initView reads the "orderId" extra and binds
 * the views, initData asks LiteratureBiz for the detail, and the
 * NET_CONTENT_LITERATURE_ORDER_DETAIL_SUCCESS event copies the biz model into this screen so
 * setDataToView can fill and show sections by orderType and orderState. Taps on the file list open
 * ReportCheckActivity for the chosen path. The cancel button confirms in a dialog before sending a
 * cancel request, and the pay button opens ServicePayActivity. A successful cancel or a
 * NET_PAY_SIGN_SUCCESS event closes the screen, and the paths list built in setDataToView is
 * shared with onItemClick.
 */
package com.peltator.goldenglass.activities.literature;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.gene.ReportCheckActivity;
import com.peltator.goldenglass.activities.index.ServicePayActivity;
import com.peltator.goldenglass.adapter.LiteratureOrderAdapter;
import com.peltator.goldenglass.adapter.LiteratureOrderPDFListAdapter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.LiteratureBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.literature.LiteratureOrderDetailModel;
import com.peltator.goldenglass.utils.ListViewUtil;
import com.peltator.goldenglass.view.MyDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class LiteratureOrderDetailActivity extends MyBaseActivity implements AdapterView.OnItemClickListener{

    private TextView mLiteratureOrderNumber;
    private TextView mLiteratureOrderType;
    private ListView mLiteratureOrderListView;
    private ListView mLiteratureOrderOriginListView;
    private LinearLayout mLiteratureOrderPayMessageLl;
    private LinearLayout mLiteratureOrderLl;
    private LinearLayout mLiteratureOrderReasonLl;
    private LinearLayout mLiteratureOrderCancelLl;
    private LinearLayout mLiteratureOrderPDFLl;
    private TextView mLiteratureOrderEmail;
    private TextView mLiteratureOrderDesc;
    private TextView mLiteratureOrderChi;
    private TextView mLiteratureOrderEng;
    private TextView mLiteratureOrderChiCount;
    private TextView mLiteratureOrderEngCount;
    private TextView mLiteratureOrderCancelTv;
    private TextView mLiteratureOrderReason;
    private TextView mLiteratureOrderPayValue;
    private TextView mLiteratureOrderCoupon;     // 优惠券（非必须）
    private TextView mLiteratureOrderScore;        // 积分 （非必须）
    private TextView mLiteratureOrderAlipay;       // 支付宝支付（非必须）
    private TextView mLiteratureOrderTotal;
    private RelativeLayout mLiteratureOrderBottomRl;
    private TextView mLiteratureOrderPayBn;
    private TextView mLiteratureOrderCancelBn;

    /**
     * Order id from the launching intent; it is reused for the detail request, the cancel request
     * and the pay screen.
     */
    private String orderId;
    private LiteratureBiz literatureBiz;
    /**
     * Null until the detail success event delivers a non-null model; the pay, cancel and file-list
     * handlers all read it, and their buttons or list rows only appear after setDataToView has
     * run.
     */
    private LiteratureOrderDetailModel literatureOrderDetailModel;
    /**
     * Created on the first cancel tap and reused for later taps.
     */
    private MyDialogUtils dialogUtils;

    // 原始文献
    private List<String> paths = null;

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("服务详情");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_literature_order_detail;
    }

    @Override
    protected void initView() {
        // Read here and used by initData, so the detail request depends on this extra being set by
        // actionStart.
        orderId = getIntent().getStringExtra("orderId");
        mLiteratureOrderNumber = (TextView) findViewById(R.id.literature_order_number);
        mLiteratureOrderType = (TextView) findViewById(R.id.literature_order_type);
        mLiteratureOrderListView = (ListView)findViewById(R.id.literature_order_list_view);
        mLiteratureOrderLl = (LinearLayout) findViewById(R.id.literature_order_ll);
        mLiteratureOrderReasonLl = (LinearLayout)findViewById(R.id.literature_order_reason_ll);
        mLiteratureOrderCancelLl = (LinearLayout)findViewById(R.id.literature_order_cancel_ll);
        mLiteratureOrderPayMessageLl = (LinearLayout)findViewById(R.id.literature_order_pay_message_ll);
        mLiteratureOrderBottomRl = (RelativeLayout)findViewById(R.id.bottom_rl);
        mLiteratureOrderPDFLl = (LinearLayout)findViewById(R.id.literature_order_pdf_ll);
        mLiteratureOrderEmail = (TextView)findViewById(R.id.literature_order_email);
        mLiteratureOrderDesc = (TextView)findViewById(R.id.literature_order_desc);
        mLiteratureOrderChi = (TextView)findViewById(R.id.literature_order_chi);
        mLiteratureOrderEng = (TextView)findViewById(R.id.literature_order_eng);
        mLiteratureOrderChiCount =(TextView)findViewById(R.id.literature_order_chi_count);
        mLiteratureOrderEngCount = (TextView)findViewById(R.id.literature_order_eng_count);
        mLiteratureOrderCancelTv = (TextView)findViewById(R.id.literature_order_cancel_tv);
        mLiteratureOrderReason = (TextView)findViewById(R.id.literature_order_reason);
        mLiteratureOrderPayValue = (TextView)findViewById(R.id.literature_order_pay_value);
        mLiteratureOrderCoupon = (TextView)findViewById(R.id.literature_order_coupon);
        mLiteratureOrderScore = (TextView)findViewById(R.id.literature_order_score);
        mLiteratureOrderAlipay = (TextView)findViewById(R.id.literature_order_alipay);
        mLiteratureOrderOriginListView = (ListView)findViewById(R.id.literature_order_origin_list_view);
        mLiteratureOrderPayBn =(TextView)findViewById(R.id.literature_order_pay);
        mLiteratureOrderCancelBn =(TextView)findViewById(R.id.literature_order_cancel);
        mLiteratureOrderTotal = (TextView)findViewById(R.id.literature_order_total);

        literatureBiz = new LiteratureBiz(this);
        // The origin list gets its listener now but an adapter only in the completed state, so no
        // row can be tapped before the model is loaded.
        mLiteratureOrderOriginListView.setOnItemClickListener(this);

    }

    @Override
    protected void initData() {
        // The result does not come back from this call; it arrives later as an event handled in
        // onEventMainThread.
        literatureBiz.reqGetFindOrderDetail(orderId);
    }

    /**
     * When isJpush is true the intent gets FLAG_ACTIVITY_NEW_TASK, which Android requires when the
     * given context is not an Activity.
     */
    public static void actionStart(Context context, String orderId, boolean isJpush){
        Intent intent = new Intent(context,LiteratureOrderDetailActivity.class);
        intent.putExtra("orderId",orderId);
        if(isJpush) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event){
            case NET_CONTENT_LITERATURE_ORDER_DETAIL_SUCCESS:
                // Takes the model the biz stored for this response; if it is null the screen keeps
                // its layout defaults.
                literatureOrderDetailModel = literatureBiz.literatureOrderDetailModel;
                if(literatureOrderDetailModel!=null)
                    setDataToView();
                break;
            // Both cases fall through to finish(), so a successful cancel or pay signing closes
            // this detail screen.
            case NET_CONTENT_LITERATURE_ORDER_ORDER_CANCEL_SUCCESS:
            case NET_PAY_SIGN_SUCCESS:
                finish();
                break;
        }
    }

    private void setDataToView() {
        mLiteratureOrderNumber.setText("订单编号："+literatureOrderDetailModel.orderNo);
        mLiteratureOrderEmail.setText("联系邮箱："+literatureOrderDetailModel.email);
        // For orderType 1 the ordered items are listed and paths collects only their non-empty
        // serviceFilePath values. For example, items with paths "a", "" and "b" give paths ["a",
        // "b"], so list positions later match the non-empty entries only.
        if(literatureOrderDetailModel.orderType==1){
            mLiteratureOrderDesc.setText("备注："+literatureOrderDetailModel.requiermentDesc);
            mLiteratureOrderLl.setVisibility(View.GONE);
            mLiteratureOrderListView.setAdapter(new LiteratureOrderAdapter(this,literatureOrderDetailModel.item));
            // Sizes the list from its rows, so it has to run after setAdapter.
            ListViewUtil.setListViewHeightBasedOnChildren(mLiteratureOrderListView);

            paths = new ArrayList<>();
            for (int i = 0; i < literatureOrderDetailModel.item.size() ; i++) {
                if(!TextUtils.isEmpty(literatureOrderDetailModel.item.get(i).serviceFilePath))
                    paths.add(literatureOrderDetailModel.item.get(i).serviceFilePath);
            }

        }else if(literatureOrderDetailModel.orderType==2){
            // For orderType 2 the item list is hidden and the requested Chinese and English counts
            // are shown instead; paths stays null, so the file list later falls back to the
            // model's serviceFilePath.
            mLiteratureOrderDesc.setText("需求描述："+literatureOrderDetailModel.requiermentDesc);
            mLiteratureOrderListView.setVisibility(View.GONE);
            mLiteratureOrderChiCount.setText("中文文献："+(literatureOrderDetailModel.cnLiteratureCount)+"篇");
            mLiteratureOrderEngCount.setText("英文文献："+(literatureOrderDetailModel.enLiteratureCount)+"篇");
            // Only orderType 2 shows the evaluation result section for state 10; for orderType 1
            // that state only changes the status line.
            if(literatureOrderDetailModel.orderState==10){        // 评估未通过
                mLiteratureOrderReasonLl.setVisibility(View.VISIBLE);
                mLiteratureOrderReason.setText(literatureOrderDetailModel.evaluateResult);
            }
        }
        // Per-article prices are shown for every order type.
        mLiteratureOrderChi.setText("中文："+(literatureOrderDetailModel.cnLiteraturePrice)+"积分/篇");
        mLiteratureOrderEng.setText("英文："+(literatureOrderDetailModel.enLiteraturePrice)+"积分/篇");

        // State 3 shows the cancel reason and no fee; the bottom bar stays as the layout defines
        // it.
        if(literatureOrderDetailModel.orderState==3){       // 已取消
            mLiteratureOrderType.setText("订单状态：已取消");
            mLiteratureOrderCancelLl.setVisibility(View.VISIBLE);
            mLiteratureOrderCancelTv.setText(literatureOrderDetailModel.cancelReason);
            mLiteratureOrderTotal.setText("服务费：--");

        }else if(literatureOrderDetailModel.orderState==2||literatureOrderDetailModel.orderState==1){      // 已完结或服务中
            // States 1 and 2 hide the bottom bar, so no pay or cancel button is reachable; only
            // state 2 also shows the delivered file list.
            mLiteratureOrderBottomRl.setVisibility(View.GONE);
            if(literatureOrderDetailModel.orderState==1){
                mLiteratureOrderType.setText("订单状态：服务中");
            }else {
                mLiteratureOrderType.setText("订单状态：已完成");
                mLiteratureOrderPDFLl.setVisibility(View.VISIBLE);
                // Picks the file source that onItemClick also uses, so the rows shown and the path
                // sent on tap come from the same list.
                if(paths!=null){
                    mLiteratureOrderOriginListView.setAdapter(new LiteratureOrderPDFListAdapter(this,paths));
                }else {
                    mLiteratureOrderOriginListView.setAdapter(new LiteratureOrderPDFListAdapter(this,literatureOrderDetailModel.serviceFilePath));
                }
                ListViewUtil.setListViewHeightBasedOnChildren(mLiteratureOrderOriginListView);
            }

            // The payment breakdown for states 1 and 2; each optional line is written only when
            // its value is non-empty, otherwise the layout's default text stays.
            mLiteratureOrderPayMessageLl.setVisibility(View.VISIBLE);
            mLiteratureOrderPayValue.setText("服务费："+literatureOrderDetailModel.totalValue+"元");
            if(!TextUtils.isEmpty(literatureOrderDetailModel.couponPay)){
                mLiteratureOrderCoupon.setText("优惠券："+literatureOrderDetailModel.couponPay+"元");
            }
            if(!TextUtils.isEmpty(literatureOrderDetailModel.score)){
                mLiteratureOrderScore.setText("抵扣积分："+literatureOrderDetailModel.score+"积分");
            }
            if(!TextUtils.isEmpty(literatureOrderDetailModel.aliPay)){
                mLiteratureOrderAlipay.setText("支付宝支付："+literatureOrderDetailModel.aliPay+"元");
            }

        }else if(literatureOrderDetailModel.orderState==20||literatureOrderDetailModel.orderState==15) {     // 需求评估中，待付费
            // State 15 shows the fee and both pay and cancel; state 20 shows no fee and only
            // cancel. These are the only places the two button listeners are attached.
            if(literatureOrderDetailModel.orderState==15){
                mLiteratureOrderType.setText("订单状态：待付费");

                mLiteratureOrderPayBn.setVisibility(View.VISIBLE);
                mLiteratureOrderPayBn.setOnClickListener(this);
                mLiteratureOrderTotal.setText("服务费："+literatureOrderDetailModel.totalValue+"元");

            }else {
                mLiteratureOrderType.setText("订单状态：需求评估中");
                mLiteratureOrderTotal.setText("服务费：--");
            }
            mLiteratureOrderCancelBn.setVisibility(View.VISIBLE);
            mLiteratureOrderCancelBn.setOnClickListener(this);
        }else if(literatureOrderDetailModel.orderState==10){        // 评估未通过
            mLiteratureOrderType.setText("订单状态：评估未通过");
            mLiteratureOrderTotal.setText("服务费：--");

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is resolved against paths when that list is non-null, otherwise
        // against serviceFilePath. The chosen entry is sent to ReportCheckActivity as "reportNo".
        if(literatureOrderDetailModel.serviceFilePath!=null||paths!=null){
            Intent intent = new Intent(LiteratureOrderDetailActivity.this,ReportCheckActivity.class);
            Bundle bundle = new Bundle();
            // The file path is passed under the key "reportNo".
            bundle.putString("reportNo", paths!=null?paths.get(position):literatureOrderDetailModel.serviceFilePath.get(position));
            intent.putExtras(bundle);
            LiteratureOrderDetailActivity.this.startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.literature_order_cancel:
                if (dialogUtils == null)
                    dialogUtils = new MyDialogUtils(this);
                // The confirm listener closes the dialog and then sends the cancel request, whose
                // success event finishes this screen; the other listener only closes the dialog.
                dialogUtils.showCheckDialog(4, R.string.dialog_tip, "确定要取消吗？", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogUtils.dismissDialog();
                        literatureBiz.reqPutOrderCancel(orderId);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogUtils.dismissDialog();
                    }
                },null,false,0,R.drawable.icon_full);
                break;
            case R.id.literature_order_pay:
                // totalValue is turned into a string for the pay screen, together with the order
                // id and the "literature" tag.
                ServicePayActivity.actionStart(this,""+literatureOrderDetailModel.totalValue,orderId,"literature");
                break;

        }
    }
}
