/*
 * Shows the reward records for one item and lets the user pick one of three reward tiers and
 * submit a reward. onCreate registers with EventBus, builds the views, then reads the intent
 * extras and requests the first page. RewardBiz results come back as Event values to
 * onEventMainThread, which reads the list from MyApplication's IMModel. The isRefresh flag, set
 * before each list request, decides whether a response replaces or extends the adapter data.
 * Paging uses the rewardId of the last loaded record as the offset.
 */
package com.peltator.goldenglass.activities;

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
import com.peltator.goldenglass.adapter.RewardListAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.biz.RewardBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.RewardItem;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RewardActivity extends BaseActivity implements View.OnClickListener {

    private TextView txtOne;
    private TextView txtFive;
    private TextView txtTen;
    private ImageView imageOne;
    private ImageView imageFive;
    private ImageView imageTen;
    private LinearLayout relativeCenter;
    private TextView btnRight;
    private String infoId;
    /**
     * Tier code sent with the reward post; "R1" matches the first tier, which initView highlights
     * by default.
     */
    String rewardValue = "R1";
    private boolean isReward;
    private String url;
    private String token;
    private List<RewardItem> rewardList;
    private RewardBiz rewardBiz;
    private RewardListAdapter adapter;
    /**
     * True while the pending list request is a first-page reload, false while it is an appended
     * page.
     */
    private boolean isRefresh = true;
    private static IMModel imModel;
    private PullToRefreshListView lv;
    private ListView actualListView;
    private ListView refreshableView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initData fires the first request so its result event can be received;
        // onDestroy unregisters so a finished activity gets no more events.
        EventBus.getDefault().register(this);
        setContentView(R.layout.act_reward);
        // Must run before initData, which uses btnRight, relativeCenter and actualListView
        // assigned here.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        infoId = getIntent().getStringExtra("infoId");
        isReward = getIntent().getBooleanExtra("isReward", false);
        // An item already rewarded gets a disabled confirm button and no tier selector, the same
        // state a successful reward produces later.
        if (isReward) {
            btnRight.setText("已打赏");
            btnRight.setEnabled(false);
            relativeCenter.setVisibility(View.GONE);
        }
        rewardBiz = new RewardBiz(getApplicationContext());
        // rewardList is still null here; the adapter receives data later through setData or
        // addData.
        adapter = new RewardListAdapter(this, rewardList);
        actualListView.setAdapter(adapter);
        initNetData();

    }

    private void initNetData() {
        // Marks the coming response as a replacement for the whole list.
        isRefresh = true;
        url = "https://api.rewardapp.example/app/information/reward/list";
        // Stored in a field and reused by paging and by the reward post; null if no token was
        // saved.
        token = SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", null);
        RequestParams param = new RequestParams();
        param.put("infoId", infoId);
        param.put("limit", 20);
        rewardBiz.reqGetRewardList(url, param, token);
    }

    private void initView() {
        initTitle();
        txtOne = (TextView) findViewById(R.id.txt_one);
        txtFive = (TextView) findViewById(R.id.txt_five);
        txtTen = (TextView) findViewById(R.id.txt_ten);
        relativeCenter = (LinearLayout) findViewById(R.id.relative_center);
        imageOne = (ImageView) findViewById(R.id.image_one);
        imageFive = (ImageView) findViewById(R.id.image_five);
        imageTen = (ImageView) findViewById(R.id.image_ten);
        txtOne.setOnClickListener(this);
        txtFive.setOnClickListener(this);
        txtTen.setOnClickListener(this);
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        setTextViewColor(txtOne, txtFive, txtTen);
        setImageBackground(imageOne, imageFive, imageTen);
        // Only pull-down works at first; pull-up is switched on once the user scrolls to the last
        // row.
        lv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initNetData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                RequestParams param = new RequestParams();
                param.put("infoId", infoId);
                param.put("limit", 20);
                // rewardList holds only the most recently received page, because each success
                // response overwrites it, so its last element is the newest offset; this relies on
                // that page having at least one record.
                param.put("offset", rewardList.get(rewardList.size() - 1).rewardId);
                rewardBiz.reqGetRewardList(url, param, token);
            }
        });
        // The inner ListView of the pull-to-refresh wrapper, which initData gives the adapter.
        actualListView = lv.getRefreshableView();

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {//滑动停止
                    // The last row is on screen when its position equals count minus one, e.g. 19
                    // for 20 rows.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // Nothing sets the mode back, so both directions stay enabled from here
                        // on.
                        lv.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initTitle() {
        btnRight = (TextView) findViewById(R.id.btn_right);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("打赏记录");
        btnRight.setText("确认打赏");
        findViewById(R.id.btn_back).setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // For a tier tap the first argument is highlighted and the other two are greyed, and
        // rewardValue takes that tier's code.
        switch (v.getId()) {
            case R.id.txt_one:
                setTextViewColor(txtOne, txtFive, txtTen);
                setImageBackground(imageOne, imageFive, imageTen);
                rewardValue = "R1";
                break;
            case R.id.txt_five:
                setTextViewColor(txtFive, txtOne, txtTen);
                setImageBackground(imageFive, imageOne, imageTen);
                rewardValue = "R2";
                break;
            case R.id.txt_ten:
                setTextViewColor(txtTen, txtFive, txtOne);
                setImageBackground(imageTen, imageFive, imageOne);
                rewardValue = "R3";
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right:
                // An empty stored userid counts as not logged in: the user is sent to
                // LoginActivity and no reward is posted.
                if (TextUtils.isEmpty(SPUtil.getSharedSettingMode(getApplicationContext(), "userid", ""))) {
                    UIUtils.showToast("请登录后再打赏~");
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                String url = "https://api.rewardapp.example/app/information/reward";
                // Uses the token field saved by the last initNetData call.
                rewardBiz.reqPostReward(url, infoId, rewardValue, token);
                break;
        }
    }

    /**
     * The first view gets the green background and the other two the grey one, so argument order
     * picks the selected tier.
     */
    public void setImageBackground(ImageView imageView1, ImageView imageView2, ImageView imageView3) {
        imageView1.setBackgroundResource(R.color.common_green_font);
        imageView2.setBackgroundResource(R.color.common_bg_gray);
        imageView3.setBackgroundResource(R.color.common_bg_gray);
    }

    /**
     * Same ordering rule as setImageBackground, applied to text colours.
     */
    public void setTextViewColor(TextView textView1, TextView textView2, TextView textView3) {
        textView1.setTextColor(Color.parseColor("#2ab67c"));
        textView2.setTextColor(Color.parseColor("#333333"));
        textView3.setTextColor(Color.parseColor("#333333"));
    }

    public void onEventMainThread(Event event) {
        switch (event) {
            case NET_INFORMATION_REWARD_LIST_SUCCESS:
                // The refresh indicator is stopped on success, failure and NET_204, so a pull
                // never stays spinning after a list response.
                lv.onRefreshComplete();
                // The records are read from the application's IMModel, not carried by the event.
                rewardList = MyApplication.getIMModel().getRewardList();
                if (isRefresh) {
                    adapter.setData(rewardList);
                } else {
                    adapter.addData(rewardList);
                }
                break;
            case NET_INFORMATION_REWARD_LIST_FAILURE:
                UIUtils.showToast("获取打赏列表失败");
                lv.onRefreshComplete();
                break;
            // After a successful reward the controls are locked as for an already-rewarded item
            // and the first page is reloaded to show the new record.
            case NET_INFORMATION_REWARD_SUCCESS:
                UIUtils.showToast("打赏成功");
                btnRight.setText("已打赏");
                btnRight.setEnabled(false);
                relativeCenter.setVisibility(View.GONE);
                initNetData();
                break;
            case NET_INFORMATION_REWARD_FAILURE:
                UIUtils.showToast("打赏失败");
                break;
            // An empty response only stops the indicator; the adapter data is left unchanged.
            case NET_204:
                lv.onRefreshComplete();
                break;
            // Gives the same locked state as a success but does not reload the list.
            case NET_409_ALREADY_REWARD:
                UIUtils.showToast("您已打赏过啦~");
                btnRight.setText("已打赏");
                btnRight.setEnabled(false);
                relativeCenter.setVisibility(View.GONE);
                break;
            // The controls stay enabled, so the user can choose another tier and try again.
            case NET_412_LACK_OF_INTEGRAL:
                UIUtils.showToast("您的积分不够啦~");
                break;
        }
    }
}
