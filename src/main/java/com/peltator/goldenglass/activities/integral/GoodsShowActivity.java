/*
 * Shows one points-exchange item whose id comes from the launching intent's extras, lets the user
 * pick a quantity, and then either places an exchange order or adds the item to the cart. Requests
 * go out through GoodsShowBiz, and outcomes come back as Event values that EventBus delivers to
 * onEventMainThread. That handler reads the parsed data from the model returned by
 * IntegralExchangeFragmentAct.getIMModel() rather than from the event. The three tab labels swap
 * among three fragments in one container, and each fragment is built from that model's detail data
 * the first time its tab is selected.
 */
package com.peltator.goldenglass.activities.integral;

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
import com.peltator.goldenglass.activities.BaseFragmentActivity;
import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.biz.GoodsShowBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.AfterSalesSupportFragment;
import com.peltator.goldenglass.fragment.GoodsInstructionFragment;
import com.peltator.goldenglass.fragment.QuotationListFragment;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.IntegralDetailJson;
import com.peltator.goldenglass.model.OrderResult;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

public class GoodsShowActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private Bundle bundle;
	private GoodsShowBiz goodsShowBiz;
	private TextView btn_right;
	private FragmentManager mFragmentManager;
	private GoodsInstructionFragment mInstructionFragment;
	private QuotationListFragment quotationListFragment;
	private AfterSalesSupportFragment afterSalesSupportFragment;
	private TextView mTxtInstruction, mTxtQuotation, mTxtSupport;
	private Button mBtnMinus, mBtnPlus, btn_exchange;
	private EditText mEdtCount;
	/**
	 * Cleared after the first item-success event, so the instruction tab is selected automatically
	 * once and not again on later successes.
	 */
	private boolean isFirst = true;
	private LinearLayout mLeftLayout;
	private TextView tv_title;
	private ImageView image_goods_introduction, image_quotation_list,
			image_after_sales_support;
	private ImageView img_goods;
	private TextView txt_goods, txt_goods_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the item request is sent, so its result events reach
		// onEventMainThread; onDestroy removes this registration.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_goods_show);
		bundle = getIntent().getExtras();
		goodsShowBiz = new GoodsShowBiz(this);
		// 初始化头
		initTitle();
		// 初始化视图
		initView();
		// 初始化事件
		initListener();
		// 初始化加载网络数据
		RequestParams params = new RequestParams();
		// The extras must hold an "id" string, because the item request, the order body and the
		// cart URL all use it.
		bundle = getIntent().getExtras();
		params.put("id", bundle.getString("id"));
		LogUtils.i("O_Oi====d=" + bundle.getString("id"));
		getNetData(params);
	}

	private void initTitle() {
		mLeftLayout = (LinearLayout) this.findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_right = (TextView) findViewById(R.id.btn_right);
		btn_right.setText(null);
		btn_right.setBackgroundResource(R.drawable.btn_shoppingcart);
		tv_title.setText("积分兑换");
	}

	private void initView() {
		mFragmentManager = getSupportFragmentManager();
		// 文本
		mTxtInstruction = (TextView) findViewById(R.id.txt_goods_introduction);
		mTxtQuotation = (TextView) findViewById(R.id.txt_quotation_list);
		mTxtSupport = (TextView) findViewById(R.id.txt_after_sales_support);

		// 个数
		mBtnMinus = (Button) findViewById(R.id.btn_minus);
		mBtnPlus = (Button) findViewById(R.id.btn_plus);
		mEdtCount = (EditText) findViewById(R.id.edt_count);
		btn_exchange = (Button) findViewById(R.id.btn_exchange);
		// 图片
		image_goods_introduction = (ImageView) findViewById(R.id.image_goods_introduction);
		image_quotation_list = (ImageView) findViewById(R.id.image_quotation_list);
		image_after_sales_support = (ImageView) findViewById(R.id.image_after_sales_support);

		img_goods = (ImageView) findViewById(R.id.img_goods);
		txt_goods = (TextView) findViewById(R.id.txt_goods);
		txt_goods_code = (TextView) findViewById(R.id.txt_goods_code);
	}

	/**
	 * Nothing is returned here; the outcome is handled through the item events in
	 * onEventMainThread.
	 */
	private void getNetData(RequestParams params) {
		String url = ConfigUtil.NET_ROOT_URL + "/exchange/item";
		goodsShowBiz.requestGet(url, params);
	}

	/**
	 * EventBus invokes this on the main thread for each posted Event while registered, so views
	 * are updated directly; kinds not listed fall to default and are ignored.
	 */
	public void onEventMainThread(Event event) {
		switch (event) {
		case NET_EXCHANGE_ITEM_SUCCESS:
			// 接受成功信息
			IMModel imModel = IntegralExchangeFragmentAct.getIMModel();
			IntegralDetailJson detailJson = imModel.getDetailJson(); // 获取到详细信息类
			if (isFirst) {
				// performClick runs onClick for the instruction tab, which can now build its
				// fragment because the detail data exists.
				mTxtInstruction.performClick();
				isFirst = false;
			}
			this.initData(detailJson);
			break;
		case NET_EXCHANGE_ITEM_FAILURE:
			// 接受失败信息
			Toast.makeText(this, "网络异常！", Toast.LENGTH_SHORT).show();

			break;
		case NET_EXCHANGE_ORDER_SUCCESS:
			// 兑换商品结果处理
			IMModel imModel2 = IntegralExchangeFragmentAct.getIMModel();
			OrderResult orderResult = imModel2.getOrderResult(); // 获取到返回结果信息类
			Intent intent = new Intent();
			// This local Bundle shadows the field, so the field keeps the item id for later orders
			// and cart adds.
			Bundle bundle = new Bundle();
			bundle.putSerializable("orderResult", orderResult);
			intent.putExtras(bundle);
			intent.setClass(this, IntegralOrderSuccessActivity.class);
			startActivityForResult(intent, ConfigUtil.GOODS_SHOW_ACTIVITY_REQUESTCODE);
			break;
		case NET_EXCHANGE_GOODSDETAIL_ADD_SUCCESS:
			Toast.makeText(this, "添加商品成功！", Toast.LENGTH_SHORT).show();

			break;
		case NET_EXCHANGE_GOODSDETAIL_ADD_FAILURE:
			Toast.makeText(this, "添加商品失败！", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	/**
	 * Fills the header with the name, the score followed by the points suffix, and the image;
	 * detailJson and its info must be non-null.
	 */
	private void initData(IntegralDetailJson detailJson) {
		txt_goods.setText(detailJson.getInfo().getName());
		txt_goods_code.setText(detailJson.getInfo().getScore() + "积分");
		String imgUrl = detailJson.getInfo().getImageUrl();
		ImageLoaderUtils.display(imgUrl, img_goods,true);
	}

	private void initListener() {
		// 左边按钮
		mLeftLayout.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		// 文本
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

			@Override
			public void afterTextChanged(Editable s) {
				// Clears the field only when its whole text is the single character 0, so a zero
				// quantity cannot be typed; text such as 05 or 10 is left as typed.
				String text = s.toString();
				if (s.toString().length() == 1 && "0".equals(text)) {
					s.clear();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// A transaction is begun on every click, but only the three tab cases commit it.
		FragmentTransaction transaction = mFragmentManager
				.beginTransaction();
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_minus:
			// 减
			String strCountMinus = mEdtCount.getText().toString();
			int count = 0;
			if (strCountMinus != null && !strCountMinus.equals("")) {
				count = Integer.parseInt(strCountMinus);// 字符转换为数字
				// Example: 3 becomes 2, while 1 shows the toast and stays 1; an empty field is
				// left untouched.
				if ((count - 1) < 1) {
					Toast.makeText(this, "商品数量不能再少了", Toast.LENGTH_SHORT)
							.show();

				} else if (count >= 2) {
					mEdtCount.setText(--count + "");// 数字-1，在转坏成字符
				} else {
					mEdtCount.setText("1");
				}
			}
			break;
		case R.id.btn_plus:
			// 加
			String strCountPlus = mEdtCount.getText().toString();
			int countPlus = 0;
			// Empty text counts as 0, so plus turns an empty field into 1; at 9999 or above the
			// toast shows and the field is set to 9999, capping the quantity.
			if (strCountPlus != null && !strCountPlus.equals("")) {
				countPlus = Integer.parseInt(strCountPlus);
			}
			if (countPlus < 9999) {
				countPlus += 1;
			} else {
				Toast.makeText(this, "商品数量不能再多了", Toast.LENGTH_SHORT).show();
				countPlus = 9999;
			}
			mEdtCount.setText(countPlus + "");
			break;
		case R.id.btn_exchange:
			// 兑换
			String userId = SPUtil.getSharedSettingMode(this, "userid", "");

			// With no stored user id, the login screen opens and this screen closes, so no order
			// is attempted.
			if (userId == null || userId.isEmpty()) {
				Intent intent = new Intent(GoodsShowActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();

				return;
			} else {
				String orderNumStr = mEdtCount.getText().toString();
				String strUser = SPUtil.getSharedSettingMode(this,
						"userinfo", "");

				// The checks below run in order and stop at the first failure: property "1"
				// blocks, status 0 asks for review, then hospital id, professional title, section
				// and the webchat field must be non-empty, and last a quantity must have been
				// entered.
				UserInfoModel userInfo = JSONObject.parseObject(strUser, UserInfoModel.class);
				LogUtils.i("devuserInfo =" + userInfo.getStatus());
				if ("1".equals(userInfo.getProperty())) {
					UIUtils.showToast("您为内部员工，不能兑换积分~");
					return;
				}
				if (userInfo.getStatus() == 0) {
					showWarnDialog("请您完善个人资料，耐心等待身份审核。详情请联系4 0 0 1 2 3 4 5 6 7");
					return;
				}
				if (userInfo.getHospitalId() == null
						|| "".equals(userInfo.getHospitalId())) {
					showWarnDialog("请联系地服人员完善个人资料，补充\"医院\"、\"职务\"、\"科室\"等信息，如果没有专属地服，请联系4 0 0 1 2 3 4 5 6 7。");
					return;
				}
				if (userInfo.getProfessionalTitle() == null
						|| "".equals(userInfo.getProfessionalTitle())) {
					showWarnDialog("请联系地服人员完善个人资料，补充\"医院\"、\"职务\"、\"科室\"等信息，如果没有专属地服，请联系4 0 0 1 2 3 4 5 6 7。");
					return;
				}
				if (userInfo.getSection() == null
						|| "".equals(userInfo.getSection())) {
					showWarnDialog("请联系地服人员完善个人资料，补充\"医院\"、\"职务\"、\"科室\"等信息，如果没有专属地服，请联系4 0 0 1 2 3 4 5 6 7。");
					return;
				}
				if (userInfo.getWebchat() == null
						|| "".equals(userInfo.getWebchat())) {
					showWarnDialog("请绑定微信，兑换方式采用微信转账支付");
					return;
				}
				if ("".equals(orderNumStr) || orderNumStr == null) {
					Toast.makeText(this, "请输入商品个数", Toast.LENGTH_SHORT).show();
					return;
				}
				// The item id and count go into the JSON body, the user id is appended to the URL
				// query, and the stored access token is passed separately, or null when none is
				// saved.
				int orderNum = Integer.parseInt(orderNumStr);
				String id = bundle.getString("id");
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("itemId", id);
				jsonObject.put("count", orderNum);

				String urlString = ConfigUtil.NET_ROOT_URL
						+ "/exchange/order?userId="
						+ SPUtil.getSharedSettingMode(this, "userid", "");
				goodsShowBiz.reqPost(urlString, jsonObject, SPUtil.getSharedSettingMode(
						this, "X-Glaze-Access-Token", null));
			}
			break;

		case R.id.txt_goods_introduction:
			// Until the item detail has loaded, this click is ignored unless the fragment already
			// exists, because building the fragment needs the detail text.
			if (mInstructionFragment == null && !hasDetail()) {
				break;
			}
			// Both style calls receive the clicked tab's views first, followed by the other two.
			goodsShowBiz.setTextViewColor(mTxtInstruction, mTxtQuotation,
					mTxtSupport);
			goodsShowBiz.setImageBackground(image_goods_introduction,
					image_quotation_list, image_after_sales_support);
			if (mInstructionFragment == null) {
				String description = IntegralExchangeFragmentAct.getIMModel()
						.getDetailJson().getInfo().getDetail().getDescription();
				mInstructionFragment = new GoodsInstructionFragment(description);
				// The fragment is added on first use and only shown after that; the other two are
				// hidden when they exist, so one fragment is visible in the container.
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
		case R.id.txt_quotation_list:
			// Same loading guard as the instruction tab, applied to the package list.
			if (quotationListFragment == null && !hasDetail()) {
				break;
			}
			goodsShowBiz.setTextViewColor(mTxtQuotation, mTxtInstruction,
					mTxtSupport);
			goodsShowBiz.setImageBackground(image_quotation_list,
					image_goods_introduction, image_after_sales_support);
			if (quotationListFragment == null) {
				String packageList = IntegralExchangeFragmentAct.getIMModel()
						.getDetailJson().getInfo().getDetail()
						.getPackageList();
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
		case R.id.txt_after_sales_support:
			// Same loading guard, applied to the after-sale text.
			if (afterSalesSupportFragment == null && !hasDetail()) {
				break;
			}
			goodsShowBiz.setTextViewColor(mTxtSupport, mTxtQuotation,
					mTxtInstruction);
			goodsShowBiz.setImageBackground(image_after_sales_support,
					image_quotation_list, image_goods_introduction);
			if (afterSalesSupportFragment == null) {
				String afterSale = IntegralExchangeFragmentAct.getIMModel()
						.getDetailJson().getInfo().getDetail().getAfterSale();
				afterSalesSupportFragment = new AfterSalesSupportFragment(
						afterSale);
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
		case R.id.btn_right:
			String userId2 = SPUtil.getSharedSettingMode(this, "userid", "");
			String token = SPUtil.getSharedSettingMode(this,
					"X-Glaze-Access-Token", null);
			if (userId2 == null || userId2.isEmpty()) {
				Intent intent = new Intent(GoodsShowActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();

				return;
			} else {
				String count2 = mEdtCount.getText().toString();
				if ("".equals(count2) || count2 == null) {
					Toast.makeText(this, "请输入商品个数", Toast.LENGTH_SHORT).show();

					return;
				}
				int countNum = Integer.parseInt(count2);
				// 请求网络获取数据
				// 拼接网络地址
				String itemId = "" + bundle.getString("id");
				// User id, item id and count all go into the query string; for example, count 3
				// for item 42 ends with &itemId=42&count=3.
				String url = ConfigUtil.NET_ROOT_URL
						+ "/exchange/cart/item?userId=" + userId2 + "&itemId="
						+ itemId + "&count=" + countNum;
				goodsShowBiz.reqPut(url, token);

			}

			break;
		default:
			break;
		}
	}

	/**
	 * True once the shared model holds parsed detail JSON; getIMModel() itself has to return a
	 * model.
	 */
	private boolean hasDetail() {
		return IntegralExchangeFragmentAct.getIMModel().getDetailJson() != null;
	}

	// 弹框显示提示信息
	private void showWarnDialog(String tip) {

		// The dialog gets a confirm listener that dismisses it and no other listeners.
		final MyDialogUtils dialog = new MyDialogUtils(this);
		View.OnClickListener confirm_onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismissDialog();

			}
		};
		dialog.showCheckDialog(3, R.string.dialog_tip,
				tip, null, confirm_onClickListener, null, null, false, 0,
				R.drawable.icon_full);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No request code is matched, so results, including the one from the order-success screen,
		// change nothing here.
		switch (requestCode) {
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops events reaching a destroyed activity and
		// drops the bus's reference to it.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
