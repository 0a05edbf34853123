/*
 * Lists video courses in pages of ten from VideoBiz, replacing the list on pull-down and appending
 * on pull-up. isDown records which gesture started the request, so the NET_VIDEO_LIST_SUCCESS
 * handler knows whether to set or add data, and the next page's offset is the adapter's current
 * item count. Tapping a row opens VideoDetailActivity with the video's extras, or LoginActivity
 * for a paid video when no user is stored.
 */
package com.peltator.goldenglass.activities.index;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.VideoListAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.VideoBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.VideoModel;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.List;

public class VideoListActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshListView mListView;
    private ListView refreshableView;
    private VideoListAdapter mAdapter;
    private VideoBiz videoBiz;
    private int limit = 10;//每页条数
    /**
     * Start index of the next page, taken from the adapter count on pull-up.
     */
    private int offset;
    /**
     * Starts true, so the first initData loads from offset 0 and the first result replaces the
     * empty adapter.
     */
    private boolean isDown = true;//判断是否下拉

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("视频课程");
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.btn_search_community);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.video_list_view);
        refreshableView = mListView.getRefreshableView();
        // The adapter starts with no data; rows appear once the first list result is set.
        mAdapter = new VideoListAdapter(VideoListActivity.this, null);
        videoBiz = new VideoBiz(this);
        refreshableView.setAdapter(mAdapter);

        refreshableView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(mRefreshListener);

    }

    @Override
    protected void initData() {
        if (isDown) {
            videoBiz.reqGetVideoList(0, limit);
        } else {
            // Example: with 20 rows shown, the pull-up request asks for offset 20 and limit 10.
            offset = mAdapter.getCount();
            videoBiz.reqGetVideoList(offset, limit);
        }
    }

    /**
     * No extras are needed, because the list starts from offset 0.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, VideoListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_right_point://搜索
                startActivity(new Intent(this, VideoSearchActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts one row ahead of the adapter, so position 1 maps to adapter item 0.
        VideoModel item = mAdapter.getItem(position - 1);
        if (item != null) {
            Intent intent = new Intent();
            // Only paid videos, with payValue above 0, require a stored userid; free videos open
            // for anyone, and only the detail path logs STATISTICSTYPE_18.
            if (item.payValue > 0 && TextUtils.isEmpty(SPUtil.getSharedSettingMode(getApplicationContext(), "userid", ""))) {
                intent.setClass(this, LoginActivity.class);
            } else {
                MyApplication.onEvent(MyConstant.STATISTICSTYPE_18, item.id, null );
                intent.setClass(this, VideoDetailActivity.class);
                intent.putExtra("videoPic", item.videoImagePath);
                intent.putExtra("videoPath", item.videoPath);
                intent.putExtra("videoId", item.id);
            }
            startActivity(intent);

        }
    }


    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_VIDEO_LIST_SUCCESS:
                List<VideoModel> videoModels = videoBiz.videoModels;
                if (videoModels != null) {
                    // The flag set by the latest refresh gesture picks replace or append; a null
                    // list changes nothing.
                    if (isDown) {
                        mAdapter.setData(videoModels);

                    } else {
                        mAdapter.addData(videoModels);
                    }
                }
                // This runs whether or not data came back, so the refresh indicator stops on every
                // list success.
                mListView.onRefreshComplete();
                break;
        }
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> mRefreshListener =
            new PullToRefreshBase.OnRefreshListener2<ListView>() {

                @Override
                public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView) {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(UIUtils.getLabel(VideoListActivity.this));
                    // The flag must be set before initData, which reads it to choose the offset.
                    isDown = true;
                    initData();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(UIUtils.getLabel(VideoListActivity.this));
                    isDown = false;
                    initData();
                }
            };


}
