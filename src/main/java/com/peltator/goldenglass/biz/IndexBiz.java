/*
 * Loads the data for the home screen: the user snapshot, whether unread notices exist, third-party
 * auth status, mall recommendations and the activity area. Each request is a GET whose success
 * handler parses the response and then posts an EventBus event. Most results are kept in public
 * fields on this instance, so subscribers must read them from the same IndexBiz that made the
 * call. The snapshot is the exception: it goes into the IMModel from IndexFragment.getIMModel().
 * Snapshot, recommendations and the activity area are only requested when a network connection
 * exists. The notice and auth requests skip that check and read their token from shared settings.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.IndexFragment;
import com.peltator.goldenglass.model.CheckWxAuthModel;
import com.peltator.goldenglass.model.InformationActivity;
import com.peltator.goldenglass.model.RecommentMallModel;
import com.peltator.goldenglass.model.SnapShot;
import com.peltator.goldenglass.model.immodel.IMModel;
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

//首页Biz
public class IndexBiz {
    private Context mContext;
    /**
     * Filled by reqGetRecommentMall just before NET_MALL_RECOMMENDATIONS_SUCCESS is posted; stays
     * null until then.
     */
    public List<RecommentMallModel> recommentMallModels;
    /**
     * Set by reqGetAuth on a successful status, before the caller-supplied success event is
     * posted.
     */
    public CheckWxAuthModel checkWxAuthModel;
    /**
     * Holds the server message for a non-OK auth status, or the error text from a failed auth
     * request, for the failure subscriber to show.
     */
    public String message;
    /**
     * Set by reqGetHomeActivity from the response's "info" before NET_HOME_ACTIVITY_SUCCESS is
     * posted.
     */
    public InformationActivity informationActivity;

    public IndexBiz(Context context) {
        this.mContext = context;
    }

    //====================消息是否有未阅====================
    private Boolean exists;

    public Boolean getExists() {
        return exists;
    }

    /**
     * 获取首页快照信息接口
     *
     * @param userId 用户id
     */
    public void reqGetSnapshot(String userId, String token) {
        // With no connection nothing is sent and no event is posted.
        if (NetworkManager.getInstance().hasNetWork(mContext)) {

            RequestParams params = new RequestParams();
            params.put("userId", userId);

            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/snapshot", params, token,
                    new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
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
                            // Each response header is logged as a name and value pair before the
                            // body is parsed.
                            for (Header h : headers){
                                LogUtils.e("wangqdb"+h.getName()+"  --  "+h.getValue());
                            }
                            LogUtils.i("拉倒的数据"+content);
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(content);
                                if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                                    JSONObject jsonObject2 = jsonObject.getJSONObject("info");
                                    // The "info" object is serialized and parsed again to map it
                                    // onto SnapShot.
                                    SnapShot snapShot = JSONObject.parseObject(jsonObject2.toJSONString(), SnapShot.class);
                                    IMModel model = IndexFragment.getIMModel();
                                    model.setSnapshot(snapShot);
                                    // Only the current level is kept across launches, saved as a
                                    // string under the "snapshot" key in shared settings.
                                    SPUtil.setSharedSettingMode(mContext,"snapshot",String.valueOf(snapShot.getCurrentLevel()));
                                    EventBus.getDefault().post(Event.NET_SNAPSHOT_SUCCESS);
                                }
                            } catch (Exception e) {
                                // A parse error is reported as a failure event, the same one a
                                // transport failure posts.
                                e.printStackTrace();
                                EventBus.getDefault().post(Event.NET_SNAPSHOT_FAILURE);
                            }
                        }

                        @Override
                        public void onFailure(String message, String errormsg) {
                            super.onFailure(message, errormsg);
                            EventBus.getDefault().post(Event.NET_SNAPSHOT_FAILURE);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    }));
        }
    }

    public void reqGetNoticeExists(String userId) {

        RequestParams params = new RequestParams();
        params.put("userId", userId);

        // The access token is read from shared settings at call time, not passed in by the caller.
        RequestClient.get(ConfigUtil.NET_ROOT_URL + "/notification/unread/exists", params, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""),
                new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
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
                        JSONObject jsonObject = JSONObject.parseObject(content);
                        // A non-OK status posts no event, and this handler has no catch around the
                        // parsing.
                        if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("info");

                            //info 中的 exists 表示当前是否存在未读消息
                            JSONObject jsonObject2 = JSONObject.parseObject(jsonObject1.toJSONString());
                            // The field is set before the event is posted, so subscribers can read
                            // it through getExists().
                            exists = jsonObject2.getBoolean("exists");
                            EventBus.getDefault().post(Event.NET_NOTICE_EXISTS_SUCCESS);
                        }
                    }

                    @Override
                    public void onFailure(String message, String errormsg) {
                        super.onFailure(message, errormsg);
                        EventBus.getDefault().post(Event.NET_NOTICE_EXISTS_FAILURE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                }));
    }

    /**
     * The caller picks which events are posted, so several screens can run this check and tell
     * their results apart; userId comes from shared settings rather than from the caller.
     */
    public void reqGetAuth(String unionId, Event net_Event_success, Event net_event_failure) {

        RequestParams params = new RequestParams();
        String userId = SPUtil.getSharedSettingMode(mContext, "userid", "");
        params.put("userId", userId);
        params.put("unionId", unionId);

        RequestClient.get(ConfigUtil.NET_ROOT_URL + "/thirdPartyAuth", params, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""),
                new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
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
                        JSONObject jsonObject = JSONObject.parseObject(content);

                        if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("info");
                            // The success path fills checkWxAuthModel, while the else branch below
                            // fills message, so a subscriber reads the field that matches the
                            // event it got.
                            checkWxAuthModel = JSONObject.parseObject(jsonObject1.toJSONString(),CheckWxAuthModel.class);
                            EventBus.getDefault().post(net_Event_success);
                        } else {
                            jsonObject.getJSONObject("info");
                            // The qualified name mirrors onFailure, where the parameter named
                            // message would otherwise hide the field.
                            IndexBiz.this.message=jsonObject.getString("message");
                            EventBus.getDefault().post(net_event_failure);
                        }
                    }

                    @Override
                    public void onFailure(String message, String errormsg) {
                        super.onFailure(message, errormsg);
                        LogUtils.e(errormsg);
                        // The network error text replaces any earlier server message, so the
                        // failure subscriber sees the text from this failure.
                        IndexBiz.this.message = errormsg;
                        EventBus.getDefault().post(net_event_failure);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                }));
    }
    public void reqGetRecommentMall() {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {

            RequestParams params = new RequestParams();
            // Sent with no parameters and no token.
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/mall/recommendations", params,
                    new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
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
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(content);
                                if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                                    JSONArray jsonObject1 = jsonObject.getJSONArray("list");
                                    // The "list" array is turned back into a string and parsed
                                    // into RecommentMallModel items.
                                    recommentMallModels = JSONObject.parseArray(jsonObject1.toString(), RecommentMallModel.class);
                                    EventBus.getDefault().post(Event.NET_MALL_RECOMMENDATIONS_SUCCESS);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String message, String errormsg) {
                            super.onFailure(message, errormsg);

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                    }));
        }
    }

    public void reqGetHomeActivity(){
        if (NetworkManager.getInstance().hasNetWork(mContext)) {

            RequestParams params = new RequestParams();
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/home/activityArea", params,
                    new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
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
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(content);
                                if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                                    String str = jsonObject.getString("info");
                                    informationActivity = JSONObject.parseObject(str, InformationActivity.class);
                                    EventBus.getDefault().post(Event.NET_HOME_ACTIVITY_SUCCESS);
                                }else {
                                    // A non-OK status shows the server's message in a toast and
                                    // posts no event.
                                    UIUtils.showToast(jsonObject.getString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String message, String errormsg) {
                            super.onFailure(message, errormsg);

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                    }));
        }
    }
}
