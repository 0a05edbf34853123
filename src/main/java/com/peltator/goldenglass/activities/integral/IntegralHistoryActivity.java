/*
 * Shows the user's points history for one month in a pull-to-refresh list, together with usable
 * and blocked point totals. onCreate registers with EventBus, builds the views, sets time to the
 * current month as yyyyMM and requests the first page. Each request only starts a network call;
 * results come back as events to onEventMainThread, which reads the parsed data from shared
 * models. isDown is set by each request path and decides whether a result replaces listData or
 * appends to it, and offset carries the last row's id into the next pull-up. getNetData stores
 * userId and token in fields that onResume and the points-exchange click later read.
 */
package com.peltator.goldenglass.activities.integral;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.index.MyTaskActivity;
import com.peltator.goldenglass.activities.my.EditMessageActivity;
import com.peltator.goldenglass.activities.my.UnusableIntegralDetailActivity;
import com.peltator.goldenglass.adapter.IntegralHistoryAdapter;
import com.peltator.goldenglass.biz.IndexBiz;
import com.peltator.goldenglass.biz.IntegralHistoryBiz;
import com.peltator.goldenglass.biz.MyInfoBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.IndexFragment;
import com.peltator.goldenglass.fragment.MyFragment;
import com.peltator.goldenglass.model.IntegralHistoryItem;
import com.peltator.goldenglass.model.IntegralHistoryList;
import com.peltator.goldenglass.model.SnapShot;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.StringUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.CustomerDatePickerDialog;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class IntegralHistoryActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener2<ListView> {
	private IntegralHistoryBiz historyBiz;
	private PullToRefreshListView mListView;
	private IntegralHistoryAdapter historyAdapter;
	private LinearLayout mLeftLayout;
	private TextView tvTitle, tvHistory, mEarnIntegral, mIntegralMark,
			usableIntegral, unusableIntegral;
	private TextView btnRight;
	private ImageView btnCalendar;
	private CustomerDatePickerDialog mYTDPickerDialog;
	/**
	 * time is the selected month as yyyyMM; offset is the id of the last loaded row, null until a
	 * non-empty result arrives.
	 */
	private String userId, token, offset, time;
	private View noNetView;
	private TextView reload;
	/**
	 * The adapter holds this same list instance, so it is changed in place and never reassigned.
	 */
	private List<IntegralHistoryItem> listData = new ArrayList<IntegralHistoryItem>();
	/**
	 * Page size for the first load and for each pull-up page.
	 */
	private int limit = 10;
	/**
	 * True means the next history result replaces listData (first load, reload, pull-down, new
	 * month); false means it is appended (pull-up).
	 */
	private boolean isDown = true;
	private IndexBiz indexBiz;
	private MyInfoBiz myInfoBiz;
	/**
	 * Blocked amounts cached from the latest user info event; they are summed for display and
	 * passed to the detail screen, and stay 0 until that event arrives.
	 */
	private int activityBlockedPoints;
	private int geneBlockedScore;
	private int blockedScore;
	private Intent intent;
	private LinearLayout unusableIntegralLl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册事件订阅
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_integral_history);
		initViews();
		initDatas();
		initEvents();
		getNetData(time);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// User info is requested on every resume, so the point totals refresh after returning from
		// other screens.
		myInfoBiz.reqGetUserInfo(userId, token);
	}
	private void initViews() {
		historyBiz = new IntegralHistoryBiz(this);
		myInfoBiz = new MyInfoBiz(this);
		mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		usableIntegral = (TextView) findViewById(R.id.history_usable_integral);
		unusableIntegral = (TextView) findViewById(R.id.history_unusable_integral);
		unusableIntegralLl = (LinearLayout) findViewById(R.id.history_unusable_integral_ll);
		tvHistory = (TextView) findViewById(R.id.tv_history_month);
		mEarnIntegral = (TextView) findViewById(R.id.history_earn_integral);
		mIntegralMark = (TextView) findViewById(R.id.history_integral_mark);
		btnRight = (TextView) findViewById(R.id.btn_right);
		tvTitle.setText(R.string.integral_history_title);
		btnCalendar = (ImageView) findViewById(R.id.btn_calendar);

		mListView = (PullToRefreshListView) findViewById(R.id.history_listview);
		// The list starts hidden; hasNetWork or a history result makes it visible.
		mListView.setVisibility(View.GONE);
		mListView.setOnRefreshListener(this);

		noNetView = findViewById(R.id.no_net);
		reload = (TextView) findViewById(R.id.btn_reload);
		reload.setOnClickListener(this);

		// BOTH enables pull-down (reload) and pull-up (next page) callbacks.
		mListView.setMode(Mode.BOTH);

		indexBiz = new IndexBiz(this);

		historyAdapter = new IntegralHistoryAdapter(IntegralHistoryActivity.this, listData);
		mListView.setAdapter(historyAdapter);
		unusableIntegralLl.setOnClickListener(this);
	}

	private void initDatas() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based. For March it gives 2, so monthInteger is 3, which is below
		// 10, so time becomes the year followed by "03" and the label reads "03月".
		int monthInteger = calendar.get(Calendar.MONTH) + 1;
		if (monthInteger < 10) {
			time = calendar.get(Calendar.YEAR) + "0" + monthInteger;
			tvHistory.setText("0" + monthInteger + "月");
		} else {
			time = calendar.get(Calendar.YEAR) + "" + monthInteger;
			tvHistory.setText(monthInteger + "月");
		}
	}

	private void initEvents() {
		mLeftLayout.setOnClickListener(this);
		btnCalendar.setOnClickListener(this);
		mEarnIntegral.setOnClickListener(this);
		mIntegralMark.setOnClickListener(this);
	}

	private void getNetData(String time) {
		// Without a network nothing is requested, and the no-network view with its reload button
		// is shown instead.
		if (hasNetWork()) {
			userId = SPUtil.getSharedSettingMode(this, "userid", "");
			token = SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", null);
			// An empty stored user id means no login, so the login screen opens and this activity
			// finishes.
			if (null != userId && !userId.isEmpty()) {
				String url = ConfigUtil.NET_ROOT_URL + "/userinfo/score/history";
				RequestParams params = new RequestParams();
				params.put("userId", userId);
				params.put("time", time);
				// No offset is sent, so the server returns the first page of the month.
				params.put("limit", limit);
				historyBiz.requestGet(url, params, token);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				this.finish();
			}
		}
	}
	// 在主线程中执行,刷新UI
	public void onEventMainThread(Event event) {
		switch (event) {
		case NET_USERINFO_SCORE_HISTORY_SUCCESS:
			mListView.setVisibility(View.VISIBLE);
			mListView.onRefreshComplete();
			// 更新数据
			IMModel imModel = MyFragment.getIMModel();
			// The history is not carried by the event; it is read from the IMModel that MyFragment
			// exposes.
			IntegralHistoryList historyList = imModel.getHistoryList();
			if (null != historyList) {
				if (isDown) {
					listData.clear();
				}
				listData.addAll(historyList.getList());
				if (listData.size() == 0) {
					View emptyView = LinearLayout.inflate(this, R.layout.common_no_data, null);
					mListView.setEmptyView(emptyView);
					historyAdapter.notifyDataSetChanged();
				} else {
					// The last row's id becomes the offset, so the next pull-up continues after
					// it.
					offset = listData.get(listData.size() - 1).getId();
					historyAdapter.notifyDataSetChanged();
				}
			}
			break;
		case NET_USERINFO_SCORE_HISTORY_FAILURE:
			mListView.setVisibility(View.VISIBLE);
			mListView.onRefreshComplete();
			// On failure the load-failure layout becomes the empty view, and rows already loaded
			// stay in the list.
			View emptyView = LinearLayout.inflate(this, R.layout.common_load_failure, null);
			mListView.setEmptyView(emptyView);
			break;
		case NET_USER_INFO:
			String userInfo = SPUtil.getSharedSettingMode(this, "userinfo", "");

			if (null != userInfo) {
				UserInfoModel userInfoModel = JSONObject.parseObject(userInfo, UserInfoModel.class);
				LogUtils.e(userInfoModel.toString());
				if (usableIntegral != null || unusableIntegral != null) {
					int score = userInfoModel.getScore();
					usableIntegral.setText(score + "");
					activityBlockedPoints = userInfoModel.activityBlockedScore;
					geneBlockedScore = userInfoModel.getGeneBlockedScore();
					blockedScore = userInfoModel.getBlockedScore();
					// The unusable total is the sum of the three blocked amounts; for example gene
					// 10, blocked 5 and activity 20 show 35.
					int unusableScore = geneBlockedScore+blockedScore+activityBlockedPoints  ;
					unusableIntegral.setText(unusableScore + "");
				}
			}
			break;
		case NET_CHECK_AUTH_SUCCESS_INTEGRAL:
			// 微信验证通过,跳转兑换商品页面
			startActivity(new Intent(this, H5IntegralExchangeActivity.class));
			break;
		case NET_CHECK_AUTH_FAILURE_INTEGRAL:
			// 微信验证不通过
			showWarnDialogWx(indexBiz.message);
			break;
		default:
			break;
		}
	}
	private void showWarnDialogWx(String msg) {
		final MyDialogUtils dialog = new MyDialogUtils(this);
		dialog.showCheckDialog(3, R.string.dialog_tip, msg, null, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		}, null, null, false, -1,R.drawable.icon_full);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.history_unusable_integral_ll:
			// The detail screen gets the amounts cached from the last user info event.
			intent = new Intent(this,UnusableIntegralDetailActivity.class);
			intent.putExtra("activityBlockedPoints", activityBlockedPoints);
			intent.putExtra("geneBlockedScore", geneBlockedScore);
			intent.putExtra("blockedScore", blockedScore);
			intent.putExtra("referralBlockedScore", blockedScore);
			intent.putExtra("targetingDrugBlockedScore", blockedScore);
			startActivity(intent);
			break;
		case R.id.history_earn_integral:
			Bundle bundle = new Bundle();
			Intent mIntent = new Intent();
			// The current level comes from IndexFragment's snapshot and falls back to 0. This
			// activity then finishes, so it is not left under the task screen.
			IMModel indexModel = IndexFragment.getIMModel();
			SnapShot snapshot = indexModel.getSnapshot();
			if (null != snapshot) {
				bundle.putInt("currentLevel", snapshot.getCurrentLevel());
			}else{
				bundle.putInt("currentLevel", 0);
			}
			mIntent.setClass(this, MyTaskActivity.class);
			mIntent.putExtras(bundle);
			startActivity(mIntent);
			finish();
			break;
		case R.id.history_integral_mark:
			// userId is set by getNetData. If the cached user info has a WeChat unionid, the auth
			// check runs and its result events return to onEventMainThread; otherwise the user is
			// prompted to bind an account first.
			if (null != userId && !userId.isEmpty()) {
				String userInfos = SPUtil.getSharedSettingMode(this, "userinfo", "");
				UserInfoModel userInfoModelss = JSONObject.parseObject(userInfos, UserInfoModel.class);
				if (null != userInfoModelss && null != userInfoModelss.getWebchat() && !TextUtils.isEmpty(userInfoModelss.getWebchat().getUnionid())) {
					indexBiz.reqGetAuth(userInfoModelss.getWebchat().getUnionid(), Event.NET_CHECK_AUTH_SUCCESS_INTEGRAL, Event.NET_CHECK_AUTH_FAILURE_INTEGRAL);
				} else {
					showWarnDialog("您还未绑定微信，请先去绑定!");
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_calendar:
			selectDate();
			break;
		case R.id.btn_reload:
			// A reload restarts from the first page of the selected month.
			isDown = true;
			getNetData(time);
			break;
		default:
			break;
		}
	}
	private void showWarnDialog(String msg) {
		final MyDialogUtils dialog = new MyDialogUtils(this);
		// The confirm listener opens the profile edit screen; the second listener only closes the
		// dialog.
		dialog.showCheckDialog(4, R.string.dialog_tip, msg, null, new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(IntegralHistoryActivity.this,
						EditMessageActivity.class);
				startActivity(intent);
				dialog.dismissDialog();
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		}, null, false, 0,R.drawable.icon_full);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A caller using request code 1 returns the chosen month under "time" in yyyyMM form.
		case 1:
			switch (resultCode) {
			case RESULT_OK:
				time = data.getExtras().getString("time");
				isDown = true;
				// Characters from index 4 on are the month digits; for example a time ending in
				// "07" shows "07月".
				tvHistory.setText(time.subSequence(4, time.length()) + "月");
				getNetData(time);
				break;
			default:
				break;
			}
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// 注销事件订阅
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (hasNetWork()) {

			String url = ConfigUtil.NET_ROOT_URL + "/userinfo/score/history";
			String userId = SPUtil.getSharedSettingMode(this, "userid", "");
			String token = SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", null);
			RequestParams params = new RequestParams();
			params.put("userId", userId);
			params.put("time", time);
			// The reload asks for at least as many rows as are loaded, without an offset. With 23
			// rows it requests 23, so replacing the list keeps them all; with 4 rows it requests
			// 10.
			params.put("limit", Math.max(listData.size(), limit));
			historyBiz.requestGet(url, params, token);
			isDown = true;
		} else {
			// Without a network the refresh gesture is ended here so the indicator does not stay.
			mListView.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (hasNetWork()) {
			String url = ConfigUtil.NET_ROOT_URL + "/userinfo/score/history";
			String userId = SPUtil.getSharedSettingMode(this, "userid", "");
			String token = SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", null);
			RequestParams params = new RequestParams();
			params.put("userId", userId);
			params.put("time", time);
			params.put("limit", limit);
			// offset is the last row id from the latest non-empty result, so this asks for the
			// page that follows it.
			params.put("offset", offset);
			historyBiz.requestGet(url, params, token);
			isDown = false;
		} else {
			mListView.onRefreshComplete();
		}
	}

	/**
	 * Besides answering, this switches between the list and the no-network view.
	 */
	private boolean hasNetWork() {
		if (!NetworkManager.getInstance().hasNetWork(this)) {
			mListView.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
			return false;
		} else {
			mListView.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);
			return true;
		}
	}

	private void selectDate() {
		Calendar calendar = Calendar.getInstance();
		mYTDPickerDialog = new CustomerDatePickerDialog(this,
				R.style.HoleTheme, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						// The picker month is zero-based, so 1 is added. Only months that
						// isBeforeThisMonth accepts are loaded; any other month shows a toast and
						// keeps the current one.
						if (StringUtil.isBeforeThisMonth(year,
								monthOfYear + 1)) {
							if (monthOfYear + 1 < 10) {
								time = year + "0" + (monthOfYear + 1);
							} else {
								time = year + "" + (monthOfYear + 1);
							}
							tvHistory.setText(time.subSequence(4, time.length()) + "月");
							isDown = true;
							getNetData(time);
						} else {
							UIUtils.showToast("选择年月不得大于当前日期");
						}
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
		// The picker opens at the current year and month.
		mYTDPickerDialog.setNegativeButton();
		mYTDPickerDialog.show();
	}
}
