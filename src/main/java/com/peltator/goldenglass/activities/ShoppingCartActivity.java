/*
 * Shows the signed-in user's exchange cart in a pull-to-refresh list and turns it into an order.
 * onCreate either sends a user with no stored id to LoginActivity, or asks ShoppingCartBiz to
 * fetch the cart. Results come back as Event values to onEventMainThread, which copies the list
 * from the shared IMModel into mList, the same list the adapter renders. Checkout takes two steps:
 * the header button first uploads the current item counts through updateShoppingCart, and only the
 * update-success event leads to shoppingCartOrder. Leaving the screen also uploads counts, using
 * the close type. Every request is gated by hasNetWork, which also switches between the list and
 * the no-network view.
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.R;
import com.peltator.goldenglass.activities.integral.IntegralExchangeFragmentAct;
import com.peltator.goldenglass.activities.my.EditMessageActivity;
import com.peltator.goldenglass.adapter.ShoppingCartAdapter;
import com.peltator.goldenglass.biz.ShoppingCartBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ExchangeOrder;
import com.peltator.goldenglass.model.OrderResult;
import com.peltator.goldenglass.model.ShoppingCartItem;
import com.peltator.goldenglass.model.ShoppingCartList;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subscribes to EventBus from onCreate until onDestroy, and handles both pull directions of the
 * list.
 */
