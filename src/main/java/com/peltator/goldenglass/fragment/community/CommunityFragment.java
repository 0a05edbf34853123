/*
 * Builds the community home screen: a cycling hall-of-fame banner, a horizontal strip of followed
 * topics and a paged post list inside a pull-to-refresh scroll view. initData creates the three
 * biz objects and fires their requests, and each result comes back as an Event in
 * onEventMainThread, which feeds the matching adapter or banner. The type, sort and isDown fields
 * are shared state: the radio group, the sort popup and the pull gestures set them around
 * getNetData, and the post-list handler reads isDown to choose between replacing and appending.
 * Follow, unfollow and praise events either trigger a fresh request or patch the list in place.
 */
package com.peltator.goldenglass.fragment.community;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.interf.MyOnScrollListener;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.community.AllTopicActivity;
import com.peltator.goldenglass.activities.community.CommunityFeedDetailActivity;
import com.peltator.goldenglass.activities.community.HallRuleActivity;
import com.peltator.goldenglass.activities.community.PostSearchActivity;
import com.peltator.goldenglass.activities.community.SendPostActivity;
import com.peltator.goldenglass.adapter.RecyclerAdapter;
import com.peltator.goldenglass.adapter.community.PostListAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.base.MyBaseFragment;
import com.peltator.goldenglass.biz.community.CommonBiz;
import com.peltator.goldenglass.biz.community.PostBiz;
import com.peltator.goldenglass.biz.community.TopicBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.CommunityCycleViewPager;
import com.peltator.goldenglass.model.community.PostModel;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.manager.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：社区主页面
 */
