/*
 * Lists the users that the target user follows, or the users who follow them, in a pull-to-refresh
 * list. pageType from the intent picks the list and title: 0 and 2 show followed users, 1 and 3
 * show followers, and 2 and 3 use the "my" titles. Pull-down reloads from offset 0 and pull-up
 * loads from the current item count; both are skipped with a toast when there is no network.
 * Results come back as events, where isDown decides whether a page replaces or extends the list.
 * Tapping a row opens that user's CommunityUserDetailActivity.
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
import com.peltator.goldenglass.adapter.community.AttentionFansListAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.community.CommunityUserBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.utils.UIUtils;

public class HisAttentionOrFansActivity extends MyBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	private PullToRefreshListView mListView;
	private CommunityUserBiz userBiz;
	private AttentionFansListAdapter adapter;
	
	/**
	 * Defaults to -1 when the extra is missing; any value outside 0–3 leaves the title unset and
	 * makes getNetData send nothing.
	 */
	private int pageType;
	private String targetId;
	
	private int limit = 10;
	private boolean isDown = true;
	
	@Override
	protected void initTitle() {
		super.initTitle();
		pageType = getIntent().getIntExtra("pageType",-1);
		targetId = getIntent().getStringExtra("targetId");
		if (pageType==0) {
			tvTitle.setText("Ta的关注");
		}else if(pageType==1){
			tvTitle.setText("Ta的粉丝");
		}else if(pageType==2){
			tvTitle.setText("我的关注");
		}else if(pageType==3){
			tvTitle.setText("我的粉丝");
		}
	}

	@Override
	protected int getRootView() {
		return R.layout.activity_attention_or_fans;
	}

	@Override
	protected void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.pull_lv);
		mListView.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		userBiz = new CommunityUserBiz(this);
		// The adapter shares this activity's userBiz instance.
		adapter = new AttentionFansListAdapter(this, null, userBiz);
		ListView refreshableView = mListView.getRefreshableView();
		refreshableView.setAdapter(adapter);
		refreshableView.setOnItemClickListener(this);
		
		getNetData(0);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, CommunityUserDetailActivity.class);
		if (adapter.getData()!=null) {
			// One is subtracted because the pull-to-refresh list puts a header row at position 0;
			// tapping the first user gives position 1, which is item 0. If the adapter has no
			// data, no userId is sent.
			intent.putExtra("userId", adapter.getItem(position-1).userId);
		}
		startActivity(intent);
	}
	
	@Override
	public void onEventMainThread(Event event) {
		super.onEventMainThread(event);
		switch (event) {
		case NET_COMMUNITY_USER_IDOLS_SUCCESS://关注
			mListView.onRefreshComplete();
			// With data, a refresh replaces the list and a pull-up appends. An empty or null
			// result shows "no data" on a refresh and clears the list, or shows "no more" on a
			// pull-up.
			if ((userBiz.userIdolList!=null) && (userBiz.userIdolList.size()!=0)) {
				if (isDown) {
					adapter.setData(userBiz.userIdolList);
				}else {
					adapter.addData(userBiz.userIdolList);
				}
			}else {
				if (isDown) {
					UIUtils.showToast("暂未有数据");
					adapter.setData(userBiz.userIdolList);
				}else {
					UIUtils.showToast("没有更多数据了");
					adapter.addData(userBiz.userIdolList);
				}
			}
			break;
		// Same handling as the followed-users case, applied to the followers list.
		case NET_COMMUNITY_USER_FANS_SUCCESS: //粉丝
			mListView.onRefreshComplete();
			if ((userBiz.userFansList!=null) && (userBiz.userFansList.size()!=0)) {
				if (isDown) {
					adapter.setData(userBiz.userFansList);
				}else {
					adapter.addData(userBiz.userFansList);
				}
			}else {
				if (isDown) {
					UIUtils.showToast("暂未有数据");
					adapter.setData(userBiz.userFansList);
				}else {
					UIUtils.showToast("没有更多数据了");
					adapter.addData(userBiz.userFansList);
				}
			}
			break;
			
		}
	}

	private void getNetData(int offset) {
		if (pageType == 0 || pageType == 2) {
			userBiz.reqGetUserIdols(targetId, offset, limit);
		}else if (pageType == 1 || pageType == 3) {
			userBiz.reqGetUserFans(targetId, offset, limit);
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Without a network, the refresh ends at once so the spinner stops. No request is sent and
		// isDown keeps its old value.
		if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
			UIUtils.showNoNetWorkToast(MyApplication.getContext());
			refreshView.onRefreshComplete();
		}else {
			getNetData(0);
			isDown = true;
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
			UIUtils.showNoNetWorkToast(MyApplication.getContext());
			refreshView.onRefreshComplete();
		}else {
			// The offset equals the rows already shown; for example, with 10 loaded, the next
			// request starts at 10.
			getNetData(adapter.getCount());
			isDown = false;
		}
	}
}
