/*
 * Shows a paged, searchable list of CML patients. A pull down reloads the first page, and a pull
 * up appends the next page. The isDown flag is set before initData and read again when
 * NET_GET_CML_PATIENT_LIST_SUCCESS arrives, so it decides both the requested offset and whether
 * rows are replaced or appended. Search, from the keyboard action or the search area, clears the
 * list and reloads with the edit field's text. The right button requests a code that is shown as a
 * QR dialog, and tapping a row opens CMLCaseDetailActivity for that patient.
 */
package com.peltator.goldenglass.activities.share;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.CMLListAdapter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.CMLBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.CmlPatientListModel;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.MyDialogUtils;

import java.util.List;

public class CMLCaseListActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {
    private CMLListAdapter mCmlListAdapter;
    private PullToRefreshListView mCmlListView;
    private ListView listView;
    private CMLBiz cmlBiz;
    private String searchKey;
    private EditText mEtSearch;
    /**
     * Start index of the page being requested; it is recomputed from the adapter's row count on
     * each pull-up.
     */
    private int offset;

    //是否下拉刷新操作
    private boolean isDown = true;
    //每页的条数
    private int limit = 10;
    private MyDialogUtils dialogUtils;

    @Override
    protected int getRootView() {
        return R.layout.activity_cml_case_list;
    }

    @Override
    protected void initView() {
        tvTitle.setText("CML案例");
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.btn_share_cml_add);
        ivRight.setOnClickListener(this);
        findViewById(R.id.ll_search).setOnClickListener(this);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mCmlListView = (PullToRefreshListView) findViewById(R.id.cml_list_view);
        // BOTH enables pull-down and pull-up, and both gestures are routed to mRefresh.
        mCmlListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = mCmlListView.getRefreshableView();
        // The adapter starts with no data and is filled when the list success event arrives.
        mCmlListAdapter = new CMLListAdapter(this, null);
        listView.setAdapter(mCmlListAdapter);
        mCmlListView.setOnRefreshListener(mRefresh);
        listView.setOnItemClickListener(this);
        cmlBiz = new CMLBiz(this);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the search action is consumed. Returning false for other actions leaves
                // them to the editor's default handling.
                if(actionId ==EditorInfo.IME_ACTION_SEARCH){
                    //如果用户触发了搜索按钮
                    //隐藏键盘
                    UIUtils.foldUpKey(CMLCaseListActivity.this);
                    //清空已经有的数据
                    mCmlListAdapter.setData(null);
                    searchKey = mEtSearch.getText().toString();
                    initData();
                    flag = true;
                }
                return flag;
            }
        });
    }

    @Override
    protected void initData() {
        // A pull down always asks for offset 0, while a pull up continues from the rows already
        // shown. For example, with 20 rows loaded and limit 10, the next request asks for 10 rows
        // starting at offset 20.
        if (isDown) {
            cmlBiz.reqGetPatientList(searchKey, limit, 0);
        } else {
            offset = mCmlListAdapter.getCount();
            cmlBiz.reqGetPatientList(searchKey, limit, offset);
        }
        // The visit lookup is re-initialised statically on every load, including each page fetch.
        TNMPickerBiz.initVisitMap();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_search:
                //隐藏键盘
                UIUtils.foldUpKey(CMLCaseListActivity.this);
                //清空已经有的数据
                mCmlListAdapter.setData(null);
                searchKey = mEtSearch.getText().toString();
                initData();
                break;
            case R.id.btn_right_point:
                // This only requests the add-patient code; the QR dialog is shown later, when
                // NET_GET_ADD_PATIENT_CODE_SUCCESS arrives.
                cmlBiz.reqGetAddPatientCode();
                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_GET_CML_PATIENT_LIST_SUCCESS:
                // The refresh indicator is stopped before the data is handled, so a pull gesture
                // does not keep spinning even when the result is empty.
                if (mCmlListView.isRefreshing()) {
                    mCmlListView.onRefreshComplete();
                }
                List<CmlPatientListModel> patientListModels = cmlBiz.patientListModels;
                if (patientListModels != null) {
                    if (isDown) {
                        mCmlListAdapter.setData(patientListModels);
                    } else {
                        mCmlListAdapter.addData(patientListModels);
                    }
                    // An empty page still goes through setData on a pull down, which clears the
                    // old rows, and then shows the toast.
                    if (patientListModels.size() == 0) {
                        UIUtils.showToast("暂无数据");
                    }
                } else {
                    UIUtils.showToast("暂无数据");
                }
                break;
            case NET_GET_ADD_PATIENT_CODE_SUCCESS:
                if (cmlBiz.patientCodeModel != null) {
                    // The dialog helper is created on first use and reused for later codes.
                    if (dialogUtils == null) {
                        dialogUtils = new MyDialogUtils(this);
                    }
                    dialogUtils.showBarCodeDialog(cmlBiz.patientCodeModel.qrUrl, "添加患者", "请患者扫描二维码关注琉璃堂公众号");
                }
            default:
                break;
        }
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> mRefresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(UIUtils.getLabel(CMLCaseListActivity.this));
            // isDown must be set before initData, because initData and the later success handler
            // both read it.
            isDown = true;
            initData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(UIUtils.getLabel(CMLCaseListActivity.this));
            isDown = false;
            initData();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // PullToRefreshListView puts its header view at position 0 of the refreshable ListView, so
        // the first data row arrives as position 1 and is shifted back by one.
        CmlPatientListModel model = mCmlListAdapter.getItem(position - 1);
        if (model != null) {
            Intent intent = new Intent(this, CMLCaseDetailActivity.class);
            intent.putExtra("patientId", model.id);
            startActivity(intent);
        }
    }
}
