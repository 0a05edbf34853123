/*
 * Shows one genetic testing product and lets the user add it to the cart, buy it or open customer
 * service chat. initData reads the product id from the intent and asks the shared
 * GeneticTestingBiz for the product detail and the cart count. The answers come back as events in
 * onEventMainThread, which keeps the detail, fills the text fields, builds the organization table
 * and updates the cart badge. The customer service badge count lives in the shared setting
 * "v5_message_count" and is cleared when the chat is opened.
 */
package com.peltator.goldenglass.activities.gene;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.patient.GeneProductDetailAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.GeneticTestingBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.GeneticProductItem;
import com.peltator.goldenglass.model.gene.GeneDetectionOrg;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.BadgeView;
import com.v5kf.client.lib.V5ClientAgent;

import java.util.ArrayList;
import java.util.List;

public class MyGeneDetectionProductDetailActivity extends MyBaseActivity {
	private TextView tvProductName, tvDescription, tvPrice, tvDisease, tvGenePoint, tvMedicine, tvTreatType;
	private TextView tvAddToCart, tvBuyNow;
	private GeneticTestingBiz testingBiz;
	private int productId;
	private GeneProductDetailAdapter adapter;
	private TNMPickerBiz tnmPickerBiz;
	private LinearLayout llContent, llService, llCart;
	/**
	 * badgeView marks customer service messages and is built in initView; cartBadgeView stays null
	 * until the first cart count event creates it.
	 */
	private BadgeView badgeView, cartBadgeView;
	/**
	 * Null until a detail success event delivers a non-null detail; buy now does nothing until
	 * then.
	 */
	private GeneticProductItem productDetail;
	private ImageView ivService, ivCart;
	private ScrollView scrollView;
	@Override
	protected int getRootView() {
		return R.layout.activity_gene_product_detail;
	}

  
    @Override
    protected void initTitle() {
        super.initTitle();
		tvTitle.setText("检测详情");
    }

