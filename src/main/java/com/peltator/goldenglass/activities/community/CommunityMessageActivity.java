package com.peltator.goldenglass.activities.community;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayDeque;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.community.MessageListAdapter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.community.MessageBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.community.MessageModel;
import com.peltator.goldenglass.model.community.UnReadMessageCountModel;
import com.peltator.goldenglass.utils.DensityUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.BadgeView;
import com.peltator.goldenglass.view.SwipeMenuListView.PullToRefreshSwipeListView;
import com.peltator.goldenglass.view.SwipeMenuListView.SwipeMenu;
import com.peltator.goldenglass.view.SwipeMenuListView.SwipeMenuCreator;
import com.peltator.goldenglass.view.SwipeMenuListView.SwipeMenuItem;
import com.peltator.goldenglass.view.SwipeMenuListView.SwipeMenuListView;

public class CommunityMessageActivity extends MyBaseActivity implements SwipeMenuListView.OnMenuItemClickListener,PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>,AdapterView.OnItemClickListener {
    private MessageBiz messageBiz;

    private RadioGroup mRgroup;
    private RadioButton commentRbtn;
    private RadioButton praiseRbtn;
    private RadioButton rewardRbtn;
    private RadioButton systemRbtn;
    private Button commentBtn;
    private Button praiseBtn;
    private Button rewardBtn;
    private Button systemBtn;

    private BadgeView badgeView1;
    private BadgeView badgeView2;
    private BadgeView badgeView3;
    private BadgeView badgeView4;

    private PullToRefreshSwipeListView mListView;
    private MessageListAdapter adapter;
    private boolean isDown = true;
    private int limit = 10;
    private int type=0;

