/*
 * Shows one information article and lets the reader act on it. The intent's infoId and categoryId
 * drive a detail request, and the reply fills a WebView, a recommended-articles list, a comment
 * list, the like and star icons and a comment-count badge. Likes, stars, comments, rewards and
 * shares go out through the biz objects created in inNetData. Their results come back as EventBus
 * events that onEventMainThread turns into view updates. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy, and two boolean flags pair like and star requests with
 * their replies.
 */
package com.peltator.goldenglass.activities.information;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.TransparentActivity;
import com.peltator.goldenglass.adapter.InfoCommentAdapter;
import com.peltator.goldenglass.adapter.InfoRecommendAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.biz.InfoCollectBiz;
import com.peltator.goldenglass.biz.InformationBiz;
import com.peltator.goldenglass.biz.InformationDetailBiz;
import com.peltator.goldenglass.biz.InformationWebViewActivityBiz;
import com.peltator.goldenglass.biz.RewardBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.InfoDetailNewModel;
import com.peltator.goldenglass.model.ShareModel;
import com.peltator.goldenglass.utils.AnimUtil;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.ListViewUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.ShareUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.BadgeView;
import com.peltator.goldenglass.view.CommentDialog;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

public class InfoDetailActivity extends BaseActivity implements View.OnClickListener {
    private WebView webview;
    private LinearLayout articleLL;
    private ImageView ivPlusOne;
    private TextView titleTV;
    private InformationWebViewActivityBiz webViewActivityBiz;
    private InformationBiz detailBiz;
    private ListView articleLV;
    private ListView commentLV;
    private LinearLayout commentEmptyIV;
    private InfoRecommendAdapter informationListAdapter;
    private InfoCommentAdapter infoCommentAdapter;
    /**
     * The share dialog, rebuilt on every share-content success; the share failure events dismiss
     * it when one exists.
     */
    private AlertDialog dialog;
    /**
     * Copied from infoDetailBiz on each share-content success; the share targets in onClick read
     * it, and while it is null they show a failure toast instead.
     */
    private ShareModel shareModel;
    private InformationDetailBiz infoDetailBiz;
    private ImageView zanIV;
    private ImageView collectIV;
    private RewardBiz rewardBiz;
    private InfoCollectBiz collectBiz;
    /**
     * Last detail reply; it stays null until a NET_GET_INFO_DETAIL_SUCCESS event finds a non-null
     * result, and until then a star tap does nothing.
     */
    private InfoDetailNewModel infoDetailNewModel;
    private BadgeView titleBadgeView;
    private RelativeLayout view1;
    private LinearLayout bottomRL;
    /**
     * Set when this screen sends a like request and cleared by the first favorite success or
     * failure event after it; favorite events received while it is false leave the like icon
     * alone.
     */
    private boolean favoriteRequested;
    /**
     * The same pairing for adding to the collection; only the add path sets it, while
     * NET_INFORMATION_COLLECT_CANCEL_SUCCESS is handled regardless of it.
     */
    private boolean collectRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before inNetData sends the detail request, so the reply event
        // already has a subscriber.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_info_detail);
        // initView must run first: inNetData attaches a listener to articleLV, and the event
        // handler writes into adapters and views created there.
        initView();
        inNetData();

    }

    private void initView() {
        titleTV = (TextView) findViewById(R.id.tv_title);
        titleTV.setText("资讯详情");
        webview = (WebView) findViewById(R.id.ingormation_detail_webview);
        zanIV = (ImageView) findViewById(R.id.iv_zan);
        ivPlusOne = (ImageView) findViewById(R.id.iv_plus_one);
        collectIV = (ImageView) findViewById(R.id.iv_star);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.relative_right).setOnClickListener(this);

        findViewById(R.id.tv_1).setOnClickListener(this);
        findViewById(R.id.iv_reward).setOnClickListener(this);
        findViewById(R.id.tv_comment).setOnClickListener(this);
        findViewById(R.id.iv_zan).setOnClickListener(this);
        findViewById(R.id.iv_comment).setOnClickListener(this);
        findViewById(R.id.iv_star).setOnClickListener(this);

        articleLL = (LinearLayout) findViewById(R.id.ll_2);
        articleLV = (ListView) findViewById(R.id.listview_article);
        commentLV = (ListView) findViewById(R.id.listview_comment);
        commentEmptyIV = (LinearLayout) findViewById(R.id.iv_comment_empty);
        bottomRL = (LinearLayout) findViewById(R.id.rl_bottom);
        view1 = (RelativeLayout) findViewById(R.id.view1);
        // Both adapters start with null data and only get lists when the detail event arrives.
        informationListAdapter = new InfoRecommendAdapter(this, null);
        articleLV.setAdapter(informationListAdapter);
        infoCommentAdapter = new InfoCommentAdapter(this, null);
        commentLV.setAdapter(infoCommentAdapter);
        // The badge is attached to ll_333 and later shows the comment count from the detail reply.
        titleBadgeView = new BadgeView(this);
        titleBadgeView.setTargetView(findViewById(R.id.ll_333));
        titleBadgeView.setBadgeMargin(10, 8, 5, 15);
        titleBadgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        // The WebView is handed to this helper here, and onEventMainThread later asks it to load
        // the article url.
        webViewActivityBiz = new InformationWebViewActivityBiz(this);
        webViewActivityBiz.setWebView(webview);
        // The loading view stays up until the WEBVIEW_PAGE_FINISHED event hides it.
        showLoadingView();
    }

    private void inNetData() {
        detailBiz = new InformationBiz(this);
        // Both ids come from intent extras, so either is null if the starter left that extra out.
        detailBiz.reqGetInformationDetailNew(getIntent().getStringExtra("infoId"), getIntent().getStringExtra("categoryId"));
        // These objects are created before onCreate returns, so they exist before any click can
        // reach onClick.
        infoDetailBiz = new InformationDetailBiz(this);
        rewardBiz = new RewardBiz(this);
        collectBiz = new InfoCollectBiz(this);
        MyApplication.onEvent(MyConstant.STATISTICSTYPE_43,getIntent().getStringExtra("infoId"),null);
        //点击推荐列表推荐更多资讯
        articleLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens another instance of this activity for the tapped recommendation, using the
                // item's infoId but carrying over the current categoryId.
                InfoDetailNewModel.RecommendListBean item = informationListAdapter.getItem(position);
                if (item != null) {
                    Intent intent = new Intent();
                    intent.setClass(InfoDetailActivity.this, InfoDetailActivity.class);
                    intent.putExtra("subject", item.subject);
                    intent.putExtra("infoId", item.infoId);
                    intent.putExtra("categoryId", getIntent().getStringExtra("categoryId"));
                    intent.putExtra("summary", "");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Puts the two extras that inNetData and the click handlers later read back through
     * getIntent().
     */
    public static void actionStart(Context context, String infoId, String categoryId) {
        Intent intent = new Intent(context, InfoDetailActivity.class);
        intent.putExtra("infoId", infoId);
        intent.putExtra("categoryId", categoryId);
        context.startActivity(intent);
    }

    //从推送打开时以新任务启动
    public static void actionStart(Context context, String infoId, String categoryId, boolean isJpush) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an Activity; with isJpush false this behaves like the three-argument version.
        Intent intent = new Intent(context, InfoDetailActivity.class);
        intent.putExtra("infoId", infoId);
        intent.putExtra("categoryId", categoryId);
        if (isJpush) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both this page's views and the share dialog's views (wired in
        // promptShareDialog), so ids from both layouts are handled here.
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            // tv_1 and iv_reward both open the reward dialog with code R1, which showRewardDialog
            // maps to a score of 1.
            case R.id.tv_1:
            case R.id.iv_reward://赞赏
                showRewardDialog("R1");
                break;
            case R.id.tv_comment://发表评论弹框
                // An empty stored userid counts as logged out here.
                if (TextUtils.isEmpty(SPUtil.getSharedSettingMode(getApplicationContext(), "userid", ""))) {
                    UIUtils.showToast("请登录后评论~");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    CommentDialog.create(getFragmentManager()).setActivity(this).setCancelOutside(true)
                            .setContent("")
                            .setHint("发表高见，50字以内")
                            .setPost(new CommentDialog.OnTextPostListener() {
                                @Override
                                public void onTextPost(String content) {
                                    // After a post, the NET_POST_COMMENT_LIST_SUCCESS event
                                    // triggers a full detail reload, which refreshes the comment
                                    // list and badge.
                                    detailBiz.reqPostCommentList(getIntent().getStringExtra("infoId"), content, null, null);
                                }
                            })
                            .setRootView(bottomRL)
                            .setBackView(view1)
                            .setTag("comment").show();
                }
                break;
            case R.id.iv_zan://点赞
                if (!MyApplication.isLogin) {
                    LoginActivity.actionStart(this);
                } else {
                    String infoId = getIntent().getStringExtra("infoId");
                    // With no stored userid the query ends in an empty userId value.
                    String url = ConfigUtil.NET_ROOT_URL + "/information/favorite?infoId=" + infoId + "&userId=" + SPUtil.getSharedSettingMode(this, "userid", "");
                    infoDetailBiz.reqPutInformationFavorite(url);
                    // The flag is set and the icon disabled before any reply, so a second tap
                    // cannot send another request; success keeps it disabled and swaps the image,
                    // failure re-enables it.
                    favoriteRequested = true;
                    zanIV.setEnabled(false);
                }
                break;
            case R.id.iv_comment://到评论界面
                Intent intent = new Intent(this, InformationCommentActivity.class);
                intent.putExtra("infoId", getIntent().getStringExtra("infoId"));
                startActivity(intent);
                break;
            case R.id.relative_right://点击分享
                // The dialog is not opened here; it appears only when
                // NET_INFORMATION_SHARE_SUCCESS delivers the share model.
                getShareData();//点击分享需要重新请求服务器链接;
                break;
            case R.id.iv_star:
                if (TextUtils.isEmpty(SPUtil.getSharedSettingMode(getApplicationContext(), "userid", ""))) {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivity(intent1);
                } else if (infoDetailNewModel == null) {
                    break;
                } else if (infoDetailNewModel.collect) {
                    collectBiz.reqDeleteCollect(ConfigUtil.NET_ROOT_URL + "/information/collect", getIntent().getStringExtra("infoId"));
                } else {
                    collectBiz.reqPutCollect(ConfigUtil.NET_ROOT_URL + "/information/collect", getIntent().getStringExtra("infoId"));
                    collectRequested = true;
                }
                break;
            case R.id.ll_wechat://微信分享
                // The third argument distinguishes this target from ll_wechat_friend, which
                // records the same event with "2".
                MyApplication.onEvent(MyConstant.STATISTICSTYPE_3,getIntent().getStringExtra("infoId"),"1");
                if (shareModel != null) {
                    // Appending "" turns a null summary or title into the text "null" instead of
                    // passing null.
                    ShareUtil.shareToWechat(this, shareModel.summary + "", shareModel.title + "", shareModel.url, shareModel.icon);
                } else {
                    UIUtils.showToast("分享失败，请重试~");
                }
                // The dialog closes whether or not the share was started.
                dialog.dismiss();
                break;
            case R.id.ll_wechat_friend://朋友圈分享
                MyApplication.onEvent(MyConstant.STATISTICSTYPE_3,getIntent().getStringExtra("infoId"),"2");
                if (shareModel != null) {
                    ShareUtil.shareToWechatCircle(this, shareModel.summary + "", shareModel.title + "", shareModel.url, shareModel.icon);

                } else {
                    UIUtils.showToast("分享失败，请重试~");
                }
                dialog.dismiss();
                break;
            case R.id.ll_qq://qq分享
                // Unlike the other two targets, no statistics event is recorded here.
                if (shareModel != null) {
                    ShareUtil.shareToQQ(this, shareModel.summary + "", shareModel.title + "", shareModel.url, shareModel.icon);
                } else {
                    UIUtils.showToast("分享失败，请重试~");
                }
                dialog.dismiss();
                break;
            case R.id.cancel_share:
                dialog.dismiss();
                break;
        }
    }

    /**
     * EventBus calls this by method name on the main thread for each posted Event; the flag checks
     * below decide which favorite and collect events belong to this screen.
     */
    public void onEventMainThread(Event event) {
        switch (event) {
            case NET_GET_INFO_DETAIL_SUCCESS:
                // A null result leaves the current page state untouched.
                if (detailBiz.infoDetailNew != null) {
                    infoDetailNewModel = detailBiz.infoDetailNew;
                    webViewActivityBiz.loadUrl(webview, infoDetailNewModel.url);
                    informationListAdapter.setData(infoDetailNewModel.recommendList);
                    // Called after setData so the measured height reflects the new rows; the
                    // comment list gets the same treatment below.
                    ListViewUtil.setListViewHeightBasedOnChildren(articleLV);
                    if (infoDetailNewModel.recommendList == null || infoDetailNewModel.recommendList.size() == 0) {
                        articleLL.setVisibility(View.GONE);//如果没有推荐列表则不显示推荐列表
                    } else {
                        articleLL.setVisibility(View.VISIBLE);
                    }
                    infoCommentAdapter.setData(infoDetailNewModel.commentList);
                    ListViewUtil.setListViewHeightBasedOnChildren(commentLV);
                    if (infoDetailNewModel.commentList == null || infoDetailNewModel.commentList.size() == 0) {
                        commentEmptyIV.setVisibility(View.VISIBLE);//如果没有评论则显示暂无评论
                    } else {
                        commentEmptyIV.setVisibility(View.GONE);
                    }
                    // A favorite of true locks the like icon; false re-enables it, which also
                    // clears a disabled state left by an earlier tap when the page reloads.
                    if (infoDetailNewModel.favorite) {
                        zanIV.setImageResource(R.drawable.info_yizan);
                        zanIV.setEnabled(false);
                    } else {
                        zanIV.setImageResource(R.drawable.info_zan);
                        zanIV.setEnabled(true);
                    }
                    if (infoDetailNewModel.collect) {
                        collectIV.setImageResource(R.drawable.info_star_yellow);
                    } else {
                        collectIV.setImageResource(R.drawable.info_star_white);
                    }
                    // The badge shows counts up to 99 and "99+" from 100 on, so 42 shows 42 and
                    // 150 shows 99+; a zero count leaves the badge's previous value unchanged.
                    if (infoDetailNewModel.commentCount != 0) {
                        if (infoDetailNewModel.commentCount < 100) {
                            titleBadgeView.setBadgeCount(infoDetailNewModel.commentCount);
                        } else {
                            titleBadgeView.setBadgeCount("99+");
                        }
                    }
                }
                break;
            case NET_INFORMATION_SHARE_SUCCESS:
                // Each success builds a new dialog through promptShareDialog.
                shareModel = infoDetailBiz.shareModel;
                promptShareDialog();
                break;
            case NET_INFORMATION_SHARE_FAILURE:
                UIUtils.showToast("服务器错，请稍后重试~");
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case NET_INFORMATION_SHARE_FAILURE_400:
                // Opens TransparentActivity with a login tip and the TIP_LOGIN marker, then closes
                // any open share dialog.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString(TransparentActivity.TIP, "请先登录哦，亲~");
                bundle.putString(TransparentActivity.TIP_LOGIN, "login");
                intent.setClass(this, TransparentActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case NET_INFORMATION_SHARE_COMPLETE_SUCCESS:
                // Reports the finished share with the token from the last share model, so share
                // content must have been fetched before this event arrives.
                String userId = SPUtil.getSharedSettingMode(this, "userid", "");
                infoDetailBiz.reqPutInformationShareSuccess(ConfigUtil.NET_ROOT_URL + "/information/share_success",
                        getIntent().getStringExtra("infoId"), userId, shareModel.shareToken);
                break;
            case NET_INFORMATION_REWARD_SUCCESS:
                UIUtils.showToast("打赏成功");
                break;
            case NET_INFORMATION_FAVORITE_SUCCESS:
                // Ignored unless this screen sent the like; clearing the flag makes one request
                // match one reply.
                if (!favoriteRequested) {
                    break;
                }
                favoriteRequested = false;
                zanIV.setImageResource(R.drawable.info_yizan);
                zanIV.setEnabled(false);
                // Plays the plus-one animation on ivPlusOne after the icon is locked.
                AnimUtil.doPraiseAnim(ivPlusOne);
                break;
            case NET_INFORMATION_FAVORITE_FAILURE:
                if (!favoriteRequested) {
                    break;
                }
                favoriteRequested = false;
                zanIV.setEnabled(true);
                break;
            case NET_INFORMATION_COLLECT_CANCEL_SUCCESS:
                collectIV.setImageResource(R.drawable.info_star_white);
                // Clearing the cached flag makes the next star tap send a put instead of a delete.
                infoDetailNewModel.collect = false;
                break;
            case NET_INFORMATION_COLLECT_SUCCESS:
                if (!collectRequested) {
                    break;
                }
                collectRequested = false;
                collectIV.setImageResource(R.drawable.info_star_yellow);
                // Caching true makes the next star tap send a delete.
                infoDetailNewModel.collect = true;
                break;
            case NET_POST_COMMENT_LIST_SUCCESS:
                // Re-requests the whole detail, so the detail-success branch repaints the lists,
                // icons and badge including the new comment.
                detailBiz.reqGetInformationDetailNew(getIntent().getStringExtra("infoId"), getIntent().getStringExtra("categoryId"));
                break;
            case WEBVIEW_PAGE_FINISHED:
                hideLoadingView();
                break;
            default:
                break;
        }
    }

    /**
     * userId is added only when non-empty; the access token may be null and is passed to the
     * request separately.
     */
    private void getShareData() {
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        String token = SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", null);
        RequestParams param = new RequestParams();
        param.put("infoId", getIntent().getStringExtra("infoId"));
        if (!TextUtils.isEmpty(userId)) {
            param.put("userId", userId);
        }
        infoDetailBiz.reqGetShareContent(ConfigUtil.NET_ROOT_URL + "/information/share", param, token);
    }

    /**
     * Builds a bottom dialog from dialog_share with this activity as the click listener for its
     * four targets, which onClick handles.
     */
    private void promptShareDialog() {
        View view = View.inflate(this, R.layout.dialog_share, null);
        view.findViewById(R.id.ll_wechat).setOnClickListener(this);
        view.findViewById(R.id.ll_wechat_friend).setOnClickListener(this);
        view.findViewById(R.id.ll_qq).setOnClickListener(this);
        view.findViewById(R.id.cancel_share).setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog = builder.create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // AlertDialog installs its own layout when first shown, so the custom view is set after
        // show() to replace it.
        dialog.show();
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width, content height, bottom gravity and zero decor padding make the dialog span
        // the screen edge to edge at the bottom.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    /**
     * Maps a reward code to the score shown in the prompt: R1 gives 1, R4 gives 3, R2 gives 5, R5
     * gives 8, R3 gives 10, and any other code leaves the score empty; the server receives the
     * code, not the score.
     */
    private void showRewardDialog(final String num) {
        String score="";
        switch (num) {
            case "R1":
                score ="1";
                break;
            case "R4":
                score ="3";
                break;
            case "R2":
                score ="5";
                break;
            case "R5":
                score ="8";
                break;
            case "R3":
                score ="10";
                break;
        }
        // This local dialog shadows the share dialog field, and only it is closed by the two
        // buttons.
        final MyDialogUtils dialog = new MyDialogUtils(this);
        // The prompt is built as HTML font markup, with the score coloured apart from the
        // surrounding text.
        String content = "<font color='#555555'>打赏</font><font color='#f4a600'>"+score+"积分</font><font color='#555555'>，给我继续创作的动力！</font>";
        dialog.showInfoRewardDialog(R.string.dialog_info_tip, content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = SPUtil.getSharedSettingMode(InfoDetailActivity.this, "X-Glaze-Access-Token", null);
                // Login is checked when confirm is pressed, not when the dialog opens; the dialog
                // is dismissed in both cases.
                if (TextUtils.isEmpty(SPUtil.getSharedSettingMode(getApplicationContext(), "userid", ""))) {
                    UIUtils.showToast("请登录后再打赏~");
                    startActivity(new Intent(InfoDetailActivity.this, LoginActivity.class));
                } else {
                    String url = ConfigUtil.NET_ROOT_URL + "/information/reward";
                    rewardBiz.reqPostReward(url, getIntent().getStringExtra("infoId"), num, token);
                }
                dialog.dismissDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        }, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases UMShareAPI state for this activity, then unregisters so no further events reach
        // the destroyed views.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
    }

}
