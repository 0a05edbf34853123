/*
 * Shows a pull-to-refresh list of genetic test products that the user can filter by disease,
 * medicine, test type or a typed keyword, and add to a cart. Filter choices come from drop-down
 * popups whose callbacks store values in fields; every product query then goes through getNetData,
 * which packs those fields and the keyword into one shared request model. Results from the shared
 * GeneticTestingBiz come back as events in onEventMainThread. There the isDown flag, set before
 * each request, decides whether a page replaces or extends the adapter's list. The same event path
 * refreshes the cart badge, shows the banner and opens the medicine popup.
 */
package com.peltator.goldenglass.activities.gene;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.information.NewActivityActivity;
import com.peltator.goldenglass.activities.picker.MyPickerActivity1;
import com.peltator.goldenglass.adapter.MyGeneProductAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.GeneticTestingBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.interf.OnGeneItemCartClickListener;
import com.peltator.goldenglass.interf.OnResultBackListener;
import com.peltator.goldenglass.model.Cancer;
import com.peltator.goldenglass.model.GeneticSearchDemandModel;
import com.peltator.goldenglass.model.common.DataBackModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.BadgeView;
import com.peltator.goldenglass.view.MyMenuPickerView;
import com.peltator.goldenglass.view.MyMenuPickerView1;
import com.tencent.wxop.stat.StatService;
import com.v5kf.client.lib.V5ClientAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 基因检测产品列表页面
 *
 */
public class MyGeneDetectionActivity extends MyBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, OnGeneItemCartClickListener, AdapterView.OnItemClickListener {

    /**
     * 疾病
     */
    private static final int REQUEST_CODE_DISEASE = 111;
    /**
     * 药物
     */
    private static final int REQUEST_CODE_MEDICINE = 112;
    /**
     * 检测类型
     */
    private static final int REQUEST_CODE_TREATTYPE = 110;
    private EditText etSearch;
    private CheckBox cBoxDisease;
    /**
     * Reused buffer for the test-type dictionary items; it is cleared and refilled every time that
     * popup opens, so entries never pile up.
     */
    private List<Item> oneList = new ArrayList<>();
    private PullToRefreshListView mProductListView;
    private MyGeneProductAdapter adapter;
    /**
     * Disease filter as category and name values; both stay null while no disease is chosen and
     * are copied into a Cancer on each request.
     */
    private String diseaseCategoryValue;
    private String diseaseNameValue;
    /**
     * Medicine filter name; null means no medicine filter, and getNetData adds it to the request
     * only when it is non-null.
     */
    private String medicineName;
    private ImageView ivDelete;
    /**
     * Holds whichever filter popup was opened last so its result callback can dismiss it; each
     * open replaces the reference.
     */
    private PopupWindow popupWindow;
    /**
     * 检测类型传递的Id
     */
    private String treatValue;
    private CheckBox cBoxMedicine;
    private CheckBox cBoxTreatmentType;
    private BadgeView badgeView;
    private BadgeView titleBadgeView;
    private LinearLayout serviceTv;
    /**
     * One request model reused for every product query; its lists are created in initData and
     * cleared by getNetData before each refill.
     */
    private GeneticSearchDemandModel searchDemandModel;
    private GeneticTestingBiz testingBiz;
    private ImageView ivActivity;
    private TNMPickerBiz tnmPickerBiz;
    private RelativeLayout rlActivity;
    private ImageView ivCountPoint;
    /**
     * Page size sent with every product request.
     */
    private int limit = 10;
    /**
     * true 表示下拉刷新，false 表示上拉加载更多
     */
    private boolean isDown = true;


    @Override
    protected int getRootView() {
        return R.layout.activity_my_gene_detection;
    }

