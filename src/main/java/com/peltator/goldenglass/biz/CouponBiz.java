/*
 * Issues coupon and payment requests for the signed-in user and hands the results to the UI
 * through public fields plus EventBus events. Each request method builds its parameters, reads the
 * access token from shared settings and sends the call through RequestClient. On an OK status the
 * callback stores the parsed body in a public field and only then posts an event, so subscribers
 * read the field when the event arrives. A non-OK status shows the server's message as a toast and
 * posts nothing. Two helpers move the highlight between a pair of tab buttons.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.CouponModel;
import com.peltator.goldenglass.model.PayModel;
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
 * 优惠券页
 */
public class CouponBiz {
    /**
     * Supplies resources for the button colours, is passed to SPUtil to read the stored user id
     * and token, and is handed to every response handler.
     */
    private Context mContext;

    /**
     * Written by both reqCouponList and reqGetUseCouponList, so whichever response arrives last
     * replaces the other; only the event that was posted tells subscribers which request filled
     * it.
     */
    public List<CouponModel> couponBizList;
    /**
     * Set only by a successful reqCouponInfo, so after a failed call it still holds the previous
     * coupon.
     */
    public CouponModel couponDeatilModel;
    /**
     * Filled only by reqGetUseLiteratureCouponList, so the translation and user coupon requests
     * never touch it.
     */
    public List<CouponModel> literatureCouponList;
    /**
     * Shared by both pay-sign requests, which post the same NET_PAY_SIGN_SUCCESS event, so a
     * subscriber reads whichever result was stored last.
     */
    public PayModel payModel;

    public CouponBiz(Context context) {
        this.mContext = context;
    }


    /**
     * 设置按钮点击状态
     *
     * @param btnLeft
     * @param btnRight
     */
    public void setLeftBtnClickState(Button btnLeft, Button btnRight) {
        // The left button gets the highlighted frame and title-background text colour, and the
        // right one gets the plain frame and white text; setBtnRightClickState is the exact
        // mirror, so calling one or the other switches the pair.
        btnLeft.setBackgroundResource(R.drawable.btn_information_frame_left_hl);
        btnLeft.setTextColor(mContext.getResources().getColor(R.color.common_title_bg));
        btnRight.setBackgroundResource(R.drawable.btn_information_frame_right);
        btnRight.setTextColor(mContext.getResources().getColor(R.color.white));
    }

    /**
     * Mirror of setLeftBtnClickState: it highlights the right button and resets the left, setting
     * all four properties so exactly one side ends up highlighted.
     */
    public void setBtnRightClickState(Button btnLeft, Button btnRight) {
        btnLeft.setBackgroundResource(R.drawable.btn_information_frame_left);
        btnLeft.setTextColor(mContext.getResources().getColor(R.color.white));
        btnRight.setBackgroundResource(R.drawable.btn_information_frame_right_hl);
        btnRight.setTextColor(mContext.getResources().getColor(R.color.common_title_bg));
    }


