/*
 * Sends the score-related HTTP requests and keeps each parsed result in a public field for the
 * screens to read. Each request method reads the user id and, where one is used, the access token
 * from shared preferences, sends the call through RequestClient and handles the callbacks in an
 * inline LoadDatahandler wrapped by LoadCacheResponseLoginouthandler. When the response's "status"
 * equals ConfigUtil.NET_CODE_OK, the method stores the parsed part of the JSON in its field and
 * then posts an Event on the default EventBus. A caller should therefore start a request, wait for
 * the matching event, and only then read the field. Each later successful response overwrites that
 * field.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.IntegralHistoryItem;
import com.peltator.goldenglass.model.KPIChart;
import com.peltator.goldenglass.model.integral.SelFriendInfoModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.LodingProgressDialog;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;

/**
 * @Description: 积分获取历史
 */

public class IntegralHistoryBiz extends MyBaseBiz {

    /**
     * Filled by requestGet from the response's "list" array. It stays null, or keeps the previous
     * list, when the status is not OK or parsing throws.
     */
    public List<IntegralHistoryItem> historyList;

    private LodingProgressDialog dialog;


    /**
     * Filled by reqGetScoreDistribute from the "info" object of a successful response.
     */
    public KPIChart integralKpi;

    /**
     * Filled by reqGetFriendInfo from the "info" object of a successful response.
     */
    public SelFriendInfoModel selFriendInfo;

    /**
     * Boxed because fastjson's getBoolean returns null when "creditScore" is absent. The field can
     * therefore still be null after NET_CHECK_CREDIT_SCORE_SUCCESS is posted, so unboxing it needs
     * a null check.
     */
    public Boolean creditScore;

    public IntegralHistoryBiz(Context context) {
        super(context);
    }

    /**
     * Unlike the other methods, the caller supplies the full URL, the parameters and the token
     * here. On an OK status the "list" array becomes historyList and
     * NET_USERINFO_SCORE_HISTORY_SUCCESS is posted. A transport failure posts
     * NET_USERINFO_SCORE_HISTORY_FAILURE instead.
     */
    public void requestGet(String url, RequestParams params, String token) {
        RequestClient.get(url,params,token, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog opened here is closed again in onFinish.
                showLoadingDialog();
            }

            @Override
            public void onLoadCaches(String response) {
                super.onLoadCaches(response);
            }

            @Override
            public void onSuccess(Header[] headers, String response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                LogUtils.i(getClass().getName() + "获取的数据===" + response);
                // Parsing is wrapped in try/catch, so a malformed body is only printed.
                // historyList is then left as it was and no event is posted.
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    int status = jsonObject.getIntValue("status");
                    // Any other status posts neither the success nor the failure event, so
                    // subscribers hear nothing for it.
                    if (status == ConfigUtil.NET_CODE_OK) {
                        String list = jsonObject.getString("list");
                        historyList = JSONObject.parseArray(list, IntegralHistoryItem.class);
                        EventBus.getDefault().post(Event.NET_USERINFO_SCORE_HISTORY_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The parent's onSuccess runs after the parsing here, while reqGetFriendInfo calls
                // it first.
                super.onSuccess(headers, response);
            }

            @Override
            public void onFailure(String responseCode, String string) {
                super.onFailure(responseCode, string);
                LogUtils.i("错误信息：" + string);
                EventBus.getDefault().post(Event.NET_USERINFO_SCORE_HISTORY_FAILURE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }
        }));
    }

    /**
     * 获取积分的KPI
     * @param dateStr
     */
    public void reqGetScoreDistribute(String dateStr){
        String url = ConfigUtil.NET_ROOT_URL + "/score_distribute";
        RequestParams params = new RequestParams();
        // The user id falls back to an empty string when nothing is stored under "userid".
        params.put("userId", SPUtil.getSharedSettingMode(MyApplication.getContext(),"userid",""));
        params.put("dateStr", dateStr);
        // The token is read at call time, so a token saved after login applies to the next
        // request. The fallback is an empty string.
        String token = SPUtil.getSharedSettingMode(MyApplication.getContext(),"X-Glaze-Access-Token","");
        RequestClient.get(url,params,token, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onLoadCaches(String response) {
                super.onLoadCaches(response);
            }

            @Override
            public void onSuccess(Header[] headers, String response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                LogUtils.i(getClass().getName() + "获取的数据===" + response);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    int status = jsonObject.getIntValue("status");
                    if (status == ConfigUtil.NET_CODE_OK) {
                        String info = jsonObject.getString("info");
                        // The "info" object is mapped straight onto KPIChart before
                        // NET_NET_SCORE_DISTRIBUTE_SUCCESS is posted.
                        integralKpi = JSONObject.parseObject(info, KPIChart.class);
                        EventBus.getDefault().post(Event.NET_NET_SCORE_DISTRIBUTE_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onSuccess(headers, response);
            }

            @Override
            public void onFailure(String responseCode, String string) {
                // No failure event is posted here, so screens waiting on this request get no event
                // when it fails.
                super.onFailure(responseCode, string);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }
        }));
    }

