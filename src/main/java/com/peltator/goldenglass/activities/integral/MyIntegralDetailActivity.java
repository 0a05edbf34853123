/*
 * Shows the user's points history as a paged list that can be filtered by month. Every load goes
 * through getNetData, which sends a request through IntegralHistoryBiz. The results come back as
 * NET_USERINFO_SCORE_HISTORY_SUCCESS and are read from historyBiz.historyList. The isDown flag is
 * set before each request and read when the response arrives, and it decides whether the results
 * replace the list or are appended to it. Pull-up paging sends the id of the last shown item as
 * the offset. A month picked in the date dialog is stored in time and sent with every later
 * request.
 */
package com.peltator.goldenglass.activities.integral;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.IntegralHistoryAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.IntegralHistoryBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.StringUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.CustomerDatePickerDialog;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

/**
 * 描述：积分明细页（积分记录页）
 */

public class MyIntegralDetailActivity extends MyBaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView mListView;
    private IntegralHistoryBiz historyBiz;
    private IntegralHistoryAdapter historyAdapter;
    private CustomerDatePickerDialog mYTDPickerDialog;//日期选择器
    /**
     * Month filter in "year-MM" form, built in the date picker callback. It stays null until a
     * month is picked and is then reused by both pull directions.
     */
    private String time;//时间
    /**
     * Page size sent as "limit" with every request, including pull-down and month reloads.
     */
    private int limit = 15;//每页的数据
    /**
     * Only one flag covers all requests, so the latest pull or date pick decides how the next
     * success event is applied: true replaces the adapter data, false appends to it.
     */
    private boolean isDown = true;//是否是下拉刷新

    @Override
    protected int getRootView() {
        return R.layout.activity_integral_detail;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("积分明细");
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.icon_calendar_white);
    }

    @Override
    protected void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.history_listview);
        // Hidden until the first success event, so no empty list flashes before data arrives.
        mListView.setVisibility(View.GONE);
        mListView.setOnRefreshListener(this);
        // BOTH enables pull-down, which reloads the first page, and pull-up, which loads the page
        // after the last shown item.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void initData() {
        historyBiz = new IntegralHistoryBiz(this);
        // The adapter starts empty and is filled only by setData or addData in onEventMainThread.
        historyAdapter = new IntegralHistoryAdapter(this, null);
        mListView.setAdapter(historyAdapter);
        //网络不给力的话弹出提示
        if (UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            getNetData(time, null);
        }
    }


    /**
     * 启动积分明细页
     */
    public static void actionStart(Context mContext) {
        Intent intent = new Intent(mContext, MyIntegralDetailActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 启动积分明细页，来自推送时以新任务启动
     */
    public static void actionStart(boolean isJPush, Context mContext) {
        Intent intent = new Intent(mContext, MyIntegralDetailActivity.class);
        if (isJPush) {
            // An activity started from a context that is not an Activity, such as a push receiver,
            // needs FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right_point:
                //点击日历按钮
                selectDate();
                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_USERINFO_SCORE_HISTORY_SUCCESS:
                //积分记录数据加载成功
                mListView.setVisibility(View.VISIBLE);
                mListView.onRefreshComplete();
                // An empty result after a reload clears the adapter and installs the no-data view.
                // An empty result after pull-up only toasts and keeps the rows already shown.
                if (historyBiz.historyList == null || historyBiz.historyList.size() == 0) {
                    if (isDown) {
                        UIUtils.showToast("暂无数据");
                        historyAdapter.setData(null);
                        View noData = LinearLayout.inflate(this, R.layout.common_no_data, null);
                        mListView.setEmptyView(noData);
                    } else {
                        UIUtils.showToast("没有更多数据了");
                    }
                } else {
                    if (isDown) {
                        historyAdapter.setData(historyBiz.historyList);
                    } else {
                        historyAdapter.addData(historyBiz.historyList);
                    }
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isDown = true;
        getNetData(time, null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isDown = false;
        // The last item's id becomes the offset, so the server returns the rows after it. With an
        // empty adapter there is nothing to continue from, so the first page is requested.
        if (historyAdapter.getCount() > 0) {
            getNetData(time, historyAdapter.getItem(historyAdapter.getCount() - 1).getId());
        } else {
            getNetData(time, null);
        }

    }

    private void getNetData(String time, String offset) {
        // The empty default means a missing user id sends the user to login and closes this
        // screen.
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        String authtoken = SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", null);
        if (userId != null && !userId.isEmpty()) {
            String path = ConfigUtil.NET_ROOT_URL + "/userinfo/score/history";
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            params.put("time", time);
            params.put("offset", offset);
            params.put("limit", limit);
            historyBiz.requestGet(path, params, authtoken);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void selectDate() {
        final Calendar calendar = Calendar.getInstance();
        // The dialog is built once and reused, so its starting year and month come from the
        // calendar at the first open only.
        if (mYTDPickerDialog == null) {
            mYTDPickerDialog = new CustomerDatePickerDialog(this, R.style.HoleTheme,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            // A picked month always reloads from the first page with no offset, so
                            // the flag must be set to replace mode.
                            isDown = true;
                            // DatePicker months are 0-based, so one is added. For example,
                            // monthOfYear 8 becomes 9, padded to "-09". monthOfYear 10 becomes 11,
                            // which is left as "-11".
                            if (StringUtil.isBeforeThisMonth(year, monthOfYear + 1)) {
                                if (monthOfYear + 1 < 10) {
                                    time = year + "-" + "0" + (monthOfYear + 1);
                                } else {
                                    time = year + "-" + (monthOfYear + 1);
                                }
                                getNetData(time, null);
                            } else {
                                UIUtils.showToast("选择年月不得大于当前日期");
                            }

                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        }
        mYTDPickerDialog.show();
    }

}
