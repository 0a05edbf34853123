/*
 * Shows the comment list for one information item and lets the user post a comment on it. onCreate
 * reads infoId and a comment flag from the intent extras, wires the views, then requests the first
 * page through commentBiz. Results are handled in onEventMainThread, which reacts to comment Event
 * values posted on EventBus and reads the parsed list from InformationFragment.getIMModel().
 * Pull-down reloads from the start and pull-up asks for the page after offset, with isReset
 * telling the handler whether to replace or append. Registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.R;
import com.peltator.goldenglass.adapter.CommentAdapter;
import com.peltator.goldenglass.biz.CommentBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.InformationFragment;
import com.peltator.goldenglass.model.CommentModel;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.ContainsEmojiEditText;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity {
    private Bundle bundle;
    private TextView mTextLimit,mTitle,mPublish;
    private View noData;
    private ContainsEmojiEditText mEdit;
    private LinearLayout mBack;
    private RelativeLayout mCommentRL;
    /**
     * Taken from mEdit in initData and read again at click time, both for the empty check and as
     * the posted content.
     */
    private Editable mEditContent;
    private CommentAdapter mCommentAdapter;
    private PullToRefreshListView mCommentListView;
    private CommentBiz commentBiz;
    private List<CommentModel.ListEntity> commentData = new ArrayList<CommentModel.ListEntity>();
    /**
     * offset is the comment id of the last loaded item, set after each non-empty list result and
     * sent as the paging cursor on pull-up; it stays null until a first non-empty result arrives.
     */
    private String infoId, offset;
    /**
     * Page size sent with every list request.
     */
    private int limit = 10;
    /**
     * isCommented, when true, hides the input area for a logged-in user. isReset starts true; true
     * means the next list result replaces commentData, and false means it is appended.
     */
    private boolean isCommented, isReset = true;
    private ListView refreshableView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is sent so onEventMainThread can receive the results;
        // onDestroy undoes this.
        EventBus.getDefault().register(this);
        setContentView(R.layout.act_comment);
        // The starting intent must carry extras with infoId; "comment" is read as a boolean and is
        // false when absent.
        bundle=getIntent().getExtras();
        infoId=bundle.getString("infoId");
        isCommented=bundle.getBoolean("comment");
        // Order matters: initView finds the views that initEvent and initData use, and initData
        // creates commentBiz before getDataFromNet calls it.
        initView();
        initEvent();
        initData();
        getDataFromNet();
    }

    private void initEvent(){
        mPublish.setOnClickListener(mClicker);
        mBack.setOnClickListener(mClicker);
        mEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.i("改变之前" + s.toString());


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.i("改变中..." + s.toString());
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.i("字数的长度" + temp.length() + "改变之后" + s.toString());
                // Shows the remaining count as 50 minus the current length, e.g. 12 characters
                // typed gives "38字"; temp was set by onTextChanged, which runs before this.
                mTextLimit.setText(50 - temp.length() + "字");

            }
        });
    }
    private void initView(){
        mTitle=(TextView)findViewById(R.id.tv_title);
        mBack=(LinearLayout)findViewById(R.id.btn_back);
        mTitle.setText(R.string.comment_text_title);
        noData = findViewById(R.id.no_data);
        mCommentRL=(RelativeLayout)findViewById(R.id.comment_rl);
        mPublish=(TextView)findViewById(R.id.comment_publish);
        mEdit=(ContainsEmojiEditText)findViewById(R.id.comment_edit);
        mCommentListView=(PullToRefreshListView)findViewById(R.id.comment_list);
        mTextLimit= (TextView) findViewById(R.id.comment_50);
    }
    private void initData(){
        mEditContent=mEdit.getText();
        commentBiz = new CommentBiz(this);
        commentData.clear();
        mCommentListView.setOnRefreshListener(mRefreshListener);
        // BOTH enables pull-down and pull-up, which map to the two callbacks of mRefreshListener.
        mCommentListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshableView=mCommentListView.getRefreshableView();
        // The adapter is backed by commentData itself, so later clear and addAll calls show up
        // after notifyDataSetChanged.
        mCommentAdapter = new CommentAdapter(this,commentData);
        refreshableView.setAdapter(mCommentAdapter);
    }
    private View.OnClickListener mClicker=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.comment_publish:
                    // Only a zero-length text is rejected; whitespace-only input is still
                    // published.
                    if (mEditContent.toString().isEmpty()){
                        UIUtils.showToast("评论不能为空");
                    }else{
                        publishComment();
                    }
                    break;
            }
        }
    };
    /**
     * 发表评论
     */
    private void publishComment(){
        // Without a network nothing is sent and no message is shown.
        if (UIUtils.hasNetWork(CommentActivity.this)) {
            String userId = SPUtil.getSharedSettingMode(CommentActivity.this, "userid", "");
            // With no stored user id the user is sent to the login screen and the comment is not
            // posted.
            if (userId == null || userId.isEmpty()) {
                /**跳转登录*/
                Intent intent = new Intent(CommentActivity.this, LoginActivity.class);
                startActivity(intent);
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("infoId", infoId);
                jsonObject.put("content", mEditContent);
                // The user id travels as a query parameter, while infoId and content go in the
                // JSON body.
                String commentUrl = "https://api.example/app/information/comment?userId=" + SPUtil.getSharedSettingMode(CommentActivity.this, "userid", "");
                commentBiz.requestPost(commentUrl, jsonObject);
            }
        }
    }

    /**
     * 展示所有评论
     */
    private void getDataFromNet() {
        if (UIUtils.hasNetWork(CommentActivity.this)) {
            String userId = SPUtil.getSharedSettingMode(CommentActivity.this, "userid", "");
            //没有登录
            if (userId == null || userId.isEmpty()) {
                String url = "https://api.example/app/information/comment/list";
                RequestParams params = new RequestParams();
                params.put("infoId", infoId);
                params.put("limit", limit);
                commentBiz.requestGet(url, params);
            } else {
                //登录了
                String url = "https://api.example/app/information/comment/list";
                RequestParams params = new RequestParams();
                params.put("infoId", infoId);
                params.put("limit", limit);
                params.put("userId", userId);
                commentBiz.requestGet(url, params);
                if (isCommented) {
                    mCommentRL.setVisibility(View.GONE);
                }
            }
        }
    }

    /**下拉刷新*/
    private PullToRefreshBase.OnRefreshListener2<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(CommentActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                    | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Reloads from the start; unlike getDataFromNet this request carries no userId.
            if (UIUtils.hasNetWork(CommentActivity.this)) {
                String url = "https://api.example/app/information/comment/list";
                RequestParams params = new RequestParams();
                params.put("infoId", infoId);
                params.put("limit", limit);
                commentBiz.requestGet(url, params);
                isReset = true;
            }
            // Runs whether or not a request was sent, so the refresh indicator is dismissed after
            // the task's delay even offline.
            new GetDataTask().execute();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(CommentActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                    | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            if (UIUtils.hasNetWork(CommentActivity.this)) {
                String url = "https://api.example/app/information/comment/list";
                RequestParams params = new RequestParams();
                // Cursor from the last loaded comment; null if nothing has been loaded yet.
                params.put("offset", offset);
                params.put("infoId", infoId);
                params.put("limit", limit);
                // Makes the next list result append to the current items instead of replacing
                // them.
                isReset = false;
                commentBiz.requestGet(url, params);
            }
            new GetDataTask().execute();
        }
    };

    /**
     * Loads no data: it waits about two seconds off the main thread, then refreshes the adapter
     * and ends the pull-to-refresh animation.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            // Simulates a background job.
            try {
                // An interruption is ignored and the task still finishes normally.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            mCommentAdapter.notifyDataSetChanged();
            // Call onRefreshComplete when the list has been refreshed.
            mCommentListView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }
    /**
     * EventBus calls this by name on the main thread, so views can be touched directly.
     */
    public void onEventMainThread(Event event) {
        switch (event) {
            case NET_COMMENT_LIST_SUCCESS:
                // The list comes from the IMModel shared through InformationFragment, not from the
                // event itself.
                IMModel data = InformationFragment.getIMModel();
                List<CommentModel.ListEntity> commentListEntity = data.getCommentListEntity();
                // A null list leaves both the data and the empty view unchanged.
                if (commentListEntity != null) {
                    // E.g. after a pull-up with isReset false, 10 loaded plus 10 new gives 20
                    // items and offset becomes the 20th item's id; after a pull-down the old 10
                    // are dropped first.
                    if (isReset) {
                        commentData.clear();
                    }
                    commentData.addAll(commentListEntity);
                    if (commentData.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                        refreshableView.setEmptyView(noData);
                    } else {
                        noData.setVisibility(View.GONE);
                        // Advancing offset here is what lets the next pull-up continue after the
                        // last shown item.
                        offset = commentData.get(commentData.size() - 1).getCommentId();
                        mCommentAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case NET_COMMENT_LIST_FAILED:
                // A failed load keeps the items already shown and shows the empty view only when
                // there are none.
                if (commentData.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                    refreshableView.setEmptyView(noData);
                }
                break;
            case NET_COMMENT_LIST_SUCCESS_EMPTY:
                // The empty view is shown without clearing commentData, so earlier items stay in
                // the list.
                noData.setVisibility(View.VISIBLE);
                refreshableView.setEmptyView(noData);
                break;
            case NET_COMMENT_SUCCESS:
                // After a successful post the input is cleared, the input area hidden, and the
                // first page reloaded so the new comment can appear.
                mEdit.getText().clear();
                mCommentRL.setVisibility(View.GONE);
                isReset = true;
                getDataFromNet();
                break;
            case NET_COMMENT_FAILED:
                // On failure the input area is hidden only if the screen was opened with the
                // comment flag set.
                if (isCommented){
                    mCommentRL.setVisibility(View.GONE);
                }
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
