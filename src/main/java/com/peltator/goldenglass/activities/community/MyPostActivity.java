/*
 * Shows the signed-in user's community profile header above a paged pull-to-refresh list of their
 * posts, with three tabs for published, collected and commented posts. Every load goes through
 * getNetData, which asks CommunityUserBiz for the user detail and for one page of articles for the
 * user id kept in shared settings. Results arrive as events in onEventMainThread, which reads the
 * lists and detail that userBiz filled in. The fields type and isDown are shared state: type picks
 * which list the server returns, and isDown decides whether an arriving page replaces the rows or
 * is appended. The header counters and the list rows open follow-up screens.
 */
package com.peltator.goldenglass.activities.community;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.community.PostListAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.biz.community.CommunityUserBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.community.CommunityUserModel;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.CircleImageView;

import de.greenrobot.event.EventBus;

/**
 * 我的帖子页
 *
 */
public class MyPostActivity extends MyBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private CircleImageView ivAvator;
    private TextView tvName, tvDepartment, tvPost, tvAttention, tvFans, tvTopic;
    private PullToRefreshListView mListView;
    private RadioGroup mRgroup;
    private RadioButton collectRbtn, publishRbtn, commentRbtn;
    private PostListAdapter adapter;
    /**
     * True when the next article result should replace the list (first load, tab switch or
     * pull-down); false after a pull-up, so the page is appended. It is read only when the
     * articles event is handled.
     */
    private boolean isDown = true;
    private CommunityUserBiz userBiz;
    private View noDataView;
    private TextView noDataTv;
    /**
     * Page size sent with every article request; a pull-up asks for the next limit items, starting
     * at the current row count.
     */
    private int limit = 10;
    /**
     * List kind passed to reqGetUserArticles: 2 for the first tab (published), 1 for the second
     * (collected), 3 for the third (commented). It starts at 2 to match the first tab.
     */
    private int type = 2;

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("我的医生圈");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_my_post;
    }

    @Override
    protected void initView() {
        ivAvator = (CircleImageView) findViewById(R.id.doctor_circle_author);
        tvName = (TextView) findViewById(R.id.doctor_circle_name);
        tvDepartment = (TextView) findViewById(R.id.doctor_circle_department);
        tvPost = (TextView) findViewById(R.id.doctor_circle_post);
        tvAttention = (TextView) findViewById(R.id.doctor_circle_attention);
        tvFans = (TextView) findViewById(R.id.doctor_circle_fans);
        tvTopic = (TextView) findViewById(R.id.doctor_circle_topic);
        tvAttention.setOnClickListener(this);
        tvFans.setOnClickListener(this);
        tvTopic.setOnClickListener(this);

        mRgroup = (RadioGroup) findViewById(R.id.rgroup);
        collectRbtn = (RadioButton) findViewById(R.id.rbtn_first);
        publishRbtn = (RadioButton) findViewById(R.id.rbtn_second);
        commentRbtn = (RadioButton) findViewById(R.id.rbtn_third);
        noDataView = findViewById(R.id.common_view_no_data);
        noDataTv = (TextView) findViewById(R.id.no_data_tv);
        noDataTv.setText("你还没有在医生圈发过帖子~");
        TextView btnNoData = (TextView) findViewById(R.id.btn_no_data);
        btnNoData.setOnClickListener(this);
        btnNoData.setText("去医生圈看看");

        // The first button is labelled as published posts and the second as collected ones; the
        // checked listener below pairs each button id with the list kind its label names.
        collectRbtn.setText("发布的");
        publishRbtn.setText("收藏的");
        commentRbtn.setText("评论的");

        mRgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Without a network only a toast is shown; the request below is still sent.
                if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
                    UIUtils.showNoNetWorkToast(MyApplication.getContext());
                }
                switch (checkedId) {
                    case R.id.rbtn_first:
                        type = 2;
                        noDataTv.setText("你还没有在医生圈发过帖子~");
                        break;
                    case R.id.rbtn_second:
                        type = 1;
                        noDataTv.setText("你没有收藏任何帖子~");
                        break;
                    case R.id.rbtn_third:
                        type = 3;
                        noDataTv.setText("你还没有在医生圈发表过评论~");
                        break;
                    default:
                        break;
                }
                // A tab switch always starts over from row 0 and replaces the list, so rows loaded
                // for the previous tab are dropped.
                isDown = true;
                getNetData(0);
            }
        });

        mListView = (PullToRefreshListView) findViewById(R.id.search_listview);
        mListView.setOnRefreshListener(this);
        // BOTH lets a pull-down reload the first page and a pull-up load the next one.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), CommunityFeedDetailActivity.class);
                // The list view counts its pull-to-refresh header as row 0, so clicked position 1
                // is adapter item 0.
                intent.putExtra("articleId", adapter.getItem(position - 1).id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // userBiz must exist before getNetData runs, and it also holds the results that the event
        // handler reads back.
        userBiz = new CommunityUserBiz(this);
        // The adapter starts empty; the first articles event fills it through setData.
        adapter = new PostListAdapter(this, null);
        mListView.setAdapter(adapter);
        getNetData(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.doctor_circle_attention:
                Intent attentionIntent = new Intent(getApplicationContext(), HisAttentionOrFansActivity.class);
                attentionIntent.putExtra("pageType", 2);
                // targetId is attached only once the user detail has loaded; before that the next
                // screen opens without it.
                if (userBiz.userDetail != null) {
                    attentionIntent.putExtra("targetId", userBiz.userDetail.userId);
                }
                startActivity(attentionIntent);
                break;
            case R.id.doctor_circle_fans:
                Intent fansIntent = new Intent(getApplicationContext(), HisAttentionOrFansActivity.class);
                fansIntent.putExtra("pageType", 3);
                if (userBiz.userDetail != null) {
                    fansIntent.putExtra("targetId", userBiz.userDetail.userId);
                }
                startActivity(fansIntent);
                break;
            case R.id.doctor_circle_topic:
                Intent intent = new Intent(this, AllTopicActivity.class);
                intent.putExtra("pageType", 1);
                // The topic screen takes the id under the key userId rather than targetId.
                if (userBiz.userDetail != null) {
                    intent.putExtra("userId", userBiz.userDetail.userId);
                }
                startActivity(intent);
                break;
            case R.id.btn_no_data:
                // Closes this screen and posts CHANGE_FOOTER_CIRCLE on the default EventBus, so
                // its subscribers can respond to the empty-list button.
                finish();
                EventBus.getDefault().post(Event.CHANGE_FOOTER_CIRCLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_COMMUNITY_USER_DETAIL_SUCCESS:
                if (userBiz.userDetail != null) {
                    setDataToView(userBiz.userDetail);
                }
                break;
            case NET_COMMUNITY_USER_ARTICLES_SUCCESS:
                // Stops the refresh spinner first, whichever branch follows.
                mListView.onRefreshComplete();
                // A null or empty page means nothing came back. On a first-page load the no-data
                // view is shown; on a pull-up only a toast appears. Example: with 10 rows shown, a
                // pull-up requests start 10, and if that page is empty the 10 rows stay and the
                // toast reports no more data.
                if (userBiz.userPostList != null && userBiz.userPostList.size() != 0) {
                    if (isDown) {
                        // Hides a no-data view left over from an earlier empty tab before the rows
                        // are replaced.
                        noDataView.setVisibility(View.GONE);
                        adapter.setData(userBiz.userPostList);
                    } else {
                        adapter.addData(userBiz.userPostList);
                    }
                } else {
                    if (isDown) {
                        noDataView.setVisibility(View.VISIBLE);
                        adapter.setData(userBiz.userPostList);
                    } else {
                        UIUtils.showToast("没有更多数据了");
                        adapter.addData(userBiz.userPostList);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setDataToView(CommunityUserModel detail) {
        ImageLoaderUtils.displayAvator(detail.avatar, ivAvator, true);
        tvName.setText(detail.nickName);
        TNMPickerBiz tnmPickerBiz = new TNMPickerBiz(this);
        // Title and department pass through dictionary lookups named post and base_dept before
        // they are displayed.
        tvPost.setText(tnmPickerBiz.getDataValueFromDict(detail.professionalTitle, "post"));
        tvDepartment.setText(tnmPickerBiz.getDataValueFromDict(detail.section, "base_dept"));
        // Each counter gets its label in front, so an idolCount of 5 shows as 关注 5.
        tvAttention.setText("关注 " + detail.idolCount);
        tvFans.setText("粉丝 " + detail.fansCount);
        tvTopic.setText("话题 " + detail.topicCount);
    }

    private void getNetData(int start) {
        // The user id comes from shared settings under the key userid, defaulting to an empty
        // string when it is absent.
        String targetId = SPUtil.getSharedSettingMode(getApplicationContext(), "userid", "");
        // The profile detail is requested again with every page, so the header counters refresh on
        // each pull as well.
        userBiz.reqGetUserDetail(targetId);
        userBiz.reqGetUserArticles(targetId, type, start, limit);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The current date and time, abbreviated, become the last-updated label of the pull
        // header.
        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
            // Without a network the pull is ended at once, so the spinner does not stay visible.
            refreshView.onRefreshComplete();
        } else {
            getNetData(0);
            // isDown is set after the request call; the handler reads it only when the result
            // event is delivered.
            isDown = true;
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
            refreshView.onRefreshComplete();
        } else {
            // The next page starts at the number of rows already shown: with 20 rows, start is 20
            // and limit is 10.
            getNetData(adapter.getCount());
            isDown = false;
        }
    }
}
