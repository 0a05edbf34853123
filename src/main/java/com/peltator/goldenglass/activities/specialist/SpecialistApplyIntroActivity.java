/*
 * Shows the expert-team recruitment page in a WebView and exposes this activity to the page's
 * JavaScript under the name GLAZE_APP. A loading view is shown before the URL loads and hidden
 * when the WEBVIEW_PAGE_FINISHED event arrives. From the page, applyNow opens the application
 * form, and the other bridge methods return the stored access token and user id.
 * getUserIdWithLoginNotice also launches a login prompt and returns null when no user id is
 * stored.
 */
package com.peltator.goldenglass.activities.specialist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.TransparentActivity;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.InformationWebViewActivityBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;

/**
 * 专家团招募介绍页面
 */
public class SpecialistApplyIntroActivity extends MyBaseActivity {

    private WebView mWebView;

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("专家团招募");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_h5_integral_exchange;
    }

    @Override
    protected void initView() {
        showLoadingView();
        mWebView = (WebView) findViewById(R.id.webview);
        InformationWebViewActivityBiz webviewBiz = new InformationWebViewActivityBiz(this);
        webviewBiz.setWebView(mWebView);
        // Each public @JavascriptInterface method of this activity becomes callable from the page
        // under this name.
        mWebView.addJavascriptInterface(this, "GLAZE_APP");
        webviewBiz.loadUrl(mWebView, ConfigUtil.NET_SPECIALIST_APPLY_INTRODUCE);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case WEBVIEW_PAGE_FINISHED:
                hideLoadingView();
                break;
            default:
                break;
        }
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SpecialistApplyIntroActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void applyNow() {
        // 去申请
        SpecialistApplyActivity.actionStart(this, false);
    }

    /**
     * 获取用户token
     */
    @JavascriptInterface
    public String getUserToken() {
        return SPUtil.getSharedSettingMode(getApplicationContext(), "X-Glaze-Access-Token", "");
    }

    /**
     * 获取用户userId 如果没有获取到弹出提示
     */
    @JavascriptInterface
    public String getUserIdWithLoginNotice() {
        // An empty stored id counts as not logged in: TransparentActivity is started with a tip
        // and a login flag, and JavaScript gets null.
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(TransparentActivity.TIP, "请先登录哦，亲~");
            bundle.putString(TransparentActivity.TIP_LOGIN, "login");
            intent.setClass(this, TransparentActivity.class);
            intent.putExtras(bundle);
            this.startActivity(intent);
            return null;
        } else {
            return userId;
        }
    }

    /**
     * 获取用户userId 没有弹出提示
     */
    @JavascriptInterface
    public String getUserIdWithoutLoginNotice() {
        return SPUtil.getSharedSettingMode(this, "userid", "");
    }
}
