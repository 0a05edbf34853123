/*
 * Shows a fixed rules page in a WebView, loading it through InformationWebViewActivityBiz. The
 * activity is exposed to the page script as GLAZE_APP, so the page can call reloadUrlNoNet to load
 * the same URL again.
 */
package com.peltator.goldenglass.activities.community;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.InformationWebViewActivityBiz;

public class HallRuleActivity extends MyBaseActivity{
	private WebView mWebView;
	private InformationWebViewActivityBiz webviewBiz;
	private String url = "https://api.company.example/rule/index.html";
	@Override
	protected void initTitle() {
		super.initTitle();
		tvTitle.setText("名人堂规则");
	}

	@Override
	protected int getRootView() {
		return R.layout.activity_hall_rule;
	}

	@Override
	protected void initView() {
		mWebView = (WebView) findViewById(R.id.webview);
		webviewBiz = new InformationWebViewActivityBiz(this);
		// Registered before loadUrl, because a JavaScript interface only takes effect on pages
		// loaded after it is added.
		mWebView.addJavascriptInterface(this, "GLAZE_APP");
		webviewBiz.setWebView(mWebView);
		webviewBiz.loadUrl(mWebView, url);
	}

	@Override
	protected void initData() {}
	
	@JavascriptInterface
 	public void reloadUrlNoNet() {
		webviewBiz.loadUrl(mWebView, url);
	}
}
