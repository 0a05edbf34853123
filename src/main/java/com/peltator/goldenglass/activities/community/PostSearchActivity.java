/*
 * Searches community posts by the typed keyword and shows the results in a paged pull-to-refresh
 * list. A search starts from the keyboard's search action, a click on the search area or a
 * pull-down, and each of these asks getNetData for the first page; a pull-up asks for the page
 * after the rows already shown. PostBiz stores each page in searchPostList and announces it with
 * an event. onEventMainThread then replaces or appends rows depending on isDown.
 */
package com.peltator.goldenglass.activities.community;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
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
import com.peltator.goldenglass.adapter.community.PostListAdapter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.community.PostBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.utils.UIUtils;

public class PostSearchActivity extends MyBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView mListView;
    private PostListAdapter adapter;
    private EditText etSearch;
    private PostBiz postBiz;
    /**
     * True while results should replace the list; false after a pull-up, so the arriving page is
     * appended.
     */
    private boolean isDown = true;
    private int limit = 10;

    @Override
    protected int getRootView() {
        return R.layout.activity_post_search;
    }

    @Override
    protected void initView() {
        etSearch = (EditText) findViewById(R.id.et_search);
        mListView = (PullToRefreshListView) findViewById(R.id.search_listview);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.ll_search).setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSearch;
                // Returning true only for the search action consumes it; other editor actions keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getNetData(0);
                    isDown = true;
                    isSearch = true;
                } else {
                    isSearch = false;
                }
                return isSearch;
            }
        });

        mListView.setOnRefreshListener(this);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter is created empty here, so a pull-up can read its count even before any
        // search has run.
        adapter = new PostListAdapter(this, null);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), CommunityFeedDetailActivity.class);
                // Position is shifted by one because of the pull-to-refresh header row.
                intent.putExtra("articleId", adapter.getItem(position - 1).id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        postBiz = new PostBiz(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_search:
                getNetData(0);
                isDown = true;
                break;
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_COMMUNITY_ARTICLE_SEARCH_SUCCESS:
                mListView.onRefreshComplete();
                // An empty page on a new search shows a no-data toast; on a pull-up it shows a
                // no-more-data toast and the rows already shown stay.
                if (postBiz.searchPostList != null && postBiz.searchPostList.size() != 0) {
                    if (isDown) {
                        adapter.setData(postBiz.searchPostList);
                    } else {
                        adapter.addData(postBiz.searchPostList);
                    }
                } else {
                    if (isDown) {
                        UIUtils.showToast("暂未有数据");
                        adapter.setData(postBiz.searchPostList);
                    } else {
                        UIUtils.showToast("没有更多数据了");
                        adapter.addData(postBiz.searchPostList);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // No network check is done here; an empty keyword is caught inside getNetData.
        getNetData(0);
        isDown = true;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // With 10 results shown, the next request starts at 10.
        getNetData(adapter.getCount());
        isDown = false;
    }

    /**
     * This sends the current text of etSearch when it is not empty, starting at start and asking
     * for at most limit posts.
     */
    private void getNetData(int start) {
        String key = etSearch.getText().toString();
        if (TextUtils.isEmpty(key)) {
            UIUtils.showToast("请输入关键字后搜索");
            // Ends a pull that triggered this call, so the refresh indicator does not stay on when
            // no request is sent.
            mListView.onRefreshComplete();
            return;
        }
        postBiz.reqGetSearchArticleList(key, start, limit);
    }
}
