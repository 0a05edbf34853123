/*
 * Lists the user's coupons in a pull-to-refresh list with two tabs, available (status 1) and used
 * (status 2). Each tab click sets couponStatus and reruns initData, which builds a fresh adapter,
 * styles the two buttons and requests the first page. Pulling down reloads from 0 and pulling up
 * asks for more from the current row count; the reply comes as NET_COUPON_LIST_SUCCESS, where the
 * isDown flag set at request time decides whether rows replace or extend the list. Tapping a row
 * requests the coupon's details and shows them in a popup when NET_COUPONDETAIL_SUCCESS arrives.
 */
package com.peltator.goldenglass.activities.my;

import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.CouponListAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.CouponBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.CouponDetailPopupWindow;

/**
 * 我的优惠券
 */
public class MyCouponActivity extends MyBaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private CouponListAdapter adapter;
    private Button availableCouponBN;
    private Button usedCouponBN;
    private CouponBiz couponBiz;
    private PullToRefreshListView mListView;
    private ListView refreshableView;
    /**
     * 1 for available and 2 for used coupons; it is sent with every list request and picks which
     * tab button looks selected.
     */
    private Integer couponStatus = 1;
    private CouponDetailPopupWindow couponDetailPopupWindow;
    /**
     * Row count asked for in each request, e.g. 10 rows per pull.
     */
    private int limit = 10;
    /**
     * Shared between the request side and the event handler: true means the next list reply
     * replaces the rows, false means it is appended.
     */
    private boolean isDown = true;

    @Override
    protected int getRootView() {
        return R.layout.activity_my_coupon;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        availableCouponBN = (Button) findViewById(R.id.bn_available);
        usedCouponBN = (Button) findViewById(R.id.bn_used);
        mListView = (PullToRefreshListView) findViewById(R.id.search_listview);
        mListView.setOnRefreshListener(this);
        // BOTH enables pull down for a reload and pull up for the next rows.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshableView = mListView.getRefreshableView();
        availableCouponBN.setOnClickListener(this);
        usedCouponBN.setOnClickListener(this);
        couponBiz = new CouponBiz(this);
        refreshableView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The no-network toast does not stop the request below.
        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
        }
        // A new adapter on each call clears rows from the other tab before its own data arrives.
        adapter = new CouponListAdapter(this, null, false, null);
        refreshableView.setAdapter(adapter);
        if (couponStatus == 1) {
            couponBiz.setLeftBtnClickState(availableCouponBN, usedCouponBN);
        } else {
            couponBiz.setBtnRightClickState(availableCouponBN, usedCouponBN);
        }
        // Set before the request so the reply for this fresh load replaces rather than appends.
        isDown = true;
        getNetData(0);
    }

    private void getNetData(int page) {
        String userId = SPUtil.getSharedSettingMode(getApplicationContext(), "userid", "");
        // The userid is read from shared settings on each request, defaulting to an empty string
        // when absent.
        couponBiz.reqCouponList(userId, couponStatus, page, limit);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.bn_available:
                couponStatus = 1;
                initData();
                break;
            case R.id.bn_used:
                couponStatus = 2;
                initData();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(
                getApplicationContext(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Without a network the refresh indicator is stopped at once, because no reply will arrive
        // to stop it.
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
        String label = DateUtils.formatDateTime(
                getApplicationContext(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
            refreshView.onRefreshComplete();
        } else {
            // The current row count is passed as the page argument; with 10 rows loaded, the call
            // asks from 10 with limit 10.
            getNetData(adapter.getCount());
            // Set right after the request; the reply is handled later on the main thread, so the
            // flag is in place by then.
            isDown = false;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_COUPON_LIST_SUCCESS:
                //刷新完成
                mListView.onRefreshComplete();
                // A null or empty reply gets a toast that differs for a reload and for a next
                // page, but is still passed to the adapter the same way as a non-empty one.
                if (null == couponBiz.couponBizList || couponBiz.couponBizList.size() == 0) {
                    if (isDown) {
                        UIUtils.showToast("暂未有数据");
                        adapter.setData(couponBiz.couponBizList);
                    } else {
                        UIUtils.showToast("没有更多数据了");
                        adapter.addData(couponBiz.couponBizList);
                    }
                } else {
                    if (isDown) {
                        adapter.setData(couponBiz.couponBizList);
                    } else {
                        adapter.addData(couponBiz.couponBizList);
                    }
                }
                break;
            case NET_COUPONDETAIL_SUCCESS:
                couponDetailPopupWindow = new CouponDetailPopupWindow(this, couponBiz.couponDeatilModel);
                couponDetailPopupWindow.showAtLocation((View) findViewById(R.id.search_listview), Gravity.CENTER, 0, 0);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is reduced by one before the adapter lookup, so a tap at position 3
        // reads adapter item 2; that item's id is sent for the detail request.
        couponBiz.reqCouponInfo(adapter.getItem(position - 1).getItemId());
    }
}
