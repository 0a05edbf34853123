/*
 * Searches literature and pages through the results in a pull-to-refresh list. Each trigger (the
 * keyboard search action, the search area, the filter options, or a pull down or up) calls
 * getNetData. That method passes the search text, the categoryId extra, contentType and a page
 * size of 15 to LiteratureBiz, which reports back through NET_CONTENT_LITERATURE_LIST_NEW_SUCCESS.
 * The event handler reads literatureBiz.literatureList and replaces or appends the adapter data
 * according to isDown, which the last trigger set. Tapping a row opens LiteratureDetailNewActivity
 * for that item's id.
 */
package com.peltator.goldenglass.activities.literature;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.index.LiteratureDetailNewActivity;
import com.peltator.goldenglass.adapter.literature.LiteratureListAdapter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.LiteratureBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.utils.UIUtils;

/**
 * 文献搜索结果
 */
public class LiteratureSearchActivity extends MyBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView mListView;
    /**
     * True replaces the list on the next result, false appends; every trigger sets it next to its
     * request.
     */
    private boolean isDown = true;

    private LiteratureBiz literatureBiz;

    private LiteratureListAdapter adapter;
    /**
     * Page size sent with each request.
     */
    private int limit = 15;
    private PopupWindow popupWindow;
    /**
     * Stays -1 when pageType is 0, where the filter icon is hidden; other page types start at 0,
     * and the filter options set 0, 2 or 1.
     */
    private int contentType = -1;
    private int pageType;
    private String categoryId;
    /**
     * Passed with each request so the response comes back as this event in onEventMainThread.
     */
    private Event event = Event.NET_CONTENT_LITERATURE_LIST_NEW_SUCCESS;
    private EditText etSearch;

    @Override
    protected void initTitle() {
        super.initTitle();
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_literature_search;
    }

    @Override
    protected void initView() {
        pageType = getIntent().getIntExtra("pageType",0);
        categoryId = getIntent().getStringExtra("categoryId");
        ImageView ivFilter = (ImageView) findViewById(R.id.iv_filter);
        findViewById(R.id.btn_back).setOnClickListener(this);
        etSearch = (EditText) findViewById(R.id.et_search);
        ivFilter.setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.search_listview);
        findViewById(R.id.ll_search).setOnClickListener(this);
        // pageType 0 hides the filter and, per initData, loads nothing until the user searches.
        if (pageType == 0) {
            ivFilter.setVisibility(View.GONE);
        } else {
            ivFilter.setVisibility(View.VISIBLE);
            contentType = 0;
        }
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isDo = false;
                // Only the keyboard's search action runs a fresh query; returning true consumes
                // that action, and other actions pass through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getNetData(0);
                    isDown = true;
                    isDo = true;
                }
                return isDo;
            }
        });
        mListView.setOnRefreshListener(this);
        // BOTH enables a pull down to reload from the start and a pull up to load more.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        // Starts with no data; the first result fills it through setData.
        adapter = new LiteratureListAdapter(this, null);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The pull-to-refresh list counts its header row in the position, so i-1 is the
                // adapter index.
                LiteratureDetailNewActivity.actionStart(LiteratureSearchActivity.this,adapter.getItem(i-1).id);

            }

        });
        // Any pageType other than 0, 1 or 2 keeps the hint from the layout.
        switch (pageType) {
            case 0:
                etSearch.setHint("文献名称、作者名称、杂志名称");
                break;
            case 1:
                etSearch.setHint("文献名称、作者名称、杂志名称");
                break;
            case 2:
                etSearch.setHint("文献名称、作者名称");
                break;
        }


    }

    @Override
    protected void initData() {
        literatureBiz = new LiteratureBiz(this);
        // Non-zero page types show results at once, starting from 0 with the current filter.
        if (pageType != 0) {
            getNetData(0);
        }

    }

    public static void actionStart(Context context, int pageType, String categoryId) {
        Intent intent = new Intent(context, LiteratureSearchActivity.class);
        intent.putExtra("pageType", pageType);
        intent.putExtra("categoryId", categoryId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_search:
                getNetData(0);
                isDown = true;
                break;
            case R.id.iv_filter:
                // Toggles the filter popup: a tap while it shows closes it, otherwise a new one is
                // built.
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
                else
                    showPopWindow();
                break;
            // These three ids live only in the popup's view, so popupWindow is set whenever they
            // are clicked. Each one sets the filter, reloads from the start and closes the popup.
            case R.id.tv_all:
                contentType = 0;
                getNetData(0);
                isDown = true;
                popupWindow.dismiss();
                break;
            case R.id.tv_clinic:
                contentType = 2;
                getNetData(0);
                isDown = true;
                popupWindow.dismiss();
                break;
            case R.id.tv_basic_research:
                contentType = 1;
                getNetData(0);
                isDown = true;
                popupWindow.dismiss();
                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_CONTENT_LITERATURE_LIST_NEW_SUCCESS:
                // Ends the refresh spinner before any early return, so the list never stays in a
                // loading state.
                mListView.onRefreshComplete();
                // An empty or null result still goes to the adapter: on a reload it clears the
                // list with a "no data" toast, on a load-more it appends nothing with a "no more"
                // toast.
                if (literatureBiz.literatureList == null || literatureBiz.literatureList.size() == 0) {
                    if (isDown) {
                        UIUtils.showToast("暂未有数据");
                        adapter.setData(literatureBiz.literatureList);
                    } else {
                        UIUtils.showToast("没有更多数据了");
                        adapter.addData(literatureBiz.literatureList);
                    }
                    return;
                }
                if (isDown) {
                    adapter.setData(literatureBiz.literatureList);
                } else {
                    adapter.addData(literatureBiz.literatureList);
                }
                break;

        }
    }

    /**
     * 下拉
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The label shows the current date and time in abbreviated form as the last-update text.
        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        getNetData(0);
        isDown = true;
    }

    /**
     * 上拉
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Passes the number of rows already shown rather than a page number; for example, with 30
        // rows loaded the request carries 30 and a limit of 15.
        getNetData(adapter.getCount());
        isDown = false;
    }

    private void getNetData(int page) {
        // The current box text is read on every request, so paging and filter changes keep the
        // last typed keyword.
        String key = etSearch.getText().toString();
        literatureBiz.reqGetLiteratureList(key, categoryId, contentType, limit, page, event);
    }

    private void showPopWindow() {
        View titileRoot = findViewById(R.id.ll_titile_root);
        // A new popup is built on each open, with listeners bound to this activity's onClick.
        popupWindow = new PopupWindow(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View conetntView = View.inflate(this, R.layout.view_literature_pop_window, null);
        conetntView.findViewById(R.id.tv_all).setOnClickListener(this);
        conetntView.findViewById(R.id.tv_clinic).setOnClickListener(this);
        conetntView.findViewById(R.id.tv_basic_research).setOnClickListener(this);
        popupWindow.setContentView(conetntView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // Drops the popup 1dp below the title row.
        popupWindow.showAsDropDown(titileRoot, 0, UIUtils.dip2px(getApplicationContext(), 1.0F), 5);
    }

}
