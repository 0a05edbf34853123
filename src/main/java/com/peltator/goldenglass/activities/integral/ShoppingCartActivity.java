/*
 * Shows the points-exchange shopping cart and runs checkout. Requests go through ShoppingCartBiz,
 * and the results come back as EventBus events handled in onEventMainThread. Cart and order data
 * are read from the model returned by IntegralExchangeFragmentAct.getIMModel(). Checkout happens
 * in two steps. updateShoppingCart first sends the item counts, then a cart-update success event
 * calls shoppingCartOrder, which checks the stored user profile before sending the order. The
 * order outcome opens a success or failure screen for a result, and onActivityResult reloads the
 * cart when it returns. Leaving through the back button or the back layout also sends the counts,
 * with the close sign.
 */
package com.peltator.goldenglass.activities.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.R;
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
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车页面
 * 
 */
public class ShoppingCartActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * A single list instance shared with the adapter. It is changed in place and followed by
	 * notifyDataSetChanged, so replacing the field would detach it from the adapter.
	 */
	private List<ShoppingCartItem> mList=new ArrayList<ShoppingCartItem>();
	private PullToRefreshListView mListView;
	private ShoppingCartAdapter mAdapter;
	
	private TextView btn_right;
    private LinearLayout mLeftLayout;
    private ListView actualListView;
    private TextView tv_title;
	private ShoppingCartBiz shoppingCartBiz;
    private View noNetView;
	private TextView reload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is sent, so response events reach this activity. It is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_shopping_cart);
        shoppingCartBiz = new ShoppingCartBiz(this);
        initView();
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        // Without a stored user id no cart can be loaded, so the user is sent to login and this
        // screen finishes.
        if (userId != null && !userId.isEmpty()) {
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            getNetData(params);

        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

    }

	private void getNetData(RequestParams params) {
        // The check also switches between the list and the no-network view. Without a connection
        // no request is sent, and the reload button in the no-network view is the way to retry.
        if (hasNetWork()) {
            String authtoken = SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", null);

            String path = ConfigUtil.NET_ROOT_URL + "/exchange/cart";
            shoppingCartBiz.requestGet(path, params, authtoken);
        }
    }

	private void initView() {
		mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
		mLeftLayout.setOnClickListener(listener);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("购物车");
		btn_right = (TextView) findViewById(R.id.btn_right);
		btn_right.setText("结账");
		btn_right.setOnClickListener(listener);
		mListView = (PullToRefreshListView) findViewById(R.id.list_shopping_cart);
        noNetView = findViewById(R.id.no_net);
        reload = (TextView) findViewById(R.id.btn_reload);
        reload.setOnClickListener(listener);
        mListView.setVisibility(View.GONE);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		// The adapter is set on the inner ListView that PullToRefreshListView wraps.
		// onActivityResult rebinds through this same reference.
		actualListView = mListView.getRefreshableView();
		mAdapter = new ShoppingCartAdapter(getApplicationContext(), mList);
		actualListView.setAdapter(mAdapter);

	}

    /**
     * Back saves the current counts with the close sign and then finishes. The right button only
     * saves the counts with the order sign, and the order itself is sent after the update success
     * event.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				updateShoppingCart(ShoppingCartBiz.SHOPPING_UPDATE_CLOSE);
				ShoppingCartActivity.this.setResult(RESULT_CANCELED);
				ShoppingCartActivity.this.finish();
				break;
			case R.id.btn_right:
				updateShoppingCart(ShoppingCartBiz.SHOPPING_UPDATE_ORDER);
				break;
            case R.id.btn_reload:
                if (hasNetWork()) {
                    RequestParams params = new RequestParams();
                    String userId = SPUtil.getSharedSettingMode(ShoppingCartActivity.this, "userid", "");
                    params.put("userId", userId);
                    getNetData(params);
                }
                break;
			}
		}
	};

	@SuppressWarnings("deprecation")
	public void onEventMainThread(Event event) {
		switch (event) {
		case NET_EXCHANGE_CART_LIST_SUCCESS:
			mListView.onRefreshComplete();
            mListView.setVisibility(View.VISIBLE);
			// Cart data is read from the shared model, not from the event.
			IMModel imModel = IntegralExchangeFragmentAct.getIMModel();
			ShoppingCartList shoppingCartList=imModel.getShoppingCartList();
			//保持显示数据
			mList.clear();
			mList.addAll(shoppingCartList.getList());
            if (mList.size() == 0) {
                View noData = LinearLayout.inflate(getApplicationContext(), R.layout.common_no_data, null);
                mListView.setEmptyView(noData);
            }
			//设置数据到ListView中
			mAdapter.notifyDataSetChanged();

			break;
		case NET_EXCHANGE_CART_LIST_FAILURE:
			mListView.onRefreshComplete();
			mListView.setVisibility(View.VISIBLE);
            View view = LinearLayout.inflate(this, R.layout.common_load_failure, null);
            mListView.setEmptyView(view);
			Toast.makeText(this, "网络异常！", Toast.LENGTH_SHORT).show();
			break;
			
		// After a delete, the list is emptied so the removed item disappears at once, and then the
		// cart is fetched again.
		case NET_EXCHANGE_CART_ITEM_DELETE_SUCCESS://商品删除成功
			RequestParams params = new RequestParams();
            String userId = SPUtil.getSharedSettingMode(this, "userid", "");
			params.put("userId", userId);
			mList.clear();
			mAdapter.notifyDataSetChanged();
			getNetData(params);
			break;
		case NET_EXCHANGE_CART_ITEM_DELETE_FAILURE:
			Toast.makeText(this, "网络异常！", Toast.LENGTH_SHORT).show();
			break;
			
		case NET_EXCHANGE_CART_UPDATE_SUCCESS://购物车更新成功
			// The order is sent only after the counts are saved, so the server cart matches mList
			// when the order request goes out.
			shoppingCartOrder();
			break;
		case NET_EXCHANGE_CART_UPDATE_FAILURE:
			Toast.makeText(this, "下单失败！", Toast.LENGTH_SHORT).show();
			break;
		case NET_EXCHANGE_ORDER_CART_SUCCESS:
			IMModel imModel1 = IntegralExchangeFragmentAct.getIMModel();
			OrderResult orderResult=imModel1.getOrderResult();
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putSerializable("orderResult", orderResult);
			intent.putExtras(bundle);
			intent.setClass(this,IntegralOrderSuccessActivity.class);
			// This request code makes onActivityResult clear and reload the cart after the success
			// screen closes.
			this.startActivityForResult(intent, ConfigUtil.SHOPPING_CART_ACTIVITY_REQUESTCODE);
			break;
		case NET_EXCHANGE_ORDER_CART_FAILURE:
			Intent intent2=new Intent();
			Bundle bundle2=new Bundle();
			intent2.putExtras(bundle2);
			intent2.setClass(this,IntegralOrderFailureActivity.class);
			// The failure screen gets an empty bundle. On return, its request code makes
			// onActivityResult rebind the adapter and reload.
			this.startActivityForResult(intent2, ConfigUtil.SHOPPING_CART_ACTIVITY_REQUESTCODE_FAIL);
			break;
		}
	}

	private void shoppingCartOrder() {
		// A null order means nothing in mList can be ordered, so only a toast is shown.
		ExchangeOrder exchangeOrder=shoppingCartBiz.getExchangeOrder(mList);
		if(exchangeOrder == null){
			Toast.makeText(this, "购物车空空如也~", Toast.LENGTH_SHORT).show();
		}else{
            if (hasNetWork()) {
                // The profile is parsed from the JSON saved under "userinfo". The checks run in
                // order, and the first one that fails shows its message and stops. Property "1"
                // blocks the exchange. Status 0 asks for profile review. Then hospital,
                // professional title, section and webchat must each be non-null and non-empty.
                String userInfoStr = SPUtil.getSharedSettingMode(this, "userinfo", "");
                UserInfoModel userInfo = JSONObject.parseObject(userInfoStr, UserInfoModel.class);

                LogUtils.i("userInfo =" + userInfo.getStatus());

                if ("1".equals(userInfo.getProperty())) {
                    UIUtils.showToast("您为内部员工，不能兑换积分~");
                }else {

                    if (userInfo.getStatus() == 0) {
                        showWarnDialog("请您完善个人资料，耐心等待身份审核。详情请联系4 0 0 1 2 3 4 5 6 7");

                    } else if (userInfo.getHospitalId() == null || "".equals(userInfo.getHospitalId())) {
                        showWarnDialog("请联系地服人员完善个人资料，补充\"医院\"、\"职务\"、\"科室\"等信息，如果没有专属地服，请联系4 0 0 1 2 3 4 5 6 7。");

                    } else if (userInfo.getProfessionalTitle() == null || "".equals(userInfo.getProfessionalTitle())) {
                        showWarnDialog("请联系地服人员完善个人资料，补充\"医院\"、\"职务\"、\"科室\"等信息，如果没有专属地服，请联系4 0 0 1 2 3 4 5 6 7。");

                    } else if (userInfo.getSection() == null || "".equals(userInfo.getSection())) {
                        showWarnDialog("请联系地服人员完善个人资料，补充\"医院\"、\"职务\"、\"科室\"等信息，如果没有专属地服，请联系4 0 0 1 2 3 4 5 6 7。");

                    } else if (userInfo.getWebchat() == null || "".equals(userInfo.getWebchat())) {
                        showWarnDialog("请绑定微信，兑换方式采用微信转账支付");

                    } else {
                        // The order body is an empty JSON object, and the user is identified only
                        // by the userId query parameter.
                        JSONObject jo = new JSONObject();

                        String path = ConfigUtil.NET_ROOT_URL + "/exchange/order?userId=" + SPUtil.getSharedSettingMode(this, "userid", "");
                        shoppingCartBiz.reqPutOrder(path, jo);
                    }
                }

            }
			
		}
	}
	private void showWarnDialog(String msg) {
		final MyDialogUtils dialog=new MyDialogUtils(this);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		};
		// A tip dialog whose only listener dismisses it.
		dialog.showCheckDialog(3, R.string.dialog_tip,msg, null, listener, null, null, false, 0,R.drawable.icon_full);
	}

	/**
	 * Builds the list sent to the server from items with a positive count. For example, counts 2,
	 * 0 and 1 produce two entries, {itemId, count: 2} and {itemId, count: 1}. The sign is passed
	 * through to the biz so it can tell a close from an order.
	 */
	private void updateShoppingCart(int sign) {
		List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
		for (int i = 0; i < mList.size(); i++) {
			int count=mList.get(i).getCount();
			if(count>0){
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("itemId", mList.get(i).getItemId());
				map.put("count",count);
				list.add(map);
			}
		}
		JSONArray ja=(JSONArray) JSONArray.toJSON(list);
        // Without a network the counts are not sent, but the callers still finish the activity on
        // back.
        if (hasNetWork()) {
            String path = ConfigUtil.NET_ROOT_URL + "/exchange/cart?"+"&userId=" + SPUtil.getSharedSettingMode(this, "userid", "");

            shoppingCartBiz.reqPutCartUpdate(path, ja,sign);
        }
	}

	@Override
	public void onBackPressed() {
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
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        params.put("userId", userId);
        getNetData(params);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The cart has no paging, so a pull-up only ends the refresh animation.
		refreshView.onRefreshComplete();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Returning from the success screen empties the shown list and fetches the cart again.
		case ConfigUtil.SHOPPING_CART_ACTIVITY_REQUESTCODE:
			RequestParams params = new RequestParams();
            String userId = SPUtil.getSharedSettingMode(this, "userid", "");
			params.put("userId", userId);
			getNetData(params);
			mList.clear();
			mAdapter.notifyDataSetChanged();
			break;
		case ConfigUtil.SHOPPING_CART_ACTIVITY_REQUESTCODE_FAIL:
			RequestParams params1 = new RequestParams();
            String userId1 = SPUtil.getSharedSettingMode(this, "userid", "");
			params1.put("userId", userId1);
			// Returning from the failure screen builds a new adapter over the same mList, empties
			// it, and fetches the cart again.
			mAdapter = new ShoppingCartAdapter(getApplicationContext(),mList);
			actualListView.setAdapter(mAdapter);
			mList.clear();
			mAdapter.notifyDataSetChanged();
			getNetData(params1);
			break;
		}
	}

    /**
     * 判断是否有网络
     */
    private boolean hasNetWork() {
        // Checking the network also sets visibility, so every caller switches between the list and
        // the no-network view as a side effect.
        if (!NetworkManager.getInstance().hasNetWork(this)) {
            // 网络不通
            mListView.setVisibility(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
            return false;
        } else {
            // 网络通畅
            mListView.setVisibility(View.VISIBLE);
            noNetView.setVisibility(View.GONE);
            return true;
        }
    }
}
