/*
 * Shows one community post with its author header, its body and a pageable comment list, and lets
 * the user follow the author, collect, praise, comment on, reward, share, report or delete the
 * post. The body is either plain text with an image grid or a web page, depending on the post's
 * source. Every action is a request through PostBiz, CommonBiz or CommunityUserBiz; the result
 * comes back later as an Event in onEventMainThread, which reads the helper's public fields such
 * as postDetail, postCommentList or shareModel and updates the views. initView reads articleId
 * from the intent before it builds the adapters and helpers and asks for the post detail. Pull
 * gestures drive initData, and the isDown flag decides whether the next comment page replaces or
 * extends the list. The local counters are seeded once from the post detail and then changed in
 * place on each success event, without reloading the post.
 */
package com.peltator.goldenglass.activities.community;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.interf.MyOnScrollListener;
import com.peltator.goldenglass.activities.ImageZoomActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.information.NewActivityActivity;
import com.peltator.goldenglass.adapter.CommunityDetailAdapter;
import com.peltator.goldenglass.adapter.ContentPicturesAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.InformationWebViewActivityBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.biz.community.CommonBiz;
import com.peltator.goldenglass.biz.community.CommunityUserBiz;
import com.peltator.goldenglass.biz.community.PostBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.community.PostCommentModel;
import com.peltator.goldenglass.model.community.PostModel;
import com.peltator.goldenglass.utils.AnimUtil;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.ListViewUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.ShareUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.CircleImageView;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.peltator.goldenglass.view.PopWindowsManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the item-click callback for the picture grid; clicks on buttons go to the inherited
 * onClick, because initEvent registers this activity as their listener.
 */
