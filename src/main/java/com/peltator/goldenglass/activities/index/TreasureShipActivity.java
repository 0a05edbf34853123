/*
 * Shows the web page at ConfigUtil.NET_TREASURE_SHIP in a WebView and exposes this activity to its
 * JavaScript as GLAZE_APP. Setup and the first load all run in initView, so initData does nothing.
 * A loading view covers the screen until a WEBVIEW_PAGE_FINISHED event arrives, and
 * NET_LOGIN_SUCCESS reloads the page. The back arrow steps back through WebView history until the
 * start URL is showing, while the close button finishes at once. The page can open the recruit
 * project list, read the stored user id with or without a login prompt, and reload the start URL.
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

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.TransparentActivity;
import com.peltator.goldenglass.activities.patient.RecruitPorjectListActivity;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.InformationWebViewActivityBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;

/**
 * 易宝船
 */
public class TreasureShipActivity extends MyBaseActivity {

    private WebView webView;
    private InformationWebViewActivityBiz webViewActivityBiz;
    private String url = ConfigUtil.NET_TREASURE_SHIP;
    private ProgressBar progressBar;

    @Override
    protected int getRootView() {
        return R.layout.activity_treasure_ship;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("易宝船");
    }

    @Override
    protected void initView() {
        // The loading view is removed in onEventMainThread when WEBVIEW_PAGE_FINISHED arrives.
        showLoadingView();
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // 数据初始化数据
        webViewActivityBiz = new InformationWebViewActivityBiz(this);
        webViewActivityBiz.setWebView(webView);

        // Registered before loadUrl so the first page can already call GLAZE_APP.
        webView.addJavascriptInterface(TreasureShipActivity.this, "GLAZE_APP");
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hidden at 100, otherwise shown with the current progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        webViewActivityBiz.loadUrl(webView, url);

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the start URL the activity closes even if history remains; elsewhere it steps
                // back, so start page to detail page and back returns to start, and a second back
                // closes.
                if (webView.getUrl().equals(url)) {
                    finish();
                } else if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
            // Reloading lets the page read the new user id after login.
            case NET_LOGIN_SUCCESS:
                webView.reload();
                break;
            default:
                break;
        }
    }

    /**
     * No flags are added, so the caller's task hosts the new activity.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, TreasureShipActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到CRO第一页
     */
    @JavascriptInterface
    public void skipToCROIndex() {
        // Lets the page open the recruit project list screen.
        RecruitPorjectListActivity.actionStart(this);
    }

    /**
     * 获取id需要提示登录
     */
    @JavascriptInterface
    public String getUserIdWithLoginNotice() {
        // An empty stored "userid" is returned as null and shows a TransparentActivity with the
        // tip text and the "login" flag.
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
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
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        // Same lookup without any prompt; an empty id is returned to the page as null.
        if (TextUtils.isEmpty(userId)) {
            userId = null;
        }
        return userId;
    }

    @JavascriptInterface
    public void reloadUrlNoNet() {
        // Loads the start URL again, not the page currently shown.
        webViewActivityBiz.loadUrl(webView, url);
    }
}
