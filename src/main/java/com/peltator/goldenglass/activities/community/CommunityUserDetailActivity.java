/*
 * Shows another user's profile header and their post list inside a pull-to-refresh scroll view.
 * initData reads the user id from the intent, then asks CommunityUserBiz for the profile and for
 * the first page of posts. Both results come back as events in onEventMainThread, which reads them
 * from the biz fields to fill the header or the list. The isDown flag, set by the two pull
 * callbacks, decides whether a page of posts replaces the list or is appended to it. A scroll
 * listener swaps between the top title and a compact bottom title bar.
 */
package com.peltator.goldenglass.activities.community;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.interf.MyOnScrollListener;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.community.PostListAdapter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.biz.community.CommunityUserBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.community.CommunityUserModel;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.CircleImageView;
import com.peltator.goldenglass.view.MeasuredListView;

public class CommunityUserDetailActivity extends MyBaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

	private CircleImageView ivAvator;
	private TextView tvName,tvDepartment,tvPost,tvAttention,tvFans,tvCollect;
	private MeasuredListView lvPost;
	private PullToRefreshScrollView mScrollView;
	private CheckBox cBoxAttention;
	
	private TNMPickerBiz tnmPickerBiz;
	private CommunityUserBiz userBiz;
	private PostListAdapter adapter;
	
	private RelativeLayout rlTitleTop,rlTitleBottom;
	private ImageView backTop;
	private TextView tvTitleBottom;
	
	/**
	 * Id of the profile owner, taken from the intent; every detail, post and follow request for
	 * this screen uses it.
	 */
	private String userId;
	/**
	 * Page size sent with every post request.
	 */
	private int limit = 10;
	/**
	 * True after a refresh from offset 0, so the next post result replaces the list; false after a
	 * pull-up, so the result is appended.
	 */
	private boolean isDown = true;
	@Override
	protected void initTitle() {
		super.initTitle();
		// Placeholder title; setDataToView replaces it with the nickname once the profile arrives.
		tvTitle.setText("----");
	}
	@Override
	protected int getRootView() {
		return R.layout.activity_community_user_detail;
	}


	@Override
	protected void initView() {
		ivAvator = (CircleImageView) findViewById(R.id.circle_avator);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvDepartment = (TextView) findViewById(R.id.tv_department);
		tvPost = (TextView) findViewById(R.id.tv_post);
		tvAttention = (TextView) findViewById(R.id.tv_attention);
		tvFans = (TextView) findViewById(R.id.tv_fans);
		tvCollect = (TextView) findViewById(R.id.tv_collect);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_lv);
		cBoxAttention = (CheckBox) findViewById(R.id.cbox_attention);
		lvPost = (MeasuredListView) findViewById(R.id.lv_post);
		rlTitleTop = (RelativeLayout) findViewById(R.id.rl_title_top);
		rlTitleBottom = (RelativeLayout) findViewById(R.id.rl_title_bottom);
		findViewById(R.id.btn_back_bottom).setOnClickListener(this);
		tvTitleBottom = (TextView) findViewById(R.id.tv_title_bottom);
		
		mScrollView.setOnRefreshListener(this);
		tvAttention.setOnClickListener(this);
		tvFans.setOnClickListener(this);
		tvCollect.setOnClickListener(this);
		
		lvPost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(getApplicationContext(),CommunityFeedDetailActivity.class);
				// The position indexes the adapter directly here, while the pull-to-refresh list
				// screens in this package subtract one first.
				intent.putExtra("articleId", adapter.getItem(position).id);
				startActivity(intent);
			}
		});
		
		//pullscrollview实现
		mScrollView.setMyScrollListener(new MyOnScrollListener() {
			@Override
			public void onScroll(boolean isTop) {
				// At the top, the full title shows and the bottom bar and back-to-top button hide.
				// Elsewhere, the top title turns INVISIBLE, so it keeps its layout space, while
				// the bar and button appear.
				if (isTop) {
					rlTitleTop.setVisibility(View.VISIBLE);
					rlTitleBottom.setVisibility(View.GONE);
					backTop.setVisibility(View.GONE);
				}else {
					rlTitleTop.setVisibility(View.INVISIBLE);
					rlTitleBottom.setVisibility(View.VISIBLE);
					backTop.setVisibility(View.VISIBLE);
				}
			}
		});
		backTop = (ImageView) findViewById(R.id.iv_back_to_top);
		backTop.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// HisAttentionOrFansActivity passes this extra when a row is tapped.
		userId = getIntent().getStringExtra("userId");
		userBiz = new CommunityUserBiz(this);
		tnmPickerBiz= new TNMPickerBiz(this);
		//请求用户详情
		userBiz.reqGetUserDetail(userId);
		// 请求帖子列表
		getNetData(0);
		// The adapter starts with no data and is filled only when the post list event arrives.
		adapter = new PostListAdapter(this, null);
		lvPost.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back_to_top:// 返回顶部
			// Posting the scroll queues it on the view, so it runs after any pending layout;
			// FOCUS_UP jumps to the very top.
			mScrollView.getRefreshableView().post(new Runnable() {
				public void run() {
					mScrollView.getRefreshableView().fullScroll(ScrollView.FOCUS_UP);
				}
			});
			break;
		case R.id.tv_attention:
			Intent intent1 = new Intent(getApplicationContext(), HisAttentionOrFansActivity.class);
			intent1.putExtra("pageType", 0);
			// Until the profile event has filled userDetail, no targetId is sent, and the opened
			// screen reads null for it.
			if (userBiz.userDetail!=null) {
				intent1.putExtra("targetId", userBiz.userDetail.userId);
			}
			startActivity(intent1);
			break;
		case R.id.tv_fans:
			Intent intent2 = new Intent(getApplicationContext(), HisAttentionOrFansActivity.class);
			intent2.putExtra("pageType", 1);
			if (userBiz.userDetail!=null) {
				intent2.putExtra("targetId", userBiz.userDetail.userId);
			}
			startActivity(intent2);
			break;
		case R.id.tv_collect:
			// Unlike the two buttons above, this one opens AllTopicActivity and passes the id
			// under "userId" rather than "targetId".
			Intent intent3 = new Intent(this, AllTopicActivity.class);
			intent3.putExtra("pageType", 2);
			if (userBiz.userDetail!=null) {
				intent3.putExtra("userId", userBiz.userDetail.userId);
			}
			startActivity(intent3);
			break;
		case R.id.btn_back_bottom://返回
        	finish();
        	break;
		}
	}
	
	@Override
	public void onEventMainThread(Event event) {
		super.onEventMainThread(event);
		switch (event) {
		case NET_COMMUNITY_USER_DETAIL_SUCCESS: // 得到用户详细信息
			if (userBiz.userDetail!=null) {
				setDataToView(userBiz.userDetail);
			}
			break;
		case NET_COMMUNITY_USER_ARTICLES_SUCCESS:
			mScrollView.onRefreshComplete();
			// With posts, a refresh replaces the list and a pull-up appends. With an empty or null
			// result, a refresh still replaces the list, which clears it, while a pull-up shows a
			// "no more posts" toast and appends the empty result.
			if ((userBiz.userPostList!=null) && (userBiz.userPostList.size()!=0)) {
				if(isDown){
					adapter.setData(userBiz.userPostList);
				}else {
					adapter.addData(userBiz.userPostList);
				}
			}else {
				if (isDown) {
					adapter.setData(userBiz.userPostList);
				}else {
					UIUtils.showToast("没有更多帖子了");
					adapter.addData(userBiz.userPostList);
				}
			}
			break;
		}
	}
	
	/**
	 * Fills the header from the profile. The title and department codes are turned into text
	 * through the "post" and "base_dept" dictionaries of tnmPickerBiz.
	 */
	private void setDataToView(CommunityUserModel userDetail) {
		//头像
		ImageLoaderUtils.displayAvator(userDetail.avatar, ivAvator, true);
		// 昵称title
		tvTitle.setText(userDetail.nickName);
		tvTitleBottom.setText(userDetail.nickName);
		//昵称
		tvName.setText(userDetail.nickName);
		//职称
		tvPost.setText(tnmPickerBiz.getDataValueFromDict(userDetail.professionalTitle, "post"));
		//科室
		tvDepartment.setText(tnmPickerBiz.getDataValueFromDict(userDetail.section, "base_dept"));
		//关注数、粉丝数
		tvAttention.setText("关注 "+userDetail.idolCount);
		tvFans.setText("粉丝 "+userDetail.fansCount);
		//话题数
		tvCollect.setText("话题 "+userDetail.topicCount);
		
		// 是否关注
		if (userDetail.isAttentioned==1) {
			cBoxAttention.setChecked(true);
			cBoxAttention.setText("取消关注");
		}else {
			cBoxAttention.setChecked(false);
			cBoxAttention.setText("+ 关注");
		}
		//请求关注或取消关注
		cBoxAttention.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					userBiz.reqPutUserAttention(userId,cBoxAttention);
				}else {
					userBiz.reqDeleteUserInattention(userId,cBoxAttention);
				}
			}
		});
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The last-updated label shows the current date and time in abbreviated form.
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		
		getNetData(0);
		isDown = true;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		
		// The offset is the number of posts already shown. For example, with 20 loaded, the
		// request asks for 10 more starting at 20.
		getNetData(adapter.getCount());
		isDown = false;
	}
	
	/**
	 * 得到网络数据
	 * @param offset 起始位置
	 */
	private void getNetData(int offset) {
		// The second argument here is 2, while HisCollectActivity passes 1 to the same call for
		// its list.
		userBiz.reqGetUserArticles(userId,2, offset, limit);
	}
}
