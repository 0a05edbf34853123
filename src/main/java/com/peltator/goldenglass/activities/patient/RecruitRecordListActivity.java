/*
 * Lists recruitment sign-up records under three tabs that map to type 1, 2 and 3, with
 * pull-to-refresh paging of 10 rows. The fields type, isDown and offset are shared by every path
 * that loads data. A tab click, pull-down or cancel event sets isDown to true and requests from
 * offset 0. A pull-up sets isDown to false and requests from the current row count.
 * NET_GET_RECORD_LIST_SUCCESS then replaces or appends the adapter's rows, and tapping a row opens
 * RecruitRecordDetailActivity with that record's id.
 */
package com.peltator.goldenglass.activities.patient;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.RecordListAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.CROBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.RecruitRecordListModel;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.List;

/**
 * action 入组推荐记录
 */
public class RecruitRecordListActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {


    private PullToRefreshListView mRecordListView;
    /**
     * Page size sent with every request.
     */
    private int limit = 10;
    /**
     * Start index for the next page, taken from the adapter's row count. It only matters when
     * isDown is false.
     */
    private int offset;
    private RadioButton firstRbtn;
    private RadioButton secondRbtn;
    private RadioButton thirdRbtn;
    private CROBiz mCroBiz;
    private RecordListAdapter mRecordAdapter;
    /**
     * Selected tab: 1, 2 or 3, set in onClick. It starts at 1, matching the first tab.
     */
    private int type = 1;
    private View noDataView;
    /**
     * When true, the next response replaces the list. When false, it is appended. It must be set
     * before initData runs, because both the request offset and how the response is handled depend
     * on it.
     */
    private boolean isDown = true;
    private ListView refreshableView;

    @Override
    protected int getRootView() {
        return R.layout.activity_record_list;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("招募报名记录");
    }

    @Override
    protected void initView() {
        mRecordListView = (PullToRefreshListView) findViewById(R.id.record_list_view);
        firstRbtn = (RadioButton) findViewById(R.id.rbtn_first);
        secondRbtn = (RadioButton) findViewById(R.id.rbtn_second);
        thirdRbtn = (RadioButton) findViewById(R.id.rbtn_third);
        noDataView = findViewById(R.id.common_view_no_data);
        TextView no_data_tv = (TextView) findViewById(R.id.no_data_tv);
        // The empty-state button goes through onClick too, so it also clears the list first.
        findViewById(R.id.btn_no_data).setOnClickListener(this);
        no_data_tv.setText("暂无数据");
        firstRbtn.setText("进行中");
        secondRbtn.setText("已完成");
        thirdRbtn.setText("未通过");


        firstRbtn.setOnClickListener(this);
        secondRbtn.setOnClickListener(this);
        thirdRbtn.setOnClickListener(this);

        refreshableView = mRecordListView.getRefreshableView();
        // The adapter starts with null data, which is why callers check getData() for null before
        // clearing it.
        mRecordAdapter = new RecordListAdapter(this, null);
        refreshableView.setAdapter(mRecordAdapter);
        mCroBiz = new CROBiz(this);
        mRecordListView.setOnRefreshListener(mListener);
        mRecordListView.setOnItemClickListener(this);

    }

    @Override
    protected void initData() {
        // Without a network no request is sent, so no success event arrives to update the list.
        if (UIUtils.hasNetWorkForToast(MyApplication.getContext())) {

            if (isDown) {
                mCroBiz.reqGetRecordList(0, limit, type);
            } else {
                // Example: with 10 rows loaded, the next request asks for offset 10 and limit 10.
                offset = mRecordAdapter.getCount();
                mCroBiz.reqGetRecordList(offset, limit, type);
            }
        }

    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, RecruitRecordListActivity.class);
        context.startActivity(intent);
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {

            case NET_GET_RECORD_LIST_SUCCESS:
                // The refresh indicator is stopped first, so it also stops when the response is
                // empty.
                mRecordListView.onRefreshComplete();
                List<RecruitRecordListModel> recruitRecordListModels = mCroBiz.recruitRecordListModels;
                // An empty or null page on refresh clears the list and shows the empty view. On
                // load-more it only shows a toast and keeps the rows already loaded. The return
                // skips the replace and append logic below.
                if (recruitRecordListModels == null || recruitRecordListModels.size() == 0) {
                    if (isDown) {

                        if (mRecordAdapter.getData() != null) {
                            mRecordAdapter.getData().clear();
                        }
                        mRecordAdapter.notifyDataSetChanged();
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        UIUtils.showToast("暂无数据");
                    }
                    return;
                }
                if (isDown) {
                    noDataView.setVisibility(View.GONE);
                    mRecordAdapter.setData(recruitRecordListModels);
                } else {
                    mRecordAdapter.addData(recruitRecordListModels);
                }


                break;
            // After a cancel succeeds, the current tab reloads from its first page.
            case NET_POST_CRO_CANCEL_SUCCESS:
                isDown = true;
                initData();
                break;

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A missing network does not stop this method. The list is still cleared below, and
        // initData's own check decides whether a request is sent.
        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
        }
        // Every click resets to refresh mode and empties the rows before the switch. That includes
        // the empty-state button.
        isDown = true;
        if (mRecordAdapter.getData() != null) {
            mRecordAdapter.getData().clear();
        }
        mRecordAdapter.notifyDataSetChanged();
        switch (v.getId()) {
            case R.id.rbtn_first:
                type = 1;
                initData();
                break;
            case R.id.rbtn_second:
                type = 2;
                initData();
                break;
            case R.id.rbtn_third:
                type = 3;
                initData();
                break;
            case R.id.btn_no_data:
                Intent intent = new Intent(this, RecruitPorjectListActivity.class);
                // Request code 1111 is matched in onActivityResult.
                startActivityForResult(intent, 1111);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the project list reloads, whatever the result code, using the current
        // isDown and type.
        if (requestCode == 1111) {
            initData();
        }
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> mListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(UIUtils.getLabel(RecruitRecordListActivity.this));
            if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
                UIUtils.showNoNetWorkToast(MyApplication.getContext());
                // With no network the refresh is completed right away, because no response will
                // arrive to end it.
                refreshView.onRefreshComplete();
            } else {
                isDown = true;
                initData();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(UIUtils.getLabel(RecruitRecordListActivity.this));

            if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
                UIUtils.showNoNetWorkToast(MyApplication.getContext());
                refreshView.onRefreshComplete();

            } else {
                // Switches to append mode, so initData requests from the current row count.
                isDown = false;
                initData();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted by one because the pull-to-refresh list places a header row
        // before the adapter's items. A null item is ignored.
        RecruitRecordListModel item = mRecordAdapter.getItem(position - 1);
        if (item != null) {
            RecruitRecordDetailActivity.actionStart(this, item.recordId);
        }
    }
}
