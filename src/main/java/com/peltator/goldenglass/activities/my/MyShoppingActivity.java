/*
 * Shows the user's exchange order list ("申请记录") with pull-to-refresh paging. onCreate registers
 * with EventBus, then either starts loading or sends the user to LoginActivity when no "userid" is
 * stored. getNetData sends a GET through MyShoppingBiz with userId, limit, an item-count offset
 * and the stored access token. The outcome arrives as NET_EXCHANGE_ORDER_LIST_SUCCESS or FAILURE
 * in onEventMainThread, which reads the parsed result from
 * IntegralExchangeFragmentAct.getIMModel() and rebuilds or extends listData. The refresh indicator
 * is stopped by GetDataTask after a fixed two-second wait that does not depend on the request.
 */
package com.peltator.goldenglass.activities.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.integral.IntegralExchangeFragmentAct;
import com.peltator.goldenglass.adapter.MyShoppingAdapter;
import com.peltator.goldenglass.biz.MyShoppingBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.OrderResult;
import com.peltator.goldenglass.model.OrderResultList;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyShoppingActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView myshopping_list;
    private MyShoppingAdapter adapter;
    private ListView actualListView;
    /**
     * Passed to the adapter in onCreate. The event handler only changes this list and then calls
     * notifyDataSetChanged.
     */
    private List<OrderResult> listData = new ArrayList<OrderResult>();
    /**
     * True means a successful response clears listData first and requests from offset 0. False
     * means it appends and requests from the current list size.
     */
    private boolean isDown = true;//刷新或者加载更多
    /**
     * Page size sent as "limit" with every request.
     */
    private static final int limit = 10;
    private View noNetView;
    private TextView reload;
    private MyShoppingBiz shoppingBiz;
    private String offset=null;
    //标题相关
    private TextView tv_title;
    private TextView btn_right;
    private LinearLayout mLeftLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so order events reach onEventMainThread
        // only while the activity exists.
        EventBus.getDefault().register(this);
        shoppingBiz=new MyShoppingBiz(this);
        setContentView(R.layout.activity_myshopping);
        initView();
        adapter = new MyShoppingAdapter(this, listData);
        actualListView.setAdapter(adapter);
        // A missing or empty stored user id sends the user to LoginActivity and closes this screen
        // without any request.
        String userId = SPUtil.getSharedSettingMode(MyShoppingActivity.this, "userid", "");
        if (userId != null && !userId.isEmpty()) {
            getNetData();
        }else {
            Intent intent=new Intent(MyShoppingActivity.this,LoginActivity.class);
            startActivity(intent);
            finish();
        }

    }
    //获取网络数据
    private void getNetData() {
        // hasNetWork also switches between the list and the no-network view. Without a connection
        // no request is sent.
        if (hasNetWork()) {
            RequestParams params=new RequestParams();
            String userId = SPUtil.getSharedSettingMode(MyShoppingActivity.this, "userid", "");
            String messageToken = SPUtil.getSharedSettingMode(MyShoppingActivity.this, "X-Glaze-Access-Token", null);
            String url = ConfigUtil.NET_ROOT_URL + "/exchange/order/list";
            params.put("userId",userId);
            params.put("limit",limit);
            // offset counts items, not pages. After two full pages listData holds 20 rows, so a
            // pull up sends offset 20.
            if (isDown) {
                params.put("offset",0);
            } else if (listData!=null) {
                params.put("offset",listData.size());
            }
            shoppingBiz.requestGet(url,params,messageToken);
        }
    }

    private void initView() {
        mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
        mLeftLayout.setOnClickListener(listener);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("申请记录");

        btn_right = (TextView) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.GONE);

        noNetView = findViewById(R.id.no_net);
        reload = (TextView) findViewById(R.id.btn_reload);
        reload.setOnClickListener(listener);

        myshopping_list = (PullToRefreshListView) findViewById(R.id.myshopping_list);
        // The list stays hidden until hasNetWork or a response makes it visible.
        myshopping_list.setVisibility(View.GONE);
        myshopping_list.setOnRefreshListener(this);
        myshopping_list.setMode(PullToRefreshBase.Mode.BOTH);
        actualListView = myshopping_list.getRefreshableView();

    }
    //点击事件
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    // Tells the calling activity that this screen was left without a result.
                    setResult(RESULT_CANCELED);
                    finish();
                    break;

                // The reload button repeats the same login check as onCreate before fetching
                // again.
                case R.id.btn_reload:
                    String userId = SPUtil.getSharedSettingMode(MyShoppingActivity.this, "userid", "");
                    if (userId != null && !userId.isEmpty()) {
                        getNetData();
                    }else {
                        Intent intent=new Intent(MyShoppingActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    public void onEventMainThread(Event event) {
        switch (event) {
            case NET_EXCHANGE_ORDER_LIST_SUCCESS:
                myshopping_list.setVisibility(View.VISIBLE);
                // The parsed response is read from a static holder in IntegralExchangeFragmentAct.
                // This relies on the request path having stored it there before posting the
                // success event.
                IMModel orderResultList = IntegralExchangeFragmentAct.getIMModel();
                OrderResultList resultList = orderResultList.getOrderResultList();
                // Only a refresh drops old rows. A load more keeps them and appends the new page.
                if (isDown) {
                    listData.clear();
                }
                // An empty page only shows a toast, and processing continues, so on refresh the
                // list still ends up empty.
                if (resultList.getList().size()==0) {
                    UIUtils.showToast("暂无更多数据");
                }
                listData.addAll(resultList.getList());
                // The "no data" layout is set as the empty view only when nothing is left to show.
                // notifyDataSetChanged runs on both branches.
                if (listData.size() ==0) {
                    View noListView = LinearLayout.inflate(getApplicationContext(),R.layout.common_no_data, null);
                    myshopping_list.setEmptyView(noListView);
                    adapter.notifyDataSetChanged();
                }else {
                    adapter.notifyDataSetChanged();
                }
                break;
            case NET_EXCHANGE_ORDER_LIST_FAILURE:
                myshopping_list.setVisibility(View.VISIBLE);
                // On failure listData is kept as it was. The failure layout is set as the empty
                // view, so it appears only when the adapter has no rows.
                View failureView = LinearLayout.inflate(MyShoppingActivity.this,R.layout.common_load_failure, null);
                myshopping_list.setEmptyView(failureView);
                Toast.makeText(MyShoppingActivity.this,"网络异常！",Toast.LENGTH_SHORT).show();
                break;
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉刷新任务开始执行
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        isDown = true;
        // The request and GetDataTask start together. The indicator stops after two seconds
        // whether or not the response has arrived, or even when no request was sent.
        getNetData();
        // 执行任务
        new GetDataTask().execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 上拉刷新任务开始执行
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        isDown = false;
        // isDown is set to false before the request so getNetData uses the list size as the
        // offset.
        getNetData();
        // 执行任务
        new GetDataTask().execute();
    }

    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            try {
                // The background thread waits two seconds and returns null. The wait exists only
                // to delay onPostExecute.
                Thread.sleep(2000);// 模拟耗时
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // onPostExecute runs on the main thread, so it can touch the adapter and end the
            // pull-to-refresh indicator.
            adapter.notifyDataSetChanged();
            myshopping_list.onRefreshComplete();// 刷新结束
            super.onPostExecute(result);
        }
    }//内部类

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 检查网络状态
     */
    private boolean hasNetWork() {
        boolean state = false;
        // Returns true only when NetworkManager reports a connection. Both branches also update
        // which of the two views is visible.
        if (!NetworkManager.getInstance().hasNetWork(this)) {
            myshopping_list.setVisibility(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
        }else {
            myshopping_list.setVisibility(View.VISIBLE);
            noNetView.setVisibility(View.GONE);
            state = true;
        }

        return state;
    }

}