public class ShoppingCartActivity extends BaseActivity implements
		OnRefreshListener2<ListView> {
	private LinearLayout mLeftLayout;
	private TextView btn_right;
	private TextView tv_title;
	private PullToRefreshListView mListView;
	private ListView actualListView;
	/**
	 * The adapter holds this same instance, so it is only changed in place (clear, addAll) and
	 * then notifyDataSetChanged is called; reassigning the field would leave the adapter showing
	 * the old list.
	 */
	private List<ShoppingCartItem> mList = new ArrayList<ShoppingCartItem>();
	private ShoppingCartAdapter mAdapter;
	private View noNetView;
	private Button reload;
	private ShoppingCartBiz shoppingCartBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the first request in onCreate so that request's result events can
		// reach onEventMainThread.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_shopping_cart);
		shoppingCartBiz = new ShoppingCartBiz(this);
		initView();
		String userId = SPUtil.getSharedSettingMode(
				ShoppingCartActivity.this, "userid", "");
		// The stored id defaults to an empty string, so a user who never signed in falls into this
		// branch; finish keeps this screen from staying open without a user id.
		if (userId==null||userId.isEmpty()) {
			Intent intent=new Intent(ShoppingCartActivity.this,LoginActivity.class);
			startActivity(intent);
			finish();
		}else {
			RequestParams params = new RequestParams();
			params.put("userId", userId);
			getNetData(params);
		}
	}

	private void getNetData(RequestParams params) {
		if (hasNetWork()) {
			String url = "https://api.shop.example/app/exchange/cart";
			// The access token is read from preferences with a null default and handed to the GET
			// along with the userId parameter.
			shoppingCartBiz.requestGet(url,params,SPUtil.getSharedSettingMode(ShoppingCartActivity.this,"X-Glaze-Access-Token",null));
		}

	}

	private void initView() {
		mLeftLayout = (LinearLayout) this.findViewById(R.id.btn_back);
		mLeftLayout.setOnClickListener(listener);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("购物车");
		btn_right = (TextView) this.findViewById(R.id.btn_right);
		btn_right.setText("结账");
		btn_right.setOnClickListener(listener);
		mListView = (PullToRefreshListView) findViewById(R.id.list_shopping_cart);
		noNetView = this.findViewById(R.id.no_net);
		reload = (Button) this.findViewById(R.id.btn_reload);
		reload.setOnClickListener(listener);
		// The list stays hidden until hasNetWork or a list result makes it visible.
		mListView.setVisibility(View.GONE);
		// Both pull directions are enabled, but only pull-down reloads. Pull-up only ends its
		// indicator.
		mListView.setMode(Mode.BOTH);
		mListView.setOnRefreshListener(this);
		actualListView = mListView.getRefreshableView();
		mAdapter = new ShoppingCartAdapter(getApplicationContext(), mList);
		actualListView.setAdapter(mAdapter);
	}

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// The close-type update is sent without waiting for its reply, and the activity
				// then finishes with RESULT_CANCELED.
				updateShoppingCart(ShoppingCartBiz.SHOPPING_UPDATE_CLOSE);
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.btn_right:
				// No order is placed here; ordering waits for NET_EXCHANGE_CART_UPDATE_SUCCESS, so
				// the order request follows the upload of the latest counts.
				updateShoppingCart(ShoppingCartBiz.SHOPPING_UPDATE_ORDER);
				break;
			case R.id.btn_reload:
				if (hasNetWork()) {
					RequestParams params = new RequestParams();
					params.put("userId", SPUtil.getSharedSettingMode(
							ShoppingCartActivity.this, "userid", ""));
					getNetData(params);
				}
				break;
			}
		}
	};

	/**
	 * EventBus calls this on the main thread, so the views can be touched directly. The cart and
	 * order payloads are read from the shared IMModel held by IntegralExchangeFragmentAct (where
	 * ShoppingCartBiz stores them), not from the event.
	 */
	public void onEventMainThread(Event event) {

		// Order results open a result screen, update results lead to ordering or a toast, delete
		// results reload the cart, and list results refill mList.
		switch (event) {
			case NET_EXCHANGE_ORDER_CART_SUCCESS:
				IMModel imModel = IntegralExchangeFragmentAct.getIMModel();
				OrderResult orderResult=imModel.getOrderResult();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("orderResult", orderResult);
				intent.putExtras(bundle);
				intent.setClass(ShoppingCartActivity.this,
						IntegralOrderSuccessActivity.class);
				// This request code makes onActivityResult reload the cart when the success screen
				// returns.
				startActivityForResult(intent, ConfigUtil.SHOPPING_CART_ACTIVITY_REQUESTCODE);
				break;
			case NET_EXCHANGE_ORDER_CART_FAILURE:
				Intent intent2 = new Intent();
				Bundle bundle2 = new Bundle();
				// The failure screen receives an empty bundle, so it gets no order data.
				intent2.putExtras(bundle2);
				intent2.setClass(ShoppingCartActivity.this,
						IntegralOrderFailureActivity.class);
				startActivityForResult(intent2, ConfigUtil.SHOPPING_CART_ACTIVITY_REQUESTCODE_FAIL);
				break;
			case NET_EXCHANGE_CART_UPDATE_SUCCESS:
				shoppingCartOrder();
				break;
			case NET_EXCHANGE_CART_UPDATE_FAILURE:
				Toast.makeText(ShoppingCartActivity.this, "下单失败！",
						Toast.LENGTH_SHORT).show();
				break;

			case NET_EXCHANGE_CART_ITEM_DELETE_SUCCESS:
				RequestParams params = new RequestParams();
				params.put("userId", SPUtil.getSharedSettingMode(
						ShoppingCartActivity.this, "userid", ""));
				// The list is cleared and redrawn before the reload, so deleted rows disappear
				// even if the reload never returns.
				mList.clear();
				mAdapter.notifyDataSetChanged();
				getNetData(params);
				break;
			case NET_EXCHANGE_CART_ITEM_DELETE_FAILURE:
				Toast.makeText(ShoppingCartActivity.this, "网络异常！",
						Toast.LENGTH_SHORT).show();
				break;
			case NET_EXCHANGE_CART_LIST_SUCCESS:
				// Ends the pull indicator whether the load came from a pull or from code.
				mListView.onRefreshComplete();
				mListView.setVisibility(View.VISIBLE);
				IMModel imModel2 = IntegralExchangeFragmentAct.getIMModel();
				ShoppingCartList shoppingCartList = imModel2
						.getShoppingCartList();
				mList.clear();
				mList.addAll(shoppingCartList.getList());
				// The no-data view is attached only when the fetched list is empty; with three
				// items the list shows rows and no empty view is set.
				if(mList.size() == 0){
            		View noData = LinearLayout.inflate(getApplicationContext(), R.layout.common_no_data, null);
            		mListView.setEmptyView(noData);
            	}
				mAdapter.notifyDataSetChanged();
				break;
			// Shows the list container with a load-failure empty view, so the user sees an error
			// rather than a blank screen.
			case NET_EXCHANGE_CART_LIST_FAILURE:
				mListView.setVisibility(View.VISIBLE);
				View view = LinearLayout.inflate(this,
						R.layout.common_load_failure, null);
				mListView.setEmptyView(view);
				Toast.makeText(this, "网络异常！", Toast.LENGTH_SHORT).show();
				mListView.onRefreshComplete();
				break;

			default:
				break;
		}

	}

	/**
	 * 购物车 下单
	 */
	private void shoppingCartOrder() {
		// A null result is treated as an empty cart: only a toast is shown and no request is made.
		ExchangeOrder exchangeOrder = shoppingCartBiz.getExchangeOrder(mList);
		if (exchangeOrder == null) {
			Toast.makeText(ShoppingCartActivity.this,
					"购物车空空如也~", Toast.LENGTH_SHORT).show();
		} else {
			if (hasNetWork()) {
				String strUser = SPUtil.getSharedSettingMode(this,
						"userinfo", "");
				// The user profile is stored in preferences as JSON and parsed here on each
				// checkout.
				UserInfoModel userInfo = JSONObject.parseObject(strUser,
						UserInfoModel.class);
				Log.i("cart","userInfo ="+userInfo.getStatus());
				// With no WeChat binding, the dialog offers to open EditMessageActivity and no
				// order is sent in this branch, so the user must check out again after binding.
				if(userInfo.getWebchat()==null||"".equals(userInfo.getWebchat())){
					final  MyDialogUtils dialog =new  MyDialogUtils(ShoppingCartActivity.this);
					dialog.showCheckDialog(4, R.string.dialog_tip,"请绑定微信，兑换方式采用微信转账支付",null, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismissDialog();
							Intent intent=new Intent(ShoppingCartActivity.this,EditMessageActivity.class);
							startActivity(intent);
						}
					}, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismissDialog();
						}
					}, null, false,0,R.drawable.icon_full);
				}else{
					// The order is sent with an empty JSON body; the user id travels only in the
					// query string.
					JSONObject jsonObject = new JSONObject();
					String exchangeUrl = "https://api.shop.example/app/exchange/order"
							+ "?userId=" + SPUtil.getSharedSettingMode(this, "userid", "");
					shoppingCartBiz.reqPutOrder(exchangeUrl, jsonObject);
				}
			}

		}

	}

	/**
	 * 更新购物车
	 * 
	 * @param updateType
	 *            更新类型（退出、删除或下单）
	 */
	private void updateShoppingCart(int updateType) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// Only items with a positive count are sent. For counts 2, 0 and 1 on items a, b and c,
		// the payload is [{itemId:a,count:2},{itemId:c,count:1}], and b is left out.
		for (int i = 0; i < mList.size(); i++) {
			int count = mList.get(i).getCount();
			if (count > 0) {
				Map<String, Object> orderItem = new HashMap<String, Object>();
				orderItem.put("itemId", mList.get(i).getItemId());
				orderItem.put("count", count);
				items.add(orderItem);
			}
		}
		// toJSON on a List yields a JSONArray whose entries are JSON objects built from each map.
		JSONArray jsonArray = (JSONArray) JSONArray.toJSON(items);
		if (hasNetWork()) {
			String url = "https://api.shop.example/app/exchange/cart" + "?&userId="
					+ SPUtil.getSharedSettingMode(ShoppingCartActivity.this, "userid", "");
			// updateType is passed through so the result can be told apart; only the order type's
			// success is shown leading to shoppingCartOrder.
			shoppingCartBiz.reqPutCartUpdate(url, jsonArray, updateType);
		}
	}

	@Override
	public void onBackPressed() {
		// Same as the back layout button, but no result code is set before finishing.
		updateShoppingCart(ShoppingCartBiz.SHOPPING_UPDATE_CLOSE);
		finish();
		
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		RequestParams params = new RequestParams();
		params.put("userId", SPUtil.getSharedSettingMode(
				ShoppingCartActivity.this, "userid", ""));
		getNetData(params);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up has no data to load, so it only stops the indicator.
		refreshView.onRefreshComplete();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Returning from the success screen reloads the cart and empties the shown list.
		case ConfigUtil.SHOPPING_CART_ACTIVITY_REQUESTCODE:

			RequestParams params = new RequestParams();
			params.put("userId",
					SPUtil.getSharedSettingMode(this, "userid", ""));
			getNetData(params);
			mList.clear();
			mAdapter.notifyDataSetChanged();
			break;
		case ConfigUtil.SHOPPING_CART_ACTIVITY_REQUESTCODE_FAIL:
			RequestParams params1 = new RequestParams();
			params1.put("userId", SPUtil.getSharedSettingMode(this, "userid", ""));
			// After a failed order the adapter is rebuilt over the same mList, then the list is
			// cleared and reloaded.
			mAdapter = new ShoppingCartAdapter(getApplicationContext(), mList);
			actualListView.setAdapter(mAdapter);
			mList.clear();
			mAdapter.notifyDataSetChanged();
			getNetData(params1);
			break;
		}
	}

	/**
	 * 是否有网
	 * 
	 * @return 有网true
	 */
	private boolean hasNetWork() {
		// Besides returning the state, this switches the UI: offline hides the list, shows the
		// no-network view and a dialog; online shows the list and hides that view.
		boolean hasNet = false;
		if (!NetworkManager.getInstance().hasNetWork(this)) {
			mListView.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
			final  MyDialogUtils dialog =new  MyDialogUtils(ShoppingCartActivity.this);
			dialog.showCheckDialog(3, R.string.dialog_tip,"请检查网络环境",null, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
			}, null, null, false,0,R.drawable.icon_full);
		} else {
			mListView.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);
			hasNet = true;
		}
		return hasNet;
	}
}