    private SwipeMenuListView refreshableView;
    private UnReadMessageCountModel model;
    private final ArrayDeque<Integer> pendingReads = new ArrayDeque<Integer>();

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("医生圈消息");
        model = (UnReadMessageCountModel) getIntent().getSerializableExtra("unReadCountModel");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_community_message;
    }

    @Override
    protected void initView() {
        mRgroup= (RadioGroup) findViewById(R.id.rgroup);
        commentRbtn= (RadioButton) findViewById(R.id.rbtn_first);
        praiseRbtn= (RadioButton) findViewById(R.id.rbtn_second);
        rewardRbtn= (RadioButton) findViewById(R.id.rbtn_third);
        systemRbtn= (RadioButton) findViewById(R.id.rbtn_forth);

        commentBtn=(Button)findViewById(R.id.btn_first);
        praiseBtn=(Button)findViewById(R.id.btn_second);
        rewardBtn=(Button)findViewById(R.id.btn_third);
        systemBtn=(Button)findViewById(R.id.btn_forth);

        commentBtn.setOnClickListener(this);
        praiseBtn.setOnClickListener(this);
        rewardBtn.setOnClickListener(this);
        systemBtn.setOnClickListener(this);

        systemRbtn.setVisibility(View.VISIBLE);
        commentRbtn.setText("评论");
        praiseRbtn.setText("赞");
        rewardRbtn.setText("打赏");
        systemRbtn.setText("系统消息");

        mRgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isDown=true;
                switch (checkedId) {
                    case R.id.rbtn_first:
                        type=0;
                        if(model.commentCount!=0)
                        {
                            pendingReads.add(0);
                            messageBiz.reqPutMsgRead("0");
                        }

                        break;
                    case R.id.rbtn_second:
                        type=1;
                        if(model.praiseCount!=0)
                        {
                            pendingReads.add(1);
                            messageBiz.reqPutMsgRead("1");
                        }
                        break;
                    case R.id.rbtn_third:
                        type=2;
                        if(model.maryaneCount!=0)
                        {
                            pendingReads.add(2);
                            messageBiz.reqPutMsgRead("2");
                        }
                        break;
                    case R.id.rbtn_forth:
                        type=3;
                        if(model.systemCount!=0)
                        {
                            pendingReads.add(3);
                            messageBiz.reqPutMsgRead("3");
                        }
                        break;
                }
                getNetData(0);
            }
        });



        mListView = (PullToRefreshSwipeListView) findViewById(R.id.msg_listview);
        refreshableView=mListView.getRefreshableView();
        mListView.setOnRefreshListener(this);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshableView.setOnItemClickListener(this);
        refreshableView.setOnMenuItemClickListener(this);

        setDeleteView();
    }

    @Override
    protected void initData() {

        messageBiz=new MessageBiz(this);
        adapter=new MessageListAdapter(this,null);
        mListView.setAdapter(adapter);
        getNetData(0);
        if(model.commentCount!=0)
        {
            pendingReads.add(0);
            messageBiz.reqPutMsgRead("0");
        }

        if (model.commentCount != 0)
        {
            badgeView1 = new BadgeView(this);
            badgeView1.setTargetView(commentBtn);
            badgeView1.setBadgeMargin(0,8,0,0);
            badgeView1.setBadgeCount(model.commentCount);
        }
        if (model.praiseCount != 0)
        {
            badgeView2 = new BadgeView(this);
            badgeView2.setTargetView(praiseBtn);
            badgeView2.setBadgeMargin(0,8,0,0);
            badgeView2.setBadgeCount(model.praiseCount);
        }
        if (model.maryaneCount != 0)
        {
            badgeView3 = new BadgeView(this);
            badgeView3.setTargetView(rewardBtn);
            badgeView3.setBadgeMargin(0,8,0,0);
            badgeView3.setBadgeCount(model.maryaneCount);
        }
        if (model.systemCount != 0)
        {
            badgeView4 = new BadgeView(this);
            badgeView4.setTargetView(systemBtn);
            badgeView4.setBadgeMargin(0,8,0,0);
            badgeView4.setBadgeCount(model.systemCount);
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_first:
                commentRbtn.setChecked(true);
                break;
            case R.id.btn_second:
                praiseRbtn.setChecked(true);
                break;
            case R.id.btn_third:
                rewardRbtn.setChecked(true);
                break;
            case R.id.btn_forth:
                systemRbtn.setChecked(true);
                break;
        }
    }


    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_COMMUNITY_MESSAGE_LIST_SUCCESS:
                mListView.onRefreshComplete();
                if(messageBiz.messageList==null||messageBiz.messageList.size()==0)
                {
                    if(isDown)
                    {
                        UIUtils.showToast("暂未有数据");
                        adapter.setData(messageBiz.messageList);
                    }else{
                        UIUtils.showToast("没有更多数据了");
                        adapter.addData(messageBiz.messageList);
                    }
                }else{
                    if(isDown)
                    {
                        adapter.setData(messageBiz.messageList);
                    }else{
                        adapter.addData(messageBiz.messageList);
                    }
                }
                break;

            case NET_COMMUNITY_MESSAGE_DELETE_SUCCESS:
                    isDown=true;
                    getNetData(0);
                break;

            case NET_COMMUNITY_MESSAGE_READ_CATEGORY_SUCCESS:
                Integer readType = pendingReads.poll();
                if (readType == null) break;
                switch (readType) {
                    case 0:
                        badgeView1.setBadgeCount(0);
                        break;
                    case 1:
                        badgeView2.setBadgeCount(0);
                        break;
                    case 2:
                        badgeView3.setBadgeCount(0);
                        break;
                    case 3:
                        badgeView4.setBadgeCount(0);
                        break;
                }
                break;

        }
    }

    private void getNetData(int offset)
    {
        messageBiz.reqGetMsgList(type+"", offset,limit);
    }


    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        messageBiz.reqDeleteMsg(adapter.getItem(position).id);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        getNetData(0);
        isDown = true;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        int offset=adapter.getCount();
        getNetData(offset);
        isDown=false;
    }


    private void setDeleteView() {

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItemDelete = new SwipeMenuItem(
                        getApplicationContext());
                openItemDelete.setBackground(new ColorDrawable(Color.RED));
                openItemDelete.setWidth(DensityUtil.dip2px(getApplicationContext(),50));
                openItemDelete.setTitle("删除");
                openItemDelete.setTitleSize(15);
                openItemDelete.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItemDelete);
            }
        };
        refreshableView.setMenuCreator(creator);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageModel model=adapter.getItem(position-1);

        if(model!=null)
        {
            Intent intent=new Intent(CommunityMessageActivity.this,CommunityFeedDetailActivity.class);
            intent.putExtra("articleId",model.articleId);
            startActivity(intent);
        }

    }
}
