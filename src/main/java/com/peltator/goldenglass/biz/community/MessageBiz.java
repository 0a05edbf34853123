/*
 * Wraps the community message endpoints for the stored user. An unread-count lookup and a paged
 * message list are GETs that run only when a network is reported. Deleting one message and marking
 * a category read are a DELETE and a PUT that carry the stored access token. On an OK status the
 * lookups store their result in unReadMessageCountModel or messageList and then post an EventBus
 * event, while the write calls only post events. The read-marking call is the only one that shows
 * no loading dialog.
 */
package com.peltator.goldenglass.biz.community;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.community.MessageModel;
import com.peltator.goldenglass.model.community.UnReadMessageCountModel;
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
 * 消息
 */
public class MessageBiz extends MyBaseBiz {
	public MessageBiz(Context mContext) {
		super(mContext);
	}


    /**
     * Fetches the unread counts from the "info" object into unReadMessageCountModel. It returns
     * nothing and reports success only through NET_COMMUNITY_MESSAGE_COUNT_UNREAD_SUCCESS.
     */
    public void reqGetUnReadMessageCount() {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams params = new RequestParams();
            params.put("userId", SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", ""));
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/community/message/count/unread", params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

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
                    // Parse errors here are swallowed without even a stack trace, so a malformed
                    // body leaves unReadMessageCountModel unchanged and nothing shows in the log.
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        int status = jsonObject.getIntValue("status");
                        // On any other status the previous counts stay and no event fires.
                        if (status == ConfigUtil.NET_CODE_OK) {
                            String info = jsonObject.getString("info");
                            unReadMessageCountModel = JSONObject.parseObject(info, UnReadMessageCountModel.class);
                            EventBus.getDefault().post(Event.NET_COMMUNITY_MESSAGE_COUNT_UNREAD_SUCCESS);
                        }
                    } catch (Exception e) {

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
     * Loads one page of messages for a category into messageList. Each success replaces the list,
     * so offset=0 then offset=20 with limit=20 leaves only the second page in the field.
     */
    public void reqGetMsgList(String category,int offset,int limit) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams params = new RequestParams();
            params.put("userId", SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", ""));
            // category is sent as a plain string with no check here; reqPutMsgRead takes the same
            // kind of value.
            params.put("category", category);
            params.put("offset",offset);
            params.put("limit",limit);
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/community/message/list", params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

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
                    // As in the count call, parse errors are dropped silently and messageList
                    // keeps its previous value.
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        int status = jsonObject.getIntValue("status");
                        if (status == ConfigUtil.NET_CODE_OK) {
                            String info = jsonObject.getString("list");
                            messageList = JSONObject.parseArray(info, MessageModel.class);
                            EventBus.getDefault().post(Event.NET_COMMUNITY_MESSAGE_LIST_SUCCESS);
                        }
                    } catch (Exception e) {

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
     * Deletes one message by id with a DELETE, carrying the ids in the query string and an empty
     * params object. On OK it shows the server message and posts
     * NET_COMMUNITY_MESSAGE_DELETE_SUCCESS. messageList is not touched, so subscribers must remove
     * the item or reload.
     */
    public void reqDeleteMsg(String id) {
        String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
        String url = ConfigUtil.NET_ROOT_URL + "/community/message/delete" + "?userId=" + userId + "&messageId="+id;
        String token = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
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
                    // A non-OK status gives no toast and no event here, so the user sees nothing
                    // unless the base handler reports it.
                    if (status == ConfigUtil.NET_CODE_OK) {
                        String message = jsonObject.getString("message");
                        UIUtils.showToast(message);
                        EventBus.getDefault().post(Event.NET_COMMUNITY_MESSAGE_DELETE_SUCCESS);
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
     * Marks every message in category as read with a PUT and an empty JSON body, and posts
     * NET_COMMUNITY_MESSAGE_READ_CATEGORY_SUCCESS on OK. The stored unread counts are not
     * adjusted, so a new reqGetUnReadMessageCount is needed to see the change.
     */
    public void reqPutMsgRead(String category) {
        String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
        String url = ConfigUtil.NET_ROOT_URL + "/community/message/read/category" + "?userId=" + userId + "&category="+category;
        String token = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
        JSONObject jsonParams = new JSONObject();
        RequestClient.put(mContext, url, jsonParams,token, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

            // No loading dialog is shown here and none is hidden in onFinish, so this call runs
            // without covering the screen.
            @Override
            public void onStart() {
                super.onStart();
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
                    // A non-OK status is ignored silently, with no toast and no event.
                    if (status == ConfigUtil.NET_CODE_OK) {
                        EventBus.getDefault().post(Event.NET_COMMUNITY_MESSAGE_READ_CATEGORY_SUCCESS);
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

            }

        }));
    }


    /**
     * Holds the current page from reqGetMsgList; it is null until that call first succeeds.
     */
    public List<MessageModel> messageList;
    /**
     * Holds the last counts from reqGetUnReadMessageCount; it is null until that call first
     * succeeds.
     */
    public UnReadMessageCountModel unReadMessageCountModel;

}
