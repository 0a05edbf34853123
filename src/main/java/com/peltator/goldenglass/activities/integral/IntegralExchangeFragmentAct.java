/*
 * Shows a paged list of points-exchange goods under a banner, both inside a pull-to-refresh scroll
 * view, and lets the user filter by price range. onCreate registers with EventBus, builds the
 * views and, when online, requests the first page and the recommend data. Results come back as
 * Event values in onEventMainThread, which reads the list from the shared static IMModel.
 * Pull-down and reload set isDown so the next result replaces the list, and pull-up clears it so
 * the result is appended after the last item's id. Every request is gated by hasNetWork, which
 * also swaps the scroll view for the no-network view.
 */
package com.peltator.goldenglass.activities.integral;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.peltator.goldenglass.activities.BaseFragmentActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.my.MyShoppingActivity;
import com.peltator.goldenglass.adapter.IntegralExchangeAdapter;
import com.peltator.goldenglass.biz.IntegralExchangeBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.IntegralExchangeItem;
import com.peltator.goldenglass.model.IntegralExchangeList;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.model.immodel.IMModelCase;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.ListViewUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.PopWindowsManager;
import com.peltator.goldenglass.view.SlideShowView;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换界面
 */
public class IntegralExchangeFragmentAct extends BaseFragmentActivity
        implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {
    /**
     * Wraps listData itself, so the list is changed in place and the adapter is told through
     * notifyDataSetChanged.
     */
    private IntegralExchangeAdapter adapter;
    /**
     * Never reassigned, because the adapter holds this exact instance; results are cleared or
     * appended into it.
     */
    private List<IntegralExchangeItem> listData = new ArrayList<>();
    private IntegralExchangeBiz exchangeBiz;// 获取积分兑换商品信息
    private LinearLayout slideshowView_layout;
    private TextView exchange_header_left;
    private TextView reload; // 断网重新加载
    private ImageView exchange_shopping_cart;
    private LinearLayout exchange_record_layout;
    private PullToRefreshScrollView exchange_scrollview;
    private ListView exchange_shopping_listview;
    private View noData;//没有数据时显示
    private View noNetView;//断网的图片
    private SlideShowView slideshowView;
    private LinearLayout mBackBtn;// 返回的按钮
    private View emptyView;//请求失败时显示
    /**
     * Id of the last item in listData, set after each non-empty result and sent by pull-up as the
     * paging cursor; it stays null until a first item has loaded.
     */
    private String offset;
    /**
     * Price-range choices for the popup; the clicked position picks the entry whose name goes to
     * getGte and getLte.
     */
    private List<BaseIdName> popList;
    /**
     * Current lower price bound; kept so pull-down and pull-up reuse whatever filter was last
     * chosen.
     */
    private int gte;
    private int lte;
    /**
     * Static, so it outlives this activity instance; created lazily by getIMModel and read after
     * success events.
     */
    private static IMModel imModel;//内存管理单元
    private static int sectionaType = 0;
    /**
     * Page size for pull-up; the refresh path uses it as a minimum, while onCreate, the filter
     * popup and reload pass the literal 10.
     */
    private static final int limit = 10;
    /**
     * True means the next list result replaces listData, false means it is appended; pull-down and
     * reload set it true, pull-up sets it false.
     */
    private boolean isDown = true; //区分向上拉还是向下拉

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_integral_exchange);
        // Registered before any request is sent so the result events reach onEventMainThread;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        exchangeBiz = new IntegralExchangeBiz(this);
        initView();
        // 数据加载
        if (hasNetWork()) {
            // First load has no chosen range, so null goes to getGte and getLte, the same as the
            // reload button.
            RequestParams params = new RequestParams();
            gte = exchangeBiz.getGte(null);
            lte = exchangeBiz.getLte(null);
            params.put("limit", 10);
            params.put("gte", gte);
            params.put("lte", lte);
            getNetData(params);
            String url = ConfigUtil.NET_ROOT_URL + "/exchange/recommend";
            exchangeBiz.requestGetActivities(url);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // 获得自定义布局View
        noData = findViewById(R.id.no_data);
        noNetView = findViewById(R.id.no_net);
        reload = (TextView) findViewById(R.id.btn_reload);
        emptyView = findViewById(R.id.list_empty);
        exchange_header_left = (TextView) findViewById(R.id.exchange_header_left);
        exchange_record_layout = (LinearLayout) findViewById(R.id.exchange_record_layout);
        mBackBtn = (LinearLayout) findViewById(R.id.btn_back);
        exchange_shopping_cart = (ImageView) findViewById(R.id.exchange_shopping_cart);
        slideshowView_layout = (LinearLayout) findViewById(R.id.slideshowView_layout);
        //加载一个广告容器
        String informationActivitiesUrl = ConfigUtil.NET_ROOT_URL + "/exchange/recommend";
        // The banner gets the recommend URL itself; the separate requestGetActivities call leads
        // to NET_EXCHANGE_RECOMMEND_SUCCESS.
        slideshowView = new SlideShowView(this, informationActivitiesUrl, SlideShowView.Type.EXCHANGE);
        slideshowView_layout.addView(slideshowView);
        exchange_shopping_listview = (ListView) findViewById(R.id.exchange_shopping_listview);
        // Keeps the ListView nested in the scroll view from taking focus.
        exchange_shopping_listview.setFocusable(false);
        adapter = new IntegralExchangeAdapter(this, listData);
        exchange_shopping_listview.setAdapter(adapter);
        // Stays hidden until a success or failure event makes it visible.
        exchange_shopping_listview.setVisibility(View.GONE);
        exchange_scrollview = (PullToRefreshScrollView) findViewById(R.id.exchange_scrollview);
        // 设置监听器
        setListener();
        //初始化价格区间列表
        popList = new ArrayList<BaseIdName>();
        // Ids run 0 to 7 in list order; only the name is read when an entry is picked.
        popList.add(new BaseIdName("0","全部"));
        popList.add(new BaseIdName("1","2k以下"));
        popList.add(new BaseIdName("2","2k-5k"));
        popList.add(new BaseIdName("3","5k-1w"));
        popList.add(new BaseIdName("4","1w-1.5w"));
        popList.add(new BaseIdName("5","1.5w-2w"));
        popList.add(new BaseIdName("6","2w-2.5w"));
        popList.add(new BaseIdName("7","2.5w以上"));
    }

    /**
     * EventBus calls onEventMainThread on the main thread, so views can be changed here directly.
     */
    public void onEventMainThread(Event event) {
        switch (event) {
            case NET_EXCHANGE_RECOMMEND_SUCCESS:
                // This local shadows the static field; the returned activities list is not used.
                IMModel imModel = getIMModel();
                imModel.getIntegralExchangeActivitiesList();
                break;
            case NET_EXCHANGE_ITEM_LIST_SUCCESS:
                exchange_shopping_listview.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                exchange_scrollview.onRefreshComplete();
                imModel = getIMModel();
                IntegralExchangeList integralExchangeList = imModel
                        .getIntegralExchangeList();
                // Example: a pull-up after 10 items leaves isDown false, so a page of 10 more
                // gives 20 items; a pull-down clears first.
                if(isDown){
                    listData.clear();
                }
                // An empty page also shows this toast on a first or filtered load, not only at the
                // end of paging.
                if (integralExchangeList.getList().size()==0) {
                    UIUtils.showToast("没有更多数据了");
                }
                listData.addAll(integralExchangeList.getList());
                
                // With nothing loaded, noData becomes the list's empty view; otherwise the cursor
                // moves to the last id, e.g. the id of listData.get(19) when 20 items are shown.
                if (listData.size() ==0 ) {
                    noData.setVisibility(View.VISIBLE);
                    exchange_shopping_listview.setEmptyView(noData);
                    
                }else{
                    noData.setVisibility(View.GONE);
                    offset = listData.get(listData.size() - 1).getId();
                    adapter.notifyDataSetChanged();
                    // A ListView inside a ScrollView is measured by this helper from its children,
                    // so it is called after every change to the data.
                    ListViewUtil.setListViewHeightBasedOnChildren(exchange_shopping_listview); // 更新listview大小
                }
                break;

            // On failure listData is left as it was; emptyView is set as the list's empty view and
            // the pull indicator is stopped as on success.
            case NET_EXCHANGE_ITEM_LIST_FAILURE:
                noData.setVisibility(View.GONE);
                exchange_shopping_listview.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                exchange_shopping_listview.setEmptyView(emptyView);
                exchange_scrollview.onRefreshComplete();
                Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                break;
            case NET_EXCHANGE_CART_ITEM_ADD_SUCCESS:
                Toast.makeText(this, "添加商品成功！", Toast.LENGTH_SHORT).show();
                break;
            case NET_EXCHANGE_CART_ITEM_ADD_FAILURE:
                Toast.makeText(this, "添加商品失败！", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * 请求兑换商品列表
     */
    private void getNetData(RequestParams params){
        // Only sends the request; the outcome arrives later as NET_EXCHANGE_ITEM_LIST_SUCCESS or
        // NET_EXCHANGE_ITEM_LIST_FAILURE.
        String url = ConfigUtil.NET_ROOT_URL + "/exchange/item_list";
        exchangeBiz.requestGet(url, params);
    }
    
    /**
     * 初始化监听事件
     */
    private void setListener() {
        mBackBtn.setOnClickListener(listener);
        exchange_header_left.setOnClickListener(listener);
        exchange_shopping_cart.setOnClickListener(listener);
        exchange_scrollview.setOnRefreshListener(this);
        exchange_shopping_listview.setOnItemClickListener(this);
        reload.setOnClickListener(listener);
        exchange_record_layout.setOnClickListener(listener);
    }

    /**
     * One listener shared by five views and dispatched on the clicked view's id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.exchange_shopping_cart: // 点击跳转到购物车界面
                    // Opening the cart needs a connection; opening the exchange record below does
                    // not check.
                    if (hasNetWork()) {
                        Intent intent = new Intent();
                        intent.setClass(IntegralExchangeFragmentAct.this, ShoppingCartActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.exchange_header_left: // 点击弹出分类框
                    final PopWindowsManager poManager = new PopWindowsManager(IntegralExchangeFragmentAct.this);
                    poManager.initPopWindows(v, popList, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
                            //要获得相应点击弹出框中的value
                            poManager.dismissPopWindows();
                            if (hasNetWork()) {
                                // The list is emptied and redrawn before the request, so the old
                                // goods vanish at once; isDown keeps its last value.
                                listData.clear();
                                adapter.notifyDataSetChanged();
                                // Example: position 2 passes "2k-5k" to both bound lookups, and
                                // the new bounds stay in the fields for later paging.
                                gte = exchangeBiz.getGte(popList.get(position).getName());
                                lte = exchangeBiz.getLte(popList.get(position).getName());
                                RequestParams params = new RequestParams();
                                params.put("limit", 10);
                                params.put("gte", gte);
                                params.put("lte", lte);
                                getNetData(params);
                            }
                        }
                    });
                    break;
                case R.id.btn_reload:// 重新加载
                    if (hasNetWork()) {
                        //加载一个广告容器
                        String informationActivitiesUrl = ConfigUtil.NET_ROOT_URL + "/exchange/recommend";
                        slideshowView = new SlideShowView(
                                IntegralExchangeFragmentAct.this, informationActivitiesUrl, SlideShowView.Type.EXCHANGE);
                        // Old banners are removed first so the layout holds a single
                        // SlideShowView.
                        slideshowView_layout.removeAllViews();
                        slideshowView_layout.addView(slideshowView);
                        //请求网络
                        RequestParams params = new RequestParams();
                        isDown = true;
                        gte = exchangeBiz.getGte(null);
                        lte = exchangeBiz.getLte(null);
                        params.put("limit", 10);
                        params.put("gte", gte);
                        params.put("lte", lte);
                        getNetData(params);
                        String url = ConfigUtil.NET_ROOT_URL + "/exchange/recommend";
                        exchangeBiz.requestGetActivities(url);
                    }
                    break;
                case R.id.exchange_record_layout:// 兑换记录
                    Intent intent = new Intent();
                    intent.setClass(IntegralExchangeFragmentAct.this,
                            MyShoppingActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ScrollView> refreshView) {
        // 下拉刷新数据
        if (hasNetWork()) {
            String informationActivitiesUrl = ConfigUtil.NET_ROOT_URL + "/exchange/recommend";
            slideshowView = new SlideShowView(
                    IntegralExchangeFragmentAct.this, informationActivitiesUrl, SlideShowView.Type.EXCHANGE);
            slideshowView_layout.removeAllViews();
            slideshowView_layout.addView(slideshowView);
            RequestParams params = new RequestParams();
            // Re-requests as many items as are currently shown, but at least one page, so a refresh
            // keeps the list at its current length instead of falling back to one page.
            params.put("limit", Math.max(listData.size(), limit));
            // Reuses the bounds from the last filter choice instead of resetting them.
            params.put("gte", gte);
            params.put("lte", lte);
            getNetData(params);
            String url = ConfigUtil.NET_ROOT_URL + "/exchange/recommend";
            isDown = true;
            exchangeBiz.requestGetActivities(url);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // 上拉加载更多
        if (hasNetWork()) {
            RequestParams params = new RequestParams();
            // Until a first item has loaded this offset is null.
            params.put("offset", offset);
            params.put("limit", limit);
            params.put("gte", gte);
            params.put("lte", lte);
            getNetData(params);
            String url = ConfigUtil.NET_ROOT_URL + "/exchange/recommend";
            isDown = false;
            exchangeBiz.requestGetActivities(url);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳转到商品显示界面
        if (hasNetWork()) {
            Intent intent = new Intent();
            intent.setClass(this, GoodsShowActivity.class);
            Bundle bundle = new Bundle();
            // The position indexes listData directly, which matches the adapter's rows because
            // both use the same list.
            Log.i("O_O", "id = " + listData.get(position).getId());
            bundle.putString("id", listData.get(position).getId());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     *  获取内存数据模型
     */
    public static IMModel getIMModel() {
        // Created on first call; because the field is static, every instance of this activity then
        // shares it.
        if (imModel == null) {
            imModel = new IMModelCase();
        }
        return imModel;
    }

    /**
     *  断网处理
     */
    private boolean hasNetWork() {
        // Besides the result, this switches which view is visible, so each caller also updates the
        // no-network screen.
        boolean result = false;
        if (!NetworkManager.getInstance().hasNetWork(this)) {
            exchange_scrollview.setVisibility(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
        } else {
            exchange_scrollview.setVisibility(View.VISIBLE);
            noNetView.setVisibility(View.GONE);
            result = true;
        }
        return result;
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no further events reach this finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
