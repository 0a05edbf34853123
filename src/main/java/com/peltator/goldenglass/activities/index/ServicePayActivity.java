/*
 * Lets the user pay for a service or literature item using points, a coupon and Alipay. It reads
 * the price, item id and tag from the launching intent, takes the point balance from cached user
 * info, and asks CouponBiz for usable coupons; replies arrive as EventBus events in
 * onEventMainThread. A chosen coupon comes back from a picker activity and feeds setPaid, which
 * recomputes the points used and the amount due. Submitting requests a pay sign from the server: a
 * zero amount finishes at once, otherwise the sign goes to the Alipay SDK on a worker thread whose
 * result returns through mHandler. On destroy, a fresh user-info request is sent.
 */
package com.peltator.goldenglass.activities.index;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.my.UseCouponActivity;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.CouponBiz;
import com.peltator.goldenglass.biz.MyInfoBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.CouponModel;
import com.peltator.goldenglass.model.PayModel;
import com.peltator.goldenglass.model.PayResult;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：服务支付界面
 */

public class ServicePayActivity extends MyBaseActivity {
    private ImageView ivWechat;
    private ImageView ivAlipay;
    private TextView tvServicePrice;//服务价格
    private TextView tvIntegralCanUse;//可使用的积分
    private TextView tvCouponCanUse;//可使用的优惠券数量
    private TextView tvCouponMoney;//优惠券减免的钱数
    private TextView etIntegral;//消耗的积分
    private TextView tvPayActual;//实际支付

    /**
     * Decimal string from the intent; it is shown as-is, truncated to whole units in setPaid and
     * parsed as a double for the coupon queries, so a null value with a known tag throws in
     * initData.
     */
    private String extraPrice;//价格
    private String extraId;//服务ID
    private CouponBiz couponBiz;//优惠券业务处理关联
    private int payType;//微信 0;支付宝1
    private String couponItemId;//使用的优惠券Id
    /**
     * Only TAG_SERVICE and TAG_LITERATURE select requests; with any other tag no coupon list is
     * loaded and submitting sends no sign request.
     */
    private String tag;//tag不同优惠券的处理不同
    public static final String TAG_SERVICE = "service";
    public static final String TAG_LITERATURE = "literature";

    /**
     * Set on submit just before the sign request and read when NET_PAY_SIGN_SUCCESS arrives,
     * choosing between finishing directly and launching Alipay.
     */
    private boolean isZero;//实付为0
    /**
     * Message code marking the Alipay result posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 3241;
    /**
     * Point balance from the cached user info; it stays 0 when none is cached, which caps the
     * points used at 0 in setPaid.
     */
    private int score;//积分

    /**
     * Puts the three extras under the same keys that initView reads back.
     */
    public static void actionStart(Context context, String extraPrice, String extraId, String tag) {
        Intent intent = new Intent(context, ServicePayActivity.class);
        intent.putExtra("extraPrice", extraPrice);
        intent.putExtra("extraId", extraId);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("付款");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_service_pay;
    }

