/*
 * Lists credit point repayment records in pages, with pull-down reloading from page 1 and pull-up
 * fetching the next page. Both pulls set isDown and call initData, which asks ScoreBaoBiz for the
 * chosen page with a fixed first argument. The success event then copies biz.creditDetail and
 * either replaces or appends the adapter rows, depending on isDown at that moment.
 */
package com.peltator.goldenglass.activities.creditpoint;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.CreditPointDetailAdapter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.ScoreBaoBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.CreditDetailListModel;
import com.peltator.goldenglass.utils.UIUtils;

public class CreditPointDetailActivity extends MyBaseActivity {

    private PullToRefreshListView mListView;

    private CreditPointDetailAdapter mAdapter;

    /**
     * Last received page; null until the first success, which forces the next request back to page
     * 1.
     */
    private CreditDetailListModel creditDetail;

    private ScoreBaoBiz biz;

    private boolean isDown = true;
    private String pageNo = "1";

    @Override
    protected int getRootView() {
        return R.layout.activity_credit_detail;
    }

    @Override
    protected void initView() {
        tvTitle.setText("信用积分偿还明细");
        mListView = (PullToRefreshListView)findViewById(R.id.credit_detail_list_view);
        ListView listView = mListView.getRefreshableView();
        mAdapter = new CreditPointDetailAdapter(this,null);
        listView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(UIUtils.getLabel(CreditPointDetailActivity.this));
                isDown = true;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(UIUtils.getLabel(CreditPointDetailActivity.this));
                isDown = false;
                initData();
            }
        });
        biz = new ScoreBaoBiz(this);
    }

    @Override
    protected void initData() {
        // A pull-up before any reply has arrived is treated as a pull-down, so isDown is reset to
        // true and the reply replaces the rows.
        if(isDown || creditDetail == null){
            isDown = true;
            pageNo = "1";
        }else{
            // Page numbers come from the reply's pageNo string; a reply with "1" makes this ask
            // for "2".
            pageNo = String.valueOf(Integer.parseInt(creditDetail.pageNo)+1);
        }
        biz.reqPostCreditDetailList("tour",pageNo);
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event){
            case NET_CREDIT_DETAIL_LIST_SUCCESS:
                if(mListView.isRefreshing()){
                    mListView.onRefreshComplete();
                }
                creditDetail = biz.creditDetail;
                // A null list leaves the rows untouched, but creditDetail is already updated, so
                // the next pull-up still advances from its pageNo.
                if(creditDetail.list != null){
                    if(isDown){
                        mAdapter.setData(creditDetail.list);
                    }else{
                        mAdapter.addData(creditDetail.list);
                    }
                    if(creditDetail.list.size() == 0){
                        UIUtils.showToast("暂无数据");
                    }
                }
                break;
        }

    }
}
