/*
 * Wraps the score-bao and credit-score HTTP endpoints for one screen. Each request method reads
 * the stored user id from shared settings, sends a request through RequestClient, and parses the
 * JSON reply with fastjson. When the reply's status equals ConfigUtil.NET_CODE_OK, the parsed
 * payload goes into one of the public fields and then an EventBus event is posted, so a subscriber
 * should read the matching field only after its event arrives. Every request shows a loading
 * dialog in onStart and hides it in onFinish, and failure callbacks show their message as a toast.
 * The toggle request also updates the process-wide MyApplication.isOpen flag.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.CreditDetailListModel;
import com.peltator.goldenglass.model.CreditPaymentDetailModel;
import com.peltator.goldenglass.model.integral.IntegralScoreOverviewModel;
import com.peltator.goldenglass.model.integral.ScoreBaoAccountItem;
import com.peltator.goldenglass.model.integral.ScoreBaoPercentItem;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;

/**
 * The result fields are overwritten on each OK reply and keep their previous value on any other
 * reply, so a stale value can remain after a failed refresh.
 */
public class ScoreBaoBiz extends MyBaseBiz {
    /**
     * Parsed from the info string of /score_bao/home_basic; null until the first OK reply arrives.
     */
    public IntegralScoreOverviewModel integralcoreOverviewModel;
    /**
     * Filled from the list array of upvaluation_list; read it after
     * NET_SERVICE_SCOREBAO_UPVALUATION_LIST_SUCCESS is posted.
     */
    public List<ScoreBaoPercentItem> scoreBaoPercentItemList;
    /**
     * Holds only the page returned by the latest account_details call, replaced rather than
     * appended on every OK reply.
     */
    public List<ScoreBaoAccountItem> scoreBaoAccountItemList;
    /**
     * Parsed from the data string of the credit history reply; read after
     * NET_CREDIT_DETAIL_LIST_SUCCESS.
     */
    public CreditDetailListModel creditDetail;
    /**
     * Parsed from the data string of the payment detail reply; read after
     * NET_GET_CREDIT_PAYMENT_DETAIL_SUCCESS.
     */
    public CreditPaymentDetailModel paymentDetailModel;
    /**
     * Kept as the raw data string, not converted to a number, so any arithmetic is left to the
     * reader of this field.
     */
    public String scoreToRepay;

    public ScoreBaoBiz(Context c) {
        super(c);
    }