    @Override
    protected void initView() {
        extraPrice = getIntent().getStringExtra("extraPrice");
        extraId = getIntent().getStringExtra("extraId");
        tag = getIntent().getStringExtra("tag");
        //服务价格
        tvServicePrice = (TextView) findViewById(R.id.tv_service_price);
        //积分
        tvIntegralCanUse = (TextView) findViewById(R.id.tv_integral);
        //优惠券
        tvCouponCanUse = (TextView) findViewById(R.id.tv_coupon);
        //优惠券钱数
        tvCouponMoney = (TextView) findViewById(R.id.tv_coupon_money);
        //实付
        tvPayActual = (TextView) findViewById(R.id.tv_pay_actual);
        //消耗的积分
        etIntegral = (TextView) findViewById(R.id.et_integral);
        //微信
        ivWechat = (ImageView) findViewById(R.id.iv_wechat);
        //支付宝
        ivAlipay = (ImageView) findViewById(R.id.iv_alipay);
        // Only the coupon row and the commit button get this activity as listener; onClick first
        // passes the click to the base class.
        findViewById(R.id.rl_coupon).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    /**
     *设置实付
     */
    private void setPaid() {
        // Recomputes points used and amount due. The value parsed from etIntegral is overwritten
        // in every branch, so the points used are always the most allowed: the smaller of score
        // and price minus coupon. Example: price 100, coupon 30, score 50 gives remainder 70 > 50,
        // so 50 points and 20 to pay; with score 80 it gives 70 points and 0 to pay.
        int servicePrice;
        int integral;
        int couponPrice;
        int payPrice;
        if (!TextUtils.isEmpty(extraPrice)) {
            // Cents are dropped, so "99.9" counts as 99.
            servicePrice = (int) Double.parseDouble(extraPrice);
        } else {
            servicePrice = 0;
        }
        //消耗的积分
        if (!TextUtils.isEmpty(etIntegral.getText().toString())) {
            integral = Integer.parseInt(etIntegral.getText().toString());
        } else {
            integral = 0;
        }
        //优惠券面值
        if (!TextUtils.isEmpty(tvCouponMoney.getText().toString())) {
            couponPrice = Integer.parseInt(tvCouponMoney.getText().toString());
        } else {
            couponPrice = 0;
        }
        //消耗的积分默认值计算
        if (servicePrice - couponPrice > 0) {
            if (servicePrice - couponPrice > score) {
                integral = score;
            } else if (servicePrice - couponPrice <= score) {
                integral = servicePrice - couponPrice;
            }
        } else {
            integral = 0;
        }
        //设置实付
        payPrice = servicePrice - couponPrice - integral;
        // A coupon larger than the price would make this negative, e.g. 100 - 120 - 0 = -20, so it
        // is clamped to 0.
        if (payPrice < 0) {
            payPrice = 0;
        }
        etIntegral.setText("" + integral);
        tvPayActual.setText("" + payPrice);

        // The Alipay mark is hidden when nothing is left to pay.
        if (payPrice != 0) {
            ivAlipay.setVisibility(View.VISIBLE);
        } else {
            ivAlipay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Until setPaid runs, the amount due shows the raw price string; setPaid only runs here
        // when user info is cached.
        tvServicePrice.setText(extraPrice);
        tvPayActual.setText(extraPrice);
        couponBiz = new CouponBiz(this);
        // The JSON cached under "userinfo" supplies the point balance.
        String userinfo = SPUtil.getSharedSettingMode(this, "userinfo", "");
        if (!TextUtils.isEmpty(userinfo)) {
            UserInfoModel userInfo = JSONObject.parseObject(userinfo, UserInfoModel.class);
            score = userInfo.getScore();//积分
            tvIntegralCanUse.setText("(" + score + ")可用积分");
            setPaid();
        }

        // The coupon list request matches the tag; its reply is one of the two coupon-list events.
        if (TAG_SERVICE.equals(tag)) {
            couponBiz.reqGetUseCouponList(Double.parseDouble(extraPrice));
        } else if (TAG_LITERATURE.equals(tag)) {
            couponBiz.reqGetUseLiteratureCouponList(Double.parseDouble(extraPrice));

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_wechat:
                //微信
                payType = 0;
                ivWechat.setVisibility(View.VISIBLE);
                ivAlipay.setVisibility(View.GONE);
                break;
            case R.id.rl_alipay:
                //支付宝
                payType = 1;
                ivWechat.setVisibility(View.GONE);
                ivAlipay.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_coupon:
                //优惠券
                Intent intent = new Intent(this, UseCouponActivity.class);
                // The picker gets the price and tag, plus the current coupon id only when one is
                // chosen; its result returns with request code 122.
                intent.putExtra("servicePrice", extraPrice);
                intent.putExtra("tag", tag);
                if (couponItemId != null) {
                    intent.putExtra("itemId", couponItemId);
                }
                startActivityForResult(intent, 122);
                break;
            case R.id.btn_commit:
                //提交
                if (!TextUtils.isEmpty(tvPayActual.getText().toString())) {
                    // Whole yuan, as setPaid shows it and the server bills it.
                    int price = (int) Double.parseDouble(tvPayActual.getText().toString());
                    // Points are read from the field setPaid last filled, so they match the amount
                    // shown.
                    int integral;
                    if (!TextUtils.isEmpty(etIntegral.getText().toString())) {
                        integral = Integer.parseInt(etIntegral.getText().toString());
                    } else {
                        integral = 0;
                    }
                    // A non-zero amount needs Alipay installed before a sign is requested with
                    // false as the last argument; a zero amount sets isZero and passes true, so
                    // the sign reply finishes the screen without the SDK.
                    if (price != 0) {
                        if (isAlipayInstalled()) {
                            isZero = false;
                            if (TAG_SERVICE.equals(tag)) {
                                couponBiz.reqPostPaySign(extraId, couponItemId, integral, false);
                            } else if (TAG_LITERATURE.equals(tag)) {
                                couponBiz.reqPostLiteraturePaySign(extraId, couponItemId, integral, false);
                            }

                        } else {
                            UIUtils.showToast("请先安装支付宝应用");
                        }
                    } else {
                        isZero = true;
                        if (TAG_SERVICE.equals(tag)) {
                            couponBiz.reqPostPaySign(extraId, couponItemId, integral, true);
                        } else if (TAG_LITERATURE.equals(tag)) {
                            couponBiz.reqPostLiteraturePaySign(extraId, couponItemId, integral, true);
                        }

                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            // The count is shown only for a non-empty list; otherwise the text keeps its layout
            // value.
            case NET_TRANSLATION_COUPON_LIST_SUCCESS:
                List<CouponModel> couponBizList = couponBiz.couponBizList;
                if (couponBizList != null && couponBizList.size() > 0) {
                    tvCouponCanUse.setText("(" + couponBizList.size() + ")张可用");
                }
                break;
            case NET_LITERATURE_COUPON_LIST_SUCCESS:
                List<CouponModel> literatureCouponList = couponBiz.literatureCouponList;
                if (literatureCouponList != null && literatureCouponList.size() > 0) {
                    tvCouponCanUse.setText("(" + literatureCouponList.size() + ")张可用");
                }
                break;
            // Relies on isZero from the submit that sent the request; a missing model or an empty
            // sign does nothing.
            case NET_PAY_SIGN_SUCCESS:
                if (isZero) {
                    EventBus.getDefault().post(Event.PAY_SUCCESS);
                    finish();
                } else {
                    PayModel payModel = couponBiz.payModel;
                    if (payModel != null) {
                        String sign = payModel.sign;
                        if (!TextUtils.isEmpty(sign)) {
                            pay(sign);
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 122:
                // With no data the method returns before setPaid, so the coupon and amounts stay
                // as they were.
                if (data == null) {
                    return;
                }
                // RESULT_OK stores the coupon value and id, 404 clears both, and any other code
                // keeps the previous coupon but still recomputes.
                if (resultCode == RESULT_OK) {
                    int value = data.getIntExtra("value", 0);
                    couponItemId = data.getStringExtra("couponItemId");
                    tvCouponMoney.setText("" + value);
                } else if (resultCode == 404) {
                    tvCouponMoney.setText("");
                    couponItemId = null;
                }
                setPaid();
                break;
            default:
                break;
        }
    }
    //    支付宝返回结果-------------------------------------------
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            // The handler is built with the activity on the UI thread, so the toasts and finish
            // below run there even though the result comes from the pay thread.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        UIUtils.showToast("支付成功");
                        EventBus.getDefault().post(Event.PAY_SUCCESS);
                        finish();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "4000")) {
                            UIUtils.showToast("订单支付失败");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            UIUtils.showToast("用户中途取消");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and the result map is
     * posted back to mHandler.
     */
    private void pay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ServicePayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtils.i("msp" + result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Scans every installed package for a fixed package name; entries without applicationInfo are
     * skipped.
     */
    private boolean isAlipayInstalled() {
        boolean isInstalled = false;
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfos) {
            if (packageInfo.applicationInfo != null) {
                if ("com.eg.android.AlipayGphone".equals(packageInfo.packageName)) {
                    isInstalled = true;
                    break;
                }

            }
        }
        return isInstalled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reads the stored user id and access token and requests user info again; the reply is
        // handled in MyInfoBiz.
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        String accessToken = SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", "");
        MyInfoBiz myInfoBiz = new MyInfoBiz(this);
        myInfoBiz.reqGetUserInfo(userId, accessToken);
    }


}