public class CommunityFeedDetailActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Post id from the "articleId" intent extra; it is passed to every post, comment, collect,
     * praise, reward, share and delete request and to the comment adapter.
     */
    private String articleId;
    // 头部数据
    private String authorId;
    private CircleImageView authorIv;
    private TextView authorName;
    private TextView authorSection;
    private TextView authorProfessional;
    private TextView authorFollow;
    private TextView contentTitle;
    private TextView contentTime;
    private TextView contentTopic;

    private TextView contentDetail; // 内容

    private TextView commentNumber;

    private GridView contentPicturesGridView;

    // 底部数据
    private TextView footerCollection;
    private TextView footerZan;
    private TextView footerComment;
    private ContentPicturesAdapter picturesAdapter;

    /**
     * Counts and flags seeded by setDataToView; the flags use 1 for yes and 0 for no, and the
     * success events change them so the footer text can be updated without fetching the post
     * again.
     */
    private int commentCount;
    private int praiseCount;
    /**
     * Read by the follow button click: 1 sends an unfollow request, any other value sends a follow
     * request.
     */
    private int isAuthorAttentioned;
    private int isUserPraised;
    private int isCollected;
    private int collectCount;

    private CommunityUserBiz communityUserBiz;
    private PostBiz postBiz;
    private CommonBiz commonBiz;
    private ImageView ivPlusOne;
    private ImageView ivVote;

    /**
     * Pull-to-refresh wrapper around the scroll view that holds the header, body and comment list;
     * pulling down reloads the first comment page and pulling up loads the next one.
     */
    private PullToRefreshScrollView pullScorllView;
    private ScrollView refreshableView;
    private CommunityDetailAdapter mListViewAdapter;
    private ListView mListView;
    private TextView footerReward;
    private TNMPickerBiz tnmPickerBiz;
    private InformationWebViewActivityBiz webViewActivityBiz;
    /**
     * Start index of the next comment page, taken from the number of comments already loaded.
     * Example: with 20 comments shown, a pull-up sets offset to 20 and asks for 10 more from
     * there.
     */
    private int offset;
    private int limit = 10;
    /**
     * True when the next comment result should replace the list and false when it should be
     * appended; set before each initData call and read again when
     * NET_COMMUNITY_COMMENT_LIST_SUCCESS arrives.
     */
    private boolean isDown = true;
    private ImageView backTop;
    /**
     * Share dialog built anew by each promptShareDialog call and closed by shareListener.
     */
    private AlertDialog dialog;
    /**
     * The two body containers: source1 holds text and pictures and sourceWeb2 shows a web page,
     * and setDataToView makes one of them visible.
     */
    private WebView sourceWeb2;
    private LinearLayout source1;

    @Override
    protected int getRootView() {
        return R.layout.acitivity_community_feed_detail;
    }

    @Override
    protected void initView() {
        // Title bar setup: shows the image button on the right, hides the text one, and gives the
        // image button a 10dp right margin converted to pixels for this screen's density.
        tvTitle.setText("正文内容");
        ivRight.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, UIUtils.dip2px(this, 10f), 0);
        ivRight.setLayoutParams(params);
        ivRight.setImageResource(R.drawable.icon_more_white);
        getBundleExtra();

        authorIv = (CircleImageView) findViewById(R.id.author_iv);

        pullScorllView = (PullToRefreshScrollView) findViewById(R.id.pull_scroll_view);
        refreshableView = pullScorllView.getRefreshableView();
        authorName = (TextView) findViewById(R.id.author_name);
        authorSection = (TextView) findViewById(R.id.author_section);
        authorProfessional = (TextView) findViewById(R.id.author_professional);
        authorFollow = (TextView) findViewById(R.id.author_follow);

        contentTitle = (TextView) findViewById(R.id.content_title);
        contentTime = (TextView) findViewById(R.id.content_time);
        contentTopic = (TextView) findViewById(R.id.content_topic);

        contentDetail = (TextView) findViewById(R.id.content_detail);

        commentNumber = (TextView) findViewById(R.id.comment_number); // 评论数

        source1 = (LinearLayout) findViewById(R.id.source_1);
        sourceWeb2 = (WebView) findViewById(R.id.source_2);
        contentPicturesGridView = (GridView) findViewById(R.id.content_pictures);
        // Created with no data; setDataToView fills it with the post's images once the detail has
        // arrived.
        picturesAdapter = new ContentPicturesAdapter(this, null, true);
        contentPicturesGridView.setSelector(R.color.translate);
        contentPicturesGridView.setAdapter(picturesAdapter);

        mListView = (ListView) findViewById(R.id.content_list_view);

        // Also starts empty, so getData() can return null until the first comment page lands.
        mListViewAdapter = new CommunityDetailAdapter(this, null, articleId);
        mListView.setAdapter(mListViewAdapter);

        footerCollection = (TextView) findViewById(R.id.community_footer_collection);
        footerZan = (TextView) findViewById(R.id.community_footer_zan);
        ivPlusOne = (ImageView) findViewById(R.id.iv_plus_one);

        footerComment = (TextView) findViewById(R.id.community_footer_comment);
        footerReward = (TextView) findViewById(R.id.community_footer_reward);
        ivVote = (ImageView) findViewById(R.id.iv_vote);

        postBiz = new PostBiz(this);
        commonBiz = new CommonBiz(this);
        tnmPickerBiz = new TNMPickerBiz(this);
        communityUserBiz = new CommunityUserBiz(this);
        webViewActivityBiz = new InformationWebViewActivityBiz(this);
        // Binds the web helper to the web body view, which is used for posts whose source is "2".
        webViewActivityBiz.setWebView(sourceWeb2);
        initEvent();
        // Only the post detail is requested here; the comment list is loaded through initData.
        postBiz.reqGetArticleDetail(articleId);
    }

    /**
     * Wires click listeners for the header, footer, vote, overflow and back-to-top views, the
     * picture grid item listener, the two pull directions and the scroll listener.
     */
    private void initEvent() {
        authorFollow.setOnClickListener(this);
        footerCollection.setOnClickListener(this);
        footerZan.setOnClickListener(this);
        footerComment.setOnClickListener(this);
        footerReward.setOnClickListener(this);
        ivVote.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        backTop = (ImageView) findViewById(R.id.iv_back_to_top);
        backTop.setOnClickListener(this);
        contentTopic.setOnClickListener(this);
        authorIv.setOnClickListener(this);
        authorName.setOnClickListener(this);
        contentPicturesGridView.setOnItemClickListener(this);
        // 设置PullToRefresh监听事件
        pullScorllView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Sets the refresh header's last-updated label to the current date and time in
                // abbreviated form; the pull-up handler uses the same format.
                String label = DateUtils.formatDateTime(
                        CommunityFeedDetailActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        label);
                // Pull-down sets isDown before initData, so the first page is requested from
                // offset 0 and replaces the current list.
                isDown = true;
                initData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                String label = DateUtils.formatDateTime(
                        CommunityFeedDetailActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        label);
                // Pull-up clears isDown, so initData asks for the page after the comments already
                // loaded and the result is appended.
                isDown = false;
                initData();
            }
        });
        pullScorllView.setMyScrollListener(new MyOnScrollListener() {

            @Override
            public void onScroll(boolean isTop) {
                // The listener reports whether the scroll view is at its top; the back-to-top
                // button is hidden there and shown everywhere else.
                if (isTop)
                    backTop.setVisibility(View.GONE);
                else
                    backTop.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reads the post id under the same "articleId" key that actionStart writes.
     */
    private void getBundleExtra() {
        articleId = getIntent().getStringExtra("articleId");
    }

    @Override
    protected void initData() {
        // Pull-down always asks for offset 0 and limit 10. Pull-up uses the size of the loaded
        // list as the offset; if the adapter has no data yet, offset keeps its previous value,
        // which starts at 0.
        if (isDown) {
            postBiz.reqGetPostCommentList(articleId, 0,
                    limit);
        } else {
            if (mListViewAdapter.getData() != null) {
                offset = mListViewAdapter.getData().size();
            }
            postBiz.reqGetPostCommentList(articleId,
                    offset, limit);
        }

    }

    /**
     * Entry point for other screens: puts the post id under "articleId", the key getBundleExtra
     * reads back.
     */
    public static void actionStart(Context context, String id) {
        Intent intent = new Intent(context, CommunityFeedDetailActivity.class);
        intent.putExtra("articleId", id);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then this switch handles the views of this
        // screen.
        super.onClick(v);
        switch (v.getId()) {
            // Avatar and name both fall through to the user detail screen for authorId, which is
            // set by setDataToView.
            case R.id.author_iv:// 作者头像
            case R.id.author_name:// 作者名字
                // 用户详情
                Intent intent = new Intent(this,
                        CommunityUserDetailActivity.class);
                intent.putExtra("userId", authorId);
                startActivity(intent);
                break;
            case R.id.author_follow:// 关注
                // The request is chosen by the current flag, and the button view goes to the
                // helper with the author id; the flag itself changes only when the follow or
                // unfollow success event arrives.
                if (isAuthorAttentioned == 1) {// 已关注
                    communityUserBiz
                            .reqDeleteUserInattention(authorId, authorFollow);
                } else {
                    communityUserBiz.reqPutUserAttention(authorId, authorFollow);
                }
                break;
            case R.id.content_topic:// 话题名称
                // The topic id is added only once the detail has loaded; before that the topic
                // screen opens without it.
                Intent i = new Intent(getApplicationContext(), TopicDetailActivity.class);
                if (postBiz.postDetail != null) {
                    i.putExtra("topicId", postBiz.postDetail.topicId);
                }
                startActivity(i);
                break;
            case R.id.iv_vote:
                // The vote icon is shown only when activityInfoId and previewUrl are both
                // non-empty, and its click hands those two values and the post id to the activity
                // screen in a Bundle.
                if (postBiz.postDetail != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("infoId", postBiz.postDetail.activityInfoId);
                    bundle.putString("url", postBiz.postDetail.previewUrl);
                    bundle.putString("postId", postBiz.postDetail.id);
                    NewActivityActivity.actionStart(false, this, bundle);
                }

                break;
            case R.id.iv_back_to_top:
                // Posting defers the jump to the top until the scroll view's queue runs, after the
                // current click has been handled.
                refreshableView.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshableView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
                break;
            // Opens the overflow menu with share, report or delete, and reward items.
            case R.id.btn_right_point:
                showPupWindow();
                break;
            case R.id.community_footer_collection:// 收藏
                // 0 sends a collect request and 1 sends an uncollect request; any other value
                // sends nothing. The icon and count change only in the matching success events.
                if (isCollected == 0) {
                    postBiz.reqPutArticleCollect(articleId);
                } else if (isCollected == 1) {
                    postBiz.reqPutArticleIncollect(articleId);
                }
                break;
            case R.id.community_footer_zan:// 赞
                // The flag is set to 1 before the request is sent. The success handler below reads
                // it and only animates and counts up when it is 1.
                isUserPraised = 1;
                commonBiz.reqPutPraise(articleId, null, 0);// 帖子点赞
                break;
            case R.id.community_footer_comment:// 评论
                // Opens the comment editor for this post; the NET_COMMUNITY_COMMENT_SUCCESS case
                // below reloads the first comment page and raises the count.
                Intent commentIntent = new Intent(this, CommentPostActivity.class);
                commentIntent.putExtra("articleId", articleId);
                startActivity(commentIntent);
                break;
            case R.id.community_footer_reward:// 打赏
                showDialogView();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the signed-in user id from the shared settings under "userid" and compares it with
     * authorId; the result tells the popup whether this is the user's own post, and the report
     * item then deletes the post instead of reporting it.
     */
    private void showPupWindow() {
        final PopWindowsManager popManager = new PopWindowsManager(this);
        String sharedSettingMode = SPUtil.getSharedSettingMode(this, "userid", "");
        final String userId = sharedSettingMode;
        boolean isMyArticle = userId.equals(authorId);
        popManager.initPopWindows(isMyArticle, ivRight, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.pup_item_share:
                        // Sharing first fetches the share link; the dialog opens only when
                        // NET_SHARE_URL_SUCCESS arrives.
                        getShareUrl();
                        popManager.dismissPopWindows();
                        break;
                    case R.id.pup_item_report:// 举报or删除帖子
                        // Same comparison as isMyArticle above: on the user's own post a delete
                        // confirmation is shown, otherwise the report screen opens with type "0"
                        // and this post's id.
                        if (userId.equals(authorId)) {// 删除
                            showWarnDialog();
                        } else {// 举报
                            Intent intent = new Intent(CommunityFeedDetailActivity.this, ReportPostActivity.class);
                            intent.putExtra("reportType", "0");
                            intent.putExtra("reportedId", articleId);
                            startActivity(intent);
                        }
                        popManager.dismissPopWindows();
                        break;
                    case R.id.pup_item_reward:// 打赏
                        // The reward item opens the reward screen for this post, while the footer
                        // reward button uses the inline dialog.
                        Intent intent = new Intent(CommunityFeedDetailActivity.this,
                                CommunityRewardActivity.class);
                        intent.putExtra("articleId", articleId);
                        startActivity(intent);
                        popManager.dismissPopWindows();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Asks for confirmation before deleting; confirming sends the delete request and closes the
     * dialog, and the activity finishes when NET_COMMUNITY_ARTICLE_DELETE_SUCCESS arrives.
     */
    private void showWarnDialog() {
        final MyDialogUtils dialog = new MyDialogUtils(this);
        dialog.showCheckDialog(4, R.string.dialog_tip, "确定要删除本贴吗？", null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postBiz.reqDeletePost(articleId);
                        dialog.dismissDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismissDialog();
                    }
                }, null, false, 0, R.drawable.icon_full);
    }

    /**
     * Reward dialog with an input field; confirming parses the text as a whole-number amount.
     * Example: "20" sends reqPostReward(articleId, 20) and closes the dialog; empty text closes it
     * with no request.
     */
    private void showDialogView() {
        final MyDialogUtils dialog = new MyDialogUtils(this);
        dialog.showCheckDialog(6, R.string.dialog_tip, "您的支持是我继续分享的动力！", null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String editContent = dialog.getEditContent();
                        if (!TextUtils.isEmpty(editContent)) {
                            try {
                                postBiz.reqPostReward(articleId, Integer.parseInt(editContent));
                            } catch (NumberFormatException e) {
                                // A value that is not an int, such as "abc" or one past the int
                                // range, returns here before dismissDialog, so the dialog stays
                                // open.
                                return;
                            }
                        }
                        dialog.dismissDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismissDialog();
                    }
                }, null, false, -1, R.drawable.icon_full);
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_COMMUNITY_ARTICLE_DETAIL_SUCCESS:
                PostModel postDetail = postBiz.postDetail;
                if (postDetail != null) {
                    setDataToView(postDetail);
                }
                break;
            case NET_COMMUNITY_COMMENT_LIST_SUCCESS://评论列表
                // The refresh indicator is stopped before the null check, so it ends even when no
                // list came back.
                if (pullScorllView.isRefreshing()) {
                    pullScorllView.onRefreshComplete();
                }
                List<PostCommentModel> postCommentList = postBiz.postCommentList;
                if (postCommentList != null) {
                    // isDown still holds the direction of the latest request: replace after a
                    // pull-down or a new comment, append after a pull-up.
                    if (isDown)
                        mListViewAdapter.setData(postCommentList);
                    else
                        mListViewAdapter.addData(postCommentList);
                    // Called after every change to the list data, here and after a deletion,
                    // because the list sits inside the pull-to-refresh scroll view.
                    ListViewUtil.setListViewHeightBasedOnChildren(mListView);
                }

                break;
            case NET_COMMUNITY_USER_ATTENTION_SUCCESS://关注
                // Only the flag changes here; the next tap on the follow button reads it to send
                // the opposite request.
                isAuthorAttentioned = 1;
                break;
            case NET_COMMUNITY_USER_INATTENTION_SUCCESS://取消关注
                isAuthorAttentioned = 0;
                break;
            case NET_COMMUNITY_ARTICLE_COLLECT_SUCCESS://收藏文章
                // Lights the icon, marks the post collected and raises the count. Example: a count
                // of 5 becomes "收藏（6）".
                setTopImage(footerCollection, R.drawable.icon_community_collection_light);
                isCollected = 1;
                collectCount++;
                footerCollection.setText("收藏（" + collectCount + "）");
                break;
            case NET_COMMUNITY_ARTICLE_INCOLLECT_SUCCESS://取消收藏文章
                setTopImage(footerCollection, R.drawable.icon_community_collection);
                isCollected = 0;
                // The count never goes below zero: 0 stays "收藏（0）" and 3 becomes "收藏（2）".
                if (collectCount == 0) {
                    footerCollection.setText("收藏（0）");
                } else {
                    collectCount--;
                    footerCollection.setText("收藏（" + collectCount + "）");
                }
                break;
            case NET_COMMUNITY_PRAISE_SUCCESS:
                // Runs only when the flag is 1: it plays the +1 animation, lights the icon, raises
                // the count, disables the button against a second praise and posts
                // NET_COMMUNITY_PRAISE_SUCCESS_DETAIL for other subscribers.
                if (isUserPraised == 1) {
                    AnimUtil.doPraiseAnim(ivPlusOne);
                    setTopImage(footerZan, R.drawable.icon_community_zan_light);
                    praiseCount++;
                    footerZan.setText("赞（" + praiseCount + "）");
                    footerZan.setEnabled(false);
                    //通知帖子列表进行更新
                    EventBus.getDefault().post(Event.NET_COMMUNITY_PRAISE_SUCCESS_DETAIL);
                }
                break;
            case NET_COMMUNITY_COMMENT_SUCCESS://成功发表评论后，刷新评论列表
                // After a new comment, the first page is reloaded to replace the list, and the
                // count rises by one on both comment labels.
                isDown = true;
                initData();
                commentCount++;
                setCommentEt(commentCount);
                break;
            case NET_COMMUNITY_COMMENT_DELETE_SUCCESS:// 成功删除评论后，更新评论列表
                // The row index comes from the adapter's mPosition, which the adapter records; the
                // list is then redrawn and resized, and both labels drop by one.
                int position = mListViewAdapter.mPosition;
                if (mListViewAdapter.getData() != null) {
                    mListViewAdapter.getData().remove(position);
                }
                mListViewAdapter.notifyDataSetChanged();
                ListViewUtil.setListViewHeightBasedOnChildren(mListView);
                commentCount--;
                setCommentEt(commentCount);
                break;
            case NET_COMMUNITY_ARTICLE_DELETE_SUCCESS:
                // The post no longer exists, so the screen closes.
                finish();
                break;
            case NET_SHARE_URL_SUCCESS:
                promptShareDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Writes the same text into the footer button and the comment header. Unlike setDataToView, it
     * shows the number even when it is zero, for example "评论（0）".
     */
    private void setCommentEt(int comment) {
        footerComment.setText("评论（" + comment + "）");
        commentNumber.setText("评论（" + comment + "）");
    }

    /**
     * Fills the whole screen from the loaded post. Source "1" shows the text and picture grid,
     * source "2" loads a web page, and for any other source neither body view's visibility is
     * changed.
     */
    private void setDataToView(PostModel postDetail) {
        if ("1".equals(postDetail.source)) {
            source1.setVisibility(View.VISIBLE);
            sourceWeb2.setVisibility(View.GONE);
            contentDetail.setText(postDetail.content);
            // Column count from the image count: 1 image gives 1 column, 4 images give a 2 by 2
            // grid, and any other count gives 3. Example: 5 images fill 3 columns across two rows.
            int columns = 3;
            if (postDetail.images != null) {
                if (postDetail.images.size() == 1) {
                    columns = 1;
                } else if (postDetail.images.size() == 4) {
                    columns = 2;
                } else {
                    columns = 3;
                }
                contentPicturesGridView.setNumColumns(columns);
                picturesAdapter.setData(postDetail.images);
                // Sized only after the column count and the data are set, because both feed into
                // the grid's computed width and height.
                UIUtils.calGridViewWidthAndHeight(columns, contentPicturesGridView);
            }
        } else if ("2".equals(postDetail.source)) {
            source1.setVisibility(View.GONE);
            sourceWeb2.setVisibility(View.VISIBLE);
            // The page URL is the NET_POST_DETAIL prefix followed by the post id, and the same
            // string is logged.
            webViewActivityBiz.loadUrl(sourceWeb2, ConfigUtil.NET_POST_DETAIL + postDetail.id);
            LogUtils.i(ConfigUtil.NET_POST_DETAIL + postDetail.id);
        }

        // Used later by the author clicks, the follow requests and the own-post check in the
        // overflow menu.
        authorId = postDetail.authorId;
        ImageLoaderUtils.displayAvator(postDetail.authorAvatar, authorIv, true);
        authorName.setText(postDetail.authorNickname);
        // Section and professional title arrive as codes and are turned into display text through
        // the "base_dept" and "post" dictionaries.
        authorSection.setText(tnmPickerBiz.getDataValueFromDict(postDetail.section, "base_dept"));
        authorProfessional.setText(tnmPickerBiz.getDataValueFromDict(postDetail.professionalTitle, "post"));

        contentTitle.setText(postDetail.title);
        contentTime.setText(postDetail.publishTime);
        contentTopic.setText("#" + postDetail.topicTitle + "#");

        if (postDetail.commentCount != 0) {
            commentNumber.setText("评论（" + postDetail.commentCount + "）");
        } else {
            commentNumber.setText("评论");
        }

        footerCollection.setText("收藏（" + postDetail.collectCount + "）");
        footerZan.setText("赞（" + postDetail.praiseCount + "）");
        footerComment.setText("评论（" + postDetail.commentCount + "）");

        // Seeds the local counters that the success events later change in place.
        commentCount = postDetail.commentCount;
        praiseCount = postDetail.praiseCount;
        isCollected = postDetail.isCollected;
        collectCount = postDetail.collectCount;

        //收藏是否高亮
        if (postDetail.isCollected == 1) {
            setTopImage(footerCollection, R.drawable.icon_community_collection_light);
        } else {
            setTopImage(footerCollection, R.drawable.icon_community_collection);
        }

        // An already praised post gets a lit icon and a disabled button; otherwise the button's
        // enabled state is left as it is.
        isUserPraised = postDetail.isUserPraised;
        //赞是否高亮
        if (postDetail.isUserPraised == 1) {
            setTopImage(footerZan, R.drawable.icon_community_zan_light);
            footerZan.setEnabled(false);
        } else {
            setTopImage(footerZan, R.drawable.icon_community_zan);
        }

        isAuthorAttentioned = postDetail.isAuthorAttentioned;
        // 关注按钮文字
        if (isAuthorAttentioned == 1) {
            authorFollow.setText("已关注");
        } else {
            authorFollow.setText("+ 关注");
        }

        // The vote icon needs both activityInfoId and previewUrl, the two values its click handler
        // sends on.
        if (!TextUtils.isEmpty(postDetail.activityInfoId) && !TextUtils.isEmpty(postDetail.previewUrl)) {
            ivVote.setVisibility(View.VISIBLE);
        } else {
            ivVote.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the given image above the text. setCompoundDrawables uses the bounds already set on
     * the drawable, so they are set to its minimum size first.
     */
    private void setTopImage(TextView tv, int res) {
        Drawable drawable = getResources().getDrawable(res);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());

        tv.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * 获取分享链接
     */
    private void getShareUrl() {
        // The result is cached in postBiz.shareModel, which shareListener reads.
        postBiz.reqGetShareUrl(articleId);
    }

    /**
     * Builds the share sheet: the content view is set after show(), and the window is then
     * stretched to full width, pinned to the bottom, given the mystyle animation and stripped of
     * decor padding. The dialog is kept in the field so shareListener can close it.
     */
    private void promptShareDialog() {
        View shareView = View.inflate(this, R.layout.dialog_share, null);
        shareView.findViewById(R.id.ll_wechat).setOnClickListener(shareListener);
        shareView.findViewById(R.id.ll_wechat_friend).setOnClickListener(shareListener);
        shareView.findViewById(R.id.ll_qq).setOnClickListener(shareListener);
        shareView.findViewById(R.id.cancel_share).setOnClickListener(shareListener);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog = builder.create();
        Window window = dialog.getWindow();
        dialog.show();
        dialog.setContentView(shareView);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle); // 添加动画
        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    /**
     * Each share target sends the summary, title, link and icon from the fetched share model and
     * then closes the dialog; cancel only closes it.
     */
    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_wechat:
                    ShareUtil.shareToWechat(CommunityFeedDetailActivity.this, postBiz.shareModel.summary, postBiz.shareModel.title,
                            postBiz.shareModel.shareUrl, postBiz.shareModel.icon);

                    if (dialog != null)
                        dialog.dismiss();
                    break;
                case R.id.ll_wechat_friend:
                    ShareUtil.shareToWechatCircle(CommunityFeedDetailActivity.this, postBiz.shareModel.summary, postBiz.shareModel.title,
                            postBiz.shareModel.shareUrl, postBiz.shareModel.icon);
                    if (dialog != null)
                        dialog.dismiss();
                    break;
                case R.id.ll_qq:
                    ShareUtil.shareToQQ(CommunityFeedDetailActivity.this, postBiz.shareModel.summary, postBiz.shareModel.title,
                            postBiz.shareModel.shareUrl, postBiz.shareModel.icon);
                    if (dialog != null)
                        dialog.dismiss();
                    dialog.dismiss();
                    break;
                case R.id.cancel_share:
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<ImageItem> list = new ArrayList<ImageItem>();
        for (int i = 0; i < picturesAdapter.getData().size(); i++) {
            ImageItem imageItem = new ImageItem();
            imageItem.imageId = Integer.toString(position);
            imageItem.sourcePath = picturesAdapter.getData().get(i);
            list.add(imageItem);
        }
        Intent intent = new Intent(this, ImageZoomActivity.class);
        // The list has to be in the static field before startActivity, because the intent carries
        // only the position and the edit flag, which is false here.
        MyApplication.currentDataList = list;
        intent.putExtra("current_img_position", position);
        intent.putExtra("isEditAble", false);
        startActivity(intent);
    }
}
