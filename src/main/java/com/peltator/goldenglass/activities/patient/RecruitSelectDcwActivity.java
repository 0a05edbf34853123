/*
 * Lets the user pick one recruit case item for a project from a searchable, pageable list and
 * hands it back to the caller as the activity result. actionStart opens the screen for a result
 * with a project id and the earlier choice, which fills a header panel and is given to the
 * adapter. Each search, resume or pull calls getNetData, which asks CROBiz for one page at an
 * offset. The list is filled from croBiz.recruitDcwItems when the success event arrives, and the
 * isDown flag chooses between replacing the rows and appending to them. Confirm returns the
 * adapter's selected item, and the add-case row opens the case editor.
 */
package com.peltator.goldenglass.activities.patient;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.dcw.CaseEditActivity;
import com.peltator.goldenglass.adapter.patient.RecruitSecectDcwAdapter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.CROBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.patient.RecruitDcwItem;
import com.peltator.goldenglass.utils.UIUtils;

public class RecruitSelectDcwActivity extends MyBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private CROBiz croBiz;
    private EditText etSearch;
    private PullToRefreshListView mListView;
    private RecruitSecectDcwAdapter adapter;
    /**
     * True when the last request loaded from offset 0, false for a load-more page. It is read when
     * the list event arrives to choose between replacing and appending rows.
     */
    private boolean isDown = true;
    private String projectId;
    /**
     * Page size sent with every request. Pull-up uses the adapter's row count as the offset, so
     * after two full pages of 20 the next request asks for offset 40.
     */
    private int limit = 20;
    private LinearLayout llSelected;
    /**
     * The item chosen before this screen opened; it may be null, which hides the header panel.
     */
    private RecruitDcwItem recruitDcwItem;

    private TextView tvDcwSubject;
    private TextView tvDcwShortname;
    private TextView tvAdmissionNoLabel;
    private TextView tvAdmissionNo;

    @Override
    protected int getRootView() {
        return R.layout.activity_select_dcw;
    }

    @Override
    protected void initView() {
        // The loading view stays up until the first list success event, which hides it.
        showLoadingView();
        recruitDcwItem = (RecruitDcwItem) getIntent().getSerializableExtra("RecruitDcwItem");

        etSearch = (EditText) findViewById(R.id.et_search);
        llSelected = (LinearLayout) findViewById(R.id.ll_selected);
        mListView = (PullToRefreshListView) findViewById(R.id.search_listview);
        // BOTH turns on pull-down to reload from the start and pull-up to load the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.ll_search).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.rl_add_case).setOnClickListener(this);

        tvDcwSubject = (TextView) findViewById(R.id.tv_dcw_subject);
        tvDcwShortname = (TextView) findViewById(R.id.tv_dcw_shortname_content);
        tvAdmissionNoLabel = (TextView) findViewById(R.id.tv_admission_no_label);
        tvAdmissionNo = (TextView) findViewById(R.id.tv_admission_no);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the keyboard's search action is handled and consumed; other actions return
                // false, so the editor keeps its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getNetData(0);
                    isDown = true;
                    flag = true;
                }
                return flag;
            }
        });

        mListView.setOnRefreshListener(this);
        // The adapter starts with no rows and also receives the earlier choice; its
        // selectedDcwItem is what Confirm returns.
        adapter = new RecruitSecectDcwAdapter(this, null, recruitDcwItem);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        croBiz = new CROBiz(this);

        // Every list request sends this project id.
        projectId = getIntent().getStringExtra("projectId");

        if (recruitDcwItem == null) {
            llSelected.setVisibility(View.GONE);
        } else {
            llSelected.setVisibility(View.VISIBLE);
            tvDcwSubject.setText(recruitDcwItem.subject);
            tvDcwShortname.setText(recruitDcwItem.shortName);
            // With an admission number the header shows the 住院号 label. Otherwise it falls back to
            // caseNoInHospital under the 病历号 label, even when that value is empty too.
            if (!TextUtils.isEmpty(recruitDcwItem.admissionNo)) {
                tvAdmissionNoLabel.setText("住院号：");
                tvAdmissionNo.setText(recruitDcwItem.admissionNo);
            } else {
                tvAdmissionNoLabel.setText("病历号：");
                tvAdmissionNo.setText(recruitDcwItem.caseNoInHospital);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page each time the screen comes to the front, for example after the
        // case editor closes, so a newly added case can show up.
        isDown = true;
        getNetData(0);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_search:
                getNetData(0);
                isDown = true;
                break;
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.tv_confirm:
                // With nothing selected in the adapter, Confirm does nothing and the screen stays
                // open.
                if (adapter.selectedDcwItem != null) {
                    Intent intent = new Intent();
                    intent.putExtra("RecruitDcwItem", adapter.selectedDcwItem);
                    setResult(RESULT_OK, intent);
                    this.finish();
                }
                break;
            case R.id.rl_add_case:
                // The editor is started without waiting for a result; the list picks up changes
                // through the reload in onResume.
                CaseEditActivity.actionStart(RecruitSelectDcwActivity.this, true);
                break;
            default:
                break;
        }
    }

    /**
     * The caller receives the chosen item in onActivityResult for requestCode, with RESULT_OK and
     * the item under the "RecruitDcwItem" extra.
     */
    public static void actionStart(Activity context, int requestCode, String projectId, RecruitDcwItem recruitDcwItem) {
        Intent intent = new Intent(context, RecruitSelectDcwActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("RecruitDcwItem", recruitDcwItem);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_GET_RECRUIT_CASE_LIST_SUCCESS:
                // Stops the pull indicator whichever direction started the request.
                mListView.onRefreshComplete();
                // An empty first page shows a toast and clears the list. An empty later page only
                // shows a toast and keeps the rows already loaded.
                if (isDown) {
                    if (croBiz.recruitDcwItems == null || croBiz.recruitDcwItems.size() == 0) {
                        UIUtils.showToast("暂无数据");
                        adapter.setData(null);
                    } else {
                        adapter.setData(croBiz.recruitDcwItems);
                    }
                } else {
                    if (croBiz.recruitDcwItems == null || croBiz.recruitDcwItems.size() == 0) {
                        UIUtils.showToast("没有更多数据了");
                    } else {
                        adapter.addData(croBiz.recruitDcwItems);
                    }
                }
                hideLoadingView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Do work to refresh the list here.
        getNetData(0);
        isDown = true;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Do work to refresh the list here.
        getNetData(adapter.getCount());
        isDown = false;
    }

    /**
     * Sends the trimmed search text, which may be empty, with the given offset and the page size.
     * Nothing is returned here; the rows are read from croBiz.recruitDcwItems when
     * NET_GET_RECRUIT_CASE_LIST_SUCCESS arrives.
     */
    private void getNetData(int offset) {
        String searchContent = etSearch.getText().toString().trim();
        croBiz.reqGetRecruitCaseList(projectId, searchContent, offset, limit);
    }
}
