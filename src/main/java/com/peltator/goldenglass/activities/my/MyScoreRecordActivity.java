/*
 * Shows a paged, pull-to-refresh list of score account records that can be filtered by record type
 * from a popup and by month from a date picker. Every full reload (pull down, type pick, month
 * pick) sets offset to 1 and isDown to true before calling initData. Pull up leaves offset alone
 * and sets isDown to false. initData asks ScoreBaoBiz for the page using mType, date, offset and
 * limit. The answer comes back as NET_SERVICE_SCOREBAO_ACCOUNT_DETAILS_SUCCESS in
 * onEventMainThread, which reads the biz's list, replaces or appends adapter rows by isDown and
 * then advances offset.
 */
package com.peltator.goldenglass.activities.my;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.MyScoreRecordAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.ScoreBaoBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.integral.ScoreBaoAccountItem;
import com.peltator.goldenglass.utils.StringUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.CustomerDatePickerDialog;
import com.peltator.goldenglass.view.PopWindowsManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyScoreRecordActivity extends MyBaseActivity {
    private PullToRefreshListView mScoreRecordListView;
    private TextView mCheck;
    private ImageView mCalendar;
    private LinearLayout mLinearBack;
    private LinearLayout mRlScoreRecordQuestion;
    private ListView refreshableView;
    private ImageView mArrow;

    /**
     * Record-type filter sent with each request. Its values come only from the ids in list (0, 1,
     * 2, 3 or 5), and it starts at 0, the id of the "全部" entry.
     */
    private int mType = 0;
    /**
     * Page number, not item count. It starts at 1 and grows only after a non-empty page arrives:
     * after the first page it is 2, so the next pull up asks for page 2.
     */
    private int offset = 1;
    /**
     * Month filter in "yyyy-MM" form. It stays null until a month is accepted in selectDate.
     */
    private String date;
    private int limit = 10;

    private List<BaseIdName> list;

    private PopWindowsManager popWindowsManager;
    /**
     * True means the next successful response replaces the adapter rows. False means the response
     * is appended to them.
     */
    private boolean isDown = true;
    private MyScoreRecordAdapter myScoreRecordAdapter;
    private CustomerDatePickerDialog mYTDPickerDialog;
    private ScoreBaoBiz mScoreBaoBiz;

    private PullToRefreshBase.OnRefreshListener2<ListView> mListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(UIUtils.getLabel(MyScoreRecordActivity.this));
            isDown = true;
            // Going back to page 1 makes the pull down re-fetch from the start, while mType and
            // date keep their current values.
            offset = 1;
            initData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(UIUtils.getLabel(MyScoreRecordActivity.this));
            isDown = false;
            // offset is left as the last success set it, so this request fetches the page after
            // the rows already shown.
            initData();
        }
    };

    @Override
    protected int getRootView() {
        return R.layout.activity_score_record;
    }

    @Override
    protected void initView() {
        mLinearBack = (LinearLayout) findViewById(R.id.linear_back);
        mRlScoreRecordQuestion = (LinearLayout) findViewById(R.id.rl_score_record_question);
        mCheck = (TextView) findViewById(R.id.check);
        mCalendar = (ImageView) findViewById(R.id.calendar);
        mArrow = (ImageView) findViewById(R.id.image);

        mScoreRecordListView = (PullToRefreshListView) findViewById(R.id.score_record_list_view);
        // BOTH turns on pull down for refresh and pull up for the next page, which map to the two
        // listener methods.
        mScoreRecordListView.setMode(PullToRefreshBase.Mode.BOTH);

        mLinearBack.setOnClickListener(this);
        mRlScoreRecordQuestion.setOnClickListener(this);
        mCheck.setOnClickListener(this);
        mCalendar.setOnClickListener(this);

        refreshableView = mScoreRecordListView.getRefreshableView();

        // The adapter starts with no data and is filled only by onEventMainThread.
        myScoreRecordAdapter = new MyScoreRecordAdapter(this, null);
        refreshableView.setAdapter(myScoreRecordAdapter);
        mScoreRecordListView.setOnRefreshListener(mListener);

        mScoreBaoBiz = new ScoreBaoBiz(this);
        popWindowsManager = new PopWindowsManager(this, 200);

        // Each entry is an id and a label. The ids are numeric strings that are parsed into mType
        // when picked, and there is no id 4.
        list = new ArrayList<BaseIdName>();
        list.add(new BaseIdName("0", "全部"));
        list.add(new BaseIdName("1", "增值"));
        list.add(new BaseIdName("2", "转入"));
        list.add(new BaseIdName("3", "转出"));
        list.add(new BaseIdName("5", "自动转入"));
    }

    @Override
    protected void initData() {
        // With no network, onRefreshComplete still runs so the pull-to-refresh indicator does not
        // keep spinning.
        if (UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            // The call returns before data arrives. The result is delivered later through
            // onEventMainThread.
            mScoreBaoBiz.reqGetScoreBaoAccountList(mType, date, offset, limit);
        } else {
            mScoreRecordListView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.rl_score_record_question:
                startActivity(new Intent(this, MyScorePayQuestionActivity.class));
                break;
            case R.id.check:
                // The arrow points up while the popup is open. The dismiss listener below turns it
                // back down however the popup closes.
                mArrow.setImageResource(R.drawable.btn_passed_up);
                popWindowsManager.initPopWindows(mCheck, list, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popWindowsManager.dismissPopWindows();
                        BaseIdName baseIdName = list.get(position);
                        mType = Integer.parseInt(baseIdName.getId());
                        // Old rows are cleared at once so rows from the previous filter do not
                        // stay on screen while the new request runs.
                        myScoreRecordAdapter.setData(null);
                        isDown = true;
                        offset = 1;//重置
                        initData();
                    }
                });
                PopupWindow popupWindow = popWindowsManager.getPopupWindow();
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        mArrow.setImageResource(R.drawable.btn_passed_down);
                    }
                });
                break;
            case R.id.calendar:
                selectDate();
                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_SERVICE_SCOREBAO_ACCOUNT_DETAILS_SUCCESS:
                // The refresh indicator is stopped first, so it ends on both the empty path and
                // the data path.
                mScoreRecordListView.onRefreshComplete();
                List<ScoreBaoAccountItem> scoreBaoAccountItemList = mScoreBaoBiz.scoreBaoAccountItemList;
                if (scoreBaoAccountItemList != null) {
                    // An empty or null list only shows a toast. offset is not advanced and the
                    // adapter is not touched, so rows from an earlier load stay on screen.
                    if (scoreBaoAccountItemList.size() == 0) {
                        UIUtils.showToast("暂无数据");
                    } else {
                        // offset advances before the rows are applied, so a later pull up asks for
                        // the page after this one.
                        offset++;
                        if (isDown) {
                            myScoreRecordAdapter.setData(scoreBaoAccountItemList);
                        } else {
                            myScoreRecordAdapter.addData(scoreBaoAccountItemList);
                        }
                    }
                } else {
                    UIUtils.showToast("暂无数据");
                }
                break;
        }
    }

    /**
     * 选择日期
     */
    private void selectDate() {
        // Today's year and month seed the dialog only when it is first built. The dialog is reused
        // afterwards.
        Calendar calendar = Calendar.getInstance();
        if (mYTDPickerDialog == null) {
            mYTDPickerDialog = new CustomerDatePickerDialog(MyScoreRecordActivity.this, R.style.HoleTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    isDown = true;
                    // DatePicker months are zero-based, hence the +1. Months rejected by
                    // isBeforeThisMonth leave date unchanged and only show the toast.
                    if (StringUtil.isBeforeThisMonth(year, monthOfYear + 1)) {
                        // Single-digit months are zero-padded: monthOfYear 2 gives month 3 and
                        // date "YYYY-03", while monthOfYear 10 gives "YYYY-11".
                        if (monthOfYear + 1 < 10) {
                            date = year + "-" + "0" + (monthOfYear + 1);
                        } else {
                            date = year + "-" + (monthOfYear + 1);
                        }
                        isDown = true;
                        offset = 1;
                        // Rows are cleared before the request, as on a type pick, so the list only
                        // ever holds rows for the chosen month.
                        myScoreRecordAdapter.setData(null);
                        initData();
                    } else {
                        UIUtils.showToast("选择年月不得大于当前日期");
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        }
        mYTDPickerDialog.show();
    }
}