    /**
     * 根据手机号获取用户信息
     * @param phone
     */
    public void reqGetFriendInfo(String phone){
        RequestParams params = new RequestParams();
        params.put("userId", SPUtil.getSharedSettingMode(MyApplication.getContext(),"userid",""));
        params.put("phone", phone);
        String url = ConfigUtil.NET_ROOT_URL + "/friend_info";
        // This uses the RequestClient.get overload without a token argument.
        RequestClient.get(url, params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onSuccess(Header[] headers, String response) {
                super.onSuccess(headers, response);
                // This parsing is outside any try/catch, so an exception thrown here leaves the
                // callback and no success event is posted.
                JSONObject jsonObject = JSONObject.parseObject(response);
                int status = jsonObject.getIntValue("status");
                if (status==ConfigUtil.NET_CODE_OK){
                    String info = jsonObject.getString("info");
                    selFriendInfo = JSONObject.parseObject(info, SelFriendInfoModel.class);
                    EventBus.getDefault().post(Event.NET_FRIEND_INFO_SUCCESS);
                }
            }

            @Override
            public void onFailure(String responseCode, String string) {
                super.onFailure(responseCode, string);
                // The failure text is shown to the user and NET_FRIEND_INFO_FAILURE is posted so
                // the screen can react.
                UIUtils.showToast(string);
                EventBus.getDefault().post(Event.NET_FRIEND_INFO_FAILURE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }
        }));
    }

    /**
     * 赠送积分
     * @param receiverId
     * @param amount
     * @param verifyCode
     */
    public void reqPostTranslateScore(String receiverId,int amount,String verifyCode){
        // The JSON body stays empty; every value travels in the query string built on the next
        // lines.
        JSONObject jsonObject = new JSONObject();
        String userId = SPUtil.getSharedSettingMode(mContext,"userid","");
        // The values are concatenated as given. For example, receiverId "42", userId "7", amount
        // 10 and verifyCode "1234" give
        // ".../present_score?receiverId=42&userId=7&amount=10&verifyCode=1234".
        String url = ConfigUtil.NET_ROOT_URL + "/present_score?receiverId="+receiverId+"&userId="+userId+"&amount="+amount+"&verifyCode="+verifyCode;
        String token = SPUtil.getSharedSettingMode(mContext,"X-Glaze-Access-Token","");
        RequestClient.post(mContext,url,jsonObject,token, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onSuccess(Header[] headers, String response) {
                super.onSuccess(headers, response);
                JSONObject jsonObject = JSONObject.parseObject(response);
                int status = jsonObject.getIntValue("status");
                if(status==ConfigUtil.NET_CODE_OK){
                    // Only an OK status posts NET_PRESENT_SCORE_SUCCESS.
                    EventBus.getDefault().post(Event.NET_PRESENT_SCORE_SUCCESS);
                }
                // The server message is shown whatever the status, so rejected transfers are also
                // reported to the user.
                UIUtils.showToast(jsonObject.getString("message"));
            }

            @Override
            public void onFailure(String responseCode, String string) {
                super.onFailure(responseCode, string);
                UIUtils.showToast(string);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }
        }));
    }


    /**
     * Asks whether the user has a credit score and stores the answer in creditScore. No loading
     * dialog is shown, because onStart and onFinish only call the parent.
     */
    public void reqGetCheckCreditScore(){
        RequestParams params = new RequestParams();
        params.put("userId", SPUtil.getSharedSettingMode(MyApplication.getContext(),"userid",""));
        String url = ConfigUtil.NET_ROOT_URL + "/check_credit_score";
        String token = SPUtil.getSharedSettingMode(MyApplication.getContext(),"X-Glaze-Access-Token","");
        RequestClient.get(url, params, token, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(Header[] headers, String response) {
                super.onSuccess(headers, response);
                JSONObject jsonObject = JSONObject.parseObject(response);
                int status = jsonObject.getIntValue("status");
                if(status==ConfigUtil.NET_CODE_OK){
                    String info = jsonObject.getString("info");
                    // "info" is parsed a second time as its own object so that the single
                    // "creditScore" flag can be read from it.
                    JSONObject infoObject = JSONObject.parseObject(info);
                    creditScore = infoObject.getBoolean("creditScore");
                    EventBus.getDefault().post(Event.NET_CHECK_CREDIT_SCORE_SUCCESS);
                }
            }

            @Override
            public void onFailure(String responseCode, String string) {
                super.onFailure(responseCode, string);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }));
    }
}
