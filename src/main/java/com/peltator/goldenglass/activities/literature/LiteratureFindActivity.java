/*
 * Shows the literature-search web page inside a WebView and lets that page call back into the app
 * through a script bridge named GLAZE_APP, whose methods return cached user points, token and user
 * id, prompt for login, refresh user info or reload the page. initView finds the WebView and shows
 * a loading view; initData relies on that WebView to attach the bridge, tag the user agent, load
 * the fixed search URL and parse any cached "userinfo" string. Events then close the loop: a
 * page-finished event hides the loading view, and a login-success event re-reads the cached user
 * and reloads the page.
 */
package com.peltator.goldenglass.activities.literature;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.TransparentActivity;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.InformationWebViewActivityBiz;
import com.peltator.goldenglass.biz.MyInfoBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;

/**
 * desc   : 文献查找
 */
public class LiteratureFindActivity extends MyBaseActivity {

    /**
     * Loads the search URL into the WebView, both on first load and again when the page asks for a
     * retry through reloadUrlNoNet.
     */
    private InformationWebViewActivityBiz webViewActivityBiz;
    private WebView webView;
    /**
     * Stays null until a non-empty "userinfo" string is found, which getAvailablePoints reports as
     * 0 points.
     */
    private UserInfoModel userInfoModel;

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("文献查找");
    }

    @Override
    protected int getRootView() {
        // The layout must contain a WebView with id R.id.webview, which initView looks up.
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        // The loading view stays visible until a WEBVIEW_PAGE_FINISHED event arrives.
        showLoadingView();
        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected void initData() {
        webViewActivityBiz = new InformationWebViewActivityBiz(this);
        webViewActivityBiz.setWebView(webView);
        // Registered before loadUrl so the first loaded page can already call the
        // @JavascriptInterface methods below under the name GLAZE_APP.
        webView.addJavascriptInterface(this, "GLAZE_APP");

        String userAgent = webView.getSettings().getUserAgentString();
        // The suffix marks requests as coming from the Android app; the existing agent string is
        // kept in front of it.
        webView.getSettings().setUserAgentString(userAgent + "/Glaze-App-Android");
        webViewActivityBiz.loadUrl(webView, ConfigUtil.NET_INDEX_LITERATURE_SEARCH);

        // An empty default means no cached user, so userInfoModel is left untouched.
        String userInfoStr = SPUtil.getSharedSettingMode(this, "userinfo", "");
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfoModel = JSONObject.parseObject(userInfoStr, UserInfoModel.class);
        }
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, LiteratureFindActivity.class);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required by Android when startActivity is called from a context
     * that is not an Activity.
     */
    public static void actionStart(Context context, boolean isJpush) {
        Intent intent = new Intent(context, LiteratureFindActivity.class);
        if (isJpush) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case WEBVIEW_PAGE_FINISHED:
                hideLoadingView();
                break;
            case NET_LOGIN_SUCCESS:
                // Re-reads the cache so the points reported to the page belong to the user who
                // just logged in; the reload then lets the page query the bridge again.
                String userInfoStr = SPUtil.getSharedSettingMode(this, "userinfo", "");
                if (!TextUtils.isEmpty(userInfoStr)) {
                    userInfoModel = JSONObject.parseObject(userInfoStr, UserInfoModel.class);
                }
                webView.reload();
                break;
        }
    }

    /**
     * 获取可用积分数
     *
     * @return 可用积分数
     */
    @JavascriptInterface
    public int getAvailablePoints() {
        // No cached user gives 0, so the page never receives an error for a logged-out user.
        return userInfoModel != null ? userInfoModel.getScore() : 0;
    }

    /**
     * 获取用户token
     *
     * @return token
     */
    @JavascriptInterface
    public String getUserToken() {
        return SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
    }

    /**
     * 获取用户id，如果为空则提示登录并返回null
     *
     * @return userId
     */
    @JavascriptInterface
    public String getUserIdWithLoginNotice() {
        // When no id is stored, this opens TransparentActivity with a login tip and returns null
        // to the page instead of an empty string.
        String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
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
     * 获取用户id，如果为空不跳转，只返回
     *
     * @return userId
     */
    @JavascriptInterface
    public String getUserIdWithoutLoginNotice() {
        // Unlike getUserIdWithLoginNotice, a logged-out user yields an empty string and no screen
        // is opened.
        return SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
    }

    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public void getUserInfo() {
        String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
        String token = SPUtil.getSharedSettingMode(MyApplication.getContext(), "X-Glaze-Access-Token", "");
        // Only starts the request; nothing is returned to the page from this method.
        MyInfoBiz infoBiz = new MyInfoBiz(this);
        infoBiz.reqGetUserInfo(userId, token);
    }

    /**
     * 重新加载网页
     */
    @JavascriptInterface
    public void reloadUrlNoNet() {
        // Uses the same URL as the first load in initData.
        webViewActivityBiz.loadUrl(webView, ConfigUtil.NET_INDEX_LITERATURE_SEARCH);
    }

}
