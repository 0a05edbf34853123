/*
 * Shows the user's collected videos in a pull-to-refresh list and opens a video's detail screen on
 * tap. initView builds the adapter and VideoBiz and registers the listeners, so it must run before
 * initData, which only sends the request. Results come back through onEventMainThread, which reads
 * the page from videoBiz.videoCollectModels. The isDown flag is shared by the refresh callbacks,
 * initData and the event handler, so it must be set before initData is called and must still hold
 * when the reply arrives.
 */
package com.peltator.goldenglass.fragment.mycollect;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.index.VideoDetailActivity;
import com.peltator.goldenglass.adapter.VideoListAdapter;
import com.peltator.goldenglass.base.MyBaseFragment;
import com.peltator.goldenglass.biz.VideoBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.VideoModel;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.List;

/**
 * 我的收藏：视频
 * Pulling down reloads from the start; pulling up appends the next page. Collecting or
 * uncollecting a video reloads the list.
 */
public class VideoFragment extends MyBaseFragment implements AdapterView.OnItemClickListener {

    private PullToRefreshListView mListView;
    private ListView refreshableView;
    private VideoListAdapter mAdapter;
    private VideoBiz videoBiz;
    private int limit = 10;//每页条数
    /**
     * Defaults to true, so the first initData asks from offset 0 and the reply replaces the
     * adapter's data.
     */
    private boolean isDown = true;//判断是否下拉

    @Override
    protected int getRootView() {
        return R.layout.fragment_collect_list;
    }

    @Override
    protected void initView() {
        mListView = (PullToRefreshListView) mView.findViewById(R.id.collect_list_view);
        refreshableView = mListView.getRefreshableView();
        // The adapter starts with null data, and rows appear once the first list reply is applied.
        mAdapter = new VideoListAdapter(getActivity(), null);
        videoBiz = new VideoBiz(getActivity());
        refreshableView.setAdapter(mAdapter);
        refreshableView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(mRefreshListener);
    }

    @Override
    protected void initData() {
        // 下拉从头加载，上拉从已显示的条数继续
        if (isDown) {
            videoBiz.reqGetVideoCollectList(0, limit);
        } else {
            // The offset is the number of rows already shown. For example, with 20 rows loaded and
            // limit 10, the request asks for items 20 to 29.
            videoBiz.reqGetVideoCollectList(mAdapter.getCount(), limit);
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_VIDEO_COLLECT_LIST_SUCCESS:
                List<VideoModel> list = videoBiz.videoCollectModels;
                if (list != null) {
                    if (isDown) {
                        mAdapter.setData(list);
                    } else {
                        mAdapter.addData(list);
                    }
                    // This is checked after the page is applied, so the toast shows only when both
                    // the reply and the whole list are empty, not when paging past the end of a
                    // non-empty list.
                    if (list.size() == 0 && mAdapter.getCount() == 0) {
                        UIUtils.showToast("暂无收藏");
                    }
                }
                // Runs even when the list is null, so the refresh indicator stops after every list
                // reply.
                mListView.onRefreshComplete();
                break;
            case NET_VIDEO_COLLECT_SUCCESS:
                // A collect change resets to the first page, so the reloaded list replaces the old
                // rows instead of being appended.
                isDown = true;
                initData();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the pull-to-refresh header row, so the first video is at position 1.
        VideoModel item = mAdapter.getItem(position - 1);
        // Opens the detail screen only when the adapter returned an item for that row.
        if (item != null) {
            Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
            intent.putExtra("videoPic", item.videoImagePath);
            intent.putExtra("videoPath", item.videoPath);
            intent.putExtra("videoId", item.id);
            startActivity(intent);
        }
    }

    /**
     * Initialised when the fragment instance is built, so it already exists when initView
     * registers it.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> mRefreshListener =
            new PullToRefreshBase.OnRefreshListener2<ListView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // The label is updated before the request is sent, on both pull directions.
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(UIUtils.getLabel(getActivity()));
                    isDown = true;
                    initData();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(UIUtils.getLabel(getActivity()));
                    isDown = false;
                    initData();
                }
            };
}
