package com.peltator.goldenglass.activities.community;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.CommunityRewardAdapter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.community.PostBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.community.RewardListItemModel;

import java.util.List;

public class CommunityRewardActivity extends MyBaseActivity {
    private PullToRefreshListView mListView;
    private ListView refreshableView;
    private CommunityRewardAdapter communityRewardAdapter;
    private PostBiz postBiz;
    private String articleId;
    private int offset;
    private int limit = 10;
    private boolean isDown = true;

    @Override
    protected int getRootView() {
        return R.layout.activity_community_reward;
    }

    @Override
    protected void initView() {
        tvTitle.setText("打赏记录");
        getBundleExtra();
        mListView = (PullToRefreshListView) findViewById(R.id.reward_list_view);
        refreshableView = mListView.getRefreshableView();
        communityRewardAdapter = new CommunityRewardAdapter(CommunityRewardActivity.this, null);
        refreshableView.setAdapter(communityRewardAdapter);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(CommunityRewardActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                isDown = true;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(CommunityRewardActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                isDown = false;
                initData();
            }
        });

        postBiz = new PostBiz(this);
    }

    private void getBundleExtra() {
        articleId = getIntent().getStringExtra("articleId");

    }

    @Override
    protected void initData() {
        if (isDown) {     //是下拉刷新
            postBiz.reqGetRewardList(articleId, 0, limit);
        } else {   //是上拉加载
            if (communityRewardAdapter.getData() != null) {
                offset = communityRewardAdapter.getData().size();
            }
            postBiz.reqGetRewardList(articleId, offset, limit);
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_COMMUNITY_REWARD_LIST_SUCCESS:
                if (mListView.isRefreshing()) {
                    mListView.onRefreshComplete();
                }

                List<RewardListItemModel> rewardList = postBiz.rewardList;
                if (rewardList != null) {
                    if (isDown) {
                        communityRewardAdapter.setData(rewardList);
                    } else {
                        communityRewardAdapter.addData(rewardList);
                    }
                }

                break;
        }
    }
}