    @Override
    protected void initView() {
        StatService.trackCustomKVEvent(this, "gene_index", null);
        showLoadingView();
        findViewById(R.id.btn_right).setOnClickListener(this);
        findViewById(R.id.ll_search).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        etSearch = (EditText) findViewById(R.id.et_search);
        cBoxDisease = (CheckBox) findViewById(R.id.cbox_disease);
        cBoxMedicine = (CheckBox) findViewById(R.id.cbox_medicine);
        cBoxTreatmentType = (CheckBox) findViewById(R.id.cbox_treatment_type);
        mProductListView = (PullToRefreshListView) findViewById(R.id.gene_product_list);
        ivActivity = (ImageView) findViewById(R.id.iv_activity);
        //小红点
        ivCountPoint = (ImageView) findViewById(R.id.btn_right_point);
        // Scales the banner from a 750-wide design with a 170-high banner to the screen width: on
        // a 1080 px screen v is 1.44 and the height is (int) 244.8, that is 244 px.
        int widthPixels = UIUtils.getWindowsWidth(this);
        double v = widthPixels * 1.0 / 750;
        int height = (int) (v * 170);
        ivActivity.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        rlActivity = (RelativeLayout) findViewById(R.id.rl_activity);
        mProductListView.setOnRefreshListener(this);
        // Mode BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh below.
        mProductListView.setMode(PullToRefreshBase.Mode.BOTH);
        mProductListView.setOnItemClickListener(this);
        serviceTv = (LinearLayout) findViewById(R.id.ll_service);
        serviceTv.setOnClickListener(this);
        ivActivity.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        // Badge over the customer-service entry; the cart count badge is attached separately to
        // the title area.
        badgeView = new BadgeView(this);
        badgeView.setTargetView(serviceTv);
        badgeView.setBadgeMargin(0, 0, 30, 0);
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.LEFT);
        titleBadgeView = new BadgeView(this);
        titleBadgeView.setTargetView(findViewById(R.id.ll_333));
        titleBadgeView.setBadgeMargin(10, 8, 5, 15);
        titleBadgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        // Sets the unread dot from the stored message count before any update event arrives.
        setMessageCount();

