/*
 * Shows a points-exchange goods screen: a slideshow banner above a pull-to-refresh list of items
 * loaded page by page from the exchange item_list endpoint, filtered by a range picked from a
 * popup. Requests go out through IntegralExchangeBiz, and their outcomes come back as EventBus
 * events handled in onEventMainThread, which fills listData and updates the adapter, empty views
 * and paging offset. The isDown flag, set by whichever action started the load, decides whether a
 * list success replaces or extends the list, and gte and lte carry the current range into every
 * later page or refresh. User-triggered loads and navigation first pass through hasNetWork, which
 * also swaps between the content view and the no-network view.
 */
package com.peltator.goldenglass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.peltator.goldenglass.activities.GoodsShowActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.ShoppingCartActivity;
import com.peltator.goldenglass.adapter.IntegralExchangeAdapter;
import com.peltator.goldenglass.biz.IntegralExchangeBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.IntegralExchangeItem;
import com.peltator.goldenglass.model.IntegralExchangeList;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.model.immodel.IMModelCase;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.utils.ListViewUtil;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.peltator.goldenglass.view.PopwindowsManager;
import com.peltator.goldenglass.view.SlideShowView;
import com.peltator.goldenglass.view.SlideShowView.Type;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class IntegralExchangeFragment extends BaseFragment implements
		OnRefreshListener2<ScrollView>, OnItemClickListener {
	/**
	 * Static, so every instance of this fragment shares it through getIMModel; the list-success
	 * handler reads the fetched page from it.
	 */
	private static IMModel imModel;
	private static int sectionaType = 0;
	private SlideShowView slideshowView;
	private ListView exchange_shopping_listview;
	private IntegralExchangeAdapter adapter;
	/**
	 * Backing list handed to the adapter, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private List<IntegralExchangeItem> listData = new ArrayList<IntegralExchangeItem>();
	private static final int limit = 10;
	private TextView exchange_header_left;
	private ImageView exchange_shopping_cart;
	/**
	 * Id of the last loaded item, sent only by pull-up loading to ask for the following page;
	 * stays null until the first non-empty page arrives.
	 */
	private String offset;
	private PullToRefreshScrollView exchange_scrollview;
	private List<BaseIdName> popList;
	private IntegralExchangeBiz exchangeBiz;
	/**
	 * True when the next list success should replace listData, false when it should append; starts
	 * true so the first response fills the empty list.
	 */
	private boolean isDown = true;
	private LinearLayout slideshowView_layout;
	/**
	 * Current range bounds from IntegralExchangeBiz, reused unchanged by pull-down and pull-up so
	 * paging stays within the chosen range.
	 */
	private int gte;
	private int lte;
	private View noData;
	private View noNetView;
	private Button reload;
	private View emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Guarded because onCreateView can run again for the same instance when its view is
		// recreated, and EventBus rejects a second registration of the same subscriber.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		exchangeBiz = new IntegralExchangeBiz(getActivity());
		View view = inflater.inflate(R.layout.fragment_integral_exchange,
				container, false);
		// Must run before hasNetWork, which toggles exchange_scrollview and noNetView and so needs
		// them already found.
		initView(view);
		if (hasNetWork()) {
			RequestParams params = new RequestParams();
			// The first load computes bounds from null, as the reload button does, while the
			// filter popup passes a label instead.
			gte = exchangeBiz.getGte(null);
			lte = exchangeBiz.getLte(null);
			params.put("limit", limit);
			params.put("gte", gte);
			params.put("lte", lte);
			// No offset is sent, so this asks for the first page.
			getNetData(params);
			final String url = "http://api.example/app/exchange/recommend";
			exchangeBiz.requestGetActivities(url);
		}

		return view;
	}

	/**
	 * funtion: 初始化控件
	 */
	private void initView(View view) {
		noData = view.findViewById(R.id.no_data);
		noNetView = view.findViewById(R.id.no_net);
		reload = (Button) view.findViewById(R.id.btn_reload);
		emptyView = view.findViewById(R.id.list_empty);
		exchange_header_left = (TextView) view
				.findViewById(R.id.exchange_header_left);
		exchange_shopping_cart = (ImageView) view
				.findViewById(R.id.exchange_shopping_cart);
		slideshowView_layout = (LinearLayout) view
				.findViewById(R.id.slideshowView_layout);
		final String informationActivitiesUrl = "http://api.example/app/exchange/recommend";
		slideshowView = new SlideShowView(getActivity(),
				informationActivitiesUrl, Type.EXCHANGE);
		slideshowView_layout.addView(slideshowView);
		exchange_shopping_listview = (ListView) view
				.findViewById(R.id.exchange_shopping_listview);
		// Keeps the list from taking focus inside the surrounding pull-to-refresh scroll view.
		exchange_shopping_listview.setFocusable(false);
		adapter = new IntegralExchangeAdapter(getActivity(), listData);
		exchange_shopping_listview.setAdapter(adapter);
		// Hidden until the first list success or failure event makes it visible.
		exchange_shopping_listview.setVisibility(View.GONE);
		exchange_scrollview = (PullToRefreshScrollView) view
				.findViewById(R.id.exchange_scrollview);
		setListener();
		// Labels for the filter popup; the clicked position indexes back into this list, and the
		// label text, not the id, is what IntegralExchangeBiz receives.
		popList = new ArrayList<BaseIdName>();
		popList.add(new BaseIdName("0", "全部"));
		popList.add(new BaseIdName("1", "2k以下"));
		popList.add(new BaseIdName("2", "2k-5k"));
		popList.add(new BaseIdName("3", "5k-1w"));
		popList.add(new BaseIdName("4", "1w-1.5w"));
		popList.add(new BaseIdName("5", "1.5w-2w"));
		popList.add(new BaseIdName("6", "2w-2.5w"));
		popList.add(new BaseIdName("7", "2.5w以上"));
	}

	/**
	 * funtion: 处理网络请求结果事件
	 */
	public void onEventMainThread(Event event) {
		switch (event) {
		case NET_EXCHANGE_ITEM_LIST_SUCCESS:// 网络请求商品列表成功
			exchange_shopping_listview.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			// Ends the refresh indicator whether the load came from pull-down, pull-up or neither.
			exchange_scrollview.onRefreshComplete();
			IMModel imModel = getIMModel();
			IntegralExchangeList integralExchangeList = imModel
					.getIntegralExchangeList();
			// For example, two pages of 10 plus a pull-up give 30 items; a later pull-down leaves
			// isDown true, so the list is cleared and refilled instead of growing to 60.
			if (isDown) {
				listData.clear();
			}
			listData.addAll(integralExchangeList.getList());
			// Reached when a replacing load returns nothing, or an appending load returns nothing
			// onto an empty list.
			if (listData.size() == 0) {
				noData.setVisibility(View.VISIBLE);
				exchange_shopping_listview.setEmptyView(noData);
				adapter.notifyDataSetChanged();
			} else {
				noData.setVisibility(View.GONE);
				// The last item's id becomes the offset, so the next pull-up continues right after
				// what is shown.
				offset = listData.get(listData.size() - 1).getId();
				adapter.notifyDataSetChanged();
				// The list sits inside a scroll view, so its height is set from its rows to show
				// them all; this follows notifyDataSetChanged so the new rows are measured.
				ListViewUtil
						.setListViewHeightBasedOnChildren(exchange_shopping_listview);
			}
			break;
		case NET_EXCHANGE_ITEM_LIST_FAILURE:// 网络请求商品列表失败
			// On failure listData is left as it was and the error empty view is shown instead of
			// the no-data one.
			exchange_scrollview.onRefreshComplete();
			noData.setVisibility(View.GONE);
			// 提示网络异常
			exchange_shopping_listview.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.VISIBLE);
			exchange_shopping_listview.setEmptyView(emptyView);
			Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
			break;
		case NET_EXCHANGE_RECOMMEND_SUCCESS:
			IMModel imModel1 = getIMModel();
			imModel1.getIntegralExchangeActivitiesList();
			break;
		case NET_EXCHANGE_CART_ITEM_ADD_SUCCESS:
			// 添加商品成功
			Toast.makeText(getActivity(), "添加商品成功！", Toast.LENGTH_SHORT).show();
			break;
		case NET_EXCHANGE_CART_ITEM_ADD_FAILURE:
			Toast.makeText(getActivity(), "添加商品失败！", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Every item-list load goes through here; callers differ only in the offset, limit and range
	 * they pass.
	 */
	private void getNetData(RequestParams params) {
		final String url = "http://api.example/app/exchange/item_list";
		exchangeBiz.requestGet(url, params);
	}

	/**
	 * funtion: 设置控件监听器
	 */
	private void setListener() {
		exchange_header_left.setOnClickListener(listener);
		exchange_shopping_cart.setOnClickListener(listener);
		exchange_scrollview.setOnRefreshListener(this);
		exchange_shopping_listview.setOnItemClickListener(this);
		reload.setOnClickListener(listener);
	}

	/**
	 * funtion: 点击事件监听器
	 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_reload:
				// Reload rebuilds the banner and starts again from the first page, with bounds
				// recomputed from null.
				if (hasNetWork()) {
					final String informationActivitiesUrl = "http://api.example/app/exchange/recommend";
					// 设置轮播图图片集合
					slideshowView = new SlideShowView(getActivity(),
							informationActivitiesUrl, Type.EXCHANGE);
					// 绑定轮播图到布局文件之中
					slideshowView_layout.removeAllViews();
					slideshowView_layout.addView(slideshowView);
					RequestParams params = new RequestParams();
					gte = exchangeBiz.getGte(null);
					lte = exchangeBiz.getLte(null);
					params.put("limit", limit);
					params.put("gte", gte);
					params.put("lte", lte);
					// Forces the coming response to replace the list rather than append to it.
					isDown = true;
					getNetData(params);
					final String url = "http://api.example/app/exchange/recommend";
					exchangeBiz.requestGetActivities(url);
				}
				break;
			case R.id.exchange_header_left:
				final PopwindowsManager poManager = new PopwindowsManager(
						getActivity());
				// The popup reports the picked position, which selects both the shown label and
				// the range sent to the server.
				poManager.initPopWindows(v, popList,
						new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								exchange_header_left.setText(popList.get(
										position).getName());
								poManager.dismissPopWindows();
								if (hasNetWork()) {
									// 按积分范围筛选
									listData.clear();
									// Cleared here so the filtered response fills an empty list
									// whichever mode isDown is in.
									adapter.notifyDataSetChanged();
									gte = exchangeBiz.getGte(popList.get(
											position).getName());
									lte = exchangeBiz.getLte(popList.get(
											position).getName());
									RequestParams params = new RequestParams();
									params.put("limit", limit);
									params.put("gte", gte);
									params.put("lte", lte);
									// No offset is sent, so the new range starts from its first
									// page.
									getNetData(params);
								}
							}
						});
				break;
			case R.id.exchange_shopping_cart:
				// 购物车
				if (hasNetWork()) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), ShoppingCartActivity.class);
					startActivity(intent);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (hasNetWork()) {
			final String informationActivitiesUrl = "http://api.example/app/exchange/recommend";
			slideshowView = new SlideShowView(getActivity(),
					informationActivitiesUrl, Type.EXCHANGE);
			slideshowView_layout.removeAllViews();
			slideshowView_layout.addView(slideshowView);
			// Sends no offset, so the reload starts from the first item.
			RequestParams params = new RequestParams();
			// The limit is the number of items shown now, but at least one page, so a refresh
			// reloads the same depth the user had paged to instead of dropping back to one page.
			params.put("limit", Math.max(listData.size(), limit));
			params.put("gte", gte);
			params.put("lte", lte);
			getNetData(params);
			final String url = "http://api.example/app/exchange/recommend";
			exchangeBiz.requestGetActivities(url);
			// isDown is read only when the list-success event is handled, which is where this
			// value takes effect.
			isDown = true;
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (hasNetWork()) {
			RequestParams params = new RequestParams();
			// Offset is the id saved from the last item of the previous success.
			params.put("offset", offset);
			params.put("limit", limit);
			params.put("gte", gte);
			params.put("lte", lte);
			getNetData(params);
			final String url = "http://api.example/app/exchange/recommend";
			// Makes the coming list success append to listData instead of clearing it.
			isDown = false;
			exchangeBiz.requestGetActivities(url);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes listData directly because the adapter is bound to that same list.
		if (hasNetWork()) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), GoodsShowActivity.class);
			Bundle bundle = new Bundle();
			Log.i("O_O", "id = " + listData.get(position).getId());
			bundle.putString("id", listData.get(position).getId());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Created on first use and kept in a static field, so all callers see the same model.
	 */
	public static IMModel getIMModel() {
		/** 懒加载共享的IMModel实例 */
		if (imModel == null) {
			imModel = new IMModelCase();
		}
		return imModel;
	}

	private boolean hasNetWork() {
		// Besides answering, this switches the visible view: no network hides the scroll view,
		// shows the no-network view and opens a tip dialog.
		if (!NetworkManager.getInstance().hasNetWork(getActivity())) {
			exchange_scrollview.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
			MyDialogUtils dialog = new MyDialogUtils(getActivity());
			dialog.showCheckDialog(3,
					R.string.dialog_tip, "请检查网络环境", null,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismissDialog();
						}
					}, null, null, false, 0, R.drawable.icon_full);
			// Callers skip their request or navigation when this returns false.
			return false;
		}
		// Restores the content view, so a reload after connectivity returns hides the no-network
		// view again.
		exchange_scrollview.setVisibility(View.VISIBLE);
		noNetView.setVisibility(View.GONE);
		return true;
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreateView so the bus stops delivering events to this
		// fragment once it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
