/*
 * Shows a pull-to-refresh list loaded page by page through the host activity's IndexServiceBiz,
 * and opens a detail screen with the tapped row's serviceId. initData requests the first page, and
 * each success event makes onEventMainThread pass the biz's list, the adapter and isDown to the
 * activity's handleGetListSuccess. Pulling down reloads from offset 0, and pulling up requests the
 * page after the rows already shown. Unlike the other list screens, the adapter also receives the
 * biz object. The list is also reloaded from the start when an item-level success event or a
 * payment success event arrives.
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
import com.peltator.goldenglass.activities.my.TranslateServiceDetailActivity;
import com.peltator.goldenglass.adapter.TranslateServiceListAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseFragment;
import com.peltator.goldenglass.biz.IndexServiceBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.utils.UIUtils;

/**
 * 翻译服务界面
 */
public class TranslateServiceFragment extends MyBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private IndexServiceBiz serviceBiz;
    private MyServiceActivity mActivity;

    private PullToRefreshListView mListView;
    /**
     * True means the next result replaces the rows, and false means it is appended. It starts true
     * for the first load.
     */
    private boolean isDown = true;

    private ListView refreshableView;

    private TranslateServiceListAdapter adapter;
    /**
     * Page size for every request.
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
        // Both the pull-down header and the pull-up footer are active.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TranslateServiceDetailActivity.class);
                // the list's header view takes position 0
                intent.putExtra("serviceId", adapter.getItem(position - 1).serviceId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The host must be MyServiceActivity, whose serviceBiz is shared here and with the
        // adapter.
        mActivity = (MyServiceActivity) getActivity();
        serviceBiz = mActivity.serviceBiz;

        // Starts empty, and rows come only from handleGetListSuccess. This needs refreshableView
        // from initView.
        adapter = new TranslateServiceListAdapter(getActivity(), null,serviceBiz);
        refreshableView.setAdapter(adapter);

        if (UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            getNetData(0);
        }
    }


    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_SERVICE_TRANSLATION_ORDERS_SUCCESS:
                // Ends the refresh animation for either pull direction.
                mListView.onRefreshComplete();
                mActivity.handleGetListSuccess(serviceBiz.translateServiceList, adapter, isDown);
                break;
            case NET_SERVICE_TRANSLATION_ORDERS_ITEM_SUCCESS:
                // After an item-level success, the first page is fetched again and isDown is set
                // so it replaces the current rows.
                isDown = true;
                getNetData(0);
                break;
            case PAY_SUCCESS:
                // A completed payment also reloads from offset 0 and replaces the rows.
                isDown = true;
                getNetData(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
            // With no request sent there is no event to end the refresh, so it ends here.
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
            // The offset is the current row count. With 30 rows, this asks for up to 10 rows from
            // offset 30.
            getNetData(adapter.getCount());
            isDown = false;
        }

    }
    /**
     * 获取网络数据
     *
     * @param offset 起始位置
     */
    public void getNetData(int offset) {
        // limit stays 10, and the reply arrives later as NET_SERVICE_TRANSLATION_ORDERS_SUCCESS.
        serviceBiz.reqGetTransServiceList(offset, limit);
    }
}
