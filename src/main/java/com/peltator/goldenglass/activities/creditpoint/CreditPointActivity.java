/*
 * Shows the user's credit point total, the amount still to repay, and a paged list of payment
 * records that the user extends by pulling down or up. Each pull sets isDown and calls initData,
 * which picks a page number and asks ScoreBaoBiz for it. The reply comes back as an event, after
 * which the handler reads the model held by the biz object and either replaces or appends the list
 * rows. The header's right icon and the detail button open an explanation web page and
 * CreditPointDetailActivity.
 */
package com.peltator.goldenglass.activities.creditpoint;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.my.CommonH5PageActivity;
import com.peltator.goldenglass.adapter.CreditPointAdapter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.ScoreBaoBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.CreditPaymentDetailModel;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.UIUtils;

public class CreditPointActivity extends MyBaseActivity{

    private TextView creditPoint;
    private PullToRefreshListView creditListView;
    private TextView creditSurplusScore;

    /**
     * Read both when a request is built and when its reply is handled, so the value at reply time
     * decides between replacing and appending rows.
     */
    private boolean isDown = true;
    /**
     * Kept as a string because the request call takes one; the next page is derived by parsing the
     * page number of the last reply.
     */
    private String pageNo = "1";
    /**
     * Last reply taken from the biz object; null until the first success, which makes a pull-up
     * fall back to page 1.
     */
    private CreditPaymentDetailModel paymentDetailModel;
    private ScoreBaoBiz biz;
    private CreditPointAdapter mAdapter;

    @Override
    protected int getRootView() {
        return R.layout.activity_credit_point;
    }

    @Override
    protected void initView() {
        findViewById(R.id.header_layout).setBackgroundResource(R.drawable.transparency);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.my_score_pay_question);
        tvTitle.setText("信用积分");
        ivRight.setOnClickListener(this);
        findViewById(R.id.credit_detail).setOnClickListener(this);
        creditSurplusScore = (TextView)findViewById(R.id.credit_surplus_score);
        creditListView = (PullToRefreshListView)findViewById(R.id.credit_list_view);
        ListView mListView = creditListView.getRefreshableView();
        creditListView.setOnRefreshListener(mListener);
        mAdapter = new CreditPointAdapter(this,null);
        mListView.setAdapter(mAdapter);
        creditPoint = (TextView)findViewById(R.id.credit_points);
        biz = new ScoreBaoBiz(this);
    }

    @Override
    protected void initData() {
        // Pull-down always restarts at page 1. Pull-up asks for the page after the last one
        // received, or for page 1 when none has been received yet.
        if(isDown || paymentDetailModel == null){
            isDown = true;
            pageNo = "1";
        }else{
            // For example, a last reply with page "2" makes this request page "3".
            pageNo = String.valueOf(Integer.parseInt(paymentDetailModel.detailPage.pageNo)+1);
        }
        biz.reqGetCreditPaymentDetail(pageNo);

    }
    public static void actionStart(Context context){
        Intent intent = new Intent(context,CreditPointActivity.class);
        context.startActivity(intent);
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> mListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(UIUtils.getLabel(CreditPointActivity.this));
            isDown = true;
            initData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(UIUtils.getLabel(CreditPointActivity.this));
            isDown = false;
            initData();
        }
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_right_point:
                CommonH5PageActivity.actionStart(this,"信用积分说明", ConfigUtil.NET_CREDIT_SCORE_INTRODUCE);
                break;
            case R.id.credit_detail:
                startActivity(new Intent(this,CreditPointDetailActivity.class));
                break;
        }

    }

    @Override
    public void onEventMainThread(Event message) {
        super.onEventMainThread(message);
        switch (message) {
            case NET_GET_CREDIT_PAYMENT_DETAIL_SUCCESS: {
                // A load not started by a pull has no refresh animation to stop, so completion is
                // signalled only while one is running.
                if(creditListView.isRefreshing()){
                    creditListView.onRefreshComplete();
                }
                paymentDetailModel = biz.paymentDetailModel;
                // Both labels update on every success, even when the list below is null.
                creditPoint.setText(""+paymentDetailModel.totalPoints);
                creditSurplusScore.setText("剩余待偿总计："+paymentDetailModel.totalPointsRemanent+" 积分");
                if(paymentDetailModel.detailPage.list != null){
                    // A pull-down reply replaces the rows; a pull-up reply is appended after them.
                    if(isDown){
                        mAdapter.setData(paymentDetailModel.detailPage.list);
                    }else{
                        mAdapter.addData(paymentDetailModel.detailPage.list);
                    }
                    // An empty page still reaches the adapter, so a pull-down clears the rows
                    // while a pull-up leaves them as they were.
                    if(paymentDetailModel.detailPage.list.size() == 0){
                        UIUtils.showToast("暂无数据");
                    }
                }
                break;
            }
        }
    }
}
