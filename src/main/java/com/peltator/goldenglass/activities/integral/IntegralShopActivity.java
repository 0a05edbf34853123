/*
 * Shows the points mall web page in a WebView and links it to the app. initData builds the page
 * URL from the stored user id and token plus the launch extras, loads it through
 * InformationWebViewActivityBiz and registers this activity as the JavaScript object GLAZE_APP.
 * Back presses and the title back button step through WebView history until the current URL
 * contains indexUrl, which initIndexUrl picks from the mode and goods id, and then close the
 * screen. Event-bus events hide the loading view when a page finishes and reload mUrl after a
 * login, and most JavaScript callbacks act only when the biz reports an app page.
 */
package com.peltator.goldenglass.activities.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.TransparentActivity;
import com.peltator.goldenglass.activities.index.IndexServiceActivity;
import com.peltator.goldenglass.activities.literature.LiteratureIndexActivity;
import com.peltator.goldenglass.activities.my.CommonH5PageActivity;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.InformationWebViewActivityBiz;
import com.peltator.goldenglass.biz.StatisticsLogDataBiz;
import com.peltator.goldenglass.event.DevMode;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;

/**
 * 积分商城Activity
 */

public class IntegralShopActivity extends MyBaseActivity {
    private WebView webView;
    /**
     * Kept after initData so a login success and the page's reloadUrlNoNet callback can load the
     * same address again.
     */
    private String mUrl;
    private InformationWebViewActivityBiz webViewActivityBiz;
    private ProgressBar progressBar;
    /**
     * Starts as the production mall home address and is replaced by initIndexUrl during initData;
     * the back handlers treat any URL containing it as the point where the screen should close.
     */
    private String indexUrl = "https://www.shop.example/index.php?r=Mobilejinliuli/index";

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("积分商城");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_integral_shop_dmc;
    }

    @Override
    protected void initView() {
        // The loading view stays until a WEBVIEW_PAGE_FINISHED event reaches onEventMainThread.
        showLoadingView();
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
    protected void initData() {
        String goodId = getIntent().getStringExtra("goodId");
        String activityName = getIntent().getStringExtra("activityName");

        // User id and token come from shared settings and default to empty strings when nothing is
        // stored.
        String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
        String token = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
        webViewActivityBiz = new InformationWebViewActivityBiz(this);
        webViewActivityBiz.setWebView(webView);
        // Caching is switched off so each load fetches the page from the network.
        webView.getSettings().setAppCacheEnabled(false);//是否使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置不使用缓存
        // Exposes this class's JavascriptInterface methods to page scripts under the name
        // GLAZE_APP.
        webView.addJavascriptInterface(this, "GLAZE_APP");


        mUrl = ConfigUtil.NET_INTEGRAL_SHOP + "&token=" + token+"&userId="+userId+"&channel=app";;
        // Without an activity name the mall opens with source=1; with one, the name and source=2
        // are added, plus goodid when a goods id is present. For activity "spring" and goods "42"
        // the tail reads "&activityName=spring&source=2&goodid=42".
        if (TextUtils.isEmpty(activityName)){
            mUrl += "&source=1";
        }else {
            mUrl +="&activityName="+activityName+"&source=2";
            if (!TextUtils.isEmpty(goodId)){
                mUrl +="&goodid="+goodId;
            }
        }
        LogUtils.i("------------" + ConfigUtil.NET_INTEGRAL_SHOP);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 percent the bar is hidden; below that it is shown with the current value.
                if (newProgress == 100){
                    progressBar.setVisibility(View.GONE);
                }else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webViewActivityBiz.loadUrl(webView, mUrl);

        initEvent();
        // Runs after the page load has started, so indexUrl holds its default until this call
        // returns.
        initIndexUrl(goodId);
    }

    /**
     * 根据积分商品ID的有无 初始化首页的地址
     *
     * @param goodId 积分商品ID
     */
    private void initIndexUrl(String goodId) {
        // Chooses one of four prefixes: test or production host, and the home page when no goods
        // id is given or the goods page ending in "id=" otherwise. Because the back handlers use
        // contains, the goods prefix matches the page of any goods id.
        if (ConfigUtil.mode == DevMode.MODE_TEST) {
            if (TextUtils.isEmpty(goodId)) {
                indexUrl = "http://www.test.shop.example/test/index.php?r=Mobilejinliuli/index";
            } else {
                indexUrl = "http://www.test.shop.example/test/index.php?r=Mobilejinliuli/goods&id=";
            }
        } else {
            if (TextUtils.isEmpty(goodId)) {
                indexUrl = "https://www.shop.example/index.php?r=Mobilejinliuli/index";
            } else {
                indexUrl = "https://www.shop.example/index.php?r=Mobilejinliuli/goods&id=";
            }
        }
    }

    private void initEvent() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println(webView.getUrl());
                // Same rule as onBackPressed: the home or goods page closes the screen, other
                // pages go back in history, and a page with no history also closes.
                if (webView.getUrl() != null && webView.getUrl().contains(indexUrl)){
                    finish();
                }else if (webView.canGoBack()){
                    webView.goBack();
                }else {
                    finish();
                }
            }
        });

        findViewById(R.id.btn_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ConfigUtil.NET_DAMAICHENG_INTRODUCE;
                // Opens the returns policy page in CommonH5PageActivity under a fixed title.
                CommonH5PageActivity.actionStart(IntegralShopActivity.this,"积分商城退换货政策",url);
            }
        });


        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 打开积分商城
     *
     * @param context 上下文环境
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, IntegralShopActivity.class);
        context.startActivity(intent);
    }


    /**
     * @param goodId      积分商品的ID
     */
    public static void actionStart(Context context, String goodId, String activityName) {
        Intent intent = new Intent(context, IntegralShopActivity.class);
        intent.putExtra("goodId",goodId);
        intent.putExtra("activityName",activityName);
        context.startActivity(intent);
    }

    /**
     * When the flag is true the intent gets FLAG_ACTIVITY_NEW_TASK, which Android requires when an
     * activity is started from a context that is not an activity.
     */
    public static void actionStart(Context context, boolean isJpush) {

        Intent intent = new Intent(context, IntegralShopActivity.class);
        if (isJpush) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        // WEBVIEW_PAGE_FINISHED ends the loading view shown in initView; NET_LOGIN_SUCCESS loads
        // mUrl again after a login.
        switch (event) {
            case WEBVIEW_PAGE_FINISHED:
                hideLoadingView();
                break;
            case NET_LOGIN_SUCCESS:
                LogUtils.i("reload------------" + ConfigUtil.NET_INTEGRAL_SHOP);
                webViewActivityBiz.loadUrl(webView, mUrl);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.getUrl() != null && webView.getUrl().contains(indexUrl)) {
            super.onBackPressed();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @JavascriptInterface
    public void skipToDocuRead(int columnNo) {
    }

    @JavascriptInterface
    public void skipToNewLiteratureIndex() {
        // This callback and the two login callbacks below act only when
        // webViewActivityBiz.isAppPage() is true; otherwise they do nothing or return null.
        if (webViewActivityBiz.isAppPage()) {
            LiteratureIndexActivity.actionStart(this);
        }
    }

    @JavascriptInterface
    public void skipToServiceIndex(int type) {
        if (webViewActivityBiz.isAppPage()) {
            IndexServiceActivity.actionStart(this, type);
        }
    }

    /**
     * 获取用户的Id,如果没有登录则提示登录
     */
    @JavascriptInterface
    public String getUserIdWithLoginNotice() {
        // Returns null in two cases: the page is not an app page, or no user id is stored. In the
        // second case TransparentActivity is also opened with a login tip and the "login" marker.
        if (!webViewActivityBiz.isAppPage()) {
            return null;
        }
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(TransparentActivity.TIP, "请先登录哦，亲~");
            bundle.putString(TransparentActivity.TIP_LOGIN, "login");
            intent.setClass(this, TransparentActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            return null;
        }
        return userId;
    }


    /**
     * 清除登录信息并跳转到登录页
     */
    @JavascriptInterface
    public void skipToLoginPage() {
        if (!webViewActivityBiz.isAppPage()) {
            return;
        }
        // Clears the login flag, stored user id, token and user info before opening the login
        // screen; a later NET_LOGIN_SUCCESS event reloads the mall page.
        MyApplication.isLogin = false;
        StatisticsLogDataBiz.getInstance().reqPostComment();
        SPUtil.setSharedSettingMode(MyApplication.getContext(), "userid", null);
        SPUtil.setSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", null);
        SPUtil.setSharedSettingMode(IntegralShopActivity.this, "userinfo", "");
        LoginActivity.actionStart(IntegralShopActivity.this);

    }

    /**
     * Lets the page ask for mUrl to be loaded again; unlike the login callbacks it does not check
     * isAppPage.
     */
    @JavascriptInterface
    public void reloadUrlNoNet() {
        webViewActivityBiz.loadUrl(webView, mUrl);
    }
}
