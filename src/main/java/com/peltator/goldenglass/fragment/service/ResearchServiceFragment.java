/*
 * Shows a pull-to-refresh list that is filled page by page through the host activity's
 * IndexServiceBiz, and opens a detail screen for a tapped row with that row's serviceId. initView
 * sets up the list and its listeners, and initData creates the empty adapter and requests the
 * first page. When the success event arrives, onEventMainThread gives the biz's list, the adapter
 * and isDown to the activity's handleGetListSuccess. Pulling down reloads from offset 0, and
 * pulling up continues from the number of rows already shown.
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
import com.peltator.goldenglass.activities.my.ResearchServiceDetailActivity;
import com.peltator.goldenglass.adapter.ResearchServiceListAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseFragment;
import com.peltator.goldenglass.biz.IndexServiceBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.utils.UIUtils;

/**
 * 科研服务界面
 */
public class ResearchServiceFragment extends MyBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private IndexServiceBiz serviceBiz;
    private MyServiceActivity mActivity;

    private PullToRefreshListView mListView;
    /**
     * Marks whether the pending request reloads from the start (true) or appends a page (false).
     * The initial true covers the first load in initData.
     */
    private boolean isDown = true;

    private ListView refreshableView;

    private ResearchServiceListAdapter adapter;
    /**
     * Maximum rows asked for per request.
     */
    private int limit = 10;

    @Override
    protected int getRootView() {
        return R.layout.fragment_service;
    }

    @Override
    protected void initView() {
        mListView = (PullToRefreshListView) mView.findViewById(R.id.prefresh_listview);
        mListView.setOnRefreshListener(this);
        refreshableView = mListView.getRefreshableView();
        // Enables both pull directions, so onPullDownToRefresh and onPullUpToRefresh can each be
        // triggered.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ResearchServiceDetailActivity.class);
                // the list's header view takes position 0
                intent.putExtra("serviceId", adapter.getItem(position - 1).serviceId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Assumes the fragment lives inside MyServiceActivity and shares that activity's biz
        // object.
        mActivity = (MyServiceActivity) getActivity();
        serviceBiz = mActivity.serviceBiz;

        // No rows at first; they are filled in by the activity when the first result event
        // arrives. Uses refreshableView, which initView must have set.
        adapter = new ResearchServiceListAdapter(getActivity(), null);
        refreshableView.setAdapter(adapter);
        if (UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            getNetData(0);
        }

    }


    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_SERVICE_RESEARCH_ORDERS_SUCCESS:
                // Stops the pull animation, whichever direction started it.
                mListView.onRefreshComplete();
                // researchServiceList holds the page just fetched, and isDown decides whether it
                // replaces or extends the adapter's rows.
                mActivity.handleGetListSuccess(serviceBiz.researchServiceList, adapter, isDown);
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
            // Without a request there will be no success event to stop the animation, so it is
            // stopped now.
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
            // Starts where the shown rows end. For example, 10 rows give offset 10 and a limit of
            // 10.
            getNetData(adapter.getCount());
            isDown = false;
        }
    }

    public void getNetData(int offset) {
        // The reply is delivered later as NET_SERVICE_RESEARCH_ORDERS_SUCCESS.
        serviceBiz.reqGetResearchServiceList(offset, limit);
    }
}
