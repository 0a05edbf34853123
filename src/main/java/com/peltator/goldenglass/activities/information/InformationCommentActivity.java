/*
 * Shows the comments of one information item, whose id arrives as the "infoId" intent extra, in a
 * pull-to-refresh list, and lets the user post new comments or replies. Requests go through
 * InformationBiz, and results come back as EventBus events handled on the main thread by the
 * onEventMainThread methods. The isDown flag is set by the refresh listeners and read both when
 * building a request and when its result arrives, to decide whether to replace or append. A
 * CommentEvent on the bus opens the reply dialog, and a successful post reloads the first page.
 */
package com.peltator.goldenglass.activities.information;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.InformationCommentAdapter;
import com.peltator.goldenglass.biz.InformationBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.CommentEvent;
import com.peltator.goldenglass.model.InfoCommentListModel;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.CommentDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 咨询详情评论列表
 */

public class InformationCommentActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_comment;
    private PullToRefreshListView mListView;
    private ListView refreshableView;
    private InformationCommentAdapter informationCommentAdapter;
    private String infoId;
    private InformationBiz infoBiz;
    /**
     * Reply target for the next post; set just before a dialog is shown and read only when its
     * text is posted.
     */
    private String toUserId;
    /**
     * Empty for a top-level comment, or the id of the comment being replied to.
     */
    private String commentId;
    private String toUser;
    private RelativeLayout view1;
    /**
     * Page size sent with every list request.
     */
    private int limit = 10;
    /**
     * True means the next result replaces the adapter's data; false means it is appended.
     */
    private boolean isDown = true;
    /**
     * Paging cursor; null asks for the first page.
     */
    private String offset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering an already registered subscriber makes EventBus throw, so this check is
        // kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_information_comment);
        // initView must run before initData, because initData uses infoBiz and the adapter that
        // initView creates.
        initView();
        initData();
    }

    private void initView() {
        infoId = getIntent().getStringExtra("infoId");
        infoBiz = new InformationBiz(this);
        mListView = (PullToRefreshListView) findViewById(R.id.information_list);
        view1 = (RelativeLayout) findViewById(R.id.view1);
        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        refreshableView = mListView.getRefreshableView();
        // The adapter starts with null data, which is why initData checks getData() for null.
        informationCommentAdapter = new InformationCommentAdapter(this, null, infoId, infoBiz);
        refreshableView.setAdapter(informationCommentAdapter);
        mListView.setOnRefreshListener(refreshing);
        findViewById(R.id.btn_back).setOnClickListener(this);
        rl_comment.setOnClickListener(this);
    }

    private void initData() {
        // A pull-up on an empty or unloaded list falls back to the first page and sets isDown to
        // true, so the result replaces rather than appends.
        if (isDown || informationCommentAdapter.getData() == null || informationCommentAdapter.getData().isEmpty()) {
            isDown = true;
            offset = null;
            infoBiz.reqGetCommentList(infoId, offset, limit);
        } else {
            // For example, with 10 comments shown, the cursor is the commentId of item 9 and the
            // server returns the page after it.
            offset = informationCommentAdapter.getData().get(informationCommentAdapter.getCount() - 1).commentId;  // offset值为上次最后item的id
            infoBiz.reqGetCommentList(infoId, offset, limit);
        }
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshing = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(UIUtils.getLabel(InformationCommentActivity.this));
            isDown = true;
            initData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(UIUtils.getLabel(InformationCommentActivity.this));
            isDown = false;
            initData();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_comment:
                // An empty stored "userid" is treated as not logged in, and the user is sent to
                // LoginActivity instead of the dialog.
                if (TextUtils.isEmpty(SPUtil.getSharedSettingMode(getApplicationContext(), "userid", ""))) {
                    UIUtils.showToast("请登录后评论~");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    /*
                     * 类型 评论 参数 无
                     */
                    toUserId = "";
                    // Both fields are cleared so that a reply target left by an earlier
                    // CommentEvent is not sent with a top-level comment.
                    commentId = "";
                    CommentDialog.create(getFragmentManager()).setActivity(this)
                        .setCancelOutside(true).setContent("").setHint("发表高见，50字以内").setPost(new CommentDialog.OnTextPostListener() {

                        @Override
                        public void onTextPost(String content) {
                            // The fields are read when the text is posted, not when the dialog was
                            // opened.
                            infoBiz.reqPostCommentList(infoId, content, commentId, toUserId);
                        }
                    }).setRootView(rl_comment).setBackView(view1).setTag("comment").show();
                }

                break;
            default:
                break;
        }

    }

    public void onEventMainThread(Event event) {
        switch (event) {
            case NET_INFO_COMMENT_LIST_SUCCESS:
                // Stops the refresh indicator before the data is applied, whether it is replaced
                // or appended.
                mListView.onRefreshComplete();
                List<InfoCommentListModel> infoCommentListModels = infoBiz.getInfoCommentListModels();
                if (infoCommentListModels != null) {
                    if (isDown) {
                        informationCommentAdapter.setData(infoCommentListModels);
                    } else {
                        informationCommentAdapter.addData(infoCommentListModels);
                    }
                    // An empty page only shows a toast; on pull-up the comments already shown are
                    // kept.
                    if (infoCommentListModels.size() == 0) {
                        UIUtils.showToast("暂无数据");
                    }
                }
                break;
            case NET_POST_COMMENT_LIST_SUCCESS:
                // Reloads from the first page so the new comment shows up.
                isDown = true;// 评论发送成功 刷新评论列表
                initData();
                break;
            case NET_204:
                // NET_204 means an empty response, so only the refresh is ended and a toast is
                // shown.
                mListView.onRefreshComplete();
                UIUtils.showToast("暂无数据");
                break;
            default:
                break;
        }
    }

    /**
     * 回复评论：评论id：commentId
     */
    public void onEventMainThread(CommentEvent event) {

        // 如果没有登陆，提示并转登陆界面
        if (TextUtils.isEmpty(SPUtil.getSharedSettingMode(getApplicationContext(), "userid", ""))) {
            UIUtils.showToast("请登录后回复~");
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            toUserId = event.toUserId;
            commentId = event.commentId;
            // The target's name prefixed with "@" becomes the dialog hint.
            toUser = "@" + event.toUserName;
            CommentDialog.create(getFragmentManager()).setActivity(this)
                .setCancelOutside(true).setContent("").setHint(toUser)
                .setPost(new CommentDialog.OnTextPostListener() {

                    @Override
                    public void onTextPost(String content) {
                        infoBiz.reqPostCommentList(infoId, content, commentId, toUserId);
                    }
                }).setRootView(rl_comment).setBackView(view1).setTag("comment").show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
