/*
 * Wraps the community user endpoints. Each req method builds its parameters around the stored user
 * id and sends the call through RequestClient inside a LoadCacheResponseLoginouthandler. On an OK
 * status it stores the parsed result in a public field and then posts a matching EventBus event.
 * Subscribers therefore read userDetail, userIdolList, userFansList or userPostList only after
 * their event arrives. The GET lookups run only when a network is reported, while follow and
 * unfollow send a PUT or DELETE with the stored access token and may update a TextView label.
 */
package com.peltator.goldenglass.biz.community;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.community.CommunityUserModel;
import com.peltator.goldenglass.model.community.PostModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;

/**
 * 用户
 */
public class CommunityUserBiz extends MyBaseBiz {
	/**
	 * The context goes to MyBaseBiz and is used as mContext for the network check and for every
	 * response handler below.
	 */
	public CommunityUserBiz(Context mContext) {
		super(mContext);
	}


    /**
     * Fetches the profile of targetId as seen by the stored user. The method returns nothing, so
     * the result reaches callers only through userDetail and NET_COMMUNITY_USER_DETAIL_SUCCESS.
     */
    public void reqGetUserDetail(String targetId) {
        // Without a network the method returns silently: no request, no dialog and no event, so a
        // subscriber waiting for the event gets nothing.
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams params = new RequestParams();
            // userId identifies the viewer and targetId the profile being viewed; the viewer id is
            // read fresh from shared settings on every call.
            params.put("userId", SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", ""));
            params.put("targetId", targetId);
            // The request is asynchronous: this method returns before any callback runs, and the
            // anonymous LoadDatahandler receives its callbacks through the wrapping handler.
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/community/user/detail", params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                // A cached body only goes to super and is not parsed here, so userDetail is set
                // only from a live onSuccess.
                @Override
                public void onLoadCaches(String str) {
                    super.onLoadCaches(str);

                }

                @Override
                public void onSuccess(Header[] headers, String s) {
                    super.onSuccess(headers, s);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        // fastjson's getIntValue yields 0 when "status" is absent, so a body
                        // without it takes the non-OK path unless NET_CODE_OK is itself 0.
                        int status = jsonObject.getIntValue("status");
                        // On any other status nothing is stored, posted or shown, so the previous
                        // userDetail stays in place.
                        if (status == ConfigUtil.NET_CODE_OK) {
                            String info = jsonObject.getString("info");
                            // Assign before posting, because subscribers read userDetail when
                            // NET_COMMUNITY_USER_DETAIL_SUCCESS arrives. If parsing throws,
                            // control jumps to the catch, so the field keeps its old value
                            // and no event is posted.
                            userDetail = JSONObject.parseObject(info, CommunityUserModel.class);
                            EventBus.getDefault().post(Event.NET_COMMUNITY_USER_DETAIL_SUCCESS);
                        }
                    } catch (Exception e) {
                        // Malformed JSON, a null body or a failed model mapping all end here with
                        // only a printed trace, which callers see the same way as a non-OK status.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String s, String s1) {
                    // Failures are left to the base handler and no event is posted, so subscribers
                    // cannot tell a failed lookup from one still in flight.
                    super.onFailure(s, s1);

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Hiding in onFinish rather than in onSuccess lets the dialog close after
                    // failed or non-OK responses too, provided the handler reaches onFinish on
                    // those paths.
                    hideLoadingDialog();

                }

            }));
        }
    }

    /**
     * Loads one page of the users that targetId follows into userIdolList. Each success replaces
     * the list, so a call with offset=0, limit=20 followed by one with offset=20, limit=20 leaves
     * only the second response in the field. Joining pages is the subscriber's job.
     */
    public void reqGetUserIdols(String targetId,int offset,int limit) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams params = new RequestParams();
            params.put("userId", SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", ""));
            params.put("targetId", targetId);
            // offset and limit are sent as given, with no range check here, so zero or negative
            // values reach the server unchanged.
            params.put("offset",offset);
            params.put("limit",limit);
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/community/user/idols", params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String str) {
                    super.onLoadCaches(str);

                }

                @Override
                public void onSuccess(Header[] headers, String s) {
                    super.onSuccess(headers, s);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        int status = jsonObject.getIntValue("status");
                        if (status == ConfigUtil.NET_CODE_OK) {
                            // Lists come from the "list" key rather than "info" as in the detail
                            // call; only the local name info is reused.
                            String info = jsonObject.getString("list");
                            // With no "list" key the text is null, and fastjson's parseArray
                            // returns null for null text, so userIdolList can become null while
                            // the success event still fires.
                            userIdolList = JSONObject.parseArray(info, CommunityUserModel.class);
                            EventBus.getDefault().post(Event.NET_COMMUNITY_USER_IDOLS_SUCCESS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String s, String s1) {
                    super.onFailure(s, s1);

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoadingDialog();

                }

            }));
        }
    }

    /**
     * Same flow as reqGetUserIdols, but for users who follow targetId; the result goes to
     * userFansList with NET_COMMUNITY_USER_FANS_SUCCESS.
     */
    public void reqGetUserFans(String targetId,int offset,int limit) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams params = new RequestParams();
            params.put("userId", SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", ""));
            params.put("targetId", targetId);
            params.put("offset",offset);
            params.put("limit",limit);
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/community/user/fans", params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String str) {
                    super.onLoadCaches(str);

                }

                @Override
                public void onSuccess(Header[] headers, String s) {
                    super.onSuccess(headers, s);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        int status = jsonObject.getIntValue("status");
                        if (status == ConfigUtil.NET_CODE_OK) {
                            String info = jsonObject.getString("list");
                            // When fan requests overlap, the response that arrives last overwrites
                            // userFansList, whatever order the calls were made in.
                            userFansList = JSONObject.parseArray(info, CommunityUserModel.class);
                            EventBus.getDefault().post(Event.NET_COMMUNITY_USER_FANS_SUCCESS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String s, String s1) {
                    super.onFailure(s, s1);

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoadingDialog();

                }

            }));
        }
    }

    /**
     * Fetches targetId's posts into userPostList as PostModel items. type is an extra query value,
     * and paging works as in reqGetUserIdols.
     */
    public void reqGetUserArticles(String targetId,int type,int offset,int limit) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams params = new RequestParams();
            params.put("userId", SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", ""));
            params.put("targetId", targetId);
            // type is sent as-is; nothing in this class interprets it.
            params.put("type",type);
            params.put("offset",offset);
            params.put("limit",limit);
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/community/user/articles", params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String str) {
                    super.onLoadCaches(str);

                }

                @Override
                public void onSuccess(Header[] headers, String s) {
                    super.onSuccess(headers, s);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        int status = jsonObject.getIntValue("status");
                        if (status == ConfigUtil.NET_CODE_OK) {
                            String info = jsonObject.getString("list");
                            // This list maps to PostModel, unlike the idol and fan lists, so
                            // subscribers read userPostList rather than a user list.
                            userPostList = JSONObject.parseArray(info, PostModel.class);
                            EventBus.getDefault().post(Event.NET_COMMUNITY_USER_ARTICLES_SUCCESS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String s, String s1) {
                    super.onFailure(s, s1);

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoadingDialog();

                }
            }));
        }
    }

    /**
     * Follows targetId for the stored user with a PUT and an empty JSON body, carrying both ids in
     * the query string. tv may be null, in which case only the toast and the event happen.
     */
    public void reqPutUserAttention(String targetId,final TextView tv) {
        String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
        String url = ConfigUtil.NET_ROOT_URL + "/community/user/attention" + "?userId=" + userId + "&targetId="+targetId;
        // The access token is read here and passed to RequestClient for this write call; the GET
        // lookups above do not send it.
        String token = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
        JSONObject jsonParams = new JSONObject();
        // Unlike the lookups, no hasNetWork check guards this call; it goes straight to
        // RequestClient.
        RequestClient.put(mContext, url, jsonParams,token, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onLoadCaches(String str) {
                super.onLoadCaches(str);

            }

            @Override
            public void onSuccess(Header[] headers, String s) {
                super.onSuccess(headers, s);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    int status = jsonObject.getIntValue("status");
                    // message is read before the status branch so both outcomes can show the
                    // server's text.
                    String message = jsonObject.getString("message");
                    if (status == ConfigUtil.NET_CODE_OK) {
                        UIUtils.showToast(message);
                        // The label changes only on an OK status, so a rejected follow leaves the
                        // button text as it was.
                        if(tv!=null){
                            tv.setText("已关注");
                        }
                        // The event is posted after the label change, so subscribers run with tv
                        // already showing the followed text.
                        EventBus.getDefault().post(Event.NET_COMMUNITY_USER_ATTENTION_SUCCESS);
                    } else {
                        // A non-OK response still shows the server message but posts no event.
                        UIUtils.showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                super.onFailure(s, s1);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();

            }

        }));
    }

    /**
     * Mirrors reqPutUserAttention: it sends a DELETE to unfollow targetId, sets tv back to the
     * follow label on OK and posts NET_COMMUNITY_USER_INATTENTION_SUCCESS.
     */
    public void reqDeleteUserInattention(String targetId,final TextView tv) {
        String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
        String url = ConfigUtil.NET_ROOT_URL + "/community/user/inattention" + "?userId=" + userId + "&targetId="+targetId;
        String token = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
        // The params object stays empty because both ids are already in the URL query.
        RequestParams params = new RequestParams();
        RequestClient.delete(mContext, url, params,token, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onLoadCaches(String str) {
                super.onLoadCaches(str);

            }

            @Override
            public void onSuccess(Header[] headers, String s) {
                super.onSuccess(headers, s);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    int status = jsonObject.getIntValue("status");
                    String message = jsonObject.getString("message");
                    if (status == ConfigUtil.NET_CODE_OK) {
                        UIUtils.showToast(message);
                        if(tv!=null){
                            // Restores the follow-button text, the counterpart of the label set in
                            // reqPutUserAttention.
                            tv.setText("+  关注");
                        }
                        EventBus.getDefault().post(Event.NET_COMMUNITY_USER_INATTENTION_SUCCESS);
                    } else {
                        UIUtils.showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                super.onFailure(s, s1);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();

            }

        }));
    }

    /**
     * Holds the last detail from reqGetUserDetail; it is null until the first success and is
     * overwritten by each later one.
     */
    public CommunityUserModel userDetail;
    /**
     * Holds the current page of followed users; each success replaces it rather than appending.
     */
    public List<CommunityUserModel> userIdolList;
    /**
     * Holds the current page of followers, replaced on each success of reqGetUserFans.
     */
    public List<CommunityUserModel> userFansList;
    /**
     * Holds the current page of posts, replaced on each success of reqGetUserArticles.
     */
    public List<PostModel> userPostList;

}
