/*
 * Searches videos by the keyword typed into etSearch and shows the results in a pull-to-refresh
 * list, ten per page. A search starts from the keyboard's search action, the ll_search view or a
 * pull-down, each requesting offset 0, while a pull-up requests from the adapter's current count.
 * The NET_CONTENT_VIDEO_VIDEOSEARCH_SUCCESS handler reads isDown to replace or append results and
 * shows a toast when a page comes back empty. Tapping a result opens VideoDetailActivity, or
 * LoginActivity for a paid video when no user is stored.
 */
package com.peltator.goldenglass.activities.index;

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
import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.VideoListAdapter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.VideoBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.VideoModel;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;

/**
 * 视频搜索页面
 */
public class VideoSearchActivity extends MyBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private EditText etSearch;
    private PullToRefreshListView mListView;
    private VideoBiz videoBiz;//网络数据类
    private VideoListAdapter adapter;
    private boolean isDown=true;//下拉刷新标识 默认是true
    private int limit = 10;//每页条数

    @Override
    protected int getRootView() {
        return R.layout.activity_post_search;
    }

    @Override
    protected void initView() {
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setHint("视频名称、医院名称");

        mListView = (PullToRefreshListView) findViewById(R.id.search_listview);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.ll_search).setOnClickListener(this);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the search action is consumed by returning true; other editor actions fall
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getNetData(0);
                    // isDown is assigned after getNetData returns, so the result handler sees the
                    // new value only if the success event is delivered after this call.
                    isDown = true;
                    flag = true;
                }
                return flag;
            }
        });
        mListView.setOnRefreshListener(this);
        adapter = new VideoListAdapter(VideoSearchActivity.this, null);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row positions include one leading row, so i - 1 indexes the adapter.
                VideoModel item = adapter.getItem(i - 1);
                if (item != null) {
                    Intent intent = new Intent();
                    // Same login rule as the list screen: only videos with payValue above 0 need a
                    // stored userid.
                    if (item.payValue > 0 && TextUtils.isEmpty(SPUtil.getSharedSettingMode(getApplicationContext(), "userid", ""))) {
                        intent.setClass(VideoSearchActivity.this, LoginActivity.class);
                    } else {
                        intent.setClass(VideoSearchActivity.this, VideoDetailActivity.class);
                        intent.putExtra("videoPic", item.videoImagePath);
                        intent.putExtra("videoPath", item.videoPath);
                        intent.putExtra("videoId", item.id);
                    }
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // getNetData uses this VideoBiz, so a search works only after initData has run.
        videoBiz = new VideoBiz(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.ll_search:
                // Tapping the search area starts a fresh search from offset 0.
                getNetData(0);
                isDown = true;
                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_CONTENT_VIDEO_VIDEOSEARCH_SUCCESS:
                // The indicator is stopped first, so it ends even when the result is empty.
                mListView.onRefreshComplete();
                // Non-empty results replace or extend the list by isDown; e.g. a pull-up that
                // returns 10 rows after 10 shown leaves 20 in the adapter.
                if (videoBiz.videoSearchList!=null&&videoBiz.videoSearchList.size()!=0){
                    if (isDown){
                        adapter.setData(videoBiz.videoSearchList);
                    }else {
                        adapter.addData(videoBiz.videoSearchList);
                    }
                }else {
                    // An empty or null result still goes to the adapter: a new search shows 暂未有数据
                    // and sets the list to that result, while a pull-up shows 没有更多数据了 and adds it.
                    if(isDown){
                        UIUtils.showToast("暂未有数据");
                        adapter.setData(videoBiz.videoSearchList);
                    }else{
                        UIUtils.showToast("没有更多数据了");
                        adapter.addData(videoBiz.videoSearchList);
                    }
                }
                break;
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The last-updated label is the current date and time in abbreviated form.
        String label = DateUtils.formatDateTime(
                getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        getNetData(0);
        isDown = true;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(
                getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // The next page starts at the number of rows already shown, e.g. 10 rows shown gives
        // offset 10.
        getNetData(adapter.getCount());
        isDown = false;
    }

    /**
     * Every request passes through here with the current keyword, so changing the text between
     * pull-ups changes the query for later pages while the rows already shown stay.
     */
    private void getNetData(int offset) {
        String content = etSearch.getText().toString();
        // An empty keyword only shows a hint; no request is sent.
        if (TextUtils.isEmpty(content)) {
            UIUtils.showToast("请输入关键字后搜索");
            mListView.onRefreshComplete();
            return;
        }
        // Sends the keyword with the offset and the fixed page size of ten.
        videoBiz.reqGetVideoSearchList(content, offset, limit);
    }


}
