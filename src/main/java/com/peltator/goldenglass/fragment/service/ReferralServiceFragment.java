/*
 * Shows a pull-to-refresh list that is loaded page by page through the host activity's
 * IndexServiceBiz, and opens a detail screen for a tapped row by passing that row's serviceId.
 * initView wires the list, and initData sends the first request. The result comes back as an
 * event, and onEventMainThread passes it with the adapter and the isDown flag to the activity's
 * handleGetListSuccess. Pulling down reloads from offset 0, and pulling up asks for the page that
 * starts at the current row count.
 */
package com.peltator.goldenglass.fragment.service;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.my.MyServiceActivity;
import com.peltator.goldenglass.activities.my.ReferralServiceDetailActivity;
import com.peltator.goldenglass.adapter.ReferralServiceListAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseFragment;
import com.peltator.goldenglass.biz.IndexServiceBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.utils.UIUtils;

/**
 * 转诊服务界面
 */
public class ReferralServiceFragment extends MyBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private IndexServiceBiz serviceBiz;
    private MyServiceActivity mActivity;

    private PullToRefreshListView mListView;
    /**
     * True when the last request sent was a reload from offset 0, and false when it fetched a
     * further page. It starts true, so the first load counts as a reload.
     */
    private boolean isDown = true;

    private ListView refreshableView;

    private ReferralServiceListAdapter adapter;
    /**
     * Page size sent with every request.
     */
    private int limit = 10;

    @Override
    protected int getRootView() {
        return R.layout.fragment_service;
    }

    @Override
    protected void initView() {
        mListView = (PullToRefreshListView) mView.findViewById(R.id.prefresh_listview);
        refreshableView = mListView.getRefreshableView();
        mListView.setOnRefreshListener(this);
        // BOTH turns on the pull-down header and the pull-up footer, so either refresh callback
        // below can fire.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ReferralServiceDetailActivity.class);
                // the list's header view takes position 0
                intent.putExtra("serviceId", adapter.getItem(position - 1).serviceId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The cast requires the host to be MyServiceActivity. The biz object is taken from that
        // activity, so requests and their results go through the activity's instance.
        mActivity = (MyServiceActivity) getActivity();
        serviceBiz = mActivity.serviceBiz;

        // The adapter starts with no data, and rows arrive only through handleGetListSuccess. The
        // next line needs refreshableView to be set already by initView.
        adapter = new ReferralServiceListAdapter(getActivity(), null);
        refreshableView.setAdapter(adapter);

        if (UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            getNetData(0);
        }
    }


    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_SERVICE_REFERRAL_ORDERS_SUCCESS:
                // Ends the header or footer refresh animation before the new rows are handed on.
                mListView.onRefreshComplete();
                // isDown tells the activity whether the fetched page replaces the rows or is added
                // to them.
                mActivity.handleGetListSuccess(serviceBiz.referralServiceList, adapter, isDown);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The current date and time, abbreviated, become the header's last-updated text.
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
            // No request is sent, so no success event will end the refresh, and it has to be ended
            // here.
            refreshView.onRefreshComplete();
        } else {
            getNetData(0);
            isDown = true;
        }


    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
            refreshView.onRefreshComplete();
        } else {
            // The offset equals the rows already held. With 20 rows, the request asks for up to 10
            // rows starting at offset 20.
            getNetData(adapter.getCount());
            isDown = false;
        }


    }

    public void getNetData(int offset) {
        // The result is not returned here. It arrives later as the success event handled in
        // onEventMainThread.
        serviceBiz.reqGetReferralServiceList(offset, limit);
    }

}
