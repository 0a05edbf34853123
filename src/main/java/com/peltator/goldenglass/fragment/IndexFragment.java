/*
 * Builds and drives the app's home screen. onCreateView registers the fragment with EventBus and
 * borrows indexBiz from the host MainActivity. onViewCreated wires the views, fills two fixed
 * six-entry grids, sets up three banner pagers with empty data, then fires the banner, latest-news
 * and mall-recommendation requests. Their results come back as Event values in onEventMainThread,
 * which swaps in filled adapters; a pull-down refresh re-sends the same three requests. onResume
 * and onHiddenChanged read the stored user id to show or hide the promotion label, and onResume
 * also reloads the snapshot and user info for a logged-in user.
 */
package com.peltator.goldenglass.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.MainActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.gene.MyGeneDetectionActivity;
import com.peltator.goldenglass.activities.index.ActivityAreaActivity;
import com.peltator.goldenglass.activities.index.IndexServiceActivity;
import com.peltator.goldenglass.activities.index.SignInActivity;
import com.peltator.goldenglass.activities.information.InfoDetailActivity;
import com.peltator.goldenglass.activities.information.InformationFragmentAct2;
import com.peltator.goldenglass.activities.information.NewActivityActivity;
import com.peltator.goldenglass.activities.integral.IntegralShopActivity;
import com.peltator.goldenglass.activities.literature.LiteratureIndexActivity;
import com.peltator.goldenglass.activities.my.EditMessageActivity;
import com.peltator.goldenglass.activities.my.MyScorePayActivity;
import com.peltator.goldenglass.activities.patient.RecruitPorjectListActivity;
import com.peltator.goldenglass.activities.specialist.SpecialistActivity;
import com.peltator.goldenglass.adapter.IndexAdapter;
import com.peltator.goldenglass.adapter.IndexNewsAdapter;
import com.peltator.goldenglass.adapter.IndexRecyclerAdapter;
import com.peltator.goldenglass.adapter.IndexSecondAdapter;
import com.peltator.goldenglass.adapter.ultraviewpager.ActivityViewPagerAdapter;
import com.peltator.goldenglass.adapter.ultraviewpager.IndexUltraPagerAdapter;
import com.peltator.goldenglass.adapter.ultraviewpager.MyPageBannerPagerAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.biz.AppGlobalBiz;
import com.peltator.goldenglass.biz.IndexBiz;
import com.peltator.goldenglass.biz.InformationWeekNewsBiz;
import com.peltator.goldenglass.biz.MyInfoBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.IndexMsgInfo;
import com.peltator.goldenglass.model.Information;
import com.peltator.goldenglass.model.RecommentMallModel;
import com.peltator.goldenglass.model.advertising.AdvertisingItemModel;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.model.immodel.IMModelCase;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.ListViewUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.peltator.goldenglass.view.manager.FullyLinearLayoutManager;
import com.tmall.ultraviewpager.UltraViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Horizontal strip of recommended mall goods. Its adapter starts empty and is filled when the
     * NET_MALL_RECOMMENDATIONS_SUCCESS event arrives.
     */
    private RecyclerView indexGoodsGridView;
    private IndexRecyclerAdapter indexGoodsAdapter;
    /**
     * Static, so one instance is shared by every caller of getIMModel. It is created lazily there.
     */
    private static IMModel imModel;

    private GridView indexGridview;
    /**
     * Six entries, built in initDatas. Their order is the position order that the indexGridview
     * click switch depends on.
     */
    private List<IndexMsgInfo> list;
    private IndexAdapter indexAdapter;
    /**
     * Scratch reference, reassigned for each entry added to list.
     */
    private IndexMsgInfo msg;
    /**
     * Set in initView. It stays null until then, and MyInfoBiz in initDatas is built from it, so
     * initView must run first.
     */
    private Context context;

    // 最新资讯
    private ListView mListView;
    private InformationWeekNewsBiz newsBiz;
    private IndexNewsAdapter informationWeekNewsAdapter;

    private AppGlobalBiz appGlobalBiz;

    /**
     * Vertical news ticker, fed from the latest-news response.
     */
    private UltraViewPager ultraViewPager;
    /**
     * Center advertising strip. initCenterGovViewPager fully rebuilds it each time ads arrive.
     */
    private UltraViewPager centerUltraViewPager;
    private IndexUltraPagerAdapter indexUltraPagerAdapter;
    /**
     * Top banner. It starts with no data, and its adapter is replaced when the carousel response
     * arrives.
     */
    private UltraViewPager activityViewPager;

    private RelativeLayout activityRl;
    private RelativeLayout goodsRl;
    private RelativeLayout informationRl;
    private LinearLayout btnBack;
    private TextView tvTitle;
    private ImageView btnRightPoint;
    private RelativeLayout indexMyTaskRl;
    private TextView mPromotion;

    private GridView indexServiceGridview;
    /**
     * Six entries whose order matches the positions in the indexServiceGridview click switch.
     */
    private List<IndexMsgInfo> serviceList;
    /**
     * Scratch reference, reassigned for each service entry.
     */
    private IndexMsgInfo msgService;
    private IndexSecondAdapter indexServiceAdapter;
    private MyInfoBiz myInfoBiz;
    /**
     * Not created here; taken from MainActivity in onCreateView, so this fragment shares it with
     * the host.
     */
    private IndexBiz indexBiz;

    private PullToRefreshScrollView indexScrollview;
    /**
     * Becomes true only at the end of onViewCreated. onHiddenChanged checks it so it never touches
     * mPromotion or btnRightPoint before they are bound.
     */
    private boolean firstInShare = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus refuses a second registration of the same subscriber. onCreateView can run
        // again for the same instance when its view is recreated, while unregistering happens only
        // in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        indexBiz = ((MainActivity) getActivity()).indexBiz;
        return inflater.inflate(R.layout.fragment_index, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView binds views and sets context, initDatas creates newsBiz and appGlobalBiz and
        // the adapters, and initEvents attaches listeners. The requests below need the Biz
        // objects, so they must come after initDatas.
        initView(view);
        initDatas();
        initEvents();
        appGlobalBiz.reqAppBannerList();
        newsBiz.reqGetIndexLatest();

		// Mall recommendations come back as NET_MALL_RECOMMENDATIONS_SUCCESS.
		indexBiz.reqGetRecommentMall();

        // From now on onHiddenChanged may update the promotion views.
        firstInShare = true ;
    }

    @Override
    public void onResume() {
        // The default is an empty string, so a missing id is treated the same as logged out.
        String userId = SPUtil.getSharedSettingMode(getActivity(),"userid","");

        if (userId != null && !userId.isEmpty()) {
            // Runs on every resume for a logged-in user, so the snapshot and user info are
            // re-requested each time the screen returns.
            initNetworks();
            mPromotion.setVisibility(View.VISIBLE);
        } else {
            mPromotion.setVisibility(View.GONE);
            // Logged-out users see neither the promotion label nor the right-hand dot.
            btnRightPoint.setVisibility(View.GONE);
        }

        super.onResume();
    }

    private void initNetworks() {
        String userId = SPUtil.getSharedSettingMode(getActivity(),"userid","");
        // Token default is null, and it is passed on as is.
        String token = SPUtil.getSharedSettingMode(getActivity(),"X-Glaze-Access-Token",null);
        if (userId != null && !userId.isEmpty()) {
            indexBiz.reqGetSnapshot(userId,token);
            myInfoBiz.reqGetUserInfo(userId,token);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires when the fragment is shown or hidden through a transaction rather than resumed. It
        // repeats only the visibility part of onResume and sends no requests.
        if (!hidden && firstInShare) {
            String userId = SPUtil.getSharedSettingMode(getActivity(),"userid","");

            if (userId != null && !userId.isEmpty()) {
                mPromotion.setVisibility(View.VISIBLE);
            } else {
                mPromotion.setVisibility(View.GONE);
                btnRightPoint.setVisibility(View.GONE);
            }
        }
    }

    private void initView(View v) {
        context = getActivity();
        indexGridview = (GridView) v.findViewById(R.id.index_gridview);
        indexServiceGridview = (GridView) v.findViewById(R.id.index_service_grid_view);
        indexGoodsGridView = (RecyclerView) v.findViewById(R.id.index_goods_grid_view);
        btnBack = (LinearLayout) v.findViewById(R.id.btn_back);
        v.findViewById(R.id.ll_information).setOnClickListener(this);
        tvTitle = (TextView) v.findViewById(R.id.tv_title);
        v.findViewById(R.id.index_information_more).setOnClickListener(this);
        ultraViewPager = (UltraViewPager) v.findViewById(R.id.index_information_view_pager);
        activityViewPager = (UltraViewPager) v.findViewById(R.id.index_activity_view_pager);
        centerUltraViewPager = (UltraViewPager) v.findViewById(R.id.tmall_viewpager);

        indexScrollview = (PullToRefreshScrollView) v.findViewById(R.id.index_scrollview);

        // Scrolls to the top and takes focus so the page opens at its head rather than jumping to
        // a nested grid or list.
        indexScrollview.scrollTo(0,0);
        indexScrollview.setFocusable(true);
        indexScrollview.setFocusableInTouchMode(true);
        indexScrollview.requestFocus();
        btnRightPoint = (ImageView) v.findViewById(R.id.btn_right_point);
        indexMyTaskRl = (RelativeLayout) v.findViewById(R.id.index_my_task_rl);
        mListView = (ListView) v.findViewById(R.id.index_list_view);
        activityRl = (RelativeLayout) v.findViewById(R.id.rl_activity);
        goodsRl = (RelativeLayout) v.findViewById(R.id.rl_goods);
       informationRl = (RelativeLayout) v.findViewById(R.id.rl_information);
        // The nested grids give up focus so they do not pull the scroll position toward
        // themselves.
        indexGridview.setFocusable(false);
        indexServiceGridview.setFocusable(false);
        btnBack.setVisibility(View.GONE);
        // The title string comes from another library's resource class, not the app's own R.
        tvTitle.setText(com.v5kf.client.R.string.app_name);
        mPromotion = (TextView) v.findViewById(R.id.index_my_task_promotion);
        // Same logged-in check as onResume, applied as soon as the views exist.
        String userId = SPUtil.getSharedSettingMode(getActivity(),"userid","");

        if (userId != null && !userId.isEmpty()) {
            mPromotion.setVisibility(View.VISIBLE);
        } else {
            mPromotion.setVisibility(View.GONE);
            btnRightPoint.setVisibility(View.GONE);
        }
        // The pagers start with null data so they exist before any response. The event handler
        // later replaces their adapters.
        initUltraViewPager();
    }

    private void initUltraViewPager() {
        initInfomationViewPager();
        initTopBannerViewPager();
        // Null goes to the else branch of initCenterGovViewPager: no looping and a transparent
        // indicator.
        initCenterGovViewPager(null);

    }

    private void initCenterGovViewPager(List<AdvertisingItemModel> advList) {
        // Height comes from UIUtils.getGovHeight with this ratio, and the width fills the parent.
        int heightDp = UIUtils.getGovHeight(getActivity(), 0.18666667F);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                heightDp);
        // A 5 dp top margin, converted to pixels, separates the strip from the content above.
        linearParams.setMargins(0, UIUtils.dip2px(MyApplication.getContext(), 5), 0, 0);
        centerUltraViewPager.setLayoutParams(linearParams);

        centerUltraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // A new adapter replaces any previous one on every call. The "2" tag is passed through to
        // the adapter.
        centerUltraViewPager.setAdapter(new MyPageBannerPagerAdapter(getActivity(), advList,
                "2"));
        centerUltraViewPager.initIndicator();
        // The indicator and looping only make sense with at least two ads. For example, 3 center
        // ads get green and gray dots, an infinite loop and auto-scroll every 7000 ms. Null, 0 or
        // 1 ad disables looping and makes the focused dot transparent.
        if (advList != null && advList.size() > 1) {
            centerUltraViewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(getResources().getColor(com.hyphenate.easeui.R.color.btn_green_noraml))
                    .setNormalColor(getResources().getColor(R.color.common_bg_gray))
                    .setMargin(10, 10, 10, 10)
                    .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                            getResources().getDisplayMetrics()));
            centerUltraViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            centerUltraViewPager.getIndicator().build();
            centerUltraViewPager.setInfiniteLoop(true);
            centerUltraViewPager.setAutoScroll(7000);
        } else {
            centerUltraViewPager.setInfiniteLoop(false);
            centerUltraViewPager.getIndicator().setFocusColor(getResources().getColor(R.color.transparent));
        }
    }

    private void initTopBannerViewPager() {
        // Top banner height, using a larger ratio than the center strip.
        int heightDp = UIUtils.getGovHeight(getActivity(), 0.45333335F);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                heightDp);
        activityViewPager.setLayoutParams(linearParams);

        activityViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // Starts with null data. The carousel event sets homeTop through a new adapter but keeps
        // the indicator built here.
        activityViewPager.setAdapter(new ActivityViewPagerAdapter(getActivity(), null,
                "1"));
        activityViewPager.initIndicator();
        activityViewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(getResources().getColor(com.hyphenate.easeui.R.color.btn_green_noraml))
                .setNormalColor(Color.WHITE)
                .setMargin(10, 10, 10, 10)
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                        getResources().getDisplayMetrics()));
        activityViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        activityViewPager.getIndicator().build();
        activityViewPager.setInfiniteLoop(true);
        // Loops endlessly and advances every 2000 ms.
        activityViewPager.setAutoScroll(2000);
    }

    private void initInfomationViewPager() {
        // A vertical ticker that loops and advances every 3000 ms. Its items arrive with the
        // latest-news event.
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.VERTICAL);
        ultraViewPager.setAdapter(new IndexUltraPagerAdapter(getActivity(), null));
        ultraViewPager.setInfiniteLoop(true);
        ultraViewPager.setAutoScroll(3000);
    }

    /**
     * EventBus calls this on the main thread for each posted Event. Only the cases below change
     * anything; every other value falls to default and is ignored.
     */
    public void onEventMainThread(Event event) {
        switch (event) {
            case NET_ADVERTISE_CAROUSEL_SUCCESS:
                // One advertising model feeds three places: homeTop to the top banner, homeCenter
                // to the center strip, and myCenter stored on MainActivity for another page.
                if (appGlobalBiz.advertisingModel != null) {
                    activityViewPager.setAdapter(new ActivityViewPagerAdapter(getActivity(), appGlobalBiz.advertisingModel.homeTop, "1"));
                    initCenterGovViewPager(appGlobalBiz.advertisingModel.homeCenter);
                    ((MainActivity)getActivity()).minePageAdvList = appGlobalBiz.advertisingModel.myCenter;
                }
                break;
            // A successful authorization check switches the host to fragment id 5.
            case NET_CHECK_AUTH_SUCCESS_INTEGRAL:
                changeMainActivityFragment(5);
                break ;
            case NET_CHECK_AUTH_FAILURE_INTEGRAL:
                // The failure text is whatever indexBiz stored in message.
                showWarnDialogWx(indexBiz.message);
                break ;
            case NET_INDEX_LATEST_FAILURE:
                if (indexScrollview.isRefreshing()) {
                    indexScrollview.onRefreshComplete();
                }
                break;
            case NET_INDEX_LATEST_SUCCESS:
                // Only this response or its failure ends a pull-to-refresh; the banner and mall
                // responses never call onRefreshComplete.
                if (indexScrollview.isRefreshing()) {

                    indexScrollview.onRefreshComplete();
                }
                // The same list feeds both the news ListView and a copy for the ticker.
                List<Information> indexInformationList = newsBiz.indexInformationList;

                informationWeekNewsAdapter.setData(indexInformationList);
                // The list sits inside the scroll view, so its height is recomputed from its rows
                // after new data arrives.
                ListViewUtil.setListViewHeightBasedOnChildren(mListView);

                // The ticker gets its own ArrayList, separate from the list held by newsBiz.
                ArrayList<Information> informations = new ArrayList<Information>() ;
                informations.addAll(indexInformationList) ;
                // Replaces the empty adapter set in initInfomationViewPager.
                indexUltraPagerAdapter = new IndexUltraPagerAdapter(getActivity(), informations);
                ultraViewPager.setAdapter(indexUltraPagerAdapter);
                break;
            case NET_MALL_RECOMMENDATIONS_SUCCESS:
                List<RecommentMallModel> recommentMallModels = indexBiz.recommentMallModels;
                // A null result leaves the goods already shown in place.
                if (recommentMallModels != null) {
                    indexGoodsAdapter.setData(recommentMallModels);
                }
                break ;
            default:
                break ;
        }
    }

    /**
     * Single-button dialog (type 3) that only closes itself.
     */
    private void showWarnDialogWx(String string) {
        final MyDialogUtils dialog = new MyDialogUtils(getActivity());
        dialog.showCheckDialog(3,
                R.string.dialog_tip, string, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismissDialog();
                    }
                }, null, null, false, -1, R.drawable.icon_full);
    }

    private void initDatas() {
        list = new ArrayList<IndexMsgInfo>();
        newsBiz = new InformationWeekNewsBiz(getActivity());
        appGlobalBiz = new AppGlobalBiz(getActivity());
        serviceList = new ArrayList<IndexMsgInfo>();
        // Uses context, which initView set.
        myInfoBiz = new MyInfoBiz(context);
        // serviceList positions 0 to 5 are: information (opens score pay if logged in),
        // literature, integral shop, exchange (opens activity area), red package and sign-in. The
        // service grid's click switch assumes this order.
        msgService = new IndexMsgInfo(R.drawable.icon_index_information,
                R.string.index_hasheng_information_title,
                R.string.index_hasheng_msg_msg);
        serviceList.add(msgService);

        msgService = new IndexMsgInfo(R.drawable.icon_index_literature,
                R.string.index_gene_literature_title,
                R.string.index_gene_detection_msg);
        serviceList.add(msgService);

        msgService = new IndexMsgInfo(R.drawable.icon_integral_shop,
                R.string.index_integral_shop_title,
                R.string.index_integral_shop_msg);
        serviceList.add(msgService);

        msgService = new IndexMsgInfo(R.drawable.icon_index_exchange,
                R.string.index_integral_exchange_title,
                R.string.index_case_sharing_msg);
        serviceList.add(msgService);

        msgService = new IndexMsgInfo(R.drawable.icon_red_package,
                R.string.index_red_package_title,
                R.string.index_red_package_msg);
        serviceList.add(msgService);

        msgService = new IndexMsgInfo(R.drawable.icon_index_sign_in,
                R.string.index_sign_title,
                R.string.index_sign_description);
        serviceList.add(msgService);

        // list positions 0 to 5 are: smart (gene detection), service_3, recruit, service_2,
        // consultation and service_1. The click handler sends service_3, service_2 and service_1
        // to IndexServiceActivity with type 2, 0 and 1 respectively.
        msg = new IndexMsgInfo(R.drawable.icon_index_smart,
                R.string.index_integral_smart_title,
                R.string.index_integral_exchange_msg);
        list.add(msg);

        msg = new IndexMsgInfo(R.drawable.icon_index_service_scientific,
                R.string.index_service_3,
                R.string.index_hasheng_msg_msg);
        list.add(msg);

        msg = new IndexMsgInfo(R.drawable.icon_index_recruit,
                R.string.index_recruit,
                R.string.index_hasheng_msg_msg);
        list.add(msg);

        msg = new IndexMsgInfo(R.drawable.icon_index_service_translate,
                R.string.index_service_2,
                R.string.index_hasheng_msg_msg);
        list.add(msg);

        msg = new IndexMsgInfo(R.drawable.icon_index_consultation,
                R.string.index_consultation_title,
                R.string.index_integral_exchange_msg);
        list.add(msg);

        msg = new IndexMsgInfo(R.drawable.icon_index_service_referral,
                R.string.index_service_1,
                R.string.index_hasheng_msg_msg);
        list.add(msg);

        // 最新资讯
        informationWeekNewsAdapter = new IndexNewsAdapter(getActivity(), null);
        mListView.setAdapter(informationWeekNewsAdapter);

        indexAdapter = new IndexAdapter(getActivity(), list);
        indexGridview.setAdapter(indexAdapter);

        indexServiceAdapter = new IndexSecondAdapter(getActivity(), serviceList);
        indexServiceGridview.setAdapter(indexServiceAdapter);

        // add mall adapter
        FullyLinearLayoutManager linearLayout = new FullyLinearLayoutManager(getActivity());
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        indexGoodsGridView.setLayoutManager(linearLayout);
        // Null until the mall recommendations event calls setData.
        indexGoodsAdapter = new IndexRecyclerAdapter(getActivity(), null);
        indexGoodsGridView.setAdapter(indexGoodsAdapter);
    }


    private void initEvents() {
        indexMyTaskRl.setOnClickListener(this);
        goodsRl.setOnClickListener(this);
        activityRl.setOnClickListener(this);
        informationRl.setOnClickListener(this);
        // Pull-down refresh handler, defined in scrollListener below.
        indexScrollview.setOnRefreshListener(scrollListener);
        indexGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                // Read at click time, so a login made since the screen opened is honoured.
                String userId = SPUtil.getSharedSettingMode(getActivity(),"userid","");
                // Positions match the order entries were added to list in initDatas.
                switch (position) {
                    // 基因检测
                    case 0:
                        // 判断是否登录
                        if (userId != null && !userId.isEmpty()) {
                            MyApplication.onEvent(MyConstant.STATISTICSTYPE_23, null, null);
                            MyGeneDetectionActivity.actionStart(context, false);
                        } else {
                            intent.setClass(context, LoginActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 1:
                        MyApplication.onEvent(MyConstant.STATISTICSTYPE_7, null, null);
                        Intent intentItem = new Intent(getActivity(), IndexServiceActivity.class);
                        // The type extra tells IndexServiceActivity which service to show; this
                        // entry sends 2.
                        intentItem.putExtra("type", 2);
                        startActivity(intentItem);
                        break;
                    case 2:
                        // 病人招募
                        MyApplication.onEvent(MyConstant.STATISTICSTYPE_48, null, null);
                        RecruitPorjectListActivity.actionStart(getActivity());
                        break;
                    case 3:
                        MyApplication.onEvent(MyConstant.STATISTICSTYPE_6, null, null);
                        Intent intentRef = new Intent(getActivity(), IndexServiceActivity.class);
                        intentRef.putExtra("type", 0);
                        startActivity(intentRef);
                        break;
                    // 医生云提问
                    case 4:
                        MyApplication.onEvent(MyConstant.STATISTICSTYPE_19, null, null);
                        SpecialistActivity.actionStart(getActivity(), true);
                        break;
                    case 5:
                        MyApplication.onEvent(MyConstant.STATISTICSTYPE_24, null, null);
                        Intent intentTrans = new Intent(getActivity(), IndexServiceActivity.class);
                        intentTrans.putExtra("type", 1);
                        startActivity(intentTrans);
                        break;
                }
            }
        });
        indexServiceGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        MyApplication.onEvent(MyConstant.STATISTICSTYPE_46, null, null);
                        // This grid checks the MyApplication.isLogin flag, while the other grid
                        // checks the stored user id.
                        if (MyApplication.isLogin) {
                            MyScorePayActivity.actionStart(getActivity());
                        } else {
                            LoginActivity.actionStart(getActivity());
                        }
                        break;
                    // 知识库
                    case 1:
                        MyApplication.onEvent(MyConstant.STATISTICSTYPE_14, null, null);
                        LiteratureIndexActivity.actionStart(getActivity());
                        break;
                    case 2:
                        MyApplication.onEvent(MyConstant.STATISTICSTYPE_58, null, null);
                        if (MyApplication.isLogin) {
                            IntegralShopActivity.actionStart(getActivity());
                        } else {
                            LoginActivity.actionStart(getActivity());
                        }
                        break;
                    // 活动预约
                    case 3:
                        MyApplication.onEvent(MyConstant.STATISTICSTYPE_28, null, null);
                        startActivity(new Intent(getActivity(), ActivityAreaActivity.class));
                        break;
                    case 4:
                        MyApplication.onEvent(MyConstant.STATISTICSTYPE_59, null, null);
                        // The red-package page opens with sharing hidden and its address taken
                        // from ConfigUtil.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isHideShare", true);
                        bundle.putString("url", ConfigUtil.NET_INDEX_RED_PACKAGE);
                        NewActivityActivity.actionStart(false, getActivity(), bundle);
                        break;
                    // 签到
                    case 5:
                        MyApplication.onEvent(MyConstant.STATISTICSTYPE_26, null, null);
                        SignInActivity.actionStart(getActivity(), false);
                        break;
                }
            }
        });
        //设置最新资讯监听事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the tapped news item; its info id is both logged with the statistic and
                // handed to the detail screen.
                Information iclb = informationWeekNewsAdapter.getItem(position);
                /** 事件统计：点击首页--最新资讯*/
                MyApplication.onEvent(MyConstant.STATISTICSTYPE_30, iclb.getInfoId(), null);
                InfoDetailActivity.actionStart(getActivity(), iclb.getInfoId(), null);
            }
        });
    }

    /**
     * Sends the authorization check with the two events that onEventMainThread answers: success
     * switches to fragment 5, and failure shows indexBiz.message.
     */
    private void checkWxAuthorization(String unionid) {
        indexBiz.reqGetAuth(unionid,
                Event.NET_CHECK_AUTH_SUCCESS_INTEGRAL,
                Event.NET_CHECK_AUTH_FAILURE_INTEGRAL);
    }
    /**
     * Two-button dialog (type 4). Confirm opens EditMessageActivity and cancel only closes. The
     * button labels are set after the dialog is shown.
     */
    private void showWarnDialog(String unionid) {
        final MyDialogUtils dialog = new MyDialogUtils(getActivity());
        dialog.showCheckDialog(4,
                R.string.dialog_tip, unionid, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent();
                        intent.setClass(getActivity(), EditMessageActivity.class);
                        startActivity(intent);
                        dialog.dismissDialog();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismissDialog();
                    }
                }, null, false, -1, R.drawable.icon_full);
        dialog.setCancelText("放弃");
        dialog.setConfirmText("立即去绑定");
    }

    /**
     * Any exception is printed and swallowed, including a ClassCastException from a
     * non-MainActivity host or a failure when getActivity() returns null after detaching.
     */
    private void changeMainActivityFragment(int fragmentId) {
        try {
            ((MainActivity)getActivity()).changeFragment(fragmentId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * OnRefreshListener2 gives separate pull-down and pull-up callbacks; only pull-down does
     * anything.
     */
    private PullToRefreshBase.OnRefreshListener2<ScrollView> scrollListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Updates the "last updated" label shown in the pull header before loading.
            refreshView.getLoadingLayoutProxy()
                    .setLastUpdatedLabel(UIUtils.getLabel(getActivity()));

            // With no network no response event will ever arrive, so the refresh must be ended
            // here or the spinner would stay.
            if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
                UIUtils.showNoNetWorkToast(MyApplication.getContext());

                refreshView.onRefreshComplete();
            } else {
                // Re-sends the same three requests as the first load. The refresh ends when the
                // latest-news success or failure event arrives.
                appGlobalBiz.reqAppBannerList();
                newsBiz.reqGetIndexLatest();
                indexBiz.reqGetRecommentMall();
            }

        }

        // Pull-up is a no-op.
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

        }
    };


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Login state is read per click; only the rl_goods case uses it.
        String userId = SPUtil.getSharedSettingMode(getActivity(),"userid","");
        switch (v.getId()) {
            // Opens the same list screen as rl_information but logs statistic 25 instead of 29.
            case R.id.ll_information:
                MyApplication.onEvent(MyConstant.STATISTICSTYPE_25, null, null);
                startActivity(new Intent(getActivity(), InformationFragmentAct2.class));
                break;
            case R.id.rl_goods:
                if (userId != null && !userId.isEmpty()) {
                    MyApplication.onEvent(MyConstant.STATISTICSTYPE_49, null, null);
                    MyGeneDetectionActivity.actionStart(context, false);
                } else {
                    intent.setClass(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // 资讯更多
            case R.id.index_information_more:

            // index_information_more has no break, so it falls through to this case: both log
            // statistic 29 and open InformationFragmentAct2.
            case R.id.rl_information:
                MyApplication.onEvent(MyConstant.STATISTICSTYPE_29, null, null);
                startActivity(new Intent(getActivity(), InformationFragmentAct2.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView, so the fragment stops receiving events once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns the shared static instance and creates an IMModelCase on the first call only.
     */
    public static IMModel getIMModel() {
        if (imModel == null) {
            imModel = new IMModelCase();
        }

        return imModel;
    }
}
