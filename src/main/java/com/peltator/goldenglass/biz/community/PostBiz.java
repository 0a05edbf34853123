/*
 * Wraps the community endpoints of the backend behind one object per screen context: each req
 * method builds a request from its arguments plus the userid kept in shared preferences, hands it
 * to RequestClient, and handles the reply in an anonymous LoadDatahandler wrapped in a
 * LoadCacheResponseLoginouthandler. The six read methods (article list, detail, comment list,
 * reward list, search, share link) first check connectivity, send GET query parameters, and on an
 * OK status parse the reply's "list" or "info" member into a public field before posting a
 * matching Event on the default EventBus. The eight write methods skip the connectivity check,
 * also pass the stored access token, and show the server's "message" as a toast at least on
 * success. A caller starts a request, waits for its event, then reads the field, which holds the
 * result of the last successful call of that kind.
 */
package com.peltator.goldenglass.biz.community;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ShareModel;
import com.peltator.goldenglass.model.community.PostCommentModel;
import com.peltator.goldenglass.model.community.PostModel;
import com.peltator.goldenglass.model.community.RewardListItemModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;

/**
 * Relies on mContext and on showLoadingDialog/hideLoadingDialog, none of which are declared here,
 * so they come from MyBaseBiz or above; each callback below shows the dialog in onStart and hides
 * it in onFinish.
 */
public class PostBiz extends MyBaseBiz {

    /**
     * Page of articles from the last successful reqGetIndexArticleList; each success replaces the
     * list rather than appending, so a paging screen has to merge pages itself if it keeps more
     * than one.
     */
    public List<PostModel> indexPostList;
    /**
     * Results of the last successful keyword search, kept apart from indexPostList so that
     * searching does not overwrite the feed already on screen.
     */
    public List<PostModel> searchPostList;
    /**
     * Single article parsed from the "info" object of the last successful detail request; it stays
     * at its previous value when a later request fails.
     */
    public PostModel postDetail;
    /**
     * Comments from the last successful reqGetPostCommentList, replaced per page just like
     * indexPostList.
     */
    public List<PostCommentModel> postCommentList;
    /**
     * Reward entries from the last successful reqGetRewardList.
     */
    public List<RewardListItemModel> rewardList;
    /**
     * Share data from the last successful reqGetShareUrl; read it after NET_SHARE_URL_SUCCESS
     * arrives.
     */
    public ShareModel shareModel;

    /**
     * The context goes to MyBaseBiz; the request methods later use mContext both for the
     * connectivity check and for every response handler they create.
     */
    public PostBiz(Context context) {
        super(context);
    }