	@Override
	protected void initView() {
		tvProductName = (TextView) findViewById(R.id.tv_product_name);
		tvDescription = (TextView) findViewById(R.id.tv_description);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		tvDisease = (TextView) findViewById(R.id.tv_disease);
		tvGenePoint = (TextView) findViewById(R.id.tv_gene_point);
		tvMedicine = (TextView) findViewById(R.id.tv_medicine);
		tvTreatType = (TextView) findViewById(R.id.tv_treat_type);
		llService = (LinearLayout) findViewById(R.id.ll_service);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		llContent = (LinearLayout) findViewById(R.id.ll_content);
		// The badge must exist before setMessageCount below, which dereferences it.
		badgeView = new BadgeView(this);
		ivService = (ImageView) findViewById(R.id.iv_service);
		badgeView.setTargetView(llService);
		badgeView.setBadgeMargin(0, 2, 22, 0);
		badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
		setMessageCount();
		llCart = (LinearLayout) findViewById(R.id.ll_cart);
		ivCart = (ImageView) findViewById(R.id.iv_cart);
		tvAddToCart = (TextView) findViewById(R.id.tv_add_to_cart);
		tvBuyNow = (TextView) findViewById(R.id.tv_buy_now);
		tvAddToCart.setOnClickListener(this);
		tvBuyNow.setOnClickListener(this);
		llCart.setOnClickListener(this);
		llService.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tnmPickerBiz = new TNMPickerBiz(this);
		// A missing extra gives 0, and that id is still requested.
		productId = getIntent().getIntExtra("productId", 0);
		testingBiz = GeneticTestingBiz.getInstance(this);
		// Both requests are asynchronous; their results arrive as events handled in
		// onEventMainThread.
		testingBiz.reqGetGeneticProductDetail_NEW(productId);
		testingBiz.reqGetProductCarNum();
		adapter = new GeneProductDetailAdapter(this, null);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_service:
			// Clearing the stored count to an empty string makes setMessageCount hide the badge
			// before the chat opens.
			SPUtil.setSharedSettingMode(this, "v5_message_count", "");
			setMessageCount();
			V5ClientAgent.getInstance().startV5ChatActivity(this);
			break;
		case R.id.ll_cart:
			GeneCartActivity.actionStart(this);
			break;
		case R.id.tv_add_to_cart:
			MyApplication.onEvent(MyConstant.STATISTICSTYPE_4, null, null);
			// Success comes back as NET_PRODUCTCAR_ADD_SUCCESS, which triggers a cart recount.
			testingBiz.reqPostPooductCarAdd(productId, null);
			break;
		case R.id.tv_buy_now:
			// Wraps the detail loaded for this screen in a one-item list for the order screen.
			// Nothing happens before the detail has loaded.
			if (productDetail == null) {
				break;
			}
			List<GeneticProductItem> detailList = new ArrayList<GeneticProductItem>();
			detailList.add(productDetail);
			GeneOrderCommitActivity.startAction(this, detailList);
			break;
		}
	}

	/**
	 * The push flag adds FLAG_ACTIVITY_NEW_TASK so the context does not need to be an activity.
	 */
	public static void actionStart(Context context, int productId, boolean push) {
		Intent intent = new Intent(context, MyGeneDetectionProductDetailActivity.class);
		// Opened from a push notification, outside of an activity task
		if (push)
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("productId", productId);
		context.startActivity(intent);
	}

	@Override
	public void onEventMainThread(Event event) {
		super.onEventMainThread(event);
		switch (event) {
		case NET_GENETIC_PRODUCTDETAIL_SUCCESS:
			// A null detail leaves any earlier detail and its rendered fields in place.
			if (testingBiz.geneticProductDetail != null) {
				productDetail = testingBiz.geneticProductDetail;
				renderData(testingBiz.geneticProductDetail);
			}
			// Posting the scroll lets it run after the rows just added are laid out, so the screen
			// starts at the top.
			scrollView.post(new Runnable() {
				public void run() {
					scrollView.scrollTo(0, 0);
				}
			});
			break;
		case NET_PRODUCTCAR_NUM_SUCCESS:
			// A count of 0 hides the cart badge.
			if (cartBadgeView == null) {
				cartBadgeView = new BadgeView(this);
				cartBadgeView.setTargetView(llCart);
				cartBadgeView.setBadgeMargin(0, 2, 22, 0);
				cartBadgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
			}
			// For example, a count of 3 shows "3" on the badge over the cart button.
			if (testingBiz.cartProductNum != 0) {
				cartBadgeView.setVisibility(View.VISIBLE);
				cartBadgeView.setBadgeCount(testingBiz.cartProductNum);
			} else {
				cartBadgeView.setVisibility(View.GONE);
			}
			break;
		case NET_PRODUCTCAR_ADD_SUCCESS:
		// After an add or an order the cart contents change, so the count is fetched again to keep
		// the badge current.
		case NET_GENETICTING_ORDER_SUCCESS:
			testingBiz.reqGetProductCarNum();
			break;
		case V5_UPDATE_MESSAGE_COUNT:
			setMessageCount();
			break;
		}
	}

	/**
	 * Fills the text fields, then appends a grey header row and one row per organization to
	 * llContent, each row showing the name, the specimens and the period.
	 */
	private void renderData(GeneticProductItem item) {
		tvProductName.setText(item.productName);
		tvDescription.setText(item.description);
		tvPrice.setText("¥ " + item.productPrice);
		tvDisease.setText(item.cancerNames);
		tvGenePoint.setText(item.geneticPoints);
		tvMedicine.setText(item.medicineName);
		// therapyType is a code that is looked up in the "medicine_nature" dictionary to get its
		// display text.
		tvTreatType.setText(tnmPickerBiz.getDataValueFromDict(item.therapyType, "medicine_nature"));
		if (item.orgDetailList != null) {
			// The header uses the same row layout as the data rows so its three columns line up
			// with them.
			View viewHead = View.inflate(this, R.layout.item_gene_product_detail, null);
			TextView tvHead = (TextView) viewHead.findViewById(R.id.tv);
			TextView tvHead1 = (TextView) viewHead.findViewById(R.id.tv_1);
			TextView tvHead2 = (TextView) viewHead.findViewById(R.id.tv_2);
			tvHead.setBackgroundColor(Color.parseColor("#f2f2f2"));
			tvHead1.setBackgroundColor(Color.parseColor("#f2f2f2"));
			tvHead2.setBackgroundColor(Color.parseColor("#f2f2f2"));
			tvHead.setText("机构名称");
			tvHead1.setText("适用样本");
			tvHead2.setText("检测周期");
			llContent.addView(viewHead);
			
			for (int i = 0; i < item.orgDetailList.size(); i++) {
				GeneDetectionOrg model = item.orgDetailList.get(i);
				final View view = View.inflate(this, R.layout.item_gene_product_detail, null);

				TextView tv = (TextView) view.findViewById(R.id.tv);
				TextView tv1 = (TextView) view.findViewById(R.id.tv_1);
				TextView tv2 = (TextView) view.findViewById(R.id.tv_2);
				tv.setText(model.orgName);

				// Each specimen code is mapped to its display text and joined with "、", with no
				// separator after the last one. For example, [a, b] becomes "A、B", while a null
				// list leaves the cell empty.
				if (model.specimen != null) {
					StringBuilder builder = new StringBuilder();
					for (int j = 0; j < model.specimen.size(); j++) {
						if (j != model.specimen.size() - 1) {
							builder.append(TNMPickerBiz.getSpecimenValue(model.specimen.get(j)) + "、");
						} else {
							builder.append(TNMPickerBiz.getSpecimenValue(model.specimen.get(j)));
						}
					}
					tv1.setText(builder.toString());
				} else {
					tv1.setText("");
				}
				// For example, a period of 5 shows "5个工作日" (working days).
				tv2.setText(model.period + "个工作日");
				// This is called from the main thread event handler, so runOnUiThread adds the row
				// immediately and keeps the rows in list order.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						llContent.addView(view);
					}
				});
			}
		}
	}

	private void setMessageCount() {
		// A non-empty stored value must be a numeric string, because Integer.parseInt throws on
		// anything else. For example, "2" shows 2 and an empty string hides the badge.
		if (!TextUtils.isEmpty(SPUtil.getSharedSettingMode(this, "v5_message_count", ""))) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setBadgeCount(Integer.parseInt(SPUtil.getSharedSettingMode(this, "v5_message_count", "")));
		} else {
			badgeView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
