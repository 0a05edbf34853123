/*
 * Shows a paged, pull-to-refresh list of experts that can be filtered by keyword, region and
 * department. Tapping an expert either opens its detail page or, in picking mode, returns the
 * chosen expert to the caller. Filter choices come back from AddressPickerActivity and
 * PickerActivity1 through onActivityResult into shared fields. The popup's confirm button copies
 * the region ids into area, and initData then asks SpecialistBiz for a page. The answer arrives
 * later as a NET_EXPERT_LIST_SUCCESS event, and isDown, set before each request, decides whether
 * those rows replace or extend the adapter's data.
 */
package com.peltator.goldenglass.activities.specialist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.picker.AddressPickerActivity;
import com.peltator.goldenglass.activities.picker.PickerActivity1;
import com.peltator.goldenglass.adapter.SpecialistAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.SpecialistBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ExpertListModel;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.PopWindowsManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专家会诊列表页面
 */
public class SpecialistActivity extends MyBaseActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Request code for the department picker; the region picker is started with request code 0
     * instead.
     */
    private static final int REQUEST_CODE_DEPART = 33134;
    private PullToRefreshListView mListView;
    private TextView mSelectBtn;          //筛选按钮
    private LinearLayout mSearchBtn;          //搜索按钮
    private LinearLayout mSpecialistLl;
    private EditText mSearchEt;             //搜索框
    private SpecialistAdapter mAdapter;
    private SpecialistBiz specialistBiz;
    private ListView refreshableView;
    private TNMPickerBiz tnmPickerBiz;
    /**
     * limit is the page size and offset the first row of the next page, e.g. with 20 rows loaded a
     * pull-up requests offset 20, limit 10.
     */
    private int limit = 10, offset;
    /**
     * Region ids start null but are set to "" by reset or a picker clear, and the confirm step
     * treats those two states differently.
     */
    private String deptId = "", provinceId, cityId, districtsId, keyword;
    private PopWindowsManager popManager;
    /**
     * isDown true means the next result replaces the list; false means it is appended.
     * isShowTopGov selects between browsing mode and picking mode.
     */
    private boolean isDown = true, isShowTopGov;
    /**
     * Display names are kept so a newly built popup can show the earlier choice; name holds the
     * department name.
     */
    private String mCurrentCityName, mCurrentDistrictName, mCurrentProvinceName, name;
    /**
     * Region ids in province, city, district order; rebuilt only when the popup is confirmed, so a
     * plain search reuses the last confirmed region.
     */
    private ArrayList<String> area;

    @Override
    protected int getRootView() {
        return R.layout.activity_specialist;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("专家会诊");
        // Defaults to true, so a launch without the extra behaves as browsing mode.
        isShowTopGov = getIntent().getBooleanExtra("isShowTopGov", true);
    }

    @Override
    protected void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.specialist_list_view);
        mSelectBtn = (TextView) findViewById(R.id.specialist_select);
        mSearchBtn = (LinearLayout) findViewById(R.id.specialist_search_layout);
        mSpecialistLl = (LinearLayout) findViewById(R.id.specialist_ll);
        mSearchEt = (EditText) findViewById(R.id.specialist_search_edit);
        findViewById(R.id.expert_recruitment).setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        mSelectBtn.setOnClickListener(this);
        refreshableView = mListView.getRefreshableView();
        // The adapter starts with no data, which is why the clear steps check getData() for null
        // first.
        mAdapter = new SpecialistAdapter(this, null);
        specialistBiz = new SpecialistBiz(this);
        tnmPickerBiz = new TNMPickerBiz(this);
        area = new ArrayList<>();
        refreshableView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(mRefresh);
        refreshableView.setOnItemClickListener(this);
        // In picking mode the expert recruitment entry is hidden.
        if (isShowTopGov) {
            findViewById(R.id.expert_recruitment).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.expert_recruitment).setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.specialist_search_layout:
                // A search restarts from the first page and empties the visible rows before the
                // request, so old results do not stay on screen while waiting.
                isDown = true;
                if (mAdapter.getData() != null) {
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                }
                initData();
                break;
            case R.id.specialist_select:
                showPupView();
                break;
            case R.id.expert_recruitment:
                MyApplication.onEvent(MyConstant.STATISTICSTYPE_9, null, null);
                // User info is stored as a JSON string in shared preferences; an empty string
                // means no stored user, which leads to the login screen.
                String userInfoStr = SPUtil.getSharedSettingMode(this, "userinfo", "");
                UserInfoModel userInfoModel = null;
                if (!TextUtils.isEmpty(userInfoStr)) {
                    userInfoModel = JSONObject.parseObject(userInfoStr, UserInfoModel.class);
                }
                if (userInfoModel != null) {
                    // Any status other than 1 only shows a toast; with status 1, an isApplyExpert
                    // of 0 opens the intro page and any other value opens the application form.
                    if (userInfoModel.getStatus() == 1) {
                        if (userInfoModel.isApplyExpert == 0) {
                            SpecialistApplyIntroActivity.actionStart(this);
                        } else {
                            SpecialistApplyActivity.actionStart(this, true);
                        }
                    } else {
                        UIUtils.showToast("您的账号暂时还未审核通过");
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 弹出筛选弹框，选择城市+科室，以及重置
     */
    private void showPupView() {
        // A new popup is built on every open and the field points at the latest one, so
        // onActivityResult updates the labels of the popup currently in use.
        popManager = new PopWindowsManager(this);
        popManager.initPopWindow(mSpecialistLl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.region:
                        Intent intent = new Intent();
                        intent.setClass(SpecialistActivity.this, AddressPickerActivity.class);
                        //需要接收返回值
                        startActivityForResult(intent, 0);
                        break;
                    case R.id.department:
                        List<Item> hospitalSections = new ArrayList<>();
                        // Fills the list from the dictionary under "base_dept"; it is passed as
                        // Serializable, which ArrayList satisfies.
                        tnmPickerBiz.getDataFromDict(hospitalSections, "base_dept");
                        Intent intent1 = new Intent();
                        intent1.putExtra("first_list", (Serializable) hospitalSections);
                        intent1.setClass(SpecialistActivity.this, PickerActivity1.class);
                        startActivityForResult(intent1, REQUEST_CODE_DEPART);
                        break;
                    // Reset only clears labels and stored choices; the list is not reloaded and
                    // area keeps its old ids until confirm is pressed.
                    case R.id.reset:
                        popManager.setmRegionTv("地区");
                        popManager.setmDeptTv("科室");
                        mCurrentProvinceName = null;
                        name = null;
                        deptId = "";
                        provinceId = "";
                        cityId = "";
                        districtsId = "";
                        break;
                    case R.id.confirm:
                        if (area != null){
                            area.clear();
                        }
                        // Null ids are skipped, so before any region is chosen area stays empty;
                        // after a reset the three "" ids are all added.
                        if (provinceId != null) {
                            area.add(provinceId);
                        }
                        if (cityId != null) {
                            area.add(cityId);
                        }
                        if (districtsId != null) {
                            area.add(districtsId);
                        }
                        isDown = true;
                        if (mAdapter.getData() != null) {
                            mAdapter.getData().clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        initData();
                        popManager.dismissPopWindows();
                        break;
                }
            }
        });
        // Restores earlier choices into the new popup's labels, joining the three names with
        // commas; the region label is restored only once a province name exists.
        if (mCurrentProvinceName != null) {
            popManager.setmRegionTv(mCurrentProvinceName + "," + mCurrentCityName + "," + mCurrentDistrictName);
        }
        if (name != null) {
            popManager.setmDeptTv(name);
        }
    }

    @Override
    protected void initData() {
        // The keyword is re-read on every request, so a pull-up also uses whatever text is
        // currently in the box.
        keyword = mSearchEt.getText().toString().trim();
        if (isDown) {
            specialistBiz.reqGetExpertList(deptId, keyword, area, 0, limit);
        } else {
            // The next page starts after the rows already shown, e.g. 10 loaded rows give offset
            // 10.
            offset = mAdapter.getCount();
            specialistBiz.reqGetExpertList(deptId, keyword, area, offset, limit);
        }

    }

    private PullToRefreshBase.OnRefreshListener2<ListView> mRefresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                    UIUtils.getLabel(SpecialistActivity.this));
            isDown = true;
            initData();
        }

        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                    UIUtils.getLabel(SpecialistActivity.this));
            isDown = false;
            initData();
        }
    };

    /**
     * 获取上一个页面返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // The region picker reports a selection with result code 0; errors while reading
                // its extras are swallowed, leaving earlier values in place.
                if (resultCode == 0) {
                    try {
                        mCurrentProvinceName = data.getStringExtra("provice");
                        mCurrentCityName = data.getStringExtra("city");
                        mCurrentDistrictName = data.getStringExtra("district");
                        if (popManager != null) {
                            popManager.setmRegionTv(mCurrentProvinceName + ","
                                    + mCurrentCityName + "," + mCurrentDistrictName);
                        }
                        // Ids change only when all three are present; otherwise the earlier ids
                        // stay in force even though the label shows the new names.
                        if (data.getStringExtra("pId") != null && data.getStringExtra("cId") != null && data.getStringExtra("dId") != null) {
                            provinceId = data.getStringExtra("pId");
                            cityId = data.getStringExtra("cId");
                            districtsId = data.getStringExtra("dId");
                        }
                    } catch (Exception e) {

                    }
                } else if (resultCode == ConfigUtil.PICKER_CLEAR_DATA) {
                    if (popManager != null) {
                        popManager.setmRegionTv("地区");
                    }
                    provinceId = "";
                    cityId = "";
                    districtsId = "";
                }
                break;
            case REQUEST_CODE_DEPART:
                // The department name is kept so a reopened filter popup can show it again.
                if (resultCode == Activity.RESULT_OK) {
                    name = data.getStringExtra("name_1");
                    deptId = data.getStringExtra("value_1");
                    if (popManager != null) {
                        popManager.setmDeptTv(name);
                    }
                } else if (resultCode == ConfigUtil.PICKER_CLEAR_DATA) {
                    if (popManager != null) {
                        popManager.setmDeptTv("科室");
                    }
                    // An empty deptId is sent as the department filter after a clear, matching the
                    // initial value.
                    deptId = "";
                }
                break;
        }
    }

    /**
     * @param isShowTopGov 是否显示专家招募入口；为false时点击专家返回所选专家
     */
    public static void actionStart(Context context, boolean isShowTopGov) {
        // A Context that is not an Activity would need FLAG_ACTIVITY_NEW_TASK for this start; none
        // is added here.
        Intent intent = new Intent(context, SpecialistActivity.class);
        intent.putExtra("isShowTopGov", isShowTopGov);
        context.startActivity(intent);
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_EXPERT_LIST_SUCCESS:
                // Stops the pull-to-refresh spinner whether this result came from a pull, a search
                // or a confirm.
                if (mListView.isRefreshing()) {
                    mListView.onRefreshComplete();
                }
                // Results are read from the biz's field rather than from the event, which carries
                // only its type.
                List<ExpertListModel> expertListModel = specialistBiz.expertListModel;
                if (expertListModel != null) {
                    if (isDown) {
                        mAdapter.setData(expertListModel);
                    } else {
                        mAdapter.addData(expertListModel);
                    }
                    // An empty page still replaces the list on a refresh, so a filter with no
                    // matches clears the rows and also shows the "no data" toast.
                    if (expertListModel.size() == 0) {
                        UIUtils.showToast("暂无数据");
                    }
                } else {
                    UIUtils.showToast("暂无数据");
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of adapter positions here, so position 1 maps to adapter
        // item 0.
        ExpertListModel item = mAdapter.getItem(position - 1);
        if (isShowTopGov) {
            // In browsing mode the detail page is opened, passing false as its flag.
            SpecialistDetailActivity.actionStart(this, item.id, false);
        } else {
            // In picking mode the expert's id and name go back to the caller with RESULT_OK and
            // this screen closes.
            Intent intent = new Intent();
            intent.putExtra("expertId", item.id);
            intent.putExtra("expertName", item.expertName);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
