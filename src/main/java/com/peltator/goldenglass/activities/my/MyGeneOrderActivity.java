/*
 * Shows the user's genetic-testing orders in a pull-to-refresh list filtered by five status tabs.
 * Tab changes, pulls and returns from other screens all go through getNetData, which asks
 * GeneticTestingBiz for one page of orders for the current type. Results arrive later as a
 * NET_GENETIC_ORDERLIST_SUCCESS event, and the isDown flag, read at that point, decides whether
 * the adapter's rows are replaced or appended. Paging forward passes the last loaded order number
 * as the offset. Tapping a row opens that order's detail screen.
 */
package com.peltator.goldenglass.activities.my;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.gene.GeneOrderDetailActivity;
import com.peltator.goldenglass.activities.gene.MyGeneDetectionActivity;
import com.peltator.goldenglass.adapter.GeneticOrderListAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.GeneticTestingBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.utils.UIUtils;

public class MyGeneOrderActivity extends MyBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView mListView;
    private RadioGroup mRgroup;
    private GeneticTestingBiz geneticTestingBiz;
    /**
     * True means the next list result replaces the adapter's rows as a first page; false means it
     * is appended as a further page.
     */
    private boolean isDown = true;
    private GeneticOrderListAdapter adapter;
    /**
     * Status code sent with every list request; "1" is the same code the first tab sets.
     */
    private String type = "1";
    /**
     * Page size passed with each request.
     */
    private int limit = 10;

    private RadioButton firstRbtn;
    private RadioButton secondRbtn;
    private RadioButton thirdRbtn;
    private RadioButton forthRbtn;
    private RadioButton fifthRbtn;
    private View noDataView;

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("基因检测订单");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_my_geneorder;
    }

    @Override
    protected void initView() {
        mRgroup = (RadioGroup) findViewById(R.id.rgroup);
        firstRbtn = (RadioButton) findViewById(R.id.rbtn_first);
        secondRbtn = (RadioButton) findViewById(R.id.rbtn_second);
        thirdRbtn = (RadioButton) findViewById(R.id.rbtn_third);
        forthRbtn = (RadioButton) findViewById(R.id.rbtn_forth);
        fifthRbtn = (RadioButton) findViewById(R.id.rbtn_fifth);
        noDataView = findViewById(R.id.common_view_no_data);
        findViewById(R.id.btn_no_data).setOnClickListener(this);
        ((TextView)findViewById(R.id.no_data_tv)).setText("暂无数据");
        // The fourth and fifth buttons are made visible here so all five status tabs appear.
        forthRbtn.setVisibility(View.VISIBLE);
        fifthRbtn.setVisibility(View.VISIBLE);
        firstRbtn.setText("受理中");
        secondRbtn.setText("待付款");
        thirdRbtn.setText("送检中");
        forthRbtn.setText("已出报告");
        fifthRbtn.setText("全部");
        mRgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Without network this only shows a toast; getNetData below then sends nothing, so
                // the list keeps its old rows.
                if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
                    UIUtils.showNoNetWorkToast(MyApplication.getContext());
                }
                // Maps each tab to its status code; the "全部" tab uses "0", and an unknown id
                // leaves type unchanged.
                switch (checkedId) {
                    case R.id.rbtn_first:
                        type = "1";
                        break;
                    case R.id.rbtn_second:
                        type = "2";
                        break;
                    case R.id.rbtn_third:
                        type = "3";
                        break;
                    case R.id.rbtn_forth:
                        type = "4";
                        break;
                    case R.id.rbtn_fifth:
                        type = "0";
                        break;
                    default:
                        break;
                }
                // Switching tabs always reloads from the first page and replaces the current rows.
                isDown = true;
                getNetData("");
            }
        });

        mListView = (PullToRefreshListView) findViewById(R.id.search_listview);
        mListView.setOnRefreshListener(this);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), GeneOrderDetailActivity.class);
                // position is offset by the pull-to-refresh header
                intent.putExtra("no", adapter.getItem(position - 1).orderNo);
                MyGeneOrderActivity.this.startActivity(intent);
            }

        });
    }

    @Override
    protected void initData() {
        geneticTestingBiz = GeneticTestingBiz.getInstance(this);
        // The adapter starts with no data until the first list event fills it.
        adapter = new GeneticOrderListAdapter(this, null);
        mListView.setAdapter(adapter);
        // Loads the first page of the default type.
        getNetData("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (geneticTestingBiz != null) {
            // Re-binds the biz object to this activity on every resume; skipped until initData has
            // created it.
            geneticTestingBiz.setActivity(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_no_data:
                Intent intent = new Intent(this, MyGeneDetectionActivity.class);
                // Request code 1111 is matched in onActivityResult to trigger a reload.
                startActivityForResult(intent, 1111);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111) {
            // Reloads with an empty offset whatever the result code was.
            getNetData("");
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_GENETIC_ORDERLIST_SUCCESS:
                // Ends the refresh spinner before any branch, so it stops for empty results too.
                mListView.onRefreshComplete();
                // A non-null, non-empty page either replaces the rows (first page) or is appended
                // (later page).
                if (geneticTestingBiz.GeneticOrderList != null && geneticTestingBiz.GeneticOrderList.size() != 0) {
                    if (isDown) {
                        // The no-data view is hidden only on a first page; when appending it is
                        // already hidden.
                        noDataView.setVisibility(View.GONE);
                        adapter.setData(geneticTestingBiz.GeneticOrderList);
                    } else {
                        adapter.addData(geneticTestingBiz.GeneticOrderList);
                    }
                } else {
                    // An empty or null result shows the no-data view on a first page, while on a
                    // later page it means paging has reached the end and a toast says so.
                    if (isDown) {
                        noDataView.setVisibility(View.VISIBLE);
                        adapter.setData(geneticTestingBiz.GeneticOrderList);
                    } else {
                        UIUtils.showToast("没有更多数据了");
                        adapter.addData(geneticTestingBiz.GeneticOrderList);
                    }
                }

                break;
            case NET_GENETIC_CANCEL_ORDER_SUCCESS:
                // After an order is cancelled, the current tab's first page is fetched again and
                // marked to replace the rows.
                getNetData("");
                isDown = true;
                break;
            default:
                break;
        }
    }

    /**
     * An empty offset asks for the first page; otherwise it is the order number of the last loaded
     * row. Without network no request is made, so no success event follows.
     */
    private void getNetData(String offset) {
        if (UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            geneticTestingBiz.reqGetOrderList_New(type, offset, limit);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Timestamp shown in the pull header as the last-updated label.
        String label = DateUtils.formatDateTime(
                getApplicationContext(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
            // Ends the pull at once, because no request is sent and no success event would stop
            // the spinner.
            refreshView.onRefreshComplete();
        } else {
            getNetData("");
            // Marks the coming result as a first page so it replaces the rows.
            isDown = true;
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Same last-updated label as for the pull-down case.
        String label = DateUtils.formatDateTime(
                getApplicationContext(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
            // Same early completion as for pull-down when offline.
            refreshView.onRefreshComplete();
        } else if (adapter.getCount() == 0) {
            // Nothing is loaded yet, so there is no offset; load the first page instead.
            getNetData("");
            isDown = true;
        } else {
            // the last loaded order number is the paging offset
            getNetData(adapter.getItem(adapter.getCount() - 1).orderNo);
            // Example: with 10 rows loaded, the request sends the orderNo of row index 9 with
            // limit 10, and isDown false makes the reply append rows 11 onward.
            isDown = false;
        }

    }
}
