/*
 * Sends the video requests to the backend and hands the results back through public fields plus
 * EventBus events. Each request method reads the stored user id, builds a GET query or a POST URL,
 * and passes RequestClient a LoadDatahandler wrapped in LoadCacheResponseLoginouthandler. On an OK
 * status, the success callback parses the JSON and stores the list or detail in a public field. It
 * then posts an Event constant on the default EventBus, so a subscriber can read that field. Five
 * of the six methods return silently when there is no network, and those five also show a loading
 * dialog in onStart and hide it in onFinish.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.VideoDetailModel;
import com.peltator.goldenglass.model.VideoModel;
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

public class VideoBiz extends MyBaseBiz {

    /**
     * Replaced, not appended, each time reqGetVideoList succeeds. Subscribers to
     * NET_VIDEO_LIST_SUCCESS read it, so paging callers must merge pages themselves.
     */
    public List<VideoModel> videoModels;
    public List<VideoModel> videoCollectModels;
    public VideoDetailModel videoDetailModel;
    public List<VideoModel> videoSearchList;

    public VideoBiz(Context context) {
        super(context);
    }

    /**
     * 获取视屏列表
     */
    public void reqGetVideoList(int offset, int limit) {
        // With no network the method returns before any callback is built, so no dialog, toast or
        // event follows and the field keeps its previous value.
        if (!NetworkManager.getInstance().hasNetWork(mContext)) return;
        RequestParams params = new RequestParams();
        String[] fields = {"userId", "offset", "limit"};
        // The user id comes from shared preferences under "userid", falling back to the supplied
        // default when none is stored.
        params.put(fields[0], SPUtil.getSharedSettingMode(mContext, "userid", ""));
        // offset and limit go through unchanged as query parameters; for example offset 20 with
        // limit 10 asks the server for the third page of ten.
        params.put(fields[1], offset);
        params.put(fields[2], limit);
        String mUrl = ConfigUtil.NET_ROOT_URL + "/content/video/list";
        RequestClient.get(mUrl, params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            // The dialog is shown before super.onStart and is paired with hideLoadingDialog in
            // onFinish, so it spans the whole request.
            @Override
            public void onStart() {
                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onLoadCaches(String msg) {
                super.onLoadCaches(msg);
            }

            @Override
            public void onSuccess(Header[] headers, String response) {
                super.onSuccess(headers, response);
                try {
                    // A body that is not JSON throws here and is caught below, so neither the
                    // field nor an event is touched.
                    JSONObject obj = JSONObject.parseObject(response);
                    // fastjson's getIntValue reads a missing status as 0 instead of throwing,
                    // which sends the response to the toast branch unless 0 is the OK code.
                    int status = obj.getIntValue("status");
                    if (status == ConfigUtil.NET_CODE_OK) {
                        String listStr = obj.getString("list");
                        // The field is assigned before the event is posted, so a subscriber that
                        // reads videoModels on receipt sees the new list. If "list" is absent,
                        // fastjson yields null here.
                        videoModels = JSONArray.parseArray(listStr, VideoModel.class);
                        EventBus.getDefault().post(Event.NET_VIDEO_LIST_SUCCESS);
                    } else {
                        // A non-OK status leaves videoModels untouched and only shows the server's
                        // message.
                        UIUtils.showToast(obj.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String msg) {
                super.onFailure(error, msg);
            }

            // Hides the dialog opened in onStart; super.onFinish follows so the wrapper's own
            // finish handling still runs.
            @Override
            public void onFinish() {
                hideLoadingDialog();
                super.onFinish();
            }
        }));
    }

    /**
     * 请求获取视屏收藏列表
     */
    public void reqGetVideoCollectList(int offset, int limit) {
        if (!NetworkManager.getInstance().hasNetWork(mContext)) return;
        RequestParams params = new RequestParams();
        String[] fields = {"userId", "offset", "limit"};
        params.put(fields[0], SPUtil.getSharedSettingMode(mContext, "userid", ""));
        params.put(fields[1], offset);
        params.put(fields[2], limit);
        // Same request shape as the video list, but the result goes to videoCollectModels and a
        // different event.
        String mUrl = ConfigUtil.NET_ROOT_URL + "/content/videoCollect/list";
        RequestClient.get(mUrl, params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onLoadCaches(String msg) {
                super.onLoadCaches(msg);
            }

            @Override
            public void onSuccess(Header[] headers, String response) {
                super.onSuccess(headers, response);
                try {
                    JSONObject obj = JSONObject.parseObject(response);
                    int status = obj.getIntValue("status");
                    if (status == ConfigUtil.NET_CODE_OK) {
                        String listStr = obj.getString("list");
                        // Stored before NET_VIDEO_COLLECT_LIST_SUCCESS is posted so subscribers
                        // can read it straight away.
                        videoCollectModels = JSONArray.parseArray(listStr, VideoModel.class);
                        EventBus.getDefault().post(Event.NET_VIDEO_COLLECT_LIST_SUCCESS);
                    } else {
                        UIUtils.showToast(obj.getString("message"));
                    }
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
                hideLoadingDialog();
                super.onFinish();
            }
        }));
    }

    /**
     * 获取视屏详细信息
     */
    public void reqGetVideoDetail(String id) {
        if (!NetworkManager.getInstance().hasNetWork(mContext)) return;
        RequestParams params = new RequestParams();
        String[] fields = {"userId", "id"};
        params.put(fields[0], SPUtil.getSharedSettingMode(mContext, "userid", ""));
        // The video id is sent as given; with a null id the parameter is left to RequestParams to
        // handle.
        params.put(fields[1], id);
        String mUrl = ConfigUtil.NET_ROOT_URL + "/content/video/get";
        RequestClient.get(mUrl, params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onLoadCaches(String msg) {
                super.onLoadCaches(msg);
            }

            @Override
            public void onSuccess(Header[] headers, String response) {
                super.onSuccess(headers, response);
                try {
                    JSONObject obj = JSONObject.parseObject(response);
                    int status = obj.getIntValue("status");
                    if (status == ConfigUtil.NET_CODE_OK) {
                        // The detail arrives under "info" as a single object rather than under
                        // "list".
                        String infoStr = obj.getString("info");
                        // Overwrites the previous detail, so only the most recently fetched video
                        // is held at any time.
                        videoDetailModel = JSONObject.parseObject(infoStr, VideoDetailModel.class);
                        EventBus.getDefault().post(Event.NET_VIDEO_DETAIL_SUCCESS);
                    } else {
                        UIUtils.showToast(obj.getString("message"));
                    }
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
                hideLoadingDialog();
                super.onFinish();
            }
        }));
    }

    /**
     * 收藏取消收藏视屏
     */
    public void reqGetVideoCollect(String id, int type) {
        if (!NetworkManager.getInstance().hasNetWork(mContext)) return;
        // The POST body is an empty JSON object; all inputs travel in the query string built
        // below.
        JSONObject object = new JSONObject();
        String userId = SPUtil.getSharedSettingMode(mContext, "userid", "");
        // The parameters are concatenated raw, for example id "v1" and type 1 give
        // "...&videoId=v1&operateType=1". Values that need escaping must already be URL-safe.
        String mUrl = ConfigUtil.NET_ROOT_URL + "/content/video/collect?userId=" + userId + "&videoId=" + id + "&operateType=" + type;
        RequestClient.post(mContext, mUrl, object, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onLoadCaches(String msg) {
                super.onLoadCaches(msg);
            }

            @Override
            public void onSuccess(Header[] headers, String response) {
                super.onSuccess(headers, response);
                try {
                    JSONObject res = JSONObject.parseObject(response);
                    int status = res.getIntValue("status");
                    // Both branches show the server's message, so the user sees feedback either
                    // way; only an OK status also posts NET_VIDEO_COLLECT_SUCCESS.
                    if (status == ConfigUtil.NET_CODE_OK) {
                        UIUtils.showToast(res.getString("message"));
                        EventBus.getDefault().post(Event.NET_VIDEO_COLLECT_SUCCESS);
                    } else {
                        UIUtils.showToast(res.getString("message"));
                    }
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
                hideLoadingDialog();
                super.onFinish();
            }
        }));
    }

    /*付费*/
    public void reqPostServicePay(String mId, String mType,int mValue) {
        // Reads the user id and the stored access token; the token is passed to RequestClient.post
        // separately from the URL.
        String userId = SPUtil.getSharedSettingMode(mContext, "userid", "");
        String accessToken = SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", "");
        // Business id, type and pay value all go in the query string, for example mValue 30
        // becomes "&payValue=30".
        String mUrl = ConfigUtil.NET_ROOT_URL + "/content/business/pay?userId=" + userId + "&businessId=" + mId + "&businessType=" + mType + "&payValue=" + mValue;
        // No dialog and no network check here, and the request body is null.
        RequestClient.post(mContext, mUrl,null,accessToken, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoadCaches(String msg) {
                super.onLoadCaches(msg);
            }

            @Override
            public void onSuccess(Header[] headers, String response) {
                super.onSuccess(headers, response);
                try {
                    // The status is read as a string and parsed, so a missing or non-numeric
                    // status throws NumberFormatException, which the catch absorbs without posting
                    // an event.
                    int status = Integer.parseInt(JSONObject.parseObject(response).getString("status"));
                    JSONObject.parseObject(response);
                    // A non-OK status produces neither a toast nor an event, so callers only hear
                    // back on success.
                    if (status == ConfigUtil.NET_CODE_OK) {
                        EventBus.getDefault().post(Event.NET_CONTENT_BUSINESS_PAY_SUCCESS);
                    }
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
     * 搜索
     */
    public void reqGetVideoSearchList(String keyword, int offset, int limit) {
        if (!NetworkManager.getInstance().hasNetWork(mContext)) return;
        RequestParams params = new RequestParams();
        // Unlike the other GET methods, parameter names are written inline; keyword is passed as
        // given.
        params.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
        params.put("keyword", keyword);
        params.put("offset", offset);
        params.put("limit", limit);
        String mUrl = ConfigUtil.NET_ROOT_URL + "/content/video/videoSearch";
        RequestClient.get(mUrl, params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onLoadCaches(String msg) {
                super.onLoadCaches(msg);
            }

            @Override
            public void onSuccess(Header[] headers, String response) {
                super.onSuccess(headers, response);
                try {
                    JSONObject obj = JSONObject.parseObject(response);
                    int status = obj.getIntValue("status");
                    // The message is read before branching, but it is only shown when the status
                    // is not OK.
                    String message = obj.getString("message");
                    if (status == ConfigUtil.NET_CODE_OK) {
                        String listStr = obj.getString("list");
                        // The search results get their own field so that a search does not
                        // overwrite videoModels from the plain list.
                        videoSearchList = JSONArray.parseArray(listStr, VideoModel.class);
                        EventBus.getDefault().post(Event.NET_CONTENT_VIDEO_VIDEOSEARCH_SUCCESS);
                    } else {
                        UIUtils.showToast(message);
                    }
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
                hideLoadingDialog();
                super.onFinish();
            }
        }));
    }

}
