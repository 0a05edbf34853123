/*
 * Lists the user's collected news articles with pull-to-refresh paging. Both pull directions set
 * isDown and call initData, which asks InfoCollectBiz for a page using a URL built from
 * ConfigUtil; the result comes back as an event, and its list either replaces the adapter's data
 * or is appended to it, depending on isDown at that moment. Collect and uncollect success events
 * force a pull-down reload. Tapping a row opens either the article detail page or the activity
 * page.
 */
package com.peltator.goldenglass.fragment.mycollect;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.information.InfoDetailActivity;
import com.peltator.goldenglass.activities.information.NewActivityActivity;
import com.peltator.goldenglass.adapter.CollectListAdapter;
import com.peltator.goldenglass.base.MyBaseFragment;
import com.peltator.goldenglass.biz.InfoCollectBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.CollectInfoItem;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.List;

/**
 * 我的收藏：资讯
 * Pulling down reloads from the start; pulling up appends the next page. Collecting or
 * uncollecting an article elsewhere reloads the list.
 */
public class InformationFragment extends MyBaseFragment implements AdapterView.OnItemClickListener {

    private PullToRefreshListView mListView;
    private ListView refreshableView;
    private CollectListAdapter mAdapter;
    private InfoCollectBiz collectBiz;
    /**
     * Page size, passed as the limit of every request.
     */
    private int limit = 10;//每页条数
    private boolean isDown = true;//判断是否下拉

    @Override
    protected int getRootView() {
        return R.layout.fragment_collect_list;
    }

    @Override
    protected void initView() {
        mListView = (PullToRefreshListView) mView.findViewById(R.id.collect_list_view);
        refreshableView = mListView.getRefreshableView();
        mAdapter = new CollectListAdapter(getActivity(), null);
        collectBiz = new InfoCollectBiz(getActivity());
        refreshableView.setAdapter(mAdapter);
        refreshableView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(mRefreshListener);
    }

    @Override
    protected void initData() {
        // 下拉从头加载，上拉从已显示的条数继续
        int offset = isDown ? 0 : mAdapter.getCount();
        // This call takes limit before offset; after one full page a pull-up passes 10 and 10,
        // while a pull-down passes 10 and 0.
        collectBiz.reqGetCollectInfoList(ConfigUtil.NET_ROOT_URL + ConfigUtil.NET_INFORMATION_COLLECT_INFO_LIST, limit, offset);
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_INFORMATION_COLLECT_LIST_SUCCESS:
                // The event carries no data, so the list is read from the biz, which holds the
                // latest response.
                List<CollectInfoItem> list = collectBiz.getcollectList();
                if (list != null) {
                    if (isDown) {
                        mAdapter.setData(list);
                    } else {
                        mAdapter.addData(list);
                    }
                    // The toast shows only when the list is empty as well as the adapter, so an
                    // empty pull-up on a filled list stays silent.
                    if (list.size() == 0 && mAdapter.getCount() == 0) {
                        UIUtils.showToast("暂无收藏");
                    }
                }
                // Runs even when the list is null, so the refresh indicator stops after every
                // success event.
                mListView.onRefreshComplete();
                break;
            case NET_INFORMATION_COLLECT_SUCCESS:
            case NET_INFORMATION_COLLECT_CANCEL_SUCCESS:
                // Setting isDown makes the reload start at offset 0 and makes the next list event
                // replace the data instead of appending, since the set of collected items has
                // changed.
                isDown = true;
                initData();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh header takes position 0, so the first item is at position 1.
        CollectInfoItem item = mAdapter.getItem(position - 1);
        // Rows for which the adapter returns null are ignored.
        if (item != null) {
            // 活动稿件打开活动页，其余打开资讯详情
            if (item.isActivity == 0) {
                // isActivity 0 opens the detail page by infoId alone; any other value is treated
                // as an activity.
                InfoDetailActivity.actionStart(getActivity(), item.infoId, null);
            } else {
                // The activity page gets both the infoId and the url, passed in a bundle.
                Bundle bundle = new Bundle();
                bundle.putString("infoId", item.infoId);
                bundle.putString("url", item.url);
                NewActivityActivity.actionStart(false, getActivity(), bundle);
            }
        }
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> mRefreshListener =
            new PullToRefreshBase.OnRefreshListener2<ListView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Both directions update the last-updated label before sending the request.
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
