/*
 * Shows the user's literature-search orders in a list that loads pages through LiteratureBiz and
 * refreshes in both pull directions, with results arriving as Event values on the main thread.
 * Each request is paired with the isDown flag. The list-success handler reads that flag to decide
 * whether the returned page replaces the adapter data or is appended to it. Row buttons from the
 * adapter open the pay screen or, after a confirm dialog, request a cancel; cancelPosition carries
 * the row from the dialog to the cancel-success event. Coming back from the search screen, or a
 * pay success, reloads from offset 0.
 */
package com.peltator.goldenglass.activities.literature;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.index.ServicePayActivity;
import com.peltator.goldenglass.adapter.literature.LiteraltureOrderListAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.LiteratureBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.interf.OnLiteratureOrderItemClickListener;
import com.peltator.goldenglass.model.literature.LiteratureOrderListItem;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.MyDialogUtils;

public class MyLiteratureOrderListActivity extends MyBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * True when the pending list request used offset 0, so its page replaces the list and decides
     * the empty view; false for a pull-up page that is appended. Read by onEventMainThread.
     */
    private boolean isDown = true;
    private PullToRefreshListView mListView;
    private LiteraltureOrderListAdapter adapter;
    private LiteratureBiz literatureBiz;
    private MyDialogUtils dialogUtils;
    /**
     * Page size sent with every list request.
     */
    private int limit = 10;
    /**
     * Adapter position of the row whose cancel was last confirmed; it holds one position at a time
     * and is read when the cancel-success event arrives.
     */
    private int cancelPosition;
    private View noDataView;

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("文献查找");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_my_literature_order_list;
    }

    @Override
    protected void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
        noDataView = findViewById(R.id.common_view_no_data);
        findViewById(R.id.btn_no_data).setOnClickListener(this);

        mListView.setOnRefreshListener(this);
        // BOTH enables the two callbacks below: pull-down reloads from the start, pull-up loads
        // the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Nothing to open until a page has been loaded into the adapter.
                if (adapter.getData() == null) {
                    return;
                }
                // The click position counts the refresh list's header row, so list position 1 maps
                // to adapter item 0.
                LiteratureOrderListItem item = adapter.getItem(position - 1);
                LiteratureOrderDetailActivity.actionStart(MyLiteratureOrderListActivity.this, item.id, false);
            }
        });
    }

    @Override
    protected void initData() {
        literatureBiz = new LiteratureBiz(this);
        adapter = new LiteraltureOrderListAdapter(this, null);
        mListView.setAdapter(adapter);

        // First page; isDown starts true, so the result replaces the empty adapter data.
        getNetData(0);

        adapter.setOnItemClickListener(new OnLiteratureOrderItemClickListener() {
            @Override
            public void onPayClick(int position) {
                if (adapter.getData() == null) {
                    return;
                }
                LiteratureOrderListItem literatureOrderListItem = adapter.getItem(position);
                // Opens payment with the order total converted to text, the order id and the type
                // string literature.
                ServicePayActivity.actionStart(MyLiteratureOrderListActivity.this, "" + literatureOrderListItem.totalValue, literatureOrderListItem.id, "literature");
            }

            @Override
            public void onCancelClick(final int position) {
                if (dialogUtils == null) {
                    dialogUtils = new MyDialogUtils(MyLiteratureOrderListActivity.this);
                }
                // Confirm dialog: the first listener carries out the cancel, the second only
                // closes the dialog.
                dialogUtils.showCheckDialog(4, R.string.dialog_tip, "确定要取消吗？", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogUtils.dismissDialog();
                        // Stored before the request because the success event carries no position;
                        // the handler uses it to find the row.
                        cancelPosition = position;
                        literatureBiz.reqPutOrderCancel(adapter.getItem(position).id);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogUtils.dismissDialog();
                    }
                }, null, false, 0, R.drawable.icon_full);
            }
        });
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyLiteratureOrderListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_no_data:
                Intent intent = new Intent(this, LiteratureFindActivity.class);
                // Request code 1111 is matched in onActivityResult to reload the list after the
                // search screen closes.
                startActivityForResult(intent, 1111);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any return from the search screen, including plain
        // back, reloads from offset 0.
        if (requestCode == 1111) {
            isDown = true;
            getNetData(0);
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_CONTENT_LITERATURE_ORDER_ORDER_LIST_SUCCESS:
                mListView.onRefreshComplete();
                // A null or empty page after a refresh shows the no-data view; after a pull-up it
                // shows a no-more-data toast instead and keeps the rows already shown.
                if (literatureBiz.literatureOrderList == null || literatureBiz.literatureOrderList.size() == 0) {
                    if (isDown) {
                        noDataView.setVisibility(View.VISIBLE);
                        adapter.setData(literatureBiz.literatureOrderList);
                    } else {
                        UIUtils.showToast("没有更多数据了");
                        adapter.addData(literatureBiz.literatureOrderList);
                    }
                } else {
                    if (isDown) {
                        noDataView.setVisibility(View.GONE);
                        adapter.setData(literatureBiz.literatureOrderList);
                    } else {
                        adapter.addData(literatureBiz.literatureOrderList);
                    }
                }
                break;
            case NET_CONTENT_LITERATURE_ORDER_ORDER_CANCEL_SUCCESS:
                // Updates the row whose cancel succeeded in place, setting orderState to 3 and
                // redrawing, rather than refetching the list.
                adapter.getItem(cancelPosition).orderState = 3;
                adapter.notifyDataSetChanged();
                break;
            case PAY_SUCCESS:
                // After a payment the list is reloaded from offset 0 and replaced.
                isDown = true;
                getNetData(0);
                break;
            default:
                break;
        }
    }

    private void getNetData(int offset) {
        // offset is the number of orders to skip; limit stays at 10.
        literatureBiz.reqGetFindOrderList(limit, offset);
    }


    //下拉刷新：
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Without a network the spinner is stopped at once and no request is sent, leaving the
        // list and isDown as they were.
        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
            refreshView.onRefreshComplete();
        } else {
            getNetData(0);
            isDown = true;
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
            refreshView.onRefreshComplete();
        } else {
            // The next page starts after the rows already shown: with 10 orders loaded this asks
            // for offset 10, limit 10, and the reply is appended.
            getNetData(adapter.getCount());
            isDown = false;
        }

    }

}
