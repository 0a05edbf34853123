/*
 * Shows the signed-in user's score history for one month as a pull-to-refresh list, filled from a
 * server in pages. onCreate builds the views, derives the current month as a six-character time
 * string and sends the first request through IntegralHistoryBiz. The reply comes back as an Event
 * on the EventBus, and the parsed list is read from the shared model that MyFragment holds.
 * Pull-down reloads from the start and replaces the rows, while pull-up sends the last row's id as
 * offset and appends. The isDown flag, set by whichever action sent the request, tells the event
 * handler whether to clear or append.
 */
package com.peltator.goldenglass.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.adapter.IntegralHistoryAdapter;
import com.peltator.goldenglass.biz.IntegralHistoryBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.MyFragment;
import com.peltator.goldenglass.model.IntegralHistoryItem;
import com.peltator.goldenglass.model.IntegralHistoryList;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 积分明细
 */
public class IntegralHistoryActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private IntegralHistoryAdapter historyAdapter;
	private List<IntegralHistoryItem> listData = new ArrayList<IntegralHistoryItem>();
	private PullToRefreshListView mListView;
	/**
	 * Four-digit year followed by a two-digit month; onActivityResult reads the month from index 4
	 * onward.
	 */
	private String time;
	private int limit = 10;
	/**
	 * Id of the last loaded row, sent on pull-up; stays null until a non-empty page arrives.
	 */
	private String offset;
	private TextView tvTitle, btnRight;
	private LinearLayout mLeftLayout;
	private IntegralHistoryBiz historyBiz;
	private View noNetView;
	private Button reload;
	/**
	 * True means the next successful reply replaces listData; false means it is appended.
	 */
	private boolean isDown = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any request is sent so the reply event cannot be missed; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_integral_history);
		initViews();
		initDatas();
		initEvents();
		// Relies on initDatas having set time, so these calls must keep this order.
		getNetData(time);
	}

	private void initViews() {
		historyBiz = new IntegralHistoryBiz(this);
		mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnRight = (TextView) findViewById(R.id.btn_right);
		tvTitle.setText(R.string.integral_history_title);
		btnRight.setBackgroundResource(R.drawable.btn_combobox);
		btnRight.setTextColor(getResources().getColor(R.color.common_normal_font));
		mListView = (PullToRefreshListView) findViewById(R.id.history_listview);
		// Kept hidden until a reply arrives or the network check shows it.
		mListView.setVisibility(View.GONE);
		mListView.setOnRefreshListener(this);
		noNetView = findViewById(R.id.no_net);
		reload = (Button) findViewById(R.id.btn_reload);
		reload.setOnClickListener(this);
		// BOTH enables pull-down (reload) and pull-up (next page).
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The adapter shares listData itself, so changing the list and calling
		// notifyDataSetChanged is enough to redraw.
		historyAdapter = new IntegralHistoryAdapter(this, listData);
		mListView.setAdapter(historyAdapter);
	}

	private void initDatas() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from zero, so adding 1 gives 1 to 12.
		int month = (calendar.get(Calendar.MONTH) + 1);
		btnRight.setText(month + "月");
		// Pads months below 10 with a zero, e.g. month 3 becomes "03" after the year, so time
		// always has six characters.
		if (month < 10) {
			time = new StringBuilder().append(calendar.get(Calendar.YEAR)).append("0")
					.append(month).toString();
		} else {
			time = new StringBuilder().append(calendar.get(Calendar.YEAR)).append(month).toString();
		}
	}

	private void initEvents() {
		mLeftLayout.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}

	private void getNetData(String time) {
		// Without a network, hasNetWork shows the no-network view and a dialog, and nothing is
		// requested.
		if (hasNetWork()) {
			String userId = SPUtil
					.getSharedSettingMode(IntegralHistoryActivity.this, "userid", "");
			String token = SPUtil.getSharedSettingMode(IntegralHistoryActivity.this,
					"X-Glaze-Access-Token", null);
			// An empty user id means no one is logged in, so the login screen opens and this one
			// closes.
			if (userId != null && !userId.isEmpty()) {
				String url = "https://tbd.api.example/app/userinfo/score/history";
				RequestParams params = new RequestParams();
				params.put("userId", userId);
				params.put("time", time);
				// The first page carries no offset.
				params.put("limit", limit);
				historyBiz.requestGet(url, params, token);
			} else {
				Intent intent = new Intent(IntegralHistoryActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	public void onEventMainThread(Event event) {
		switch (event) {
		case NET_USERINFO_SCORE_HISTORY_SUCCESS:
			mListView.setVisibility(View.VISIBLE);
			mListView.onRefreshComplete();
			// The parsed reply is taken from the model held by MyFragment, not from the event.
			IMModel imModel = MyFragment.getIMModel();
			IntegralHistoryList historyList = imModel.getHistoryList();
			// A null list leaves the rows untouched; only the spinner stops and the list becomes
			// visible.
			if (historyList == null) {
			} else {
				if (isDown) {
					listData.clear();
				}
				listData.addAll(historyList.getList());
				// With no rows at all, the no-data layout is set as the empty view.
				if (listData.size() == 0) {
					historyAdapter.notifyDataSetChanged();
					View noData = LinearLayout.inflate(IntegralHistoryActivity.this,
							R.layout.common_no_data, null);
					mListView.setEmptyView(noData);
				} else {
					// The last row's id becomes the offset for the next pull-up.
					offset = listData.get(listData.size() - 1).getId();
					historyAdapter.notifyDataSetChanged();
				}
			}
			break;
		case NET_USERINFO_SCORE_HISTORY_FAILURE:
			mListView.setVisibility(View.VISIBLE);
			mListView.onRefreshComplete();
			// Existing rows are kept; the failure layout is only set as the empty view.
			View view = LinearLayout.inflate(IntegralHistoryActivity.this,
					R.layout.common_load_failure, null);
			mListView.setEmptyView(view);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_reload:
			// Reload starts over, so the reply replaces the rows.
			isDown = true;
			getNetData(time);
			break;

		case R.id.btn_right:
			Bundle bundle = new Bundle();
			// Passes the current month to the search screen; request code 1 is matched in
			// onActivityResult.
			bundle.putString("time", time);
			Intent intent = new Intent(IntegralHistoryActivity.this,
					IntegralSearchActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				// Only RESULT_OK is handled, and any other result leaves the month unchanged.
				Bundle bundle = data.getExtras();
				time = bundle.getString("time");
				// Everything after the four-digit year becomes the button label.
				btnRight.setText(time.subSequence(4, time.length()) + "月");
				isDown = true;
				getNetData(time);
				break;

			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops events from reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (hasNetWork()) {
			String url = "https://tbd.api.example/app/userinfo/score/history";
			String userId = SPUtil
					.getSharedSettingMode(IntegralHistoryActivity.this, "userid", "");
			String token = SPUtil.getSharedSettingMode(IntegralHistoryActivity.this,
					"X-Glaze-Access-Token", null);
			RequestParams params = new RequestParams();
			params.put("userId", userId);
			params.put("time", time);
			// Asks for at least as many rows as are shown, e.g. 25 loaded rows gives max(25, 10) =
			// 25, so a refresh does not shrink the list to 10.
			params.put("limit", Math.max(listData.size(), limit));
			historyBiz.requestGet(url, params, token);
			// Both this method and onEventMainThread run on the main thread, so the flag is set
			// before the reply can be handled.
			isDown = true;
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (hasNetWork()) {
			String url = "https://tbd.api.example/app/userinfo/score/history";
			String userId = SPUtil
					.getSharedSettingMode(IntegralHistoryActivity.this, "userid", "");
			String token = SPUtil.getSharedSettingMode(IntegralHistoryActivity.this,
					"X-Glaze-Access-Token", null);
			RequestParams params = new RequestParams();
			params.put("userId", userId);
			params.put("time", time);
			params.put("limit", limit);
			// The server is given the last row's id so it can return the rows after it.
			params.put("offset", offset);
			historyBiz.requestGet(url, params, token);
			// The reply to this request is appended.
			isDown = false;
		}
	}

	/**
	 * Returns whether a connection exists and switches between the list and the no-network view to
	 * match; the dialog's button only dismisses it.
	 */
	private boolean hasNetWork() {
		if (!NetworkManager.getInstance().hasNetWork(IntegralHistoryActivity.this)) {
			mListView.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
			final MyDialogUtils dialog = new MyDialogUtils(IntegralHistoryActivity.this);
			dialog.showCheckDialog(3, R.string.dialog_tip, "请检查网络环境", null,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismissDialog();
						}
					}, null, null, false, 0, R.drawable.icon_full);
			return false;
		} else {
			mListView.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);

			return true;
		}
	}

}
