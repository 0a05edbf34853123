package com.peltator.goldenglass.biz;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.MessageNoticeModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MessageNoticeBiz extends MyBaseBiz {
    private List<MessageNoticeModel> messageNoticeModels = new ArrayList<MessageNoticeModel>();

    public MessageNoticeBiz(Context context) {
        super(context);
    }

    public List<MessageNoticeModel> getMessageNoticeModels() {
        return messageNoticeModels;
    }

    public void requestNoticeListGet(String userId, int offset, int limit) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("offset", offset);
        params.put("limit", limit);
        RequestClient.get(ConfigUtil.NET_ROOT_URL + "/notification/list", params, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""), new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onLoadCaches(String content) {
                super.onLoadCaches(content);
            }

            @Override
            public void onSuccess(Header[] headers, String content) {

                LogUtils.i(getClass().getName() + "获取的数据===" + content);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(content);
                    int statusCode = jsonObject.getIntValue("status");
                    if (statusCode == ConfigUtil.NET_CODE_OK) {
                        String data = jsonObject.getString("list");
                        messageNoticeModels = JSON.parseArray(data, MessageNoticeModel.class);
                        EventBus.getDefault().post(Event.NET_MESSAGE_NOTICE_LIST_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onSuccess(headers, content);
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.i("错误信息：" + strMsg);
                EventBus.getDefault().post(Event.NET_MESSAGE_NOTICE_LIST_FAILURE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }
        }));
    }

    public void reqPutNoticeRead(String userId,ArrayList<Integer> list) {
        JSONObject params = new JSONObject();
        params.put("list", list);
        RequestClient.put(mContext, ConfigUtil.NET_ROOT_URL + "/notification/read?"+"&userId="+userId, params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoadCaches(String content) {
                super.onLoadCaches(content);
            }

            @Override
            public void onSuccess(Header[] headers, String content) {
                super.onSuccess(headers, content);
                JSONObject jsonObj = JSONObject.parseObject(content);
                int status = jsonObj.getIntValue("status");
                if (status == ConfigUtil.NET_CODE_OK) {
                    EventBus.getDefault().post(Event.NET_NOTICE_READ_SUCCESS);
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }));
    }

    public void reqPutNoticeUnread(String userId, ArrayList<Integer> list) {
        JSONObject params = new JSONObject();
        params.put("list", list);
        RequestClient.put(mContext, ConfigUtil.NET_ROOT_URL + "/notification/unread?"+"&userId="+userId, params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoadCaches(String content) {
                super.onLoadCaches(content);
            }

            @Override
            public void onSuccess(Header[] headers, String content) {
                super.onSuccess(headers, content);
                JSONObject object = JSONObject.parseObject(content);
                int status = object.getIntValue("status");
                if (status == ConfigUtil.NET_CODE_OK) {

                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }));
    }

    public void reqNoticeDelete(String userId,ArrayList<Integer> list) {
        JSONObject params = new JSONObject();
        params.put("list", list);
        RequestClient.put(mContext, ConfigUtil.NET_ROOT_URL + "/notification/delete?"+"&userId="+userId, params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoadCaches(String content) {
                super.onLoadCaches(content);
            }

            @Override
            public void onSuccess(Header[] headers, String content) {
                super.onSuccess(headers, content);
                JSONObject jsonObj = JSONObject.parseObject(content);
                int status = Integer.parseInt(jsonObj.getString("status"));
                if (status == ConfigUtil.NET_CODE_OK) {
                    EventBus.getDefault().post(Event.NET_NOTICE_DELETE_SUCCESS);
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e(strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }));
    }
}