    /**
     * 获取首页文章列表
     */
    public void reqGetIndexArticleList(int type, int sort, String topicId, int offset, int limit) {
        // With no network the method returns without showing a dialog or posting an event, so a
        // screen waiting on NET_COMMUNITY_ARTICLE_LIST_SUCCESS receives nothing and indexPostList
        // keeps its old value.
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams param = new RequestParams();
            // The userid is read again on every call, so a change of account takes effect on the
            // next request without recreating this object.
            String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
            param.put("userId", userId);
            param.put("type", type);
            param.put("sort", sort);
            param.put("topicId", topicId);
            // Offset and limit are sent unchanged as query values, e.g. offset 20 and limit 10
            // become offset=20 and limit=10; how they select items is decided by the server.
            param.put("offset", offset);
            param.put("limit", limit);
            String url = ConfigUtil.NET_ROOT_URL + "/community/article/list";
            // The anonymous handler is wrapped in LoadCacheResponseLoginouthandler, and every
            // override below calls super first so the wrapper's own handling still runs before the
            // local steps.
            RequestClient.get(url, param, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // Paired with hideLoadingDialog in onFinish; adding an early return between
                    // them would leave the dialog up.
                    PostBiz.this.showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String result) {
                    // This override adds nothing to super, so cached text does not fill
                    // indexPostList here; only a live reply with an OK status does.
                    super.onLoadCaches(result);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    super.onSuccess(headers, response);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        // Only a status equal to ConfigUtil.NET_CODE_OK leads to parsing and an
                        // event; any other status leaves the field and subscribers untouched.
                        int status = jsonObject.getIntValue("status");
                        if (status == ConfigUtil.NET_CODE_OK) {
                            String listStr = jsonObject.getString("list");
                            // The field is assigned before the event is posted, so a subscriber
                            // handling the event already sees the new list; a parse error jumps to
                            // the catch and no event is sent.
                            indexPostList = JSONObject.parseArray(listStr, PostModel.class);
                            EventBus.getDefault().post(Event.NET_COMMUNITY_ARTICLE_LIST_SUCCESS);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(String error, String content) {
                    // Beyond super nothing happens on failure, so the screen gets no event and the
                    // previous list stays in place.
                    super.onFailure(error, content);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    PostBiz.this.hideLoadingDialog();
                }
            }));
        }
    }

    /**
     * 获取文章详情
     */
    public void reqGetArticleDetail(String articleId) {
        // Same connectivity gate as the list request; offline calls are dropped silently.
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams param = new RequestParams();
            String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
            param.put("userId", userId);
            // The detail endpoint needs only the article id and the caller's userid, both sent as
            // GET query values.
            param.put("articleId", articleId);
            String url = ConfigUtil.NET_ROOT_URL + "/community/article/detail";
            RequestClient.get(url, param, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    PostBiz.this.showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String result) {
                    super.onLoadCaches(result);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    super.onSuccess(headers, response);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        int status = jsonObject.getIntValue("status");
                        if (status == ConfigUtil.NET_CODE_OK) {
                            String info = jsonObject.getString("info");
                            // The detail arrives as a JSON object under "info", not as an array
                            // under "list", hence parseObject instead of parseArray.
                            postDetail = JSONObject.parseObject(info, PostModel.class);
                            // Subscribers should read postDetail of this same instance, because
                            // the default bus delivers the event to every registered subscriber no
                            // matter which PostBiz issued the request.
                            EventBus.getDefault().post(Event.NET_COMMUNITY_ARTICLE_DETAIL_SUCCESS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, String content) {
                    super.onFailure(error, content);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    PostBiz.this.hideLoadingDialog();
                }
            }));
        }
    }

    /**
     * 发表评论
     * 回复评论
     */
    public void reqPostComment(String articleId, int operateType, String commentId, String content, List<String> imgList) {
        // No connectivity check here; the userid goes in the URL query while the remaining fields
        // travel in the JSON body.
        String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
        String url = ConfigUtil.NET_ROOT_URL + "/community/comment?userId=" + userId;
        // The access token is read fresh from preferences under the header-style key and passed to
        // RequestClient.post alongside the body.
        String accessToken = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");

        JSONObject params = new JSONObject();
        params.put("articleId", articleId);
        // operateType together with commentId tells the server whether this is a new comment on
        // the article or a reply to an existing comment; both keys are put in the body in either
        // case.
        params.put("operateType", operateType);
        params.put("commentId", commentId);
        params.put("content", content);
        // The image list is put into the JSON body as-is, so it goes out as a JSON array of
        // strings.
        params.put("images", imgList);
        RequestClient.post(mContext, url, params, accessToken, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
                PostBiz.this.showLoadingDialog();
            }

            @Override
            public void onLoadCaches(String result) {
                super.onLoadCaches(result);
            }

            @Override
            public void onSuccess(Header[] headers, String result) {
                super.onSuccess(headers, result);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    int status = jsonObject.getIntValue("status");
                    // Both branches show the server's message, but only an OK status posts
                    // NET_COMMUNITY_COMMENT_SUCCESS, so a screen that reloads comments on that
                    // event reloads only after a comment was really stored.
                    if (status == ConfigUtil.NET_CODE_OK) {
                        String msg = jsonObject.getString("message");
                        UIUtils.showToast(msg);
                        EventBus.getDefault().post(Event.NET_COMMUNITY_COMMENT_SUCCESS);
                    } else {
                        String msg = jsonObject.getString("message");
                        UIUtils.showToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                PostBiz.this.hideLoadingDialog();
            }
        }));
    }

    /**
     * 获取评论列表
     */
    public void reqGetPostCommentList(String articleId, int offset, int limit) {
        // Read request like the article list: dropped without network, and the reply's "list"
        // array replaces postCommentList on success.
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams param = new RequestParams();
            String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
            param.put("userId", userId);
            param.put("articleId", articleId);
            param.put("offset", offset);
            param.put("limit", limit);
            String url = ConfigUtil.NET_ROOT_URL + "/community/comment/list";
            RequestClient.get(url, param, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    PostBiz.this.showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String result) {
                    super.onLoadCaches(result);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    super.onSuccess(headers, response);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        int status = jsonObject.getIntValue("status");
                        if (status == ConfigUtil.NET_CODE_OK) {
                            String listStr = jsonObject.getString("list");
                            // Each page replaces the previous one; e.g. loading offset 10 after
                            // offset 0 leaves only the second page in postCommentList.
                            postCommentList = JSONObject.parseArray(listStr, PostCommentModel.class);
                            EventBus.getDefault().post(Event.NET_COMMUNITY_COMMENT_LIST_SUCCESS);
                        } else {
                            String msg = jsonObject.getString("message");
                            UIUtils.showToast(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, String content) {
                    super.onFailure(error, content);
                    // The failure content is also written to the log on this path.
                    LogUtils.e(content);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    PostBiz.this.hideLoadingDialog();
                }
            }));
        }
    }

    /**
     * 发布文章
     */
    public void reqPostPublish(String topicId, String title, String content, List<String> imgList) {
        // Publishing sends the userid in the URL and the topic, title, content and images in the
        // JSON body, with the stored access token.
        String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
        String url = ConfigUtil.NET_ROOT_URL + "/community/article/publish?userId=" + userId;
        String accessToken = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");

        JSONObject params = new JSONObject();
        params.put("topicId", topicId);
        params.put("title", title);
        params.put("content", content);
        params.put("images", imgList);
        RequestClient.post(mContext, url, params, accessToken, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
                PostBiz.this.showLoadingDialog();
            }

            @Override
            public void onLoadCaches(String result) {
                super.onLoadCaches(result);
            }

            @Override
            public void onSuccess(Header[] headers, String result) {
                super.onSuccess(headers, result);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    int status = jsonObject.getIntValue("status");
                    // Only an OK status produces a toast and
                    // NET_COMMUNITY_ARTICLE_PUBLISH_SUCCESS; any other status ends silently apart
                    // from the dialog being hidden.
                    if (status == ConfigUtil.NET_CODE_OK) {
                        String msg = jsonObject.getString("message");
                        UIUtils.showToast(msg);
                        EventBus.getDefault().post(Event.NET_COMMUNITY_ARTICLE_PUBLISH_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                PostBiz.this.hideLoadingDialog();
            }
        }));
    }

    /**
     * 删除文章
     */
    public void reqDeletePost(String articleId) {
        String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
        // Both ids are concatenated into the query string, so the RequestParams passed below stays
        // empty.
        String url = ConfigUtil.NET_ROOT_URL + "/community/article/delete?userId=" + userId + "&articleId=" + articleId;
        String accessToken = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");

        RequestParams params = new RequestParams();
        // Sent with RequestClient.delete and the access token; the handler pattern matches the
        // other write calls.
        RequestClient.delete(mContext, url, params, accessToken, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
                PostBiz.this.showLoadingDialog();
            }

            @Override
            public void onLoadCaches(String result) {
                super.onLoadCaches(result);
            }

            @Override
            public void onSuccess(Header[] headers, String result) {
                super.onSuccess(headers, result);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    int status = jsonObject.getIntValue("status");
                    if (status == ConfigUtil.NET_CODE_OK) {
                        String msg = jsonObject.getString("message");
                        UIUtils.showToast(msg);
                        // Subscribers to NET_COMMUNITY_ARTICLE_DELETE_SUCCESS get no article id,
                        // so they must remember which article they asked to delete.
                        EventBus.getDefault().post(Event.NET_COMMUNITY_ARTICLE_DELETE_SUCCESS);
                    } else {
                        String msg = jsonObject.getString("message");
                        UIUtils.showToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                PostBiz.this.hideLoadingDialog();
            }
        }));
    }

    /**
     * 举报
     *
     * @param reportType  类型
     * @param reasonType  原因
     * @param description 描述
     * @param reportedId  被举报内容的ID
     */
    public void reqPostReport(String reportType, String reasonType, String description, String reportedId) {
        String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
        // Only the userid goes in the URL; the four report fields go in the JSON body.
        String url = ConfigUtil.NET_ROOT_URL + "/community/report?userId=" + userId;
        String accessToken = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");

        JSONObject params = new JSONObject();
        // reportType and reasonType are sent as strings exactly as given, so the caller has to
        // supply values the server accepts.
        params.put("reportType", reportType);
        params.put("reasonType", reasonType);
        params.put("description", description);
        params.put("reportedId", reportedId);
        RequestClient.post(mContext, url, params, accessToken, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
                PostBiz.this.showLoadingDialog();
            }

            @Override
            public void onLoadCaches(String result) {
                super.onLoadCaches(result);
            }

            @Override
            public void onSuccess(Header[] headers, String result) {
                super.onSuccess(headers, result);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    int status = jsonObject.getIntValue("status");
                    // Both outcomes show the server message, and only success posts
                    // NET_COMMUNITY_REPORT_SUCCESS.
                    if (status == ConfigUtil.NET_CODE_OK) {
                        String msg = jsonObject.getString("message");
                        UIUtils.showToast(msg);
                        EventBus.getDefault().post(Event.NET_COMMUNITY_REPORT_SUCCESS);
                    } else {
                        String msg = jsonObject.getString("message");
                        UIUtils.showToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                PostBiz.this.hideLoadingDialog();
            }
        }));
    }

    /**
     * 文章打赏
     *
     * @param articleId   文章ID
     * @param rewardScore 打赏积分
     */
    public void reqPostReward(String articleId, int rewardScore) {
        String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
        // All arguments go in the query string; for example userId u1, articleId a9 and
        // rewardScore 50 give /community/reward?userId=u1&articleId=a9&rewardScore=50 after the
        // root URL.
        String url = ConfigUtil.NET_ROOT_URL + "/community/reward?userId=" + userId + "&articleId=" + articleId + "&rewardScore=" + rewardScore;
        String accessToken = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");

        // The POST body is an empty JSON object because everything the server needs is already in
        // the URL.
        JSONObject params = new JSONObject();
        RequestClient.post(mContext, url, params, accessToken, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
                PostBiz.this.showLoadingDialog();
            }

            @Override
            public void onLoadCaches(String result) {
                super.onLoadCaches(result);
            }

            @Override
            public void onSuccess(Header[] headers, String result) {
                super.onSuccess(headers, result);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    int status = jsonObject.getIntValue("status");
                    // A non-OK status shows the server's message and posts no event, so a screen
                    // that updates a score on NET_COMMUNITY_REWARD_SUCCESS changes only after the
                    // server accepted the reward.
                    if (status == ConfigUtil.NET_CODE_OK) {
                        String msg = jsonObject.getString("message");
                        UIUtils.showToast(msg);
                        EventBus.getDefault().post(Event.NET_COMMUNITY_REWARD_SUCCESS);
                    } else {
                        String msg = jsonObject.getString("message");
                        UIUtils.showToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String content) {
                super.onFailure(error, content);
                // Failure content is logged here in addition to the base handling.
                LogUtils.e(content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                PostBiz.this.hideLoadingDialog();
            }
        }));
    }

    /**
     * 打赏列表
     */
    public void reqGetRewardList(String articleId, int offset, int limit) {
        // Paged GET like the comment list; without a network nothing is sent and rewardList is
        // unchanged.
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams param = new RequestParams();
            String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
            param.put("userId", userId);
            param.put("articleId", articleId);
            param.put("offset", offset);
            param.put("limit", limit);
            String url = ConfigUtil.NET_ROOT_URL + "/community/reward/list";
            RequestClient.get(url, param, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    PostBiz.this.showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String result) {
                    super.onLoadCaches(result);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    super.onSuccess(headers, response);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        int status = jsonObject.getIntValue("status");
                        if (status == ConfigUtil.NET_CODE_OK) {
                            String listStr = jsonObject.getString("list");
                            // The "list" array is parsed into RewardListItemModel items and
                            // replaces the previous page before the event goes out.
                            rewardList = JSONObject.parseArray(listStr, RewardListItemModel.class);
                            EventBus.getDefault().post(Event.NET_COMMUNITY_REWARD_LIST_SUCCESS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, String content) {
                    super.onFailure(error, content);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    PostBiz.this.hideLoadingDialog();
                }
            }));
        }
    }

    /**
     * 文章收藏
     */
    public void reqPutArticleCollect(String articleId) {
        String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
        // Collecting uses PUT with both ids in the query string and an empty JSON body.
        String url = ConfigUtil.NET_ROOT_URL + "/community/article/collect?userId=" + userId + "&articleId=" + articleId;
        String accessToken = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");

        JSONObject params = new JSONObject();
        // RequestClient.put receives the same context, token and handler wrapper as the POST and
        // DELETE calls.
        RequestClient.put(mContext, url, params, accessToken, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
                PostBiz.this.showLoadingDialog();
            }

            @Override
            public void onLoadCaches(String result) {
                super.onLoadCaches(result);
            }

            @Override
            public void onSuccess(Header[] headers, String result) {
                super.onSuccess(headers, result);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    int status = jsonObject.getIntValue("status");
                    // The message is shown in both branches; only success posts
                    // NET_COMMUNITY_ARTICLE_COLLECT_SUCCESS.
                    if (status == ConfigUtil.NET_CODE_OK) {
                        String msg = jsonObject.getString("message");
                        UIUtils.showToast(msg);
                        EventBus.getDefault().post(Event.NET_COMMUNITY_ARTICLE_COLLECT_SUCCESS);
                    } else {
                        String msg = jsonObject.getString("message");
                        UIUtils.showToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                PostBiz.this.hideLoadingDialog();
            }
        }));
    }

    /**
     * 取消文章收藏
     */
    public void reqPutArticleIncollect(String articleId) {
        String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
        // Unlike reqDeletePost, this DELETE carries the ids in RequestParams instead of building
        // them into the URL.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("articleId", articleId);
        String url = ConfigUtil.NET_ROOT_URL + "/community/article/incollect";
        String accessToken = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");

        RequestClient.delete(mContext, url, params, accessToken, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
                PostBiz.this.showLoadingDialog();
            }

            @Override
            public void onLoadCaches(String result) {
                super.onLoadCaches(result);
            }

            @Override
            public void onSuccess(Header[] headers, String result) {
                super.onSuccess(headers, result);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    int status = jsonObject.getIntValue("status");
                    // Only an OK status shows the message and posts
                    // NET_COMMUNITY_ARTICLE_INCOLLECT_SUCCESS; other statuses are not shown to the
                    // user.
                    if (status == ConfigUtil.NET_CODE_OK) {
                        String msg = jsonObject.getString("message");
                        UIUtils.showToast(msg);
                        EventBus.getDefault().post(Event.NET_COMMUNITY_ARTICLE_INCOLLECT_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String content) {
                super.onFailure(error, content);
                // Failure content is logged for this request.
                LogUtils.e(content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                PostBiz.this.hideLoadingDialog();
            }
        }));
    }

    /**
     * 删除评论
     */
    public void reqDeleteComment(String commentId) {
        String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
        // The comment id and userid go in RequestParams, following the same pattern as
        // reqPutArticleIncollect rather than reqDeletePost.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("commentId", commentId);
        String url = ConfigUtil.NET_ROOT_URL + "/community/comment/delete";
        String accessToken = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");

        RequestClient.delete(mContext, url, params, accessToken, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
                PostBiz.this.showLoadingDialog();
            }

            @Override
            public void onLoadCaches(String result) {
                super.onLoadCaches(result);
            }

            @Override
            public void onSuccess(Header[] headers, String result) {
                super.onSuccess(headers, result);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    int status = jsonObject.getIntValue("status");
                    if (status == ConfigUtil.NET_CODE_OK) {
                        // The message is read straight from the reply in both branches; success
                        // also posts NET_COMMUNITY_COMMENT_DELETE_SUCCESS, which carries no
                        // comment id.
                        UIUtils.showToast(jsonObject.getString("message"));
                        EventBus.getDefault().post(Event.NET_COMMUNITY_COMMENT_DELETE_SUCCESS);
                    } else {
                        // 错误提示
                        UIUtils.showToast(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String content) {
                super.onFailure(error, content);
                // Failure content is logged for this request.
                LogUtils.e(content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                PostBiz.this.hideLoadingDialog();
            }
        }));
    }

    /**
     * 搜索
     */
    public void reqGetSearchArticleList(String keyWord, int offset, int limit) {
        // Search is a paged GET gated on connectivity like the other read calls.
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams param = new RequestParams();
            String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
            param.put("userId", userId);
            // The keyword is passed to RequestParams as given; RequestParams builds the query
            // string from it.
            param.put("keyWord", keyWord);
            param.put("offset", offset);
            param.put("limit", limit);
            String url = ConfigUtil.NET_ROOT_URL + "/community/article/search";
            RequestClient.get(url, param, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    PostBiz.this.showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String result) {
                    super.onLoadCaches(result);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    super.onSuccess(headers, response);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        int status = jsonObject.getIntValue("status");
                        if (status == ConfigUtil.NET_CODE_OK) {
                            String listStr = jsonObject.getString("list");
                            // Results go to searchPostList, so indexPostList and a screen showing
                            // it stay unchanged by a search.
                            searchPostList = JSONObject.parseArray(listStr, PostModel.class);
                            EventBus.getDefault().post(Event.NET_COMMUNITY_ARTICLE_SEARCH_SUCCESS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, String content) {
                    super.onFailure(error, content);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    PostBiz.this.hideLoadingDialog();
                }
            }));
        }
    }

    /**
     * 获取分享链接
     */
    public void reqGetShareUrl(String articleId) {
        // The share link is fetched per article as a GET and gated on connectivity.
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams param = new RequestParams();
            String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
            param.put("userId", userId);
            param.put("articleId", articleId);
            String url = ConfigUtil.NET_ROOT_URL + "/community/share/article";
            RequestClient.get(url, param, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    PostBiz.this.showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String result) {
                    super.onLoadCaches(result);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    super.onSuccess(headers, response);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        int status = jsonObject.getIntValue("status");
                        if (status == ConfigUtil.NET_CODE_OK) {
                            String info = jsonObject.getString("info");
                            // The "info" object becomes a ShareModel, replacing any earlier one
                            // before NET_SHARE_URL_SUCCESS is posted.
                            shareModel = JSONObject.parseObject(info, ShareModel.class);
                            // The event name has no community prefix, so any subscriber to it on
                            // the default bus receives it whichever screen made the request.
                            EventBus.getDefault().post(Event.NET_SHARE_URL_SUCCESS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, String content) {
                    super.onFailure(error, content);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Hiding here mirrors onStart; every one of the handlers in this class ends in
                    // this same pair.
                    PostBiz.this.hideLoadingDialog();
                }
            }));
        }
    }
}