    /**
     * 积分宝总览
     */
    public void reqGetHomeBasic() {
        // The user id is read from the "userid" setting and falls back to an empty string when it
        // was never stored. Here it is read through MyApplication.getContext() rather than
        // mContext.
        String url = ConfigUtil.NET_ROOT_URL + "/score_bao/home_basic";
        RequestParams params = new RequestParams();
        params.put("userId", SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", ""));
        RequestClient.get(url, params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog opened here is closed only in onFinish, so both overrides must stay
                // paired or the dialog stays on screen.
                showLoadingDialog();
            }

            @Override
            public void onSuccess(Header[] headers, String s) {
                super.onSuccess(headers, s);
                // fastjson's getIntValue yields 0 when status is missing, so such a reply counts
                // as not OK and nothing is stored or posted.
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(s);
                int status = jsonObject.getIntValue("status");
                if (status == ConfigUtil.NET_CODE_OK) {
                    String info = jsonObject.getString("info");
                    // The payload sits under info as a string and is parsed a second time into the
                    // model. The field is assigned before the post so subscribers already see the
                    // new value.
                    integralcoreOverviewModel = com.alibaba.fastjson.JSONObject.parseObject(info, IntegralScoreOverviewModel.class);
                    EventBus.getDefault().post(Event.NET_SERVICE_SCOREBAO_HOME_BASIC_SUCCESS);
                }
            }

            @Override
            public void onFailure(String s, String message) {
                super.onFailure(s, message);
                // Only this failure path tells the user anything; a successful reply with a non-OK
                // status is silently ignored by this request.
                UIUtils.showToast(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }
        }));
    }

    /**
     * 上调百分比列表
     */
    public void reqGetUpValuationList() {
        String url = ConfigUtil.NET_ROOT_URL + "/score_bao/upvaluation_list";
        RequestParams params = new RequestParams();
        params.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
        RequestClient.get(url, params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onSuccess(Header[] headers, String s) {
                super.onSuccess(headers, s);
                JSONObject jsonObject = JSONObject.parseObject(s);
                int status = jsonObject.getIntValue("status");
                if (status == ConfigUtil.NET_CODE_OK) {
                    // The list key is read as a string and parsed into typed items. This replaces
                    // scoreBaoPercentItemList before the event is posted.
                    scoreBaoPercentItemList = JSONArray.parseArray(jsonObject.getString("list"), ScoreBaoPercentItem.class);
                    EventBus.getDefault().post(Event.NET_SERVICE_SCOREBAO_UPVALUATION_LIST_SUCCESS);
                }

            }

            @Override
            public void onFailure(String s, String message) {
                super.onFailure(s, message);
                UIUtils.showToast(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hiding here, not in onSuccess, closes the dialog on both the success and the
                // failure path.
                hideLoadingDialog();
            }
        }));
    }

    /**
     * 积分宝入账记录
     */
    public void reqGetScoreBaoAccountList(int type, String date, int offset, int limit) {
        String url = ConfigUtil.NET_ROOT_URL + "/score_bao/account_details";
        RequestParams params = new RequestParams();
        params.put("type", type);//1入账，2转账
        // A null date leaves the parameter out entirely, while an empty string is still sent as an
        // empty value.
        if (date != null) {
            params.put("date", date);
        }
        // offset and limit are passed straight through. Because each OK reply replaces
        // scoreBaoAccountItemList, a caller loading offset 0 and then offset 10 with limit 10 must
        // keep the first ten items itself.
        params.put("offset", offset);
        params.put("limit", limit);
        params.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
        RequestClient.get(url, params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onSuccess(Header[] headers, String s) {
                super.onSuccess(headers, s);
                JSONObject jsonObject = JSONObject.parseObject(s);
                int status = jsonObject.getIntValue("status");
                if (status == ConfigUtil.NET_CODE_OK) {
                    // The stored list is only the latest page, so the account details event means
                    // this field now holds exactly that page.
                    scoreBaoAccountItemList = JSONArray.parseArray(jsonObject.getString("list"), ScoreBaoAccountItem.class);
                    EventBus.getDefault().post(Event.NET_SERVICE_SCOREBAO_ACCOUNT_DETAILS_SUCCESS);
                }

            }

            @Override
            public void onFailure(String s, String message) {
                super.onFailure(s, message);
                UIUtils.showToast(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }
        }));
    }


    /**
     * 积分宝储蓄开关切换
     *
     * @param isOpen      1 开启 ， 0 关闭
     */
    public void reqGetScoreBaoToggleSwitch(int isOpen, String closeReason) {
        String url = ConfigUtil.NET_ROOT_URL + "/score_bao/toggle_switch";
        RequestParams params = new RequestParams();
        params.put("isOpen", isOpen);
        // TextUtils.isEmpty is true for both null and "", so either value sends no closeReason
        // parameter.
        if (!TextUtils.isEmpty(closeReason)) {
            params.put("closeReason", closeReason);
        }
        params.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
        RequestClient.get(url, params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onSuccess(Header[] headers, String s) {
                super.onSuccess(headers, s);
                JSONObject jsonObject = JSONObject.parseObject(s);
                int status = jsonObject.getIntValue("status");
                // Three statuses are handled, each with its own event. NET_CODE_OK and 202 set the
                // global flag to open, 202 marking the first opening, and 201 sets it to closed.
                // Any other status leaves MyApplication.isOpen unchanged and posts nothing.
                if (status == ConfigUtil.NET_CODE_OK) { //开启
                    MyApplication.isOpen = true;
                    EventBus.getDefault().post(Event.NET_SERVICE_SCOREBAO_TOGGLE_OPEN_SUCCESS);
                } else if (status == 201) {   //关闭
                    MyApplication.isOpen = false;
                    EventBus.getDefault().post(Event.NET_SERVICE_SCOREBAO_TOGGLE_CLOSE_SUCCESS);
                } else if (status == 202) { //首次开启
                    MyApplication.isOpen = true;
                    EventBus.getDefault().post(Event.NET_SERVICE_SCOREBAO_TOGGLE_OPEN_FIRST_SUCCESS);
                }
                // The server message is toasted for every parsed reply, whatever the status, so
                // the user sees the outcome even when no event is posted.
                String message = jsonObject.getString("message");
                UIUtils.showToast(message);
            }

            @Override
            public void onFailure(String s, String message) {
                super.onFailure(s, message);
                UIUtils.showToast(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }
        }));
    }

    /**
     * 积分宝转入
     */
    public void reqPostInnerTransfer(int amount) {
        // amount and the user id are joined directly into the query string, and the POST body is
        // an empty JSON object. The access token comes from the "X-Glaze-Access-Token" setting,
        // defaulting to an empty string.
        String httpUrl = ConfigUtil.NET_ROOT_URL + "/score_bao/inner_transfer" + "?amount=" + amount + "&userId=" + SPUtil
                .getSharedSettingMode(mContext, "userid", "");
        JSONObject object = new JSONObject();
        // Unlike the GET requests above, this call passes mContext and the token header to
        // RequestClient.post.
        RequestClient.post(mContext, httpUrl, object, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""), new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onSuccess(Header[] headers, String s) {
                super.onSuccess(headers, s);
                JSONObject jsonObject = JSONObject.parseObject(s);
                int status = jsonObject.getIntValue("status");
                if (status == ConfigUtil.NET_CODE_OK) {
                    // Only the success event is posted here. No field is updated, so a subscriber
                    // that needs new balances has to request them again, for example via
                    // reqGetHomeBasic.
                    EventBus.getDefault().post(Event.NET_SERVICE_SCOREBAO_INNER_TRANSFER_SUCCESS);
                }
                String message = jsonObject.getString("message");
                // As in the toggle request, the message toast appears for OK and non-OK statuses
                // alike.
                UIUtils.showToast(message);
            }

            @Override
            public void onFailure(String s, String message) {
                super.onFailure(s, message);
                UIUtils.showToast(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }
        }));
    }


    /**
     * 积分宝转出
     */
    public void reqPostExternalTransfer(int amount) {
        // Built the same way as reqPostInnerTransfer: the amount and user id go in the query
        // string and the body is empty. Only the path and the posted event differ.
        String httpUrl = ConfigUtil.NET_ROOT_URL + "/score_bao/external_transfer" + "?amount=" + amount + "&userId=" + SPUtil
                .getSharedSettingMode(mContext, "userid", "");
        JSONObject object = new JSONObject();
        RequestClient.post(mContext, httpUrl, object, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""), new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onSuccess(Header[] headers, String s) {
                super.onSuccess(headers, s);
                JSONObject jsonObject = JSONObject.parseObject(s);
                int status = jsonObject.getIntValue("status");
                if (status == ConfigUtil.NET_CODE_OK) {
                    // A non-OK status posts nothing and only shows the server message below.
                    EventBus.getDefault().post(Event.NET_SERVICE_SCOREBAO_EXTERNAL_TRANSFER_SUCCESS);
                }
                String message = jsonObject.getString("message");
                UIUtils.showToast(message);
            }

            @Override
            public void onFailure(String s, String message) {
                super.onFailure(s, message);
                UIUtils.showToast(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }
        }));
    }


    /**
     * 信用积分历史记录
     *
     * @param type     类型
     * @param pageNo   页码
     */
    public void reqPostCreditDetailList(String type, String pageNo) {
        // The credit endpoints use ConfigUtil.NET_ROOT_URL_JS instead of NET_ROOT_URL. They send
        // the same stored id under the name memberId and pass the access token to the GET request.
        String httpUrl = ConfigUtil.NET_ROOT_URL_JS + "/api/member/member/memberScoreHistory/detailList";
        RequestParams params = new RequestParams();
        params.put("type", type);
        // pageNo and type are sent as strings exactly as given, with no check on their format.
        params.put("pageNo", pageNo);
        params.put("memberId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
        RequestClient.get(httpUrl, params, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""), new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onSuccess(Header[] headers, String s) {
                super.onSuccess(headers, s);
                JSONObject jsonObject = JSONObject.parseObject(s);
                int status = jsonObject.getIntValue("status");
                if (status == ConfigUtil.NET_CODE_OK) {
                    // The credit replies put their payload under data, not info or list as the
                    // score-bao replies do.
                    String data = jsonObject.getString("data");
                    // Each OK reply replaces creditDetail with that page, so earlier pages are not
                    // merged here.
                    creditDetail = JSONObject.parseObject(data, CreditDetailListModel.class);
                    EventBus.getDefault().post(Event.NET_CREDIT_DETAIL_LIST_SUCCESS);
                }
            }

            @Override
            public void onFailure(String s, String message) {
                super.onFailure(s, message);
                UIUtils.showToast(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }
        }));
    }

    /**
     * 加载我的信用积分付款记录
     *
     * @param pageNo 页码
     */
    public void reqGetCreditPaymentDetail(String pageNo) {
        String httpUrl = ConfigUtil.NET_ROOT_URL_JS + "/api/tour/tour/memberPaymentDetail/detail";
        RequestParams params = new RequestParams();
        // Only the page number and member id are sent; unlike the history request, no type filter
        // is passed.
        params.put("pageNo", pageNo);
        params.put("memberId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
        RequestClient.get(httpUrl, params, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""), new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onSuccess(Header[] headers, String s) {
                super.onSuccess(headers, s);
                JSONObject jsonObject = JSONObject.parseObject(s);
                int status = jsonObject.getIntValue("status");
                if (status == ConfigUtil.NET_CODE_OK) {
                    String data = jsonObject.getString("data");
                    // The previous paymentDetailModel is replaced before
                    // NET_GET_CREDIT_PAYMENT_DETAIL_SUCCESS is posted.
                    paymentDetailModel = JSONObject.parseObject(data, CreditPaymentDetailModel.class);
                    EventBus.getDefault().post(Event.NET_GET_CREDIT_PAYMENT_DETAIL_SUCCESS);
                }
            }

            @Override
            public void onFailure(String s, String message) {
                super.onFailure(s, message);
                UIUtils.showToast(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }
        }));
    }

    /**
     * 加载我的 待还信用积分
     */
    public void reqGetCreditToRepay() {

        // No paging parameters are sent; the reply's data value is a single amount for the member.
        String httpUrl = ConfigUtil.NET_ROOT_URL_JS + "/api/member/member/memberScoreItem/getRemainingIntegralToRepay";
        RequestParams params = new RequestParams();
        params.put("memberId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
        // As with the other credit endpoints, the token header is read fresh from shared settings
        // on every call, so a token stored after login is picked up without rebuilding this
        // object.
        RequestClient.get(httpUrl, params, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""), new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
            @Override
            public void onStart() {
                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onSuccess(Header[] headers, String s) {
                super.onSuccess(headers, s);
                JSONObject jsonObject = JSONObject.parseObject(s);
                int status = jsonObject.getIntValue("status");
                if (status == ConfigUtil.NET_CODE_OK) {
                    // getString returns the data value as text even if it is a JSON number, so
                    // scoreToRepay stays a string for whoever displays it.
                    scoreToRepay = jsonObject.getString("data");
                    EventBus.getDefault().post(Event.NET_GET_CREDIT_TO_REPAY_SUCCESS);
                }
            }

            @Override
            public void onFailure(String s, String message) {
                super.onFailure(s, message);
                UIUtils.showToast(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This request closes the dialog in the same way as every other request in this
                // class, in onFinish after the base handler has run.
                hideLoadingDialog();
            }
        }));
    }

}
