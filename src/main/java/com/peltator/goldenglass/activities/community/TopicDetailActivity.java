/*
 * Shows one topic's header (title, description, follower and post counts, logo, follow button)
 * above a pull-to-refresh list of its posts. Requests go out through TopicBiz and PostBiz, and
 * their results come back as events handled in onEventMainThread. The fields type (all or
 * recommended), sort (time or hot) and isDown decide what getNetData asks for and whether the next
 * list response replaces the list or is appended to it. Pulling down reloads from offset 0;
 * pulling up asks for the next page, starting at the adapter's current count. The sort popup's
 * checkboxes send their clicks to this activity's onClick, which stores the new sort and reloads.
 */
package com.peltator.goldenglass.activities.community;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.community.PostListAdapter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.community.CommunityUserBiz;
import com.peltator.goldenglass.biz.community.PostBiz;
import com.peltator.goldenglass.biz.community.TopicBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.utils.UIUtils;

public class TopicDetailActivity extends MyBaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private PullToRefreshScrollView pulltorefreshScrollview;
    private ScrollView refreshableView;

    private RelativeLayout rlLogo;
    private TextView tvAttentionNum;
    private TextView tvPostNum;
    private TextView tvDescription;
    private TextView cBoxAttention;
    private ListView lvPost;
    private String topicId;
    /**
     * 0 lists all posts and 1 lists recommended ones; the radio group sets it.
     */
    private int type = 0;
    private PopupWindow popupWindow;
    private CheckBox cboxSort;
    /**
     * 0 sorts by time and 1 by heat; it is set only from the popup's checkboxes in onClick.
     */
    private int sort = 0;
    private TopicBiz topicBiz;
    private PostBiz postBiz;
    private PostListAdapter adapter;
    private CommunityUserBiz userBiz;
    /**
     * Page size for every list request.
     */
    private int limit = 10;
    /**
     * True makes the next list response replace the adapter's data, false appends it.
     */
    private boolean isDown = true;
    /**
     * 1 means followed. It is taken from the topic detail and then updated by the follow and
     * unfollow events, and it decides which request the follow button sends.
     */
    private int isAttention;

    @Override
    protected void initTitle() {
        super.initTitle();
        // A placeholder until the topic detail event sets the real title.
        tvTitle.setText("----");
        tvRight.setText("发帖");
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_topic_detail;
    }

    @Override
    protected void initView() {
        rlLogo = (RelativeLayout) findViewById(R.id.rl_logo);
        tvDescription = (TextView) findViewById(R.id.tv_description);
        tvAttentionNum = (TextView) findViewById(R.id.tv_attention_num);
        tvPostNum = (TextView) findViewById(R.id.tv_post_num);
        cBoxAttention = (TextView) findViewById(R.id.cbox_attention);
        lvPost = (ListView) findViewById(R.id.lv_post);
        pulltorefreshScrollview = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh_scrollview);
        refreshableView = pulltorefreshScrollview.getRefreshableView();
        RadioGroup rbtnGroup = (RadioGroup) findViewById(R.id.rbtn_group);
        cboxSort = (CheckBox) findViewById(R.id.cbox_sort);
        pulltorefreshScrollview.setOnRefreshListener(this);
        findViewById(R.id.rl_send_post).setOnClickListener(this);

        rbtnGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_all: //全部
                        type = 0;
                        break;
                    case R.id.rbtn_recommend://推荐
                        type = 1;
                        break;
                }
                // Switching tabs always reloads the first page and replaces the list.
                isDown = true;
                getNetData(0);
            }
        });

        cboxSort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the sort box opens the popup; unchecking it, including from onClick
                // after a choice, closes the popup if it is showing.
                if (isChecked) {
                    promptSortDialog();
                } else {
                    if (popupWindow != null && popupWindow.isShowing())
                        popupWindow.dismiss();
                }
            }

        });

        lvPost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), CommunityFeedDetailActivity.class);
                intent.putExtra("articleId", adapter.getItem(position).id);
                startActivity(intent);
            }
        });

        cBoxAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the current state, so a followed topic gets an unfollow
                // request. The local flag changes only when the success event arrives.
                if (isAttention == 1) {
                    topicBiz.reqDeleteTopicInattention(topicBiz.topicDetail.id, cBoxAttention);
                } else {
                    topicBiz.reqPutTopicAttention(topicBiz.topicDetail.id, cBoxAttention);
                }
            }
        });
    }

    @Override
    protected void initData() {
        topicBiz = TopicBiz.getInstance(this);
        postBiz = new PostBiz(this);
        userBiz = new CommunityUserBiz(this);
        topicId = getIntent().getStringExtra("topicId");
        topicBiz.reqGetTopicDetail(topicId);
        getNetData(0);
        // Starts with no data; the list event fills it.
        adapter = new PostListAdapter(this, null);
        lvPost.setAdapter(adapter);
    }

    /**
     * Builds the intent with the topic id that initData reads back.
     */
    public static void actionStart(Context context, String topicId) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topicId", topicId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right:
                Intent intent = new Intent(getApplicationContext(), SendPostActivity.class);
                // With an id, SendPostActivity hides its topic picker. If the detail has not
                // loaded yet, no id is passed and the user must pick a topic there.
                if (topicBiz.topicDetail != null) {
                    intent.putExtra("topicId", topicBiz.topicDetail.id);
                }
                startActivity(intent);
                break;
            case R.id.rl_send_post:
                // Posting to the view runs the scroll after pending layout work, so the scroll
                // view moves to the very top.
                refreshableView.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshableView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
                break;
            // The new sort is stored only while the popup is showing. In every case the sort box
            // is unchecked and the first page is reloaded.
            case R.id.cbox_time:
                if (popupWindow != null && popupWindow.isShowing()) {
                    sort = 0;
                    cboxSort.setText("时间排序 ");
                    popupWindow.dismiss();
                }
                cboxSort.setChecked(false);
                isDown = true;
                getNetData(0);
                break;
            case R.id.cbox_hot:
                if (popupWindow != null && popupWindow.isShowing()) {
                    sort = 1;
                    cboxSort.setText("热度排序 ");
                    popupWindow.dismiss();
                }
                cboxSort.setChecked(false);
                isDown = true;
                getNetData(0);
                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_COMMUNITY_TOPICDETAIL_SUCCESS://Topic信息
                // A null detail leaves the header untouched.
                if (topicBiz.topicDetail != null) {
                    isAttention = topicBiz.topicDetail.isAttentioned;
                    tvTitle.setText(topicBiz.topicDetail.title);
                    tvDescription.setText(topicBiz.topicDetail.description);
                    tvAttentionNum.setText(topicBiz.topicDetail.attentionUsers + "人");
                    tvPostNum.setText(topicBiz.topicDetail.attentionArticles + "帖子");

                    // A topic with isDefault == 1 cannot be followed or unfollowed, so the button
                    // is hidden.
                    if (topicBiz.topicDetail.isDefault == 1) {
                        cBoxAttention.setVisibility(View.GONE);
                    } else {
                        cBoxAttention.setVisibility(View.VISIBLE);
                        if (topicBiz.topicDetail.isAttentioned == 1) {
                            cBoxAttention.setText("取消关注");
                        } else {
                            cBoxAttention.setText("+  关注");
                        }
                    }
                    ImageLoaderUtils.loadPostImage(topicBiz.topicDetail.logo, rlLogo, true);
                }
                break;
            case NET_COMMUNITY_ARTICLE_LIST_SUCCESS://动态列表
                // The refresh indicator is stopped first, whatever the response holds.
                pulltorefreshScrollview.onRefreshComplete();
                // A null list means no rows came back: a first-page load reports that the topic
                // has no data yet, and a next-page load reports that there is no more data.
                if (postBiz.indexPostList != null) {
                    if (isDown) {
                        adapter.setData(postBiz.indexPostList);
                    } else {
                        adapter.addData(postBiz.indexPostList);
                    }
                } else {
                    if (isDown) {
                        UIUtils.showToast("暂未有数据");
                        adapter.setData(postBiz.indexPostList);
                    } else {
                        UIUtils.showToast("没有更多数据了");
                        adapter.addData(postBiz.indexPostList);
                    }
                }
                break;
            case NET_COMMUNITY_TOPIC_ATTENTION_SUCCESS://关注成功
                // Only the flag changes here; the button text is left to the follow request, which
                // receives the button.
                isAttention = 1;
                break;
            case NET_COMMUNITY_TOPIC_INATTENTION_SUCCESS://取消关注
                isAttention = 0;
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The label shows both date and time in abbreviated form as the last update time.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Offset 0 together with isDown = true makes the response replace the whole list.
        getNetData(0);
        isDown = true;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // The offset is the number of rows already loaded. For example, with 20 rows and a limit
        // of 10, rows 20 to 29 are requested and appended, because isDown is false.
        getNetData(adapter.getCount());
        isDown = false;
    }

    private void getNetData(int offset) {
        // Each request carries the current tab, sort, topic, offset and page size, so a change to
        // type or sort takes effect on the next call.
        postBiz.reqGetIndexArticleList(type, sort, topicId, offset, limit);
    }

    private void promptSortDialog() {

        View view = View.inflate(this, R.layout.prompt_sort, null);
        final CheckBox cBoxHot = (CheckBox) view.findViewById(R.id.cbox_hot);
        final CheckBox cBoxTime = (CheckBox) view.findViewById(R.id.cbox_time);
        cBoxHot.setOnClickListener(this);
        cBoxTime.setOnClickListener(this);
        // The popup opens with the active sort checked and its marker icon visible; INVISIBLE
        // keeps the other option's icon space so the layout does not shift.
        if (sort == 1) {
            cBoxHot.setChecked(true);
            cBoxTime.setChecked(false);
            view.findViewById(R.id.iv_hot).setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv_time).setVisibility(View.INVISIBLE);
        } else {
            cBoxHot.setChecked(false);
            cBoxTime.setChecked(true);
            view.findViewById(R.id.iv_hot).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.iv_time).setVisibility(View.VISIBLE);

        }
        // A new popup is built on each opening and replaces the reference that onClick and the
        // sort box listener use to dismiss it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // With a background drawable set and outside touches enabled, a tap outside the popup
        // closes it.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.translate));
        // Shown below the sort box, shifted 100 px left and 20 px down.
        popupWindow.showAsDropDown(cboxSort, -100, 20);
    }
}
