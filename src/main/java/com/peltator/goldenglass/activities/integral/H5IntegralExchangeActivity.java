/*
 * Hosts the points-exchange web page and exposes this activity to the page's script under the name
 * GLAZE_APP. Through it, the page can read the available points, the access token and the user id,
 * start a user-info request, or open the auto-transfer settings. initData parses the cached user
 * info from preferences. It also shows a dialog leading to the auto-transfer settings, at most
 * once per formatted date and only when MyApplication.isOpen is false.
 */
package com.peltator.goldenglass.activities.integral;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.TransparentActivity;
import com.peltator.goldenglass.activities.my.MyScoreAutoInActivity;
import com.peltator.goldenglass.activities.my.MyShoppingActivity;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.InformationWebViewActivityBiz;
import com.peltator.goldenglass.biz.MyInfoBiz;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.TimeUtils;
import com.peltator.goldenglass.view.MyDialogUtils;

/**
 * H5积分兑换
 */

public class H5IntegralExchangeActivity extends MyBaseActivity {

    private String url = ConfigUtil.NET_INTEGRAL_H5_URL;
    private WebView mWebView;
    private UserInfoModel userInfoModel ;
    private MyDialogUtils dialogUtils ;
    @Override
    protected void initTitle() {
        super.initTitle();
        findViewById(R.id.rl_header).setBackgroundColor(Color.parseColor("#ffffff")) ;
        findViewById(R.id.tv_back).setBackgroundResource(R.drawable.btn_back_black);
        tvTitle.setTextColor(Color.parseColor("#000000"));
        tvRight.setTextColor(Color.parseColor("#000000"));
        tvTitle.setText("兑换申请");
        tvRight.setText("申请记录");
        tvRight.setOnClickListener(this);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_h5_integral_exchange;
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.webview);
        InformationWebViewActivityBiz webviewBiz = new InformationWebViewActivityBiz(this);
        webviewBiz.setWebView(mWebView);
        // Each method marked @JavascriptInterface below becomes callable from page script as
        // GLAZE_APP plus the method name; WebView runs these calls on a background thread, not the
        // UI thread.
        mWebView.addJavascriptInterface(this, "GLAZE_APP");
        webviewBiz.loadUrl(mWebView, url);
    }

    @Override
    protected void initData() {
        String userInfoStr = SPUtil.getSharedSettingMode(getApplicationContext(), "userinfo", "");
        //将jsonStr反序列成 类对象
        userInfoModel = JSONObject.parseObject(userInfoStr, UserInfoModel.class) ;
        //显示activity 弹框
        if(!MyApplication.isOpen && isShowAutoInDialog()) {
            if (dialogUtils == null)
                dialogUtils = new MyDialogUtils(this);
            dialogUtils.showScorePlusActivityDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyScoreAutoInActivity.actionStart(H5IntegralExchangeActivity.this);
                    dialogUtils.dismissDialog();
                }
            });
        }
    }

    @Override
    public void onClick(View view){
        super.onClick(view);
        switch (view.getId() ){
            case R.id.btn_right:
                Intent intent = new Intent() ;
                intent.setClass(this, MyShoppingActivity.class) ;
                startActivity(intent);
                break;
            default:
                break;
        }

    }


    @JavascriptInterface
    public int getAvailablePoints(){
        // Returns 0 when no cached user info was parsed.
        return userInfoModel==null?0:userInfoModel.getScore();
    }

    @JavascriptInterface
    public String getUserToken(){
        return SPUtil.getSharedSettingMode(getApplicationContext() , "X-Glaze-Access-Token", "");
    }

    @JavascriptInterface
    public String getUserIdWithLoginNotice(){
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        if(TextUtils.isEmpty(userId)){
            Intent intent = new Intent() ;
            Bundle bundle = new Bundle() ;
            bundle.putString(TransparentActivity.TIP ,"请先登录哦，亲~") ;
            bundle.putString(TransparentActivity.TIP_LOGIN ,"login") ;
            intent.setClass(this, TransparentActivity.class) ;
            intent.putExtras(bundle) ;
            startActivity(intent);
            return null ;
        }
        return userId;
    }

    @JavascriptInterface
    public String getUserIdWithoutLoginNotice(){
        return SPUtil.getSharedSettingMode(this, "userid", "");
    }

    @JavascriptInterface
    public void getUserInfo(){
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        String token = SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", "");
        MyInfoBiz infoBiz = new MyInfoBiz(this) ;
        infoBiz.reqGetUserInfo(userId, token);
    }

    @JavascriptInterface
    public void skipToAutoTransferredInSettingPage(){
        //积分自动转入设置界面
        MyScoreAutoInActivity.actionStart(this);
    }

    /**
     * Compares today's formatted date with the one saved under isFirstComeIn. If they are equal,
     * it returns false; otherwise it saves today and returns true, so a first visit with nothing
     * saved returns true and a second visit the same day returns false.
     */
    private boolean isShowAutoInDialog(){
        String currentDate = TimeUtils.getFormatData(System.currentTimeMillis()) ;
        String saveDate = SPUtil.getSharedSettingMode(MyApplication.getContext(), "isFirstComeIn", "");
        boolean shouldShow;
        if(currentDate.equals(saveDate)) {
            shouldShow = false ;
        }else{
            SPUtil.setSharedSettingMode(MyApplication.getContext() , "isFirstComeIn" , currentDate);
            shouldShow = true ;
        }
        return shouldShow ;
    }
}
