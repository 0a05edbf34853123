/*
 * Sends the detail screen's like toggle, share-completion report and share-content lookup, and
 * reports results on the default EventBus. Each call goes through RequestClient wrapped in a
 * LoadCacheResponseLoginouthandler. Only the share-content lookup keeps state: it fills shareModel
 * before posting success. Callers pass full endpoint URLs, and isNumeric is a standalone string
 * check.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ShareModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

public class InformationDetailBiz {
    private Context context;
    /**
     * Null until reqGetShareContent gets an OK response, and replaced by each later one.
     */
    public ShareModel shareModel;

    public InformationDetailBiz(Context context) {
        this.context = context;
    }
    /**
     * 判断是否为纯数字
     */
    public static boolean isNumeric(String str) {
        // The star allows zero digits, so "" returns true, "123" returns true and "12a" returns
        // false. A null argument throws from matcher.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
    /**
     * 点赞和取消点赞
     */
    public void reqPutInformationFavorite(final String url) {
        // The PUT carries an empty JSON object, and the caller's URL decides what the request
        // does.
        JSONObject jsonObject = new JSONObject();
        RequestClient.put(context, url, jsonObject,
                new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoadCaches(String response) {
                        super.onLoadCaches(response);
                    }

                    @Override
                    public void onSuccess(org.apache.http.Header[] headers, String response) {
                        super.onSuccess(headers, response);
                        LogUtils.i(getClass().getName() + "获取的数据===" + response);
                        try {
                            // {"status":200,"message":"OK"}
                            JSONObject jsonObject = JSONObject.parseObject(response.toString());
                            int status = Integer.parseInt(jsonObject.getString("status"));
                            // Only an OK status posts the success event. Other statuses and parse
                            // errors post nothing.
                            if (status == ConfigUtil.NET_CODE_OK) {
                                EventBus.getDefault().post(
                                        Event.NET_INFORMATION_FAVORITE_SUCCESS);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error, String msg) {
                        // The failure event is posted before super.onFailure runs.
                        LogUtils.i("点赞接口返回错误信息：" + msg);
                        EventBus.getDefault().post(
                                Event.NET_INFORMATION_FAVORITE_FAILURE);
                        super.onFailure(error, msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }
    /**
     * 分享成功后回调方法
     *
     * @param url 分享接口地址
     * @param infoId 资讯id
     * @param userId 分享人id
     * @param shareToken 分享token
     */
    public void reqPutInformationShareSuccess(String url, final String infoId, String userId,
                                              String shareToken) {
        JSONObject jsonObject = new JSONObject();
        String mUrl = "";
        // Each argument counts as empty when it is null or "". With infoId "5": an empty userId
        // and token "t" give url?infoId=5&token=t; userId "7" with no token gives
        // url?userId=7&infoId=5; both empty give url?infoId=5; both present give all three
        // parameters.
        if (TextUtils.isEmpty(userId) && !TextUtils.isEmpty(shareToken)) {
            mUrl = url + "?infoId=" + infoId + "&token=" + shareToken;
        } else if (TextUtils.isEmpty(shareToken) && !TextUtils.isEmpty(userId)) {
            mUrl = url + "?userId=" + userId + "&infoId=" + infoId;
        } else if (TextUtils.isEmpty(shareToken) && TextUtils.isEmpty(userId)) {
            mUrl = url + "?infoId=" + infoId;
        } else {
            mUrl = url + "?userId=" + userId + "&infoId=" + infoId + "&token=" + shareToken;
        }
        RequestClient.put(context, mUrl, jsonObject,
                new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoadCaches(String response) {
                        super.onLoadCaches(response);
                    }

                    @Override
                    public void onSuccess(org.apache.http.Header[] headers, String response) {
                        super.onSuccess(headers, response);
                        LogUtils.i(getClass().getName() + "获取的数据===" + response);
                        try {
                            // The response is logged and its status parsed, but no event is posted
                            // and no field changes on any path.
                            JSONObject jsonObject = JSONObject.parseObject(response.toString());
                            Integer.parseInt(jsonObject.getString("status"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error, String msg) {
                        super.onFailure(error, msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }
    /**
     * 获取分享内容
     */
    public void reqGetShareContent(String url, RequestParams params, String token) {
        // This uses the RequestClient.get overload that also takes the token.
        RequestClient.get(url, params, token,
                new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoadCaches(String response) {
                        super.onLoadCaches(response);
                    }

                    @Override
                    public void onSuccess(org.apache.http.Header[] headers, String data) {
                        super.onSuccess(headers, data);
                        System.out.println(getClass().getName() + "获取的数据===" + data);

                        try {
                            // {"status":200,"message":"OK","info":{}}
                            JSONObject jsonObject = JSONObject.parseObject(data);
                            int status = Integer.parseInt(jsonObject.getString("status"));
                            // An OK status stores shareModel and posts success, 400 posts its own
                            // failure event, and any other status posts nothing.
                            if (status == ConfigUtil.NET_CODE_OK) {

                                // The raw data is parsed a second time to pull out the "info"
                                // object.
                                String info = JSONObject.parseObject(data).getString("info");
                                shareModel = JSONObject.parseObject(info, ShareModel.class);
                                EventBus.getDefault().post(
                                        Event.NET_INFORMATION_SHARE_SUCCESS);
                            } else if (status == ConfigUtil.NET_CODE_400) {
                                EventBus.getDefault().post(
                                        Event.NET_INFORMATION_SHARE_FAILURE_400);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error, String msg) {
                        super.onFailure(error, msg);
                        // Transport failures get their own event, separate from the 400-status
                        // one.
                        EventBus.getDefault().post(Event.NET_INFORMATION_SHARE_FAILURE);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }
}
