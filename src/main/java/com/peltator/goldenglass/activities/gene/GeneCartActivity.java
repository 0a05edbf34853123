/*
 * Shows the gene-test shopping cart, keeps the user's selection and total price, and hands the
 * selected products to the order screen. initData asks GeneticTestingBiz for the cart, and the
 * result events from that biz drive the list, row deletion and refresh after payment. The static
 * commitOrderList holds the selected products; "check all" fills or empties it, and the
 * add-product and delete-product selection events make setPrice recompute from it. setPrice totals
 * that list, rewrites the order-button count and price, and syncs the check-all box with the rows'
 * isCheck flags. A swipe menu on each row asks the biz to delete that product, and the row is
 * removed only when the success event arrives.
 */
package com.peltator.goldenglass.activities.gene;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.GeneCartAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.GeneticTestingBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.GeneticProductItem;
import com.peltator.goldenglass.utils.DensityUtil;
import com.peltator.goldenglass.utils.StringUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.SwipeMenuListView.SwipeMenu;
import com.peltator.goldenglass.view.SwipeMenuListView.SwipeMenuCreator;
import com.peltator.goldenglass.view.SwipeMenuListView.SwipeMenuItem;
import com.peltator.goldenglass.view.SwipeMenuListView.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class GeneCartActivity extends MyBaseActivity
implements AdapterView.OnItemClickListener,SwipeMenuListView.OnMenuItemClickListener{
	private SwipeMenuListView mCartListView;
	private CheckBox mGeneCartCheckAll; 
	private TextView mGeneCartAllPrice; 
	private TextView mGeneCartToPay; 
	private GeneticTestingBiz mBiz; 
	private GeneCartAdapter mAdapter;
	/**
	 * Static and recreated in each initView, so other screens can read or change the current
	 * selection; items are the same objects held by the adapter.
	 */
	public static List<GeneticProductItem> commitOrderList;
	
	@Override
	protected int getRootView() {
		return R.layout.activity_gene_cart;
	}

	@Override
	protected void initView() {
		
		tvTitle.setText("购物车");
		commitOrderList = new ArrayList<GeneticProductItem>();
		// Published so other code can reach the open cart; cleared in onDestroy so a finished
		// activity is not reachable.
		MyApplication.geneCartActivity = this;
		mCartListView = (SwipeMenuListView) findViewById(R.id.cart_list_view);
		mGeneCartCheckAll = (CheckBox) findViewById(R.id.gene_cart_check_all);
		mGeneCartAllPrice = (TextView) findViewById(R.id.gene_cart_all_price);
		mGeneCartToPay = (TextView) findViewById(R.id.gene_cart_to_pay );
		// Starts with null data, which is why the code below checks getData() for null before each
		// loop.
		mAdapter = new GeneCartAdapter(this, null);
		mCartListView.setAdapter(mAdapter);
		mBiz = GeneticTestingBiz.getInstance(this);
		
		// 为ListView的每一个item创建一个侧滑菜单
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color.RED));
				// 80 dp converted to pixels so the delete button has the same physical width on
				// every screen density.
				openItem.setWidth(DensityUtil.dip2px(getApplicationContext(), 80));
				openItem.setTitle("删除");
				openItem.setTitleSize(15);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}
		};
		mCartListView.setMenuCreator(creator);
		//设置创建的Item的点击事件
		mCartListView.setOnMenuItemClickListener(this);
		mCartListView.setOnItemClickListener(this);
		// 结账
		mGeneCartToPay.setOnClickListener(this);
		// 全选
		mGeneCartCheckAll.setOnClickListener(this);
	}


	

	@Override
	protected void initData() {
		mBiz.reqGetGeneCartList_New();
	}
	
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, GeneCartActivity.class);
		context.startActivity(intent);
	}


	@Override
	public void onEventMainThread(Event event) {

		super.onEventMainThread(event);
		switch (event) {
		// 购物车列表
		case NET_PRODUCTCAR_LIST_SUCCESS:
			List<GeneticProductItem> productCarList = mBiz.productCarList;
			if (productCarList != null) {
				mAdapter.setData(productCarList);
				// After a reload the total is recomputed only while check-all is on; otherwise the
				// old total stays until the selection changes.
				if(mGeneCartCheckAll.isChecked()){
					setPrice();
				}
				
			}
			break;
		// 双向滑动删除
		case NET_PRODUCTCAR_DELETE_SUCCESS:
			if (mAdapter.getData() != null) {
				// The removed item is also dropped from the selection, so the total no longer
				// counts it.
				// Each answer names the product its own request deleted, so two swipes in flight
				// each remove their own row.
				GeneticProductItem removedItem = null;
				for (GeneticProductItem item : mAdapter.getData()) {
					// Finds the row whose product id matches the one the biz recorded for the
					// delete; if none matches, removedItem stays null.
					if (item.productId == mBiz.deletedProductId) {
						removedItem = item;
						break;
					}
				}
				mAdapter.getData().remove(removedItem);
				if(commitOrderList!=null&&commitOrderList.size()!=0){
					// Dropping the item from the selection as well keeps setPrice from counting a
					// row that is no longer shown.
					commitOrderList.remove(removedItem);
				}
				mAdapter.notifyDataSetChanged();
				setPrice();
			}
			break;
		//点击多选框增加商品
		case GENE_COMMIT_ADD_PRODUCT_SUCCESS:
			setPrice();
			break;
		//点击多选框删除商品
		case GENE_COMMIT_DELETE_PRODUCT_SUCCESS:
			setPrice();
			break;
		//支付后
		case NET_GENETICTING_ORDER_SUCCESS:
			// After an order the cart is reloaded and the selection emptied, so setPrice shows
			// zero selected and the placeholder price.
			initData();
			if(commitOrderList!=null){
				commitOrderList.clear();
			}
			setPrice();
			break;
		}

	}
	/**
	 * 计算所有总价
	 */
	private void setPrice(){
		if(commitOrderList!=null){
			// Sums the selected prices, e.g. items at 12.5 and 30 give 42.5.
			float allPrice = 0;
			for (int i = 0; i < commitOrderList.size(); i++) {
				allPrice += commitOrderList.get(i).productPrice;
			}
			
			/**
			 * 所有购物车中的商品，如果有未选中的，全选按钮取消勾选
			 */
			for (int i = 0; mAdapter.getData() != null && i < mAdapter.getData().size(); i++) {
				
				// The first unchecked row clears check-all and stops the loop; the box is set only
				// when the last row is reached and is checked, and an empty cart leaves it
				// unchanged.
				if (!mAdapter.getData().get(i).isCheck) {
					mGeneCartCheckAll.setChecked(false);
					break;
				}
				// 所有商品都勾选
				if (mAdapter.getData().size() - 1 == i && mAdapter.getData().get(i).isCheck) {
					mGeneCartCheckAll.setChecked(true);
				}
			}
			
			mGeneCartToPay.setText("去下单（" + commitOrderList.size() + "）");
			
			// 有适用金额
			if (allPrice > 0) {
				mGeneCartAllPrice.setText("¥" + StringUtil.formatStringPrice(allPrice) + "元");
			} else {
				mGeneCartAllPrice.setText("¥ - -元");
				// A zero total also clears check-all, even if every row is checked at price 0.
				mGeneCartCheckAll.setChecked(false);
			}
		}
		
	}
	
	// listview单击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MyGeneDetectionProductDetailActivity.actionStart(this, mAdapter.getItem(position).productId, false);
	}

	// listview删除商品的单击
	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		GeneticProductItem item = mAdapter.getItem(position);
		// Only sends the delete request; the row and its selection go when
		// NET_PRODUCTCAR_DELETE_SUCCESS arrives.
		mBiz.reqPostPooductCarDelete(item.productId);
	}


	@Override
	public void onClick(View v) {
		
		super.onClick(v);
		
		switch (v.getId()) {
		// 全选
		case R.id.gene_cart_check_all:
			// 全选
			if(mGeneCartCheckAll.isChecked()){
				if (mAdapter.getData() != null) {
					for (int i = 0; i < mAdapter.getData().size(); i++) {
						mAdapter.getData().get(i).isCheck = true;	
					}
				}		
				commitOrderList.clear();
				if (mAdapter.getData() != null) {
					// Select-all rebuilds the selection from scratch, so it never holds duplicates
					// from earlier single-row picks.
					commitOrderList.addAll(mAdapter.getData());
				}
			}else{
				//全不选
				if (mAdapter.getData() != null) {
					for (int i = 0; i < mAdapter.getData().size(); i++) {
						mAdapter.getData().get(i).isCheck = false;	
					}
				}	
				commitOrderList.clear();
			}

			mAdapter.notifyDataSetChanged();
			setPrice();
			break;
		//结账
		case R.id.gene_cart_to_pay:
			if(commitOrderList!=null){
				// An empty selection shows a toast and goes no further, so the order screen never
				// opens with no products.
				if(commitOrderList.size()==0){
					UIUtils.showToast("请选择商品，再下单");
					return;
				}
			GeneOrderCommitActivity.startAction(this, commitOrderList);
			}
			break;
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.geneCartActivity = null;
	}
	
}
