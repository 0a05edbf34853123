/*
 * Shows the reward records for one item as a paged pull-to-refresh list and lets the user pick one
 * of three reward tiers and submit it. onCreate registers with EventBus, builds the views, reads
 * the intent extras and asks RewardBiz for the first page. Results come back as Event values to
 * onEventMainThread, which reads the list from MyApplication.getIMModel(). The isRefresh flag, set
 * by whichever request ran last, decides whether that list replaces or extends the adapter's data.
 * A successful reward locks the submit button, hides the tier picker and reloads the first page.
 */
package com.peltator.goldenglass.activities.information;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.RewardListAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.biz.RewardBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.RewardItem;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 打赏记录
 */
public class RewardActivity extends BaseActivity implements View.OnClickListener{
	private ListView refreshableView;
	private ListView actualListView;
	private TextView txtOne;
	private TextView txtFive;
	private TextView txtTen;
	/**
	 * Tier code sent with the reward request; it starts at R1 to match the first tier, which
	 * initView highlights.
	 */
	String rewardValue = "R1";
	private TextView btnRight;
	private String infoId;
	private boolean isReward;
	private LinearLayout relativeCenter;
	private ImageView imageOne;
	private ImageView imageFive;
	private ImageView imageTen;
	private String url;
	private RewardBiz rewardBiz;
	/**
	 * Holds whatever list the model returned for the latest successful response. It is null until
	 * then, and its last element's rewardId is the paging offset.
	 */
	private List<RewardItem> rewardList;
	private static IMModel imModel;
	private PullToRefreshListView lv;
	private RewardListAdapter adapter;
	/**
	 * True means the next successful list response replaces the adapter data; false means it is
	 * appended.
	 */
	private boolean isRefresh=true;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration comes before initData, which already sends a request, so no response event
		// is missed; onDestroy unregisters.
		EventBus.getDefault().register(this);
		setContentView(R.layout.act_reward);
		// initView must run first because initData uses btnRight, relativeCenter and
		// actualListView.
		initView();
		initData();
	}

	private void initData() {
		infoId = getIntent().getStringExtra("infoId");
		isReward = getIntent().getBooleanExtra("isReward", false);
		// An item already rewarded gets the same locked state as after a successful reward: the
		// button is disabled and the tier picker is hidden.
		if(isReward){
			btnRight.setText("已打赏");
			btnRight.setEnabled(false);
			relativeCenter.setVisibility(View.GONE);
		}
		rewardBiz = new RewardBiz(getApplicationContext());
		// rewardList is still null here; the adapter receives rows later through setData or
		// addData.
		adapter = new RewardListAdapter(this, rewardList);
		actualListView.setAdapter(adapter);
		initNetData();
	}

	private void initNetData() {
		isRefresh=true;
		// Kept in a field because pull-up paging reuses the same endpoint.
		url = ConfigUtil.NET_ROOT_URL+"/information/reward/list";
		// Pull-up paging and the reward request read the token again, since a login may come between.
		token = SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token",null);
		RequestParams param = new RequestParams();
		param.put("infoId", infoId);
		// With no offset, the server is asked for the first 20 records.
		param.put("limit",20);
		param.put("userId",SPUtil.getSharedSettingMode(this,"userid", ""));
		rewardBiz.reqGetRewardList(url,param,token);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		initTitle();
		txtOne = ((TextView) findViewById(R.id.txt_one));
		txtFive = ((TextView) findViewById(R.id.txt_five));
		txtTen = ((TextView) findViewById(R.id.txt_ten));
		relativeCenter = ((LinearLayout) findViewById(R.id.relative_center));
		imageOne = ((ImageView) findViewById(R.id.image_one));
		imageFive = ((ImageView) findViewById(R.id.image_five));
		imageTen = ((ImageView) findViewById(R.id.image_ten));
		txtOne.setOnClickListener(this);
		txtFive.setOnClickListener(this);
		txtTen.setOnClickListener(this);
		lv = (PullToRefreshListView) findViewById(R.id.lv);
		// The selected view goes first to both helpers, so the first tier starts highlighted,
		// consistent with rewardValue R1.
		setTextViewColor(txtOne,txtFive,txtTen);
		setImageBackground(imageOne,imageFive,imageTen);
		// Only pull-down works at first; pull-up is enabled once the list has been scrolled to its
		// end.
		lv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);// 下拉刷新
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initNetData();
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (rewardList == null || rewardList.isEmpty()) {
					// Nothing to page after, so there is no offset; load the first page instead.
					initNetData();
					return;
				}
				isRefresh=false;
				RequestParams param = new RequestParams();
				param.put("infoId", infoId);
				param.put("limit", 20);
				// Keyset paging: if the last loaded record has rewardId 57, the request asks for
				// records after offset 57.
				param.put("offset", rewardList.get(rewardList.size()-1).rewardId);
				param.put("userId", SPUtil.getSharedSettingMode(RewardActivity.this,"userid", ""));
				token = SPUtil.getSharedSettingMode(RewardActivity.this, "X-Glaze-Access-Token",null);
				rewardBiz.reqGetRewardList(url, param, token);
			}
		});

		// 得到实际被下拉刷新的控件
		actualListView = lv.getRefreshableView();
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The mode switches to BOTH only when scrolling settles with the last row visible,
				// so pull-up appears at the bottom.
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&&view.getLastVisiblePosition()==(view.getCount()-1)){
					lv.setMode(PullToRefreshBase.Mode.BOTH); //滑动到底部时，可以同时上拉下拉
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		btnRight=(TextView) findViewById(R.id.btn_right);
		((TextView) findViewById(R.id.tv_title)).setText("打赏记录");
		btnRight.setText("确认打赏");
		findViewById(R.id.btn_back).setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// For each tier, the tapped view is passed first to both helpers; the other two are reset
		// and their order does not matter.
		case R.id.txt_one:
			setTextViewColor(txtOne,txtFive,txtTen);
			setImageBackground(imageOne,imageFive,imageTen);
			rewardValue="R1";
			break;
		case R.id.txt_five:
			setTextViewColor(txtFive,txtOne,txtTen);
			setImageBackground(imageFive,imageOne,imageTen);
			rewardValue="R2";
			break;
		case R.id.txt_ten:
			setTextViewColor(txtTen,txtFive,txtOne);
			setImageBackground(imageTen,imageFive,imageOne);
			rewardValue="R3";
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right:
			// An empty stored userid counts as logged out: the user is sent to login and no
			// request is made.
			if(TextUtils.isEmpty(SPUtil.getSharedSettingMode(getApplicationContext(), "userid", ""))){
				UIUtils.showToast("请登录后再打赏~");
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			String url = ConfigUtil.NET_ROOT_URL+"/information/reward";
			token = SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token",null);
			rewardBiz.reqPostReward(url,infoId,rewardValue,token);
			break;
		}
	}

	/**
	 * 选中分数设置背景
	 * @param imageView
	 * @param imageView1
	 * @param imageView2
	 */
	public void setImageBackground(ImageView imageView,ImageView imageView1,ImageView imageView2){
		// The first argument gets the highlight colour and the other two get the plain grey.
		imageView.setBackgroundResource(R.color.common_green_font);
		imageView1.setBackgroundResource(R.color.common_bg_gray);
		imageView2.setBackgroundResource(R.color.common_bg_gray);
	}

	/**
	 * 选中分数，修改颜色方法
	 * @param txtOne2
	 * @param txtFive2
	 * @param txtTen2
	 */
	public void setTextViewColor(TextView txtOne2, TextView txtFive2,
			TextView txtTen2) {
		// Same convention as setImageBackground: the first view is green and the other two are
		// dark grey.
		txtOne2.setTextColor(Color.parseColor("#2ab67c"));
		txtFive2.setTextColor(Color.parseColor("#333333"));
		txtTen2.setTextColor(Color.parseColor("#333333"));
	}

	/**
	 * greenrobot EventBus calls methods with this name on the main thread, so views can be touched
	 * here directly.
	 */
	public void onEventMainThread(Event event){
		switch (event){
			case NET_INFORMATION_REWARD_LIST_SUCCESS:
				// Every list outcome, whether success, failure or NET_204, ends the pull
				// indicator; otherwise the spinner would stay.
				lv.onRefreshComplete();
				rewardList= MyApplication.getIMModel().getRewardList();
				if(isRefresh) {
					adapter.setData(rewardList);
				}else {
					adapter.addData(rewardList);
				}
				break;
			case NET_INFORMATION_REWARD_LIST_FAILURE:
				UIUtils.showToast("获取打赏列表失败");
				lv.onRefreshComplete();
				break;
			case NET_INFORMATION_REWARD_SUCCESS:
				UIUtils.showToast("打赏成功");
				btnRight.setText("已打赏");
				btnRight.setEnabled(false);
				relativeCenter.setVisibility(View.GONE);
				// Reloads from the first page so the user's new reward appears at once.
				initNetData();
				break;
			case NET_INFORMATION_REWARD_FAILURE:
				UIUtils.showToast("打赏失败");
				break;
			// Only stops the indicator; the list and the adapter are left unchanged.
			case NET_204:
				lv.onRefreshComplete();
				break;
			// Locks the UI like a success does, but skips the reload.
			case NET_409_ALREADY_REWARD:
				UIUtils.showToast("您已打赏过啦~");
				btnRight.setText("已打赏");
				btnRight.setEnabled(false);
				relativeCenter.setVisibility(View.GONE);
				break;
			case NET_412_LACK_OF_INTEGRAL:
				UIUtils.showToast("您的积分不够啦~");
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering before teardown stops late network events from reaching views of a
		// finished activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