    /**
     * Pages through the user's coupons filtered by state, with offset before limit. Unlike the
     * other two coupon-list requests, the user id comes from the caller rather than from stored
     * settings.
     */
    public void reqCouponList(String userId, Integer state, Integer offset, Integer limit) {


        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("state", state);
        params.put("offset", offset);
        params.put("limit", limit);

        // The token argument is read from shared settings on every call, with an empty-string
        // default, so a token saved between calls is picked up without rebuilding this object.
        RequestClient.get(ConfigUtil.NET_ROOT_URL + "/coupon/userCouponList",
                params, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""),
                new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(Header[] headers, String data) {

                        JSONObject jsonObject = JSONObject.parseObject(data);

                        int statusCode = jsonObject.getIntValue("status");
                        if (statusCode == ConfigUtil.NET_CODE_OK) {

                            // The coupon array is read from the list key of the response body.
                            String info = jsonObject.getString("list");
                            couponBizList = JSON.parseArray(info, CouponModel.class);
                            // Posted only after couponBizList is assigned, so subscribers that
                            // read the field on this event see the new list.
                            EventBus.getDefault().post(Event.NET_COUPON_LIST_SUCCESS);
                        } else {
                            String errorMessage = jsonObject.getString("message");
                            // The server's message is shown as a toast; no event is posted, so
                            // screens waiting on the success event keep what they had.
                            UIUtils.showToast(errorMessage);
                        }

                    }

                    // A failure reported here posts no event and shows no toast.
                    @Override
                    public void onFailure(String error, String reason) {
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));

    }

    /**
     * Fetches the coupons usable on a translation order of the given price. The user id comes from
     * stored settings, and the result goes into couponBizList under a different event from
     * reqCouponList.
     */
    public void reqGetUseCouponList(double lastPrice) {
        RequestParams params = new RequestParams();
        params.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
        params.put("orderPrice", lastPrice);
        RequestClient.get(ConfigUtil.NET_ROOT_URL + "/service/translation/coupons",
                params, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""),
                new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(Header[] headers, String data) {
                        JSONObject jsonObject = JSONObject.parseObject(data);

                        int statusCode = jsonObject.getIntValue("status");
                        if (statusCode == ConfigUtil.NET_CODE_OK) {

                            String info = jsonObject.getString("list");
                            couponBizList = JSON.parseArray(info, CouponModel.class);
                            // This distinct event is the only way a screen can tell that
                            // couponBizList now holds translation coupons rather than the user's
                            // coupon list.
                            EventBus.getDefault().post(Event.NET_TRANSLATION_COUPON_LIST_SUCCESS);
                        } else {
                            String errorMessage = jsonObject.getString("message");
                            UIUtils.showToast(errorMessage);
                        }

                    }

                    @Override
                    public void onFailure(String error, String reason) {
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }

    /**
     * Literature-order counterpart of reqGetUseCouponList: the same price parameter and parsing,
     * but a different endpoint, its own field literatureCouponList and its own success event.
     */
    public void reqGetUseLiteratureCouponList(double lastPrice) {
        RequestParams params = new RequestParams();
        params.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
        params.put("orderPrice", lastPrice);
        RequestClient.get(ConfigUtil.NET_ROOT_URL + "/content/literature_order/coupons",
                params, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""),
                new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(Header[] headers, String data) {
                        JSONObject jsonObject = JSONObject.parseObject(data);

                        int statusCode = jsonObject.getIntValue("status");
                        if (statusCode == ConfigUtil.NET_CODE_OK) {

                            String info = jsonObject.getString("list");
                            literatureCouponList = JSON.parseArray(info, CouponModel.class);
                            EventBus.getDefault().post(Event.NET_LITERATURE_COUPON_LIST_SUCCESS);
                        } else {
                            String errorMessage = jsonObject.getString("message");
                            UIUtils.showToast(errorMessage);
                        }

                    }

                    @Override
                    public void onFailure(String error, String reason) {
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));

    }

    /**
     * Loads one coupon by item id. The body carries a single object under info rather than a list,
     * and it is parsed into couponDeatilModel.
     */
    public void reqCouponInfo(String itemId) {
        RequestParams params = new RequestParams();
        params.put("itemId", itemId);
        RequestClient.get(ConfigUtil.NET_ROOT_URL + "/coupon/couponInfo",
                params, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""),
                new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(Header[] headers, String data) {
                        JSONObject jsonObject = JSONObject.parseObject(data);

                        int statusCode = jsonObject.getIntValue("status");
                        if (statusCode == ConfigUtil.NET_CODE_OK) {

                            String info = JSONObject.parseObject(data).getString("info");
                            couponDeatilModel = JSONObject.parseObject(info, CouponModel.class);
                            EventBus.getDefault().post(Event.NET_COUPONDETAIL_SUCCESS);
                        } else {
                            String errorMessage = jsonObject.getString("message");
                            UIUtils.showToast(errorMessage);
                        }


                    }

                    @Override
                    public void onFailure(String error, String reason) {
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }

    /**
     * isZero: /service/translation/orders/pay, otherwise /service/translation/orders/alipay/sign.
     * couponItemId is only sent when a coupon code is given.
     */
    public void reqPostPaySign(String serviceId, String couponCode, int offsetPoints, boolean isZero) {

        // The JSON body is sent empty; every value travels in the query string built below.
        JSONObject params = new JSONObject();
        String url = null;
        String userId = SPUtil.getSharedSettingMode(mContext, "userid", "");
        // Two choices give four URL shapes: isZero picks the pay endpoint over the alipay sign
        // endpoint, and only a null couponCode drops couponItemId, so an empty string is still
        // sent as couponItemId=. Example: userId u1, serviceId s9, couponCode null, offsetPoints
        // 20 and isZero true give
        // /service/translation/orders/pay?userId=u1&serviceId=s9&offsetPoints=20.
        if (isZero) {
            if (null == couponCode) {
                url = "/service/translation/orders/pay?userId=" + userId + "&serviceId=" + serviceId+"&offsetPoints="+offsetPoints;
            } else {
                url = "/service/translation/orders/pay?userId=" + userId + "&serviceId=" + serviceId + "&couponItemId=" + couponCode+"&offsetPoints="+offsetPoints;
            }
        } else {
            if (null == couponCode) {
                url = "/service/translation/orders/alipay/sign?userId=" + userId + "&serviceId=" + serviceId+"&offsetPoints="+offsetPoints;
            } else {
                url = "/service/translation/orders/alipay/sign?userId=" + userId + "&serviceId=" + serviceId + "&couponItemId=" + couponCode+"&offsetPoints="+offsetPoints;
            }
        }

        // Values are joined into the URL as given; this method has no encoding step.
        RequestClient.post(mContext, ConfigUtil.NET_ROOT_URL + url,
                params, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""),
                new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(Header[] headers, String data) {
                        JSONObject jsonObject = JSONObject.parseObject(data);

                        int statusCode = jsonObject.getIntValue("status");
                        if (statusCode == ConfigUtil.NET_CODE_OK) {

                            // On success the server's message is also toasted, and payModel is
                            // stored before the shared NET_PAY_SIGN_SUCCESS event is posted.
                            String info = jsonObject.getString("info");
                            payModel = JSONObject.parseObject(info, PayModel.class);
                            UIUtils.showToast(jsonObject.getString("message"));
                            EventBus.getDefault().post(Event.NET_PAY_SIGN_SUCCESS);
                        } else {
                            String errorMessage = jsonObject.getString("message");
                            UIUtils.showToast(errorMessage);
                        }
                    }

                    @Override
                    public void onFailure(String error, String reason) {
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));

    }

    /**
     * Literature-order twin of reqPostPaySign: the same four URL shapes under
     * /content/literature_order, the same empty JSON body, and the same payModel field and success
     * event, so a subscriber cannot tell the two flows apart by the event alone.
     */
    public void reqPostLiteraturePaySign(String serviceId, String couponCode, int offsetPoints, boolean isZero) {

        JSONObject params = new JSONObject();
        String url = null;
        String userId = SPUtil.getSharedSettingMode(mContext, "userid", "");
        // Example: isZero false, couponCode c7, serviceId s2, userId u1 and offsetPoints 0 give
        // /content/literature_order/alipay/sign?userId=u1&serviceId=s2&couponItemId=c7&offsetPoints=0;
        // offsetPoints is appended even when it is 0.
        if (isZero) {
            if (null == couponCode) {
                url = "/content/literature_order/pay?userId=" + userId + "&serviceId=" + serviceId+"&offsetPoints="+offsetPoints;
            } else {
                url = "/content/literature_order/pay?userId=" + userId + "&serviceId=" + serviceId + "&couponItemId=" + couponCode+"&offsetPoints="+offsetPoints;
            }
        } else {
            if (null == couponCode) {
                url = "/content/literature_order/alipay/sign?userId=" + userId + "&serviceId=" + serviceId+"&offsetPoints="+offsetPoints;
            } else {
                url = "/content/literature_order/alipay/sign?userId=" + userId + "&serviceId=" + serviceId + "&couponItemId=" + couponCode+"&offsetPoints="+offsetPoints;
            }
        }

        RequestClient.post(mContext, ConfigUtil.NET_ROOT_URL + url,
                params, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""),
                new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(Header[] headers, String data) {
                        JSONObject jsonObject = JSONObject.parseObject(data);

                        int statusCode = jsonObject.getIntValue("status");
                        if (statusCode == ConfigUtil.NET_CODE_OK) {

                            String info = jsonObject.getString("info");
                            payModel = JSONObject.parseObject(info, PayModel.class);
                            UIUtils.showToast(jsonObject.getString("message"));
                            EventBus.getDefault().post(Event.NET_PAY_SIGN_SUCCESS);
                        } else {
                            String errorMessage = jsonObject.getString("message");
                            UIUtils.showToast(errorMessage);
                        }
                    }

                    // As in the other requests here, a failure reported through this callback
                    // posts no event.
                    @Override
                    public void onFailure(String error, String reason) {
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));

    }

}
