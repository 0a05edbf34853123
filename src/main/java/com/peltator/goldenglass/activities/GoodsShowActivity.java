/*
 * Shows one points-exchange item and lets the user pick a quantity, exchange it or add it to the
 * cart. onCreate registers with EventBus and requests the item detail using the "id" extra.
 * Results come back as Event values in onEventMainThread, and the item data is read from the
 * static IMModel held by IntegralExchangeFragment, not from the event. Three tab labels share one
 * fragment container: each creates its fragment on first use and hides the other two. Exchanging
 * and adding to the cart need a stored "userid"; the EventBus registration made in onCreate is
 * undone in onDestroy.
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.R;
import com.peltator.goldenglass.activities.my.EditMessageActivity;
import com.peltator.goldenglass.biz.GoodsShowBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.AfterSalesSupportFragment;
import com.peltator.goldenglass.fragment.GoodsInstructionFragment;
import com.peltator.goldenglass.fragment.IntegralExchangeFragment;
import com.peltator.goldenglass.fragment.QuotationListFragment;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.IntegralDetailJson;
import com.peltator.goldenglass.model.OrderResult;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

public class GoodsShowActivity extends BaseFragmentActivity implements View.OnClickListener{
	private LinearLayout mLeftLayout;
	private TextView tv_title, btn_right;
	private FragmentManager mFragmentManager;
	private Button mBtnMinus, mBtnPlus, btn_exchange;
	private EditText mEdtCount;
	private TextView mTxtInstruction, mTxtQuotation, mTxtSupport, txt_goods,
			txt_goods_code;
	private ImageView image_goods_introduction, image_quotation_list,
			image_after_sales_support, img_goods;
	private GoodsInstructionFragment mInstructionFragment;
	private QuotationListFragment quotationListFragment;
	private AfterSalesSupportFragment afterSalesSupportFragment;
	private GoodsShowBiz goodsShowBiz;
	private Bundle bundle;
	/**
	 * Lets only the first NET_EXCHANGE_ITEM_SUCCESS select the introduction tab; later successes
	 * only refresh the header views.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens before the request at the end of onCreate, so the detail result
		// event has a registered receiver.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_goods_show);
		bundle = getIntent().getExtras();
		goodsShowBiz = new GoodsShowBiz(this);
		initTitle();
		initView();
		initListener();
		RequestParams params = new RequestParams();
		bundle=getIntent().getExtras();
		// The same "id" extra is read again from this bundle field when ordering and adding to the
		// cart.
		params.put("id",bundle.getString("id"));
		LogUtils.i("O_Oi====d="+bundle.getString("id"));
		getNetData(params);
	}

	private void initTitle() {
		mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_right = (TextView) findViewById(R.id.btn_right);
		// Clearing the text and setting the cart drawable turns the right title button into the
		// cart button handled in onClick.
		btn_right.setText(null);
		btn_right.setBackgroundResource(R.drawable.btn_shoppingcart);
		tv_title.setText("积分兑换");
	}

	private void initView() {
		mFragmentManager = getSupportFragmentManager();
		mTxtInstruction = (TextView) findViewById(R.id.txt_goods_introduction);
		mTxtQuotation = (TextView) findViewById(R.id.txt_quotation_list);
		mTxtSupport = (TextView) findViewById(R.id.txt_after_sales_support);
		mBtnMinus = (Button) findViewById(R.id.btn_minus);
		mBtnPlus = (Button) findViewById(R.id.btn_plus);
		mEdtCount = (EditText) findViewById(R.id.edt_count);
		btn_exchange = (Button) findViewById(R.id.btn_exchange);
		image_goods_introduction = (ImageView) findViewById(R.id.image_goods_introduction);
		image_quotation_list = (ImageView) findViewById(R.id.image_quotation_list);
		image_after_sales_support = (ImageView) findViewById(R.id.image_after_sales_support);
		img_goods = (ImageView) findViewById(R.id.img_goods);
		txt_goods = (TextView) findViewById(R.id.txt_goods);
		txt_goods_code = (TextView) findViewById(R.id.txt_goods_code);
	}
	private void getNetData(RequestParams params){
		String url="https://api.shop.example/app/exchange/item";
		goodsShowBiz.requestGet(url,params);
	}
	public void onEventMainThread(Event event) {
		switch (event) {	
		case NET_EXCHANGE_ORDER_SUCCESS:
			// The order result is taken from the shared model, which must already hold it when
			// this event arrives; onActivityResult handles no request codes, so returning from the
			// success screen has no effect here.
			IMModel imModel = IntegralExchangeFragment.getIMModel();
			OrderResult orderResult =imModel.getOrderResult();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("orderResult",orderResult);
			intent.putExtras(bundle);
			intent.setClass(GoodsShowActivity.this, IntegralOrderSuccessActivity.class);
			startActivityForResult(intent, ConfigUtil.GOODS_SHOW_ACTIVITY_REQUESTCODE);
			break;
		case NET_EXCHANGE_ITEM_SUCCESS:
			IMModel imModel1 = IntegralExchangeFragment.getIMModel();
			IntegralDetailJson detailJson = imModel1.getDetailJson();
			if(isFirst){
				// performClick runs the introduction case in onClick; hasDetail is now true, so
				// the introduction fragment is created with the loaded description.
				mTxtInstruction.performClick();
				isFirst=false;
			}
			initData(detailJson);
			break;
		case NET_EXCHANGE_ITEM_FAILURE:
			Toast.makeText(GoodsShowActivity.this, "网络异常！",Toast.LENGTH_SHORT).show();
			break;
		case NET_EXCHANGE_GOODSDETAIL_ADD_SUCCESS:
			Toast.makeText(GoodsShowActivity.this, "添加商品成功！",Toast.LENGTH_SHORT).show();
			break;
		case NET_EXCHANGE_GOODSDETAIL_ADD_FAILURE:
			Toast.makeText(GoodsShowActivity.this, "添加商品失败！",Toast.LENGTH_SHORT).show();
			
			break;
		default:
			break;
		}
	}
	private void initData(IntegralDetailJson detailJson){
		txt_goods.setText(detailJson.getInfo().getName());
		// The score is shown with the points suffix appended, e.g. a score of 500 becomes "500积分".
		txt_goods_code.setText(detailJson.getInfo().getScore()+"积分");
		String imgUrl = detailJson.getInfo().getImageUrl();
		ImageLoaderUtils.display(imgUrl, img_goods, true);
	}
	private void initListener() {
		mLeftLayout.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		mTxtInstruction.setOnClickListener(this);
		mTxtQuotation.setOnClickListener(this);
		mTxtSupport.setOnClickListener(this);
		mBtnMinus.setOnClickListener(this);
		mBtnPlus.setOnClickListener(this);
		btn_exchange.setOnClickListener(this);
		mEdtCount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			// Clears a lone "0" so the field never holds zero by itself; "05" or "10" are kept
			// because only one-character text is checked. Clearing fires this callback again with
			// empty text, which changes nothing.
			@Override
			public void afterTextChanged(Editable s) {
				String text=s.toString();
				if(s.toString().length()==1 && "0".equals(text)){
					s.clear();
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		// A transaction is begun on every click, but only the three tab cases commit it.
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		// The user id defaults to an empty string and the token to null when not stored; both are
		// read on every click.
		String userId=SPUtil.getSharedSettingMode(GoodsShowActivity.this,"userid", "");
		String token=SPUtil.getSharedSettingMode(GoodsShowActivity.this,"X-Glaze-Access-Token", null);
		switch (v.getId()) {
		case R.id.btn_back:  //返回
			finish();
			break;
		// Empty text does nothing. "5" becomes "4"; "1" shows the toast and stays "1", so the
		// minus button never goes below 1.
		case R.id.btn_minus: // 减
			String s = mEdtCount.getText().toString();
			if(s!=null && !s.equals("")){
				int num_count = Integer.parseInt(s);
				if (num_count - 1 < 1) {
					Toast.makeText(GoodsShowActivity.this, "商品数量不能再少了", Toast.LENGTH_SHORT).show();
				} else {
					if (num_count >= 2) {
						num_count--;
						mEdtCount.setText("" + num_count);
					}else {
						mEdtCount.setText("1");
					}
				}
			}
			break;
		case R.id.btn_plus: // 加
			String str=mEdtCount.getText().toString();
			int num_t=0;
			// Empty text counts as 0, so pressing plus on an empty field gives "1".
			if(str==null || str.equals("")){
				
			}else{
				num_t = Integer.parseInt(str);
			}
			
			// 9998 becomes 9999; 9999 or any larger typed value, e.g. 12000, shows the toast and
			// is set to 9999.
			if (num_t < 9999) {
				num_t++;
			} else {
				Toast.makeText(GoodsShowActivity.this, "商品数量不能再多了", Toast.LENGTH_SHORT).show();
				num_t = 9999;
			}
			mEdtCount.setText(num_t + "");
			break;
		case R.id.btn_exchange:	
			// hasNetWork shows its own dialog when offline, so nothing else happens in that case.
			if(hasNetWork()){
				// Without a stored user id the login screen opens and this screen closes.
				if(userId==null || userId.isEmpty()){
					Intent intent = new Intent(GoodsShowActivity.this, com.peltator.goldenglass.activities.LoginActivity.class);
					startActivity(intent);
					finish();
				}else{
					String orderNumStr=mEdtCount.getText().toString();
					String strUser=SPUtil.getSharedSettingMode(GoodsShowActivity.this, "userinfo", "");
					// The stored "userinfo" JSON is parsed to check the WeChat binding; the
					// exchange is only sent when getWebchat() is non-empty.
					UserInfoModel userInfo=JSONObject.parseObject(strUser,UserInfoModel.class);
					LogUtils.i("hjyuserInfo ="+userInfo.getStatus());
					if(userInfo.getWebchat()!=null && !"".equals(userInfo.getWebchat())){						
						if (!"".equals(orderNumStr) && orderNumStr!=null) {
							int orderNum=Integer.parseInt(orderNumStr);
							String id=bundle.getString("id");
							// The order body holds the item id and count, e.g.
							// {"itemId":"42","count":3}; the user id goes in the query string and
							// the token is passed to reqPost. Success arrives as
							// NET_EXCHANGE_ORDER_SUCCESS.
							JSONObject jsonObject=new JSONObject();
							jsonObject.put("itemId",id);
							jsonObject.put("count",orderNum);
							String exchangeUrl=	"https://api.shop.example/app/exchange/order?userId="+SPUtil.getSharedSettingMode(GoodsShowActivity.this,"userid", "");
							goodsShowBiz.reqPost(exchangeUrl,jsonObject,SPUtil.getSharedSettingMode(GoodsShowActivity.this,"X-Glaze-Access-Token", null));
						} else {
							Toast.makeText(GoodsShowActivity.this, "请输入商品个数",Toast.LENGTH_SHORT).show();
						}
					}else{
						// Without a WeChat binding a dialog offers to open EditMessageActivity;
						// the other button only dismisses it.
						final MyDialogUtils dialog=new MyDialogUtils(this);
						dialog.showCheckDialog(4, R.string.dialog_tip, "请绑定微信，兑换方式采用微信转账支付", null, 
								new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										dialog.dismissDialog();
										Intent intent = new Intent(GoodsShowActivity.this, EditMessageActivity.class);
										startActivity(intent);										
									}
								},
								new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										dialog.dismissDialog();
										
									}
								}, null, false, 0, R.drawable.icon_full);
					}
				}
			}
			
			break;
		case R.id.txt_goods_introduction: // 商品详情
			// Until the fragment exists, a click before the detail has loaded is ignored, because
			// creating it reads the detail through the shared model.
			if (mInstructionFragment == null && !hasDetail()) {
				break;
			}
			// The selected tab's label and image are passed first, the other two after; the same
			// order is used in all three tab cases.
			goodsShowBiz.setTextViewColor(mTxtInstruction, mTxtQuotation,
					mTxtSupport);
			goodsShowBiz.setImageBackground(image_goods_introduction,
					image_quotation_list, image_after_sales_support);
			
			// Each fragment is added once and afterwards only shown or hidden, so its text stays
			// what it was on first creation even if the detail is loaded again.
			if (mInstructionFragment == null) {
				String description = IntegralExchangeFragment.getIMModel().getDetailJson().getInfo().getDetail().getDescription();
				mInstructionFragment = new GoodsInstructionFragment(description);
				transaction.add(R.id.fragment_content, mInstructionFragment); 
			} else {
				transaction.show(mInstructionFragment);
			}
			if (quotationListFragment != null) {
				transaction.hide(quotationListFragment);
			}
			if (afterSalesSupportFragment != null) {
				transaction.hide(afterSalesSupportFragment);
			}
			transaction.commit();
			break;
		case R.id.txt_quotation_list: // 购买清单
			// Same guard as the introduction tab, for the package list.
			if (quotationListFragment == null && !hasDetail()) {
				break;
			}
			goodsShowBiz.setTextViewColor(mTxtQuotation, mTxtInstruction,
					mTxtSupport);
			goodsShowBiz.setImageBackground(image_quotation_list,
					image_goods_introduction, image_after_sales_support);
			if (quotationListFragment == null) {
				String packageList = IntegralExchangeFragment.getIMModel().getDetailJson().getInfo().getDetail().getPackageList();
				quotationListFragment = new QuotationListFragment(packageList);
				transaction.add(R.id.fragment_content, quotationListFragment);
			} else {
				transaction.show(quotationListFragment);
			}
			if (mInstructionFragment != null) {
				transaction.hide(mInstructionFragment);
			}
			if (afterSalesSupportFragment != null) {
				transaction.hide(afterSalesSupportFragment);
			}
			transaction.commit();
			break;
		case R.id.txt_after_sales_support: // 售后服务
			// Same guard as the introduction tab, for the after-sale text.
			if (afterSalesSupportFragment == null && !hasDetail()) {
				break;
			}
			goodsShowBiz.setTextViewColor(mTxtSupport, mTxtQuotation,
					mTxtInstruction);
			goodsShowBiz.setImageBackground(image_after_sales_support,
					image_quotation_list, image_goods_introduction);
			if (afterSalesSupportFragment == null) {
				String afterSale = IntegralExchangeFragment.getIMModel().getDetailJson().getInfo().getDetail().getAfterSale();
				afterSalesSupportFragment = new AfterSalesSupportFragment(afterSale);
				transaction.add(R.id.fragment_content, afterSalesSupportFragment);
			} else {
				transaction.show(afterSalesSupportFragment);
			}
			if (mInstructionFragment != null) {
				transaction.hide(mInstructionFragment);
			}
			if (quotationListFragment != null) {
				transaction.hide(quotationListFragment);
			}
			transaction.commit();
			break;
		case R.id.btn_right://购物车
		// Same login check as exchange, but with no network check first.
		if(userId==null || userId.isEmpty()){
			Intent intent = new Intent(GoodsShowActivity.this, com.peltator.goldenglass.activities.LoginActivity.class);
			startActivity(intent);
			finish();
		}else {
			String count = mEdtCount.getText().toString();
			if (!"".equals(count) && count != null) {
				int countNum = Integer.parseInt(count);
				// Appending an empty string turns a missing id into the text "null".
				String itemId =bundle.getString("id")+"";
				// All values go in the query string, e.g. userId=u1, itemId=42, count=3 gives
				// "...cart/item?userId=u1&itemId=42&count=3"; the outcome is shown by the
				// GOODSDETAIL_ADD toasts.
				String url="https://api.shop.example/app/exchange/cart/item?userId="+userId+"&itemId="+itemId+"&count="+countNum;
				goodsShowBiz.reqPut(url,token);
			} else {
				Toast.makeText(GoodsShowActivity.this, "请输入商品个数",
						Toast.LENGTH_SHORT).show();
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// No request code is handled, so results only reach the superclass.
		switch (requestCode) {
			
		}
	}
	/**
	 * True only when the shared model exists and holds detail JSON; the tab guards rely on it.
	 */
	private boolean hasDetail() {
		IMModel model = IntegralExchangeFragment.getIMModel();
		return model != null && model.getDetailJson() != null;
	}

	/**
	 * Returns false after showing a dialog with one dismiss button when NetworkManager reports no
	 * network; otherwise returns true.
	 */
	private boolean hasNetWork(){
		boolean result=false;
		if (!NetworkManager.getInstance().hasNetWork(this)) {
			final MyDialogUtils dialog = new MyDialogUtils(this);
			dialog.showCheckDialog(
					3,
					R.string.dialog_tip,
					"请检查网络环境",
					null,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismissDialog();
						}
					}, null, null, false, 0, R.drawable.icon_full);
		}else {
			result=true;
		}
		return result;
	}

	@Override
	protected void onDestroy() {
	    // Matches the register call in onCreate, so events stop reaching this activity once it is
	    // destroyed.
	    EventBus.getDefault().unregister(this);
	    super.onDestroy();
	    
	}
}
