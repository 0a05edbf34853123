/*
 * Shows the web page at ConfigUtil.NET_ABOUT_US under a loading view. initView puts up the loading
 * view, initData hands the WebView to InformationWebViewActivityBiz and starts the load, and the
 * WEBVIEW_PAGE_FINISHED event hides the loading view again.
 */
package com.peltator.goldenglass.activities.my;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.InformationWebViewActivityBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.utils.ConfigUtil;

public class AboutUsActivity extends MyBaseActivity {

    private InformationWebViewActivityBiz webViewActivityBiz;
    private WebView webView;

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("关于我们");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        // The loading view stays up until the page-finished event below; nothing else in this
        // class hides it.
        showLoadingView();
        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected void initData() {
        webViewActivityBiz = new InformationWebViewActivityBiz(this);
        webViewActivityBiz.setWebView(webView);
        webViewActivityBiz.loadUrl( webView,ConfigUtil.NET_ABOUT_US);
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            // Other events are ignored here once the base class has handled them.
            case WEBVIEW_PAGE_FINISHED:
                hideLoadingView();
                break;
            default:
                break;
        }
    }
}