        //疾病选择
        cBoxDisease.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    skipSelectDiseaseDialog();
                }
                return true;
            }
        });
        //药物选择
        cBoxMedicine.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Medicines are fetched from the server first; the popup opens later, when
                    // NET_MEDICINE_ALL_SUCCESS reaches onEventMainThread.
                    testingBiz.reqGetMedicineAll();
                }
                return true;
            }
        });
        //检测类型
        cBoxTreatmentType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    skipSelectTreatTypeDialog();
                }
                return true;
            }
        });
        //进行搜索
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchContent();
                    handled = true;
                }
                return handled;
            }
        });
        // When the box becomes empty the list is reloaded, so clearing the keyword drops it from
        // the filter without pressing search; edits that leave text do not query.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etSearch.getText())) {
                    searchContent();
                }
            }
        });
        UIUtils.setUserInfoToV5(this);
    }

    /**
     * Any non-empty stored count shows the red dot; an empty or missing value hides it with
     * INVISIBLE, which keeps its layout space.
     */
    private void setMessageCount() {
        String count = SPUtil.getSharedSettingMode(this, "v5_message_count", "");
        if (!TextUtils.isEmpty(count)) {
            ivCountPoint.setVisibility(View.VISIBLE);
        } else {
            ivCountPoint.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Order matters: testingBiz and the model's lists must exist before getNetData(0), which
     * clears those lists and calls testingBiz. The adapter starts with null data and gets its
     * first items from the NET_GENETIC_PRODUCTLIST_SUCCESS event.
     */
    @Override
    protected void initData() {
        tnmPickerBiz = new TNMPickerBiz(this);
        testingBiz = GeneticTestingBiz.getInstance(this);
        TNMPickerBiz.initMap();
        adapter = new MyGeneProductAdapter(this, null);
        mProductListView.setAdapter(adapter);
        searchDemandModel = new GeneticSearchDemandModel();
        searchDemandModel.cancers = new ArrayList<>();
        searchDemandModel.medicineNames = new ArrayList<>();
        getNetData(0);
        testingBiz.reqGetGeneTopActivity();
        testingBiz.reqGetProductCarNum();
        adapter.setOnGeneItemCartClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The business object comes from getInstance and is shared, so each resume points it back
        // at this activity; the null check covers a resume before testingBiz is set.
        if (testingBiz != null) {
            testingBiz.setActivity(this);
        }
    }

    /**
     * isPush adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the context passed in is not
     * an Activity.
     */
    public static void actionStart(Context context, boolean isPush) {
        Intent intent = new Intent(context, MyGeneDetectionActivity.class);
        if (isPush) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_search:
                searchContent();
                break;
            case R.id.btn_back:
                finish();
                break;
            // Opening the chat clears the stored count and hides the dot at once.
            case R.id.ll_service:
                StatService.trackCustomKVEvent(this, "gene_v5_service_click", null);
                SPUtil.setSharedSettingMode(this, "v5_message_count", "");
                setMessageCount();
                V5ClientAgent.getInstance().startV5ChatActivity(this);
                break;
            case R.id.btn_right:
                GeneCartActivity.actionStart(this);
                break;
            // The info id and url were stored on testingBiz by the banner request whose success
            // made the banner visible.
            case R.id.iv_activity:
                Bundle bundle = new Bundle();
                bundle.putString("infoId", testingBiz.bannerActivityInfoId);
                bundle.putString("url", testingBiz.bannerActivityUrl);
                NewActivityActivity.actionStart(false, this, bundle);
                break;
            // Hides the banner only for the life of this activity; nothing is stored.
            case R.id.iv_delete:
                rlActivity.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Handles results posted after testingBiz requests; each case reads the data testingBiz kept
     * on itself before the event.
     */
    @Override
    public void onEventMainThread(Event eventCode) {
        super.onEventMainThread(eventCode);
        switch (eventCode) {
            case NET_MEDICINE_ALL_SUCCESS:
                showMedicinePopWindow(testingBiz.medicineAll);
                break;
            case NET_GENETIC_PRODUCTLIST_SUCCESS:
                // The spinner stops and the loading view hides for every result, even an empty
                // one. isDown picks replace or append: an empty first page keeps the old items and
                // only shows a toast, while an empty next page signals the end of the list.
                mProductListView.onRefreshComplete();
                hideLoadingView();
                if (isDown) {
                    if (testingBiz.GeneticProductList != null && testingBiz.GeneticProductList.size() != 0) {
                        adapter.setData(testingBiz.GeneticProductList);
                    } else {
                        UIUtils.showToast("暂未有数据");
                    }
                } else {
                    if (testingBiz.GeneticProductList != null && testingBiz.GeneticProductList.size() != 0) {
                        adapter.addData(testingBiz.GeneticProductList);
                    } else {
                        UIUtils.showToast("没有更多数据了");
                    }
                }
                break;
            case V5_UPDATE_MESSAGE_COUNT:
                setMessageCount();
                break;
            // The badge shows the exact count below 10 and "9+" from 10 on: 3 shows 3, 12 shows
            // 9+, and 0 hides the badge.
            case NET_PRODUCTCAR_NUM_SUCCESS:
                if (testingBiz.cartProductNum != 0) {
                    titleBadgeView.setVisibility(View.VISIBLE);
                    if (testingBiz.cartProductNum < 10) {
                        titleBadgeView.setBadgeCount(testingBiz.cartProductNum);
                    } else {
                        titleBadgeView.setBadgeCount("9+");
                    }
                } else {
                    titleBadgeView.setVisibility(View.GONE);
                }
                break;
            // Adding to the cart only refreshes the count; the product list stays as it is.
            case NET_PRODUCTCAR_ADD_SUCCESS:
                testingBiz.reqGetProductCarNum();
                break;
            // Deleting a cart item or placing an order reloads the list from offset 0 in replace
            // mode and refreshes the cart count.
            case NET_PRODUCTCAR_DELETE_SUCCESS:
            case NET_GENETICTING_ORDER_SUCCESS:
                isDown = true;
                getNetData(0);
                testingBiz.reqGetProductCarNum();
                break;
            case NET_GENETICTING_BANNER_SUCCESS:
                // The banner is shown only when a target url exists; otherwise its visibility is
                // left unchanged.
                if (!TextUtils.isEmpty(testingBiz.bannerActivityUrl)) {
                    rlActivity.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.displayAdvertising(testingBiz.bannerImgUrl, ivActivity, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Filter changes and keyword searches come through here, restarting from offset 0 in replace
     * mode so new results never append to old ones.
     */
    private void searchContent() {
        StatService.trackCustomKVEvent(this, "gene_index_search", null);
        isDown = true;
        getNetData(0);
    }

    /**
     * Fills the shared buffer from the "medicine_nature" dictionary through tnmPickerBiz and opens
     * the test-type popup with it.
     */
    private void skipSelectTreatTypeDialog() {
        oneList.clear();
        tnmPickerBiz.getDataFromDict(oneList,"medicine_nature");
        showTreatmentTypePopWindow(oneList);
    }

    private void skipSelectMedicineDialog(List<Item> oneList) {
        Intent intent = new Intent();
        intent.putExtra("first_list", (Serializable) oneList);
        intent.setClass(this, MyPickerActivity1.class);
        startActivityForResult(intent, REQUEST_CODE_MEDICINE);
    }

    /**
     * Builds the disease tree from the "diseaseCategoryName" dictionary and hands it to the popup
     * as a JSON string.
     */
    private void skipSelectDiseaseDialog() {
        JSONObject jsonObject = tnmPickerBiz.getThreeDictJsonObject("diseaseCategoryName");
        showDiseasePopWindow(jsonObject.toJSONString());
    }

    /**
     * Each picker result sets the filter from the returned name and value extras, or on
     * ConfigUtil.PICKER_CLEAR_DATA resets the label and value; data is read only on RESULT_OK, yet
     * the search runs for any result code, including a cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_TREATTYPE:
                if (resultCode == RESULT_OK) {
                    String firstName = data.getStringExtra("name_1");
                    treatValue = data.getStringExtra("value_1");
                    cBoxTreatmentType.setText(firstName);
                    cBoxTreatmentType.setChecked(true);
                } else if (resultCode == ConfigUtil.PICKER_CLEAR_DATA) {
                    cBoxTreatmentType.setText("检测类型");
                    cBoxTreatmentType.setChecked(false);
                    treatValue=null;
                }
                searchContent();
                break;
            case REQUEST_CODE_DISEASE:
                // The checkbox shows the second-level disease name, while both levels' values feed
                // the Cancer filter.
                if (resultCode == RESULT_OK) {
                    data.getStringExtra("name_1");
                    String secondName = data.getStringExtra("name_2");
                    diseaseCategoryValue = data.getStringExtra("value_1");
                    diseaseNameValue = data.getStringExtra("value_2");
                    cBoxDisease.setText(secondName);
                    cBoxDisease.setChecked(true);
                } else if (resultCode == ConfigUtil.PICKER_CLEAR_DATA) {
                    diseaseCategoryValue=null;
                    diseaseNameValue=null;
                    cBoxDisease.setText("疾病");
                    cBoxDisease.setChecked(false);
                }
                searchContent();
                break;
            case REQUEST_CODE_MEDICINE:
                if (resultCode == RESULT_OK) {
                    medicineName = data.getStringExtra("name_1");
                    cBoxMedicine.setText(medicineName);
                    cBoxMedicine.setChecked(true);
                } else if (resultCode == ConfigUtil.PICKER_CLEAR_DATA) {
                    cBoxMedicine.setText("药物");
                    cBoxMedicine.setChecked(false);
                    medicineName=null;
                }
                searchContent();
                break;
        }

    }

    /**
     * Stamps the pull header with the current date and time; without network the refresh is ended
     * at once so the spinner does not hang, and no request is sent.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(
                getApplicationContext(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
            refreshView.onRefreshComplete();
        } else {
            isDown = true;
            getNetData(0);
        }
    }

    /**
     * Loads the next page: the offset is the number of items already in the adapter, so with 20
     * loaded the request asks for 10 items from offset 20.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(
                getApplicationContext(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
            refreshView.onRefreshComplete();
        } else {
            isDown = false;
            getNetData(adapter.getCount());
        }
    }

    /**
     * 按当前筛选条件请求产品列表
     *
     * @param cPage 起始偏移量
     */
    private void getNetData(int cPage) {
        // The shared model's lists are emptied first so filters from earlier requests do not
        // accumulate.
        searchDemandModel.cancers.clear();
        searchDemandModel.medicineNames.clear();
        String key = etSearch.getText().toString().trim();
        // A Cancer entry is always added, with null category and name when no disease is picked.
        Cancer cancer = new Cancer();
        cancer.category = diseaseCategoryValue;
        cancer.name = diseaseNameValue;
        searchDemandModel.cancers.add(cancer);
        if (medicineName != null) {
            searchDemandModel.medicineNames.add(medicineName);
        }
        searchDemandModel.therapyType = treatValue;
        // The keyword travels beside the model; the result arrives later as
        // NET_GENETIC_PRODUCTLIST_SUCCESS.
        testingBiz.reqGetOProductList_New(searchDemandModel, key, cPage, limit);
    }

    /**
     * Adapter callback for a cart icon: posts the add request with the tapped icon and records a
     * statistics event; the badge updates once NET_PRODUCTCAR_ADD_SUCCESS triggers a count
     * refresh.
     */
    @Override
    public void OnGeneItemCartClick(int productId, ImageView ivCart) {
        testingBiz.reqPostPooductCarAdd(productId, ivCart);
        MyApplication.onEvent(MyConstant.STATISTICSTYPE_4, null, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // PullToRefreshListView puts its loading header at position 0, so position - 1 maps the
        // click to the adapter item.
        MyGeneDetectionProductDetailActivity.actionStart(this, adapter.getItem(position - 1).productId, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Opens the two-level disease menu below the filter bar at two thirds of the window height, so
     * a 1920 px tall window gives 1280 px; the callback stores both level values, dismisses the
     * popup and searches.
     */
    private void showDiseasePopWindow(String jsonStr) {
        StatService.trackCustomKVEvent(this, "gene_disease_click", null);
        View titleRoot = findViewById(R.id.rl_condition);
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWindowsHeight(this) * 2 / 3);
        View view = View.inflate(this, R.layout.view_menu_pop_window, null);
        MyMenuPickerView menuPickerView = (MyMenuPickerView) view.findViewById(R.id.menu_picker_view);
        menuPickerView.setData(jsonStr);
        menuPickerView.setOnResultBackListener(new OnResultBackListener() {
            @Override
            public void onResultBack(DataBackModel dateModel) {
                diseaseCategoryValue = dateModel.firstValue;
                diseaseNameValue = dateModel.secondValue;
                // An empty second name means the selection was cleared, so the label returns to
                // its default text.
                if (TextUtils.isEmpty(dateModel.secondName)) {
                    cBoxDisease.setText("疾病");
                    cBoxDisease.setChecked(false);
                } else {
                    cBoxDisease.setText(dateModel.secondName);
                    cBoxDisease.setChecked(true);
                }
                popupWindow.dismiss();
                searchContent();
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(titleRoot, 0, UIUtils.dip2px(getApplicationContext(), 1), 5);
    }

    /**
     * Built from the medicine list fetched by testingBiz; only the first-level name becomes the
     * filter.
     */
    private void showMedicinePopWindow(List<Item> list) {
        StatService.trackCustomKVEvent(this, "gene_medicine_click", null);
        View titleRoot = findViewById(R.id.rl_condition);
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWindowsHeight(this) * 2 / 3);
        View view = View.inflate(this, R.layout.view_menu_pop_window1, null);
        MyMenuPickerView1 menuPickerView = (MyMenuPickerView1) view.findViewById(R.id.menu_picker_view);
        menuPickerView.setData(list);
        menuPickerView.setGravity(Gravity.LEFT);
        menuPickerView.setOnResultBackListener(new OnResultBackListener() {
            @Override
            public void onResultBack(DataBackModel dateModel) {
                // medicineName takes the name even when it is empty; the check below only decides
                // the text shown.
                medicineName = dateModel.firstName;
                if (TextUtils.isEmpty(dateModel.firstName)) {
                    cBoxMedicine.setText("药物");
                    cBoxMedicine.setChecked(false);
                } else {
                    cBoxMedicine.setText(medicineName);
                    cBoxMedicine.setChecked(true);
                }
                popupWindow.dismiss();
                searchContent();
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(titleRoot, 0, UIUtils.dip2px(getApplicationContext(), 1), 5);
    }

    /**
     * Unlike the other popups this one is half the window height and keeps dictionary order
     * because sorting is off; the chosen first value becomes the therapy type filter.
     */
    private void showTreatmentTypePopWindow(List<Item> list) {
        StatService.trackCustomKVEvent(this, "gene_detection_type_click", null);
        View titleRoot = findViewById(R.id.rl_condition);
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWindowsHeight(this) / 2);
        View view = View.inflate(this, R.layout.view_menu_pop_window1, null);
        MyMenuPickerView1 menuPickerView = (MyMenuPickerView1) view.findViewById(R.id.menu_picker_view);
        menuPickerView.setIsSort(false);
        menuPickerView.setData(list);
        menuPickerView.setGravity(Gravity.LEFT);
        menuPickerView.setOnResultBackListener(new OnResultBackListener() {
            @Override
            public void onResultBack(DataBackModel dateModel) {
                treatValue = dateModel.firstValue;
                if (TextUtils.isEmpty(dateModel.firstName)) {
                    cBoxTreatmentType.setText("检测类型");
                    cBoxTreatmentType.setChecked(false);
                } else {
                    cBoxTreatmentType.setText(dateModel.firstName);
                    cBoxTreatmentType.setChecked(true);
                }
                popupWindow.dismiss();
                searchContent();
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(titleRoot, 0, UIUtils.dip2px(getApplicationContext(), 1), 5);
    }
}
