/*
 * Hosts the daily sign-in web page at ConfigUtil.NET_SIGN_IN in a WebView and exposes this
 * activity to the page's JavaScript as GLAZE_APP. Through that bridge the page can read the stored
 * user id with or without a login prompt, open the task or login screen, report statistics events,
 * close the page and reload the start URL. The title follows the page's title, and a progress bar
 * tracks loading. The title-bar back button and the hardware back key both go through handleBack,
 * and a NET_LOGIN_SUCCESS event reloads the page so it sees the new login.
 */
package com.peltator.goldenglass.activities.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.TransparentActivity;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.InformationWebViewActivityBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 签到activity
 */
public class SignInActivity extends MyBaseActivity {
    private WebView mWebview;
    private ProgressBar progressBar;
    /**
     * Start URL, fixed when the activity is created; reloadUrlNoNet loads this again rather than
     * the current page.
     */
    private String url = ConfigUtil.NET_SIGN_IN;
    private InformationWebViewActivityBiz webviewBiz;

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("每日签到");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void initView() {
        mWebview = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // Routed to handleBack so the title-bar arrow behaves like the hardware back key.
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    @Override
    protected void initData() {
        // The bridge is registered before the first load so the page can call GLAZE_APP on its
        // first run.
        webviewBiz = new InformationWebViewActivityBiz(this);
        webviewBiz.setWebView(mWebview);
        mWebview.addJavascriptInterface(this, "GLAZE_APP");

        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at 100; any lower value shows it with that progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title replaces the "每日签到" set in initTitle once the page reports one.
                tvTitle.setText(title);
            }
        });
        webviewBiz.loadUrl(mWebview, url);
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_LOGIN_SUCCESS:// 登录成功之后重新刷新网页

                // Reloading lets the page read the user id again after login.
                mWebview.reload();

                break;
            default:
                break;
        }
    }

    /**
     * isJpush adds NEW_TASK, which is needed when the context is not an activity.
     */
    public static void actionStart(Context context, boolean isJpush) {
        Intent intent = new Intent(context, SignInActivity.class);
        if (isJpush) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到我的任务
     */
    @JavascriptInterface
    public void skipToMyTask() {
        // Methods marked JavascriptInterface run on a WebView background thread, not the main
        // thread; an empty stored "userid" sends the user to LoginActivity instead of
        // MyTaskActivity.
        String userId = SPUtil.getSharedSettingMode(SignInActivity.this, "userid", "");
        if (userId == null || TextUtils.isEmpty(userId)) {
            // 未登录去登陆
            Intent intent = new Intent(SignInActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            MobclickAgent.onEvent(SignInActivity.this, "activity_day_task");
            Intent intent = new Intent(SignInActivity.this, MyTaskActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 获取id需要提示登录
     */
    @JavascriptInterface
    public String getUserIdWithLoginNotice() {
        String userId = SPUtil
                .getSharedSettingMode(SignInActivity.this, "userid", "");
        // An empty id becomes null for the page, and a TransparentActivity is shown with the tip
        // text and the "login" flag.
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(TransparentActivity.TIP, "请先登录哦，亲~");
            bundle.putString(TransparentActivity.TIP_LOGIN, "login");
            intent.setClass(this, TransparentActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            userId = null;
        }
        return userId;
    }

    /**
     * 获取id不需要提示登录
     */
    @JavascriptInterface
    public String getUserIdWithoutLoginNotice() {
        String userId = SPUtil
                .getSharedSettingMode(SignInActivity.this, "userid", "");
        // Same lookup without any prompt; an empty id is returned to the page as null.
        if (TextUtils.isEmpty(userId)) {
            userId = null;
        }
        return userId;
    }

    /**
     * 转盘抽奖页面
     */
    @JavascriptInterface
    public void clickTurntable() {
        // Reports a statistics event with MyConstant.STATISTICSTYPE_44 and no extra values.
        MyApplication.onEvent(MyConstant.STATISTICSTYPE_44, null, null);
    }

    /**
     * 我的任务
     */
    @JavascriptInterface
    public void clickTask() {
        // Reports a statistics event with MyConstant.STATISTICSTYPE_45 and no extra values.
        MyApplication.onEvent(MyConstant.STATISTICSTYPE_45, null, null);
    }

    /**
     * 物理返回按钮
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void closePage() {
        // Lets the page end the activity, for example after nativeInvokeJsBack.
        finish();
    }

    /**
     * 处理返回键
     */
    private void handleBack() {
        // With a network, back is handed to the page's nativeInvokeJsBack function and the
        // activity stays open unless the page closes it; without one the activity finishes at
        // once.
        if (UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            mWebview.loadUrl("javascript:nativeInvokeJsBack()");
        } else {
            finish();
        }
    }

    @JavascriptInterface
    public void reloadUrlNoNet() {
        webviewBiz.loadUrl(mWebview, url);
    }
}
