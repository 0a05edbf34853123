/*
 * Sends community requests for the hall of fame, the points views and praise (likes), and updates
 * caller-supplied views after a like. Request methods read the user id from shared preferences via
 * the application context and call RequestClient with a LoadDatahandler wrapped in
 * LoadCacheResponseLoginouthandler. The hall-of-fame list is stored in a public field before
 * NET_COMMUNITY_HALLOFFAMELIST_SUCCESS is posted, so subscribers read the field after the event.
 * The three reqPutPraise overloads send the same PUT with the stored access token. They differ in
 * how the response is checked, which views are changed and which event is posted.
 */
package com.peltator.goldenglass.biz.community;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.community.HallOfFameListItemModel;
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

public class CommonBiz extends MyBaseBiz {
    /**
     * Replaced on each successful hall-of-fame request; read by subscribers of
     * NET_COMMUNITY_HALLOFFAMELIST_SUCCESS.
     */
    public List<HallOfFameListItemModel> hallOfFameList;

    public CommonBiz(Context context) {
        super(context);
    }

    /*Hall of Fame*/
    public void reqGetHallOfFameList() {
        // With no network the method returns before any request, leaving hallOfFameList as it was.
        if (!NetworkManager.getInstance().hasNetWork(mContext)) return;
        RequestParams params = new RequestParams();
        // Preferences are read through the application context rather than mContext; the key is
        // the same "userid" used elsewhere.
        params.put("userId", SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", ""));
        String mUrl = ConfigUtil.NET_ROOT_URL + "/community/hallOfFameList";
        RequestClient.get(mUrl, params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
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
                    JSONObject obj = JSONObject.parseObject(response);
                    int status = obj.getIntValue("status");
                    // A non-OK status is ignored without a toast, and any parse exception is
                    // caught with nothing logged, so failure shows up only as the missing event.
                    if (status == ConfigUtil.NET_CODE_OK) {
                        // JSONObject.parseArray is fastjson's static helper, turning the "list"
                        // string into item models.
                        hallOfFameList = JSONObject.parseArray(obj.getString("list"), HallOfFameListItemModel.class);
                        EventBus.getDefault().post(Event.NET_COMMUNITY_HALLOFFAMELIST_SUCCESS);
                    }
                } catch (Exception e) {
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

    /*点赞*/
    public void reqPutPraise(String mArticleId, String mCommentId, int mPraisType, ImageView mZanImg, TextView mZanTv, int praiseCounte) {
        String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
        // Every input goes in the query string unescaped, for example article "a1", comment "c2",
        // type 0 give "...&articleId=a1&commentId=c2&praiseType=0".
        String mUrl = ConfigUtil.NET_ROOT_URL + "/community/praise?userId=" + userId + "&articleId=" + mArticleId + "&commentId=" + mCommentId + "&praiseType=" + mPraisType;
        // The access token stored under this key is passed to RequestClient.put alongside the
        // empty JSON body.
        String accessToken = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
        JSONObject object = new JSONObject();
        RequestClient.put(mContext, mUrl, object, accessToken, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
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
                    JSONObject json = JSONObject.parseObject(response);
                    int status = json.getIntValue("status");
                    String message = json.getString("message");
                    //点赞成功
                    if (status == ConfigUtil.NET_CODE_OK) {
                        // Each view is optional: a null image or label is skipped, so callers may
                        // pass only the view they have.
                        if (mZanImg != null) {
                            mZanImg.setImageResource(R.drawable.icon_community_zan_light);
                        }
                        if (mZanTv != null) {
                            // The label shows the caller's old count plus one, for example
                            // praiseCounte 4 gives "赞 5"; the server's count is not read.
                            mZanTv.setText("赞 " + (praiseCounte + 1));
                        }
                        EventBus.getDefault().post(Event.NET_COMMUNITY_PRAISE_SUCCESS);
                    }
                    //点赞失败
                    else {
                        // On a non-OK status the views stay unchanged and only the server message
                        // appears.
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
                super.onFinish();
            }
        }));
    }

    /*点赞 静默点赞*/
    public void reqPutPraise(final String mArticleId,final String mCommentId, int mPraisType) {
        String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
        String mUrl = ConfigUtil.NET_ROOT_URL + "/community/praise?userId=" + userId + "&articleId=" + mArticleId + "&commentId=" + mCommentId + "&praiseType=" + mPraisType;
        String accessToken = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
        JSONObject object = new JSONObject();
        RequestClient.put(mContext, mUrl, object, accessToken, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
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
                    EventBus.getDefault().post(Event.NET_COMMUNITY_PRAISE_SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String msg) {
                super.onFailure(error, msg);
                // The failure message is logged in addition to the wrapper's own failure handling.
                LogUtils.e(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }));
    }

    /*点赞 FeedList*/
    public void reqPutPraise(String mArticleId, String mCommentId, int mPraisType, TextView mZanTV, ImageView mZanImg, int count, int postion) {
        String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
        String mUrl = ConfigUtil.NET_ROOT_URL + "/community/praise?userId=" + userId + "&articleId=" + mArticleId + "&commentId=" + mCommentId + "&praiseType=" + mPraisType;
        String accessToken = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
        JSONObject object = new JSONObject();
        RequestClient.put(mContext, mUrl, object, accessToken, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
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
                    JSONObject json = JSONObject.parseObject(response);
                    int status = json.getIntValue("status");
                    //点赞 成功
                    if (status == ConfigUtil.NET_CODE_OK) {
                        mZanImg.setImageResource(R.drawable.icon_community_zan_light);
                        // Disabling the label stops the user from tapping it again after the like
                        // succeeds.
                        mZanTV.setEnabled(false);
                        // postion decides the label: 0 shows count plus one (count 7 gives "赞 8"),
                        // 1 shows count unchanged ("赞 7"), and any other value leaves the text as
                        // it was.
                        if (postion == 0) {
                            mZanTV.setText("赞 " + (count + 1));
                        } else if (postion == 1) {
                            mZanTV.setText("赞 " + (count));
                        }
                        // This overload posts NET_FEED_PRAISE_SUCCESS instead of the community
                        // praise event, so feed screens and community screens subscribe
                        // separately.
                        EventBus.getDefault().post(Event.NET_FEED_PRAISE_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String msg) {
                super.onFailure(error, msg);
                LogUtils.e(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }));
    }

    /*HallOfFame获取积分规则*/
    public void reqGetHallOfFameRulePoint() {
        if (!NetworkManager.getInstance().hasNetWork(mContext)) return;
        RequestParams params = new RequestParams();
        params.put("userId", SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", ""));
        // Same GET shape as the hall-of-fame list, with only the user id as a parameter.
        String mUrl = ConfigUtil.NET_ROOT_URL + "/community/hallOfFame/rule/view";
        RequestClient.get(mUrl, params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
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


    /*HallOfFame获取用户积分列表*/
    public void reqGetHallOfFameDetailPoint(String mTargetId) {
        if (!NetworkManager.getInstance().hasNetWork(mContext)) return;
        RequestParams params = new RequestParams();
        params.put("userId", SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", ""));
        // targetId selects whose points are viewed, while userId stays the current user.
        params.put("targetId",mTargetId);
        String mUrl = ConfigUtil.NET_ROOT_URL + "/community/hallOfFame/detail/view";
        RequestClient.get(mUrl, params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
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


    @SuppressWarnings("deprecation")
    private void setLeftImage(TextView textView, int res) {
        Drawable drawable;
        drawable = mContext.getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

}
