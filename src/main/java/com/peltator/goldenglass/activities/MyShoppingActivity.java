/*
 * Shows the signed-in user's exchange orders in a pull-to-refresh list that loads pages of up to
 * ten orders, using the last loaded order number as the offset for the next page. onCreate
 * registers with EventBus, binds the adapter to listData and requests the first page, or opens
 * LoginActivity and finishes if no user id is stored. Requests go through MyShoppingBiz, and
 * results come back as Event values handled on the main thread, with the order data read from the
 * model held by IntegralExchangeFragment. The isDown flag, set by the two pull gestures, decides
 * whether a response replaces the list or is appended to it.
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.R;
import com.peltator.goldenglass.adapter.MyShoppingAdapter;
import com.peltator.goldenglass.biz.MyShoppingBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.IntegralExchangeFragment;
import com.peltator.goldenglass.model.OrderResult;
import com.peltator.goldenglass.model.OrderResultList;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyShoppingActivity extends BaseActivity implements
PullToRefreshBase.OnRefreshListener2<ListView>{

	private PullToRefreshListView myshopping_list;
	/**
	 * The adapter keeps this same list instance, so the event handler changes it in place and then
	 * notifies the adapter rather than replacing it.
	 */
	private List<OrderResult> listData =new ArrayList<OrderResult>();
	private MyShoppingAdapter adapter;
	private LinearLayout mLeftLayout;
	private TextView tv_title;
	private TextView btn_right;
	private View noNetView;
	private Button reload;
	private MyShoppingBiz shoppingBiz;
	private static final int limit=10;//每一页的数据个数
	private String offset;//最后一条订单号，用于加载下一页
	private boolean isDown = true;//是否为下拉刷新

	/**
	 * The inner ListView taken from the pull-to-refresh view; the adapter is set on it directly.
	 */
	private ListView actualListView;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		shoppingBiz=new MyShoppingBiz(this);
		setContentView(R.layout.activity_myshopping);

		initView();
		adapter =new MyShoppingAdapter(this, listData);

		actualListView.setAdapter(adapter);
		RequestParams params=new RequestParams();
		params.put("limit",limit);
		String userId = SPUtil.getSharedSettingMode(this,"userid", "");
		String token = SPUtil.getSharedSettingMode(this,
				"X-Glaze-Access-Token", null);
		// A user id is required for every request; without one nothing is fetched and the user is
		// sent to log in instead.
		if (userId==null||userId.isEmpty()) {
			Intent intent =new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			params.put("userId", userId);
			getNetData(params, token);
		}

	}

	private void getNetData(RequestParams params, String token) {
		// When hasNetWork finds no connection, it shows the no-network view and a dialog, and no
		// request is made, so no result event follows.
		if (hasNetWork()) {

			String url = "https://api.example/app/exchange/order_list";

			shoppingBiz.requestGet(url, params, token);
		}
	}

	private void initView() {
		mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
		mLeftLayout.setOnClickListener(listener);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的订单");
		btn_right = (TextView) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);
		noNetView = findViewById(R.id.no_net);
		reload = (Button) findViewById(R.id.btn_reload);
		reload.setOnClickListener(listener);
		myshopping_list = (PullToRefreshListView) findViewById(R.id.myshopping_list);
		// Kept hidden until hasNetWork finds a connection or a result event arrives.
		myshopping_list.setVisibility(View.GONE);
		myshopping_list.setOnRefreshListener(this);//设置下拉刷新和加载
		// BOTH enables pull-down (reload) and pull-up (next page), which call the two
		// OnRefreshListener2 methods below.
		myshopping_list.setMode(PullToRefreshBase.Mode.BOTH);
		actualListView=myshopping_list.getRefreshableView();//直接使用ListView类的方法，去掉headView和footerView
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				setResult(RESULT_CANCELED);
				finish();
				break;
			// Repeats the first-page request from onCreate. isDown is left unchanged, so the
			// response replaces or appends according to the last pull gesture.
			case R.id.btn_reload:
				RequestParams params=new RequestParams();
				params.put("limit",limit);
				String userId = SPUtil.getSharedSettingMode(MyShoppingActivity.this,"userid", "");
				String token = SPUtil.getSharedSettingMode(
						MyShoppingActivity.this, "X-Glaze-Access-Token", null);
				if (userId==null||userId.isEmpty()) {
					Intent intent =new Intent(MyShoppingActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				} else {
					params.put("userId", userId);
					getNetData(params, token);
				}

				break;
			default:
				break;
			}
		}
	};


	/**
	 * Receives events on the main thread while the activity is registered between onCreate and
	 * onDestroy.
	 */
	public void onEventMainThread(Event event) {
		switch (event) {
		case NET_EXCHANGE_ORDER_LIST_SUCCESS://订单列表获取成功
			myshopping_list.setVisibility(View.VISIBLE);
			IMModel imModel=IntegralExchangeFragment.getIMModel();
			OrderResultList orderResultList = imModel.getOrderResultList();
			// Example: with 10 rows shown, a pull-up sets isDown to false, so 10 more are appended
			// to make 20. A pull-down clears the list first, so the reloaded rows replace the old
			// ones.
			if (isDown) {
				listData.clear();
			}
			listData.addAll(orderResultList.getList());
			// With no rows, the no-data layout becomes the empty view and offset keeps its
			// previous value.
			if (listData.size()==0) {
				adapter.notifyDataSetChanged();
				View emptyView = View.inflate(getApplicationContext(),
						R.layout.common_no_data, null);
				myshopping_list.setEmptyView(emptyView);
			}else {
				// The order number of the last row becomes the offset that the next pull-up sends.
				offset = listData.get(listData.size()-1).getOrderNo();
				adapter.notifyDataSetChanged();
			}
			break;

		// On failure, rows already loaded stay in the list. The load-failure layout only shows
		// when the list is empty.
		case NET_EXCHANGE_ORDER_LIST_FAILURE:
			myshopping_list.setVisibility(View.VISIBLE);
			View emptyView = View.inflate(this,
					R.layout.common_load_failure, null);
			myshopping_list.setEmptyView(emptyView);
			Toast.makeText(MyShoppingActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		RequestParams params = new RequestParams();
		String userId = SPUtil.getSharedSettingMode(this,
				"userid", "");
		String token = SPUtil.getSharedSettingMode(this,
				"X-Glaze-Access-Token", null);
		params.put("userId", userId);
		// Reloads as many rows as are already shown, so the visible page count is kept: with 30
		// rows loaded this asks for 30. It never asks for fewer than one page.
		params.put("limit", Math.max(limit, listData.size()));
		getNetData(params, token);
		// The result handler reads isDown to choose between replacing and appending.
		isDown = true;
		new GetDataTask().execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		RequestParams params = new RequestParams();
		String userId = SPUtil.getSharedSettingMode(this,
				"userid", "");
		String token = SPUtil.getSharedSettingMode(this,
				"X-Glaze-Access-Token", null);
		params.put("userId", userId);
		// Asks the server for the page that follows the last order already loaded.
		params.put("offset", offset);
		params.put("limit",limit );

		getNetData(params, token);
		isDown = false;
		new GetDataTask().execute();
	}

	/**
	 * Ends the refresh animation after a fixed four-second wait off the main thread, not when the
	 * response arrives. onPostExecute then refreshes the adapter on the main thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {

			try {
				// An interruption is ignored. onPostExecute still runs and stops the refresh
				// indicator.
				Thread.sleep(4000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {

			adapter.notifyDataSetChanged();
			myshopping_list.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops EventBus from delivering result events to a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}


	private boolean hasNetWork() {
		// Toggles the list and the no-network view so that exactly one of them is visible. The
		// dialog's only button just dismisses it.
		if (!NetworkManager.getInstance().hasNetWork(this)) {
			/* 没有连接可用的网络 */
			myshopping_list.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
			final MyDialogUtils dialog = new MyDialogUtils(this);
			dialog.showCheckDialog(3, R.string.dialog_tip,
					"请检查网络环境",
					null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
			}, null, null, false, 0, R.drawable.icon_full);
			return false;
		} else {
			myshopping_list.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);
			return true;
		}
	}
}