public class CommunityFragment extends MyBaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private PullToRefreshScrollView pulltorefreshScrollview;
    private ScrollView refreshableView;
    private ListView lvPost;
    private RecyclerView recyclerView;
    private CommonBiz commonBiz;
    private TopicBiz topicBiz;
    private PostBiz postBiz;
    private ImageView sendPost;
    private PostListAdapter adapter;
    private RecyclerAdapter recyclerAdapter;
    private CheckBox cboxSort;
    private PopupWindow popupWindow;
    private CommunityCycleViewPager cycleViewPager;
    private List<View> views;
    /**
     * type picks all posts (0) or recommended (1), sort picks time order (0) or heat order (1),
     * and limit is the page size. currentPos remembers the last tapped row so a later praise event
     * can update it.
     */
    private int type = 1, sort = 0, limit = 10, currentPos;
    /**
     * Read when the post-list response arrives: true means the response replaces the list, false
     * means it is appended as the next page.
     */
    private boolean isDown = true;

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("医生圈");
        tvRight.setText("发帖");
        // The left title slot shows a search icon, and its click is handled as the search button
        // in onClick.
        tvBack.setBackgroundResource(R.drawable.btn_search_community);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_community;
    }

    @Override
    protected void initView() {
        pulltorefreshScrollview = (PullToRefreshScrollView) mView.findViewById(R.id.pulltorefresh_scrollview);
        refreshableView = pulltorefreshScrollview.getRefreshableView();
        lvPost = (ListView) mView.findViewById(R.id.lv_post);
        // Keeps the list inside the scroll view from taking focus.
        lvPost.setFocusable(false);
        recyclerView = (RecyclerView) mView.findViewById(R.id.rcycler_view);

        mView.findViewById(R.id.rl_hall).setOnClickListener(this);
        mView.findViewById(R.id.rl_topic).setOnClickListener(this);

        sendPost = (ImageView) mView.findViewById(R.id.iv_send_post);
        sendPost.setOnClickListener(this);

        RadioGroup radioGroup = (RadioGroup) mView.findViewById(R.id.rbtn_group);
        cboxSort = (CheckBox) mView.findViewById(R.id.cbox_sort);
        pulltorefreshScrollview.setOnRefreshListener(this);

        // The followed-topic strip scrolls horizontally and starts with no data until the
        // followed-topic event supplies a list.
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerAdapter = new RecyclerAdapter(getActivity(), null);
        recyclerView.setAdapter(recyclerAdapter);

        // Both known buttons set type, and any change reloads the first page with isDown true so
        // the response replaces the current posts.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbtn_all:
                        type = 0;
                        MyApplication.onEvent(MyConstant.STATISTICSTYPE_10, null, null);
                        break;
                    case R.id.rbtn_recommend:
                        MyApplication.onEvent(MyConstant.STATISTICSTYPE_11, null, null);
                        type = 1;
                        break;
                }
                isDown = true;
                getNetData(0);
            }
        });
        // Checking the sort box opens the popup and unchecking closes it. The popup's dismiss
        // listener unchecks the box, so both paths end with the box unchecked and no popup
        // showing.
        cboxSort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                MyApplication.onEvent(MyConstant.STATISTICSTYPE_12, null, null);
                if (b) {
                    promptSortDialog();
                } else {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });
        lvPost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), CommunityFeedDetailActivity.class);
                intent.putExtra("articleId", adapter.getItem(i).id);
                // Saved before the detail screen opens so a praise success reported later lands on
                // this row.
                currentPos = i;
                startActivity(intent);
            }
        });
        // The send-post image doubles as a back-to-top button: it is hidden while the view is at
        // the top and shown once it scrolls away.
        pulltorefreshScrollview.setMyScrollListener(new MyOnScrollListener() {
            @Override
            public void onScroll(boolean isTop) {
                if (isTop) {
                    sendPost.setVisibility(View.GONE);
                } else {
                    sendPost.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        commonBiz = new CommonBiz(getActivity());
        topicBiz = TopicBiz.getInstance(getActivity());
        postBiz = new PostBiz(getActivity());

        // These requests run asynchronously; their results arrive only through onEventMainThread.
        commonBiz.reqGetHallOfFameList();
        topicBiz.reqGetUserAttentionTopic();
        getNetData(0);

        // The adapter starts empty and is filled by the post-list success event.
        adapter = new PostListAdapter(getActivity(), null);
        lvPost.setAdapter(adapter);
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_COMMUNITY_HALLOFFAMELIST_SUCCESS://名人堂
                // The banner is rebuilt only when a hall-of-fame list came back.
                if (commonBiz.hallOfFameList != null) {
                    initialize();
                }
                break;
            case NET_COMMUNITY_USERATTENTIONTOPIC_SUCCESS://关注的话题
                recyclerAdapter.setData(topicBiz.attentionTopicList);
                break;
            case NET_COMMUNITY_ARTICLE_LIST_SUCCESS:// 帖子列表
                // Ends the refresh animation first, whatever the response holds.
                pulltorefreshScrollview.onRefreshComplete();
                List<PostModel> indexPostList = postBiz.indexPostList;
                if (indexPostList != null) {
                    // For example, a pull-down returns 10 posts that replace the list. A pull-up
                    // that returns 10 more appends them, giving 20 rows. An empty or null page
                    // leaves the rows as they are and shows a toast instead.
                    if (isDown) {
                        adapter.setData(indexPostList);
                        if (indexPostList.size() == 0)
                            UIUtils.showToast("暂未有数据");
                    } else {
                        adapter.addData(indexPostList);
                        if (indexPostList.size() == 0)
                            UIUtils.showToast("没有更多帖子了");
                    }
                } else {
                    if (isDown)
                        UIUtils.showToast("暂未有数据");
                    else
                        UIUtils.showToast("没有更多帖子了");
                }
                break;
            case NET_COMMUNITY_TOPIC_ATTENTION_SUCCESS://话题关注
            case NET_COMMUNITY_TOPIC_INATTENTION_SUCCESS://话题取消关注
                // A topic follow change re-requests the followed topics so the strip matches the
                // new state.
                topicBiz.reqGetUserAttentionTopic();
                break;
            case NET_COMMUNITY_USER_ATTENTION_SUCCESS://用户关注
            case NET_COMMUNITY_USER_INATTENTION_SUCCESS://用户取消关注
                // A user follow change re-requests the hall-of-fame list, which rebuilds the
                // banner when it arrives.
                commonBiz.reqGetHallOfFameList();
                break;
            case NET_COMMUNITY_PRAISE_SUCCESS_DETAIL://点赞成功
                // Patches the row in place, marking it praised and adding one to its count, then
                // redraws without a new request.
                adapter.getItem(currentPos).isUserPraised = 1;
                adapter.getItem(currentPos).praiseCount += 1;
                adapter.notifyDataSetChanged();
                break;
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_hall://名人堂
                // Fires the rule-point request while the rules screen opens.
                commonBiz.reqGetHallOfFameRulePoint();
                startActivity(new Intent(getActivity(), HallRuleActivity.class));
                break;
            case R.id.rl_topic://所有话题
                startActivity(new Intent(getActivity(), AllTopicActivity.class));
                break;
            case R.id.iv_send_post://回到顶部
                // Posting the scroll queues it behind pending layout work, so fullScroll runs
                // against measured content.
                refreshableView.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshableView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
                break;
            case R.id.btn_back://搜索按钮
                startActivity(new Intent(getActivity(), PostSearchActivity.class));
                break;
            case R.id.btn_right://发帖
                startActivity(new Intent(getActivity(), SendPostActivity.class));
                break;
            // This id and cbox_hot belong to views inside the sort popup. sort changes only while
            // the popup is showing. The first page then reloads with isDown true even if the order
            // did not change.
            case R.id.cbox_time://时间排序
                if (popupWindow != null && popupWindow.isShowing()) {
                    sort = 0;
                    cboxSort.setText("时间排序 ");
                    popupWindow.dismiss();
                }
                cboxSort.setChecked(false);
                isDown = true;
                getNetData(0);
                break;
            case R.id.cbox_hot://热度排序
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

    /**
     * Builds the banner page views padded for looping: for a list [A, B, C] the views become [C,
     * A, B, C, A], with a copy of the last item in front and a copy of the first at the end so the
     * pager can wrap. An empty list yields no views. The child pager fragment is looked up once
     * and then reused.
     */
    public void initialize() {
        views = new ArrayList<>();
        if (cycleViewPager == null)
            cycleViewPager = (CommunityCycleViewPager) getChildFragmentManager().findFragmentById(R.id.frag_cycle_viewpager_content);
        // 将最后一个View添加进来
        if (commonBiz.hallOfFameList.size() > 0) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_halloffame, null);
            view.setTag(commonBiz.hallOfFameList.get(commonBiz.hallOfFameList.size() - 1));
            views.add(view);
        }
        for (int i = 0; i < commonBiz.hallOfFameList.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_halloffame, null);
            view.setTag(commonBiz.hallOfFameList.get(i));
            views.add(view);
        }
        // 将第一个View添加进来
        if (commonBiz.hallOfFameList.size() > 0) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_halloffame, null);
            view.setTag(commonBiz.hallOfFameList.get(0));
            views.add(view);
        }
        // The padded views go to the pager together with the raw list, with cycling and automatic
        // turning enabled at a 4000 interval.
        cycleViewPager.setCycle(true);
        cycleViewPager.setData(views, commonBiz.hallOfFameList);
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(4000);
        cycleViewPager.setIndicatorCenter();
    }

    private void getNetData(int offset) {
        // Requests one page of limit posts at offset, using the current type and sort. Results
        // come back as NET_COMMUNITY_ARTICLE_LIST_SUCCESS.
        postBiz.reqGetIndexArticleList(type, sort, null, offset, limit);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Stamps the refresh header with the current date and time in abbreviated form.
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Without a network connection the refresh is ended at once, because no response event
        // would arrive to end it.
        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
            refreshView.onRefreshComplete();
        } else {
            // Restarts from offset 0 so the response replaces the whole list.
            getNetData(0);
            isDown = true;
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
            refreshView.onRefreshComplete();
        } else {
            // The offset is the number of rows already shown. With 20 rows loaded, this asks for
            // rows from offset 20, up to limit of them, and isDown false makes the response
            // append.
            getNetData(adapter.getCount());
            isDown = false;
        }
    }

    /**
     * Builds a new popup on every call. It marks the current sort choice by checking its box and
     * showing its marker icon, and both boxes route clicks to onClick.
     */
    private void promptSortDialog() {
        View view = View.inflate(getActivity(), R.layout.prompt_sort, null);
        CheckBox cBoxHot = (CheckBox) view.findViewById(R.id.cbox_hot);
        CheckBox cBoxTime = (CheckBox) view.findViewById(R.id.cbox_time);
        cBoxHot.setOnClickListener(this);
        cBoxTime.setOnClickListener(this);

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
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // A touch outside dismisses the popup, and the dismiss listener then unchecks cboxSort.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cboxSort.setChecked(false);
            }
        });
        // A background drawable is set because PopupWindow handles outside-touch dismissal only
        // when it has one.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.translate));
        // Drops the popup below the sort box, shifted 100 pixels left and 20 down.
        popupWindow.showAsDropDown(cboxSort, -100, 20);
    }
}
