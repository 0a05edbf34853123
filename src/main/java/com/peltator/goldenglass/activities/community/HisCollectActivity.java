/*
 * Lists posts for the user named in the intent, under the title for that user's collected posts,
 * in a pull-to-refresh list. Posts are requested through CommunityUserBiz with type 1: from offset
 * 0 on create and pull-down, and from the current item count on pull-up. The shared post-list
 * success event delivers each page, and isDown decides whether it replaces or extends the list.
 * Tapping a row opens that post in CommunityFeedDetailActivity.
 */
package com.peltator.goldenglass.activities.community;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.community.PostListAdapter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.community.CommunityUserBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.utils.UIUtils;

public class HisCollectActivity extends MyBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{

	private CommunityUserBiz userBiz;
	private PostListAdapter adapter;
	private PullToRefreshListView mListView;
	
	/**
	 * Read from the intent in initTitle; every post request uses it.
	 */
	private String targetId;
	private boolean isDown = true;
	private int limit = 10;
	
	@Override
	protected void initTitle() {
		super.initTitle();
		targetId = getIntent().getStringExtra("targetId");
		tvTitle.setText("Ta收藏的帖子");
	}

	@Override
	protected int getRootView() {
		return R.layout.activity_his_collect;
	}

	@Override
	protected void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.search_listview);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
				
				Intent intent = new Intent(getApplicationContext(),CommunityFeedDetailActivity.class);
				// One is subtracted because the pull-to-refresh list's header row takes position
				// 0, so the first post is at position 1.
				intent.putExtra("articleId", adapter.getItem(position - 1).id);
				startActivity(intent);
				
			}
		} );
	}

	@Override
	protected void initData() {
		userBiz = new CommunityUserBiz(this);
		// 请求帖子列表
		adapter = new PostListAdapter(this, null);
		// The adapter is attached before the first request, so the result event always finds it.
		mListView.setAdapter(adapter);
		getNetData(0);
	}
	
	@Override
	public void onEventMainThread(Event event) {
		super.onEventMainThread(event);
		switch (event) {
		case NET_COMMUNITY_USER_ARTICLES_SUCCESS:
			mListView.onRefreshComplete();
			// With posts, a refresh replaces the list and a pull-up appends. An empty or null
			// result shows "no data" on a refresh and clears the list, or shows "no more" on a
			// pull-up.
			if ((userBiz.userPostList!=null) && (userBiz.userPostList.size()!=0)) {
				if (isDown) {
					adapter.setData(userBiz.userPostList);
				}else {
					adapter.addData(userBiz.userPostList);
				}
			}else {
				if (isDown) {
					UIUtils.showToast("暂未有数据");
					adapter.setData(userBiz.userPostList);
				}else {
					UIUtils.showToast("没有更多数据了");
					adapter.addData(userBiz.userPostList);
				}
			}
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		getNetData(0);
		isDown = true;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// The offset is the count already loaded; for example, with 30 posts shown, the next page
		// starts at 30.
		getNetData(adapter.getCount());
		isDown = false;
	}

	private void getNetData(int offset) {
		// Type 1 here, while CommunityUserDetailActivity passes 2; both screens handle the same
		// NET_COMMUNITY_USER_ARTICLES_SUCCESS event.
		userBiz.reqGetUserArticles(targetId, 1, offset, limit);
	}
}
